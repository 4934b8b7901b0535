package com.veltarex.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of photos handed between the pickers under "PHOTO_SELECT_DATAS_STR".
 */
public class PhotoAlbumData implements Serializable {
    /**
     * Listed in selection order.
     */
    public List<PhotoData> datas;

    /**
     * Starts with an empty list.
     */
    public PhotoAlbumData() {
        this(new ArrayList<PhotoData>());
    }

    public PhotoAlbumData(List<PhotoData> datas) {
        this.datas = datas;
    }
}
