package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringParser;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Generates the code to display a table or a list.
 * The table layout (head, header columns and value columns) is read from the template.
 */
class HTMLTableGenerator {

	/**
	 * Bit flags for generateObjectTable. Each one needs its own bit so they can be combined with |
	 * and tested with &.
	 */
	static int REMOVE_EMPTY = 1;
	static int BODY_ONLY = 2;

	/** The extension to the template that is used to create the table. */
	static TemplateEntry stdTemplate;

	/**
	 * Highest column count. The N of headerN and valueN must lie between 0 and MAXCOLS-1.
	 */
	private static int MAXCOLS = 5;

	// Possible arguments:
	// sort, sortQualifiedClass, sortQualifiedPackage enable sorting.
	// noHeader suppresses the header row.
	// mod=<modifier> defines which items are kept (mod=negate inverts the filter).
	// header<N>=... defines the header of column N.
	// value<N>=... defines which property is displayed in column N.
	// template=... selects another table template.
	
	static void initialize() {
		// The standard table template is read and parsed only on the first call.
		if (stdTemplate == null)
			stdTemplate = getTemplate("table");
	}

	/** Creates a table for the given list items.
	 * The list elements must either be DocBase objects, String[] or String.
	 * All objects in the list must consistently the same.
	 * @param param Items that indicate what is to be done. */
	static String generateObjectTable(ArrayList items, String[] param, String fileName, int startLineNr) {
		// Handle the default case
		return generateObjectTable(items, param, 0, fileName, startLineNr);
	}

