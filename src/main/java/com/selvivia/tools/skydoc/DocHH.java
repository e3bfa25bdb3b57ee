package com.selvivia.tools.skydoc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
   HTML Help object.
*/

class DocHH extends DocObject
{
	// Constructor
	DocHH()
	{
		// No name and no parent, so this object stands for the help project as a whole rather than
		// for a source element.
		super (null, null);

		// Don't count artificially created objects
		SkyDoc.nObjects--;

	}

	// Template variable evaluator
	String getTemplateVariable (
		String tag,
		boolean checkOnly,
		String[] args,
		String fileName,
		int lineNr)
	{
		// Stays null when nothing applies and becomes "" at the end, so in check mode the only
		// results are "true" or "".
		String s = null;

		// Identify the template variable
		if (tag.equals ("HHFileList"))
		{
			if (!checkOnly)
			{
				// Names are joined by line breaks with none after the last, so an empty list
				// yields "".
				int len = SkyDoc.generatedFiles.size();

				// Create a string buffer
				StringBuffer sb = new StringBuffer ();

				// Write the file list to the buffer
				for (int i = 0; i < len; ++i)
				{
					// Emit the name followed by a line break for readability
					if (i > 0)
					{
						sb.append ("\n");
					}

					sb.append ((String) SkyDoc.generatedFiles.get (i));
				}

				// Return the string buffer
				s = sb.toString();
			}
			else
			{
				// Check mode reports "true" only when at least one file was generated.
				if (!SkyDoc.generatedFiles.isEmpty())
				{
					s = "true";
				}
			}
		}
		else if (tag.equals ("HHIndexList"))
		{
			// The identified template variable is a list of index entries

			// Check if any index items were recorded
			if (!SkyDoc.indexHashTable.isEmpty())
			{
				// Index items were found, so a list should be generated
				if (!checkOnly)
				{
					StringBuffer sb = new StringBuffer ("<UL>\n");

					// Iterate over all index keys and their entry lists
					Iterator value = SkyDoc.indexHashTable.values().iterator();
					// Keys are paired with values by walking both views in step. This relies on
					// keySet and values of the same map iterating in matching order, so the map
					// must not change during this loop.
					Iterator keys = SkyDoc.indexHashTable.keySet().iterator();

					while (value.hasNext())
					{
						// The key of the hashtable
						String key = (String) keys.next();

						// The arraylist contains the entries for the key
						ArrayList marray = (ArrayList) value.next();

						// A null key or entry list produces no list item for that key.
						if (key != null && marray != null)
						{
							int nentries = marray.size();

							// Prepare to check list visibility
							boolean listVisible = false;

							// Iterate over all entries until
							// one visible entry has been found
							for (int j = 0; j < nentries; ++j)
							{
								// Every element must be an IndexEntry; any other type throws
								// ClassCastException.
								DocObject doc = ((IndexEntry) marray.get (j)).doc;

								// If the entry is visible, then
								// record that fact
								if (doc.isVisible())
								{
									listVisible = true;

									// One visible entry is sufficient
									break;
								}
							}

							// Generate the entry only if the list entry is visible
							if (listVisible)
							{
								// Begin the list item
								sb.append ("\t<LI><OBJECT type=\"text/sitemap\">\n");

								// Add the key
								sb.append ("\t\t<PARAM NAME=\"Name\" VALUE=\"");
								sb.append (key);
								sb.append ("\">\n");

								// Iterate over all entries for this key
								for (int j = 0; j < nentries; ++j)
								{
									IndexEntry entry = (IndexEntry) marray.get (j);

									// If the entry is visible, then
									// generate an index item
									if (entry.doc.isVisible())
									{
										// Each visible entry adds its own Name and Local pair
										// inside the same sitemap object, after the key's Name.
										sb.append ("\t\t<PARAM NAME=\"Name\" VALUE=\"");
										sb.append (entry.description);
										sb.append ("\">\n");
										sb.append ("\t\t<PARAM NAME=\"Local\" VALUE=\"");
										sb.append (entry.doc.getURL());
										sb.append ("\">\n");
									}
								}

								sb.append ("\t</OBJECT></LI>\n");
							}
						}
					}

					sb.append ("</UL>");

					// Return content as a string
					s = sb.toString();
				}
				else
				{
					// Reported as soon as any index key exists, even if none of its entries is
					// visible.
					s = "true";
				}
			}
		}
		else if (tag.equals ("HHContentsList"))
		{
			// The identified template variable is a list of packages

			if (!checkOnly)
			{
				StringBuffer sb = new StringBuffer ("<UL>\n");

				// Iterate over all packages
				int npackages;
				// With defaultOnly there is no index item and no per-package wrapper, so package
				// items go straight into the top list.
				if (!SkyDoc.defaultOnly)
				{
					// Include the packages index html file

					sb.append ("\t<LI><OBJECT type=\"text/sitemap\">\n");

					// Append the parameter
					sb.append("\t<PARAM NAME=\"Name\" VALUE=\"");
					sb.append(SkyDoc.textIndex);
					sb.append("\">\n");

					sb.append("\t<PARAM NAME=\"Local\" VALUE=\"");
					// The page name follows the output extension, e.g. ".htm" gives "index.htm".
					sb.append("index" + SkyDoc.outputHTMLExtension);
					sb.append("\">\n");

					// Finish the list item
					sb.append("\t</OBJECT></LI>\n");
				}

				// Prepare to iterate over all packages
				Collections.sort (SkyDoc.packages);
				// The sort above reorders the shared package list in place, so later users of it
				// see the sorted order.
				npackages = SkyDoc.packages.size();

				for (int ipkg = 0; ipkg < npackages; ++ipkg)
				{
					// Get the package
					DocPackage dp = (DocPackage) SkyDoc.packages.get (ipkg);

					// If the package is not visible or empty, then skip it
					if (!dp.isVisible() || dp.isEmpty())
					{
						// Hidden or empty packages get no contents entries at all.
						continue;
					}

					// Compute the package and URL names
					String nameString, urlString;

					if (!SkyDoc.defaultOnly)
					{
						// Jump to a package or default packages page

						String pkgName = dp.getName();

						// "default" maps to its own label. Otherwise the label is prefixed, e.g.
						// "Package" and "a.b" give "Package a.b". A null prefix leaves the bare
						// name.
						nameString = pkgName.equals ("default")
							? SkyDoc.textDefaultPackage
							: SkyDoc.textPackage != null
							  ? new StringBuffer(SkyDoc.textPackage)
									.append(' ')
									.append(pkgName).toString()
							  : pkgName;

						urlString = dp.getURL();

						// Append the html item
						appendSiteMapObject (sb, nameString, urlString, 1);

						// The package's own items go into this nested list at indent 2.
						appendSiteMapIndent (sb, 1);
						sb.append("<UL>\n");
					}

					// Append the html item
					appendSiteMapObject (sb, SkyDoc.textHierarchy, dp.getHierarchyURL(), 2);

					// Append the html item
					appendSiteMapObject (sb, SkyDoc.textFieldIndex, dp.getFieldIndexURL(), 2);

					// Append the html item
					appendSiteMapObject (sb, SkyDoc.textMethodIndex, dp.getMethodIndexURL(), 2);

					// Iterate over all classes and interfaces only if detail is requested
					if (SkyDoc.indexDepth >= 2)
					{
						// Classes
						appendSiteMapList (sb, SkyDoc.textClass, dp.getClasses(), 2);

						// Interfaces
						appendSiteMapList (sb, SkyDoc.textInterface, dp.getInterfaces(), 2);
					}

					// Finish the package list
					if (!SkyDoc.defaultOnly)
					{
						appendSiteMapIndent (sb, 1);
						sb.append("</UL>");
					}
				}

				// Finish the packages list
				sb.append("</UL>");

				// Return content as a string
				s = sb.toString();
			}
			else
			{
				// Note whether package exists
				if (!SkyDoc.packages.isEmpty())
				{
					// "true" whenever any package exists, even if all of them are hidden or empty.
					s = "true";
				}
			}
		}
		else
		{
			// The tag is not handled here
			return null;
		}

		// null is kept for unhandled tags only; handled tags always return a string.
		if (s == null)
		{
			s = "";
		}
		return s;
	}

