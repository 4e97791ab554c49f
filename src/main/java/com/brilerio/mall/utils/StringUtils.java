/*
 * Formats and parses times in the yyyy-MM-dd HH:mm:ss pattern, shifts a time by hours, writes the
 * gap between two times as hours, minutes and seconds, and hashes text to MD5.
 */
package com.brilerio.mall.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与时间工具
 */
public class StringUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * MD5，32位小写十六进制
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            // Signum 1 keeps the number positive. %032x adds back the leading zeros that
            // BigInteger drops when a digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getDateString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }

    /**
     * 时间加上n小时（未付款订单在下单n小时后关闭），格式yyyy-MM-dd HH:mm:ss；无法解析时原样返回
     */
    public static String getAddDatetime(String datetime, int n) {
        try {
            // A new format is created on each call, so no SimpleDateFormat instance is shared
            // between threads.
            Date date = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(datetime);
            // The long literal makes the product a long, so a large n does not overflow int; n = 2
            // adds 7200000 ms.
            return getDateString(new Date(date.getTime() + n * 3600000L));
        } catch (ParseException e) {
            return datetime;
        }
    }

    /**
     * end与now相差的时间，如“1小时5分3秒”；已过end时为“0秒”，无法解析时为空串
     */
    public static String calDateDifferentStr(String end, String now) {
        long diff;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
            // Dividing by 1000 truncates, so a gap of 999 ms becomes 0 and returns "0秒".
            diff = (format.parse(end).getTime() - format.parse(now).getTime()) / 1000;
        } catch (ParseException e) {
            return "";
        }
        if (diff <= 0) {
            return "0秒";
        }
        String str = diff % 60 + "秒";
        if (diff >= 60) {
            // Minutes are shown whenever the gap reaches a minute, even when they are zero: 3603
            // seconds gives "1小时0分3秒". For 3903 seconds the steps give 3 seconds, 65 % 60 = 5
            // minutes and 1 hour, so "1小时5分3秒".
            str = diff / 60 % 60 + "分" + str;
        }
        if (diff >= 3600) {
            str = diff / 3600 + "小时" + str;
        }
        return str;
    }
}
