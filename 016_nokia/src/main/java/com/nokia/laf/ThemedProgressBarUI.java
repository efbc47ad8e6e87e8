package com.nokia.laf;



import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ClientPropertyUtil;

/**
 * The Themed L&F's ProgressBarUI delegate.
 */
public class ThemedProgressBarUI extends ProgressBarUI {
	/** The progress bar this UI is rendering */
	protected JProgressBar progressBar;

	/*
	 * Animation parameters
	 */
	/** Amount of time (ms) to pause between animation frames */
	private int frameDelay;

	/** Total duration (ms) to complete entire animation sequence */
	private int cycleLength;

	/** Current animation frame */
	private int frame = 0;

	/** Total number of animation frames */
	private int frameTotal;
	/*
	 * Simple fields
	 */
	private int horizontalPadding;
	private int verticalPadding;

	/** Highlight color */
	private Color highlightColor;

	/** Fill color */
	private Color fillColor;

	/** True if the UI is in indeterminate mode. */
	private boolean indeterminate = false;
	/*
	 * UI components
	 */

	/** ChangeEventHandler Instance. */
	protected ChangeListener changeListener;

	/** Handles displayability changes to restart or stop the animation. */
	protected HierarchyHandler hierarchyListener;

	/** Handles property changes. */
	private PropertyChangeListener propertyListener;

	/*
	 * Fields used during animation
	 */
	/** Offset of the indeterminate indicator */
	private int offset = 0;

	/** Boundaries of the indeterminate indicator */
	private Rectangle indeterminateBounds;

	/** Dirty region to repaint during animation */
	private Rectangle dirtyRegion;

	/** Inner track dimensions */
	private Rectangle trackBounds;

	/** Dimensions used to track bounds change */
	private Rectangle lastBounds;

	/** Bar position */
	private double position = 0;

	/** Bar end position */
	private int endPosition = 0;

	/** Bar percent completion */
	private int percent;

	/** True if the background has been made transparent */
	private boolean transparent = false;

	/** Animation timer handler. */
	private Animator animator;

	private String style = strings[41];

	/** Icon used in transparent mode */
	private static Icon startIcon;

	/** Icon used in transparent mode for right-to-left components */
	private static Icon endIcon;

	/** The progress bar vertical preferred size. */
	private static final Dimension verticalPreferredSize = new Dimension(15, 146);

	/** The progress bar horizontal preferred size. */
	private static final Dimension horizontalPreferredSize = new Dimension(146, 15);

	/** The progress bar horizontal bar size. */
	private static final Dimension horizontalBarSize = new Dimension(146, 10);

	/** The progress bar vertical bar size. */
	private static final Dimension verticalBarSize = new Dimension(10, 146);

	/**
	 * When set, the animation timer does not repeat and is restarted after each frame with an
	 * adjusted delay.
	 */
	private static boolean animationEnabled = true;

	private static final String[] strings;

	/**
	 * Creates a new ProgressBarUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ThemedProgressBarUI();
	}

	/**
	 * Installs the defaults and listeners.
	 */
	@Override
	public void installUI(JComponent c) {
		progressBar = (JProgressBar) c;

		installDefaults();
		installListeners();

		indeterminate = progressBar.isIndeterminate();

		if (indeterminate) {
			startAnimation();

			Boolean applyFix = (Boolean) progressBar.getClientProperty(strings[23]);

			if (applyFix != null && applyFix) {
				makeTransparent();
			}

			return;
		}
	}

	/**
	 * Uninstalls defaults and listeners.
	 */
	@Override
	public void uninstallUI(JComponent c) {
		if (indeterminate) {
			stopAnimation();
		}

		uninstallDefaults();
		uninstallListeners();
		animator = null;
		progressBar = null;
	}

	/**
	 * Installs the defaults.
	 */
	protected void installDefaults() {
		progressBar.setOpaque(true);
		LookAndFeel.installBorder(progressBar, strings[40]);
		LookAndFeel.installColorsAndFont(progressBar, strings[38], strings[35], strings[31]);

		horizontalPadding = UIManager.getInt(strings[37]);
		verticalPadding = UIManager.getInt(strings[32]);
		highlightColor = UIManager.getColor(strings[39]);
		fillColor = UIManager.getColor(strings[33]);

		ClientPropertyUtil.installProperty((JComponent) progressBar, (Object) strings[34]);
		ClientPropertyUtil.installProperty((JComponent) progressBar, (Object) strings[36]);
		repaintBar();
	}

	/**
	 * Uninstalls the defaults.
	 */
	protected void uninstallDefaults() {
		LookAndFeel.uninstallBorder(progressBar);
		highlightColor = null;
		fillColor = null;
	}

	/**
	 * Installs the UI's listeners.
	 */
	protected void installListeners() {
		changeListener = new ModelChangeHandler();
		progressBar.addChangeListener(changeListener);
		propertyListener = new PropertyHandler();
		progressBar.addPropertyChangeListener(propertyListener);
		hierarchyListener = new HierarchyHandler();
	}

