package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.CollectionUtil;
import com.selvivia.framework.util.StringParser;

/**
* Expression parser for template conditions such as
*
* \@if has(classList)
*
* The expression is evaluated with an operator stack and an operand stack,
* using the token number as operator precedence (see precedence()).
*
* expr:
*   '(' expr ')'
*   '!' expr
*   '~' expr
*   '-' term
*   term
*   expr "op" expr
*
* term:
*   <value>
*   functioncall
*
* Operands are strings; null stands for logically false.
*/
public class ExpressionParser extends StringParser
{
	// Token identifiers
	private static final int TOK_ERROR     = -1;

	// Rang 0, meist Fehler
	private static final int TOK_VALUE     = 0;
	/**
	 * Token numbers 2 to 21 count as binary in eval. TOK_END shares 2 and TOK_CPAR is 3, so end of
	 * input and ')' are, like binary operators, accepted only right after an operand.
	 */
	private static final int TOK_OPAR      = 1;
	private static final int TOK_FIRST_BINARY_OP = 2;
	private static final int TOK_END       = 2;
	private static final int TOK_CPAR      = 3;

	// Rang 1
	private static final int TOK_OR        = 4;
	private static final int TOK_AND       = 5;

	// Rang 2
	private static final int TOK_BOR       = 6;
	private static final int TOK_BXOR      = 7;
	private static final int TOK_BAND      = 8;

	// Rang 3
	private static final int TOK_SHLEFT    = 9;
	private static final int TOK_SHRIGHT   = 10;

	// Rang 4
	private static final int TOK_EQ        = 11;
	private static final int TOK_NEQ       = 12;
	private static final int TOK_LT        = 13;
	private static final int TOK_LE        = 14;
	private static final int TOK_GT        = 15;
	private static final int TOK_GE        = 16;

	// Rang 5
	private static final int TOK_MINUS     = 17;
	private static final int TOK_PLUS      = 18;

	// Rang 6
	private static final int TOK_MUL       = 19;
	private static final int TOK_DIV       = 20;
	private static final int TOK_MOD       = 21;
	private static final int TOK_LAST_BINARY_OP = 21;
	// Rang 7
	private static final int TOK_NOT       = 22;
	private static final int TOK_BNOT      = 23;

	// Rang 8
	private static final int TOK_UNARY_MINUS = 24;
	private static final int TOK_LAST_OP   = 24;

	/// Max size of the stack
	private final static int STACK_SIZE = 100;

	/// Operator stack
	private int     []operatorStack = new int[STACK_SIZE];
	/// Current operator (TOS)
	private int        operatorTOS = -1;
	/// Operand stack
	private String  []operandStack = new String[STACK_SIZE];
	/// Current operand (TOS)
	private int        operandTOS = -1;

