package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringUtil;

/**
 * Basic node of syntax tree.
 *
 * Contains useful methods in addition to the standard methods defined by Node.
 *
 * @skydoc user1 classtree=off hr=off
 */
class SimpleNode implements Node {
   /**
    * Parent node. <code>null</code> if this is the root node.
    */
   protected Node parent;

   /**
    * Array of children. <code>null</code> if this is a leaf node.
    */
   protected Node[] children;

   /**
    * HIDE bit of flags field.
    */
   static final int HIDE = (1 << 0);

   /**
    * Bitwise combination of flags.
    * @see #HIDE
    */
   int flags;

   /**
    * Comment specified with ///
    */
   String comment;

   /**
    * File name.
    */
   String file;

   /**
    * File line number where definition is located.
    */
   int definitionLine;

   /*
    * File line number of the comment.
    */
   int commentLine;

   /**
    * Identifier.
    */
   String name;

   /**
    * Modifier as static int.
    */
   int modifier;

   /*
    * Node processed right before.
    */
   static SimpleNode lastNode;

   /**
    * Constructor used by generated javacc-code.
    */
   SimpleNode(int id) {
   }

   /**
    * Constructor used by the parser.
    */
   SimpleNode(JavaParser parser, int id) {
   }

   /**
    * Called by generated javacc-code.
    */
   public void jjtOpen() {
   }

   /**
    * Called by generated javacc-code.
    */
   public void jjtClose() {
   }

   /**
    * Called by generated javacc-code.
    */
   public void jjtSetParent(Node n) {
      parent = n;
   }

   /**
    * Called by generated javacc-code.
    */
   public Node jjtGetParent() {
      return parent;
   }

   /**
    * Called by generated javacc-code.
    */
   public void jjtAddChild(Node n, int i) {
      // Grows the array to exactly i + 1 slots when needed; slots skipped by a higher index stay
      // null, which dumpChildren tolerates.
      if (children == null) {
         children = new Node[i + 1];
      } else if (i >= children.length) {
         Node c[] = new Node[i + 1];
         System.arraycopy(children, 0, c, 0, children.length);
         children = c;
      }
      children[i] = n;
   }

   /**
    * Gets a specified child of this node.
    * @param i index of child.
    * @return the specified child.
    */
   public Node jjtGetChild(int i) {
      return children[i];
   }

   /**
    * Gets the number of children.
    * @return the number of children.
    */
   public int jjtGetNumChildren() {
      // Counts array slots, including any null slots left by out-of-order jjtAddChild calls.
      return (children == null) ? 0 : children.length;
   }

   /**
    * Gets a human-understandable description of this node.
    * @return human-understandable description.
    */
   public String toString() {
      return toString("");
   }

   /**
    * Gets a human-understandable description of this node with indentation.
    * @param indent string that is prepended before the node description.
    * @return human-understandable description.
    */
   String toString(String indent) {
      // Layout is indent, modifier text, then a space and the name; the space is written even when
      // no modifier text precedes it. The comment is left to dumpComment, as in the subclasses.
      StringBuffer ret = new StringBuffer();

      ret.append(indent);

      StringBuffer mod = getModifierString();
      if (mod != null) {
         ret.append(mod);
      }

      if (name != null) {
         ret.append(' ');
         ret.append(name);
      }

      return ret.toString();
   }

   /**
    * Dumps this node into a text buffer.
    * @param out text buffer to which the dump is appended.
    * @param indent prepended string.
    */
   void dump(StringBuffer out, String indent) {
      // If a node is not to be considered, then no children are
      // either, so we can simply stop here.
      if (!isConsidered()) {
         return;
      }

      // Do not dump parameters.
      if (this instanceof ASTParameter) {
         return;
      }

      // If we reach here, this node is to be considered and so are
      // possible children.

      dumpComment(out, indent);
      // Output order is comment, then the definition line, then the braced child block.
      dumpSelf(out, indent);
      dumpChildren(out, indent);
   }

   /**
    * Dumps comment of this node into a text buffer.
    * @param out text buffer to which the dump is appended.
    * @param indent prepended string.
    */
   void dumpComment(StringBuffer out, String indent) {
      if (comment != null) {
         // CR LF pairs become LF so the comment text carries a single line-end style.
         StringUtil.appendLine(out, indent, StringUtil.substitute(comment, "\r\n", "\n"));
      }
   }

   /**
    * Dumps node definition into a text buffer.
    *
    * Only to be called from {@link #dump(StringBuffer, String)}.
    */
   void dumpSelf(StringBuffer out, String indent) {
      StringUtil.appendLine(out, toString(indent));
   }

   /**
    * Dumps children of this node into a text buffer.
    *
    * Only to be called from {@link #dump(StringBuffer, String)}.
    */
   void dumpChildren(StringBuffer out, String indent) {
      // Braces are written even when there are no children, so every considered node yields a
      // block.
      StringUtil.appendLine(out, indent, "{");
      if (children != null) {
         String childIndent = indent + "\t";
         for (int i = 0; i < children.length; ++i) {
            // Every child is assumed to be a SimpleNode; any other Node type throws
            // ClassCastException.
            SimpleNode n = (SimpleNode)children[i];
            if (n != null) {
               // Let children dump themselves with increased indentation.
               n.dump(out, childIndent);
            }
         }
      }
      StringUtil.appendLine(out, indent, "}");
   }

