// Stand-in for com.lzy.imagepicker.view.CropImageView (jeasonlzy ImagePicker), which no registry serves.
package com.lzy.imagepicker.view;

/** The stand-in picker does not crop; only the crop frame's shape is named by callers. */
public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
