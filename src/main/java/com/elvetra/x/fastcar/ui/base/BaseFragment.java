/*
 * Splits fragment view set-up: onCreateView keeps the inflater, asks the subclass for its view,
 * binds annotated fields to that view and returns it, and onDestroyView unbinds them.
 */
package com.elvetra.x.fastcar.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: the subclass inflates its view in initView, which is then bound.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until the first onCreateView, so getInflater returns null before then.
     */
    private LayoutInflater inflater;

    protected abstract View initView(Bundle savedInstanceState);

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before initView runs so the subclass can inflate through getInflater.
        this.inflater = inflater;
        View view = initView(savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
