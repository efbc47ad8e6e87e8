package com.nokia.em.bts.common.software;

import java.util.List;

/**
 * This interface must be implemented by all BTS software target collectors.
 */
public interface TargetBdCollector
{

    /**
     * ADA type target name.
     */
    String TARGET_BD_ADA = "ADA";
    /**
     * EXD type target name.
     */
    String TARGET_BD_EXD = "EXD";
    /**
     * Flexi BTS software type BD target name.
     */
    String TARGET_BD_SW_FLEX = "BTS Site SW";
    /**
     * Ultra BTS software type BD target name.
     */
    String TARGET_BD_SW_ULTRA = "BTS SW";

    /**
     * Returns the list of SWUpdateDatas.
     *
     * @return The list of SWUpdateDatas.
     */
    List<SWUpdateData> getSwUpdateDatas();

    /**
     * Return the SW version of the target.
     *
     * @return SW version.
     */
    String getSwVersion();

    /**
     * Return the collector type which refers to the target type.
     *
     * @return collector type.
     */
    String getCollectorType();
}
