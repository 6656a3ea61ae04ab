/*
 * Stand-in for the Facebook SDK's entry point (the old Android SDK's Facebook object: sign-in with
 * authorize, Graph API calls with request). The real one needs Facebook's servers and an app id;
 * this one signs in at once and answers each Graph path from a local JSON file whose path is the
 * system property "facebook.data". That file is one JSON object keyed by Graph path, each value
 * being the answer for that path, for example:
 *   {"me/friends": {"data":[{"name":"Kim","id":"1001"}]},
 *    "1001": {"id":"1001","name":"Kim","birthday":"08/15/1990"}}
 */
package app.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /**
     * Signs in at once: the callback gets the completed sign-in, as the SDK reports it after the
     * user has granted the permissions.
     */
    public void authorize(Activity activity, String[] permissions, FacebookCallback callback) {
        // The activity and permissions are ignored and no sign-in dialog appears. The callback
        // gets an empty Bundle at once, where the SDK's completed sign-in carries the access token
        // and its expiry.
        callback.showPrompt(new Bundle());
    }

    /**
     * Returns the answer for graphPath as compact JSON text, read from the data file on each call.
     * An unknown path throws, as a failed Graph call does.
     */
    public String request(String graphPath) throws IOException, JSONException {
        String path = System.getProperty("facebook.data");
        if (path == null) {
            throw new IOException("facebook.data is not set");
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
        return data.get(graphPath).toString();
    }
}
