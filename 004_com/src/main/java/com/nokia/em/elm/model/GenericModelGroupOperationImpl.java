package com.nokia.em.elm.model;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;

import java.util.List;

public class GenericModelGroupOperationImpl extends ModelGroupOperationImpl implements GenericModelGroupOperation
{
	/**
	 * Constructor for the GenericModelGroupOperation class
	 * @param target - this is the object to be changed
	 * @param data - parameters of the operation 
	 */
	public GenericModelGroupOperationImpl(ModelGroupImpl target, Object data)
	{
		// With cancel-on-error turned off, one failing child does not cancel the rest of the
		// group.
		super(target, data);
		setCancelOnError(false);
		myProgress.setPredictable(true);
	}
	
	/**
	 * Constructor for the GenericModelGroupOperation class
	 * @param target - this is the object to be changed
	 * @param data - parameters of the operation 
	 * @param operations - child operations passed on to the base group operation
	 */
	public GenericModelGroupOperationImpl(ModelGroupImpl target, Object data, List operations)
	{
		super(target, data, operations);
		setCancelOnError(false);
		myProgress.setPredictable(true);
	}
}
