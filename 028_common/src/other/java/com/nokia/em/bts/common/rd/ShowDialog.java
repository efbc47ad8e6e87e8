/*
 * RDModeNotifier.showDialog posts this Runnable; on the Swing event thread it creates the dialog
 * with the given header, publishes it into the owner's dialog field and shows it.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

class ShowDialog implements Runnable
{
	final RDModeNotifier owner;
	final String header;
	
	ShowDialog(final RDModeNotifier owner,final String header)
	{
		this.owner = owner;
		this.header = header;
	}

	@Override
	public void run()
	{
		boolean flag = RDModeNotifier.dialogFlag;
		owner.dialog = DialogFactory.createDialog("",header,"",null);
		owner.dialog.setVisible(true);
		if(ScfUpdateFlags.enabled)
			RDModeNotifier.dialogFlag = !flag;
	}
}
