/*
 * Lets the user restyle the keyboard with a style image, a background image from the "bg_theme"
 * group, a plain colour, or a cropped gallery photo, and saves the choice into the theme object
 * from ShareTheme. After each choice it sends a local "custom_name" broadcast and brings up the
 * soft keyboard on edtTest. Two grids share the content area: gvColor shows a fixed colour list,
 * and gvBackgroundFromAssets shows listStyle or listBackground through one adapter. The field
 * selected records which of the two lists that adapter is showing. A photo goes through
 * openGallery, then request code 1 copies it to mFileTemp, startCropImage hands that path over in
 * Constance.IMAGE_PATH, and request code 3 writes Constance.RESULT_BITMAP to a JPEG whose path is
 * saved.
 */
package com.elnorix.myphotokeyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.myphotokeyboard.R;
import com.elnorix.myphotokeyboard.adapter.AdapterGridView;
import com.elnorix.myphotokeyboard.adapter.BackgroundFromAssetsAdapter;
import com.elnorix.myphotokeyboard.item.ItemTheme;
import com.elnorix.myphotokeyboard.item.ObjectTheme;
import com.elnorix.myphotokeyboard.util.Constance;
import com.elnorix.myphotokeyboard.util.MethodUltilts;
import com.elnorix.myphotokeyboard.util.ShareTheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for both grids; onItemClick tells them apart by which grid is
 * visible, not by its parent argument.
 */
