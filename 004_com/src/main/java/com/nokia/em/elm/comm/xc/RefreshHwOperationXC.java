package com.nokia.em.elm.comm.xc;

import com.nokia.em.poseidon.trs.model.RefreshOperation;

/**
 * Refresh operation for the hw items.
 *
 */
public interface RefreshHwOperationXC extends RefreshOperation {

}
