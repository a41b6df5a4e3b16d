// Stand-in for the Facebook SDK, whose servers can't be reached here. There is one local player,
// signed in at once, whose graph entry and feed live in this process's memory.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {

    public static final String ID_JOGADOR = "100000000000001";
    public static final String NOME_JOGADOR = "Jogador Local";

    /** The player's feed: the messages posted, oldest first. */
    public static final List<String> feed = new ArrayList<String>();

    public interface DialogListener {
        void onComplete(Bundle values);
    }

    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /** There is no account screen here, so the local player signs in at once. */
    public void authorize(Activity activity, DialogListener listener) {
        Bundle values = new Bundle();
        values.putString("access_token", appId + "|" + ID_JOGADOR);
        listener.onComplete(values);
    }

    /** Reads a graph entry: the local player, as "me" or by id. Any other id is unknown. */
    public String request(String graphPath) throws IOException {
        try {
            if (graphPath.equals("me") || graphPath.equals(ID_JOGADOR)) {
                return new JSONObject().put("id", ID_JOGADOR).put("name", NOME_JOGADOR).toString();
            }
            return erro("Unsupported get request: " + graphPath);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Posts to the local player's feed and answers the new post's id. */
    public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
        try {
            if (!httpMethod.equals("POST") || !(graphPath.equals("me/feed") || graphPath.equals(ID_JOGADOR + "/feed"))) {
                return erro("Unsupported request: " + httpMethod + " " + graphPath);
            }
            synchronized (feed) {
                feed.add(parameters.getString("message"));
                return new JSONObject().put("id", ID_JOGADOR + "_" + feed.size()).toString();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String erro(String mensagem) throws JSONException {
        JSONObject erro = new JSONObject().put("message", mensagem).put("type", "GraphMethodException");
        return new JSONObject().put("error", erro).toString();
    }
}
