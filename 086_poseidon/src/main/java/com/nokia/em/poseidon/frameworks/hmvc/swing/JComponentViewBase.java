package com.nokia.em.poseidon.frameworks.hmvc.swing;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.hmvc.GuiListener;
import com.nokia.em.poseidon.frameworks.hmvc.View;

import java.util.EventListener;

import javax.swing.JComponent;

/**
 * JComponentViewBase is a base class for all swing components that implement View.
 */
public abstract class JComponentViewBase extends JComponent implements View {

	/**
	 * Controller controlling this view.
	 */
	private Controller controller;
	/**
	 * Disposed flag.
	 */
	private boolean disposed;
	/**
	 * Shown flag.
	 */
	private boolean shown;

	////////////////////////////////////////////////////////////////////////////////

	public JComponentViewBase(Controller controller) {
		this.controller = controller;
	}


	/**
	 * Adds gui listener.
	 * @param listener GuiListener to be registered.
	 */
	public void addGuiListener(GuiListener listener) {
		this.listenerList.add(GuiListener.class, listener);
	}

	/**
	 * Removes gui listener.
	 * @param listener GuiListener to be removed.
	 */
	public void removeGuiListener(GuiListener listener) {
		this.listenerList.remove(GuiListener.class, listener);
	}

	/**
	 * Informs the registered listeners about the gui event.
	 * @param guiEvent GuiEvent to be informed.
	 */
	protected void fireGuiEvent(GuiEvent guiEvent) {
		EventListener[] listeners = this.listenerList.getListeners(GuiListener.class);
		for(int p = 0; p < listeners.length; p++)
			((GuiListener) listeners[p]).processGuiEvent(guiEvent);
	}

	/**
	 * Returns the controller.
	 * @return Controller.
	 */
	public Controller getController() {
		return controller;
	}

	/**
	 * Set the controller.
	 * @param controller Controller for the view.
	 */
	public void setController(Controller controller) {
		this.controller = controller;
	}

	/**
	 * Dispose the view.
	 * View is set not visible prior to disposal.
	 */
	public void dispose() {
		if(isDisposed())
			return;
		shown = false;
		disposed = true;
		super.setVisible(false);
	}

	/**
	 * Shows the view.
	 * @see javax.swing.JComponent#show()
	 */
	@Override
	public void show() {
		super.show();
		if(shown)
			return;
		shown = true;
		controller.viewShownNotify();
	}

	/**
	 * Hides the view.
	 * @see javax.swing.JComponent#hide()
	 */
	@Override
	public void hide() {
		super.hide();
		if(!shown)
			return;
		shown = false;
		controller.viewHiddenNotify();
	}

	/**
	 * Show request indicates the Controller wishes the View to be shown.
	 * Since View is normally inside some container, there is no way to ensure
	 * actual visibility. Instead of setVisibility method.
	 */
	public void showRequest() {
		setVisible(true);
	}

	/**
	 * Hide request indicates the Controller wishes the View to be hidden.
	 * Since View is normally inside some container, there is no way to ensure
	 * actual hiding. Instead of setVisibility method.
	 */
	public void hideRequest() {
		setVisible(false);
	}

	/**
	 * Set the View visible.
	 * @param visible {@code true} for visible View, {@code false} for invisible View.
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(shown == visible)
			return;
		shown = visible;
		if (visible)
			controller.viewShownNotify();
		else
			controller.viewHiddenNotify();
	}

	/**
	 * Returns whether the View is disposed.
	 * @return {@code true} if the View is disposed or {@code false} if not.
	 */
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Returns whether the View is possible to dispose.
	 * @return {@code true} if the View shall be disposed manually or
	 * {@code false} if the View may be disposed directly.
	 */
	public boolean canDispose() {
		return false;
	}

	/**
	 * Return true if the view is shown.
	 * @return Whether the view is shown.
	 */
	public boolean isShown() {
		return shown;
	}
}
