/*
 * Toast helpers, plus loading of a properties file from the APK assets. getSDKInfo first calls
 * isAssetsFileExist to confirm the named file sits at the assets root. It then reads the file as
 * UTF-8 and returns its values as a string array in a fixed order, which MainActivity.initConfig
 * indexes by position. The static isShushuUp flag is set from that config and is read elsewhere to
 * decide whether tracking is wired in.
 */
package com.belvaro.scmy;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AppUtils {

    /**
     * Process-wide flag that stays false unless initConfig finds is_shushu equal to "1".
     */
    public static Boolean isShushuUp = false;
    public static void showShort(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Anchors the toast at bottom center, lifted 80 pixels above the bottom edge; showLong
        // uses the same placement.
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        toast.show();
    }

    public static void showLong(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        toast.show();
    }

    public static boolean isAssetsFileExist(Context context,String fileName){
        boolean beFound = false;
        AssetManager am = context.getAssets();
        try {
            // The empty path lists only the top level of assets, so a file in a subfolder is
            // reported as missing. An IOException leaves the result false.
            String files[] =am.list("");
            for(String s : files){
                // The loop does not stop at a match. The result is true if any entry equals the
                // name exactly, and the comparison is case-sensitive.
                if(s.equals(fileName)){
                    beFound = true;
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return beFound;
    }

    /**
     * 获取私密配置信息
     *
     * @param context        上下文内容
     * @param propertiesName assets中的配置文件名
     * @return 配置项数组，文件不存在时返回null
     * @throws IOException
     */
    public static String[] getSDKInfo(Context context, String propertiesName) throws IOException {

        InputStream inputStream = null;

        String[] strInfo = null;

        // A missing file shows a toast and returns null instead of throwing, so callers must check
        // for null.
        if (!isAssetsFileExist(context,propertiesName)){
            Toast.makeText(context,"配置文件不存在",Toast.LENGTH_SHORT).show();
            return null;
        }

        // The array always has 13 slots in the order of the comment below, for example index 5 is
        // is_tt and index 12 is is_shushu. A key absent from the file leaves a null in its slot.
        // An IOException from open or load propagates to the caller after the finally block closes
        // the stream.
        try {
            /* 读取properties文件 */
            inputStream = context.getAssets().open(propertiesName);
            /* 建构Properties */
            Properties p = new Properties();
            /* 参数可以是InputStream、Reader */
            p.load(new InputStreamReader(inputStream, "utf-8"));

            //网址 平台类型 商品编码 是否开启追踪 app_key 投放标识 app名称 渠道号 头条AppID 是否开启快手 快手appid 快手app_name 是否开启数数
            strInfo = new String[]{p.getProperty("url"), p.getProperty("plat_type"), p.getProperty("product_code"),
                    p.getProperty("is_tracking"), p.getProperty("app_key"), p.getProperty("is_tt"),
                    p.getProperty("app_name"), p.getProperty("channel"), p.getProperty("app_id"), p.getProperty("is_ks"),
                    p.getProperty("ks_app_id"), p.getProperty("ks_app_name"), p.getProperty("is_shushu")};

        } finally {
            if (inputStream != null) inputStream.close();
        }
        return strInfo;
    }

}
