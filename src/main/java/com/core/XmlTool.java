/*
 * Static helpers over the JDK DOM and transformer APIs: they parse files, create documents,
 * serialize a node to a file or string, and read and write attributes. Each component property is
 * stored as an attribute. A missing attribute reads as null, 0 or false, and a null value is
 * simply not written. String arrays round-trip as one comma-separated attribute through split and
 * join.
 */
package com.core;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The JDK DOM calls the config and project files are read and written with.
 */
public class XmlTool {

	public static Document newDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	public static Document read(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/**
	 * out must be a File or a StringWriter; any other object fails the cast.
	 */
	public static void write(Node node, Object out, boolean declaration) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// A true declaration flag keeps the XML header; toText passes false, so its fragments
		// carry none.
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
		StreamResult r = out instanceof File ? new StreamResult((File) out)
				: new StreamResult((StringWriter) out);
		t.transform(new DOMSource(node), r);
	}

	public static StringBuffer toText(Node node) {
		StringWriter w = new StringWriter();
		try {
			write(node, w, false);
		} catch (Exception ex) {
			// The checked exception is rethrown unchecked, so callers of toText need no throws
			// clause.
			throw new RuntimeException(ex);
		}
		return w.getBuffer();
	}

	/**
	 * The element for a component of the given type, appended to a Document (under its root
	 * element when it has one) or to an Element.
	 */
	public static Element append(Object parent, String tagName) {
		Node p = (Node) parent;
		Document doc = p instanceof Document ? (Document) p : p.getOwnerDocument();
		Element e = doc.createElement(tagName);
		// A document can hold only one root element, so once a root exists new elements go under
		// it; on an empty document the new element becomes the root.
		if (p instanceof Document && doc.getDocumentElement() != null) {
			p = doc.getDocumentElement();
		}
		p.appendChild(e);
		return e;
	}

	public static List children(Element e) {
		List list = new ArrayList();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only element children are kept; text, comments and whitespace between tags are
			// skipped.
			if (n instanceof Element) {
				list.add(n);
			}
		}
		return list;
	}

	public static String get(Element e, String name) {
		// hasAttribute tells a missing attribute, which gives null, apart from an empty one, which
		// gives "".
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	public static int getInt(Element e, String name) {
		String v = get(e, name);
		// A blank or missing value gives 0; any other text that is not an integer throws
		// NumberFormatException.
		return v == null || v.trim().length() == 0 ? 0 : Integer.parseInt(v.trim());
	}

	public static boolean getBoolean(Element e, String name) {
		// Only "true" in any letter case gives true; a missing attribute gives false.
		return Boolean.valueOf(get(e, name)).booleanValue();
	}

	public static void set(Element e, String name, Object value) {
		// A null value leaves the attribute absent, so a later get returns null again.
		if (value != null) {
			e.setAttribute(name, String.valueOf(value));
		}
	}

	/**
	 * String[] properties are kept as one comma-separated attribute.
	 */
	public static String[] getArray(Element e, String name) {
		return split(get(e, name));
	}

	public static String[] split(String v) {
		if (v == null || v.trim().length() == 0) {
			return new String[0];
		}
		// For example, " a, b ,c" gives a, b and c. String.split drops trailing empty pieces, so
		// "a,b," gives two items.
		String[] a = v.split(",");
		for (int i = 0; i < a.length; i++) {
			a[i] = a[i].trim();
		}
		return a;
	}

	public static String join(String[] a) {
		StringBuffer sb = new StringBuffer();
		// A null or empty array gives "", which split reads back as an empty array.
		for (int i = 0; a != null && i < a.length; i++) {
			sb.append(i > 0 ? "," : "").append(a[i]);
		}
		return sb.toString();
	}
}
