package com.seldavik.jointour;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
