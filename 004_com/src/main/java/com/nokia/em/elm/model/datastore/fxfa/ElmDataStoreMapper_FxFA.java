/*
 * Declares an empty class whose only member is a no-argument constructor.
 */
package com.nokia.em.elm.model.datastore.fxfa;

public class ElmDataStoreMapper_FxFA {

    /**
     * Constructor - simple
     */
    public ElmDataStoreMapper_FxFA() {
    }
}
