package com.elvetra.x.fastcar.ui.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.x.fastcar.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class ScoreViewTest {

    private static float weight(android.view.View bar) {
        return ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight;
    }

    @Test
    public void barsAreWeightedAgainstTheLargestCount() {
        ScoreView view = new ScoreView(RuntimeEnvironment.getApplication());
        view.setValue(8, 4, 2, 0, 0);
        assertEquals(100f, weight(view.fiveView), 0.001);
        assertEquals(50f, weight(view.fourView), 0.001);
        assertEquals(25f, weight(view.threeView), 0.001);
        assertEquals(0f, weight(view.twoView), 0.001);
        assertEquals(0f, weight(view.oneView), 0.001);
        assertEquals("8", view.fiveText.getText().toString());
        assertEquals("2", view.threeText.getText().toString());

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
