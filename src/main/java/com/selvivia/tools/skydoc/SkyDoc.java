/*
 * Runs the documentation tool from the command line. main first reads skydoc.opt and the arguments
 * into the static option fields. It then parses each listed Java source with a JavaParser and one
 * BuildDocTreeVisitor, which fill the package and class tables, and finally parses formal comments
 * and calls Gen.start to write the output. All state is static, so option parsing must finish
 * before createOptionAndTextValueList takes its snapshot, and classes must be registered through
 * addPackage, addClass or addInterface before findClassObject can find them. Errors from every
 * stage go through addError, which counts them, prints them and optionally collects them for an
 * XML report, and the exit status is 1 when any error was counted.
 */
package com.selvivia.tools.skydoc;

import com.selvivia.framework.io.FileUtil;
import com.selvivia.framework.io.IOUtil;
import com.selvivia.framework.util.StringUtil;
import com.selvivia.framework.util.shellmatcher.ShellList;
import com.selvivia.framework.util.shellmatcher.ShellMatcher;
import com.selvivia.framework.util.xml.DOMFactory;
import com.selvivia.framework.util.xml.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * SkyDoc application's main class.
 *
 * Parses command parameter and starts documentation generation.
 */
public class SkyDoc
{
    /** Misc. constants. */
    public static final String version = "1.0.0 - Sep 18 2000";

    /**
     * All DocPackage objects in the order they were created; main adds the default package first
     * and directly, so it has no entry in packageHashTable, while addPackage appends every other
     * package; removeEmptyPackages prunes this list.
     */
    public static ArrayList packages = new ArrayList();
    /**
     * Package name to DocPackage; addPackage uses it to keep each name unique and findPackage to
     * resolve names.
     */
    private static HashMap packageHashTable = new HashMap();
    /**
     * Maps a simple, class-qualified and package-qualified name to the same DocObject; a later
     * class with the same key replaces the earlier one, and findClassObject uses this table as its
     * last resort.
     */
    private static HashMap classHashTable = new HashMap();
    /**
     * Index key to an ArrayList of IndexEntry objects; addIndex only fills it when HHIndex is set.
     */
    public static HashMap indexHashTable = new HashMap();
    /**
     * Path of the source file currently being parsed, set at the start of each iteration of main's
     * file loop.
     */
    public static String currentFile;
    /**
     * Package that objects of the current file are filed under; main resets it to defaultPackage
     * before each compilation unit is visited.
     */
    public static DocPackage currentPackage;
    public static DocPackage defaultPackage;
    public String introText;

    // Globale Objekkte
    public static HashMap defines = new HashMap(); // Conditional defines.
    /**
     * Identifier to replacement text, filled by substitute=<ident>=<value> options.
     */
    public static HashMap substitutes = new HashMap(); // Global substitutions.
    /**
     * Keys are identifiers or shell patterns and values are link targets; a LinkedHashMap keeps
     * insertion order, so matchExternalLink tries patterns in the order they were defined and the
     * first match wins, and re-putting a key changes its value but not its position.
     */
    public static LinkedHashMap externalLinks = new LinkedHashMap(); // External links.
    public static ArrayList generatedFiles = new ArrayList();

    // Statistics.
    public static int nObjects = 0;

    // Options.
    public static boolean generateDoc = true;
    /**
     * The mode option clears generateProto, generateDoc and checkDoc together and then sets only
     * the letters given.
     */
    public static boolean generateProto = false;
    /**
     * Comments are parsed when either checkDoc or generateDoc is set, but output files are written
     * only when generateDoc is set.
     */
    public static boolean checkDoc = true;
    public static boolean verbose = false;
    /**
     * Visibility switches toggled by +/-doPublic, doProtected, doFriendly and doPrivate; like
     * every option field they are exported to optionValues under the option name.
     */
    public static boolean doPublic = true;
    public static boolean doProtected = true;
    public static boolean doFriendly = true;
    public static boolean doPrivate = true;
    /**
     * Also forced on by +doConditionOnly, while -doConditionOnly leaves it unchanged.
     */
    public static boolean doDocumentedOnly = false;
    public static boolean doConditionOnly = false;

    /**
     * Warning switches whose option names differ from the field names: warnClass, warnMethods,
     * warnFields, warnExceptions, warnParameter, warnReturnValue and warnLink.
     */
    public static boolean wUndocumentedClass = false;
    public static boolean wUndocumentedMethods = false;
    public static boolean wUndocumentedFields = false;
    public static boolean wUndocumentedExceptions = false;
    public static boolean wUndocumentedParameter = false;
    public static boolean wUndocumentedReturnValue = false;
    /**
     * Only warning that is on by default.
     */
    public static boolean wUnknownLink = true;

    public static boolean autoPropertyReference = true;
    public static boolean autoEventReference = true;
    public static boolean autoSuperclassReference = true;
    public static boolean autoInterfaceReference = true;
    public static boolean autoDeclarationReference = true;

    public static boolean copyFromSuperclass = true;
    public static boolean copyFromInterface = true;

    /**
     * Output switches toggled by options of the same name; qualNameType below is the one
     * exception, set through classQualifiedFileNames.
     */
    public static boolean CRLFLineTerminator = true;
    public static boolean lowerCaseFileNames = true;
    public static boolean packageDirs = false;
    /**
     * Holds either DocObject.QUAL_PACKAGE or DocObject.QUAL_CLASS, chosen by
     * -/+classQualifiedFileNames.
     */
    public static int qualNameType = DocObject.QUAL_PACKAGE;

    public static boolean defaultOnly = false;

    /**
     * Values of memberLocation, chosen by memberLocation=separateFile, commonFile or classFile.
     */
    public static final int ML_SEPARATE_FILE = 1;
    public static final int ML_COMMON_FILE = 2;
    public static final int ML_CLASS_FILE = 3;
    public static int memberLocation = ML_COMMON_FILE;

    /**
     * Directory options are relative to the working directory unless given absolute, and
     * parseOptions passes them through StringUtil.convertSeparators.
     */
    public static String outputDir = "doc";
    public static String templateDir = "templates";
    public static String protoDir = "proto";
    /**
     * When null, errors go to System.err; when set, main opens the file after all options are
     * parsed.
     */
    public static String errorFile = null;
    /**
     * When null, addErrorXML collects nothing and writeXMLErrorFile writes nothing.
     */
    private static String xmlErrorFile = null;
    /**
     * When set, all XML errors go under one generic-item with this name; when null, they are
     * grouped per source file.
     */
    private static String xmlGroupTitle = null;
    /**
     * Both extensions are stored with a leading dot, which parseOptions prepends to the option
     * value.
     */
    public static String outputHTMLExtension = ".html";
    public static String templateHTMLExtension = ".html";

