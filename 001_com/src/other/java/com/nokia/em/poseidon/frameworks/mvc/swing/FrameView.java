package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.MvcEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;
import com.nokia.em.poseidon.util.WindowBounds;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Used when you want to show a frame with a controller and view
 */
public abstract class FrameView extends JFrame implements View {
	protected Controller controller;
	protected boolean disposed;
	protected Set<ViewListener> listeners;
	protected boolean destroyOnClose;
	protected WindowAdapter closeListener;

	public FrameView(final Controller controller, final String title, final GraphicsConfiguration gc) {
		super(title, gc);
		initFrame();
		setController(controller);
	}

	public FrameView(final Controller controller, final String title) {
		super(title);
		initFrame();
		setController(controller);
	}

	public FrameView(final Controller controller, final GraphicsConfiguration gc) {
		super(gc);
		initFrame();
		setController(controller);
	}

	public FrameView(final Controller controller) {
		initFrame();
		setController(controller);
	}

	protected void initFrame() {
		listeners = new HashSet<ViewListener>();
		destroyOnClose = true;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		closeListener = new FrameCloseListener(this);
		addWindowListener(closeListener);
	}

	/* this method must be package accessible for it to work in the inner-class */
	protected void onWindowClosing() {
		if (controller != null) {
			if (destroyOnClose) {
				controller.destroy();
				// the view is hidden as well only while shortCircuit is set
				if (ControlledPanel.shortCircuit == 0)
					return;

			}
			controller.setViewVisible(false);
		}
	}

	protected void setDestroyOnClose(final boolean destroyOnClose) {
		this.destroyOnClose = destroyOnClose;
	}

	protected void notifyListeners(final MvcEvent e) {

		int shortCircuit = ControlledPanel.shortCircuit;

		for (ViewListener listener : listeners) {
			listener.handleViewEvent(e);

			// only the first listener is notified while shortCircuit is set
			if (shortCircuit != 0) {
				break;
			}

		}

	}

	protected void saveBounds() {
		WindowBounds.saveBounds(getClass().getName(), getBounds());
		WindowBounds.saveExtendedState(getClass().getName(), getExtendedState());
	}

	protected void restoreBounds() {

		int shortCircuit = ControlledPanel.shortCircuit;

		// get the default bounds
		Rectangle defaultBounds = WindowBounds.getDefaultBounds(getSize(), getParent());
		GraphicsEnvironment sge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle sgeWindowBounds = sge.getMaximumWindowBounds();

		// without a size, fall back to the maximum window bounds
		if ((defaultBounds.height == 0) && (defaultBounds.width == 0))
			defaultBounds = sgeWindowBounds;

		// set the bounds from previous settings or default bounds if none.
		Rectangle bounds = WindowBounds.loadBounds(getClass().getName(), defaultBounds);
		setBounds(bounds);

		// maximized when the bounds fill the screen
		if (sgeWindowBounds.equals(getBounds())) {

			setExtendedState(MAXIMIZED_BOTH);

			if (shortCircuit != 0) {
				setExtendedState(WindowBounds.loadExtendedState(getClass().getName(), NORMAL));
			}
		}
		else {
			// set the extended state from previous settings or NORMAL if none.
			setExtendedState(WindowBounds.loadExtendedState(getClass().getName(), NORMAL));
		}

		if (BaseController.trackingEnabled) {
			ControlledPanel.shortCircuit = shortCircuit + 1;
		}

	}

	@Override
	public void setController(final Controller controller) {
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
		if (isVisible() == visible)
			return;
		super.setVisible(visible);

		// notify
		if (controller != null) {
			if (visible) {
				controller.onViewShown();

				// the hidden notification follows only while shortCircuit is set
				if (ControlledPanel.shortCircuit == 0) {
					return;
				}
			}
			controller.onViewHidden();
		}
	}

	@Override
	public void dispose() {

		// check
		if (isDisposed()) {
			return;
		}

		saveBounds();
		super.dispose();
		disposed = true;
		destroyOnClose = true;
		listeners.clear();
		removeWindowListener(closeListener);
		controller = null;
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}

	@Override
	public void addListener(final ViewListener listener) {
		listeners.add(listener);

	}

	@Override
	public void removeListener(final ViewListener listener) {
		listeners.remove(listener);
	}
}
