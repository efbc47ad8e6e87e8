package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;

import java.util.List;

/**
 * Reads the IKE and IPsec security associations of the network element in one RAML command. The
 * group keeps the given list, so operations added to it after construction are sent too.
 */
public class RefreshAssociationGroupOperation extends RamlGroupOperationImpl implements RefreshOperation {

	/**
	 * Main constructor for RefreshAssociationGroupOperation
	 * 
	 * @param owner
	 *            Object to own the operation
	 * @param active
	 *            ModelOperations controlled by this GroupOperation.
	 */
	public RefreshAssociationGroupOperation(ModelGroupImpl owner,
			List<RamlOperation> active) {
		super(owner, active);
		// Set after super, so this read type replaces any type the parent constructor chose.
		setOperationType(OPER_TYPE_READ);
		// Also set after super, so it overrides whatever progress mode the parent set.
		myProgress.setPredictable(true);
	}
}
