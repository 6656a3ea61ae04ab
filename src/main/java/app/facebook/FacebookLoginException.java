/*
 * Throwable that carries only a message, for a failed Facebook login.
 */
package app.facebook;

public final class FacebookLoginException extends Throwable {

    private int errorCode = 0;

    public FacebookLoginException(final String message) {
        super(message);
    }
}
