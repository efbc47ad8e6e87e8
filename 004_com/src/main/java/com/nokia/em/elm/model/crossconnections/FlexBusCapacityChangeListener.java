/*
 * Listens for configuration item changes and, when a changed value is valid, marks the model group
 * registered under "cc" as needing refresh and incomplete, and the group under "ts", when one
 * exists, as needing refresh.
 */
package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.ts.ElmTsModelGroup;
import com.nokia.em.poseidon.trs.model.ModelRoot;

public class FlexBusCapacityChangeListener implements CfgItemListener{
    
    private ModelRoot modelRoot;
    public FlexBusCapacityChangeListener(ModelRoot modelRoot)
    {
        this.modelRoot = modelRoot;
    }
    
    @Override
    public void cfgitemPropertiesChanged(CfgItem item) {
        // Nothing to do here
        
    }

    @Override
    public void cfgitemValidityChanged(CfgItem item) {
        // Nothing to do here
    }

    @Override
    public void cfgitemValueChanged(CfgItem item) {
        // An invalid value changes nothing, so no refresh is requested until the item validates.
        if(item.isValid())
        {
        	 // The root is cast to ElmModelRoot so that groups can be looked up by their string
        	 // key.
        	 CrossConnectionModelGroup ccModelGroup = (CrossConnectionModelGroup) ((ElmModelRoot)modelRoot).getModelGroup("cc");
             ccModelGroup.setRefreshNeeded(true);
             ccModelGroup.setComplete(false);
             
             ElmTsModelGroup tsModelGroup = (ElmTsModelGroup) ((ElmModelRoot)modelRoot).getModelGroup("ts");
             // The "ts" group may not exist in this root, so it is checked before use.
             if(tsModelGroup!=null)
             {
                 tsModelGroup.setRefreshNeeded(true);
             }
            
        }//if valid
        
    }
    

}
