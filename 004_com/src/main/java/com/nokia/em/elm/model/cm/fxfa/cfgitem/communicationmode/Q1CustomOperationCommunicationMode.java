/*
 * Communication mode for items whose reads and writes run through operation classes named in
 * configuration. A write produces at most one operation, built by reflection from the write class
 * name. A refresh uses the read class when one is set; otherwise it falls back to a plain single
 * read command from the item's q1Read string, and otherwise returns null. Copies carry both class
 * names and the reset flag.
 */
package com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode;

import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.CMRefreshItemModelOperationImpl;
import com.nokia.em.elm.model.cm.ReflectionUtils;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents communication mechanism when each item handles it own
 * communication using a dedicated Q1ModelOperationEx.
 * 
 * @see Q1ModelOperationEx
 */
public class Q1CustomOperationCommunicationMode extends Q1AbstractCommunicationMode
{

	/**
	 * Class names resolved through ReflectionUtils; null means there is no custom operation for
	 * that direction.
	 */
	private String q1ReadOperationClassName;
	private String q1WriteOperationClassName;

	public Q1CustomOperationCommunicationMode()
	{
	}

	public Q1CustomOperationCommunicationMode(CfgItemImpl cfgItem)
	{
		this.cfgItem = cfgItem;
	}

	@Override
	public List<ModelOperationImpl> getModifyOperations(CMModelObjectImpl original, CMModelObjectImpl modified)
	{
		ArrayList<ModelOperationImpl> modifyOperations = new ArrayList<ModelOperationImpl>();
		// The original and modified objects are not consulted; with no write class name the list
		// comes back empty.
		addCustomQ1Operation(getQ1WriteOperationClassName(), modifyOperations);
		return modifyOperations;
	}

	@Override
	public ModelOperationImpl getRefreshOperation(CMModelObject q1ObjectId)
	{
		if(q1ReadOperationClassName != null)
			return ReflectionUtils.getCustomQ1Operation(q1ReadOperationClassName, cfgItem);
		/**
		 * check whether q1Read is defined. If yes , create a default refresh operation
		 * otherwise return null
		 */
		else 
		{
			// This is the fallback when no read class is set. A null or zero-length q1Read gives
			// no refresh; unlike the isBlank check in the single-command mode, a whitespace-only
			// string still builds a command.
			if(cfgItem.getQ1Read() != null && cfgItem.getQ1Read().length()>0)
			{
				String fesdn = removeCMPreFix(cfgItem.getParentFeSdn());

				SingleQ1Cmd command = new SingleQ1Cmd(fesdn, cfgItem.getQ1Read());
				
				return new CMRefreshItemModelOperationImpl(cfgItem.getModelGroup(), cfgItem.getObjectId(), command, "Refreshing " + cfgItem.getLabel());
			}
			else
				return null;
		}

	}

	@Override
	public Q1CustomOperationCommunicationMode getCopy()
	{
		// Relies on the base copy creating an instance of this class; the two class names are then
		// copied over.
		Q1CustomOperationCommunicationMode newCommunicationMode = (Q1CustomOperationCommunicationMode) super.getCopy();
		newCommunicationMode.setQ1ReadOperationClassName(q1ReadOperationClassName);
		newCommunicationMode.setQ1WriteOperationClassName(q1WriteOperationClassName);
		return newCommunicationMode;
	}

	public String getQ1ReadOperationClassName()
	{
		return q1ReadOperationClassName;
	}

	public void setQ1ReadOperationClassName(String q1ReadOperationClassName)
	{
		this.q1ReadOperationClassName = q1ReadOperationClassName;
	}

	public String getQ1WriteOperationClassName()
	{
		return q1WriteOperationClassName;
	}

	public void setQ1WriteOperationClassName(String q1WriteOperationClassName)
	{
		this.q1WriteOperationClassName = q1WriteOperationClassName;
	}

}
