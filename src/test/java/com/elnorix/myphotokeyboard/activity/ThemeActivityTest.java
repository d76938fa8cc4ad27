/*
 * Drives ThemeActivity through Robolectric, starting it the way the launcher would and running the
 * AsyncTask that loads the styles inline. It checks the tabs, the grids, the ad banner and what
 * each pick writes to the "share_theme" preferences. Saved picks are read back as JSON under
 * backgroundKeyboard, whose keys are BackgroundKeyboard's field names. Every pick must also show
 * the soft input and send exactly one "custom_name" local broadcast, which the receiver registered
 * before each test counts.
 */
package com.elnorix.myphotokeyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elnorix.myphotokeyboard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the receiver that listenForReload registers for this test instance.
     */
    private int broadcasts;

    @Before
    public void listenForReload() {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("custom_name"));
    }

    @After
    public void restoreAdType() {
        // Splash.adtype is static and one test changes it, so it is put back to keep other tests
        // on the AdMob banner.
        Splash.adtype = "admob";
    }

    // Starts the activity that the manifest names as the launcher, as the device would.
    private ThemeActivity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the manifest's launcher activity, and the cast below requires
        // that activity to be ThemeActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The style lists load in an AsyncTask: run its background part in place
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ThemeActivity activity = (ThemeActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling the main looper runs onPostExecute and any other posted work, so the grids hold
        // their lists before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private JSONObject savedBackground() throws Exception {
        String json = context.getSharedPreferences("share_theme", Context.MODE_PRIVATE).getString("object_theme", null);
        // Gson writes fields under their Java names, so the nested object and its flags appear
        // under the same keys as in BackgroundKeyboard.
        return new JSONObject(json).getJSONObject("backgroundKeyboard");
    }

    private void tap(GridView grid, int position) {
        // performItemClick needs a view, so a fresh one is built by the adapter. Idling afterwards
        // runs any work the click posted.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertKeyboardToldToReload(ThemeActivity activity) {
        // A pick must raise the soft keyboard and send exactly one reload broadcast, no more.
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        assertEquals(1, broadcasts);
    }

    private int cellColor(ThemeActivity activity, int position) {
        GridView grid = activity.gvBackgroundFromAssets;
        // setBackgroundColor leaves a ColorDrawable, so its colour tells whether a cell carries
        // the orange frame.
        return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor();
    }

    @Test
    public void launcherOpensThemeScreenWithItsBanner() throws Exception {
        ThemeActivity activity = launch();
        // The style tab is shown first, so the shared grid holds seven styles, while the colour
        // grid holds 36 entries.
        assertEquals(7, activity.gvBackgroundFromAssets.getAdapter().getCount());
        assertEquals(36, ((GridView) activity.findViewById(R.id.gvColor)).getAdapter().getCount());
        RelativeLayout banner = activity.findViewById(R.id.adMobView);
        // "admob" puts the Google AdView first in the banner container, "facebook" puts the
        // Facebook AdView there, and any other value leaves the container empty.
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        Splash.adtype = "facebook";
        // A fresh launch is needed because adtype is read when the activity is created.
        banner = launch().findViewById(R.id.adMobView);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

        Splash.adtype = "none";
        banner = launch().findViewById(R.id.adMobView);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void tabsSwitchThePanels() throws Exception {
        ThemeActivity activity = launch();
        View gvColor = activity.findViewById(R.id.gvColor);

        activity.findViewById(R.id.chooseBackground).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewBg).getVisibility());
        assertEquals(View.GONE, gvColor.getVisibility());
        // gvBackgroundFromAssets is shared between tabs: the background tab refills it with three
        // pictures, and the style tab refills it with seven.
        assertEquals(3, activity.gvBackgroundFromAssets.getAdapter().getCount());

        activity.findViewById(R.id.chooseColor).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewColor).getVisibility());
        assertEquals(View.VISIBLE, gvColor.getVisibility());
        // The colour tab hides the shared grid and shows gvColor instead.
        assertEquals(View.GONE, activity.gvBackgroundFromAssets.getVisibility());

        activity.findViewById(R.id.chooseStyle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewStyle).getVisibility());
        assertEquals(View.GONE, gvColor.getVisibility());
        assertEquals(7, activity.gvBackgroundFromAssets.getAdapter().getCount());
    }

    @Test
    public void backgroundTabTappedWhileStylesLoadShowsBackgrounds() {
        List<Runnable> loading = new ArrayList<>();
        // Queueing the background work, rather than running it, lets the background tab be tapped
        // before the styles finish loading. The late style list must then not replace the three
        // backgrounds.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        activity.findViewById(R.id.chooseBackground).performClick();
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.gvBackgroundFromAssets.getAdapter().getCount());
    }

    @Test
    public void tappingAColourSavesIt() throws Exception {
        ThemeActivity activity = launch();
        activity.findViewById(R.id.chooseColor).performClick();
        // Position 23 of the colour grid must save "#ff546e7a", with all three background flags
        // cleared.
        tap(activity.findViewById(R.id.gvColor), 23);

        JSONObject saved = savedBackground();
        assertEquals("#ff546e7a", saved.getString("mColor_bg"));
        assertFalse(saved.getBoolean("background") || saved.getBoolean("isAssets") || saved.getBoolean("isDrawable"));
        assertKeyboardToldToReload(activity);
    }

    @Test
    public void tappingABackgroundSavesItsAssetPath() throws Exception {
        ThemeActivity activity = launch();
        activity.findViewById(R.id.chooseBackground).performClick();
        // Position 1 in the background tab is bg_theme/bg_2.png, and only isAssets is set for it.
        tap(activity.gvBackgroundFromAssets, 1);

        JSONObject saved = savedBackground();
        assertEquals("bg_theme/bg_2.png", saved.getString("mPath_bg"));
        assertTrue(saved.getBoolean("isAssets"));
        assertFalse(saved.getBoolean("background") || saved.getBoolean("isDrawable"));
        // Cells 0 and 1 differ in colour only if cell 1 now carries the selection frame.
        assertNotEquals(cellColor(activity, 0), cellColor(activity, 1));
        assertKeyboardToldToReload(activity);
    }

    @Test
    public void tappingAStyleSavesItsNameAndDemo() throws Exception {
        ThemeActivity activity = launch();
        // With no tab clicked the style list is showing, so position 2 is the third style, saved
        // both by its name and by its demo picture.
        tap(activity.gvBackgroundFromAssets, 2);

        JSONObject saved = savedBackground();
        assertEquals("theme_3", saved.getString("mStyleKeyboard"));
        assertEquals("style_demo/demo_3.png", saved.getString("mPath_bg"));
        assertTrue(saved.getBoolean("isDrawable"));
        assertFalse(saved.getBoolean("background") || saved.getBoolean("isAssets"));
        assertNotEquals(cellColor(activity, 0), cellColor(activity, 2));
        assertKeyboardToldToReload(activity);

        // A later colour keeps the saved style: the theme is read back before it is changed
        activity.findViewById(R.id.chooseColor).performClick();
        tap(activity.findViewById(R.id.gvColor), 0);
        assertEquals("theme_3", savedBackground().getString("mStyleKeyboard"));
    }

    @Test
    public void galleryPictureIsCroppedAndSaved() throws Exception {
        ThemeActivity activity = launch();
        activity.findViewById(R.id.layGallery).performClick();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        // The gallery is started with request code 1 as a chooser whose EXTRA_INTENT is a
        // GET_CONTENT for any image type.
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 600x300 picture, varied enough to be over 1 KB
        Bitmap picture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 600; x++)
            for (int y = 0; y < 300; y++)
                picture.setPixel(x, y, 0xff000000 | (x * 7919 + y * 104729) & 0xffffff);
        File file = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 1024);
        // Returning the file's URI as the gallery result must make the activity start CropActivity
        // with request code 3.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Robolectric does not run a started activity, so the crop screen is built from the
        // recorded intent and its result is passed back by hand.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.btnDone).performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());

        JSONObject saved = savedBackground();
        assertTrue(saved.getBoolean("background"));
        assertFalse(saved.getBoolean("isAssets"));
        // mPath_bg names a file whose name starts with cropped_ and whose first two bytes are the
        // JPEG start marker FF D8.
        File cropped = new File(saved.getString("mPath_bg"));
        assertTrue(cropped.getName().startsWith("cropped_"));
        byte[] jpeg = Files.readAllBytes(cropped.toPath());
        assertTrue(jpeg[0] == (byte) 0xff && jpeg[1] == (byte) 0xd8);
        BufferedImage image = ImageIO.read(cropped);
        // 600x300 cut to 4:3 is min(600, round(300 * 4 / 3)) = 400 wide by min(300, 300) = 300
        // high.
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());

        // Advancing the main looper by one second lets delayed posts run before the reload is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertKeyboardToldToReload(activity);
    }

    @Test
    public void galleryResultWithoutPictureStartsNoCrop() throws Exception {
        ThemeActivity activity = launch();
        activity.findViewById(R.id.layGallery).performClick();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // A RESULT_OK carrying no data URI must start no crop.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A picture whose read fails
        Uri uri = Uri.parse("content://media/1");
        // The stream throws on its first read and then reports end of stream, so reading the
        // picture fails.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new InputStream() {
            boolean failed;
            @Override
            public int read() throws IOException {
                if (failed) return -1;
                failed = true;
                throw new IOException();
            }
        });
        // The gallery result is delivered directly with request code 1 and the failing URI, and
        // again no crop may be started.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
