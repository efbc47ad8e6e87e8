package com.nokia.em.bts.common.srvc.view.ro;

import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessPasswordCredentials;

/**
 * Just a wrapper for the real password request object
 */
public class ServiceAccessPasswordRequestObject extends ServiceAccessRequestObject 
{
    private ServiceAccessPasswordCredentials myCredentials;
    
    /**
     * The view id goes to the base request object; the credentials are kept as given and returned
     * unchanged by getData.
     */
    public ServiceAccessPasswordRequestObject(ServiceAccessPasswordCredentials p_Credentials, String p_strViewID)
    {
        super(p_strViewID);
        myCredentials = p_Credentials;
    }
    
    /**
     * Returns the password credentials.
     */
    @Override
    public Object getData() 
    {
        return myCredentials;
    }

}
