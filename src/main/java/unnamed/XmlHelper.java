/*
 * Static dom4j helpers for building elements and attributes, reading child text and attribute
 * values with defaults, and parsing child text as a double. They also classify Java type names as
 * primitive, wrapper or collection. Shorter overloads chain into the longest one, supplying null
 * or "" defaults. The type checks match exact names only, so "Integer" or "int[]" return false.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XmlHelper{
	public static Element createElement(String tagName){
		try{
			return createElement(tagName, null);
		}
		catch(XmlException ee){}
		return null;
	}
	public static Element createElement(String tagName, Element parentElement){
		try{
			return createElement(tagName, parentElement, null);
		}
		catch(XmlException ee){}
		return null;
	}
	public static Element createElement(String tagName, Element parentElement, String text){
		// DocumentHelper creates a detached element; it joins a tree only when a parent is given.
		Element elt = DocumentHelper.createElement(tagName);
		if(null != parentElement)
			parentElement.add(elt);
		if(null != text)
			elt.addText(text);
		return elt;
	}
	public static String getChildText(String tagName, Element elt){
		try{
			return getChildText(tagName, elt, "");
		}
		catch(XmlException ee){}
		return null;
	}
	public static String getChildText(String tagName, Element elt, String dflt){
		// A null element or a missing child both yield dflt; the shorter overload passes "".
		if(null == elt)
			return dflt;
		// element(tagName) returns the first child with that name, so later siblings with the same
		// name are ignored.
		Element child = elt.element(tagName);
		if(null != child)
			return child.getText();
		return dflt;
	}
	public static Attribute addAttribute(String name, Element elt){
		try{
			return addAttribute(name, elt, "");
		}
		catch(XmlException ee){}
		return null;
	}
	public static Attribute addAttribute(String name, Element elt, String value){
		try{
			Attribute attr = DocumentHelper.createAttribute(elt, name, value);
			elt.add(attr);
			return attr;
		}
		catch(XmlException ee){}
		return null;
	}
	public static String getAttributeValue(String attr, Element elt){
		try{
			return getAttributeValue(attr, elt, "");
		}
		catch(XmlException ee){}
		return null;
	}
	public static String getAttributeValue(String attr, Element elt, String dflt){
		try{
			if(null == elt)
				return dflt;
			Attribute a = elt.attribute(attr);
			if(null != a)
				return a.getValue();
			return dflt;
		}
		catch(XmlException ee){}
		return null;
	}
	public static boolean isPrimitiveType(String typeName){
		// typeName must be non-null because equals is called on it.
		if(typeName.equals("boolean"))
			return true;
		if(typeName.equals("char"))
			return true;
		if(typeName.equals("byte"))
			return true;
		if(typeName.equals("short"))
			return true;
		if(typeName.equals("int"))
			return true;
		if(typeName.equals("long"))
			return true;
		if(typeName.equals("float"))
			return true;
		if(typeName.equals("double"))
			return true;

		return false;
	}
	public static boolean isWrapperType(String typeName){
		if(typeName.equals("java.lang.Boolean"))
			return true;
		if(typeName.equals("java.lang.Character"))
			return true;
		if(typeName.equals("java.lang.Byte"))
			return true;
		if(typeName.equals("java.lang.Short"))
			return true;
		if(typeName.equals("java.lang.Integer"))
			return true;
		if(typeName.equals("java.lang.Long"))
			return true;
		if(typeName.equals("java.lang.Float"))
			return true;
		if(typeName.equals("java.lang.Double"))
			return true;
		// java.lang.String is grouped with the eight wrapper classes, so a String type name
		// returns true here.
		if(typeName.equals("java.lang.String"))
			return true;

		return false;
	}
	public static boolean isCollectionType(String typeName){
		// Only these ten names count; another implementation such as java.util.TreeMap returns
		// false.
		if(typeName.equals("java.util.List"))
			return true;
		if(typeName.equals("java.util.Vector"))
			return true;
		if(typeName.equals("java.util.ArrayList"))
			return true;
		if(typeName.equals("java.util.LinkedList"))
			return true;

		if(typeName.equals("java.util.Set"))
			return true;
		if(typeName.equals("java.util.HashSet"))
			return true;
		if(typeName.equals("java.util.TreeSet"))
			return true;

		if(typeName.equals("java.util.Map"))
			return true;
		if(typeName.equals("java.util.HashMap"))
			return true;
		if(typeName.equals("java.util.Hashtable"))
			return true;

		return false;
	}
	public static String getElementText(Element elt, String name){
		try{
			Element child = elt.element(name);
			// Unlike getChildText, a missing child gives null rather than a default, and elt
			// itself must be non-null.
			if(null == child)
				return null;
			return child.getText();
		}
		catch(XmlException ee){}
		return null;
	}
	public static Double getElementDouble(Element elt, String name){
		String value = getElementText(elt, name);
		// The 0.0 default covers a missing child and, through the catch below, unparsable text:
		// "2.5" gives 2.5, "abc" gives 0.0.
		Double ret = new Double(0.0);
		if(null == value)
			return ret;
		try{
			ret = Double.valueOf(value);
		}
		catch(NumberFormatException nfe){}
		return ret;
	}
	public static double getElementDoubleValue(Element elt, String name){
		try{
			// Auto-unboxes the Double; getElementDouble never returns null, so unboxing cannot hit
			// a null.
			return getElementDouble(elt, name);
		}
		catch(XmlException ee){}
		return 0.0;
	}
}