	/**
	 * Uninstalls the UI's listeners.
	 */
	protected void uninstallListeners() {
		progressBar.removePropertyChangeListener(propertyListener);
		propertyListener = null;
		progressBar.removeChangeListener(changeListener);
		changeListener = null;
		progressBar.removeHierarchyListener(hierarchyListener);
		hierarchyListener = null;
	}

	/**
	 * Updates the progress bar.
	 * 
	 * @param g
	 *            the Graphics.
	 * @param c
	 *            the component to be painted.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		int ABORT_FLAG = NokiaLookAndFeel.abortFlag;

		if (indeterminate) {
			if (transparent) {
				paintIndeterminateIcon(g, c);

				if (ABORT_FLAG == 0) {
					return;
				}
			}

			paintTrack(g, c);

			if (ABORT_FLAG == 0) {
				return;
			}
		}

		paintNormal(g, c);
	}

	/**
	 * Paints the indeterminate icon for the transparent progress bar.
	 * 
	 * @param g
	 * @param c
	 */
	private void paintIndeterminateIcon(Graphics g, JComponent c) {
		if (ComponentUtil.isRightToLeft((Component) progressBar)) {
			endIcon.paintIcon(c, g, 0, 0);

			if (NokiaLookAndFeel.abortFlag == 0) {
				return;
			}
		}

		startIcon.paintIcon(c, g, 0, 0);
	}

	/**
	 * Paints the track for the progress bar.
	 * 
	 * @param g
	 *            the graphics engine
	 * @param c
	 *            the progress bar UI
	 */
	public void paintTrack(Graphics g, JComponent c) {
		int ABORT_FLAG = NokiaLookAndFeel.abortFlag;
		if (!(g instanceof Graphics2D)) {
			return;
		}

		Insets b = progressBar.getInsets();
		int w = progressBar.getWidth() - (b.left + b.right);
		int h = progressBar.getHeight() - (b.top + b.bottom);
		int amount = calculateAmount(b, w, h);
		Rectangle indicatorBounds = calculateIndicatorBounds(null);
		boolean isCompact = ComponentUtil.isCompact((Component) c);
		int radius = ComponentUtil.isRightToLeft((Component) c) ? LafDefaults.getSmallArcSize() : LafDefaults.getArcSize();

		if (isHorizontal()) {
			// Fill the track background
			g.setColor(UIManager.getColor(strings[20]));

			((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1
					- b.top, radius, radius);
			
			// Draw top shadow		
			g.setColor(UIManager.getColor(strings[17]));
			g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
			
			g.setColor(UIManager.getColor(strings[21]));
			g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);

			if (progressBar.isEnabled()) {
				GraphicsUtil.paintBorder(c, g, strings[19], new RoundRectangle2D.Double(0, b.top,
						c.getWidth() - 1, c.getHeight() - 1 - b.top, radius, radius));

				if (ABORT_FLAG != 0) {
					// Draw outline of the bar
					((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1,
							radius, radius);
				}
			} else {
				((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1,
						radius, radius);
			}

			/* The rectangle with the progress is intersected with a round rectangle containing the
			 * contour of the progressBar */
			Area progressArea = new Area(new Rectangle(indicatorBounds.x, b.top,
					indicatorBounds.width, h + 1));
			Area contourProgress = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(),
					c.getHeight() - b.top, radius, radius));

			contourProgress.intersect(progressArea);
			GradientUtil.paintGradient(progressBar, g, strings[16], contourProgress);
			paintTrackHighlight(g, indicatorBounds.x, 0, indicatorBounds.width, contourProgress);

			if (ABORT_FLAG != 0) {
				GradientUtil.paintSkin(progressBar, g, strings[18], true, isCompact, false, b.left,
						indicatorBounds.y, w, indicatorBounds.height);
			}
		} else {
			GradientUtil.paintSkin(progressBar, g, strings[18], true, isCompact, false, b.left,
					indicatorBounds.y, w, indicatorBounds.height);
		}

		/* Paints the string and the percent text */
		paintProgress(g, b, w, h, amount);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		int rtn = NokiaLookAndFeel.abortFlag;

		Insets b = progressBar.getInsets();

		Font progressBarFont = progressBar.getFont();
		int progressBarFontSize = progressBarFont.getSize();
		FontMetrics progressBarFontMetric = progressBar.getFontMetrics(progressBarFont);
		Dimension dim;

		/* In transparent mode, the component only shows the animation icon. */
		if (transparent) {
			dim = new Dimension(11 + 26, 11 + 26);

			if (rtn == 0) {
				dim.width += b.left + b.right;
				dim.height += b.top + b.bottom;

				return dim;
			}
		}

		/* This is for the horizontal orientation */
		if (isHorizontal()) {
			dim = new Dimension(getPreferredBarSize());
			boolean isInteger = ClientProperties.isTrue(progressBar, strings[24]);

			if (progressBar.isStringPainted()) {
				int stringWidth = progressBarFontMetric
						.stringWidth(progressBar.getString());

				if (stringWidth > dim.width) {
					dim.width = stringWidth;
				}

				/* The text has to fit into the bar. */
				if (isInteger && progressBarFontSize > dim.height - 3) {
					dim.height = progressBarFontSize + 4;
				}
			}

			if (rtn == 0) {
				dim.width += b.left + b.right;
				dim.height += b.top + b.bottom;

				return dim;
			}
		}

		/* This is for the vertical orientation */
		dim = new Dimension(getPreferredBarSizeVertical());

		if (progressBar.isStringPainted()) {
			// Getting the specified string
			String se = progressBar.getString();

			// If the font size is more than the current width, readjust the
			// width
			if (progressBarFontSize > dim.width) {
				dim.width = progressBarFontSize;
			}

			// Calculates the string width
			int sW = progressBarFontMetric.stringWidth(se);

			// If the string width is more than the current height, readjust
			// the height
			if (sW > dim.height) {
				dim.height = sW;
			}

		}

		dim.width += b.left + b.right;
		dim.height += b.top + b.bottom;
		return dim;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		Dimension dim = getPreferredSize(progressBar);

		if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
			dim.width = 10;

			if (NokiaLookAndFeel.abortFlag == 0) {
				return dim;
			}
		}

