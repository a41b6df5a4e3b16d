// Stand-in for the Scoreloop leaderboard client, whose server can't be reached here.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

    void requestControllerDidReceiveResponse(RequestController requestController);

    void requestControllerDidFail(RequestController requestController, Exception exception);
}
