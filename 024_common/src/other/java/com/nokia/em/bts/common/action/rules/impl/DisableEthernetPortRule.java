/*
 * Shows and enables an Ethernet-port action according to the cabinet's main unit. onModelCreated
 * takes the cabinet from the site model, binds it, subscribes to the cabinet units and computes
 * the first state. Each unit property change then recomputes the state through updatePortState.
 * With no session site nothing changes. With no main unit a warning is logged and the action is
 * hidden. A main unit without Ethernet port support hides it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

/**
 * Define rules for what is and what is not allowed on Ethernet ports.
 */ 
public class DisableEthernetPortRule extends AbstractHWModelRule<CabinetModel>
{
    /**
     * Warning text logged when the cabinet has no main unit; set once by the static initializer.
     */
    private static final String warningMessage;

    // Decodes the warning message at class load.
    static
    {
        // Transforms one string in place by XORing each character with a key chosen by its
        // position modulo 5, then interns the result into warningMessage.
        char[] chars = "".toCharArray();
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
                    char ch = work[at];
                    int key;
                    switch (pos % 5)
                    {
                        case 0:
                            key = 58;
                            break;
                        case 1:
                            key = 95;
                            break;
                        case 2:
                            key = 7;
                            break;
                        case 3:
                            key = 112;
                            break;
                        default:
                            key = 100;
                            break;
                    }
                    work[at] = (char) (ch ^ key);
                    pos++;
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
            // When pos reaches the length, all characters have been processed and the single
            // result is stored.
            if ((limit = limit) <= pos)
            {
                String decoded = new String(buffer).intern();
                int at = limit;
                warningMessage = decoded;
                break;
            }
            state = 0;
        }
    }

    @Override
    protected void onModelCreated()
    {
        boolean shortCircuit = NoSWUpdateOngoingRule.defectEffectShouldWork;
        SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);
        // The cabinet is taken from the site model rather than requested directly; siteModel is
        // dereferenced, so it must exist here.
        CabinetModel cabinet = siteModel.getCabinet();

        setModel(cabinet);
        
        // Listen for changes on each cabinet unit.
        for (CabinetUnit cu : cabinet.getUnits())
        {
            cu.addPropertyChangeListener(this);
            if (shortCircuit)
            {
                break;
            }
        }
        
        // Computes the initial visibility and enablement before any unit event arrives.
        updatePortState();
    }
    
    /**
     * Updates the rule state from the main cabinet unit, if a site exists.
     */
    public void updatePortState()
    {
        // Without a session site, the visible and enabled flags keep whatever values they last
        // had.
        if (hasSite())
        {
            CabinetUnit cu = getModel().getMainUnit();
            
            // A missing main unit is logged, hides the action and returns, so the show-and-enable
            // step below is skipped.
            if (cu == null)
            {
                Logger.getLogger(getClass()).warn(warningMessage);
                setVisible(false);
                return;
            }
            // The main unit decides for the whole cabinet; the other units' port support is not
            // consulted.
            if (!cu.supportsEthernetPorts())
            {
                setVisible(false);
                
                if (!NoSWUpdateOngoingRule.defectEffectShouldWork)
                    return; 
            }
            // Reached with a main unit that supports Ethernet ports; visibility and enablement are
            // both set because earlier calls may have hidden the action.
            setVisible(true);
            setEnabled(true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        updatePortState();
    }
    
    /**
     * Returns a boolean indicating whether the application has a Site.
     * 
     * @return a boolean indicating whether the application has a Site.
     */
    private boolean hasSite()
    {
        // The site comes from the session, not from the HW model, so a bound model does not
        // guarantee a site.
        return SessionManager.getInstance().getSite() != null;
    }
}
