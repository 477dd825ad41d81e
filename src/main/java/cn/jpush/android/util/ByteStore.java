package cn.jpush.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Keeps the session's bytes in the app's private storage, one file for each pair of names.
public final class ByteStore {

    private ByteStore()
    {
    }

    public static File dir(Context context)
    {
        return context.getDir("session", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String folder, String name, byte[] data)
    {
        try(FileOutputStream out = new FileOutputStream(new File(dir(context), "bytes-" + folder + "-" + name)))
        {
            out.write(data);
        }
        catch(IOException e)
        {
            Logger.error();
        }
    }
}
