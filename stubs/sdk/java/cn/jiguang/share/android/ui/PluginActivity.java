package cn.jiguang.share.android.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for JShare's plug-in screen base, which no registry serves: a plain Activity that is
 * its own context; back does nothing more than a subclass adds.
 */
public class PluginActivity extends Activity {

    public Context getContext() {
        return this;
    }

    public void onBackPress() {
    }
}
