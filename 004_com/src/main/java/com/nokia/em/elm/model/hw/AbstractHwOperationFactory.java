package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base factory for HW operations; create, delete and modify operations always return null here, so
 * callers must check for null.
 */
public abstract class AbstractHwOperationFactory implements ElmHwModelOperationFactory {
	protected ElmHwModelGroupImpl myModelGroup;
	
	@Override
	public void saveChangesBeginNotify(List arg0) {
		// currently not in use
		
	}

	@Override
	public void saveChangesEndNotify(List arg0) {
		// currently not in use
		
	}

	@Override
	public void setModelGroup(ModelGroupImpl elmModelGroup) {
		// A group of another type is silently ignored and the current group is kept, unlike the
		// mapper, which casts without checking.
		if (elmModelGroup instanceof ElmHwModelGroupImpl) {		
			myModelGroup = (ElmHwModelGroupImpl)elmModelGroup;			
		}
	}

	@Override
	public Collection getCreateOperations(ModelObjectImpl modelObject) {
		// no create operations exist on HW DM for the time being 
		return null;
	}

	@Override
	public Collection getDeleteOperations(ModelObjectImpl modelObject) {
		// no delete operations exist on HW DM for the time being 
		return null;
	}

	@Override
	public Collection getModifyOperations(ModelObjectImpl sourceModelObject,
			ModelObjectImpl targetModelObject) {
		// no modify operations exist on HW DM for the time being 
		return null;
	}

	/**
	 * Subclasses supply the refresh, scan and install operations, which are the only operations
	 * this factory offers.
	 */
	@Override
	public abstract ModelOperationImpl getLinkRefreshOperation();
	
	/**
	 * For generating specific refresh operation
	 * @param soft 
	 * @return ModelOperationImpl object
	 */
	public abstract ModelOperationImpl getLinkRefreshOperation(boolean soft);

	/**
	 * For generating commissioning Scan Hardware operation
	 * @param sdns 
	 * @return ModelOperationImpl object
	 */
	public abstract ModelOperationImpl getCommissioningScanHardwareOperation(ArrayList<String> sdns);
	
	/**
	 * Get an InstallAllOperation instance
	 * @return InstallAllOperation
	 */
	public abstract ModelOperationImpl getInstallAllOperation();

}
