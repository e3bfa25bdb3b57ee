package com.selvivia.framework.codec;

import com.selvivia.framework.util.CollectionUtil;
import com.selvivia.framework.util.xml.XMLUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Node;

/**
* A collection of internal codec input methods, primarily for decoding the
* primitive (standard) types.
*/
public class ReadUtil
{
	private ReadUtil() {}


/**
* Read(decode) the passed node which was previously encoded by an <code>MAC
* Codec</code> class.
*
* @param  in The node containing a previously encoded object or primitive type.
* @param  env The calling {@link CodecInputEnvironment}
* @return The <code>object</code> instance or primitive object contained within
*         the passed node in <code>XML</code> format, or null if the passed node
*         does not contain an object or if an error occurs during decoding.
*/
	static Object readObject(Node in, CodecInputEnvironment env)
	{
		env.setActiveNode(in);
		if (in == null)
			return null;
		String type = CodecConstants.decodeName(in.getNodeName());
		try
		{
			if (type.equals(CodecConstants.NATIVE_ARRAY_TYPE))
				return readArray(null, in, env);
			String tmp = JavaTypeUtil.getFullType(type);
			if (tmp != null)
				type = tmp;
			return readObject(null, in, Class.forName(type), env);
		}
		catch (ClassNotFoundException cnfe)
		{
			env.addError(null, cnfe);
		}
		return null;
	}

/**
* Read(decode) the passed node which was previously encoded by an <code>MAC
* Codec</code> class.
*
* @param  name The name of the element contained in the passed node, containing
*              previously data encoded for an object of <code>type 'c'</code>. If null
*              is passed, the passed node itself will be read as the element to read.
* @param  in   The <code>XML</code> node containing the element with previously encoded
*              data.
* @param  c    The *class* for which an object should be created with the data
*              retrieved from the passed <code>XML</code> node.
* @param  env The calling {@link CodecInputEnvironment}
*
* @return The <code>object</code> instance or primitive object contained within
*         the passed node in <code>XML</code> format, or null if the passed node
*         does not contain an object or if an error occurs during decoding.
*/
	static Object readObject(String name, Node in, Class c, CodecInputEnvironment env)
	{
		env.setActiveNode(in);
		if (in == null)
			return null;
		if (c.isArray())
			return readArray(null, in, env);
		if (c == Boolean.class)
			return readBoolean(null, in, env);
		else if (c == Integer.class)
			return readInteger(null, in, env);
		else if (c == Long.class)
			return readLong(null, in, env);
		else if (c == Short.class)
			return readShort(null, in, env);
		else if (c == Byte.class)
			return readByte(null, in, env);
		else if (c == Character.class)
			return readCharacter(null, in, env);
		else if (c == Float.class)
			return readFloat(null, in, env);
		else if (c == Double.class)
			return readDouble(null, in, env);
		else if (c == String.class)
			return readString(name, in, env);
		else if (c == Enumeration.class)
			return readEnumeration(in, env);
		else if (Iterator.class.isAssignableFrom(c))
			return readIterator(name, in, env);
		else if (Map.class.isAssignableFrom(c))
			return readMap(null, in, (Map)ReadUtil.getInstance(c, env), env);
		else if (Collection.class.isAssignableFrom(c))
			return readCollection(in, (Collection)ReadUtil.getInstance(c, env), env);
		String codecClassName = c.getName()+CodecConstants.CODEC_EXT;
		try
		{
			Class codecClass = Class.forName(codecClassName);
			Object o         = getInstance(c, env);
			Method m         = codecClass.getDeclaredMethod(CodecConstants.READ_XML_METHOD,
															new Class[] { o.getClass(),
																			  Node.class,
																		    CodecInputEnvironment.class });
			m.invoke(null, new Object[] { o, XMLUtil.getChildElement(in, null), env });
			return o;
		}
		catch (ClassNotFoundException cnfe)
		{
			env.addError("Read object failed!\nClass '"+codecClassName+"' not found.", cnfe);
		}
		catch (NoSuchMethodException nsme)
		{
			env.addError("Read object failed!\nMethod '"+codecClassName+"' not found.", nsme);
		}
		catch (Exception e)
		{
			env.addError("Read object failed!\nError executing method '"+codecClassName+"'.", e);
		}
		return null;
	}

/**
* Read a <code>short</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>short</code> value. If null is passed,
*			   the passed node itself will be read as the element to parse for
*			   a short value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>short</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>short</code> value read, or null if the passed value cannot
*         be parsed into a <code>short</code> value.
*/
	static Short readShort(String name, Node in, CodecInputEnvironment env)
	{
		env.setActiveNode(in);
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		try
		{
			return Short.valueOf(tmp);
		}
		catch (NumberFormatException nfe)
		{
			env.addWarning("'"+tmp+"' is not a valid short value.", nfe);
		}
		return null;
	}

/**
* Read a <code>Character</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>char</code> value. If null is passed,
*			   the passed node itself will be read as the element to parse for
*			   a character value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>char</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>Character</code> value read, or null if no value is found.
*/
	static Character readCharacter(String name, Node in, CodecInputEnvironment env)
	{
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		else if (tmp.length() == 0)
		{
			// A white space character: the writer puts it on a line of its own, so it is the last
			// character before the closing line break of the untrimmed text.
			tmp = (name == null ? in : XMLUtil.getChildElement(in, name)).getFirstChild().getNodeValue();
			tmp = tmp.substring(Math.max(tmp.lastIndexOf('\n')-1, 0));
		}
		else if (tmp.length() > 1)
			env.addWarning("String '"+tmp+"' contains more than one character, only the first character will be used.", null);
		return new Character(tmp.charAt(0));
	}

/**
* Read a <code>long</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>long</code> value. If null is passed, the
*			   passed node itself will be read as the element to parse for a long
*			   value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>long</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>long</code> value read, or null if the passed value cannot
*         be parsed into a <code>long</code> value.
*/
	static Long readLong(String name, Node in, CodecInputEnvironment env)
	{
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		try
		{
			return Long.valueOf(tmp);
		}
		catch (NumberFormatException nfe)
		{
			env.addWarning("'"+tmp+"' is not a valid long value.", nfe);
		}
		return null;
	}

/**
* Read a <code>byte</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>byte</code> value. If null is passed,
*			   the passed node itself will be read as the element to parse for
*			   a byte value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>byte</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>byte</code> value read, or null if the passed value cannot
*         be parsed into a <code>byte</code> value.
*/
	static Byte readByte(String name, Node in, CodecInputEnvironment env)
	{
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		try
		{
			return Byte.valueOf(tmp);
		}
		catch (NumberFormatException nfe)
		{
			env.addWarning("'"+tmp+"' is not a valid byte value.", nfe);
		}
		return null;
	}

/**
* Read a <code>float</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>float</code> value. If null is passed,
*			   the passed node itself will be read as the element to parse for
*			   a float value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>float</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>float</code> value read, or null if the passed value cannot
*         be parsed into a <code>float</code> value.
*/
	static Float readFloat(String name, Node in, CodecInputEnvironment env)
	{
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		try
		{
			return Float.valueOf(tmp);
		}
		catch (NumberFormatException nfe)
		{
			env.addWarning("'"+tmp+"' is not a valid float value.", nfe);
		}
		return null;
	}

/**
* Read a <code>double</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>double</code> value. If null is passed,
*			   the passed node itself will be read as the element to parse for
*			   a double value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>double</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>double</code> value read, or null if the passed value cannot
*         be parsed into a <code>double</code> value.
*/
	static Double readDouble(String name, Node in, CodecInputEnvironment env)
	{
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		try
		{
			return Double.valueOf(tmp);
		}
		catch (NumberFormatException nfe)
		{
			env.addWarning("'"+tmp+"' is not a valid double value.", nfe);
		}
		return null;
	}

/**
* Read an <code>integer</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>int</code> value. If null is passed,
*			   the passed node itself will be read as the element to parse for
*			   an integer value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>int</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>int</code> value read, or null if the passed value cannot
*         be parsed into a <code>int</code> value.
*/
	static Integer readInteger(String name, Node in, CodecInputEnvironment env)
	{
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		try
		{
			return Integer.valueOf(tmp);
		}
		catch (NumberFormatException nfe)
		{
			env.addWarning("'"+tmp+"' is not a valid int value (Integer).", nfe);
		}
		return null;
	}

/**
* Read a <code>boolean</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>boolean</code> value. If null is passed,
*			   the passed node itself will be read as the element to parse for
*			   a boolean value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>boolean</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>boolean</code> value read, or null if the passed value cannot
*         be parsed into a <code>boolean</code> value.
*/
	static Boolean readBoolean(String name, Node in, CodecInputEnvironment env)
	{
		String tmp = readString(name, in, env);
		if (tmp == null)
			return null;
		tmp = tmp.toLowerCase();
		if (tmp.equals("false") || tmp.equals("true"))
			return Boolean.valueOf(tmp);
		env.addWarning("'"+tmp+"' is not a valid boolean value.", null);
		return null;
	}

/**
* Read an <code>Enumeration</code> value from the passed node.
*
* @param  in   The <code>XML</code> node containing the previously encoded
*              <code>Enumeration</code>.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>Enumeration</code> value read, or null if the passed value
*         cannot be parsed into a <code>Enumeration</code> value.
*/
	static Enumeration readEnumeration(Node in, CodecInputEnvironment env)
	{
		Vector tmp = (Vector)readCollection(in, new Vector(), env);
		if (tmp == null)
			return null;
		return tmp.elements();
	}

/**
* Read an <code>Iterator</code> value from the passed node.
*
* @param  name Not used; the passed node itself is read as the element to
*			   parse for an Iterator value.
* @param  in   The <code>XML</code> node containing the previously encoded
*              <code>Iterator</code>.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>Iterator</code> value read, or null if the passed value
*         cannot be parsed into a <code>Iterator</code> value.
*/
	static Iterator readIterator(String name, Node in, CodecInputEnvironment env)
	{
		Vector tmp = (Vector)readCollection(in, new Vector(), env);
		if (tmp == null)
			return null;
		return tmp.iterator();
	}

/**
* Read an <code>String</code> value from the passed node.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>String</code> value. If null is
*			   passed, the passed node itself will be read as the element to
*			   parse for a <code>String</code> value.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>String</code> value.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>String</code> value read, or null if no value is found.
*/
	static String readString(String name, Node in, CodecInputEnvironment env)
	{
		if (in == null)
			return null;
		env.setActiveNode(in);
		String tmp = null;
		if (name == null)
		  tmp = getNodeValue(in);
		else
			tmp = getChildElementValue(in, name);
		return tmp;
	}

/**
* Read a <code>Collection of objects</code> from the child element of the
* passed node with the passed name.
*
* @param  name    The name of the collection (child node of the passed parameter).
* @param  in      The node containing the element with the previously encoded
*                 <code>collection</code>.
* @param  retVal  Optionally, the {@link java.util.Collection} which will
*                 contain the conents of the read collection, or null for the
*				 default Vector collection.
* @param  env     The {@link CodecInputEnvironment calling environment}
*
* @return The <code>Collection</code> value read, or null if the passed value
*         cannot be parsed into a <code>Collection</code> value.
*/
	static Collection readCollection(String name, Node in, Collection retVal, CodecInputEnvironment env)
	{
		return readCollection(XMLUtil.getChildElement(in, name), retVal, env);
	}

/**
* Read a <code>Collection of objects</code> from the passed node.
*
* @param  collNode The node containing the previously encoded
*                 <code>collection</code>.
* @param  retVal  Optionally, the {@link java.util.Collection} in which to
*                 place the collection, or null to return a default
*				 <code>Vector</code> set of objects.
* @param  env     The {@link CodecInputEnvironment calling environment}
*
* @return The <code>Collection</code> value read, or null if the passed node
*         is null.
*/
	static Collection readCollection(Node collNode, Collection retVal, CodecInputEnvironment env)
	{
		if (collNode == null)
			return null;
		if (retVal == null)
			retVal = new Vector();
		if (!collNode.hasChildNodes())
			return retVal;
		Node node = XMLUtil.getChildElement(collNode, null);
		while (node != null)
		{
			retVal.add(ReadUtil.readObject(node, env));
			// The next Node must be found
			do
			{
				node = node.getNextSibling();
			}
			while (node != null && node.getNodeType() == Node.TEXT_NODE);
		}
		return retVal;
	}

/**
* Read a <code>Map</code> from the passed node. The map's entries are read as
* alternating key and value elements.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded <code>Map</code>. If null is
*			   passed, the passed node itself will be read as the element to
*			   parse for a <code>Map</code>.
* @param  in   The <code>XML</code> node containing the element with the previously
*              encoded <code>Map</code>.
* @param  retVal Optionally, the instantiated <code>Map</code> object to place
*		  name-value pairs on. If null is passed, a default implementation will
*		  be used.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The <code>Map</code> read, or null if no map element is found.
*/
	static Map readMap(String name, Node in, Map retVal, CodecInputEnvironment env)
	{
		env.setActiveNode(in);
		Node mapNode = in;
		if (name != null)
			mapNode = XMLUtil.getChildElement(in, name);
		env.setActiveNode(mapNode);
		if (mapNode == null)
			return null;
		if (retVal == null)
			retVal = new HashMap();
		if (!mapNode.hasChildNodes())
			return retVal;
		Node node = XMLUtil.getChildElement(mapNode, null);
		env.setActiveNode(node);
		String required = CodecConstants.MAP_KEY;
		Object key       = null;
		Object o         = null;
		while (node != null)
		{
			if (node.getNodeName().equals(required))
			{
				o = null;
				if (node.hasChildNodes())
					o = ReadUtil.readObject(XMLUtil.getChildElement(node, null), env);
				if (required.equals(CodecConstants.MAP_KEY))
				{
					key      = o;
					required = CodecConstants.MAP_VALUE;
				}
				else
				{
					retVal.put(key, o);
					required = CodecConstants.MAP_KEY;
					key      = null;
				}
			}
			else
				env.addError("Invalid XML structure for map object '"+mapNode.getNodeName()+"'.", null);
			// The next node must be found
			do
			{
				node = node.getNextSibling();
			}
			while (node != null && node.getNodeType() == Node.TEXT_NODE);
		}
		return retVal;
	}

/**
* Read an <code>Array of objects</code> from the passed node. The array's
* component type is the class of its first non-null element.
*
* @param  name The name of the element contained in the passed node, containing
*              a previously encoded array. If null is
*			   passed, the passed node itself will be read as the element to
*			   parse for an array.
* @param  node The <code>XML</code> node containing the element with the previously
*              encoded array.
* @param  env  The {@link CodecInputEnvironment calling environment}
*
* @return The array read, or null if the passed node cannot be parsed into an
*         array or the array is empty.
*/
	static Object readArray(String name, Node node, CodecInputEnvironment env)
	{
		Vector objects = null;
		if (name == null)
		{
			objects = (Vector)readCollection(node, new Vector(), env);
			env.setActiveNode(node);
		}
		else
		objects = (Vector)readCollection(name, node, new Vector(), env);
		if (objects == null)
			return null;
		int len = objects.size();
		if (len == 0)
			return null;
		Class c = determineArrayType(objects);
		if (c == null)
			return objects.toArray();
		else
			return CollectionUtil.toArray(objects, c);
	}

	public static String getChildElementValue(Node parent, String childName)
	{
		String value = null;
		Node child   = XMLUtil.getChildElement(parent, childName);
		if (child != null)
			value = getNodeValue(child);
		return value;
	}

	public static String getNodeValue(Node node)
	{
		String value = null;
		if (node != null)
		{
			value      = node.getNodeValue();
			if (value == null)
			{
				Node child = node.getFirstChild();
				if (child != null)
					value = child.getNodeValue();
			}
			if (value != null)
				value = value.trim();
		}
		return value;
	}

	private static Class determineArrayType(Vector v)
	{
		Enumeration e = v.elements();
		Object o      = null;
		while (e.hasMoreElements())
		{
			o = e.nextElement();
			if (o != null)
				return o.getClass();
		}
		return null;
	}

	static Object getInstance(Class c, CodecInputEnvironment env)
	{
		try
		{
			return c.newInstance();
		}
		catch (IllegalAccessException iae)
		{
			env.addError("Cannot instantiate object of type '"+c.getName()+"'", iae);
		}
		catch (InstantiationException ie)
		{
			env.addError("Cannot instantiate object of type '"+c.getName()+"'", ie);
		}
		return null;
	}
}
