/*
 * Forwards every help call to a PHelp implementation that is created by reflection on first use
 * and cached in a field. Each public method calls loadDelegate and forwards only if a delegate
 * exists; otherwise the void methods do nothing and the two Action methods return null. If
 * creating the delegate fails, the exception is logged and the field stays null, so the next call
 * tries again.
 */
package com.nokia.em.poseidon.services.help;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;

import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Delegates to the actual help implementation, which is only loaded on the first call.</p>
 */
public class HelpProxy implements PHelp {

	/**
	 * Null until the first successful load; after that every call reuses the same instance.
	 */
	private PHelp delegate;

	private static final String[] STRINGS = { decode(""), decode("") };

	// Strings are stored XOR-masked and decoded once when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, and because XOR is its own inverse, masking
			// a result again with the same cycle restores the input.
			switch (i % 5) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 97;
					break;
				default:
					mask = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private PHelp loadDelegate(){
		if(delegate == null){
			try {
				// The named class must be a PHelp with a public no-argument constructor; otherwise
				// newInstance or the cast throws and the catch below logs it.
				delegate = (PHelp) Class.forName(STRINGS[1]).newInstance();
			} catch(Exception e) {
				Logger.getLogger(getClass()).error(STRINGS[0], e);
			}
		}
		return delegate;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showHelp() {
		PHelp help = loadDelegate();
		if (help != null) {
			help.showHelp();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showHelp(String id) {
		PHelp help = loadDelegate();
		if (help != null) {
			help.showHelp(id);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showHelp(Window activationWindow, String id) {
		PHelp help = loadDelegate();
		if (help != null) {
			help.showHelp(activationWindow, id);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addHelpSet(String name, URL helpSetURL) {
		PHelp help = loadDelegate();
		if (help != null) {
			help.addHelpSet(name, helpSetURL);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeHelpWindow() {
		PHelp help = loadDelegate();
		if (help != null) {
			help.closeHelpWindow();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		PHelp help = loadDelegate();
		if (help != null) {
			help.start();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop() {
		// Stopping also goes through loadDelegate, so a proxy that was never used creates its
		// delegate just to stop it.
		PHelp help = loadDelegate();
		if (help != null) {
			help.stop();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addContextSensitiveHelpAction(Component component, Action helpAction) {
		PHelp help = loadDelegate();
		if (help != null) {
			help.addContextSensitiveHelpAction(component, helpAction);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Action getCurrentContextSensitiveHelpAction() {
		PHelp help = loadDelegate();
		if (help != null) {
			return help.getCurrentContextSensitiveHelpAction();
		}
		// Without a delegate there is no action to report, so callers must handle null.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Action removeContextSensitiveHelpAction(Component component) {
		PHelp help = loadDelegate();
		if (help != null) {
			return help.removeContextSensitiveHelpAction(component);
		}
		return null;
	}
	
}
