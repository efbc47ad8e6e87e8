/*
 * Wraps a Link configuration object as an observable model. init caches the link's connected state
 * and subscribes this model, through CoreUtils.spinOver, to the link's change notifications. Each
 * objectChanged call compares the link with the cached state, type and registered managers and
 * fires a property change for the first difference; state and type changes also send a message to
 * TRS. objectRemoved and destroy undo the subscription, and destroy then announces the removal and
 * clears listeners. Blocking is unsupported, so isBlockingSupported returns false and all four
 * block and unblock methods throw.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;

/**
 * LinkModel class is dedicated to handle link related information or commands. 
 */

public class LinkModel extends ObjectModel implements Comparable<LinkModel>
{
    /**
     * Set in init and read by every accessor, so these methods need init to have run.
     */
    private Link myLink;
    private String myType;
    /**
     * Cached connected flag that objectChanged compares with the live link.
     */
    private boolean myState;
    private String myRegisteredManagers;
    
    /** Property names fired on link changes **/
    public static final String PROPERTY_LINK_TYPE = "linkType";
    public static final String PROPERTY_LINK_STATE = "linkState";
    public static final String PROPERTY_REGISTERED_MANAGERS = "registeredManagers";
    public static final String DIST_NAME = "_distName";

    /**
     * Constructor
     */
    public LinkModel(Link caLink)
    {
        // The link type becomes the name passed to the superclass, so a null link fails here.
        super(caLink.getLinkType(), caLink);
    }
    
    public LinkModel(Link caLink, long timeStamp)
    {
        super(caLink.getLinkType(), timeStamp, caLink);
    }
    
    @Override
    public void objectChanged(BTSConfigObject obj)
    {   
        // The checks form an else-if chain, so one notification reports at most one change; if
        // state and type change together, only the state is fired and the type waits for a later
        // notification.
        if (myLink.isLinkConnected() != myState) 
        {
            myState = myLink.isLinkConnected();
            firePropertyChange(PROPERTY_LINK_STATE,
                    !myState,
                    myState);

            // The message carries the new boolean state; send failures are only logged, so
            // notification handling goes on.
            PMessage message = new PMessage("BTS", 18, myState);
            AppCommProxy proxy = (AppCommProxy)PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            try
            {
                proxy.sendTo(message, "TRS");
            }
            catch(Exception e)
            {
                myLogger.error("Failed to communicate with TRS manager: ", e);
            }
        } 
        else if((!myLink.getLinkType().equals(myType)))
        {
            String myOldType = myType;
            myType = myLink.getLinkType();
            firePropertyChange(PROPERTY_LINK_TYPE, myOldType, myType);
            // Same message number as the state change, but carrying the new type string.
            PMessage message = new PMessage("BTS", 18, myType);
            AppCommProxy proxy = (AppCommProxy)PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            try
            {
                proxy.sendTo(message, "TRS");
            }
            catch(Exception e)
            {
                myLogger.error("Failed to communicate with TRS manager: ", e);
            }
         }
        else if(!myLink.getLinkRegisteredManagers().equals(myRegisteredManagers))
        {
            String myOldRegisteredManagers = myRegisteredManagers;
            myRegisteredManagers = myLink.getLinkRegisteredManagers();
            firePropertyChange(PROPERTY_REGISTERED_MANAGERS, myOldRegisteredManagers, myRegisteredManagers);
        }
}
    
    @Override
    public String getInstanceName()
    {
        return myLink.getLinkType();
    }

    @Override
    public String getType()
    {
        return myLink.getLinkType();
    }

    public boolean isConnected() 
    {
        return myLink.isLinkConnected();
    }

    public String getLinkName()
    {
        return myLink.getLinkName();
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }
    
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
    

    @Override
    public boolean isBlockingSupported()
    {
        return false;
    }

    @Override
    public int compareTo(LinkModel o)
    {
        // Returns 1 whenever the other link's type is OAM, even when this link is OAM too, and 0
        // otherwise.
        if("OAM".equals(o.getType()))
        {
            return 1;
        }
        return 0;
    }

    @Override
    public final int getId()
    {
        return myLink.getId();
    }

    @Override
    public void objectRemoved()
    {
        myLink.removeObjectChangeListener(
                CoreUtils.spinOver(this));
    }
    
    @Override
    public String getDistName()
    {
        // A non-null _distName custom attribute overrides the inherited distinguished name.
        return (myLink.getCustomAttributeValue(DIST_NAME) == null) ? super.getDistName() : myLink.getCustomAttributeValue(DIST_NAME);
    }

    public String getRegisteredManagers()
    {
        return myLink.getLinkRegisteredManagers();
    }
    
    @Override
    public void destroy()
    {
        // Unsubscribes first so that no more link notifications arrive, and fires before removing
        // listeners so that they still receive the destruction event.
        myLink.removeObjectChangeListener(
                CoreUtils.spinOver(this));
        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        super.removeAllPropertyListeners();
    }

    @Override
    protected void init(BTSConfigObject object)
    {
        myLink = (Link) object;
        // Seeds the cached state for the first comparison; objectRemoved or destroy must later
        // undo this subscription.
        myState = myLink.isLinkConnected();
        myLink.addObjectChangeListener(CoreUtils
                .spinOver(this));
    }

    @Override
    public void block(ChangeStateListener cls)
    {
        // Callers should check isBlockingSupported, which is false, before calling any block or
        // unblock method.
        throw new IllegalArgumentException("Block is not supported in LinkModel");
    }

    @Override
    public void unblock(ChangeStateListener cls)
    {
        throw new IllegalArgumentException("Unblock is not supported in LinkModel");
    }

    @Override
    public void block(ChangeStateListener cls, int priority)
    {
        throw new IllegalArgumentException("Block priority is not supported in LinkModel");
    }

    @Override
    public void unblock(ChangeStateListener cls, int priority)
    {
        throw new IllegalArgumentException(
                "Unblock priority is not supported in LinkModel");
    }
}