	/**
	* Op Token description
	*/
	private static OperatorToken []operatorTokenTab = {
		new OperatorToken("&amp;&amp;",-1,       TOK_AND,       false),
		new OperatorToken("&amp;",     -1,       TOK_BAND,      false),
		new OperatorToken("&lt;&lt;",  -1,       TOK_SHLEFT,    false),
		new OperatorToken("&lt;=",     -1,       TOK_LE,        false),
		new OperatorToken("&lt;",      -1,       TOK_LT,        false),
		new OperatorToken("&gt;&gt;",  -1,       TOK_SHRIGHT,   false),
		new OperatorToken("&gt;=",     -1,       TOK_GE,        false),
		new OperatorToken("&gt;",      -1,       TOK_GT,        false),
		new OperatorToken("||",        -1,       TOK_OR,        false),
		new OperatorToken("or",        -1,       TOK_OR,        true),
		new OperatorToken("&&",        -1,       TOK_AND,       false),
		new OperatorToken("and",       -1,       TOK_AND,       true),
		new OperatorToken("|",         -1,       TOK_BOR,       false),
		new OperatorToken("^",         -1,       TOK_BXOR,      false),
		new OperatorToken("&",         -1,       TOK_BAND,      false),
		new OperatorToken("<<",        -1,       TOK_SHLEFT,    false),
		new OperatorToken(">>",        -1,       TOK_SHRIGHT,   false),
		new OperatorToken("==",        -1,       TOK_EQ,        false),
		new OperatorToken("!=",        -1,       TOK_NEQ,       false),
		new OperatorToken("<=",        -1,       TOK_LE,        false),
		new OperatorToken("<",         -1,       TOK_LT,        false),
		new OperatorToken(">=",        -1,       TOK_GE,        false),
		new OperatorToken(">",         -1,       TOK_GT,        false),
		new OperatorToken("-",         TOK_UNARY_MINUS,TOK_MINUS, false),
		new OperatorToken("+",         -1,       TOK_PLUS,      false),
		new OperatorToken("(",         TOK_OPAR, -1,            false),
		new OperatorToken(")",         -1,       TOK_CPAR,      false),
		new OperatorToken("*",         -1,       TOK_MUL,       false),
		new OperatorToken("/",         -1,       TOK_DIV,       false),
		new OperatorToken("%",         -1,       TOK_MOD,       false),
		new OperatorToken("!",         TOK_NOT,  -1,            false),
		new OperatorToken("~",         TOK_BNOT, -1,            false)
	};

	/**
	* Push an operator on the stack
	*/
	private void pushOperator(int token)
	{
		// Each instance has its own stacks, so a condition that expands a template (and so parses
		// it with another instance) keeps its operands. At most STACK_SIZE entries fit; a 101st
		// push reports "Expression too complex".
		operatorTOS++;
		if (operatorTOS >= STACK_SIZE)
			throwError("Expression too complex");
		operatorStack[operatorTOS] = token;
	}

	/**
	* Push a boolean operand on the stack: "true" for true, null for false
	*/
	private void pushBoolOperand(boolean val)
	{
		pushOperand(val ? "true" : null);
	}

	/**
	* Push an operand on the stack. Operand is converted to String
	*/
	private void pushIntOperand(int val)
	{
		pushOperand(Integer.toString(val));
	}

	/**
	* Push an operand on the stack.
	*/
	private void pushOperand(String str)
	{
		operandTOS++;
		if (operandTOS >= STACK_SIZE)
			throwError("Expression too complex");
		operandStack[operandTOS] = str;
	}

	private int popOperator()
	{
		assert_(operatorTOS >= 0);
		return operatorStack[operatorTOS--];
	}

	private String popOperand()
	{
		assert_(operandTOS >= 0);
		return operandStack[operandTOS--];
	}

	/**
	* Return type of current operator on TOS
	*/
	private int topOperator()
	{
		assert_(operatorTOS >= 0);
		return operatorStack[operatorTOS];
	}

	/**
	* Return the precedence of an operator token: its token number, or that of
	* the first operator of its rank for * / %, + -, << >>, < <= > >= and == !=
	*
	* @param token operator token
	*/
	private static int precedence(int token)
	{
		switch (token)
		{
			case TOK_SHRIGHT: return TOK_SHLEFT;
			case TOK_NEQ:     return TOK_EQ;
			case TOK_LE: case TOK_GT: case TOK_GE: return TOK_LT;
			case TOK_PLUS:    return TOK_MINUS;
			case TOK_DIV: case TOK_MOD: return TOK_MUL;
		}
		return token;
	}

	/**
	* Create object with the given input string
	*/
	public ExpressionParser(String str)
	{
		super(str);

		// Resets the stacks of this instance.
		operandTOS = operatorTOS = -1;
	}

	/**
	* Evaluate the expression. Returns true or false
	*
	* @return  false when the result is null, true otherwise
	* @see     StringParser#throwError
	*/
	public boolean evalBool(DocObject object, boolean bIF)
	{
		String  passResult;

		passResult = eval(object, bIF);

		// Only null counts as false here. An empty string yields true, unlike toBool used inside
		// expressions.
		return (passResult != null) && (passResult.length() >= 0);
	}

