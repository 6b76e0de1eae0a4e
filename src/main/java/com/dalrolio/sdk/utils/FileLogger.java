/*
 * Appends log text to a per-day file in a directory that init chooses, either synchronously or
 * through a single background thread. The directory is held in a volatile static, so init on one
 * thread is seen by printFile on others. write is synchronized on the class, so immediate and
 * queued writes never interleave within a file.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志文件：每天一个文件 (yyyyMMdd.log)，存放在应用的外部私有目录下的 ep_log 中
 */
public class FileLogger {

    private static final String TAG = "FileLogger";
    private static final String LOG_DIR = "ep_log";

    private static volatile File sLogDir;
    /**
     * Lines are appended on one background thread, in the order they were logged.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ep-file-logger");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Picks the log directory: the app's external files dir (no storage permission needed), or
     * its internal files dir when no external storage is mounted.
     */
    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, LOG_DIR);
        // A directory that cannot be made is still stored, and each write retries mkdirs and drops
        // its text if that fails again.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "Cannot create log dir " + dir);
        }
        sLogDir = dir;
    }

    /**
     * The log directory, null until {@link #init} ran.
     */
    public static File getExternalRootDir() {
        return sLogDir;
    }

    /**
     * Appends the text to today's file. Before init nothing is written.
     *
     * @param immediately true writes on the calling thread before returning (a crash report is
     *                    on disk before the process dies); false queues the write
     */
    public static void printFile(String msg, boolean immediately) {
        // The directory is read once into a local, so the queued task uses the directory current
        // at this call even if init runs again.
        File dir = sLogDir;
        if (dir == null || msg == null) {
            return;
        }
        if (immediately) {
            write(dir, msg);
        } else {
            WRITER.execute(() -> write(dir, msg));
        }
    }

    private static synchronized void write(File dir, String msg) {
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The day is taken at write time, not at log time, so a queued line logged just before
        // midnight can land in the next day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, day + ".log");
        // The file is opened in append mode and closed on every call. msg is written as given with
        // no newline added, so callers supply the line ends.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(msg);
        } catch (IOException e) {
            Log.e(TAG, "write log failed: " + e.getMessage());
        }
    }
}
