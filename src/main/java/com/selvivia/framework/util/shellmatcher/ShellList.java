package com.selvivia.framework.util.shellmatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.selvivia.framework.util.CollectionUtil;

/**
 * <code>ShellList</code> collects file names from directories and shell patterns.
 */
public class ShellList {

	private List files = new ArrayList();

	/**
	 * Adds the files of a directory and of all its subdirectories whose names match the pattern.
	 * 
	 * @param dir
	 *            the directory to search
	 * @param pattern
	 *            a shell pattern for the file names
	 */
	public void expandDirectory(String dir, String pattern) {
		File[] list = new File(dir).listFiles();
		if (list == null)
			return;
		Arrays.sort(list);
		ShellFilenameFilter filter = new ShellFilenameFilter(pattern);
		for (int i = 0; i < list.length; i++) {
			String path = dir.equals(".") ? list[i].getName() : list[i].getPath();
			if (list[i].isDirectory())
				expandDirectory(path, pattern);
			else if (filter.accept(list[i].getParentFile(), list[i].getName()))
				files.add(path);
		}
	}

	/**
	 * Adds the files that a path pattern names; the pattern may be in the last part of the path
	 * only. A name without pattern characters is kept as it is, so that a missing file is reported
	 * when it is read.
	 * 
	 * @param path
	 *            the path pattern
	 */
	public void expandPattern(String path) {
		File f = new File(path);
		String name = f.getName();
		if (name.indexOf('*') == -1 && name.indexOf('?') == -1 && name.indexOf('[') == -1) {
			files.add(path);
			return;
		}
		String[] list = new File(f.getParent() == null ? "." : f.getParent()).list(new ShellFilenameFilter(name));
		if (list == null)
			return;
		Arrays.sort(list);
		for (int i = 0; i < list.length; i++)
			files.add(f.getParent() == null ? list[i] : new File(f.getParent(), list[i]).getPath());
	}

	public int getFileCount() {
		return files.size();
	}

	/**
	 * @return the collected file names, or null when there are none
	 */
	public String[] getFiles() {
		return files.isEmpty() ? null : CollectionUtil.toStringArray(files);
	}
}
