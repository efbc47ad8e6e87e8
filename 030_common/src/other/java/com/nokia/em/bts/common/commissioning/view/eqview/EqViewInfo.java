package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.ComponentListener;
import com.nokia.em.sitemgr.services.commission.EqInfo;

/**
 * Informative info about EQ view component needed in commissioning.
 * 
 * @see EqInfo
 */

public interface EqViewInfo extends EqInfo {

    /**
     * Highlights all given objects.
     * 
     * @param cellIds
     *            Collection of cell IDs.
     */
    public void highlightObjects(int[] cellIds);

    /**
     * Selects all given objects.
     * 
     * @param cellIds
     */
    public void selectObjects(int[] cellIds);

    /**
     * Marks all given objects.
     * 
     * @param cellIds
     */
    public void markObjects(int[] cellIds);

    /**
     * Unmarks all given objects.
     * 
     * @param cellIds
     */
    public void unmarkObjects(int[] cellIds);

    /**
     * Clears all given objects.
     * 
     * @param cellIds
     */
    public void clearObjects(int[] cellIds);

    /**
     * Highlights all given objects from given site.
     * 
     * @param siteId
     * @param cellIds
     */
    public void highlightObjectsOf(int siteId, int[] cellIds);

    /**
     * Selects all given objects from given site.
     * 
     * @param siteId
     * @param cellIds
     */
    public void selectObjectsOf(int siteId, int[] cellIds);

    /**
     * Marks all given objects from given site.
     * 
     * @param siteId
     * @param cellIds
     */
    public void markObjectsOf(int siteId, int[] cellIds);

    /**
     * Unmarks all given objects from given site.
     * 
     * @param siteId
     * @param cellIds
     */
    public void unmarkObjectsOf(int siteId, int[] cellIds);

    /**
     * Selects the given object in the EQ view.
     * 
     * @param id
     *            ID of object that will be selected.
     */
    public void selectEqObject(int id);

    /**
     * Sets current site for which the EQ view will draw representation of
     * products.
     * 
     * @param site
     *            The site object that will be displayed.
     */
    public void setSite(ComponentListener site);

    /**
     * Activates and deactivates view.
     * 
     * @param active
     */
    public void setActive(boolean active);

    /**
     * Sets product drawing in EQ view in dimmed state
     * 
     * @param dimmed
     */
    public void setDimmed(boolean dimmed);

    /**
     * Resets view to default state.
     * 
     */
    public void resetView();
}
