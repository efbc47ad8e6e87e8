/*
 * Sizes and paints the border of a ComboBoxPanel in two situations: while the panel's search is
 * active, and when the panel has the strings[0] client property. Both getBorderInsets overloads go
 * through getInsetsFor, which picks panel-specific or default insets. While search is active,
 * painting draws a focus-ring frame. Otherwise it draws a multi-color frame from a UIManager color
 * array, painting it into an image and flipping that image vertically when the property is set.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.ArcConstants;
import com.jalsalor.laf.ThemeManager;
import com.jalsalor.laf.combobox.ComboBoxPanel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ThemedComboBoxBorder extends BaseBorder {

	private static final String[] strings;
	static {
String[] decode = new String[3];
String data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'd' : (i % 5 == 1) ? 28 : (i % 5 == 2) ? ',' : (i % 5 == 3) ? '<' : ':'; } data = new String(data_).intern(); }
decode[0] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'd' : (i % 5 == 1) ? 28 : (i % 5 == 2) ? ',' : (i % 5 == 3) ? '<' : ':'; } data = new String(data_).intern(); }
decode[1] = data;
data = "";
{ char[] data_ = data.toCharArray(); for (int i = 0; i < data_.length; i++) { data_[i] ^= (i % 5 == 0) ? 'd' : (i % 5 == 1) ? 28 : (i % 5 == 2) ? ',' : (i % 5 == 3) ? '<' : ':'; } data = new String(data_).intern(); }
decode[2] = data;
strings = decode;
}

	public ThemedComboBoxBorder() {
		super( 0, 2, 3, 2 );
	}

	/**
	 * Stores the insets directly in borderInsets instead of calling super with them, so it depends
	 * on BaseBorder's no-argument constructor.
	 */
	public ThemedComboBoxBorder( int top, int left, int bottom, int right ) {
		borderInsets = new Insets( top, left, bottom, right );
	}
	
	@Override
	public Insets getBorderInsets( Component c ) {
		// The cast requires c to be a ComboBoxPanel.
		ComboBoxPanel panel = (ComboBoxPanel) c;
		return getInsetsFor( c, new Insets( 0, 0, 0, 0 ), panel );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		return getInsetsFor( c, insets, (ComboBoxPanel) c );
	}

	private Insets getInsetsFor( Component c, Insets insets, ComboBoxPanel panel ) {
		if ( PropertyUtil.hasClientProperty( (JComponent) c, strings[0] ) ) {
			return getPanelInsets( insets, panel );
		}
		return getDefaultInsets( c, insets, panel );
	}

	/**
	 * Active search gives 5,1,1,1 and otherwise 3,2,0,2 (top, left, bottom, right); the
	 * active-search values mirror the default case's 1,1,5,1.
	 */
	private Insets getPanelInsets( Insets insets, ComboBoxPanel panel ) {
		if ( panel.isSearchActive() ) {
			insets.top = 5;
			insets.left = 1;
			insets.bottom = 1;
			insets.right = 1;
			if ( BaseBorder.flowFlag == 0 ) {
				return insets;
			}
		}
		insets.top = 3;
		insets.left = 2;
		insets.bottom = 0;
		insets.right = 2;
		return insets;
	}

	/**
	 * The search-active values are written first, and the insets are then passed to
	 * BaseBorder.getBorderInsets, whose result is returned.
	 */
	private Insets getDefaultInsets( Component c, Insets insets, ComboBoxPanel panel ) {
		if ( panel.isSearchActive() ) {
			insets.top = 1;
			insets.left = 1;
			insets.bottom = 5;
			insets.right = 1;
		}
		return super.getBorderInsets( c, insets );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		ComboBoxPanel panel = (ComboBoxPanel) c;
		
		// When flowFlag is zero, an active search paints only the focus ring.
		if ( panel.isSearchActive() ) {
			paintFocusRing( g, x, y, width, height, panel );
			if ( BaseBorder.flowFlag == 0 ) {
				return;
			}
		}
		paintDefault( c, g, x, y, width, height );
	}
	
	private void paintFocusRing( Graphics g, int x, int y, int width, int height, ComboBoxPanel panel ) {
		// Focus color comes from the current theme when the owning combo box is focused and from
		// ArcConstants otherwise; the last argument is 5 when the owner has the property, else 1.
		boolean isInTable = PropertyUtil.hasClientProperty( panel.ownerComboBox(), strings[0] );
		GraphicsUtil.paintPanelFrame( panel, g, x, y, width, height,
			UIManager.getColor( strings[2] ),
			GraphicsUtil.isFocused( panel.ownerComboBox() ) ? ThemeManager.getCurrentTheme().getFocusColor() : ArcConstants.getFocusColor(),
			( isInTable ) ? 5 : 1 );
	}

	private void paintDefault( Component c, Graphics g, int x, int y, int width, int height ) {
		// The UIManager entry under strings[1] must hold a Color array; any other type throws
		// ClassCastException.
		Color[] colors = (Color[]) UIManager.get( strings[1] );
		if ( PropertyUtil.hasClientProperty( (JComponent) c, strings[0] ) ) {
			// Paint into an image and draw it flipped vertically
			BufferedImage image = ImageUtils.createBlankImage( width, height );
			Graphics2D imageGraphics = image.createGraphics();
			// Uses the same fixed insets (0,2,3,2) and value 9 as the unflipped branch, so the two
			// cases differ only in the vertical flip.
			GraphicsUtil.paintColorFrame( imageGraphics, colors, new Insets( 0, 2, 3, 2 ), x, y, width, height, 9 );
			imageGraphics.dispose();
			g.drawImage( ImageUtils.flipVertical( image ), x, y, null );
			if ( BaseBorder.flowFlag == 0 ) {
				return;
			}
		}
		GraphicsUtil.paintColorFrame( (Graphics2D) g, colors, new Insets( 0, 2, 3, 2 ), x, y, width, height, 9 );
	}

}
