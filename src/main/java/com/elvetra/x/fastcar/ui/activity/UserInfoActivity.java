/*
 * Shows the signed-in user's profile, read from Global.getUser() in initData, and lets the user
 * change sex, nickname, birthday and avatar. Sex changes come from the spinner, the nickname from
 * a text dialog and the birthday from a date picker. All three call UpdateUserInfo, whose
 * completion copies the new value into tCarUser and stores it back with Global.setUser. An avatar
 * change first checks storage read permission, then offers camera or gallery. Either result goes
 * to ClipActivity, and its result is shown, uploaded as multipart and saved as the new avatar URL,
 * while the camera file name is kept in the static SNewImgName and in the saved state bundle.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.ui.widget.CustomPopupWindow;
import com.elvetra.x.fastcar.util.FileUtils;
import com.elvetra.x.fastcar.util.StringUtil;
import com.elvetra.x.fastcar.util.ToastUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.rel_name)
    RelativeLayout rel_name;


    @Bind(R.id.txt_username)
    TextView txt_username;

    @Bind(R.id.rel_birthday)
    RelativeLayout rel_birthday;

    @Bind(R.id.txt_birthday)
    TextView txt_birthday;

    @Bind(R.id.txt_phone)
    TextView txt_phone;

    @Bind(R.id.rel_sex)
    RelativeLayout rel_sex;

    @Bind(R.id.txt_sex)
    TextView txt_sex;


    @Bind(R.id.credit)
    TextView credit;

    @Bind(R.id.imghead)
    CircleImageView imghead;

    @Bind(R.id.btn_back)
    Button btn_back;

    @Bind(R.id.sp)
    Spinner sp;

    /**
     * Set to this in initData; the popup's listener uses it to start activities.
     */
    Context mContext;
    /**
     * Built on the first setimghead call and reused on later ones.
     */
    CustomPopupWindow selPopWindow;

    /**
     * Request codes that onActivityResult switches on; IMAGE_COMPLETE is the code for
     * ClipActivity's result in both image paths.
     */
    public static final int REQ_CODE_TAKEPHOTO = 0;
    public static final int REQ_CODE_SELECT_IMG = 1;
    public static final int IMAGE_COMPLETE = 2;
    private static final int MY_PERMISSIONS_REQUEST = 100;

    /**
     * Replaced by the selector's result list; only its first path is read.
     */
    ArrayList<String> mOrigBmpUris  = new ArrayList<>();
    /**
     * Static, so one name is shared by every instance; genImgName sets it before the camera starts
     * and getImgPath reads it when the photo comes back.
     */
    private static String SNewImgName;

    public String getImgName()
    {
        return SNewImgName;
    }
    /**
     * Must run before getImgPath for a new photo, otherwise the path keeps the previous name.
     */
    public void genImgName()
    {
        SNewImgName = StringUtil.getUUID();
    }
    /**
     * No separator is added, so the result is the storage path string with the name appended
     * directly.
     */
    public String getImgPath()
    {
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
        // Stored so that initViewAndInstanceState can bring the name back and the camera result
        // still finds its file after the activity is recreated.
        outState.putString("SNewImgName", SNewImgName);
    }

    /**
     * Filled in initData and changed only after a server update succeeds, then written back with
     * Global.setUser.
     */
    TCarUser tCarUser = null;
    /**
     * True until the spinner's first selection callback, the one for the item the adapter selects
     * at start.
     */
    Boolean isfirst = true;

    @Override
    protected void initData() {
        super.initData();
        mContext = this;
        tCarUser  = Global.getUser();
        txt_username.setText(tCarUser.getcUsername());
        txt_birthday.setText(tCarUser.getcBirthday());
        // Masks the middle of the number by keeping the first three characters and everything from
        // index 7, so "13812345678" becomes "138****5678". A number shorter than seven characters
        // makes substring throw.
        txt_phone.setText(tCarUser.getcPhone().substring(0,3)+"****"+tCarUser.getcPhone().substring(7));
        // Appending "" makes a String, so a numeric value is not passed to setText(int), which
        // reads its argument as a resource id.
        credit.setText(tCarUser.getcDefaultCredit()+"");


        // The default icon shows while the avatar loads and stays if loading fails.
        Picasso.with(this).load(tCarUser.getcAvator()).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(imghead);

        // The spinner starts on position 0, so the user's current sex goes first: a null sex or
        // "男" keeps this order, and any other value puts "女" first.
        String[] types = new String[]{"男", "女"};
        if(tCarUser.getcSex() != null)
        {
            if(tCarUser.getcSex().equals("男"))
            {
                types = new String[]{"男", "女"};
            }
            else
            {
                types = new String[]{"女", "男"};
            }
        }

        //适配器
        ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, types);
        type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(type_adapter);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The value is read from the adapter, so it is right whichever order types has.
                String sex = (String) parent.getAdapter().getItem(position);
                // isfirst keeps that initial callback, and the comparison any re-pick of the
                // current value, from sending an update.
                if(isfirst || sex.equals(tCarUser.getcSex()))
                {
                    isfirst = false;
                }
                else
                    UpdateUserInfo(sex,null,null,1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Builds the source-picker popup on first use, then shows it. Index 0 starts the camera and
     * index 1 the gallery selector, and both return through onActivityResult.
     */
    public void setimghead() {
        if (selPopWindow == null) {
            selPopWindow = new CustomPopupWindow(this);
            selPopWindow.setupItems("选择图片来源", new String[]{"拍照", "相册"});
            selPopWindow.setOnDialogListItemClickListener(new CustomPopupWindow.OnDialogListItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    selPopWindow.dismiss();
                    switch (index) {
                        case 0:
                            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A fresh name is made before the output URI is built, so the camera
                            // writes to a new file and getImgPath in onActivityResult returns the
                            // same path.
                            genImgName();
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(getImgPath())));
                            ((Activity) mContext).startActivityForResult(intentFromCapture, REQ_CODE_TAKEPHOTO);
                            break;
                        case 1:
                            Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
                            // whether show camera
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                            // max select image amount
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                            // select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);

                            ((Activity) mContext).startActivityForResult(intent, REQ_CODE_SELECT_IMG);
                            break;
                    }
                }
            });
        }
        selPopWindow.show();
    }

    /**
     * Opens the picker at once when READ_EXTERNAL_STORAGE is held. Otherwise it asks for the
     * permission with request code 1, and the picker opens from onRequestPermissionsResult if the
     * user agrees.
     */
    @OnClick(R.id.imghead)
    public void initPermission(){
        //检测是否拥有读取权限
        int permission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if(permission != PackageManager.PERMISSION_GRANTED) {
            //没有读取权限，申请读取权限。
            ActivityCompat.requestPermissions(this,new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);
        } else {
            setimghead();
        }
    }

    /**
     * Shown after a denial. The positive button opens this app's details page in system settings,
     * using a package URI built from getPackageName(), and the negative button only closes the
     * dialog.
     */
    private void explainDialog() {
        new AlertDialog.Builder(this)
                .setMessage("应用需要获取您的本地相册，文件存储权限,是否授权？")
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户到应用设置页
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消",null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in initPermission, and an empty result array, as given when
        // the request is interrupted, is ignored. Only the first entry is checked because one
        // permission was asked for.
        if(requestCode == 1 && grantResults.length > 0) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setimghead();
            }else {
                explainDialog();
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void setBtn_back()
    {
        finish();
    }


    /**
     * The picker opens on today's date, not the stored birthday; the chosen date arrives in
     * Datelistener.
     */
    @OnClick(R.id.rel_birthday)
    public void goToBirthday()
    {
        Calendar mycalendar=Calendar.getInstance(); //获取Calendar实例
        //Calendar实例对象的get()方法用来得到指定的Calendar实例某个组成部分
        int year = mycalendar.get(Calendar.YEAR);
        int month = mycalendar.get(Calendar.MONTH); //DatePickerDialog的月份同样从0开始，无需加1
        int day = mycalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
        dpd.show();//显示DatePickerDialog组件
    }

    /**
     * Sends sex, nickname and birthday in one call, with null for the two not being changed. type
     * picks what is copied locally after success: 1 is sex, 2 is nickname (also shown in
     * txt_username) and 3 is birthday. On error nothing in tCarUser changes, though the spinner
     * and the birthday text already show the new value.
     */
    public void UpdateUserInfo(final String sex, final String userName,final String birthday, final int type)
    {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().update(sex,userName,birthday))
                .subscribe(new HttpSubscriber<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        ToastUtil.show(UserInfoActivity.this,"更新成功");
                        if(type == 1)
                            tCarUser.setcSex(sex);
                        if(type == 2)
                        {
                            tCarUser.setcUsername(userName);
                            txt_username.setText(userName);
                        }
                        if(type == 3)
                            tCarUser.setcBirthday(birthday);
                        // Runs for every type, so the stored user is rewritten even when type
                        // matches none of the three.
                        Global.setUser(tCarUser);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onNext(Integer reslut) {

                    }
                });
    }

    @OnClick(R.id.rel_name)
    public void gotoName(RelativeLayout  relativeLayout)
    {
        // density turns dp into pixels. At 2.0 the text box is at most 500 px high, with 50 px
        // side padding and 30 px top padding.
        float v = this.getResources().getDisplayMetrics().density;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("修改用户昵称");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final EditText tv = new EditText(this);
//内容可滚动
        tv.setMovementMethod(new ScrollingMovementMethod());
//显示垂直滑动条
        tv.setVerticalScrollBarEnabled(true);
        tv.setTextSize(14);
        int dp = (int) (v * 250f);
        tv.setMaxHeight(dp);
//设置dialog显示视图
        dialog.setView(tv, (int)(v*25f), (int)(v*15f), (int)(v*25f), 0);
        tv.setText(txt_username.getText());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String username = tv.getText().toString();
                // The text is sent as typed, including an empty string; txt_username changes only
                // when the update succeeds.
                UpdateUserInfo(null,username,null,2);

            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

//显示dialog

        dialog.show();
    }


    /**
     * Formats the picked date, shows it at once and sends it as a type 3 update; the shown text
     * stays even if the request fails.
     */
    private DatePickerDialog.OnDateSetListener Datelistener=new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            //monthOfYear从0开始
            int month = monthOfYear + 1;
            // Month and day are padded to two digits. For example, 5 March 2000 gives
            // "2000-03-05".
            String temp="" + month;
            if(month < 10)   temp = "0"+month;
            String strtime=year+"-"+temp+"-"+(dayOfMonth < 10 ? "0" : "")+dayOfMonth;
            txt_birthday.setText(strtime);
            UpdateUserInfo(null,null,strtime,3);
        }
    };


    /**
     * Acts only on RESULT_OK, so a cancelled camera, selector or clip leaves everything as it was.
     * Both image sources go to ClipActivity under IMAGE_COMPLETE, and that result is what gets
     * uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_TAKEPHOTO: {
                    Intent intent = new Intent(mContext, ClipActivity.class);
                    // getImgPath reads the same SNewImgName set before the camera started, which
                    // is why that name is kept in the instance state.
                    intent.putExtra("path", getImgPath());
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                }
                case REQ_CODE_SELECT_IMG: {
                    if (data != null) {
                        // Only the first path is used; an empty list would make get(0) throw.
                        mOrigBmpUris = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                        Intent intent = new Intent(mContext, ClipActivity.class);
                        intent.putExtra("path", mOrigBmpUris.get(0));
                        startActivityForResult(intent,IMAGE_COMPLETE);
                    }
                    else
                        return;
                    break;
                }
                case IMAGE_COMPLETE:
                    final String temppath = data.getStringExtra("path");
                    final File file = new File(URI.create(temppath).getPath());
                    // The local file is shown at once, before the upload answers.
                    Picasso.with(this).load(file).error(R.drawable.default_user_icon).placeholder(R.drawable.default_user_icon).into(imghead);
                    RequestBody requestBody = RequestBody
                            .create(MediaType.parse("multipart/form-data"), file);
                    // Sent as form field "file" with a fixed file name, whatever the picture's
                    // real name.
                    MultipartBody.Part part = MultipartBody.Part
                            .createFormData("file","test.png", requestBody);

                    ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().avatorupload(part))
                            .subscribe(new HttpSubscriber<String>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    ToastUtil.show(UserInfoActivity.this,"更新成功");
                                }
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                                // The server answers with the new avatar URL, which is stored in
                                // the global user and then loaded into imghead.
                                @Override
                                public void onNext(String avatorStr) {
                                    tCarUser.setcAvator(avatorStr);
                                    Global.setUser(tCarUser);
                                    Picasso.with(UserInfoActivity.this).load(avatorStr).error(R.drawable.default_user_icon).placeholder(R.drawable.default_user_icon).into(imghead);
                                }
                            });
                    break;
                default:
                    break;
            }
            // super.onActivityResult is reached only for RESULT_OK results.
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    protected void initView() {
        // The layout has to contain every id the view binder requires.
        setContentView(R.layout.activity_activity_user_info);
    }
}
