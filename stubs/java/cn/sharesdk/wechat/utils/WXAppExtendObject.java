/*
 * Stand-in for the ShareSDK class cn.sharesdk.wechat.utils.WXAppExtendObject (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.wechat.utils;

/** 应用扩展消息内容 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;
}
