/*
 * Callbacks for the Facebook flow: a prompt step, cancellation, request errors and login errors.
 */
package app.facebook;

import android.os.Bundle;

public interface FacebookCallback {

  public void showPrompt(Bundle params);
  public void onCancel();
  public void onError(FacebookRequestException error);
  public void onLoginError(FacebookLoginException error);
  
}
