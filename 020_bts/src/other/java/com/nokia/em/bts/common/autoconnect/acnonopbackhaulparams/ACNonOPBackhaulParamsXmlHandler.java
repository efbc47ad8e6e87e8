/*
 * Reads a non-operator-owned backhaul parameters bean from an XML stream, and writes a bean back
 * out as an XML document. After each read it tells the registered listeners whether the read
 * worked. Reading parses the stream and builds the bean from the first element with the root tag.
 * It then reports success, with the bean and file name, or failure. Writing wraps the bean's own
 * XML text in the root tag and parses it. It then imports the result into a fresh standalone
 * document and saves that through the given writer.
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
	private static final String AC_NON_OP_BACKHAUL_PARAMS = "ACNonOpBackhaulParams";

	private Logger myLogger;
	private List<ACNonOPBackhaulParamsXmlHandlerListener> myListeners;
	private final String ACNONOPBACKHAUL_OPEN_TAG = "<ACNonOpBackhaulParams>";
	private final String ACNONOPBACKHAUL_CLOSE_TAG = "</ACNonOpBackhaulParams>";

	public ACNonOPBackhaulParamsXmlHandler() {
		this.myLogger = Logger.getLogger(getClass());
		this.myListeners = new ArrayList();
	}

	public ACNonOpBackhaulParamsBean readFromXml(InputStream inputStream, String fileName) {
		ACNonOpBackhaulParamsBean acNonOpParamsBean = null;
		try {
			Document doc = XmlTools.parseDoc(inputStream);
			if (doc != null) {
				// Only the first matching element is used; any others are ignored.
				org.w3c.dom.Node childNode = doc.getElementsByTagName("ACNonOpBackhaulParams").item(0);
				// Node type 1 is a DOM element node. For any other type the bean stays null, but
				// listeners still get the success call, with a null bean.
				if (childNode.getNodeType() == 1) {
					Element childElement = (Element) childNode;
					acNonOpParamsBean = new ACNonOpBackhaulParamsBean(childElement);
				}

				notifyListenersSuccess(acNonOpParamsBean, fileName);
			} else {
				// A null document from the parser counts as a failed read, the same as an
				// exception.
				notifyListenersFailed();
			}
		} catch (Exception e) {
			// Listeners hear of the failure before it is logged, and the method then returns null.
			notifyListenersFailed();
			this.myLogger.error("Error in reading ACNonOpBackhaulParams from XML", e);
		} finally {
			// Closing in finally means the stream is closed after success, failure or exception,
			// so callers must not reuse it.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					this.myLogger.error("Failed to close the file input stream", e);
				}
			}
		}
		return acNonOpParamsBean;
	}

	protected void writeToXml(ACNonOpBackhaulParamsBean bean, Writer writer) throws Exception {
		Node node = convertXMLStringToNode(bean);

		Document newDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		newDocument.setXmlStandalone(true);

		// A deep import is needed because the node belongs to the temporary document parsed from
		// the string. A node can only be appended to the document that owns it.
		Node importNode = newDocument.importNode(node, true);
		newDocument.appendChild(importNode);

		XmlTools.saveXmlDocInTargetWriter(newDocument, writer, true);
	}

	private Node convertXMLStringToNode(ACNonOpBackhaulParamsBean bean)
			throws SAXException, IOException, ParserConfigurationException {
		StringBuilder xmlStringBuilder = new StringBuilder();
		// Each '&' in the bean's text becomes '&amp;' before parsing, so "a&b" is parsed as "a&b"
		// rather than ending in a parse error.
		String xmlString = bean.toXMLString().replace("&", "&amp;");
		// The root tag is added here, so the bean's string supplies only the content inside it.
		xmlStringBuilder.append("<ACNonOpBackhaulParams>").append(xmlString).append("</ACNonOpBackhaulParams>");

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xmlStringBuilder.toString())));

		Node node = doc.getDocumentElement();
		return node;
	}

	private void notifyListenersSuccess(ACNonOpBackhaulParamsBean bean, String fileName) {
		for (ACNonOPBackhaulParamsXmlHandlerListener listener : this.myListeners) {
			listener.readFromXmlSuccessful(bean, fileName);
		}
	}

	/**
	 * The controller also calls this when a file cannot be opened, so listeners hear of failures
	 * that never reach readFromXml.
	 */
	protected void notifyListenersFailed() {
		for (ACNonOPBackhaulParamsXmlHandlerListener listener : this.myListeners) {
			listener.readFromXmlFailed();
		}
	}

	protected void addACNonOpBackhaulParamsXmlHandlerListener(ACNonOPBackhaulParamsXmlHandlerListener listener) {
		this.myListeners.add(listener);
	}

	protected void removeACNonOpBackhaulParamsXmlHandlerListener(ACNonOPBackhaulParamsXmlHandlerListener listener) {
		this.myListeners.remove(listener);
	}
}
