package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/** Stand-in for HtmlTextView's HtmlResImageGetter: an &lt;img src="name"&gt; shows the app's drawable of that name. */
public class HtmlResImageGetter implements Html.ImageGetter {
    private final Context context;

    public HtmlResImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        // An unknown name gives an empty drawable here; the library returns null.
        Drawable d = id != 0 ? context.getDrawable(id) : new ColorDrawable(0);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
