/*
 * Tests by name whether a class loads, or whether an object is an instance of it;
 * ClassNotFoundException becomes false. Class.forName also initializes the class.
 */
package com.tencent.qapmsdk.common.util;

public class ClassUtil {
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstanceOf(Object object, String className) {
        try {
            return Class.forName(className).isInstance(object);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
