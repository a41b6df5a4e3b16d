// Stand-in for Google Tag Manager, whose server can't be reached here.
package com.google.tagmanager;

import android.content.Context;

public class TagManager {

    private static final TagManager instance = new TagManager();

    public static TagManager getInstance(Context context) {
        return instance;
    }
}
