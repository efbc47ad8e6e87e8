package com.nokia.em.sitemgr.services.commission;

import java.awt.Component;

/**
 * The equipment information view that an equipment information provider gives for a
 * commissioning page: the equipment objects the page refers to can be selected in it.
 */
public interface EqInfo {

    /**
     * Selects the equipment object with the given id.
     */
    public void setSelectedEqObject(int id);

    /**
     * Clears all selections and markings.
     */
    public void clearAll();

    /**
     * @return name of the equipment shown
     */
    public String getEqName();

    /**
     * @return the component that shows the equipment
     */
    public Component getEqView();

    /**
     * Highlights the given hardware objects in the equipment view.
     *
     * @param ids the ids of the equipment objects
     */
    public void showHighlighted(int... ids);
}
