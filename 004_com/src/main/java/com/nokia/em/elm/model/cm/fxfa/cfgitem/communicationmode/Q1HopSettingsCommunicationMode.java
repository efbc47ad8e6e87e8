/*
 * Write path for hop settings: it replaces the generic single write command with a hop-settings
 * write command and keeps the inherited read, reconnect, wait and reset handling.
 */
package com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode;

import com.nokia.em.elm.comm.q1stackex.WriteHopSettingsQ1Cmd;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

/**
 * Represents the hop settings communication mode which has a custom write hop setting command
 * 
 */
public class Q1HopSettingsCommunicationMode extends Q1SingleCmdCommunicationMode
{

	private static final String DEFAULT_WRITE_MENU = "k:6,5,1,100,7,1,x";

	@Override
	protected ModelOperationImpl createWriteOperationForItem()
	{
		String writeCommand = cfgItem.getQ1Write();
		// A null, empty or whitespace-only q1Write falls back to the built-in menu string, so this
		// override always returns an operation and the follow-up steps are always considered.
		if (writeCommand == null || writeCommand.trim().length() == 0)
		{
			writeCommand = DEFAULT_WRITE_MENU;
		}

		WriteHopSettingsQ1Cmd q1Cmd = new WriteHopSettingsQ1Cmd(removeCMPreFix(cfgItem.getParentFeSdn()),
				writeCommand, "");
		return new CMModifyItemModelOperationImpl(cfgItem.getModelGroup(), cfgItem.getObjectId(), q1Cmd,
				"Writing " + cfgItem.getLabel());
	}

}
