/*
 * Keeps the chosen photos in its adapter and connects grid taps to a PhotoPicker. A tap at or past
 * the last photo is the add tile and opens the camera-or-album choice; a tap on a photo opens the
 * preview with all current paths. The holder must forward its list choice to
 * handleListItemSelected and its onActivityResult to handleActivityResult; returned photos are
 * added while fewer than totalNum are held.
 */
package com.veltarex.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import g.api.views.dynamicgridview.DynamicAddGridView;

/**
 * Photo grid with an add tile: the add tile offers camera or album, a photo tile opens the
 * preview, and the delete mark removes a photo. The holder forwards the list choice and the
 * activity result to it.
 */
public class PhotoSelectGridView extends DynamicAddGridView {
    private final PhotoPicker picker = new PhotoPicker();
    private final PhotoGridAdapter adapter;
    /**
     * Upper bound on held photos, 50 by default; the room left below it also caps the album
     * picker.
     */
    private int totalNum = 50;

    public PhotoSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new PhotoGridAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data count belong to the add tile.
                if (position >= adapter.getDataCount()) {
                    picker.showChooser();
                } else {
                    // The paths are copied into an ArrayList, the type previewImages takes.
                    ImageUriHelper.previewImages(getContext(), new ArrayList<>(getDatas()), position);
                }
            }
        });
    }

    public void setItemWidth(int width) {
        adapter.setItemSize(width);
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        adapter.setPageSize(totalNum);
    }

    public void setHolder(Fragment fragment) {
        picker.setHolder(fragment);
    }

    public void setHolder(Activity activity) {
        picker.setHolder(activity);
    }

    public void setIsAllowEdit(boolean allowEdit) {
        adapter.setEditable(allowEdit);
    }

    /**
     * Shows the given photos (paths or URLs) in place of the current ones.
     */
    public void setExDatas(List<String> paths) {
        // Removing the first item until none are left clears all current photos before the new
        // ones go in.
        while (adapter.getDataCount() > 0) {
            adapter.removeItem(adapter.getItem(0));
        }
        for (String path : paths) {
            // Source 0 and size 0 mark photos given from outside rather than picked here.
            adapter.add(new PhotoData(path, 0, 0, true));
        }
    }

    public List<String> getDatas() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getDataCount(); i++) {
            paths.add(adapter.getItem(i).photoFilePath);
        }
        return paths;
    }

    public void handleListItemSelected(CharSequence value, int index, int requestCode) {
        // The room left is passed as the cap, e.g. totalNum 9 with 4 photos gives 5; with 9 photos
        // it gives 0 and the picker ignores the choice.
        picker.onChoice(index, requestCode, totalNum - adapter.getDataCount());
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (PhotoData photo : picker.onResult(requestCode, resultCode, data)) {
            // Checked for each photo, so a result bigger than the room left is cut off at
            // totalNum.
            if (adapter.getDataCount() < totalNum) {
                adapter.add(photo);
            }
        }
    }
}
