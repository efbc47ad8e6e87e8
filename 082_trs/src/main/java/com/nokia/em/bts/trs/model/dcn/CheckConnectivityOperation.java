package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 *  Operation for checking connectivity.
 * 
 *
 */
public interface CheckConnectivityOperation extends ModelOperation
{
}
