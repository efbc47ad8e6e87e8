package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.ModelOperation;

/**
 * Operation that writes a configuration item of the configuration model on the node.
 */
public interface CMModifyItemModelOperation extends ModelOperation {
}
