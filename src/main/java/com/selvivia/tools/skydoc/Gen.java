/*
 * Expands HTML templates into documentation pages and HTML Help files. start writes the index
 * page, has each package generate its own documentation, and then writes the HH project, index and
 * contents files when a project path is set. generateHTMLFromTemplate scans a template one
 * character at a time, handling backslash escapes, the $if/$else/$endif/$insert/$include commands
 * and $variables, which expandTemplateVariable resolves first against the documented object and
 * then against global values. Parsed templates are cached by file name in two static maps, one for
 * whole files and one for body-only extracts used by $include.
 */
package com.selvivia.tools.skydoc;

import com.selvivia.framework.io.FileUtil;
import com.selvivia.framework.util.CollectionUtil;
import com.selvivia.framework.util.StringParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Generates the documentation pages by expanding the HTML templates.
 */
class Gen {
	/**
	 * The index page is always written, but when the package list is null or empty the early
	 * returns below also skip the HH files.
	 */
	static void start() {
		// Generate top level index page.

		generatePage("index", SkyDoc.defaultOnly ? "indexdefault" : "index", null);

		if (SkyDoc.packages == null) return;
		int packages = SkyDoc.packages.size();
		if (packages == 0) return;
		for (int i = 0; i < packages; i++) ((DocPackage)SkyDoc.packages.get(i)).generateDocumentation();

		// All three HH files are expanded against a fresh DocHH object, each from its own template
		// and with its own extension.
		if (SkyDoc.HHProject != null) {
			// Generate HH project
			generateHHPage(SkyDoc.HHProject, "hhproject", ".hhp");
			// Generate HH Index and Contents
			generateHHPage(SkyDoc.HHIndex, "hhindex", ".hhk");
			generateHHPage(SkyDoc.HHContents, "hhcontents", ".hhc");
		}
	}

	/**
	 * Every element must be a DocObject, or the cast throws ClassCastException.
	 */
	static void generateAllObjectPages(ArrayList objects) {
		if (objects == null) return;
		int entries = objects.size();
		if (entries == 0) return;
		for (int i = 0; i < entries; i++) {
			((DocObject)objects.get(i)).generateDocumentation();
		}
	}

	static void generateObjectPage(String docTemplate, DocObject object) {
		String url = object.getHTMLFileName();
		// Objects without an HTML file name get no page.
		if (url == null) return;
		generatePage(url, docTemplate, object);
	}

	static void generatePage(String url, String docTemplate, DocObject object) {
		if (object != null && object.isEmpty()) return;
		String content = generateHTMLFromTemplate(docTemplate, null, object, false);
		if (content.length() == 0) return;
		try {
			Util.writeHTMLFile(url, content);
		}
		catch (IOException e) {
			SkyDoc.addError(url, 0, e.getMessage());
		}
	}

	static void generateHHPage(String url, String docTemplate, String extension) {
		// Unlike generatePage, this writes the file even when the expansion is empty.
		String content = generateHTMLFromTemplate(docTemplate, extension, new DocHH(), false);
		try {
			Util.writeFile(url, content, extension);
		}
		catch (IOException e) {
			SkyDoc.addError(e.toString());
		}
	}

