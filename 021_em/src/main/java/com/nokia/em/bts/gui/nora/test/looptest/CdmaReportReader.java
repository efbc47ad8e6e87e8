/*
 * Parses a loop test XML report and keeps one row per connectionEntry element in two static
 * arrays: connection texts and unit ids in arrConnections, and numeric subrack, unit and subunit
 * locations in arrLocations. readCdmaTestInfo parses the stream and calls storeInformation, which
 * fills both arrays and then calls convertLocations. convertLocations uses getCabinetIndex to pick
 * a row of the id tables and turns each location into a unit id string. getUnitLocations and
 * getConnections return the arrays from the latest read, or null before any read has reached
 * storeInformation; all of this state is static and shared by every caller.
 */
package com.nokia.em.bts.gui.nora.test.looptest;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.facility.Tools;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for parsing looptest XML report and extracting relevant data
 * 
 */
public class CdmaReportReader {

    /**
     * Column indexes into each arrLocations row: subrack, unit and subunit for wtrTrx, wamAtm and
     * wspDsp, then subrack and unit for wsm, 11 columns in all.
     */
    public static final int IDX_WTR_SR = 0;
    public static final int IDX_WTR_U = 1;
    public static final int IDX_WTR_SU = 2;
    public static final int IDX_ATM_SR = 3;
    public static final int IDX_ATM_U = 4;
    public static final int IDX_ATM_SU = 5;
    public static final int IDX_DSP_SR = 6;
    public static final int IDX_DSP_U = 7;
    public static final int IDX_DSP_SU = 8;
    public static final int IDX_WSM_SR = 9;
    public static final int IDX_WSM_U = 10;

    /**
     * Column indexes into each arrConnections row: unit ids at 0 to 3, filled by convertLocations,
     * then the connection texts read from the report.
     */
    public static final int IDX_WTR_ID = 0;
    public static final int IDX_WAM_ID = 1;
    public static final int IDX_WSP_ID = 2;
    public static final int IDX_WSM_ID = 3;
    public static final int IDX_CON_ST = 4;
    public static final int IDX_CON_SU = 5;
    public static final int IDX_CON_BS = 6;
    public static final int IDX_CON_SS = 7;
    /**
     * IDX_CON_BER and IDX_CON_SIR are not written by this class.
     */
    public static final int IDX_CON_BER = 8;
    public static final int IDX_CON_SIR = 9;

    /**
     * NUM_LOC_FIELDS sizes the arrLocations rows; NUM_UNIT_FIELDS drives the column offsets of the
     * unit groups in storeInformation.
     */
    public static final int NUM_STATUS_FIELDS = 6;
    public static final int NUM_LOC_FIELDS = 11;
    public static final int NUM_CONN_FIELDS = 15;
    public static final int NUM_UNIT_FIELDS = 4;

    /**
     * Both arrays are replaced on each read that reaches storeInformation; until then they are
     * null.
     */
    private static String arrConnections[][] = null;
    private static int arrLocations[][] = null;

    // Unit identifiers indexed by [cabinet index][subrack - 1][unit - 1]
    private static final String wtrIds[][][] = new String[][][] {
    { { "1" } },
    { { "3", "2" }, { "1" } },
    { { "1", "2" }, { "3", "4" }, { "5", "6" } },
    { { "1", "2" }, { "3", "6" }, { "4", "5" } },
    { { "1", "2" }, { "3", "4" }, { "5", "6" } },
    { { "1", "2" } },
    { { "1", "2" }, { "3", "4" }, { "5", "6" } }, };

    /**
     * Same shape as wtrIds: [cabinet index][subrack - 1][unit - 1] gives the wamAtm id string.
     */
    private static final String wamIds[][][] = new String[][][] {
    { { "1" } },
    { { "1", "2" } },
    { { "2", "1" }, { "4", "3" } },
    { { "2", "1" }, { "4", "3" }, { "6", "5" } },
    { { "2", "1" }, { "4", "3" }, { "6", "5" } },
    { { "1" } },
    { { "2", "1" }, { "4", "3" }, { "6", "5" } }, };

    /**
     * wspDsp ids in the same layout; within a subrack the ids usually run downward, so cabinet row
     * 2, subrack 2, unit 1 gives "12".
     */
    private static final String wspIds[][][] = new String[][][] {
    { { "2", "1" } },
    { { "5", "4", "3", "2", "1" } },
    { { "6", "5", "4", "3", "2", "1" }, { "12", "11", "10", "9", "8", "7" } },
    { { "6", "5", "4", "3", "2", "1" }, { "12", "11", "10", "9", "8", "7" }, { "18", "17", "16", "15", "14", "13" } },
    { { "6", "5", "4", "3", "2", "1" }, { "12", "11", "10", "9", "8", "7" }, { "18", "17", "16", "15", "14", "13" } },
    { { "1", "2", "3" } },
    { { "6", "5", "4", "3", "2", "1" }, { "12", "11", "10", "9", "8", "7" }, { "18", "17", "16", "15", "14", "13" } }, };

