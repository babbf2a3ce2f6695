package net.telrelor.cotuong;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
