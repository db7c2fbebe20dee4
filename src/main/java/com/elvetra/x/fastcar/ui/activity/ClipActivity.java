/*
 * Crops the largest centred square out of the image file at extra "path" and shows it. 确定 saves
 * the square as a PNG with a UUID file name and returns its file: URI as "path" with RESULT_OK. A
 * file that cannot be decoded is reported with a toast and ends the screen.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.util.FileUtils;
import com.elvetra.x.fastcar.util.StringUtil;
import com.elvetra.x.fastcar.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the centred square out of the picture at extra "path" and shows it; 确定 writes it as a PNG
 * in the app's picture folder and returns that file's file: URI as "path".
 */
public class ClipActivity extends BaseActivity {

    /**
     * Set only when the decode succeeds; the save button compresses this bitmap.
     */
    private Bitmap clipped;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_clip);
    }

    @Override
    protected void initData() {
        super.initData();
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (source == null) {
            ToastUtil.show(this, "图片无法打开");
            finish();
            return;
        }
        // The side is the shorter edge and the offsets centre it. A 4000×3000 image gives side
        // 3000 with x from 500 and y from 0; a 3000×4000 one gives x 0 and y 500.
        int side = Math.min(source.getWidth(), source.getHeight());
        clipped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.img_clip)).setImageBitmap(clipped);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UUID gives each save a new name, so earlier crops are never overwritten.
                File file = new File(FileUtils.getAbsoluteStoragePath() + StringUtil.getUUID() + ".png");
                // try-with-resources closes the stream on success or failure. An IOException shows
                // a toast and leaves the screen open without setting a result.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    ToastUtil.show(ClipActivity.this, "图片保存失败");
                    return;
                }
                // Uri.fromFile turns the path into a file: URI string, which is what the caller
                // receives under "path".
                setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(file).toString()));
                finish();
            }
        });
    }
}
