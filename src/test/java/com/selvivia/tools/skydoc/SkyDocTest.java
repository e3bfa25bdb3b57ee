/*
 * Runs the whole SkyDoc tool: each test writes or copies sources, calls run with options, checks
 * the exit status, then reads the HTML pages, help files, XML error file or printed output.
 * assertLinksResolve walks every page of an output tree and checks each link and anchor. Tests
 * share only the fixed demo and check resource trees and the templates directory, all resolved
 * against the working directory that child processes inherit when cwd is null; each test writes
 * into its own temporary dir.
 */
package com.selvivia.tools.skydoc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.selvivia.framework.io.FileUtil;

/**
 * Runs SkyDoc, which ends with System.exit, in a child JVM over the sources in
 * src/test/resources/skydoc with the templates of the repository root.
 */
class SkyDocTest {

   /**
    * Relative paths, valid only while the child runs in the project root.
    */
   static final String DEMO = "src/test/resources/skydoc/demo", CHECK = "src/test/resources/skydoc/check";
   static final String TODO_TAG = "+defineTag=id=todo,type=list,arg=text";

   @TempDir
   Path dir;

   /** Runs SkyDoc in cwd (null: the project root), checks its exit status and returns its output. */
   static String run(int status, File cwd, String... args) throws Exception {
      // Four fixed entries come before the SkyDoc arguments: the running JVM's launcher, the class
      // path flag and value, and the main class.
      String[] cmd = new String[args.length + 4];
      cmd[0] = System.getProperty("java.home") + "/bin/java";
      cmd[1] = "-cp";
      cmd[2] = System.getProperty("java.class.path");
      cmd[3] = "com.selvivia.tools.skydoc.SkyDoc";
      System.arraycopy(args, 0, cmd, 4, args.length);
      // Merging standard error into standard output brings all messages back in one stream.
      Process p = new ProcessBuilder(cmd).directory(cwd).redirectErrorStream(true).start();
      // Reading the output fully before waitFor keeps the child from blocking on a full pipe.
      String out = new String(p.getInputStream().readAllBytes());
      assertEquals(status, p.waitFor(), out);
      return out;
   }

   /** Every href and src of every page names a file that exists, and an anchor that is in it. */
   static void assertLinksResolve(Path doc) throws IOException {
      // Group 1 is the path before any '#', group 2 the anchor after it; an empty path means a
      // link within the same page.
      Pattern ref = Pattern.compile("(?:href|src)=\"([^\"#]*)(?:#([^\"]*))?\"");
      try (Stream<Path> files = Files.walk(doc)) {
         for (Iterator<Path> i = files.filter(f -> f.toString().endsWith(".html")).iterator(); i.hasNext();) {
            Path f = i.next();
            String page = Files.readString(f);
            assertFalse(page.contains("$#"), f.toString());
            for (Matcher m = ref.matcher(page); m.find();) {
               // Paths resolve against the linking page's directory, so links also work from
               // package subdirectories.
               Path target = m.group(1).isEmpty() ? f : f.resolveSibling(m.group(1)).normalize();
               assertTrue(Files.exists(target), f + ": " + m.group());
               if (m.group(2) != null)
                  assertTrue(Files.readString(target).contains("name=\"" + m.group(2) + "\""), f + ": " + m.group());
            }
         }
      }
   }

   @Test
   void summariesAndAncestorsInOtherPackages() throws Exception {
      Path src = dir.resolve("src");
      Files.createDirectories(src.resolve("p1"));
      Files.createDirectories(src.resolve("p2"));
      Files.writeString(src.resolve("p1/A.java"), "package p1;\n/** First A. */\npublic class A {\n}\n");
      Files.writeString(src.resolve("p1/C.java"), "package p1;\n/** Runs on version 1.2 of the engine. More text. */\npublic class C extends p2.B {\n}\n");
      Files.writeString(src.resolve("p2/A.java"), "package p2;\n/** Second A. */\npublic class A {\n}\n");
      Files.writeString(src.resolve("p2/B.java"), "package p2;\n/** The B. */\npublic class B extends A {\n}\n");
      Path doc = dir.resolve("doc");
      run(0, null, "+outputDir=" + doc, "-warnLink", src.toString());
      // The summary ends at the first period followed by whitespace.
      String p1 = Files.readString(doc.resolve("p1.html"));
      // In "version 1.2 of the engine. More text." the period in 1.2 is followed by "2", so the
      // summary runs on to "engine.".
      assertTrue(p1.contains(">Runs on version 1.2 of the engine.</td>"), p1);
      // B's superclass A is B's own package neighbour.
      String c = Files.readString(doc.resolve("p1.c.html"));
      // Both packages hold a class A; the link must go to p2's page, named from package and
      // lower-case class name.
      assertTrue(c.contains("p2.a.html") && !c.contains("p1.a.html"), c);
   }

