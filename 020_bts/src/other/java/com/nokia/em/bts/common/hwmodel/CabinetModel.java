package com.nokia.em.bts.common.hwmodel;

import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Read-only view of a cabinet's links, units, cells and baseband/TRS models, with change
 * notification registered per property name.
 */
public interface CabinetModel
{
    /**
     * Property being changed when link count changes
     */
    String PROPERTY_LINK_COUNT = "linkCount";

    /**
     * Returns all links.
     *
     * @return All the links of this cabinet
     */
    List<LinkModel> getLinks();

    /**
     * Returns master baseband of this cabinet
     *
     * @return Master baseband of this cabinet
     */
    ObjectModel getMasterBBModel();

    /**
     * Return TRS of this cabinet.
     *
     * @return TRS of this cabinet
     */
    ObjectModel getTRSModel();

    /**
     * Return unit models of this cabinet.
     *
     * @return list of unit models
     */
    List<? extends ObjectModel> getUnitModels();

    /**
     * Get SW update build keys of this cabinet
     *
     * @return the swUpdateBuildKeys
     */
    Set<String> getSwUpdateBuildKeys();

    /**
     * Getter for the used cells
     *
     * @return list of cells
     */
    List<? extends CellModel> getCells();

    /**
     * Adds a property change notifier listener
     *
     * @param aPropertyName Property name.
     * @param aListener - the PropertyChangeListener to be added
     */
    void addPropertyChangeListener(String aPropertyName,
                                   PropertyChangeListener aListener);

    /**
     * Returns serial number of this cabinet.
     *
     * @return serial number of this cabinet
     */
    String getSerialNo();

    /**
     * Checks if more than one RF module is in the same position.
     *
     * @return more than one RF module in the same position?
     */
    boolean checkMoreThan1RFModulesInSamePosition();

    /**
     * Get all mha models for the cabinet
     *
     * @return Collection of MHAModel's
     */
    default List<MHAModel> getMHAModels()
    {
        // By default the cabinet reports no MHAs; the empty list is immutable, so callers must not
        // add to it.
        return Collections.emptyList();
    }
}
