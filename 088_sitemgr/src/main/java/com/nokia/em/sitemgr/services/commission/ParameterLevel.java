package com.nokia.em.sitemgr.services.commission;

/**
 * Which parameters of a commissionable element are asked for: the data to commission, the data
 * of the commissioning report, or only the changed (delta) data.
 */
public enum ParameterLevel {
    /** All the parameters that are commissioned */
    COMMISSIONING_DATA,
    /** The parameters shown in the commissioning report */
    COMMISSIONING_REPORT_DATA,
    /** Only the parameters changed in a delta commissioning */
    DELTA_COMMISSIONING_DATA
}
