/*
 * Converts epoch milliseconds to display strings and back, tests instants against a night window
 * or an open interval, and fetches the current time from a web server's Date header. The three
 * formatters are shared static instances and use the device's default time zone.
 * caculateHMSTimeToString builds a duration with plain arithmetic instead of a formatter, so the
 * zone offset never touches it.
 */
package com.tj.cn.commonutils.utils;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeConvert
{
    private static final String TAG = "TimeConvert";
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat hmsFormat = new SimpleDateFormat("HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

    /**
     * 将系统毫秒数转换成yyyy-MM-dd HH:mm:ss形式的时间：
     * @param milSecond
     * @return
     */
    public static String getDateToString(long milSecond)
    {
        Date date = new Date(milSecond);
        return dateFormat.format(date);
    }

    /**
     * 将系统毫秒数转换成yyyy-MM-dd HH:mm:ss.sss形式的时间：
     * @param milSecond
     * @return
     */
    public static String getTimeToString(long milSecond)
    {
        Date date = new Date(milSecond);
        return timeFormat.format(date);
    }

    /**
     * 将系统毫秒数转换成HH:mm:ss形式的时间：
     * @param milSecond
     * @return
     */
    public static String getHMSTimeToString(long milSecond)
    {
        String date;
        // Any value under 1000 ms, including 0 and negatives above -1000, prints "00:00:00".
        // Larger values are printed as the local clock time of that instant, not as a duration:
        // 3,600,000 ms in a UTC+8 zone prints "09:00:00".
        if (milSecond / 1000 == 0)
            date = "00:00:00";
        else
        {
            Date d = new Date(milSecond);
            date = hmsFormat.format(d);
        }
        return date;
    }
    /**
     * 计算系统时间是否是夜间时
     * @return  true为夜间时间；false为非夜间时间
     */
    public static boolean isNight()
    {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) ;
        // HOUR_OF_DAY runs from 0 to 23, so night lasts from 20:00 to 08:59. At 8:59 this returns
        // true, and at 9:00 it returns false.
        return (hour >=20 && hour <= 24) || (hour >=0 && hour <=8);
    }

    /**
     * 计算给定时间是否是夜间时间
     * @param timestamp ms
     * @return  true为夜间时间；false为非夜间时间
     */
    public static boolean isNight(long timestamp)
    {
        Calendar c = Calendar.getInstance();
        // Uses the same window, read from the given instant in the default time zone.
        c.setTimeInMillis(timestamp);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return (hour >=20 && hour <= 24) || (hour >=0 && hour <=8);
    }

    /**
     * 将毫秒数表示的时长转换成HH:mm:ss形式：
     * @param milSecond
     * @return
     */
    public static String caculateHMSTimeToString(long milSecond)
    {
        // Integer division drops the leftover milliseconds. 3,725,999 ms is 3725 s, which is 1 h,
        // 2 min and 5 s, printed as "01:02:05". The "00" pattern only pads, so 100 hours prints
        // "100:00:00".
        long totalSeconds = milSecond/1000L;  //总共多少秒
        int hour = (int) ( totalSeconds /3600);    //得出总小时数
        int minute =(int) ( (totalSeconds-hour*3600) /60);     //得出总分钟数 减去 小时包含的分钟数
        int second = (int) (totalSeconds-hour*3600 - minute*60);  //得出总秒数-小时包含的秒数-分钟包含的秒数

        DecimalFormat df = new DecimalFormat("00");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(df.format(hour)).append(":").append(df.format(minute)).append(":").append(df.format(second));
        return  stringBuilder.toString();
    }

    // 获取网络时间
    public static long getWebsiteDatetime()
    {
        try
        {
            String webUrl = "http://www.baidu.com";
            URL url = new URL(webUrl);
            URLConnection connection = url.openConnection();// 生成连接对象
            // Opens an HTTP connection and reads the Date response header. On Android this is
            // network I/O, so the method must run off the main thread. getDate gives 0 when the
            // header is missing.
            connection.connect();// 发出连接
            long dateL = connection.getDate();// 取得网站日期时间
            Date date = new Date(dateL);// 转换为标准时间对象
            Log.d(TAG, "当前时间:" + timeFormat.format(date));
            return date.getTime(); // 返回毫秒数
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // A failure returns 0, the same value as the epoch instant itself.
        return 0;
    }

    /**
     * 判断当前时间是否处于指定时间段内
     * @param curr 指定时间(判断的时间)
     * @param t1 开始时间
     * @param t2 结束时间
     * @return boolean
     */
    public static boolean isBetweenTwoDate(Date curr, Date t1, Date t2)
    {
        // Both ends are exclusive, so a curr equal to t1 or t2 gives false. A null argument
        // throws.
        return (t1.before(curr) && t2.after(curr));
    }

    /**
     * Runs the same strict open-interval test as isBetweenTwoDate, using Calendar objects.
     */
    public static boolean containCalendar(Date nowTime, Date beginTime, Date endTime){
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        //处于开始时间之后，和结束时间之前的判断
        return date.after(begin) && date.before(end);
    }
    /**
     * 时间转时间戳
     * @param dateStr
     * @return
     */
    public static long dataatotime(String dateStr)
    {
        long timestamp = 0;
        try
        {
            // A new formatter is made on each call and parses in the default time zone.
            // Unparseable or null input is caught and leaves timestamp at 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //小写的hh是12小时制
            Date date = sdf.parse(dateStr);
            timestamp = date.getTime();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return timestamp;
    }
}
