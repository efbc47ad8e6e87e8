/*
 * Customizes the Metal slider so its track, fill and thumb are drawn from images and colors looked
 * up in UIManager under keys that are decoded once in a static block. installUI loads shared
 * static colors on first use. installListeners swaps in a thumb-press handler and registers the
 * slider with ButtonRegistry, and uninstallListeners undoes both. paintTrack picks icons and fill
 * geometry from the orientation, the enabled and read-only state, and LafResources.abortRequested.
 * The tick, label and thumb painters reuse those shared colors and icon keys.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.jalsalor.laf.painters.TexturedBackground;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.widgets.util.ComponentUtils;

/**
 * Slider UI of the look and feel, painting the track and thumb from UIManager icons.
 */
public class ThemedSliderUI extends MetalSliderUI {

	/** Fill color of the value part of the track */
	protected static Color fillColor;

	/** Tick color for disabled slider */
	protected static Color disabledTickColor;

	/** Ticks color */
	protected static Color tickColor;

	public static Color borderColor;

	public static Color shadowColor;

	public static Color highlightColor;

	/** Tick offset */
	public static int tickOffset;

	/** Slider mouse listener */
	protected MouseInputListener mouseHandler = new ThumbMouseHandler();

	/** A listener attachment */
	PointTrackingHandler attachment = new PointTrackingHandler();

	/** Encoded UIManager keys, decoded once when the class is loaded */
	private static final String[] uiKeys;