    /**
     * Only cabinet rows 4 and 6 have a wsm id; in the other rows a wsm location indexes past an
     * empty array, and conversion of that row ends in convertLocations' catch.
     */
    private static final String wsmIds[][][] = new String[][][] {
    { {} },
    { {} },
    { {} },
    { {} },
    { { "1" } },
    { {} },
    { { "2" } }, };

    // Defining rules between cabinet's xml report test order with table index number.
    private static final int IDX_CONV_METRO = 0;
    /**
     * Each value is a first index into the four id tables; getCabinetIndex picks one of them.
     */
    private static final int IDX_CONV_TRINA = 1;
    private static final int IDX_CONV_OPT_RF = 2;
    private static final int IDX_CONV_OPT = 3;
    private static final int IDX_CONV_SUPREME = 4;
    private static final int IDX_CONV_CS3000 = 5;
    private static final int IDX_CONV_OPT_CR = 6;

    /**
     * Rows whose connection status equals this text get no unit ids.
     */
    private static final String S_NOT_TESTED = "Not Tested";

    /**
     * Reads unit location and connection information from loopback test response in XML-document parameter and stores it
     * for later usage. 
     * 
     * @param aFile input stream pointing to XML source
     * @return true if operation succeeds, otherwise false
     */
    public static boolean readCdmaTestInfo(InputStream aFile) {
        Document srcDocument;
        boolean retVal = false;
        try {
            XmlTools.createEmptyDocument();
            // Any exception from parsing or extraction is logged and turned into false; the arrays
            // then keep whatever storeInformation had set, or their earlier contents if parsing
            // failed first.
            srcDocument = XmlTools.parseDoc(aFile, true);
            storeInformation(srcDocument);
            retVal = true;
        } catch (Exception e) {
            Logger log = Logger.getLogger(CdmaReportReader.class);
            log.error("Failed to parse XML file: ", e);
        }
        return retVal;
    }

    /**
     * @return extracted location information
     */
    public final static int[][] getUnitLocations() {
        // Returns the stored array itself, so changes made by one caller are seen by later
        // callers.
        return arrLocations;
    }

    /**
     * @return extracted connection status
     */
    public final static String[][] getConnections() {
        return arrConnections;
    }

