/*
 * Serializes RFTest objects into a compact XML string with no declaration, whitespace or root
 * element. For each test it writes an RFTest element that holds a Cells element with one Cell per
 * cell, then the antenna tag, then the parameter tags. Values still at their unset markers (-1,
 * -1.f, "Coreasset_Unknown", null) are left out, so fields the RFTest and RFCell constructors did
 * not set produce no element. Only String values pass through escapeXml; numbers and the capture
 * type enum are written through string concatenation.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * A data formatter for RF Test scenario.
 * Major method is getXMLForTest(), which dumps an instance of RF Test
 * in human-readable XML.
 * 
 */
public final class RFTestFormatter {
    
    /**
     * Utility class, not instantiated.
     */
    private RFTestFormatter() {
        
    }
    
    private static final String ELEMENT_RF_TEST = "RFTest";
    
    private static final String ELEMENT_CELLS = "Cells";
    
    private static final String ELEMENT_CELL = "Cell";

    /**
     * Leaf element names keep the leading underscore exactly as written here.
     */
    private static final String TAG_ANTENNA_DN = "_antennaDn";
    
    private static final String TAG_LCR_ID = "_lcrId";
    
    private static final String TAG_TX_POWER = "_txPower";
    
    private static final String TAG_START_FREQUENCY = "_startFrequency";
    
    private static final String TAG_STOP_FREQUENCY = "_stopFrequency";
    
    private static final String TAG_INTERMODULATION = "_intermodulation";
    
    private static final String TAG_CAPTURE_LENGTH = "_captureLength";
    
    private static final String TAG_CAPTURE_TYPE = "_captureType";
    
    /**
     * Tests are appended in list order with nothing around them; a null list gives "", and a null
     * entry adds nothing.
     */
    static String getXMLForTestData(List<RFTest> testData) {
        StringBuffer sb = new StringBuffer();
        if (testData == null) {
            return sb.toString();
        }
        for (RFTest test : testData) {
            sb.append(getXMLForTest(test));
        }
        return sb.toString();
    } 

    /**
     * Example: new RFTest("a", new RFCell(3)) yields
     * <RFTest><Cells><Cell><_lcrId>3</_lcrId></Cell></Cells><_antennaDn>a</_antennaDn></RFTest>,
     * because intermodulation, capture length, capture type, power and frequencies are all still
     * at their markers.
     */
    static String getXMLForTest(RFTest test) {
        StringBuffer sb = new StringBuffer();
        if (test != null) {
            sb.append(getStartTag(ELEMENT_RF_TEST));
            sb.append(getXMLForCells(test.getCells()));
            sb.append(getXMLForAntenna(test.getAntenna()));
            sb.append(getXMLForParameters(test));
            sb.append(getEndTag(ELEMENT_RF_TEST));
        }
        
        return sb.toString();
    }
    
    static String getXMLForParameters(RFTest test) {
        StringBuffer sb = new StringBuffer();
        // Overloads are chosen by static type: intermodulation uses the String version, capture
        // length the int version, and the CaptureType enum the Object version, which skips null
        // and otherwise writes the constant name, such as RX_CARRIER.
        sb.append(getXMLFor(TAG_INTERMODULATION, test.getIntermodulation()));
        sb.append(getXMLFor(TAG_CAPTURE_LENGTH, test.getCaptureLength()));
        sb.append(getXMLFor(TAG_CAPTURE_TYPE, test.getCaptureType()));
        return sb.toString();
    }

    static String getXMLForAntenna(String antenna) {
        StringBuffer sb = new StringBuffer();
        // A null antenna is omitted here, and a "Coreasset_Unknown" antenna is omitted by the
        // String overload.
        if (antenna != null) {
            sb.append(getXMLFor(TAG_ANTENNA_DN, antenna));
        }
        return sb.toString();
    }
    
    private static String getXMLForCells(List<RFCell> cells) {
        StringBuffer sb = new StringBuffer();
        // A null list omits the element entirely, while an empty list still writes
        // <Cells></Cells>.
        if (cells != null) {
            sb.append(getStartTag(ELEMENT_CELLS));
            for (RFCell cell : cells) {
                sb.append(getXMLForCell(cell));
            }
            sb.append(getEndTag(ELEMENT_CELLS));
        }
        return sb.toString();
    }
    
    static String getXMLForCell(RFCell cell) {
        StringBuffer sb = new StringBuffer(); 
        if (cell != null) {
            sb.append(getStartTag(ELEMENT_CELL));
            sb.append(getXMLFor(TAG_LCR_ID, cell.getLcrId()));
            sb.append(getXMLFor(TAG_TX_POWER, cell.getTxPower()));
            sb.append(getXMLFor(TAG_START_FREQUENCY, cell.getStartFrequency()));
            sb.append(getXMLFor(TAG_STOP_FREQUENCY, cell.getStopFrequency()));
            sb.append(getEndTag(ELEMENT_CELL));
        }
        return sb.toString();
    }
    
    protected static String getXMLFor(final String tag, final int value) {
        // Any int equal to -1 is treated as unset, so a real value of -1 is never written.
        if (value == -1) {
            return "";
        }
        return wrapInTags(tag, value);
    }
    
    protected static String getXMLFor(final String tag, final float value) {
        // Exact float comparison works because the unset marker is stored as exactly -1.f; any
        // other value, such as 43.0f, is written as "43.0".
        if (value == -1.f) { 
            return "";
        }
        return wrapInTags(tag, value);
    }
    
    /**
     * Only the marker is skipped; a null String is not, and after escapeXml returns null it is
     * written as the text "null".
     */
    protected static String getXMLFor(final String tag, final String value) {
        if ("Coreasset_Unknown".equals(value)) {
            return "";
        }
        return wrapInTags(tag, escapeXml(value));
    } 
    
    protected static String getXMLFor(final String tag, final Object value) {
        if (value == null) { 
            return "";
        } 
        return wrapInTags(tag, value);
    }

    protected static String getStartTag(final String tag) {
        return "<" + tag + ">";  
    }
    
    protected static String getEndTag(final String tag) {
        return "</" + tag + ">"; 
    }
    
    /**
     * The value is joined by string concatenation, so an int 3 becomes "3" and a float 2.5f
     * becomes "2.5".
     */
    protected static String wrapInTags(final String tag, final Object value) {
        return getStartTag(tag) + value + getEndTag(tag);
    }

    /**
     * Escapes XML markup characters in free text values; null is returned unchanged.
     */
    private static String escapeXml(final String value) {
        if (value == null) {
            return null;
        }
        // '&' is replaced first so the '&' in "&lt;" and "&gt;" is not escaped a second time.
        // Quotes are left as they are, which is enough for element content.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