   /**
    * Decides whether dump() outputs this node and its whole subtree. Filters run in order:
    * documented-only, package exemption, then access flags.
    */
   boolean isConsidered() {
      boolean isPackage = (this instanceof ASTPackage);

      // Do not consider undocumented nodes if only documented nodes are requested.
      // Package definitions are always considered.
      if (!isPackage  &&  SkyDoc.doDocumentedOnly &&  comment == null) {
         return false;
      }

      // Package definitions are always considered.
      if (isPackage) {
         return true;
      }

      // If no access specifier option is set, consider all nodes.
      if (!SkyDoc.doPublic  &&  !SkyDoc.doProtected  &&
         !SkyDoc.doFriendly  &&  !SkyDoc.doPrivate)
      {
         return true;
      }

      // One or more access specifier options specified.
      // Only consider the ones that are set.
      // 0x38 masks the public (8), protected (16) and private (32) bits.
      int accessSpec = modifier & 0x38;

      // Consider "friendly" (default access specifier) nodes if requested.
      if (SkyDoc.doFriendly  &&  accessSpec == 0) {
         return true;
      }

      // Consider public nodes if requested.
      if (SkyDoc.doPublic  &&  (accessSpec == Modifier.PUBLIC)) {
         return true;
      }

      // Consider protected nodes if requested.
      if (SkyDoc.doProtected  &&  (accessSpec == Modifier.PROTECTED)) {
         return true;
      }

      // Consider private nodes if requested.
      if (SkyDoc.doPrivate  &&  (accessSpec == Modifier.PRIVATE)) {
         return true;
      }

      // All tests failed.
      return false;
   }

   /*
    * Sets association between comment and node.
    *
    * @param name identifier of this node.
    * @param comment doc comment or <code>null</code> if not present.
    * @param definitionLine line number of declaration of this node.
    * @param commentLine line number where <code>comment</code> is located.
    */
   void setNodeInfo(String name, StringBuffer comment, int definitionLine, int commentLine) {
      this.name = name;
      this.file = SkyDoc.currentFile;
      this.comment = (comment != null) ? comment.toString() : null;
      this.definitionLine = definitionLine;
      this.commentLine = commentLine;
      // Remembered so a trailing '///' comment read next can attach to this node through
      // setLastNodeInfo.
      lastNode = this;

   }

   /*
    * Sets the comment for the node processed right before.
    *
    * @param comment currently read comment block.
    * @param commentLine line number of file where comment block is located.
    */
   static void setLastNodeInfo(StringBuffer comment, int commentLine) {
      if (lastNode != null) {
         // A null buffer clears any comment set earlier by setNodeInfo.
         lastNode.comment = (comment != null) ? comment.toString() : null;
         lastNode.commentLine = commentLine;
         // Cleared so a second trailing comment is reported as misplaced instead of overwriting
         // the first.
         lastNode = null;
      } else {
         // No node to attach the comment to.
         SkyDoc.addError(SkyDoc.currentFile, commentLine, "Misplaced '///' comment.");
      }
   }

   /*
    * Resets the last node.
    */
   static void resetLastNodeInfo() {
      lastNode = null;
   }

   /*
    * Adds a modifier to this node's current modifier.
    */
   void addModifier(int mod) {
      // Bits only accumulate; nothing here clears a modifier once added.
      modifier |= mod;
   }

   /*
    * Gets a string representation of this node's modifier.
    */
   StringBuffer getModifierString() {
      return Modifier.toStringBuffer(modifier);
   }

   /*
    * Gets a default value for a type.
    * @param type name of the type.
    * @return default value or <code>null</code> if <code>type</code> is void.
    */
   String getDefaultValue(String type) {
      // type must be non-null. Numeric primitives and char listed below get "0", boolean gets "false",
      // everything else "null".
      if (type.equals("void")) {
         return null;
      } else if (type.equals("int")  ||  type.equals("short")  ||
                 type.equals("long")  ||  type.equals("float")  ||
                 type.equals("double")  ||  type.equals("byte")  ||
                 type.equals("char"))
      {
         return "0";
      } else if (type.equals("boolean")) {
         return "false";
      } else {
         return "null";
      }
   }

   /** Accept the visitor. **/
   Object jjtAccept(JavaParserVisitor visitor, Object data) {
      // The result of visit is discarded; data is passed back unchanged.
      visitor.visit(this, data);
      return data;
   }

   /** Accept the visitor. **/
   void childrenAccept(JavaParserVisitor visitor, Object data) {
      // Each child must be a SimpleNode, as in dumpChildren.
      if (children != null) {
         for (int i = 0; i < children.length; ++i) {
            ((SimpleNode)children[i]).jjtAccept(visitor, data);
         }
      }
   }
}
