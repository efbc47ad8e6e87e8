package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;

/**
 * @see ObjectModel
 */
public class LinkModel extends ObjectModel implements Comparable<LinkModel>{
    private Link myLink;
    private boolean myState;
    /**
     * This property is for indicating that the state of a link has changed.
     */
    public static final String PROPERTY_LINK_STATE="linkState";
    public static final String DIST_NAME = "_distName";

    /**
     * Constructor
     * @param caLink link to wrap
     */
    public LinkModel(Link caLink) {
        super(caLink.getLinkType(), caLink);
    }

    /**
     * Constructor
     * @param caLink The model object to wrap
     * @param timeStamp For creating the right model object instance
     */
    public LinkModel(Link caLink, long timeStamp) {
        super(caLink.getLinkType(), timeStamp, caLink);
    }

    /**
     * @see BTSConfigObject
     */
    public void objectChanged(BTSConfigObject obj) {
        // myState holds the last reported connection state, so the property event and TRS message
        // are sent only on an actual change.
        if (myLink.isLinkConnected() != myState) {
            myState = myLink.isLinkConnected();
            // The old value is the negation of the new one, which is valid only because the state
            // is boolean and has just changed.
            firePropertyChange(PROPERTY_LINK_STATE, !myState, myState);
            // send PMessage to TRS Mgr
            PMessage message = new PMessage ( "BTS", 18 , myState );
            AppCommProxy proxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            // A failed send to TRS is only logged; myState is already updated, so that change is
            // not resent.
            try{
                proxy.sendTo(message , "TRS");

            }catch(Exception e){
                myLogger.error("Failed to communicate with TRS manager: " , e);
            }
        }
    }

    /**
     * @see BTSConfigObject
     */
    public String getInstanceName() {
        return myLink.getLinkType();
    }

    /**
     * @see BTSConfigObject
     */
    public String getType() {
        return myLink.getLinkType();
    }
    
    /**
     * Returns true if link is connected, and false otherwise 
     * @return is it true or false
     */
    public boolean isConnected() {
        return myLink.isLinkConnected();
    }

    /**
     * Returns the name of the link
     * @return the link name
     */
    public String getLinkName() {
        return myLink.getLinkName();
    }
    
    /**
     * @see java.lang.Object.equals()
     * @param obj The object to compare against
     * @return true if the objects represents the same object
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * @see BTSConfigObject
     */
    public int hashCode() {
        return super.hashCode();
    }
    
    /**
     * @see BTSConfigObject
     * @returns false
     */
    public boolean isBlockingSupported() {
        return false;
    }
    
    /**
     * Get the id of the Link.
     * @return the id of the link.
     */
    public final int getId() {
        return myLink.getId();
    }
    
    /**
     * @see BTSConfigObject
     */
    public void objectRemoved() {
        // Removes the same wrapped listener that init registered; CoreUtils.spinOver must yield a
        // matching listener for removal to work.
        myLink.removeObjectChangeListener(CoreUtils.spinOver(this));
    }
    
    /**
     * @see ObjectModel
     */
    @Override
    public String getDistName() {
        // A custom _distName attribute on the link overrides the distinguished name from
        // ObjectModel.
        return myLink.getCustomAttributeValue(DIST_NAME) == null ? super.getDistName() :
            myLink.getCustomAttributeValue(DIST_NAME);
    }    
    
    /**
     * Stops listening to the link and fires an objectDestroyed
     * property change; after this the model can not be used
     */
    public void destroy() {
        myLink.removeObjectChangeListener(CoreUtils.spinOver(this));
        // Listeners get objectDestroyed before they are removed, so they can let go of this model.
        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        super.removeAllPropertyListeners();
    }
    
    /**
     * Initialize object.
     * @param object the link to wrap
     */
    protected void init(BTSConfigObject object) {
        myLink = (Link) object;
        // The initial state is captured before listening starts, so the first change notification
        // compares against it.
        myState = myLink.isLinkConnected();
        myLink.addObjectChangeListener(CoreUtils.spinOver(this));
    }
    
    /**
     * Link can not be blocked, not implemented
     */
    public void block(ChangeStateListener cls) {
        throw new IllegalArgumentException("Block is not supported in LinkModel");
    }
    
    /**
     * Link can not be unblocked, not implemented
     */
    public void unblock(ChangeStateListener cls) {
        throw new IllegalArgumentException("Unblock is not supported in LinkModel");
    }

    /**
     * Link does not support block priority, not implemented
     */
    public void block(ChangeStateListener cls, int priority) {
        throw new IllegalArgumentException("Block priority is not supported in LinkModel");
    }

    /**
     * Link does not support unblock priority, not implemented
     */
    public void unblock(ChangeStateListener cls, int priority) {
        throw new IllegalArgumentException("Unblock priority is not supported in LinkModel");
    }
    
    /**
     * Only the argument is checked: any link compared with an OAM link returns 1, all other pairs
     * count as equal.
     */
    public int compareTo(LinkModel o) {
		if("OAM".equals(o.getType())){
			return 1;
		}else{
			return 0;
		}
	}
}
