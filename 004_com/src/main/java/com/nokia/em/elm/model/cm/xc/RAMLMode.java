package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.List;

/**
 * How a configuration item is written to and refreshed from the node in RAML: as parameters, as
 * item lists, and the parameter names a refresh asks for.
 */
public interface RAMLMode {

    /**
     * @return the names of the RAML parameters to read when the item is refreshed
     */
    List<String> getRamlRefreshParameters();

    /**
     * @return the RAML parameters that carry the item's value
     */
    List<RAMLParameter> getRAMLParameters();

    /**
     * @return the RAML item lists that carry the item's value
     */
    List<RAMLItemList> getRAMLItemLists();

    /**
     * @return a new mode of the same class, without an item
     */
    RAMLMode getCopy();

    /**
     * This is the item the mode reads and writes. A mode from getCopy has none until setCfgItem is
     * called.
     */
    CfgItemImpl getCfgItem();

    void setCfgItem(CfgItemImpl cfgItem);
}