	/**
	* Evaluate the expression. Returns a string representation of the
	* resulting object.
	*
	* @return  null when result is logically false, length >= 0 when result
	*          is logically true.
	* @see     StringParser#throwError
	*/
	public String eval(DocObject object, boolean bIF)
	{
		boolean prevConst = false;
		int     openPars = 0;		// '(' read and not yet closed
		// Operators below this mark belong to an enclosing evaluation and are never reduced by
		// this one.
		int  baseOperatorTOS = operatorTOS;

		while (true)
		{
			int token = getToken(!prevConst, object);
			// currConst is true for binary operators, end and ')'. These must follow an operand,
			// while values, '(' and unary operators must not.
			boolean currConst = token >= TOK_FIRST_BINARY_OP && token <= TOK_LAST_BINARY_OP;

			// Check for correct lexical syntax
			if (prevConst && !currConst)
				throwError("Binary operator expected");
			if (!prevConst && currConst)
				throwError("Operand expected");
			// With bIF set, a ')' that matches no '(' of the expression ends it.
			if (token == TOK_END)
				break;
			else if (bIF && token == TOK_CPAR && openPars == 0)
				break;		// done if parsing for @IF and we encouter a )
			else if (token == TOK_VALUE)
				prevConst = true;
			else if (token == TOK_OPAR)
			{
				pushOperator(token);
				openPars++;
			}
			else
			{
				// Reduce stack first; a unary operator has no left operand and reduces nothing
				while (operatorTOS > baseOperatorTOS && token <= TOK_LAST_BINARY_OP &&
				       precedence(token) <= precedence(topOperator()))
				       evalStack();

				// The loop above applied every stacked operator with an equal or higher
				// precedence, so equal ones go left first. Example: in "1*2+3", '*' is applied
				// when '+' arrives, and so is '-' in "1-2+3". '(' (1) is below every operator and
				// stops the loop.
				if (token == TOK_CPAR)
				{
					if (operatorTOS < baseOperatorTOS ||
					    topOperator() != TOK_OPAR)
					    throwError("Missing '('");
					popOperator();
					openPars--;
					// A closed parenthesis acts as an operand, so an operator or end must follow.
					prevConst = true;
				}
				else
				{
					pushOperator(token);
					prevConst = false;
				}
			}
		}

		if (operandTOS < 0)
			throwError("Missing expression");

		while (operatorTOS > baseOperatorTOS)
		       evalStack();

		// The single remaining operand is the result; null stands for false.
		return popOperand();
	}

