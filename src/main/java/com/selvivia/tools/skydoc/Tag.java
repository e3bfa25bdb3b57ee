package com.selvivia.tools.skydoc;

import java.util.HashMap;

/**
 * Representation of a Skydoc tag.
 */
public class Tag {
   // Tag ID range constants.
   static final int NO_TAG = -1;
   /**
    * IDs are grouped in ranges of ten by kind of tag; several names may share one ID.
    */
   static final int TAG_END = 0;
   static final int TAG_SUMMARY = 10;
   static final int TAG_DESCRIPTION = 11;
   static final int TAG_INTRO = 12;
   static final int TAG_CATEGORY = 13;
   static final int TAG_DEFINECATEGORY = 14;
   static final int TAG_INDEX = 15;
   static final int TAG_IMAGE = 16;
   static final int TAG_DEPRECATED = 17;
   static final int TAG_OBSOLETE = 18;
   static final int TAG_HIDE = 30;
   static final int TAG_CONDITION = 31;
   static final int TAG_PARAM = 40;
   static final int TAG_RETURN = 41;
   static final int TAG_EXCEPTION = 42;
   static final int TAG_PRECONDITION = 43;
   static final int TAG_POSTCONDITION = 44;
   static final int TAG_COPY = 45;
   static final int TAG_COPYSUPER = 46;
   static final int TAG_NOWARN = 50;
   static final int TAG_SEE = 60;
   static final int TAG_SEEP = 61;
   static final int TAG_SEEC = 62;
   static final int TAG_SEEM = 63;
   static final int TAG_SEEE = 64;
   static final int TAG_SEEY = 65;
   static final int TAG_SEEF = 66;
   static final int TAG_SEEX = 67;
   static final int TAG_PROPERTY = 70;
   static final int TAG_ATTRIBUTE = 71;
   static final int TAG_RELATION = 72;
   static final int TAG_EVENT = 73;

   /**
    * User-defined tag.
    */
   static final int TAG_USER = 99;

   // Sub-tag IDs.
   static final int SUBTAG_LINK = 100;
   static final int SUBTAG_LINKP = 101;
   static final int SUBTAG_LINKC = 102;
   static final int SUBTAG_LINKM = 103;
   static final int SUBTAG_LINKE = 104;
   static final int SUBTAG_LINKY = 105;
   static final int SUBTAG_LINKF = 106;
   static final int SUBTAG_LINKX = 107;
   static final int SUBTAG_CODE = 108;

   // Argument type IDs.
   static final int ARG_NONE = 0;
   static final int ARG_SKIP = 1;
   static final int ARG_TEXT = 2;
   static final int ARG_NAME = 3;
   static final int ARG_SEE = 4;
   static final int ARG_OBJECT_NEW = 5;
   static final int ARG_OBJECT_OLD = 6;
   static final int ARG_PACKAGE = 7;
   static final int ARG_CLASS = 8;
   static final int ARG_STRING = 9;
   static final int ARG_NUMBER = 10;
   static final int ARG_NONWHITESPACE = 11;

   /**
    * Type of argument.
    *
    * @see #ARG_NONE
    * @see #ARG_SKIP
    * @see #ARG_TEXT
    * @see #ARG_NAME
    * @see #ARG_SEE
    * @see #ARG_OBJECT_NEW
    * @see #ARG_OBJECT_OLD
    * @see #ARG_PACKAGE
    * @see #ARG_CLASS
    * @see #ARG_STRING
    * @see #ARG_NUMBER
    * @see #ARG_NONWHITESPACE
    */
   static final int ARG_TYPE = 0x00FF;

   /**
    * Optional argument.
    */
   static final int ARG_OPTIONAL = 0x0400;

   /**
    * Maps are keyed by tag name and filled by initialize(); lookups made before it find nothing.
    */
   public static HashMap mainTags = new HashMap();
   public static HashMap subTags = new HashMap();
   public static HashMap userTags = new HashMap();

   /**
    * Set by UserTag when any user tag declares a condition; nothing here resets it.
    */
   public static boolean hasUserTagCondition = false;

   // Tag arguments.
   int id;
   String tagName;
   int[] argTypes;

