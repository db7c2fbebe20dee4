package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ezy update library, which no registry serves. checkManual asks the URL of the
 * app's update_url setting for the newest version ({versionCode, versionName, url}) and says
 * whether it is newer than the installed app.
 */
public class UpdateManager {

    public static void checkManual(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = context.getString(context.getResources()
                .getIdentifier("update_url", "string", context.getPackageName()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject latest = new JSONObject(get(url));
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    final boolean newer = latest.getInt("versionCode") > info.versionCode;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (newer) {
                                showUpdate(context, latest.optString("versionName"), latest.optString("url"));
                            } else {
                                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private static void showUpdate(final Context context, String versionName, final String url) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本 " + versionName + " 可以下载了")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the link to whichever app handles ACTION_VIEW, usually a browser,
                        // whereas the ezy library downloads the package itself and then starts its
                        // installation.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