    /**
     * HTML help settings; when HHProject is set, main defaults a missing HHIndex to "HHIndex" and
     * HHContents to "HHContents", and addIndex does nothing while HHIndex stays null.
     */
    public static String HHProject;
    public static String HHIndex;
    public static String HHContents;
    public static String HHTitle;
    /**
     * indexDepth accepts only 1 to 3 and tabSize only 0 to 8; other numbers are ignored and the
     * default stays.
     */
    public static int indexDepth = 2;
    public static int tabSize = 4;

    // Texts (may be redefined by "Text" option).
    static String textIndex = "Introduction";
    /**
     * Each text can be replaced with text=<ident>=<value>, and all are exported to textValues
     * under a "text" prefixed key.
     */
    static String textHierarchy = "Class hierarchy";
    static String textFieldIndex = "Field index";
    static String textMethodIndex = "Method index";
    static String textDefaultPackage = "Default package";
    static String textPackage = "Package";
    static String textClass = "Class";
    static String textInterface = "Interface";
    static String textConstructor = "Constructor";
    static String textMethod = "Method";
    static String textField = "Field";
    static String textDeprecated = "(deprecated)";
    static String textObsolete = "(obsolete)";

    // Other.
    static final String rootDirTag = "$#ROOTDIR#$";
    static final String rootDirSlashTag = "$#ROOTDIRSLASH#$";
    /**
     * Set in main from outputHTMLExtension once options are parsed, for example "index.html" by
     * default or "index.htm" after outputHTMLExtension=htm.
     */
    static String contentsFileName;

    // Debugging.
    static boolean treeDebug = false;

    // Option value list.
    static HashMap optionValues = new HashMap();
    /**
     * Snapshot of option values and texts, keyed by name, built once by
     * createOptionAndTextValueList after option parsing.
     */
    static HashMap textValues = new HashMap();

    /**
     * Collects the source files named on the command line or in option files; if it is still
     * empty, main scans the current directory.
     */
    private static ShellList fileList = new ShellList();
    /**
     * Link id counters start at 0, and each getNext method returns the current value before
     * incrementing it.
     */
    private static int mainLinkId;
    private static int fieldLinkId;
    private static int methodLinkId;

    // Expiration date.
    private static int expirationDay = 20;
    private static int expirationMonth = 9;
    private static int expirationYear = 1999;

    // Error handling.
    private static int errors = 0; // Number of errors.
    /**
     * Stays null until main opens errorFile, so errors reported during option parsing always go to
     * System.err.
     */
    private static PrintWriter errorWriter; // File with error messages.
    /**
     * ErrorDescription objects collected by addErrorXML, then sorted and serialized by
     * writeXMLErrorFile.
     */
    private static ArrayList xmlResults = new ArrayList(); // XML compile results.

    /**
     * Skydoc application's main entry.
     *
     * @param args Command line parameters.
     */
    public static void main(String[] args)
    {
        // The order matters: Tag is initialized and the standard tags added before any option is
        // read, because defineTag and tagAlias options call into Tag; skydoc.opt is parsed before
        // the command line, so an argument that sets the same field overrides the file.
        try {
            // Initialize tag handler.
            Tag.initialize();

            // Add standard user tag definitions.
            addStandardUserTags();

            // Parse option files.
            parseOptionFile("skydoc.opt", false);

            // Parse command line.
            parseOptions(args, null);

            // Default names for help index and contents.
            if (HHProject != null) {
                // These defaults apply only with HHProject; without it both stay null unless given
                // explicitly.
                if (HHIndex == null) HHIndex = "HHIndex";
                if (HHContents == null) HHContents = "HHContents";
            }
            // Built after option parsing so a changed outputHTMLExtension is included.
            contentsFileName = "index" + outputHTMLExtension;

            // Create option value list for template generator.
            createOptionAndTextValueList();

            // Open log file.
            errors = 0;
            // FileOutputStream replaces any existing file; a failure to open it is an IOException
            // that skips straight to the outer handler.
            if (errorFile != null) {
                FileOutputStream fo = new FileOutputStream(errorFile);
                errorWriter = new PrintWriter(fo);
            }

            // Initialize HTML table generator.
            HTMLTableGenerator.initialize();

            // Parse files.
            JavaParser parser = null;
            // A single visitor is shared by all files, and the parser is created on the first file
            // and re-initialized for each later file.
            BuildDocTreeVisitor visitor = new BuildDocTreeVisitor();

            // Create default package.
            defaultPackage = new DocPackage("default");
            // Added to packages only; addPackage never returns this object.
            packages.add(defaultPackage);

            // If no file has been specified on command line, use current directory.
            if (fileList.getFileCount() == 0) {
                // Fallback when no file was given: the current directory is searched for *.java
                // files and Package.txt files.
                fileList.expandDirectory(".", "*.java");
                fileList.expandDirectory(".", "Package.txt");
            }

            String m[] = fileList.getFiles();
            // usage exits the process, so a null list never reaches the loop.
            if (m == null) usage();
            for (int i = 0; i < m.length; i++){
                currentFile = m[i];

                // Create a file reader for the file.
                if (verbose) print("Parsing " + currentFile + "...");
                // A missing file is reported and skipped, and the remaining files are still
                // parsed.
                FileInputStream fi;
                try {
                    fi = new SpecialFileInputStream(currentFile);
                }
                catch (FileNotFoundException e) {
                    addError("File " + currentFile + " not found.");
                    continue;
                }

                // Proto.setSourceName here is paired with Proto.end in the finally block, so each
                // file's prototype output is closed even when parsing fails.
                if (generateProto) Proto.setSourceName(currentFile);

                // Reset reader for parser.
                if (parser == null) parser = new JavaParser(fi);
                else parser.ReInit(fi);

                try {
                    // Builds the syntax tree for the whole file before the visitor walks it.
                    ASTCompilationUnit compilationUnit = parser.CompilationUnit();

                    // Start with the default's package.
                    currentPackage = defaultPackage;

                    // currentPackage was just reset, so package state from the previous file does
                    // not carry over.
                    compilationUnit.jjtAccept(visitor, null);
                } catch (ParseException e) {
                    // The parser message is appended to the file name without a separator.
                    String msg = e.getMessage();
                    addError(currentFile + msg);
                } catch (TokenMgrError e) {
                    // Contains file name and line number.
                    String msg = e.getMessage();
                    addError(currentFile + msg);
                }
                catch (RuntimeException e) {
                    // Any other runtime exception is reported with its message only, without the
                    // file name, and the loop continues with the next file.
                    addError(e.getMessage());
                }
                finally{
                    // Close prototype file and input file.
                    if (generateProto) Proto.end();
                    // An IOException from close goes to the outer handler, which ends parsing of
                    // the remaining files.
                    fi.close();
                }
            }
            if (verbose && generateProto) print("Prototype files have been generated.");

            // Parse comments and generate documentation.
            if (generateDoc || checkDoc) {
                if (verbose) print("Parsing formal comments...");
                // Calls Util.parseCommentsList over all packages with pass numbers 1 through 5, in
                // that order.
                for (int i = 1; i <= 5; i++)
                    Util.parseCommentsList(packages, i);
                // Runs after all comment passes and before output, so the generated index only
                // lists packages that have content.
                removeEmptyPackages();
                if (generateDoc) {
                    if (verbose) print("Setting up output directory...");
                    // The output directory and copied template files must exist before Gen.start
                    // writes into them.
                    setupOutputDirectory();

                    if (verbose) print("Generating output files...");

                    Gen.start();

                    if (verbose) print("HTML files have been generated.");
                }
            }
        }
        catch (IOException e) {
            // An IOException or RuntimeIOException stops the remaining stages, but control still
            // reaches the error file close and the XML report below.
            addError(e.toString());
        }
        catch (RuntimeIOException e) {
            addError(e.toString());
        }

        if (verbose) print(nObjects + " objects totally.");

        // Close error file.
        if (errorWriter != null) errorWriter.close();

        // Generate XML-formated error file.
        writeXMLErrorFile();

        // Terminate.
        System.exit(errors == 0 ? 0 : 1);
    }

