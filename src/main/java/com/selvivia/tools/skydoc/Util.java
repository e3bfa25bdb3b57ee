package com.selvivia.tools.skydoc;

import com.selvivia.framework.io.FileUtil;
import com.selvivia.framework.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Global utility functions.
 *
 * @skydoc user1 hr=off classtree=off
 */
class Util {

   /**
    * Reads a file into a string returned.
    * @param name file name.
    * @return file contents as string.
    * @throws RuntimeIOException if the file cannot be read.
    */
   static String readHTMLFile(String name) {
      try {
         File file = new File(name);
         // The buffer is sized from the file length reported at this point.
         int size = (int)file.length();
         // Read in entire file.
         byte[] buffer = new byte[size];
         try (FileInputStream in = new FileInputStream(file)) {
            in.read(buffer);
         }

         // Bytes are decoded with the platform default charset.
         return new String(buffer);
      } catch (IOException e) {
         String msg = "File " + name + " not found.";
         SkyDoc.addError(msg);
         throw new RuntimeIOException(msg);
      }
   }

   /**
    * Writes a string into an HTML file in the output directory and records
    * it in the list of generated files.
    * @param name file base name, may contain subdirectory structure.
    * @param data file contents as string.
    * @throws IOException
    */
   static void writeHTMLFile(String name, String data) throws IOException {
      writeFile(name, data, SkyDoc.outputHTMLExtension);
      // Recorded without outputDir, unlike the path that writeFile writes to.
      String fullName = FileUtil.constructFileName(null, name, SkyDoc.outputHTMLExtension);
      SkyDoc.generatedFiles.add(fullName);
   }

   /**
    * Writes a string into a file.<br>
    * @param name base name of file, may contain subdirectory structure.
    * @param data file contents as string.
    * @param extension file name extension.
    * @throws IOException
    */
   static void writeFile(String name, String data, String extension) throws IOException {
      // Construct full pathname.
      String fullName = FileUtil.constructFileName(SkyDoc.outputDir, name, extension);
      // Create path if not already existing.
      String path = FileUtil.getDirectoryFromFilePath(fullName);
      if (path != null) {
         File pathFile = new File(path);
         if (!pathFile.exists()) {
            boolean success = pathFile.mkdirs();
            if (!success) {
               // Directory-creation failure is signalled with ParseException, not IOException.
               throw new ParseException("Cannot create path " + path + ".");
            }
         }
      }

      // Calculate $#ROOTDIR#$ and $#ROOTDIRSLASH#$.
      String rootDir = ".";
      String rootDirSlash = "";
      if (SkyDoc.packageDirs) {
         // Each separator in name is one level below the output root; two separators, as in a/b/C,
         // give rootDir "../.." and rootDirSlash "../../".
         int nSlash = 0;
         for (int ind = 0; (ind = name.indexOf(File.separatorChar, ind)) > 0; ind++) {
            ++nSlash;
         }
         boolean first = true;
         StringBuffer rd = new StringBuffer();
         while (nSlash-- > 0) {
            if (first) {
               first = false;
            } else {
               rd.append('/');
            }
            rd.append("..");
         }
         if (first) {
            rootDir = ".";
         } else {
            rootDir = rd.toString();
            rootDirSlash = rootDir + '/';
         }
      }
      // Substitute $#ROOTDIRSLASH#$ and $#ROOTDIR#$.
      String finalData = StringUtil.substitute(data, "$#ROOTDIRSLASH#$", rootDirSlash);
      finalData = StringUtil.substitute(finalData, "$#ROOTDIR#$", rootDir);

      // Encoded with the platform default charset.
      try (FileOutputStream out = new FileOutputStream(fullName)) {
         out.write(finalData.getBytes());
      }
   }

   /**
    * Parses comments of an ArrayList.
    */
   static void parseCommentsList(ArrayList list, int pass) {
      // null and empty lists are no-ops.
      if (list == null) {
         return;
      }
      int size = list.size();
      if (size == 0) {
         return;
      }
      for (int i = 0; i < size; i++) {
         DocObject dObj = (DocObject)list.get(i);
         dObj.parseComments(pass);
      }
   }

   /**
    * Searches an entity of a list of DocBases by name.
    * @param name name of returned object. Must be non-<code>null</code>.
    * @return object with name <code>name</code> or <code>null</code> if not found.
    */
   static DocBase findDocBaseInList(ArrayList list, String name) {
      if (list != null) {
         int size = list.size();
         for (int i = 0; i < size; i++) {
            DocBase dBase = (DocBase)list.get(i);
            // Every entry must have a non-null name.
            if (dBase.name.equals(name)) {
               return dBase;
            }
         }
         return null;
      } else {
         return null;
      }
   }

   /**
    * Builds a URL to the root directory adding a leading $#ROOTDIRSLASH#$.
    *
    * @param url URL to non-local path or base name of a generated file.
    */
   static String buildRootDirURL(String url) {
      if (!SkyDoc.packageDirs) {
         return url;
      }

      // A URL containing "://" is a nonlocal URL.
      if (url.indexOf("://") > 0) {
         return url;
      }

      // Return slash-terminated root directory.
      return "$#ROOTDIRSLASH#$" + url;
   }

}
