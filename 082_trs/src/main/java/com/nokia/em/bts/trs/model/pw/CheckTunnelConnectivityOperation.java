package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * Operation that checks the connectivity of a {@link PseudowireTunnel}.
 */
public interface CheckTunnelConnectivityOperation extends ModelOperation {

}
