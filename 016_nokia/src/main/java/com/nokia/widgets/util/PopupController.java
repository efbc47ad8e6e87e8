/*
 * Shows a content component in a Swing Popup just below an owner component, and takes it down
 * again when the user clicks the owner's glass pane, the owner loses focus, or the owner's window
 * moves or resizes. show works out the screen position and gets the popup from the shared
 * PopupFactory. It then turns on the glass pane with a click listener and registers a listener on
 * the window. hide undoes each of those steps. The popup field is the only record of whether the
 * popup is up, and isShowing and the button toggle both read it.
 */
package com.nokia.widgets.util;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Utility class to manage displaying Popups. It pops up the componentPopup
 * under componentInitiator when shown.
 */
public class PopupController {
	/**
	 * Non-null exactly while the popup is shown; show sets it and hide clears it.
	 */
	private Popup popup;
	private JComponent owner;
	private JComponent content;
	private int offsetX = 0;
	/**
	 * Gap in pixels between the owner's bottom edge and the popup's top; offsetX shifts the popup
	 * right from the owner's left edge.
	 */
	private int offsetY = 4;
	private MouseListener mouseListener;
	/**
	 * Kept from show so that hide detaches the click listener from the same root pane that show
	 * attached it to.
	 */
	private JRootPane rootPane;
	private FocusListener focusListener;
	private ComponentListener componentListener;

	public PopupController(JComponent componentInitiator, JComponent componentPopup) {
		this.owner = componentInitiator;
		this.content = componentPopup;
		mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				hide();
			}
		};
		focusListener = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				hide();
			}
		};
		// The focus listener stays for the controller's whole life, while the glass-pane and
		// window listeners are added on each show and removed on each hide.
		componentInitiator.addFocusListener(focusListener);
		
		componentListener = new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				hide();
			}			
			@Override
			public void componentResized(ComponentEvent e) {
				hide();
			}
		};
	}

	/**
	 * @param btn the button whose action toggles the popup.
	 */
	public PopupController(AbstractButton btn, JComponent componentPopup) {
		this((JComponent) btn, componentPopup);
		btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each button action toggles the popup: a press while it is showing closes it,
				// otherwise it opens.
				if (isShowing()) {
					hide();
					return;
				}
				show();
			}
		});
	}
	
	/**
	 * Shows the popup
	 */
	public void show() {
		// Closing any open popup first keeps a second show from leaving the old popup on screen or
		// adding the listeners twice.
		hide();
		PopupFactory factory = PopupFactory.getSharedInstance();
		Point pos = new Point(owner.getLocationOnScreen());
		// Example: owner at screen (100, 200), 30 pixels high, offsets 0 and 4 gives a popup at
		// (100, 234).
		pos.translate(offsetX, owner.getBounds().height + offsetY);
		popup = factory.getPopup(owner, content, pos.x, pos.y);
		rootPane = owner.getRootPane();
		if (rootPane != null && rootPane.isShowing()) {
			// A visible glass pane takes clicks anywhere over the window, so a click outside the
			// popup closes it.
			rootPane.getGlassPane().setVisible(true);
			rootPane.getGlassPane().addMouseListener(mouseListener);
		}
		Window window = SwingUtilities.getWindowAncestor(owner);
		if (window != null) {
			// The popup sits at fixed screen coordinates worked out above, so moving or resizing
			// the window hides it instead of leaving it misplaced.
			window.addComponentListener(componentListener);
		}
		popup.show();
	}
	
	/**
	 * Sets popup component that will be shown on popup show. Closes popup if visible!
	 */
	public void setContent(JComponent content) {
		// content is read only in show, so an open popup would keep the old component; hiding
		// first keeps the two in step.
		hide();
		this.content = content;
	}

	/**
	 * 
	 * @return true if is showing, otherwise false.
	 */
	public boolean isShowing() {
		return popup != null;
	}

	/**
	 * Hides the popup.
	 */
	public void hide() {
		if (isShowing()) {
			popup.hide();
			popup = null;
			if (rootPane != null && rootPane.isShowing()) {
				rootPane.getGlassPane().setVisible(false);
				rootPane.getGlassPane().removeMouseListener(mouseListener);
				// Repaint so the area the glass pane covered is redrawn after it is turned off.
				rootPane.repaint();
			}
			Window window = SwingUtilities.getWindowAncestor(owner);
			if (window != null) {
				window.removeComponentListener(componentListener);
			}
		}
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
}
