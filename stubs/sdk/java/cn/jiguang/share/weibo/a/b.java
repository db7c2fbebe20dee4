package cn.jiguang.share.weibo.a;

import android.view.View;

/**
 * Stand-in for JShare's cancel click of its Weibo header, which no registry serves: it goes back.
 */
public class b implements View.OnClickListener {

    private final a activity;

    public b(a activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPress();
    }
}
