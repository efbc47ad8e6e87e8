/*
 * Base view that keeps disposed and shown flags for a controller and reports each change in
 * visibility to it. showRequest and hideRequest both go through setVisible. GUI events are
 * broadcast to a set of listeners.
 */
package com.nokia.em.poseidon.frameworks.hmvc;

import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class GenericViewBase implements View {
	protected static final int MIN_WIDTH = 40;
	protected static final int MIN_HEIGHT = 30;

	protected static final String Y_LOCATION_SETTING = decode("");
	protected static final String X_LOCATION_SETTING = decode("");
	protected static final String WIDTH_LOCATION_SETTING = decode("");
	protected static final String HEIGHT_LOCATION_SETTING = decode("");
	private Controller controller;
	private boolean disposed;
	private boolean shown;
	/**
	 * A set holds each listener once, and the order of notification is unspecified.
	 */
	private Set guiListeners = new HashSet();

	// XOR-decodes an obfuscated string literal with a rolling five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public GenericViewBase(Controller controller) {
		this.controller = controller;
	}

	public void addGuiListener(GuiListener listener) {
		// A null listener is ignored rather than stored.
		if (listener != null)
			guiListeners.add(listener);
	}

	public void removeGuiListener(GuiListener listener) {
		if (listener != null)
			guiListeners.remove(listener);
	}

	protected void fireGuiEvent(GuiEvent event) {
		for (Iterator i = guiListeners.iterator(); i.hasNext();) {
			((GuiListener) i.next()).processGuiEvent(event);
		}
	}

	public Controller getController() {
		return controller;
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public void dispose() {
		// Disposing is done once. It clears shown without notifying the controller, unlike
		// setVisible.
		if (isDisposed()) {
			return;
		}
		disposed = true;
		shown = false;
	}

	public void showRequest() {
		setVisible(true);
	}

	public void hideRequest() {
		setVisible(false);
	}

	public void setVisible(boolean visible) {
		// The controller is notified only when the flag changes, and it must not be null at that
		// point.
		if (shown == visible) {
			return;
		}
		this.shown = visible;
		if (shown) {
			controller.viewShownNotify();
		} else {
			controller.viewHiddenNotify();
		}
	}

	public boolean canDispose() {
		// Refusing by default makes ControllerBase.destroyRequestToView fail unless a subclass
		// overrides this.
		return false;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public boolean isShown() {
		return shown;
	}
}
