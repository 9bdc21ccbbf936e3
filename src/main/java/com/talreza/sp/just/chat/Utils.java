/*
 * Parses XML text into a DOM Document and flattens repeated elements into maps. parseXml and parse
 * build a DocumentBuilder with external entities, external DTD loading and XInclude turned off,
 * and differ only in that parseXml also drops comments; both return null rather than throwing on
 * failure. StrToArrayList uses parseXml and turns each element with a given tag into a map of its
 * child element names to their text, read through getCharacterDataFromElement.
 */
package com.talreza.sp.just.chat;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Utils {
	

	public static Document parseXml(String strContent) {
		Document document = null;
		DocumentBuilder oParser = null;
		InputSource is = null;
		StringReader sr = null;

		DocumentBuilderFactory oFac = DocumentBuilderFactory.newInstance();
		oFac.setIgnoringElementContentWhitespace(true);
		oFac.setIgnoringComments(true);
		// keep external entities and DTDs out of parsing
		oFac.setExpandEntityReferences(false);
		oFac.setXIncludeAware(false);
		
		try {
			// setFeature throws ParserConfigurationException when the parser lacks a feature,
			// which reaches the catch below and returns null.
			oFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			oFac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			oParser = oFac.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			oParser = null;
			return null;
		}
		try {
			sr = new StringReader(strContent);
			is = new InputSource(sr);

			// On malformed input parse throws SAXException; it is printed and document stays null,
			// which is then returned.
			document = oParser.parse(is);

			sr.close();

			is = null;
			// Nulling sr after the close keeps finally from closing it again; when parse throws,
			// sr is still set and finally closes it.
			sr = null;

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sr != null) {
					sr.close();
				}
			} catch (Exception e2) {

			}
		}

		return document;

	}
	
	/**
	 * Same as parseXml except that comments stay in the tree as nodes.
	 */
	public static Document parse(String strContent) {
		Document document = null;
		DocumentBuilder oParser = null;
		InputSource is = null;
		StringReader sr = null;

		DocumentBuilderFactory oFac = DocumentBuilderFactory.newInstance();
		oFac.setIgnoringElementContentWhitespace(true);
		// keep external entities and DTDs out of parsing
		oFac.setExpandEntityReferences(false);
		oFac.setXIncludeAware(false);
		try {
			oFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			oFac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			oParser = oFac.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			oParser = null;
			return null;
		}
		try {
			sr = new StringReader(strContent);
			is = new InputSource(sr);

			document = oParser.parse(is);

			sr.close();

			is = null;
			sr = null;

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sr != null) {
					sr.close();
				}
			} catch (Exception e2) {

			}
		}

		return document;

	}

	/**
	 * CharacterData covers text, CDATA and comment nodes. If the first child is one, its data is
	 * returned; otherwise the node's own value, which is null for an element and the content for a
	 * text or CDATA node.
	 */
	private static String getNodeValue(Node node) {

		Node child = node.getFirstChild();

		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return node.getNodeValue();

	}

	/**
	 * A CDATA child anywhere among the children is preferred: getNodeValue on that CDATA node
	 * finds no child and returns its own value, the content. Otherwise the first child's text is
	 * used, so for <a>x<b/>y</a> only x comes back.
	 */
	public static String getCharacterDataFromElement(Node node) {

		if (node.hasChildNodes()) {
			for (int i = 0; i < node.getChildNodes().getLength(); i++) {
				if (node.getChildNodes().item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
					return getNodeValue(node.getChildNodes().item(i));
				}
			}
			return getNodeValue(node);
		} else {
			return getNodeValue(node);
		}
	}

	/**
	 * Matches tagName at any depth below the root, not only direct children. Example:
	 * <r><item><title>A</title><link>B</link></item></r> with tagName item gives [{title=A,
	 * link=B}]. A repeated child name keeps the last value, non-element children are skipped, and
	 * unparsable input yields an empty list.
	 */
	public static List<Map<String, Object>> StrToArrayList(String data, String tagNames, String tagName) {

		List<Map<String, Object>> bc = new ArrayList<Map<String, Object>>();

		Document document = null;

		try {
			document = parseXml(data);
		} catch (Exception e2) {
			return bc;
		}

		if (document == null) {
			return bc;
		}

		Element element = document.getDocumentElement();

		if (element.getElementsByTagName(tagNames) != null) {

			NodeList list = null;

			list = element.getElementsByTagName(tagName);

			if (list == null) {
				return null;
			}

			for (int i = 0; i < list.getLength(); i++) {

				HashMap<String, Object> bd = new HashMap<String, Object>();

				Node node = list.item(i);

				NodeList subList = null;

				subList = node.getChildNodes();

				for (int j = 0; j < subList.getLength(); j++) {

					Node subNode = subList.item(j);

					if (subNode.getNodeType() == Node.ELEMENT_NODE) {
						bd.put(subNode.getNodeName(), getCharacterDataFromElement(subNode));
					}
				}

				bc.add(bd);

			}

		}

		return bc;
	}
}
