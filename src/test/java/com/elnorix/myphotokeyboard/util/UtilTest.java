/*
 * Covers two empty-input cases: ShareTheme with nothing saved still yields a theme with a
 * background object, and listing a missing assets folder returns an empty list rather than
 * throwing.
 */
package com.elnorix.myphotokeyboard.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultThemeWhenNothingIsSaved() {
        assertNotNull(ShareTheme.getmIntance(context).getObjectTheme().getBackgroundKeyboard());
    }

    @Test
    public void missingAssetFolderListsNothing() {
        // The IOException from the missing folder is caught inside getAllBackground.
        assertTrue(new MethodUltilts(context).getAllBackground(context, "no_such_folder").isEmpty());
    }
}