	/**
	 * Returns "" for null or empty items, and also when filtering leaves nothing. With BODY_ONLY
	 * set, only the rows are written, without the table head or the closing tag.
	 */
	static String generateObjectTable(ArrayList items, String[] param, int flags, String fileName, int startLineNr) {
		if (items == null)
			return "";
		int size = items.size();
		if (size == 0)
			return "";
		// Default values
		int filterModifier = 0;
		boolean invert = false;
		boolean noHeader = false;
		boolean sort = false;
		int genFullQuali = DocObject.QUAL_NAME;
		// The headers and values for the different columns.
		String[] header = new String[MAXCOLS];
		String[] value = new String[MAXCOLS];
		for (int i = 0; i < MAXCOLS; i++) {
			header[i] = null;
			value[i] = null;
		}
		// This is the highest column index used, not a count: 1 means columns 0 and 1.
		int maxCols;
		// Default template
		TemplateEntryExtension template = stdTemplate.extension;
		// Default column values depending on the item type
		Object p0 = items.get(0);
		// Only the first item sets the default columns, which is why all items must have the same
		// type.
		if (p0 instanceof DocBase) {
			// Head column names from template
			header[0] = template.headerCol1Name;
			header[1] = template.headerCol2Name;
			value[0] = "link";
			value[1] = "summaryAndStatus";
			maxCols = 1;
		}
		else if (p0 instanceof String[]) {
			// The default columns are the ones defined as such
			maxCols = ((String[]) p0).length - 1;
			for (int i = 0; i <= maxCols; i++) {
				// Define the defaults
				if (i == 0)
					header[0] = template.headerCol1Name;
				else if (i == 1)
					header[1] = template.headerCol2Name;
				else
					header[i] = null;
				// The value depends on the argn index.
				value[i] = "arg" + i;
			}
		}
		else {
			header[0] = template.headerCol1Name;
			// I use argIndex to define how to print the property
			value[0] = "arg0";
			maxCols = 0;
		}
		// Parse parameters, they overwrite the defaults and in doing this also the maxcol
		if (param != null) {
			for (int i = 0; i < param.length; i++) {
				String pp = param[i];
				if (pp.equals("sort"))
					sort = true;
				else if (pp.equals("sortQualifiedClass"))
					genFullQuali = DocObject.QUAL_CLASS;
				else if (pp.equals("sortQualifiedPackage"))
					genFullQuali = DocObject.QUAL_PACKAGE;
				else if (pp.equals("noHeader"))
					noHeader = true;
				else {
					// The rest are modifier, headerN or valueN
					SDStringParser pX = new SDStringParser(param[i]);
					pX.setFileName(fileName);
					pX.setLineNr(startLineNr);
					// Any parameter other than the keywords above must be an assignment,
					// name=value.
					String argName = pX.getIdentifier();
					if (argName == null)
						pX.addError("Identifier expected.");
					// Parameters must be assignments, thus skip the assignment operator.
					if (pX.skipAssignmentOperator(argName)) {
						// The value can be a qualified identifier, id.id.id, etc
						String pVal = pX.getQualifiedIdentifier();
						if (argName.equals("mod")) {
							if (pVal.equals("negate"))
								invert = true;
							else if (pVal.equals("static"))
								filterModifier |= Modifier.STATIC;
							else if (pVal.equals("abstract"))
								filterModifier |= Modifier.ABSTRACT;
							else if (pVal.equals("final"))
								filterModifier |= Modifier.FINAL;
							else if (pVal.equals("public"))
								filterModifier |= Modifier.PUBLIC;
							else if (pVal.equals("protected"))
								filterModifier |= Modifier.PROTECTED;
							else if (pVal.equals("private"))
								filterModifier |= Modifier.PRIVATE;
							else if (pVal.equals("native"))
								filterModifier |= Modifier.NATIVE;
							else if (pVal.equals("synchronized"))
								filterModifier |= Modifier.SYNCHRONIZED;
							else if (pVal.equals("transient"))
								filterModifier |= Modifier.TRANSIENT;
							else if (pVal.equals("volatile"))
								filterModifier |= Modifier.VOLATILE;
							else if (pVal.equals("multicast"))
								filterModifier |= Modifier.MULTICAST;
							else
								pX.addError("Invalid modifier: " + pVal + ".");
						}
						else if (argName.startsWith("header")) {
							// Extract the n of headerN
							try {
								// "header" has six characters, so "header3" selects column 3. A
								// bare "header" or a non-numeric suffix ends in the error below.
								int n = Integer.parseInt(argName.substring(6));
								if (n >= 0 && n < MAXCOLS) {
									header[n] = pVal;
									// A headerN or valueN for a higher column widens the table. It
									// never narrows it.
									if (maxCols < n)
										maxCols = n;
								}
								else
									pX.addError("Invalid argument: " + argName + ".");
							} catch (NumberFormatException e) {
								pX.addError("Invalid argument: " + argName + ".");
							}
						}
						else if (argName.startsWith("value")) {
							// Extract the n of valueN
							try {
								// "value" has five characters, so "value2" selects column 2.
								int n = Integer.parseInt(argName.substring(5));
								if (n >= 0 && n < MAXCOLS) {
									value[n] = pVal;
									if (maxCols < n)
										maxCols = n;
								}
								else
									pX.addError("Invalid argument: " + argName + ".");
							} catch (NumberFormatException e) {
								pX.addError("Invalid argument: " + argName + ".");
							}
						}
						else if (argName.equals("template")) {
							// If an invalid template is given an error is already generated.
							template = getTemplate(pVal).extension;
						}
						else
							pX.addError("Invalid argument: " + argName + ".");
					}
				}
			}
		}
		// Filters the list
		ArrayList objList = new ArrayList();
		// Only DocBase items are filtered. String and String[] items are always kept.
		for (int i = 0; i < size; i++) {
			Object p = items.get(i);
			if (p instanceof DocBase) {
				DocBase doc = (DocBase) p;
				// Always skip non-visible properties.
				if (!doc.isVisible())
					continue;
				// If a filter was given it must be checked
				if (filterModifier != 0) {
					int modifier = doc.getModifier();
					// If we are inverting the filter, all items with the modifiers set are skipped.
					// Otherwise all items without the modifier set are skipped
					// The check is if all the given modifiers are set (no probleme for some to be set)
					if (invert) {
						// The filter matches only when all requested modifiers are set. mod=static
						// with mod=final keeps only static final items, and adding mod=negate
						// drops exactly those.
						if ((modifier & filterModifier) == filterModifier)
							continue;
					}
					else {
						if ((modifier & filterModifier) != filterModifier)
							continue;
					}
				}
				// Filter empty descriptions
				if ((flags & REMOVE_EMPTY) != 0 && doc.getSummary() == null)
					continue;
			}
			objList.add(p);
		}
		// The row loop below uses the filtered count.
		size = objList.size();
		if (size == 0)
			return "";
		if (sort) {
			// The comparison reads the static DocObject.sortQualifiedName, so it is set for this
			// sort and then put back.
			int orgQuali = DocObject.sortQualifiedName;
			DocObject.sortQualifiedName = genFullQuali;
			Collections.sort(objList);
			DocObject.sortQualifiedName = orgQuali;
		}
		StringBuffer buf = new StringBuffer();
		if ((flags & BODY_ONLY) == 0) {
			// Head
			buf.append(template.head);
			buf.append('\n');
			// noHeader drops only the header row. The table head is still written.
			if (!noHeader) {
				// First column separately for the tr
				buf.append("  <tr>\n");
				buf.append("    ");
				buf.append(template.headerCol1Begin);
				buf.append(header[0]);
				buf.append(template.headerCol1End);
				buf.append("\n");
				// The other header columns
				for (int i = 1; i <= maxCols; i++) {
					if (header[i] != null) {
						buf.append("    ");
						buf.append(template.headerCol2Begin);
						buf.append(header[i]);
						buf.append(template.headerCol2End);
						buf.append("\n");
					}
				}
				buf.append("  </tr>\n");
			}
		}
		// Rows
		for (int i = 0; i < size; i++) {
			Object item = objList.get(i);
			// Empty DocBase items pass the filter but produce no row.
			boolean skipIt = false;
			// Skip items that are empty
			if (item instanceof DocBase && ((DocBase) item).isEmpty())
				skipIt = true;
			if (!skipIt) {
				// Start with tr
				buf.append("  <tr>\n");
				buf.append("    ");
				// First column separate for the tr
				buf.append(template.valueCol1Begin);
				String col1;
				try {
					// A failed expansion discards the whole table and returns "". The error has
					// already been reported.
					col1 = expandListCol(value[0], item, fileName, startLineNr);
				} catch (TemplateVariableException e) {
					// An error was already thrown, simply return empty.
					return "";
				}
				buf.append(col1);
				buf.append(template.valueCol1End);
				buf.append("\n");
				// The other value columns
				for (int j = 1; j <= maxCols; j++) {
					if (value[j] != null) {
						String valJ;
						try {
							valJ = expandListCol(value[j], item, fileName, startLineNr);
						} catch (TemplateVariableException e) {
							// An error was already thrown, simply return empty.
							return "";
						}
						buf.append("    ");
						buf.append(template.valueCol2Begin);
						buf.append(valJ);
						buf.append(template.valueCol2End);
						buf.append("\n");
					}
				}
				buf.append("  </tr>\n");
			}
		}
		// The closing tag is written only together with the head, so BODY_ONLY output can be
		// spliced into another table.
		if ((flags & BODY_ONLY) == 0)
			buf.append("</table>\n");
		// Returns the result
		return buf.toString();
	}