   /**
    * Fills tag hash tables.
    */
   static void initialize() {
      // A later addTag with the same name replaces the earlier entry, as HashMap.put does.
      addTag(mainTags, TAG_INTRO, "intro", ARG_TEXT);
      addTag(mainTags, TAG_CATEGORY, "category", ARG_TEXT);
      addTag(mainTags, TAG_CATEGORY, "cat", ARG_TEXT);
      addTag(mainTags, TAG_CATEGORY, "list", ARG_TEXT);
      addTag(mainTags, TAG_DEFINECATEGORY, "definecategory", ARG_TEXT);
      addTag(mainTags, TAG_DEFINECATEGORY, "definecat", ARG_TEXT);
      addTag(mainTags, TAG_DEFINECATEGORY, "definelist", ARG_TEXT);
      addTag(mainTags, TAG_INDEX, "index", ARG_TEXT);
      addTag(mainTags, TAG_IMAGE, "image", ARG_STRING);
      // Tags added without arguments leave argTypes null.
      addTag(mainTags, TAG_HIDE, "hide");
      // condition and cond share an ID and both read their expression as text.
      addTag(mainTags, TAG_CONDITION, "condition", ARG_TEXT);
      addTag(mainTags, TAG_CONDITION, "cond", ARG_TEXT);
      addTag(mainTags, TAG_DEPRECATED, "deprecated", ARG_TEXT);
      addTag(mainTags, TAG_OBSOLETE, "obsolete", ARG_TEXT);
      addTag(mainTags, TAG_PARAM, "param", ARG_NAME, ARG_TEXT);
      addTag(mainTags, TAG_RETURN, "return", ARG_TEXT);
      addTag(mainTags, TAG_EXCEPTION, "exception", ARG_CLASS, ARG_TEXT);
      addTag(mainTags, TAG_EXCEPTION, "throws", ARG_CLASS, ARG_TEXT);
      addTag(mainTags, TAG_PRECONDITION, "pre", ARG_TEXT);
      addTag(mainTags, TAG_PRECONDITION, "precondition", ARG_TEXT);
      addTag(mainTags, TAG_POSTCONDITION, "post", ARG_TEXT);
      addTag(mainTags, TAG_POSTCONDITION, "postcondition", ARG_TEXT);
      addTag(mainTags, TAG_COPY, "copy", ARG_OBJECT_NEW);
      addTag(mainTags, TAG_COPYSUPER, "copysuper", ARG_NONE);
      // ARG_OPTIONAL is ORed onto the type: ARG_TEXT | ARG_OPTIONAL = 0x0402, and masking with
      // ARG_TYPE (0x00FF) gives back 2.
      addTag(mainTags, TAG_NOWARN, "nowarn", ARG_TEXT | ARG_OPTIONAL);
      addTag(mainTags, TAG_SEE, "see", ARG_SEE);
      addTag(mainTags, TAG_SEEP, "seep", ARG_PACKAGE);
      addTag(mainTags, TAG_SEEC, "seec", ARG_CLASS);
      addTag(mainTags, TAG_SEEM, "seem", ARG_OBJECT_NEW);
      addTag(mainTags, TAG_SEEE, "seee", ARG_OBJECT_NEW);
      addTag(mainTags, TAG_SEEY, "seey", ARG_OBJECT_NEW);
      addTag(mainTags, TAG_SEEF, "seef", ARG_OBJECT_NEW);
      addTag(mainTags, TAG_SEEX, "seex", ARG_OBJECT_NEW);
      addTag(mainTags, TAG_PROPERTY, "property", ARG_NAME, ARG_TEXT);
      addTag(mainTags, TAG_ATTRIBUTE, "attribute", ARG_NAME, ARG_TEXT);
      addTag(mainTags, TAG_RELATION, "relation", ARG_NAME, ARG_TEXT);
      addTag(mainTags, TAG_EVENT, "event", ARG_TEXT);

      // link and l share SUBTAG_LINK but take ARG_OBJECT_OLD and ARG_OBJECT_NEW respectively.
      addTag(subTags, SUBTAG_LINK, "link", ARG_OBJECT_OLD);
      addTag(subTags, SUBTAG_LINK, "l", ARG_OBJECT_NEW);
      addTag(subTags, SUBTAG_LINKC, "lc", ARG_CLASS);
      addTag(subTags, SUBTAG_LINKP, "lp", ARG_PACKAGE);
      addTag(subTags, SUBTAG_LINKM, "lm", ARG_OBJECT_NEW);
      addTag(subTags, SUBTAG_LINKE, "le", ARG_OBJECT_NEW);
      addTag(subTags, SUBTAG_LINKY, "ly", ARG_OBJECT_NEW);
      addTag(subTags, SUBTAG_LINKF, "lf", ARG_OBJECT_NEW);
      addTag(subTags, SUBTAG_LINKX, "lx", ARG_OBJECT_NEW);
      addTag(subTags, SUBTAG_CODE, "code");
   }

