package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

/**
 * Modified Look And Feel UI delegate for <code>JTextPane</code>s.
 */
public class NetTextPaneUI extends BasicTextPaneUI {
	/**
	 * Creates the UI for the component.
	 * 
	 * @param c the component
	 * @return the UI instance
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new NetTextPaneUI();
	}

	/**
	 * Paints a <code>JTextPane</code>.
	 * 
	 * @param g the graphics object
	 */
	@Override
	protected void paintSafely(final Graphics g) {
		NetLookAndFeel.toggleTextAntialiasing(g);
		super.paintSafely(g);
	}

	/**
	 * This method gets called when a bound property is changed.
	 * 
	 * @param evt A PropertyChangeEvent object describing the event source and the property that has changed.
	 */
	@Override
	protected void propertyChange(final PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Set the component's foreground from the UIManager
		if (SystemUtils.isAfterJava14() == false && "enabled".equals(evt.getPropertyName())) {
			final Component c = getComponent();
			// Only a foreground the look and feel may replace is changed, which keeps colours set
			// by the application.
			if (NetUtils.lookAndFeelCanReplace(c.getForeground())) {
				if (c.isEnabled()) {
					c.setForeground(UIManager.getColor(getPropertyPrefix() + ".foreground"));
				} else {
					c.setForeground(UIManager.getColor(getPropertyPrefix() + ".inactiveForeground"));
				}
			}
		}

	}
}
