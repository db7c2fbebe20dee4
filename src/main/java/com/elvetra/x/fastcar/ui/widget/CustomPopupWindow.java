/*
 * A full-screen bottom popup that slides its content panel up when shown and builds one button per
 * text item under an optional title. Mode bits passed to the constructor decide whether the fixed
 * cancel and setting buttons appear, and setupItems reads the setting button's visibility, so it
 * must run after the constructor's initView. Item taps report their index to
 * OnDialogListItemClickListener and close at once. The cancel and setting buttons and taps on the
 * backdrop go through dismissAnim, which plays the slide-out and then notifies
 * OnDismissAnimListener. A separate static, UUID-based image name is shared by every instance.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.util.FileUtils;
import com.elvetra.x.fastcar.util.StringUtil;

import java.util.ArrayList;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Mode values are bit flags combined with the | operator; 8 selects the cancel button.
     */
    public static final int MODE_CANCEL=8;//取消按钮
    /**
     * 2<<0 is 2 and the next line's 2<<1 is 4, so each flag occupies its own bit, apart from the
     * cancel flag's 8.
     */
    public static final int MODE_SETTING = 2<<0;
    public static final int MODE_SHARE = 2<<1;
    /**
     * The default mode shows only the cancel button.
     */
    public static final int MODE_DEFAULT = MODE_CANCEL;
    /**
     * -1 has every bit set, so each mode test in initView passes and both fixed buttons show.
     */
    public static final int MODE_ALL=-1;
    int menuMode;
    public static final int IMAGE_COMPLETE = 2;
    private  Context mContext;
    /**
     * Static, so one generated name is shared by all instances until genImgName runs again.
     */
    private static  String SNewImgName;
    ArrayList<String> mOrigBmpUris = new ArrayList<String>();
    Button mCancelBtn,mSettingBtn;
    private LinearLayout dataView;
    private LinearLayout animLayout;
    private TextView titleText;
    View mRootView;
    Animation animationIn;
    public static final int REQ_CODE_TAKEPHOTO = 0;
    public static final int REQ_CODE_SELECT_IMG = 1;
    private OnDialogListItemClickListener onDialogListItemClickListener;
    private OnDismissAnimListener mOnDismissAnimListener;
    public String getImgName(){
            return   SNewImgName;
    }
    /**
     * Must run before getImgName or getImgPath; until then the name is null.
     */
    public void genImgName(){
            SNewImgName=StringUtil.getUUID();
    }
    /**
     * The result is the storage path and the name concatenated exactly as they are, with no
     * separator added between them.
     */
    public String getImgPath(){
            return FileUtils.getAbsoluteStoragePath()+getImgName();
    }
    
    /**
     * Uses MODE_DEFAULT, so only the cancel button shows.
     */
    public CustomPopupWindow(Context context) {
        this(context, MODE_DEFAULT);
    }
    public CustomPopupWindow(Context context, int mode) {
        super(context);
        menuMode=mode;
        mContext = context;
        initView();
    }
    
    /**
     * Unlike the other constructors this one does not call initView, so no layout is inflated, no
     * views are bound and menuMode stays 0.
     */
    public CustomPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    public void setOnDialogListItemClickListener(OnDialogListItemClickListener onDialogListItemClickListener) {
        this.onDialogListItemClickListener = onDialogListItemClickListener;
    }
    
    /**
     * Inflates the layout, binds views, shows each fixed button by its mode bit and sizes the
     * popup to the whole screen so the root view acts as a tappable backdrop; e.g. mode 8|2 = 10
     * shows both buttons, while mode 8 hides the setting button.
     */
    @SuppressWarnings("ResourceType")
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView =inflater.inflate(R.layout.custom_popupwnd, null);
        // A tap on the full-screen root that no child button handles closes the popup with the
        // slide-out animation.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnim();
            }
        });
        titleText = (TextView) mRootView.findViewById(R.id.title_text);
        animLayout = (LinearLayout) mRootView.findViewById(R.id.anim_layout);
        mCancelBtn = (Button) mRootView.findViewById(R.id.cancel);
        dataView = (LinearLayout) mRootView.findViewById(R.id.data_layout);
        mCancelBtn.setOnClickListener(this);
        if ((menuMode & MODE_CANCEL) != 0) {
            mCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }
        mSettingBtn = (Button) mRootView.findViewById(R.id.setting);
        mSettingBtn.setOnClickListener(this);
        if ((menuMode & MODE_SETTING) != 0) {
            mSettingBtn.setVisibility(View.VISIBLE);
        } else {
            mSettingBtn.setVisibility(View.GONE);
        }
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        /** 设置弹出窗体的布局*/
        this.setContentView(mRootView);
        /** 初始化动画 */
        animationIn = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        // The window animation style applies to the popup window itself, separately from
        // animationIn, which only moves animLayout.
        this.setAnimationStyle(R.style.popwin_anim_style);
    }
    /**
     * mContext must be an Activity, since the popup anchors at the bottom of that activity's decor
     * view; any other Context type fails the cast.
     */
    public void show() {
        animLayout.startAnimation(animationIn);
        animLayout.invalidate();
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    /**
     * Both fixed buttons only close the popup with animation; the setting button has no other
     * action here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                dismissAnim();
                break;
            case R.id.cancel:
                dismissAnim();
                break;
            default:
                break;
        }
    }
    
    /**
     * Resolves the title resource and uses the default blue text color.
     */
    public void setupItems(int titleResId, String... items) {
        setupItems(mContext.getResources().getString(titleResId), items);
    }
    
    /**
     * The first argument is a color resource id, resolved to a color value before delegating.
     */
    public void setupItems(int TextColorResId, int titleResId, String... items) {
        setupItems(mContext.getResources().getColor(TextColorResId), mContext.getResources().getString(titleResId), items);
    }
    
    /**
     * Appends rows to dataView and removes nothing, so a second call adds its items after the
     * first set; tags are positions 0 to items.length-1 within this call.
     */
    public void setupItems(final int textColor, String title, String... items) {
        // With the setting button visible and at least one item, a 1 px divider is placed before
        // the items.
        if (mSettingBtn.getVisibility() == View.VISIBLE&&items.length>0) {
            mSettingBtn.setBackgroundResource(R.drawable.radius_style_top);
            View setline = new View(mContext);
            setline.setBackgroundResource(R.color.layout_border_color);
            LinearLayout.LayoutParams setlineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            dataView.addView(setline, setlineparams);
            
        }
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
           
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        for (int i = 0; i < items.length; i++) {
             Button but = new Button(mContext);
            but.setTextColor(textColor);
            but.setText(items[i]);
            but.setGravity(Gravity.CENTER);
            // The size is in scaled pixels, the TextView default unit.
            but.setTextSize(18);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.popup_item_height));
            params.gravity = Gravity.CENTER;
            // The tag carries the item position so the shared click logic can recover it.
            but.setTag(i);
            //设置顶部
            if (i != 0 || mSettingBtn.getVisibility() == View.VISIBLE) {
                //底部元素
                if (i == items.length - 1) {
                    // All three position branches apply the same drawable, so an item's place in
                    // the list does not change its background.
                    but.setBackgroundResource(R.drawable.layout_click);
                } else {
                     but.setBackgroundResource(R.drawable.layout_click);
                    //中间
                }
            } else {
                but.setBackgroundResource(R.drawable.layout_click);
                // 顶部元素
            }
            but.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position back from the tag set when the button was built.
                    int index = Integer.valueOf(v.getTag().toString());
                    if (null != onDialogListItemClickListener) {
                        onDialogListItemClickListener.onItemClick(index);
                    }
                    // A plain dismiss, with no slide-out and no OnDismissAnimListener call, unlike
                    // the cancel path.
                    dismiss();
                }
            });
            dataView.addView(but, params);
            // Dividers go only between items: for 3 items dataView gets button, line, button,
            // line, button.
            if (i != items.length - 1) {
                View line = new View(mContext);
                line.setBackgroundResource(R.color.common_line);
                LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dataView.addView(line, lineparams);
            }
        }
    }
    
    /**
     * The default text color is RGB 78, 151, 243.
     */
    public void setupItems(String title, String... items) {
        setupItems(Color.rgb(78, 151, 243), title, items);
    }
    
    public void setOnDismissAnimListener(OnDismissAnimListener onDismissAnimListener) {
        this.mOnDismissAnimListener = onDismissAnimListener;
    }
    /**
     * Loads a fresh slide-out animation on each call; the popup stays open until that animation
     * ends.
     */
    public void dismissAnim() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener runs before the window is dismissed.
                if (null != mOnDismissAnimListener) {
                    mOnDismissAnimListener.onDismissAnim();
                }
                dismiss();
            }
        });
        animLayout.startAnimation(animation);
    }
    
    /**
     * Receives the zero-based position of the tapped item.
     */
    public interface OnDialogListItemClickListener {
        void onItemClick(int position);
    }
    
    /**
     * Called when the animated dismissal finishes, just before dismiss.
     */
    public interface OnDismissAnimListener {
        void onDismissAnim();
    }
}
