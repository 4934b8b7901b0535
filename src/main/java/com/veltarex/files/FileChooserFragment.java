/*
 * Lets the user pick files from external storage. onCreateView sets up the bar and starts a
 * background walk of storage through collect. The found paths are then posted to the list's
 * thread, where showFiles keeps paths and row names in the same order, so row i is paths.get(i).
 * "完成" calls finishWithSelection, which returns the checked rows' paths as the activity result.
 */
package com.veltarex.files;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltarex.hlmt.cqjd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import api.app.AbsBaseFragment;

/**
 * File chooser page: lists the files on external storage whose names end with one of the given
 * suffixes; tapped files are checked, "完成" returns them.
 */
public class FileChooserFragment extends AbsBaseFragment {
    /**
     * The storage root is depth 0, so files in up to six levels of subfolders are found; folders
     * deeper than that are not listed.
     */
    private static final int MAX_DEPTH = 6;
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.file_fragment_file_chooser, container, false);
        root.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        root.findViewById(R.id.tv_top_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        listView = (ListView) root.findViewById(R.id.lv_file);

        // No arguments or no suffix array means every file is listed.
        final String[] suffixes = getArguments() != null ? getArguments().getStringArray(FileSelectKeys.SUFFIXES) : null;
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> found = new ArrayList<>();
                // The recursive walk can touch many folders, so it runs off the main thread.
                collect(Environment.getExternalStorageDirectory(), suffixes, 0, found);
                // The results go back through the list view's queue, because the adapter must be
                // set on the UI thread.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        showFiles(found);
                    }
                });
            }
        }.start();
        return root;
    }

    private static void collect(File dir, String[] suffixes, int depth, ArrayList<String> found) {
        File[] files = dir.listFiles();
        // listFiles gives null for unreadable folders, and the depth check stops the walk once a
        // folder is deeper than MAX_DEPTH.
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            // Names starting with a dot are skipped, and for hidden folders their whole contents
            // are skipped too.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, suffixes, depth + 1, found);
            } else if (matches(file.getName(), suffixes)) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean matches(String name, String[] suffixes) {
        if (suffixes == null || suffixes.length == 0) {
            return true;
        }
        // The comparison ignores case under Locale.ROOT, so "A.PDF" matches ".pdf" on every device
        // locale.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void showFiles(ArrayList<String> found) {
        // The scan may end after the fragment has left its activity; the list is then not filled.
        if (getActivity() == null) {
            return;
        }
        // Paths and names are built in one order, and finishWithSelection relies on row positions
        // matching path indexes.
        paths.clear();
        paths.addAll(found);
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void finishWithSelection() {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            // Checked state is read per row position. Before the scan finishes paths is empty, so
            // an empty list is returned.
            if (listView.isItemChecked(i)) {
                selected.add(paths.get(i));
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(FileSelectKeys.SELECTED_FILES, selected);
        // RESULT_OK is returned even when nothing is checked, with an empty list under
        // SELECTED_FILES.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
