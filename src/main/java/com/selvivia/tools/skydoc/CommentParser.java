/*
 * Splits one documentation comment into a sequence of items and renders their text as HTML.
 * getNextItem drives the parse: a state moves from summary to description to tag sections, and
 * items missing from the wanted list are parsed without error reporting and skipped. collectText
 * converts free text by handling escapes, quoted runs, inline sub-tags such as links and code
 * blocks, substitutes and paragraph breaks, and it stops before the next main tag or at the
 * comment end. collectTag reads a tag's typed arguments into mainArgs or subArgs, which getArg
 * exposes. generateSeeOrLinkTag and getObjectFromLinkTypeTag resolve references through SkyDoc
 * lookups, and members without a class fall back to the class enclosing doc; the code-block
 * indentation in codeMode is static, so all instances share it.
 */
package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringUtil;

/* package */ class CommentParser extends SDStringParser {
	/**
	 * Link kinds passed as linkType to generateSeeOrLinkTag and getObjectFromLinkTypeTag;
	 * collectText maps each link sub-tag id to one of these values.
	 */
	static final int LINK_NORMAL = 0, LINK_PACKAGE = 1, LINK_CLASS = 2, LINK_METHOD = 3, LINK_EVENT = 4,
		LINK_PROPERTY = 5, LINK_FIELD = 6, LINK_EXTERNAL = 7;

	/**
	 * The object being documented; class lookups are scoped to it, and its parent chain supplies
	 * the class for references that name no class.
	 */
	private DocObject doc;
	/**
	 * When this is null every item id is wanted; otherwise getNextItem returns only ids contained
	 * in the array.
	 */
	private int[] wantedItemIds;
	/**
	 * Starts at STATE_SUMMARY, so the first untagged text is the summary and the next is the
	 * description; once a main tag has been read, only further main tags are accepted.
	 */
	private int state = 0;
	/**
	 * Index 0 of mainArgs holds summary or description text, and the other slots hold main-tag
	 * arguments; subArgs is scratch space for inline sub-tags. With the brace form, collectTag
	 * writes one slot past the tag's typed arguments, so a tag needs fewer than MAX_ARGS of them.
	 */
	private String[] mainArgs = new String[MAX_ARGS], subArgs = new String[MAX_ARGS];
	/**
	 * Set only when checkMainTag recognizes a main or user tag, together with the line number of
	 * that tag.
	 */
	private Tag lastTag = null;
	private int lastTagLineNr = 0;

	private static final int MAX_ARGS = 5, STATE_SUMMARY = 0, STATE_DESCRIPTION = 1, STATE_TAGS = 2;
	/**
	 * -1 means outside a code block; any other value is the number of indentation characters
	 * dropped at each new line inside the block.
	 */
	private static int codeMode = -1;
	/**
	 * Reused by every getQualifiedIdentifier call and cleared at its start; callers receive a
	 * separate String from toString.
	 */
	private static StringBuffer qiBuf = new StringBuffer();

	/**
	 * Only the opening marker is consumed, so the first skipFillers call in getNextItem handles
	 * leading asterisks and whitespace.
	 */
	CommentParser(String source, String fileName, int lineNr, DocObject doc) {
		super(source);
		setFileName(fileName);
		setLineNr(lineNr);
		this.doc = doc;

		if(source.startsWith("/**", getPos()))
			nextChar(3);
		
		if(source.startsWith("///", getPos()))
			nextChar(3);
	}
	
	public void setWantedItemIds(int[] wantedItemIds) {
		this.wantedItemIds = wantedItemIds;
	}

	Tag getLastTag() {
		return lastTag;
	}

	int getLastTagLineNr() {
		return lastTagLineNr;
	}

	int getNextItem() {
		// return the id of the next wanted item - unwanted items are skipped
		do {
			skipFillers();
			if(getPos() >= getLength())
				return Tag.TAG_END;

			// Clears arguments left over from the previous item so that getArg never returns stale
			// values.
			for(int k = 0; k < mainArgs.length; k++)
				mainArgs[k] = null;

			lastTag = checkMainTag();
			if(lastTag != null) {
				boolean wantItemId = wantItemId(lastTag.id);
				// A required argument that cannot be read ends the whole iteration, not just this
				// item.
				if(!collectTag(lastTag, mainArgs, false, wantItemId))
					return Tag.TAG_END;
				state = STATE_TAGS;
				
				// Unwanted items were collected with reportErrors false, which produces no error
				// messages and no link lookups for them.
				if(!wantItemId)
					continue;
				else
					return lastTag.id;
			}
			else if(state == STATE_SUMMARY) {
				boolean wantItemId = wantItemId(Tag.TAG_SUMMARY);
				// Passing true makes the summary end after the first period that is followed by
				// whitespace.
				mainArgs[0] = collectText(true, wantItemId);
				state = STATE_DESCRIPTION;
				
				if(!wantItemId)
					continue;
				else
					return Tag.TAG_SUMMARY;
			}
			else if(state == STATE_DESCRIPTION) {
				boolean wantItemId = wantItemId(Tag.TAG_DESCRIPTION);
				mainArgs[0] = collectText(false, wantItemId);
				state = STATE_TAGS;
				
				if(!wantItemId)
					continue;
				else
					return Tag.TAG_DESCRIPTION;
			}

			break;
		} while(true);

		throwError("Tag expected");
		return Tag.TAG_END;
	}
	
	/**
	 * A linear scan of the wanted ids; the arrays are expected to be short.
	 */
	private boolean wantItemId(int id) {
		if(wantedItemIds == null)
			return true;
		
		for(int k = 0; k < wantedItemIds.length; k++)
			if(wantedItemIds[k] == id)
				return true;
		
		return false;
	}

	/**
	 * The text is a tag candidate only if '@' is followed by a letter or underscore. Main tags are
	 * checked before user tags. For any other identifier the position is restored to the '@', so
	 * the text can be collected as ordinary text.
	 */
	private Tag checkMainTag() {
		char c;
		if(getChar() != '@' || (!Character.isLetter(c = getChar(1)) && c != '_'))
			return null;

		int pos = getPos();
		nextChar();
		String identifier = getIdentifier();
		if(identifier == null) {
			addError("Identifier expected.");
			return null;
		}

		Tag tag = Tag.findMainTag(identifier);
		if(tag != null) {
			lastTagLineNr = getLineNr();
			return tag;
		}

		UserTag userTag = Tag.findUserTag(identifier);
		if(userTag != null) {
			lastTagLineNr = getLineNr();
			return userTag;
		}

		restorePos(pos);
		return null;
	}

	// stops before the next main tag, at the end of the comment ("*/") or - if stopAtPeriod - after the first period followed by whitespace
	// resolves codes, flavors and embedded tags and adds all of them to return-string
	private String collectText(boolean stopAtPeriod, boolean reportErrors) {
		StringBuffer buffer = new StringBuffer();
		// Remains -1 until the first blank line is seen, so text before it is not wrapped in <p>;
		// after that it holds the buffer offset where the current paragraph starts.
		int paragraphStart = -1;
		// work is true only at a line start or after whitespace, and it gates substitutes. With a
		// substitute for FOO, " FOO" is replaced, but "xFOO" is not, because work turned false
		// after 'x'.
		boolean work = true, stringMode = false, escapeMode = false, flavorBold = false, flavorItalic = false,
			tagCode = false, tagDef = false, tagSample = false, tagVar = false, tagKbd = false;

		while(getPos() < getLength()) {
			char c = getChar();
			// Inside a quoted run, escapes, tags and the comment end are not interpreted, and the
			// characters, quotes included, go through entity conversion below; a quote that is
			// never closed therefore reads to the end of the input.
			if(c == '\"' && !escapeMode) {
				stringMode = !stringMode;
				work = false;
			}

			if(!stringMode) {
				// this is a little more complex because one char can generate more than one output-char

				if(escapeMode) {
					// Each escape consumes exactly one character after the backslash. The letters
					// i, b, c, d, s, v and k toggle an HTML element on and off, and any other
					// character is copied literally, so "\@" gives "@" without starting a tag.
					switch(c) {
						case ' ':
							buffer.append("&nbsp;");
							break;
						case 't':
							for(int k = 0; k < SkyDoc.tabSize; k++)
								buffer.append("&nbsp;");
							break;
						case 'n':
							buffer.append("<br>\n");
							break;
						case '<':
							buffer.append("&lt;");
							break;
						case '>':
							buffer.append("&gt;");
							break;
						case 'i':
							flavorItalic = !flavorItalic;
							buffer.append(flavorItalic? "<i>": "</i>");
							break;
						case 'b':
							flavorBold = !flavorBold;
							buffer.append(flavorBold? "<b>": "</b>");
							break;
						case 'c':
							tagCode = !tagCode;
							buffer.append(tagCode? "<code>": "</code>");
							break;
						case 'd':
							tagDef = !tagDef;
							buffer.append(tagDef? "<def>": "</def>");
							break;
						case 's':
							tagSample = !tagSample;
							buffer.append(tagSample? "<sample>": "</sample>");
							break;
						case 'v':
							tagVar = !tagVar;
							buffer.append(tagVar? "<var>": "</var>");
							break;
						case 'k':
							tagKbd = !tagKbd;
							buffer.append(tagKbd? "<kbd>": "</kbd>");
							break;
						default:
							buffer.append(c);
							break;
					}
					escapeMode = false;
					nextChar();
					// continue skips the newline handling and the trailing nextChar, because the
					// escaped character has already been consumed.
					continue;
				}
				else if(c == '\\') {
					escapeMode = true;
					work = false;
					nextChar();
					continue;
				}
				else if(c == '.' && stopAtPeriod && Character.isWhitespace(getChar(1))) {
					buffer.append('.');
					nextChar();
					break;
				}
				else {
					boolean firstTagChar = false;
					// In the brace form "{@link ref text}", the '{' is consumed here, and
					// firstTagChar makes collectTag read the text up to '}' into the slot after
					// the typed arguments.
					if(c == '{' && !escapeMode && getChar(1) == '@') {
						firstTagChar = true;
						nextChar();
						c = getChar();
					}

					boolean found = true;
					char c2;
					if(c == '@' && (Character.isLetter(c2 = getChar(1)) || c2 == '_')) {
						work = false;

						int pos = getPos();
						nextChar();
						String identifier = getIdentifier();
						if(identifier == null) {
							if(reportErrors)
								addError("Identifier expected.");
							nextChar();
							// Without an identifier, the '@' is skipped and parsing goes on from
							// the next character.
							continue;
						}

						Tag tag = Tag.findMainTag(identifier);
						if(tag != null)
							found = false;

						if(found) {
							UserTag userTag = Tag.findUserTag(identifier);
							if(userTag != null)
								found = false;
						}

						// a main tag ends the text
						if(!found) {
							// The position returns to the '@', so that getNextItem sees this tag
							// as the next item.
							restorePos(pos);
							break;
						}

						Tag subTag = Tag.findSubTag(identifier);
						if(subTag != null) {
							// A sub-tag whose arguments cannot be read is dropped from the output,
							// and parsing resumes just after it.
							if(!collectTag(subTag, subArgs, firstTagChar, reportErrors)) {
								nextChar();
								continue;
							}

							// map the sub-tag to its link type
							int n = -1;
							switch(subTag.id) {
								case Tag.SUBTAG_LINK:
									n = LINK_NORMAL;
									break;
								case Tag.SUBTAG_LINKP:
									n = LINK_PACKAGE;
									break;
								case Tag.SUBTAG_LINKC:
									n = LINK_CLASS;
									break;
								case Tag.SUBTAG_LINKM:
									n = LINK_METHOD;
									break;
								case Tag.SUBTAG_LINKE:
									n = LINK_EVENT;
									break;
								case Tag.SUBTAG_LINKY:
									n = LINK_PROPERTY;
									break;
								case Tag.SUBTAG_LINKF:
									n = LINK_FIELD;
									break;
								case Tag.SUBTAG_LINKX:
									n = LINK_EXTERNAL;
									break;
								// "@code 4" opens a block whose later lines each lose 4 leading
								// characters. A bare "@code" closes an open block and trims
								// trailing spaces, tabs and newlines; outside a block it opens one
								// with indentation 0. A number given inside a block only changes
								// the indentation, and digits too long for an int fall back to 0.
								case Tag.SUBTAG_CODE:
									skipNoNewlineSpace();
									// skip whitespaces - not needed on lineending
									if(Character.isDigit(getChar())) {
										String arg1 = getNumber();
										try {
											n = Integer.valueOf(arg1);
										}
										catch(NumberFormatException e) {
											n = 0;
										}
									}
									else if(codeMode != -1) {
										// finish code and deactivate code mode
										n = -1;

										// cut trailing whitespaces
										int k = buffer.length() - 1;
										while(k >= 0) {
											char cx = buffer.charAt(k);
											if(cx == ' ' || cx == '\t' || cx == '\n')
												k--;
											else
												break;
										}
										buffer.setLength(k + 1);
									}
									else
										n = 0;
									if(n == -1)
										buffer.append("\n</code>\n");
									else if(codeMode == -1)
										buffer.append("\n<code>\n");
									codeMode = n;

									// in code mode skip the indentation of the next line
									if(codeMode != -1 && getNewLines() > 0) {
										for(int k = 0; k < codeMode; k++)
											nextChar();
									}
									rewindChar();
									nextChar();
									continue;
							}

							// Links are resolved only for wanted items, which are the ones
							// collected with reportErrors true; sub-tags that map to no link kind
							// leave n at -1 and emit nothing.
							if(n != -1 && reportErrors) {
								String link = generateSeeOrLinkTag(subArgs[0], firstTagChar ? subArgs[1] : null, n, reportErrors, false);
								if(link != null)
									buffer.append(link);
							}
							rewindChar();
							nextChar();
							continue;
						}

						// An identifier that is not a tag is reported, and the '@' falls through
						// as plain text, so "@foo" stays literally "@foo" in the output.
						if(reportErrors)
							addError(new StringBuffer().append("Unknown tag: ").append(identifier).append(".").toString());
						restorePos(pos);
					}
					else if(c == '*') { // end?
						nextChar();
						if(getPos() < getLength() && getChar() == '/') {
							nextChar();
							break;
						}
						else
							rewindChar();
					}
					else if(SkyDoc.substitutes != null && work && Character.isJavaIdentifierStart(c)) {
						int pos = getPos();
						String ident = getIdentifier();
						String val;
						if(ident != null && (val = (String)SkyDoc.substitutes.get(ident)) != null) {
							buffer.append(val);
							rewindChar();
							nextChar();
							continue;
						}
						else
							restorePos(pos);
					}
				}
			}

			// finally: newlines are processed here
			int lf = getNewLines();
			if(lf > 0) {
				work = true;
				if(codeMode != -1) {
					int k = lf;
					while(k-- > 0) {
						buffer.append("<br>\n");
					}
					// Inside a code block, up to codeMode indentation characters are dropped, and
					// the dropping stops early at another line break.
					for(k = 0; k < codeMode; k++) {
						c = getChar();
						if(c == '\n' || c == '\r')
							break;
						nextChar();
					}
				}
				else if(skipFillers() + (lf - 1) > 0) {
					if(paragraphStart >= 0)
						makeParagraph(buffer, paragraphStart);
					paragraphStart = buffer.length();
				}
				else
					buffer.append(' ');

				// The position now rests on the first unprocessed character, and stepping back one
				// lets the nextChar at the loop end land on that character again.
				rewindChar();
			}
			else {
				work = Character.isWhitespace(c);
				if(codeMode != -1 && c == '\t') {
					for(int k = 0; k < SkyDoc.tabSize; k++)
						buffer.append("&nbsp;");
				}
				else {
					String convertedChar = HTMLStringUtil.convertEntity(c, codeMode != -1);
					if(convertedChar != null)
						buffer.append(convertedChar);
					else
						buffer.append(c);
				}
			}

			nextChar();
		}

		// The static code mode is reset so that a block left open cannot affect the next text
		// collected, in this parser or in another one.
		codeMode = -1;
		if(paragraphStart >= 0)
			makeParagraph(buffer, paragraphStart);

		String str = buffer.toString().trim();
		// Empty text becomes null, so callers can test whether a summary or description exists.
		return str.length() != 0 ? str : null;
	}

	/**
	 * Strips trailing whitespace, &nbsp; and <br> from the buffer end, then wraps from begin to
	 * the end. Returns false and adds no <p> when the stripped block is empty.
	 */
	private static boolean makeParagraph(StringBuffer buffer, int begin) {
		// strip trailing spaces, line-breaks, &nbsp; and <br> before wrapping the paragraph in <p>
		while(true) {
			// charAt(length - 1) needs a non-empty buffer; an empty buffer throws
			// StringIndexOutOfBoundsException.
			char c = buffer.charAt(buffer.length() - 1);
			if(c == ' ' || c == '\n') {
				buffer.setLength(buffer.length() - 1);
				continue;
			}

			if(cutOff(buffer, "&nbsp;") || cutOff(buffer, "<br>"))
				continue;

			// When stripping has removed everything from begin onward, no empty <p> element is
			// produced.
			if(begin >= 0 && begin < buffer.length()) {
				buffer.insert(begin, "<p>");
				buffer.append("</p>\n");
				return true;
			}

			return false;
		}
	}

	/**
	 * Example: for "a<br>", s is 5, m is 4 and q is 1, the characters 1 to 4 match, and the buffer
	 * becomes "a". A buffer equal to the match gives q 0 and is left unchanged.
	 */
	private static boolean cutOff(StringBuffer str, String match) {
		int s = str.length();
		int m = match.length();
		int q = s - m;
		if(q <= 0)
			return false;

		for(int k = 0; k < m; k++) {
			if(str.charAt(q + k) != match.charAt(k))
				return false;
		}
		str.setLength(q);
		return true;
	}

	/**
	 * The low byte of each argTypes entry selects a reader, and 0 means no argument. Bit 0x400
	 * marks an argument as optional, which only matters once input is exhausted. Returns false
	 * after adding an error (if errors are reported) when a required value is unreadable. Unhandled types leave their slot
	 * null.
	 */
	private boolean collectTag(Tag tag, String[] args, boolean expectBraces, boolean reportErrors) {
		for(int k = 0; k < args.length; k++)
			args[k] = null;

		if(tag.argTypes != null) {
			for(int k = 0; k < tag.argTypes.length; k++) {
				// Fillers, including line breaks and asterisks, are skipped before every argument,
				// so arguments may continue onto the next comment line.
				skipFillers();

				boolean empty = false;
				int af = tag.argTypes[k];
				if(af == Tag.ARG_NONE)
					empty = true;
				else {
					// optional argument
					boolean optional = (af & Tag.ARG_OPTIONAL) != 0;
					if(getPos() >= getLength() && !optional) {
						if(reportErrors)
							addError("Tag argument expected.");
						return false;
					}
					else {
						switch(af & Tag.ARG_TYPE) {
							// The text is consumed so the position moves past it, but nothing is
							// stored, and the slot stays null.
							case Tag.ARG_SKIP:
								collectText(false, reportErrors);
								break;
							case Tag.ARG_TEXT:
								args[k] = collectText(false, reportErrors);
								break;
							case Tag.ARG_NAME:
								args[k] = getIdentifier();
								if(args[k] == null) {
									if(reportErrors)
										addError("Identifier expected.");
									return false;
								}
								break;
							case Tag.ARG_SEE:
							{
								// Three forms are accepted: a quoted string, an include tag read
								// from '<' up to the second '>' (for example an opening and a
								// closing link tag), or a qualified identifier that may contain
								// '#' and parameters.
								char c = getChar();
								if(c == '\"')
									args[k] = getString('"');
								else if(c == '<') { // include-tag
									int pos = getPos();
									skipUntil(">", true);
									nextChar();
									skipUntil(">", true);
									args[k] = substring(pos, getPos());
								}
								else {
									args[k] = getQualifiedIdentifier(true, true);
									if(args[k] == null) {
										if(reportErrors)
											addError("(#-qualified) identifier expected.");
										return false;
									}
								}
								break;
							}
							case Tag.ARG_OBJECT_NEW:
								args[k] = getQualifiedIdentifier(false, true);
								if(args[k] == null) {
									if(reportErrors)
										addError("(#-qualified) identifier expected.");
									return false;
								}
								break;
							case Tag.ARG_OBJECT_OLD:
								args[k] = getQualifiedIdentifier(true, true);
								if(args[k] ==  null) {
									if(reportErrors)
										addError("(#-qualified) identifier expected.");
									return false;
								}
								break;
							case Tag.ARG_PACKAGE:
							case Tag.ARG_CLASS:
								args[k] = getQualifiedIdentifier(false, false);
								if(args[k] ==  null) {
									if(reportErrors)
										addError("(Qualified) identifier expected.");
									return false;
								}
								break;
							case Tag.ARG_STRING:
								args[k] = getString('\0');
								if(args[k] ==  null) {
									if(reportErrors)
										addError("String constant expected.");
									return false;
								}
								break;
							case Tag.ARG_NUMBER:
								// Unlike the other readers, an unreadable number is not an error,
								// and the slot is simply left as returned.
								args[k] = getNumber();
								break;
							case Tag.ARG_NONWHITESPACE:
								args[k] = getNonWhitespace();
								if(args[k] ==  null) {
									if(reportErrors)
										addError("Text expected.");
									return false;
								}
								break;
						}
					}
				}

				// ARG_NONE slots are always forced to null.
				args[k] = empty ? null : args[k];
			}

			// read the rest until } if expected
			if(expectBraces) {
				skipFillers();
				int q = getPos();
				skipUntil("}", false);
				args[tag.argTypes.length] = getPos() > q ? substring(q, getPos()) : null;
				nextChar();
			}
		}

		return true;
	}

	/**
	 * Example: in "Foo.bar#baz." the final '.' is not followed by an identifier character, so
	 * "Foo.bar#baz" is returned and the period stays in the text. '#' is accepted only when
	 * canContainHash is true.
	 */
	String getQualifiedIdentifier(boolean canContainHash, boolean allowParams) {
		skipSpace();
		char c = getChar();
		if(!Character.isJavaIdentifierStart(c) && c != '.' && (!canContainHash || c != '#'))
			throwError("(Qualified) identifier expected");

		qiBuf.setLength(0);
		qiBuf.append(c);
		nextChar();

		// "." or "#" must be followed by an identifier character
		while(getPos() < getLength()) {
			c = getChar();

			if(Character.isJavaIdentifierPart(c))
				qiBuf.append(c);
			else if((c == '.' || (canContainHash && c == '#')) && Character.isJavaIdentifierPart(getChar(1)))
				qiBuf.append(c);
			else
				break;
			nextChar();
		}

		// check params - collect if present
		if(allowParams) {
			int q = getPos();
			skipSpace();
			c = getPos() < getLength() ? getChar() : ' ';

			// After a space within the parentheses, characters other than brackets, commas and ')'
			// are dropped until the next comma, which removes parameter names while keeping array
			// brackets.
			if(c == '(') {
				// e.g. "name(int a, String b)" becomes "name(int,String)"
				boolean wsp = false;
				while(getPos() < getLength()) {
					c = getChar();

					if(c == ' ')
						wsp = true;
					else {
						if(!wsp || c == '[' || c == ']' || c == ',' || c == ')')
							qiBuf.append(c);

						if(c == ',') {
							wsp = false;
							nextChar();

							while(getPos() < getLength()) {
								c = getChar();
								if(c != ' ') {
									rewindChar();
									break;
								}
								nextChar();
							}
						}

						if(c == ')') {
							nextChar();
							break;
						}
					}
					nextChar();
				}
			}
			else
				restorePos(q);
		}

		return qiBuf.toString();
	}

	// skips whitespace and *, stops after / of */
	// returns the number of line-breaks skipped, 0 at the end of the comment
	private int skipFillers() {
		int lf = 0;
		char last = 0;
		while(getPos() < getLength()) {
			char c = getChar();
			if(c == '/') {
				if(last == '*') {
					nextChar();
					return 0;
				}
				else
					return lf;
			}
			else {
				last = c;
				// Carriage returns are ignored, so a CRLF pair counts as one line break.
				if(c == '\r')
					;
				else if(c == '\n')
					lf++;
				else if(c == ' ' || c == '\t' || c == '*')
					;
				else
					return lf;

				nextChar();
			}
		}
		return 0;
	}

	/**
	 * Only '\n' is counted and '\r' is skipped; the position stops at the first other character,
	 * so indentation is left for the caller.
	 */
	private int getNewLines() {
		int lf = 0;
		while(getPos() < getLength()) {
			char c = getChar();
			if(c == '\r')
				;
			else if(c == '\n')
				lf++;
			else
				break;

			nextChar();
		}
		return lf;
	}

	/**
	 * Index 0 holds summary or description text; the other indices hold the arguments of the last
	 * main tag in declaration order.
	 */
	String getArg(int index) {
		return mainArgs[index];
	}

	String generateSeeOrLinkTag(String ref, String text, int linkType, boolean reportErrors, boolean failSilent) {
		// examples: MyClass , MyClass#MyMethod , #MyField , #MyMethod(xyz) , MyPackage, <a href=\"x.html\">b</a>, "<B>text</B>"
		// linkType: see LINK_* constants
		if(ref == null)
			return null;

		// check leading "-or< to identify text-link and include-tag
		{
			// A quoted reference yields its inner text without the quotes, and an include tag is
			// returned unchanged; neither is resolved.
			char c = ref.charAt(0);
			if(c == '\"')
				return ref.substring(1, ref.length() - 1);
			else if(c == '<')
				return ref;
		}

		// An external reference that cannot be found degrades to plain text, either the given text
		// or the reference itself.
		if(linkType == LINK_EXTERNAL) {
			String path = SkyDoc.findExternalLink(ref);
			if(path == null) {
				if(SkyDoc.wUnknownLink)
					addError(new StringBuffer().append("Unknown external link: ").append(ref).append(".").toString());

				return text != null ? text : ref;
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("<a href=\"");
			buffer.append(path);
			buffer.append("\">");
			buffer.append(text != null ? text : ref);
			buffer.append("</a>");

			return buffer.toString();
		}

		// figure out:
		// - linkType
		// - class-name
		// - package-name
		// - object-name if not document-object
		String classNameToSearch = null;
		String objectNameToSearch = null;
		String packageNameToSearch = null;

		switch(linkType) {
			// "Foo#bar" gives class Foo and member bar, "#bar" gives member bar in the enclosing
			// class, and "Foo" becomes a class link. A lone "#" is reported and yields an empty
			// string.
			case LINK_NORMAL: {
				int p = ref.indexOf('#');
				if(p < 0) {
					classNameToSearch = ref;
					linkType = LINK_CLASS;
				}
				else {
					if(p == 0)
						objectNameToSearch = ref.substring(1);
					else {
						classNameToSearch = ref.substring(0, p);
						objectNameToSearch = ref.substring(p + 1);
					}
				}

				if(classNameToSearch == null && objectNameToSearch.length() == 0) {
					if(reportErrors)
						addError("Missing argument for @see/@copy tag.");
					return "";
				}
				
				break;
			}
			case LINK_PACKAGE:
				packageNameToSearch = ref;
				break;
			case LINK_CLASS:
				classNameToSearch = ref;
				break;
			case LINK_METHOD:
			case LINK_EVENT:
			case LINK_PROPERTY:
			case LINK_FIELD: {
				// The split is at the last '.', so "pkg.Foo.bar" gives class "pkg.Foo" and member
				// "bar"; a name with no '.' or with a leading '.' is taken as a member of the
				// enclosing class.
				int p = ref.lastIndexOf('.');
				if(p > 0) {
					classNameToSearch = ref.substring(0, p);
					objectNameToSearch = ref.substring(p + 1);
				}
				else {
					objectNameToSearch = ref;
				}
				break;
			}
		}

		// search or generate the link-target
		DocObject linkTo = null;

		if(packageNameToSearch != null) {
			linkTo = SkyDoc.findPackage(packageNameToSearch);
			if(linkTo == null) {
				if(SkyDoc.wUnknownLink && reportErrors)
					addError(new StringBuffer().append("Unknown package: ").append(packageNameToSearch).append(".").toString());
				return text != null ? text : ref;
			}
		}
		else {
			// determine class this instance refers to
			DocClassOrInterface classInterface = null;
			// With no class name, the nearest DocClassOrInterface found by walking up the parent
			// chain of doc is used.
			if(classNameToSearch == null) {
				DocObject doc = this.doc;
				while(doc != null) {
					if(doc instanceof DocClassOrInterface) {
						classInterface = (DocClassOrInterface)doc;
						break;
					}
					doc = doc.getParent();
				}

				if(classInterface == null) {
					if(SkyDoc.wUnknownLink && reportErrors)
						addError("Tag invalid in this context.");
					return text != null ? text : ref;
				}
			}
			else {
				// check for external class first
				String externalLink = findExternalLink(classNameToSearch, objectNameToSearch);
				if(externalLink != null) {
					doc.flags |= DocObject.NOWARN_ALL;

					StringBuffer sb = new StringBuffer();
					sb.append("<a href=\"");
					sb.append(externalLink);
					sb.append("\">");
					sb.append(text != null? text: ref);
					sb.append("</a>");
					return sb.toString();
				}

				DocObject donnees = SkyDoc.findClassObject(doc, classNameToSearch);
				if(donnees == null || !(donnees instanceof DocClassOrInterface)) {
					if(SkyDoc.wUnknownLink && reportErrors)
						addError(new StringBuffer().append("Unknown class: ").append(classNameToSearch).append(".").toString());
					return text != null? text: ref;
				}
				classInterface = (DocClassOrInterface)donnees;
			}

			// ask the class to search for link-target
			if(linkType == LINK_PROPERTY)
				linkTo = findPropertyMethod(classInterface, objectNameToSearch);
			else {
				// Event names are searched as "on" followed by the name passed through
				// StringUtil.capitalize.
				String allObjectPrefix = null;
				if(linkType == LINK_EVENT)
					allObjectPrefix = "on";

				// precheck: search for one of the choices if multiple are valid (field, method)
				String objectToSearch;
				if(allObjectPrefix != null) {
					objectToSearch = new StringBuffer().append(allObjectPrefix).append(StringUtil.capitalize(objectNameToSearch)).toString();
				}
				else
					objectToSearch = objectNameToSearch;

				// A null member name means the link targets the class itself. Plain links try a
				// method first and then a field, and a '(' in the reference selects a lookup by
				// signature.
				if(objectToSearch != null) {
					String methodNameToSearch = null;
					String fieldNameToSearch = null;
					if(linkType == LINK_NORMAL)
						fieldNameToSearch = methodNameToSearch = objectToSearch;
					else if(linkType == LINK_FIELD)
						fieldNameToSearch = objectToSearch;
					else
						methodNameToSearch = objectToSearch;

					if(methodNameToSearch != null) {
						if(ref.indexOf('(') > 0)
							linkTo = classInterface.findMethodBySignature(methodNameToSearch);
						else
							linkTo = classInterface.findMethod(methodNameToSearch);
					}

					if(linkTo == null && fieldNameToSearch != null)
						linkTo = classInterface.findField(fieldNameToSearch);
				}
				else {
					linkTo = classInterface; // just search for the class itself
				}
			}
		}

		if(linkTo == null) {
			if(SkyDoc.wUnknownLink && reportErrors)
				addError(new StringBuffer().append("Unknown object ").append(ref).append(".").toString());
			return text != null ? text : ref;
		}

		// With failSilent, a hidden target yields null; otherwise it yields plain text, and a
		// warning is given only when the referring object is itself visible.
		if(!linkTo.isVisible()) {
			if(failSilent)
				return null;

			if(doc.isVisible() && SkyDoc.wUnknownLink && reportErrors)
				addError(new StringBuffer().append("Tag references hidden object ").append(ref).append(".").toString());
			return text != null ? text : ref;
		}

		// finally: generate a-tag and return
		String linkURL = linkTo.getURL();
		if(linkURL == null)
			return "";

		StringBuffer sb = new StringBuffer();
		sb.append("<a href=\"");
		sb.append(linkURL);
		sb.append("\">");
		// nice text
		if(text != null)
			sb.append(text);
		else {
			if(classNameToSearch != null) {
				sb.append(classNameToSearch);
				if(objectNameToSearch != null)
					sb.append('.');
			}

			if(objectNameToSearch != null)
				sb.append(objectNameToSearch);
		}

		sb.append("</a>");
		return sb.toString();
	}
	
	/**
	 * Splits and resolves the reference the same way generateSeeOrLinkTag does, but returns the
	 * target object itself, or null after an optional warning. Quoted, include and external
	 * references are not handled.
	 */
	DocObject getObjectFromLinkTypeTag(String ref, int linkType, boolean reportErrors) {
		if(ref == null)
			return null;

		String classNameToSearch = null;
		String objectNameToSearch = null;

		switch(linkType) {
			case LINK_NORMAL: {
				int p = ref.indexOf('#');
				if(p < 0) {
					classNameToSearch = ref;
					linkType = LINK_CLASS;
				}
				else {
					if(p == 0)
						objectNameToSearch = ref.substring(1);
					else {
						classNameToSearch = ref.substring(0, p);
						objectNameToSearch = ref.substring(p + 1);
					}
				}
				break;
			}
			case LINK_CLASS:
				classNameToSearch = ref;
				break;
			case LINK_METHOD:
			case LINK_EVENT:
			case LINK_PROPERTY:
			case LINK_FIELD: {
				int p = ref.lastIndexOf('.');
				if(p > 0) {
					classNameToSearch = ref.substring(0, p);
					objectNameToSearch = ref.substring(p + 1);
				}
				else {
					objectNameToSearch = ref;
				}
				break;
			}
		}


		// determine class this instance refers to
		DocClassOrInterface classInterface = null;
		if(classNameToSearch == null) {
			DocObject doc = this.doc;
			while(doc != null) {
				if(doc instanceof DocClassOrInterface) {
					classInterface = (DocClassOrInterface)doc;
					break;
				}
				doc = doc.getParent();
			}

			if(classInterface == null) {
				if(SkyDoc.wUnknownLink && reportErrors)
					addError("Tag invalid in this context.");
				return null;
			}
		}
		else {
			DocObject donnees = SkyDoc.findClassObject(doc, classNameToSearch);
			if(donnees == null || !(donnees instanceof DocClassOrInterface)) {
				if(SkyDoc.wUnknownLink && reportErrors)
					addError(new StringBuffer().append("Unknown class: ").append(classNameToSearch).append(".").toString());
				return null;
			}
			classInterface = (DocClassOrInterface)donnees;
		}

		// ask the class to search for link-target
		DocObject linkTo = null;
		if(linkType == LINK_PROPERTY)
			linkTo = findPropertyMethod(classInterface, objectNameToSearch);
		else {
			String allObjectPrefix = null;
			if(linkType == LINK_EVENT)
				allObjectPrefix = "on";
			if(linkType == LINK_PROPERTY)
				allObjectPrefix = "set";

			// precheck: search for one of the choices if multiple are valid (field, method)
			String objectToSearch;
			if(allObjectPrefix != null) {
				objectToSearch = new StringBuffer().append(allObjectPrefix).append(StringUtil.capitalize(objectNameToSearch)).toString();
			}
			else
				objectToSearch = objectNameToSearch;

			if(objectToSearch != null) {
				String methodNameToSearch = null;
				String fieldNameToSearch = null;
				if(linkType == LINK_NORMAL)
					fieldNameToSearch = methodNameToSearch = objectToSearch;
				else if(linkType == LINK_FIELD)
					fieldNameToSearch = objectToSearch;
				else
					methodNameToSearch = objectToSearch;

				if(methodNameToSearch != null) {
					if(ref.indexOf('(') > 0)
						linkTo = classInterface.findMethodBySignature(methodNameToSearch);
					else
						linkTo = classInterface.findMethod(methodNameToSearch);
				}

				if(linkTo == null && fieldNameToSearch != null)
					linkTo = classInterface.findField(fieldNameToSearch);
			}
			else
				linkTo = classInterface; // just search for the class itself
		}

		if(linkTo == null) {
			if(SkyDoc.wUnknownLink && reportErrors)
				addError(new StringBuffer().append("Unknown object ").append(ref).append(".").toString());
			return null;
		}

		return linkTo;
	}

	/**
	 * The prefixes set, get, is and add are tried in that order, and the first match wins; for
	 * example "visible" finds setVisible before isVisible.
	 */
	public static DocMethodOrConstructor findPropertyMethod(DocClassOrInterface classOrInterface, String propertyName) {
		String name = StringUtil.capitalize(propertyName);
		DocMethodOrConstructor meth = null;
		
		if((meth = classOrInterface.findMethod(new StringBuffer().append("set").append(name).toString())) != null)
			return meth;
		if((meth = classOrInterface.findMethod(new StringBuffer().append("get").append(name).toString())) != null)
			return meth;
		if((meth = classOrInterface.findMethod(new StringBuffer().append("is").append(name).toString())) != null)
			return meth;
		if((meth = classOrInterface.findMethod(new StringBuffer().append("add").append(name).toString())) != null)
			return meth;
		
		return null;
	}

	/**
	 * Example: when the class matches an external URL and frag is "bar", the result is that URL
	 * followed by "#bar"; a class with no match gives null.
	 */
	public static String findExternalLink(String className, String frag) {
		String url = SkyDoc.matchExternalLink(className);
		if(url != null) {
			if(frag != null)
				return new StringBuffer().append(url).append("#").append(frag).toString();
			else
				return url;
		}
		return null;
	}
}