    /**
     * Finds connection status and unit location information from XML document and stores it for later usage. 
     * 
     * @param aSrcDocument XML document as source
     */
    private static void storeInformation(Document aSrcDocument) {
        // Rows follow the document order of connectionEntry elements anywhere in the tree; an
        // empty report gives zero-length arrays.
        NodeList chList = aSrcDocument.getElementsByTagName("connectionEntry");
        // Each connection row has 10 slots, covering indexes 0 to 9 (IDX_WTR_ID to IDX_CON_SIR).
        arrConnections = new String[chList.getLength()][10];
        arrLocations = new int[chList.getLength()][NUM_LOC_FIELDS];
        for (int i = 0; i < chList.getLength(); i++) {
            NodeList entryNl = chList.item(i).getChildNodes();
            // Each child of the entry is handled on its own: the map is created per child, so it
            // holds only that child's attributes when they are turned into locations.
            for (int idx = 0; idx < entryNl.getLength(); idx++) {
                Map map = new HashMap();
                Node node = null;
                // A child without attributes still gets one pass, which is how text-only children
                // such as _connectionStatus are read; the name is checked first, so attributes are
                // looked up only for unit elements.
                int length = 1;
                node = entryNl.item(idx);
                if (node.hasAttributes()) {
                    length = node.getAttributes().getLength();
                }
                for (int in = 0; in < length; in++) {
                    // For a unit element, each recognised attribute is parsed as an int and stored
                    // under the element name plus the attribute name; other attributes are
                    // ignored.
                    if (node.getNodeName().equals("wtrTrx")
                            && node.getAttributes().item(in).getNodeName().equals("_subRack")) {
                        int subRack = Integer.valueOf(node.getAttributes().getNamedItem("_subRack").getNodeValue());
                        map.put("wtrTrx_subRack", subRack);
                    } else if (node.getNodeName().equals("wtrTrx")
                            && node.getAttributes().item(in).getNodeName().equals("_unit")) {
                        int unit = Integer.valueOf(node.getAttributes().getNamedItem("_unit").getNodeValue());
                        map.put("wtrTrx_unit", unit);
                    } else if (node.getNodeName().equals("wtrTrx")
                            && node.getAttributes().item(in).getNodeName().equals("_subUnit")) {
                        int subUnit = Integer.valueOf(node.getAttributes().getNamedItem("_subUnit").getNodeValue());
                        map.put("wtrTrx_subUnit", subUnit);
                    } else if (node.getNodeName().equals("wamAtm")
                            && node.getAttributes().item(in).getNodeName().equals("_subRack")) {
                        int subRack = Integer.valueOf(node.getAttributes().getNamedItem("_subRack").getNodeValue());
                        map.put("wamAtm_subRack", subRack);
                    } else if (node.getNodeName().equals("wamAtm")
                            && node.getAttributes().item(in).getNodeName().equals("_unit")) {
                        int unit = Integer.valueOf(node.getAttributes().getNamedItem("_unit").getNodeValue());
                        map.put("wamAtm_unit", unit);
                    } else if (node.getNodeName().equals("wamAtm")
                            && node.getAttributes().item(in).getNodeName().equals("_subUnit")) {
                        int subUnit = Integer.valueOf(node.getAttributes().getNamedItem("_subUnit").getNodeValue());
                        map.put("wamAtm_subUnit", subUnit);
                    } else if (node.getNodeName().equals("wspDsp")
                            && node.getAttributes().item(in).getNodeName().equals("_subRack")) {
                        int subRack = Integer.valueOf(node.getAttributes().getNamedItem("_subRack").getNodeValue());
                        map.put("wspDsp_subRack", subRack);
                    } else if (node.getNodeName().equals("wspDsp")
                            && node.getAttributes().item(in).getNodeName().equals("_unit")) {
                        int unit = Integer.valueOf(node.getAttributes().getNamedItem("_unit").getNodeValue());
                        map.put("wspDsp_unit", unit);
                    } else if (node.getNodeName().equals("wspDsp")
                            && node.getAttributes().item(in).getNodeName().equals("_subUnit")) {
                        int subUnit = Integer.valueOf(node.getAttributes().getNamedItem("_subUnit").getNodeValue());
                        map.put("wspDsp_subUnit", subUnit);
                    } else if (node.getNodeName().equals("wsm")
                            && node.getAttributes().item(in).getNodeName().equals("_subRack")) {
                        int subRack = Integer.valueOf(node.getAttributes().getNamedItem("_subRack").getNodeValue());
                        map.put("wsm_subRack", subRack);
                    } else if (node.getNodeName().equals("wsm")
                            && node.getAttributes().item(in).getNodeName().equals("_unit")) {
                        int unit = Integer.valueOf(node.getAttributes().getNamedItem("_unit").getNodeValue());
                        map.put("wsm_unit", unit);
                    } else if (node.getNodeName().equals("_connectionStatus")) {
                        // Only the first child's value is kept, for example the text of
                        // <_connectionStatus>Not Tested</_connectionStatus>; an empty element
                        // leaves the slot null.
                        Node in1 = node.getFirstChild();
                        if (in1 != null)
                            arrConnections[i][IDX_CON_ST] = in1.getNodeValue();
                    } else if (node.getNodeName().equals("_connectionSuccess")) {
                        Node in1 = node.getFirstChild();
                        if (in1 != null)
                            arrConnections[i][IDX_CON_SU] = in1.getNodeValue();
                    } else if (node.getNodeName().equals("_connectionBerSuccess")) {
                        Node in1 = node.getFirstChild();
                        if (in1 != null)
                            arrConnections[i][IDX_CON_BS] = in1.getNodeValue();
                    } else if (node.getNodeName().equals("_connectionSirSuccess")) {
                        Node in1 = node.getFirstChild();
                        if (in1 != null)
                            arrConnections[i][IDX_CON_SS] = in1.getNodeValue();
                    }
                }
                // locIdx starts at 0, and each group adds (NUM_UNIT_FIELDS - 1) times its group
                // number: wtrTrx writes columns 0-2, wamAtm 3-5 (0 + 4 - 1 = 3), wspDsp 6-8 (0 + 8
                // - 2 = 6) and wsm 9-10 (0 + 12 - 3 = 9).
                int locIdx = IDX_WTR_SR;
                // The map holds one child's attributes, so at most one group applies per pass;
                // columns that no child writes stay 0.
                if (map.containsKey("wtrTrx_subRack")) {
                    Integer subRack = (Integer)map.get("wtrTrx_subRack");
                    arrLocations[i][locIdx++] = (int)subRack;
                    Integer unit = (Integer)map.get("wtrTrx_unit");
                    arrLocations[i][locIdx++] = (int)unit;
                    Integer subUnit = (Integer)map.get("wtrTrx_subUnit");
                    arrLocations[i][locIdx++] = (int)subUnit;
                } else if (map.containsKey("wamAtm_subRack")) {
                    Integer subRack = (Integer)map.get("wamAtm_subRack");
                    arrLocations[i][locIdx++ + NUM_UNIT_FIELDS - 1] = (int)subRack;
                    Integer unit = (Integer)map.get("wamAtm_unit");
                    arrLocations[i][locIdx++ + NUM_UNIT_FIELDS - 1] = (int)unit;
                    Integer subUnit = (Integer)map.get("wamAtm_subUnit");
                    arrLocations[i][locIdx++ + NUM_UNIT_FIELDS - 1] = (int)subUnit;
                } else if (map.containsKey("wspDsp_subRack")) {
                    Integer subRack = (Integer)map.get("wspDsp_subRack");
                    arrLocations[i][locIdx++ + (NUM_UNIT_FIELDS * 2) - 2] = (int)subRack;
                    Integer unit = (Integer)map.get("wspDsp_unit");
                    arrLocations[i][locIdx++ + (NUM_UNIT_FIELDS * 2) - 2] = (int)unit;
                    Integer subUnit = (Integer)map.get("wspDsp_subUnit");
                    arrLocations[i][locIdx++ + (NUM_UNIT_FIELDS * 2) - 2] = (int)subUnit;
                } else if (map.containsKey("wsm_subRack")) {
                    Integer subRack = (Integer)map.get("wsm_subRack");
                    arrLocations[i][locIdx++ + (NUM_UNIT_FIELDS * 3) - 3] = (int)subRack;
                    Integer unit = (Integer)map.get("wsm_unit");
                    arrLocations[i][locIdx++ + (NUM_UNIT_FIELDS * 3) - 3] = (int)unit;
                }
            }
        }
        // Conversion runs after all rows are stored, so it sees every location and status.
        convertLocations();
    }

