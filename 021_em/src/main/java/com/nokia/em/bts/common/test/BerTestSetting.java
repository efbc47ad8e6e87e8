/*
 * Holds one tested cell's BER test parameters and report values; the snapshot handler builds it
 * from snapshot XML and reads it back through the getters when saving.
 */
package com.nokia.em.bts.common.test;

// BER test setting
public class BerTestSetting
{
    private int nCellIndex;
    private int nCellId;
    private String strUARFCN;
    private String strULScraCode;
    private int nInterval;
    /**
     * Eleven strings, indexed 0 to 10 in the snapshot tag order TestStatus, Duration, ATMRes,
     * ATMSyn, BER, BLER, ReceivedBits, DefectedBits, CRCErrors, CountedFrames, UnsynFrames.
     */
    private String[] arrReportValues;

    public BerTestSetting(int nCellIndex, int nCellId, String strUARFCN, String strULScraCode, int nInterval, String[] arrReportValues)
    {
        this.nCellIndex = nCellIndex;
        this.nCellId = nCellId;
        this.strUARFCN = strUARFCN;
        this.strULScraCode = strULScraCode;
        this.nInterval = nInterval;
        this.arrReportValues = arrReportValues;
    }

    public int getCellIndex()
    {
        return nCellIndex;
    }

    public int getCellId()
    {
        return nCellId;
    }

    public String getUARFCN()
    {
        return strUARFCN;
    }

    public String getULScraCode()
    {
        return strULScraCode;
    }

    public int getInterval()
    {
        return nInterval;
    }

    public String[] getReportValues()
    {
        return arrReportValues;
    }
}