   @Test
   void templateVariableOptions() throws Exception {
      Path templates = dir.resolve("templates");
      // The templates are copied so that two of them can be edited without touching the
      // repository's set.
      FileUtil.copy(new File("templates"), templates.toFile());
      Files.writeString(templates.resolve("class.html"), Files.readString(templates.resolve("class.html"))
         .replace("<h1>$textClass $name</h1>", "<h1>$textClass $name(plain), $name(showLink)</h1>"));
      Files.writeString(templates.resolve("singlemethod.html"), Files.readString(templates.resolve("singlemethod.html"))
         .replace("$methodBody", "$methodBody(1)"));
      Path doc = dir.resolve("doc");
      // Status 1 comes from the option "1" given to $methodBody.
      String out = run(1, null, "+outputDir=" + doc, "+templateDir=" + templates, "+memberLocation=separateFile", TODO_TAG, "-warnLink", DEMO);
      // Only showLink turns the value into a link.
      assertTrue(Files.readString(doc.resolve("demo.circle.html")).contains("<h1>Class Circle, <a href=\"demo.circle.html\">Circle</a></h1>"));
      // An option that is no identifier is reported, and the body is still written.
      assertTrue(out.contains("Identifier expected.") && !out.contains("Exception"), out);
      // With separate member files, area is the second method and gets its own page.
      assertTrue(Files.readString(doc.resolve("demo.circle_m2.html")).contains("pi times the radius squared"));
   }

   @Test
   void htmlPagesForEveryMemberLocation() throws Exception {
      // Three member locations, each with package directories off and on, give six runs in
      // separate output directories, and every link in each is checked.
      for (String location : new String[] {"commonFile", "separateFile", "classFile"})
         for (String packageDirs : new String[] {"-packageDirs", "+packageDirs"}) {
            Path doc = dir.resolve(location + packageDirs);
            run(0, null, "+outputDir=" + doc, "+memberLocation=" + location, packageDirs, TODO_TAG, "+define=todo", "-warnLink", DEMO);
            assertLinksResolve(doc);
         }
      run(0, null, "+outputDir=" + dir.resolve("qualified"), "+classQualifiedFileNames", TODO_TAG, "-warnLink", DEMO);
      assertLinksResolve(dir.resolve("qualified"));

      Path doc = dir.resolve("commonFile-packageDirs");
      assertTrue(Files.readString(doc.resolve("demo.html")).contains("Shapes for the SkyDoc test."));
      String circle = Files.readString(doc.resolve("demo.circle.html"));
      // {@link Shape} becomes a link to the interface's page, and the first sentence ends with a
      // line break.
      assertTrue(circle.contains("A circle, a <a href=\"demo.shape.html\">Shape</a> with a radius.<br>"), circle);
      assertTrue(circle.contains("The radius is set at construction."), circle);
      assertTrue(circle.contains("<td valign=\"top\">check negative radii</td>"), circle);
      assertTrue(circle.contains("<h2>Constructors</h2>"), circle);
      String shape = Files.readString(doc.resolve("demo.shape.html"));
      // Shape has neither fields nor inner classes, so it gets no such headings and no fields
      // page.
      assertFalse(shape.contains("<h2>Fields</h2>") || shape.contains("<h2>Inner classes</h2>"), shape);
      assertFalse(Files.exists(doc.resolve("demo.shape_fields.html")));
      // Center holds only a field, so it has no method page or heading.
      assertFalse(Files.exists(doc.resolve("demo.circle.center_methods.html")));
      // With classFile the nested class gets its own page, and as it has no methods it has no
      // method details.
      assertFalse(Files.readString(dir.resolve("classFile-packageDirs/demo.circle.center.html")).contains("Method details"));
      String methods = Files.readString(doc.resolve("demo.circle_methods.html"));
      // Together these cover a parameter, a deprecation text, a link from "@see #area", a return
      // text, an exception link and a method kept by its condition.
      for (String s : new String[] {"<td valign=\"top\">the scale factor</td>", "make a new circle instead",
            "<a href=\"demo.circle_methods.html#m2\">area</a>", "pi times the radius squared",
            "<a href=\"demo.shapeexception.html\">ShapeException</a>", "Shown only in the basic build."})
         assertTrue(methods.contains(s), s);
      // EXTENDED is not defined here, so extra's condition hides it.
      assertFalse(methods.contains("extended build"));
   }

