// Stand-in for the social SDK's WeChat app-extend content (ShareSDK's
// cn.sharesdk.wechat.utils.WXAppExtendObject).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
