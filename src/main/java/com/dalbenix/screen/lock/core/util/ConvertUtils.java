package com.dalbenix.screen.lock.core.util;

/**
 * 描述：通用基本类型与其他类型的转换
 */
public class ConvertUtils {

    /**
     * <br>功能简述:int型转为boolean型
     * @param intBool
     * @return
     */
    public static boolean intToBoolean(int intBool) {
        // Any nonzero value, negatives included, maps to true.
        return (0 == intBool ? false : true);
    }

    /**
     * <br>功能简述:boolean型转为int型
     * @param bool
     * @return
     */
    public static int booleanToInt(boolean bool) {
        return (bool ? 1 : 0);
    }

}