    /**
     * Converts CDMA unique subrack/unit/subunit information into local unit identifier string. 
     * 
     */
    private static void convertLocations() {
        // Table index for the cabinet in use
        int cabinetType = getCabinetIndex();

        // Each tested row gets ids from the tables; for example, on cabinet row 2 a wtrTrx at
        // subrack 2, unit 1 reads wtrIds[2][1][0], which is "3".
        for (int i = 0; i < arrConnections.length; i++) {
            if (arrConnections[i][IDX_CON_ST].equals(S_NOT_TESTED) == false) {
                // Any index outside a table, such as a 0 location left where no unit element was
                // read, is caught and logged at debug level; ids already set for that row stay,
                // and the loop moves on to the next row.
                try {
                    arrConnections[i][IDX_WTR_ID] = wtrIds[cabinetType][arrLocations[i][IDX_WTR_SR] - 1][arrLocations[i][IDX_WTR_U] - 1];
                    // A subrack of 0 means no wamAtm was read for this row, so its id is skipped;
                    // the wsm check below works the same way.
                    if (arrLocations[i][IDX_ATM_SR] != 0) {
                        arrConnections[i][IDX_WAM_ID] = wamIds[cabinetType][arrLocations[i][IDX_ATM_SR] - 1][arrLocations[i][IDX_ATM_U] - 1];
                    }
                    arrConnections[i][IDX_WSP_ID] = wspIds[cabinetType][arrLocations[i][IDX_DSP_SR] - 1][arrLocations[i][IDX_DSP_U] - 1];
                    if (arrLocations[i][IDX_WSM_SR] != 0) {
                        arrConnections[i][IDX_WSM_ID] = wsmIds[cabinetType][arrLocations[i][IDX_WSM_SR] - 1][arrLocations[i][IDX_WSM_U] - 1];
                    }
                } catch (Exception e) {
                    Logger log = Logger.getLogger(CdmaReportReader.class);
                    log.debug("Location conversion failed (" + i + "): ", e);
                }
            }
        }
    }

    /**
     * @return table index for cabinet specific unit location data
     */
    private static int getCabinetIndex() {
        // Codes map to table rows: 1 to SUPREME, 2 to METRO, 3 to TRINA, 4 and 6 to OPT, 5 to
        // OPT_RF, 7 to OPT_CR and 9 to 11 to CS3000; any other code, 8 included, falls back to
        // SUPREME.
        int cabinetIdx = IDX_CONV_SUPREME;
        switch (Tools.getCabinetType()) {
        case 1: {
            cabinetIdx = IDX_CONV_SUPREME;
            break;
        }
        case 2: {
            cabinetIdx = IDX_CONV_METRO;
            break;
        }
        case 3: {
            cabinetIdx = IDX_CONV_TRINA;
            break;
        }
        case 4:
        case 6: {
            cabinetIdx = IDX_CONV_OPT;
            break;
        }
        case 5: {
            cabinetIdx = IDX_CONV_OPT_RF;
            break;
        }
        case 7: {
            cabinetIdx = IDX_CONV_OPT_CR;
            break;
        }
        case 9:
        case 10:
        case 11: {
            cabinetIdx = IDX_CONV_CS3000;
            break;
        }
        default: {
            cabinetIdx = IDX_CONV_SUPREME;
            break;
        }
        }
        return cabinetIdx;
    }
}
