// Stand-in for cocos2d-android's org.cocos2d.utils.PlistParser (XML property lists from the assets), written from the game's call sites.
package org.cocos2d.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.nodes.CCDirector;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an XML plist from the assets with the JDK's parser: dict gives HashMap, array ArrayList,
 * string String, real Float, integer Integer, true/false Boolean.
 */
public class PlistParser {

	/**
	 * The top dict of the plist at assetPath, or null if the file (or the activity) is missing.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(String assetPath) {
		Activity activity = CCDirector.sharedDirector().getActivity();
		if (activity == null)
			return null;
		InputStream in;
		try {
			in = activity.getAssets().open(assetPath);
		} catch (IOException e) {
			return null;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			return (HashMap<String, Object>) value(firstElement(root.getFirstChild()));
		} catch (Exception e) {
			throw new RuntimeException("cannot read plist " + assetPath, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Object value(Element e) {
		if (e == null)
			return null;
		String tag = e.getTagName();
		String text = e.getTextContent().trim();
		if (tag.equals("dict")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Element k = firstElement(e.getFirstChild()); k != null; ) {
				Element v = firstElement(k.getNextSibling());
				map.put(k.getTextContent(), value(v));
				k = v == null ? null : firstElement(v.getNextSibling());
			}
			return map;
		} else if (tag.equals("array")) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (Element v = firstElement(e.getFirstChild()); v != null; v = firstElement(v.getNextSibling()))
				list.add(value(v));
			return list;
		} else if (tag.equals("real")) {
			return Float.valueOf(text);
		} else if (tag.equals("integer")) {
			return Integer.valueOf(text);
		} else if (tag.equals("true")) {
			return Boolean.TRUE;
		} else if (tag.equals("false")) {
			return Boolean.FALSE;
		}
		return e.getTextContent();
	}
}
