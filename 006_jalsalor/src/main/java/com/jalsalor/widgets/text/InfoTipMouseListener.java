/*
 * Shows and hides an InfoTip popup for a text component as the mouse moves over it. setText
 * creates the tip and hides any tip it replaces. mouseEntered runs the same logic as mouseMoved,
 * and a press or exit hides the tip. mouseMoved shows the tip just below the component's right
 * edge when the pointer is in the arrow zone and several client-property and component checks
 * pass. Otherwise it hides the tip and restores the text cursor. isInArrowZone needs an info icon
 * and a pointer in a strip at the right end that is about as wide as the component is tall.
 */
package com.jalsalor.widgets.text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

class InfoTipMouseListener extends MouseAdapter implements MouseMotionListener {
	private final JTextComponent component;
	private InfoTip infoTip;
	private static final String[] strings;
	static {
		final String[] buffer = 
				new String[2];
		final int multiplier = 
				5;
		// Decodes the XOR-encoded strings.
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = 99;
					break;
				case 1:
					c10 = 112;
					break;
				case 2:
					c10 = 101;
					break;
				case 3:
					c10 = 31;
					break;
				default:
					c10 = 121;
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[0] = string0;
		}
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = 99;
					break;
				case 1:
					c10 = 112;
					break;
				case 2:
					c10 = 101;
					break;
				case 3:
					c10 = 31;
					break;
				default:
					c10 = 121;
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[1] = string0;
		}
		strings
				= buffer;
	}
	
    /**
     * setText is called here, so infoTip is set before any mouse event arrives.
     */
    public InfoTipMouseListener(JTextComponent component, String text) {
        this.component = component;
        // text must not be null, because setText calls text.toString() on it.
        setText(text);
    }
    
    public void setText(String text) {
        // Hiding the old tip first keeps it from staying on screen after the field points at the
        // new one.
        if(infoTip != null) {
            infoTip.setVisible(false);
        }
        infoTip = new InfoTip(component, text.toString());
        infoTip.setDisplayStrategy(3);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        mouseMoved(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if(infoTip != null) {
            infoTip.setVisible(false);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if(infoTip != null) {
            infoTip.setVisible(false);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        boolean z1  = false;
        // When client property strings[0] is false, mouse movement does nothing; an unset property
        // counts as true.
        if (PropertyUtil.getBoolean(
        		component, 
        		strings[0], 
        		true) == z1) {
        	return;
        }
        if (infoTip == null) {
        	return;
        }
        if (! component.isEnabled()) return;
        // A tip that is already visible with the pointer still in the arrow zone is left alone and
        // is not shown again; all other cases go on to the checks below.
        if (! infoTip.isVisible()) {
        } else {
            if (! isInArrowZone(e.getPoint())) {
            } else {
                return;
            }
        }
        if (infoTip != null) {
	        // The double negation means this branch runs only while the pointer is in the arrow
	        // zone.
	        if (! (! isInArrowZone(e.getPoint()))) {
		        // The tip is shown only when property strings[1] is set, the component has an info
		        // icon and ColorUtil.isExcluded is false.
		        if (PropertyUtil.isSet(
		        		component, 
		        		strings[1]) != z1) {
			        if (ComponentUtil.hasInfoIcon(
			        		component) != z1) {
				        if (ColorUtil.isExcluded(
				        		(Component) component) == z1) {
					        component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					
					        Insets insets = infoTip.getInsets();
					        // x = component width - tip width + left and right insets + 4, and y =
					        // component height + 1. For example, width 200, tip width 120 and
					        // insets 5 and 5 give x = 94; height 24 gives y = 25, just below the
					        // field.
					        infoTip.setPreferredLocation(
					        		new Point(
					        				- infoTip.getPreferredSize().width 
							        		+ component.getWidth()
							        		+ insets.left 
							        		+ insets.right 
							        		+ 4, 
							        		component.getHeight() 
							        				+ 1));
					        // Puts the arrow 10 px in from the component's right edge, for example
					        // at 190 when the width is 200.
					        infoTip.setArrowXLocation(component.getWidth() - 10);
					        
					        infoTip.show();
					        if (! Flags.enabled) {
						        return;
					        }
				        }
			        }
		        }
	        }
        }
       
        // Reached when any check above fails: the tip is hidden and the text cursor comes back.
        if (infoTip != null) {
	        infoTip.setVisible(z1);
	        component.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        }
    }


    @Override
    public void mouseDragged(MouseEvent e) {
    }
    

	protected boolean isInArrowZone(
			Point point) {
		if (! ComponentUtil.hasInfoIcon(
				component)) return false;
		// With width 200 and height 24, the zone is x > 178, which is about the rightmost 21
		// pixels.
		return (point.x > component.getWidth() - component.getHeight() + 2);
	}
    

}
