/*
 * Static string helpers with no shared state. They cover a UTF-8 byte-length limit, null and empty
 * handling, an 11-digit mobile number check and mask, and reading numeric fields from a
 * 'λ'-separated string.
 */
package com.tj.cn.commonutils.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：字符判断工具类
 */

public class CharUtils
{
    private static final String TAG = "CharUtils";
    private static final String CHARSET = "utf-8";

    public static boolean checkLength(String name, String value, int limit)
    {
        try
        {
            // The limit counts UTF-8 bytes, not characters, so a CJK character counts 3 and "超过"
            // is 6 bytes. True means the value is over the limit. A null value throws inside the
            // try, and the method logs it and returns false.
            if (!value.equals("") && value.getBytes(CHARSET).length > limit)
            {
                LogToFile.e(TAG, name + "超过长度限制" + limit);
                return true;
            }
        } catch (Exception ex)
        {
            Log.e(TAG, "checkLength Exception:" + ex.getMessage());
        }
        return false;
    }

    /**
     * null 跟 "" 都返回 true
     */
    public static boolean isEmpty(@Nullable CharSequence str)
    {
        return (str == null) || (str.length() == 0);
    }

    /**
     * 判断String 是否为空,但 null 和 "" 返回都是""
     */
    public static String judgeEmpty(String str)
    {
        if(str == null)
        {
            return "";
        }
        return str;
    }
    /**
     * 验证手机号是否合理
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone)
    {
        // The pattern is anchored at both ends, so find() must match the whole string.
        // "13812345678" passes, and any 12-digit string fails. A null phone throws.
        String regex = "^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(phone);
        return matcher.find();
    }


    /**
     * 将手机号隐藏中间四位  *
     *
     * @param tel
     * @return
     */
    public static String encryptionPhone(String tel)
    {
        if (tel != null && !tel.equals(""))
        {
            // Masks digits 4 to 7 of each run of 11 digits, so "13812345678" becomes
            // "138****5678". Text with no such run comes back unchanged.
            return tel.replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1****$3");
        } else
        {
            return tel;
        }
    }

    /**
     * Reads field 0, 1 or 2 of a 'λ'-separated string. For "1.5λ2.5", tag 0 gives 1.5, and tags 1
     * and 2 both give 2.5. Tag 1 takes everything after the first 'λ', so "1.5λ2.5λ3.5" makes
     * Double.valueOf throw, while tag 2 returns 2.5. Any other tag leaves the string empty and
     * throws NumberFormatException. Input with no 'λ' throws StringIndexOutOfBoundsException.
     */
    public static double substring(int tag, String data)
    {
        String strdata = "";
        if (tag == 0)
        {
            strdata = data.substring(0, data.indexOf("λ"));
        }
        if (tag == 1)
        {
            String head = data.substring(0, data.indexOf("λ"));
            strdata = data.substring(head.length() + 1, data.length());
        }

        if (tag == 2)
        {
            String head = data.substring(0, data.indexOf("λ"));
            String tail = data.substring(head.length() + 1, data.length());
            int end = tail.indexOf("λ");
            strdata = end < 0 ? tail : tail.substring(0, end);
        }
        return Double.valueOf(strdata);
    }

}
