package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.ModelOperation;

/**
 * Operation that refreshes or writes one managed object of the configuration model.
 */
public interface CMRefreshMOOperation extends ModelOperation {

    /**
     * @return id of the managed object the operation concerns
     */
    String getMOId();
}
