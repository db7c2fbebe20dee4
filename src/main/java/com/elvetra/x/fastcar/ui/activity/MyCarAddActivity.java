/*
 * Lets the user add a car by choosing a plate prefix, a color and a vehicle type from spinners,
 * typing the rest of the plate and the brand, optionally attaching a photo, and submitting. A
 * photo comes from the addimg popup, through either the camera or a single-image picker, then
 * through ClipActivity. It returns in onActivityResult's IMAGE_COMPLETE branch, which shows the
 * image and stores it in part. addCar checks the plate text and then calls addcar when part is set
 * or addcarNOfile when it is not. On success it posts an EventTcar and finishes. initData creates
 * loadingDialog and the spinner listeners that keep carno_first, color and car_type current, so it
 * must run before any submission.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.event.EventTcar;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.ui.widget.CustomPopupWindow;
import com.elvetra.x.fastcar.ui.widget.LoadingDialog;
import com.elvetra.x.fastcar.util.FileUtils;
import com.elvetra.x.fastcar.util.StringUtil;
import com.elvetra.x.fastcar.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MyCarAddActivity extends BaseActivity {
    @Bind(R.id.img_car)
    ImageView img_car;
    @Bind(R.id.cardno)
    Spinner spincar;

    @Bind(R.id.spin_color)
    Spinner spin_color;

    @Bind(R.id.edit_carno)
    EditText edit_carno;

    @Bind(R.id.edit_brand)
    EditText edit_brand;

    @Bind(R.id.type)
    Spinner type;

    @Bind(R.id.add)
    Button add;

    /**
     * These three values are written only by the spinner listeners set in initData, and each stays
     * an empty string until its spinner reports a selection.
     */
    String carno_first = "";
    String car_type = "";
    String color = "";
    LoadingDialog loadingDialog;

    public static final int REQ_CODE_TAKEPHOTO = 0;
    public static final int REQ_CODE_SELECT_IMG = 1;
    public static final int IMAGE_COMPLETE = 2;

    /**
     * Receives the picker's result list; only the first path is read from it.
     */
    ArrayList<String> mOrigBmpUris = new ArrayList<String>();
    /**
     * The field is static, so every instance of the activity shares the same photo name.
     */
    private static String newImgName;
    public String getImgName() {
        return newImgName;
    }
    /**
     * This is called just before each camera launch, so every captured photo is written to a new
     * file name.
     */
    public void genImgName() {
        newImgName = StringUtil.getUUID();
    }
    /**
     * The storage path and the generated name are concatenated as they are. The same path goes to
     * the camera as EXTRA_OUTPUT and later to ClipActivity.
     */
    public String getImgPath() {
        return FileUtils.getAbsoluteStoragePath() + getImgName();
    }

    /**
     * Set to this in initData; the popup callback casts it back to Activity to start the camera or
     * the picker for a result.
     */
    Context mContext;
    public int carid;

    /**
     * Created on the first tap and then reused, so the item listener is registered only once.
     */
    CustomPopupWindow selPopWindow;

    @OnClick(R.id.img_car)
    public void addimg() {
        if(selPopWindow == null) {
            selPopWindow = new CustomPopupWindow(this);
            // The title asks for an image source. Position 0 ("take photo") and position 1
            // ("album") match the cases of the switch below.
            selPopWindow.setupItems("选择图片来源", new String[]{"拍照", "相册"});

            selPopWindow.setOnDialogListItemClickListener(new CustomPopupWindow.OnDialogListItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    selPopWindow.dismiss();
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A fresh name is generated before the output URI is built, so the
                            // photo does not overwrite an earlier capture.
                            genImgName();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getImgPath())));
                            ((Activity) mContext).startActivityForResult(intent, REQ_CODE_TAKEPHOTO);
                            break;
                        case 1:
                            Intent intent1 = new Intent(mContext, MultiImageSelectorActivity.class);
                            // The picker also offers its own camera entry and returns one path in
                            // single mode.
                            intent1.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                            intent1.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                            intent1.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                            ((Activity)mContext).startActivityForResult(intent1, REQ_CODE_SELECT_IMG);
                            break;
                    }
                }
            });
        }
        selPopWindow.show();
    }

    @OnClick(R.id.add)
    public void addCar() {
        // When validation fails, a toast has already been shown and nothing is sent.
        if(!validate()){
            return;
        }

        String brand = edit_brand.getText().toString().trim();
        String lastcarno = edit_carno.getText().toString().trim();
        // For example, prefix "京" plus typed "A12345" gives "京A12345". If the prefix spinner has
        // not reported a selection, carno_first is "" and only the typed text is sent.
        String carno = carno_first + lastcarno;

        // part is set only after a clipped image comes back, so null means no photo was chosen.
        // Both endpoints receive the same "4" and "1.5" arguments along with the color, plate,
        // brand and type.
        if(part == null){
            ApiEngine.getInstance()
                    .getApiObservable(ApiEngine.getInstance().getApiService().addcarNOfile("4","1.5",color,carno,brand,car_type))
                    .subscribe(new HttpSubscriber<Integer>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The button stays unclickable while the request runs to block repeat
                            // submissions. It is made clickable again in both onCompleted and
                            // onError.
                            add.setClickable(false);
                            loadingDialog.show();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            add.setClickable(true);
                            // Shows the "added successfully" message, then closes the dialog and
                            // the screen.
                            ToastUtil.show(MyCarAddActivity.this,"添加成功");
                            loadingDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the screen stays open with its inputs intact, so the user
                            // can retry.
                            super.onError(e);
                            add.setClickable(true);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onNext(Integer data) {
                            // Each emitted result posts an EventTcar built from carid and 2. carid
                            // is public and is not assigned in this class.
                            EventBus.getDefault().post(new EventTcar(carid,2 ));
                        }
                    });
        }
        else
        {
            // Same subscriber behavior as the branch above; the only difference is that the call
            // also carries the image part.
            ApiEngine.getInstance()
                    .getApiObservable(ApiEngine.getInstance().getApiService().addcar(part,"4","1.5",color,carno,brand,car_type))
                    .subscribe(new HttpSubscriber<Integer>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            add.setClickable(false);
                            loadingDialog.show();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            add.setClickable(true);
                            ToastUtil.show(MyCarAddActivity.this,"添加成功");
                            loadingDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            add.setClickable(true);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onNext(Integer data) {
                            EventBus.getDefault().post(new EventTcar(carid,2 ));
                        }
                    });
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mar_car_add);
    }

    @Override
    protected void initData() {
        super.initData();
        // mContext and loadingDialog must be set here before addimg or addCar can use them.
        mContext = this;
        loadingDialog = new LoadingDialog(this);
        // The spinner offers these plate prefixes; the chosen one is put before the typed plate
        // text in addCar.
        String[] card = {"京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂", "津", "贵", "云",
                "桂", "琼", "青", "新", "藏", "蒙", "宁", "甘", "陕", "闽", "赣", "湘"};
        String[] types = {"轿车","货车","客车",};
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, card);

        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spincar.setAdapter(arr_adapter);
        spincar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android normally reports the spinner's initial selection once it is laid out, so
                // carno_first usually holds the first prefix even without user action.
                carno_first = arr_adapter.getItem(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        String[] colors = {"红色","白色","黑色","绿色","黄色","蓝色","紫色","灰色","棕色","褐色","青色","银白色","粉红","其他",};
        ArrayAdapter<String> colors_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, colors);

        colors_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_color.setAdapter(colors_adapter);
        spin_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // color is read only in addCar, where it is sent unchanged to either endpoint.
                color = colors_adapter.getItem(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, types);

        type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(type_adapter);
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // car_type holds the selected label text itself, not its position.
                car_type = type_adapter.getItem(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Only the typed plate text is checked, and whitespace-only input counts as empty. Brand and
     * spinner values are not checked.
     */
    public boolean validate() {
        boolean valid = true;

        String lastcarno = edit_carno.getText().toString().trim();
        if (TextUtils.isEmpty(lastcarno)) {
            ToastUtil.show(this,"车牌不能为空");
            valid = false;
        }

        return valid;
    }

    /**
     * Holds the last clipped image as an upload part. It persists, so a later addCar uses it, and
     * each new clip replaces it.
     */
    MultipartBody.Part part;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, including the call to super.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera wrote its photo to getImgPath(), so that same path is sent for
                // clipping. The clipped result comes back under IMAGE_COMPLETE.
                case REQ_CODE_TAKEPHOTO: {
                    Intent intent = new Intent(mContext, ClipActivity.class);
                    intent.putExtra("path", getImgPath());
                    startActivityForResult(intent, IMAGE_COMPLETE);
                }
                break;
                case REQ_CODE_SELECT_IMG: {
                    // A null intent from the picker returns early without calling super.
                    if (data != null) {
                        mOrigBmpUris = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

                        Intent intent = new Intent(mContext, ClipActivity.class);
                        // EXTRA_SELECT_COUNT is 1 when the selector is launched, so only the first
                        // entry is used; an empty result list would throw here.
                        intent.putExtra("path", mOrigBmpUris.get(0));
                        startActivityForResult(intent, IMAGE_COMPLETE);
                    } else {
                        return;
                    }
                }
                break;
                case IMAGE_COMPLETE: {

                    String temppath = data.getStringExtra("path");
                    File file = new File(URI.create(temppath).getPath());
                    // The image is resized to 450 by 240 and center-cropped. icon_add_media is
                    // shown while it loads and again if loading fails.
                    Picasso.with(this)
                            .load(file)
                            .error(R.drawable.icon_add_media)
                            .centerCrop()
                            .resize(450, 240)
                            .placeholder(R.drawable.icon_add_media)
                            .into(img_car);

                    // The file is sent under form field "file" with the name "test.png", whatever
                    // the real file is called.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    part = MultipartBody.Part.createFormData("file", "test.png", requestBody);
                }
                // IMAGE_COMPLETE has no break and falls into this case, which does nothing.
                default:
                    break;
            }
            // Only results with RESULT_OK reach the base class handler.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
