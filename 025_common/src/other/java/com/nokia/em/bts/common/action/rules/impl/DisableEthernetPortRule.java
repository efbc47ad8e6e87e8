/*
 * Shows and enables the action only when a site is open and its cabinet has a configured main
 * unit. initialize takes the cabinet from the site model, listens on each cabinet unit and
 * evaluates once. Every property change afterwards reruns updateEnabled. Without a current site
 * nothing is changed, so the previous visibility and enabled state remain.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class DisableEthernetPortRule extends AbstractHWModelRule<CabinetModel> {

    /**
     * Warning text decoded at class load and logged when the cabinet has no main unit.
     */
    private static final String encodedString;

    @Override
    protected void initialize() {
        // No null check here, so the site model and its cabinet must exist when the rule
        // initializes.
        AbstractSiteModel siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        CabinetModel model = siteModel.getCabinet();
        setHwModel(model);
        for (CabinetUnit cabinet : model.getUnits()) {
            cabinet.addListener(this);
            if (NoSWUpdateOngoingRule.loopGuard != 0) {
                break;
            }
        }
        updateEnabled();
    }

    /**
     * When a site exists, a missing main unit hides the action and logs a warning, and an
     * unconfigured main unit hides it. A configured main unit shows and enables it. Enabled is
     * never set false here, so hiding is how this rule blocks the action. A nonzero loopGuard lets
     * the unconfigured case fall through to shown and enabled.
     */
    public void updateEnabled() {
        if (hasSite()) {
            CabinetUnit muc = getHwModel().getMainUnit();
            if (muc == null) {
                Logger.getLogger(this.getClass()).warn(DisableEthernetPortRule.encodedString);
                setVisible(false);
                return;
            }
            if (!muc.isConfigured()) {
                setVisible(false);
                if (NoSWUpdateOngoingRule.loopGuard == 0) {
                    return;
                }
            }
            setVisible(true);
            setEnabled(true);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabled();
    }

    /**
     * Reads the current site from CoreContext on each call.
     */
    private boolean hasSite() {
        return CoreContext.getCurrent().getSite() != null;
    }
    static {
        // XOR-decodes the literal in place; the key repeats every five characters
    	final char[] charArray = "".toCharArray();
        int n = 0;
        do {
        	final char c = charArray[n];
        	int ch;
        	switch (n % 5)
        	{
        		case 0: 
        			ch=117;
        			break;
        		case 1: 
        			ch=83;
        			break;
        		case 2: 
        			ch=4;
        			break;
        		case 3: 
        			ch=109;
        			break;
        		default: 
        			ch=90;
        			break;
        		}
            charArray[n] = (char) (c ^ ch);
            n++;
        } while (n < charArray.length);
        encodedString = new String(charArray).intern();
    }
  
}
