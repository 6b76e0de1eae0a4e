/*
 * Writes log lines to Logcat, to a file through FileLogger, or to both, chosen by the mode given
 * to init. Every public call ends in log, which routes by printMode to printConsole, to printFile
 * with a timestamped line from formatMessage, or to both. The static printMode and isDebug fields
 * are shared by all callers. d and i print only while isDebug is true. w and e print whatever
 * isDebug is, and printException always goes to the file.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志打印工具类
 *
 */
public class Logger {

    /**
     * Every entry goes out under this tag. d, i, w and e fold any other tag into the message text
     * instead.
     */
    private static final String TAG = "elex"; // 默认 TAG
    private static LogMode printMode = LogMode.PRINT_CONSOLE; // 默认打印到控制台
    /**
     * Starts false, so d and i print nothing until init or setDebug(true) runs.
     */
    private static boolean isDebug = false; // 是否在 debug 模式下打印日志

    /**
     * 初始化日志工具类
     *
     * @param context 上下文
     * @param mode    打印模式
     */
    public static void init(Context context, LogMode mode) {
        printMode = mode;
        if (mode == LogMode.PRINT_FILE || mode == LogMode.PRINT_BOTH) {
            FileLogger.init(context);
        }
        // init always turns debug output on, so a caller who wants d and i silent must call
        // setDebug(false) after init.
        setDebug(true);
    }

    /**
     * 设置是否在 debug 模式下打印日志
     *
     * @param debug 是否在 debug 模式下打印日志
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * debug 日志
     */
    public static void d(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        // Example: d("Net", "up") reaches log as level D, tag "elex" and message "[Net] up".
        // TextUtils.equals treats a null tag as different, so it is folded in as "[null] ...".
        if (!TextUtils.equals(tag, TAG)) {
            msg = "[" + tag + "] " + msg;
            tag = TAG;
        }
        log('D', tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * info 信息
     */
    public static void i(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        if (!TextUtils.equals(tag, TAG)) {
            msg = "[" + tag + "] " + msg;
            tag = TAG;
        }
        log('I', tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String msg, Throwable throwable) {
        w(TAG, msg, throwable);
    }

    /**
     * warning 警告
     */
    public static void w(String tag, String msg, Throwable throwable) {
        // Unlike d and i, there is no isDebug check here, so warnings always go out in the current
        // mode. With a null throwable, Log.getStackTraceString returns an empty string, so the
        // message only gains a trailing newline.
        msg += "\n" + Log.getStackTraceString(throwable);
        if (!TextUtils.equals(tag, TAG)) {
            msg = "[" + tag + "] " + msg;
            tag = TAG;
        }
        log('W', tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String msg, Throwable throwable) {
        e(TAG, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // Same shaping as w: the stack trace goes first, then the tag prefix. It is also printed
        // regardless of isDebug.
        msg += "\n" + Log.getStackTraceString(throwable);
        if (!TextUtils.equals(tag, TAG)) {
            msg = "[" + tag + "] " + msg;
            tag = TAG;
        }
        log('E', tag, msg);
    }

    /**
     * print stacktrace to the log file
     *
     * @param msg       custom log message
     * @param throwable exception
     */
    public static void printException(String msg, Throwable throwable) {
        // Always writes to the file, whatever printMode and isDebug are. FileLogger.init is
        // called only when init gets PRINT_FILE or PRINT_BOTH.
        msg += "\n" + Log.getStackTraceString(throwable);
        String logStr = formatMessage('E', TAG, msg);
        FileLogger.printFile(logStr, true);
    }

    private static void log(char level, String tag, String msg) {
        // The console gets the raw message, since Logcat records its own time and level. The file
        // gets the line built by formatMessage, which adds a timestamp, the level and the tag.
        switch (printMode) {
            case PRINT_CONSOLE:
                printConsole(level, tag, msg);
                break;
            case PRINT_FILE:
                printFile(formatMessage(level, tag, msg));
                break;
            case PRINT_BOTH:
                printConsole(level, tag, msg);
                printFile(formatMessage(level, tag, msg));
                break;
            default:
                break;
        }
    }

    /**
     * str format: 2024-01-01 12:00:00.000 [D] [tag]: xxxx
     */
    private static String formatMessage(char level, String tag, String msg) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and log
        // can run on any thread. The pattern gives local time to the millisecond, and the trailing
        // "\n" separates entries in the file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return String.format("%s [%s] [%s]: %s\n", simpleDateFormat.format(new Date()), level, tag, msg);
    }

    /**
     * 打印日志到控制台
     */
    private static void printConsole(char level, String tag, String msg) {
        switch (level) {
            case 'D':
                // 超长日志按 4000 字符分段打印
                int log_length = 4000;
                // Only D messages are split. Example: a 9000-character message prints 0–4000 and
                // 4000–8000 in the loop, which stops when end reaches 12000, and the tail prints
                // 8000–9000. An exactly 8000-character message gives two pieces, with the tail
                // printing 4000–8000.
                if (msg.length() > log_length) {
                    int length = msg.length();
                    int start = 0;
                    int end = log_length;
                    while (end < length) {
                        Log.d(tag, msg.substring(start, end));
                        start = end;
                        end = end + log_length;
                    }
                    Log.d(tag, msg.substring(start));
                } else {
                    Log.d(tag, msg);
                }
                break;
            case 'W':
                Log.w(tag, msg);
                break;
            case 'V':
                Log.v(tag, msg);
            case 'I':
                Log.i(tag, msg);
                break;
            case 'E':
                Log.e(tag, msg);
                break;
            default:
                Log.v(tag, msg);
        }
    }

    /**
     * 写入日志到文件
     */
    private static void printFile(String msg) {
        FileLogger.printFile(msg, false);
    }

    private static String getFileLineMethod(int index) {
        // index selects a frame from a fresh exception's stack: 0 is this method and 1 is its
        // caller. An index past the stack depth throws ArrayIndexOutOfBoundsException.
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[index];
        return "[SDK: " + traceElement.getFileName()
                + " | " + traceElement.getLineNumber()
                + " | " + traceElement.getMethodName() + "] ";
    }

    /**
     * 日志的打印模式
     */
    public enum LogMode {
        PRINT_CONSOLE(0), // 仅打印到控制台
        PRINT_FILE(1), // 仅打印到文件
        PRINT_BOTH(2); // 既打印到文件也打印到控制台

        /**
         * Holds the numeric code 0, 1 or 2. log switches on the constant itself, not on this
         * value.
         */
        public final int value;

        LogMode(int value) {
            this.value = value;
        }
    }
}
