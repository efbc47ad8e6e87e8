/*
 * Contract for how a configuration item talks to the element: it supplies the operations for a
 * modify and for a refresh, a copy, the bound item and a reset-after flag.
 */
package com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

/**
 * Defines the interface for communication mode which encapsulates behavior of
 * configuration item communication with ELM.
 */
public interface Q1CommunicationMode
{

	public List<ModelOperationImpl> getModifyOperations(CMModelObjectImpl original, CMModelObjectImpl modified);

	/**
	 * The implementations here may return null when there is nothing to read.
	 */
	public ModelOperationImpl getRefreshOperation(CMModelObject q1ObjectId);

	public Q1CommunicationMode getCopy();

	public CfgItemImpl getCfgItem();

	public void setCfgItem(CfgItemImpl cfgItem);

	public boolean isNeedsResetAfter();

	public void setNeedsResetAfter(boolean needAfter);

}
