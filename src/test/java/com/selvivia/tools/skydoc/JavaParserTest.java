/*
 * Parses sources with JavaParser and checks the syntax tree and the documentation model that
 * BuildDocTreeVisitor builds from it, the parser's handling of contextual words and syntax errors,
 * the input stream that appends a final line break, and SkyDoc's prototype mode run in a child
 * JVM. buildsDocTree relies on SkyDoc's static currentFile and currentPackage, which are set
 * before the visitor runs.
 */
package com.selvivia.tools.skydoc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaParserTest {

   /**
    * The source packs in cases the model must handle: several declarators in one declaration,
    * brackets after a name, a "}" inside a string literal, "///" comments before and after
    * members, an anonymous class body, a static initializer, a local class, varargs, a delegate
    * and a second top-level type.
    */
   static final String SOURCE =
        "package a.b;\n"
      + "import java.io.*;\n"
      + "import java.util.List;\n"
      + "/** A class. */\n"
      + "public class C extends Base implements Runnable, java.io.Serializable {\n"
      + "   /// Two ints,\n"
      + "   /// a and b.\n"
      + "   int a, b[];\n"
      + "   protected String s = \"}\", t; /// A string.\n"
      + "   //// separator\n"
      + "   Object o = new Object() { void hidden() {} };\n"
      + "   static { int local = 1; }\n"
      + "   /** Makes one. */\n"
      + "   public C(int x, String... rest) throws IOException, E { class Local {} }\n"
      + "   static int[] m(final List l, char c[]) { return null; }\n"
      + "   public multicast delegate void Handler(Object sender);\n"
      + "   static class Inner { void run() {} }\n"
      + "}\n"
      + "interface I extends Runnable { void go(); }\n";

   @Test
   void buildsDocTree() {
      SkyDoc.currentFile = "C.java";
      ASTCompilationUnit unit = new JavaParser(new ByteArrayInputStream(SOURCE.getBytes())).CompilationUnit();
      // The visitor adds packages and classes through SkyDoc's static state, starting from a fresh
      // default package.
      SkyDoc.currentPackage = new DocPackage("default");
      unit.jjtAccept(new BuildDocTreeVisitor(), null);

      DocPackage p = SkyDoc.findPackage("a.b");
      DocClass c = p.findClass("C");
      assertEquals("/** A class. */", c.getComment());
      assertEquals(Modifier.PUBLIC, c.getModifier());
      assertEquals(List.of("Base"), c.getSuperclasses());
      assertEquals(List.of("Runnable", "java.io.Serializable"), c.getImplementedInterfaces());
      assertArrayEquals(new String[] {"java.io.*", "java.util.List"}, c.getImports());

      ArrayList fields = c.getFields();
      // Five fields only: the anonymous class body, the static initializer's local and the
      // constructor's local class add none.
      assertEquals(5, fields.size());
      DocField a = (DocField) fields.get(0), b = (DocField) fields.get(1), s = (DocField) fields.get(2),
         t = (DocField) fields.get(3), o = (DocField) fields.get(4);
      assertEquals("int", a.getType());
      assertEquals("int[]", b.getType());
      // Consecutive "///" lines join into one comment, keeping the indentation between them, and
      // that comment is shared by every declarator of the declaration; brackets after b's name
      // move into its type.
      assertEquals("/// Two ints,\n   /// a and b.", a.getComment());
      assertEquals(a.getComment(), b.getComment());
      assertEquals("String", s.getType());
      assertEquals(Modifier.PROTECTED, s.getModifier());
      assertNull(s.getComment());
      // A trailing "///" comment goes to the last declarator only, so s has none.
      assertEquals("/// A string.", t.getComment());
      assertEquals("o", o.getName());
      // The four-slash line is no documentation comment, so o gets none.
      assertNull(o.getComment());

      DocConstructor ctor = (DocConstructor) c.getConstructors().get(0);
      assertEquals(1, c.getConstructors().size());
      // Signatures list parameter types only, and varargs keep their "...".
      assertEquals("C(int,String...)", ctor.getSignature());
      assertEquals("/** Makes one. */", ctor.getComment());
      assertEquals(2, ctor.getExceptions().size());

      // m is the one method: the delegate, the anonymous class's method and Inner's run are not
      // counted here.
      assertEquals(1, c.getMethods().size());
      DocMethod m = (DocMethod) c.getMethods().get(0);
      // "char c[]" becomes the type "char[]".
      assertEquals("m(List,char[])", m.getSignature());
      assertEquals("int[]", m.getReturnType());
      assertEquals(Modifier.STATIC, m.getModifier());
      assertEquals(Modifier.FINAL, ((DocParameter) m.getParameters().get(0)).getModifier());
      // A method without a throws clause has null exceptions rather than an empty list.
      assertNull(m.getExceptions());

      DocClass inner = c.findClass("Inner");
      assertEquals("run()", ((DocMethod) inner.getMethods().get(0)).getSignature());
      // The local class in the constructor body is not a contained class; only Inner is.
      assertEquals(1, c.getContainedClasses().size());

      // The interface after the class lands in the same package, with its extends list held as
      // superclasses.
      DocInterface i = p.findInterface("I");
      assertEquals(List.of("Runnable"), i.getSuperclasses());
      assertEquals("go()", ((DocMethod) i.getMethods().get(0)).getSignature());

      // The delegate makes a node only.
      SimpleNode cls = (SimpleNode) unit.jjtGetChild(3);
      // Child 3 follows the package and two import nodes, so it is class C.
      ASTDelegate d = null;
      for (int k = 0; k < cls.jjtGetNumChildren(); k++)
         if (cls.jjtGetChild(k) instanceof ASTDelegate)
            d = (ASTDelegate) cls.jjtGetChild(k);
      // The node's text keeps modifiers, the contextual words and parameter names.
      assertEquals("public multicast delegate void Handler(Object sender)", d.toString(""));
   }

   @Test
   void contextualWordsAndSyntaxErrors() {
      // "delegate" and "multicast" act as keywords only in a delegate declaration; as field,
      // parameter and method names they are ordinary identifiers, and the enum is a second
      // top-level child.
      String src = "class D { int delegate; int multicast(int delegate) { return 0; } }\n"
         + "enum E { X, Y; int v; }\n";
      ASTCompilationUnit unit = new JavaParser(new ByteArrayInputStream(src.getBytes())).CompilationUnit();
      assertEquals(2, unit.jjtGetNumChildren());
      // Child 1 of D is the method named multicast, after the field named delegate.
      assertTrue(unit.jjtGetChild(0).jjtGetChild(1) instanceof ASTMethod);

      ParseException e = assertThrows(ParseException.class,
         () -> new JavaParser(new ByteArrayInputStream("class F {\n  int ;\n}\n".getBytes())).CompilationUnit());
      // Messages open with the source line in parentheses; the missing field name is on the second
      // line.
      assertTrue(e.getMessage().startsWith("(2): "), e.getMessage());

      // A trailing "///" comment goes to the import, whose dump writes it once.
      unit = new JavaParser(new ByteArrayInputStream("import a.B; /// Note.\n".getBytes())).CompilationUnit();
      StringBuffer out = new StringBuffer();
      ((SimpleNode) unit.jjtGetChild(0)).dump(out, "");
      // The limit -1 keeps a trailing empty piece, so an occurrence at the very end is still
      // counted.
      assertEquals(1, out.toString().split("Note", -1).length - 1, out.toString());
   }

   @Test
   void specialStreamAddsOneFinalNewline(@TempDir Path dir) throws Exception {
      File f = dir.resolve("A.java").toFile();
      Files.writeString(f.toPath(), "ab");
      try (FileInputStream in = new SpecialFileInputStream(f.getPath())) {
         byte[] buf = new byte[4];
         // The two file bytes land at offset 1; the next read yields only the appended '\n' at
         // offset 0, and a third reports end of stream.
         assertEquals(2, in.read(buf, 1, 2));
         assertEquals(1, in.read(buf, 0, 2));
         assertArrayEquals(new byte[] {'\n', 'a', 'b', 0}, buf);
         assertEquals(-1, in.read(buf, 0, 2));
      }

      // A pipe gives short reads before its end; the line break still comes only at the end.
      File fifo = dir.resolve("B.java").toFile();
      // Requires the mkfifo command; the pipe lets the writer deliver data in two bursts.
      assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
      Thread writer = new Thread(() -> {
         try (FileOutputStream out = new FileOutputStream(fifo)) {
            out.write("ab".getBytes());
            out.flush();
            // The pipe stays open through the pause, so end of stream comes only when the writer
            // closes after 'c'.
            Thread.sleep(300);
            out.write('c');
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      });
      writer.start();
      try (FileInputStream in = new SpecialFileInputStream(fifo.getPath())) {
         ByteArrayOutputStream got = new ByteArrayOutputStream();
         byte[] chunk = new byte[8];
         // The loop ends on any result not above zero, so both -1 and 0 stop it.
         for (int n; (n = in.read(chunk, 0, chunk.length)) > 0; ) {
            got.write(chunk, 0, n);
         }
         assertEquals("abc\n", got.toString());
      }
      writer.join();
   }

   @Test
   void prototypeModeInChildJvm(@TempDir Path dir) throws Exception {
      Path good = dir.resolve("Good.java");
      Files.writeString(good, "package p.q;\nimport java.util.List;\n/** G. */\npublic class Good {\n"
         + "   /// Count.\n   public static final int N = 3;\n   boolean ok(String s) { return true; }\n}\n");
      Path bad = dir.resolve("Bad.java");
      Files.writeString(bad, "class Bad {\n  void f( {}\n}\n");
      Path types = dir.resolve("Types.java");
      Files.writeString(types, "package p.q;\ninterface I1 { String NAME = \"n\"; char letter(); }\n"
         + "interface I2 { int COUNT = 3; }\ninterface I3 extends I1, I2 { }\n"
         + "abstract class T implements I1, I2 {\n"
         + "   protected abstract void run() throws java.io.IOException, InterruptedException;\n"
         + "   public char letter() { return 'x'; }\n}\n");
      Path proto = dir.resolve("proto");
      // SkyDoc runs in its own JVM with this test's class path, since it ends through System.exit.
      Process pr = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
         System.getProperty("java.class.path"), "com.selvivia.tools.skydoc.SkyDoc", "+mode=p",
         "+protoDir=" + proto, "-CRLFLineTerminator", dir.resolve("Missing.java").toString(), bad.toString(),
         good.toString(), types.toString()).redirectErrorStream(true).start();
      String out = new String(pr.getInputStream().readAllBytes());
      assertEquals(1, pr.waitFor(), out);
      assertTrue(out.contains("Missing.java not found."), out);
      assertTrue(out.contains("Bad.java(2): "), out);
      // The prototype sits under the package path, keeps package, imports, comments and
      // signatures, sets constants to zero, reduces bodies to a default return (false for
      // boolean), puts braces on lines of their own, indents with tabs and ends lines with '\n'
      // alone.
      assertEquals("package p.q;\nimport java.util.List;\n/** G. */\npublic class Good\n{\n"
         + "\t/// Count.\n\tpublic static final int N = 0;\n\tboolean ok(String s)\n\t{\n\t\treturn false;\n\t}\n}\n",
         Files.readString(proto.resolve("p/q/Good.java")));

      // Name lists, interface constants, abstract methods and char results make Java that compiles.
      String t = Files.readString(proto.resolve("p/q/Types.java"));
      // Defaults follow the type: String constants become null and a char method returns 0, while
      // abstract methods keep their throws list and end with a semicolon.
      for (String s : new String[] {"interface I3 extends I1, I2", "implements I1, I2", "String NAME = null;",
            "throws java.io.IOException, InterruptedException;", "return 0;"})
         assertTrue(t.contains(s), t);
      // The system Java compiler returns 0 only if the prototype compiles.
      assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.resolve("classes").toString(),
         proto.resolve("p/q/Types.java").toString()), t);
   }
}