	static {
		// Each entry is decoded by XOR-ing character pos with key[pos % 5], so the five key values
		// repeat along the string; the results are interned so equal keys share one String
		// instance.
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		int[] key = { 35, 74, 111, 109, 100 };
		uiKeys = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
			}
			uiKeys[index] = new String(chars).intern();
		}
	}

	/**
	 * Returns a fresh instance per slider, because the UI keeps per-slider state such as the mouse
	 * handler and the inherited slider, thumbRect and trackRect fields.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ThemedSliderUI();
	}

	protected ThemedSliderUI() {
	}

	/**
	 * Overriden to skip the key bindings of read-only sliders
	 */
	protected void installKeyboardActions(JSlider slider) {

		// For a read-only slider no arrow or page key bindings are installed, so the keyboard
		// cannot change its value.
		if (ComponentUtils.isReadOnly(slider)) {
			return; // Don't install key bindings
		} else {
			super.installKeyboardActions(slider);
		}
	}

	/**
	 * Loads the shared slider colors from the UIManager on first use,
	 * then installs the UI.
	 */
	public void installUI(JComponent c) {

		// The colors are static and shared by every slider, so they are read only while fillColor
		// is still null; if the fill color lookup returns null, the colors are read again on the
		// next install.
		if (ThemedSliderUI.fillColor == null) {

			ThemedSliderUI.fillColor = UIManager.getColor(uiKeys[19]);
			ThemedSliderUI.disabledTickColor = UIManager.getColor(uiKeys[17]);
			ThemedSliderUI.tickColor = UIManager.getColor(uiKeys[18]);
			ThemedSliderUI.borderColor = UIManager.getColor(uiKeys[16]);
			ThemedSliderUI.shadowColor = UIManager.getColor(uiKeys[20]);
			ThemedSliderUI.highlightColor = UIManager.getColor(uiKeys[21]);
			ThemedSliderUI.tickOffset = 2;
		}

		// The colors are loaded before super.installUI, which installs listeners and triggers
		// layout and painting that read them.
		super.installUI(c);
	}

	/**
	 * Installs mouse listeners on the slider to track mouse presses on the thumb
	 */
	protected void installListeners(JSlider slider) {

		// super installs the default listeners first, including trackListener, so the read-only
		// branch below can remove it.
		super.installListeners(slider);

		// The same read-only test also drives the focus traversal setting at the end of this
		// method.
		boolean nsLAFApplied = ComponentUtils.isReadOnly(slider);
		if (nsLAFApplied) {

			// Remove the default track listener
			slider.removeMouseListener(trackListener);
			slider.removeMouseMotionListener(trackListener);

			if (LafResources.abortRequested) {
				attachment.attach(slider);
				slider.addMouseListener(mouseHandler);
			}

		} else {

			attachment.attach(slider);
			slider.addMouseListener(mouseHandler);
		}

		// Paired with the unregister call in uninstallListeners, so a slider whose UI is replaced
		// does not stay registered.
		ButtonRegistry.getInstance().register(slider);

		// Focus traversal keys are disabled for read-only sliders
		slider.setFocusTraversalKeysEnabled(!nsLAFApplied);
	}

	/**
	 * Returns the space needed for the ticks
	 */
	 public int getTickLength() {

		// Horizontal sliders reserve tickLength+2 and vertical ones tickLength+7; with tickLength
		// 8 that is 10 and 15 pixels.
		return slider.getOrientation() == JSlider.HORIZONTAL ? tickLength+4-2 : tickLength+4+3;
	}


	 /**
	 * Removes all listeners from the slider
	 */
	protected void uninstallListeners(JSlider slider) {

		super.uninstallListeners(slider);

		attachment.detach(slider);
		slider.removeMouseListener(mouseHandler);

		ButtonRegistry.getInstance().unregister(slider);
	}

	/**
	 * Returns the track width
	 */
	protected int getTrackWidth() {

		// One pixel narrower than the Metal track; getThumbOverhang and all the track bounds in
		// paintTrack depend on this width.
		return super.getTrackWidth()-1;
	}

	/**
	 * Returns a fixed thumb size of 16*16
	 */
	protected Dimension getThumbSize() {

		// A new Dimension is returned on each call, so callers may change it without affecting the
		// UI.
		Dimension ts = new Dimension();
		ts.width = 16;
		ts.height = 16;
		return ts;
	}

	/**
	 * Returns how far the thumb reaches beyond the track on each side
	 */
	protected int getThumbOverhang() {

		// Half of what the 16-pixel thumb exceeds the track by, truncated: with a track width of 7
		// the overhang is (16-7)/2 = 4.
		if (slider.getOrientation()==JSlider.HORIZONTAL)
			return (int)(getThumbSize().getHeight()-getTrackWidth())/2;
		else return (int)(getThumbSize().getWidth()-getTrackWidth())/2;
	}

	/**
	 * Overriden to draw any potential background
	 */
	public void update(Graphics g, JComponent c) {

		// This override replaces the default update, which fills an opaque component with its
		// background color before calling paint; here a textured background or BackgroundPainter
		// does that fill instead.
		if (c.isOpaque()) {

			if (c.getBackground() instanceof TexturedBackground) {

				TexturedBackground tbg = (TexturedBackground)c.getBackground();
				tbg.prepare(g, c);
				tbg.paint(g, c, c.getWidth(), c.getHeight());

				if (LafResources.abortRequested) {
					BackgroundPainter.paint(c, g);
				}
			}
			else {
				BackgroundPainter.paint(c, g);
			}
		}
		// The slider is painted in every case; only the background step depends on opacity.
		paint(g, c); 
	}


	protected void paintHorizontalLabel(Graphics g, int slidercenter, Component label) {

		// Labels from the label table are replaced by the theme's control color only when their
		// foreground is a UIResource, so a color set explicitly by the application is kept.
		if (label != null) {

			// Make sure the foreground is set correctly
			if (label.getForeground() instanceof UIResource) { 
				label.setForeground(LafResources.getCurrentTheme().getControlInfo());
			}

			super.paintHorizontalLabel(g, slidercenter, label);
		}
	}

	protected void paintVerticalLabel(Graphics g, int slidercenter, Component label) {

		if (label != null) {
			// Make sure the foreground is set correctly
			if (label.getForeground() instanceof UIResource) {
				label.setForeground(LafResources.getCurrentTheme().getControlInfo());
			}

			super.paintVerticalLabel(g, slidercenter, label);
		}
	}

	/**
	 * Paints the track images and, for filled sliders, the value part of the track.
	 */
	public void paintTrack(Graphics g) {

		// abortRequested is read once here, so the whole track is drawn with one value even if the
		// flag changes during painting.
		boolean isNewLAF = LafResources.abortRequested;

		boolean slideLeft = ComponentUtils.isLeftToRight((Component) slider);

		// All coordinates below are relative to the track origin; the matching translate at the
		// end restores the Graphics, or the thumb and ticks painted afterwards would be shifted.
		g.translate(trackRect.x, trackRect.y);

		int trackLeft = 0;
		int trackTop = 0;
		int trackRight = 0;
		int trackBottom = 0;

		// Compute the track bounds


		if (slider.getOrientation() == JSlider.HORIZONTAL) {

			// Horizontal example: trackRect.height 20, overhang 4 and track width 7 give
			// trackBottom 19-4 = 15 and trackTop 15-6 = 9.
			trackBottom = (trackRect.height - 1) - (getThumbOverhang());
			trackTop = trackBottom - (getTrackWidth() - 1);
			trackRight = trackRect.width - 1;

			if (isNewLAF) {
				if (slideLeft) {
					trackLeft = trackRect.width - getThumbOverhang() - getTrackWidth();
					trackRight = (trackRect.width - getThumbOverhang() - 1);

					trackLeft = getThumbOverhang();
					trackRight = (getThumbOverhang() + getTrackWidth() - 1);
				}
				else { 
					trackLeft = getThumbOverhang();
					trackRight = (getThumbOverhang() + getTrackWidth() - 1);
				}

				trackBottom = trackRect.height - 1;
			}
		}
		else {
			// For vertical sliders the track hugs the right side in left-to-right layouts and the
			// left side otherwise: with trackRect.width 20, overhang 4 and width 7 the
			// left-to-right span is 9..15, the other 4..10.
			if (slideLeft) {
				trackLeft = trackRect.width - getThumbOverhang() - getTrackWidth();
				trackRight = (trackRect.width - getThumbOverhang() - 1);

				if (isNewLAF) {
					trackLeft = getThumbOverhang();
					trackRight = getThumbOverhang() + getTrackWidth() - 1;
				}
			}
			else {
				trackLeft = getThumbOverhang();
				trackRight = getThumbOverhang() + getTrackWidth() - 1;
			}

			trackBottom = trackRect.height - 1;
			trackTop = 0;
		}

		// Draw the track

		if (slider.getOrientation() == JSlider.HORIZONTAL) {

			ImageIcon shadowBl;
			ImageIcon shadowBr;
			ImageIcon shadowM;

			// Enabled, editable sliders use one icon set; disabled or read-only sliders use the
			// other set, which abortRequested also selects for enabled sliders.
			if (slider.isEnabled() && !ComponentUtils.isReadOnly(slider)) {
				shadowBl = (ImageIcon)UIManager.get(uiKeys[14]);
				shadowM = (ImageIcon)UIManager.get(uiKeys[8]);
				shadowBr = (ImageIcon)UIManager.get(uiKeys[11]);

				if (isNewLAF) {
					shadowBl = (ImageIcon)UIManager.get(uiKeys[12]);
					shadowM = (ImageIcon)UIManager.get(uiKeys[3]);
					shadowBr = (ImageIcon)UIManager.get(uiKeys[9]);
				}
			}
			else {
				shadowBl = (ImageIcon)UIManager.get(uiKeys[12]);
				shadowM = (ImageIcon)UIManager.get(uiKeys[3]);
				shadowBr = (ImageIcon)UIManager.get(uiKeys[9]);
			}

			// The left icon is stretched across the track width and the middle and right icons are
			// drawn over it at their natural size; every icon must be an ImageIcon in UIManager,
			// or the cast and getImage calls throw.
			g.drawImage(shadowBl.getImage(), trackLeft, trackTop-2, trackRight-trackLeft-1, shadowBl.getIconHeight(), null);
			g.drawImage(shadowM.getImage(), trackLeft, trackTop-2, shadowM.getIconWidth(), shadowM.getIconHeight(), null);
			g.drawImage(shadowBr.getImage(), trackRight-1, trackTop-2, shadowBr.getIconWidth(), shadowBr.getIconHeight(), null);
		}

		if (slider.getOrientation() != JSlider.HORIZONTAL || isNewLAF) {
			ImageIcon shadowT;
			ImageIcon shadowB;
			ImageIcon shadowMiddle;

			if (slider.isEnabled() && !ComponentUtils.isReadOnly(slider)) {
				shadowT = (ImageIcon)UIManager.get(uiKeys[15]);
				shadowMiddle = (ImageIcon)UIManager.get(uiKeys[6]);
				shadowB = (ImageIcon)UIManager.get(uiKeys[13]);

				if (isNewLAF) {
					shadowT = (ImageIcon)UIManager.get(uiKeys[4]);
					shadowMiddle = (ImageIcon)UIManager.get(uiKeys[7]);
					shadowB = (ImageIcon)UIManager.get(uiKeys[10]);				
				}
			}
			else {
				shadowT = (ImageIcon)UIManager.get(uiKeys[4]);
				shadowMiddle = (ImageIcon)UIManager.get(uiKeys[7]);
				shadowB = (ImageIcon)UIManager.get(uiKeys[10]);
			}

			// Vertical variant: the top icon is stretched over the track height, then the middle
			// and bottom-end icons are drawn at their natural size.
			g.drawImage(shadowT.getImage(), trackLeft, trackTop, shadowT.getIconWidth(), (trackBottom-trackTop)-1, null);
			g.drawImage(shadowMiddle.getImage(), trackLeft, trackTop-1, shadowMiddle.getIconWidth(), shadowMiddle.getIconHeight(), null);
			g.drawImage(shadowB.getImage(), trackLeft, trackBottom-5, shadowB.getIconWidth(), shadowB.getIconHeight(), null);
		}

		// filledSlider is the inherited flag that asks for the value part of the track to be
		// painted in the fill color.
		if (filledSlider) {

			int middleOfThumb = 0;
			int fillTop = 0;
			int fillLeft = 0;
			int fillBottom = 0;
			int fillRight = 0;

			if (slider.getOrientation() == JSlider.HORIZONTAL) {
				// The thumb center is converted to track coordinates because of the translate
				// above: thumbRect.x 50, width 16 and trackRect.x 10 give 50+8-10 = 48.
				middleOfThumb = thumbRect.x + (thumbRect.width / 2) - trackRect.x;

				fillTop = slider.isEnabled() ? trackTop-1:trackTop;
				fillLeft = slider.isEnabled() ? trackLeft:trackLeft;
				fillBottom = slider.isEnabled() ? trackBottom-1:trackBottom-1;
				fillRight = slider.isEnabled() ? trackRight-1:trackRight-1;

				// Normally the fill runs from the left end up to the thumb center; when inverted
				// it runs from the thumb center to the right end.
				if (!drawInverted()) {
					fillLeft = slider.isEnabled() ? trackLeft+1:trackLeft;
					fillRight = slider.isEnabled() ? middleOfThumb:middleOfThumb;
				}
				else {

					fillLeft = slider.isEnabled() ? middleOfThumb:middleOfThumb;
					fillRight = slider.isEnabled() ? trackRight-2:trackRight-1;

				}
			}

			if (slider.getOrientation() != JSlider.HORIZONTAL || isNewLAF) {
				middleOfThumb = thumbRect.y + (thumbRect.height / 2) - trackRect.y;

				fillTop = slider.isEnabled() ? trackTop:trackTop;
				fillLeft = slider.isEnabled() ? trackLeft:trackLeft;
				fillBottom = slider.isEnabled() ? trackBottom-1:trackBottom-1;
				fillRight = slider.isEnabled() ? trackRight+1:trackRight-1;

				// For a vertical slider that is not inverted the fill runs from the thumb center
				// down to the bottom, and with abortRequested set it runs from the top down to the
				// thumb center instead.
				if (!drawInverted()) {
					fillTop = slider.isEnabled() ? middleOfThumb:middleOfThumb;
					fillBottom = slider.isEnabled() ? trackBottom:trackBottom-1;

					if (isNewLAF) {
						fillTop = slider.isEnabled() ? trackTop+1:trackTop;
						fillBottom = slider.isEnabled() ? middleOfThumb:middleOfThumb;				
					}

				}
				else {
					fillTop = slider.isEnabled() ? trackTop+1:trackTop;
					fillBottom = slider.isEnabled() ? middleOfThumb:middleOfThumb;
				}
			}

			// Disabled sliders get no fill, only the track images.
			if (slider.isEnabled()) {
				g.setColor(ThemedSliderUI.fillColor);

				if (slider.getOrientation() == JSlider.HORIZONTAL) {
					g.fillRect(fillLeft, fillTop, fillRight-fillLeft, fillBottom-fillTop+1);
					g.fillOval(trackLeft, trackTop, trackBottom-trackTop, trackBottom-trackTop);

					// After filling, the color is switched to another UIManager color, which stays
					// set on the Graphics for the drawing that follows.
					g.setColor(UIManager.getColor(uiKeys[2]));
					if (isNewLAF) {
						g.fillRect(fillLeft+1, fillTop+1, fillRight-fillLeft, fillBottom-fillTop-3);
						g.fillOval(trackLeft+2, trackBottom-7, trackRight-trackLeft, trackRight-trackLeft);
						g.setColor(UIManager.getColor(uiKeys[5]));
					}
				}
				else {
					g.fillRect(fillLeft+1, fillTop+1, fillRight-fillLeft, fillBottom-fillTop-3);
					g.fillOval(trackLeft+2, trackBottom-7, trackRight-trackLeft, trackRight-trackLeft);
					g.setColor(UIManager.getColor(uiKeys[5]));
				}
			}
		}

		g.translate(-trackRect.x, -trackRect.y);
	}

	/**
	 * Vertical sliders repaint entirely rather than only the old and new thumb areas, so the
	 * filled part of the track is redrawn when the thumb moves.
	 */
	public void setThumbLocation(int x, int y) {

		super.setThumbLocation(x,y);

		if (slider.getOrientation() == JSlider.VERTICAL) {
			slider.repaint();
		}
	}

	protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {

		g.setColor(slider.isEnabled()? ThemedSliderUI.tickColor:ThemedSliderUI.disabledTickColor);
		// Minor ticks are half as long as major ones: with tickOffset 2 and tickLength 8 a minor
		// tick spans y 2..5 and a major tick y 2..9.
		g.drawLine(x, ThemedSliderUI.tickOffset, x, ThemedSliderUI.tickOffset+(tickLength/2)-1);
	}

	protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {

		g.setColor(slider.isEnabled()? ThemedSliderUI.tickColor:ThemedSliderUI.disabledTickColor);
		g.drawLine(x, ThemedSliderUI.tickOffset, x, ThemedSliderUI.tickOffset+(tickLength-1));
	}

	protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {

		g.setColor(slider.isEnabled()? ThemedSliderUI.tickColor:ThemedSliderUI.disabledTickColor);

		// Left-to-right sliders draw the tick from tickOffset and stop there unless abortRequested
		// is set; right-to-left sliders draw from x 0.
		if (ComponentUtils.isLeftToRight((Component) slider)) {
			g.drawLine(ThemedSliderUI.tickOffset, y, ThemedSliderUI.tickOffset + tickLength/2 - 1,y);

			if (!LafResources.abortRequested) return;
		}

		g.drawLine(0, y, tickLength/2, y);
	}

	protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {

		g.setColor(slider.isEnabled()? ThemedSliderUI.tickColor:ThemedSliderUI.disabledTickColor);

		if (ComponentUtils.isLeftToRight((Component) slider)) {
			g.drawLine(ThemedSliderUI.tickOffset, y, ThemedSliderUI.tickOffset + tickLength-1,y);
			if (!LafResources.abortRequested) return;
		}

		g.drawLine(0, y, tickLength, y);
	}

	/**
	 * Paints the thumb using the horizontal or vertical thumb icon.
	 */      
	public void paintThumb(Graphics g) {

		// Horizontal sliders use the first thumb icon; when abortRequested is set the vertical
		// thumb icon is also painted over it at the same origin.
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			UIManager.getIcon(uiKeys[0]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
			if (!LafResources.abortRequested) return;
		}

		UIManager.getIcon(uiKeys[1]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
	}

	/**
	 * Mouse listener that marks presses on the slider in its client properties.
	 */
	public class ThumbMouseHandler extends MouseInputAdapter {

		/** Encoded client property keys, decoded once when the class is loaded */
		private static final String[] propertyKeys;

		static {
			// Decoded with the same XOR scheme as uiKeys but with its own five key values.
			String[] encoded = new String[] { "", "" };
			int[] key = { 112, 108, 4, 46, 118 };
			propertyKeys = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				for (int pos = 0; pos < chars.length; pos++) {
					chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
				}
				propertyKeys[index] = new String(chars).intern();
			}
		}

		public void mouseEntered(MouseEvent e) {

			mouseMoved(e);
		}

		@Override
		public void mousePressed(MouseEvent e) {

			// The flag is stored as a Boolean client property, and the repaint lets painting code
			// that reads the property show the pressed state.
			slider.putClientProperty(propertyKeys[0], true);
			slider.repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {

			// The inherited release handling runs before the second client property is set to
			// false.
			super.mouseReleased(e);
			slider.putClientProperty(propertyKeys[1], false);
		}
	}

}
