package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WXAppExtendObject (cn.sharesdk.wechat.utils). */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
