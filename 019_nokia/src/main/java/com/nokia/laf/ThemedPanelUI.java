/*
 * Swing panel delegate that keeps a panel's background color in step with a mode client property,
 * and paints that background as an inset, a gradient or a flat fill. createUI returns the one
 * instance built in the static initializer for every panel, so the three color fields are shared
 * and are reread from UIManager on each installDefaults. installUI registers the delegate as a
 * property listener and sets the first background. Later property changes rerun updateBackground,
 * make background-bordered panels transparent or set a floating border. update paints the
 * background itself and then calls paint, which applies rendering hints before the basic panel
 * painting.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentProperties;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.laf.borders.FloatingPaneBorder;
import com.jalsalor.laf.borders.BackgroundBorder;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.util.ClientProperties;

public class ThemedPanelUI extends BasicPanelUI
							implements PropertyChangeListener {
	private static ThemedPanelUI sharedInstance;

	private Color highlightColor;
	private Color normalColor;
	private Color disabledColor;

	protected ThemedPanelUI() {
		super();
	}

	public static ComponentUI createUI(JComponent c) {
		// Every panel gets this same instance, which the static initializer assigns after the
		// strings table is filled.
		return sharedInstance;
	}

	public void installUI(JComponent c) {
		super.installUI(c);

		c.addPropertyChangeListener(this);

		// super.installUI calls installDefaults first, so the color fields are already loaded when
		// the first background is chosen here.
		updateBackground(c);		
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		c.removePropertyChangeListener(this);
	}
	
	public void installDefaults(JPanel p) {
		super.installDefaults(p);

		// take from resources
		highlightColor = UIManager.getColor(strings[3]);
		normalColor = UIManager.getColor(strings[2]);
		disabledColor = UIManager.getColor(strings[4]);

		if (p instanceof TreeCellRenderer) {
            p.setOpaque(true);
		}

		// This is checked after the tree-renderer rule, so a renderer panel with a
		// BackgroundBorder still ends up non-opaque and relies on the border to paint its
		// background.
		if(p.getBorder() instanceof BackgroundBorder)
			p.setOpaque(false);
	}

	public void uninstallDefaults(JPanel p) {
		super.uninstallDefaults(p);

		// The instance is shared, so clearing these also clears the colors for every other panel
		// until the next installDefaults.
		highlightColor = null;
		normalColor = null;
		disabledColor = null;
	}

	/** React when the component state had been changed. */
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();

		if(propertyName.equals(strings[5]) || propertyName.equals(strings[8]))
			updateBackground((JComponent) e.getSource());

		// If the border is not a BackgroundBorder, the method returns here and skips the border
		// check below. If abortFlag is zero, it also returns after making a background-bordered
		// panel transparent.
		if(strings[7].equals(e.getPropertyName()) && e.getNewValue() != null) {
			JComponent c = (JComponent) e.getSource();
			if(!(c.getBorder() instanceof BackgroundBorder)) return;
			
			c.setOpaque(false);
			if (!(NokiaLookAndFeel.abortFlag != 0)) return;
		}
		
		if(strings[6].equals(e.getPropertyName()))
			((JComponent) e.getSource()).setBorder(new FloatingPaneBorder());
	}
	
	public void update(Graphics g, JComponent c) {
		if(c.isOpaque()) {

			// The mode is read only for the HIGHLIGHT test below.
			int mode = ComponentProperties.getIntProperty(c, strings[9]);

			background: {
				if(ClientProperties.hasProperty(c, strings[10])) {
					// paint the inset background
					GradientUtil.paintBackgroundInset(c, g, 1);
		
					// clip the background
					GradientUtil.paintBackgroundClip(c, g, GraphicsUtil.createRegion((Component) c, 2, 1, c.getWidth() - 4, c.getHeight() - 4));

					// If abortFlag is zero, the block ends here, so an inset panel never also gets
					// the gradient or the flat fill.
					if (!(NokiaLookAndFeel.abortFlag != 0)) break background;
				}

				// Only a look-and-feel background, outside a CellRendererPane and not in HIGHLIGHT
				// mode, gets the gradient. A custom color, a renderer stamp or a highlighted panel
				// gets a flat fill.
				if(c.getBackground() instanceof UIResource && !(c.getParent() instanceof CellRendererPane)
								&& mode != LabelConstants.HIGHLIGHT.intValue()) {
					
					GradientUtil.paintBackground(c, g);
					
					if ((NokiaLookAndFeel.abortFlag != 0)) {
						g.setColor(c.getBackground());	
						g.fillRect(0, 0, c.getWidth(), c.getHeight());
					}
				}
				
				else {
					g.setColor(c.getBackground());	
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
		}

		// This runs even for non-opaque panels, which is how a panel made transparent because of
		// its BackgroundBorder still shows a background.
		if(c.getBorder() instanceof BackgroundBorder)
			((BackgroundBorder) c.getBorder()).paintBackground(g, c);

		GraphicsUtil.applyRenderingHints(g, c);

		// The inherited update is not called, so nothing else fills the background before paint.
		paint(g, c);
	}
	
	public void paint(Graphics g, JComponent c) {
		NokiaLookAndFeel.applyRenderingHints(g);
		super.paint(g, c);
	}

	/**
	 * Sets the proper color based on the mode client property.
	 * @param c The component to update
	 */
	private void updateBackground(JComponent c) {

			Integer mode = ComponentProperties.getIntProperty(c, strings[0]);

			Color cur = c.getBackground();
			Color to = cur;

			// transition only if we have not been customized
			if(cur == null || cur instanceof UIResource) {

				// If abortFlag is zero, the first matching mode ends the block. A mode matching
				// none of the four leaves the current color, so a null background with an unknown
				// mode stays null.
				selectColor: {
					if (mode.equals(LabelConstants.DISABLED)) {
						to = disabledColor;

						if (!(NokiaLookAndFeel.abortFlag != 0)) break selectColor;
					}

					if (mode.equals(LabelConstants.NORMAL)) {
						to = normalColor;
		
						if (!(NokiaLookAndFeel.abortFlag != 0)) break selectColor;
					}
		
					if (mode.equals(LabelConstants.HIGHLIGHT)) {
						to = highlightColor;
		
						if (!(NokiaLookAndFeel.abortFlag != 0)) break selectColor;
					}

					if (mode.equals(LabelConstants.TOGGLE)) {
						// a Boolean client property chooses between the normal and the disabled color
						Object toggled = c.getClientProperty(strings[1]);
		
						if ((toggled == null) || !(toggled instanceof Boolean)) {
							to = normalColor;
						} else {			
							to = ((Boolean) toggled).booleanValue() ? normalColor : disabledColor;

							// A nonzero abortFlag replaces the toggle choice with the normal
							// color.
							if ((NokiaLookAndFeel.abortFlag != 0)) to = normalColor;
						}
					}
				}

				c.setBackground(to);
			}
	}
	
	private static final String[] strings;
	static {
		String[] decoded = new String[11];
		for (int i = 0; i < decoded.length; i++) {
			String string = "";
			char[] chars = string.toCharArray();
			int len = chars.length;
			int j = 0;
			// XOR every character with a five-value key; the first one is decoded before the length check
			do {
				char ch = chars[j];
				switch (j % 5) {
				case 0:
					ch ^= 0x4d;
					break;
				case 1:
					ch ^= 0x29;
					break;
				case 2:
					ch ^= 0x41;
					break;
				case 3:
					ch ^= 0x63;
					break;
				default:
					ch ^= 0x6e;
					break;
				}
				chars[j] = ch;
				j++;
			} while (j < len);
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
		// The instance is created last, so it exists only once strings is filled.
		sharedInstance = new ThemedPanelUI();
	}
}
