/*
 * Groups DocObject entries under a name in a list created on first add, and sorts categories by
 * orderNr alone, lower first; equal numbers, including the default -1, compare equal.
 */
package com.selvivia.tools.skydoc;

import java.util.ArrayList;

public class Category implements Comparable
{
	String name;
	int orderNr = -1;
	ArrayList objects;

	public Category(String name) { this.name = name; }
	public void setOrderNr(int orderNr) { this.orderNr = orderNr; }
	public int getOrderNr() { return orderNr; }
	public String getName() { return name; }

	public void addObject(DocObject o)
	{ 
		if (objects == null)
			objects = new ArrayList();
		objects.add(o); 
	}
	/**
	 * Null until addObject is first called.
	 */
	public ArrayList getObjects() { return objects; }

	// implements Comparable

	public int compareTo(Object element)
	{
		Category c = (Category)element;

		if (orderNr < c.orderNr)
			return -1;
		else if (orderNr > c.orderNr)
			return 1;

		return 0; 
	}
}
