/*
 * Synchronizes the bean tree of one MRBTS at once and returns a boolean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;

public interface SpecificSynchronizer {

	boolean synchronize(MRBTSBean mrbts);
}
