/*
 * Shows a quality report PDF whose address comes from the "qualityReportUrl" extra. On Android 6.0
 * and later, onCreate checks the write permission and either downloads at once or waits for the
 * permission answer, which starts the download whether or not access is granted. HttpOkhUtils
 * streams the file into a fixed path in the app's external files folder. The PDF view then opens
 * it on the main thread, and a network failure shows a toast instead.
 */
package com.example.auction.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.utils.HttpOkhUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PinXiangBaoGaoWebViewActivity extends BaseActivity{
    /**
     * Requested together under code 321; only index 1 is checked before asking, while
     * grantResults[0], the read result, picks the toast afterwards.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };
    private PDFView pdfView;
    /**
     * Fixed name without an extension; each download overwrites the previous report, and the
     * viewer reads the same path.
     */
    private String fileName = "品相报告";
    /**
     * Evaluated once, when the activity instance is created, from the app-specific external files
     * directory.
     */
    private String fileDir = CustomApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath();
    String reportUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_pdf_layout);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        setTitle(this,"品相报告");
        Intent intent=getIntent();
        // Used as given, with no base URL prefixed, so the extra must hold a full address.
        reportUrl =  intent.getStringExtra("qualityReportUrl");
        //判断是否为6.0以上版本，因为安卓6.0需要动态获取权限，而6.0一下版本则不需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the write permission, index 1, decides whether the download starts now or after
            // the permission result, whatever that is (the app's own folder needs no permission).
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            } else {
                downLoadFile(reportUrl);
            }
        } else {
            downLoadFile(reportUrl);
        }
    }
    /**
     * 动态获取内存存储权限
     */
    private void startRequestPermission() {
        // The code 321 must match the check in onRequestPermissionsResult, or the answer is
        // ignored and no download starts.
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 321);
    }
    /**
     * Asynchronous: returns at once, and the file is written and displayed only from the
     * callbacks.
     */
    public void downLoadFile(String url) {
        HttpOkhUtils.getInstance().download(url, new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both streams (and with the input the response body) are closed on every path,
                // before the viewer opens the file.
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(new File(fileDir + File.separator + fileName))) {
                    // Each write uses len rather than the buffer size, because a read may return
                    // fewer bytes; for example, 5000 bytes may arrive as 2048, 2048 and 904.
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    //循环从输入流读取 buffer字节
                    while ((len = inputStream.read(buffer)) != -1) {
                        //将buffer中的数据写到outputStream对象中
                        outputStream.write(buffer, 0, len);
                    }
                    //关闭数据流
                    outputStream.flush();
                }

                // PDF文件 (on the main thread; this callback runs on OkHttp's thread)
                Log.d("加载PDF",fileDir + File.separator + fileName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 设置默认显示第0页 .defaultPage(0);
                        pdfView.fromFile(new File(fileDir + File.separator + fileName))
                                .defaultPage(0)
                                .enableAnnotationRendering(true)
                                .scrollHandle(null)
                                .load();
                        pdfView.resetZoom();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this only when no response arrives; an HTTP error status still
                // reaches onResponse and its body is saved and handed to the viewer.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PinXiangBaoGaoWebViewActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void showBigImgDialog(int position, List<Object> list) {
        ImageView imageView = new ImageView(this);
         new XPopup.Builder(this)
                 .dismissOnTouchOutside(false)
                 .asImageViewer(imageView, position, list, false, true, -1, -1, -1, false, Color.rgb(32, 36, 46),
                         new OnSrcViewUpdateListener() {
                             @Override
                             public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                 popupView.updateSrcView( imageView );
                             }
                         }, new SmartGlideImageLoader(), null)
                 .show();
    }



    /**
     * 动态获取权限之后
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes go to the superclass only.
        if (requestCode == 321) {
            //判断是否为6.0以上版本，如果是，需要动态添加权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An empty result, as when the request is interrupted, counts as granted; both
                // branches end in the same download, so only the toast differs.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    downLoadFile(reportUrl);


                } else {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                    // Downloading even after denial works because the target folder is
                    // app-specific.
                    downLoadFile(reportUrl);
                }
            }
        }
    }



}
