// Stand-in for com.lzy.imagepicker.loader.ImageLoader (jeasonlzy ImagePicker), which no registry serves.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/** Loads a picture file into an ImageView for the picker's screens. */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
