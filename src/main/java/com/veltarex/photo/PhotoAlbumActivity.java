/*
 * Lists the device's image paths from the media store, newest first, as square tiles a quarter of
 * the screen wide, and keeps a separate list of chosen paths that taps toggle up to a cap. Paths
 * passed in as a PhotoAlbumData start out chosen. The done label shows the count, and tapping it
 * returns the chosen paths to the host activity with RESULT_OK and finishes it; the back icon
 * finishes without setting a result.
 */
package com.veltarex.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.hlmt.cqjd.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import api.app.AbsBaseFragment;

/**
 * Album picker shown in the fragment shell (despite its name it is a fragment): lists the device's
 * images, lets up to "PHOTO_SELECT_TOTAL_NUM" be chosen and returns them as a PhotoAlbumData
 * under "PHOTO_SELECT_DATAS_STR". Leaving without "完成" returns no data.
 */
public class PhotoAlbumActivity extends AbsBaseFragment {
    /**
     * Filled once in onCreate in DATE_ADDED descending order; a grid position is an index into
     * this list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Chosen paths in the order they were picked, which is the order of the result. Matching is by
     * string equality, so a preselected path only shows as chosen if it equals the media store
     * path exactly.
     */
    private final List<String> selected = new ArrayList<>();
    private int totalNum;
    private TextView doneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A missing or zero count becomes 1, e.g. 0 gives 1, so at least one photo can always be
        // chosen.
        totalNum = Math.max(1, args.getInt("PHOTO_SELECT_TOTAL_NUM", 1));
        PhotoAlbumData preselected = (PhotoAlbumData) args.getSerializable("PHOTO_SELECT_DATAS_STR");
        if (preselected != null) {
            for (PhotoData data : preselected.datas) {
                selected.add(data.photoFilePath);
            }
        }
        // Loaded before the view exists, so the adapter built in onCreateView already sees the
        // full list.
        loadImagePaths();
    }

    private void loadImagePaths() {
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // ContentResolver.query returns null when the query cannot run; the grid then stays empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is DATA, the only projected column, holding the file path.
            paths.add(cursor.getString(0));
        }
        cursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.photo_fragment_photo_album, container, false);
        root.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        doneText = (TextView) root.findViewById(R.id.tv_top_next);
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        GridView grid = (GridView) root.findViewById(R.id.gv_photo);
        // Tile edge in pixels, e.g. a 1080 px wide screen gives 270 px tiles.
        final int itemSize = getResources().getDisplayMetrics().widthPixels / 4;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are ImageViews made below, so the cast holds; scale type and size
                // are set only on new views.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(parent.getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                }
                String path = paths.get(position);
                ImageLoader.getInstance().displayImage(ImageUriHelper.toImageUri(path), image);
                if (selected.contains(path)) {
                    // A semi-transparent blue tint marks chosen tiles; the else branch must clear
                    // it because a recycled view may still carry the tint of the tile it showed
                    // before.
                    image.setColorFilter(0x803598DC);
                } else {
                    image.clearColorFilter();
                }
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Tapping toggles: a chosen path is removed, an unchosen one is added only while
                // below totalNum, so at the cap the tap changes nothing but the grid is still
                // redrawn.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < totalNum) {
                    selected.add(path);
                }
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                showCount();
            }
        });
        // Set once here so a preselection shows at once, e.g. two preselected of nine reads
        // "完成(2/9)".
        showCount();
        return root;
    }

    private void showCount() {
        doneText.setText("完成(" + selected.size() + "/" + totalNum + ")");
    }

    private void finishWithSelection() {
        List<PhotoData> datas = new ArrayList<>();
        for (String path : selected) {
            // Each entry gets source 302, the same value as PhotoPicker.FROM_ALBUM, and its size
            // from File.length, which is 0 for a file that no longer exists.
            datas.add(new PhotoData(path, 302, new File(path).length(), true));
        }
        Intent intent = new Intent();
        intent.putExtra("PHOTO_SELECT_DATAS_STR", new PhotoAlbumData(datas));
        // The result goes to the host activity, so whoever started it receives the PhotoAlbumData
        // under "PHOTO_SELECT_DATAS_STR" in onActivityResult.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
