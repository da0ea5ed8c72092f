/*
 * Receives callbacks from the push SDK and turns a tapped notification into navigation; most
 * callbacks only log. onNotificationOpened and onNotificationClickedWithNoAction both parse the
 * notification's extra JSON with Gson into a pushBean and branch on its pageCode. Each branch
 * builds one Intent for the matching activity, with the ids that activity needs as extras. The two
 * handlers carry the same routes, so a routing change must be made in both. Every launch sets
 * FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started from a Context that need
 * not be an activity.
 */
package com.example.auction.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.OrderMailActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.act.SpecDetailActivity2;
import com.example.auction.bean.pushBean;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 自定义推送消息接收器
 */

public class MyMessageReceiver extends MessageReceiver {

    public static final String REC_TAG = "receiver";

    /**
     * 推送通知的回调方法
     *
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only logs the title, summary and extras. No navigation happens until the notification is
        // tapped.
        Log.e("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
    }

    /**
     * 推送消息的回调方法
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Messages that are not notifications are only logged; their content is not acted on.
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * 从通知栏打开通知的扩展处理
     * 比如：带Action的消息在这个方法不做处理
     *
     * @param title    标题
     * @param summary  内容
     * @param extraMap 额外的自定义参数
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

        // extraMap is JSON text; pageCode picks the screen to open, and a code not listed below
        // opens nothing, nor do 1002, 1008 and 1012 without a spec id.
        pushBean bean = new Gson().fromJson(extraMap, pushBean.class);
        // lotId is read up front but used only by the 1003 branch.
        String lotId = bean.getLotId();
        String pageCode = bean.getPageCode();

        // A single Intent is shared by all the branches, and only the branch that matches launches
        // it.
        Intent intent = new Intent();

        // The literal comes first in each equals call, so a null pageCode fails every test and
        // nothing opens.
        if ("1001".equals(pageCode)) {//首页
            intent.setClass(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1002".equals(pageCode)) {//标的详情
            String specId = bean.getSpecId();
            if (specId != null) {
                intent.setClass(context, SpecDetailActivity.class);
                // Integer.valueOf turns the JSON string into an Integer extra; for example, specId
                // "42" gives extra specId = 42. A non-numeric specId throws NumberFormatException
                // here.
                intent.putExtra("specId", Integer.valueOf(specId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1003".equals(pageCode)) {//拍品详情
            if (lotId != null) {
                intent.setClass(context, AuctionDetailActivity.class);
                // The extra key is lotid, all lowercase, and it must match what
                // AuctionDetailActivity reads.
                intent.putExtra("lotid", Integer.valueOf(lotId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1004".equals(pageCode) || "1006".equals(pageCode)) {//我的订单
            intent.setClass(context, MyOrderListActivity.class);
            intent.putExtra(MyOrderListActivity.INTENT_IN_INDEX, 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1007".equals(pageCode)) {//消息中心
            intent.setClass(context, MyMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1008".equals(pageCode) && bean.getSpecId() != null) {//直播间
            String specId = bean.getSpecId();
            String specNum = bean.getSpecNum();
            String auctionId = bean.getAuctionId();
            String specName = bean.getSpecName();

            intent.setClass(context, BroadCatActivity.class);
            // specId and auctionId are passed as Integers while specNum and title stay strings;
            // these extra keys and types must match what BroadCatActivity reads.
            intent.putExtra("specId", Integer.valueOf(specId));
            intent.putExtra("specNum", specNum);
            // islive and signNo are constant values, not taken from the push.
            intent.putExtra("islive", true);
            // auctionId is not null-checked. A 1008 push without it makes Integer.valueOf throw
            // NumberFormatException.
            intent.putExtra("auctionId", Integer.valueOf(auctionId));
            intent.putExtra("title", specName);
            intent.putExtra("signNo", "signNo");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if ("1009".equals(pageCode)) {//邮寄页面
            intent.setClass(context, OrderMailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if ("1010".equals(pageCode)) {//领取保证金
            intent.setClass(context, ChoiceCardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if ("1012".equals(pageCode) && bean.getSpecId() != null) {//文物专场
            intent.setClass(context, SpecDetailActivity2.class);
            // The same spec id goes under both id and specId. Unlike the 1008 route, auctionId is
            // passed here as the raw string, so SpecDetailActivity2 must read it as a String.
            intent.putExtra("id", Integer.valueOf(bean.getSpecId()));
            intent.putExtra("specId", Integer.valueOf(bean.getSpecId()));
            intent.putExtra("specNum", bean.getSpecNum());
            intent.putExtra("auctionId", bean.getAuctionId());
            intent.putExtra("title", bean.getSpecName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1013".equals(pageCode)) {//拍品发送位待付款
            // Same target and index as 1004 and 1006.
            intent.setClass(context, MyOrderListActivity.class);
            intent.putExtra(MyOrderListActivity.INTENT_IN_INDEX, 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Routes the same pageCodes to the same activities, with the same extras, as
     * onNotificationOpened, so any change to routing must be copied here.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

        // Uses the same JSON shape as onNotificationOpened; pageCode decides the target, and an
        // unlisted code opens nothing.
        pushBean bean = new Gson().fromJson(extraMap, pushBean.class);
        String lotId = bean.getLotId();
        String pageCode = bean.getPageCode();

        Intent intent = new Intent();

        if ("1001".equals(pageCode)) {//首页
            intent.setClass(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1002".equals(pageCode)) {//标的详情
            // A 1002 push without a specId matches this branch but skips the launch, so nothing
            // opens.
            String specId = bean.getSpecId();
            if (specId != null) {
                intent.setClass(context, SpecDetailActivity.class);
                intent.putExtra("specId", Integer.valueOf(specId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1003".equals(pageCode)) {//拍品详情
            if (lotId != null) {
                intent.setClass(context, AuctionDetailActivity.class);
                intent.putExtra("lotid", Integer.valueOf(lotId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1004".equals(pageCode) || "1006".equals(pageCode)) {//我的订单
            intent.setClass(context, MyOrderListActivity.class);
            intent.putExtra(MyOrderListActivity.INTENT_IN_INDEX, 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1007".equals(pageCode)) {//消息中心
            intent.setClass(context, MyMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1008".equals(pageCode) && bean.getSpecId() != null) {//直播间
            String specId = bean.getSpecId();
            String specNum = bean.getSpecNum();
            String auctionId = bean.getAuctionId();
            String specName = bean.getSpecName();

            intent.setClass(context, BroadCatActivity.class);
            // These extra keys and types must match the 1008 branch of onNotificationOpened,
            // because both open BroadCatActivity.
            intent.putExtra("specId", Integer.valueOf(specId));
            intent.putExtra("specNum", specNum);
            intent.putExtra("islive", true);
            intent.putExtra("auctionId", Integer.valueOf(auctionId));
            intent.putExtra("title", specName);
            intent.putExtra("signNo", "signNo");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if ("1009".equals(pageCode)) {//邮寄页面
            intent.setClass(context, OrderMailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if ("1010".equals(pageCode)) {//领取保证金
            intent.setClass(context, ChoiceCardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if ("1012".equals(pageCode) && bean.getSpecId() != null) {//文物专场
            intent.setClass(context, SpecDetailActivity2.class);
            // The spec id is sent twice and auctionId stays a string, just as in the 1012 branch
            // of onNotificationOpened.
            intent.putExtra("id", Integer.valueOf(bean.getSpecId()));
            intent.putExtra("specId", Integer.valueOf(bean.getSpecId()));
            intent.putExtra("specNum", bean.getSpecNum());
            intent.putExtra("auctionId", bean.getAuctionId());
            intent.putExtra("title", bean.getSpecName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1013".equals(pageCode)) {//拍品发送位待付款
            intent.setClass(context, MyOrderListActivity.class);
            intent.putExtra(MyOrderListActivity.INTENT_IN_INDEX, 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 应用内收到推送通知的回调方法
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Only logs, including the open type and targets that the SDK passes; none of them drive
        // navigation here.
        Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    /**
     * 处理推送通知删除的回调方法
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Only logs; the messageId is not used.
        Log.e("MyMessageReceiver", "onNotificationRemoved");
    }
}
