package com.selvivia.tools.skydoc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stores the class hierarchy and can output it so it can be included at the end of a
 * hierarchy page.
 */
class HierarchyTree  {

	/**
	 * Synthetic top node. Its children are the tops of separate trees: Object, superclasses not
	 * yet added, and interfaces without a superinterface.
	 */
	private Node root;
	/**
	 * Set before each HTML output so that the first node written gets no leading line break.
	 */
	private boolean firstDump;
	
	HierarchyTree() {
		root = new Node("default");
	}

	/**
	 * The class may already exist as a placeholder created for a subclass. It is then moved, with
	 * its subtree, under its own superclass, and its link is set (null if not visible).
	 */
	void addClass(DocClassOrInterface dap) {
		String className = dap.getName();
		// Search if already referenced
		Node cnode = root.search(className);
		if (cnode != null) {
			// Remove from its old parent
			cnode.parent.remove(cnode);
			// Override link with given link
			cnode.link =  dap.isVisible() ? dap.getURL() : null;
		}
		else
			cnode = new Node(dap);
		String superClassName = null;
		ArrayList superClassList = dap.getSuperclasses();
		// Only the first superclass is used as the parent.
		if (superClassList != null && superClassList.size() != 0)
			superClassName = (String) superClassList.get(0);
		else if (dap instanceof DocInterface) {
			// Interfaces without a super interface are added to the root
			root.add(cnode);
			return;
		}
		else {
			// The root for normal classes is Object
			superClassName = "Object";
		}
		// Search the superclass
		Node snode = root.search(superClassName);
		// An unknown superclass becomes a top-level placeholder with no link until addClass is
		// called for it.
		if (snode == null) {
			// If the super class doesn't exist I add it.
			snode = new Node(superClassName);
			root.add(snode);
		}
		// Add class to super class
		snode.add(cnode);
	}

	String generateHTML() {
		if (root.children == null)
			return "";
		StringBuffer buf = new StringBuffer();
		firstDump = true;
		// Top-level trees are sorted by name. Each node sorts its own children while it is
		// written.
		Collections.sort(root.children);
		int n = root.children.size();
		for (int i = 0; i < n; i++) {
			if (i > 0)
				buf.append("<br>\n");
			((Node) root.children.get(i)).generateHTML(0, buf);
		}
		return buf.toString();
	}

	/** Prints the hierarchy trees to standard output. */
	void dump() {
		if (root.children == null)
			return;
		Collections.sort(root.children);
		int n = root.children.size();
		for (int i = 0; i < n; i++)
			((Node) root.children.get(i)).dump(0);
	}

	// ------------------------------------------------------------------
	// Node
	// ------------------------------------------------------------------

	private class Node implements Comparable {
		
		// Name of the class or interface.
		String name;

		// A link to the object referenced by this node.
		String link;

		// Hierarchy structure		
		ArrayList children;
		Node parent;

		Node(DocClassOrInterface dcoi) {
			name = dcoi.getName();
			this.link = dcoi.isVisible() ? dcoi.getURL() : null;
		}

		Node(String name) {
			this.name = name;
		}
		
		/**
		 * Nodes are ordered by name only.
		 */
		public int compareTo(Object obj) {
			Node node = (Node) obj;
			return (name.compareTo(node.name));
		}
		
		Node search(String className) {
			if (className.equals(name))
				return this;
			if (children == null)
				return null;
			int n = children.size();
			for (int i = 0; i < n; i++) {
				Node node = ((Node) children.get(i)).search(className);
				if (node != null)
					return node;
			}
			return null;
		}
		
		void add(Node node) {
			if (children == null)
				children = new ArrayList();
			children.add(node);
			node.parent = this;
		}

		/**
		 * Only the child list changes. The node's parent is set again when it is added elsewhere.
		 */
		void remove(Node node) {
			children.remove(node);
		}

		void generateHTML(int level, StringBuffer buf) {
			if (firstDump)
				firstDump = false;
			else
				buf.append("<br>\n");
			if (level > 0) {
				// Indent grows by four spaces per level after the first: level 1 gets one &nbsp;,
				// level 2 gets five.
				int n = (level - 1) * 4 + 1;
				for (int i = 0; i < n; i++)
					buf.append("&nbsp;");
				buf.append("<img src=\"$#ROOTDIRSLASH#$images/hierarchy.gif\">");
			}
			if (link != null) {
				buf.append("<a href=\"");
				buf.append(link);
				buf.append("\">");
				buf.append(name);
				buf.append("</a>");
			}
			else
				buf.append(name);
			if (children == null)
				return;
			Collections.sort(children);
			level++;
			int n = children.size();
			for (int i = 0; i < n; i++)
				((Node) children.get(i)).generateHTML(level, buf);			
		}
		
		void dump(int level) {
			for (int i = 0; i < level; i++)
				System.out.print("    ");
			System.out.println(name);
			if (children == null)
				return;
			Collections.sort(children);
			level++;
			int n = children.size();
			for (int i = 0; i < n; i++)
				((Node) children.get(i)).dump(level);			
		}

	}

}
