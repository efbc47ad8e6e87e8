package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.creator;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;

/**
 * The interface to create RuntimeMOs with alignment to ConfigValues
 */
public interface RAMLRuntimeMOCreator {

    /**
     * Create RuntimeMOs linked to ConfigValues MoTree
     * @param mrBts the ConfigValues mrbts
     * @return created or not
     */
    boolean create(MRBTSBean mrBts);

}
