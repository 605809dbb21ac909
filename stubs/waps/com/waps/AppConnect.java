// Stand-in for the waps ad SDK's AppConnect (the "more apps" page of another ad network): only the two
// calls the level picker's hidden button makes; it has no page to show, so showMore only logs.
package com.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {

    private static AppConnect instance;

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void showMore(Context context) {
        Log.i("AppConnect", "showMore: " + context.getPackageName());
    }
}
