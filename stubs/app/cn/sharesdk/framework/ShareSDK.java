// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (a sign-in and share service, not
// rebuilt): hands out the six platforms the app names.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    /** Nothing to set up here: the platforms are local. */
    public static void initSDK(Context context) {
    }

    /** The platform of that NAME, or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        if (sPlatforms.isEmpty()) {
            for (Platform platform : new Platform[]{new Wechat(), new WechatMoments(), new QQ(),
                    new QZone(), new SinaWeibo(), new ShortMessage()}) {
                sPlatforms.put(platform.getName(), platform);
            }
        }
        return sPlatforms.get(name);
    }
}
