/*
 * Stand-in for the ShareSDK class cn.sharesdk.wechat.utils.WXMediaMessage (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.wechat.utils;

/** 微信消息 */
public class WXMediaMessage {

    /** 消息内容对象 */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
