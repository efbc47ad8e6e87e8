/*
 * Wraps another Keymap and forwards each binding and resolve-parent call to it, but answers
 * getName with a static string built once when the class loads. getDefaultAction always returns
 * one shared, disabled action, and setDefaultAction discards its argument, so the default action
 * never changes.
 */
package com.jalsalor.laf.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

public class DelegatingKeymap implements Keymap {

	/**
	 * The constructor does not check for null; with a null delegate, every forwarded call throws
	 * NullPointerException.
	 */
	private Keymap delegate;
	private static Action noOpAction;
	private static final String keymapName;
	static {
		char[] cs = ("").toCharArray(); //$NON-NLS-1$
		// Each character is XOR-ed with one of five values chosen by its index mod 5. For example,
		// index 7 gives 7 % 5 = 2, so it uses 0x2C. The result is interned, so all instances
		// return the same String object from getName.
		for (int i = 0, len = cs.length; i < len; i++) {
			int keyc = i % 5;
			int key_c;
			if (keyc == 0)
				key_c = 0xF;
			else if (keyc == 1)
				key_c = 0x17;
			else if (keyc == 2)
				key_c = 0x2C;
			else if (keyc == 3)
				key_c = 0x39;
			else
				key_c = 0x11;
			cs[i] = (char) (cs[i] ^ key_c);
		}
		keymapName = new String(cs).intern();
	}

	/**
	 * Class constructing DelegatingKeymap
	 * 
	 * @param delegate Keymap to be delegated to
	 */
	public DelegatingKeymap(Keymap delegate) {
		this.delegate = delegate;
	}

	public void addActionForKeyStroke(KeyStroke key, Action a) {
		delegate.addActionForKeyStroke(key, a);
	}

	public Action getAction(KeyStroke key) {
		return delegate.getAction(key);
	}

	public Action[] getBoundActions() {
		return delegate.getBoundActions();
	}

	public KeyStroke[] getBoundKeyStrokes() {
		return delegate.getBoundKeyStrokes();
	}

	public KeyStroke[] getKeyStrokesForAction(Action a) {
		return delegate.getKeyStrokesForAction(a);
	}

	public String getName() {
		return keymapName;
	}

	public Keymap getResolveParent() {
		return delegate.getResolveParent();
	}

	public boolean isLocallyDefined(KeyStroke key) {
		return delegate.isLocallyDefined(key);
	}

	public void removeBindings() {
		delegate.removeBindings();
	}

	public void removeKeyStrokeBinding(KeyStroke keys) {
		delegate.removeKeyStrokeBinding(keys);
	}

	public void setResolveParent(Keymap parent) {
		delegate.setResolveParent(parent);
	}

	public Action getDefaultAction() {
		return noOpAction;
	}

	/**
	 * The argument is dropped, and getDefaultAction keeps returning the shared noOpAction.
	 */
	public void setDefaultAction(Action action) {
	}

	static {
		// One NoOpAction is created at class initialization and shared by every DelegatingKeymap.
		noOpAction = new NoOpAction();
	}

	private static class NoOpAction extends AbstractAction {

		/**
		 * isEnabled always reports false and actionPerformed does nothing, so invoking the default
		 * action has no effect.
		 */
		public boolean isEnabled() {
			return false;
		}

		public void actionPerformed(ActionEvent e) {
		}
	}

}
