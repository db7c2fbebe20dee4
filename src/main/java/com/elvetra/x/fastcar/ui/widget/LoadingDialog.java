package com.elvetra.x.fastcar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.elvetra.x.fastcar.R;

/**
 * A small spinning progress dialog shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(new ProgressBar(context));
        // The back key and taps outside do not close it; callers must dismiss it themselves.
        setCancelable(false);
    }
}
