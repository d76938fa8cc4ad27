package com.elnorix.myphotokeyboard.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MethodUltilts {

    /**
     * The context is unused; getAllBackground takes its own.
     */
    public MethodUltilts(Context context) {
    }

    // The files of an assets folder as "folder/name" paths; empty for a folder that is missing
    public List<String> getAllBackground(Context context, String folder) {
        List<String> paths = new ArrayList<>();
        try {
            // The listed names carry no folder, hence the "folder/name" join.
            for (String name : context.getAssets().list(folder))
                paths.add(folder + "/" + name);
        } catch (IOException e) {
            // A failed listing returns whatever was gathered, possibly empty, never null.
            e.printStackTrace();
        }
        return paths;
    }
}