	/**
	* Evaluate the current expression stack (= top operator and its
	* operands)
	*/
	private void evalStack()
	{
		int   op;
		String  op1;
		String  op2 = null;

		op = popOperator();
		// The right operand is on top, so it is popped first; only binary operators pop a left
		// operand.
		op2 = popOperand();
		op1 = null;		// stays null for unary operators
		if (op >= TOK_FIRST_BINARY_OP && op <= TOK_LAST_BINARY_OP)
			op1 = popOperand();

		switch (op)
		{
			// '(' is only reduced here when it was never closed.
			case TOK_OPAR:      // unbalanced '(' left on the stack
				throwError("Missing ')'");

			default:
				assert_(false);
				break;

			// Both operands were already expanded by getToken, so && and || do not skip evaluating
			// the right side.
			case TOK_OR:      pushBoolOperand(toBool(op1) || toBool(op2));                          break;
			case TOK_AND:     pushBoolOperand(toBool(op1) && toBool(op2));                          break;
			case TOK_BOR:     pushIntOperand(toInt(op1, "|")  | toInt(op2, "|"));                   break;
			case TOK_BXOR:    pushIntOperand(toInt(op1, "^")  ^ toInt(op2, "^"));                   break;
			case TOK_BAND:    pushIntOperand(toInt(op1, "&")  & toInt(op2, "&"));                   break;
			case TOK_SHLEFT:  pushIntOperand(toInt(op1, "<<") << toInt(op2, "<<"));                 break;
			case TOK_SHRIGHT: pushIntOperand(toInt(op1, ">>") >> toInt(op2, ">>"));                 break;
			// Equality compares strings, so "1" == "01" is false and null equals only null; the
			// relational operators compare parsed integers.
			case TOK_EQ:      pushBoolOperand(op1 == null ? op2 == null : op1.equals(op2));         break;
			case TOK_NEQ:     pushBoolOperand(!(op1 == null ? op2 == null : op1.equals(op2)));      break;
			case TOK_LT:      pushBoolOperand(toInt(op1, "<")  < toInt(op2, "<"));                  break;
			case TOK_LE:      pushBoolOperand(toInt(op1, "<=") <= toInt(op2, "<="));                break;
			case TOK_GT:      pushBoolOperand(toInt(op1, ">")  > toInt(op2, ">"));                  break;
			case TOK_GE:      pushBoolOperand(toInt(op1, ">=") >= toInt(op2, ">="));                break;
			case TOK_MINUS:   pushIntOperand(toInt(op1, "-")  - toInt(op2, "-"));                   break;
			case TOK_PLUS:    pushIntOperand(toInt(op1, "+")  + toInt(op2, "+"));                   break;
			case TOK_MUL:     pushIntOperand(toInt(op1, "*")  * toInt(op2, "*"));                   break;
			case TOK_DIV:     pushIntOperand(toInt(op1, "/")  / toInt(op2, "/"));                   break;
			case TOK_MOD:     pushIntOperand(toInt(op1, "%")  % toInt(op2, "%"));                   break;
			case TOK_NOT:     pushBoolOperand(!toBool(op2));                                        break;
			case TOK_BNOT:    pushIntOperand(~toInt(op2, "~"));                                     break;
			case TOK_UNARY_MINUS: pushIntOperand(-toInt(op2, "-"));                                 break;
		}
	}

