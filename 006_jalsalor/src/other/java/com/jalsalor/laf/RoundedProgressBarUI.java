/*
 * Paints a Swing JProgressBar as a rounded track, either as a determinate fill sized from the
 * model's percent complete or as an indeterminate chunk that a Swing Timer slides along the track.
 * installUI sets up defaults and listeners. The property, model and hierarchy handlers then start
 * or stop the indeterminate state, store the integer percentage shown by the value label, and run
 * the timer only while the bar is displayable. Each timer tick calls advancePosition, setPosition
 * repaints the union of the old and new chunk bounds, and the paint methods read position,
 * segments and the cycle fields to place the chunk and any string. Keys for UIManager and client
 * properties come from string tables that are unmasked once when the class loads. Many branches
 * return only when AppLookAndFeel.debugFlag is zero; with any other value, control falls through
 * into the following branch.
 */
package com.jalsalor.laf;

import java.awt.Color;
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

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PlatformUtil;

/**
 * One instance serves each progress bar and is created by createUI; the icons and the string table
 * are static and shared by every instance.
 */
public class RoundedProgressBarUI extends ProgressBarUI {
	/**
	 * Base preferred sizes; getPreferredSize copies them before growing them, so these shared
	 * objects are not altered by it.
	 */
	private static final Dimension largeHorizontalSize = new Dimension(146,15);
	private static final Dimension largeVerticalSize = new Dimension(15,146);
	private static final Dimension smallHorizontalSize = new Dimension(146,10);
	private static final Dimension smallVerticalSize = new Dimension(10,146);
	/**
	 * Lookup keys for UIManager and client properties, indexed by position throughout the class;
	 * unmaskAll runs once during class initialisation.
	 */
	private static final String[] strings = unmaskAll(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "" });
	
	private int horizontalBorder;
	private int verticalBorder;
	/**
	 * Selects self-rescheduling one-shot ticks in AnimationTimer instead of a plain repeating
	 * timer.
	 */
	private static boolean useTimerAnimation = true;
	private static Icon primaryIcon;
	private static Icon secondaryIcon;
	/**
	 * Integer percentage written by ModelChangeHandler and drawn by paintValueLabel; the paint
	 * methods shadow it with a local fill length of the same name.
	 */
	private int value;
	/**
	 * Animation steps per run, equal to total divided by step; position runs from 0 up to segments
	 * / 2 - 1, and then advancePosition wraps it.
	 */
	private int segments;
	private int position = 0;
	
	private Color trackColor;
	private Color foregroundColor;

	private boolean indeterminate = false;
	private AnimationTimer animator;
	private PropertyChangeListener propertyListener;
	protected JProgressBar progressBar;
	protected ChangeListener modelListener;
	protected HierarchyHandler hierarchyListener;

	/**
	 * indeterminateRect and dirtyRect are reused as output rectangles by
	 * computeIndeterminateBounds; trackBounds holds the bar's inner area and oldTrackBounds its
	 * previous value, for change detection.
	 */
	private Rectangle indeterminateRect;
	private Rectangle dirtyRect;
	private Rectangle trackBounds;
	private Rectangle oldTrackBounds;
	private int total;
	private int step;
	/**
	 * Chunk length along the track, track end plus one chunk length, and pixels moved per
	 * position; resetPosition recomputes all three, and a zero in either of the last two forces
	 * that recompute.
	 */
	private int cycleSize = 0;
	private double cycleFraction = 0;
	private int cycleEnd = 0;
	
	/**
	 * Set by makeTransparent; once true, indeterminate painting shows a busy icon, and the
	 * preferred size becomes 37 by 37 plus insets.
	 */
	private boolean transparent = false;
	/**
	 * Compared against strings[14] and strings[2] to pick the large or small base size;
	 * PropertyHandler replaces it from a client property.
	 */
	private String sizeVariant = strings[41];
	
	static {
		// Loaded once for the class, so every instance shares whatever icon UIManager held at
		// class initialisation.
		primaryIcon = UIManager.getIcon(unmask(""));
		secondaryIcon = IconFactory.getCompactBusyIcon();
	}

	// Reverses the XOR mask applied to the string table.
	private static String[] unmaskAll(String[] masked) {
		String[] result = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			result[index] = unmask(masked[index]);
		}
		return result;
	}

	/**
	 * XORs each character with a key that repeats every five positions, then interns the result so
	 * equal keys share one String; an empty input yields an empty string.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 97;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 71;
				break;
			default:
				mask = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent x) {
		return new RoundedProgressBarUI();
	}
	
	/**
	 * progressBar must be set first, because the defaults, the listeners and the indeterminate
	 * start all read it; the transparency client property is consulted here only when the bar
	 * starts out indeterminate.
	 */
	public void installUI(JComponent c) {
		progressBar = (JProgressBar) c;
		installDefaults();
		installListeners();
		indeterminate = progressBar.isIndeterminate();
		if (indeterminate) {
			startIndeterminate();
			Boolean value = (Boolean)progressBar.getClientProperty(strings[19]);
			if (value != null && value.booleanValue() == true) {
				makeTransparent();
			}
		}
	}

	public void uninstallUI(JComponent c) {
		// Stops the timer and removes the hierarchy listener while progressBar is still set;
		// progressBar is cleared last.
		if (indeterminate) {
			stopIndeterminate();
		}
		uninstallDefaults();
		uninstallListeners();
		animator = null;
		progressBar = null;
	}

	/**
	 * Forces opacity so that update paints the background, installs the border, colours and font
	 * from UIManager, reads the border widths and colours, then relays out the bar because its
	 * preferred size depends on the font.
	 */
	protected void installDefaults() {
		progressBar.setOpaque(true);
		LookAndFeel.installBorder(progressBar, strings[28]);
		LookAndFeel.installColorsAndFont(progressBar, strings[22], strings[24], strings[27] );
		horizontalBorder = UIManager.getInt(strings[25]);
		verticalBorder = UIManager.getInt(strings[29]);
		trackColor = UIManager.getColor(strings[26]);
		foregroundColor = UIManager.getColor(strings[20]);
        ClientPropertyUtil.installProperty(progressBar, (Object) strings[21]);
        ClientPropertyUtil.installProperty(progressBar, (Object) strings[23]);
		revalidateAndRepaint();
	}

	protected void uninstallDefaults() {
		LookAndFeel.uninstallBorder(progressBar);
		trackColor = null;
		foregroundColor = null;
	}

	protected void installListeners() {
		modelListener = new ModelChangeHandler();
		progressBar.addChangeListener(modelListener);
		propertyListener = new PropertyHandler();
		progressBar.addPropertyChangeListener(propertyListener);
		// Created here but registered only in startIndeterminate, so displayability changes matter
		// only while the bar is indeterminate.
		hierarchyListener = new HierarchyHandler();
	}

	protected void uninstallListeners() {
		progressBar.removePropertyChangeListener(propertyListener);
		propertyListener = null;
		progressBar.removeChangeListener(modelListener);
		modelListener = null;
		progressBar.removeHierarchyListener(hierarchyListener);
		hierarchyListener = null;
	}

	/**
	 * Chooses the painting path: the busy icon for a transparent indeterminate bar, the sliding
	 * chunk for other indeterminate bars, and otherwise the determinate fill.
	 */
	public void paint(Graphics g, JComponent c) {
		int z = AppLookAndFeel.debugFlag;
		if (indeterminate) {
			if (transparent) {
				paintIndicatorIcon(g,c);
				if (z == 0) return;
			}
			paintIndeterminate(g, c);
			if (z == 0) return;
		}
		paintDeterminate(g, c);
	}
	
	private void paintIndicatorIcon(Graphics g, JComponent c) {
		// The compact variant uses the smaller busy icon; either icon is drawn at the component
		// origin without scaling.
		if (ComponentUtil.isCompact(progressBar)) {
			secondaryIcon.paintIcon(c,g,0,0);
			if (AppLookAndFeel.debugFlag == 0) return;
		}
		primaryIcon.paintIcon(c,g,0,0);
	}

	public void paintIndeterminate(Graphics g, JComponent c) {
		int z = AppLookAndFeel.debugFlag;
		// The rounded shapes and areas need Graphics2D, so any other graphics object paints
		// nothing.
		if (!(g instanceof Graphics2D)) {
			return;
		}
		Insets b = progressBar.getInsets();
		int barRectWidth = progressBar.getWidth() - (b.left + b.right);
		int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
		// Percent-complete length, passed on to paintContent for the string overlay span.
		int value = computeFillLength(b, barRectWidth, barRectHeight);
		// A fresh rectangle for the chunk: x and width along a horizontal track, y and height
		// along a vertical one.
		Rectangle box = computeIndeterminateBounds(null);
		boolean leftToRight = ComponentUtil.isLeftToRight(c);
		int laf = ComponentUtil.isCompact(c) ? LafColors.getSmallArcSize() : LafColors.getArcSize();

		// Horizontal path: paints the rounded track, two highlight lines inset two pixels at each
		// end, and the border, then the chunk.
		if (isHorizontal()) {
			g.setColor(UIManager.getColor(strings[10]));
			((Graphics2D) g).fillRoundRect(0,b.top, c.getWidth()-1,c.getHeight()-1-b.top, laf, laf);
			g.setColor(UIManager.getColor(strings[9]));
			g.drawLine(2,b.top+1,c.getWidth()-3,b.top+1);
			g.setColor(UIManager.getColor(strings[12]));
			g.drawLine(2,b.top+2,c.getWidth()-3,b.top+2);	
				
			if (progressBar.isEnabled()) {
				PainterUtil.paintBorderShape(c,g,strings[8],
				new RoundRectangle2D.Double(0, b.top, c.getWidth()-1, c.getHeight()-1-b.top, laf, laf));
				if (z != 0) ((Graphics2D) g).drawRoundRect(0,0, c.getWidth()-1,c.getHeight()-1, laf, laf);
			} else {
				((Graphics2D) g).drawRoundRect(0,0, c.getWidth()-1,c.getHeight()-1, laf, laf);
			}
			// The chunk strip is intersected with the rounded outline so that its ends follow the
			// track's corners; for example, a chunk at x = -98 with width 100 shows only its last
			// two pixels, clipped to the left arc.
			Area cell = new Area(new Rectangle(box.x, b.top, box.width, barRectHeight+1));
			Area outline = new Area(new RoundRectangle2D.Double(0,b.top, c.getWidth(), c.getHeight()-b.top, laf, laf));
			outline.intersect(cell);
			PainterUtil.fillShape(progressBar,g,strings[13],outline);
			paintClippedLines(g,box.x,0,box.width,outline);
			if (z != 0) {
				PainterUtil.paintRect(progressBar,g,strings[11],true,leftToRight,false,b.left,box.y,barRectWidth,box.height);
			}
		} else {
			// A vertical bar paints the chunk as a plain rectangle across the full inner width at
			// the chunk's y.
			PainterUtil.paintRect(progressBar,g,strings[11],true,leftToRight,false,b.left,box.y,barRectWidth,box.height);
		}
		paintContent(g,b,barRectWidth, barRectHeight, value);
	}

	public Dimension getPreferredSize(JComponent c) {
		int z = AppLookAndFeel.debugFlag;
		Insets b = progressBar.getInsets();
		// The font size in points serves as the text height when the bar grows to fit a painted
		// string.
		int height = progressBar.getFont().getSize();
		FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
		Dimension dim;
		String text;
		
		if (transparent) {
			dim = new Dimension(37,37);
			if (z == 0) {
				dim.width += b.left + b.right;
				dim.height += b.top + b.bottom;
				return dim;
			}
		}
		if (isHorizontal()) {
			// Copies the shared base size so that the widening below leaves the static Dimension
			// untouched.
			dim = new Dimension(getHorizontalPreferredSize());
			boolean isFixedPainted = ClientPropertyUtil.isPropertyTrue(progressBar, strings[1]);
			if (progressBar.isStringPainted()) {
				int fmWidth = fm.stringWidth(progressBar.getString());
				if (fmWidth > dim.width) dim.width = fmWidth;
				// With the centred-text client property, a font taller than the bar height minus
				// three raises the height to the font size plus four; a 13-point font on the
				// 15-pixel large bar gives 17.
				if (isFixedPainted && height > (dim.height-3)) dim.height = height+4;
			}
			if (z == 0) {
				dim.width += b.left + b.right;
				dim.height += b.top + b.bottom;
				return dim;
			}
		}
		// Vertical: the bar must be at least as wide as the font size and as tall as the text,
		// because the string is drawn rotated.
		dim = new Dimension(getVerticalPreferredSize());
		if (progressBar.isStringPainted()) {
			text = progressBar.getString();
			if (height > dim.width) dim.width = height;
			int fmWidth = fm.stringWidth(text);
			if (fmWidth > dim.height) dim.height = fmWidth;
		}
		dim.width += b.left + b.right;
		dim.height += b.top + b.bottom;
		return dim;
	}

	public Dimension getMinimumSize(JComponent c) {
		// Keeps the preferred cross size but lets the length shrink to ten pixels.
		Dimension dim = getPreferredSize(progressBar);
		if (progressBar.getOrientation() == JProgressBar.HORIZONTAL){
			dim.width = 10;
			if (AppLookAndFeel.debugFlag == 0) return dim;
		}
		dim.height = 10;
		return dim;
	}

	public Dimension getMaximumSize(JComponent c) {
		// Lets layouts stretch the bar along its length only.
		Dimension dim = getPreferredSize(progressBar);
		if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
			dim.width = Short.MAX_VALUE;
			if (AppLookAndFeel.debugFlag == 0) return dim;
		}
		dim.height = Short.MAX_VALUE;
		return dim;
	}

	/**
	 * The timer is created lazily and then reused; its delay is the step in milliseconds, so
	 * normalizeRange must have run first, as startIndeterminate ensures before adding the
	 * hierarchy listener.
	 */
	protected void startAnimation() {
		if (animator == null) {
			animator = new AnimationTimer();
		}
		animator.startTimer(getStep());
	}

	protected void stopAnimation() {
		if (animator != null) {
			animator.stopTimer();
		}
	}

	protected Dimension getHorizontalPreferredSize() {
		// Only a variant equal to strings[14] gets the 15-pixel large bar; any other value gets
		// the 10-pixel one.
		if (sizeVariant.equals(strings[14])) {
			return largeHorizontalSize;
		} else {
			return smallHorizontalSize;
		}
	}

	protected Dimension getVerticalPreferredSize() {
		if (sizeVariant.equals(strings[2])) {
			return largeVerticalSize;
		} else {
			return smallVerticalSize;
		}
	}

	protected Color getTrackColor() {
		return trackColor;
	}

	protected Color getForegroundColor() {
		return foregroundColor;
	}

	protected int getHorizontalBorder() {
		// A painted string uses a fixed one-pixel horizontal border instead of the UIManager
		// value.
		if (progressBar.isStringPainted()) {	
			return 1;
		}
		return horizontalBorder;
	}

	protected void setHorizontalBorder(int horizontalBorder) {
		this.horizontalBorder = horizontalBorder;
	}

	protected int getVerticalBorder() {
		if (progressBar.isStringPainted()) {	
			return 0;
		}
		return verticalBorder;
	}

	protected void setVerticalBorder(int verticalBorder) {
		this.verticalBorder = verticalBorder;
	}

	protected int computeFillLength(Insets b, int barRectWidth, int barRectHeight) {
		int value = 0;
		BoundedRangeModel model = progressBar.getModel();
		// An empty range leaves the length at zero instead of asking for a percentage; otherwise
		// the length is the inner extent times the fraction, so 200 pixels at 0.375 gives 75.
		if (model.getMaximum() - model.getMinimum() != 0) {
			if (isHorizontal()) {
				value = (int) Math.round(barRectWidth * progressBar.getPercentComplete());
				if (AppLookAndFeel.debugFlag == 0) return value;
			}
			value = (int) Math.round(barRectHeight * progressBar.getPercentComplete()); 
		}
		return value;
	}

	protected Rectangle computeIndeterminateBounds(Rectangle rect) {
		int end = getPosition();
		int midPoint = segments / 2;
		// trackChanged also refreshes trackBounds, so it runs before the cycle checks; a changed
		// track or an unset cycle recomputes the size, end and fraction.
		if (trackChanged() || PlatformUtil.equalsApprox(cycleFraction,0.0) || PlatformUtil.equalsApprox(cycleEnd,0.0)) {
			resetPosition();
		}
		Rectangle r = computeCycleBounds(rect);
		if (r == null) return null;
		if (midPoint > 0) {
			// Example: a track at x 2 with width 150 and 20 segments gives cycleSize 100, cycleEnd
			// 252 and fraction 25.2; position 0 puts the chunk at x -98, just left of the track,
			// and position 9 puts it at 2 + 227 - 100 = 129.
			int between = (int) Math.round(cycleFraction * end);
			if (isHorizontal()) {
				r.x = trackBounds.x + between - cycleSize;
				if (AppLookAndFeel.debugFlag == 0) {
					return r;
				}
			}
			// Vertical chunks run the other way, starting at the bottom of the track and rising as
			// between grows.
			r.y = trackBounds.y + (trackBounds.height - between);
			return r;
		} 
		// Fewer than two segments yield no chunk.
		return null;
	}
	
	protected void paintDeterminate(Graphics g, JComponent c) {
		if (!(g instanceof Graphics2D)) {
			return;
		}
		int z = AppLookAndFeel.debugFlag;
		Insets b = progressBar.getInsets();
		int barRectWidth = progressBar.getWidth() - (b.left + b.right);
		int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
		int value = computeFillLength(b, barRectWidth, barRectHeight);
		Shape oldClip = g.getClip();
		// The arc diameter here is a fixed 8 or 10, not the LafColors arc sizes used by
		// indeterminate painting.
		int laf = ComponentUtil.isCompact(c) ? 8 : 10;
		if (progressBar.isEnabled()) {
			g.setColor(UIManager.getColor(strings[38]));
			((Graphics2D) g).fillRoundRect(0,b.top, c.getWidth()-1,c.getHeight()-1-b.top, laf, laf);
			g.setColor(UIManager.getColor(strings[39]));
			g.drawLine(2,b.top+1,c.getWidth()-3,b.top+1);
			g.setColor(UIManager.getColor(strings[40]));
			g.drawLine(2,b.top+2,c.getWidth()-3,b.top+2);	
		}
		paintBorder(g,c,laf);
			
		if (isHorizontal()) {
			// The cell width is value + b.left, so the fill reaches x = 2 * b.left + value before
			// the rounded outline clips it.
			Area cell = new Area(new Rectangle(b.left, b.top, value + b.left, barRectHeight));
			Area outline = new Area(new RoundRectangle2D.Double(0,b.top, c.getWidth(), c.getHeight()-b.top, laf, laf));
			outline.intersect(cell);
			PainterUtil.fillShape(progressBar,g,strings[36],outline);
			paintClippedLines(g, b.left, b.top, value, outline);
			if (z == 0) {
				g.setClip(oldClip);
				paintContent(g,b,barRectWidth, barRectHeight, value);
				return;
			}
		}
		((Graphics2D)g).setClip(new RoundRectangle2D.Double(0,0,c.getWidth(),c.getHeight(),laf,laf));
		// The vertical fill grows upward from the bottom: with an inner height of 100 and a value
		// of 30, the rectangle starts 70 pixels below b.top, clipped to the rounded outline set
		// just before.
		PainterUtil.paintRect(progressBar,g,strings[37],true,false,true,b.left, b.top + (barRectHeight - value) - 0,
				barRectWidth, barRectHeight + 0);
		// The clip is restored before the text is painted, so strings may extend past the rounded
		// shape.
		g.setClip(oldClip);
		paintContent(g,b,barRectWidth, barRectHeight, value);
	}
	
	private void paintClippedLines(Graphics g, int x, int y, int w, Shape outline) {
		// Two one-pixel lines are drawn at the top of the fill, stretched slightly past both ends
		// and clipped to the fill's outline so that they follow its rounded corners; the previous
		// clip is restored afterwards.
		Shape oldClip = g.getClip();
		g.setClip(outline);
		g.setColor(UIManager.getColor(strings[5]));
		g.drawLine(x-1,y, x+w+2,y);
		g.setColor(UIManager.getColor(strings[4]));
		g.drawLine(x-1,y+1, x+w+2,y+1);
		g.setClip(oldClip);
	}
	
	private void paintBorder(Graphics g, JComponent c, int laf) {
		Insets b = c.getInsets();
		if (progressBar.isEnabled()) {
			PainterUtil.paintBorderShape(c,g,strings[3],
				new RoundRectangle2D.Double(0, b.top, c.getWidth()-1, c.getHeight()-1-b.top, laf, laf));
			if (AppLookAndFeel.debugFlag == 0) return;
		}
		// Disabled border: the saved graphics state and colour are restored afterwards, so the
		// caller's settings survive.
		Object lineStyle = ColorUtil.saveState(g);
		Color oldColor = g.getColor();
		g.setColor(LafColors.getDisabledBorderColor());
		((Graphics2D)g).drawRoundRect(0,b.top, c.getWidth()-1,c.getHeight()-1-b.top, laf, laf);
		g.setColor(oldColor);
		ColorUtil.restoreState(g,lineStyle);
	}
	
	private void paintContent(Graphics g, Insets b, int barRectWidth,int barRectHeight, int value) {
		Color oldColor = g.getColor();
		g.setColor( progressBar.isEnabled() ? getForegroundColor() : UIManager.getColor(strings[7]));
		// The string overlay and the value label are independent, so either, both or neither may
		// appear.
		if (progressBar.isStringPainted()) {
			paintTrack(g, b.left, b.top,barRectWidth, barRectHeight, value, b);
		}
		if (progressBar.getOrientation() == JProgressBar.HORIZONTAL &&
			ClientPropertyUtil.isPropertyTrue(progressBar, strings[6])) {
				paintValueLabel(g, b.left,b.top, barRectWidth, barRectHeight);
		}
		g.setColor(oldColor);
	}
	
	
	protected void paintTrack(Graphics g, int x, int y, int w, int h, int value, Insets b) {
		int z = AppLookAndFeel.debugFlag;
		// Picks the filled span that the string is highlighted over: the chunk bounds for
		// left-to-right or vertical indeterminate bars, otherwise the percent-complete length
		// measured from the left, from the right for right-to-left bars, or from the bottom for
		// vertical bars.
		if (isHorizontal()) {
			if (ComponentUtil.isLeftToRight(progressBar)) {
				if (progressBar.isIndeterminate()) {
					// Reuses indeterminateRect as the output rectangle while it is non-null, so no
					// new object is needed per paint.
					indeterminateRect = computeIndeterminateBounds(indeterminateRect);
					paintStringAt(g, x, y, w, h, indeterminateRect.x, indeterminateRect.width, b);
					if (z == 0) return;
				}
				paintStringAt(g, x, y, w, h, x, value, b);
				if (z == 0) return;
			}
			paintStringAt(g, x, y, w, h, x + w - value, value, b);
			if (z == 0) return;
		} 
		if (progressBar.isIndeterminate()) {
			indeterminateRect = computeIndeterminateBounds(indeterminateRect);
			paintStringAt(g, x, y, w, h, indeterminateRect.y, indeterminateRect.height, b);
			if (z == 0) return;
		}
		paintStringAt(g, x, y, w, h, y + h - value, value, b);
	}

	protected Point computeStringLocation(Graphics g, String text, int x, int y, int w, int h) {
		FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
		int strw = fm.stringWidth(text);
		boolean isFixedPainted = ClientPropertyUtil.isPropertyTrue(progressBar, strings[18]);
		if (isHorizontal()) {
			if (isFixedPainted) {
				// Baseline centring: with h 15, ascent 11, descent 3 and no leading, the baseline
				// lands at y + 11; horizontally, the text is centred only with the fixed-painted
				// property and otherwise starts at x.
				return new Point(x + Math.round(w / 2f - strw/2f), y + (h + fm.getAscent() - fm.getLeading()- fm.getDescent()) / 2);
			}else {
				return new Point(x,y + (h + fm.getAscent() - fm.getLeading()- fm.getDescent()) / 2);
			}
		} else {
			// Vertical text is rotated, so the ascent centres it across the width and the string
			// width centres it along the height.
			return new Point(x + (w - fm.getAscent() + fm.getLeading() + fm.getDescent()) / 2 + 1,
					y + Math.round(h / 2f - strw/2f));
		}
	}

	protected int getPosition() {
		return position;
	}

	protected void setPosition(int value) {
		int z = AppLookAndFeel.debugFlag;
		// An unchanged position repaints nothing.
		if (position == value) {
			return;
		}
		// After a resize the old chunk bounds no longer apply, so the cycle is cleared for
		// recomputation and the whole bar is repainted.
		if (trackChanged()) {
			position = value;
			cycleEnd = 0;
			cycleFraction = 0;
			progressBar.repaint();
			return;
		}
		// Bounds are taken before and after position changes, and their union covers both the
		// vacated area and the newly covered one; dirtyRect and indeterminateRect are separate
		// objects, so the union does not alias.
		dirtyRect = computeIndeterminateBounds(dirtyRect);
		position = value;
		if (dirtyRect != null) {
			indeterminateRect = computeIndeterminateBounds(indeterminateRect);
			if (indeterminateRect != null) {
				dirtyRect.add(indeterminateRect);
				if (z != 0) return;
			}
		}
		if (dirtyRect != null) {
			progressBar.repaint(dirtyRect);
			if (z == 0) return;
		}
		progressBar.repaint();
	}

	protected void advancePosition() {
		// Wraps at half the segment count: with 20 segments, positions run from 0 to 9 and then
		// return to 0.
		int m = getPosition() + 1;
		setPosition(m < segments / 2 ? m : 0);
	}

	private int getValue() { 
		return value;
	}

	private void setValue(int value) {
		this.value = value;
	}
	private void resetPosition() {
		// cycleEnd is the track end plus one chunk length, and the fraction is chosen so that
		// position segments / 2 would map to cycleEnd; width 150 at x 2 with 20 segments gives 252
		// and 25.2.
		if (isHorizontal()) {
			cycleSize = computeCycleSize(trackBounds.width,trackBounds.height);
			cycleEnd = trackBounds.x + trackBounds.width + cycleSize;
			if (AppLookAndFeel.debugFlag != 0) {
				cycleSize = computeCycleSize(trackBounds.height,trackBounds.width);
				cycleEnd = trackBounds.y + trackBounds.height + cycleSize;
			}
		} else {
				cycleSize = computeCycleSize(trackBounds.height,trackBounds.width);
				cycleEnd = trackBounds.y + trackBounds.height + cycleSize;
		}
		cycleFraction = ((double) cycleEnd * 2) / segments;
	}
	
	private Rectangle computeCycleBounds(Rectangle rect) {
		// Mutates and returns the caller's rectangle when one is given; the cross axis copies the
		// track, and the length axis gets the cycle size, or the result is null for a negative
		// size.
		if (rect == null) {
			rect = new Rectangle();
		} 	
		if (isHorizontal()) {
			rect.width = computeCycleSize(trackBounds.width,trackBounds.height);
			if (rect.width < 0) {
				rect = null;
				return rect;
			}
			rect.height = trackBounds.height;
			rect.y = trackBounds.y;
			if (AppLookAndFeel.debugFlag == 0) return rect;
		}
		rect.height = computeCycleSize(trackBounds.height,trackBounds.width);
		if (rect.height < 0) {
			rect = null;
		}else {
			rect.width = trackBounds.width;
			rect.x = trackBounds.x;
		}
		return rect;
	}
	
	private int computeCycleSize(int primary, int secondary) {
		// Two thirds of the track length, rounded, so a 150-pixel track gives a 100-pixel chunk;
		// the secondary extent is not used.
		return (int) java.lang.Math.round(primary / 1.5d);
	}

	private void paintStringAt(Graphics g, int x, int y, int width, int height, int startx, int fillxlen, Insets b) {
		int z = AppLookAndFeel.debugFlag;
		if (!(g instanceof Graphics2D)) {
			return;
		}
		AppLookAndFeel.applyRenderingHints(g);
		Graphics2D g2 = (Graphics2D) g;
		String text = progressBar.getString();
		Font f = progressBar.getFont();
		// Only a look-and-feel font is replaced, so a font set by the application is kept; the
		// replacement applies to vertical bars and to horizontal bars that have the strings[32]
		// property.
		if ((f instanceof UIResource) && (!isHorizontal() || 
				ClientPropertyUtil.isPropertyTrue(progressBar, strings[32]))) {
			f = UIManager.getFont(strings[31]);
		}
		g2.setFont(f);
		Point location = computeStringLocation(g2, text, x, y, width, height);
		g2.setColor(progressBar.isEnabled() ? UIManager.getColor(strings[34]) : UIManager.getColor(strings[35]));
		if (isHorizontal()) {
			// Two passes: the whole string in the normal colour, then again in white clipped to
			// the filled span, so the part over the fill contrasts with it.
			if (ClientPropertyUtil.isPropertyTrue(progressBar, strings[33])) {
				g2.drawString(text, location.x, location.y);
				Shape oldClip = g.getClip();
				g.clipRect(startx, y, fillxlen, height);
				g.setColor(AppLookAndFeel.getWhite());
				g2.drawString(text, location.x, location.y);
				g.setClip(oldClip);
				if (z == 0) return;
			}
			// Without that property, the string is drawn one text height plus two pixels above its
			// computed place, and the translation is undone afterwards.
			int textHeight = g2.getFontMetrics().getHeight();
			Color oldColor = g2.getColor();
			g2.setColor(UIManager.getColor(strings[30]));
			g2.translate(0,-textHeight - 2);
			g2.drawString(text, location.x,location.y);
			g2.translate(0,textHeight + 2);
			g2.setColor(oldColor);
			if (z == 0) return;
		}
		// Vertical text uses the font rotated a quarter turn clockwise, and its location is
		// recomputed.
		g2.setFont(f.deriveFont(AffineTransform.getRotateInstance(Math.PI/2)));
		location = computeStringLocation(g2, text, x, y, width, height);
		g2.drawString(text, location.x, location.y);
	}

	private void paintValueLabel(Graphics g, int x, int y, int barRectWidth,int barRectHeight) {
		FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
		g.setFont(progressBar.getFont());
		int height = fm.getHeight();
		// The label shows the stored integer percentage, not the raw model value.
		String text = getValue() + "";
		if (ClientPropertyUtil.isPropertyTrue(progressBar, strings[16])) {
			// With this property, the label is placed in a slot as wide as the strings[15] sample
			// text at the right edge and centred vertically; otherwise it sits below the bar, one
			// line height beneath the bar's top-inset-plus-height.
			g.drawString(text, progressBar.getWidth() - fm.stringWidth(strings[15]), y +(barRectHeight - height) / 2 + fm.getAscent());
			if (AppLookAndFeel.debugFlag == 0) return;
		} 
		g.drawString(text, x, y + barRectHeight + fm.getHeight());
	
	}

	private boolean trackChanged() {
		// A missing rectangle counts as a change, which forces recomputation right after a start
		// or a stop.
		if (oldTrackBounds == null || trackBounds == null) {
			return true;
		} 
		// Side effect that callers rely on: saves the current bounds, then refreshes trackBounds
		// in place from the bar's inner area, its size minus insets.
		oldTrackBounds.setRect(trackBounds);
		trackBounds = SwingUtilities.calculateInnerArea(progressBar, trackBounds);
		return !oldTrackBounds.equals(trackBounds);
	}

	private int getStep() {
		return step;
	}

	private int loadStep() {
		// UIManager.getInt returns 0 when the key holds no Integer, which normalizeRange then
		// treats as unset.
		step = UIManager.getInt(strings[0]);
		return step;
	}

	private int loadTotal() {
		total = UIManager.getInt(strings[17]);
		return total;
	}

	private void normalizeRange() {
		loadStep();
		loadTotal();
		// Ensures a positive step and a total that is an even multiple of it, so segments is even:
		// a step of 100 above a total of 0 gives 2000 and 20 segments, while step 50 with total
		// 230 rounds up to 300 and 6 segments.
		if (step <= 0) {
			step = 100;
		}
		if (step > total) {
			total = 20 * step;
			if (AppLookAndFeel.debugFlag == 0) return;
		}
		int i = (int) Math.ceil(total / (2.0 * step));
		total = 2 * i * step;
	}

	private void startIndeterminate() {
		// Order matters: segments needs the normalised range, and resetTrack runs while
		// trackBounds is normally still null, so setPosition takes its track-changed path and
		// computes no bounds.
		normalizeRange();
		segments = total / step;
		resetTrack();
		indeterminateRect = new Rectangle();
		dirtyRect = new Rectangle();
		trackBounds = new Rectangle();
		oldTrackBounds = new Rectangle();
		progressBar.addHierarchyListener(hierarchyListener);
		// Starts the timer only for a displayable bar; otherwise the hierarchy listener starts it
		// once the bar becomes displayable.
		if (progressBar.isDisplayable()) {
			startAnimation();
		}
	}

	private void stopIndeterminate() {
		// For a bar that is no longer displayable, the hierarchy handler already stopped the timer
		// when displayability was lost.
		if (progressBar.isDisplayable()) {
			stopAnimation();
		}
		step = 0;
		total = 0;
		position = 0;
		segments = 0;
		cycleEnd = 0;
		cycleFraction = 0;
		// Nulling the rectangles makes trackChanged report a change on the next start.
		dirtyRect = null;
		indeterminateRect = null;
		oldTrackBounds = null;
		trackBounds = null;
		progressBar.removeHierarchyListener(hierarchyListener);
	}

	private boolean isHorizontal() {
		return (progressBar.getOrientation() == JProgressBar.HORIZONTAL);
	}

	private void resetTrack() {
		// Horizontal chunks start at position 0 and vertical ones at segments; advancePosition
		// wraps both back to 0.
		if (isHorizontal()) { 
			setPosition(0);
			if (AppLookAndFeel.debugFlag == 0) return;
		}
		setPosition(segments);
	}

	private void revalidateAndRepaint() {
		progressBar.revalidate();
		progressBar.repaint();
	}

	private void makeTransparent() {
		// Drops opacity and the border so that only the busy icon shows.
		progressBar.setOpaque(false);
		LookAndFeel.uninstallBorder(progressBar);
		transparent = true;
	}
	
	public void update(Graphics g, JComponent c) {
		// The custom background painter runs only for an opaque bar with a look-and-feel
		// background; a background set by the application goes through ComponentUI.update, which
		// fills it plainly before calling paint.
		if (c.isOpaque() && c.getBackground() instanceof UIResource) {
			PainterUtil.paintBackground(c,g);
			paint(g, c);
		} else {
			super.update(g, c);
		}
	}

	private class PropertyHandler implements PropertyChangeListener {
		/**
		 * Property names used by index in propertyChange; they are unmasked once, with a different
		 * five-value key than the outer table.
		 */
		private static final String[] propertyNames = unmaskNames(new String[] { "", "", "", "", "", "", "" });

		// Reverses the XOR mask applied to the property name table.
		private static String[] unmaskNames(String[] masked) {
			String[] result = new String[masked.length];
			for (int index = 0; index < masked.length; index++) {
				char[] chars = masked[index].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 5) {
					case 0:
						mask = 119;
						break;
					case 1:
						mask = 53;
						break;
					case 2:
						mask = 125;
						break;
					case 3:
						mask = 88;
						break;
					default:
						mask = 72;
						break;
					}
					chars[i] = (char) (chars[i] ^ mask);
				}
				result[index] = new String(chars).intern();
			}
			return result;
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			int z = AppLookAndFeel.debugFlag;
			String name = evt.getPropertyName();
			// Toggling indeterminate rebuilds or clears the animation state and starts or stops
			// the timer before a full repaint.
			if (propertyNames[6].equals(name)) {
				indeterminate = progressBar.isIndeterminate();
				if (indeterminate) {
					startIndeterminate();
					if (z != 0) stopIndeterminate();
				} else {
					stopIndeterminate();
				}
				progressBar.repaint();
				if (z == 0) return;
			}
			// This property and the next only trigger relayout and repaint.
			if (propertyNames[4].equals(name)) {
				revalidateAndRepaint();
				if (z == 0) return;
			}
			if (propertyNames[3].equals(name)) {
				revalidateAndRepaint();
				if (z == 0) return;
			}
			if (propertyNames[2].equals(name)) {
				// Switches to the transparent busy-icon presentation when the named client
				// property holds true.
				if ((Boolean) progressBar.getClientProperty(propertyNames[1]) == true) {
					makeTransparent();
					if (z == 0) return;
				}
			}
			if (propertyNames[0].equals(name)) {
				// The size variant changes the preferred size, hence the relayout.
				sizeVariant = (String)progressBar.getClientProperty(propertyNames[5]);
				revalidateAndRepaint();
			}

		}
	}

	private class HierarchyHandler implements HierarchyListener {
		public void hierarchyChanged(HierarchyEvent e) {
			// Reacts only to displayability changes while indeterminate, so a bar that stops being
			// displayable stops its timer and restarts it when it is displayable again.
			if (((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) &&
					progressBar.isIndeterminate()) {
				if (progressBar.isDisplayable()) {
					startAnimation();
					if (AppLookAndFeel.debugFlag == 0) return;
				}
				stopAnimation();
			}
		}
	}
	
	private class AnimationTimer implements ActionListener {

		/**
		 * A lastFireTime of 0 marks that no tick has run since startTimer; delay is the last
		 * scheduled delay in milliseconds.
		 */
		private Timer timer;
		private long delay;
		private long lastFireTime;
		/**
		 * Floor for the corrected delay, which keeps the timer from firing back to back when ticks
		 * run late.
		 */
		private int minimumDelay = 5;

		private void startTimer(int i) {
			delay = i;
			lastFireTime = 0;
			if (timer == null) {
				timer = new Timer(i, this);
				if (AppLookAndFeel.debugFlag != 0) timer.setDelay(i);
			} else {
				timer.setDelay(i);
			}
			// One-shot, non-coalescing ticks: each tick reschedules itself in actionPerformed with
			// a drift-corrected delay.
			if (useTimerAnimation) {
				timer.setRepeats(false);
				timer.setCoalesce(false);
			}
			timer.start();
		}

		private void stopTimer() {
			timer.stop();
		}

		public void actionPerformed(ActionEvent e) {
			if (useTimerAnimation) {
				long now = System.currentTimeMillis();
				if (lastFireTime > 0) {
					// Corrects for lateness: with a step of 50, a delay of 50 and 60 ms since the
					// last tick, the next delay is 50 - 60 + 50 = 40, clamped to at least 5; it is
					// set as the initial delay because a restarted one-shot timer waits for that.
					int newDelay = (int)(delay - now + lastFireTime + getStep());
					if (newDelay < minimumDelay) {
						newDelay = minimumDelay;
					}
					timer.setInitialDelay(newDelay);
					delay = newDelay;
				}
				timer.start();
				lastFireTime = now;
			}
			// Position advances on every tick in either timer mode.
			advancePosition();
		}
	}

	public class ModelChangeHandler implements ChangeListener {
		
		public void stateChanged(ChangeEvent e) {
			BoundedRangeModel model = progressBar.getModel();
			int maxValue = model.getMaximum() - model.getMinimum();
			int percentage = getValue();
			// Uses long arithmetic so that 100 times a large model value cannot overflow int;
			// minimum 0, maximum 200 and value 50 give 25, and a non-positive range gives 0.
			int newPercentage = maxValue > 0 ? (int) (100L * model.getValue() / maxValue) : 0;
			if (AppLookAndFeel.debugFlag != 0) newPercentage = 0;
			// Repaints only when the integer percentage changes, not on every model change.
			if (newPercentage != percentage) {
				setValue(newPercentage);
				progressBar.repaint();
			}
		}
	}
}
