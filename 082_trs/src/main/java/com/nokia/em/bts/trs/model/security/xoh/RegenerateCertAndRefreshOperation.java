package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;

import java.util.List;

/**
 * Triggers the regeneration of the network element certificate and then refreshes the security
 * model, so the model shows the regenerated certificate afterwards. The child operations run in
 * the order of the given list.
 */
public class RegenerateCertAndRefreshOperation extends
		ModelGroupOperationImpl implements RefreshOperation {

	/**
	 * Main constructor for RegenerateCertAndRefreshOperation
	 * 
	 * @param owner
	 *            Object to own the operation
	 * @param active
	 *            ModelOperations controlled by this GroupOperation: the regeneration action
	 *            followed by the refresh.
	 */
	public RegenerateCertAndRefreshOperation(ModelGroupImpl owner,
			List<? extends ModelOperationImpl> active) {
		// Passes null for the middle parameter of the parent constructor. The list must put the
		// regeneration first, or the refresh would read the old certificate.
		super(owner, null, active);
		// Set after super, so it overrides the parent's progress mode.
		myProgress.setPredictable(true);
	}
}
