/*
 * Drives the car screens through Robolectric against TestBackend: the owner's car list, adding a
 * car with or without a photo, the camera path, and the detail screen that uploads a new picture.
 * Each test starts with a newly signed-up owner and ends with reset(). The photo tests share one
 * flow. A real PNG is written to the Pictures folder, and the chooser popup's 相册 item starts the
 * image selector for a result. The selector's result is fed back to the host, which then starts
 * ClipActivity, and the clipped file is fed back in turn.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TCars;
import com.elvetra.x.fastcar.event.EventTcar;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import backend.TestBackend;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.elvetra.x.fastcar.TestSupport.addCar;
import static com.elvetra.x.fastcar.TestSupport.call;
import static com.elvetra.x.fastcar.TestSupport.click;
import static com.elvetra.x.fastcar.TestSupport.newPhone;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.signUp;
import static com.elvetra.x.fastcar.TestSupport.text;
import static com.elvetra.x.fastcar.TestSupport.type;
import static com.elvetra.x.fastcar.TestSupport.waitFor;
import static com.elvetra.x.fastcar.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap encoding and decoding produce real pixels and sizes, which the
 * clipped-picture checks rely on.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarTest {

    @Before
    public void setUp() {
        TestBackend.get();
        signUp(newPhone(), "secret1");
    }

    @After
    public void tearDown() {
        reset();
    }

    private static List<TCars> carsOnBackend() {
        // Reads the signed-in owner's cars straight from the backend, so the assertions check what
        // was stored and not what a screen shows.
        return call(ApiEngine.getInstance().getApiService().getCarList(Global.getUser().getcPhone())).getList();
    }

    private static ListView shownCars(MyCarActivity activity, int count) {
        // Polls until the adapter exists and holds exactly count rows, because the list is filled
        // only after its load returns.
        waitFor(() -> activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() == count);
        return activity.listView;
    }

    /** A 300 x 200 picture in the device's Pictures folder. */
    static File pictureOnDevice() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; it is false when the folder already exists.
        dir.mkdirs();
        File file = new File(dir, "parking.png");
        // The source is 300 x 200 and not square, so the 200 x 200 clip checked in
        // addingACarWithAPickedPhoto can be told apart from the original.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the item of the open picture-source chooser that reads that text. */
    static void choose(String item) {
        // Reads the latest popup shown in the application, so the chooser must have been opened by
        // the click just before; its item buttons sit inside data_layout.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.data_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof Button && item.equals(((Button) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        // Reached only when no Button in the chooser has exactly that text.
        throw new AssertionError("no chooser item " + item);
    }

    /**
     * Picks the device's picture through the chooser's 相册, the image picker and ClipActivity, as
     * the screen that shows the picture at that id asks for them; answers the clipped file.
     */
    static File pickPhoto(Activity host, int imageId) throws IOException {
        File picture = pictureOnDevice();
        click(host, imageId);
        choose("相册");
        // The host starts the selector for a result, and the test builds that activity itself from
        // the same intent.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, picker.intent).setup().get();
        // The selector's first content child is taken as its list of picture paths.
        ListView pictures = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        int index = -1;
        // Items are compared as path strings with the picture's absolute path; when several match,
        // the last one wins.
        for (int i = 0; i < pictures.getCount(); i++) {
            if (picture.getAbsolutePath().equals(pictures.getItemAtPosition(i))) {
                index = i;
            }
        }
        pictures.performItemClick(null, index, index);
        // Hands the selector's result code and intent back to the host as if the selector had
        // finished; the host then starts ClipActivity for a result.
        shadowOf(host).receiveResult(picker.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        ShadowActivity.IntentForResult clip = shadowOf(host).getNextStartedActivityForResult();
        // ClipActivity receives the picked file's absolute path in the "path" extra.
        assertEquals(picture.getAbsolutePath(), clip.intent.getStringExtra("path"));
        ClipActivity clipActivity = Robolectric.buildActivity(ClipActivity.class, clip.intent).setup().get();
        click(clipActivity, R.id.btn_ok);
        Intent clipped = shadowOf(clipActivity).getResultIntent();
        // The clip result's "path" extra is a file URI string, so it goes through URI.create
        // before becoming a File.
        File file = new File(URI.create(clipped.getStringExtra("path")));
        // What the host does next depends on the screen: the add screen keeps the file for the
        // later add, and the detail screen updates the car, which its test waits for.
        shadowOf(host).receiveResult(clip.intent, shadowOf(clipActivity).getResultCode(), clipped);
        return file;
    }

    @Test
    public void myCarsListsTheOwnersCarsAndOpensThem() {
        addCar("沪A12345", "轿车");
        MyCarActivity activity = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        ListView list = shownCars(activity, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("沪A12345", text(row, R.id.txt_carno));
        // The brand reads 大众 although addCar is given only a plate and a type.
        assertEquals("大众", text(row, R.id.txt_brand));

        // Tapping row 0 opens the detail screen with the car under the TCAR extra.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("沪A12345", ((TCars) detail.getSerializableExtra("TCAR")).getCarBranNo());
        click(activity, R.id.add);
        assertEquals(MyCarAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        addCar("沪B54321", "货车");
        // The second car is added directly on the backend; posting EventTcar makes the open list
        // reload and grow to 2 rows.
        EventBus.getDefault().post(new EventTcar(0, 2));
        shownCars(activity, 2);
    }

    @Test
    public void addingACarWithoutAPhoto() {
        MyCarAddActivity activity = Robolectric.buildActivity(MyCarAddActivity.class).setup().get();
        click(activity, R.id.add);
        // The empty form is refused on the spot, so the toast can be read without waiting.
        assertEquals("车牌不能为空", ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.cardno)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spin_color)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.type)).setSelection(2);
        // The stored plate is the cardno spinner's prefix at position 1 joined with this text, 沪 +
        // A12345 = 沪A12345. The colour at position 1 becomes 白色 and the type at position 2 becomes
        // 客车.
        type(activity, R.id.edit_carno, "A12345");
        type(activity, R.id.edit_brand, "丰田");
        click(activity, R.id.add);
        // Adding is asynchronous, so the test waits for the success toast before checking that the
        // screen finished.
        waitForToast("添加成功");
        assertTrue(activity.isFinishing());
        TCars car = carsOnBackend().get(0);
        assertEquals("沪A12345", car.getCarBranNo());
        assertEquals("白色", car.getCarColor());
        assertEquals("客车", car.getCarType());
        assertEquals("丰田", car.getCarBrand());
        // No photo was picked, so the stored car has no picture.
        assertNull(car.getCarPic());
    }

    @Test
    public void addingACarWithAPickedPhoto() throws IOException {
        MyCarAddActivity activity = Robolectric.buildActivity(MyCarAddActivity.class).setup().get();
        File clipped = pickPhoto(activity, R.id.img_car);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which gives type and size without decoding
        // pixels: a 200 x 200 PNG cut from the 300 x 200 source.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(clipped.getAbsolutePath(), bounds);
        assertEquals("image/png", bounds.outMimeType);
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
        // Clipped files are written under the app's own storage path, not the Pictures folder.
        assertTrue(clipped.getAbsolutePath().startsWith(FileUtils.getAbsoluteStoragePath()));

        type(activity, R.id.edit_carno, "A88888");
        click(activity, R.id.add);
        waitForToast("添加成功");
        // The picked photo is uploaded along with the car and stored as an upload URL.
        assertTrue(carsOnBackend().get(0).getCarPic().startsWith("http://localhost:8089/upload/"));
    }

    @Test
    public void takingAPhotoGoesToTheClipWithTheCamerasFile() {
        MyCarAddActivity activity = Robolectric.buildActivity(MyCarAddActivity.class).setup().get();
        click(activity, R.id.img_car);
        // 拍照 starts the camera for a result, with an output Uri under the app storage path.
        choose("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().startsWith(FileUtils.getAbsoluteStoragePath()));
        // RESULT_OK with no data is enough: the screen passes the output file's path it chose
        // itself to ClipActivity.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(output.getPath(), clip.getStringExtra("path"));
    }

    @Test
    public void carDetailShowsTheCarAndUploadsANewPhoto() throws IOException {
        addCar("沪A12345", "货车");
        TCars car = carsOnBackend().get(0);
        MyCarActivity list = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        shownCars(list, 1);
        // The list screen stays alive while the detail screen is opened with the car as TCAR, so
        // the test can watch the list pick up the change.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCarDetailActivity.class).putExtra("TCAR", car);
        MyCarDetailActivity activity = Robolectric.buildActivity(MyCarDetailActivity.class, intent).setup().get();
        assertEquals("沪A12345", text(activity, R.id.txt_carno));
        assertEquals("大众", text(activity, R.id.edit_brand));
        assertEquals("白色", text(activity, R.id.txt_color));
        assertEquals("货车", text(activity, R.id.edt_type));
        // The type appears twice, in edt_type and in txt_type.
        assertEquals("货车", text(activity, R.id.txt_type));

        // On this screen the image to tap is R.id.car, and the clipped picture is saved without
        // pressing any other button.
        pickPhoto(activity, R.id.car);
        waitForToast("更新成功");
        String picture = carsOnBackend().get(0).getCarPic();
        assertTrue(picture.startsWith("http://localhost:8089/upload/"));
        // The still-open list must reach the backend's new picture URL for its first item, so the
        // update has to arrive there as well.
        waitFor(() -> picture.equals(((TCars) list.listView.getAdapter().getItem(0)).getCarPic()));
    }
}
