/*
 * Base node of the documentation tree: it holds one documented object's comment, names, links and
 * visibility, and supplies its values to HTML templates. The constructor walks the parent chain
 * once to fix the class-qualified and package-qualified names. Visibility is kept as two bits in
 * flags: show() clears the soft bit here and in ancestors, and the strong bit blocks it. Comments
 * are handled in numbered phases through parseComments(mode): visibility tags first, then
 * inheriting a hidden parent, then regular tags, then warnings. The regular pass empties the
 * comment afterwards. The tag and add methods here only report errors; an override is needed to
 * accept them.
 */
package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringParserException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class DocObject extends DocBase {
    /**
     * Selects which name form is used by compareTo (through sortQualifiedName), by
     * getQualifiedName (through SkyDoc.qualNameType) and by getHyperLinkString (through its
     * argument).
     */
    final static int QUAL_NAME=0, QUAL_CLASS=1, QUAL_PACKAGE=2;
    /**
     * Static, so one setting governs every comparison of every instance; it must be set before a
     * sort. The default compares simple names.
     */
    static int sortQualifiedName=QUAL_NAME;
    final static int NOWARN_PARAM=1, NOWARN_RETURN=2, NOWARN_EXCEPTION=4, NOWARN_ALL=7;
    final static int HIDE=0x8, HIDE_STRONG=0x10;
    /**
     * Both qualified names are set once in the constructor and stay null for an object built
     * without a parent; htmlFileName is set by setURLAndFileName.
     */
    String classQualifiedName, packageQualifiedName, htmlFileName;
    DocObject parent;
    String comment;
    String sourceFileName;
    /**
     * definitionLine and commentLine come from setDocInfo and are reported through the template
     * variables of the same names.
     */
    int modifier, definitionLine, commentLine;
    String description;
    String deprecated;
    String obsolete;
    String image;
    ArrayList see;
    /**
     * Index keys from addIndex, in tag order; null until the first key.
     */
    ArrayList index;
    /**
     * Maps a user tag name to its value: a String for one argument, a String[] for several, the
     * empty string for none, or an ArrayList of such values for list tags.
     */
    HashMap userTagValues;
    /**
     * Holds both the NOWARN bits and the HIDE bits.
     */
    int flags;
    DocMethodOrConstructor methodToCopyFrom;

    //----------------
    // Initialization
    //----------------

    DocObject(String name, DocObject parent)
    {
        super(name);

        // Every constructed object is counted in a global counter.
        SkyDoc.nObjects++;

        // Without a parent, neither qualified name is computed.
        if (parent!=null) {
            this.parent=parent;

            StringBuffer buffer=new StringBuffer();
            DocObject obj=this;

            // The chain includes this object and stops at the first DocPackage. For method m in
            // class C in package p.q, the buffer becomes "C.m".
            while (obj!=null && !(obj instanceof DocPackage)) {
                if (buffer.length()!=0)
                    buffer.insert(0,'.');
                buffer.insert(0,obj.getName());
                obj=obj.getParent();
            }
            // Excludes the package. For a package object itself the loop never runs, so this is
            // the empty string.
            classQualifiedName=buffer.toString();

            if (obj!=null) {
                String parentName=obj.getName();

                // A package named "default" is not prepended, and nothing is prepended when the
                // buffer is empty. For example, "C.m" becomes "p.q.C.m", but stays "C.m" in
                // "default".
                if (!parentName.equals("default") && buffer.length()!=0) {
                    buffer.insert(0,'.');
                    buffer.insert(0,parentName);
                }
            }
            packageQualifiedName=buffer.toString();
        }

        // When only conditional objects are documented, each object starts soft-hidden and stays
        // so until a true @condition or user tag condition calls show().
        if (SkyDoc.doConditionOnly)
            flags|=HIDE;
    }


    //------------
    // Comparison
    //------------

    public int compareTo(Object o2)
    {
        // The argument is cast unchecked, so anything that is not a DocObject throws
        // ClassCastException. The mode comes from the static sortQualifiedName.
        DocObject o2obj=(DocObject)o2;

        if (sortQualifiedName==QUAL_PACKAGE)
            return getPackageQualifiedName().compareTo(o2obj.getPackageQualifiedName());

        if (sortQualifiedName==QUAL_CLASS)
            return getClassQualifiedName().compareTo(o2obj.getClassQualifiedName());

        return getName().compareTo(o2obj.getName());
    }


    //------------------------------------------
    // Checks for visiblity and empty categories
    //------------------------------------------

    boolean isEmpty()
    {
        // The base never reports itself empty.
        return false;
    }


    boolean isVisible()
    {
        // An object is visible only when neither hide bit is set.
        return (flags & (HIDE | HIDE_STRONG))==0;
    }


    void show()
    {
        // Clears the soft bit here and, recursively, in each ancestor, so revealing a member also
        // reveals its class and package. Recursion stops at the first object with HIDE_STRONG,
        // leaving it and everything above it unchanged.
        if ((flags & HIDE_STRONG)==0) {
            flags&=~HIDE;

            if (parent!=null)
                parent.show();
        }
    }


    /**
     * Returns true at the first element that either is not a DocObject or is visible. A null or
     * empty list gives false.
     */
    static boolean containsVisibleObject(ArrayList objects)
    {
        if (objects!=null) {
            int count=objects.size();
            for (int i=0; i<count; i++) {
                Object obj=objects.get(i);
                if (!(obj instanceof DocObject))
                    return true;

                if (((DocObject)obj).isVisible())
                    return true;
            }
        }

        return false;
    }


    static String containsVisibleObjectString(ArrayList objects)
    {
        // Yields "true" or the empty string, never "false".
        return (containsVisibleObject(objects)? "true":"");
    }


    //-----
    // Get
    //-----

    String getQualifiedName()
    {
        // Uses the global SkyDoc.qualNameType, not sortQualifiedName, so display and sort order
        // can use different name forms.
        if (SkyDoc.qualNameType==QUAL_PACKAGE)
            return packageQualifiedName;

        if (SkyDoc.qualNameType==QUAL_CLASS)
            return classQualifiedName;

        return getName();
    }


    String getPackageQualifiedName()
    {
        return packageQualifiedName;
    }


    String getClassQualifiedName()
    {
        return classQualifiedName;
    }


    String getHTMLFileName()
    {
        return htmlFileName;
    }


    DocObject getParent()
    {
        return parent;
    }


    DocPackage getPackageRef()
    {
        // Walks up from this object itself, so a package returns itself; null when no ancestor is
        // a package.
        DocObject o=this;

        while (o!=null) {
            if (o instanceof DocPackage)
                return (DocPackage)o;
            o=o.getParent();
        }
        return null;
    }


    DocObject getClassRef()
    {
        // Returns the nearest enclosing class or interface, or this object if it is one; null for
        // a package or anything above a class.
        DocObject o=this;

        while (o!=null) {
            if (o instanceof DocClassOrInterface)
                return o;
            o=o.getParent();
        }
        return null;
    }


    String getHyperLinkString(int qualNameType)
    {
        String url=getURL();
        String d;

        // For class C in package p, QUAL_PACKAGE gives "p.C", QUAL_CLASS gives "C", and any other
        // value gives the simple name.
        if (qualNameType==QUAL_PACKAGE)
            d=packageQualifiedName;
        else if (qualNameType==QUAL_CLASS)
            d=classQualifiedName;
        else
            d=getName();

        // A link is produced only when a URL has been set and the object is visible; otherwise the
        // bare name is returned, so hidden objects never link to pages.
        if (url!=null && isVisible()) {
            StringBuffer buffer=new StringBuffer();

            buffer.append("<a href=\"");
            buffer.append(url);
             buffer.append("\">");
            buffer.append(d);
            buffer.append("</a>");
            return buffer.toString();
        }
        return d;
    }


    //-----
    // Set
    //-----

    void setURLAndFileName(String qualifiedName)
    {
        // An id of -1 means no anchor, and the space prefix is then never used.
        setURLAndFileName(qualifiedName,' ',-1);
    }


    void setURLAndFileName(String qualifiedName, char anchorPrefix, int id)
    {
        String urlFN;
        String d,anchor;

        // Lowercasing happens before both forms are derived, so the file name and URL agree.
        if (SkyDoc.lowerCaseFileNames)
            qualifiedName=qualifiedName.toLowerCase();

        // With qualifiedName "p.q.C", packageDirs on, an extension of ".html", anchorPrefix 'm' and id 3,
        // htmlFileName is "p/q/C" using the platform separator, and the URL is built from
        // "p/q/C.html#m3". The URL always uses '/'. The file name has neither extension nor
        // anchor.
        if (SkyDoc.packageDirs) {
            d=qualifiedName.replace('.','/');
            urlFN=qualifiedName.replace('.',File.separatorChar);
        }
        else
            urlFN=d=qualifiedName;

        htmlFileName=urlFN;

        d=d+SkyDoc.outputHTMLExtension;

        // Only a negative id omits the anchor; id 0 still yields "#<prefix>0".
        if (id>=0) {
            anchor="#"+anchorPrefix+id;
            d=d+anchor;
        }

        // Stores the URL in the inherited url field that getHyperLinkString reads back through
        // getURL.
        url=Util.buildRootDirURL(d);
    }


    /**
     * Must run before parseComments; a null comment makes both parsing passes return at once.
     */
    void setDocInfo(String comment, String sourceFileName, int definitionLine, int commentLine)
    {
        this.comment=comment;
        this.sourceFileName=sourceFileName;
        this.definitionLine=definitionLine;
        this.commentLine=commentLine;
    }


    String getComment()
    {
        return comment;
    }


    void setDescription(String s)
    {
        description=s;
    }


    String getDescription()
    {
        return description;
    }


    void setDeprecated(String s)
    {
        deprecated=s;
    }


    String getDeprecated()
    {
        return deprecated;
    }


    void setObsolete(String s)
    {
        obsolete=s;
    }


    String getObsolete()
    {
        return obsolete;
    }


    void setImage(String fileName)
    {
        image=fileName;
    }


    String getImage()
    {
        return image;
    }


    String getImageReference()
    {
        // The image path is turned into a root-relative URL; with no image the result is null and
        // the "image" template variable becomes "".
        if (image!=null) {
            StringBuffer buffer=new StringBuffer();

            buffer.append("<img src=\"");
            buffer.append(Util.buildRootDirURL(image));
            buffer.append("\">");

            return buffer.toString();
        }
        else
            return null;
    }


    void addSee(String link)
    {
        // Null links are dropped, and the list is created lazily so getSee stays null until a real
        // link arrives.
        if (link==null)
            return;

        if (see==null)
            see=new ArrayList();

        see.add(link);
    }


    void setSee(ArrayList list)
    {
        // Replaces the whole list; null clears it.
        see=list;
    }


    ArrayList getSee()
    {
        return see;
    }


    void setModifier(int s)
    {
        modifier=s;
    }


    int getModifier()
    {
        return modifier;
    }


    //----------------------------------------------
    // Add methods will be overwritten in subclasses
    //----------------------------------------------

    void addClass(DocClass c)
    {
        // The base accepts no children, so each add method only records an "Invalid parent link"
        // error with the child's name and discards the child.
        SkyDoc.addError(c.getName()+": Invalid parent link.");
    }


    void addInterface(DocInterface c)
    {
        SkyDoc.addError(c.getName()+": Invalid parent link.");
    }


    void addMethod(DocMethod m)
    {
        SkyDoc.addError(m.getName()+": Invalid parent link.");
    }


    void addConstructor(DocConstructor m)
    {
        SkyDoc.addError(m.getName()+": Invalid parent link.");
    }


    void addField(DocField f)
    {
        SkyDoc.addError(f.getName()+": Invalid parent link.");
    }


    void addParameter(DocParameter p)
    {
        SkyDoc.addError(p.getName()+": Invalid parent link.");
    }


    //-------------------------------------------------------
    // Overwritten set methods for special comment attributes
    //-------------------------------------------------------

    void setReturnComment(String comment, String fileName, int lineNr)
    {
        // Each tag setter below reports that its tag is not allowed here, using the tag's file and
        // line; an override is needed to store the value.
        SkyDoc.addError(fileName,lineNr,"Invalid context for @return tag.");
    }


    void setPrecondition(String comment, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @pre tag.");
    }


    void setPostcondition(String comment, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @post tag.");
    }


    void setParameterComment(String name, String comment, String fileName, int lineNr, boolean showErrorIfNotFound)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @param tag.");
    }


    void setExceptionComment(String name, String comment, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @exception/@throws tag.");
    }


    void copyFromMethod(DocMethodOrConstructor docMethod, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @copy tag.");
    }


    void addProperty(String name, String value, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @property tag.");
    }


    void addAttribute(String name, String value, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @attribute tag.");
    }


    void addRelation(String name, String value, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @relation tag.");
    }


    void addEvent(String name, DocObject source, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @event tag.");
    }


    void addCategory(String value, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @category tag.");
    }


    void defineCategory(String value, String fileName, int lineNr)
    {
        SkyDoc.addError(fileName,lineNr,"Invalid context for @definecategory tag.");
    }


    String getDeclaration()
    {
        // Null means no declaration; the "declaration" template variable then becomes "".
        return null;
    }


    //------------
    // Generation
    //------------

    String expandBody(String body, String[] vars, String fileName, int lineNr)
    {
        if (vars!=null)
            for (int i=0; i<vars.length; i++) {
                // Each entry is parsed as template=identifier and replaces the body. For example,
                // {"template=brief"} expands the template named brief instead of the given body.
                SDStringParser p=new SDStringParser(vars[i]);

                p.setFileName(fileName);
                p.setLineNr(lineNr);

                String ident=p.getIdentifier();
                if (ident==null)
                    p.addError("Identifier expected.");
                else if (ident.equals("template")) {
                    // A missing assignment operator stops processing of all later entries; an
                    // unknown identifier only reports an error and processing continues.
                    if (!p.skipAssignmentOperator(ident))
                        break;

                    body=p.getIdentifier();
                }
                else
                    p.addError("Invalid argument: "+ident+".");
            }

        return Gen.generateHTMLFromTemplate(body,null,this,true);
    }


    //-------------------
    // Index-Keywords
    // ------------------

    void addIndex(String arg)
    {
         String key=null;
         String description=null;

         if (arg!=null) {
            // Splits at the first colon. "Widgets:  how to use" gives key "Widgets" and
            // description "how to use", skipping leading spaces only. With no colon the whole
            // argument is the key; with nothing but spaces after the colon the description stays
            // null.
            int idx=arg.indexOf(':');
            if (idx>=0) {
                key=arg.substring(0,idx);

                int len=arg.length();
                for (int i=idx+1; i<len; i++) {
                    if (arg.charAt(i)!=' ') {
                        description=arg.substring(i);
                        break;
                     }
                }
            }
            else
                key=arg;
        }

         if (key!=null)
            key=key.trim();

        // Called even for a null key or argument; only non-null keys are also kept locally for the
        // index list and keywords.
        SkyDoc.addIndex(this,key,description);

         if (key!=null) {
            if (index==null)
                index=new ArrayList();

            index.add(key);
        }
    }


    void setIndex(ArrayList value)
    {
        this.index=value;
    }


    ArrayList getIndex()
    {
        return index;
    }


    String getIndexKeywords()
    {
        if (index==null)
            return null;

        StringBuffer buffer=new StringBuffer();
        int count=index.size();
        // Keys are joined with ", ", so ["a","b"] gives "a, b"; null when no key was ever added.
        for (int i=0; i<count; i++) {
            if (i>0)
                buffer.append(", ");
            buffer.append((String)index.get(i));
        }
        return buffer.toString();
    }


    //-----------------
    // Comment parsing
    //-----------------

    void parseComments(int mode)
    {
        // Dispatches one phase by number; any other mode, such as 4, does nothing here.
        if (mode==1)
            parseVisiblityTags();
        else if (mode==2) {
            // Inherits only the soft bit from a hidden parent, so the result depends on the
            // parent's flags at the time of this call.
            if (parent!=null && !parent.isVisible())
                flags|=HIDE;
        }
        else if (mode==3)
            parseRegularTags();
        else if (mode==5)
            checkForWarnings();
    }


    void parseVisiblityTags()
    {
        if (comment==null)
            return;

        try {
            CommentParser parser=new CommentParser(comment,sourceFileName,commentLine,this);

            // Only these tag ids are requested in this pass; the other tags are handled by
            // parseRegularTags.
            parser.setWantedItemIds(new int[]{Tag.TAG_HIDE,Tag.TAG_CONDITION,Tag.TAG_COPY,Tag.TAG_COPYSUPER,Tag.TAG_NOWARN,Tag.TAG_USER});
            int id;
            while ((id=parser.getNextItem())!=Tag.TAG_END) {
                switch (id) {
                    case Tag.TAG_HIDE:
                        // @hide sets the strong bit, which show() cannot clear.
                        flags|=HIDE_STRONG;
                        break;

                    // @condition
                    case Tag.TAG_CONDITION:
                        try {
                            String condStr=parser.getArg(0);

                            ExpressionParser condParser=new ExpressionParser(condStr);
                            condParser.setFileName(sourceFileName);
                            condParser.setLineNr(commentLine);

                            boolean condValue=condParser.evalBool(null,false);

                            // With doConditionOnly, an object starts with HIDE; a true condition
                            // clears it here and in its ancestors, while a false one sets the
                            // strong bit.
                            if (condValue)
                                show();
                            else
                                flags|=HIDE_STRONG;
                        }
                        catch (StringParserException e) {
                            // A bad condition is reported with its location and the scan continues
                            // with the next tag.
                            SkyDoc.addError(e.getFileName(),e.getLineNr(),e.getMessage()+" (@condition).");
                        }
                        break;

                    // method to copy the documentation from
                    case Tag.TAG_COPY:
                        // The argument is resolved as a method link; see getMethodFromTagArg for
                        // the error and null cases.
                        methodToCopyFrom=getMethodFromTagArg(parser);
                        break;

                    // warnings to suppress
                    case Tag.TAG_NOWARN:
                        String item=parser.getArg(0);

                        // @nowarn without an argument suppresses all three warning kinds; an
                        // unrecognised word is ignored without an error.
                        if (item==null)
                            flags|=NOWARN_ALL;
                        else if (item.equals("param"))
                            flags|=NOWARN_PARAM;
                        else if (item.equals("return"))
                            flags|=NOWARN_RETURN;
                        else if (item.equals("exception"))
                            flags|=NOWARN_EXCEPTION;

                        break;

                    // user defined tag
                    case Tag.TAG_USER:
                         UserTag tag=(UserTag)parser.getLastTag();

                        // A user tag with a condition affects visibility like @condition. A parse
                        // error here is not caught locally: it reaches the outer catch, which ends
                        // the whole pass without reporting it.
                        if (tag.condition!=null) {
                            ExpressionParser condParser=new ExpressionParser(tag.condition);

                             condParser.setFileName("User tag"+tag.id);

                            boolean condition=condParser.evalBool(null,false);

                            if (condition)
                                show();
                            else
                                flags|=HIDE_STRONG;
                        }
                }
            }
        }
        catch (StringParserException e) {
        }
    }


    void parseRegularTags()
    {
        int id;

        // Hidden objects are skipped entirely, so they contribute no errors, index entries, links
        // or user tag values.
        if (comment==null || !isVisible())
            return;

        try {
            CommentParser parser=new CommentParser(comment,sourceFileName,commentLine,this);

            while ((id=parser.getNextItem())!=Tag.TAG_END) {
                int linkType=-1;

                switch (id) {
                    case Tag.TAG_SUMMARY:
                        setSummary(parser.getArg(0));
                        break;

                    case Tag.TAG_DESCRIPTION:
                        setDescription(parser.getArg(0));
                        break;

                    case Tag.TAG_INTRO:
                         // Writes a global define, so a later @intro from any visible object
                         // overwrites an earlier one.
                         SkyDoc.defines.put("INTRO",parser.getArg(0));
                        break;

                    case Tag.TAG_CATEGORY:
                        // Each tag handler receives the tag's own file and line so that errors
                        // point at the tag, not at the comment start.
                        addCategory(parser.getArg(0),parser.getFileName(),parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_DEFINECATEGORY:
                        defineCategory(parser.getArg(0),parser.getFileName(),parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_INDEX:
                        addIndex(parser.getArg(0));
                        break;

                    case Tag.TAG_IMAGE:
                        setImage(parser.getArg(0));
                        break;

                    case Tag.TAG_DEPRECATED:
                        setDeprecated(parser.getArg(0));
                        break;

                    case Tag.TAG_OBSOLETE:
                        setObsolete(parser.getArg(0));
                        break;

                    case Tag.TAG_PARAM:
                        // Passes true for showErrorIfNotFound.
                        setParameterComment(parser.getArg(0),parser.getArg(1), parser.getFileName(),parser.getLastTagLineNr(),true);
                        break;

                    case Tag.TAG_RETURN:
                        setReturnComment(parser.getArg(0),parser.getFileName(), parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_EXCEPTION:
                        setExceptionComment(parser.getArg(0),parser.getArg(1), parser.getFileName(), parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_PRECONDITION:
                        setPrecondition(parser.getArg(0),parser.getFileName(), parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_POSTCONDITION:
                        setPostcondition(parser.getArg(0), parser.getFileName(), parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_PROPERTY:
                        addProperty(parser.getArg(0),parser.getArg(1),parser.getFileName(),parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_ATTRIBUTE:
                        addAttribute(parser.getArg(0),parser.getArg(1),parser.getFileName(),parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_RELATION:
                        addRelation(parser.getArg(0),parser.getArg(1),parser.getFileName(),parser.getLastTagLineNr());
                        break;

                    case Tag.TAG_EVENT:
                        // @event is handed to the parent, with this object as the event source.
                        parent.addEvent(parser.getArg(0),this,parser.getFileName(), parser.getLastTagLineNr());
                        break;

                    // user defined tag
                    case Tag.TAG_USER:
                         UserTag tag=(UserTag)parser.getLastTag();
                        addUserTagValue(tag,parser);
                        break;

                    // link type tags
                    case Tag.TAG_SEE:
                        // The link tags only choose a link type here; the link itself is built
                        // after the switch.
                        linkType=CommentParser.LINK_NORMAL;
                        break;

                    case Tag.TAG_SEEP:
                        linkType=CommentParser.LINK_PACKAGE;
                        break;

                    case Tag.TAG_SEEC:
                        linkType=CommentParser.LINK_CLASS;
                        break;

                    case Tag.TAG_SEEM:
                        linkType=CommentParser.LINK_METHOD;
                        break;

                    case Tag.TAG_SEEE:
                        linkType=CommentParser.LINK_EVENT;
                        break;

                    case Tag.TAG_SEEY:
                        linkType=CommentParser.LINK_PROPERTY;
                        break;

                    case Tag.TAG_SEEF:
                        linkType=CommentParser.LINK_FIELD;
                        break;

                    case Tag.TAG_SEEX:
                        linkType=CommentParser.LINK_EXTERNAL;
                }
                // Every @see variant generates its link from the first argument; a null result is
                // not stored.
                if (linkType!=-1) {
                    String seeCmd=parser.generateSeeOrLinkTag(parser.getArg(0),null,linkType,true,true);
                    if (seeCmd!=null) {
                        addSee(seeCmd);
                    }
                }
            }
        }
        catch (StringParserException e) {
            // A parse error is reported and ends the pass, so the remaining tags in the comment
            // are skipped.
            SkyDoc.addError(e.getFileName(),e.getLineNr(),e.getMessage());
        }

        // The text is cleared after the pass, even after an error, so later phases no longer see
        // the original comment.
        comment="";
    }


    private DocMethodOrConstructor getMethodFromTagArg(CommentParser parser)
    {
        String name=parser.getArg(0);

        // The name is resolved as a method link. A result that is not a method or constructor gets
        // an error and yields null, as does an unresolved name.
        DocObject o=parser.getObjectFromLinkTypeTag(name,CommentParser.LINK_METHOD,true);
        if (o!=null) {
            if (o instanceof DocMethodOrConstructor)
                return (DocMethodOrConstructor)o;
            else
                parser.addError("Object "+name+" does not specify a method.");
        }

        return null;
    }


    private void addUserTagValue(UserTag tag, CommentParser parser)
    {
        Object value=null;

        // The value's shape follows the declared argument count: two or more give a String[] of
        // all arguments, one gives a String, and none gives the empty string.
        if (tag.argTypes!=null) {
            int count=tag.argTypes.length;

            if (count>1) {
                String s[]=new String[count];

                for (int i=0; i<count; i++)
                    s[i]=parser.getArg(i);

                value=s;
            }
            else if (count>0)
                value=parser.getArg(0);
        }

        if (userTagValues==null)
            userTagValues=new HashMap();

        // List tags keep every occurrence in an ArrayList under the tag name; other tags keep only
        // their last occurrence.
        if (tag.listTag) {
            ArrayList list=(ArrayList)userTagValues.get(tag.tagName);
            if (list==null) {
                list=new ArrayList();
                userTagValues.put(tag.tagName,list);
            }

            list.add((value!=null? value:""));
        }
        else
            userTagValues.put(tag.tagName,(value!=null? value:""));
    }


    /**
     * The base emits no warnings, so phase 5 does nothing for it.
     */
    protected void checkForWarnings()
    {
    }


    /**
     * The base generates no output of its own.
     */
    void generateDocumentation()
    {
    }


    //----------------
    // Template stuff
    //----------------

    String getTemplateVariable(String name, boolean checkOnly, String[] args, String fileName, int lineNr)
    {
        // In check mode, most names return the value itself, non-empty meaning present; a few
        // return "true". All null results become "" on return.
        String d=null;

        if (name.equals("classQualifiedName"))
            d=getClassQualifiedName();
        else if (name.equals("classQualifiedLink"))
            d=getHyperLinkString(QUAL_CLASS);
        else if (name.equals("packageQualifiedName"))
            d=getPackageQualifiedName();
        else if (name.equals("packageQualifiedLink")) {
            // In check mode this is always "true", whether or not a link would be produced.
            if (checkOnly)
                d="true";
            else
                d=getHyperLinkString(QUAL_PACKAGE);
        }
        else if (name.equals("summaryAndStatus")) {
            if (checkOnly) {
                if (getSummary()!=null || getObsolete()!=null || getDeprecated()!=null)
                    d="true";
            }
            else {
                d=getSummary();
                String status=null;

                // Obsolete takes precedence over deprecated. A summary "Adds items" on a
                // deprecated object gives "Adds items " followed by SkyDoc.textDeprecated.
                if (getObsolete()!=null)
                    status=SkyDoc.textObsolete;
                else if (getDeprecated()!=null)
                    status=SkyDoc.textDeprecated;

                if (status!=null) {
                    if (d==null)
                        d=status;
                    else {
                        d+=" ";
                        d+=status;
                    }
                }
            }
        }
        else if (name.equals("description"))
            d=getDescription();
        else if (name.equals("summaryAndDescription")) {
            if (checkOnly) {
                if (getSummary()!=null || getDescription()!=null)
                    d="true";
            }
            else {
                d=getSummary();

                String s=getDescription();

                // Summary and description are joined by "<br>\n"; either one alone is returned
                // unchanged.
                if (s!=null) {
                    if (d==null)
                        d=s;
                    else {
                        d+="<br>\n";
                        d+=s;
                    }
                }
            }
        }
        else if (name.equals("summaryAndStatusAndDescription")) {
            if (checkOnly) {
                if (getSummary()!=null||getDescription()!=null ||
                    getObsolete()!=null || getDeprecated()!=null)
                    d="true";
            }
            else {
                // Builds summary, then status after a space, then description after "<br>\n". For
                // example, "S" + " " + status + "<br>\n" + "D".
                d=getSummary();

                String status=null;

                if (getObsolete()!=null)
                    status=SkyDoc.textObsolete;
                else if (getDeprecated()!=null)
                    status=SkyDoc.textDeprecated;

                if (status!=null) {
                    if (d==null)
                        d=status;
                    else {
                        d+=" ";
                        d+=status;
                    }
                }
                String s=getDescription();

                if (s!=null) {
                    if (d==null)
                        d=s;
                    else {
                        d+="<br>\n";
                        d+=s;
                    }
                }
            }
        }
        else if (name.equals("fileName"))
            d=sourceFileName;
        else if (name.equals("definitionLine"))
            d=Integer.toString(definitionLine);
        else if (name.equals("commentLine"))
            d=Integer.toString(commentLine);
        else if (name.equals("declaration"))
            d=getDeclaration();
        else if (name.equals("deprecated"))
            d=getDeprecated();
        else if (name.equals("obsolete"))
            d=getObsolete();
        else if (name.equals("image"))
            d=getImageReference();
        else if (name.equals("seeList")) {
            // In check mode the null case becomes "" on return.
            if (checkOnly)
                d=(getSee()!=null? "true":null);
            else
                d=HTMLTableGenerator.generateStringTable(getSee(),args,fileName,lineNr);
        }
        else if (name.equals("indexList")) {
            if (checkOnly)
            d=(getIndex()!=null? "true":null);
            else
                d=HTMLTableGenerator.generateStringTable(getIndex(),args,fileName,lineNr);
        }
        else if (name.equals("indexKeywords")) {
            if (checkOnly)
            d=(getIndex()!=null? "true":null);
            else
                d=getIndexKeywords();
        }
        else {
            String argName=null;
             String tagName=name;

            // "authorList" looks up tag "author" as a list. "author.name" looks up tag "author"
            // with argument name "name". A name starting with a dot is not split.
            if (tagName.endsWith("List")) //after checking for seeList, indexList!!
                tagName=tagName.substring(0,tagName.length()-4);
            else {
                int idx=tagName.indexOf('.');
                 if (idx>0) {
                    argName=tagName.substring(idx+1);
                    tagName=tagName.substring(0,idx);
                }
            }

             UserTag tag=Tag.findUserTag(tagName);
             // Names that are neither built in nor user tags fall through to the base class.
             if (tag==null)
                return super.getTemplateVariable(name,checkOnly,args,fileName,lineNr);

            // For a known user tag the default is "", so check mode reports an unset tag as
            // absent.
            d="";

             if (userTagValues!=null) {
                Object value=userTagValues.get(tagName);
                if (value!=null) {
                    if (checkOnly)
                        return "true";

                     // A tag with null argTypes yields "" even when a value was stored.
                     if (tag.argTypes!=null) {
                        int count=tag.argTypes.length;

                        if (tag.listTag)
                            d=HTMLTableGenerator.generateObjectTable((ArrayList)value,args,fileName,lineNr);
                        else if (argName!=null) {
                            try {
                                // The argument name is mapped to a position. A failed lookup
                                // yields "", and a single-argument tag returns its only value
                                // whatever index is chosen.
                                int idx=UserTag.parseArgumentIndex(argName,count,fileName,lineNr,tagName);

                                if (count>1)
                                    d=((String[])value)[idx];
                                else
                                    d=(String)value;
                             }
                            catch (TemplateVariableException e) {
                                d="";
                            }
                        }
                        else if (count>1) {//ignore argument name
                            // Without an argument name, all values are joined by single spaces:
                            // {"a","b"} gives "a b".
                            String s[]=(String[])value;

                            boolean first=true;
                            for (int i=0; i<count; i++) {
                                if (!first)
                                    d+=' ';
                                else
                                    first=false;

                                d+=s[i];
                            }
                        }
                        else
                            d=(String)value;
                    }
                }
            }
        }

        return (d!=null? d:"");
    }


    boolean hasVariableSummaryAndStatusAndDescription(String[] args, String fileName, int lineNr)
    {
        // Mirrors the check-mode test of summaryAndStatusAndDescription; the arguments are not
        // used.
        if (getSummary()!=null || getDescription()!=null ||
            getObsolete()!=null || getDeprecated()!=null)
            return true;
        else
            return false;
    }
}