		dim.height = 10;

		return dim;

	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		Dimension dim = getPreferredSize(progressBar);

		if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
			dim.width = 32767;

			if (NokiaLookAndFeel.abortFlag == 0) {
				return dim;
			}
		}

		dim.height = 32767;

		return dim;
	}

	/**
	 * Starts the animation timer.
	 */
	protected void startAnimationTimer() {
		if (animator == null) {
			animator = new Animator();
		}

		animator.start(getFrameDelay());
	}

	/**
	 * Stops the animation timer.
	 */
	protected void stopAnimationTimer() {
		if (animator != null) {
			animator.stop();
		}
	}

	/**
	 * Gets the preferred horizontal bar size.
	 * 
	 * @return the preferred bar size.
	 */
	protected Dimension getPreferredBarSize() {
		// The style client property selects the larger size
		if (style.equals(strings[12])) {
			return horizontalPreferredSize;
		}

		return horizontalBarSize;
	}

	/**
	 * Gets the preferred vertical bar size.
	 * 
	 * @return the preferred bar size.
	 */
	protected Dimension getPreferredBarSizeVertical() {
		// The style client property selects the larger size
		if (style.equals(strings[2])) {
			return verticalPreferredSize;
		}

		return verticalBarSize;
	}

	/**
	 * Gets the color used for the highlight.
	 * 
	 * @return Returns the color used for the highlight.
	 */
	protected Color getHighlightColor() {
		return highlightColor;
	}

	/**
	 * Gets the color used to fill the bar.
	 * 
	 * @return Returns the color used to fill the bar.
	 */
	protected Color getFillColor() {
		return fillColor;
	}

	/**
	 * Gets the amount of padding between the frame and the progress area.
	 * 
	 * @return Returns the horizontal padding.
	 */
	protected int getHorizontalPadding() {
		if (progressBar.isStringPainted()) {
			return 1;
		}

		return horizontalPadding;
	}

	/**
	 * Sets the amount of padding between the frame and the progress area.
	 * 
	 * @param horizontalPadding
	 *            the padding to set.
	 */
	protected void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	/**
	 * Gets the amount of padding between the frame and the progress area.
	 * 
	 * @return Returns the padding.
	 */
	protected int getVerticalPadding() {
		if (progressBar.isStringPainted()) {
			return 0;
		}

		return verticalPadding;
	}

	/**
	 * Sets the amount of padding between the frame and the progress area.
	 * 
	 * @param verticalPadding
	 *            the padding to set.
	 */
	protected void setVerticalPadding(int verticalPadding) {
		this.verticalPadding = verticalPadding;
	}

	/** Gets the drawing part width of the progress bar. */
	protected int calculateAmount(Insets b, int barRectWidth, int barRectHeight) {
		int amount = 0;

		BoundedRangeModel brm = progressBar.getModel();

		if (brm.getMaximum() - brm.getMinimum() != 0) {
			if (isHorizontal()) {
				amount = (int) (Math.round(barRectWidth * progressBar.getPercentComplete()));

				if (NokiaLookAndFeel.abortFlag == 0) {
					return amount;
				}
			}

			amount = (int) (Math.round(barRectHeight * progressBar.getPercentComplete()));
		}

		return amount;
	}

	/**
	 * Translation of a frame into an animation position.
	 */
	protected Rectangle calculateIndicatorBounds(Rectangle b) {
		int anglePhase = getFrame();
		int cycles = frameTotal / 2;

		/* If the track bounds have changed we need to redo bounds for the indeterminate
		 * animation */
		if (isBoundsChanged() || com.nokia.widgets.util.SystemUtils.isEqual(position, 0)
				|| com.nokia.widgets.util.SystemUtils.isEqual(endPosition, 0)) {
			updateIndicatorOffset();
		}

		/* Calculate the bounds of the indicator inside the track. */
		b = calculateTrackBounds(b);

		if (b != null && cycles > 0) {
			int dither = (int) Math.round(position * anglePhase);

			if (isHorizontal()) {
				b.x = trackBounds.x + dither - offset;
				if (NokiaLookAndFeel.abortFlag == 0) {
					return b;
				}
			}

			b.y = trackBounds.y + (trackBounds.height - dither);
			return b;
		}

		return null;
	}

	/**
	 * Paints standard progress bar.
	 * 
	 * @param g
	 *            the Graphics
	 * @param c
	 *            the component associated to the UI.
	 */
	protected void paintNormal(Graphics g, JComponent c) {
		if (!(g instanceof Graphics2D)) {
			return;
		}

		Insets b = progressBar.getInsets(); // area for border
		int barRectWidth = progressBar.getWidth() - (b.left + b.right);
		int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
		int amount = calculateAmount(b, barRectWidth, barRectHeight);

		Shape saveClip = g.getClip();

		/* Used to specify arcs to make round progress when enabled */
		int cornerSize = ComponentUtil.isRightToLeft((Component) c) ? 8 : 10;

		if (progressBar.isEnabled()) {
			// Fill the track background
			g.setColor(UIManager.getColor(strings[30]));
			((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1,
					c.getHeight() - 1 - b.top, cornerSize, cornerSize);

			// Draw top shade

			g.setColor(UIManager.getColor(strings[28]));
			g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);	
			
			g.setColor(UIManager.getColor(strings[26]));	
			g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
		}

		/* Draws the outline of the component */
		paintOutline(g, c, cornerSize);

		if (isHorizontal()) {
			// Draw progress

			/* The rectangle with the progress is intersected with a round rectangle containing the
			 * contour of the progressBar */
			Area progressArea = new Area(new Rectangle(b.left, b.top, amount + b.left,
					barRectHeight));
			Area contourProgress = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(),
					c.getHeight() - b.top, cornerSize, cornerSize));

			contourProgress.intersect(progressArea);
			GradientUtil.paintGradient(progressBar, g, strings[27], contourProgress);
			paintTrackHighlight(g, b.left, b.top, amount, contourProgress);

			if (NokiaLookAndFeel.abortFlag == 0) {
				g.setClip(saveClip);
				paintProgress(g, b, barRectWidth, barRectHeight, amount);
				return;
			}
		}

		g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), cornerSize,
				cornerSize));
		GradientUtil.paintSkin(progressBar, g, strings[29], true, false, true, b.left, b.top
				+ (barRectHeight - amount) - (0), barRectWidth, barRectHeight + (0));
		g.setClip(saveClip);

		/* Paints the string and the percent text */
		paintProgress(g, b, barRectWidth, barRectHeight, amount);
	}

	/**
	 * Paints the highlighted stop.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param area
	 */
	private void paintTrackHighlight(Graphics g, int x, int y, int width, Shape area) {
		Shape oldClip = g.getClip();
		g.setClip(area);
		g.setColor(UIManager.getColor(strings[10]));
		g.drawLine(x - 1, y, x + width + 2, y);
		g.setColor(UIManager.getColor(strings[9]));
		g.drawLine(x - 1, y + 1, x + width + 2, y + 1);
		g.setClip(oldClip);
	}

	/**
	 * Paints the outline of the bar.
	 * 
	 * @param g
	 *            the Graphics.
	 * @param c
	 *            the component associated to the UI.
	 */
	private void paintOutline(Graphics g, JComponent c, int radius) {
		// Get insets
		Insets b = c.getInsets(); // area for border

		if (progressBar.isEnabled()) { // BEGIN ENABLED
			// Paint the border of the progress bar
			GraphicsUtil.paintBorder(c, g, strings[22],
					new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, c.getHeight()
							- 1 - b.top, radius, radius));

			if (NokiaLookAndFeel.abortFlag == 0) {
				return;
			}
		} // END ENABLED

		Object oldAntiAliasing = GraphicsUtil.enableAntialiasing(g);

		Color o = g.getColor();
		g.setColor(LafDefaults.getBorderColor());
		// Draw the progress bar border
		((Graphics2D) g).drawRoundRect(0, b.top, c.getWidth() - 1,
				c.getHeight() - 1 - b.top, radius, radius);
		g.setColor(o);

		GraphicsUtil.restoreAntialiasing(g, oldAntiAliasing);
	}

	/**
	 * Paints progress to display to the user.
	 * 
	 * @param g
	 * @param b
	 * @param barRectWidth
	 * @param barRectHeight
	 * @param amount
	 */
	private void paintProgress(Graphics g, Insets b, int barRectWidth, int barRectHeight,
			int amount) {
		Color saveColor = g.getColor();
		g.setColor(progressBar.isEnabled() ? getFillColor() : UIManager
				.getColor(strings[0]));

		if (progressBar.isStringPainted()) {
			paintStringText(g, b.left, b.top, barRectWidth, barRectHeight, amount, b);
		}

		// Paint the percent text for horizontal progress bars
		if (progressBar.getOrientation() == JProgressBar.HORIZONTAL
				&& ClientProperties.isTrue(progressBar, strings[1])) {
			paintPercentText(g, b.left, b.top, barRectHeight);
		}

		// Restore the color
		g.setColor(saveColor);
	}

	/**
	 * Paints the string.
	 * 
	 * @param g
	 *            the Graphics object
	 * @param x
	 *            left border insets of the progress bar
	 * @param y
	 *            top border insets of the progress bar
	 * @param width
	 *            the width of the drawing progress bar region
	 * @param height
	 *            the height of the drawing progress bar region
	 * @param amountFull
	 * @param b
	 *            border insets of the progress bar
	 */
	protected void paintStringText(Graphics g, int x, int y, int width, int height,
			int amountFull, Insets b) {

		int ABORT_FLAG = NokiaLookAndFeel.abortFlag;
		if (isHorizontal()) {
			if (ComponentUtil.isCompact((Component) progressBar)) {
				if (progressBar.isIndeterminate()) {
					indeterminateBounds = calculateIndicatorBounds(indeterminateBounds);
					paintStringText(g, x, y, width, height, indeterminateBounds.x,
							indeterminateBounds.width);
					if (ABORT_FLAG == 0) {
						return;
					}
				}

				paintStringText(g, x, y, width, height, x, amountFull);
				if (ABORT_FLAG == 0) {
					return;
				}
			}

			paintStringText(g, x, y, width, height, x + width - amountFull, amountFull);
			if (ABORT_FLAG == 0) {
				return;
			}
		}

		if (progressBar.isIndeterminate()) {
			indeterminateBounds = calculateIndicatorBounds(indeterminateBounds);
			paintStringText(g, x, y, width, height, indeterminateBounds.y,
					indeterminateBounds.height);
			if (ABORT_FLAG == 0) {
				return;
			}
		}

		paintStringText(g, x, y, width, height, y + height - amountFull, amountFull);
	}

	/**
	 * Gets the location of the painted string.
	 * 
	 * @param g
	 *            the Graphics object
	 * @param text
	 *            text to paint as a string
	 * @param x
	 *            left border insets of the progress bar
	 * @param y
	 *            top border insets of the progress bar
	 * @param width
	 *            the width of the drawing progress bar region
	 * @param height
	 *            the height of the drawing progress bar region
	 * @return the correct painting position of the string.
	 */
	protected Point getStringLocation(Graphics g, String text, int x, int y, int width, int height) {
		FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());

		int stringWidth = metrics.stringWidth(text);
		boolean isString = ClientProperties.isTrue(progressBar, strings[25]);

		if (isHorizontal()) {
			if (isString) {
				return new Point(x + Math.round(width / 2.0f - stringWidth / 2.0f), y
						+ (height + metrics.getAscent() - metrics.getLeading() - metrics
								.getDescent()) / 2);
			}

			return new Point(x, y
					+ (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent())
					/ 2);
		}

		return new Point(x
				+ (width - metrics.getAscent() + metrics.getLeading() + metrics.getDescent()) / 2
				+ 1, y + Math.round(height / 2.0f - stringWidth / 2.0f));
	}

	/**
	 * Gets the current animation frame.
	 */
	protected int getFrame() {
		return frame;
	}

	/**
	 * Advances an animation frame.
	 */
	protected void advanceFrame() {
		int currentFrame = getFrame();
		currentFrame++;

		if (currentFrame >= frameTotal / 2) {
			currentFrame = 0;
		}

		setFrame(currentFrame);
	}

	/**
	 * Gets the current progress percentage.
	 */
	private int getPercent() {
		return percent;
	}

	/**
	 * Sets the current progress percent.
	 * 
	 * @param percent
	 */
	private void setPercent(int percent) {
		this.percent = percent;
	}

	/** Updates indicator offset and position from scratch */
	private void updateIndicatorOffset() {
		if (isHorizontal()) {
			offset = scaleDimension(trackBounds.width);
			endPosition = trackBounds.x + trackBounds.width + offset; // L+W+o
			// margin

			if (NokiaLookAndFeel.abortFlag != 0) {
				offset = scaleDimension(trackBounds.height);
				endPosition = trackBounds.y + trackBounds.height + offset;
			}
		} else {
			offset = scaleDimension(trackBounds.height);
			endPosition = trackBounds.y + trackBounds.height + offset;
		}

		position = 2.0 * endPosition / frameTotal;
	}

	/**
	 * Scales the value to two thirds.
	 */
	private int scaleDimension(int dimension) {
		return (int) (Math.round(dimension / 1.5));
	}

	/**
	 * Gets the bounds of the enclosing valid area of animation in the specified rectangle
	 * 
	 * @param b
	 *            the Rectangle to set to the current bounds
	 * @return the indicator bounds
	 */
	private Rectangle calculateTrackBounds(Rectangle b) {
		if (b == null) {
			b = new Rectangle();
		}

		if (isHorizontal()) {
			// Indicator width is two thirds of the entire width
			b.width = scaleDimension(trackBounds.width);

			if (b.width < 0) {
				return null;
			}

			b.height = trackBounds.height;
			b.y = trackBounds.y;

			if (NokiaLookAndFeel.abortFlag == 0) {
				return b;
			}
		}

		// Indicator height is two thirds of the entire height
		b.height = scaleDimension(trackBounds.height);

		if (b.height < 0) {
			b = null;
		} else {
			b.width = trackBounds.width;
			b.x = trackBounds.x;
		}

		return b;
	}

	/**
	 * Paints the progress bar string, inverted over the given bounds.
	 * 
	 * @param g
	 *            the Graphics object
	 * @param textPaintX
	 *            left border insets of the progress bar
	 * @param textPaintY
	 *            top border insets of the progress bar
	 * @param barRectWidth
	 *            width of the zone to paint the text
	 * @param barRectHeight
	 *            height of the zone to paint the text
	 * @param stringLeftBound
	 *            start of the inverted region
	 * @param amount
	 *            size of the inverted region
	 */
	private void paintStringText(Graphics g, int textPaintX, int textPaintY, int barRectWidth,
			int barRectHeight, int stringLeftBound, int amount) {
		int ABORT_FLAG = NokiaLookAndFeel.abortFlag;

		if (!(g instanceof Graphics2D)) {
			return;
		}

		NokiaLookAndFeel.applyRenderingHints(g);
		Graphics2D g2d = (Graphics2D) g;

		String text = progressBar.getString();
		Font font = progressBar.getFont();

		if (font instanceof UIResource && (!isHorizontal() || ClientProperties.isTrue(progressBar, strings[7]))) {
			font = UIManager.getFont(strings[6]);
		}

		g2d.setFont(font);

		Point textLocation = getStringLocation(g2d, text, textPaintX, textPaintY, barRectWidth,
				barRectHeight);

		g2d.setColor(progressBar.isEnabled() ? UIManager.getColor(strings[4]) : UIManager
				.getColor(strings[8]));

		if (isHorizontal()) {
			if (ClientProperties.isTrue(progressBar, strings[3])) {
				// Standard place, no inverted colors are applied
				g2d.drawString(text, textLocation.x, textLocation.y);

				Shape saveClip = g.getClip();
				g.clipRect(stringLeftBound, textPaintY, amount, barRectHeight);

				g.setColor(NokiaLookAndFeel.getWhite());

				g2d.drawString(text, textLocation.x, textLocation.y);
				g.setClip(saveClip);

				if (ABORT_FLAG == 0) {
					return;
				}
			}

			int textHeight = g2d.getFontMetrics().getHeight();
			Color color = g2d.getColor();
			g2d.setColor(UIManager.getColor(strings[5]));
			g2d.translate(0, -textHeight - 2);
			g2d.drawString(text, textLocation.x, textLocation.y);
			g2d.translate(0, textHeight + 2);

			g2d.setColor(color);

			if (ABORT_FLAG == 0) {
				return;
			}
		}

		g2d.setFont(font.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2)));
		textLocation = getStringLocation(g2d, text, textPaintX, textPaintY, barRectWidth,
				barRectHeight);

		g2d.drawString(text, textLocation.x, textLocation.y);
	}

	/**
	 * Paints the percent text for the progress bar.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param barRectHeight
	 */
	private void paintPercentText(Graphics g, int x, int y, int barRectHeight) {
		FontMetrics font = progressBar.getFontMetrics(progressBar.getFont());
		g.setFont(progressBar.getFont());

		int size = font.getHeight();
		String percentString = getPercent() + "";

		if (ClientProperties.isTrue(progressBar, strings[14])) {
			g.drawString(percentString, progressBar.getWidth()
					- font.stringWidth(strings[15]), y + (barRectHeight - size) / 2
					+ font.getAscent());

			if (NokiaLookAndFeel.abortFlag == 0) {
				return;
			}
		}

		g.drawString(percentString, x, y + barRectHeight + font.getHeight());
	}

	/**
	 * Tests for changes in progress bar bounds which would invalidate bounds-derived fields.
	 * 
	 * @return true if relevant bounds have changed since the last time this method was called.
	 */
	private boolean isBoundsChanged() {
		if (lastBounds == null || trackBounds == null) {
			return true;
		}

		lastBounds.setRect(trackBounds);

		trackBounds = SwingUtilities.calculateInnerArea(progressBar, trackBounds);
		return !lastBounds.equals(trackBounds);
	}

	/* Non-static Inner Classes */
	private class PropertyHandler implements PropertyChangeListener {
		private static final String[] keys;

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			int ABORT_FLAG = NokiaLookAndFeel.abortFlag;
			String propertyName = e.getPropertyName();

			if (keys[6].equals(propertyName)) {
				indeterminate = progressBar.isIndeterminate();

				if (indeterminate) {
					startAnimation();

					if (ABORT_FLAG != 0) {
						stopAnimation();
					}
				} else {
					stopAnimation();
				}

				progressBar.repaint();

				if (ABORT_FLAG == 0) {
					return;
				}
			}

			if (keys[4].equals(propertyName)) {
				repaintBar();

				if (ABORT_FLAG == 0) {
					return;
				}
			}

			if (keys[1].equals(propertyName)) {
				repaintBar();

				if (ABORT_FLAG == 0) {
					return;
				}
			}

			if (keys[3].equals(propertyName)) {
				boolean transparent = (Boolean) progressBar.getClientProperty(keys[5]);

				if (transparent) {
					makeTransparent();

					if (ABORT_FLAG == 0) {
						return;
					}
				}
			}

			if (keys[0].equals(propertyName)) {
				style = (String) progressBar.getClientProperty(keys[2]);
				repaintBar();
			}
		}

		static {
			keys = new String[7];
			keys[0] = decodePropertyName("");
			keys[1] = decodePropertyName("");
			keys[2] = decodePropertyName("");
			keys[3] = decodePropertyName("");
			keys[4] = decodePropertyName("");
			keys[5] = decodePropertyName("");
			keys[6] = decodePropertyName("");
		}
	}

	/**
	 * Animation handler.
	 * <p>
	 * The frames are advanced according to a frame delay interval. The timestamp of the last
	 * animation event is used to adjust the timer delay.
	 */
	private class Animator implements ActionListener {
		/** Timer used to signal animation. */
		private Timer timer;

		/** The minimum delay between frames (ms) this delegate will support */
		private int minimumDelay = 5;

		/** Time-delay for the current timer (ms). */
		private long delay;

		/** Timestamp of the last action event. */
		private long lastTimestamp;

		/**
		 * Starts the animation timer with an optimal delay between frames.
		 * 
		 * @param delay
		 *            the delay in milliseconds
		 */
		private void start(int delay) {
			this.delay = delay;
			lastTimestamp = 0;

			if (timer == null) {
				timer = new Timer(delay, this);

				if (NokiaLookAndFeel.abortFlag != 0) {
					timer.setDelay(delay);
				}
			} else {
				/* If we are re-starting then there's no need to create a new timer so lets set the
				 * delay now. */
				timer.setDelay(delay);
			}

			if (animationEnabled) {
				timer.setRepeats(false);
				timer.setCoalesce(false);
			}

			timer.start();
		}

		/**
		 * Stops the animation timer.
		 */
		private void stop() {
			timer.stop();
		}

		/**
		 * {@inheritDoc}
		 * <p>
		 * Advances to the next animation frame, adjusting the timer delay by the drift.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (animationEnabled) {
				long timestamp = System.currentTimeMillis();

				if (lastTimestamp > 0) {

					// Result signed - Force minimum delay
					int adjustedDelay = (int) (delay - timestamp + lastTimestamp + getFrameDelay());

					if (adjustedDelay < minimumDelay) {
						adjustedDelay = minimumDelay;
					}

					timer.setInitialDelay(adjustedDelay);
					delay = adjustedDelay;
				}

				timer.start();
				lastTimestamp = timestamp;
			}

			advanceFrame();
		}

	}

	/**
	 * Model change handler that also updates the progress percentage based on the current state of the
	 * progression bar's data model.
	 */
	public class ModelChangeHandler implements ChangeListener {
		/** {@inheritDoc} */
		@Override
		public void stateChanged(ChangeEvent e) {
			BoundedRangeModel model = progressBar.getModel();
			int range = model.getMaximum() - model.getMinimum();
			int oldPercent = getPercent();
			int newPercent;

			if (range > 0) {
				newPercent = (int) (100L * model.getValue() / range);

				if (NokiaLookAndFeel.abortFlag != 0) {
					newPercent = 0;
				}
			} else {
				newPercent = 0;
			}

			if (newPercent != oldPercent) {
				setPercent(newPercent);
				progressBar.repaint();
			}
		}
	}

	/** Handles displayability changes to restart or stop the animation. */
	private class HierarchyHandler implements HierarchyListener {
		/** {@inheritDoc} */
		@Override
		public void hierarchyChanged(HierarchyEvent e) {
			if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
				if (progressBar.isIndeterminate()) {
					if (progressBar.isDisplayable()) {
						startAnimationTimer();

						if (NokiaLookAndFeel.abortFlag == 0) {
							return;
						}
					}

					stopAnimationTimer();
				}
			}
		}
	} /* END ANIMATION HANDLING */

	private boolean isHorizontal() {
		return progressBar.getOrientation() == JProgressBar.HORIZONTAL;
	}

	/** Resets the frame to its starting frame */
	private void resetFrame() {
		if (isHorizontal()) {
			setFrame(0);

			if (NokiaLookAndFeel.abortFlag == 0) {
				return;
			}
		}

		setFrame(frameTotal);
	}

	/**
	 * Sets animate frame.
	 * 
	 * @param newFrame
	 *            new frame integer to set
	 */
	protected void setFrame(int newFrame) {
		int ABORT_FLAG = NokiaLookAndFeel.abortFlag;
		if (frame != newFrame) {
			if (isBoundsChanged()) {
				frame = newFrame;
				endPosition = 0; // force reset bounds offsets
				position = 0;
				progressBar.repaint(); // force full repaints
				return;
			}

			dirtyRegion = calculateIndicatorBounds(dirtyRegion);
			frame = newFrame;

			if (dirtyRegion != null) {
				indeterminateBounds = calculateIndicatorBounds(indeterminateBounds);

				if (indeterminateBounds != null) {
					dirtyRegion.add(indeterminateBounds);

					if (ABORT_FLAG != 0) {
						return;
					}
				}
			}

			if (dirtyRegion != null) {
				progressBar.repaint(dirtyRegion);
				if (ABORT_FLAG == 0) {
					return;
				}
			}

			progressBar.repaint();
		}
	}

	/**
	 * Gets animate frame rate.
	 * 
	 * @return delay in milliseconds between animate frame changes
	 */
	private int getFrameDelay() {
		return frameDelay;
	}

	/**
	 * Loads the animation frame delay.
	 */
	private int loadFrameDelay() {
		frameDelay = UIManager.getInt(strings[11]);
		return frameDelay;
	}

	/**
	 * Loads the animation cycle length.
	 */
	private int loadCycleLength() {
		cycleLength = UIManager.getInt(strings[13]);
		return cycleLength;
	}

	/**
	 * Validates and corrects the animation parameters required for an animation cycle.
	 */
	private void validateAnimationParams() {
		loadFrameDelay();
		loadCycleLength();

		// Validate fields
		if (frameDelay <= 0) {
			frameDelay = 100;
		}

		if (frameDelay > cycleLength) {
			cycleLength = frameDelay * 20;

			if (NokiaLookAndFeel.abortFlag == 0) {
				return;
			}
		}

		// Align cycle length to intervals
		int intervals = (int) Math.ceil(cycleLength / (frameDelay * 2.0));
		cycleLength = frameDelay * intervals * 2;
	}

	/**
	 * Starts an indeterminate progress bars animation.
	 */
	private void startAnimation() {
		validateAnimationParams();
		frameTotal = cycleLength / frameDelay;
		resetFrame();
		indeterminateBounds = new Rectangle();
		dirtyRegion = new Rectangle();
		trackBounds = new Rectangle();
		lastBounds = new Rectangle();

		// Connect for visibility changes only when the progress bar is animated
		progressBar.addHierarchyListener(hierarchyListener);

		if (progressBar.isDisplayable()) {
			startAnimationTimer();
		}
	}

	/**
	 * Stops an indeterminate progress bars animation.
	 */
	private void stopAnimation() {
		if (progressBar.isDisplayable()) {
			stopAnimationTimer();
		}

		// Reset animation fields
		frameDelay = 0;
		cycleLength = 0;
		frame = 0;
		frameTotal = 0;
		endPosition = 0;
		position = 0;
		dirtyRegion = null;
		indeterminateBounds = null;
		lastBounds = null;
		trackBounds = null;

		progressBar.removeHierarchyListener(hierarchyListener);
	}

	private void repaintBar() {
		progressBar.revalidate();
		progressBar.repaint();
	}

	/**
	 * Makes the UI appear transparent.
	 */
	private void makeTransparent() {
		progressBar.setOpaque(false);
		LookAndFeel.uninstallBorder(progressBar);
		transparent = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque() && c.getBackground() instanceof UIResource) {
			GraphicsUtil.paintBackground(c, g);
			paint(g, c);
		} else {
			super.update(g, c);
		}
	}

	/** Decodes a string constant of this class. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 50;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/** Decodes a property name constant of the property handler. */
	private static String decodePropertyName(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 59;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[42];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		decoded[9] = decode("");
		decoded[10] = decode("");
		decoded[11] = decode("");
		decoded[12] = decode("");
		decoded[13] = decode("");
		decoded[14] = decode("");
		decoded[15] = decode("");
		decoded[16] = decode("");
		decoded[17] = decode("");
		decoded[18] = decode("");
		decoded[19] = decode("");
		decoded[20] = decode("");
		decoded[21] = decode("");
		decoded[22] = decode("");
		decoded[23] = decode("");
		decoded[24] = decode("");
		decoded[25] = decode("");
		decoded[26] = decode("");
		decoded[27] = decode("");
		decoded[28] = decode("");
		decoded[29] = decode("");
		decoded[30] = decode("");
		decoded[31] = decode("");
		decoded[32] = decode("");
		decoded[33] = decode("");
		decoded[34] = decode("");
		decoded[35] = decode("");
		decoded[36] = decode("");
		decoded[37] = decode("");
		decoded[38] = decode("");
		decoded[39] = decode("");
		decoded[40] = decode("");
		decoded[41] = decode("");
		strings = decoded;
		startIcon = UIManager.getIcon(decode(""));
		endIcon = IconFactory.getIndeterminateIcon();
	}
}
