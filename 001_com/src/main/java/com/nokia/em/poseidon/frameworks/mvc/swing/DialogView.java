/*
 * A JDialog that acts as a View. The full constructors run initDialog, which creates the listener
 * set and attaches a DialogCloseListener, and then setController, which registers the controller
 * as a listener. Closing the window goes to onWindowClosing, which either destroys the controller
 * or has the controller hide the view, depending on destroyOnClose. Visibility changes show or
 * hide the dialog at once and queue the controller's shown or hidden notice on the Swing event
 * thread. Bounds are saved on dispose and restored on request under a key that defaults to the
 * class name.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.MvcEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.util.WindowBounds;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Used when you want to show a dialog with a controller and view. 
 * 
 */
public abstract class DialogView extends JDialog implements View {
	/**
	 * Because this is public, other code can read or replace it directly, which bypasses the
	 * listener bookkeeping that setController does.
	 */
	public Controller controller;
	protected boolean disposed;
	/**
	 * Passed with every save and load to WindowBounds; it is false by default and is reset to
	 * false on dispose.
	 */
	protected boolean rememberBounds;
	protected Set<GuiListener> listeners;
	/**
	 * Set to true by initDialog and again on dispose; when it is false, closing the window only
	 * hides the view through the controller.
	 */
	protected boolean destroyOnClose;
	/**
	 * Kept so that dispose can remove the same listener instance that initDialog added.
	 */
	protected WindowAdapter closeListener; 
	public static int controlFlag;

	/**
	 * The delegating constructors all reach a four- or five-argument constructor, with the owner
	 * defaulting to null, the title to null and modal to false.
	 */
	public DialogView(final Controller controller) throws HeadlessException {
		this(controller, (Frame) null, false);
	}

	public DialogView(final Controller controller, final Frame owner) throws HeadlessException {
		this(controller, owner, false);
	}

	public DialogView(final Controller controller, final Frame owner, final boolean modal) throws HeadlessException {
		this(controller, owner, (String) null, modal);
	}

	public DialogView(final Controller controller, final Frame owner, final String title) throws HeadlessException {
		this(controller, owner, title, false);
	}

	/**
	 * initDialog must run before setController, because setController adds the controller to the
	 * listener set that initDialog creates.
	 */
	public DialogView(final Controller controller, final Frame owner, final String title, final boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initDialog();
		setController(controller);
	}

	public DialogView(final Controller controller, final Frame owner, final String title, final boolean modal, final GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initDialog();
		setController(controller);
	}

	public DialogView(final Controller controller, final Dialog owner) throws HeadlessException {
		this(controller, owner, false);
	}

	public DialogView(final Controller controller, final Dialog owner, final boolean modal) throws HeadlessException {
		this(controller, owner, (String) null, modal);
	}

	public DialogView(final Controller controller, final Dialog owner, final String title) throws HeadlessException {
		this(controller, owner, title, false);
	}

	public DialogView(final Controller controller, final Dialog owner, final String title, final boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initDialog();
		setController(controller);
	}

	public DialogView(final Controller controller, final Dialog owner, final String title, final boolean modal, final GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		initDialog();
		setController(controller);
	}

	/**
	 * Runs neither initDialog nor setController, so listeners and closeListener stay null until
	 * initDialog is called.
	 */
	public DialogView() {
	}

	protected void initDialog() {
		listeners = new HashSet<GuiListener>();
		destroyOnClose = true;
		getContentPane().setLayout(new BorderLayout());
		// DO_NOTHING_ON_CLOSE stops Swing from hiding the dialog by itself, so the close button's
		// effect is left to onWindowClosing.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		closeListener = new DialogCloseListener(this);
		addWindowListener(closeListener);
	}

	/* this method must be package accessible for it to work in the inner-class */
	protected void onWindowClosing() {
		// With no controller, for example after dispose, closing the window does nothing.
		if (controller == null)
			return;
		// For example, if destroyOnClose is true and shortCircuit is 0, the controller is
		// destroyed and the method returns; if destroyOnClose is false, control goes straight to
		// hiding through the controller.
		if (destroyOnClose) {
			controller.destroy();
			// the view is hidden as well only while shortCircuit is set
			if (ControlledPanel.shortCircuit == 0)
				return;
		}

		controller.setVisible(false);
	}

