/*
 * Holds the protected operation mode, hardware checksum and unit list gathered by a Read Hardware
 * operation, all fixed at construction.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.elm.model.hw.RadioLink;

import java.util.List;

/**
 * Contains data retrieved during Read Hardware operation
 *
 */
public class ReadHwResponse {

    private final RadioLink.LinkMode operationMode;
    private final int hwCheckSum;
    private final List<GenericUnit> hwUnits;


    ReadHwResponse(
            final RadioLink.LinkMode operationMode, final int hwCheckSumIn, final List<GenericUnit> hwUnitsIn) {
        this.operationMode = operationMode;
        this.hwCheckSum = hwCheckSumIn;
        // The list is kept and returned as the same reference, so changes made through it are seen
        // by every holder of it.
        this.hwUnits = hwUnitsIn;
    }



    public final int getHwCheckSum() {
        return this.hwCheckSum;
    }



    public final List<GenericUnit> getHwUnits() {
        return this.hwUnits;
    }



    public final RadioLink.LinkMode getProtectedOperationMode() {
        return this.operationMode;
    }

}
