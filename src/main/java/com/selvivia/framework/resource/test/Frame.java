/*
 * Builds a small Swing window whose texts and icon come from the testresource/TestResourceBundle
 * resource. The constructor calls jbInit, which fills each widget from a resource key and lays
 * them out: the icon label at the top, the counter label in the centre, and a panel with the
 * button, text area and check box at the bottom.
 */
package com.selvivia.framework.resource.test;

import com.selvivia.framework.resource.ComponentManager;
import com.selvivia.framework.resource.Resource;
import com.selvivia.framework.util.ExceptionUtil;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class Frame extends JFrame 
{
	/**
	 * This lookup runs when the class is first loaded, so TestFrame finishes the profile,
	 * root-directory and settings setup before it creates a Frame.
	 */
	static Resource res = ComponentManager.getResource("testresource", "TestResourceBundle");  

	private JPanel jPanel1 = new JPanel();
	private JButton jButton2 = new JButton();
	private JLabel jLabel1 = new JLabel();
	private JTextArea jTextArea1 = new JTextArea();
	private JCheckBox jCheckBox1 = new JCheckBox();
	private ButtonGroup buttonGroup1 = new ButtonGroup();
	private ButtonGroup buttonGroup2 = new ButtonGroup();
	JLabel jLabel2 = new JLabel();

	public Frame()
	{
		try 
		{
			jbInit();
		}
		catch(Exception e)
		{
			ExceptionUtil.printTrace(e);
		}
	}

	private void jbInit() throws Exception 
	{
		// The cast throws ClassCastException if the stored object is not an ImageIcon. The
		// constructor catches it, so the frame opens with no widgets added.
		ImageIcon icon =  (ImageIcon)res.getObject("dsrc_tools_resources");
		jButton2.setToolTipText("");
		jButton2.setActionCommand("jButton2_de_DE");
		jButton2.setText(res.getString("jButton1_Text"));
		jLabel1.setIcon(icon);
		jLabel1.setText(res.getString("jLabel1_Text"));
		jTextArea1.setText(res.getString("jTextArea1_Text"));
		jCheckBox1.setText(res.getString("jCheckBox1_Text"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle("tes1");
		jLabel2.setText(res.getString("counter_Integer"));
		jPanel1.add(jButton2, null);
		jPanel1.add(jTextArea1, null);
		jPanel1.add(jCheckBox1, null);
		getContentPane().add(jLabel2, BorderLayout.CENTER);
		getContentPane().add(jLabel1, BorderLayout.NORTH);
		getContentPane().add(jPanel1, BorderLayout.SOUTH);
	}
}
