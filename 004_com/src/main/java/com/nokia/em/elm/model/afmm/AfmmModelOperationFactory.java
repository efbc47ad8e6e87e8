/*
 * Declares the AFMM builders for one radio link: a read of the latest hop results, the operations
 * that start a measurement, and the follow-up noise and Rx level reads.
 */
package com.nokia.em.elm.model.afmm;

import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import java.util.List;

/**
 * Common functionality for AFMM operation factory
 * <p>
 */
public interface AfmmModelOperationFactory {
	public ModelOperation getReadLatestHopResultsOperation(RadioLink pSelectedRadioLink);
	public List<ModelOperation> getStartMeasurementOperations(RadioLink pSelectedRadioLink);
	public List<ModelOperation> getAdditionalResultsReadOperations(RadioLink pSelectedRadioLink);
}