	/**
	 * Sorts the given list in place and emits one item per visible object, prefixed with
	 * nameString when that is not null. At indexDepth 3 or more it nests the members of classes
	 * and interfaces at indent 3.
	 */
	private void appendSiteMapList(StringBuffer sb, String nameString, ArrayList marray, int indent)
	{
		// If the list is unexpectedly null, then there is
		// nothing to do
		if (marray == null)
		{
			return;
		}

		if (marray.size() == 0)
		{
			return;
		}

		// Sort the list
		Collections.sort (marray);

		// Prepare to iterate over all entries in the list
		int nentries = marray.size();

		for (int index = 0; index < nentries; ++index)
		{
			// Get the object
			DocObject doc = (DocObject) marray.get (index);

			// Skip objects that are not visible in the index
			if (!doc.isVisible())
			{
				continue;
			}

			// Get object name and URL string
			String entryName = doc.getName();
			String urlAsString = doc.getURL();

			// Generate a HTML element for the object
			appendSiteMapObject (sb, nameString==null
				? entryName
				: new StringBuffer (nameString).append (' ').append (entryName).toString(),
				urlAsString, indent);

			// Append items for ctors, methods and fields, if any exist
			//   and if generating at that maximum depth

			boolean recurse	= false;

			if (SkyDoc.indexDepth >= 3)
			{
				// Recurse if ctors exist for DocClass object
				if (doc instanceof DocClass && ((DocClass) doc).getConstructors() != null)
				{
					// A non-null member list is enough, so an empty or all-hidden list still opens
					// a nested UL.
					recurse = true;
				}

				// Recurse if methods or fields exist
				if (doc instanceof DocClassOrInterface)
				{
					DocClassOrInterface dc = (DocClassOrInterface) doc;

					if (dc.getMethods() != null)
					{
						recurse = true;
					}

					if (dc.getFields() != null)
					{
						recurse = true;
					}
				}
			}

			// Recurse if desired
			if (recurse)
			{
				appendSiteMapIndent (sb, 2);
				sb.append ("<UL>\n");

				// Constructors
				if (doc instanceof DocClass)
				{
					DocClass dc = (DocClass) doc;

					if (dc.getConstructors() != null)
					{
						appendSiteMapList (sb, SkyDoc.textConstructor, dc.getConstructors(), 3);
					}
				}

				// Methods and fields
				if (doc instanceof DocClassOrInterface)
				{
					DocClassOrInterface dc = (DocClassOrInterface) doc;

					// Methods
					if (dc.getMethods() != null)
					{
						appendSiteMapList (sb, SkyDoc.textMethod, dc.getMethods(), 3);
					}

					// Fields
					if (dc.getFields() != null)
					{
						appendSiteMapList (sb, SkyDoc.textField, dc.getFields(), 3);
					}
				}

				appendSiteMapIndent (sb, 2);
				sb.append ("</UL>\n");
			}
		}
	}

	/**
	 * Each of the four lines is indented by the same number of tabs.
	 */
	private void appendSiteMapObject (StringBuffer sb, String nameString, String urlAsString, int indent)
	{
		appendSiteMapIndent (sb, indent);
		sb.append("<LI><OBJECT type=\"text/sitemap\">\n");

		// Append the parameter
		appendSiteMapIndent (sb, indent);
		sb.append("<PARAM NAME=\"Name\" VALUE=\"");
		sb.append(nameString);
		sb.append("\">\n");

		appendSiteMapIndent (sb, indent);
		sb.append("<PARAM NAME=\"Local\" VALUE=\"");
		sb.append(urlAsString);
		sb.append("\">\n");

		// Finish the list item
		appendSiteMapIndent (sb, indent);
		sb.append("</OBJECT></LI>\n");
	}

	private void appendSiteMapIndent (StringBuffer sb, int indent)
	{
		// A zero or negative indent appends nothing; 2 appends two tabs.
		while(indent-- > 0)
		{
			sb.append ('\t');
		}
	}
	
}
