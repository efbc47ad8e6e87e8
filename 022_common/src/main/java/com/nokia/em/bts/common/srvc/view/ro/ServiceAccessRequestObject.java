package com.nokia.em.bts.common.srvc.view.ro;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.AbstractRequestObject;

/**
 * "Base" Service Access request object.
 */
public class ServiceAccessRequestObject extends AbstractRequestObject {

    /**
     * Default constructor.
     */
    public ServiceAccessRequestObject() {
         // Delegates with a null view id, so the view id stays null until setViewId is called.
         this(null);
    }
    
    /**
     * Constructor with view id parameter.
     * @param p_strViewId View id String.
     */
    public ServiceAccessRequestObject(String p_strViewId) {
        super(p_strViewId);
    }

    @Override
    public String getViewId() {
        return myViewId;
    }

    @Override
    public void setViewId(final String p_strViewId) {
        myViewId = p_strViewId;
    }

    /**
     * Always returns null here; subclasses such as the password request object override this to
     * carry their payload.
     */
    @Override
    public Object getData() {        
        return null;
    }

}