   @Test
   void commentCheckReportsFaultsAndExitsWithOne() throws Exception {
      // Comment-check mode with warnings for undocumented parameters and fields; status 1 follows
      // from the faults found.
      String out = run(1, null, "+mode=c", "+warnParameter", "+warnFields", CHECK);
      // The number in parentheses is a source line: the comment start for the parameter fault, the
      // link's own line for the unknown class and the declaration for the field.
      assertTrue(out.contains("Bad.java(8): Parameter a not documented."), out);
      assertTrue(out.contains("Bad.java(9): Unknown class: Nowhere."), out);
      assertTrue(out.contains("Bad.java(6): Missing field description."), out);
      // Faults of items that the visibility pass skips are reported by the later pass alone.
      for (String fault : new String[] {"Bad.java(17): Unknown tag: foo.", "Bad.java(19): Tag argument expected."})
         assertTrue(out.contains(fault) && out.indexOf(fault) == out.lastIndexOf(fault), out);
   }

   @Test
   void optionFilesAndExternalFileTakeEffect() throws Exception {
      // Only the source path is passed, so the options come from this file in the working
      // directory; it chains to more.opt through +optionFile.
      Files.writeString(dir.resolve("skydoc.opt"), "+outputDir=out\n+templateDir=" + new File("templates").getAbsolutePath()
         + "\n" + TODO_TAG + "\n+optionFile=more.opt\n");
      Files.writeString(dir.resolve("more.opt"), "+define=EXTENDED\n+externalFile=ext.txt\n+text=class=Klasse\n");
      // Classes matching "java.*" are linked under this base, with the package path and ".html"
      // appended, as the java.io.Writer link shows.
      Files.writeString(dir.resolve("ext.txt"), "java.*=http://api.example\n");
      // The working directory is the temporary dir, so the option files and the relative output
      // directory resolve there; the source path is made absolute.
      run(0, dir.toFile(), new File(DEMO).getAbsolutePath());
      Path out = dir.resolve("out");
      // "+text=class=Klasse" replaces the word shown for a class.
      assertTrue(Files.readString(out.resolve("demo.circle.html")).contains("<h1>Klasse Circle</h1>"));
      String methods = Files.readString(out.resolve("demo.circle_methods.html"));
      assertTrue(methods.contains("Shown only in the extended build.") && !methods.contains("basic build"), methods);
      assertTrue(Files.readString(out.resolve("demo.base_methods.html")).contains("<a href=\"http://api.example/java/io/Writer.html\">"));

      // An unknown option prints the usage text and exits with status 1.
      assertTrue(run(1, dir.toFile(), "+noSuchOption").startsWith("Usage: skydoc"));
   }

   @Test
   void xmlErrorFileGroupsErrorsPerFile() throws Exception {
      Path xml = dir.resolve("errors.xml");
      // none.opt does not exist, which yields an error tied to no source file.
      run(1, null, "+mode=c", "+warnParameter", "+XMLErrorFile=" + xml, "+optionFile=" + dir.resolve("none.opt"), CHECK);
      String s = Files.readString(xml);
      int noFile = s.indexOf("<generic-item name=\"\">"), bad = s.indexOf("<generic-item name=\"Bad.java\">");
      // Errors without a file go into an item with an empty name, written before the Bad.java
      // item.
      assertTrue(noFile >= 0 && noFile < s.indexOf("none.opt not found.") && s.indexOf("none.opt not found.") < bad, s);
      assertTrue(bad < s.indexOf("Parameter a not documented.") && bad < s.indexOf("Unknown class: Nowhere."), s);

      run(1, null, "+mode=c", "+XMLErrorFile=" + xml, "+XMLGroupTitle=All", "+optionFile=" + dir.resolve("none.opt"), CHECK);
      s = Files.readString(xml);
      // With a group title all errors fall into one item, so splitting gives exactly two pieces.
      assertEquals(1, s.split("<generic-item").length - 1, s);
      assertTrue(s.contains("<generic-item name=\"All\">") && s.contains("Unknown class: Nowhere."), s);
   }

