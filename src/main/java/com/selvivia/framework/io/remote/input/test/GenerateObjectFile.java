/*
 * Writes three serialized objects in a row to one file: a list of six strings, a list of 79 lists
 * of 25 random digit strings, and an ImageIcon loaded from crayons.jpg. All three go through one
 * ObjectOutputStream, so readers must take them back in that same order.
 */
package com.selvivia.framework.io.remote.input.test;

import com.selvivia.framework.util.ExceptionUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class GenerateObjectFile {

	public GenerateObjectFile(String fileName) {
		System.out.println("processing...");

		FileOutputStream fout=null;
		try {
			fout=new FileOutputStream(fileName);
		} catch (FileNotFoundException ex) {
			ExceptionUtil.printTrace(ex);
			// Without an open file nothing below can be written, so the process stops here.
			System.exit(1);
		}

		// Simple list
		List list=new ArrayList();
		// The trailing comma is allowed in an array initializer and adds no element, so the list
		// gets six names.
		String[] hg2g=new String[]{"Zaphod","Trillian","Marvin","Arthur","Babelfish","Slartybartfarst",};
		for (int i=0;i<hg2g.length;i++)
			list.add(hg2g[i]);
		ObjectOutputStream out=null;
		try {
			out=new ObjectOutputStream(fout);
			out.writeObject(list);
			out.flush();
		} catch (IOException ex) {
			ExceptionUtil.printTrace(ex);
		}

		// list of lists
		list=new ArrayList();
		for (int x=0;x<79;x++) {
			List subList=new ArrayList();
			for (int y=0;y<25;y++) {
				// Math.random()*10 lies in [0,10), so the cast gives a single digit, e.g. 0.73*10
				// = 7.3 gives "7".
				subList.add(Integer.toString((int)(Math.random()*10)));
			}
			list.add(subList);
		}
		try {
			out.writeObject(list);
			out.flush();
		} catch (IOException ex) {
			ExceptionUtil.printTrace(ex);
		}

		// Picture
		ImageIcon icon=new ImageIcon("crayons.jpg");
		try {
			out.writeObject(icon);
			out.flush();
			// Closing the object stream also closes the FileOutputStream beneath it.
			out.close();
		} catch (IOException ex) {
			ExceptionUtil.printTrace(ex);
		}
	}

	/**
	 * With no argument the default objects.ser is the file name InputStreamProxyImpl opens for
	 * OBJECT.
	 */
	public static void main(String[] argv) {
		if (argv.length<1)
			new GenerateObjectFile("objects.ser");
		else if (argv.length==1)
			new GenerateObjectFile(argv[0]);
		else {
			System.err.println("Usage : java GenerateObjectFile [fileName]");
			System.exit(1);
		}
	}
}
