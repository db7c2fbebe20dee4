/*
 * Shows one car's details from the TCars passed under the intent extra "TCAR", filling each edit
 * box and its matching label with the same value and loading the car picture with Picasso. Tapping
 * the picture offers camera or gallery, and either path hands the image to ClipActivity. The
 * clipped result comes back under IMAGE_COMPLETE, where it is previewed and uploaded as a
 * multipart file for carid. The static SNewImgName links a camera request to its result and is
 * kept across process death through the saved instance state.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.TCars;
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

public class MyCarDetailActivity extends BaseActivity {

    @Bind(R.id.car)
    ImageView car;
    @Bind(R.id.edit_carno)
    EditText edit_carno;
    @Bind(R.id.edit_brand)
    EditText edit_brand;
    @Bind(R.id.edit_color)
    EditText edit_color;
    @Bind(R.id.edt_type)
    EditText edt_type;

    @Bind(R.id.txt_brand)
    TextView txt_brand;
    @Bind(R.id.txt_color)
    TextView txt_color;
    @Bind(R.id.txt_type)
    TextView txt_type;
    @Bind(R.id.txt_carno)
    TextView txt_carno;

    Context mContext;
    CustomPopupWindow selPopWindow;

    LoadingDialog loadingDialog;
    /**
     * IMAGE_COMPLETE is the request code for ClipActivity. The three codes must differ because
     * onActivityResult switches on them.
     */
    public static final int IMAGE_COMPLETE = 2;  //截图
    public static final int REQ_CODE_TAKEPHOTO = 0;  //请求码 拍照
    public static final int REQ_CODE_SELECT_IMG = 1; //请求码 图片选择
    /**
     * Replaced whole by the gallery result list; only its first entry is used.
     */
    ArrayList<String> mOrigBmpUris = new ArrayList<String>();  //存储所有选择过的文件
    private TCars tCars;
    public String cardimg;
    public int clicknum = 0;

    /**
     * Returns the name last set by genImgName or restored from saved state; it is null before
     * either.
     */
    public String getImgName() {
        return SNewImgName;
    }

    /**
     * Static, so the name survives this instance being recreated while the camera is open; it is
     * also shared by every instance.
     */
    private static String SNewImgName;

    public void genImgName() {
        // A fresh UUID for each camera shot, so each capture writes to a new file name.
        SNewImgName = StringUtil.getUUID();
    }

    /**
     * 获取保存图片的目录
     */
    public String getImgPath() {
        // The name is appended directly, with no separator added here.
        return FileUtils.getAbsoluteStoragePath() + getImgName();
    }

    @Override
    protected void initViewAndInstanceState(Bundle savedInstanceState) {
        // Restores the name when the process was killed while the camera was in front.
        if (savedInstanceState != null) SNewImgName = savedInstanceState.getString("SNewImgName");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in initViewAndInstanceState under the same key.
        outState.putString("SNewImgName", SNewImgName);
    }

    /**
     * Set from the passed car in initData and used as the id of the image upload.
     */
    public int carid;

    @OnClick(R.id.car)
    public void car() {
        // The popup and its listener are built on the first tap only and reused afterwards.
        if (selPopWindow == null) {
            selPopWindow = new CustomPopupWindow(this);
            selPopWindow.setupItems("选择图片来源", new String[]{"拍照", "相册"});
            selPopWindow.setOnDialogListItemClickListener(new CustomPopupWindow.OnDialogListItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //如果有条目被点击，则先取消对话框
                    selPopWindow.dismiss();
                    // Position 0 is the camera and 1 the gallery, matching the order given to
                    // setupItems.
                    switch (position) {
                        case 0:
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            genImgName(); //生成图片名称
                            // The camera writes its image to this file and not into the result
                            // intent, so the REQ_CODE_TAKEPHOTO branch calls getImgPath again to
                            // find it. The name therefore has to be set before this line.
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getImgPath())));
                            ((Activity) mContext).startActivityForResult(takePhotoIntent, MyCarDetailActivity.REQ_CODE_TAKEPHOTO);
                            break;
                        case 1:

                            //mode :0=单选，1=多选
                            int mode = 0;
                            //maxNum :1-9
                            int maxNum = 1;

                            // Single-select mode with one image and the in-picker camera shown.
                            // The picked paths come back under EXTRA_RESULT.
                            Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
                            // 是否显示拍摄图片
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                            // 最大可选择图片数量
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);

                            // 选择模式
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
                            ((Activity) mContext)
                                    .startActivityForResult(intent, REQ_CODE_SELECT_IMG);
                            break;
                    }
                }
            });
        }
        selPopWindow.show();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_car_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // The launching intent must carry a TCars under "TCAR". With no extras, getExtras returns
        // null and this line throws.
        tCars = (TCars) getIntent().getExtras().get("TCAR");
        carid = tCars.getCarId();
        cardimg = tCars.getCarPic();

        // Each value goes to both the edit box and its label.
        edit_color.setText(tCars.getCarColor());
        txt_color.setText(tCars.getCarColor());

        edit_brand.setText(tCars.getCarBrand());
        txt_brand.setText(tCars.getCarBrand());

        edit_carno.setText(tCars.getCarBranNo());
        txt_carno.setText(tCars.getCarBranNo());

        edt_type.setText(tCars.getCarType());
        txt_type.setText(tCars.getCarType());

        // Both popup branches start activities through mContext, so a tap on the picture must not
        // be handled before this runs.
        mContext = this;
        loadingDialog = new LoadingDialog(this);

        // Picasso resizes to 450 by 240 and center-crops to fill that box. The default car image
        // shows while loading and on failure.
        Picasso.with(this)
                .load(cardimg)
                .centerCrop()
                .resize(450, 240)
                .error(R.drawable.mydefaultcar)
                .placeholder(R.drawable.mydefaultcar)
                .into(car);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled, so a cancelled camera, picker or clip changes
        // nothing. super is also called only in this branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_TAKEPHOTO:   //拍摄图片
                    // The camera returns no path, so the image path built earlier is passed to
                    // ClipActivity.
                    Intent cutPhoto = new Intent(mContext, ClipActivity.class);
                    cutPhoto.putExtra("path", getImgPath());
                    startActivityForResult(cutPhoto, IMAGE_COMPLETE);
                    break;
                case REQ_CODE_SELECT_IMG:   //选择图片库
                    // A picker result with no data is ignored.
                    if (data == null) {
                        return;
                    }
                    //获取选择封对象
                    mOrigBmpUris = data
                            .getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    Intent intent2 = new Intent(mContext, ClipActivity.class);
                    // Single-select mode, so the first entry is the picked image; an empty list
                    // would throw here.
                    intent2.putExtra("path", mOrigBmpUris.get(0));
                    startActivityForResult(intent2, IMAGE_COMPLETE);
                    break;
                case IMAGE_COMPLETE:
                    final String temppath = data.getStringExtra("path");
                    File file = new File(URI.create(temppath).getPath());
                    // The preview uses the add-media icon as placeholder and error image, unlike
                    // initData.
                    Picasso.with(this)
                            .load(file)
                            .centerCrop()
                            .resize(450, 240)
                            .error(R.drawable.icon_add_media)
                            .placeholder(R.drawable.icon_add_media)
                            .into(car);

                    // The file is sent as form part "file" with the fixed file name test.png,
                    // whatever its real name.
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", "test.png", requestFile);
                    // HttpSubscriber delivers the upload result: onNext notifies listeners and
                    // onCompleted shows the success toast.
                    ApiEngine.getInstance().getApiObservable(
                            ApiEngine.getInstance().getApiService().updatecarImg(carid, body)).subscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            ToastUtil.show(MyCarDetailActivity.this, "更新成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                        }

                        @Override
                        public void onNext(String img) {
                            // Notifies EventBus subscribers with this car's id and the code 2.
                            EventBus.getDefault().post(new EventTcar(carid, 2));
                        }
                    });
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks color, brand, type and then plate number in that order, reporting only the first
     * empty one and returning false. Because of the trimming, input that is only whitespace counts
     * as empty.
     */
    public boolean validate() {
        boolean valid = false;
        String col = edit_color.getText().toString().trim();
        String brand = edit_brand.getText().toString().trim();
        String lastcarno = edit_carno.getText().toString().trim();
        String type = edt_type.getText().toString().trim();

        if (TextUtils.isEmpty(col)) {
            ToastUtil.show(this, "颜色不能为空");
        } else if (TextUtils.isEmpty(brand)) {
            ToastUtil.show(this, "型号不能为空");
        } else if (TextUtils.isEmpty(type)) {
            ToastUtil.show(this, "车类型不能为空");
        } else if (TextUtils.isEmpty(lastcarno)) {
            ToastUtil.show(this, "车牌不能为空");
        } else {
            valid = true;
        }

        return valid;
    }
}
