/*
 * Writes a 300x600 PNG in three horizontal colour bands to the cache and points
 * Constance.IMAGE_PATH at it. It then builds CropActivity under Robolectric and presses Done. The
 * result must be 300x225 and lie wholly inside the green band, which shows the cut is centred
 * vertically.
 */
package com.elnorix.myphotokeyboard.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.elnorix.myphotokeyboard.R;
import com.elnorix.myphotokeyboard.util.Constance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void tallPictureIsCutToItsCentredBand() throws Exception {
        // 300x600: red above the centred 300x225 band, green in it, blue below
        Bitmap picture = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 600; y++)
            for (int x = 0; x < 300; x++)
                picture.setPixel(x, y, y < 187 ? Color.RED : y < 412 ? Color.GREEN : Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels equal the written colours exactly, as the
            // equality checks require.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Constance.IMAGE_PATH = file.getPath();

        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        activity.findViewById(R.id.btnDone).performClick();

        Bitmap cropped = Constance.RESULT_BITMAP;
        assertEquals(300, cropped.getWidth());
        assertEquals(225, cropped.getHeight());
        // Checking opposite corners shows that both the first and the last row of the cut fall
        // inside the green band.
        assertEquals(Color.GREEN, cropped.getPixel(0, 0));
        assertEquals(Color.GREEN, cropped.getPixel(299, 224));
    }
}
