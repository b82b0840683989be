/*
 * Holds SDK-wide settings and shared runtime state as static fields: fixed response codes, channel
 * name and storage key names, plus mutable values such as init status, pending message, data and
 * token, and the OAuth login list, which any code in the process can read or overwrite.
 */
package app.sdk.constants;

import com.game.sdk.SdkNativeConstant;
import com.game.sdk.core.NativeConfig;
import com.zenrotor.sdkmaster.model.OauthInfo;

import java.util.List;

/**
 * Declares no instance members; every field is static.
 */
public class SdkConstants {

    /**
     * 成功code
     */
    public static final String successCode = "200";
    /**
     * 异常code
     */
    public static final String errorCode = "-1000";


    /**
     * 缓存的code
     */
    public static Integer cachedCode;

    /**
     * sdk初始化状态
     */
    public static int initStatus = 1;

    /**
     * sdk类型
     */
    public static String sdkType = "3";
    /**
     * 渠道名称
     */
    public static final String channelName = "andsdk";
    /**
     * 消息提示
     */
    public static String pendingMessage = "";
    /**
     * sdk是否启用
     */
    public static boolean isSdkEnabled = true;
    /**
     * 缓存
     */
    public static String pendingData = "";
    /**
     * Starts as an empty string rather than null, like pendingData.
     */
    public static String pendingToken = "";
    /**
     * Has no initializer, so it starts at 0.
     */
    public static int pendingStatus;
    /**
     * OAuth登录配置
     */
    public static List<OauthInfo> oauthInfoList;
    /**
     * 是否为测试模式
     */
    public static final boolean isTestMode = false;

    /**
     * RSA公钥的存储key
     */
    public static String rsaPublicKeyName = "sp_rsa_public_key";

    /**
     * sdk定义的常量
     */
    public static NativeConfig nativeConstant = SdkNativeConstant.nativeConfig;
    /**
     * versionCode key
     */
    public static final String versionCodeKey= "versionCode";

    /**
     * sp_openCnt key
     */
    public static final String openCountKey = "sp_openCnt";

    /**
     * Starts at 0 and is never assigned in this class.
     */
    public static long lastTime;
    /**
     * Starts at 0; nothing here increments or resets it.
     */
    public static int retryCount;
    /**
     * Unlike the final keys above, this is not final, so other code can replace "8.0" at runtime.
     */
    public static String sdkVersion = "8.0";
}
