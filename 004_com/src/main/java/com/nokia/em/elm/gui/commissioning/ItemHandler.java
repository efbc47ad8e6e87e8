package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

/**
 * ItemHandler interface is used for maintaining the registered cfg items. 
 * Also it is used when operation list is created to NE for all registered items that
 * are touched.
 *
 */
public interface ItemHandler {

    /**
     * Loads cfg item for given SDN.
     * 
     * @param itemId    the user visible parent id
     * @param sdn       the unit SDN
     * @param path      the path of the cfg item
     * @return          a cfg-item, if found one.
     */
    CfgItem loadCfgItem(final String itemId, final String sdn, final String path);

    /**
     * Add a listener for a specific item.
     * @param listener  listener to be added.
     */
    void addCfgItemListener(final CfgItemListener listener);


    /**
     * Removes a CfgItemlistener from list if previously added.
     *  
     * @param listener  listener to be removed
     */
    void removeCfgItemListener(final CfgItemListener listener);


    /**
     * @param hwSdn        the unit SDN
     * @param classId      the unit class id
     * @return             the CMModelObject
     */
    CMModelObject getCMModelObject(final String hwSdn, final String classId);


    /**
     * Returns list of pre-build write operations of all registered cfg items. 
     * 
     * @return list of cfg item operations.
     */
    List<ModelOperationImpl> getWriteOperations();


    /**
     * Returns list of pre-build modification operations of all registered cfg items.
     * 
     * @return list of cfg item operations.
     */
    List<ModelOperationImpl> getModifyOperations();
}
