package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import com.nokia.em.bts.common.btsproperties.HWResource;

import java.util.List;

/**
 * Implementations edit an in-memory BTSProperties; writing it to disk is left to the caller.
 */
public interface BTSPropertiesUpdater {

    /**
     * Add the Units to current working BTSProperties which is from plugin
     */
    void addHwResource(List<HWResource> hwResources);

    /**
     * Update the Units to current working BTSProperties.
     */
    void updateHwResource(List<HWResource> hwResources);

    /**
     * Delete the Units from current working BTSProperties.
     */
    void deleteHwResource(List<String> productCodes);
}
