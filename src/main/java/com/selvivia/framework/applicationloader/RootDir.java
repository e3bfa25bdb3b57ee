package com.selvivia.framework.applicationloader;

import java.io.File;

/**
 * The application's root directory, under which its resources, settings and logs lie. It is
 * kept without a trailing separator; until it is set up, the working directory is used.
 */
public class RootDir {

  private static String rootDir;

  private RootDir() {
  }

  public static void setupRootDir(String dir) {
    while (dir.length() > 1 && (dir.endsWith("/") || dir.endsWith(File.separator)))
      dir = dir.substring(0, dir.length() - 1);
    rootDir = dir;
  }

  public static String getRootDir() {
    return rootDir == null ? System.getProperty("user.dir") : rootDir;
  }
}
