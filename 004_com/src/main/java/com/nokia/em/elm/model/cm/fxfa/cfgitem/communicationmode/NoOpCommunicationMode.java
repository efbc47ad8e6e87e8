/*
 * Communication mode that sends nothing to the element: modify requests get a fresh empty list,
 * refresh requests get null, and copies come from the reflective base copy, which carries only the
 * reset flag.
 */
package com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

public class NoOpCommunicationMode extends Q1AbstractCommunicationMode
{

	@Override
	public List<ModelOperationImpl> getModifyOperations(CMModelObjectImpl original, CMModelObjectImpl modified)
	{
		return new ArrayList<ModelOperationImpl>();
	}

	@Override
	public ModelOperationImpl getRefreshOperation(CMModelObject q1ObjectId)
	{
		return null;
	}

	@Override
	public NoOpCommunicationMode getCopy()
	{
		return (NoOpCommunicationMode) super.getCopy();
	}

}
