package com.selvivia.framework.io.remote.input.test;

import com.selvivia.framework.util.ExceptionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

public class RISTestClient {

	private InputStreamProxy proxy;

	public RISTestClient() {
		// Get a remote proxy
		try {
			// A bare name is looked up in the RMI registry on the local host at the default port.
			proxy=(InputStreamProxy)Naming.lookup("input");
		} catch (Exception ex) {
			System.err.println("Remote Object not available");
			ExceptionUtil.printTrace(ex);
			System.exit(1);
		}
	}

	public void doTest() {
		System.out.print("Pick a test\n\n(1) Streaming a file\n(2) Object Streaming Test\n(0) Exit\n\nEnter a number : ");
		try {
			// System.in.read returns one byte: 49, 50 and 48 are the characters '1', '2' and '0';
			// any other input just prompts again.
			switch (System.in.read()) {
				case 49:
					doFile();
					// Consumes up to two bytes of line terminator left after the digit, so the
					// next prompt does not read them.
					System.in.read(new byte[2],0,2);
					break;
				case 50:
					doObject();
					System.in.read(new byte[2],0,2);
					break;
				// -1 is the end of the input.
				case -1:
				case 48:
					System.exit(0);
			}
		} catch (NumberFormatException ex) {
			System.exit(0);
		} catch (IOException ex) {
			ExceptionUtil.printTrace(ex);
		}
	}

	public void doFile() {
		// Get the remote file
		InputStream remoteStream=null;
		try {
			remoteStream=proxy.getStream(InputStreamProxy.FILE);
		} catch (RemoteException ex) {
			ExceptionUtil.printTrace(ex);
			return;
		}

		// Print it out locally
		BufferedReader in=new BufferedReader(new InputStreamReader(remoteStream));
		String line="";
		// readLine returns null at end of stream, which ends the loop, as does a failed read.
		while (true) {
			try {
				line=in.readLine();
			} catch (IOException ex) {
				ExceptionUtil.printTrace(ex);
				break;
			}
			if (line==null)
				break;
			System.out.println(line);
		}
	}

	public void doObject() {
		System.out.println("This might take a while");

		// Get the remote file
		InputStream remoteStream=null;
		try {
			remoteStream=proxy.getStream(InputStreamProxy.OBJECT);
		} catch (RemoteException ex) {
			ExceptionUtil.printTrace(ex);
			return;
		}

		// Print it out locally
		List list=null;
		List list2=null;
		ImageIcon icon=null;
		try {
			ObjectInputStream in=new ObjectInputStream(remoteStream);
			// Only the classes written by GenerateObjectFile are accepted, with java.lang.Object for
			// the array inside ArrayList; the trailing !* rejects every other class.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.String;javax.swing.ImageIcon;java.lang.Object;!*"));
			// Reads must follow the writing order: list, list of lists, icon.
			list=(List)in.readObject();
			list2=(List)in.readObject();
			icon=(ImageIcon)in.readObject();
			in.close();
		} catch (Exception ex) {
			ExceptionUtil.printTrace(ex);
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
			// Post-increment numbers the printed lines from 0.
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
		RISTestClient test=new RISTestClient();

		// Runs until menu option 0 is chosen, the input ends or a failure exits the process.
		while (true)
			test.doTest();
	}
}
