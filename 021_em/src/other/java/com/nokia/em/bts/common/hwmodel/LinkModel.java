package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Link;

/**
 * The <code>LinkModel</code> models the current status of a link. Status is updated using observable object from
 * CoreAsset
 *
 */
public class LinkModel extends ObjectModel {
    /** Locally cached link object */
    private Link myLink;

    /** Last known state of the link */
    private boolean myState;
    /** Constant used as a property name for link state change event */
    public static final String PROPERTY_LINK_STATE = "linkState";

    /**
     * Construct link model for given object
     * 
     * @param linkObject
     *            link object
     */
    public LinkModel(Link linkObject) {
        // The model type is the link type, and init is expected to set myLink before any other
        // method here is used.
        super(linkObject.getLinkType(), linkObject);
    }

    /**
     * Construct link model for given object
     * 
     * @param linkObject link object
     * @param linkId link id
     */
    public LinkModel(Link linkObject,long linkId) {
        super(linkObject.getLinkType(),linkId, linkObject);
    }
    
    /** 
     * Check link state. Trigger a link state change event if link states are different
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#objectChanged(com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    @Override
    public void objectChanged(BTSConfigObject source) {
        // An event is fired only on a real transition, so repeated notifications with an unchanged
        // state stay silent.
        if (myLink.isLinkConnected() != myState) {
            // The old value is the inverse of the new one, since a boolean that differs can only
            // have flipped.
            boolean oldValue = !myState;
            myState = myLink.isLinkConnected();
            firePropertyChange(PROPERTY_LINK_STATE, Boolean.valueOf(oldValue), Boolean.valueOf(myState));
        }
    }

    /** Returns link name. Always returns link type */
    public String getName() {
        return myLink.getLinkType();
    }

    /** @return link type */
    public String getType() {
        return myLink.getLinkType();
    }

    /** @return <code>true</code> if link is connected */
    public boolean isConnected() {
        return myLink.isLinkConnected();
    }

    /** 
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#isBlockingSupported()
     */
    @Override
    public boolean isBlockingSupported() {        
        return false;
    }
    
    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#getId() 
     */
    @Override
    public final int getId() {
        return myLink.getId();
    }

    /** 
     * Clear listeners when object has been removed 
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#objectRemoved()
     */
    @Override
    public void objectRemoved() {        
        // The listener is removed through the same CoreUtils.spinOver wrapper used when it was
        // added in init, so the two registrations match.
        myLink.removeObjectChangeListener(CoreUtils.spinOver(this));        
    }
    
    /**
     * Object destroy
     */    
    @Override
    protected void destroy() {
        // The listener is detached before the destroy event is fired, so no change notification
        // can arrive while listeners are being cleared.
        myLink.removeObjectChangeListener(CoreUtils.spinOver(this));
        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        // Property listeners are cleared last, so they still receive the objectDestroyed event.
        super.removeAllPropertyListeners();
    }
    
    /**
     * Object init
     */    
    @Override
    protected void init(BTSConfigObject cfgObject) {
        myLink = (Link) cfgObject;
        // The connected state is cached here, before the listener is added, so the first
        // objectChanged compares against the starting value.
        myState = myLink.isLinkConnected();
        myLink.addObjectChangeListener(CoreUtils.spinOver(this));
    }
    
    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#block(ChangeStateListener)
     */
    @Override    
    public void block(ChangeStateListener listener) {
        // Links cannot be blocked; callers should check isBlockingSupported first, since every
        // block or unblock call throws.
        throw new IllegalArgumentException("Block is not supported in LinkModel");
    }
    
    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#unblock(ChangeStateListener)
     */
    @Override
    public void unblock(ChangeStateListener listener) {
        throw new IllegalArgumentException("Unblock is not supported in LinkModel"); 
      }
    
    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#block(ChangeStateListener,int prio)
     */
    @Override    
    public void block(ChangeStateListener listener, int prio) {
        throw new IllegalArgumentException("Block priority is not supported in LinkModel");
    }    
    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#unblock(ChangeStateListener,int)
     */
    @Override
    public void unblock(ChangeStateListener listener, int prio) {
        throw new IllegalArgumentException("Unblock priority is not supported in LinkModel");
    }
    
}
