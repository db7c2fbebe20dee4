/*
 * Draws a five-row score histogram. init inflates view_score, caches a count label and a bar per
 * row, zeroes them and attaches the layout to this view. setValue then sizes each bar by its count
 * relative to the largest count and writes the counts as text.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.x.fastcar.R;

public class ScoreView extends LinearLayout {

    TextView fiveText,fourText,threeText,twoText,oneText;

    View fiveView,fourView,threeView,twoView,oneView;

    public ScoreView(Context context) {
        this(context,null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Both shorter constructors chain here, so init runs once however the view is created.
     */
    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so the root's own layout width and height attributes are not
        // applied when it is added below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_score,null);
        fiveText = (TextView)view.findViewById(R.id.five_text);
        fourText = (TextView)view.findViewById(R.id.four_text);
        threeText = (TextView)view.findViewById(R.id.three_text);
        twoText = (TextView)view.findViewById(R.id.two_text);
        oneText = (TextView)view.findViewById(R.id.one_text);
        fiveView = view.findViewById(R.id.five);
        fourView = view.findViewById(R.id.four);
        threeView = view.findViewById(R.id.three);
        twoView = view.findViewById(R.id.two);
        oneView = view.findViewById(R.id.one);
        // Runs before addView so the bars start empty and the labels read 0.
        setValue(0,0,0,0,0);
        addView(view);
    }


    public void setValue(int five, int four, int three, int two, int one){
        // These casts require each bar's parent in view_score to be a LinearLayout.
        LinearLayout.LayoutParams lp5 = (LayoutParams) fiveView.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LayoutParams)fourView.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LayoutParams)threeView.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LayoutParams)twoView.getLayoutParams();
        LinearLayout.LayoutParams lp1 = (LayoutParams)oneView.getLayoutParams();
        int maxData = Math.max(Math.max(Math.max(Math.max(five,four),three),two),one);
        // When every count is 0, all weights become 0 rather than computing 0/0, which gives NaN
        // in double arithmetic.
        if (maxData == 0){
            lp5.weight = 0;
            lp4.weight = 0;
            lp3.weight = 0;
            lp2.weight = 0;
            lp1.weight = 0;
        }else{
            // The largest count gets weight 100 and the others scale to it: counts 20, 10, 5, 0, 0
            // give weights 100, 50, 25, 0, 0.
            lp5.weight = (float) ((five * 1.0 / maxData) * 100);
            lp4.weight = (float) ((four * 1.0 / maxData) * 100);
            lp3.weight = (float) ((three * 1.0 / maxData) * 100);
            lp2.weight = (float) ((two * 1.0 / maxData) * 100);
            lp1.weight = (float) ((one * 1.0 / maxData) * 100);
        }

        // The params are set back so the bar lays out again with its new weight.
        fiveView.setLayoutParams(lp5);
        fiveText.setText(five+"");
        fourView.setLayoutParams(lp4);
        fourText.setText(four+"");
        threeView.setLayoutParams(lp3);
        threeText.setText(three+"");
        twoView.setLayoutParams(lp2);
        twoText.setText(two+"");
        oneView.setLayoutParams(lp1);
        oneText.setText(one+"");
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels.
     */
    public void setTextSize(int size){
        fiveText.setTextSize(size);
        fourText.setTextSize(size);
        threeText.setTextSize(size);
        twoText.setTextSize(size);
        oneText.setTextSize(size);
    }
}
