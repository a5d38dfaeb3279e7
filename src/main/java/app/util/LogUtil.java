/*
 * Finds the source position of the code that called into the logging methods by walking the
 * current thread's stack; the message and throwable arguments are ignored and the found position
 * is discarded.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 日志工具：只解析调用位置，不输出日志
 */
public class LogUtil {
    final static SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        String errorLogPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "errorLog.txt";
    }

    public static void logMessage(String message){
        getCallerInfo();
    }

    public static void logThrowable(String message, Throwable throwable){
        getCallerInfo();
    }

    // Like logMessage, this resolves the caller and writes nothing; every one-argument log call
    // of the app comes here.
    public static void e(String message){
        logMessage(message);
    }

    // 返回第一个不属于 Thread 和本类的调用帧，格式为 [文件名:行号]
    public static String getCallerInfo(){
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Frames are ordered innermost first.
        for (StackTraceElement element : stackTraceElements){
            if (element.isNativeMethod())
                continue;

            if (element.getClassName().equals(Thread.class.getName()))
                continue;
            if (element.getClassName().equals(LogUtil.class.getName()))
                continue;

            return '[' + element.getFileName() + ':' + element.getLineNumber() + ']';
        }
        // Reached only when every frame was skipped.
        return "LogUtil";
    }

}
