/*
 * Holds the app's custom push-message permission name as a compile-time string constant.
 */
package com.elvetra.x.fastcar;

public final class Manifest {

  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.elvetra.x.fastcar.permission" +
            ".JPUSH_MESSAGE";
  }
}
