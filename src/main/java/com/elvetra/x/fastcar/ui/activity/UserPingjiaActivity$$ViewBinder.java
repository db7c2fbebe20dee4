/*
 * Connects UserPingjiaActivity's seven annotated fields to views in a source. It also puts
 * debounced click listeners on the rate and complaint buttons, which call btn_pingjia and tousu.
 * Those two buttons are looked up but not stored, so unbind has only the seven fields to clear.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

public class UserPingjiaActivity$$ViewBinder<T extends UserPingjiaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required and throws with the quoted description if the layout lacks the
        // id.
        view = finder.findRequiredView(source, R.id.imghead, "field 'imghead'");
        target.imghead = finder.castView(view, R.id.imghead, "field 'imghead'");
        view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
        target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
        view = finder.findRequiredView(source, R.id.txt_cno, "field 'txt_cno'");
        target.txt_cno = finder.castView(view, R.id.txt_cno, "field 'txt_cno'");
        view = finder.findRequiredView(source, R.id.txt_credit, "field 'txt_credit'");
        target.txt_credit = finder.castView(view, R.id.txt_credit, "field 'txt_credit'");
        view = finder.findRequiredView(source, R.id.txt_dan, "field 'txt_dan'");
        target.txt_dan = finder.castView(view, R.id.txt_dan, "field 'txt_dan'");
        view = finder.findRequiredView(source, R.id.rb_xing, "field 'rb_xing'");
        target.rb_xing = finder.castView(view, R.id.rb_xing, "field 'rb_xing'");
        view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content'");
        target.edit_content = finder.castView(view, R.id.edit_content, "field 'edit_content'");
        // Found only for its listener; no field holds this button.
        view = finder.findRequiredView(source, R.id.btn_pingjia, "method 'btn_pingjia'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // The clicked view is cast to Button and handed over, so btn_pingjia can block and
                // re-allow clicks on it during the request.
                target.btn_pingjia(finder.<Button>castParam(p0, "doClick", 0, "btn_pingjia", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.tousu, "method 'tousu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.tousu();
            }
        });
    }

    /**
     * Clears the stored views; the listeners stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.imghead = null;
        target.txt_name = null;
        target.txt_cno = null;
        target.txt_credit = null;
        target.txt_dan = null;
        target.rb_xing = null;
        target.edit_content = null;
    }
}
