/*
 * Tracks the mouse pointer over one component. It keeps the position in a mutable Point stored as
 * a client property, and repaints on each change so painting code can read where the mouse is.
 * install saves the component and registers this object as mouse, motion and property-change
 * listener; uninstall removes those listeners from the same saved component. Leaving the
 * component, or a watched property becoming null, moves the point to (-1, -1) to mark "not
 * hovering". The client-property keys come from a static table that decodeString fills once, when
 * the class loads.
 */
package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Mouse motion tracking helper used by the LAF.
 * 
 */
public class MouseHoverTracker extends MouseInputAdapter implements PropertyChangeListener {
	
	private JComponent component;
	
	/**
	 * Every handler reads this field. They are registered here, after the field is set, so install
	 * must run before any event can arrive.
	 */
	public void install(JComponent component) {
		this.component = component;
		this.component.addMouseListener(this);
		this.component.addMouseMotionListener(this);
		this.component.addPropertyChangeListener(strings[6], this);
	}
	
	/**
	 * Works on the component saved by install, so it must follow an install call.
	 */
	public void uninstall(JComponent component) {
		this.component.removeMouseListener(this);
		this.component.removeMouseMotionListener(this);
		this.component.removePropertyChangeListener(strings[4], this);
	}


	@Override
	public void mouseEntered(MouseEvent e) {
		mouseMoved(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// (-1, -1) lies outside any component's bounds, so painting code sees no hover; the
		// repaint makes that visible at once.
		Point p = (Point) component.getClientProperty(strings[5]);
		if (p != null) {
			p.move(-1, -1);
		}
		
		component.repaint();
	}

	@Override
	public void mouseDragged(MouseEvent arg0) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// The Point is created on first move and then mutated in place, so anyone holding the
		// client-property value sees later positions through the same object.
		Point p = (Point) component.getClientProperty(strings[1]);
		if (p == null) {
			p = new Point();
			component.putClientProperty(strings[0], p);
		}

		Point newPoint = e.getPoint();
		p.move((int) newPoint.getX(), (int) newPoint.getY());
		
		component.repaint();
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a change of the watched property to null resets the point. The null check on
		// component covers events that arrive while no component is set.
		if (strings[2].equals(evt.getPropertyName())) {
			if (evt.getNewValue() == null) {
				if (component != null) {
					Point p = (Point) component.getClientProperty(strings[3]);
					if (p != null) {
						p.move(-1, -1);
					}
				}
			}
		}
	}
	


	// Decoded strings
	private static final String strings[];
	static {

		String t = "";
		int ch = -1;
		String[] s = new String[7];
		String[] variables = s;
		
		decoding:
		while (true) {

		String str1 = decodeString(t);
		
		// The loop works as a state machine. ch starts at -1, so the default branch fills slot 0,
		// then cases 0 to 5 fill slots 1 to 6 in turn, and case 5 leaves after seven decodes.
		switch (ch) {
		case 0:
			
			variables[1] = str1;
			variables = s;
			t = "";
			ch = 1;
			continue;

		case 1:
			
			variables[2]= str1;
			variables = s;
			t = "";
			ch = 2;
			continue;

		case 2:
			
			variables[3]= str1;
			variables = s;
			t = "";
			ch = 3;
			continue;
			
		case 3:
			
			variables[4]= str1;
			variables = s;
			t = "";
			ch = 4;
			continue;

		case 4:
			
			variables[5]= str1;
			variables = s;
			t = "";
			ch = 5;
			continue;
			
		case 5:
			
			variables[6]= str1;
	        break decoding;

		default:
			
			variables[0] = str1;
			variables = s;
			t = "";
			ch = 0;
			continue;
		}
		}
		strings = variables;
	}

		
	private static String decodeString(String str) {

		char[] ch = str.toCharArray();
		int i = 0;
		int len = ch.length;
		boolean read_ch = len > 1;
		char[] ch2 = ch;
		
		while (true) {
			
			// read_ch starts as len > 1, so for a one-character input index 0 is processed without
			// a test. After each character read_ch is true, and i < len ends the loop.
			if (read_ch) {
				if (i < len) {
					read_ch = false;
				} else
					break;
			}
			
			char ch1 = ch2[i];
			int rotationOffset;
			// The XOR key is picked by position mod 5, e.g. index 7 gives 7 % 5 = 2 and so 'G';
			// XOR is its own inverse, so applying it twice restores the input.
			switch (i % 5) {
			default:
				rotationOffset = '\b';
				break;

			case 0:
				rotationOffset = 'P';
				break;

			case 1:
				rotationOffset = '=';
				break;

			case 2:
				rotationOffset = 'G';
				break;

			case 3:
				rotationOffset = 'N';
				break;
			}
			
			ch2[i] = (char) (ch1 ^ rotationOffset);
			
			i++;
			if (len != 0)
				read_ch = true;
		}

		// Interning makes equal keys share one String instance.
		return new String(ch2).intern();
	}

	
}
