/*
 * Shows the activity_bland layout and nothing else; it holds no state and handles no input.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvetra.x.fastcar.R;

public class BlandActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bland);
    }
}
