/*
 * Checks `FileUtil.copy` for a file copied into an existing directory and for a whole directory
 * tree copied to a path that does not exist yet.
 */
package com.selvivia.framework.io;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

  @Test
  void copyFileIntoDirectoryAndDirectoryRecursively(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("from/sub"));
    Files.writeString(dir.resolve("from/main.css"), "css");
    Files.writeString(dir.resolve("from/sub/x.gif"), "gif");
    Files.createDirectories(dir.resolve("out"));
    // The target is an existing directory, so the file lands inside it under its own name.
    FileUtil.copy(dir.resolve("from/main.css").toFile(), dir.resolve("out").toFile());
    // "out/images" does not exist yet. The contents of "from", subdirectories included, end up
    // directly under it.
    FileUtil.copy(dir.resolve("from").toFile(), dir.resolve("out/images").toFile());
    assertEquals("css", Files.readString(dir.resolve("out/main.css")));
    assertEquals("gif", Files.readString(dir.resolve("out/images/sub/x.gif")));
    assertEquals("css", Files.readString(dir.resolve("out/images/main.css")));
  }
}
