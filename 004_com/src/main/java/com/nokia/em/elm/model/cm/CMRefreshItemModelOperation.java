package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.ModelOperation;

/**
 * Operation that reads a configuration item of the configuration model on the node.
 */
public interface CMRefreshItemModelOperation extends ModelOperation {
}
