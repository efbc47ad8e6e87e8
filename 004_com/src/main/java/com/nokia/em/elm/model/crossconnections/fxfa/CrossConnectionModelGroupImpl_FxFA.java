/*
 * Applies the results of finished model operations to a cross-connection group that holds exactly
 * two banks. Failed operations and null responses are ignored; read and create replace both banks
 * and mark the group complete, modify updates existing objects, and delete removes them. Runtime
 * exceptions are logged instead of reaching the caller.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class CrossConnectionModelGroupImpl_FxFA extends CrossConnectionModelGroupImpl {
	
	public CrossConnectionModelGroupImpl_FxFA(String sdn, ElmModelRootImpl root,
			ModelOperationFactory modelOperationFactory,
			ModelDataMapper modelDataMapper) {
		super(sdn, root, modelOperationFactory, modelDataMapper);
	}	
	
	/**
	 * Process the operation response of the given operation.
	 * 
	 * @param modelOperation The operation that is receiving the response
	 */
	public void processOperationResponse(ModelOperationImpl modelOperation) {
		try {
			
			if (!modelOperation.isSuccessful()) {
				return;
			}
			if (null == modelOperation.getResponse()) {
				return;
			}
			// Operation types without a case leave the model unchanged.
			switch (modelOperation.getOperationType()) {
				// Read and create both replace the banks and mark the group complete.
				case ModelOperationImpl.OPER_TYPE_READ:
					setBanks((List) modelOperation.getResponse());
					this.myIsComplete = true;
					this.fireModelChanged(new ModelChangeEvent(this));
					break;
				case ModelOperationImpl.OPER_TYPE_CREATE:
					setBanks((List) modelOperation.getResponse());
					this.myIsComplete = true;
					this.fireModelChanged(new ModelChangeEvent(this));
					break;
				case ModelOperationImpl.OPER_TYPE_MODIFY:
					// false sends one group-wide change event after the whole batch instead of one
					// per object.
					modifyCrossConnectionModelObjects((Collection) modelOperation.getResponse(), false);
					break;
				case ModelOperationImpl.OPER_TYPE_DELETE:
					// true sends one TYPE_DELETE event per object, each carrying a deep copy, and
					// no final group-wide event.
					deleteCrossConnectionModelObjects(
							(Collection) modelOperation.getResponse(), true);
					break;
			}
		} catch (RuntimeException e) {
			// setBanks throws for a list whose size is not two or for a bank id other than 0 or 1;
			// that error ends up here.
			Logger.getLogger(getClass()).error("RuntimeException", e);
		}
	}
	
  public List<CrossConnection> getCreatedCCs() {
    return null;
  }

  public List<CrossConnection> getDeletedCCs() {
    return null;
  }
}
