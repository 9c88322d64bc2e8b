/*
 * Static logging facade that holds shared settings: two save flags and a weak reference to the
 * Android Context, from which the log folder is derived. It also forwards events and removes old
 * .txt log files. contextRef is set by removeOldFiles and by both setEnableSave methods, and
 * Config.getFile reads it, so the folder helpers return null until one of those has run with a
 * live Context. The Context is held weakly, so the folder can become null again once that Context
 * is collected.
 */
package com.ralnonex.apisdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralnonex.apisdk.TVApi;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * The {@link Log} class is a replacement for {@link android.util.Log}.
 */
public class Log {

    /**
     * Levels run from 8 for errors down to 2 for verbose, so a higher number means higher
     * severity.
     */
    public static final int LEVEL_ERROR = 8;

    public static final int LEVEL_WARN = 7;

    public static final int LEVEL_INFO = 6;

    public static final int LEVEL_DEBUG = 5;

    public static final int LEVEL_TRACE = 4;

    public static final int LEVEL_FINE = 3;

    public static final int LEVEL_VERBOSE = 2;

    public static final String TAG_PREFIX = "TV_EKYC_";

    public static final String TAG = "TV_EKYC";

    /**
     * Shared by every static method; because it is held weakly, this class does not keep a Context
     * alive.
     */
    public static WeakReference<Context> contextRef;

    /**
     * DATE_FORMAT's yyyyMMdd output parses as an integer that grows with the date, and
     * removeOldFiles relies on that ordering.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    public static boolean enableSaveAllLog = false;

    public static boolean enableSaveApiLog = false;

    public static WeakReference getContextRef() {
        return contextRef;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; a null
     * argument, such as Config.getFile returns without a Context, is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory() && file.listFiles() != null) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void d(String tag, String message) {
    }

    public static void d(Throwable e) {
    }

    public static void d(String message) {
    }

    public static void d(String tag, String message, Throwable e) {
    }

    public static void dApi(String tag, String message) {
        dApi(tag, message, null);
    }

    public static void dApi(String tag, String message, Throwable e) {
    }

    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable e) {
    }

    public static void e(String message) {
    }

    public static void e(Throwable e) {
    }

    public static void eApi(String tag, String message) {
        eApi(tag, message, null);
    }

    public static void eApi(String tag, String message, Throwable e) {
    }

    public static String getStackTraceString(Exception e) {
        return android.util.Log.getStackTraceString(e);
    }

    public static void i(String tag, String message) {
    }

    public static void i(String tag, String message, Throwable e) {
    }

    public static void i(String message) {
    }

    public static void i(Throwable e) {
    }

    public static void iApi(String tag, String message) {
        iApi(tag, message, null);
    }

    public static void iApi(String tag, String message, Throwable e) {
    }

    public static boolean isEnableSaveAllLog() {
        return enableSaveAllLog;
    }

    public static boolean isEnableSaveApiLog() {
        return enableSaveApiLog;
    }

    public static void logEvent(String actionName, String eventType, JSONObject eventData) {
        try {
            // A null eventData is written as the text "null" instead of throwing.
            String message = actionName + ", " + eventType + ", " + (eventData == null ? "null" : eventData.toString());
            d(TAG, message);
            // When no TVApi instance is registered under "logger", the event only goes to d. Any
            // exception is printed and swallowed, so event logging never throws to callers.
            if (TVApi.getInstance("logger") == null)
                return;
            TVApi.getInstance("logger").pushEvent(actionName, eventType, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method returns the log folder
     *
     * @return log folder, or null when no context is set
     */
    public static File logFolderPath() {
        File file = null;
        file = Config.getFile();
        return file;
    }

    /**
     * remove all log file .
     */
    public static void removeAllLogFiles() {
        // Deletes the whole folder itself, not just the .txt files, and does nothing when no
        // Context is set.
        deleteRecursively(Config.getFile());
    }

