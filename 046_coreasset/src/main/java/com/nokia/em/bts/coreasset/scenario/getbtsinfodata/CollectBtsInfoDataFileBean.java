package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

/**
 * Holds which BTS info data files to request and maps that selection onto the single file type
 * string sent in the create request.
 */
public class CollectBtsInfoDataFileBean {

    private static final String FILE_TYPE_ALL = "all";
    private static final String FILE_TYPE_BTSINFO = "btsInfo";
    private static final String FILE_TYPE_CELLINFO = "cellInfo";
    private static final String FILE_TYPE_ACTIVEALARM = "activeAlarm";

    private boolean myGetBtsInfo;

    private boolean myGetCellInfo;

    private boolean myGetActiveAlarm;

    /**
     * Constructor.
     * 
     * @param getBtsInfo
     *            is get Bts Info
     * @param getCellInfo
     *            is get cell Info
     * @param getActiveAlarm
     *            is get active Alarm
     */
    public CollectBtsInfoDataFileBean(final boolean getBtsInfo, final boolean getCellInfo,
            final boolean getActiveAlarm) {
        myGetBtsInfo = getBtsInfo;
        myGetCellInfo = getCellInfo;
        myGetActiveAlarm = getActiveAlarm;

    }

    /**
     * Check whether need get bts info file.
     * 
     * @return true is need get bts info file, otherwise is false
     * 
     */
    public boolean isGetBtsInfo() {
        return myGetBtsInfo;
    }

    /**
     * Check whether need get active alarm file.
     * 
     * @return true is need get active alarm file, otherwise is false
     * 
     */
    public boolean isGetActiveAlarm() {
        return myGetActiveAlarm;
    }

    /**
     * Check whether need get cell info file.
     * 
     * @return true is need get cell info file, otherwise is false
     * 
     */
    public boolean isGetCellInfo() {
        return myGetCellInfo;
    }

    /**
     * Get all.
     * 
     * @return true is need get all, otherwise is false
     * 
     */
    public boolean isGetAll() {
        // Same condition as the first branch of getDataType, so both must change together.
        return isGetBtsInfo() && isGetActiveAlarm() && isGetCellInfo();
    }

    /**
     * Get data type.
     * 
     * @return data type
     * 
     */
    public String getDataType() {
        // Only one type can be sent, so precedence matters: active alarm wins over BTS info, which
        // wins over cell info. For example, BTS info plus cell info yields "btsInfo" and cell info
        // is dropped.
        if (isGetActiveAlarm() && isGetCellInfo() && isGetBtsInfo()) {
            return FILE_TYPE_ALL;
        } else if (isGetActiveAlarm()) {
            return FILE_TYPE_ACTIVEALARM;
        } else if (isGetBtsInfo()) {
            return FILE_TYPE_BTSINFO;
        } else if (isGetCellInfo()) {
            return FILE_TYPE_CELLINFO;
        } else {
            // nothing selected: fall back to all
            return FILE_TYPE_ALL;
        }
    }

}