    /**
     * Parses command line arguments.
     *
     * @param args Array of arguments.
     * @param fileName Space for filename (used when parsing skydoc.opt).
     */
    private static void parseOptions(Object[] args, String fileName)
    {
        // One SDStringParser is created on the first option and re-initialized for each later
        // option.
        SDStringParser parser = null;
        String opt;

        // args is Object[] so parseOptionFile can pass lines.toArray() directly; each element is
        // still cast to String.
        for (int i = 0; i < args.length; i++) {
            opt = (String) args[i];
            // Empty entries are skipped; option file lines are already trimmed, so blank lines
            // arrive here as empty strings.
            if (opt.length() == 0) continue; // Ugly blank lines.

            char c = opt.charAt(0);
            if (c != '-' && c != '+') {
                // This is not an option, it's a file name.
                opt = StringUtil.convertSeparators(opt);
                File f = new File(opt);
                if (f.isDirectory()) {
                    // The file is a directory. Search for all file patterns.
                    fileList.expandDirectory(opt, "*.java");
                    fileList.expandDirectory(opt, "Package.txt");
                }
                else fileList.expandPattern(opt);
            }
            else{
                // Switch for prefix '+' or '-'.
                boolean on = c == '+'; // Switch prefix.

                // Create a reader for the option string.
                if (parser == null) parser = new SDStringParser(opt);
                else parser.reInit(opt);
                // For option file lines, messages carry the file name and a line number of i + 1,
                // which matches the file line because blank lines keep their place in the array.
                if (fileName != null) { // If skydoc.opt only.
                    parser.setFileName(fileName);
                    parser.setLineNr(i + 1);
                }

                // Skip '+'/'-'.
                parser.nextChar();

                // Parse option.
                String ident = parser.getIdentifier();
                // usage exits the process, so ident is never null past this point.
                if (ident == null) usage();

                // Boolean options.
                if (ident.equalsIgnoreCase("v") || ident.equalsIgnoreCase("verbose")) verbose = on;
                else if (ident.equalsIgnoreCase("doPublic")) doPublic = on;
                else if (ident.equalsIgnoreCase("doProtected")) doProtected = on;
                else if (ident.equalsIgnoreCase("doFriendly")) doFriendly = on;
                else if (ident.equalsIgnoreCase("doPrivate")) doPrivate = on;
                else if (ident.equalsIgnoreCase("doDocumentedOnly")) doDocumentedOnly = on;
                else if (ident.equalsIgnoreCase("doConditionOnly")) {
                    // Turning condition-only on implies documented-only; turning it off leaves
                    // doDocumentedOnly as it was.
                    if (on) doDocumentedOnly = true;
                    doConditionOnly = on;
                }
                else if (ident.equalsIgnoreCase("warnClass")) wUndocumentedClass = on;
                else if (ident.equalsIgnoreCase("warnMethods")) wUndocumentedMethods = on;
                else if (ident.equalsIgnoreCase("warnFields")) wUndocumentedFields = on;
                else if (ident.equalsIgnoreCase("warnExceptions")) wUndocumentedExceptions = on;
                else if (ident.equalsIgnoreCase("warnParameter")) wUndocumentedParameter = on;
                else if (ident.equalsIgnoreCase("warnReturnValue")) wUndocumentedReturnValue = on;
                else if (ident.equalsIgnoreCase("warnLink")) wUnknownLink = on;
                else if (ident.equalsIgnoreCase("autoPropertyReference")) autoPropertyReference = on;
                else if (ident.equalsIgnoreCase("autoEventReference")) autoEventReference = on;
                else if (ident.equalsIgnoreCase("autoSuperclassReference")) autoSuperclassReference = on;
                else if (ident.equalsIgnoreCase("autoInterfaceReference")) autoInterfaceReference = on;
                else if (ident.equalsIgnoreCase("autoDeclarationReference")) autoDeclarationReference = on;
                else if (ident.equalsIgnoreCase("copyFromSuperclass")) copyFromSuperclass = on;
                else if (ident.equalsIgnoreCase("copyFromInterface")) copyFromInterface = on;
                else if (ident.equalsIgnoreCase("CRLFLineTerminator")) CRLFLineTerminator = on;
                else if (ident.equalsIgnoreCase("defaultOnly")) defaultOnly = on;
                else if (ident.equalsIgnoreCase("lowerCaseFileNames")) lowerCaseFileNames = on;
                else if (ident.equalsIgnoreCase("packageDirs")) packageDirs = on;
                else if (ident.equalsIgnoreCase("classQualifiedFileNames")) qualNameType = on
                    ? DocObject.QUAL_CLASS : DocObject.QUAL_PACKAGE;
                else if (ident.equalsIgnoreCase("treeDebug")) treeDebug = on;
                else{
                    // Every option that is not a switch needs an assignment after its name, for
                    // example "-outputDir=html"; for these the '+' or '-' prefix makes no
                    // difference.
                    if (!parser.skipAssignmentOperator(ident)) usage();

                    // Numeric or string definitions.
                    if (ident.equalsIgnoreCase("memberLocation")) {
                        // The memberLocation value is read as an identifier and must be one of the
                        // three words below.
                        String s = parser.getIdentifier();
                        if (s == null) usage();
                        if (s.equalsIgnoreCase("separateFile")) memberLocation = ML_SEPARATE_FILE;
                        else if (s.equalsIgnoreCase("commonFile")) memberLocation = ML_COMMON_FILE;
                        else if (s.equalsIgnoreCase("classFile")) memberLocation = ML_CLASS_FILE;
                        else usage();
                    }
                    else if (ident.equalsIgnoreCase("define") || ident.equalsIgnoreCase("d")) {
                        // Get variable identifier.
                        String varIdent = parser.getIdentifier();
                        // "-define=DEBUG" stores DEBUG with an empty value, while
                        // "-define=LEVEL=2" stores the rest of the option as returned by
                        // getOptionArgument.
                        if (varIdent == null) usage();

                        // If not present, give it empty value.
                        if (parser.isEnd()) defines.put(varIdent, "");
                        else {
                            if (!parser.skipAssignmentOperator(varIdent)) usage();

                            // Extract remaining string.
                            String s = parser.getOptionArgument();

                            defines.put(varIdent, s);
                        }
                    }
                    else if (ident.equalsIgnoreCase("tagAlias")) {
                        // Get alias name.
                        String ident2 = parser.getIdentifier();
                        // The first identifier is the new tag name and the second is the existing
                        // one; Tag.createTagAlias receives them in reverse order, existing name
                        // first.
                        if (ident2 == null) usage();
                        if (!parser.skipAssignmentOperator(ident2)) usage();
                        String s = parser.getIdentifier();
                        Tag.createTagAlias(s, ident2);
                    }
                    else if (ident.equalsIgnoreCase("defineTag")) Tag.addUserTag(parser.getOptionArgument());
                    else if (ident.equalsIgnoreCase("substitute")) {
                        // Get variable identifier.
                        String ident2 = parser.getIdentifier();
                        // Same shape as define, but a value is required, and a repeated identifier
                        // replaces the earlier value.
                        if (ident2 == null) usage();
                        if (!parser.skipAssignmentOperator(ident2)) usage();

                        // Extract remaining string.
                        String s = parser.getOptionArgument();

                        // Save definition.
                        substitutes.put(ident2, s);
                    }
                    else if (ident.equalsIgnoreCase("external")) {
                        // Get identifier.
                        int startPos = parser.getPos();
                        // The key is taken as raw text up to '=' instead of an identifier, so it
                        // can hold dots and wildcards; "-external=java.*=apidocs" stores key
                        // "java.*" with target "apidocs".
                        parser.skipUntil("=", false);
                        String id = parser.substring(startPos, parser.getPos());

                        // Skip '=' character.
                        parser.nextChar();

                        // Extract remaining string.
                        String link = parser.getOptionArgument();

                        externalLinks.put(id, link);
                    }
                    else if (ident.equalsIgnoreCase("text")) {
                        // Get variable identifier.
                        String ident2 = parser.getIdentifier();
                        // Unknown text identifiers end in usage; a repeated identifier simply
                        // overwrites the earlier text.
                        if (ident2 == null) usage();
                        if (!parser.skipAssignmentOperator(ident2)) usage();

                        // Extract remaining string.
                        String s = parser.getOptionArgument();

                        // Save names with possibly redefined texts.
                        if (ident2.equalsIgnoreCase("index")) textIndex = s;
                        else if (ident2.equalsIgnoreCase("hierarchy")) textHierarchy = s;
                        else if (ident2.equalsIgnoreCase("fieldIndex")) textFieldIndex = s;
                        else if (ident2.equalsIgnoreCase("methodIndex")) textMethodIndex = s;
                        else if (ident2.equalsIgnoreCase("defaultPackage")) textDefaultPackage = s;
                        else if (ident2.equalsIgnoreCase("package")) textPackage = s;
                        else if (ident2.equalsIgnoreCase("class")) textClass = s;
                        else if (ident2.equalsIgnoreCase("interface")) textInterface = s;
                        else if (ident2.equalsIgnoreCase("constructor")) textConstructor = s;
                        else if (ident2.equalsIgnoreCase("method")) textMethod = s;
                        else if (ident2.equalsIgnoreCase("field")) textField = s;
                        else if (ident2.equalsIgnoreCase("deprecated")) textDeprecated = s;
                        else if (ident2.equalsIgnoreCase("obsolete")) textObsolete = s;
                        else usage();
                    }
                    else if (ident.equalsIgnoreCase("optionFile")) { // Load an additional option file.
                        // Nested option files are parsed in place and must exist; their options
                        // override anything set earlier and can be overridden by anything that
                        // follows.
                        String s = parser.getOptionArgument();
                        parseOptionFile(s, true);
                    }
                    else if (ident.equalsIgnoreCase("externalFile")) { // Load an external definition file.
                        // External definitions are merged into the same externalLinks map as
                        // external= options.
                        String s = parser.getOptionArgument();
                        parseExternalFile(s);
                    }
                    else{
                        // All routines below need the rest of the string.
                        String s = parser.getOptionArgument();

                        // All three flags are cleared first and each letter sets one: "dp" turns
                        // on documentation and prototypes with checking off, an empty value leaves
                        // all three off, and any other letter ends in usage.
                        if (ident.equalsIgnoreCase("mode")) {
                            generateProto = false;
                            generateDoc = false;
                            checkDoc = false;
                            int l = s.length();
                            for (int j = 0; j < l; j++) {
                                char m = s.charAt(j);
                                switch (m) {
                                case 'c':
                                case 'C':
                                    checkDoc = true;
                                    break;
                                case 'd':
                                case 'D':
                                    generateDoc = true;
                                    break;
                                case 'p':
                                case 'P':
                                    generateProto = true;
                                    break;
                                default:
                                    usage();
                                }
                            }
                        }
                        else if (ident.equalsIgnoreCase("outputDir")) outputDir = StringUtil.convertSeparators(s);
                        else if (ident.equalsIgnoreCase("templateDir")) templateDir = StringUtil.convertSeparators(s);
                        else if (ident.equalsIgnoreCase("protoDir")) protoDir = StringUtil
                            .convertSeparators(s);
                        else if (ident.equalsIgnoreCase("errorFile")) errorFile = StringUtil
                            .convertSeparators(s);
                        else if (ident.equalsIgnoreCase("XMLErrorFile")) xmlErrorFile = StringUtil
                            .convertSeparators(s);
                        else if (ident.equalsIgnoreCase("XMLGroupTitle")) xmlGroupTitle = StringUtil
                            .convertSeparators(s);
                        else if (ident.equalsIgnoreCase("outputHTMLExtension")) outputHTMLExtension = "."
                            + s;
                        else if (ident.equalsIgnoreCase("templateHTMLExtension")) {
                            // The value is given without a dot: "htm" becomes ".htm", while ".htm"
                            // would become "..htm".
                            templateHTMLExtension = "." + s;
                        }
                        else if (ident.equalsIgnoreCase("HHProject")) HHProject = StringUtil
                            .convertSeparators(s);
                        else if (ident.equalsIgnoreCase("HHIndex")) HHIndex = StringUtil
                            .convertSeparators(s);
                        else if (ident.equalsIgnoreCase("HHContents")) HHContents = StringUtil
                            .convertSeparators(s);
                        else if (ident.equalsIgnoreCase("HHTitle")) HHTitle = s;
                        else if (ident.equalsIgnoreCase("indexDepth")) {
                            // A non-numeric value makes Integer.parseInt throw
                            // NumberFormatException.
                            int k = Integer.parseInt(s);
                            if (k >= 1 && k <= 3) indexDepth = k;
                        }
                        else if (ident.equalsIgnoreCase("tabSize")) {
                            int k = Integer.parseInt(s);
                            // Same rule as indexDepth, with the range 0 to 8.
                            if (k >= 0 && k <= 8) tabSize = k;
                        }
                        else usage();
                    }
                }
            }
        }
    }

