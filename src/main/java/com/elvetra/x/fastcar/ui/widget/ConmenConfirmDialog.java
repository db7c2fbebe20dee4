/*
 * Builds a confirm dialog from a layout holding a message and two buttons. Each button reports to
 * the optional listener, passing the dialog itself, then dismisses it. Button titles and the
 * listener can be changed at any time after construction, since the views are kept in fields and
 * the click handlers read the listener only when tapped.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetra.x.fastcar.R;

/**
 * A message with an OK and a cancel button; a button tells the listener, then the dialog closes.
 */
public class ConmenConfirmDialog extends Dialog {

    /**
     * Read at click time, so a listener set after construction still takes effect; while null,
     * both buttons just close the dialog.
     */
    private OnOperateListener onOperateListener;
    private final Button btnOk;
    private final Button btnCancel;

    public ConmenConfirmDialog(Context context, String message) {
        super(context, R.style.Dialog);
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // before setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_conmen_confirm, null);
        ((TextView) view.findViewById(R.id.txt_message)).setText(message);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperateListener != null) {
                    onOperateListener.onConfirm(ConmenConfirmDialog.this);
                }
                // Runs after the callback, so inside onConfirm or onCancel the dialog has not yet
                // been dismissed.
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperateListener != null) {
                    onOperateListener.onCancel(ConmenConfirmDialog.this);
                }
                dismiss();
            }
        });
        setContentView(view);
    }

    public void setBtnOkTitle(String title) {
        btnOk.setText(title);
    }

    public void setBtnCancelTitle(String title) {
        btnCancel.setText(title);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.onOperateListener = listener;
    }

    public interface OnOperateListener {

        void onConfirm(ConmenConfirmDialog dialog);

        void onCancel(ConmenConfirmDialog dialog);
    }
}
