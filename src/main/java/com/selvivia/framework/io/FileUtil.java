package com.selvivia.framework.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for file names and files.
 */
public class FileUtil {

  private FileUtil() {
  }

  /**
   * @param dir directory, or null for none.
   * @param name file name, may contain a sub-path.
   * @param extension extension with its leading dot, or null for none.
   * @return dir/name.extension
   */
  public static String constructFileName(String dir, String name, String extension) {
    StringBuffer buf = new StringBuffer();
    if (dir != null && dir.length() > 0) {
      buf.append(dir);
      if (!dir.endsWith("/") && !dir.endsWith(File.separator))
        buf.append(File.separatorChar);
    }
    buf.append(name);
    if (extension != null)
      buf.append(extension);
    return buf.toString();
  }

  /**
   * @return the directory part of a file path, or null when it has none.
   */
  public static String getDirectoryFromFilePath(String path) {
    return new File(path).getParent();
  }

  /**
   * @return the file name of a path without its directory and extension: "a/Foo.java" gives "Foo".
   */
  public static String getBaseName(String path) {
    String name = new File(path).getName();
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /**
   * @param canonical whether the parent of the canonical path is meant, else of the absolute one.
   * @return the parent directory of file, or null when it has none.
   */
  public static File getParent(File file, boolean canonical) throws IOException {
    return (canonical ? file.getCanonicalFile() : file.getAbsoluteFile()).getParentFile();
  }

  /**
   * Copies a file into a directory, keeping its name, or a directory with all its contents into
   * the directory to, which is created when missing.
   */
  public static void copy(File from, File to) throws IOException {
    if (from.isDirectory()) {
      if (!to.exists() && !to.mkdirs())
        throw new IOException("Cannot create directory " + to);
      File[] files = from.listFiles();
      for (int i = 0; i < files.length; i++) {
        if (files[i].isDirectory())
          copy(files[i], new File(to, files[i].getName()));
        else
          copy(files[i], to);
      }
      return;
    }
    InputStream in = new FileInputStream(from);
    try {
      OutputStream out = new FileOutputStream(new File(to, from.getName()));
      try {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1)
          out.write(buf, 0, len);
      }
      finally {
        out.close();
      }
    }
    finally {
      in.close();
    }
  }
}
