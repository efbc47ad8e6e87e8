package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

/**
 * Rule to check if the RF modules are present on the site.
 * Check is done based on if the RF module lists on the cabinet model have any RF modules at all.
 */
public class RadioModulesAvailableRule extends AbstractHWModelRule {
    
    /**
     * Constructor.
     */
    public RadioModulesAvailableRule() {
    }
   
    /**
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
     */
    @Override
    protected void doHwModelCreated() {
        // Set before the cabinet model is attached so the rule reflects the current RF module list
        // immediately, not only after the next unit event.
        setEnabled( canEnable() );
        setObjectModel( getHWModelService().getCabinetModel( CabinetModel.class ) );
        // Both unit creation and removal can change whether the RF list is empty.
        listenProperties( "unitDestroyed",
        		"unitCreated" );
    }

    /**
     * Updates the enabled state when units are created or destroyed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Other property events on the cabinet model are ignored.
        if( evt.getPropertyName().equals( "unitCreated" ) || 
        		evt.getPropertyName().equals( "unitDestroyed" ) ) {
            setEnabled( canEnable() );
        }
    }
    
    /**
     * Method which checks if this rule can be enabled. This means that there is at least one RF module present.
     * @return  True if this rule can be enabled.
     */
    private boolean canEnable() {
        // Looks up the cabinet model again on each call rather than caching it, so it always reads
        // the current model.
        return !getHWModelService().getCabinetModel( CabinetModel.class ).
            getRFModels().isEmpty();
    }
}