	static String generateHTMLFromTemplate(String docTemplate, String docTypeOrExtension, DocObject object, boolean bodyOnly) {

		// bodyOnly selects the cached body extract, which is how $include reuses only the inside
		// of another template's body.
		TemplateEntry template = getTemplate(docTemplate, docTypeOrExtension, bodyOnly);
		try {
			// prepare to parse the template
			ExpressionParser parser = new ExpressionParser(template.templateStr);
			parser.setFileName(template.fileName);
			// Starting at the template's recorded line keeps error positions correct for body
			// extracts.
			parser.setLineNr(template.startLineNr);

			String indexString;
			StringBuffer buffer = new StringBuffer();

			// When not -1, this holds the buffer length just before the last block-level opening
			// tag was appended, and reactivateBlankCarryOver holds that tag's closing form.
			int blankCarryOver = -1;
			String reactivateBlankCarryOver = null;

			boolean escaped = false;
			// ifNr is the current $if nesting depth. skipNr is 0 while output is emitted, or else
			// the depth at which skipping began, so nested blocks inside a false branch are
			// counted but not evaluated.
			int ifNr = 0;
			int skipNr = 0;
			String curIfString = null;
			Stack ifStrings = new Stack();
			while (!parser.isEnd()) {
				char curChar = parser.getChar();
				// A backslash makes the next character literal, even '$' or '<'. The backslash
				// itself is never emitted.
				if (curChar == '\\') {
					escaped = true;
					parser.nextChar();
					continue;
				}
				if (escaped) {
					escaped = false;
					if (skipNr == 0) buffer.append(curChar);
					parser.nextChar();
					continue;
				}
				if (curChar == '$') {
					parser.nextChar();
					curChar = parser.getChar();
					// When set and the command produces nothing, the whole surrounding block
					// element is removed. '$+' clears it.
					boolean carryBlankLine = true;

					// check for blanks carry over option: $+
					if (curChar == '+') {
						carryBlankLine = false;
						parser.nextChar();
						curChar = parser.getChar();
					}
					// The dollar sign is consumed and the space is left for the main loop. No
					// keyword is read, and carry-over is disabled.
					if (curChar == ' ') { // literal '$ ' (or just '$' at the end of the line)
						indexString = null;
						carryBlankLine = false;
					}
					else if (parser.startsWith("//")) { // literal '$//'
						// No keyword is read, and control falls through to the carry-over check
						// with carryBlankLine still set.
						indexString = null;
					}
					else {
						// get keyword or variable name for hyperlink
						indexString = parser.getQualifiedIdentifier();
						if (indexString == null) {
							parser.printError("Keyword expected after $ or use \\$ instead");
							continue;
						}

						// The parameters are expanded, but the text emitted is the value of the
						// innermost evaluated $if condition.
						if (indexString.equals("insert")) {
							// get optional parameters and expand them
							String[] parameters = CollectionUtil.toStringArray(parser.getOptionalParameters());
							expandParameters(parameters, object, parser.getFileName(), parser.getLineNr());
							// insert the value of the enclosing $if condition unless currently skipped
							if (skipNr == 0) {
								if (curIfString == null) parser.printError("$insert not within $if block");
								appendHTML(buffer, curIfString);
							}
							continue;
						}
						if (indexString.equals("include")) {
							// get template name including paramater
							String[] parameters = CollectionUtil.toStringArray(parser.getOptionalParameters());
							// Exactly one argument is required. After expansion it names a
							// template that is rendered body-only against the same object.
							if (parameters == null || parameters.length != 1) {
								parser.printError("Missing argument to $include");
								continue;
							}
							expandParameters(parameters, object, parser.getFileName(), parser.getLineNr());
							String htmlText = generateHTMLFromTemplate(parameters[0], null, object, true);
							appendHTML(buffer, htmlText);
							continue;
						}

						if (indexString.equals("if")) {
							ifNr++;
							// The outer condition value is saved so that $endif can restore it for
							// an enclosing $insert.
							ifStrings.push(curIfString);
							if (skipNr == 0) {
								parser.skipSpace();
								if (parser.getChar() != '(') parser.printError("Missing '(' after $if");
								parser.nextChar();
								curIfString = parser.eval(object, true);
								// A null or empty condition starts skipping at this depth. While
								// skipping, nested conditions are not evaluated at all.
								if (curIfString == null || curIfString.length() == 0) skipNr = ifNr;
							}
						}
						else if (indexString.equals("else")) {
							// Skipping flips only at the depth that owns it. Example: $if(a) with
							// a empty gives ifNr 1 and skipNr 1, and the matching $else then sets
							// skipNr to 0. Inside an outer false block, skipNr 1 and ifNr 2, so
							// $else leaves skipNr unchanged.
							if (ifNr == 0) parser.printError("$else encountered w/o $if");
							if (skipNr == 0)
								skipNr = ifNr;
							else if (ifNr == skipNr) skipNr = 0;
						}
						else if (indexString.equals("endif")) {
							if (ifNr == 0) parser.printError("$endif encountered w/o $if");
							else {
								// Skipping ends only at the endif that matches the $if that
								// started it.
								if (skipNr == ifNr) skipNr = 0;
								curIfString = (String)(ifStrings.pop());
								ifNr--;
							}
						}
						else {
							// Parameters are expanded even inside a skipped block. Only the lookup
							// and the output depend on skipNr.
							String[] parameters = CollectionUtil.toStringArray(parser.getOptionalParameters());

							expandParameters(parameters, object, parser.getFileName(), parser.getLineNr());

							if (skipNr == 0) {
								String varValue = null;
								try {
									varValue = expandTemplateVariable(indexString, false, object, parameters, template.fileName, parser.getLineNr());
								}
								catch (TemplateVariableException tve) {
									// ignore
								}
								// An empty or unknown variable yields null, so control falls
								// through to the carry-over removal below.
								if (varValue != null) {
									appendHTML(buffer, varValue);
									continue; // note that blankCarryOver is still active and would include the removed $if
								}
							}
						}
					}
					// This removes a block whose first command produced nothing. Example: buffer
					// "abc" (length 3), then "<p>" sets blankCarryOver to 3, and an empty $doc
					// truncates the buffer back to "abc" and skips the parser past "</p>". The
					// check runs once and is then disarmed.
					if (blankCarryOver >= 0) {
						if (carryBlankLine) {
							buffer.setLength(blankCarryOver);
							parser.skipUntil(reactivateBlankCarryOver, true);
							parser.skipSpace();
						}
						blankCarryOver = -1;
					}
					continue;
				}

				// check for blank carry over
				if (curChar == '<') {
					// if previous line was blank (i.e. only contained commands)
					// then remove HTML block-level elements (<p>, <h1>, etc) if all commands 
					// on this line are empty
					// but remember to add command lines (sofar we only assume that all other block-level elements are on the same line
					String thisReactivateBlankCarryOver = null;
					if (parser.startsWith("<li>")) thisReactivateBlankCarryOver = "</li>";
					else if (parser.startsWith("<p>")) thisReactivateBlankCarryOver = "</p>";
					else if (parser.startsWith("<h1>")) thisReactivateBlankCarryOver = "</h1>";
					else if (parser.startsWith("<h2>")) thisReactivateBlankCarryOver = "</h2>";
					else if (parser.startsWith("<h3>")) thisReactivateBlankCarryOver = "</h3>";
					else if (parser.startsWith("<h4>")) thisReactivateBlankCarryOver = "</h4>";
					else if (parser.startsWith("<h5>")) thisReactivateBlankCarryOver = "</h5>";
					// end of cancellation blocks
					else if (parser.startsWith("</li>")) blankCarryOver = -1;
					else if (parser.startsWith("</p>")) blankCarryOver = -1;
					else if (parser.startsWith("</h1>")) blankCarryOver = -1;
					else if (parser.startsWith("</h2>")) blankCarryOver = -1;
					else if (parser.startsWith("</h3>")) blankCarryOver = -1;
					else if (parser.startsWith("</h4>")) blankCarryOver = -1;
					else if (parser.startsWith("</h5>")) blankCarryOver = -1;
					if (thisReactivateBlankCarryOver != null) {
						blankCarryOver = buffer.length();
						reactivateBlankCarryOver = thisReactivateBlankCarryOver;
					}
				}
				// Line breaks go through appendHTML, so runs of them collapse into a single
				// terminator.
				if (skipNr == 0) appendHTML(buffer, curChar);
				parser.nextChar();
			}

			// check if the entire output is blank and if yes, return blank string

			boolean blank = true;
			// Output made only of whitespace counts as empty, and generatePage then writes no
			// file.
			for (int curPos = 0, len = buffer.length(); curPos < len; curPos++) {
				if (!Character.isWhitespace(buffer.charAt(curPos))) {
					blank = false;
					break;
				}
			}
			if (blank)
				return "";
			else
				return buffer.toString();
		}
		catch (StringParserException e) {
			// A parse error is recorded with its file and line, and the whole template then yields
			// "".
			SkyDoc.addError(e.getFileName(), e.getLineNr(), e.getMessage());
			return "";
		}
	}

