/*
 * Contract for a reader of one target BD file: its software update data, software version,
 * collector type and missing-file details.
 */
package com.nokia.em.bts.common.software;

import java.util.List;

public interface TargetBdCollector
{
    /**
     * TargetBdCollectorFactory checks the first three names in order against the file name; any
     * name with none of them gets the BTS collector.
     */
    public final static String TARGET_BD_ADA = "ADA";
    public final static String TARGET_BD_EXD = "EXD";
    public final static String TARGET_BD_RFM = "RFM";
    public final static String TARGET_BD_SW_FLEX = "BTS Site SW";
    public final static String TARGET_BD_SW_ULTRA = "BTS SW";
    
    /**
     * @return BTS software update data.
     */
    List<SWUpdateData> getSwUpdateDatas();

    /**
     * 
     * @return Software version.
     */
    String getSwVersion();
    
    /**
     * @return Type string of collector.
     */
    String getCollectorType();
    
    int getMissingSwFileCount();
    
    String getMissingSwFileName();
}
