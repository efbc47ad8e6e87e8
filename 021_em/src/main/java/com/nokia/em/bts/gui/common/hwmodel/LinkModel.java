/*
 * Mirrors a core link's connected flag for the GUI and announces changes as a linkState property
 * change. init stores the link, caches its current flag and subscribes to it, and objectChanged
 * compares the live flag with that cache. Blocking is not supported: isBlockingSupported returns
 * false and every block or unblock call throws.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.gui.common.core.CoreUtils;

public class LinkModel extends ObjectModel {
    private Link myLink;
    /**
     * Last connected flag seen; set in init and updated only when objectChanged finds a different
     * value.
     */
    private boolean myState;    
    public static final String PROPERTY_LINK_STATE="linkState";

    public LinkModel(Link link) {
        // The link type becomes the name passed to the superclass.
        super( link.getLinkType(), link );
    }
    
    @Override
    public void objectChanged(BTSConfigObject obj) {
        // A boolean that changed can only have been the opposite of the new value, so the old
        // value is sent as !myState; true after false fires (false, true).
        if(myLink.isLinkConnected()!=myState){
            myState=myLink.isLinkConnected();            
            firePropertyChange(PROPERTY_LINK_STATE,Boolean.valueOf(!myState), Boolean.valueOf(myState) );
        } 
    }
    @Override
    public String getName(){
        return myLink.getLinkType();
    }
    
    /*
     * Returns link type
     */
    @Override
    public String getType() {
        return myLink.getLinkType();
    }
    public boolean isConnected(){
        return myLink.isLinkConnected();
    }
    @Override
    public boolean isBlockingSupported(){
        return false;
    }
    @Override
    public final int getId(){
        return myLink.getId();
    }
    @Override
    public void objectRemoved() {
        myLink.removeObjectChangeListener(CoreUtils.spinOver(this));
    }
    @Override
    protected void destroy() {
        // destroy also announces objectDestroyed and clears the listeners, while objectRemoved
        // only unsubscribes.
        myLink.removeObjectChangeListener(CoreUtils.spinOver(this));
        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        super.removeAllPropertyListeners();
    }
    @Override
    protected void init( BTSConfigObject coreModel ) {
        myLink=(Link)coreModel;
        myState=myLink.isLinkConnected();
        myLink.addObjectChangeListener(CoreUtils.spinOver(this));
    }
    /**
     * Block operation is not supported
     */
    @Override
	public void block(ChangeStateListener listener) {
        throw new IllegalArgumentException( "Block is not supported in LinkModel" );
    }
    /**
     * Unblock operation is not supported
     */
    @Override
	public void unblock(ChangeStateListener listener) {
        throw new IllegalArgumentException( "Unblock is not supported in LinkModel" );
    }
    /**
     * Block operation is not supported
     */
    @Override
	public void block(ChangeStateListener listener, int priority) {
        throw new IllegalArgumentException( "Block priority is not supported in LinkModel" );
    }
    /**
     * Unblock operation is not supported
     */
    @Override
	public void unblock(ChangeStateListener listener, int priority) {
        throw new IllegalArgumentException( "Unblock priority is not supported in LinkModel" );
    }
}