    /**
     * Loads and processes an option file.
     *
     * @param fileName Name of file that contains options.
     * @param required Error is reported if file is not found.
     */
    private static void parseOptionFile(String fileName, boolean required)
    {
        // Every line is read and trimmed first, and the whole list is then handed to parseOptions
        // with the file name so messages can show the position.
        try {
            ArrayList lines = new ArrayList();
            // A missing file throws FileNotFoundException here, before any line is read.
            LineNumberReader lnr = new LineNumberReader(new FileReader(fileName));

            // Read all lines.
            String line;
            while ((line = lnr.readLine()) != null) lines.add(line.trim());

            lnr.close();

            // Parse options.
            parseOptions(lines.toArray(), fileName);
        }
        catch (FileNotFoundException e) {
            // main passes required=false for skydoc.opt, so its absence is silent; optionFile=
            // passes true, so a missing nested file is an error.
            if (required) addError("File " + fileName + " not found.");
        }
        catch (IOException e) {
            addError("Error reading file " + fileName + ".");
        }
    }

    /**
     * Loads and processes an external definition file.
     *
     * @param fileName Name of file that contains external definitions.
     */
    private static void parseExternalFile(String fileName)
    {
        // Each trimmed line is one definition of the form identifier=target, added to
        // externalLinks.
        try {
            ArrayList lines = new ArrayList();
            LineNumberReader lnr = new LineNumberReader(new FileReader(fileName));
            SDStringParser parser = null;

            // Read all lines.
            String line;
            // One-based line counter passed to the parser for messages.
            int lineNr = 1;
            while ((line = lnr.readLine()) != null) {
                line = line.trim();

                // Create a reader for the option string.
                if (parser == null) {
                    // The file name is set only once because reInit keeps the same parser for
                    // later lines.
                    parser = new SDStringParser(line);
                    parser.setFileName(fileName);
                }
                else parser.reInit(line);
                parser.setLineNr(lineNr);

                // Parse substitution.
                parser.skipUntil("=", false);
                // The key is everything before the first '=' and the link everything after it,
                // with no trimming around the '='; "java.*=apidocs" gives key "java.*" and target
                // "apidocs".
                String identifier = parser.substring(0, parser.getPos());
                parser.nextChar();
                String link = parser.substring(parser.getPos());
                // A later line with the same identifier replaces the target.
                externalLinks.put(identifier, link);

                lineNr++;
            }

            lnr.close();
        }
        catch (FileNotFoundException e) {
            addError("File " + fileName + " not found.");
        }
        catch (IOException e) {
            addError("Error reading file " + fileName + ".");
        }
    }

