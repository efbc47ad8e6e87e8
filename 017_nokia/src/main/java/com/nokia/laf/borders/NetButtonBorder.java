/*
 * Paints button borders. It picks an outline gradient and inner highlight colors from the button's
 * state, draws the highlights clipped to the button shape, then draws the outline and a drop
 * shadow. The first matching state wins, in the order disabled, pressed, hovered, focused,
 * default, so a pressed default button shows the pressed colors. Insets depend on whether the
 * button is rounded or marked as a tool button. Rounded and minimalistic buttons skip the inner
 * highlights. Pressed, not-enabled, read-only and rounded buttons get no shadow.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class NetButtonBorder extends BaseBorder {
	
	private static final Color NORMAL_BORDER = NetUtils.decodeColor( "#b2b2b2" );
	
	private static final Color NORMAL_HIGHLIGHT = NetUtils.decodeColor( "#ffffff" );
	
	private static final Color HOVER_BORDER = NetUtils.decodeColor( "#00a1cc" );
	
	private static final Color PRESSED_BORDER_TOP = NetUtils.decodeColor( "#6b6b6b" );

	private static final Color PRESSED_BORDER_BOTTOM = NetUtils.decodeColor( "#a7a7a7" );
	
	private static final Color PRESSED_HIGHLIGHT_TOP1 = NetUtils.decodeColor( "#999999" );
	
	private static final Color PRESSED_HIGHLIGHT_TOP2 = NetUtils.decodeColor( "#b6b6b6" );
	
	private static final Color PRESSED_HIGHLIGHT_BOTTOM = NetUtils.decodeColor( "#EEEEEE" );
	
	private static final Color FOCUS_BORDER_TOP = NetUtils.decodeColor( "#777777" );
	
	private static final Color FOCUS_BORDER_BOTTOM = NetUtils.decodeColor( "#333333" );
	
	private static final Color DEFAULT_BORDER = NetUtils.decodeColor( "#00a1cc" );
	
	private static final Color DISABLED_BORDER = NetUtils.decodeColor( "#cdcdcd" );

	public NetButtonBorder() {
		// Non-rounded insets are top 2, left 3, bottom 4 and right 3.
		super( new Insets( 2, 3, 4, 3 ) );
	}
	
	@Override
	public Insets getBorderInsets( Component comp, Insets newInsets ) {
		// Rounded buttons get 4 on every side and skip the tool-button case. The component must be
		// a JComponent, or the cast fails.
		if ( ComponentUtils.isRounded( ( JComponent )comp ) ) {
			newInsets.top = 4;
			newInsets.bottom = 4;
			newInsets.left = 4;
			newInsets.right = 4;
			return newInsets;
		}
		
		Insets result = super.getBorderInsets( comp, newInsets );
		
		// Tool buttons get a bottom inset of 3, whatever value the base class returned.
		if ( ClientPropertyUtil.booleanValue( ( JComponent )comp, "toolButton" ) ) {
			result.bottom = 3;
		}
		
		return result;
	}

	@Override
	public Insets getBorderInsets( Component comp ) {
		// Unlike the two-argument form, this one has no tool-button case.
		if ( ComponentUtils.isRounded( ( JComponent )comp ) ) {
			return new Insets( 4, 4, 4, 4 );
		}
		return super.getBorderInsets( comp );
	}
	
	@Override
	public void paintBorder( Component comp, Graphics graphics, int x, int y, int w, int h ) {
		AbstractButton button = ( AbstractButton )comp;

		// The clip in effect on entry is restored at the end, which undoes the highlight clipping
		// and anything the shadow painting changes.
		Shape oldClip = graphics.getClip();

		boolean isMinimalistic = Boolean.TRUE.equals( ( ( JComponent )comp ).getClientProperty( ClientProperties.IS_MINIMALISTIC ) );

		// These defaults are the normal look: a solid NORMAL_BORDER outline and a single top
		// highlight. Each state branch below replaces all five values. A null highlight is not
		// painted, and a null borderBottom reuses the top color.
		Color borderTop = NORMAL_BORDER;
		Color borderBottom = null;
		Color highlightTop1 = NORMAL_HIGHLIGHT;
		Color highlightTop2 = null;
		Color bottomHighlight = null;
		boolean isPressed = ButtonUtils.isPressed( button );
		boolean isHovered = ButtonUtils.isRollovered( button );
		boolean isRounded = ComponentUtils.isRounded( button );
		boolean isFocusOwner = ButtonUtils.isFocused( button );
		boolean isDefaultButton = ButtonUtils.isDefault( button );
		
		if ( ButtonUtils.isDisabled( button ) ) {
			borderTop = DISABLED_BORDER;
			borderBottom = null;
			highlightTop1 = null;
			highlightTop2 = null;
			bottomHighlight = null;			
		} else  if ( isPressed ) {
			borderTop = PRESSED_BORDER_TOP;
			borderBottom = PRESSED_BORDER_BOTTOM;
			highlightTop1 = PRESSED_HIGHLIGHT_TOP1;
			highlightTop2 = PRESSED_HIGHLIGHT_TOP2;
			bottomHighlight = PRESSED_HIGHLIGHT_BOTTOM;
		} else if ( isHovered ) {
			borderTop = HOVER_BORDER;
			borderBottom = null;
			highlightTop1 = null;
			highlightTop2 = null;
			bottomHighlight = null;
		} else if ( isFocusOwner ) {
			borderTop = FOCUS_BORDER_TOP;
			borderBottom = FOCUS_BORDER_BOTTOM;
			highlightTop1 = null;
			highlightTop2 = null;
			bottomHighlight = null;
		} else if ( isDefaultButton ) {
			borderTop = DEFAULT_BORDER;			
			borderBottom = null;
			highlightTop1 = null;
			highlightTop2 = null;
			bottomHighlight = null;
		}

		// This clip is restored right after the highlights, so the stroked outline is not cut by
		// the button-shape clip.
		Shape oldClip2 = graphics.getClip();
		Graphics2D graphics2d = ( Graphics2D )graphics;
		Shape buttonOutline = ButtonUtils.getButtonOutline( button );
		// clip() intersects with the current clip, so the highlights stay inside both the button
		// shape and the original paint area.
		graphics2d.clip( buttonOutline );
		
		if ( !isMinimalistic && !isRounded ) {
			if  ( highlightTop1 != null ) {
				drawTopHighlight( graphics, w, button, highlightTop1 );
			}
			
			if ( highlightTop2 != null ) {
				drawSecondHighlight( button, graphics, w, highlightTop2 );
			}
			
			if ( bottomHighlight != null ) {
				drawBottomHighlight( button, graphics, w, h, bottomHighlight );
			}
		}
		
		graphics2d.setClip( oldClip2 );

		drawOutline( graphics, buttonOutline, h, borderTop, borderBottom );
		
		// Here minimalism is judged by NetUtils.isMinimalistic rather than by the client property
		// checked earlier. Minimalistic buttons get the "Button.minimalisticShadow" colors, with
		// the height grown by one.
		if ( !isPressed && button.isEnabled() && !ComponentUtils.isReadOnly( button )  && !isRounded ) {

			if ( NetUtils.isMinimalistic( button ) ) {
				NetUtils.drawDropShadow( ( Graphics2D )graphics, ( Color[] )UIManager.get( "Button.minimalisticShadow" ), new Insets( 1, 1, 2, 1 ), x, y, w, h + 1, 8 );
			} else {
				NetUtils.paintDropShadow( graphics, button, x, y, w, h );
			}			
		}

		graphics.setClip( oldClip );
	}

	/**
	 * Search buttons draw the line from x 1 at row h - 4, other buttons from x 7 at row h - 5. For
	 * example, with w 80 and h 30, a search button gets (1,26) to (71,26) and any other button
	 * gets (7,25) to (71,25).
	 */
	private void drawBottomHighlight( AbstractButton button, Graphics graphics, int w, int h, Color bottomHighlight ) {
		graphics.setColor( bottomHighlight );
		if ( isSearchButton( button ) ) 
			graphics.drawLine( 1, h - 4, w - 9, h - 4 );
		 else {
			graphics.drawLine( 7, h - 5, w - 9, h - 5 );
		}
	}

	private void drawOutline( Graphics graphics, Shape buttonOutline, int h, Color topColor, Color bottomColor ) {
		Graphics2D g2d = ( Graphics2D )graphics;
		// A null bottom color makes the gradient run from topColor to itself, which gives a solid
		// outline. The gradient spans y 0 to h - 1, so the bottom edge gets the full bottom color.
		Color actualBottomColor = bottomColor == null ? topColor : bottomColor;
		GradientPaint paint = new GradientPaint( 0, 0, topColor, 0, h - 1, actualBottomColor );
		g2d.setPaint( paint );
		
		// Outline
		Object oldAa = NetUtils.antiAliasingOn( g2d );
		g2d.draw( buttonOutline );
		NetUtils.setAntialiasing( g2d, oldAa );
	}

	/*
	 * Second top highlight
	 */
	private void drawSecondHighlight( AbstractButton button, Graphics graphics, int w, Color highlight ) {
		// This line sits one row below the first highlight (row 3, or row 2 for search buttons),
		// so pressed buttons show two stacked lines.
		graphics.setColor( highlight );
		if ( isSearchButton( button ) ) 
			 graphics.drawLine( 1, 2, w - 7, 2 );
		else {
			graphics.drawLine( 5, 3, w - 6, 3 );
		}
	}

	/*
	 * Highlights
	 */
	private void drawTopHighlight( Graphics graphics, int w, AbstractButton button, Color highlightColor ) {
		// The first highlight goes on row 2 from x 5, or on row 1 from x 1 for search buttons.
		graphics.setColor( highlightColor );
		if ( isSearchButton( button ) ) 
			graphics.drawLine( 1, 1, w - 9, 1 );
		else {
			graphics.drawLine( 5, 2, w - 6, 2 );
		}
	}

	
	/**
	 * Each draw helper uses different offsets when this client property is true.
	 */
	private static boolean isSearchButton( AbstractButton button ) {
		return ClientPropertyUtil.booleanValue( button, "OceanTouch.searchButton" );
	}
}
