/*
 * Builds the absolute path of each data file and folder the app uses by adding a fixed relative
 * name to one root folder, SSZ-YK, on the external storage. Most getters only join strings and
 * never touch the disk. The config-root and image-folder getters first run the private
 * create-if-missing helper, so that folder exists when they return. IsWorkDataExsist reads the
 * disk to tell whether the root and its GeoPath subfolder hold any entries. The root is read once,
 * when the class loads, so the device storage path is fixed for the life of the process.
 */
package com.tj.cn.commonutils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 描述：定义项目中涉及到的路径和文件名
 */

public class AppEnvironment
{
    private static final String TAG = "AppEnvironment";
    private static final String configName = "/config.properties";//配置文件
    private static final String configBackName = "/config.properties.bk";//配置文件备份
    private static final String keyPath = "/key.code";
    private static final String colorFileName = "/Colors.xml";//色彩配置
    private static final String resourcePath = "/Image";//资源文件夹
    private static final String dataPath = "/Data";
    private static final String damPath = "/coord.dam";
    /**
     * Unlike most names here, this one has no leading '/', so getGnssTextPath adds the separator
     * itself.
     */
    private static final String gnss = "gnss.txt";//GNSS GGA   MGA
    private static final String geoPath = "/GeoPath";//地理指标映射文件夹
    private static final String hallRecord = "/hall.record";//霍尔编号映射及补偿记录文件
    private static final String hallRecordBack = "/hall.record.bk";//霍尔编号映射及补偿文件备份
    private static final String ConfigPath = "/Config";//辅助数据库（新建）
    private static final String sgTrackDir = "/Track/SG";
    /**
     * The log and logo folders end in '/', so callers can append a file name directly, as in root
     * + "/Log/" + name.
     */
    private static final String logDir = "/Log/";
    private static final String logoDir = "/Logo/";
    private static final String xyGridPath = "/XyGrid";//网格信息管理文件夹——XY网格的shp文件夹
    private static final String hGridPath = "/HGrid";//网格信息管理文件夹——H网格的shp文件夹

    //默认文件目录：SSZ-YK
    private static final String defaultPath = Environment.getExternalStorageDirectory().getPath() + "/SSZ-YK";

    /**
     * Stored as a bare file name with no separator; getEllipse hands it back without any folder.
     */
    private static final String ellipse = "Ellipse.csv";

    public static String getSgTrackDir() {
        return defaultPath + sgTrackDir;
    }

    public static String getKeyPath() {
        return defaultPath + keyPath;
    }
    public static String getLogDir() {
        return defaultPath + logDir;
    }

    public static String getLogoDir() {
        return defaultPath + logoDir;
    }

    public static String getDataDir() {
        return defaultPath + dataPath;
    }

    /**
     * 数据存储路径
     *
     * @return
     */
    public static String getDefaultPath() {
        return defaultPath;
    }

    /**
     * Returns the same folder as getDataDir: root + "/Data".
     */
    public static String getDbPath() {
        return defaultPath + dataPath;
    }

    /**
     * gnss 文本文件
     *
     * @return
     */
    public static String getGnssTextPath() {
        // Adds the '/' that the gnss name lacks, giving root + "/gnss.txt".
        return defaultPath + "/" + gnss;
    }


    /**
     * 测量配置文件路径
     *
     * @return
     */
    public static String getConfigFilePath() {
        return defaultPath + configName;
    }

    /**
     * 测量配置文件备份
     *
     * @return
     */
    public static String getConfigBackFilePath() {
        return defaultPath + configBackName;
    }

    /**
     * 配置数据库
     *
     * @return
     */
    public static String getConfigDB() {
        return defaultPath + ConfigPath;
    }

    /**
     * 霍尔元件编号和刻度映射文件以及窗口刻度补偿记录
     *
     * @return
     */
    public static String getHallRecordPath() {
        return defaultPath + hallRecord;
    }

    /**
     * 霍尔元件编号和刻度映射文件以及窗口刻度补偿记录 备份
     *
     * @return
     */
    public static String getHallRecordBackPath() {
        return defaultPath + hallRecordBack;
    }