	/**
	 * Builds one cell: a DocBase through a template variable, a String[] through an argument
	 * index, a String as it is. A null result, including any other item type, becomes &nbsp; so
	 * the cell is never empty.
	 */
	private static String expandListCol(String p, Object item, String fileName, int startLineNr) throws TemplateVariableException {
		String col = null;
		if (item instanceof DocBase)
			col = Gen.expandTemplateVariable(p, false, (DocBase) item, null, fileName, startLineNr);
		else if(item instanceof String[]) {
			String[] s = (String[]) item;
			int n = UserTag.parseArgumentIndex(p, s.length, fileName, startLineNr, null);
			col = s[n];						
		}
		else if (item instanceof String)
			col = (String) item;
		if (col == null)
			col = "&nbsp;";
		return col;
	}

	// -----------------------------------------------------------------
	// Lists
	// -----------------------------------------------------------------
		
	static String generateStringTable(ArrayList items, String[] param, String fileName, int startLineNr) {
		// Joins String items with a space (singleLine) or an HTML line break. An unknown parameter
		// is reported, but the output is still produced.
		if (items == null)
			return "";
		int size = items.size();
		if (size == 0)
			return "";
		// Scan parameters
		boolean singleLine = false;
		if (param != null) {
			for (int i = 0; i < param.length; i++) {
				String pp = param[i];
				if (pp.equals("singleLine"))
					singleLine = true;
				else
					SkyDoc.addError(fileName, startLineNr, "Invalid parameter: " + pp + ".");
			}
		}
		StringBuffer buf = new StringBuffer();		
		for (int i = 0; i < size; i++) {
			// A separator goes before every item except the first, so three items get two
			// separators.
			if (i > 0) {
				if (singleLine)
					buf.append(" ");
				else
					buf.append("<br>\n");
			}
			buf.append((String) items.get(i));
		}
		return buf.toString();
	}

