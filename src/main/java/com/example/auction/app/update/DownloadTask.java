/*
 * Streams a file from url to dir + fileName through HttpOkhUtils and reports back on the main
 * thread. The OkHttp callback runs off the main thread, so every CallBack call is posted through
 * the shared MAIN handler. Progress arrives as whole percents, followed by success or by an error
 * text. An error is reported for a failed request, a non-2xx status or an I/O error.
 */
package com.example.auction.app.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.auction.utils.HttpOkhUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Downloads url to dir + fileName. Progress (percent) and the result arrive on the main thread.
 */
public class DownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final CallBack callBack;

    public interface CallBack {
        void onSuccess();

        void onProgressChange(int percent);

        void onError(String error);
    }

    /**
     * extra is not used (callers pass "").
     */
    public DownloadTask(Context context, String url, String dir, String fileName, CallBack callBack, String extra) {
        this.url = url;
        // dir and fileName are joined as plain strings, so dir must end with a separator: "a/b"
        // and "c.apk" give a/bc.apk.
        this.file = new File(dir + fileName);
        this.callBack = callBack;
    }

    public void start() {
        HttpOkhUtils.getInstance().download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.onError("下载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // for a bad status.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status ends here with the code in parentheses in the message,
                        // and nothing is written to disk.
                        MAIN.post(() -> callBack.onError("下载失败(" + r.code() + ")"));
                        return;
                    }
                    // contentLength() is -1 when the server sends no length; total is then not
                    // positive and progress stays at 0 until success.
                    long total = r.body().contentLength();
                    // The result of mkdirs() is not checked; if the directory cannot be made,
                    // opening the output stream throws an IOException, which the catch below
                    // reports.
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int shown = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // done * 100 is computed as a long before dividing, so large files do
                            // not overflow: 5,000,000 of 20,000,000 bytes gives 25.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // A post goes out only when the whole percent rises, not once per 8 KB
                            // chunk, which keeps the main thread from being flooded.
                            if (percent > shown) {
                                shown = percent;
                                MAIN.post(() -> callBack.onProgressChange(percent));
                            }
                        }
                    }
                    // Success is posted only after both streams have closed, so the file is
                    // complete when onSuccess runs.
                    MAIN.post(callBack::onSuccess);
                } catch (IOException e) {
                    // A partial file is removed before the error is reported.
                    file.delete();
                    MAIN.post(() -> callBack.onError("下载失败"));
                }
            }
        });
    }
}
