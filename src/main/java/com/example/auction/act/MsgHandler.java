/*
 * Base for the request callbacks in this package, each written as an anonymous subclass that
 * implements only onOk.
 */
package com.example.auction.act;

import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import org.json.JSONObject;

/** Shows the answer's msg (or the failure's message); onOk runs when its code is 0. */
abstract class MsgHandler extends UIHandler {
    private final BaseActivity activity;

    MsgHandler(BaseActivity activity) {
        this.activity = activity;
    }

    abstract void onOk(JSONObject body) throws Exception;

    @Override
    public void onSuccess(Result result) throws Exception {
        // Throws when the data is not a JSON object, and the exception leaves onSuccess through
        // its throws clause.
        JSONObject body = new JSONObject(result.getData().toString());
        // Shown for every code, so a failing code still shows the server's text.
        activity.showToast(body.optString("msg"));
        if (body.optInt("code") == 0) {
            onOk(body);
        }
    }

    @Override
    public void onError(Result result) {
        // A failed request gives onOk no call at all.
        activity.showToast(result.getMsg());
    }
}
