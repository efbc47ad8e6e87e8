/*
 * Decides whether the configuration reset action is enabled by looking at the cabinet's units.
 * With several units, the main unit must be equipped and support reset; with exactly one unit,
 * that unit must. The action is also enabled whenever the hardware-view-building rule is disabled.
 * onModelCreated binds the cabinet model, registers two property names prepared at class load,
 * listens on the cabinet units and on the state service, and then computes the first state. Unit
 * property changes and state changes both re-run refreshRuleState, and hwModelDestroyed detaches
 * the unit listeners before the superclass teardown.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.state.StateRequest;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.ui.action.UiActionRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Rule for deciding whether the CONFIGURATION_RESET menu item should be enabled or not.
 */
public class ConfigurationResetSupportRule extends AbstractHWModelRule<CabinetModel> implements StateListener
{
    /**
     * Two property names set by the static initializer; onModelCreated passes slot 1 and then slot
     * 0 to registerChanges.
     */
    private static final String[] propertyNames;

    // Decodes the property names at class load.
    static
    {
        // Fills the array one slot per pass of the outer loop. The first pass starts with next =
        // -1, so the default case stores slot 0 and sets next = 0. The second pass hits case 0,
        // stores slot 1, publishes the array and leaves.
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, so the key sequence repeats every five characters. Applying
                        // the same XOR twice restores the input.
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 14;
                                break;
                            case 1:
                                key = 57;
                                break;
                            case 2:
                                key = 52;
                                break;
                            case 3:
                                key = 39;
                                break;
                            default:
                                key = 72;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // Only one character is transformed per entry to this loop; control then
                        // goes back through the completion check before the next character.
                        if ((limit = limit) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once pos has reached the buffer length, every character has been transformed;
                // the buffer becomes an interned String stored in the current slot.
                if ((limit = limit) <= pos)
                {
                    String decoded = new String(buffer).intern();
                    int at = limit;
                    switch (current)
                    {
                        case 0:
                            target[index] = decoded;
                            propertyNames = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    @Override
    protected void onModelCreated()
    {
        boolean shortCircuit = NoSWUpdateOngoingRule.defectEffectShouldWork;
        // Binds the cabinet as this rule's model; refreshRuleState and hwModelDestroyed read it
        // back through getModel, so this must come first.
        setModel(hwModelService().getCabinetModel(CabinetModel.class));
        
        // Hands the two decoded names to the base class's change registration, slot 1 before slot
        // 0.
        registerChanges(propertyNames[1], propertyNames[0]);

        // Register for property changes of each cabinet unit.
        for (CabinetUnit cu : ((CabinetModel) getModel()).getUnits())
        {
            // The units report to this rule's propertyChange, which recomputes the enabled state
            // from scratch.
            cu.addPropertyChangeListener(this);
            if (shortCircuit)
            {
                break;
            }
        }
        
        // The contains check keeps the rule from being added to the state service twice when
        // onModelCreated runs more than once.
        if (!((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).
            getStateListeners().
            contains(this))
        {
            ((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).
                addStateListener(this);
        }
        
        // Sets the initial state, since no property or state event has arrived yet.
        refreshRuleState();
        
        if (ScfUpdateFlags.enabled)
            NoSWUpdateOngoingRule.defectEffectShouldWork = !shortCircuit;
    }
    
    @Override
    public void hwModelDestroyed()
    {
        boolean shortCircuit = NoSWUpdateOngoingRule.defectEffectShouldWork;
        final CabinetModel cabinet = getModel();
        
        // A rule that never received a model has no unit listeners to remove, so the loop is
        // skipped and only the superclass teardown runs.
        if (cabinet != null)
        {
            for (CabinetUnit cu : cabinet.getUnits())
            {
                cu.removePropertyChangeListener(this);
                if (shortCircuit)
                {
                    break;
                }
            }
        }
        
        super.hwModelDestroyed();
    }
    
    /**
     * Refreshes the rule state.
     */
    private void refreshRuleState()
    {
        // Requires a bound model, because cabinet is dereferenced at once; callers reach this only
        // after setModel in onModelCreated.
        final CabinetModel cabinet = getModel();
        final List<CabinetUnit> units = cabinet.getUnits();
        final CabinetUnit vcb = cabinet.getMainUnit();
    
        boolean enable = false;
        
        // Example: with three units and an equipped main unit that lacks reset support, enable
        // stays false. With one unit, that unit's own flags decide. With zero units neither branch
        // runs and enable stays false.
        if (units.size() > 1)
        {
            // Several units: decided by the main unit.
            if (vcb != null && vcb.isEquipped() && vcb.isResetSupported())
            {
                enable = true;
            }
        }
        else if (units.size() == 1)
        {
            if (units.get(0).isEquipped() &&
                units.get(0).isResetSupported())      
            {
                enable = true;
            }
        }

        // also enable when the HW view building rule is not enabled
        DisableOnBuildingHWViewNotCompleteRule disableIfOperationIsOngoing = 
            (DisableOnBuildingHWViewNotCompleteRule) UiActionRegistry.getInstance().getRule(DisableOnBuildingHWViewNotCompleteRule.class);
        // The registry lookup may return null, in which case this override is skipped. When it is
        // found and disabled, the action is enabled regardless of the unit checks.
        if (disableIfOperationIsOngoing != null && !disableIfOperationIsOngoing.isEnabled())
        {
            enable = true;
        }
        
        // The result is always written, so a unit losing reset support disables the action on the
        // next refresh.
        setEnabled(enable);        
    }  
    
    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Any unit property change triggers a full recompute; the event's property name is not
        // inspected.
        refreshRuleState();
    }

    /** {@inheritDoc} */
    public void block(StateRequest request) throws StateException
    {
        // do nothing
    }

    /** {@inheritDoc} */
    public void stateChanged(StateChangeEvent event)
    {
        // State service changes share the same recompute, because the result also depends on the
        // other rule's enabled flag.
        refreshRuleState();
    }
}
