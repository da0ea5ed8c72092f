/*
 * Lets the user edit their profile: on start it loads the nickname and avatar from the server, and
 * tapping the avatar opens a popup to pick an image from the gallery or take one with the camera.
 * Either image comes back through onActivityResult, is decoded at reduced size by decodeSampled,
 * shown in the circle view and uploaded at once by uploadFile, which stores the returned file name
 * in avatarFileName. submit then sends the nickname field together with avatarFileName, and on
 * success writes both into the cached LoginUserInfo and persists it. For camera shots, mUri set by
 * takePhoto links the request to its result.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.FileDao;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.permission.PermissionCallback;
import com.example.auction.popup.CommonDialogPopup;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.CircleImageView;
import com.google.gson.Gson;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    /**
     * Holds the most recently created instance; it is assigned in onCreate and not cleared
     * anywhere in this class.
     */
    public static UserInfoActivity instance;

    /**
     * The inflated root is kept so the popup can be anchored to it in showAtLocation.
     */
    private View parentView;

    private PopupWindow pop = null;

    private LinearLayout ll_popup;

    private Button bt_submit;

    private RelativeLayout rl_real_name;

    private Bitmap selectdBitmap;

    /**
     * Output location for the camera intent, set by takePhoto and read back when
     * REQUEST_TAKE_PICTURES returns.
     */
    private Uri mUri;

    /**
     * Server file name of the last uploaded avatar; it stays null until an upload answers code 0,
     * and each later successful upload replaces it.
     */
    private String avatarFileName;

    private CircleImageView circle_image;

    private EditText edit_nickname;

    /**
     * The two request codes tell onActivityResult which flow returned; MAX_SIZE bounds half of
     * each image side in decodeSampled.
     */
    private int REQUEST_GET_IMAGE = 1, REQUEST_TAKE_PICTURES = 2, MAX_SIZE = 769;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so instance already points here while the base class
        // runs its own onCreate.
        instance = this;
        super.onCreate(savedInstanceState);

        // The same inflated view serves as the content view and as the popup's anchor.
        parentView = getLayoutInflater().inflate(R.layout.userinfo_layout, null);
        setContentView(parentView);
        init();
    }

    private void init(){

        setTitle2(this,"我的资料");

        circle_image  = findViewById(R.id.circle_image);
        bt_submit     = findViewById(R.id.bt_submit);
        edit_nickname = findViewById(R.id.edit_text);
        rl_real_name  = findViewById(R.id.rl_real_name);

        initPop();

        rl_real_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // User states 1 and 2 open RealNameActivity; every other value, including 0, opens
                // ChoiceCardActivity.
                int userState = LoginManager.getInstance().getUserEntity().getUserState();

                if(userState == 2 || userState == 1){
                    Intent intent = new Intent(UserInfoActivity.this,RealNameActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(UserInfoActivity.this,ChoiceCardActivity.class);
                    startActivity(intent);
                }
            }
        });

        circle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        submit();
            }
        });

        // The profile request starts only after the listeners are set; until it answers, the
        // nickname and avatar keep their layout values.
        getUserInfo();
    }

    private void initPop() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = view.findViewById(R.id.ll_popup);
        // The popup fills the window, and a tap on its parent view dismisses it.
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        // A background drawable is what makes PopupWindow honour outside touches on older Android
        // versions; focusable lets it take key events such as Back.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        Button cameraButton = view.findViewById(R.id.item_popupwindows_camera);
        Button photoButton = view.findViewById(R.id.item_popupwindows_Photo);


        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                // Clears any animation left on the button panel once the popup is closed.
                ll_popup.clearAnimation();

            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePictures();
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });


    }

    private void takePictures(){
        // The popup is closed before any permission dialog or camera screen appears.
        pop.dismiss();
        // 拍照
        if (XXPermissions.isGranted(this.context, Permission.CAMERA)) {
            // With CAMERA already granted the camera starts at once; otherwise an explanation
            // dialog comes first and the system request is made only after the user confirms.
            takePhoto();
        }else {
            // 相机权限使用说明
            // 二次确认
            CommonDialogPopup.show(getContext(), "相机权限使用说明", "用于拍照、录制视频及实名认证中的校验等场景", null, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Only onGranted is overridden here, and it is the only place in this flow
                    // that calls takePhoto.
                    XXPermissions.with(context)
                            .permission(Permission.CAMERA)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // 通过相机权限
                                    takePhoto();
                                }
                            });
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous avatar and avatarFileName stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GET_IMAGE) {
                // A gallery result without data carries no URI to read, so it is dropped.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();

                try {
                    Bitmap bitmap = decodeSampled(uri);

                    selectdBitmap = bitmap;

                    circle_image.setImageBitmap(bitmap);


                    try {
                        // Upload starts right after picking; avatarFileName is set only when the
                        // server answers code 0.
                        uploadFile(1,selectdBitmap);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else if (requestCode == REQUEST_TAKE_PICTURES) {
                // Camera images are sampled down as gallery ones are, and then compressed for
                // upload.
                Bitmap bitmap;
                try {
                    // mUri is read instead of data because, with EXTRA_OUTPUT, the camera writes
                    // into that file; a decode failure returns before anything is shown or
                    // uploaded.
                    bitmap = decodeSampled(mUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }


                circle_image.setImageBitmap(bitmap);
                try {
                    uploadFile(1,bitmap);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Decodes the image at uri, sampled down by powers of two until both halves are at most
     * MAX_SIZE. Used for gallery and camera images alike.
     */
    private Bitmap decodeSampled(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读取图片尺寸
        options.inJustDecodeBounds = true;

        // The first pass reads only the header into outWidth and outHeight; that stream is
        // consumed, so a second one is opened for the real decode.
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int sampleSize = 1;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;


        // Example: 4000x3000 gives halves of 2000x1500. sampleSize goes 1, 2, 4 until
        // both halves over sampleSize are at most 769, so inSampleSize is 4 and the
        // result is about 1000x750. A 1000x800 image has halves of 500x400, so
        // sampleSize stays 1 and it decodes at full size.
        if(Math.max(outHeight, outWidth) > MAX_SIZE) {
            // Another case: 1600x1200 has halves of 800x600; 800 is over 769, so sampleSize
            // becomes 2, giving 400x300 halves and a result of about 800x600.
            int halfWidth = options.outWidth / 2;
            int halfHeight = options.outHeight / 2;

            // Doubling keeps sampleSize a power of two, the form BitmapFactory uses for
            // inSampleSize.
            while ((halfWidth / sampleSize > MAX_SIZE) || (halfHeight / sampleSize > MAX_SIZE)) {
                sampleSize *= 2;
            }

            options.inSampleSize = sampleSize;

        }

        // Switching back to a full decode keeps the inSampleSize chosen above.
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Intent destIntent = Intent.createChooser(intent, "Browser Image...");
        startActivityForResult(destIntent, REQUEST_GET_IMAGE);

        // Here the popup is closed after launching the picker, whereas the camera path closes it
        // first.
        if (pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void takePhoto() {
        // The capture always targets images/test.jpg under the app's private files dir, so each
        // shot overwrites the previous one.
        String filePath = this.getFilesDir() + File.separator + "images" + File.separator;

        File imageFile = new File(filePath, "test" + ".jpg");
        if (!imageFile.getParentFile().exists()) {
            //上级目录不存在时先创建
            imageFile.getParentFile().mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.example.auction.FileProvider", imageFile);
        } else {
            mUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, REQUEST_TAKE_PICTURES);
    }
    private void getUserInfo(){

        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The reply's data string is parsed with Gson into UserInfoEntity;
                            // fields are filled only when code is 0 and data exists, and any
                            // exception is printed.
                            UserInfoEntity info = new Gson().fromJson(rs.getData().toString(),UserInfoEntity.class);

                            if(info.getCode() == 0 && info.getData() != null) {

                                edit_nickname.setText(info.getData().getNickname());
                                // An empty avatar leaves the current image in place rather than
                                // loading a blank URL.
                                if (!TextUtils.isEmpty(info.getData().getAvatar())) {
                                    ImageLoader.getInstance().displayImage(info.getData().getAvatar(), circle_image);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onError(Result rs) {

            }
        });
    }

    private void uploadFile(int type,Bitmap bitmap) throws URISyntaxException {

        // The loading indicator is cancelled in both callbacks, and the temp file from
        // saveMyBitmap is deleted in both.
        showLoading();
        File file = saveMyBitmap(bitmap);
        FileDao.upload( file, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        file.delete();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(rs.getData().toString());
                            if(object.getInt("code") == 0){
                                // The data value is reparsed from its string form to read
                                // fileName.
                                JSONObject data = new JSONObject(object.optString("data"));
                                String fileName = data.optString("fileName");

                                // Every call here passes type 1, so each successful upload sets
                                // avatarFileName.
                                if(type == 1){
                                    avatarFileName = fileName;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // object stays null when the reply is not valid JSON, and the log then
                        // prints "null".
                        Log.e("object", object + "");
                    }
                });


            }

            @Override
            public void onError(Result rs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        if (file != null) {
                            file.delete();
                        }
                    }
                });

            }
        });
    }

    /**
     * Writes a new JPEG at quality 20 to a temp file on each call; the upload deletes it when
     * answered. Returns null if creating or writing the file throws. With no external cache dir,
     * createTempFile uses the system temp directory.
     */
    public File saveMyBitmap(Bitmap bitmap) {
        File file = null;
        File cacheDir = getExternalCacheDir();

        try {
            // createTempFile adds a unique part after the "auction" prefix, so files from separate
            // uploads do not collide.
            file = File.createTempFile("auction", ".jpg", cacheDir);
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut);
                fOut.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        }

        return file;
    }
    /**
     * The avatar field is avatarFileName, which stays null until an upload succeeds.
     */
    private void submit(){
        // A HashMap accepts a null value, so avatar is put even when no upload has succeeded.
        Map<String,String> params = new HashMap<>();

        params.put("nickname",edit_nickname.getText().toString());
        params.put("avatar",avatarFileName);

        LoginDao.submituserinfo(params, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());

                            // The server's msg is shown for every reply that parses, success or
                            // not.
                            showToast(object.optString("msg"));

                            if(object.getInt("code") == 0){

                                LoginUserInfo entity = LoginManager.getInstance().getUserEntity();

                                // Only non-empty values overwrite the cached user, so an empty
                                // nickname field or no new upload leaves the stored values
                                // unchanged; the nickname is stored as the username.
                                if(!TextUtils.isEmpty(avatarFileName))
                                    entity.getUser_info().setAvatar(avatarFileName);

                                if(!TextUtils.isEmpty(edit_nickname.getText().toString()))
                                    entity.getUser_info().setUsername(edit_nickname.getText().toString());

                                // The updated entity is persisted through LocalKeeperNew using the
                                // application context.
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(),entity);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onError(Result rs) {

            }
        });

    }


}