   @Test
   void htmlHelpFilesListThePages() throws Exception {
      Path doc = dir.resolve("doc");
      // The HTML Help options add a project file, an index file and a contents file.
      run(0, null, "+outputDir=" + doc, "+HHProject=shapes", "+HHTitle=Shapes", TODO_TAG, "-warnLink", DEMO);
      String hhp = Files.readString(doc.resolve("shapes.hhp"));
      assertTrue(hhp.contains("Contents file=HHContents.hhc") && hhp.contains("Title=Shapes"), hhp);
      assertTrue(hhp.contains("\nindex.html") && hhp.contains("\ndemo.circle_methods.html"), hhp);
      String hhk = Files.readString(doc.resolve("HHIndex.hhk"));
      assertTrue(hhk.contains("<PARAM NAME=\"Local\" VALUE=\"demo.circle_methods.html#m2\">"), hhk);
      // Circle.extra is hidden, so its key makes no list item at all.
      assertEquals(hhk.split("<LI>").length, hhk.split("</LI>").length, hhk);
      assertFalse(hhk.contains("\"extra\""), hhk);
      String hhc = Files.readString(doc.resolve("HHContents.hhc"));
      assertTrue(hhc.contains("VALUE=\"Package demo\"") && hhc.contains("VALUE=\"demo_hierarchy.html\"")
         && hhc.contains("VALUE=\"demo.circle.html\""), hhc);
   }

   @Test
   void copiedCommentsKeepTheirOwnTextAndSeeKeepsExceptionLinks() throws Exception {
      Path src = Files.createDirectories(dir.resolve("src/fx"));
      Files.writeString(src.resolve("FxException.java"), "package fx;\n/** A failure. */\npublic class FxException extends Exception { }\n");
      Files.writeString(src.resolve("Runner.java"), "package fx;\n/** Runs. */\npublic interface Runner {\n/** Runs. */\nvoid run() throws FxException;\n}\n");
      Files.writeString(src.resolve("Fx.java"), """
         package fx;
         /** Methods that copy and refer. */
         public class Fx implements Runner {
            /** Makes one. */
            public Fx() { }
            /**
             * Gives a.
             * @param a copied a
             * @return copied result
             * @throws FxException copied failure
             */
            public int source(int a) throws FxException { return a; }
            /**
             * Gives a too.
             * @param a own a
             * @return own result
             * @throws FxException own failure
             * @copy source
             */
            public int own(int a) throws FxException { return a; }
            /**
             * Fails.
             * @throws FxException always
             * @see source
             */
            public void fail() throws FxException { }
            /**
             * Runs here.
             * @throws FxException never
             */
            public void run() throws FxException { }
         }
         """);
      Path doc = dir.resolve("doc");
      // The parent directory is passed, so every package under src is read; an index depth of 3
      // brings constructors into the contents file.
      run(0, null, "+outputDir=" + doc, "+HHProject=fx", "+indexDepth=3", "-warnLink", src.getParent().toString());
      String methods = Files.readString(doc.resolve("fx.fx_methods.html"));
      // Cuts out the documentation of own, which runs from its heading to fail's heading.
      String own = methods.substring(methods.indexOf("<h3>own(int)</h3>"), methods.indexOf("<h3>fail()</h3>"));
      // own gives its own texts and also copies from source; only its own texts may appear.
      assertTrue(own.contains("own a") && own.contains("own result") && !own.contains("copied"), own);
      // fail has a see reference, run an automatic "Implementation of" reference; both link their
      // exception, as source and own do.
      assertEquals(5, methods.split("<a href=\"fx.fxexception.html\">FxException</a>").length, methods);
      assertTrue(Files.readString(doc.resolve("HHContents.hhc")).contains("VALUE=\"Constructor Fx\""));
   }
}
