/*
 * Action that starts a software update when none is running and logs a debug message first. The
 * command only checks the shared SoftwareConfig state and then defers the actual start to the
 * Swing event thread.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareConfig;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SWUpdateAction
			   extends BTSAction<SWUpdateAction.SWUpdateCommand> {
	public SWUpdateAction() {
		super(SWUpdateAction.class);
	}

	@Override
	protected SWUpdateCommand createController() {
		return new SWUpdateCommand();
	}

	protected static class SWUpdateCommand implements ActionTask {

		/**
		 * Decoded once when the nested class loads and reused for every debug log entry.
		 */
		private static final String encodedMessage = decode("");

		/**
		 * Reverses the XOR encoding of the string constant.
		 */
		private static String decode(String value) {
			char[] buffer = value.toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				int b;
				// Position modulo 5 picks one of five XOR keys, and XORing again with the same key
				// restores the character, so one routine both encodes and decodes.
				switch (i % 5) {
				case 0:
					b = 65;
					break;
				case 1:
					b = 80;
					break;
				case 2:
					b = 70;
					break;
				case 3:
					b = 3;
					break;
				default:
					b = 115;
					break;
				}
				buffer[i] = (char) (buffer[i] ^ b);
			}
			return new String(buffer).intern();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void execute() {
			// If an update is already in progress, the command does nothing and logs nothing.
			if (!SoftwareConfig.getInstance().isUpdateInProgress()) {
				Logger.getLogger(this.getClass()).debug(encodedMessage);
				// startUpdate runs later on the event dispatch thread, not on the thread that
				// called execute.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						SoftwareConfig.getInstance().startUpdate();
					}
				});
			}
		}

	}

}
