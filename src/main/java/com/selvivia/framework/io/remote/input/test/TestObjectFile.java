/*
 * Reads back the file GenerateObjectFile writes and prints its three objects locally, without RMI.
 * Reads follow the write order: the string list, the list of lists, then the ImageIcon, and each
 * cast depends on that order.
 */
package com.selvivia.framework.io.remote.input.test;

import com.selvivia.framework.util.ExceptionUtil;

import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

public class TestObjectFile {

	public TestObjectFile(String fileName) {
		// Print it out locally
		List list=null;
		List list2=null;
		ImageIcon icon=null;
		try {
			// The file stream is closed through in.close() only when all three reads succeed.
			ObjectInputStream in=new ObjectInputStream(new FileInputStream(fileName));
			// Same class filter as the remote client; anything outside the three listed classes (and
			// the Object array inside ArrayList) is rejected.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.String;javax.swing.ImageIcon;java.lang.Object;!*"));
			// Reading in a different order from the writes would fail on the cast with
			// ClassCastException.
			list=(List)in.readObject();
			list2=(List)in.readObject();
			icon=(ImageIcon)in.readObject();
			in.close();
		} catch (Exception ex) {
			ExceptionUtil.printTrace(ex);
			// Exiting on any failure means the printing below never runs with null lists or icon.
			System.exit(1);
		}

		System.out.println("Simple Object");
		Iterator it=list.iterator();
		while (it.hasNext())
			System.out.print(it.next()+" ");

		System.out.println("\n\nObject Hierachy\n\n");
		int i=0;
		it=list2.iterator();
		while (it.hasNext()) {
			List subList=(List)it.next();
			System.out.print("Line "+i+++" : ");
			Iterator it2=subList.iterator();
			while (it2.hasNext()) {
				System.out.print(it2.next()+" ");
			}
			System.out.println();
		}

		System.out.println("\nComplex Object");
		System.out.println("ImageIcon is width="+icon.getIconWidth()+",height="+icon.getIconHeight()+"");
	}

	public static void main(String[] argv) {
		if (argv.length<1)
			new TestObjectFile("objects.ser");
		else if (argv.length==1)
			new TestObjectFile(argv[0]);
		else
			System.out.println("Usage : java TestObjectFile [fileName]");
		// Exits explicitly, so the JVM ends even if threads are still running.
		System.exit(0);
	}
}
