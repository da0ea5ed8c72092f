package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk.wechat.utils). */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