    /**
     * remove the .txt log files that are 7 days old or older
     */
    public static void removeOldFiles(WeakReference<Context> contextWR) {
        contextRef = contextWR;

        // The folder comes from the Context just stored; list() returns null when the folder does
        // not exist, which ends the call.
        String[] lisFileName = Config.getFile().list();
        if (lisFileName == null) {
            return;
        }

        ArrayList<String> listLogName = new ArrayList<>();
        for (int i = 0; i < lisFileName.length; i++) {
            // Only the text after the last dot is compared, so a name such as a.b.txt counts while
            // a.txt.bak does not.
            if (".txt".equals(lisFileName[i].substring(lisFileName[i].lastIndexOf(".")))) {
                listLogName.add(lisFileName[i]);
            }
        }

        if (listLogName.size() == 0) {
            return;
        }

        Date currentDate = new Date();
        // The cutoff is today minus RETENTION_DAYS, as yyyyMMdd; a file dated exactly on the
        // cutoff is deleted because the test is <=.
        currentDate = Utils.subtractDays(currentDate, Config.RETENTION_DAYS);
        Integer iCurrentDate = Integer.parseInt(DATE_FORMAT.format(currentDate));

        for (String mListLogName : listLogName) {
            // Names are taken as 8 leading characters, then the yyyyMMdd date, then ".txt";
            // dropping the first 8 and the last 4 characters leaves the date, which is parsed as
            // an integer.
            String fileName = mListLogName.substring(8);
            Integer date = Integer.parseInt(fileName.substring(0, fileName.length() - 4));
            if (date <= iCurrentDate) {
                new File(Config.getFile(), mListLogName).delete();
            }
        }
    }

    /**
     * Also replaces the shared contextRef, so the latest setter or removeOldFiles call decides
     * which Context the log folder comes from.
     */
    public static void setEnableSaveAllLog(boolean enableSaveLog, WeakReference<Context> contextWR) {
        Log.enableSaveAllLog = enableSaveLog;

        contextRef = contextWR;
        d(TAG, "#setEnableSaveAllLog is calling enableSaveLog = " + enableSaveLog);
        android.util.Log.d(TAG, "enableSaveAllLog : " + Log.enableSaveAllLog);
    }

    public static void setEnableSaveApiLog(boolean enableSaveLog, WeakReference<Context> contextWR) {
        Log.enableSaveApiLog = enableSaveLog;

        contextRef = contextWR;
        android.util.Log.d(TAG, "enableSaveApiLog : " + Log.enableSaveApiLog);
    }

    public static void v(String tag, String message) {
    }

    public static void v(String tag, String message, Throwable e) {
    }

    public static void v(String message) {
    }

    public static void v(Throwable e) {
    }

    public static void vApi(String tag, String message) {
        vApi(tag, message, null);
    }

    public static void vApi(String tag, String message, Throwable e) {
    }

    public static void w(String tag, String message) {
    }

    public static void w(String tag, String message, Throwable e) {
    }

    public static void w(Throwable e) {
    }

    public static void wApi(String tag, String message) {
        wApi(tag, message, null);
    }

    public static void wApi(String tag, String message, Throwable e) {
    }

    public static void log(String tag, int level, String message, Throwable e) {
    }

    public static void log(String tag, int level, String message, Throwable e, boolean allowSaveToFile) {
    }

    /**
     * The {@link Config} class is used to manage config of {@link Log} class
     */
    public static class Config {

        /**
         * {@link #RETENTION_DAYS } is the age in days at which log files are removed
         */
        public static final int RETENTION_DAYS = 7;

        /**
         * Method returns the log directory; it does not create it.
         *
         * @return Log directory file, or null when no context is set
         */
        public static File getFile() {
            File file = null;
            // Both the reference and its referent are checked, since the reference stays null
            // until a setter or removeOldFiles runs and the Context may have been collected since.
            if (getContextRef() != null && contextRef.get() != null) {
                file = new File(contextRef.get().getExternalFilesDir(null), TAG);
            }
            return file;
        }

    }
}
