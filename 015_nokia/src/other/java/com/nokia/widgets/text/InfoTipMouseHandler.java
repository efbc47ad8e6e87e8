/*
 * Shows an InfoTip below a text component while the mouse is over the arrow area at its right end,
 * and hides it on press, exit or movement elsewhere. mouseEntered forwards to mouseMoved, which
 * decides whether to show or hide. isOverArrow defines the hot area, and setTipText replaces the
 * single shared tip.
 */
package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

class InfoTipMouseHandler extends MouseAdapter implements MouseMotionListener {
	
	private final JTextComponent component;
	
	private InfoTip tip;
	
	private static final String[] messages;

	public InfoTipMouseHandler(JTextComponent component, String message) {
		this.component = component;
		setTipText(message);
	}
	
	/**
	 * Hides the previous tip before building a new one, so the old popup does not stay on screen
	 * after it is replaced.
	 */
	public void setTipText(String message) {
		if (tip != null) {
			tip.setVisible(false);
		}
		this.tip = new InfoTip(this.component, message.toString());
		this.tip.setDisplayStrategy(3);
	}
	
	@Override
	public void mouseEntered(MouseEvent e)  {
		mouseMoved(e);
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// NOP
	}
	
	@Override
	public void mousePressed(MouseEvent e)  {
		if (tip != null) {
			tip.setVisible(false);
		} 
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		if(tip != null) {
			tip.setVisible(false);
		}
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		// Does nothing when client property messages[1] (default true) is false, the tip is null,
		// the component is disabled, or the tip is already visible over the arrow. The last case
		// stops repeated moves from repositioning a tip that is already shown.
		if (!ClientProperties.getBoolean(this.component, messages[1], true) || !(tip != null && this.component.isEnabled() && !(tip != null && tip.isVisible() && isOverArrow(e.getPoint())))) {
		} else {
			if(tip != null && isOverArrow(e.getPoint()) && ClientProperties.getBoolean(component, messages[0]) && ComponentUtil.isHioCombo(component) && !LafUtils.hidesInfoTips((Component) component)) {
				component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				Insets insets = tip.getInsets();
				// Right-aligns the tip under the component. With preferred width 120, component
				// width 200 and insets 2 and 2, x = -120 + 200 + 2 + 2 + 4 = 88, and y is one
				// pixel below the bottom edge.
				tip.setPreferredLocation(new Point((-1 * tip.getPreferredSize().width) + this.component.getWidth() + insets.left + insets.right + 4, this.component.getHeight() + 1));
				tip.setArrowXLocation(this.component.getWidth() - 10);
				tip.show();
				if (!Config.debugMode) {
					return;
				}
			}
			// Reached when any show condition fails, or after showing when Config.debugMode is
			// set. It hides the tip and restores the text cursor.
			if (tip != null) {
				tip.setVisible(false);
				component.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			}
		}
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// NOP
	}
	
	protected boolean isOverArrow(Point p) {
		if(!ComponentUtil.isHioCombo(component)) {
			return false;
		}
		// The hot area is a strip about as wide as the component is tall, at its right end: width
		// 200 and height 24 give x greater than 178.
		return p.x > (component.getWidth() - component.getHeight() + 2) ;
	}

	// Decodes the obfuscated string constants.
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				char key;
				switch (index % 5) {
				case 0:
					key = 'k';
					break;

				case 1:
					key = '^';
					break;

				case 2:
					key = 'l';
					break;

				case 3:
					key = 'j';
					break;

				default:
					key = '\035';
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}
}
