/*
 * Uploads one image file as multipart form data to the server, reporting the outcome through a
 * UIHandler.
 */
package com.example.auction.dao;

import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.example.auction.utils.httputils.Result;

import java.io.File;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileDao {

    /** Multipart upload of a JPEG; data.fileName is the URL it is served at. */
    public static void upload(File file, UIHandler handler) {
        if (file == null) {
            // A null file fails through the handler without any request, so the caller hears back
            // through the same handler.
            handler.postError(new Result(null, "图片保存失败"));
            return;
        }
        // The part is labelled image/jpeg whatever the file's real format.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)).build();
        OkhttpUtils.stringRequest(DaoRequests.builder("/customer/file/upload", Collections.emptyMap()).post(body).build(), handler);
    }
}
