/*
 * Builds a white 45dp header bar for an authorization page shown as a plugin activity. The bar has
 * a clickable cancel label on the left and a centered single-line title, both styled from a
 * four-entry string table that the static initializer fills once when the class loads. Callers set
 * the helper and the title through the two a(...) setters before a() builds the view, because the
 * title is copied into the view only at build time. Pressing back runs the normal back handling
 * and then tells the helper that authorization was cancelled, unless the flag e is set.
 */
package cn.jiguang.share.weibo.a;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.ui.PluginActivity;
import cn.jiguang.share.android.utils.AndroidUtils;

public class a extends PluginActivity {

    /**
     * Receives the cancel notification; until a(AuthorizeHelper) is called it is null and b() does
     * nothing.
     */
    protected AuthorizeHelper d;

    /**
     * While true, b() skips the cancel notification.
     */
    private boolean e;

    /**
     * Title text that a() reads when it builds the header; changing it afterwards does not update
     * the view b.
     */
    protected String c;

    /**
     * Centered title view, created by a(); null until a() has run.
     */
    protected TextView b;
    /**
     * Left-hand cancel label, created by a(); its clicks go to a b instance that holds this
     * activity.
     */
    protected TextView a;

    /**
     * Runs after back handling and calls onAuthCancle only when suppression is off and a helper
     * has been registered.
     */
    private void b() {
        if (!e && d != null) {
            d.onAuthCancle();
        }
    }

    /**
     * Each call creates a fresh header and overwrites the a and b fields, so views from an earlier
     * call are no longer reachable through those fields.
     */
    protected View a() {

        RelativeLayout headerTitleLayout = new RelativeLayout(getContext());
        ViewGroup.LayoutParams headerLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtils.dp2px(getContext(), 45)
        );
        headerTitleLayout.setLayoutParams(headerLayoutParams);
        headerTitleLayout.setBackgroundColor(Color.WHITE);

        a = new TextView(getContext());
        a.setClickable(true);
        a.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The label's color follows view state between table entries A[0] and A[3];
        // Color.parseColor throws IllegalArgumentException for any entry that is not a valid color
        // string.
        ColorStateList list = AndroidUtils.createColorStateList(
                Color.parseColor(A[0]),
                Color.parseColor(A[3])
        );
        a.setTextColor(list);
        a.setText(A[1]);
        RelativeLayout.LayoutParams cancelLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Keeps the label at the left and centers it vertically inside the 45dp bar, with 10dp
        // margins on both sides.
        cancelLayout.addRule(RelativeLayout.ALIGN_LEFT);
        cancelLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelLayout.leftMargin = AndroidUtils.dp2px(getContext(), 10);
        cancelLayout.rightMargin = AndroidUtils.dp2px(getContext(), 10);
        a.setLayoutParams(cancelLayout);
        headerTitleLayout.addView(a);

        b = new TextView(getContext());
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        b.setTextColor(Color.parseColor(A[2]));
        b.setEllipsize(TextUtils.TruncateAt.END);
        b.setSingleLine(true);
        b.setGravity(Gravity.CENTER);
        // Capping the title at 160dp makes a long title end in an ellipsis instead of running into
        // the cancel label.
        b.setMaxWidth(AndroidUtils.dp2px(getContext(), 160));
        RelativeLayout.LayoutParams tvLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tvLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        b.setLayoutParams(tvLayout);
        headerTitleLayout.addView(b);

        // Reads c at this moment; a null title leaves the title view empty.
        b.setText(c);

        a.setOnClickListener(new b(this));

        return headerTitleLayout;
    }

    public void a(AuthorizeHelper helper) {
        this.d = helper;
    }

    public void a(String title) {
        this.c = title;
    }

    @Override
    public void onBackPress() {
        // Base back handling runs first, and the cancellation callback follows it.
        super.onBackPress();
        b();
    }

    /**
     * Holds four entries: 0 and 3 are the cancel label's colors, 1 is its text, and 2 is the title
     * color; only the static block below fills it.
     */
    private static final String[] A;

    // Decodes the string table with a repeating five-value XOR key.
    static {
        String[] table = new String[4];
        String encoded = "";
        // stage selects the slot for the next decoded string: -1 stores slot 0, then stages 0, 1
        // and 2 store slots 1, 2 and 3, and stage 2 also publishes the table to A and leaves the
        // loop.
        int stage = -1;
        String[] result = table;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int ready;
            if (length <= 1) {
                pos = 0;
                ready = 0;
            } else {
                pos = 0;
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key depends on the character's position modulo 5, so the sixth
                        // character reuses the first key, the seventh the second, and so on.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 4;
                                break;
                            case 1:
                                key = 82;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 122;
                                break;
                            default:
                                key = 65;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                // Once every character has been processed, the text is interned and stored, and
                // control returns to the top of decode for the next slot.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            table[slot] = decoded;
                            encoded = "";
                            slot = 2;
                            table = result;
                            stage = 1;
                            continue decode;
                        case 1:
                            table[slot] = decoded;
                            slot = 3;
                            table = result;
                            encoded = "";
                            stage = 2;
                            continue decode;
                        case 2:
                            table[slot] = decoded;
                            A = result;
                            break decode;
                        default:
                            table[slot] = decoded;
                            encoded = "";
                            slot = 1;
                            table = result;
                            stage = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }
}
