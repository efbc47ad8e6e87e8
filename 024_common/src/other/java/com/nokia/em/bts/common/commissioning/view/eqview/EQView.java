package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.sitemgr.services.commission.EQInfo;

/**
 * The interface for equipment view in commissioning page. This interface defines all the methods needed by equipment view, including the operation on the whole equipment
 * view or its elements. These operation will make and reflect some change to the current view.
 */
public interface EQView extends EQInfo {

    /**
     * Select the modules specified by the indexes
     * 
     * @param moduleIndexes
     *            indexes of the modules
     */
    public void selectModules(int[] moduleIndexes);

    /**
     * Deselect the modules by the indexes
     * 
     * @param moduleIndexes
     *            indexes of the modules
     */
    public void deselectModules(int[] moduleIndexes);

    /**
     * Select the sub-modules in the current view
     * 
     * @param submoduleIndexes
     *            indexes of the sub-modules
     */
    public void selectSubModules(int[] submoduleIndexes);

    /**
     * Deselect the sub-modules in the current view.
     * 
     * @param submoduleIndexes
     *            the indexes of the sub-modules to be deselected
     */
    public void deselectSubModules(int[] submoduleIndexes);

    /**
     * Select the ports in the current view
     * 
     * @param portIndexes
     *            the indexes of the ports to be selected
     */
    public void selectPorts(int[] portIndexes);

    /**
     * Select the ports in the sub-module which is specified by the "parentIndex"
     * 
     * @param parentIndex
     *            the index of the sub-mdoule whose ports are to be selected
     * @param itemIndex
     *            the indexes of the ports in the sub-module specified by parentIndex
     */
    public void selectItems(int parentIndex, int[] itemIndex);

    public void resetSelection();

    /**
     * Deselect the ports specified by the port indexes in the sub-module specified by the parent index
     * 
     * @param parentIndex
     *            the index of the sub-module
     * @param itemIndex
     *            the indexes of the ports
     */
    public void deselectItems(int parentIndex, int[] itemIndex);

    public void selectChildren(int parentIndex, int[] itemIndex);

    public void deselectChildren(int parentIndex, int[] itemIndex);

    /**
     * Enable/disable the current view
     * 
     * @param isActive
     */
    public void setActive(boolean isActive);

    public void setSite(ModuleSite site);

    public void setFocus(boolean hasFocus);

    public void setSelectedObject(int actObject);
}
