package cn.jpush.android;

// Whether the session is logged in, and when it last logged in.
public final class SessionState {

    private static boolean loggedIn;
    private static long loggedInAt;

    private SessionState()
    {
    }

    public static void setLoggedIn(boolean value)
    {
        loggedIn = value;
    }

    public static boolean isLoggedIn()
    {
        return loggedIn;
    }

    public static void onLoggedIn()
    {
        loggedInAt = System.currentTimeMillis();
    }

    public static long getLoggedInAt()
    {
        return loggedInAt;
    }
}
