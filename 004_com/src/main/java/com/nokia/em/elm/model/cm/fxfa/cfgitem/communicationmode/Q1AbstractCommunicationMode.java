/*
 * Shared base for communication modes. It holds the configuration item a mode works for and a flag
 * for resetting after writes. Subclasses build the operation lists, getCopy clones a mode by
 * reflection, and addCustomQ1Operation turns a class name into an operation bound to cfgItem.
 */
package com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.ReflectionUtils;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class Q1AbstractCommunicationMode implements Q1CommunicationMode
{

	protected boolean needsResetAfter;

	protected CfgItemImpl cfgItem;

	public static String removeCMPreFix(String name)
	{
		return CommonSdns.removeCMPrefix(name);
	}

	@Override
	public Q1CommunicationMode getCopy()
	{
		Q1CommunicationMode cm = null;
		try
		{
			Class<? extends Q1CommunicationMode> cls = this.getClass();

			// Needs an accessible no-argument constructor in the runtime class; if instantiation
			// fails, the error is logged and null is returned. Only the reset flag is copied, so
			// cfgItem stays unset on the copy.
			cm = cls.newInstance();

			cm.setNeedsResetAfter(isNeedsResetAfter());
		}
		catch (InstantiationException e)
		{
			Logger.getLogger(getClass()).error("Instantiating send mode failed.");
		}
		catch (IllegalAccessException e)
		{
			Logger.getLogger(getClass()).error("Instantiating send mode failed.");
		}

		return cm;
	}

	protected void addCustomQ1Operation(String operationClassName, List<ModelOperationImpl> operations)
	{
		// A null class name is skipped and leaves the list unchanged.
		if (operationClassName != null)
		{
			Q1ModelOperationEx customQ1Operation = ReflectionUtils.getCustomQ1Operation(
					operationClassName, cfgItem);
			operations.add(customQ1Operation);
		}
	}

	@Override
	public CfgItemImpl getCfgItem()
	{
		return cfgItem;
	}

	@Override
	public void setCfgItem(CfgItemImpl cfgItem)
	{
		this.cfgItem = cfgItem;

	}

	@Override
	public boolean isNeedsResetAfter()
	{
		return needsResetAfter;
	}

	@Override
	public void setNeedsResetAfter(boolean needsResetAfter)
	{
		this.needsResetAfter = needsResetAfter;
	}

}
