package com.elvetra.x.fastcar.util;

import android.content.Context;
import android.os.Environment;

import com.elvetra.x.fastcar.application.FastCarApplication;

import java.io.File;

/**
 * Where the app keeps the pictures it takes and cuts.
 */
public class FileUtils {

    /**
     * The app's picture folder, created if needed; the path ends with a slash.
     */
    public static String getAbsoluteStoragePath() {
        Context context = FastCarApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Null when external storage is unavailable; private internal storage is used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        // The result is ignored, since an existing folder also gives false.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
