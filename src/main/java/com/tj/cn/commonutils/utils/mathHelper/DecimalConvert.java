/*
 * Turns numbers into strings with a set number of decimals. numberFormat and numberFormattwo wrap
 * DecimalFormat: they snap near-zero values to 0 and return the pattern text itself if formatting
 * throws, and numberFormattwo also floors to two decimals first. numFormat works on the decimal
 * text instead. It pads an Integer with zeros, and for a Double it pads, truncates or rounds
 * half-up by editing the digit string.
 */
package com.tj.cn.commonutils.utils.mathHelper;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 描述：数字转字符串
 */

public class DecimalConvert
{
    private static final String TAG = "DecimalConvert";


    public static String numberFormat(float value, String pattern)
    {
        String stringValue = pattern;
        try
        {
            // Values within 1e-9 of zero become an exact 0 so DecimalFormat prints no sign. With
            // "0.00", -1e-12 would print "-0.00" but now prints "0.00".
            if (Math.abs(value) < 1e-9)
            {
                value = 0.0f;
            }
            // An invalid pattern throws IllegalArgumentException, which is caught below and leaves
            // the result equal to the pattern text.
            DecimalFormat df = new DecimalFormat(pattern);
            stringValue = df.format(value);
        } catch (Exception ex)
        {
            Log.e(TAG, "numberFormat Exception:" + ex.getMessage());
        }

        return stringValue;
    }

    public static String numberFormat(double value, String pattern)
    {
        String stringValue = pattern;
        try
        {
            if (Math.abs(value) < 1e-9)
            {
                value = 0.0d;
            }
            DecimalFormat df = new DecimalFormat(pattern);
            stringValue = df.format(value);
        } catch (Exception ex)
        {
            Log.e(TAG, "numberFormat Exception:" + ex.getMessage());
        }
        return stringValue;
    }

    public static String numberFormattwo(double value, String pattern)
    {
        String stringValue = pattern;
        try
        {
            if (Math.abs(value) < 1e-9)
            {
                value = 0.0d;
            }

                // Floors to two decimals before formatting, on the decimal digits of the value (0.29
                // stays 0.29). 3.149 becomes 3.14, and -3.141 becomes -3.15.
                value = BigDecimal.valueOf(value).setScale(2, RoundingMode.FLOOR).doubleValue();

            // The pattern still decides how many decimals show, so with "0.000" a floored 3.14
            // prints "3.140".
            DecimalFormat df = new DecimalFormat(pattern);
            stringValue = df.format(value);
        } catch (Exception ex)
        {
            Log.e(TAG, "numberFormat Exception:" + ex.getMessage());
        }
        return stringValue;
    }

    /**
     * number must be an Integer or a Double. A Long, Float or BigDecimal reaches the default case
     * and throws NumberFormatException. A null argument or a negative scale throws before any work
     * is done.
     */
    public  static String numFormat(Object number,Integer scale,Boolean round) throws Exception
    {
        //验证参数合法性
        if (number==null || scale==null || round==null || scale<0)
        {
            throw new IllegalAccessException("参数列表有误");
        }

        //根据数据类型获取转换类型标志
        int type = (number instanceof Integer)?1:((number instanceof Double)?2:3);

        StringBuffer sb = new StringBuffer();
        switch (type)
        {
            case 1:
                //根据精度范围在Integer后加小数位
                Integer numberInteger = (Integer)number;
                // An Integer is never rounded. 10 with scale 2 gives "10.00", and with scale 0 it
                // gives "10." with the point kept.
                sb.append(numberInteger+".");// 10->10.

                for(int i=0;i<scale;i++)
                {
                    sb.append(0);
                }
                break;
            case 2:
                //拆分整数部分与小数部分
                Double numberDouble = (Double)number;
                // 用不带指数的写法，如 1.0E7 -> 10000000.0，1.0E-4 -> 0.00010
                BigDecimal plain = BigDecimal.valueOf(numberDouble);
                // Forcing at least one decimal place means parts[1] always exists: 10.0 becomes
                // "10.0" and splits into "10" and "0". NaN or an infinite value makes
                // BigDecimal.valueOf throw NumberFormatException.
                String[] parts = plain.setScale(Math.max(plain.scale(), 1)).toPlainString().split("\\.");

                // In the else branch scale is below the length of parts[1], so charAt(scale) used
                // for rounding is always in range.
                if (scale>=parts[1].length())
                {
                    //尾部补零
                    sb.append(parts[0]+"."+parts[1]);// 12.01  --> 12.01000
                    for (int i=parts[1].length();i<scale;i++)
                    {
                        sb.append(0);
                    }
                }else
                {
                    if (round)
                    {
                        //获取数值位基准整数（按绝对值，负号最后加上）
                        long numberBase = Long.parseLong(parts[0].replace("-", "")+parts[1].substring(0,scale));
                        // Rounds half-up on the first dropped digit only. 43.925 with scale 2
                        // gives 4392 + 1 = 4393, which becomes '43.93'; -43.925 gives '-43.93'.
                        numberBase +=(parts[1].charAt(scale)-'0')<=4?0:1;// 43.921  scale=2 ->4392
                        String numberString = String.valueOf(numberBase);
                        //保证小数点前至少有一位数字，如 0.123 -> 12 -> 012
                        while (numberString.length() <= scale)
                        {
                            numberString = "0" + numberString;
                        }
                        // The sign is added apart from the digits, so -0.001 with scale 2 gives a
                        // base of 0, padded to "000", and prints "-0.00".
                        if (parts[0].startsWith("-"))
                        {
                            sb.append("-");
                        }
                        // With scale 0 no point is written: -2.5 gives base 2, the dropped digit 5
                        // adds 1, and the result is "-3".
                        if (scale == 0)
                        {
                            sb.append(numberString.substring(0,numberString.length()-scale)+(numberString.substring(numberString.length()-scale,numberString.length())));// 43.9921 -> 44
                        }else
                        {
                            sb.append(numberString.substring(0,numberString.length()-scale)+"."+(numberString.substring(numberString.length()-scale,numberString.length())));// 43.9921 -> 43.99
                        }

                    }else
                    {
                        // Without rounding the extra digits are just cut off, which truncates
                        // toward zero: -43.9921 with scale 2 gives "-43.99".
                        if (scale ==0)
                        {
                            sb.append(parts[0]+parts[1].substring(0,scale));// 43.9921 -> 43
                        }else
                        {
                            sb.append(parts[0]+"."+parts[1].substring(0,scale));// 43.9921 -> 43.99
                        }
                    }
                }
                break;
            default:
                throw new NumberFormatException("转换参数类型错误");
        }
        return sb.toString();
    }
}
