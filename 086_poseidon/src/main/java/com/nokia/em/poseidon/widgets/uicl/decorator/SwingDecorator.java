package com.nokia.em.poseidon.widgets.uicl.decorator;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Swing decorator
 * 
 * <p>
 * Utility class
 * </p>
 */
public class SwingDecorator {
	
	/**
	 * Attaches decorator to Swing component
	 * 
	 * @param component
	 *            Swing component
	 * @param decorator
	 *            Parametrized decorator
	 */
	public static void attachDecoration(JComponent component, AbstractDecorator decorator) {
		decorator.setComponent(component);
		decorator.attach();
	}
	
	/**
	 * Detaches decorator from Swing component
	 * 
	 * @param component
	 *            Swing component
	 * @param preserve
	 *            keep the border's insets as an empty border
	 */
	public static void detachDecoration(JComponent component, boolean preserve) {
		/* Return if this component does NOT have a border. */
		if (component.getBorder() == null) {
			return;
		}
		Border border = null;
		if (preserve) {
			Insets ins = component.getBorder().getBorderInsets(component);
			border = BorderFactory.createEmptyBorder(ins.top, ins.left, ins.bottom, ins.right);
		}
		component.setBorder(border);
	}
	
}