    /**
     * Installs user tag definitions for standard tags.
     */
    private static void addStandardUserTags()
    {
        // The five standard tags are registered before any option is parsed, so tags added with
        // defineTag come on top of them.
        Tag.addUserTag("id=version,arg=text");
        Tag.addUserTag("id=since,arg=text");
        Tag.addUserTag("id=author,arg=text");
        Tag.addUserTag("id=reviewed,arg=text");
        Tag.addUserTag("id=example,arg=text");
    }

    /**
     * Create output directory and copy template files.
     */
    private static void setupOutputDirectory()
        throws IOException
    {
        // Relative outputDir values resolve against the working directory.
        File toDir = new File(outputDir);

        // mkdirs also creates missing parent directories; a failure becomes an IOException that
        // main reports before Gen.start runs.
        if (!toDir.exists() && !toDir.mkdirs()) throw new IOException(
            "Cannot create path " + outputDir);

        // Copy main.css file, if present.
        File fromFile = new File(templateDir + File.separatorChar + "main.css");
        // main.css is copied only when the template directory contains it.
        if (fromFile.exists()) FileUtil.copy(fromFile, toDir);

        // Copy images directory, if present.
        File fromDir = new File(templateDir + File.separatorChar + "images");
        File intoDir = new File(outputDir + File.separatorChar + "images");
        // The images directory is copied to outputDir/images only when it exists in the template
        // directory.
        if (fromDir.exists()) FileUtil.copy(fromDir, intoDir);
    }

    // Create option value list.
    private static void createOptionAndTextValueList()
    {
        // Snapshot taken once, after option parsing and the HTML help defaults; later changes to
        // the fields are not reflected here.
        optionValues.put("verbose", new Boolean(verbose));
        optionValues.put("doPublic", new Boolean(doPublic));
        optionValues.put("doProtected", new Boolean(doProtected));
        optionValues.put("doFriendly", new Boolean(doFriendly));
        optionValues.put("doPrivate", new Boolean(doPrivate));
        optionValues.put("doDocumentedOnly", new Boolean(doDocumentedOnly));
        optionValues.put("doConditionOnly", new Boolean(doConditionOnly));
        optionValues.put("warnClass", new Boolean(wUndocumentedClass));
        optionValues.put("warnMethods", new Boolean(wUndocumentedMethods));
        optionValues.put("warnFields", new Boolean(wUndocumentedFields));
        optionValues.put("warnExceptions", new Boolean(wUndocumentedExceptions));
        optionValues.put("warnParameter", new Boolean(wUndocumentedParameter));
        optionValues.put("warnReturnValue", new Boolean(wUndocumentedReturnValue));
        optionValues.put("warnLink", new Boolean(wUnknownLink));
        optionValues.put("autoPropertyReference", new Boolean(autoPropertyReference));
        optionValues.put("autoEventReference", new Boolean(autoEventReference));
        optionValues.put("autoSuperclassReference", new Boolean(autoSuperclassReference));
        optionValues.put("autoInterfaceReference", new Boolean(autoInterfaceReference));
        optionValues.put("autoDeclarationReference", new Boolean(autoDeclarationReference));
        optionValues.put("copyFromSuperclass", new Boolean(copyFromSuperclass));
        optionValues.put("copyFromInterface", new Boolean(copyFromInterface));
        optionValues.put("CRLFLineTerminator", new Boolean(CRLFLineTerminator));
        optionValues.put("lowerCaseFileNames", new Boolean(lowerCaseFileNames));
        optionValues.put("packageDirs", new Boolean(packageDirs));
        // Exported under "qualNameType" as true when class-qualified names are chosen, not under
        // the option name.
        optionValues.put("qualNameType", new Boolean(qualNameType == DocObject.QUAL_CLASS));
        optionValues.put("defaultOnly", new Boolean(defaultOnly));

        // Exported as the option word, with "none" for any other value.
        optionValues.put("memberLocation", memberLocation == ML_SEPARATE_FILE ? "separateFile"
            : memberLocation == ML_COMMON_FILE ? "commonFile" : memberLocation == ML_CLASS_FILE
            ? "classFile" : "none");
        // Strings go through savePutStringHash, so an unset errorFile is stored as "" rather than
        // null.
        savePutStringHash(optionValues, "outputDir", outputDir);
        savePutStringHash(optionValues, "templateDir", templateDir);
        savePutStringHash(optionValues, "protoDir", protoDir);
        savePutStringHash(optionValues, "errorFile", errorFile);
        savePutStringHash(optionValues, "XMLErrorFile", xmlErrorFile);
        savePutStringHash(optionValues, "XMLGroupTitle", xmlGroupTitle);
        savePutStringHash(optionValues, "outputHTMLExtension", outputHTMLExtension);
        savePutStringHash(optionValues, "templateHTMLExtension", templateHTMLExtension);
        savePutStringHash(optionValues, "HHProject", HHProject);
        savePutStringHash(optionValues, "HHIndex", HHIndex);
        savePutStringHash(optionValues, "HHContents", HHContents);
        savePutStringHash(optionValues, "HHTitle", HHTitle);
        // The two numeric options are stored as Integer objects.
        optionValues.put("indexDepth", new Integer(indexDepth));
        optionValues.put("tabSize", new Integer(tabSize));

        // Texts keep their "text" prefixed field names as keys, for example "textIndex".
        savePutStringHash(textValues, "textIndex", textIndex);
        savePutStringHash(textValues, "textHierarchy", textHierarchy);
        savePutStringHash(textValues, "textFieldIndex", textFieldIndex);
        savePutStringHash(textValues, "textMethodIndex", textMethodIndex);
        savePutStringHash(textValues, "textDefaultPackage", textDefaultPackage);
        savePutStringHash(textValues, "textPackage", textPackage);
        savePutStringHash(textValues, "textClass", textClass);
        savePutStringHash(textValues, "textInterface", textInterface);
        savePutStringHash(textValues, "textConstructor", textConstructor);
        savePutStringHash(textValues, "textMethod", textMethod);
        savePutStringHash(textValues, "textField", textField);
        savePutStringHash(textValues, "textDeprecated", textDeprecated);
        savePutStringHash(textValues, "textObsolete", textObsolete);
    }

