/*
 * Groups the steps of a hardware link poll: an equipment-structure read, a topology read, one
 * link-status read per hop SDN, and optionally a CM refresh for newly managed objects. They are
 * added in that order, and the CM step is registered as a creator so its operation is built by
 * create() rather than in this constructor.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

public class NE3SHwPollGroupOperation extends LazyGroupOperation {

	public NE3SHwPollGroupOperation(final ElmHwModelGroupImpl modelGroup, ElmModelConnectionInfo.ConnectionType connectiontype, Collection<String> hops, boolean refreshCM) {
		super(modelGroup);
		addOperation(new NE3SEquipmentStructurePollOperation(modelGroup));
		addOperation(new NE3STopologyPollOperation(modelGroup));
		// One link-status read is added per hop; an empty collection adds none.
		for (String hop : hops) {
			addOperation(new NE3SRefreshLinkStatusOperation(modelGroup, hop));
		}
		if (refreshCM) {
			// Requires the model root's "cm" group to be an AbstractCMModelGroup, or the cast
			// throws while constructing this operation.
			final AbstractCMModelGroup cmGroup = (AbstractCMModelGroup)modelGroup.getModelRoot().getModelGroup("cm");
			addOperationCreator(new OperationCreator() {
				
				@Override
				public ModelOperationImpl create() {
					Logger.getRootLogger().debug("Update any new managed objects for CM");
					return cmGroup.getOperationFactory().createNewMOsRefreshOperation();
				}
			});
		}
	}
	
}
