package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.blankj.utilcode.util.ActivityUtils;

/** Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): show() shows a plain dialog with what would be shared. */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Unlike ShareSDK's share panel, this sends nothing to any platform. With no Activity
     * reachable from the context or on top, the call returns silently.
     */
    public void show(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        Activity activity = c instanceof Activity ? (Activity) c : ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享：" + title)
                .setMessage(text + "\n链接：" + url + "\n图片：" + imageUrl)
                .setPositiveButton("关闭", null)
                .show();
    }
}