	protected void setDestroyOnClose(final boolean destroyOnClose) {
		this.destroyOnClose = destroyOnClose;
	}

	protected void notifyListeners(final MvcEvent e) {
		// The flag is read once before the loop; when it is nonzero, only the first listener in
		// HashSet iteration order gets the event.
		int shortCircuit = ControlledPanel.shortCircuit;
		for (GuiListener listener : listeners) {
			listener.processGuiEvent(e);
			if (shortCircuit != 0) {
				break;
			}
		}
	}

	/**
	 * Saves bounds (location, size)
	 */
	public void saveBounds() {
		// The class name is the default key, so every instance of one subclass saves under the
		// same entry.
		WindowBounds.saveBounds(getClass().getName(), getBounds(), rememberBounds);
	}

	/**
	 * Save bounds (location, size) for the specified component name
	 * 
	 * @param componentName
	 */
	protected void saveBoundsFor(final String componentName) {
		WindowBounds.saveBounds(componentName, getBounds(), rememberBounds);
	}

	protected void restoreBounds() {
		// A resizable dialog gets its full saved bounds; a fixed-size one keeps its size and takes
		// only the saved location.
		if (isResizable()) {
			restoreSizedBounds();
			// the location is restored as well only while shortCircuit is set
			if (ControlledPanel.shortCircuit == 0)
				return;
		}
		restoreLocation();
	}

	protected void restoreSizedBounds() {
		applyBounds(getClass().getName());
	}

	protected void restoreSizedBoundsFor(final String componentName) {
		applyBounds(componentName);
	}

	private void applyBounds(final String componentName) {
		// The default rectangle is built from the current size and parent, so it depends on how
		// the dialog was sized before this call.
		final Rectangle defaultBounds = WindowBounds.centeredBounds(getSize(), getParent());
		setBounds(WindowBounds.loadBounds(componentName, defaultBounds, rememberBounds));
	}

	protected void restoreLocation() {
		applyLocation(getClass().getName());
	}

	protected void restoreLocationFor(final String componentName) {
		applyLocation(componentName);
	}

	private void applyLocation(final String componentName) {
		final Rectangle defaultBounds = WindowBounds.centeredBounds(getSize(), getParent());
		final Rectangle newBounds = WindowBounds.loadBounds(componentName, defaultBounds, rememberBounds);
		// Only x and y are applied, so the dialog keeps its current size.
		setLocation(newBounds.x, newBounds.y);
	}

	protected void setRememberBounds(final boolean rememberBounds) {
		this.rememberBounds = rememberBounds;
	}

	@Override
	public void setController(final Controller controller) {
		// The old controller is removed first, so swapping controllers never leaves both
		// registered.
		removeListener(this.controller);
		if (controller != null) {
			addListener(controller);
		}
		this.controller = controller;
	}

	@Override
	public Controller getController() {
		return controller;
	}

	@Override
	public void setVisible(final boolean visible) {
		// Repeated calls with the same value return here, so the controller is notified only when
		// visibility actually changes.
		if (isVisible() == visible)
			return;

		// The notice is queued and reads controller when it runs, so if the view is disposed in
		// the meantime, the controller is null and no notice is sent.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (controller != null) {
					if (visible) {
						controller.viewShownNotify();
						// the hidden notification follows only while shortCircuit is set
						if (ControlledPanel.shortCircuit == 0)
							return;
					}

					controller.viewHiddenNotify();
				}
			}
		});
		super.setVisible(visible);
	}

	@Override
	public void dispose() {
		if (isDisposed())
			return;
		// Bounds are saved before super.dispose and before rememberBounds is reset to false, so
		// the save still uses the caller's setting.
		saveBounds();
		super.dispose();

		disposed = true;
		destroyOnClose = true;
		rememberBounds = false;
		listeners.clear();
		// Removing the close listener and clearing the controller keep later window events from
		// reaching the old controller; a second dispose stops at the check above.
		removeWindowListener(closeListener);
		controller = null;
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}

	public void addListener(final GuiListener listener) {
		listeners.add(listener);

	}

	public void removeListener(final GuiListener listener) {
		listeners.remove(listener);
	}
}
