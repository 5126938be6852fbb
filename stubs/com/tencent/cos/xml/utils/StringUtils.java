// Stand-in for the Tencent COS SDK's StringUtils (the SDK is not served): the one method the app calls.
package com.tencent.cos.xml.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
