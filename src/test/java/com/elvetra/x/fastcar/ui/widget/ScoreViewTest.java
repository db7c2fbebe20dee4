/*
 * Checks ScoreView in a Robolectric app: setValue must turn five counts into bar weights scaled so
 * the largest count gets 100, a real 480-pixel measure and layout must give bar widths in those
 * ratios, and setTextSize must reach all five count labels.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.x.fastcar.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ScoreViewTest {

    /**
     * Reads a bar's weight from its LinearLayout params; a bar with any other params type throws
     * ClassCastException.
     */
    private static float weight(View bar) {
        return ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight;
    }

    @Test
    public void barsAreWeightedAgainstTheLargestCount() {
        ScoreView view = new ScoreView(RuntimeEnvironment.getApplication());
        // Against the largest count, 8, the weights are 8/8*100=100, 4/8*100=50 and 2/8*100=25,
        // and zero counts get 0.
        view.setValue(8, 4, 2, 0, 0);
        assertEquals(100f, weight(view.fiveView), 0.001);
        assertEquals(50f, weight(view.fourView), 0.001);
        assertEquals(25f, weight(view.threeView), 0.001);
        assertEquals(0f, weight(view.twoView), 0.001);
        assertEquals(0f, weight(view.oneView), 0.001);
        assertEquals("8", view.fiveText.getText().toString());
        assertEquals("2", view.threeText.getText().toString());
        int exactly480 = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        // Width is fixed at 480 so the half and quarter bars can be held to the weight ratios
        // within two pixels.
        view.measure(exactly480, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int full = view.fiveView.getWidth();
        assertTrue(full > 400 && full < 480);
        assertEquals(full / 2.0, view.fourView.getWidth(), 2);
        assertEquals(full / 4.0, view.threeView.getWidth(), 2);
        assertEquals(0, view.twoView.getWidth());

        // With every count zero the largest count is 0, yet every weight must still come out 0 and
        // the labels read 0.
        view.setValue(0, 0, 0, 0, 0);
        assertEquals(0f, weight(view.fiveView), 0.001);
        assertEquals("0", view.oneText.getText().toString());
    }

    @Test
    public void textSizeSetsAllFiveCounts() {
        ScoreView view = new ScoreView(RuntimeEnvironment.getApplication());
        view.setTextSize(20);
        float expected = 20 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        for (TextView text : new TextView[]{view.fiveText, view.fourText, view.threeText, view.twoText, view.oneText}) {
            assertEquals(expected, text.getTextSize(), 0.01);
        }
    }
}
