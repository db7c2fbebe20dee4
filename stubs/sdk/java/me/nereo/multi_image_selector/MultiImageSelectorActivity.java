package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for multi-image-selector, which no registry serves: lists the picture files on the
 * device's storage and returns the one tapped, as a one-item path list under EXTRA_RESULT.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Walks the Pictures and DCIM folders and ignores the show-camera, count and mode extras,
        // while the library's selector reads the media store, honours those extras and can return
        // several paths.
        final ArrayList<String> pictures = new ArrayList<>();
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), pictures);
        Collections.sort(pictures);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pictures));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(pictures.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
                finish();
            }
        });
        setContentView(listView);
    }

    private static void findPictures(File dir, ArrayList<String> pictures) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findPictures(file, pictures);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(file.getAbsolutePath());
            }
        }
    }
}
