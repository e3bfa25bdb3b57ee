package com.selvivia.tools.skydoc;

/**
 * User-defined tag derived from {@link Tag}.
 *
 * @skydoc user1 classtree=off hr=off
 */
class UserTag extends Tag {
   boolean listTag = false;
   String condition = null;

   // Maximum number of arguments for a user tag.
   static final int MAX_ARGS = 10;

   /**
    * Creates a new user tag according to a specification string.
    */
   UserTag(String s) {
      // tagName starts null and must be set by an id= entry, otherwise the constructor throws.
      super(TAG_USER, null);
      // Collected into a fixed buffer of MAX_ARGS, then trimmed to nArgs at the end.
      int[] args = new int[MAX_ARGS];
      int nArgs = 0;

      if (s != null) {
         SDStringParser parser = new SDStringParser(s);

         while (true) {
            // Skip space, if any.
            parser.skipSpace();
            // End of string?
            if (parser.isEnd()) {
               break;
            }
            // Parse keyword.
            String keyword = parser.getIdentifier();
            if (keyword == null) {
               // tagError always throws, so no later line sees a null value.
               tagError("Identifier expected");
            }
            // Parse '=' operator.
            boolean legal = parser.skipAssignmentOperator(keyword);
            // On false the keyword is dropped without an error and the loop starts over.
            if (!legal) {
               continue;
            }
            // Parse legal keywords.
            if (keyword.equalsIgnoreCase("id")) {
               String name = parser.getIdentifier();
               if (name == null) {
                  tagError("Identifier after 'type' expected");
               }
               this.tagName = name;
            } else if (keyword.equalsIgnoreCase("type")) {
               String name = parser.getIdentifier();
               if (name == null) {
                  tagError("Identifier after 'type' expected");
               }
               if (name.equalsIgnoreCase("single")) {
                  this.listTag = false;
               } else if (name.equalsIgnoreCase("list")) {
                  this.listTag = true;
               } else {
                  tagError("Unknown tag type '" + name + "'");
               }
            } else if (keyword.equalsIgnoreCase("arg")) {
               // Have enough space to add parameter?
               if (nArgs >= args.length) {
                  // With MAX_ARGS at 10, the eleventh arg= entry fails.
                  tagError("Max. " + args.length + " tag arguments allowed");
               }
               String argument = parser.getIdentifier();
               if (argument == null) {
                  tagError("Identifier after 'arg' expected");
               }
               // Unknown argument names map to ARG_NONE instead of raising an error.
               args[nArgs++] = getArgType(argument);
            } else if (keyword.equalsIgnoreCase("condition")) {
               // Any string is accepted as condition.
               // Read string until next comma or end.
               int startPos = parser.getPos();
               int endPos = s.indexOf(',', startPos);
               if (endPos > 0) {
                  condition = s.substring(startPos, endPos);
                  parser.setPos(endPos);
               } else {
                  condition = s.substring(startPos);
                  parser.setPos(parser.getLength());
               }
               hasUserTagCondition = true;
            } else {
               tagError("Unknown keyword '" + keyword + "'");
            }
            // Skip space, if any.
            parser.skipSpace();
            // Arguments are separated by commas.
            if (parser.getChar() == ',') {
               // The comma is optional; a missing one is not reported.
               parser.nextChar();
            }
         }

      }

      // No tag name specification?
      if (tagName == null) {
         tagError("Tag must have an id.");
      }

      // Create argument array.
      if (nArgs > 0) {
         // With no arg= entries argTypes stays null, as for built-in tags without arguments.
         argTypes = new int[nArgs];
         for (int i = 0; i < nArgs; ++i) {
            argTypes[i] = args[i];
         }
      }
   }

   /**
    * Gets the constant for a parameter.
    * @param s Parameter name.
    * @return Constant or ARG_NONE if unknown parameter name.
    */
   private int getArgType(String s) {
      int type = ARG_NONE;

      if (s.equalsIgnoreCase("text")) {
         type = ARG_TEXT;
      } else if (s.equalsIgnoreCase("identifier")) {
         type = ARG_NAME;
      } else if (s.equalsIgnoreCase("see")) {
         type = ARG_SEE;
      } else if (s.equalsIgnoreCase("object")) {
         type = ARG_OBJECT_NEW;
      } else if (s.equalsIgnoreCase("objectOld")) {
         type = ARG_OBJECT_OLD;
      } else if (s.equalsIgnoreCase("package")) {
         type = ARG_PACKAGE;
      } else if (s.equalsIgnoreCase("class")) {
         type = ARG_CLASS;
      } else if (s.equalsIgnoreCase("string")) {
         type = ARG_STRING;
      } else if (s.equalsIgnoreCase("number")) {
         type = ARG_NUMBER;
      } else if (s.equalsIgnoreCase("nonspace")) {
         type = ARG_NONWHITESPACE;
      }

      return type;
   }

   /**
    * Throws an exception for an illegal user tag.
    * @param s error message.
    */
   private int tagError(String s) {
      // Always throws; the declared int is never returned.
      throw new RuntimeException(((tagName != null) ? "User tag '" + tagName + "' definition: "  :  "User tag definition: ") + s);
   }

   /**
    * Returns the index of an argument specification of a template.
    * @param argSpec argument specification of argument in format "argi" where
    *          <i>i</i> is the index.
    * @param nArgs number of arguments.
    * @param fileName file name.
    * @param lineNo line number.
    * @param tagName tag name for user tags, needed only for error output.
    *          Can be <code>null</code>.
    */
   static int parseArgumentIndex(
         String argSpec, int nArgs, String fileName, int lineNo, String tagName)
         throws TemplateVariableException {
      // Accepts "arg0" up to "arg" + (nArgs - 1): with nArgs 2, "arg1" gives 1 while "arg2" or
      // "argx" is reported and thrown.
      if (argSpec.startsWith("arg")) {
         try {
            int index = Integer.parseInt(argSpec.substring(3));
            if (index >= 0 && index < nArgs) {
               return index;
            }
         } catch (NumberFormatException e) {}
      }

      String err = "Invalid argument specification " + argSpec +
            " for user tag";

      if (tagName != null) {
         err += " '" + tagName + "'.";
      }

      // The error is recorded before throwing, so callers need not report it again.
      SkyDoc.addError(fileName, lineNo, err);
      // Throw exception as we cannot proceed.
      throw new TemplateVariableException(err);
   }
}
