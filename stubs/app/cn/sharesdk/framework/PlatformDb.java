// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform
// (here the stand-in's local account, kept in memory).
package cn.sharesdk.framework;

/**
 * Seven account strings, always set together by fill; clear sets all of them to null and the
 * getters only read them.
 */
public class PlatformDb {
    private String mPlatformName;
    private String mUserId;
    private String mUserName;
    private String mUserGender;
    private String mUserIcon;
    private String mToken;
    private String mTokenSecret;

    void fill(String platformName, String userId, String userName, String userGender,
              String userIcon, String token, String tokenSecret) {
        mPlatformName = platformName;
        mUserId = userId;
        mUserName = userName;
        mUserGender = userGender;
        mUserIcon = userIcon;
        mToken = token;
        mTokenSecret = tokenSecret;
    }

    void clear() {
        fill(null, null, null, null, null, null, null);
    }

    public String getPlatformNname() {
        return mPlatformName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserGender() {
        return mUserGender;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    public String getToken() {
        return mToken;
    }

    public String getTokenSecret() {
        return mTokenSecret;
    }
}