   /**
    * Adds definition of tag with no arguments.
    */
   private static void addTag(HashMap tags, int id, String name) {
      tags.put(name, new Tag(id, name));
   }

   /**
    * Adds definition of tag with one argument.
    */
   private static void addTag(HashMap tags, int id, String name, int arg) {
      tags.put(name, new Tag(id, name, arg));
   }

   /**
    * Adds definition of tag with two arguments.
    */
   private static void addTag(HashMap tags, int id, String name, int arg1, int arg2) {
      tags.put(name, new Tag(id, name, arg1, arg2));
   }

   /**
    * Adds a user tag specified in <code>spec</code>.
    * Exits the program if the specification is invalid.
    *
    * @param spec tag specification
    */
   public static void addUserTag(String spec) {
      try {
         UserTag ut = new UserTag(spec);
         userTags.put(ut.tagName, ut);
      } catch (RuntimeException e) {
         SkyDoc.addError(e.getMessage());
         // Any RuntimeException from the spec, including errors raised by UserTag, ends the run
         // with status 1.
         System.exit(1);
      }
   }

   /**
    * Adds alias <code>alias</code> of tag <code>name</code>.
    *
    * Returns <code>true</code> if succeeded.
    */
   public static boolean createTagAlias(String name, String alias) {
      Object o;

      // mainTags is checked first, so a name in both maps is aliased only there. The alias maps to
      // the same Tag object, whose tagName stays the original name.
      if ((o = mainTags.get(name)) != null) {
         mainTags.put(alias, o);
      } else if ((o = subTags.get(name)) != null) {
         subTags.put(alias, o);
      } else {
         // User tags cannot be aliased; only built-in names are looked up.
         return false;
      }

      return true;
   }

   /**
    * Finds a default SkyDoc tag.
    * @param tag Tag name.
    * @return The Tag object or <code>null</code> when not found.
    */
   static Tag findMainTag(String tag) {
      return (Tag)mainTags.get(tag);
   }

   /**
    * Finds a default subtag.
    * @param tag Tag name.
    * @return The Tag object or <code>null</code> when not found.
    */
   static Tag findSubTag(String tag) {
      return (Tag)subTags.get(tag);
   }

   /**
    * Finds a user tag.
    * @param tag Tag name.
    * @return The Tag object or <code>null</code> when not found.
    */
   static UserTag findUserTag(String tag) {
      return (UserTag)userTags.get(tag);
   }

   //---------- Constructors. -----------

   Tag(int id, String tag, int arg1, int arg2, int arg3) {
      this.id = id;
      this.tagName = tag;
      // argTypes length always equals the number of declared arguments.
      argTypes = new int[3];
      argTypes[0] = arg1;
      argTypes[1] = arg2;
      argTypes[2] = arg3;
   }

   Tag(int id, String tag, int arg1, int arg2) {
      this.id = id;
      this.tagName = tag;
      argTypes = new int[2];
      argTypes[0] = arg1;
      argTypes[1] = arg2;
   }

   Tag(int id, String tag, int arg) {
      this.id = id;
      this.tagName = tag;
      argTypes = new int[1];
      argTypes[0] = arg;
   }

   /**
    * argTypes stays null here; callers must handle tags without arguments.
    */
   Tag(int id, String tag) {
      this.id = id;
      this.tagName = tag;
   }

} // class Tag
