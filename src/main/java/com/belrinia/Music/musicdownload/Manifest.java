/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.belrinia.Music.musicdownload;

@SuppressWarnings("all")
public final class Manifest {
  
  public static final class permission {
    public static final String C2D_MESSAGE="com.belrinia.Music.musicdownload.permission.C2D_MESSAGE";
  }
  
}
