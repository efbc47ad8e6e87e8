package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;

/**
 *
 * Optical interface information
 *
 * An optical interface links two hardware modules.
 *
 */
public interface OpticalInterface extends Serializable {

    /**
     * Get optical interface distName
     *
     * @return distName: <code>String<code>
     */
    public String getDistName();

    /**
     * Get first hardware module info at the link interface
     *
     * @return startLink: <code>HardwareModuleInfo<code>
     */
    public HardwareModuleInfo getStartLink();

    /**
     * Get second hardware module info at the link interface
     *
     * @return endLink: <code>HardwareModuleInfo<code>
     */
    public HardwareModuleInfo getEndLink();

    /**
     * Check whether optical interface is deleted
     *
     * @return isDeleted: <code>boolean<code>
     */
    public boolean isDeleted();
}
