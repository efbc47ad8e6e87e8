/*
 * Enables configuration reset when the cabinet's units can perform it, or when
 * DisableOnBuildingHWViewNotCompleteRule is disabled. On each model change it watches two cabinet
 * fields and listens to each unit and to BlockService state events, then recomputes. Unit, field
 * and state events all lead back to updateResetSupport, and hwModelDestroyed detaches the unit
 * listeners.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.BlockException;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.ui.action.ActionService;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class ConfigurationResetSupportRule extends AbstractHWModelRule<CabinetModel> implements StateListener {
    
    /**
     * Property names of the cabinet model that onModelChanged subscribes to.
     */
    private static final String[] fieldNames = new String[] {
        ("").intern(), 
        ("").intern()
    };

    @Override
    protected void onModelChanged() {
        boolean glBreak = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        
        setModel(hwModelService().getCabinetModel(CabinetModel.class));

        subscribe(
            fieldNames[0], 
            fieldNames[1] 
        );
        
        CabinetModel cabinetModel = getModel();
        List<CabinetUnit> units = cabinetModel.getUnits();
        
        for (CabinetUnit cabinetUnit : units) {
            cabinetUnit.addListener(this);
            
            if (glBreak) { break; }
        }
        
        // The contains check keeps repeated model changes from adding this rule to BlockService a
        // second time, so each state event triggers a single recompute.
        if (!((BlockService) PoseidonRuntime.getInstance().getService(BlockService.class)).getStateListeners().contains(this)) {
            ((BlockService) PoseidonRuntime.getInstance().getService(BlockService.class)).addStateListener(this);
        }
        
        updateResetSupport();
    }
    
    @Override
    public void hwModelDestroyed() {
        boolean glBreak = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        
        // A null model skips the detaching and goes straight to the superclass cleanup.
        CabinetModel cabinetModel = getModel();
        if (cabinetModel != null) {
            for (CabinetUnit cabinetUnit : cabinetModel.getUnits()) {
                cabinetUnit.removeListener(this);
                
                if (glBreak) { break; }
            }
        }
        super.hwModelDestroyed();
    }
    
    private void updateResetSupport() {
        boolean resetSupported = false;
        
        CabinetModel cabinetModel = getModel();
        List<CabinetUnit> allUnits = cabinetModel.getUnits();
        CabinetUnit primaryUnit = cabinetModel.getPrimaryUnit();
        
        // With several units only the primary unit decides: it must exist, be available and
        // support reset, so 3 units whose primary lacks reset support give false. A single unit is
        // checked itself, and an empty list leaves false.
        if (allUnits.size() > 1) {
            if (primaryUnit != null && primaryUnit.isAvailable() && primaryUnit.supportsConfigurationReset()) {
                resetSupported = true;
            }
        } else if (allUnits.size() == 1 && allUnits.get(0).isAvailable() && allUnits.get(0).supportsConfigurationReset()) {
            resetSupported = true;
        }
        
        DisableOnBuildingHWViewNotCompleteRule viewRule = 
            (DisableOnBuildingHWViewNotCompleteRule) ActionService.getInstance().getRule(DisableOnBuildingHWViewNotCompleteRule.class);
        // A registered DisableOnBuildingHWViewNotCompleteRule that is currently disabled forces
        // reset support on, overriding the unit checks above.
        if (viewRule != null && !viewRule.isEnabled()) {
            resetSupported = true;
        }

        setEnabled(resetSupported);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateResetSupport();
    }

    public void block(BlockRequest request) throws BlockException {
        // not used
    }

    public void stateChanged(StateEvent event) {
        updateResetSupport();
    }
}
