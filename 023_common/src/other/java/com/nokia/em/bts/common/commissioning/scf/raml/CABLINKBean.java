/*
 * Wraps a RAML CABLINK object describing a cable link between two endpoints. Each endpoint has a
 * distinguished name, a port id and a label, and the link also has a link speed and an IQ
 * compression setting. Endpoint names are stored as references to managed objects found in the
 * root tree. A plain-string name is turned into such a reference the first time it is read, if a
 * matching object exists by then. Link speed and IQ compression can be removed from the underlying
 * object entirely rather than only cleared, and the bean reports itself as not copyable and not
 * deletable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class CABLINKBean extends ManagedObjectBean {

    /**
     * Parameter names of the link and its two endpoints, followed by the text values used for link
     * speed and IQ compression.
     */
    public static final String CABLINK_ID = "cablinkId";
	public static final String CABLINK_CLASS_NAME = "CABLINK";
    public static final String QSFP = "QSFP";
    public static final String OPT = "OPT";
    public static final String SRIO = "SRIO";

    public static final String FIRST_ENDPOINT_DN = "firstEndpointDN";
    public static final String FIRST_ENDPOINT_PROT_ID = "firstEndpointPortId";
    public static final String FIRST_ENDPOINT_LABEL = "firstEndpointLabel";
    public static final String SECOND_ENDPOINT_DN = "secondEndpointDN";
    public static final String SECOND_ENDPOINT_PROT_ID = "secondEndpointPortId";
    public static final String SECOND_ENDPOINT_LABEL = "secondEndpointLabel";
    public static final String LINK_SPEED = "linkSpeed";
    public static final String IQ_COMPRESSION = "iqCompression";

    public static final String AUTO = "Auto";
    public static final String OBSAI3GBPS = "Obsai3Gbps";
    public static final String OBSAI6GBPS = "Obsai6Gbps";
    public static final String CPRI2 = "Cpri2";
    public static final String CPRI3 = "Cpri3";
    public static final String CPRI5 = "Cpri5";
	public static final String CPRI6 = "Cpri6";
    public static final String CPRI7 = "Cpri7";
    public static final String THREEGBPS = "3Gbps";
    public static final String SIXGBPS = "6Gbps";
    public static final String NONE = "none";
    public static final String NINEBITS = "9bits";
    public static final String TWELVEBITS = "12bits";
    public static final String IQCOMPRESSION_FSIH = "FSIH";
    public static final String IQCOMPRESSION_FBIH = "FBIH";
    public static final String IQCOMPRESSION_ABIA = "ABIA";


    public static final String UNIT_NAME_FSMF = "FSMF";

    public CABLINKBean(RAMLManagedObject object, String id) {
        super(object, id);
    }

    public CABLINKBean(CABLINKBean source, ManagedObjectBean owner) {
        this(source, owner, false);
    }

    public CABLINKBean(CABLINKBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams) {
        super(source, owner, copyBeanOnlyWithoutParams);
    }
    
    @Override
    public boolean isDeletable(){
        return false;
    }
    @Override
    public boolean isCopyable(){
        return false;
    }

    public String getDistName() {
        // Returns an empty string rather than null when no RAML object is attached.
        return getManagedObject() == null ? "" : getManagedObject().getDistName();
    }

    public String getParameterName(String parameterName) {
        // Resolves the given key through this bean's metadata; the key must be known to it for
        // getName to be reached.
        return getMetaData().getMetaParameter(parameterName).getName();
    }

    public String getParameterFullName(String parameterName) {
        return getMetaData().getMetaParameter(parameterName).getFullName();
    }

    public String getFirstEndpointDN() {
        // A stored reference wins; otherwise the plain value is returned, and as a side effect it
        // may be replaced by a reference.
        RAMLManagedObject distNameRef = getParameterRefObject(FIRST_ENDPOINT_DN);
        String distName = distNameRef != null ? distNameRef.getDistName() : updateToRefValue(FIRST_ENDPOINT_DN);
        
        return distName;
    }

    /**
    * Replaces a plain distinguished name value of the parameter with a reference
    * to the matching managed object, if one exists in the tree
    * @param parameter name of the parameter
    * @return the distinguished name stored in the parameter
    */
    private String updateToRefValue(String parameter) {
        // Looks the plain name up from the root of the tree; when nothing matches, the parameter
        // is left unchanged and the same text is still returned.
        String distName = getParameterValue(parameter);
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        if (moRef != null) {
            setParameterValue(parameter, moRef.getManagedObject());
        }

        return distName;
    }

    public void setFirstEndpointDN(String generateDistName) {
        // The object with this distinguished name must already be in the tree, because
        // getManagedObject is called on the lookup result without a null check.
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(generateDistName);
        setParameterValue(FIRST_ENDPOINT_DN, moRef.getManagedObject());
    }

    public String getFirstEndpointPortId() {
        return getParameterValue(FIRST_ENDPOINT_PROT_ID);
    }

    public void setFirstEndpointPortId(String portId) {
        setParameterValue(FIRST_ENDPOINT_PROT_ID, portId);
    }
    
    
    /**
     * Labels are stored as plain strings, with no lookup in the tree.
     */
    public void setFirstEndpointLabel(String qsfp2){
        setParameterValue(FIRST_ENDPOINT_LABEL, qsfp2);
    }
    
    public String getFirstEndpointLabel(){
        return getParameterValue(FIRST_ENDPOINT_LABEL);
    }

    public String getSecondEndpointDN() {
        // Same resolution as the first endpoint, including the possible write on read.
        RAMLManagedObject distNameRef = getParameterRefObject(SECOND_ENDPOINT_DN);
        String distName = distNameRef != null ? distNameRef.getDistName() : updateToRefValue(SECOND_ENDPOINT_DN);
        
        return distName;
    }

    public void setSecondEndpointDN(String generateDistName) {
        // Same precondition as setFirstEndpointDN: the name must resolve to an object already in
        // the tree.
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(generateDistName);
        setParameterValue(SECOND_ENDPOINT_DN, moRef.getManagedObject());
    }
    
    public String getSecondEndpointPortId() {
        return getParameterValue(SECOND_ENDPOINT_PROT_ID);
    }

    public void setSecondEndpointPortId(String portId) {
        setParameterValue(SECOND_ENDPOINT_PROT_ID, portId);
    }

    
    public String getSecondEndpointLabel(){
        return getParameterValue(SECOND_ENDPOINT_LABEL);
    }
    
    public void setSecondEndpointLabel(String qsfp2){
        setParameterValue(SECOND_ENDPOINT_LABEL, qsfp2);
    }
    
    
    public String getLinkSpeed(){
        return getParameterValue(LINK_SPEED);
    }
    public void setLinkSpeed(String linkSpeed){
        setParameterValue(LINK_SPEED, linkSpeed);
    }
    public void removeLinkSpeed(){
        // Removes the parameter from the RAML object itself, so afterwards it is absent rather
        // than set to an empty value.
        myObject.removeParameter(LINK_SPEED);
    }
    
    public String getIqCompression(){
        return getParameterValue(IQ_COMPRESSION);
    }
    public void setIqCompression(String iqCompression){
        setParameterValue(IQ_COMPRESSION, iqCompression);
    }
    public void removeIqCompression(){
        // Like removeLinkSpeed, this acts on the RAML object directly.
        myObject.removeParameter(IQ_COMPRESSION);
    }
    

}
