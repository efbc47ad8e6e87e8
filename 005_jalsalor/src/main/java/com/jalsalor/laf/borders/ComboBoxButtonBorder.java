/*
 * Paints the border of a Metal combo box arrow button. The outline color comes from the button
 * model's enabled, rollover and pressed state, and from whether the parent combo sits inside
 * another combo. Before painting, the bounds are widened by 1000 pixels on chosen sides, so those
 * frame edges fall outside the visible area where the button meets the popup or the editor. When
 * the combo has a border-style client property, createShape turns its value into an outline that
 * is filled or stroked. Otherwise a bottom line and a button frame are drawn through GraphicsUtil,
 * and the caller's clip is put back before each exit.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.ArcConstants;
import javax.swing.plaf.metal.MetalComboBoxButton;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class ComboBoxButtonBorder extends BaseBorder {

	/**
	 * Lookup keys, used by index: client property names, UIManager keys and the border-style
	 * values that createShape compares against; changing an index changes which key a call reads.
	 */
	private static final String[] strings;
	static {
String[] decode = new String[9];
String data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[0] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[1] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[2] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[3] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[4] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[5] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[6] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[7] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 25 : (i % 5 == 1) ? '{' : (i % 5 == 2) ? 'b' : (i % 5 == 3) ? '+' : '9'; } data = new String(data_).intern(); }
decode[8] = data;
strings = decode;
}

	public ComboBoxButtonBorder() {
		super( 1, 1, 1, 1 );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
		// Assumes c is a MetalComboBoxButton; any other component makes this cast throw
		// ClassCastException.
		MetalComboBoxButton button = (MetalComboBoxButton) c;
		JComboBox combo = button.getComboBox();
		ButtonModel model = button.getModel();
		
		// A press counts only while the model is also armed, so dragging off the button with the
		// mouse held down drops the pressed look.
		boolean pressed = model.isPressed() && model.isArmed();
		// Stays null when no state picks a color; a null color later selects the PaintUtil fill
		// instead of a plain stroke.
		Color color = null;
		Shape clip = g.getClip();
		
		if ( model.isEnabled() && !ComponentUtil.isReadOnly( button ) ) {
			// Rollover is ignored while the popup is open, so the hover color never shows while
			// the list is visible.
			boolean rollover = model.isRollover() && !combo.getUI().isPopupVisible( combo );
			// Hover color applies to left-to-right combos, and to right-to-left ones only when the
			// combo sits in a table header.
			if ( rollover && !pressed
					&& ( !GraphicsUtil.usesRtl( combo ) || combo.getParent() instanceof JTableHeader ) ) {
				color = ArcConstants.getHoverColor();
			}
			// The cast requires the button's parent to be a JComboBox; when that combo is inside
			// another combo, this color replaces the hover color unless the mouse is over the
			// button and not pressing it.
			if ( GraphicsUtil.isInCombo( (JComboBox) button.getParent() ) && ( !rollover || pressed ) ) {
				color = UIManager.getColor( strings[4] );
			}
		} else {
			color = ArcConstants.getDisabledColor();
		}
		
		// With the popup open, adding 1000 to h pushes the bottom edge out of view next to the
		// list; with the strings[0] property, y also moves up 1000, so the top edge is hidden and
		// the bottom stays at its original place.
		if ( combo.isPopupVisible() ) {
			h += 1000;
			if ( PropertyUtil.hasClientProperty( combo, strings[0] ) ) {
				y -= 1000;
			}
		}
		
		// x - 1000 with w + 1000 keeps the right edge fixed and hides the left edge, where the
		// button meets the text editor.
		if ( combo.isEditable() && combo.isEnabled() ) {
			w += 1000;
			x -= 1000;
		}
		
		String border = (String) combo.getClientProperty( strings[2] );
		if ( border != null ) {
			Color originalColor = g.getColor();
			// Color and rendering hints are saved here and restored after the shape is painted, so
			// later painting with this Graphics is unaffected.
			Object savedHints = GraphicsUtil.saveHints( g );
			
			Shape shape = createShape( button, x, y, w, h, border );
			// With no state color, PaintUtil paints the shape using the strings[1] key; with a
			// color, the shape is only stroked.
			if ( color == null ) {
				PaintUtil.paintShape( (JComponent) c, g, strings[1], shape );
				if ( BaseBorder.flowFlag != 0 ) {
					g.setColor( color );
					((Graphics2D) g).draw( shape );
				}
			} else {
				g.setColor( color );
				((Graphics2D) g).draw( shape );
			}
			
			g.setColor( originalColor );
			GraphicsUtil.restoreHints( g, savedHints );
			// When flowFlag is zero, the style outline replaces the default line and frame below.
			if ( BaseBorder.flowFlag == 0 ) {
				g.setClip( clip );
				return;
			}
		}
		
		if ( model.isEnabled() && !ComponentUtil.isReadOnly( button ) ) {
			g.setColor( UIManager.getColor( strings[3] ) );
			if ( combo.isEditable() ) {
				// Uses the button's real width because w may have been widened by 1000: a 20-pixel
				// button gives a line from 1 to 15; h may also include the 1000 popup offset,
				// which puts the line out of view.
				g.drawLine( 1, h - 2, button.getWidth() - 5, h - 2 );
				if ( BaseBorder.flowFlag != 0 ) {
					g.drawLine( 5, h - 2, w - 6, h - 2 );
				}
			} else {
				// The line starts 5 pixels in from the left and ends 6 pixels before the right
				// edge of the current bounds.
				g.drawLine( 5, h - 2, w - 6, h - 2 );
			}
		}
		
		GraphicsUtil.paintButtonFrame( (Graphics2D) g, button, color, x, y, w, h );
		
		g.setClip( clip );
	}
	
	/**
	 * Maps the style value to an outline: two rounded shapes that differ only in the 5 or 1
	 * argument, a tab shape, or a rectangle; an unmatched value gives null.
	 */
	private Shape createShape( JComponent button, int x, int y, int w, int h, String value ) {
		int arcSize = ArcConstants.getArcSize( button );
		
		if ( strings[5].equals( value ) ) {
			return GraphicsUtil.createRoundedShape( button, x, y, w, h, arcSize, 5, 7 );
		}
		if ( strings[8].equals( value ) ) {
			return GraphicsUtil.createRoundedShape( button, x, y, w, h, arcSize, 1, 7 );
		}
		if ( strings[6].equals( value ) ) {
			return GraphicsUtil.createTabShape( button, x, y, w, h, arcSize, 7 );
		}
		if ( strings[7].equals( value ) ) {
			// w - 1 keeps the right stroke inside the bounds, and y - 1 with h + 1 raises the top
			// by one pixel while the bottom stays at y + h.
			return new Rectangle( x, y-1, w-1, h+1 );
		}

		return null;
	}

}
