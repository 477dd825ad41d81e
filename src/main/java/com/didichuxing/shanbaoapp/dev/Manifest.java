/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.didichuxing.shanbaoapp.dev;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.didichuxing.shanbaoapp.dev.permission.JPUSH_MESSAGE";
  }
}
