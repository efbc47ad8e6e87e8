/*
 * Shows a dialog when RD mode is signalled and hides it when the connection is interrupted. The
 * constructor subscribes this object to RdModeManager and ConnectionListenerRegistry, but only in
 * RD mode. showDialog then hands the translated header to ShowDialog, which builds the dialog on
 * the Swing event thread and stores it back in the dialog field.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.RdModeListener;
import com.nokia.em.bts.common.core.RdModeManager;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class RDModeNotifier implements RdModeListener,ConnectionListener2
{
	/**
	 * Set by ShowDialog.run and null until the first dialog has been built.
	 */
	JDialog dialog;
	public static boolean dialogFlag;
	
	public RDModeNotifier()
	{
		// Outside RD mode the instance registers with nothing, so none of its callbacks ever fire.
		if (!ConnInfo.isRdMode())
			return;
		
		RdModeManager.getInstance().addListener(this);
		ConnectionListenerRegistry.addExtraListener(this);
	}
	
	@Override
	public void showDialog()
	{
		boolean flag = dialogFlag;
		String topic = TranslatorFactory.getInstance().getTranslator(getClass()).getString(headerKey);
		// Creating the dialog is deferred to the event dispatch thread, so the dialog may not
		// exist yet when this method returns.
		SwingUtilities.invokeLater(new ShowDialog(this,topic));

		if(flag)
			ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
	
	}

	@Override
	public void onReset()
	{
		// nothing
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent args) throws Exception
	{
		try
		{
			// An interruption that arrives before ShowDialog.run has executed finds dialog still
			// null and hides nothing.
			if(dialog!=null)
				dialog.setVisible(false);
			return true;
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	public void connectionResumed() throws Exception
	{
		// nothing
	}

	@Override
	public void connectionAborted() throws Exception
	{
		// nothing
	}
	
	/**
	 * Key looked up in this class's translator to get the dialog header.
	 */
	private static final String headerKey = "".intern();

}
