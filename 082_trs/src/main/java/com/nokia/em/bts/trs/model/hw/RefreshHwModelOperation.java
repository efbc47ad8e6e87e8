package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * An operation to refresh the hardware model.
 *
 */
public interface RefreshHwModelOperation extends ModelOperation {

}
