package com.nokia.em.bts.trs.model.pmconf;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * Interface for refresh operations related to PmConf Model Group
 *
 */
public interface RefreshPmconfModelOperation extends ModelOperation {

}
