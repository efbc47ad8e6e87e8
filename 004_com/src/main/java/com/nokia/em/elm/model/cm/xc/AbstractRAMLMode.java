package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract base class for all XC RAML modes.
 */
public class AbstractRAMLMode implements RAMLMode {
    /**
     * CfgItem that the RAMLMode wraps to to give
     * more functionality like getRAMLParameters()
     */
    protected CfgItemImpl cfgItem;

    /**
     * Empty List in base class
     * @return 
     */
    @Override
    public List<String> getRamlRefreshParameters() {
        // AbstractRAMLMode is a implementation without any parameter
        // The simplest implementation
        return new ArrayList<String>();
    }

    /**
     * Empty List in base class.
     * @return 
     */
    @Override
    public List<RAMLParameter> getRAMLParameters() {
        return new ArrayList<RAMLParameter>();
    }

    /**
     * Empty List in base class.
     * @return 
     */
    @Override
    public List<RAMLItemList> getRAMLItemLists(){
    	return new ArrayList<RAMLItemList>(); 
    }
    
    /**
     * Creates a new empty RAMLMode via reflection of the runtime class.
     */
    @Override
    public RAMLMode getCopy() {
        RAMLMode tmp = null;

        try {
            // Only a public no-argument constructor works here; the copy is a fresh instance,
            // carries no cfgItem and shares nothing with this one.
            tmp = (RAMLMode)getClass().newInstance();
        } catch (InstantiationException e) {
            // Failure is logged at debug level only and the caller receives null, so every caller
            // of getCopy must handle a null result.
            Logger.getLogger(getClass()).debug("Instantiating RAMLMode failed.");
        } catch (IllegalAccessException e) {
            Logger.getLogger(getClass()).debug("Instantiating RAMLMode failed.");
        }
        return tmp;
    }

    /** 
     * Creates a RAML parameter from the item id and the value of the given CfgItem.
     * @return new RAML parameter
     * @throws IllegalArgumentException if the item id or the value is null
     * @see com.nokia.em.poseidon.frameworks.raml.RAMLParameter
     */
    protected RAMLParameter getRAMLParameter(CfgItem cfgItem) {
    	// Both values are read before the check, so a null cfgItem argument fails here with a
    	// NullPointerException rather than the IllegalArgumentException.
    	String itemId = cfgItem.getItemId();
    	String value = cfgItem.getValueAsString();

		// An empty string passes this check; only null is rejected.
		if (itemId != null && value != null) {
			return new RAMLParameter(itemId, value);
		} else {
			throw new IllegalArgumentException("CfgItem has a null value or item id.");
		}
    }

    /**
     * Getter for the cfgItem.
     * @return CfgItemImpl
     */
    @Override
    public CfgItemImpl getCfgItem() {
        return cfgItem;
    }

    /**
     * Setter for the cfgItem.
     * @param cfgItem
     */
    @Override
    public void setCfgItem(CfgItemImpl cfgItem) {
        this.cfgItem = cfgItem;
    }
}
