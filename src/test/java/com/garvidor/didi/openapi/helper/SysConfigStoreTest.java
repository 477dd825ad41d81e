package com.garvidor.didi.openapi.helper;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysConfigStoreTest {

    private static SysConfigStore store() {
        return SysConfigStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valueSetIsReadBack() throws Exception {
        store().setValue("server", "10.0.0.1:80");
        assertEquals("10.0.0.1:80", store().getValue("server"));
    }

    @Test
    public void valueMissingFromPreferencesComesFromSysCfg() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "sysdata/config");
        dir.mkdirs();
        Properties props = new Properties();
        props.setProperty("channel", "beta");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "sys.cfg"))) {
            props.store(out, "");
        }
        assertEquals("beta", store().getValue("channel"));
    }

    @Test
    public void keySetNowhereReadsEmptyWithStorageUnmounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", store().getValue("nowhere"));
    }
}
