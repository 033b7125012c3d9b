/*
 * Global mutable settings that the SDK reads when each call runs. ApiClient and ContextUtil build
 * their URLs from BASE_URL, and the sub-account and cancellation requests send USERNAME.
 */
package com.valnonor.sdk.util;

/**
 * 由游戏登录填写
 */
public class UConstants {
    //平台接口地址，以/结尾
    public static String BASE_URL;
    //平台客服页面地址
    public static String URL_SERVICE;
    public static String USERNAME;
    public static String APP_ID;
    public static String AGENT_ID;
    public static String SERVER_ID;
    public static String GAME_ID;
    public static final DeviceInfo DEVICE_INFO = new DeviceInfo();

    public static class DeviceInfo {
        public String imeil;
    }
}
