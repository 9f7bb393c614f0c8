/*
 * Reads an XML stream into a tree of XmlNode objects using the platform DOM parser. The private
 * constructor walks an element's children once, wrapping each child element recursively and
 * joining the direct text and CDATA pieces, so the whole tree is built during parse. Attributes
 * are still read from the kept DOM element. Lookups give null or a default instead of throwing.
 */
package com.valderen.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A parsed XML element: its tag, attributes, child elements and trimmed text (null when empty).
 */
public class XmlNode {
    public final String tag;
    public final String text;
    public final List<XmlNode> children = new ArrayList<>();
    private final Element element;

    private XmlNode(Element element) {
        this.element = element;
        this.tag = element.getTagName();
        StringBuilder content = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                children.add(new XmlNode((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                // Only direct text is gathered, while text inside child elements belongs to those
                // children: for "<a> x <b>y</b> z </a>", a gets "x  z". Comments and processing
                // instructions are skipped.
                content.append(n.getNodeValue());
            }
        }
        String trimmed = content.toString().trim();
        this.text = trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * Parses the whole stream and closes it; returns null when it is not well-formed XML.
     */
    public static XmlNode parse(InputStream in) {
        try {
            // Any exception from the parser, including a read error, ends in a log line and null.
            return new XmlNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (Exception e) {
            Log2.warn("XML parse failed: %s", e);
            return null;
        } finally {
            StreamUtils.close(in);
        }
    }

    /**
     * The first child with the given tag, or null.
     */
    public XmlNode getChild(String tag) {
        for (XmlNode child : children) {
            if (child.tag.equals(tag))
                return child;
        }
        return null;
    }

    public String getAttribute(String name) {
        // hasAttribute keeps a missing attribute (null) apart from one that is present but empty
        // (""), which DOM's getAttribute alone would not.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public String getAttributeOrDefault(String name, String defaultValue) {
        String value = getAttribute(name);
        return value != null ? value : defaultValue;
    }

    /**
     * The attribute read as a number and truncated to an int; 0 when it is missing or not a number.
     */
    public int getNumber(String name) {
        try {
            // The text is parsed as a double and then cast, so "12.7" gives 12 and "-3.9" gives
            // -3; values outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(getAttributeOrDefault(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
