/*
 * Keeps the action's enabled flag in step with whether the cabinet's baseband units allow a
 * configuration reset. When the hardware model is created, the cabinet becomes the observed
 * object. The rule then listens to its "unitDestroyed" and "unitCreated" properties, adds itself
 * as a property listener to every BB model, and adds itself once as a state listener to the state
 * manager. Every later property or state event reruns updateEnabledState. hwModelDestroyed
 * detaches the BB listeners before handing over to the base class.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Rule enabling the configuration reset if the master BB instance of the selected Cabinet instance supports it.
 */
public class ConfigurationResetSupportRule  extends AbstractHWModelRule<AbstractCabinetModel> implements PStateListener
{   
    @Override
    protected void doHwModelCreated()
    {        
        setObjectModel(getHWModelService().getCabinetModel(AbstractCabinetModel.class));        
        listenProperties("unitDestroyed", "unitCreated");
        
        final AbstractCabinetModel cabinet = getObjectModel();
        final List<BBModel> bbModels = cabinet.getBBModels();
                
        for (BBModel bb : bbModels)
        {
            bb.addPropertyChangeListener(this);
        }
              
        // The contains check keeps a second hardware model creation from registering this rule
        // with the state manager twice.
        if (!PoseidonRuntime.getRuntime().getService(PStateManager.class).getStateListeners().contains(this))
        {
            PoseidonRuntime.getRuntime().getService(PStateManager.class).addStateListener(this);
        }
        
        updateEnabledState();
    }

    @Override
    public void hwModelDestroyed()
    {
        final AbstractCabinetModel cabinet = getObjectModel();
        
        // Covers destruction when no cabinet was ever set as the object model; no BB listeners
        // need removing then.
        if (cabinet != null)
        {
            final List<BBModel> bbModels = cabinet.getBBModels();
            
            for (BBModel bb : bbModels)
            {
                bb.removePropertyChangeListener(this);
            }
        }
        
        // Called after the loop, so the loop reads the cabinet before the base class handles
        // destruction.
        super.hwModelDestroyed();
    }

    private void updateEnabledState()
    {
        // Starts disabled, so a cabinet with no BB models at all (size 0) matches neither branch
        // below and stays disabled.
        boolean enabled = false;
        final AbstractCabinetModel cabinet = getObjectModel();
        
        final List<BBModel> bbModels = cabinet.getBBModels();
        final BBModel masterBBModel = cabinet.getMasterBBModel();
        
        // the cabinet has a master instance (system module), the master instance has to exist and to support the configuration reset
        if (bbModels.size() > 1)
        {
            // With two or more BB models only the master counts. A null master leaves the action
            // disabled even if other units support the reset.
            if (masterBBModel != null && masterBBModel.exists() && masterBBModel.isConfigurationResetSupported())
            {
                enabled = true;
            }
        }
        // the cabinet has no master instance (strato module), the unique instance has to exist and to support the configuration reset
        else if(bbModels.size() == 1)
        {
            // Example: a single BB model that exists but reports no reset support leaves enabled
            // false.
            if (bbModels.get(0).exists() && bbModels.get(0).isConfigurationResetSupported())
            {
                enabled = true;
            }
        }
        
        // check building hw view, if update is ongoing now
        final DisableOnBuildingHWViewNotCompleteRule rule =
            (DisableOnBuildingHWViewNotCompleteRule) RuleRegistry
                .getInstance().get(DisableOnBuildingHWViewNotCompleteRule.class);
        
        // The building-view rule can only turn a positive result off. If that rule is not
        // registered (null), the computed value stands.
        if (rule != null && !rule.shouldActionBeEnabled())
        {
            // force disabled
            enabled = false;
        }
        
        setEnabled(enabled);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Each BB or cabinet property change triggers a full recompute rather than inspecting
        // which property changed.
        updateEnabledState();
    }

    @Override
    public void stateChanged(PStateEvent event)
    {
        // State changes, such as connecting or disconnecting, also recompute, because BB existence
        // can change with them.
        updateEnabledState();
    }

    /**
     * The body is empty, so this listener never throws PStateException for block events.
     */
    @Override
    public void block(PBlockEvent event) throws PStateException
    {
    }
}
