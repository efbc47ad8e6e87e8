package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject;

/**
 * Base of the Service Access request objects: a request made on a view, identified by the view
 * id, that carries the data to be processed.
 */
public abstract class AbstractRequestObject {

    /**
     * Identifier of the view that made the request.
     */
    protected String myViewId;

    /**
     * @param viewId identifier of the view that made the request
     */
    public AbstractRequestObject(String viewId) {
        // The id is stored as given; a null id is not rejected.
        myViewId = viewId;
    }

    /**
     * @return identifier of the view that made the request
     */
    public String getViewId() {
        return myViewId;
    }

    /**
     * @param viewId identifier of the view that made the request
     */
    public void setViewId(String viewId) {
        // The id stays writable after creation, so the view a request belongs to can change.
        myViewId = viewId;
    }

    /**
     * @return the data of the request
     */
    public abstract Object getData();
}
