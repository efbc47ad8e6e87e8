/*
 * Shows the action only when the master BB of the site's cabinet supports BB configuration. On
 * hardware model creation the rule binds the site's cabinet, listens to each BB model and runs the
 * check once. Each BB property change reruns the same check.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class DisableEthernetPortRule extends AbstractHWModelRule<AbstractCabinetModel>
{

    @Override
    protected void doHwModelCreated()
    {

        AbstractCabinetModel cabinet = this.getHWModelService()
            .getSiteModel(AbstractSiteModel.class).getCabinet();

        setObjectModel(cabinet);

        for (BBModel bbModel : cabinet.getBBModels())
        {
            bbModel.addPropertyChangeListener(this);
        }

        checkBBConfigProperty();


    }

    public void checkBBConfigProperty()
    {

        // Without a loaded site configuration, the current visible and enabled flags are left as
        // they are.
        if (isSiteConfAvailable())
        {
            BBModel bbModel = getObjectModel().getMasterBBModel();
            // A missing master hides the action and logs a warning that points to the system
            // unit's mode property.
            if (bbModel == null)
            {
                Logger.getLogger(this.getClass()).warn(
                    "Master BB model is not set, check <FSM.Mode> property for system unit!");
                setVisible(false);
                return;
            }

            // An unsupported master only hides the action and leaves the enabled flag alone. A
            // supported one both shows and enables it.
            if (!bbModel.isBBConfigSupported())
            {
                setVisible(false);
            }
            else
            {
                setVisible(true);
                setEnabled(true);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {

        checkBBConfigProperty();
    }

    private boolean isSiteConfAvailable()
    {

        return ManagerBundle.getConfigurationManager().getSite() != null;
    }

}
