// Stand-in for a Google Tag Manager container that never reached its server: it holds no values
// and was never refreshed.
package com.google.tagmanager;

public class Container {

    public void refresh() {
    }

    public String getString(String key) {
        return "";
    }

    public long getLastRefreshTime() {
        return 0;
    }
}
