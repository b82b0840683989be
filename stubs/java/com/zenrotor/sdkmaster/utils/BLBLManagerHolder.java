/* Stand-in for the Bilibili ad SDK's holder (ads are not rebuilt): never initialised here. */
package com.zenrotor.sdkmaster.utils;

public class BLBLManagerHolder {
    public static boolean sInit;
}
