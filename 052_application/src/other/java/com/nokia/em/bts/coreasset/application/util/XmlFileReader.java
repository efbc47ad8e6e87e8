/*
 * Parses an XML file into a DOM tree with external entity and external DTD loading turned off. It
 * then returns an XmlHeader built from two attributes of the root element. Parser setup, I/O and
 * parse errors reach the caller as the declared Exception.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XmlFileReader {

    public static XmlHeader readHeader(File fileName) throws Exception {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities or DTDs
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document file = dBuilder.parse(fileName);

        file.getDocumentElement().normalize();
        // Per DOM, an absent attribute reads as an empty string, not null; note that name index 1
        // feeds the first constructor argument and index 0 the second.
        String firstValue = file.getDocumentElement().getAttribute(attributeNames[1]);
        String secondValue = file.getDocumentElement().getAttribute(attributeNames[0]);

        return new XmlHeader(firstValue, secondValue);
    }

    static {
        // Both names are built once when the class loads, before readHeader can use them.
        attributeNames = new String[]{decode(""), decode("")};
    }

    private static final String[] attributeNames;

    // XOR-decodes an embedded string
    private static String decode(String value) {
        // Uses its own five-key cycle, chosen by position modulo 5.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
