/*
 * Builds the cross connection model from operation responses and reports availability based on the
 * hardware model. A successful read or create response replaces both banks with the returned list,
 * marks the group complete and fires one group-wide change event. A modify response applies the
 * returned values and fires one grouped event, while a delete response removes each connection and
 * fires one event per deleted connection. Availability needs both the inherited check and a
 * hardware unit at a fixed SDN.
 */
package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * XC hardware specific cross connection model group implementation class.
 * 
 */
public class CrossConnectionModelGroupImpl_XC_21 extends
		CrossConnectionModelGroupImpl {

	/**
	 * Constructs cross connection model group for XC-21.
	 * 
	 * @param objectId
	 *            Identifying SDN for this group.
	 * @param modelRoot
	 *            Model root of the Em Client where this model group exists.
	 * @param operationFactory
	 *            Operation factory to use.
	 * @param dataMapper
	 *            Data mapper to use.
	 */
	public CrossConnectionModelGroupImpl_XC_21(String objectId,
			ElmModelRootImpl modelRoot, ModelOperationFactory operationFactory,
			ModelDataMapper dataMapper) {
		super(objectId, modelRoot, operationFactory, dataMapper);
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getCreatedCCs()
	 */
	public List<CrossConnection> getCreatedCCs() {
		return null;
	}

	@Override
	public void processOperationResponse(ModelOperationImpl response) {
		try {
			// Failed or empty responses leave the model untouched and fire no event.
			if (!response.isSuccessful()) {
				return;
			}

			Object responseObject = response.getResponse();

			if (null == responseObject) {
				return;
			}

			switch (response.getOperationType()) {

			case ModelOperationImpl.OPER_TYPE_READ: {
				// setBanks throws unless exactly two banks with ids 0 and 1 arrive; the exception
				// is logged below and myIsComplete is then not set.
				this.setBanks((List<CrossConnectionBank>) responseObject);
				this.myIsComplete = true;
				this.fireModelChanged(new ModelChangeEvent(this));
				break;
			}
			case ModelOperationImpl.OPER_TYPE_CREATE: {
				this.setBanks((List<CrossConnectionBank>) responseObject);
				this.myIsComplete = true;
				this.fireModelChanged(new ModelChangeEvent(this));
				break;
			}
			case ModelOperationImpl.OPER_TYPE_MODIFY: {
				// False gives one event after all modifications instead of one per object.
				this.modifyCrossConnectionModelObjects(
						(Collection<ModelObjectImpl>) responseObject, false);
				break;
			}
			case ModelOperationImpl.OPER_TYPE_DELETE: {
				// True fires a delete event per connection, each carrying a deep copy taken before
				// removal.
				this.deleteCrossConnectionModelObjects((Collection) responseObject,
						true);
				break;
			}
			default: {
				break;
			}
			}
		} catch (RuntimeException rte) {
			// Runtime failures, such as a response of an unexpected type failing a cast, are
			// logged and not passed to the caller.
			Logger.getLogger(this.getClass()).error("RuntimeException", rte);
		}
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#isAvailable()
	 */
	@Override
	public boolean isAvailable() {
		ElmHwModelGroupImpl hwModelGroup = (ElmHwModelGroupImpl) this
				.getModelRoot().getModelGroup(HwModelGroup.class);
		boolean hwAvailable = false;

		// Without this unit the group reports unavailable even when the inherited check passes.
		if (hwModelGroup.getUnitBySDN("FHXC-1/XCCC-1") != null) {
			hwAvailable = true;
		}

		return super.isAvailable() && hwAvailable;
	}

	public List<CrossConnection> getDeletedCCs() {
		return null;
	}
}
