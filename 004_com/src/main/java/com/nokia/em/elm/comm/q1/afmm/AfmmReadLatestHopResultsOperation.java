/*
 * Reads the latest finished measurement from every unit of one radio link and collects the results
 * into one map. The constructor builds one AfmmReadSingleResultOperation per target, using the
 * link's operation mode to choose the targets. It registers this group as the response listener of
 * each child and adds the children to the group. Each child response then arrives in
 * processOperationResponse and is stored under that child's target. The map therefore fills up as
 * children respond and is complete only when the group has finished.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;
import com.nokia.em.elm.model.afmm.AfmmTarget;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operation group containing <code>AfmmReadSingleResultOperation</code> operations
 * where each child operation contains one single measurement from 
 * this Afmm device ("Latest" finished measurement is read).
 * Results are read for all connected/applicable targets.
 * The result map becomes available when execution is finished.
 * 
 * @see #getResultMap() 
 */
public class AfmmReadLatestHopResultsOperation extends ModelGroupOperationImpl implements ModelOperationResponseHandler
{
	private final RadioLink radioLink;
	/**
	 * Keyed by target, so a later response for an equal target replaces the earlier value.
	 */
	private final Map<AfmmTarget, Integer> results = new HashMap<AfmmTarget, Integer>();

	public AfmmReadLatestHopResultsOperation(AfmmModelGroupImpl afmmModel, RadioLink radioLink) {
		super(afmmModel, null);
		this.radioLink = radioLink;

		// Each child reports back to processOperationResponse, which is the only place results
		// enter the map.
		List<AfmmReadSingleResultOperation> operations = createChildOperations(afmmModel, radioLink);
		for (AfmmReadSingleResultOperation operation : operations) {
			operation.addResponseListener(this);
		}
		addChildOperations(operations);
	}

	/**
	 * Utility method to create the child operations.
	 */
	public static List<AfmmReadSingleResultOperation> createChildOperations(ModelGroupImpl modelGroup, RadioLink radioLink) {
		List<AfmmReadSingleResultOperation> operations = new ArrayList<AfmmReadSingleResultOperation>();
		// Single gives 2 targets, HSB gives 8 and Diversity gives 4. Any other mode leaves the
		// list empty, so the group has no children and the map stays empty.
		switch (radioLink.getOperationMode()) {
			case Single:
				// Prefers unit OU1 and falls back to OU2 when OU1 is not set. The far end below
				// does the same with FAR_OU1 and FAR_OU2.
				String znsdn1 = radioLink.getUnit(RadioLink.UNIT_OU1);
				if (znsdn1 == null) {
					znsdn1 = radioLink.getUnit(RadioLink.UNIT_OU2);
				}
				String znsdn2 = radioLink.getUnit(RadioLink.UNIT_FAR_OU1);
				if (znsdn2 == null) {
					znsdn2 = radioLink.getUnit(RadioLink.UNIT_FAR_OU2);
				}
				// Only one near-end unit and one far-end unit are read in Single mode, both
				// without the HSB flag.
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(znsdn1, false)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(znsdn2, false)));
				break;
			case HSB:
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU1), false)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU2), false)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU1), false)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU2), false)));
				// Repeats the same four units with the HSB flag set, which makes
				// AfmmReadSingleResultCmd send its HSB command instead of the normal one.
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU1), true)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU2), true)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU1), true)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU2), true)));
				break;
			case Diversity:
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU1), false)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU2), false)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU1), false)));
				operations.add(new AfmmReadSingleResultOperation(modelGroup, new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU2), false)));
				break;
		}
		return operations;
	}

	@Override
	public void processOperationResponse(ModelOperationImpl operation) {
		Integer power;
		// A null response, for example from a failed read, is stored as 0, so the target still
		// gets an entry in the map.
		if (operation.getResponse() == null) {
			power = 0;
		}
		else {
			power = (Integer) operation.getResponse();
		}
		// The cast holds because the constructor registers this listener only on
		// AfmmReadSingleResultOperation children.
		AfmmTarget target = ((AfmmReadSingleResultOperation)operation).getTarget();
		results.put(target, power);
	}

	/**
	 * Get the result map containing measurement results for the different radios/Z-numbers.
	 */
	public Map<AfmmTarget, Integer> getResultMap() {
		// Returns the live map and not a copy, so its contents change while children are still
		// responding.
		return results;
	}

	public RadioLink getRadioLink() {
		return radioLink;
	}

}