    /**
     * Stores the value unchanged, or "" when it is null.
     */
    private static void savePutStringHash(HashMap map, String key, String value)
    {
        map.put(key, value != null ? value : "");
    }

    /**
     * Displays usage message and terminates the program.
     */
    private static void usage()
    {
        // Prints the help text to stdout and exits with status 1; callers rely on this call never
        // returning.
        print("Usage: skydoc ((+|-) [<option> | <option>=<argument>)* (< file>)+");
        print("");
        print("<option>:");
        print("");
        print("   v(erbose): Print verbose messages (false)");
        print("   doPublic: Document public items (true)");
        print("   doProtected: Document protected items (true)");
        print("   doFriendly: Document friendly items (true)");
        print("   doPrivate: Document protected items (true)");
        print("   doDocumentedOnly: Document documented items only (false)");
        print("   doConditionOnly: Document items only with a valid @condition (false)");
        print("   warnClass: Complain about undocumented classes (false)");
        print("   warnMethods: Complain about undocumented methods (false)");
        print("   warnFields: Complain about undocumented fields (false)");
        print("   warnExceptions: Complain about undocumented exceptions (false)");
        print("   warnParameter: Complain about undocumented parameters (false)");
        print("   warnReturnValue: Complain about undocumented return values (false)");
        print("   warnLink: Complain about links to unknown objects (true)");
        print("   autoPropertyReference: Generate get/set references (true)");
        print("   autoEventReference: Generate add/remove/on references (true)");
        print("   autoSuperclassReference: Generate reference to overridden method (true)");
        print("   autoInterfaceReference: Generate reference to method of interface (true)");
        print("   autoDeclarationReference: Generate references in declarations (true)");
        print("   copyFromSuperclass: Copy method description from superclass (true)");
        print("   copyFromInterface: Copy method description from interface (true)");
        print("   CRLFLineTerminator: Generate CR/LF line terminators (true)");
        print("   defaultOnly: Make index.htm point to the default package");
        print("       Microsoft-language extension keywords like @dll, @struct etc.");
        print("   lowerCaseFileNames: Generate lower case file names (true)");
        print("   packageDirs: Use package directories for placement of doc files (false)");
        print("   classQualifiedFileNames: Generate class instead of package");
        print("      qualified file names (false)");
        print("   memberLocation=separateFile|commonFile|classFile:");
        print("      Location for member definitions (commonFile)");
        print("");
        print("<option>=<argument>:");
        print("");
        print("   mode: SkyDoc operation mode (d):");
        print("      c:  Check formal comments only");
        print("      d:  Generate HTML documentation");
        print("      p:  Generate prototype files");
        print("      dp: Generate HTML documentation and prototype files");
        print("   optionFile: File containing command line options");
        print("   externalFile: File containing external definitions");
        print("   outputDir: HTML output directory (doc)");
        print("   templateDir: HTML template directory (template)");
        print("   protoDir: Prototype output directory (proto)");
        print("   errorFile: Error output file (none)");
        print("   XMLErrorFile: XML error output file (none)");
        print("   XMLGroupTitle: Name of generic-item XML tag in " + "XML error output file (default: File name)");
        print("   outputHTMLExtension: HTML file extension for output files (htm)");
        print("   templateHTMLExtension: HTML file extension for template files (htm)");
        print("   HHProject: HTML help project name");
        print("   HHIndex: HTML help index file name (w/o .hhk extension)");
        print("   HHContents: HTML help contents file name (w/o .hhc extension)");
        print("   HHTitle: HTML help title");
        print("   indexDepth: HTML help index depth (1/2/3)");
        print("   tabSize: Tabulator size (0-8)");
        print("   define=<ident>=<value>: Global variable definitions");
        print("   define=<ident>=\"<value>\": Global variable definitions");
        print(
            "   tagAlias=<newTagName>=\"<oldTagName>\": Tag alias definition");
        print("   defineTag=<tagDescrition>: Custom tag definition");
        print("   substitute=<ident>=<value>: Global substitution");
        print("   external=<ident>=\"<value>\": Specify an external link");
        print("   text=<ident>=\"<value>\": Redefine language-specific text");
        print("      Possible identifiers:");
        print("      index:       HTML Help index page title " + "(\"Introduction\")");
        print("      hierarchy:   HTML Help hierarchy page title " + "(\"Class hierarchy\")");
        print("      fieldIndex:  HTML Help field index page title " + "(\"Field index\")");
        print("      methodIndex: HTML Help method index page title " + "(\"Method index\")");
        print("      class:       HTML Help class page title " + "(\"Class\")");
        print("      interface:   HTML Help interface page title " + "(\"Interface\")");
        print("      deprecated:  Deprecated-remark in lists " + "(\"(deprecated)\")");
        print("      obsolete:    Obsolete-remark in lists " + "(\"(obsolete)\")");
        print("      obsolete:    Obsolete-remark in lists " + "(\"(obsolete)\")");
        print("");
        print("SkyDoc V " + version);

        System.exit(1);
    }

