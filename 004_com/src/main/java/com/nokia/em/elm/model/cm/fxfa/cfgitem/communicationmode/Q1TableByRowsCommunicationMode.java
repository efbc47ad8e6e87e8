/*
 * Communication mode for a table item in which every read and write goes through operation classes
 * named in configuration and built by reflection against the table. A modify queues up to four
 * operations in a fixed order (delete, create, modify, then read) and skips each one whose class
 * name is null. A refresh builds the read operation alone. The bound item must be a CfgTable,
 * because setCfgItem casts it.
 */
package com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.ReflectionUtils;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

public class Q1TableByRowsCommunicationMode extends Q1AbstractCommunicationMode
{

	/**
	 * Used both for refresh and as the last step of every modify, so a read follows the writes.
	 */
	private String q1ReadOperationClassName;

	private String q1CreateOperationClassName;
	private String q1DeleteOperationClassName;
	private String q1ModifyOperationClassName;

	public Q1TableByRowsCommunicationMode()
	{
	}

	/**
	 * Goes through setCfgItem and so gets the same cast check as later assignments.
	 */
	public Q1TableByRowsCommunicationMode(CfgTable cfgTable)
	{
		setCfgItem(cfgTable);
	}

	@Override
	public List<ModelOperationImpl> getModifyOperations(CMModelObjectImpl original, CMModelObjectImpl modified)
	{
		// The original and modified objects are not inspected, so every configured operation is
		// queued whatever changed. Example: with only the delete and read names set, the list
		// holds two operations, delete then read.
		ArrayList<ModelOperationImpl> modifyOperations = new ArrayList<ModelOperationImpl>();

		// custom delete operation
		addCustomQ1Operation(getQ1DeleteOperationClassName(), modifyOperations);

		// custom create operation
		addCustomQ1Operation(getQ1CreateOperationClassName(), modifyOperations);

		// custom modify operation
		addCustomQ1Operation(getQ1ModifyOperationClassName(), modifyOperations);

		// add refresh operation at the end
		addCustomQ1Operation(getQ1ReadOperationClassName(), modifyOperations);

		return modifyOperations;
	}

	@Override
	public ModelOperationImpl getRefreshOperation(CMModelObject q1ObjectId)
	{
		return ReflectionUtils.getCustomQ1Operation(q1ReadOperationClassName, getTable());
	}

	@Override
	public Q1TableByRowsCommunicationMode getCopy()
	{
		// Copies all four class names and, through the base copy, the reset flag; the table itself
		// is not copied.
		Q1TableByRowsCommunicationMode newCommunicationMode = (Q1TableByRowsCommunicationMode) super.getCopy();
		newCommunicationMode.setQ1ReadOperationClassName(getQ1ReadOperationClassName());

		newCommunicationMode.setQ1CreateOperationClassName(getQ1CreateOperationClassName());
		newCommunicationMode.setQ1DeleteOperationClassName(getQ1DeleteOperationClassName());
		newCommunicationMode.setQ1ModifyOperationClassName(getQ1ModifyOperationClassName());

		return newCommunicationMode;
	}

	public String getQ1CreateOperationClassName()
	{
		return q1CreateOperationClassName;
	}

	public void setQ1CreateOperationClassName(String q1CreateOperationClassName)
	{
		this.q1CreateOperationClassName = q1CreateOperationClassName;
	}

	public String getQ1DeleteOperationClassName()
	{
		return q1DeleteOperationClassName;
	}

	public void setQ1DeleteOperationClassName(String q1DeleteOperationClassName)
	{
		this.q1DeleteOperationClassName = q1DeleteOperationClassName;
	}

	public String getQ1ModifyOperationClassName()
	{
		return q1ModifyOperationClassName;
	}

	public void setQ1ModifyOperationClassName(String q1ModifyOperationClassName)
	{
		this.q1ModifyOperationClassName = q1ModifyOperationClassName;
	}

	public String getQ1ReadOperationClassName()
	{
		return q1ReadOperationClassName;
	}

	public void setQ1ReadOperationClassName(String q1ReadOperationClassName)
	{
		this.q1ReadOperationClassName = q1ReadOperationClassName;
	}

	public CfgTable getTable()
	{
		return (CfgTable) cfgItem;
	}

	public void setTable(CfgTable cfgItem)
	{
		this.cfgItem = cfgItem;
	}

	@Override
	public void setCfgItem(CfgItemImpl cfgItem)
	{
		// Throws ClassCastException for any item that is not a CfgTable, so getTable can cast
		// without checking.
		this.cfgItem = (CfgTable) cfgItem;
	}

}
