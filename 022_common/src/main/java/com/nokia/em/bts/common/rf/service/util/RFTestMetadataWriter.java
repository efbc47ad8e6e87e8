/*
 * Serializes an RFTestMetadata as XML into the caller's Writer, in the layout RFTestMetadataReader
 * reads back. createXMLDocument builds a single RFTest root holding testName first, then one
 * element per parameter in the metadata's map order, then one cell element per cell; the root is
 * attached to the document only after all its children are added.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;

import java.io.Writer;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class RFTestMetadataWriter {

    public static void writeToXML(RFTestMetadata metadata, Writer writer) throws TransformerException {
        Document document = createXMLDocument(metadata);
        XmlTools.saveXmlDocInTargetWriter(document, writer, true);
    }

    private static Document createXMLDocument(RFTestMetadata metadata) {
        Document document = XmlTools.createEmptyDocument();
        Element root = document.createElement("RFTest");

        root.appendChild(createElement(document, "testName", metadata.getTestName()));

        metadata.getParameters()
            .forEach(entry -> root.appendChild(createElement(document, entry.getKey(), entry.getValue())));

        metadata.getCells().forEach(cell -> root.appendChild(createCellNode(document, cell)));

        document.appendChild(root);
        return document;
    }

    /**
     * Each cell becomes a cell element with its id as the ID attribute and five children whose
     * names match the keys RFTestMetadataReader looks up; power is written with Double.toString,
     * so 43.5 becomes "43.5", which Double.valueOf reads back.
     */
    private static Element createCellNode(Document document, RFTestCellRequestData cell) {
        Element cellElement = document.createElement("cell");
        cellElement.setAttribute("ID", String.valueOf(cell.getCellId()));
        cellElement
            .appendChild(createElement(document, "frequencyBand",
                cell.getFrequencyBand()));
        cellElement.appendChild(
            createElement(document, "txFrequency", cell.getTxCenterFreq()));
        cellElement.appendChild(
            createElement(document, "rxFrequency", cell.getRxCenterFreq()));
        cellElement
            .appendChild(createElement(document, "bandwidth", cell.getTxBandwidth()));
        cellElement.appendChild(
            createElement(document, "power", cell.getCarrierPower().toString()));

        return cellElement;
    }

    /**
     * Wraps the text in a new element as its single text node.
     */
    private static Element createElement(Document document, String tag, String text) {
        Element child = document.createElement(tag);
        child.appendChild(document.createTextNode(text));
        return child;
    }
}
