/*
 * Shows a payment notice as a PDF and can save the same notice as a picture to the phone's album.
 * onCreate builds the notice URL from the "paykey" extra, checks storage permission on Android 6.0
 * and later, and downloads the file through HttpOkhUtils into the app's external files folder. The
 * PDF view then opens that file on the main thread. The save button shows a blocking loading
 * dialog and asks FavoriteDao for the notice as Base64 text, which is decoded into a Bitmap and
 * passed to SaveUtils by saveImageToGallery.
 */
package com.example.auction.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.entity.PayNoticeEntity;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.utils.HttpOkhUtils;
import com.example.auction.utils.SaveUtils;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PayNoticeWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All three permissions are requested together under code 321, but only index 1 (write) is
     * checked before asking, and grantResults[0], the read result, picks the toast.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };
    private PDFView pdfView;
    private TextView title;
    private ImageButton img_fanhui;
    private TextView save;
    /**
     * The name has no extension; the writer and the viewer both build fileDir + separator +
     * fileName, so each download overwrites the previous file at the same path.
     */
    private String fileName = "付款通知书";
    /**
     * Computed once, when the activity instance is created, from the app-specific external files
     * directory.
     */
    private String fileDir = CustomApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
    String noticeUrl;
    LoadingDailog loadingDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_paynotice_layout);
        // Not cancelable by back or by a touch outside, so once shown it stays until
        // saveImageToGallery dismisses it.
        loadingDailog=new LoadingDailog.Builder(this).create();
        loadingDailog.setCancelable(false);
        loadingDailog.setCanceledOnTouchOutside(false);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        title = (TextView) findViewById(R.id.title);
        img_fanhui = (ImageButton) findViewById(R.id.img_fanhui);
        save = (TextView) findViewById(R.id.save);
        img_fanhui.setOnClickListener(this);
        save.setOnClickListener(this);
        Intent intent=getIntent();
        // Example: paykey "abc" gives UrlUtils.online2 + "/jrs/jspYD?key=abc"; a missing extra
        // concatenates as the text "null".
        noticeUrl =  UrlUtils.online2 + "/jrs/jspYD?key=" + intent.getStringExtra("paykey");
        //判断是否为6.0以上版本，因为安卓6.0需要动态获取权限，而6.0一下版本则不需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The download starts here only if write access is already granted; otherwise it waits
            // for onRequestPermissionsResult, and starts whatever the answer (the app's own folder
            // needs no permission).
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            } else {
                downLoadFile(noticeUrl);
            }
        } else {
            downLoadFile(noticeUrl);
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
     * Returns at once; the file is written and shown later from the callbacks, so nothing after
     * this call may rely on the PDF being loaded.
     */
    public void downLoadFile(String url) {
        HttpOkhUtils.getInstance().download(url, new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both streams (and with the input the response body) are closed on every path,
                // before the viewer opens the file.
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(new File(fileDir + File.separator + fileName))) {
                    // Each write uses len rather than the buffer size, because a read can return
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
                // OkHttp calls onFailure only when no response arrives, as on a connection error,
                // timeout or cancel; an HTTP error status still reaches onResponse and its body is
                // written to the file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getToast(PayNoticeWebViewActivity.this, "网络连接失败，请稍后重试");
                    }
                });
            }
        });
    }


    /**
     * 动态获取权限之后
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes fall through to the superclass only.
        if (requestCode == 321) {
            //判断是否为6.0以上版本，如果是，需要动态添加权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An empty result, as when the request is interrupted, counts as granted; both
                // branches end by starting the same download, so only the toast differs.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    downLoadFile(noticeUrl);


                } else {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                    downLoadFile(noticeUrl);
                }
            }
        }
    }


    /**
     * Called only from the save button, after the loading dialog is shown; only saveImageToGallery
     * dismisses that dialog, and with no picture it fails and says so.
     */
    private void getPayNotice() {
        // Both callbacks post to the main thread with runOnUiThread, so the dialog and toasts are
        // always touched there, whatever thread FavoriteDao calls back on.
        FavoriteDao.getPayNotice(new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing null still routes the error through saveImageToGallery, so the
                        // loading dialog is dismissed.
                        saveImageToGallery(PayNoticeWebViewActivity.this, null);
                    }
                });
            }

            @Override
            public void onSuccess(final Result result) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any parse, decode or save exception is caught below and, like
                            // missing data, ends as a failed save.
                            PayNoticeEntity payNoticeEntity=new Gson().fromJson(result.getData().toString(), PayNoticeEntity.class);
                            if (payNoticeEntity.getData()==null){
                                saveImageToGallery(PayNoticeWebViewActivity.this, null);
                            }else {
                                Bitmap bitmap=base64ToPicture(payNoticeEntity.getData());
                                saveImageToGallery(PayNoticeWebViewActivity.this,bitmap);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            saveImageToGallery(PayNoticeWebViewActivity.this, null);
                        }
                    }
                });
            }
        });
    }

    public Bitmap base64ToPicture(String picStr){
        // Base64.decode throws IllegalArgumentException on bad input, and decodeByteArray returns
        // null for bytes that are not an image; both end in the caller's failure path.
        byte[] bytes = Base64.decode(picStr, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void savePictureToAlbum(Context context, Bitmap bitmap){
        if(bitmap == null){
            return;
        }
        //通知相册更新
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/namecard/")));

    }
    /**
     * 将图片保存到相册中，并提示用户保存成功或者保存失败
     * @return true 保存成功，false 保存失败
     */
    public boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // Both branches dismiss the dialog only if it is showing, so repeated calls are harmless;
        // the returned flag is the SaveUtils result.
        boolean resultSuccess = false;

        if (SaveUtils.saveBitmapToAlbum(context, bitmap)) {
            resultSuccess = true;
            if(loadingDailog!=null&&loadingDailog.isShowing()){
                loadingDailog.dismiss();
            }
            ToastUtils.getToast(context,"图片已保存在手机相册");

        } else {
            resultSuccess = false;
            if(loadingDailog!=null&&loadingDailog.isShowing()){
                loadingDailog.dismiss();
            }
            ToastUtils.getToast(context,"保存失败");
        }

        return resultSuccess;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fanhui:
                finish();
                break;
            case R.id.save:
                //保存图片
                loadingDailog.show();
                getPayNotice();
                break;
        }
    }
}