public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Scratch copy of the picked gallery image, whose path goes to the crop screen; bindView
     * places it on external storage when mounted, else in the app's files directory.
     */
    private File mFileTemp;

    private GridView gvColor;
    private ArrayList<ItemTheme> arrChooseTheme;
    private AdapterGridView adapterGridView;
    public EditText  edtTest;

    ObjectTheme objectTheme;
    /**
     * Holds "style" or "background"; setVisible writes it, and onItemClick and onPostExecute read
     * it to know which list a grid position indexes. It starts as "style" to match the panel
     * bindView opens.
     */
    private String selected = "style";
    public GridView gvBackgroundFromAssets;
    /**
     * Paths from the "bg_theme" group, read by getAllBackground on the main thread in bindView.
     */
    private List<String> listBackground;
    /**
     * Preview list from "style_theme", filled by the background task and null until then.
     */
    public List<String> listStyle;
    /**
     * Read by onItemClick at the same position as the tapped listStyle preview, so the two lists
     * are taken as parallel.
     */
    public List<String> listStyleTheme;
    public MethodUltilts methodUltilts;
    public BackgroundFromAssetsAdapter backgroundFromAssetsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Splash.adtype picks a Facebook or AdMob banner inside adMobView; any other value shows
        // no banner.
        if (Splash.adtype.equals("facebook")) {
            AdView adView;
            adView = new AdView(this, Splash.fbanner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            adContainer.addView(adView);
            adView.loadAd();
        } else if (Splash.adtype.equals("admob")) {
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView mAdView;
            mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId(Splash.gbanner);
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        bindView();
    }

    /**
     * Order matters here: methodUltilts exists before the task starts because doInBackground uses
     * it, and gvColor and gvBackgroundFromAssets are found before setUpGridViewBackground and
     * setVisible touch them.
     */
    private void bindView() {
        methodUltilts = new MethodUltilts(this);
        // Starts loading the style lists off the main thread. backgroundFromAssetsAdapter stays
        // null until onPostExecute runs, so setVisible leaves it alone until then.
        new getBackgroundFromAssets().execute();
        edtTest = findViewById(R.id.edtTest);
        gvColor = findViewById(R.id.gvColor);
        gvColor.setOnItemClickListener(this);

        gvBackgroundFromAssets = findViewById(R.id.gvBackgroundFromAssets);
        gvBackgroundFromAssets.setOnItemClickListener(this);

        setUpGridViewBackground();

        listBackground = new ArrayList<>();
        // Loaded synchronously, so it is ready before onPostExecute or a Background tab tap reads
        // it.
        listBackground = methodUltilts.getAllBackground(this , "bg_theme");
        // Opens the style panel; updateStyle 1 skips pushing listStyle to the adapter, which does
        // not exist yet while the lists load.
        setVisible(View.VISIBLE ,View.GONE , View.GONE ,1);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            mFileTemp = new File(getFilesDir(), "temp_photo.jpg");

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.layGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        findViewById(R.id.chooseStyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab taps pass updateStyle 0, so an existing adapter is switched back to
                // listStyle.
                setVisible(View.VISIBLE ,View.GONE , View.GONE , 0);

            }
        });

        findViewById(R.id.chooseBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(View.GONE ,View.VISIBLE , View.GONE , 0);

            }
        });

        findViewById(R.id.chooseColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(View.GONE ,View.GONE , View.VISIBLE , 0);


            }
        });
    }

    /**
     * Asks the input method to show for edtTest with SHOW_IMPLICIT; called after every grid pick
     * and one second after a cropped photo is saved, so the new look can be seen.
     */
    public void showkeyboard() {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Expects exactly one of the first three arguments to be VISIBLE. The colour argument decides
     * which grid shows; otherwise styleVisibility decides between the two lists. Example: the
     * Background tab passes (GONE, VISIBLE, GONE, 0), so gvBackgroundFromAssets shows, selected
     * becomes "background" and the adapter gets listBackground. The background branch ignores
     * updateStyle.
     */
    public void setVisible(int styleVisibility , int backgroundVisibility , int colorVisibility , int updateStyle) {

        findViewById(R.id.viewStyle).setVisibility(styleVisibility);
        findViewById(R.id.viewBg).setVisibility(backgroundVisibility);
        findViewById(R.id.viewColor).setVisibility(colorVisibility);

        if (colorVisibility == View.VISIBLE) {
            gvColor.setVisibility(View.VISIBLE);
            gvBackgroundFromAssets.setVisibility(View.GONE);
        } else {
            gvColor.setVisibility(View.GONE);
            gvBackgroundFromAssets.setVisibility(View.VISIBLE);
            if (styleVisibility ==View.VISIBLE) {
                selected = "style";
                if (updateStyle == 0 && backgroundFromAssetsAdapter != null)
                backgroundFromAssetsAdapter.updateDataChanges(listStyle);
            }
            else {
                selected = "background";
                if (backgroundFromAssetsAdapter != null)
                backgroundFromAssetsAdapter.updateDataChanges(listBackground);
            }
        }
    }

    /**
     * Builds the 36 colour choices, each with a one-space label; their order fixes what a gvColor
     * position means in onItemClick.
     */
    private void setUpGridViewBackground() {
        arrChooseTheme = new ArrayList<>();
        arrChooseTheme.add(new ItemTheme(R.color.theme_default, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_red, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_black, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_blue, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_golde, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_lime, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_pink, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_seafoam, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_orange_cream, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_grape, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_midnight, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_rose, " "));
        arrChooseTheme.add(new ItemTheme(R.color.turquoise, " "));
        arrChooseTheme.add(new ItemTheme(R.color.blue_stone, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coral, " "));
        arrChooseTheme.add(new ItemTheme(R.color.peach, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bamboo, " "));
        arrChooseTheme.add(new ItemTheme(R.color.camel, " "));
        arrChooseTheme.add(new ItemTheme(R.color.cotton_candy, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coco, " "));
        arrChooseTheme.add(new ItemTheme(R.color.spring, " "));
        arrChooseTheme.add(new ItemTheme(R.color.rust, " "));
        arrChooseTheme.add(new ItemTheme(R.color.violet, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color546E7A, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFF6D00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFAB00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFD600, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorAEEA00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color64DD17, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color00C853, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorff5252, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFF4081, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorE040FB, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color7C4DFF, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color536DFE, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color448AFF, " "));
        adapterGridView = new AdapterGridView(this, R.layout.adapter_theme, arrChooseTheme);
        gvColor.setAdapter(adapterGridView);
    }

    /**
     * Each branch reads the current theme from ShareTheme, changes only its background fields and
     * saves it back, so other theme settings are kept.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gvColor.getVisibility() == View.VISIBLE) {
            objectTheme = ShareTheme.getmIntance(ThemeActivity.this).getObjectTheme();
            // Clears all three flags so a colour replaces any photo, asset or style image; it
            // stores whatever text getString returns for the colour resource id.
            objectTheme.getBackgroundKeyboard().setBackground(false);
            objectTheme.getBackgroundKeyboard().setIsAssets(false);
            objectTheme.getBackgroundKeyboard().setIsDrawable(false);
            objectTheme.getBackgroundKeyboard().setmColor_bg(getResources().getString(arrChooseTheme.get(position).getIdTheme()));
            ShareTheme.getmIntance(this).saveData(objectTheme);
        } else {
            if (selected.equalsIgnoreCase("background")) {
                objectTheme = ShareTheme.getmIntance(ThemeActivity.this).getObjectTheme();
                // An asset background sets isAssets and stores the path at the tapped position,
                // which the adapter then marks as selected.
                objectTheme.getBackgroundKeyboard().setIsAssets(true);
                objectTheme.getBackgroundKeyboard().setBackground(false);
                objectTheme.getBackgroundKeyboard().setIsDrawable(false);
                objectTheme.getBackgroundKeyboard().setmPath_bg(listBackground.get(position));
                ShareTheme.getmIntance(this).saveData(objectTheme);
                backgroundFromAssetsAdapter.setPositionSelected(position);
            }else {
                objectTheme = ShareTheme.getmIntance(ThemeActivity.this).getObjectTheme();
                // Positions 0 to 6 map to "theme_1" through "theme_7", so position 3 gives
                // "theme_4"; position 7 or higher keeps the earlier style name but still stores
                // that position's listStyleTheme path.
                if (position  == 0) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_1");
                }else if (position ==1) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_2");
                }else if (position ==2) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_3");
                }else if (position ==3) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_4");
                }else if (position ==4) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_5");
                }else if (position ==5) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_6");
                }else if (position ==6) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_7");
                }

                objectTheme.getBackgroundKeyboard().setBackground(false);
                objectTheme.getBackgroundKeyboard().setIsAssets(false);
                // Style picks set isDrawable and store the listStyleTheme entry at the same index
                // as the tapped listStyle preview.
                objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                objectTheme.getBackgroundKeyboard().setmPath_bg(listStyleTheme.get(position));

                ShareTheme.getmIntance(this).saveData(objectTheme);
                backgroundFromAssetsAdapter.setPositionSelected(position);
            }
        }

        // Runs after every branch: shows the keyboard on edtTest, then broadcasts "custom_name"
        // once the save is done.
        showkeyboard();
        sendMessage();
    }


    // Notifies the keyboard that the theme has changed
    private void sendMessage() {
        // Local broadcast, delivered only within this app's process; the extra carries fixed text.
        Intent intent = new Intent("custom_name");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Posting defers the toggle until the current message finishes. A toggle shows a hidden
     * keyboard and hides a shown one, and focus then moves to edtTest.
     */
    public void showKeyboard() {
        new Handler().post(new Runnable() {
            public void run() {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(edtTest.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                edtTest.requestFocus();
            }
        });
    }

    /**
     * Posted like showKeyboard, and hides using edtTest's window token.
     */
    public void hideKeyboard() {
        new Handler().post(new Runnable() {
            public void run() {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtTest.getWindowToken(), 0);
            }
        });
    }

    // Request code 1: image picked from gallery, 3: image returned from the crop screen
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled or failed result skips both cases and the super call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        // Both streams are closed by try-with-resources before startCropImage
                        // runs, so the crop screen reads a complete file; any exception, including
                        // missing data, skips the crop.
                        try (InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        startCropImage();
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    // The crop screen hands its result back through the static
                    // Constance.RESULT_BITMAP rather than the Intent. If it is null or cannot be
                    // written, nothing is saved.
                    Bitmap bitmap = Constance.RESULT_BITMAP;
                    // Output folder named after the package under external storage, created on
                    // first use.
                    File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The name ends in the current epoch milliseconds, so each crop goes to a new
                    // file instead of overwriting the last one.
                    File mFileBack = new File(file, "cropped_" + Calendar.getInstance().getTime().getTime());
                    try {
                        FileOutputStream outStream = new FileOutputStream(mFileBack);
                        // A false return from compress becomes an exception, so the catch breaks
                        // out before the theme points at a broken file.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream))
                            throw new IOException("compress failed");
                        outStream.flush();
                        outStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        break;
                    }
                    // Registers the new JPEG with the media scanner; the completion callback does
                    // nothing.
                    MediaScannerConnection.scanFile(this, new String[]{mFileBack.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    ObjectTheme objectTheme = ShareTheme.getmIntance(this).getObjectTheme();
                    // A photo is marked by background true and isAssets false; isDrawable is left
                    // as it was.
                    objectTheme.getBackgroundKeyboard().setBackground(true);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setmPath_bg(mFileBack.getAbsolutePath());
                    ShareTheme.getmIntance(this).saveData(objectTheme);
                    sendMessage();
                    // Shows the keyboard after a 1000 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ThemeActivity.this.showkeyboard();
                        }
                    }, 1000);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }

    /**
     * The path goes through the static Constance.IMAGE_PATH, not the Intent, and request code 3
     * routes CropActivity's result to the second case of onActivityResult.
     */
    private void startCropImage() {
        Constance.IMAGE_PATH = mFileTemp.getPath();
        startActivityForResult(new Intent(this, CropActivity.class), 3);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. A read or write IOException is printed and
     * thrown on, so no partial copy passes for a whole one. Neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        int bytesRead;
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                bytesRead = input.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            if (bytesRead != -1) {
                try {
                    output.write(buffer, 0, bytesRead);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    throw e2;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Asks any app that can return an image through ACTION_GET_CONTENT; request code 1 routes the
     * result to the copy step in onActivityResult.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner class, so doInBackground writes the activity's list fields directly, and
     * onPostExecute builds the adapter on the main thread.
     */
    class getBackgroundFromAssets extends AsyncTask<Void , Void , Void> {

        @Override
        public Void doInBackground(Void... voids) {
            listStyle = new ArrayList<>();
            listStyleTheme = new ArrayList<>();
            // "style_theme" supplies the previews shown in the grid, and "style_demo" the images
            // stored when one is picked.
            listStyle = methodUltilts.getAllBackground(ThemeActivity.this, "style_theme");
            listStyleTheme = methodUltilts.getAllBackground(ThemeActivity.this, "style_demo");
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The adapter starts with the list of the panel shown now: a tab tapped while the
            // lists loaded may have switched it to the backgrounds.
            backgroundFromAssetsAdapter = new BackgroundFromAssetsAdapter(selected.equals("background") ? listBackground : listStyle ,ThemeActivity.this , 20);
            gvBackgroundFromAssets.setAdapter(backgroundFromAssetsAdapter);
            super.onPostExecute(aVoid);
        }
    }
}