	/**
	 * Replaces each parameter in place with its expanded text, so the caller's array holds the
	 * results afterwards. Only escapes and $variables are handled, not $if or block removal. '$+'
	 * is accepted but has no effect, null entries are left as they are, and blank results become
	 * "".
	 */
	private static void expandParameters(String[] parameters, DocObject root, String fileName, int lineNr) {
		if (parameters == null) return;
		int len = parameters.length;
		for (int curP = 0; curP < len; curP++) {
			String curParameter = parameters[curP];
			if (curParameter == null) continue;

			String result;

			try {
				ExpressionParser parser = new ExpressionParser(curParameter);
				parser.setFileName(fileName);
				parser.setLineNr(lineNr);

				StringBuffer buffer = new StringBuffer();

				boolean escaped = false;

				while (!parser.isEnd()) {
					char curChar = parser.getChar();
					if (curChar == '\\') {
						escaped = true;
						parser.nextChar();
						continue;
					}
					if (escaped) {
						escaped = false;
						buffer.append(curChar);
						parser.nextChar();
						continue;
					}
					if (curChar == '$') {
						parser.nextChar();
						curChar = parser.getChar();

						// check for blanks carry over option: $+
						if (curChar == '+') {
							parser.nextChar();
							curChar = parser.getChar();
						}
						if (curChar == ' ') { // literal '$ ' (or just '$' at the end of the line)
							buffer.append(' ');
						}
						else { // get keyword or variable name for hyperlink
							String indexString = parser.getQualifiedIdentifier();
							if (indexString == null) {
								parser.printError("Keyword expected after $ or use \\$ instead");
								continue;
							}

							// get optional parameters
							String[] innerParameters = CollectionUtil.toStringArray(parser.getOptionalParameters());

							String insertString = null;
							try {
								// Errors are reported at the line of the command that carries the
								// parameters, not at a position inside the parameter text.
								insertString = expandTemplateVariable(indexString, false, root, innerParameters, fileName, lineNr);
							}
							catch (TemplateVariableException tve) {
								// ignore
							}
							if (insertString != null) appendHTML(buffer, insertString);
						}
						continue;
					}
					appendHTML(buffer, curChar);
					parser.nextChar();
				}
				boolean blank = true;
				for (int curPos = 0, len2 = buffer.length(); curPos < len2; curPos++) {
					if (!Character.isWhitespace(buffer.charAt(curPos))) {
						blank = false;
						break;
					}
				}
				if (blank)
					result = "";
				else
					result = buffer.toString();

			}
			catch (StringParserException e) {
				SkyDoc.addError(e.getFileName(), e.getLineNr(), e.getMessage());
				result = "";
			}
			parameters[curP] = result;
		}

	}

