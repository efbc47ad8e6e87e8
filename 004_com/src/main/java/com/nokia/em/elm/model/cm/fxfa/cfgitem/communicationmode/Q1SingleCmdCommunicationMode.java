/*
 * Default communication mode: each item is read with one command from its q1Read string and
 * written with one command from its q1Write string plus the item's value as text. A modify builds
 * the write operation first. Only if one exists does it append the follow-ups the item asks for,
 * in a fixed order: reconnect, wait, reset. Subclasses change just the write by overriding
 * createWriteOperationForItem.
 */
package com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode;

import com.nokia.em.elm.comm.q1.ReconnectOperation;
import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperationImpl;
import com.nokia.em.elm.model.cm.CMRefreshItemModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Represents the generic communication mechanism for each configuration item when
 * communicating with the ELM. This class will create, by default, a single q1 command 
 * to read and write a single configuration item.
 * 
 */
public class Q1SingleCmdCommunicationMode extends Q1AbstractCommunicationMode
{

	public Q1SingleCmdCommunicationMode()
	{

	}

	public Q1SingleCmdCommunicationMode(CfgItemImpl cfgItem)
	{
		this.cfgItem = cfgItem;
	}

	@Override
	public List<ModelOperationImpl> getModifyOperations(CMModelObjectImpl original, CMModelObjectImpl modified)
	{
		ArrayList<ModelOperationImpl> modifyOperations = new ArrayList<ModelOperationImpl>();

		// Null here means the item has no write command; then no reconnect, wait or reset is
		// queued and the list is empty. The original and modified objects are not used.
		ModelOperationImpl writeOperationForItem = createWriteOperationForItem();
		if (writeOperationForItem != null)
		{
			modifyOperations.add(writeOperationForItem);

			// Reconnect should only be used on modify operations
			if (!cfgItem.getReconnection().getType().equals(""))
			{
				// A non-empty reconnection type queues a reconnect that receives the item's new
				// value keyed by that type; IP items supply their text form instead of
				// getValueAsString.
				String value = cfgItem.getValueAsString();
				if(cfgItem instanceof CfgIP)
					value = ((CfgIP)cfgItem).getValueAsText();
				Hashtable<String, String> reconnectConnectionParams = new Hashtable<String, String>();
				reconnectConnectionParams.put(cfgItem.getReconnection().getType(), value);
				ReconnectOperation reconnectOperation = new ReconnectOperation(cfgItem.getModelGroup(),reconnectConnectionParams);
				modifyOperations.add(reconnectOperation);
			}

			// WAIT TIME
			if (cfgItem.getWaitTime() > 0)
			{
				// Only a positive wait time adds a pause; zero or a negative value adds nothing.
				WaitOperation waitOperation = new WaitOperation(
						cfgItem.getModelGroup(), cfgItem.getWaitTime(),
						"Waiting for " + cfgItem.getLabel());
				modifyOperations.add(waitOperation);
			}

			// RESET
			if (cfgItem.getResetType() == CfgItem.ResetType.ResetNow)
			{
				// A reset is queued only for ResetNow and goes to the parent element's SDN with
				// the CM prefix removed.
				String fesdn = removeCMPreFix(cfgItem.getParentFeSdn());
				ResetOperation resetOperation = new ResetOperation(
						cfgItem.getModelGroup(), fesdn,
						cfgItem.getResetCommand());
				modifyOperations.add(resetOperation);
			}
		}

		return modifyOperations;

	}

	@Override
	public ModelOperationImpl getRefreshOperation(CMModelObject q1ObjectId)
	{
		String q1Read = cfgItem.getQ1Read();

		// isBlank treats null, empty and whitespace-only strings alike, so such items have no
		// refresh operation.
		if (StringUtils.isBlank(q1Read))
		{
			return null;
		}

		String fesdn = removeCMPreFix(cfgItem.getParentFeSdn());

		SingleQ1Cmd command = new SingleQ1Cmd(fesdn, q1Read);

		return new CMRefreshItemModelOperationImpl(cfgItem.getModelGroup(),
				cfgItem.getObjectId(), command, "Refreshing "
						+ cfgItem.getLabel());
	}

	/**
	 * Overridable hook for the write operation. It returns null when q1Write is blank, which makes
	 * getModifyOperations return an empty list.
	 */
	protected ModelOperationImpl createWriteOperationForItem()
	{
		String q1Write = cfgItem.getQ1Write();

		if (StringUtils.isBlank(q1Write))
		{
			return null;
		}

		SingleQ1Cmd q1command = new SingleQ1Cmd(
				removeCMPreFix(cfgItem.getParentFeSdn()), q1Write,
				cfgItem.getValueAsString());

		CMModifyItemModelOperationImpl item = new CMModifyItemModelOperationImpl(
				cfgItem.getModelGroup(), cfgItem.getObjectId(), q1command,
				"Writing " + cfgItem.getLabel());

		return item;
	}

	@Override
	public Q1SingleCmdCommunicationMode getCopy()
	{
		Q1SingleCmdCommunicationMode newCommunicationMode = (Q1SingleCmdCommunicationMode) super
				.getCopy();

		return newCommunicationMode;
	}
}
