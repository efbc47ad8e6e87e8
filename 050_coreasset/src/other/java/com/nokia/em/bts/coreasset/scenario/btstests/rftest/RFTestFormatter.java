/*
 * Turns RFTest objects into an XML-like fragment with no root or declaration, by plain string
 * concatenation. getXMLForTestData walks the list, getXMLForTest wraps each test in RFTest tags,
 * and the cell, antenna and parameter helpers fill it in. The getXMLFor overloads leave out any
 * value equal to its "not set" marker, so unset fields produce no tag at all. All members are
 * static, and no state is shared between calls.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

public final class RFTestFormatter
{

    /**
     * Private so the class is used only through its static methods.
     */
    private RFTestFormatter()
    {
        // Prevent instantiation;
    }

    private static final String ELEMENT_RF_TEST = "RFTest";
    private static final String ELEMENT_CELLS = "Cells";
    private static final String ELEMENT_CELL = "Cell";
    private static final String TAG_LCR_ID = "_lcrId";
    private static final String TAG_TX_POWER = "_txPower";
    private static final String TAG_START_FREQUENCY = "_startFrequency";
    private static final String TAG_STOP_FREQUENCY = "_stopFrequency";
    private static final String TAG_ANTENNA_DN = "_antennaDn";
    private static final String TAG_INTERMODULATION = "_intermodulation";
    private static final String TAG_CAPTURE_LENGTH = "_captureLength";
    private static final String TAG_CAPTURE_TYPE = "_captureType";


    /**
     * A null list gives an empty string, and null entries add nothing because getXMLForTest skips
     * them.
     */
    static String getXMLForTestData(List<RFTest> aTestData)
    {
        StringBuffer sb = new StringBuffer();
        if (aTestData != null)
        {
            for (RFTest test : aTestData)
            {
                sb.append(getXMLForTest(test));
            }
        }
        return sb.toString();
    }

    /**
     * Child order is fixed: Cells, then _antennaDn, then the parameter tags.
     */
    static String getXMLForTest(RFTest aTest)
    {
        StringBuffer sb = new StringBuffer();
        if (aTest != null)
        {
            sb.append(getStartTag(ELEMENT_RF_TEST));
            sb.append(getXMLForCells(aTest.getCells()));
            sb.append(getXMLForAntenna(aTest.getAntenna()));
            sb.append(getXMLForParameters(aTest));
            sb.append(getEndTag(ELEMENT_RF_TEST));
        }
        return sb.toString();
    }

    /**
     * Does not check aTest for null; it relies on getXMLForTest having done so. The return type
     * picks the overload: the int length is skipped at -1, a null CaptureType is skipped through
     * the Object overload, and the String intermodulation is skipped only when it is
     * "Coreasset_Unknown".
     */
    static String getXMLForParameters(RFTest aTest)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getXMLFor(TAG_INTERMODULATION, aTest.getIntermodulation()));       
        sb.append(getXMLFor(TAG_CAPTURE_LENGTH, aTest.getCaptureLength()));       
        sb.append(getXMLFor(TAG_CAPTURE_TYPE, aTest.getCaptureType()));       
        return sb.toString();
    }

    static String getXMLForAntenna(String aAntennaName)
    {
        StringBuffer sb = new StringBuffer();
        if (aAntennaName != null)
        {
            sb.append(getXMLFor(TAG_ANTENNA_DN, aAntennaName));
        }
        return sb.toString();
    }

    /**
     * A null list writes nothing, but an empty list still writes "<Cells></Cells>".
     */
    private static String getXMLForCells(List<RFCell> aCells)
    {
        StringBuffer sb = new StringBuffer();
        if (aCells != null)
        {
            sb.append(getStartTag(ELEMENT_CELLS));
            for (RFCell cell : aCells)
            {
                sb.append(getXMLForCell(cell));
            }
            sb.append(getEndTag(ELEMENT_CELLS));
        }
        return sb.toString();
    }

    static String getXMLForCell(RFCell aCell)
    {
        StringBuffer sb = new StringBuffer();
        if (aCell != null)
        {
            sb.append(getStartTag(ELEMENT_CELL));
            // Each getter's return type decides which getXMLFor overload runs, and so which
            // sentinel hides the tag.
            sb.append(getXMLFor(TAG_LCR_ID, aCell.getLcrId()));
            sb.append(getXMLFor(TAG_TX_POWER, aCell.getTxPower()));
            sb.append(getXMLFor(TAG_START_FREQUENCY, aCell.getStartFrequency()));
            sb.append(getXMLFor(TAG_STOP_FREQUENCY, aCell.getStopFrequency()));
            sb.append(getEndTag(ELEMENT_CELL));
        }
        return sb.toString();
    }

    protected static String getXMLFor(String aLabel, int aValue)
    {
        if (aValue != -1)
        {
            return wrapInTags(aLabel, aValue);
        }
        return "";
    }

    /**
     * Uses -1.0F as the unset marker, matching the int overload's -1.
     */
    protected static String getXMLFor(String aLabel, float aValue)
    {
        if (aValue != -1.0F)
        {
            return wrapInTags(aLabel, aValue);
        }
        return "";
    }

    protected static String getXMLFor(String aLabel, String aValue)
    {
        // A null string is not equal to the marker, so it is wrapped and printed as "null".
        if (!"Coreasset_Unknown".equals(aValue))
        {
            return wrapInTags(aLabel, aValue);
        }
        return "";
    }

    protected static String getXMLFor(String aLabel, Object aValue)
    {
        if (aValue != null)
        {
            return wrapInTags(aLabel, aValue);
        }
        return "";
    }

    protected static String getStartTag(String aElement)
    {
        return "<" + aElement + ">";
    }

    protected static String getEndTag(String aElement)
    {
        return "</" + aElement + ">";
    }

    /**
     * The value goes through string conversion, so wrapInTags("_captureLength", 512) gives
     * "<_captureLength>512</_captureLength>", and an enum prints its name.
     */
    protected static String wrapInTags(String aTag, Object aValue)
    {
        return getStartTag(aTag) + aValue + getEndTag(aTag);
    }
}
