// Stand-in for com.lzy.imagepicker.bean.ImageItem (jeasonlzy ImagePicker), which no registry serves.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picture on the device. Two items are the same picture when their paths are equal. */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
