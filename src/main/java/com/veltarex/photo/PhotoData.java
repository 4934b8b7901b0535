package com.veltarex.photo;

import java.io.Serializable;

/**
 * One photo of a selection: its file path (or URL), where it came from (a request code), its size
 * and whether it is selected.
 */
public class PhotoData implements Serializable {
    public String photoFilePath;
    /**
     * PhotoPicker.FROM_CAMERA or FROM_ALBUM for picked photos; 0 for photos given through
     * setExDatas.
     */
    public int source;
    public long size;
    public boolean isSelect;

    public PhotoData(String photoFilePath, int source, long size, boolean isSelect) {
        this.photoFilePath = photoFilePath;
        this.source = source;
        this.size = size;
        this.isSelect = isSelect;
    }
}
