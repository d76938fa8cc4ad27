/*
 * Decodes the picture at Constance.IMAGE_PATH once when the screen is created and shows it. Done
 * cuts the largest 4:3 area centred in that bitmap into Constance.RESULT_BITMAP, reports RESULT_OK
 * and closes, so callers set the path before starting the screen and read the bitmap when the
 * result arrives.
 */
package com.elnorix.myphotokeyboard.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elnorix.myphotokeyboard.R;
import com.elnorix.myphotokeyboard.util.Constance;

// Shows the picture at Constance.IMAGE_PATH; Done hands back its centred part with the keyboard's
// proportions in Constance.RESULT_BITMAP.
public class CropActivity extends Activity {
    // Keyboard width to height
    private static final float KEYBOARD_RATIO = 4f / 3f;

    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bitmap = BitmapFactory.decodeFile(Constance.IMAGE_PATH);
        ((ImageView) findViewById(R.id.imgCrop)).setImageBitmap(bitmap);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Widest 4:3 width the height allows, capped at the real width: 600x300 gives
                // min(600, 400) = 400, and 300x600 gives min(300, 800) = 300, which makes the
                // height 225.
                int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * KEYBOARD_RATIO));
                int height = Math.min(bitmap.getHeight(), Math.round(width / KEYBOARD_RATIO));
                // Halving the leftover centres the cut: 300x600 starts at (0, 187), and 600x300
                // starts at (100, 0).
                Constance.RESULT_BITMAP = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