    /**
     * Add package to hash table if it didn't exist before.
     * This function ensures that each package exists only once.
     *
     * @param name Package nmae.
     * @return DocPackage object with the supplied name (new or old).
     */
    static DocPackage addPackage(String name)
    {
        // Check for existing hash table entry. If not existing, create a new one.
        DocPackage obj = (DocPackage) packageHashTable.get(name);
        // The first call for a name creates the package, appends it to packages and indexes it;
        // later calls return that same object, so addPackage("a.b") twice yields one entry.
        if (obj == null){
            obj = new DocPackage(name);
            packages.add(obj);
            packageHashTable.put(name, obj);
        }
        return obj;
    }

    /**
     * Add class to hash table.
     *
     * @param doc Class reference.
     */
    static void addClass(DocObject doc) { addHash(doc); }

    /**
     * Add interface to hash table.
     *
     * @param doc Interface reference.
     */
    static void addInterface(DocInterface doc) { addHash(doc); }

    /**
     * Registers a class or interface under up to three keys without storing the same key twice,
     * then adds it to the HTML help index.
     */
    private static void addHash(DocObject doc)
    {
        String name = doc.getName();
        String classQualName = doc.getClassQualifiedName();
        String packageQualName = doc.getPackageQualifiedName();

        // A later object with the same simple name replaces this entry, while the qualified keys
        // keep them apart.
        classHashTable.put(name, doc);
        // If the simple and class-qualified names are both "A" and the package-qualified name is
        // "p.A", only "A" and "p.A" are stored.
        if (classQualName != null && !name.equals(classQualName)) {
            classHashTable.put(classQualName, doc);
        }
        if (packageQualName != null && !name.equals(packageQualName)
            && (classQualName == null || !classQualName.equals(packageQualName))) {
            classHashTable.put(packageQualName, doc);
        }
        // addIndex returns at once when HHIndex is null.
        addIndex(doc);
    }

    /**
     * Finds the DocClass or DocInterface object of the specified class.
     *
     * @param searchFromObj The object from where the serch begins. The package
     * of this object will be searched, the class not neccessarily is part of that package.
     * @param name Name of class, preferrably package qualified name.
     * @return Found DocClass or DocInterfac e or null if not found.
     */
    static DocObject findClassObject(DocObject searchFromObj, String name)
    {
        // Try to extract package from the specified name. If it's found,
        // the package is used, otherwise the package of the declaring object.
        DocPackage docPackage = null;
        // The name is split at its last dot: for "p.q.Cls" the package "p.q" is looked up and, if
        // it is known, only "Cls" is searched in it; pos > 0 ignores a name that starts with a
        // dot.
        int pos = name.lastIndexOf('.');
        if (pos > 0) {
            docPackage = SkyDoc.findPackage(name.substring(0, pos));
            if (docPackage != null) name = name.substring(pos + 1);
        }
        // If the prefix is not a known package, for example "Outer.Inner", the full name is kept
        // and the package of searchFromObj is searched instead; a null searchFromObj skips that
        // step.
        if (docPackage == null && searchFromObj != null) {
            docPackage = searchFromObj.getPackageRef();
        }
        if (docPackage != null) {
            // The package lookup comes first; when it fails, the global table is tried with the
            // name as it now stands.
            DocObject obj = docPackage.findClassObject(name);
            if (obj != null) return obj;
        }

        // Try to find the class in the hash table.
        Object obj = classHashTable.get(name);
        // Returns null when neither the package nor the global table has the name.
        if (obj != null) return (DocObject) obj;
        return null;
    }

    /**
     * Finds the DocPackage object of the specified package.
     *
     * @param name Name of package.
     * @return Found DocPackage object.
     */
    static DocPackage findPackage(String name)
    {
        // Also returns null for packages that removeEmptyPackages has dropped.
        Object obj = packageHashTable.get(name);
        if (obj != null) return (DocPackage) obj;
        return null;
    }

    /**
     * Remove empty packages. Done before documentation files
     * are generated, so the index can be updated properly.
     */
    private static void removeEmptyPackages()
    {
        // Iterator.remove deletes while iterating without a ConcurrentModificationException; the
        // default package can be dropped from packages as well when it is empty.
        Iterator i = packages.iterator();

        while (i.hasNext()) {
            DocPackage pack = (DocPackage) i.next();
            // The hash entry is removed too, so findPackage and addPackage no longer see the
            // dropped package.
            if (pack.isEmpty()) {
                packageHashTable.remove(pack.getName());
                i.remove();
            }
        }
    }

    /**
     * Add object to the index. This is for use in Microsoft HH control.
     *
     * @param doc Object.
     * @param key Index key. May be null, in which case the
     * object's name is used.
     * @param description Index description. May be null,
     * in which case the package qualified name is used.
     */
    static void addIndex(DocObject doc, String key, String description)
    {
        // Does nothing unless HHIndex is set, which main arranges by default only when HHProject
        // is given.
        if (HHIndex == null) return;

        // A null key becomes the object's name and a null description its package-qualified name.
        if (key == null) key = doc.getName();
        if (description == null) description = doc.getPackageQualifiedName();

        // Already value list?
        String url = doc.getURL();
        // Each key maps to a list, so one key can point at several objects that share a name.
        ArrayList aList = (ArrayList) indexHashTable.get(key);
        boolean addList;
        if (aList != null) {
            // Search for existing entry.
            for (int count = aList.size(), i = 0; i < count; i++) {
                IndexEntry ie = (IndexEntry) aList.get(i);
                // A second call with the same key, description and URL returns without adding
                // anything.
                if (description.equals(ie.description) && url.equals(ie.doc.getURL())) return; // Need only one URL.
            }
            // An existing list is changed in place and does not need to be put again.
            addList = false;
        }
        else{
            aList = new ArrayList();
            addList = true;
        }

        // IndexEntry pairs the description with the object, whose URL is read when entries are
        // compared.
        IndexEntry ie = new IndexEntry();
        ie.description = description;
        ie.doc = doc;
        aList.add(ie);

        // Only a newly created list is stored under the key.
        if (addList) indexHashTable.put(key, aList);
    }

    /**
     * Overloads default the missing description, or both key and description, to null so the rules
     * above apply.
     */
    static void addIndex(DocObject doc, String key)  { addIndex(doc, key, null); }

    static void addIndex(DocObject doc)  { addIndex(doc, null, null); }

    /**
     * Finds an external link to a given object/package.
     *
     * @param objName Qualified name of object or package.
     * @return Associated external link.
     */
    static String findExternalLink(String objName) { return (String) externalLinks.get(objName); }