    /**
     * XY网格的shp文件夹
     *
     * @return
     */
    public static String getXyGridFilePath() {
        return defaultPath + xyGridPath;
    }

    /**
     * H网格的shp文件夹
     *
     * @return
     */
    public static String getHGridFilePath() {
        return defaultPath + hGridPath;
    }

    /**
     * 配置文件夹路径
     *
     * @return
     */
    public static String getConfigDir() {
        // Runs the create-if-missing check on the root path each time before returning it. The
        // trailing '/' makes it create a folder, not a file.
        String path = defaultPath;
        CreateFileNotExsit(path + "/");
        return path;
    }

    public static String getsdcardPath() {
        return defaultPath;
    }

    /**
     * 椭球参数文件
     *
     * @return
     */
    public static String getEllipse() {
        // Returns only the file name, not a full path, so the caller must supply the folder.
        return ellipse;
    }

    /**
     * 获取资源文件夹
     *
     * @return ok
     */
    public static String getResourceDir() {
        // Runs the create-if-missing check on the Image folder before returning its path; the
        // trailing '/' makes it a folder.
        String dir = defaultPath + resourcePath;
        CreateFileNotExsit(dir + "/");
        return defaultPath + resourcePath;
    }

    /**
     * 地理指标映射文件目录
     *
     * @return ok
     */
    public static String getGeoPath() {
        return defaultPath + geoPath;
    }

    /**
     * 获取整网光滑文件coord.dam
     *
     * @return ok
     */
    public static String getDamPath() {
        // coord.dam sits inside the GeoPath folder: root + "/GeoPath/coord.dam".
        return defaultPath + geoPath + damPath;
    }

    /**
     * 获取色彩配置文件
     *
     * @return
     */
    public static String getColorConfigPath() {
        return defaultPath + colorFileName;
    }

    /**
     * 获取备份数据文件目录
     *
     * @return
     */
    public static String getBackupPath() {
        // The backup folder name is written inline rather than kept in a field.
        return defaultPath + "/ICCSBackUp";
    }

    /**
     * 判断文件是否存在，不存在创建
     *
     * @param filepath
     */
    private static void CreateFileNotExsit(String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            String dirPath = "";
            String fileName = "";
            if (!file.isDirectory()) {
                // A path that ends in '/' puts lastPos on its final character, so dirPath is the
                // whole path and fileName is empty, and only folders get made. With ".../a/b.txt",
                // dirPath is ".../a/" and fileName is "b.txt".
                int lastPos = filepath.lastIndexOf("/");
                dirPath = String.copyValueOf(filepath.toCharArray(), 0, lastPos + 1);
                fileName = String.copyValueOf(filepath.toCharArray(), lastPos + 1, filepath.length() - lastPos - 1);
            } else {
                dirPath = filepath;
            }
            File dirFile = new File(dirPath);
            // The return value of mkdirs is not checked. If the folder could not be made,
            // createNewFile below throws, the catch logs it, and the caller is never told.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            try {
                // An empty fileName means the caller asked for a folder, so no file is created.
                if (!fileName.equals("")) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 判断SD卡中两个文件夹中的文件是否存在
     *
     * @return
     */
    public static boolean IsWorkDataExsist() {
        boolean isExist = false;
        String db = defaultPath;
        String gp = defaultPath + geoPath;

        try {
            File dbfile = new File(db);
            File gpfile = new File(gp);
            // Both paths must exist and must not be plain files before their contents are listed.
            if (dbfile.exists() && gpfile.exists() && !dbfile.isFile() && !gpfile.isFile()) {

                // File.list returns null on an I/O error. The exception that follows is swallowed,
                // and the method returns false.
                String[] dbfilelist = dbfile.list();
                String[] gpfilelist = gpfile.list();
                // GeoPath lives inside the root, so whenever gpfile exists the root list holds at
                // least that entry. In practice the result depends on GeoPath having an entry.
                if (dbfilelist.length != 0 && gpfilelist.length != 0) {
                    isExist = true;
                }
            }
        } catch (Exception ex) {
        }
        return isExist;
    }
}
