/*
 * Enables the action when the cabinet has at least one EAC line model, but only once the
 * configuration manager reports the HW model or the EAC lines as ready. The rule listens to the
 * site model rather than the cabinet. On each site property change it reads the cabinet again from
 * the site.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

import java.beans.PropertyChangeEvent;

public class EACSAvailableRule extends AbstractHWModelRule
{

    @Override
    protected void doHwModelCreated()
    {
        
        AbstractSiteModel siteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);        
        siteModel.addPropertyChangeListener(this);
        
        AbstractCabinetModel cabinet = siteModel.getCabinet();        
        // Calls the private overload below. The object model is set afterwards.
        setEnabled(cabinet);
        setObjectModel(cabinet);
        
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        AbstractCabinetModel cabinet = getHWModelService().getSiteModel(AbstractSiteModel.class).getCabinet();        
        setEnabled(cabinet);
    }
     
    private void setEnabled(AbstractCabinetModel cabinet) {
        // If neither is ready, the enabled flag is left untouched.
        if (ManagerBundle.getConfigurationManager().isHWModelReady()
                || ManagerBundle.getConfigurationManager().isEACLinesReady()) {
            // Example: zero EAC lines disables the action; one or more enables it.
            setEnabled(cabinet.getEACLineModels().size() > 0);
        }
    }

}