	/**
	 * Drops a line break when the buffer is empty or already ends in one. Otherwise it appends
	 * CRLF or LF depending on CRLFLineTerminator. Example in LF mode: buffer "a" plus "\r\n\nb"
	 * gives "a\nb".
	 */
	private static void appendHTML(StringBuffer buffer, String html) {
		boolean carriageReturn = false;
		int lastL = buffer.length();
		if (lastL == 0) {
			carriageReturn = true;
		}
		else {
			char lastC = buffer.charAt(lastL - 1);
			if (lastC == '\r' || lastC == '\n') carriageReturn = true;
		}
		int len = html.length();
		for (int curP = 0; curP < len; curP++) {
			char c = html.charAt(curP);
			if (c == '\r' || c == '\n') {
				if (carriageReturn) continue;
				carriageReturn = true;
				if (SkyDoc.CRLFLineTerminator)
					buffer.append("\r\n");
				else
					buffer.append("\n");
			}
			else {
				carriageReturn = false;
				buffer.append(c);
			}
		}
	}

	private static void appendHTML(StringBuffer buffer, char c) {
		if (c == '\r' || c == '\n') {
			boolean carriageReturn = false;
			int lastL = buffer.length();
			if (lastL == 0)
				carriageReturn = true;
			else {
				// c is reused here to hold the buffer's last character, since the incoming break
				// is known to be a line break.
				c = buffer.charAt(lastL - 1);
				if (c == '\r' || c == '\n') carriageReturn = true;
			}
			if (!carriageReturn) {
				if (SkyDoc.CRLFLineTerminator)
					buffer.append("\r\n");
				else
					buffer.append("\n");
			}
		}
		else
			buffer.append(c);
	}

	/**
	 * Resolves a template variable, following leading "parent.", "package." and "class." qualifiers.
	 */
	static String expandTemplateVariable(String indexString, boolean checkOnly, DocBase base, String[] parameters, String fileName, int lineNr)
			throws TemplateVariableException {
		if (base instanceof DocObject) {
			DocObject o = (DocObject)base;

			int posS = -1;
			// Leading qualifiers are followed one at a time. For example, "parent.class.name"
			// moves to the parent, then to its class reference, and looks up "name". An unknown
			// prefix or a null reference stops the walk and leaves the rest of the dotted name
			// intact. A leading '.' never matches because indexOf must be greater than 0.
			while ((posS = indexString.indexOf('.')) > 0) {
				String rootName = indexString.substring(0, posS);
				DocObject next;
				if (rootName.equals("parent"))
					next = o.getParent();
				else if (rootName.equals("package"))
					next = o.getPackageRef();
				else if (rootName.equals("class"))
					next = o.getClassRef();
				else
					next = null;
				if (next == null) break;
				o = next;
				indexString = indexString.substring(posS + 1);
			}
			base = o;
		}
		String result = null;
		if(base != null) {
			result = base.getTemplateVariable(indexString, checkOnly, parameters, fileName, lineNr);
		}

		// Global values are used only when the object gives none. If both fail, an error is
		// recorded and the exception is thrown, which the callers in this class catch so that the
		// command emits nothing.
		if (result == null) {
			result = expandGlobalTemplateVariable(indexString, checkOnly, parameters, fileName, lineNr);
		}

		if (result == null) {
			String error = "Function or variable " + indexString + " unknown in this context";
			SkyDoc.addError(fileName, lineNr, error);
			throw new TemplateVariableException(error);
		}
		// An empty value becomes null, so callers append nothing and blank-block removal can
		// apply.
		if (result.length() == 0) return null;
		// TODO: consider replacing this with template variable options (e.g. to $doc on the right hand side)
		if (parameters != null) {
			boolean convertHyperLinkParameters = false;
			int len = parameters.length;
			for (int curP = 0; curP < len; curP++) {
				// A "showLink" anywhere in the parameters turns on hyperlink conversion, with the
				// object as context when base is a DocObject.
				if (parameters[curP].equals("showLink")) {
					convertHyperLinkParameters = true;
					break;
				}
			}
			DocObject o = null;
			if (base instanceof DocObject) o = (DocObject)base;
			// Only values with the showLink parameter pass through the hyperlink conversion.
			if (convertHyperLinkParameters) result = DocBase.convertHyperLinks(result, o, true);
		}
		return result;
	}

