/*
 * Represents a logical link managed object joining two endpoints identified by distinguished
 * names. Each endpoint parameter ideally holds a reference to a managed object, and the getters
 * return that object's DN. When only a plain DN string is stored, the getters look it up in the
 * root tree and, if found, replace the string by a reference as a side effect. The setters always
 * store references, so the endpoint named must already exist in the tree. Matching helpers compare
 * a DN against both ends, and four boolean parameters record which link modes apply.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class LOGLINKBean extends ManagedObjectBean {

    public static final String LOGLINK_CLASS_NAME   = "LOGLINK";                   
    public static final String LOGLINK_ID   = "loglinkId";                   
    public static final String LOGLINK_NAME = "loglinkName";                   
    public static final String FIRST_ENDPOINT_DN    = "firstEndpointDN";            
    public static final String SECOND_ENDPOINT_DN   = "secondEndpointDN";                  
    
    public static final String LINKMODE_CONFIGURATION       = "linkModeConfiguration";               
    public static final String LINKMODE_DATA                = "linkModeData";               
    public static final String LINKMODE_DC                  = "linkModeDC";               
    public static final String LINKMODE_SYNC                = "linkModeSynchronization";            
    
    public static final String PHYANTU                      = "PHYANTU";     
    
    
    /**
     * Constructs a new instance of LOGLINKBean with parameters and attributes
     * 
     * @param bean RAMLManagedObject object
     * @param id
     */
    public LOGLINKBean(RAMLManagedObject bean, String id) {
        super(bean, id);
    }
    
    
    /**
     * Constructs a new instance of LOGLINKBean with data from origin LOGLINKBean
     * @param toCopy, the LOGLINKBean that will be cloned to the new one
     * @param parent,the parent of the new MO
     */
    public LOGLINKBean(LOGLINKBean toCopy, ManagedObjectBean parent) {
       this(toCopy, parent, false);
    }
    
    /**
     * Passes the flag to ManagedObjectBean unchanged; the two-argument constructor always passes
     * false.
     */
    public LOGLINKBean(LOGLINKBean toCopy, ManagedObjectBean parent, boolean oneBeanCopy) {
    	  super(toCopy, parent, oneBeanCopy);
    }

    
    /**
     * Both isDeletable and isCopyable answer false regardless of state, so a link cannot be
     * deleted or copied through the bean.
     */
    @Override
    public boolean isDeletable() {
    	return false;
    }
    
    @Override
    public boolean isCopyable() {
    	return false;
    }
    

    
    /**
     * check the two endpoints against the dn
     * @param oneEndpointDN
     * @return the DN of the other endpoint
     */
    public String getAnotherEndpointDN(String oneEndpointDN) {
        // Null or non-matching input falls through to the first endpoint. With endpoints A and B:
        // A gives B, B gives A, and C or null gives A.
        return oneEndpointDN != null && oneEndpointDN.equals(getFirstEndpointDN()) ? getSecondEndpointDN() : getFirstEndpointDN();
    }    
    
    /**
     * @return true if either endpoint DN equals the given DN
     */
    public boolean isEndpointDNEquals(String endpointDN) {
        return getFirstEndpointDN().equals(endpointDN) || getSecondEndpointDN().equals(endpointDN);
    }
    
    public boolean isEndpointDNContains(String endpointDN) {
    	// Substring match, not equality: "PASSDEV" matches any endpoint DN that contains that
    	// text.
    	return getFirstEndpointDN().contains(endpointDN) || getSecondEndpointDN().contains(endpointDN);
    }
    
    public String getEndpointDNContains(String endpointDN) {
    	// The first endpoint is checked before the second, so when both contain the text the first
    	// DN wins; null means neither does.
    	if (getFirstEndpointDN().contains(endpointDN)) {
        	return getFirstEndpointDN();
    	} else if (getSecondEndpointDN().contains(endpointDN)) {
        	return getSecondEndpointDN();
    	}
    	
    	return null;
    	
    }

    public boolean isEndpointDNEquals(String firstEndpointDN, String secondEndpointDN) {
    	String connector = "+";
    	// Joining both pairs with "+" makes the check order-free. With endpoints A and B,
    	// arguments (A, B) or (B, A) both match, because one of "A+B" and "B+A" equals the joined
    	// arguments.
    	String firstAppendSecondEndpointDN = firstEndpointDN + connector + secondEndpointDN;
    	return (getFirstEndpointDN() + connector + getSecondEndpointDN()).equals(firstAppendSecondEndpointDN) || (getSecondEndpointDN() + connector + getFirstEndpointDN()).equals(firstAppendSecondEndpointDN);
    	
    }

    /**
     * get first endpoint DN
     * @return first endpoint DN
     */
    public String getFirstEndpointDN() {
    	
        RAMLManagedObject referenced = getParameterRefObject(FIRST_ENDPOINT_DN);
        // Reading is not free of side effects: a stored plain DN is converted into an object
        // reference when the root tree can resolve it.
        return referenced != null ? referenced.getDistName() : updateToRefValue(FIRST_ENDPOINT_DN);
    }

    private String updateToRefValue(String parameter) {
        // The stored text is returned whether or not it resolves; a DN with no matching bean is
        // left as text.
        String distName = getParameterValue(parameter);
        ManagedObjectBean refMO = getRootManagedObject().getChildByDistName(distName);
        if (refMO != null) {
            // Replacing the text by the referenced managed object means later reads take the
            // reference branch in the getters.
            setParameterValue(parameter, refMO.getManagedObject());
        }
        return distName;
    }
    /**
     * set first endpoint DN
     * @param portDN
     */
    public void setFirstEndpointDN(String portDN) {
        // The DN is resolved through the root tree and the managed object itself is stored, not
        // the string.
        ManagedObjectBean refMO = getRootManagedObject().getChildByDistName(portDN);
        setParameterValue(FIRST_ENDPOINT_DN, refMO.getManagedObject());
    }
    
    /**
     * get second endpoint DN
     * @return second endpoint DN
     */
    public String getSecondEndpointDN() {
        RAMLManagedObject referenced = getParameterRefObject(SECOND_ENDPOINT_DN);
        return referenced != null ? referenced.getDistName() : updateToRefValue(SECOND_ENDPOINT_DN);
    }
    
    /**
     * set second endpoint DN
     * @param portDN
     */
    public void setSecondEndpointDN(String portDN) {
        // Same resolution as setFirstEndpointDN, applied to the second endpoint.
        ManagedObjectBean refMO = getRootManagedObject().getChildByDistName(portDN);
        setParameterValue(SECOND_ENDPOINT_DN, refMO.getManagedObject());
    }
    
    public <T extends ManagedObjectBean> T getFirstEndMO() {
        // The cast to T is unchecked; a caller that asks for the wrong bean type gets a
        // ClassCastException where the result is assigned.
        return (T) getRootManagedObject().getChildByDistName(getFirstEndpointDN());
    }

    public <T  extends ManagedObjectBean> T getSecondEndMO() {
        return (T)getRootManagedObject().getChildByDistName(getSecondEndpointDN());
    }



    /**
     * @return linkModeConfiguration
     */
    public boolean isLinkModeConfiguration() {
    	// Each link mode is its own boolean parameter, so one link can carry several modes at
    	// once.
    	return getBooleanParameterValue(LINKMODE_CONFIGURATION);
    }
    
    /**
     * set LinkModeConfiguration
     */
    public void setLinkModeConfiguration() {
    	// The no-argument setters only ever set a mode to true; clearing one needs the boolean
    	// overload.
    	setLinkModeConfiguration(true);
    }

    /**
     * set LinkModeConfiguration
     */
    public void setLinkModeConfiguration(boolean isLinkModeConfiguration) {
    	setBooleanParameter(LINKMODE_CONFIGURATION, isLinkModeConfiguration);
    }

    /**
     * @return linkModeData
     */
    public boolean isLinkModeData() {
    	return getBooleanParameterValue(LINKMODE_DATA);
    }
    
    /**
     * set LinkModeData
     */
    public void setLinkModeData() {
    	setLinkModeData(true);
    }

    /**
     * set LinkModeData
     */
    public void setLinkModeData(boolean isLinkModeData) {
    	setBooleanParameter(LINKMODE_DATA, isLinkModeData);
    }

    /**
     * @return linkModeDC
     */
    public boolean isLinkModeDC() {
    	return getBooleanParameterValue(LINKMODE_DC);
    }
    
    /**
     * set LinkModeDC
     */
    public void setLinkModeDC() {
    	setLinkModeDC(true);
    }

    /**
     * set LinkModeDC
     */
    public void setLinkModeDC(boolean isLinkModeDC) {
    	setBooleanParameter(LINKMODE_DC, isLinkModeDC);
    }

    /**
     * @return linkModeSync
     */
    public boolean isLinkModeSync() {
    	return getBooleanParameterValue(LINKMODE_SYNC);
    }
    
    /**
     * set LinkModeSync
     */
    public void setLinkModeSync() {
    	setLinkModeSync(true);
    }

    /**
     * set linkModeSync
     */
    public void setLinkModeSync(boolean isLinkModeSync) {
    	setBooleanParameter(LINKMODE_SYNC, isLinkModeSync);
    }
    
}
