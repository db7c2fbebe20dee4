/*
 * Connects UserInfoActivity's annotated fields and click methods to the views in a source. bind
 * looks up each id, casts the view to the field's type and stores it, and on four of those views
 * sets a debounced listener that calls back into the activity. unbind later clears the eleven
 * fields again. Each lookup is required, so the layout in use must contain every id listed here.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T may be UserInfoActivity or a subclass; its fields and methods are reached directly, so they
 * cannot be private.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is missing, naming the
        // field and method that needed it.
        view = finder.findRequiredView(source, R.id.rel_name, "field 'rel_name' and method 'gotoName'");
        target.rel_name = finder.castView(view, R.id.rel_name, "field 'rel_name'");
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, so a quick double tap opens the name dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // castParam turns the clicked View into the RelativeLayout that gotoName declares;
                // the other three handlers take no argument.
                target.gotoName(finder.<RelativeLayout>castParam(p0, "doClick", 0, "gotoName", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.txt_username, "field 'txt_username'");
        target.txt_username = finder.castView(view, R.id.txt_username, "field 'txt_username'");
        view = finder.findRequiredView(source, R.id.rel_birthday, "field 'rel_birthday' and method 'goToBirthday'");
        target.rel_birthday = finder.castView(view, R.id.rel_birthday, "field 'rel_birthday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.goToBirthday();
            }
        });
        view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txt_birthday'");
        target.txt_birthday = finder.castView(view, R.id.txt_birthday, "field 'txt_birthday'");
        view = finder.findRequiredView(source, R.id.txt_phone, "field 'txt_phone'");
        target.txt_phone = finder.castView(view, R.id.txt_phone, "field 'txt_phone'");
        view = finder.findRequiredView(source, R.id.rel_sex, "field 'rel_sex'");
        target.rel_sex = finder.castView(view, R.id.rel_sex, "field 'rel_sex'");
        view = finder.findRequiredView(source, R.id.txt_sex, "field 'txt_sex'");
        target.txt_sex = finder.castView(view, R.id.txt_sex, "field 'txt_sex'");
        view = finder.findRequiredView(source, R.id.credit, "field 'credit'");
        target.credit = finder.castView(view, R.id.credit, "field 'credit'");
        view = finder.findRequiredView(source, R.id.imghead, "field 'imghead' and method 'initPermission'");
        target.imghead = finder.castView(view, R.id.imghead, "field 'imghead'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.initPermission();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'setBtn_back'");
        target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setBtn_back();
            }
        });
        // The spinner gets no listener here; its selection handling is set up in the activity's
        // initData.
        view = finder.findRequiredView(source, R.id.sp, "field 'sp'");
        target.sp = finder.castView(view, R.id.sp, "field 'sp'");
    }

    /**
     * Nulls each bound field so the activity no longer refers to the views; the click listeners
     * are left on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.rel_name = null;
        target.txt_username = null;
        target.rel_birthday = null;
        target.txt_birthday = null;
        target.txt_phone = null;
        target.rel_sex = null;
        target.txt_sex = null;
        target.credit = null;
        target.imghead = null;
        target.btn_back = null;
        target.sp = null;
    }
}
