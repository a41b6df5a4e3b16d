// Stand-in for the Scoreloop leaderboard client, whose server can't be reached here. In its place
// the scores live in this process's memory, and each request is answered on the main thread, as a
// server's answer would arrive.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestController {

    /** Every score submitted while the process lives: the server's table. */
    static final List<Score> placar = new ArrayList<Score>();

    private final RequestControllerObserver observer;

    RequestController(RequestControllerObserver observer) {
        this.observer = observer;
    }

    void responder(final Exception erro) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (erro == null) {
                    observer.requestControllerDidReceiveResponse(RequestController.this);
                } else {
                    observer.requestControllerDidFail(RequestController.this, erro);
                }
            }
        });
    }
}
