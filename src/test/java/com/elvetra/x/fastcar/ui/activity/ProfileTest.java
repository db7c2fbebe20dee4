/*
 * Robolectric tests for the signed-in owner's settings, profile, avatar, coupon and plain screens,
 * run against the backend that TestBackend.get() provides. Every test starts from a newly
 * signed-up account with a fresh phone number and the password secret1, and tearDown calls reset()
 * afterwards. Assertions check both what a screen shows and, through onBackend, what a fresh login
 * returns. A change made in the UI therefore only counts as saved once the backend hands it back.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.global.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import backend.TestBackend;

import static com.elvetra.x.fastcar.TestSupport.call;
import static com.elvetra.x.fastcar.TestSupport.click;
import static com.elvetra.x.fastcar.TestSupport.newPhone;
import static com.elvetra.x.fastcar.TestSupport.nextStarted;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.signUp;
import static com.elvetra.x.fastcar.TestSupport.text;
import static com.elvetra.x.fastcar.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Phone of the account made in setUp; onBackend logs in with it, and the profile test derives
     * the expected default name and masked number from it.
     */
    private String phone;

    @Before
    public void setUp() {
        // Called ahead of signUp, which needs the backend to answer.
        TestBackend.get();
        phone = newPhone();
        // Later steps rely on this leaving the account signed in, since Global.getUser() is read
        // without a null check and sign-out is asserted to clear it.
        signUp(phone, "secret1");
    }

    @After
    public void tearDown() {
        reset();
    }

    /** The owner as the backend now has him. */
    private TCarUser onBackend() {
        // Logs in again instead of reading Global, so assertions see what the backend stored
        // rather than the app's copy of the user.
        return call(ApiEngine.getInstance().getApiService().login(phone, "secret1"));
    }

    @Test
    public void settingsOpenTheirScreensCheckForUpdatesAndSignOut() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The shown version is expected to be 1.0 while the update check reports 1.1, which is why
        // a new-version dialog is expected after rel_update.
        assertEquals("1.0", text(activity, R.id.txt_ver));
        click(activity, R.id.rel_userinfo);
        assertEquals(UserInfoActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.rel_userguid);
        assertEquals(UserGuideActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.rel_counter);
        assertEquals(ActivityCustomer.class.getName(), nextStarted(activity).getComponent().getClassName());

        click(activity, R.id.rel_update);
        // The update check answers asynchronously, so the dialog is awaited before its title and
        // message are read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));

        click(activity, R.id.btn_loginout);
        assertNull(Global.getUser());
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is required so signing out leaves no earlier screen on the back
        // stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Once signed out, an API call must fail with an IllegalStateException carrying the
        // sign-in-first message instead of returning data.
        try {
            call(ApiEngine.getInstance().getApiService().userjuan_getList());
            fail("a signed-out call went through");
        } catch (IllegalStateException e) {
            assertEquals("请先登录", e.getMessage());
        }
    }

    @Test
    public void profileShowsTheOwnerAndSavesEachChange() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Both values come from the phone: for 13812345678, substring(7) is 5678, so the name is
        // the prefix plus 5678 and the number shows as 138****5678.
        assertEquals("车主" + phone.substring(7), text(activity, R.id.txt_username));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(activity, R.id.txt_phone));
        // A new account is expected to show a credit of 100.
        assertEquals("100", text(activity, R.id.credit));

        click(activity, R.id.rel_name);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name dialog's input is found by walking the dialog's decor view, not by id.
        EditText name = findEditText((ViewGroup) nameDialog.getWindow().getDecorView());
        name.setText("小明");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving is asynchronous and the label changes only after the backend answers, so it is
        // awaited before the toast and the stored name are checked.
        waitFor(() -> "小明".equals(text(activity, R.id.txt_username)));
        assertEquals("更新成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("小明", onBackend().getcUsername());

        Spinner sex = (Spinner) activity.findViewById(R.id.sp);
        // Sex is unset on a fresh account; choosing position 1 saves with no confirm button, so
        // the stored value is polled until it matches.
        assertNull(onBackend().getcSex());
        sex.setSelection(1);
        waitFor(() -> "女".equals(onBackend().getcSex()));

        click(activity, R.id.rel_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the label reads 1990-05-05.
        date.updateDate(1990, 4, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback that the click posted, before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-05", text(activity, R.id.txt_birthday));
        waitFor(() -> "1990-05-05".equals(onBackend().getcBirthday()));
    }

    /**
     * Depth-first search in child order: a nested group is searched completely before its later
     * siblings, and the first EditText found wins; returns null when the tree has none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void avatarIsUploadedOnceStorageMayBeRead() throws IOException {
        // Permission is granted first so tapping the avatar goes straight to picking a photo
        // instead of the request path covered by deniedStorageIsExplained.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The upload finishes asynchronously after the pick, so the user's avatar is polled until
        // it is set.
        CarTest.pickPhoto(activity, R.id.imghead);
        waitFor(() -> Global.getUser().getcAvator() != null);
        String avatar = Global.getUser().getcAvator();
        // The stored avatar must sit under the backend's upload path, and the backend's copy must
        // equal the one the app keeps.
        assertTrue(avatar.startsWith("http://localhost:8089/upload/"));
        assertEquals(avatar, onBackend().getcAvator());
    }

    @Test
    public void deniedStorageIsExplained() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(activity, R.id.imghead);
        // Without permission the click asks for it with request code 1; the denial is fed back
        // under that same code, as the system would return it.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        // android.R.id.message is the standard message view of an AlertDialog.
        TextView message = (TextView) explain.findViewById(android.R.id.message);
        assertEquals("应用需要获取您的本地相册，文件存储权限,是否授权？", message.getText().toString());
    }

    @Test
    public void couponsListTheOwnersUnusedCoupons() {
        YouHuiJuanActivity activity = Robolectric.buildActivity(YouHuiJuanActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_acount);
        // The new account is expected to have exactly one coupon row; the list fills
        // asynchronously, so the adapter count is awaited.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        // These screens have no behaviour to drive; each only has to inflate a single root view
        // into the content frame.
        Class<?>[] screens = {TouSuActivity.class, UserXieYiActivity.class, BlandActivity.class,
                ActivityCustomer.class, UserGuideActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // The simple class name is the assertion message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), 1, content.getChildCount());
        }
    }
}
