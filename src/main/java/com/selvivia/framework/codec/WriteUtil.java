/*
 * Encodes objects as nested XML elements through the environment's writer. writeObj is the
 * dispatcher: it picks an element name when none is given, then hands the value to a type-specific
 * writer. Arrays, collections, iterators, enumerations and maps open an enclosing tag and call
 * writeObj again for each element with a null name, so each child element is named after its own
 * type. Any other object is written by a class named after its own class plus a codec suffix,
 * found by reflection. A null value writes nothing.
 */
package com.selvivia.framework.codec;

import com.selvivia.framework.util.xml.XMLEncodingUtil;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

/**
* A collection of internal codec output methods, primarily for encoding the
* primitive (standard) types.
*/
public class WriteUtil
{
	private WriteUtil() {}

	static void writeObj(String name, Object o, CodecOutputEnvironment env)
		throws IOException
	{
		if (o == null)
			return;
		Class cls     = o.getClass();
		if (name == null)
		{
			if (cls.isArray())
				name = CodecConstants.NATIVE_ARRAY_TYPE;
			else
			{
				name = cls.getName();
				// For classes that JavaTypeUtil reports as primitive objects, only the part after
				// the last dot is kept, so java.lang.Integer would become Integer before it is
				// encoded as a tag name.
				if (JavaTypeUtil.isPrimitiveObject(cls))
					name = name.substring(name.lastIndexOf(".")+1);
				name = CodecConstants.encodeName(name);
			}
		}
		// The checks run in this order, so an object that is both a Collection and a Map is
		// written as a collection.
		if (JavaTypeUtil.isPrimitiveObject(cls) || o instanceof String)
			writeString(name, o.toString(), env);
		else if (cls.isArray())
			writeArray(name, o, env);
		else if (o instanceof Collection)
			writeCollection(name, (Collection)o, env);
		else if (o instanceof Map)
			writeMap(name, (Map)o, env);
		else if (o instanceof Iterator)
			writeIterator(name, (Iterator)o, env);
		else if (o instanceof Enumeration)
			writeEnumeration(name, (Enumeration)o, env);
		else
		{
			// Other objects are written by their codec class, found by naming convention
			XMLCodecWriter writer = env.getWriter();
			// The tag is opened before the reflective lookup and closed after it, so when a codec
			// class or method is missing the catches record the error on env and an empty but
			// balanced element is still written.
			writer.writeTag(name);
			Class codecClass      = null;
			String codecClassName = cls.getName()+CodecConstants.CODEC_EXT;
			try
			{
				codecClass = Class.forName(codecClassName);
				// The lookup uses the exact runtime class as the first parameter type, and the
				// method is invoked with a null target, so it must be static.
				Method m   = codecClass.getDeclaredMethod(CodecConstants.WRITE_XML_METHOD,
																	   new Class[] { cls,
																					  CodecOutputEnvironment.class });
				m.invoke(null, new Object[] { o, env });
			}
			catch (ClassNotFoundException cnfe)
			{
				env.addError("Write object failed!\nClass '"+codecClassName+"' not found.", cnfe);
			}
			catch (NoSuchMethodException nsme)
			{
				env.addError("Write object failed!\nMethod '"+codecClassName+"' not found.", nsme);
			}
			catch (Exception e)
			{
				env.addError("Write object failed!\nError executing method '"+codecClassName+"'.", e);
			}
			writer.writeCloseTag(name);
		}
	}

	static void writeArray(String name, Object o, CodecOutputEnvironment env)
		throws IOException
	{
		if (o == null)
			return;
		if (name == null)
			name = XMLEncodingUtil.encodeXMLString(o.getClass().getName());
		XMLCodecWriter writer = env.getWriter();
		writer.writeTag(name);
		// Array.getLength and Array.get work for any component type and box primitive elements, so
		// writeObj sees them as wrapper objects.
		for (int i=0;i<Array.getLength(o);i++)
			writeObj(null, Array.get(o, i), env);
		writer.writeCloseTag(name);
	}

	static void writeEnumeration(String name, Enumeration e, CodecOutputEnvironment env)
		throws IOException
	{
		if (e == null)
			return;
		XMLCodecWriter writer = env.getWriter();
		writer.writeTag(name);
		while (e.hasMoreElements())
			writeObj(null, e.nextElement(), env);
		writer.writeCloseTag(name);
	}

	static void writeString(String name, String value, CodecOutputEnvironment env)
		throws IOException
	{
		// A null value writes no element at all, rather than an empty one.
		if (value == null)
			return;
		XMLCodecWriter writer = env.getWriter();
		writer.writeTag(name);
		writer.writeValue(value);
		writer.writeCloseTag(name);
	}

	static void writeCollection(String name, Collection c, CodecOutputEnvironment env)
		throws IOException
	{
		if (c == null)
			return;
		// Collections are written exactly like an iterator over their elements, so both give the
		// same XML shape.
		writeIterator(name, c.iterator(), env);
	}

	static void writeIterator(String name, Iterator i, CodecOutputEnvironment env)
		throws IOException
	{
		if (i == null)
			return;
		XMLCodecWriter writer = env.getWriter();
		writer.writeTag(name);
		while (i.hasNext())
			writeObj(null, i.next(), env);
		writer.writeCloseTag(name);
	}

	static void writeMap(String name, Map m, CodecOutputEnvironment env)
		throws IOException
	{
		if (m == null)
			return;
		XMLCodecWriter writer = env.getWriter();
		writer.writeTag(name);
		// Each entry becomes a key element followed by a value element. A null key or value leaves
		// its wrapper element empty, because writeObj writes nothing for null.
		Iterator i = m.keySet().iterator();
		Object key = null;
		while (i.hasNext())
		{
			key = i.next();
			writer.writeTag(CodecConstants.MAP_KEY);
			writeObj(null, key, env);
			writer.writeCloseTag(CodecConstants.MAP_KEY);
			writer.writeTag(CodecConstants.MAP_VALUE);
			writeObj(null, m.get(key), env);
			writer.writeCloseTag(CodecConstants.MAP_VALUE);
		}
		writer.writeCloseTag(name);
	}
}
