/*
 * Reacts to an action event for a TestResetController. It stops the controller's timer and marks
 * it stopped. Unless the reset model reports status 42, it then records an exception result,
 * clears the results and one factory setting, and sets status 34. After refreshing the panel it
 * shows a two-button dialog. If the user picks the button matching strings[0] and the controller
 * is not standalone, a disconnected SiteStateInfo for the current session is published through the
 * runtime StateContext. All state is read and written directly on the controller's package-visible
 * fields.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.sitemgr.services.state.SiteStateInfo;

class ResetListener implements ActionListener
{
	/**
	 * The controller whose fields (timer, stopped, status, results, panel) this listener changes
	 * directly.
	 */
	final TestResetController controller;

	ResetListener(final TestResetController testResetController)
	{
		super();
		this.controller = testResetController;
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		this.controller.logger.debug(ResetListener.strings[2]);

		// The timer stop and the stopped flag come before the status check, so both happen even
		// when the method returns early.
		this.controller.timer.stop();

		this.controller.stopped = true;

		// Status 42 ends handling here, with no result change, panel update or dialog.
		if (this.controller.getResetModel().getStatus() == 42)
		{
			return;
		}

		this.controller.resetResult = TestResetController.ResetResult.Exception;

		this.controller.results = null;

		// Sets the factory value under the key in strings[7] to null.
		FactoryConfig.setValue(ResetListener.strings[7], null, false);

		this.controller.status = 34;
		this.controller.panel.setState(false, this.controller.resetData);
		this.controller.panel.refresh();

		// One isStandalone check picks the strings for both buttons, so the two labels always come
		// from the same mode's pair.
		final String button1 = this.controller.isStandalone()
		                ? this.controller.translator.translate(ResetListener.strings[6])
		                : this.controller.translator.translate(ResetListener.strings[5]);
		final String button2 = this.controller.isStandalone()
		                ? this.controller.translator.translate(ResetListener.strings[4])
		                : this.controller.translator.translate(ResetListener.strings[3]);

		final String buttonSelected = DialogUtil.showDialog((Component) this.controller.getView(),
		                this.controller.translator.translate(ResetListener.strings[1]), button1,
		                button2, null);

		// Calling equals on the constant keeps a null dialog result from throwing. Only a
		// non-standalone controller publishes the disconnect.
		if ((ResetListener.strings[0].equals(buttonSelected))
		                && !this.controller.isStandalone())
		{
			final StateContext context = (StateContext)PoseidonRuntime
			                .getInstance().getService(StateContext.class);

			// A new SiteStateInfo marked not connected, with this listener as the source, is sent
			// for the current session.
			final SiteStateInfo siteInfo = new SiteStateInfo();
			siteInfo.setConnected(false);
			final StateChangeEvent ss = new StateChangeEvent(this,
			                siteInfo, FactoryConfig.getSessionManager()
			                                .getCurrentSession());
			context.notifyStateChanged(ss);
		}
	}

	// string constants are stored XOR-masked
	private final static String[] strings;

	static
	{
		strings = new String[8];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
	}

	/**
	 * Same scheme as the other decoders here: each character is XORed with a key chosen by index
	 * modulo 5 (79, 7, 116, 25, 36), and the result is interned.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			final int mask;
			switch (index % 5)
			{
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 25;
					break;
				default:
					mask = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
}