	/**
	* Method that removes all leading blanks and finally
	* returns the next token.
	*
	* @param expectsOp true when an operand or unary operator is expected
	* @return      -1 for errors, otherwise Operator token
	*/
	private int getToken(boolean expectsOp, DocObject object)
	{
		int i;

		skipSpace();

		// We have got to the end of the input
		if (isEnd())
			return TOK_END;

		char ch = getChar();

		// String found, return token
		if (ch == '"')
		{
			pushOperand(getString('\0'));
			return TOK_VALUE;
		}

		// Number found, return token
		if (Character.isDigit(ch))
		{
			pushOperand(getNumber());
			return TOK_VALUE;
		}

		// Table scan to find operators
		for (i = 0; i < operatorTokenTab.length; i++)
		{
			// First match wins, so longer operators precede their prefixes in the table ("&&"
			// before "&", "<=" before "<"). The escaped forms such as "&amp;&amp;" precede "&",
			// which would match their first character.
			if (startsWith(operatorTokenTab[i].str))
			{
				// Word operators must not be followed by further identifier characters
				int len = operatorTokenTab[i].str.length();
				if (operatorTokenTab[i].identifier)
				{
					// A word operator followed by a letter or '_', as in "order", is not an
					// operator; the scan goes on and the word is read as an identifier. Digits are
					// not checked.
					ch = getChar(len);
					if (Character.isLetter(ch) || ch == '_')
						continue;
				}
				nextChar(len);  // skip operator

				// The same text maps to a unary token where an operand is expected and to a binary
				// one after it. '-' gives TOK_UNARY_MINUS or TOK_MINUS; '(' exists only as unary
				// and ')' only as binary.
				if (expectsOp)
				{
					// Get unary token
					int id = operatorTokenTab[i].unaryId;
					if (id == -1)
						throwError("Operand or unary operator expected");
					return id;
				}

				// Get binary token
				int id = operatorTokenTab[i].binaryId;
				if (id == -1)
					throwError("Binary operator expected");
				return id;
			}
		}

		// Anything else must be an identifier
		if (!Character.isLetter(ch) && ch != '_')
		{
			throwError("Invalid token");
			return TOK_ERROR;
		}

		String predicate = getQualifiedIdentifier();

		// Handle the boolean and null literals
		if (predicate.equals("true"))
		{
			pushOperand("true");
			return TOK_VALUE;
		}

		if (predicate.equals("false"))
		{
			pushOperand(null);
			return TOK_VALUE;
		}

		if (predicate.equals("null"))
		{
			pushOperand(null);
			return TOK_VALUE;
		}

		// Handle the "defined" operator
		if (predicate.equals("defined"))
		{
			String ident;

			skipSpace();
			if (getChar() == '(')
			{
				nextChar();
				ident = getIdentifier();
				if (ident == null)
					throwError("Missing identifier after defined operator");
				skipSpace();
				if (getChar() != ')')
					throwError("Missing ')' after defined operator");
				nextChar();
			}
			else
			{
				ident = getIdentifier();
				if (ident == null)
					throwError("Identifier or '(' after 'defined' operator expected");
			}
			// Tests the global defines only, not template variables.
			pushOperand(SkyDoc.defines.get(ident) != null ? "true" : null);
			return TOK_VALUE;
		}

		// Handle the "has" operator
		if (predicate.equals("has"))
		{
			skipSpace();
			String result = null;
			if (getChar() == '(')
			{
				nextChar();
				String vname = getQualifiedIdentifier();
				if (vname == null)
					throwError("Missing identifier after 'has' operator");
				String[] params = CollectionUtil.toStringArray(getOptionalParameters());
				try
				{
					// Check mode only asks whether the variable has a value. An unknown variable
					// (TemplateVariableException) leaves null, i.e. false.
					result = Gen.expandTemplateVariable(vname, true, object, params, getFileName(), getLineNr());
				}
				catch (TemplateVariableException e)
				{
				}
				skipSpace();
				if (getChar() != ')')
					throwError("Missing ')' after defined operator");
				nextChar();
			}
			else
			{
				String ident;
				ident = getQualifiedIdentifier();
				if (ident == null)
					throwError("Missing identifier after 'has' operator");
				String[] params = CollectionUtil.toStringArray(getOptionalParameters());
				try
				{
					result = Gen.expandTemplateVariable(ident, true, object, params, getFileName(), getLineNr());
				}
				catch (TemplateVariableException e)
				{
				}
			}
			pushOperand(result);
			return TOK_VALUE;
		}

		String[] params = CollectionUtil.toStringArray(getOptionalParameters());
		String result = null;
		try
		{
			// Any other identifier is fully expanded; an unknown name becomes null (false) instead
			// of an error.
			result = Gen.expandTemplateVariable(predicate, false, object, params, getFileName(), getLineNr());
		}
		catch (TemplateVariableException e)
		{
		}
		pushOperand(result);
		return TOK_VALUE;
	}

	/**
	* Reports an error if the given condition does not hold. Used to
	* check integrity of data
	*/
	private void assert_(boolean expr)
	{
		if (!expr)
			throwError("Assertion failed");
	}

	/**
	* Returns true if the argument is logically true, i.e. a non-null,
	* non-empty string.
	*/
	private static boolean toBool(String s)
	{
		// So "" is false and "0" is true.
		return s != null && (s.length() > 0);
	}

	private int toInt(String str, String op)
	{
		try
		{
			// Null (a false operand) and non-numeric strings both end in NumberFormatException and
			// are reported as an invalid number for op.
			return Integer.valueOf(str).intValue();
		}
		catch (NumberFormatException e)
		{
		}

		throwError("Invalid number (operation " + op + ")");
		return 0;
	}
}
