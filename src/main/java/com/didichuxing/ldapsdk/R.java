package com.didichuxing.ldapsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
    }
    public static final class id {
        public static final int layout_root=0x7f0b0032;
        public static final int webview=0x7f0b0033;
        public static final int layoutError=0x7f0b0034;
    }
    public static final class layout {
        public static final int activity_sdk_login=0x7f040007;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int hello_world=0x7f0c0041;
        public static final int action_settings=0x7f0c0013;
        public static final int app_name=0x7f0c0017;
    }
}
