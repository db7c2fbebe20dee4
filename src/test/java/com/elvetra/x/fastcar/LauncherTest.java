/*
 * Asks the package manager for this package's launcher activities and expects exactly one,
 * LoginActivity.
 */
package com.elvetra.x.fastcar;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elvetra.x.fastcar.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIntentOpensLoginActivity() {
        // Limiting the query to the app's own package keeps any other launcher activities out of
        // the count.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        // Compared by class name, since activityInfo carries only the name.
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
    }
}
