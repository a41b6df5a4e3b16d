// Stand-in for the Scoreloop leaderboard client: a player. The display name is the login.
package com.scoreloop.client.android.core.model;

public class User {

    private String login;
    private final String emailAddress;

    User(String login, String emailAddress) {
        this.login = login;
        this.emailAddress = emailAddress;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getDisplayName() {
        return login;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
