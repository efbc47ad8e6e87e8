/*
 * Shows IKE security associations and the IP security association database read-only, re-polling
 * the device every ten seconds while the view is active and connected. refresh takes both objects
 * from the security model group, deep-copies them and passes the copies to
 * IpSecAssociationPropView. Each timer tick asks the model group to refresh the associations, and
 * a failure is only logged at debug level. The control reports no modifications, accepts
 * validation unconditionally and keeps only a reference to the live collection for getModelObject.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IpSecurityAssociation;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class IpSecAssociationPropControl extends IpSecPropertyBaseControl implements ActionListener {

    private IpSecAssociationPropView myView;
    private SecurityModelGroup mySecurityModelGroup;
    private IkeSecurityAssociationCollection myIkeSecAssociationCollection;

    /**
     * Delay in milliseconds between polls, so 10000 gives one poll every 10 seconds; a Swing Timer
     * repeats by default, so this is the period, not a one-shot delay.
     */
    private static final int REFRESH_DELAY_TIME = 10000;

    private Timer myTimer;

    /**
     * Creates new control object.
     * @param parentControl Parent control.
     * @param securityModelGroup Security model group object.
     */
    public IpSecAssociationPropControl(IpSecConfigurationControl parentControl, SecurityModelGroup securityModelGroup)
    {
        super(parentControl);

        mySecurityModelGroup = securityModelGroup;

        myView = new IpSecAssociationPropView(this);

        // The timer is only created here and does not run until activateNotify starts it; this
        // control is its listener, so ticks arrive in actionPerformed on the Swing event thread.
        myTimer = new Timer(REFRESH_DELAY_TIME, this);
        setView(myView);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecPropertyBaseControl#isModelForThisController(java.lang.Object)
     */
    @Override
    public boolean isModelForThisController(Object object)
    {
        return (object instanceof IkeSecurityAssociationCollection);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecPropertyBaseControl#refresh()
     */
    @Override
    public void refresh()
    {
        // The field keeps the live collection for getModelObject, while the view only receives
        // deep copies, so nothing the view does to its model reaches the model group.
        myIkeSecAssociationCollection = mySecurityModelGroup.getIkeSecurityAssociationCollection();
        IkeSecurityAssociationCollection modCopyAssoCol = null;

        IpSecurityAssociation origIpSecAssociation = mySecurityModelGroup.getIpSecurityAssociation();
        IpSecurityAssociation modCopyIpSecurityAssociation=null;

        if (myIkeSecAssociationCollection != null)
        {
            modCopyAssoCol = (IkeSecurityAssociationCollection) myIkeSecAssociationCollection.getDeepCopy();
        }

        if (origIpSecAssociation != null)
        {
            modCopyIpSecurityAssociation = (IpSecurityAssociation) origIpSecAssociation.getDeepCopy();
        }

        // Either argument may be null when the model group has no such object; the view then
        // leaves that part of its display as it was.
        myView.setUsedModel(modCopyAssoCol, modCopyIpSecurityAssociation);
        setHasUnsavedChanges(false);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecPropertyBaseControl#doModificationsExist()
     */
    @Override
    public boolean doModificationsExist()
    {
        // Nothing here can be edited, so there is never anything to store.
        return false;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecPropertyBaseControl#getModelObject()
     */
    @Override
    public ModelObject getModelObject()
    {
        return myIkeSecAssociationCollection;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecPropertyBaseControl#validateModifiedData(boolean)
     */
    @Override
     public boolean validateModifiedData(boolean showMsg)
     {
        return true;
     }

    @Override
    public void activateNotify()
    {
        super.activateNotify();

        // Polling is only started when connected to the element; when offline the timer stays idle
        // while the view is active.
        if (getMainControl().isConnected())
        {
            myTimer.start();
        }
    }

    @Override
    public void deactivateNotify()
    {
        super.deactivateNotify();

        // Stopping uses the same connection check as starting, so a stop is only attempted under
        // the same condition as a start.
        if (getMainControl().isConnected())
        {
            myTimer.stop();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (myView != null)
        {
            // Only this control's own timer triggers a poll; events from any other source are
            // ignored.
            if (e.getSource() == myTimer)
            {
                try
                {
                    mySecurityModelGroup.refreshAssociation();
                }
                catch (Throwable exc)
                {
                    // Catching Throwable keeps a failed poll from escaping the timer callback, so
                    // the timer keeps firing and the next tick retries.
                    Logger.getLogger(getClass()).debug("Ipsec association Refresh operation failed on system time view.", exc);
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
    }
}
