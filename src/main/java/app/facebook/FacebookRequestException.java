/*
 * Throwable for a failed Facebook request that keeps a numeric error code and an error text
 * alongside the message.
 */
package app.facebook;

public final class FacebookRequestException extends Throwable {

    private String errorMessage;
    private int errorCode;
    
    public FacebookRequestException(final String message,int errorCode,String errorMessage) {
        super(message);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
