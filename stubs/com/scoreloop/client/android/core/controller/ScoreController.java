// Stand-in for the Scoreloop leaderboard client: keeps a submitted score in memory. Like the server,
// it refuses a score whose player has no login.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController {

    public ScoreController(RequestControllerObserver observer) {
        super(observer);
    }

    public void submitScore(Score score) {
        String login = score.getUser().getLogin();
        if (login == null || login.isEmpty()) {
            responder(new IllegalArgumentException("login is empty"));
            return;
        }
        synchronized (placar) {
            placar.add(score);
        }
        responder(null);
    }
}
