// Stand-in for Tencent X5's TbsReaderView (the X5 engine's in-app document reader, not on the JVM):
// preOpen accepts the common office/pdf/text types, openFile shows the opened file's name and size
// in place of its rendered pages, onStop clears the view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    private static final String TYPES = "|doc|docx|xls|xlsx|ppt|pptx|pdf|txt|epub|";

    /** Progress and state callbacks of the reader. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView content;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file of this extension (without dot) can be shown. */
    public boolean preOpen(String fileExt, boolean isOnlyCheck) {
        return fileExt != null && TYPES.contains("|" + fileExt.toLowerCase() + "|");
    }

    /** Shows the file under the "filePath" key; "tempPath" is the reader's work folder. */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        content.setText(file.getName() + "\n" + file.length() + " B");
    }

    public void onStop() {
        content.setText(null);
    }
}
