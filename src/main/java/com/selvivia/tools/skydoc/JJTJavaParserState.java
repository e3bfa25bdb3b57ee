package com.selvivia.tools.skydoc;

import java.util.Stack;

/**
 * Here we handle which nodes are on top of the stack.
 * As well as which ones can be cleared off.
 * No tree building is done in here, that is done in the nodes.
 */
class JJTJavaParserState {
    
    private Stack nodes;
    private Stack marks;
    
    private int sp;			// Number of elements on the stack.
    /**
     * Invariant: mk never exceeds sp. marks holds the saved mk of each enclosing open scope.
     */
    private int mk;			// Nodes on the top above this are for the current level.
    						// Therefore the ones below this belong to lower levels.	
    private boolean node_created;

    JJTJavaParserState() {
        nodes = new Stack();
        marks = new Stack();
        sp = 0;
        mk = 0;
    }

	/** Determines if a node was pushed during the last operations. */
    boolean nodeCreated() {
        return node_created;
    }
    
    void reset() {
        nodes.removeAllElements();
        marks.removeAllElements();
        sp = 0;
        mk = 0;
    }

	/** Returns the root of the tree. */
    Node rootNode() {
        // The root is the bottom element of the stack.
        return (Node) nodes.get(0);
    }

    void pushNode(Node n) {
        nodes.push(n);
        ++sp;
    }

	/** Resets MK to the value of the last MK on the stack, and pops the stack. */
    Node popNode() {
        // Popping below the mark leaves the current scope, so the enclosing scope's mark comes
        // back.
        if (--sp < mk)
            mk = ((Integer) marks.pop()).intValue();
        return (Node) nodes.pop();
    }

    Node peekNode() {
        return (Node) nodes.peek();
    }

	/** Number of elements through the actual mark. */    
    int nodeArity() {
        // With sp 7 and mk 4, three nodes belong to the open scope.
        return sp - mk;
    }

	/** Removes all elements above the one defined by mark, and then restores the original mark. */
    void clearNodeScope(Node n) {
        while (sp > mk)
            popNode();
        mk = ((Integer) marks.pop()).intValue();
    }

	/** Saves the actual mark and creates a new one (the actual SP).
	 * Opens the node. */
    void openNodeScope(Node n) {
        // Each openNodeScope must be matched by exactly one clearNodeScope or closeNodeScope,
        // which pops this mark.
        marks.push(new Integer(mk));
        mk = sp;
        n.jjtOpen();
    }

	/** Pops the given amount of nodes from the stack and restores the original mark (for the level closed). */
    void closeNodeScope(Node n, int num) {
        mk = ((Integer) marks.pop()).intValue();
        while (num-- > 0) {
            Node c = popNode();
            c.jjtSetParent(n);
            // Nodes come off in reverse order, so the index counts down and the children end up in
            // source order.
            n.jjtAddChild(c, num);
        }
        n.jjtClose();
        pushNode(n);
        node_created = true;
    }

	/** If the condition holds, the nodes of the current scope become children of the given node.
	 * The arity is how many elements are "on the current level". */
    void closeNodeScope(Node n, boolean condition ) {
        if (condition) {
            int a = nodeArity();
            mk = ((Integer) marks.pop()).intValue();
            while (a-- > 0) {
                Node c = popNode();
                c.jjtSetParent(n);
                n.jjtAddChild(c, a);
            }
            n.jjtClose();
            pushNode(n);
            node_created = true;
        } else {
            // With a false condition the scope's nodes stay on the stack and count for the
            // enclosing scope.
            mk = ((Integer) marks.pop()).intValue();
            node_created = false;
        }
    }
    
}
