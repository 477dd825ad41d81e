package cn.jpush.android.util;

import android.util.Log;

// Logs through android.util.Log; the calls without arguments log the place they were called from.
public final class Logger {

    private static final String TAG = "JPush";

    private Logger()
    {
    }

    // The class, method and line of the code that called the Logger.
    private static String caller()
    {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StackTraceElement element = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
    }

    public static void debug(String tag, String message)
    {
        Log.d(tag, message);
    }

    public static void debug()
    {
        Log.d(TAG, caller());
    }

    public static void error()
    {
        Log.e(TAG, caller());
    }

    public static void verbose()
    {
        Log.v(TAG, caller());
    }

    public static void info()
    {
        Log.i(TAG, caller());
    }

    public static void warn()
    {
        Log.w(TAG, caller());
    }
}
