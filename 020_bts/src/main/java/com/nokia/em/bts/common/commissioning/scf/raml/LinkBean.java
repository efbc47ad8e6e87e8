/*
 * Represents a link managed object with two endpoints, each described by a distinguished-name
 * parameter, a port id and a label stored as parameters of the underlying managed object. An
 * endpoint DN parameter can hold plain text or a reference to another managed object under the
 * same root. When a reference exists, the getters return that object's distName. Otherwise they
 * return the stored text and, on that first read, turn it into a reference. The comparison helpers
 * and the end-object lookups all go through those getters, so they work on the same resolved
 * names.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Link between two endpoints, given by their distinguished names.
 */
public class LinkBean extends ManagedObjectBean
{
    public static final String FIRST_ENDPOINT_DN = "firstEndpointDN";
    public static final String FIRST_ENDPOINT_PROT_ID = "firstEndpointPortId";
    public static final String FIRST_ENDPOINT_LABEL = "firstEndpointLabel";
    public static final String SECOND_ENDPOINT_DN = "secondEndpointDN";
    public static final String SECOND_ENDPOINT_PROT_ID = "secondEndpointPortId";
    public static final String SECOND_ENDPOINT_LABEL = "secondEndpointLabel";

    /**
     * Codes returned by containEndPointDN to say which endpoint matched; 0 means neither.
     */
    public static final int FirstEndPoint = 1;
    public static final int SecondEndPoint = 2;
    
    public LinkBean()
    {
        super();
    }

    public LinkBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public LinkBean(final ManagedObjectBean source, final ManagedObjectBean owner, final boolean copyBeanOnlyWithoutParams)
    {
        super(source, owner, copyBeanOnlyWithoutParams);
    }

    /**
     * getFirstEndpointDN getFirstEndpointDN
     * 
     * @return String
     */
    public String getFirstEndpointDN()
    {
        String distName;
        // A non-null reference means the parameter already points at a managed object, so its
        // current distName is used instead of stored text.
        final RAMLManagedObject distNameRef = getParameterRefObject(FIRST_ENDPOINT_DN);
        if (distNameRef != null)
        {
            distName = distNameRef.getDistName();
        } else
        {
            // Returns the stored text as is. If that text names an existing child of the root, the
            // parameter is also switched to a reference as a side effect.
            distName = updateToRefValue(FIRST_ENDPOINT_DN);
        }
        return distName;
    }

    /**
     * setFirstEndpointDN setFirstEndpointDN
     * 
     * @param distName String
     */
    public void setFirstEndpointDN(String distName)
    {
        // The name is resolved against the root managed object and the resolved object itself is
        // stored rather than the text, so later reads take the reference branch of
        // getFirstEndpointDN.
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        setParameterValue(FIRST_ENDPOINT_DN,moRef.getManagedObject());
    }

    /**
     * getFirstEndpointPortId getFirstEndpointPortId
     * 
     * @return String
     */
    public String getFirstEndpointPortId()
    {
        return getParameterValue(FIRST_ENDPOINT_PROT_ID);
    }

    /**
     * setFirstEndpointPortId setFirstEndpointPortId
     * 
     * @param portId String
     */
    public void setFirstEndpointPortId(String portId)
    {
        setParameterValue(FIRST_ENDPOINT_PROT_ID, portId);
    }
    
    /**
     * getFirstEndpointLabel
     * 
     * @return String
     */
    public String getFirstEndpointLabel()
    {
        return getParameterValue(FIRST_ENDPOINT_LABEL);
    }

    /**
     * setFirstEndpointLabel
     * 
     * @param qsfp2 String
     */
    public void setFirstEndpointLabel(String qsfp2)
    {
        setParameterValue(FIRST_ENDPOINT_LABEL, qsfp2); 
    }

    /**
     * getSecondEndpointDN getSecondEndpointDN
     * 
     * @return String
     */
    public String getSecondEndpointDN()
    {
        String distName;
        final RAMLManagedObject distNameRef = getParameterRefObject(SECOND_ENDPOINT_DN);
        if (distNameRef != null)
        {
            distName = distNameRef.getDistName();
        } else
        {
            distName = updateToRefValue(SECOND_ENDPOINT_DN);
        }
        return distName;
    }

    /**
     * setSecondEndpointDN setSecondEndpointDN
     * 
     * @param distName String
     */
    public void setSecondEndpointDN(String distName)
    {
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        setParameterValue(SECOND_ENDPOINT_DN,moRef.getManagedObject());
    }

    /**
     * getSecondEndpointPortId getSecondEndpointPortId
     * 
     * @return String
     */
    public String getSecondEndpointPortId()
    {
        return getParameterValue(SECOND_ENDPOINT_PROT_ID);
    }

    /**
     * Set Second EndPoint Port Id
     * 
     * @param portId String
     */
    public void setSecondEndpointPortId(String portId)
    {
        setParameterValue(SECOND_ENDPOINT_PROT_ID, portId);
    }

    /**
     * getSecondEndpointLabel
     */
    public String getSecondEndpointLabel()
    {
        return getParameterValue(SECOND_ENDPOINT_LABEL);
    }

    /**
     * setSecondEndpointLabel Set Second EndPoint QSFP2 attribute
     * 
     * @param qsfp2 String
     */
    public void setSecondEndpointLabel(String qsfp2)
    {
        setParameterValue(SECOND_ENDPOINT_LABEL, qsfp2);
    }
    
    /**
     * Returns the text stored before any change. When the root has a child with that name, the
     * parameter is rewritten to point at that child; when it has none, the text stays untouched.
     */
    private String updateToRefValue(final String parameter)
    {
        String distName = getParameterValue(parameter);
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        if(moRef != null)
        {
            //This will modify the original values obj dist name with full path         
            setParameterValue(parameter, moRef.getManagedObject());
        }
        return distName;
    }
    
    /**
     * Uses substring matching and tests the first endpoint before the second, so if both contain
     * dn the result is FirstEndPoint. For example, dn "PASSDEV-3" checked against a second
     * endpoint ending in "/PASSDEV-3" and a first endpoint without it gives 2.
     */
    public int containEndPointDN(String dn)
    {
       if(getFirstEndpointDN().contains(dn))
       {
           return FirstEndPoint;
       }
       else if(getSecondEndpointDN().contains(dn))
       {
           return SecondEndPoint;
       }
       return 0;
    }

    /**
     * The check is order-independent: the pair matches whether the given names line up with first
     * and second or are swapped, using exact string equality.
     */
    public boolean isEndpointDNEquals(String firstEndpointDN,String secondEndpointDN)
    {
        String theFirstDN = getFirstEndpointDN();
        String theSecondDN = getSecondEndpointDN();
        return (theFirstDN.equals(firstEndpointDN)&&theSecondDN.equals(secondEndpointDN))||(
                theSecondDN.equals(firstEndpointDN)&&theFirstDN.equals(secondEndpointDN));
        
    }
    
    public boolean isEndpointDNEquals(String endpointDN)
    {
        return getFirstEndpointDN().equals(endpointDN) || getSecondEndpointDN().equals(endpointDN);
    }
    
    /**
     * This is an unchecked cast: the caller picks T, and a mismatch surfaces as a
     * ClassCastException where the result is assigned. Returns whatever the root lookup gives for
     * the current first endpoint name.
     */
    public <T extends ManagedObjectBean> T getFirstEndMO()
    {
        return   (T) getRootManagedObject().getChildByDistName(getFirstEndpointDN());
    }
    public <T extends ManagedObjectBean> T getSecondEndMO()
    {
        return   (T) getRootManagedObject().getChildByDistName(getSecondEndpointDN());
    }
}
