/*
 * Converts backhaul parameter beans to and from XML. A read parses a stream, builds a bean from
 * the first ACNonOpBackhaulParams element, reports the outcome to the registered listeners and
 * also returns the bean. A write wraps the bean's own XML text in that same root element, so a
 * saved file can be read back the same way. Both notify methods share one listener list, so a
 * listener must be added before a read to hear its result.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ACNonOPBackhaulParamsXmlHandler {

    private Logger myLogger;
    private List<ACNonOPBackhaulParamsXmlHandlerListener> myListeners;
    /**
     * These instance fields can use AC_NON_OP_BACKHAUL_PARAMS even though it is declared below,
     * because static constants are set before any instance is built.
     */
    private final String ACNONOPBACKHAUL_OPEN_TAG = "<" + AC_NON_OP_BACKHAUL_PARAMS + ">";
    private final String ACNONOPBACKHAUL_CLOSE_TAG = "</" + AC_NON_OP_BACKHAUL_PARAMS + ">";
    private static final String AC_NON_OP_BACKHAUL_PARAMS = "ACNonOpBackhaulParams";

    public ACNonOPBackhaulParamsXmlHandler() {
        myLogger = Logger.getLogger(getClass());
        myListeners = new ArrayList<ACNonOPBackhaulParamsXmlHandlerListener>();
    }

    /**
     * Takes ownership of the stream and closes it in every case, including failures. Returns null
     * and reports failure when the parser gives no document or any exception is thrown. When a
     * document is parsed, success is reported with the bean built from the element.
     */
    public ACNonOpBackhaulParamsBean readFromXml(InputStream inputStream) {

        ACNonOpBackhaulParamsBean acNonOpParamsBean = null;

        try {

            Document doc = XmlTools.parseDoc(inputStream);
            if (doc != null) {
                Node childNode = doc.getElementsByTagName(AC_NON_OP_BACKHAUL_PARAMS).item(0);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element childElement = (Element)childNode;
                    acNonOpParamsBean = new ACNonOpBackhaulParamsBean(childElement);
                }
                notifyListenersSuccess(acNonOpParamsBean);
            } else {
                notifyListenersFailed();
            }
        } catch (Exception e) {
            notifyListenersFailed();
            myLogger.error("Error in reading ACNonOpBackhaulParams from XML", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    myLogger.error("Failed to close the file input stream", e);
                }
            }
        }

        return acNonOpParamsBean;
    }

    protected void writeToXml(ACNonOpBackhaulParamsBean bean, Writer writer) throws Exception {
        // Parsing needs a single root element. For example, a bean text of "<A>1</A><B>2</B>" is
        // parsed as "<ACNonOpBackhaulParams><A>1</A><B>2</B></ACNonOpBackhaulParams>", and that
        // root becomes the node written out.
        Node node = convertXMLStringToNode(bean);
        Document newDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        newDocument.setXmlStandalone(true);
        // A DOM node belongs to the document that parsed it, so it is copied with all its
        // descendants into the new document before it can be appended there.
        node = newDocument.importNode(node, true);
        newDocument.appendChild(node);
        XmlTools.saveXmlDocInTargetWriter(newDocument, writer, true);
    }

    private Node convertXMLStringToNode(ACNonOpBackhaulParamsBean bean)
        throws SAXException, IOException, ParserConfigurationException {

        StringBuilder xmlStringBuilder = new StringBuilder();
        // A bare '&' would make the parse below fail, so every '&' is escaped first. An entity
        // already present in the fragment, such as "&lt;", becomes "&amp;lt;".
        String xmlString = bean.toXMLString().replace("&", "&amp;");
        xmlStringBuilder.append(ACNONOPBACKHAUL_OPEN_TAG).append(xmlString).append(ACNONOPBACKHAUL_CLOSE_TAG);
        Document doc =
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xmlStringBuilder.toString())));
        Node node = doc.getDocumentElement();
        return node;
    }

    private void notifyListenersSuccess(ACNonOpBackhaulParamsBean bean) {
        // Callbacks run in registration order on the caller's thread. A listener that adds or
        // removes handler listeners inside its callback would break this loop with a
        // ConcurrentModificationException.
        for (ACNonOPBackhaulParamsXmlHandlerListener listener : myListeners) {
            listener.readFromXmlSuccessful(bean);
        }
    }

    /**
     * Protected rather than private so the controller in this package can report a failure, such
     * as a missing import file, that happens before readFromXml runs.
     */
    protected void notifyListenersFailed() {
        for (ACNonOPBackhaulParamsXmlHandlerListener listener : myListeners) {
            listener.readFromXmlFailed();
        }
    }

    protected void addACNonOpBackhaulParamsXmlHandlerListener(ACNonOPBackhaulParamsXmlHandlerListener listener) {
        myListeners.add(listener);
    }

    protected void removeACNonOpBackhaulParamsXmlHandlerListener(ACNonOPBackhaulParamsXmlHandlerListener listener) {
        myListeners.remove(listener);
    }
}
