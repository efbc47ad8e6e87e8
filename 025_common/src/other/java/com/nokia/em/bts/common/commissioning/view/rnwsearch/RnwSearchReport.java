/*
 * Collects search result nodes and writes them out as an XML document. Callers add or clear nodes,
 * then call saveToFile or writeTo. writeTo creates a fresh DOM, fills it through buildDocument and
 * serializes it with a Transformer that has three output properties set. buildDocument writes a
 * root element stamped with the current time and one child per stored node, each holding six
 * entries from the node's getters, plus an extra entry on the last child. The optional limit
 * applies only to getNodes, since buildDocument walks the whole list.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Converts a list of found RNW nodes to a report.
 */
public class RnwSearchReport  {

    /**
     * getNodes returns this list or a subList view of it, so changes made through the returned
     * list change the report.
     */
    private final List<RnwSearchNode> nodes;
    private final String rootElementName = STRINGS[26];
    /**
     * Any value of zero or less means no limit; the constructor always overwrites this initial -1.
     */
    private int maxNodes = -1;

    private static final String[] STRINGS;

    static {
        // Holds 28 entries used by position as element and attribute names, attribute values,
        // output property keys and the timestamp pattern.
        String[] strings = new String[28];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode("");
        }
        STRINGS = strings;
    }

    /**
     * Reverses the XOR masking of the stored string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its position modulo 5, so
        // applying it twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    /**
     * Creates an empty report. {@link #getNodes()} returns at most
     * maxNumberOfNodes nodes if that number is positive.
     */
    public RnwSearchReport(int maxNumberOfNodes) {
        super();
        nodes = new ArrayList<RnwSearchNode>();
        maxNodes = maxNumberOfNodes;
    }

    public void clearNodes() {
        nodes.clear();
    }

    public void addNode(RnwSearchNode node) {
        nodes.add(node);
    }

    public List<RnwSearchNode> getNodes() {
        // With maxNodes 10 and 25 stored nodes, this returns a view of the first 10. With 5 stored
        // nodes, or with a limit of zero or less, it returns the whole list.
        if (maxNodes>0 && nodes.size() > maxNodes) {
            return nodes.subList(0, maxNodes);
        }
        return nodes;
    }


    /**
     * The file is created or truncated before writing. Any exception is printed to standard error
     * and not rethrown, so the caller gets no sign of failure.
     */
    public void saveToFile(File fileNameAndPath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileNameAndPath);
            // Serialize DOM
            StreamResult result = new StreamResult(out);

            // Write DOM document to the file
            writeTo(result);
            // Close output
            out.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parser, DOM and transformer exceptions go to the caller. A new builder and transformer are
     * made on every call, so calls share no state beyond the node list.
     */
    public void writeTo(StreamResult result) throws Exception {
        Document doc;

        // Get a document builder to build an DOM instance
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
        doc = docBuilder.newDocument();

        // Fill the document with the nodes
        buildDocument(doc);


        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The properties must be set before transform runs to affect the output; keys and values
        // both come from the decoded constants.
        transformer.setOutputProperty(STRINGS[23], STRINGS[22]);
        transformer.setOutputProperty(STRINGS[25], STRINGS[20]);
        transformer.setOutputProperty(STRINGS[24], STRINGS[21]);
        transformer.transform(new DOMSource(doc), result);
    }

    /**
     * Expects a document without a root element, because DOM rejects a second document element
     * appended to a document.
     */
    public void buildDocument(Document doc) {
        // Create root element
        Element rootElm = doc.createElement(STRINGS[6]);
        rootElm.setAttribute(STRINGS[1], STRINGS[7]);
        rootElm.setAttribute(STRINGS[13],currentTimestamp());
        doc.appendChild(rootElm);

        for (int i = 0; i < nodes.size(); i++) {
            RnwSearchNode reportRow = nodes.get(i);

            // One element per node
            Element optionData = doc.createElement(STRINGS[15]);
            rootElm.appendChild(optionData);

            // The extra entry comes before the six standard entries, and only in the final row. An
            // empty node list produces just the root element.
            if (i==nodes.size()-1) { // last row gets an extra entry
                Element dataElement = doc.createElement("");
                dataElement.setAttribute(STRINGS[16], STRINGS[12]);
                dataElement.appendChild(doc.createTextNode(STRINGS[17]));
                optionData.appendChild(dataElement);
            }

            Element dataElement = doc.createElement("");
            dataElement.setAttribute(STRINGS[18], STRINGS[5]);
            // A null getter value becomes an empty text node. Every row therefore holds its
            // entries in the fixed order identifier, title, name, summary, path, note.
            dataElement
                    .appendChild(reportRow.getIdentifier() == null ? doc
                            .createTextNode("")
                            : doc.createTextNode(reportRow.getIdentifier()));
            optionData.appendChild(dataElement);

            dataElement = doc.createElement("");
            dataElement.setAttribute(STRINGS[0], STRINGS[19]);
            dataElement
                    .appendChild(reportRow.getTitle() == null ? doc
                            .createTextNode("")
                            : doc.createTextNode(reportRow.getTitle()));
            optionData.appendChild(dataElement);

            dataElement = doc.createElement("");
            dataElement.setAttribute(STRINGS[4], STRINGS[2]);
            dataElement
                    .appendChild(reportRow.getName() == null ? doc
                            .createTextNode("")
                            : doc.createTextNode(reportRow.getName()));
            optionData.appendChild(dataElement);

            dataElement = doc.createElement("");
            dataElement.setAttribute(STRINGS[11], STRINGS[14]);
            dataElement
                    .appendChild(reportRow.getSummary() == null ? doc
                            .createTextNode("")
                            : doc.createTextNode(reportRow.getSummary()));
            optionData.appendChild(dataElement);

            dataElement = doc.createElement("");
            dataElement.setAttribute(STRINGS[10], STRINGS[9]);
            dataElement
                    .appendChild(reportRow.getPath() == null ? doc
                            .createTextNode("")
                            : doc.createTextNode(reportRow.getPath()));
            optionData.appendChild(dataElement);

            dataElement = doc.createElement("");
            dataElement.setAttribute(STRINGS[3], STRINGS[8]);
            dataElement
                    .appendChild(reportRow.getNote() == null ? doc
                            .createTextNode("")
                            : doc.createTextNode(reportRow.getNote()));
            optionData.appendChild(dataElement);
        }

    }
    
    public static final String currentTimestamp() {
        // A new SimpleDateFormat is made per call because instances are not thread-safe.
        // Calendar.getInstance uses the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[27]);
        Calendar cal = Calendar.getInstance();
        return sdf.format(cal.getTime());
    }
    
}
