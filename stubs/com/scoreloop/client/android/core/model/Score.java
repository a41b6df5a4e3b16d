// Stand-in for the Scoreloop leaderboard client: a result and the player who made it.
package com.scoreloop.client.android.core.model;

public class Score {

    private final Double result;
    private final User user;

    /** The score belongs to this device's player, as the player stands when it is made. */
    public Score(Double result) {
        this.result = result;
        User atual = Session.getCurrentSession().getUser();
        this.user = new User(atual.getLogin(), atual.getEmailAddress());
    }

    public Double getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }
}
