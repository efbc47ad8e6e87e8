/*
 * Sets the visibility of an Ethernet port action from the master BTS unit of the site's cabinet.
 * The action is hidden when there is no master unit or the master lacks Ethernet port support, and
 * is shown but disabled otherwise. evaluate takes the cabinet from the site model, binds it,
 * subscribes to each BTS unit and computes the state. Property changes from those units rerun
 * updateEnabled. Nothing changes while the core context holds no site.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.BtsUnit;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DisableEthernetPortRule.
 *
 */
public class DisableEthernetPortRule extends AbstractHWModelRule<CabinetType> {

    @Override
    protected void evaluate() {
        // The cabinet is reached through the site model, so a missing site model fails here.
        CabinetType model_l = getHwModelService().getSiteModel(AbstractSiteModel.class).getCabinet();
        setModel(model_l);
        List<BtsUnit> l_allBuilders = model_l.getBtsUnits();
        for (final Iterator i_l = l_allBuilders.iterator(); i_l.hasNext();) {
            BtsUnit builderModel_l = (BtsUnit) i_l.next();
            builderModel_l.addListener(this);
        }
        updateEnabled();
    }

    /**
     * With no site, both visibility and the disabled flag keep their previous values.
     */
    public void updateEnabled() {
        if (hasSite()) {
            // Assumes evaluate has bound the cabinet model.
            BtsUnit masterDuw = getModel().getMasterUnit();
            if (masterDuw == null) {
                // A missing master unit is logged at warn level with a fixed message before the
                // action is hidden.
                Logger.getLogger(getClass()).warn(lookupString);
                setVisible(false);
            } else if (!masterDuw.supportsEthernetPort()) {
                setVisible(false);
            } else {
                // In the supported case the action is visible but always disabled; this rule never
                // enables it.
                setVisible(true);
                setDisabled(true);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent p_p_evt) {
        updateEnabled();
    }

    private boolean hasSite() {
        return CoreContext.getSiteContext().getSite() != null;
    }

    /**
     * Warning text, set at class load.
     */
    private static final String lookupString;

    // Decodes the lookup string (XOR with a five-value key)
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int mode;
        if (length <= 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        String decoded;
        while (true) {
            if (mode == 0) {
                char[] work = buffer;
                int position = index;
                while (true) {
                    char current = work[position];
                    int key;
                    // The key is picked by position, for example index 3 gives key 90.
                    switch (index % 5) {
                        case 0:
                            key = 29;
                            break;
                        case 1:
                            key = 121;
                            break;
                        case 2:
                            key = 79;
                            break;
                        case 3:
                            key = 90;
                            break;
                        default:
                            key = 91;
                            break;
                    }
                    work[position] = (char) (current ^ key);
                    index++;
                    if (end != 0) {
                        break;
                    }
                    work = buffer;
                    position = end;
                }
                mode = 1;
                continue;
            }
            if (end <= index) {
                decoded = new String(buffer).intern();
                break;
            }
            mode = 0;
        }
        lookupString = decoded;
    }
}