	// ---------------------------------------------------------------------
	// Template processing
	// ---------------------------------------------------------------------
	
	/** Returns the template for the HTML table, extended with HTMLTableGenerator specific information.
	 * The extension is parsed once and stored in the template. */
	private static TemplateEntry getTemplate(String templateName) {
		// The parsed extension is stored on the template entry, so each template text is parsed
		// only once.
		TemplateEntry template = Gen.getTemplate(templateName, null, true);
		if (template.extension == null) {
			// Parse the standard template
			TemplateEntryExtension ext = new TemplateEntryExtension();
			SDStringParser p = new SDStringParser(template.templateStr);
			// Important to set this, otherwise error use internal file name.
			p.setFileName(template.fileName);
			p.setLineNr(template.startLineNr);
			StringBuffer buf = new StringBuffer();
			// The template is read in a fixed order: the table tag, two header cells, then two
			// value cells. Each cell holds a name between two $ signs.
			p.skipUntil("<table", false);
			int begin = p.getPos();
			p.skipUntil(">", true);
			ext.head = p.substring(begin, p.getPos() + 1);
			// Header column 1
			ext.headerCol1Begin = getTableColBegin(p, true);
			ext.headerCol1Name = getTableColName(p);
			ext.headerCol1End = getTableColEnd(p, true);
			// Header column 2
			ext.headerCol2Begin = getTableColBegin(p, true);
			ext.headerCol2Name = getTableColName(p);
			ext.headerCol2End = getTableColEnd(p, true);
			// Value column 1
			ext.valueCol1Begin = getTableColBegin(p, false);
			// Names in value cells are only read to move past them. They are not stored.
			getTableColName(p);
			ext.valueCol1End = getTableColEnd(p, false);
			// Value column 2
			ext.valueCol2Begin = getTableColBegin(p, false);
			getTableColName(p);
			ext.valueCol2End = getTableColEnd(p, false);
			// Set the new extension
			template.extension = ext;
		}
		return template;
	}
	
	/** Returns the begin part of a column, up to the first $, and skips that $. */
	private static String getTableColBegin(StringParser p, boolean header) {
		// Skip to the start of the next column
		p.skipUntil(header ? "<th" : "<td", false);
		// The begin part runs from "<th" or "<td" to just before the first $. For "<th
		// class=x>$Name$</th>" it is "<th class=x>".
		int begin = p.getPos();
		p.skipUntil("$", false);
		// Here starts the name of the column (for the th's)
		int pos = p.getPos();
		p.nextChar();
		return p.substring(begin, pos);
	}

	/** Returns the name of a column, up to the closing $, and skips that $. */
	private static String getTableColName(StringParser p) {
		int begin = p.getPos();
		p.skipUntil("$", false);
		// Skip the last $
		int pos = p.getPos();
		p.nextChar();
		return p.substring(begin, pos);
	}

	/** Returns the end part of a column, up to the closing th or td tag. */
	private static String getTableColEnd(StringParser p, boolean header) {
		int begin = p.getPos();
		p.skipUntil(header ? "</th>" : "</td>", true);
		return p.substring(begin, p.getPos());
	}
	
}
