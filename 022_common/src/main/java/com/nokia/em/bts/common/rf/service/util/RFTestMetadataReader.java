/*
 * Rebuilds an RFTestMetadata from XML of the form RFTestMetadataWriter produces: a root RFTest
 * with a testName element, plain parameter elements and cell elements carrying an ID attribute.
 * readFromXML parses the stream, convertDocumentToMetadataObject resolves the test type from
 * testName, and createRFTestMetadata builds the cells and copies every other root child into the
 * builder's parameter map.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.RFTestEnumFactory;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.w3c.dom.Document;

public final class RFTestMetadataReader {

    public static RFTestMetadata readFromXML(InputStream reader) {
        Document document = XmlTools.parseDoc(reader);

        return convertDocumentToMetadataObject(document);
    }

    /**
     * Create metadata object from document object.
     * <p>
     * Try to find test type from document.
     */
    private static RFTestMetadata convertDocumentToMetadataObject(Document document) {
        // The raw testName only selects the enum; the builder then stores the bundle text for that
        // enum rather than the string in the file.
        String testName = getElementValue(document, "testName");
        RFTestEnum testType = RFTestEnumFactory.getTestEnum(testName);

        return createRFTestMetadata(document, testType);
    }

    /**
     * Create main builder object.
     * <p>
     * Fill builder object fields and parameter map.
     */
    private static RFTestMetadata createRFTestMetadata(Document document, RFTestEnum testType) {
        RFTestMetadata.Builder builder = new RFTestMetadata.Builder(testType, getCells(document));
        // Entries keyed cell or testName are skipped, since cells are parsed separately and the
        // builder already sets the name; every other entry becomes a parameter, a later duplicate
        // key overwriting an earlier one.
        Map<String, String>[] nodes = XmlTools.getNodes(document, "RFTest");

        Arrays
            .stream(nodes)
            .map(Map::entrySet)
            .flatMap(Collection::stream)
            .filter(entry -> !isTestNameOrCellTag(entry.getKey()))
            .forEach(entry -> builder.parameter(entry.getKey(), entry.getValue()));

        return builder.build();
    }

    private static boolean isTestNameOrCellTag(String tag) {
        return tag.equals("cell")
            || tag.equals("testName");
    }

    private static List<RFTestCellRequestData> getCells(Document document) {
        Map<String, String>[] cellNodes = XmlTools.getNodesWithAttr(document, "cell");
        return Arrays.asList(cellNodes)
            .stream()
            .map(RFTestMetadataReader::createRFCellRequestData)
            .collect(Collectors.toList());
    }

    /**
     * Missing fields get defaults: ID 0, power 0.0 (the "0D" default is a valid double literal),
     * and empty strings for the rest. A non-numeric ID or power throws NumberFormatException.
     */
    @SuppressWarnings("rawtypes")
    private static RFTestCellRequestData createRFCellRequestData(Map cellDataMap) {
        int cellId = Integer.valueOf(cellDataMap.getOrDefault("ID", "0")
            .toString());
        String bandWidth = cellDataMap.getOrDefault("bandwidth", "")
            .toString();
        Double carrierPower = Double.valueOf(cellDataMap.getOrDefault("power", "0D")
            .toString());
        String rxFrequency =
            cellDataMap.getOrDefault("rxFrequency", "").toString();
        String txFreqency =
            cellDataMap.getOrDefault("txFrequency", "").toString();
        String frequecnyBand =
            cellDataMap.getOrDefault("frequencyBand", "").toString();

        return new RFTestCellRequestData(cellId, bandWidth, carrierPower, rxFrequency, txFreqency,
            frequecnyBand);
    }

    /**
     * Looks up a child of the RFTest root by name through XmlTools.
     */
    private static String getElementValue(Document document, String nodeName) {
        return XmlTools
            .getNodeValue(document, "RFTest", nodeName);
    }
}
