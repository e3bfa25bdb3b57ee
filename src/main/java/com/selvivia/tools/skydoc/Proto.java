package com.selvivia.tools.skydoc;

import com.selvivia.framework.io.FileUtil;
import com.selvivia.framework.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores prototypes until the output is written to a file.
 */
class Proto {

	/**
	 * Null between source files. The print methods create it, and end() clears it after writing.
	 */
	static StringBuffer buffer;
	
	static String srcFileName;
	
	static String packageName;
	
	/** If buffer is not yet defined, create it. */
	static void start() {
		if (buffer == null)
			buffer = new StringBuffer();
	}
	
	/**
	 * Writes the buffer, if any, to protoDir, then the package path, then the source base name
	 * with ".java". The source name and package are always cleared, even when nothing was printed.
	 */
	static void end() {
		// I use end also to reset fileName and package to null.
		if (buffer != null) {
			// Store the prototype into a file. Path is defined by the package and the file name is the
			// name of the source file with the directory prepended.
			 StringBuffer b = new StringBuffer(SkyDoc.protoDir);
			if (packageName != null) {
				b.append(File.separatorChar);
				b.append(packageName.replace('.', File.separatorChar));
			}
			String path = b.toString();
			File packageDir = new File(path);
			if (!packageDir.exists() && !packageDir.mkdirs())
				throw new ParseException("Cannot create path " + path);
			b.append(File.separatorChar);
			b.append(FileUtil.getBaseName(srcFileName));
			b.append(".java");
			String fileName = b.toString();
			// If only the directory is different this might result in a file overwritten
			// far from where the source file is stored.
			try {
				File f0 = new File(srcFileName);
				File f1 = new File(fileName);
				// Canonical paths compare the real files, so the check holds even when the two
				// paths are spelled differently.
				if (f0.getCanonicalPath().equals(f1.getCanonicalPath()))
					throw new ParseException("Generated prototype file would overwrite " + srcFileName + '.');
				String strBuf = buffer.toString();
				if (SkyDoc.CRLFLineTerminator)
					strBuf = StringUtil.substitute(strBuf, "\n", "\r\n");
				FileOutputStream out = new FileOutputStream(fileName);
				// getBytes uses the platform default charset.
				out.write(strBuf.getBytes());
				out.close();
			} catch (IOException e) {
				throw new ParseException("File " + fileName + " cannot be opened.");
			}
			buffer = null;
		}
		// The variables are reset in end()
		srcFileName = null;
		packageName = null;
	}

	static void print(String str) {
		start();
		buffer.append(str);
	}
	
	static void printLine(String line) {
		start();
		StringUtil.appendLine(buffer, line);
	}
	
	static void dump(SimpleNode n) {
		start();
		n.dump(buffer, "");
	}
	
	static void setSourceName(String p) {
		srcFileName = p;
	}
	
	static void setPackage(String p) {
		packageName = p;
	}

}
