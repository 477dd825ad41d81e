package cn.jpush.android.helpers;

import android.content.Context;

import java.io.File;

import cn.jpush.android.SessionState;
import cn.jpush.android.util.ByteStore;

public final class SessionHelper {

    private SessionHelper()
    {
    }

    // Clears what the session kept: its state and its saved bytes.
    public static void onLoggedOut(Context context)
    {
        SessionState.setLoggedIn(false);
        File[] files = ByteStore.dir(context).listFiles();
        if(files != null)
            for(File file : files)
                file.delete();
    }
}
