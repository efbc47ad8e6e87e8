/*
 * Paints Swing tool tips as a rounded, non-opaque box, with the owning component's keyboard
 * accelerator drawn at the right edge after the tip text. One shared instance serves every tip
 * through createUI, so per-tip data is read from the tip on each call. getAcceleratorString feeds
 * both paint and getPreferredSize, which widens the tip so the right-aligned key text fits. A
 * property listener, added in installListeners and removed in uninstallListeners, hands the tip's
 * heavyweight popup window to NetUtils.setTransparent once the tip is placed in it, then schedules
 * a repaint.
 */
package com.nokia.laf;

import com.jalsalor.laf.NetTabbedPaneUI;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalToolTipUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.View;

public class NetToolTipUI extends MetalToolTipUI {
	/**
	 * Single instance returned by createUI for all tips, so the fields below are shared by every
	 * installed tool tip and reloaded from UIManager on each installUI.
	 */
	private static NetToolTipUI theInstance = new NetToolTipUI();

	private String acceleratorDelim;
	private Color myAccessKeyColor;
	private PropertyChangeListener myPropertyChangeListener = new PropertyChangeHandler();

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		acceleratorDelim = UIManager.getString("MenuItem.acceleratorDelimiter");
		myAccessKeyColor = UIManager.getColor("ToolTip.accessForeground");
		// Non-opaque, so paint skips its full rectangle fill and only the rounded shape drawn in
		// update shows the background.
		c.setOpaque(false);
	}

	@Override
	protected void installListeners(JComponent c) {
		super.installListeners(c);
		c.addPropertyChangeListener(myPropertyChangeListener);
	}

	@Override
	protected void uninstallListeners(JComponent c) {
		super.uninstallListeners(c);
		c.removePropertyChangeListener(myPropertyChangeListener);
	}

	@Override
	public void update(Graphics g, JComponent c) {
		g.setColor(c.getBackground());
		// Fixed margins for the rounded background: 1px top, 3px sides, 4px bottom. For example, a
		// 100x20 tip gets a 93x15 shape at (3,1) with 6px corner arcs.
		Insets insets = new Insets(1, 3, 4, 3);
		g.fillRoundRect(insets.left, insets.top, c.getWidth() - (insets.right + insets.left) - 1, c.getHeight()
				- (insets.top + insets.bottom), 6, 6);
		// The superclass update fills the whole area only for opaque components, then delegates to
		// paint.
		super.update(g, c);

	}

	@Override
	public void paint(Graphics g, JComponent c) {
		NetLookAndFeel.toggleTextAntialiasing(g);
		Font font = c.getFont();
		Dimension size = c.getSize();

		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, size.width, size.height);
		}

		g.setColor(c.getForeground());
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();

		String tipText = ((JToolTip) c).getTipText();

		if (tipText == null) {
			tipText = "";
		}

		Insets insets = c.getInsets();
		Rectangle paintTextR = new Rectangle(insets.left, insets.top, size.width - (insets.left + insets.right),
				size.height - (insets.top + insets.bottom));
		// An HTML tip carries a rendered View under BasicHTML.propertyKey, which draws into the
		// inset rectangle instead of plain drawString.
		View v = (View) c.getClientProperty(BasicHTML.propertyKey);
		if (v != null) {
			v.paint(g, paintTextR);
		} else {
			g.drawString(tipText, paintTextR.x, paintTextR.y + metrics.getAscent());
		}

		// paint the accelerator key if enabled
		JToolTip tip = (JToolTip) c;
		String keyText = getAcceleratorString(tip);
		if (!"".equals(keyText)) {
			// Right-aligned: x is the inset rectangle's right edge minus the key text width, on
			// the same baseline as the tip text.
			g.setColor(myAccessKeyColor);
			g.drawString(keyText, paintTextR.x + paintTextR.width - metrics.stringWidth(keyText), paintTextR.y
					+ metrics.getAscent());
		}
	}

	/**
	 * Returns the preferred size of the specified <code>JComponent</code>.
	 * 
	 * @param c
	 *            the tool tip component
	 * @return a <code>Dimension</code> containing the specified
	 *         <code>c</code>'s width and height
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);
		String key = getAcceleratorString((JToolTip) c);
		if (!"".equals(key)) {
			// Adds 6 pixels plus the key text width, the same gap and width that paint uses for
			// the right-aligned accelerator.
			d.width += calcAccelSpacing(c.getFontMetrics(c.getFont()), key);
		}
		return d;
	}

	private int calcAccelSpacing(FontMetrics fm, String accel) {
		return "".equals(accel) ? 0 : 6 + fm.stringWidth(accel);
	}

	public static ComponentUI createUI(JComponent c) {
		return theInstance;
	}

	public String getAcceleratorString(JToolTip tip) {
		// Returns empty for a missing tip, when the superclass reports accelerators hidden, and
		// for table headers.
		if (tip == null || isAcceleratorHidden() || tip.getComponent() instanceof JTableHeader) {
			return "";
		}

		JComponent comp = tip.getComponent();

		if (comp == null) {
			return "";
		}

		String tipText = comp.getToolTipText();
		String tooltipText = tip.getTipText();

		// The accelerator is shown only when the tip displays the component's own tool tip text. A
		// null component text with a non-null tip text, or two differing texts, mean a different
		// tip is shown.
		if (tipText == null && tooltipText != null) {
			return "";
		}
		if (tipText != null && !tipText.equals(tooltipText)) {
			return "";
		}

		KeyStroke[] keys = getKeyStrokes(comp);
		String controlKeyStr = "";

		// Scans only WHEN_IN_FOCUSED_WINDOW bindings. An Alt binding stops the scan and returns
		// any plain key found before it. A Shift, Ctrl or Meta binding returns at once as modifier
		// text, delimiter and key text. A binding with no modifier keeps the scan going and is
		// overwritten by later plain keys.
		for (int i = 0; i < keys.length; i++) {
			int mod = keys[i].getModifiers();
			int condition = comp.getConditionForKeyStroke(keys[i]);
			if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
				if ((mod & KeyEvent.ALT_MASK) != 0) {
					return controlKeyStr;
				} else if (isModifierOn(mod)) {
					controlKeyStr = KeyEvent.getKeyModifiersText(mod) + acceleratorDelim
							+ KeyEvent.getKeyText(keys[i].getKeyCode());
					return controlKeyStr;
				} else {
					controlKeyStr = KeyEvent.getKeyText(keys[i].getKeyCode());
				}
			}
		}

		return controlKeyStr;
	}

	private KeyStroke[] getKeyStrokes(JComponent comp) {
		return comp instanceof JTabbedPane ? getKeyStrokesForTabbedPane(comp) : comp.getRegisteredKeyStrokes();
	}

	private boolean isModifierOn(int mod) {
		return (((mod & InputEvent.SHIFT_MASK) != 0) || ((mod & InputEvent.CTRL_MASK) != 0) || ((mod & InputEvent.META_MASK) != 0));
	}

	private KeyStroke[] getKeyStrokesForTabbedPane(JComponent comp) {
		KeyStroke[] keys;
		TabbedPaneUI ui = ((JTabbedPane) comp).getUI();
		if (ui instanceof NetTabbedPaneUI) {
			int rolloverTabIndex = ((NetTabbedPaneUI) ui).getRolloverIndex();
			// -1 means no tab is under the mouse, and a mnemonic of -1 means the tab has none;
			// both yield no keys.
			if (rolloverTabIndex == -1) {
				keys = new KeyStroke[0];
			} else {
				int mnemonic = ((JTabbedPane) comp).getMnemonicAt(rolloverTabIndex);
				if (mnemonic == -1) {
					keys = new KeyStroke[0];
				} else {
					KeyStroke keyStroke = KeyStroke.getKeyStroke(mnemonic, KeyEvent.ALT_MASK);
					keys = new KeyStroke[] { keyStroke };
				}
			}
		} else {
			keys = comp.getRegisteredKeyStrokes();
		}
		return keys;
	}

	static class PropertyChangeHandler implements PropertyChangeListener {
		private PropertyChangeHandler() {
		}

		public void propertyChange(PropertyChangeEvent evt) {
			// Acts only when the tip gains an ancestor, that is, when it is added to a component
			// hierarchy.
			if ("ancestor".equals(evt.getPropertyName()) && evt.getNewValue() != null) {
				final JToolTip tip = (JToolTip) evt.getSource();
				Window window = SwingUtilities.getWindowAncestor(tip);
				if (window != null && window.getName() != null) {
					// Only heavyweight popup windows, recognised by class name, are handled. The
					// repaint is queued so it runs after the current event.
					if (window.getClass().getName().contains("Popup$HeavyWeightWindow")) {
						NetUtils.setTransparent(window);
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								tip.repaint();
							}
						});
					}
				}
			}
		}
	}
}
