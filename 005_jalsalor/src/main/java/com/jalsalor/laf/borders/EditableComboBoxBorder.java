/*
 * Sizes and paints the outer border of a JComboBox whose UI is a StyledComboBoxUI. Insets depend
 * on the editable and read-only state and on a border-style client property, which can zero the
 * top inset, the bottom inset or both. Painting skips disabled combos. For editable combos it
 * clips the frame to the arrow-button strip, restores the clip and then draws a line under the
 * text area. The style value shifts the frame bounds by large offsets so that edges meeting
 * neighbours fall outside the painted area.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.ArcConstants;
import com.jalsalor.laf.StyledComboBoxUI;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;

public class EditableComboBoxBorder extends BaseBorder {

	private static final String[] strings;
	static {
String[] decode = new String[6];
String data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'b' : (i % 5 == 1) ? 'e' : (i % 5 == 2) ? 17 : (i % 5 == 3) ? '=' : 'x'; } data = new String(data_).intern(); }
decode[0] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'b' : (i % 5 == 1) ? 'e' : (i % 5 == 2) ? 17 : (i % 5 == 3) ? '=' : 'x'; } data = new String(data_).intern(); }
decode[1] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'b' : (i % 5 == 1) ? 'e' : (i % 5 == 2) ? 17 : (i % 5 == 3) ? '=' : 'x'; } data = new String(data_).intern(); }
decode[2] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'b' : (i % 5 == 1) ? 'e' : (i % 5 == 2) ? 17 : (i % 5 == 3) ? '=' : 'x'; } data = new String(data_).intern(); }
decode[3] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'b' : (i % 5 == 1) ? 'e' : (i % 5 == 2) ? 17 : (i % 5 == 3) ? '=' : 'x'; } data = new String(data_).intern(); }
decode[4] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'b' : (i % 5 == 1) ? 'e' : (i % 5 == 2) ? 17 : (i % 5 == 3) ? '=' : 'x'; } data = new String(data_).intern(); }
decode[5] = data;
strings = decode;
}

	public EditableComboBoxBorder() {
		super( 1, 0, 2, 1 );
	}
	
	@Override
	public Insets getBorderInsets( Component c ) {
		// A new Insets on every call, so callers can change the result without affecting anyone
		// else.
		return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
	}
	
	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		JComboBox combo = (JComboBox) c;
		// An editable, read-only combo gets fixed insets (top 0, left 0, bottom 2, right 1) and
		// ignores the style property.
		if ( combo.isEditable() && ComponentUtil.isReadOnly( combo ) ) {
			insets.top = 0;
			insets.bottom = 2;
			insets.left = 0;
			insets.right = 1;
			return insets;
		}
		// Starts from the base insets, then the strings[3] style value trims them: strings[2]
		// zeroes the bottom, strings[1] zeroes top and bottom, strings[5] zeroes the top.
		super.getBorderInsets( c, insets );
		String border = (String) combo.getClientProperty( strings[3] );
		if ( strings[2].equals( border ) ) {
			insets.bottom = 0;
			if ( BaseBorder.flowFlag == 0 ) {
				return insets;
			}
		}
		if ( strings[1].equals( border ) ) {
			insets.top = 0;
			insets.bottom = 0;
			if ( BaseBorder.flowFlag == 0 ) {
				return insets;
			}
		}
		if ( strings[5].equals( border ) ) {
			insets.top = 0;
		}
		return insets;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
		JComboBox combo = (JComboBox) c;
		
		// Popup open: the extra 1000 in height drops the bottom edge below view, next to the list.
		if ( combo.isPopupVisible() ) {
			h += 1000;
		}
		
		// If disabled, do nothing
		if ( !c.isEnabled() ) {
			return;
		}
		
		Shape clip = g.getClip();
		if ( combo.isEditable() ) {
			AbstractButton arrowButton = getArrowButton( combo );
			// Frames only the strip from one pixel left of the arrow button to the right edge; for
			// a 200-wide combo with a 20-wide button, the clip starts at x = 179.
			g.clipRect( combo.getWidth() - arrowButton.getWidth() - 1, 0, combo.getWidth(), combo.getHeight() + 1 );
		}
		
		String border = (String) combo.getClientProperty( strings[3] );
		// strings[2] hides the bottom edge; strings[1] hides both edges (y - 500 and h + 1000 put
		// the bottom 500 below); strings[5] hides the top and keeps the bottom.
		adjust: {
			if ( strings[2].equals( border ) ) {
				h += 1000;
				if ( BaseBorder.flowFlag == 0 ) {
					break adjust;
				}
			}
			if ( strings[1].equals( border ) ) {
				y -= 500;
				h += 1000;
				if ( BaseBorder.flowFlag == 0 ) {
					break adjust;
				}
			}
			if ( strings[5].equals( border ) ) {
				y -= 1000;
				h += 1000;
			}
		}
		GraphicsUtil.paintFrame( (Graphics2D) g, combo, x, y, w, h, ArcConstants.getArcSize( combo ) + 1 );
	
		// The clip is restored first, so the underline can reach the text area outside the arrow
		// strip.
		g.setClip( clip );
		
		if ( combo.isEditable() ) {
			AbstractButton arrowButton = getArrowButton( combo );
			// The combo's own strings[0] client color takes precedence over the UIManager color
			// under strings[4].
			Color color = (Color) combo.getClientProperty( strings[0] );
			if ( color == null ) {
				color = UIManager.getColor( strings[4] );
			}
			g.setColor( color );
			// Starts half an arc in and stops 3 pixels before the arrow button: with arc 6, x 0,
			// width 200 and button 20, it runs from 3 to 177, three pixels above the possibly
			// enlarged bottom.
			g.drawLine( x + ArcConstants.getArcSize( combo ) / 2, y + h - 3, w - arrowButton.getWidth() - 3, y + h - 3 );
		}
	}
	
	/**
	 * Casts the UI to StyledComboBoxUI; a combo with any other UI throws ClassCastException.
	 */
	protected AbstractButton getArrowButton( Component c ) {
		StyledComboBoxUI ui = (StyledComboBoxUI) ( (JComboBox) c ).getUI();
		return ui.getArrowButton();
	}

}
