/*
 * Connects the ICMP settings of the IPsec configuration to an IpSecIcmpPropView under a parent
 * IpSec configuration controller. refresh loads the configuration from the security model group,
 * keeps it as the baseline and hands the view the result of getCopy. storeChangesToDataModel adds
 * the view's configuration to the group as a change, with the IPsec-enabled flag taken from the
 * parent's modified configuration when one exists. The hasXChanged helpers compare the baseline
 * with a given configuration one ICMP flag at a time.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;

public class IpSecIcmpPropControl extends IpSecPropertyBaseControl
{

    private IpSecIcmpPropView myIcmpView;
    private IpSecConfiguration myIpsecConfiguration;
    private SecurityModelGroup mySecurityModelGroup;

    public IpSecIcmpPropControl(IpSecConfigurationControl parentControl,
            SecurityModelGroup secGroup)
    {
        super(parentControl);
        mySecurityModelGroup = secGroup;
        myIcmpView = new IpSecIcmpPropView(this);

        setView(myIcmpView);
    }

    @Override
    public void clear()
    {
        super.clear();
        myIpsecConfiguration = null;
    }

    @Override
    public void storeChangesToDataModel()
    {

        // The parent's modified configuration carries the IPsec-enabled choice made elsewhere; it
        // may be null.
        IpSecConfiguration modifiedIpsecConfig = myParentControl
                .getModifiedIpSecConfiguration();

        // A change is stored if this view was edited or if the parent holds a modified
        // configuration, so a new IPsec-enabled value is saved even when no ICMP field changed.
        if (doModificationsExist()
                || myParentControl.getModifiedIpSecConfiguration() != null)
        {

            mySecurityModelGroup
                    .addChanges(getMergedIpSecConfiguration(modifiedIpsecConfig,
                            myIcmpView.getModifiedIpSecConfiguration()));
        }
    }

    private IpSecConfiguration getMergedIpSecConfiguration(
            IpSecConfiguration modifiedIpsecConfig,
            IpSecConfiguration ipsecConfig)
    {
        // The view's configuration object is changed in place: with the parent's flag false and
        // the view's true, the stored object has IPsec disabled but keeps the view's ICMP values.
        if (modifiedIpsecConfig != null)
        {
            ipsecConfig.setIpSecEnabled(modifiedIpsecConfig.isIpSecEnabled());
        }
        return ipsecConfig;
    }

    @Override
    public void refresh()
    {
        // clear sets the baseline to null first, so if the group has no configuration the view
        // keeps its old model and getModelObject returns null.
        clear();
        myIpsecConfiguration = mySecurityModelGroup.getIpSecConfiguration();
        if (myIpsecConfiguration != null)
        {
            myIcmpView.setUsedModel((IpSecConfiguration) myIpsecConfiguration
                    .getCopy());
        }
        // The unsaved flag is reset whether or not a configuration was found.
        setHasUnsavedChanges(false);
    }

    @Override
    public boolean isModelForThisController(Object model)
    {
        // Any IpSecConfiguration instance counts as this controller's model.
        if (model instanceof IpSecConfiguration)
        {
            return true;
        }
        return false;
    }

    @Override
    public ModelObject getModelObject()
    {
        return myIpsecConfiguration;
    }

    @Override
    public boolean doModificationsExist()
    {
        return myIcmpView.doModificationsExist();
    }

    protected boolean hasIcmpEnabledChanged(IpSecConfiguration ipSecConfig)
    {
        // With no baseline loaded or no configuration given, each helper reports no change instead
        // of failing.
        if ((myIpsecConfiguration != null) && (ipSecConfig != null))
        {
            return myIpsecConfiguration.isIcmpEnabled() != ipSecConfig
                    .isIcmpEnabled();
        }
        return false;
    }

    protected boolean hasIcmpDestUnreachEnabledChanged(
            IpSecConfiguration ipSecConfig)
    {
        if ((myIpsecConfiguration != null) && (ipSecConfig != null))
        {
            return myIpsecConfiguration.isIcmpDestUnreachEnabled() != ipSecConfig
                    .isIcmpDestUnreachEnabled();
        }
        return false;
    }

    protected boolean hasIcmpEchoReplyEnabledChanged(
            IpSecConfiguration ipSecConfig)
    {
        if ((myIpsecConfiguration != null) && (ipSecConfig != null))
        {
            return myIpsecConfiguration.isIcmpEchoReplyEnabled() != ipSecConfig
                    .isIcmpEchoReplyEnabled();
        }
        return false;
    }

    protected boolean hasIcmpEchoRequestEnabledChanged(
            IpSecConfiguration ipSecConfig)
    {
        if ((myIpsecConfiguration != null) && (ipSecConfig != null))
        {
            return myIpsecConfiguration.isIcmpEchoRequestEnabled() != ipSecConfig
                    .isIcmpEchoRequestEnabled();
        }
        return false;
    }

    protected boolean hasIcmpParameterProblemChanged(
            IpSecConfiguration ipSecConfig)
    {
        if ((myIpsecConfiguration != null) && (ipSecConfig != null))
        {
            return myIpsecConfiguration.isIcmpParameterProblem() != ipSecConfig
                    .isIcmpParameterProblem();
        }
        return false;
    }

    protected boolean hasIcmpTimeExceededEnabledChanged(
            IpSecConfiguration ipSecConfig)
    {
        if ((myIpsecConfiguration != null) && (ipSecConfig != null))
        {
            return myIpsecConfiguration.isIcmpTimeExceededEnabled() != ipSecConfig
                    .isIcmpTimeExceededEnabled();
        }
        return false;
    }

    @Override
    public boolean validateModifiedData(boolean showBalloonHelp)
    {
        return true;
    }
}
