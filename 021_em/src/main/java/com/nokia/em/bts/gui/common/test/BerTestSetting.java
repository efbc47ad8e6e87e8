package com.nokia.em.bts.gui.common.test;

/**
 *  BER Test Setting class containing tested settings and values
 */
public  class BerTestSetting
{
    private int nCellIndex;

    private int nCellId;

    private String strUARFCN;

    private String strULScraCode;

    private int nInterval;

    /**
     * Eleven report values in the order used by the snapshot handler, from test status at index 0
     * to unsynced frames at index 10.
     */
    private String[] arrReportValues;

    /**
     * Constructor
     */
    public BerTestSetting(int nCellIndex,
                           int nCellId,
                           String strUARFCN,
                           String strULScraCode,
                           int nInterval,
                           String[] arrRepValues)
    {
        this.nCellIndex = nCellIndex;
        this.nCellId = nCellId;
        this.strUARFCN = strUARFCN;
        this.strULScraCode = strULScraCode;
        this.nInterval = nInterval;
        this.arrReportValues = arrRepValues;
    }

    /**
     * @return cell index
     */
    public int getCellIndex()
    {
        return nCellIndex;
    }

    /**
     * @return cell Id
     */
    public int getCellId()
    {
        return nCellId;
    }

    /**
     * @return UARFCN 
     */
    public String getUARFCN()
    {
        return strUARFCN;
    }

    /**
     * @return Scramble code
     */
    public String getULScraCode()
    {
        return strULScraCode;
    }

    /**
     * @return Intervall
     */
    public int getInterval()
    {
        return nInterval;
    }

    /**
     * @return current report values
     */
    public String[] getReportValues()
    {
        return arrReportValues;
    }


} // class BerTestSetting
