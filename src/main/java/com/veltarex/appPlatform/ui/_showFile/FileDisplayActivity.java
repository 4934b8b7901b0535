/*
 * Shows a downloaded document inside the app. The URL and suffix from the intent give a cache file
 * name. A file already in the cache is shown at once; otherwise it is fetched through
 * LoadFileModel.loadPdfFile, copied to a ".part" file and renamed, and then displayed on the UI
 * thread. displayFile builds a TbsReaderView, asks preOpen whether the suffix can be opened, and
 * lays the reader over the status text. onDestroy stops the reader if one was created.
 */
package com.veltarex.appPlatform.ui._showFile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import api.app.AbsBaseActivity;
import g.api.tools.AppTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a document attachment ("path" = its URL, "type" = its suffix such as ".pdf"): downloads it
 * into the cache folder through LoadFileModel, then opens it in the X5 reader view.
 */
public class FileDisplayActivity extends AbsBaseActivity {
    private FrameLayout mReaderLayout;
    private TextView mTipView;
    private TbsReaderView mTbsReaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here: a frame for the reader with a status line until the file is shown.
        mReaderLayout = new FrameLayout(this);
        mTipView = new TextView(this);
        mTipView.setGravity(Gravity.CENTER);
        mReaderLayout.addView(mTipView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mReaderLayout);

        String url = getIntent().getStringExtra("path");
        String type = getIntent().getStringExtra("type");
        // The name is "file_display_" plus the hex of the URL's hash plus the suffix, so a hash of
        // 0x1a2b with ".pdf" gives "file_display_1a2b.pdf". A negative hash prints as eight hex
        // digits (-1 gives "ffffffff"). A missing URL extra hashes the text "null".
        final File file = new File(getCacheDir(), "file_display_" + Integer.toHexString(String.valueOf(url).hashCode())
                + (type == null ? "" : type));
        // saveFile gives the final name only after a copy finished without an exception, so an
        // existing file is a finished earlier download and is reused without a request.
        if (file.exists()) {
            displayFile(file);
            return;
        }
        mTipView.setText("正在加载...");
        // Retrofit answers on the main thread only where it finds Android's; the views are
        // touched on the UI thread either way.
        LoadFileModel.loadPdfFile(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Short-circuiting means saveFile runs only for a successful response that has a
                // body. The disk write finishes here, before the view update is posted.
                final boolean saved = response.isSuccessful() && response.body() != null && saveFile(response.body(), file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            displayFile(file);
                        } else {
                            mTipView.setText("文件加载失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTipView.setText("文件加载失败");
                    }
                });
            }
        });
    }

    private boolean saveFile(ResponseBody body, File file) {
        // Bytes go to a sibling ".part" file, so an interrupted copy never carries the name that
        // the exists() check in onCreate looks for.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any read or write exception removes the partial file and returns false, and the
            // caller then shows the load-failed text.
            e.printStackTrace();
            part.delete();
            return false;
        }
        // The rename result is the outcome. If the rename fails, the caller shows failure and the
        // ".part" file stays.
        return part.renameTo(file);
    }

    private void displayFile(File file) {
        // The download callback can arrive after the screen started closing; no reader is built
        // then.
        if (isFinishing()) return;
        String type = getIntent().getStringExtra("type");
        // preOpen takes the suffix without its dot, so ".pdf" becomes "pdf". A null type gives "".
        String ext = type == null ? "" : type.replace(".", "");
        mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });
        // If preOpen turns down the suffix, the status text stays visible with an unsupported-type
        // message, which is also shown as a toast.
        if (mTbsReaderView.preOpen(ext, false)) {
            mTipView.setVisibility(View.GONE);
            mReaderLayout.addView(mTbsReaderView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            // The reader gets the app cache directory as its tempPath alongside the file path.
            bundle.putString("tempPath", getCacheDir().getPath());
            mTbsReaderView.openFile(bundle);
        } else {
            mTipView.setText("不支持打开此类文件");
            AppTools.showToast(this, "不支持打开此类文件");
        }
    }

    @Override
    protected void onDestroy() {
        // mTbsReaderView is set only once displayFile has run, so it is still null when the
        // download failed or the screen closed first.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
        super.onDestroy();
    }
}
