/*
 * Combo box popup border whose insets and painting depend on two things: search mode, and the
 * "OrangeTouch.popupAboveCombo" client property. In search mode it draws a rounded outline with a
 * filled cap on the side facing the combo. Otherwise it paints only a drop shadow, flipped
 * vertically when the popup sits above the combo. The inset methods and paintBorder all cast the
 * component to ComboBoxBase.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.combobox.ComboBoxBase;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class NetComboBoxPopupBorder extends BaseBorder {

	/**
	 * The defaults (top 0, left 2, bottom 3, right 2) match the shadow insets used outside search
	 * mode.
	 */
	public NetComboBoxPopupBorder() {
		// Order: top, left, bottom, right
		super( 0, 2, 3, 2 );
	}
	
	/**
	 * Sets insets directly instead of calling the inset constructor of BaseBorder.
	 */
	public NetComboBoxPopupBorder( int top, int left, int bottom, int right ) {
		insets = new Insets( top, left, bottom, right );
	}
	
	@Override
	public Insets getBorderInsets( Component comp ) {
		// The cast fails unless this border is set on a ComboBoxBase.
		ComboBoxBase comboPopup = ( ComboBoxBase )comp;
		// A fresh Insets is created on each call, so the one-argument form never hands out a
		// shared instance.
		Insets newInsets = new Insets( 0, 0, 0, 0 );
		return getBorderInsets( comp, newInsets, comboPopup );
	}
	
	@Override
	public Insets getBorderInsets( Component comp, Insets newInsets ) {
		ComboBoxBase comboPopup = ( ComboBoxBase )comp;
		return getBorderInsets( comp, newInsets, comboPopup );
	}

	/**
	 * Insets for a popup above the combo are set entirely here, while insets for a popup below it
	 * go through the base class.
	 */
	private Insets getBorderInsets( Component comp, Insets newInsets, ComboBoxBase comboPopup ) {
		if ( ClientPropertyUtil.booleanValue( ( JComponent )comp, "OrangeTouch.popupAboveCombo" ) ) {
			return getBorderInsetsWhenPopupAboveCombo( newInsets, comboPopup );
		}					
	
		return getBorderInsetsWhenPopupUnderCombo( comp, newInsets, comboPopup );
	}

	private Insets getBorderInsetsWhenPopupUnderCombo( Component comp, Insets newInsets, ComboBoxBase comboPopup ) {
		// Outside search mode, the passed values reach the base class untouched.
		if ( comboPopup.isSearchMode() ) {
			// Order: top, left, bottom, right
			newInsets.top = 1;
			newInsets.left = 1;
			newInsets.bottom = 5;
			newInsets.right = 1;
		}
		
		return super.getBorderInsets( comp, newInsets );
	}

	private Insets getBorderInsetsWhenPopupAboveCombo( Insets newInsets, ComboBoxBase comboPopup ) {
		// This mirrors the under-combo case: the 5-pixel side moves from the bottom to the top,
		// and outside search mode the 3-pixel inset moves to the top with 0 at the bottom, to suit
		// the flipped shadow.
		if ( comboPopup.isSearchMode() ) {
			// Order: top, left, bottom, right
			newInsets.top = 5;
			newInsets.left = 1;
			newInsets.bottom = 1;
			newInsets.right = 1;
		} else {
			// Order: top, left, bottom, right
			newInsets.top = 3;
			newInsets.left = 2;
			newInsets.bottom = 0;
			newInsets.right = 2;
		}

		return newInsets;
	}
	
	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		
		ComboBoxBase comboPopup = ( ComboBoxBase )c;
		
		if ( comboPopup.isSearchMode() ) {
			paintBorderWithSearchField( g, x, y, width, height, comboPopup );
		} else {					
			paintBorderWithoutSearchField( c, g, x, y, width, height );
		}
	}

	private void paintBorderWithSearchField( Graphics g, int x, int y, int width, int height, ComboBoxBase comboPopup ) {
		
		// Here the position property is read from the combo box, while the inset methods and the
		// shadow path read it from the popup itself.
		boolean popupAboveCombo = ClientPropertyUtil.booleanValue( comboPopup.getComboBox(), "OrangeTouch.popupAboveCombo" );
		
		Color background = UIManager.getColor( "ComboBox.background" );
		Color outline = NetUtils.isFocused( comboPopup.getComboBox() ) ? NetLookAndFeel.getCurrentTheme().getFocusColor() : NetTheme.getComponentOutlineColor(); 
		// The last argument is 5 above the combo and 1 below it, which equals the search-mode top
		// inset for the same position.
		NetUtils.drawRoundRectWithFilledCap( comboPopup, g, x, y, width, height, background, outline, popupAboveCombo ? 5 : 1 );
	}

	private void paintBorderWithoutSearchField( Component c, Graphics g, int x, int y, int width, int height ) {
		Color[] colors = ( Color[] )UIManager.get( "Button.shadow" );
		boolean popupAboveCombo = ClientPropertyUtil.booleanValue( ( JComponent )c, "OrangeTouch.popupAboveCombo" );

		// If popup placed above combo we make virtual flipped bottom shadow by painting to image, flipping and painting to component 
		if ( popupAboveCombo ) {
			// The shadow is drawn into an off-screen translucent image the size of the border,
			// then painted flipped at (x, y), so it appears along the top edge. g2d is disposed
			// before the image is drawn.
			BufferedImage image = ImageUtils.createCompatibleTranslucentImage( width, height );
			Graphics2D g2d = image.createGraphics();
			NetUtils.drawDropShadow( g2d, colors, new Insets( 0, 2, 3, 2 ), x, y, width, height, 9 );
			g2d.dispose();
			g.drawImage( ImageUtils.createFlippedImage( image ), x, y, null );
		} else {
			NetUtils.drawDropShadow( ( Graphics2D )g, colors, new Insets( 0, 2, 3, 2 ), x, y, width, height, 9 );
		}
	}

}