	/**
	 * Resolves variables that do not depend on a documented object.
	 */
	private static String expandGlobalTemplateVariable(String indexString, boolean checkOnly, String[] parameters, String fileName, int lineNr) {
		if (indexString.equals("packageList")) {
			// With checkOnly set, a non-empty "true" stands for truth and "" for false, the same
			// convention the Boolean options use below.
			if (checkOnly) return (SkyDoc.packages != null) ? "true" : "";
			return HTMLTableGenerator.generateObjectTable(SkyDoc.packages, parameters, fileName, lineNr);
		}
		else if (indexString.equals("rootDir")) {
			// With a parameter, only the first one is used. Without one, the result is the
			// "$#ROOTDIR#$" marker when packageDirs is set, otherwise ".".
			if (parameters != null)
				return Util.buildRootDirURL(parameters[0]);
			else
				return SkyDoc.packageDirs ? "$#ROOTDIR#$" : ".";
		}
		else if (indexString.equals("contentsFile")) {
			if (SkyDoc.packageDirs)
				return "$#ROOTDIRSLASH#$" + SkyDoc.contentsFileName;
			else
				return SkyDoc.contentsFileName;
		}
		else {
			// Lookup order is defines, then options, then text values, so a define overrides an
			// option of the same name. A false Boolean option yields "".
			Object value = SkyDoc.defines.get(indexString);
			if (value != null) return (String)value;
			if ((value = SkyDoc.optionValues.get(indexString)) != null) {
				if (value instanceof Boolean) {
					boolean flag = ((Boolean)value).booleanValue();
					return flag ? "true" : "";
				}
				return value.toString();
			}
			if ((value = SkyDoc.textValues.get(indexString)) != null) {
				return (String)value;
			}
			return null;
		}
	}

	/**
	 * Both caches are static and never cleared, so each template file is read at most once per
	 * mode for the whole run.
	 */
	private static HashMap fullTemplates = new HashMap(); // key = filename (fully qualified), value == TemplateEntry
	private static HashMap bodyTemplates = new HashMap(); // key = filename (fully qualified), value == TemplateEntry

	static TemplateEntry getTemplate(String docTemplateName, String docTypeOrExtension, boolean bodyOnly) {
		// A null type means the default template HTML extension.
		if (docTypeOrExtension == null) docTypeOrExtension = SkyDoc.templateHTMLExtension;
		return getTemplateFromPath(FileUtil.constructFileName(SkyDoc.templateDir, docTemplateName, docTypeOrExtension), bodyOnly);
	}

	static TemplateEntry getTemplateFromPath(String fileName, boolean bodyOnly) {
		HashMap templates = bodyOnly ? bodyTemplates : fullTemplates;
		TemplateEntry template = (TemplateEntry)templates.get(fileName);
		if (template != null) return template;
		String templateStr = Util.readHTMLFile(fileName);
		int startLineNr = 1;
		if (bodyOnly && templateStr.indexOf("<body") >= 0) {
			SDStringParser parser = new SDStringParser(templateStr);
			parser.setFileName(fileName);
			StringBuffer buffer = new StringBuffer();

			parser.skipUntil("<body", true);
			parser.skipUntil(">", true);
			int posS = parser.getPos();
			startLineNr = parser.getLineNr();
			parser.skipUntil("</body>", false);
			templateStr = parser.substring(posS, parser.getPos());
		}
		template = new TemplateEntry();
		template.templateStr = templateStr;
		template.fileName = fileName;
		template.startLineNr = startLineNr;
		templates.put(fileName, template);
		return template;
	}

}