    /**
     * Finds an external link to a given URL by pattern matching.
     *
     * @param url Qualified name of object or package.
     * @return Associated external link or null, if not found.
     */
    static String matchExternalLink(String url)
    {
        // Returns null at once when no external links were defined.
        if (externalLinks.isEmpty()) return null;

        // One matcher is reused, with a new pattern set for each key.
        ShellMatcher matcher = new ShellMatcher();
        // Keys are tried in insertion order and the first matching pattern wins.
        for (Iterator i = externalLinks.keySet().iterator(); i.hasNext();){
            String pattern = (String) i.next();
            matcher.setPattern(pattern);
            if (matcher.match(url)) {
                // OK, generate link.
                String target = (String) externalLinks
                    .get(pattern);
                // Dots in the name become path separators and ".html" is always appended: pattern
                // "java.*" with target "apidocs" and name "java.util.List" yields
                // "apidocs/java/util/List.html".
                return target + "/" + url.replace('.', '/') + ".html";
            }
        }

        return null;
    }

    /**
     * Post-increment, so the first call returns 0, the next 1, and so on.
     */
    static int getNextMainLinkId() { return mainLinkId++; }

    static int getNextFieldLinkId() { return fieldLinkId++; }

    static int getNextMethodLinkId() { return methodLinkId++; }

    /**
     * Informational output goes to stdout, while errors go to the error file or stderr.
     */
    public static void print(String msg) { System.out.println(msg); }

    /**
     * Adds an error message.
     *
     * @param fileName Source file name.
     * @param lineNo Source line number.
     * @param errMsg Error message.
     */
    public static void addError(String fileName, int lineNo, String errMsg)
    {
        // Strip leading "./" or ".\" from file name.
        if (fileName != null && fileName.charAt(0) == '.' && fileName.length() > 2) {
            // Strips a leading "./" or ".\", so "./src/A.java" is reported as "src/A.java".
            char c = fileName.charAt(1);
            if (c == '\\' || c == '/') fileName = fileName.substring(2);
        }

        // A lineNo of -1 means no line: no file gives the bare message, a file alone gives "file:
        // msg", and both give "file(12): msg".
        if (fileName == null && lineNo == -1) printError(errMsg);
        else if (lineNo == -1) printError(fileName, errMsg);
        else printError(fileName, lineNo, errMsg);

        // Add same to XML file.
        addErrorXML(fileName, lineNo, errMsg);
    }

    /**
     * Reports a message with no file and no line.
     */
    public static void addError(String errMsg){ addError(null, -1, errMsg); }

    /**
     * Reports a message with a file but no line.
     */
    private static void addError(String fileName, String errMsg){ addError(fileName, -1, errMsg); }

    /**
     * Adds an error message to the XML file.
     *
     * @param fileName Source file name.
     * @param lineNo Source line number.
     * @param errMsg Error message.
     */
    private static void addErrorXML(String fileName, int lineNo, String errMsg)
    {
        // If no XML file is specified, stop here.
        if (xmlErrorFile == null) return;

        // Add result to list..
        ErrorDescription desc = new ErrorDescription();
        // Only the parts that are known are set on the description, with -1 meaning no line.
        if (fileName != null) desc.setSourceFileName(fileName);
        if (lineNo != -1) desc.setSourceLineNo(lineNo);
        desc.setErrMsg(errMsg);

        // Collected only while xmlErrorFile is set; the list is sorted and written once at exit.
        SkyDoc.xmlResults.add(desc);
    }

    /**
     * Writes XML results into XML file.
     */
    private static void writeXMLErrorFile()
    {
        // If no XML file is specified, stop here.
        if (xmlErrorFile == null) return;

        // Sort results by source position.
        Collections.sort(xmlResults);

        // Generate XML output.
        DocumentImpl doc = new DocumentImpl();
        // Turns off Xerces DOM error checking for the elements added below.
        doc.setErrorChecking(false);
        // The root element is named "Checker" and holds one or more generic-item groups.
        Element root = DOMFactory.createElement("Checker");
        doc.appendChild(root);
        // With a group title, every error goes under one generic-item carrying that title.
        if (xmlGroupTitle != null) {
            Element generic = DOMFactory.createElement("generic-item");
            generic.setAttribute("name", xmlGroupTitle);
            root.appendChild(generic);
            // Errors are appended in sorted order.
            for (int nr = xmlResults.size(), i = 0; i < nr; i++){
                ErrorDescription desc = (ErrorDescription) xmlResults.get(i);
                Element err = desc.createXML();
                generic.appendChild(err);
            }
        }
        else{
            Element generic = null;
            // This local shadows the static currentFile field.
            String currentFile = null;
            for (int nr = xmlResults.size(), i = 0; i < nr; i++){
                ErrorDescription desc = (ErrorDescription) xmlResults.get(i);

                // If file has changed, create new "generic-item" element.
                // This relies on the fact that the results vector is already sorted.
                String newFile = desc.getSourceFileName();
                // Errors without a file form a group with an empty name.
                if (newFile == null) newFile = ""; // An error without a file goes to a group named "".
                // A new group starts whenever the file differs from the previous entry, so the
                // sort must keep each file's errors together.
                if (currentFile == null || !currentFile.equals(newFile)) {
                    currentFile = newFile;

                    // Strip path.
                    int i1 = currentFile.lastIndexOf('/');
                    // The later of '/' and '\' wins, so "src\pkg/A.java" and "src/A.java" both
                    // give "A.java"; with neither present the full name is kept.
                    int i2 = currentFile.lastIndexOf('\\');
                    if (i2 > i1) i1 = i2;
                    String fileName = currentFile.substring(i1 + 1);

                    // Create new "generic-item" element.
                    generic = DOMFactory.createElement("generic-item");
                    generic.setAttribute("name", fileName);
                    root.appendChild(generic);
                }
                // Each error is added to the current file's group.
                Element err = desc.createXML();
                generic.appendChild(err);
            }
        }

        // Write XML file.
        try {
            // Create XML output.
            String result = XMLUtil.serialize(doc);

            // Write the output.
            IOUtil.writeFile(xmlErrorFile, result, null);
        }
        catch (Exception e) {
            // A write failure is reported through printError, which also counts it, so the exit
            // status becomes 1.
            printError("Error writing file '" + xmlErrorFile + "':\n" + e.getMessage());
        }
    }

    /**
     * Every reported error increments the counter that main uses for the exit status.
     */
    private static void printError(String msg)
    {
        errors++;

        // Writes to the error file when one was opened, otherwise to System.err.
        if (errorWriter != null) errorWriter.println(msg);
        else System.err.println(msg);
    }

    private static void printError(String srcFile, String msg)
    {
        // Prefixes "file: " only when a file is known.
        printError(srcFile != null ? srcFile + ": " + msg : msg);
    }

    private static void printError(String srcFile, int srcLineNo, String msg)
    {
        // Formats as "A.java(12): msg", or just the message when no file is known.
        printError(srcFile != null ? srcFile + "(" + srcLineNo + "): " + msg : msg);
    }
}
