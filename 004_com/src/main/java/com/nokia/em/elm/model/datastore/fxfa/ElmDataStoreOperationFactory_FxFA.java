/*
 * Declares an empty class whose constructor only calls the Object constructor.
 */
package com.nokia.em.elm.model.datastore.fxfa;

public class ElmDataStoreOperationFactory_FxFA {

    public ElmDataStoreOperationFactory_FxFA() {
        super();
    }

}
