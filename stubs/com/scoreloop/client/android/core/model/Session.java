// Stand-in for the Scoreloop leaderboard client: the session of this device's one player, who
// starts with a plain login and no e-mail address.
package com.scoreloop.client.android.core.model;

public class Session {

    private static final Session sessaoAtual = new Session();

    private final User user = new User("jogador", null);

    public static Session getCurrentSession() {
        return sessaoAtual;
    }

    public User getUser() {
        return user;
    }
}
