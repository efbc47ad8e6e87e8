/*
 * Shows a given component in a popup just below an owner component and closes it when the user
 * clicks elsewhere in the window, when the owner loses focus, or when the owner's window is moved
 * or resized. showTooltip installs a glass pane mouse listener and a window component listener,
 * and hideTooltip removes them, so the two calls must stay paired. A non-null popup marks the
 * shown state. The button constructor also makes each action of the button toggle the popup.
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

public class PopupManager {

	private JComponent myOwner;

	private JComponent myTooltip;

	private Popup myPopup;

	private int myXOffset = 0;
	
	private int myYOffset = 4;
	
	/**
	 * Closes the popup on a click anywhere on the glass pane, which is made visible over the root
	 * pane while the popup is shown.
	 */
	private MouseListener myListener;
	
	private FocusListener myFocusListener;
	
	/**
	 * Root pane found at the last show, kept so hideTooltip resets the same glass pane that
	 * showTooltip changed.
	 */
	private JRootPane myRootPane;
	
	private ComponentListener myCompListener;

	public PopupManager (final JComponent aToggleButton, final JComponent aTooltip) {

		myOwner = aToggleButton;
		
		myTooltip = aTooltip;
		
		myListener = new MouseAdapter() {	
			public void mouseClicked(MouseEvent e) {
				
				hideTooltip ();
			}
		};
		
		myFocusListener = new FocusAdapter () {
			
			public void focusLost (FocusEvent e) {
				
				hideTooltip ();
			}
		};
		
		myOwner.addFocusListener (myFocusListener);
		
		myCompListener = new ComponentAdapter() {
			
			public void componentMoved(ComponentEvent e) {
				
				hideTooltip ();	
			}
				
			public void componentResized(ComponentEvent e) {
				
				hideTooltip ();
			}
		};
	}

	public PopupManager (final AbstractButton aToggleButton, final JComponent aTooltip) {

		this ((JComponent) aToggleButton, aTooltip);
		
		aToggleButton.addActionListener (new ActionListener () {
			
			public void actionPerformed (ActionEvent e) {
				
				if (isShowing()) {

					hideTooltip ();
				} else {

					showTooltip ();
				}
			}
		});
	}

	public void showTooltip() {
		
		// Closing first keeps at most one popup and one set of listeners active at a time.
		hideTooltip();
		
		PopupFactory popupFactory = PopupFactory.getSharedInstance();

		Point point = new Point(myOwner.getLocationOnScreen());
		
		// Places the popup below the owner: with the default offsets 0 and 4, an owner at screen
		// point (100, 200) with height 20 gives a popup at (100, 224).
		point.translate(myXOffset, myOwner.getBounds().height + myYOffset);

		myPopup = popupFactory.getPopup(myOwner, myTooltip, point.x, point.y);
		
		JRootPane rootPane = myOwner.getRootPane();
		
		myRootPane = rootPane;
		
		// The glass pane listener is only installed while the root pane is showing.
		if (myRootPane != null && myRootPane.isShowing()) {
			myRootPane.getGlassPane().setVisible(true);
			myRootPane.getGlassPane().addMouseListener(myListener);
        }
		
		Window window = SwingUtilities.getWindowAncestor(myOwner);
		if (window != null) {
		    window.addComponentListener(myCompListener);
        }
		
		myPopup.show();
	}

	public void setTooltip(final JComponent tooltip) {

		hideTooltip();

		myTooltip = tooltip;
	}

	public boolean isShowing() {

		return myPopup != null;
	}

	public void hideTooltip() {

		if (isShowing()) {
			
			myPopup.hide();
			
			myPopup = null;
			
			// Listeners are removed whether or not the root pane is still showing.
			if (myRootPane != null){
				myRootPane.getGlassPane().setVisible(false);
				myRootPane.getGlassPane().removeMouseListener(myListener);

				myRootPane.repaint();
			}
				
			Window window = SwingUtilities.getWindowAncestor(myOwner);
			if(window != null) {
				window.removeComponentListener(myCompListener);
			}
		}
	}

	/**
	 * Offsets take effect at the next showTooltip; a popup already open keeps its place.
	 */
	public void setXOffset(int xoffset) {

		myXOffset = xoffset;
	}
	
	public void setYOffset(int yOffset) {

		myYOffset = yOffset;
	}
}
