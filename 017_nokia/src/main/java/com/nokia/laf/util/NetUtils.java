package com.nokia.laf.util;

import com.nokia.laf.NetComboBoxUI;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.borders.TablePanelBorder;
import com.nokia.laf.borders.TableShadowBorder;
import com.nokia.laf.combobox.NetComboBoxButton;
import com.nokia.laf.painters.GradientAlphaFilter;
import com.nokia.laf.text.TextComponentPopupMenu;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.highlight.DefaultLabelHighlightPainter;
import com.nokia.widgets.labels.highlight.DefaultLabelHighlighter;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.NSNColors;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * Common utilities for ODT LaF.
 */

public class NetUtils {
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final int LINE_SEPARATOR_LEN = LINE_SEPARATOR.length();

	/**
	 * Loaded once at class initialization. A missing resource makes getResource return null, and
	 * creating the icon then fails class initialization.
	 */
	protected static final Icon ASTERISK_ICON = new ImageIcon(NetUtils.class.getResource("/com/nokia/laf/icons/asterisk.png"));

	private static Robot theRobot;
	
	static {
		try {
			theRobot = new Robot();
		} catch (AWTException e) {
			//do nothing
		}
	}

	private static BufferedImage theDropShadowImage = null;

	private static Map<ImageEntry, Image> theCurvedShadowImages = new HashMap<ImageEntry, Image>();

	private NetUtils() {
		//no instances allowed
	}

	/**
	 * Check whether a MouseEvent should be ignored. An event is ignored, if:
	 * <ul>
	 * <li>The source component is null or disabled</li>
	 * <li>The event is not caused by the left mouse button</li>
	 * <li>The event has been already consumed. This typically means that a
	 * components listener has already handled the event.</li>
	 * </ul>
	 * 
	 * @param me
	 *            the event to check
	 * @param c
	 *            the source of the event
	 * @return true, if the event should be ignored, false otherwise
	 */
	/**
	 * True when the running Java is newer than 1.5 (its specification version is not "1.5" or
	 * lower).
	 */
	public static boolean isAfterJava15() {
		String version = System.getProperty("java.specification.version", "");
		if (version.startsWith("1.")) {
			try {
				return Integer.parseInt(version.substring(2)) > 5;
			} catch (NumberFormatException e) {
				return true;
			}
		}
		return true;
	}

	public static boolean shouldIgnore(MouseEvent me, JComponent c) {
		return c == null || !c.isEnabled() || !SwingUtilities.isLeftMouseButton(me) || me.isConsumed();
	}

	public static int getLongestStringLength(Set<String> strings, FontMetrics fontMetrics) {
		int max = 0;

		for (String s : strings) {
			int stringLength = fontMetrics.stringWidth(s);
			max = max > stringLength ? max : stringLength;
		}

		return max;
	}

	/**
	 * Updates the "lead" and "anchor" indices without changing the selection
	 * state of the lead. If the lead index is -1, both indices are cleared. An
	 * anchor index of -1 is replaced by the lead index.
	 * 
	 * @param sm
	 * @param lead
	 * @param anchor
	 */
	public static void setLeadAnchorWithoutSelection(ListSelectionModel sm, int lead, int anchor) {
		// An anchor of -1 falls back to the lead. A lead of -1 clears both indices no matter what
		// anchor was given.
		int tempAnchor = anchor;
		if (tempAnchor == -1) {
			tempAnchor = lead;
		}

		if (lead == -1) {
			sm.setAnchorSelectionIndex(-1);
			sm.setLeadSelectionIndex(-1);
		} else {
			// Adding or removing the lead's own one-row interval re-applies its current selection
			// state, so the model moves its lead to that index while the selection stays as it
			// was. The anchor must be set afterwards, because these calls also move the anchor.
			if (sm.isSelectedIndex(lead)) {
				sm.addSelectionInterval(lead, lead);
			} else {
				sm.removeSelectionInterval(lead, lead);
			}

			// In this branch only the anchor is set explicitly. The lead is already at lead from
			// the interval call above.
			sm.setAnchorSelectionIndex(tempAnchor);
		}
	}

	/**
	 * @param alpha
	 *            alpha value to use
	 * @return Generate a color as a copy of the "black" color by adding alpha
	 *         value to it.
	 */
	public static Color getBlack(int alpha) {
		return getColor(NetLookAndFeel.getBlack(), alpha);
	}

	/**
	 * Create a color from a given color key with an appended alpha value.
	 * 
	 * @param colorName
	 *            the color key
	 * @param alpha
	 *            alpha value 0....255
	 * @return Color instance with an appended alpha value
	 */
	public static Color getColor(String colorName, int alpha) {
		return getColor(UIManager.getColor(colorName), alpha);
	}

	/**
	 * Creates a new color on the basis of an existing one by adding alpha to it
	 * 
	 * @param color
	 *            the color to use
	 * @param alpha
	 * @return Color instance with an appended alpha value
	 */
	public static Color getColor(Color color, int alpha) {
		// Copies only the RGB channels. The original alpha is replaced and not combined. A null
		// color, for example a missing UIManager key in the String overload, throws a
		// NullPointerException.
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/**
	 * Check whether the component is inside a dialog (as opposed to being
	 * inside, eg, an internal frame, or not being inside any dialog).
	 * 
	 * @param comp
	 *            component to check
	 * @return true, if the component is inside a dialog
	 */
	public static boolean isInDialog(JComponent comp) {

		// A client property marks components that are painted inside a light
		// container and should be treated as being inside a dialog.
		if (Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.isInLightContainer"))) {
			return true;
		}

		// The root pane is cached on the component under this client property the first time it is
		// looked up. A component moved later to another window keeps answering for the old root
		// pane. When no root pane is found, null is stored, so the lookup is repeated on every
		// call until one exists.
		Object property = comp.getClientProperty("OrangeTouch.rootPane");
		JRootPane rootPane = null;
		if (property instanceof JRootPane) {
			rootPane = (JRootPane) property;
		} else {
			rootPane = SwingUtilities.getRootPane(comp);
			comp.putClientProperty("OrangeTouch.rootPane", rootPane);
		}
		if (rootPane != null) {
			// A root pane counts as being inside a dialog when its parent is an AWT Dialog or a
			// JWindow. Frames and internal frames do not count.
			return (rootPane.getParent() instanceof Dialog) || (rootPane.getParent() instanceof JWindow);
		}

		return false;
	}

	/**
	 * @param button
	 *            the button to check
	 * @return always false
	 */
	@Deprecated
	public static boolean isNegative(AbstractButton button) {
		return false;
	}

	/**
	 * Use anti-aliasing to graphical objects.
	 * 
	 * @param g
	 *            graphics to use
	 * @return Returns the previous value of the rendering hint
	 *         RenderingHints.KEY_ANTIALIASING.
	 */
	public static Object antiAliasingOn(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Object oldValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return oldValue;
	}

	/**
	 * Don't use anti-aliasing to graphical objects.
	 * 
	 * @param g
	 *            graphics to use
	 * @return Returns the previous value of the rendering hint
	 *         RenderingHints.KEY_ANTIALIASING.
	 */
	public static Object antiAliasingOff(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Object oldValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		return oldValue;
	}

	/**
	 * Set (Graphics2D) Graphics anti-aliasing.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param newValue
	 *            the new anti-aliasing setting: RenderingHints.VALUE_ANTIALIAS_OFF or
	 *            RenderingHints.VALUE_ANTIALIAS_ON
	 * @see RenderingHints
	 */
	public static void setAntialiasing(Graphics g, Object newValue) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, newValue);
	}

	public static void setActiveCursor(Component comp) {
		// Empty implementation
	}

	public static void setInactiveCursor(Component comp) {
		// Empty implementation
	}

	/**
	 * Set component's default cursor. Checks component's enabled and editable
	 * states. If the component is disabled or readonly, the cursor will be
	 * considered inactive.
	 * 
	 * @param comp
	 *            the target component
	 */
	public static void setCursor(JComponent comp) {
		if (comp == null) {
			return;
		}

		if (comp.isEnabled() && !ComponentUtils.isReadOnly(comp)) {
			setActiveCursor(comp);
		} else {
			setInactiveCursor(comp);
		}
	}

	/**
	 * Draw a curved focus shadow.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param x
	 *            X coordinate of the shadow starter
	 * @param y
	 *            Y coordinate of the shadow starter
	 * @param width
	 *            width of the shadow
	 * @param light
	 *            whether the light shadow colors are used
	 */
	public static void drawCurvedDropShadow(Graphics2D g, int x, int y, int width, boolean light) {
		// The translation is undone on every exit path: the cache hit, the zero-width exit and the
		// normal end. Any new early return must also call g.translate(-x, -y), or every later
		// paint on this graphics will be shifted.
		g.translate(x, y);
		// The cache is checked before the width test. No image is ever stored for a width of zero
		// or less, so such widths always fall through to the early return below.
		Image cached = getCachedImage(width, light);
		if (cached != null) {
			g.drawImage(cached, 0, 0, null);
			g.translate(-x, -y);
			return;
		}

		if (width <= 0) {
			g.translate(-x, -y);
			return;
		}

		Object oldAa = antiAliasingOn(g);
		// The image is 10 pixels high. Each shadow color draws one curve whose end points drop by
		// one pixel more than the previous one, so at most ten colors fit inside the image.
		BufferedImage image = ImageUtils.createCompatibleTranslucentImage(width, 10);

		Graphics2D gImg = image.createGraphics();

		Composite oldComposite = gImg.getComposite();
		// A newly created translucent image is cleared with AlphaComposite.Clear so that only the
		// curves drawn below carry any alpha.
		gImg.setComposite(AlphaComposite.Clear);
		gImg.fillRect(0, 0, image.getWidth(), image.getHeight());
		gImg.setComposite(oldComposite);
		antiAliasingOn(gImg);

		// Both quadratic segments meet at the top of the image at midx. For example, width 200
		// gives midx 100: the first curve runs from (0, idx) with its control point at (49, 0),
		// and the second from (100, 0) with its control point at (151, 0) to (200, idx).
		int midx = width / 2;

		// The UIManager entry must be a Color[]. A missing key makes the for-each loop below throw
		// a NullPointerException, because UIManager.get returns null.
		Color[] colors = (Color[]) ((light) ? UIManager.get("Panel.lightCurvedShadow") : UIManager.get("Panel.curvedShadow"));

		int idx = 0;
		for (Color color : colors) {
			gImg.setColor(color);
			GeneralPath path = new GeneralPath();
			path.moveTo(0, idx);
			path.quadTo(midx / 2 - 1, 0, midx, 0);
			// idx is incremented here, after it sets the end point, so each later color's curve
			// starts and ends one pixel lower.
			path.quadTo(1.5f * midx + 1, 0, width, idx++);
			gImg.draw(path);
		}
		gImg.dispose();

		// The fade band is 40 for widths over 800 and 20 otherwise. Only the width is passed to
		// GradientAlphaFilter along with it.
		ImageFilter filter = new GradientAlphaFilter(width > 800 ? 40 : 20, width);
		ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
		Image img = Toolkit.getDefaultToolkit().createImage(producer);
		// flush() discards any cached pixel data of the filtered image. The image is then drawn
		// and kept in the cache so that later calls with the same width and light flag skip the
		// whole rendering.
		img.flush();

		g.drawImage(img, 0, 0, null);

		addCachedImage(width, light, img);

		// Restores the caller's antialiasing hint on g. gImg is a separate graphics that was
		// already disposed.
		setAntialiasing(g, oldAa);

		g.translate(-x, -y);
	}

	/**
	 * Looks up an image by width and light flag only. The x and y offsets are not part of the key,
	 * so one cached image serves every position.
	 */
	private static Image getCachedImage(int width, boolean light) {
		return theCurvedShadowImages.get(new ImageEntry(width, light));
	}

	/**
	 * Keeps the cache to at most two images. When two entries are already present, one is removed
	 * before the new one is put in. The removed entry is whichever the HashMap iterator returns
	 * first, not necessarily the oldest. Returns the image that was previously stored under the
	 * same key, or null.
	 */
	private static Image addCachedImage(int width, boolean light, Image image) {
		if (theCurvedShadowImages.size() > 1) {
			theCurvedShadowImages.remove(theCurvedShadowImages.keySet().iterator().next());
		}
		return theCurvedShadowImages.put(new ImageEntry(width, light), image);
	}

	/**
	 * @param g
	 *            the graphics to use
	 * @param x
	 *            X coordinate of the shadow starter
	 * @param y
	 *            Y coordinate of the shadow starter
	 * @param width
	 *            width of the shadow
	 * @see #drawCurvedDropShadow(Graphics2D, int, int, int, boolean)
	 */
	public static void drawCurvedDropShadow(Graphics2D g, int x, int y, int width) {
		drawCurvedDropShadow(g, x, y, width, true);
	}

	/**
	 * @param comp
	 *            the target component
	 * @param width
	 *            the with of the rectangle
	 * @param height
	 *            the height of the rectangle
	 * @param rounding
	 *            the corner rounding
	 * @return Rectangular shape with rounder corners given as a GeneralPath
	 */
	public static Shape getRoundedRect(JComponent comp, int width, int height, int rounding) {

		GeneralPath result = new GeneralPath();

		//rect
		result.moveTo(rounding, 0); // top
		// Coordinates run to width - 1 and height - 1, so a one-pixel stroke stays inside a
		// component of exactly width by height.
		result.lineTo(width - rounding - 1, 0);
		result.quadTo(width - 1, 0, width - 1, rounding);

		result.lineTo(width - 1, height - rounding - 1); // right
		result.quadTo(width - 1, height - 1, width - rounding - 1, height - 1);

		result.lineTo(rounding, height - 1); // bottom
		result.quadTo(0, height - 1, 0, height - rounding - 1);

		result.lineTo(0, rounding); // left
		result.quadTo(0, 0, rounding, 0);

		return result;
	}

	public static RectangularShape getRoundedRect(JComponent comp, int x, int y, int width, int height, int rounding) {
		// The shape is one pixel smaller than the given size, so its stroke stays within the
		// component's bounds.
		return new RoundRectangle2D.Double(x, y, width - 1, height - 1, rounding, rounding);
	}

	/**
	 * @param comp
	 *            the target component
	 * @param straightSegment
	 * @param isStraightEdgeOpen
	 * @return Rounded rectangular shape with a straight edge given as a
	 *         GeneralPath
	 */
	public static Shape getRoundedPath(JComponent comp, int x, int y, int width, int height, int rounding, int straightSegment, boolean isStraightEdgeOpen) {
		int tempRounding = rounding;
		int tempWidth = width;
		int tempHeight = height;
		tempRounding = tempRounding / 2 + 1;

		// The path is always built with its straight edge on the left. For NORTH and SOUTH, width
		// and height are swapped first and the shape is rotated afterwards. Each rotation is
		// followed by a translation that brings the rotated shape back to positive coordinates
		// before the final offset to (x, y).
		if (straightSegment == SwingConstants.SOUTH || straightSegment == SwingConstants.NORTH) {
			int oldWidth = tempWidth;
			tempWidth = tempHeight;
			tempHeight = oldWidth;
		}

		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0); // top
		path.lineTo(tempWidth - 1 - tempRounding, 0);
		path.quadTo(tempWidth - 1, 0, tempWidth - 1, tempRounding);

		path.lineTo(tempWidth - 1, tempHeight - 1 - tempRounding); // right
		path.quadTo(tempWidth - 1, tempHeight - 1, tempWidth - 1 - tempRounding, tempHeight - 1);

		// straight segment
		path.lineTo(0, tempHeight - 1);

		// With an open straight edge, the path ends at the bottom-left without returning to the
		// start. Stroked, it shows only three sides, which is how paintEmphasis draws its top
		// lines.
		if (!isStraightEdgeOpen) {
			path.closePath();
		}

		if (straightSegment == SwingConstants.SOUTH) {
			path.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(0, tempWidth - 1));
		} else if (straightSegment == SwingConstants.NORTH) {
			path.transform(AffineTransform.getRotateInstance(Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(tempHeight - 1, 0));
		} else if (straightSegment == SwingConstants.EAST) {
			path.transform(AffineTransform.getScaleInstance(-1, 1));
			path.transform(AffineTransform.getTranslateInstance(tempWidth - 1, 0));
		}

		path.transform(AffineTransform.getTranslateInstance(x, y));

		return path;
	}

	/**
	 * @param comp
	 *            the target component
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param width
	 *            The with of the shape
	 * @param height
	 *            The height of the shape
	 * @param rounding
	 *            The corner rounding
	 * @param sharpCorner
	 *            SwingConstants.NORTH_WEST,
	 *            SwingConstants.SOUTH_WEST,
	 *            SwingConstants.SOUTH_EAST or 
	 *            SwingConstants.NORTH_EAST
	 * @return Rectangular shape with a straight edge given as a GeneralPath
	 */
	public static Shape getRoundedRectWithSharpCorner(JComponent comp, int x, int y, int width, int height, int rounding, int sharpCorner) {
		int tempRounding = rounding;
		int tempWidth = width;
		int tempHeight = height;
		tempRounding = tempRounding / 2 + 1;

		// The sharp corner is built at the top-left. The other corners come from rotation or from
		// a point reflection through scale(-1, -1).
		if (sharpCorner == SwingConstants.NORTH_EAST || sharpCorner == SwingConstants.SOUTH_WEST) {
			int oldWidth = tempWidth;
			tempWidth = tempHeight;
			tempHeight = oldWidth;
		}

		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0); // top
		path.lineTo(tempWidth - 1 - tempRounding, 0);
		path.quadTo(tempWidth - 1, 0, tempWidth - 1, tempRounding);

		path.lineTo(tempWidth - 1, tempHeight - 1 - tempRounding); // right
		path.quadTo(tempWidth - 1, tempHeight - 1, tempWidth - 1 - tempRounding, tempHeight - 1);

		// straight segment
		path.lineTo(tempRounding, tempHeight - 1);

		path.quadTo(0, tempHeight - 1, 0, tempHeight - 1 - tempRounding);
		path.closePath();

		if (sharpCorner == SwingConstants.SOUTH_WEST) {
			path.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(0, tempWidth - 1));
		} else if (sharpCorner == SwingConstants.NORTH_EAST) {
			path.transform(AffineTransform.getRotateInstance(Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(tempHeight - 1, 0));
		} else if (sharpCorner == SwingConstants.SOUTH_EAST) {
			path.transform(AffineTransform.getScaleInstance(-1, -1));
			path.transform(AffineTransform.getTranslateInstance(tempWidth - 1, tempHeight - 1));
		}

		path.transform(AffineTransform.getTranslateInstance(x, y));

		return path;
	}

	/**
	 * @param comp
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param width
	 *            The with of the shape
	 * @param height
	 *            The height of the shape
	 * @param rounding
	 *            The corner rounding
	 * @param straightSegment
	 * @return Rounded rectangular shape with a straight edge given as a
	 *         GeneralPath
	 * @see NetUtils#getRoundedRect(JComponent, int, int, int, int, int, int, int)
	 */
	public static Shape getRoundedRect(JComponent comp, int x, int y, int width, int height, int rounding, int straightSegment) {
		return getRoundedPath(comp, x, y, width, height, rounding, straightSegment, false);
	}

	/**
	 * @param comp
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param width
	 *            The with of the shape
	 * @param height
	 *            The height of the shape
	 * @param rounding
	 *            The corner rounding
	 * @param firstStraightEdge
	 * @param secondStraightSegment
	 * @return Rounded rectangular shape with a straight edge given as a
	 *         GeneralPath
	 */
	public static Shape getRoundedRect(JComponent comp, int x, int y, int width, int height, int rounding, int firstStraightEdge, int secondStraightSegment) {
		int tempRounding = rounding;
		tempRounding = tempRounding / 2 + 1;

		// Equal edges fall back to the single-straight-edge shape. The rounding passed on has
		// already been halved, so getRoundedPath halves it a second time. For example, 10 becomes
		// 6 here and 4 there.
		if (firstStraightEdge == secondStraightSegment) {
			return getRoundedRect(comp, x, y, width, height, tempRounding, firstStraightEdge);
		}

		GeneralPath path = new GeneralPath();

		path.moveTo(0, 0);
		path.lineTo(width - 1 - tempRounding, 0);
		path.quadTo(width - 1, 0, width - 1, tempRounding);

		path.lineTo(width - 1, height - 1);
		path.lineTo(0, height - 1);
		path.closePath();

		// The shape is built with only its top-right corner rounded. It is flipped vertically when
		// one of the straight edges is NORTH and horizontally when one is EAST, so the rounded
		// corner ends up opposite the two straight edges.
		if (firstStraightEdge == SwingConstants.NORTH || secondStraightSegment == SwingConstants.NORTH) {
			path.transform(AffineTransform.getScaleInstance(1, -1));
			path.transform(AffineTransform.getTranslateInstance(0, height - 1));
		}

		if (firstStraightEdge == SwingConstants.EAST || secondStraightSegment == SwingConstants.EAST) {
			path.transform(AffineTransform.getScaleInstance(-1, 1));
			path.transform(AffineTransform.getTranslateInstance(width - 1, 0));
		}

		path.transform(AffineTransform.getTranslateInstance(x, y));
		return path;
	}

	/**
	 * @param g
	 *            the target graphics
	 * @param lineColor
	 *            The line color for rounded rectangle
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param width
	 *            The with of the shape
	 * @param height
	 *            The height of the shape
	 */
	public static void drawRoundedRect(Graphics g, Color lineColor, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g;
		// Only the four straight sides are drawn, with the corner pixels left out. This gives the
		// look of a rounded rectangle of width + 1 by height + 1 pixels.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color oldColor = g.getColor();
		g.setColor(lineColor);

		g.translate(x, y);

		g.drawLine(1, 0, width - 1, 0);
		g.drawLine(width, 1, width, height - 1);
		g.drawLine(0, 1, 0, height - 1);
		g.drawLine(1, height, width - 1, height);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Draws a 3D-look bezel around the target rectangle area.
	 * 
	 * @param g
	 *            the target graphics
	 * @param background
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param w
	 *            The with of the shape
	 * @param h
	 *            The height of the shape
	 */
	public static void drawPressed3DBorder(Graphics g, Color background, int x, int y, int w, int h) {
		Color borderColor = NetTheme.getComponentOutlineColor();
		drawRoundedRect(g, borderColor, background, x, y, w - 1, h - 1);
		Color upperShadow = NetLookAndFeel.getControlDarkShadow();
		Color lowerShadow = NetLookAndFeel.getWhite();
		draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 3, h - 3);
	}

	/**
	 * Draws a default button border around the target rectangle area.
	 * 
	 * @param g
	 *            the target graphics
	 * @param background
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param w
	 *            The with of the shape
	 * @param h
	 *            The height of the shape
	 * @deprecated
	 * @see {@link com.nokia.laf.util.ButtonUtils#drawDefaultButtonBorder(Graphics, Color, int, int, int, int)}
	 */
	@Deprecated
	public static void drawDefaultButtonBorder(Graphics g, Color background, int x, int y, int w, int h) {
		ButtonUtils.drawDefaultButtonBorder(g, background, x, y, w, h);
	}

	/**
	 * Draws a (non-default) button border around the target rectangle area.
	 * 
	 * @param g
	 *            the target graphics
	 * @param background
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param w
	 *            The with of the shape
	 * @param h
	 *            The height of the shape
	 * @deprecated
	 * @see {@link com.nokia.laf.util.ButtonUtils#drawButtonBorder(Graphics, Color, int, int, int, int)}
	 */
	@Deprecated
	public static void drawButtonBorder(Graphics g, Color background, int x, int y, int w, int h) {
		ButtonUtils.drawButtonBorder(g, background, x, y, w, h);
	}

	/**
	 * Draws a gray line border around the rectangle area
	 * 
	 * @param g
	 *            the target graphics
	 * @param background
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param w
	 *            The with of the shape
	 * @param h
	 *            The height of the shape
	 */
	public static void drawDisabledBorder(Graphics g, Color background, int x, int y, int w, int h) {
		drawRoundedRect(g, NetTheme.getDisabledComponentOutlineColor(), background, x, y, w - 1, h - 1);
	}

	/**
	 * Draw a rectangle with a 3d shadow around the given rectangle area.
	 * 
	 * @param g
	 * @param background
	 * @param fillColor
	 * @param lineColor
	 * @param upperShadow
	 * @param lowerShadow
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param w
	 *            The with of the shape
	 * @param h
	 *            The height of the shape
	 */
	public static void drawFilledRounded3DRect(Graphics g, Color background, Color fillColor, Color lineColor, Color upperShadow, Color lowerShadow, int x, int y,
			int w, int h) {
		g.setColor(fillColor);
		g.fillRect(x + 2, y + 2, w - 4, h - 4);
		drawRounded3DRect(g, background, lineColor, upperShadow, lowerShadow, x, y, w, h);
	}

	/**
	 * Draw a rectangle with a 3d shadow around the given rectangle area.
	 * 
	 * @param g
	 * @param background
	 * @param lineColor
	 * @param upperShadow
	 * @param lowerShadow
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param w
	 *            The with of the shape
	 * @param h
	 *            The height of the shape
	 */
	public static void drawRounded3DRect(Graphics g, Color background, Color lineColor, Color upperShadow, Color lowerShadow, int x, int y, int w, int h) {
		drawRoundedRect(g, lineColor, background, x, y, w, h);
		draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 2, h - 2);
	}

	/**
	 * Draw rounded rectangle
	 * 
	 * @param g
	 *            the target graphics
	 * @param lineColor
	 * @param background
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param width
	 *            The with of the shape
	 * @param height
	 *            The height of the shape
	 */
	public static void drawRoundedRect(Graphics g, Color lineColor, Color background, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		//clear corners		
		g.setColor(background);

		// These corner pixels are cleared at the untranslated origin, before g.translate(x, y).
		// They only land on the rectangle's corners when x and y are 0.
		g.fillRect(0, 0, 1, 1);
		g.fillRect(width, 0, 1, 1);
		g.fillRect(0, height, 1, 1);
		g.fillRect(width, height, 1, 1);

		g.setColor(lineColor);

		g.translate(x, y);
		// The arc of 4 is fixed. Antialiasing is always switched off afterwards, whatever the
		// caller had set.
		g.drawRoundRect(0, 0, width, height, 4, 4);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Fill the rounded rectangle area.
	 * 
	 * @param g
	 *            the target graphics
	 * @param color
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param width
	 *            The width of the rectangle
	 * @param height
	 *            The height of the rectangle
	 */
	public static void fillRoundedRect(Graphics g, Color color, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		g.setColor(color);

		g.translate(x, y);
		//skip round edges
		g.fillRect(1, 0, width - 2, height);
		g.drawLine(0, 1, 0, height - 1);
		g.drawLine(width, 1, width, height - 1);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Draw 3D shadow around the rectangle area.
	 * 
	 * @param g
	 *            the target graphics
	 * @param upperColor
	 * @param lowerColor
	 * @param x
	 *            x coordinate of top left corner
	 * @param y
	 *            y coordinate of top left corner
	 * @param width
	 *            The width of the rectangle
	 * @param height
	 *            The height of the rectangle
	 */
	public static void draw3DShadowRect(Graphics g, Color upperColor, Color lowerColor, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		g.setColor(upperColor);
		g.translate(x, y);
		g.drawLine(0, 0, width, 0); // top
		g.drawLine(0, 1, 0, height); // left
		g.setColor(lowerColor);
		g.drawLine(width, 1, width, height); // right
		g.drawLine(1, height, width, height); // bottom
		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Draw rectangle which has two concentrated lines. Outer line is drawn with
	 * and outerColor and inner with innerColor.
	 * 
	 * @param g
	 *            the target graphics
	 * @param outerColor
	 *            outer edge color
	 * @param innerColor
	 *            inner edge color
	 * @param x
	 *            x coordinate of top left corner of the rectangle
	 * @param y
	 *            y coordinate of top left corner of the rectangle
	 * @param width
	 *            The width of the rectangle
	 * @param height
	 *            The height of the rectangle
	 */
	public static void draw2ColorRect(Graphics g, Color outerColor, Color innerColor, int x, int y, int width, int height) {
		g.translate(x, y);
		Color oldColor = g.getColor();
		g.setColor(outerColor);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(innerColor);
		g.drawRect(1, 1, width - 3, height - 3);
		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Draw rectangle which has two concentrated lines. Outer line is drawn with
	 * and outerColor and inner with innerColor.
	 * 
	 * @param g
	 *            the target graphics
	 * @param outerColor
	 *            outer edge color
	 * @param innerColor
	 *            inner edge color
	 * @param x
	 *            x coordinate of top left corner of the rectangle
	 * @param y
	 *            y coordinate of top left corner of the rectangle
	 * @param width
	 *            The width of the rectangle
	 * @param height
	 *            The height of the rectangle
	 */
	public static void draw2ColorRect(Graphics g, Color outerColor, Color innerColor, int x, int y, int width, int height, int rounding) {
		g.translate(x, y);
		Color oldColor = g.getColor();
		g.setColor(outerColor);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(innerColor);
		g.drawRect(1, 1, width - 3, height - 3);
		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Load icon from the classes resource path.
	 * 
	 * @param fileName
	 *            icon file name without the path
	 * @return the icon, or null if fileName is null
	 */
	public static ImageIcon loadIcon(String fileName) {
		if (fileName == null) {
			return null;
		}
		// Resolved relative to the look and feel's package (com.nokia.laf), under its "icons" folder. An unknown file
		// name makes getResource return null before the ImageIcon is built.
		return new ImageIcon(com.nokia.laf.NetTheme.class.getResource("icons/" + fileName));
	}

	/**
	 * Load icon and rotate it.
	 * 
	 * @param name
	 *            icon file name
	 * @param clockwise
	 *            true to rotate clockwise, false to rotate counter clockwise
	 * @return rotated icon
	 */
	public static Icon loadRotatedIcon(String name, boolean clockwise) {
		return new ImageIcon(ImageUtils.createRotatedImage(ImageUtils.readImage(name), clockwise));
	}

	/**
	 * This method checks whether the target component has a border involving insets or not.
	 * @param comp the target component
	 * @return <ul>
	 *         <li>true, if the target component has no border or a border with zero insets.
	 *         <li>false, otherwise
	 *         </ul>
	 */
	public static boolean hasVoidBorder(JComponent comp) {
		// A border that reports zero insets also counts as void, the same as having no border at
		// all.
		if (comp.getBorder() == null) {
			return true;
		}

		Insets insets = comp.getInsets();
		return insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0;
	}

	/**
	 * Check whether resource can be overridden by the look and feel. The user
	 * can specify his own default/implicit value for the resouce, for example
	 * by calling
	 * 
	 * <pre>
	 * comp.setFont(someCustomFont);
	 * </pre>
	 * 
	 * <p>
	 * In such case look and feel resources (eg installUI) must not override the
	 * user's own value.
	 * 
	 * @param resource
	 *            the resource to check
	 * @return true, if resource is null or instance of UIResource, false
	 *         otherwise.
	 */
	public static boolean lookAndFeelCanReplace(Object resource) {
		// UIResource values were installed by a look and feel and may be replaced. Any other
		// non-null value was set by the application and must be kept.
		return resource == null || resource instanceof UIResource;
	}

	public static void installDefaultPopupMenu(JTextComponent textComponent) {
		if (lookAndFeelCanReplace(textComponent.getComponentPopupMenu()) && UIManager.getBoolean("TextComponent.defaultPopupMenuInUse")) {
			textComponent.setComponentPopupMenu(new TextComponentPopupMenu(textComponent));
		}
	}

	/**
	 * Install specified font to the component.
	 * 
	 * @param comp
	 *            target component.
	 * @param fontName
	 *            name of the font property key from UIManager.
	 */
	public static void installFont(Component comp, String fontName) {
		if (lookAndFeelCanReplace(comp.getFont())) {
			comp.setFont(UIManager.getFont(fontName));
		}
	}

	/**
	 * Update component's visual padding. This will override component client
	 * property <code>visualPadding</code>.
	 * 
	 * @param comp
	 * @param padding
	 */
	public static void setVisualPadding(JComponent comp, Insets padding) {
		//if border is set by user, we don't want to break that border
		if (comp.getBorder() instanceof UIResource) {
			// Visual padding is applied only over look-and-feel borders. With a user border the
			// property is cleared. Revalidation is needed because the padding affects layout size.
			comp.putClientProperty("visualPadding", padding);
		} else {
			comp.putClientProperty("visualPadding", null);
		}
		comp.revalidate();
		comp.repaint();
	}

	/**
	 * Checks whether a specified cell should be disabled
	 * Component's model should be instance of PDisabledTableModel
	 * @param table
	 * @param row
	 * @param column
	 * @return true if a specified cell should be disabled
	 */
	public static boolean isCellDisabled(JTable table, int row, int column) {
		if (table != null && table.getModel() instanceof PDisabledTableModel) {
			PDisabledTableModel disabledTableModel = (PDisabledTableModel) table.getModel();
			return disabledTableModel.isCellDisabled(row, column);
		}
		return false;
	}

	/**
	 * Draw button rollover.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param btn
	 *            abstract button
	 */
	public static void drawRollover(Graphics g, AbstractButton btn) {
		ButtonModel model = btn.getModel();
		if (model.isRollover() && !model.isPressed()) {
			int width = btn.getWidth();
			int height = btn.getHeight();

			if (model.isSelected()) {
				drawSelectedRollover(g, 1, 1, width - 2, height - 2);
			} else {
				drawRollover(g, 1, 1, width - 2, height - 2);
			}
		}

	}

	/**
	 * Draw button rollover.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param x
	 *            x coordinate of the target rectangle
	 * @param y
	 *            y coordinate of the target rectangle
	 * @param width
	 *            the width of the target rectangle
	 * @param height
	 *            the height of the target rectangle
	 */
	public static void drawRollover(Graphics g, int x, int y, int width, int height) {
		// Rectangles higher than 11 pixels get the two-color rollover. Smaller ones get only the
		// outer line, because the inner line would leave no space.
		if (height > 11) {
			draw2ColorRect(g, UIManager.getColor("Button.rolloverColor"), UIManager.getColor("Button.rolloverColor2"), x, y, width, height);
		} else {
			drawThinRollover(g, x, y, width, height);
		}
	}

	/**
	 * Draw button rollover without inner rectangle.
	 * 
	 * @param g
	 * @param x
	 *            x coordinate of the target rectangle
	 * @param y
	 *            y coordinate of the target rectangle
	 * @param width
	 *            the width of the target rectangle
	 * @param height
	 *            the height of the target rectangle
	 */
	public static void drawThinRollover(Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		g.setColor(UIManager.getColor("Button.rolloverColor"));
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(oldColor);
	}

	/**
	 * Draw selected button rollover.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param x
	 *            x coordinate of the target rectangle
	 * @param y
	 *            y coordinate of the target rectangle
	 * @param width
	 *            the width of the target rectangle
	 * @param height
	 *            the height of the target rectangle
	 * 
	 * @see #draw3DShadowRect(Graphics, Color, Color, int, int, int, int)
	 */
	public static void drawSelectedRollover(Graphics g, int x, int y, int width, int height) {
		draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(), x, y, width - 1, height - 1);
		// The rollover sits one pixel inside the shadow so that the two do not overlap.
		drawRollover(g, x + 1, y + 1, width - 2, height - 2);
	}

	/**
	 * Draw button rollover.
	 * 
	 * @param g
	 * @param outline
	 * 
	 * @see NetUtils#drawSelectedRollover(Graphics, int, int, int, int)
	 */
	public static void drawRollover(Graphics2D g, Shape outline) {
		Color oldColor = g.getColor();
		Object oldAa = antiAliasingOn(g);
		g.setColor(NetTheme.getHoverColor());
		g.draw(outline);
		g.setColor(oldColor);
		setAntialiasing(g, oldAa);
	}

	/**
	 * Draw button focus.
	 * 
	 * @param g
	 * @param btn
	 * @see #drawSelectedFocus(Graphics, int, int, int, int)
	 */
	public static void drawFocus(Graphics g, AbstractButton btn) {
		ButtonModel model = btn.getModel();

		if (btn.hasFocus() && btn.isFocusPainted()) {
			int width = btn.getWidth();
			int height = btn.getHeight();

			if (model.isSelected()) {
				drawSelectedFocus(g, 1, 1, width - 2, height - 2);
			} else {
				drawFocus(g, 1, 1, width - 2, height - 2);
			}
		}
	}

	/**
	 * Draw focus rectangle.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param x
	 *            x coordinate of the target rectangle
	 * @param y
	 *            y coordinate of the target rectangle
	 * @param width
	 *            the width of the target rectangle
	 * @param height
	 *            the height of the target rectangle
	 */
	public static void drawFocus(Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		g.setColor(NetLookAndFeel.getFocusColor());
		g.drawRect(x, y, width, height);
		g.setColor(oldColor);
	}

	/**
	 * Draws dash line rectangle focus.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param x
	 *            x coordinate of the target rectangle
	 * @param y
	 *            y coordinate of the target rectangle
	 * @param width
	 *            the width of the target rectangle
	 * @param height
	 *            the height of the target rectangle
	 */
	public static void drawDash(Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		g.setColor(new Color(0x8c, 0x8c, 0x8c));
		g.translate(x, y);

		// On sides of even length the dots on the opposite edge are shifted by one, so the pattern
		// continues around the corner with a dot every two pixels. For example, width 6 puts top
		// dots at 0, 2, 4 and bottom dots at 1, 3, 5.
		int bottomOffset = height % 2 == 0 ? 1 : 0;
		int rightOffset = width % 2 == 0 ? 1 : 0;

		for (int vx = 0; vx < width; vx += 2) {
			g.fillRect(vx, 0, 1, 1);
			// The shifted dot is skipped when it would land outside the width.
			if (bottomOffset + vx < width) {
				g.fillRect(bottomOffset + vx, height - 1, 1, 1);
			}
		}

		for (int vy = 0; vy < height; vy += 2) {
			g.fillRect(0, vy, 1, 1);
			if (rightOffset + vy < height) {
				g.fillRect(width - 1, rightOffset + vy, 1, 1);
			}
		}

		g.translate(-x, -y);
		g.setColor(oldColor);
	}

	/**
	 * Draws the target outline with the ODT focus color.
	 * 
	 * @param g
	 * @param outline
	 */
	public static void drawFocus(Graphics2D g, Shape outline) {
		Color oldColor = g.getColor();
		Object oldValue = antiAliasingOn(g);
		g.setColor(NetLookAndFeel.getFocusColor());
		g.draw(outline);
		setAntialiasing(g, oldValue);
		g.setColor(oldColor);
	}

	/**
	 * Draws dashed line along the outline.
	 * 
	 * @param g
	 * @param outline
	 */
	public static void drawDash(Graphics2D g, Shape outline) {
		drawDash(g, outline, 0.0f);
	}

	/**
	 * Draws dashed line along the outline.
	 * 
	 * @param g
	 * @param outline
	 * @param dashPhase the offset to start the dashing pattern
	 */
	public static void drawDash(Graphics2D g, Shape outline, float dashPhase) {
		drawDash(g, outline, dashPhase, 1.0f);
	}

	/**
	 * Draws dashed line along the outline.
	 * 
	 * @param g
	 * @param outline
	 * @param dashPhase the offset to start the dashing pattern
	 * @param width the stroke width
	 */
	public static void drawDash(Graphics2D g, Shape outline, float dashPhase, float width) {
		Color oldColor = g.getColor();
		g.setColor(NetTheme.COLOR_TABLE_TEXT);
		Stroke oldStroke = g.getStroke();
		Stroke stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0, new float[] { 1, 1 }, dashPhase);
		g.setStroke(stroke);
		g.draw(outline);
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}

	/**
	 * Draw selected focus rectangle.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param x
	 *            x coordinate of the target rectangle
	 * @param y
	 *            y coordinate of the target rectangle
	 * @param width
	 *            the width of the target rectangle
	 * @param height
	 *            the height of the target rectangle
	 */
	public static void drawSelectedFocus(Graphics g, int x, int y, int width, int height) {
		drawFocus(g, x, y, width, height);
	}

	/**
	 * Draw a shape with two color outlines. Outer line is drawn with and
	 * outerColor and inner with innerColor.
	 * 
	 * @param g
	 *            the target graphics
	 * @param outline
	 *            the inner outline
	 * @param outerColor
	 * @param innerColor
	 * @param drawDash
	 *            <ul>
	 *            <li>true, draw also dash line
	 *            <li>false, do not draw
	 *            </ul>
	 */
	public static void draw2ColorShape(Graphics2D g, Shape outline, Color outerColor, Color innerColor, boolean drawDash) {
		Shape oldClip = g.getClip();
		g.clip(outline);
		Color oldColor = g.getColor();
		g.setColor(innerColor);
		g.setStroke(new BasicStroke(3.0f));
		g.draw(outline);
		if (drawDash) {
			BasicStroke stroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 1, 1 }, 2.0f);
			g.setColor(NetTheme.COLOR_TABLE_TEXT);
			g.setStroke(stroke);
			g.draw(outline);
		}
		g.setColor(outerColor);
		g.setClip(oldClip);
		g.setStroke(new BasicStroke(1.0f));
		g.draw(outline);
		g.setColor(oldColor);
	}

	/**
	 * Paints mandatory indication stripe and possibly an asterisk for a text
	 * field.
	 * 
	 * @param g
	 *            graphics
	 * @param comp
	 *            target component
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @param drawBorder
	 *            draw mandatory border
	 */
	public static void paintMandatoryStripe(Graphics g, JComponent comp, int x, int y, int width, int height, boolean drawBorder) {
		g.translate(x, y);
		Color oldColor = g.getColor();

		int offset = 0;
		if (drawBorder) {
			offset = 1;
			drawRoundedRect(g, NetTheme.getComponentOutlineColor(), 0, 0, width - 1, height - 1);
			g.setColor(NetTheme.getComponentOutlineColor());
			if (ComponentUtils.isLeftToRight(comp)) {
				g.drawLine(width - 1, 0, width - 1, 0);
				g.drawLine(width - 1, height - 1, width - 1, height - 1);
			} else {
				g.drawLine(0, 0, 0, 0);
				g.drawLine(0, height - 1, 0, height - 1);
			}
		}
		GradientUtil.paintGradient(comp, g, "TextField.stripeGradient", offset, offset, width - 1 - offset, height - 1 - offset);
		ASTERISK_ICON.paintIcon(comp, g, (width - ASTERISK_ICON.getIconWidth()) / 2, (height - ASTERISK_ICON.getIconHeight()) / 2);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Paint mandatory asterisk
	 * 
	 * @param g
	 *            the graphics
	 * @param comp
	 *            the target component
	 * @param xOffset
	 *            X-coordinate offset
	 * @param yOffset
	 *            Y-coordinate offset
	 */
	public static void paintMandatoryAsterisk(Graphics g, JComponent comp, int xOffset, int yOffset) {
		paintMandatoryAsterisk(g, comp, xOffset, yOffset, 12);
	}

	/**
	 * Paint mandatory asterisk
	 * 
	 * @param g
	 *            the graphics
	 * @param comp
	 *            the target component
	 * @param xOffset
	 *            X-coordinate offset
	 * @param yOffset
	 *            Y-coordinate offset
	 * @param fontIncrement
	 *            the increment value (in pixels) to add to the default
	 *            component font size
	 */
	public static void paintMandatoryAsterisk(Graphics g, JComponent comp, int xOffset, int yOffset, int fontIncrement) {
		if (!comp.isEnabled()) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Font font = comp.getFont();
		// The asterisk font is the component font enlarged by fontIncrement points. The default
		// call adds 12.
		font = font.deriveFont((float) (font.getSize() + fontIncrement));
		Font oldFont = g.getFont();
		g.setFont(font);
		Color oldColor = g.getColor();

		Object oldAa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		NetLookAndFeel.toggleTextAntialiasing(g2d);

		int fontHeight = font.getSize();

		g.setColor(UIManager.getColor("TextField.mandatoryAsterisk"));

		//a focused combo box gets an extra white asterisk underneath and a brighter asterisk on top
		if (comp instanceof NetComboBoxButton) {
			NetComboBoxButton button = (NetComboBoxButton) comp;
			if (button.getComboBox().isFocusOwner()) {
				//draw a small shadow under the first asterisk
				g.setColor(NetLookAndFeel.getWhite());
				// The asterisk is placed 21 pixels from the right edge of the component, plus the
				// offsets. Its baseline is the vertical middle plus half the font size. The white
				// copy is drawn first so that the brighter asterisk drawn over it appears to have
				// a shadow.
				g.drawString("*", comp.getWidth() - 21 + xOffset + 2, comp.getHeight() / 2 + fontHeight / 2 + yOffset + 1);
				g.setColor(UIManager.getColor("TextField.mandatoryAsterisk").brighter().brighter().brighter());
			}
		}

		// Text components move the asterisk one pixel lower.
		int offset = (comp instanceof JTextComponent) ? 1 : 0;
		//real asterisk is drawn
		g.drawString("*", comp.getWidth() - 21 + xOffset + 2, comp.getHeight() / 2 + fontHeight / 2 + yOffset + 1 + offset);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAa);
		g.setColor(oldColor);
		g.setFont(oldFont);
	}

	/**
	 * Splits on the platform line separator and also on a lone '\n'. The platform separator is
	 * tested first, so on "\r\n" systems the pair is consumed as one break. An empty string gives
	 * one empty line. A trailing separator adds no empty last line, so "a\nb\n" gives ["a", "b"],
	 * while "a\n\nb" gives ["a", "", "b"]. A null text throws a NullPointerException.
	 */
	public static String[] breakupLines(String text) {
		int len = text.length();
		if (len == 0) {
			return new String[] { "" };
		}
		List<String> data = new ArrayList<String>(10);
		int start = 0;
		int i = 0;
		while (i < len) {
			if (text.startsWith(LINE_SEPARATOR, i)) {
				data.add(text.substring(start, i));
				start = i + LINE_SEPARATOR_LEN;
				i = start;
			} else {
				if (text.charAt(i) == '\n') {
					data.add(text.substring(start, i));
					start = i + 1;
					i = start;
				} else {
					i++;
				}
			}
		}
		// Adds the remainder only when text follows the last break. This is why a trailing
		// separator yields no empty element.
		if (start != len) {
			data.add(text.substring(start));
		}
		int numlines = data.size();
		String[] lines = new String[numlines];
		return data.toArray(lines);
	}

	/**
	 * Compute the string to draw for the given JLabel String, Icon, and various
	 * size and position properties. The view rectangle is computed from the
	 * label's size and insets; the icon and text rectangles are filled in by
	 * this method.
	 * 
	 * <p>
	 * Everything is computed in the label's coordinate system, the rectangles
	 * viewR, textR, and iconR should be considered relative to the upper left
	 * corner of the JComponent, and not the clipRect that is passed to paint.
	 * 
	 * @see SwingUtilities#layoutCompoundLabel(javax.swing.JComponent,
	 *      java.awt.FontMetrics, java.lang.String, javax.swing.Icon, int, int,
	 *      int, int, java.awt.Rectangle, java.awt.Rectangle, java.awt.Rectangle,
	 *      int)
	 */
	public static String layoutCompoundLabel(JLabel label, FontMetrics fm, Rectangle viewR, Rectangle iconR, Rectangle textR, boolean clipIt) {
		// viewR is overwritten with the label's inner area: the size minus the insets, positioned
		// at the insets. Any value passed in is discarded.
		Insets insets = label.getInsets();
		viewR.x = insets.left;
		viewR.y = insets.top;
		viewR.width = label.getWidth() - (insets.left + insets.right);
		viewR.height = label.getHeight() - (insets.top + insets.bottom);
		return layoutCompoundLabel(label, fm, label.getText(), label.getIcon(), label.getVerticalAlignment(), label.getHorizontalAlignment(),
				label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR, iconR, textR, label.getIconTextGap(), fm.getHeight(), clipIt);
	}

	/**
	 * Compute the string to draw for the given JComponent, String, Icon, and
	 * various size and position properties. If clipIt is true the text is
	 * clipped to fit the available width, on the side given by the
	 * <code>OrangeTouch.textClipOrientation</code> client property.
	 * 
	 * <p>Everything is computed in the components coordinate system, the rectangles
	 * viewR, textR, and iconR should be considered relative to the upper left
	 * corner of the component, not the clipR that is passed to paint.
	 * 
	 * @throws NullPointerException if c is null
	 * @see SwingUtilities#layoutCompoundLabel(java.awt.FontMetrics,
	 *      java.lang.String, javax.swing.Icon, int, int, int, int,
	 *      java.awt.Rectangle, java.awt.Rectangle, java.awt.Rectangle, int)
	 */
	public static String layoutCompoundLabel(JComponent c, FontMetrics fm, String text, Icon icon, int verticalAlignment, int horizontalAlignment,
			int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap, int textHeight, boolean clipIt) {

		boolean orientationIsLeftToRight = true;
		int hAlign = horizontalAlignment;
		int hTextPos = horizontalTextPosition;

		if (c != null) {
			if (!(c.getComponentOrientation().isLeftToRight())) {
				orientationIsLeftToRight = false;
			}
		} else {
			// Throws explicitly for a null component before any orientation is resolved, so the
			// null checks further down in layoutCompoundLabelImpl never see a null c from this
			// path.
			throw new NullPointerException("JComponent must not be null");
		}

		// LEADING and TRAILING are mapped to physical sides according to the component's
		// orientation. Other values pass through unchanged.
		switch (horizontalAlignment) {
		case SwingUtilities.LEADING:
			hAlign = (orientationIsLeftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
			break;
		case SwingUtilities.TRAILING:
			hAlign = (orientationIsLeftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
			break;
		}

		switch (horizontalTextPosition) {
		case SwingUtilities.LEADING:
			hTextPos = (orientationIsLeftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
			break;
		case SwingUtilities.TRAILING:
			hTextPos = (orientationIsLeftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
			break;
		}

		// The clip side is read as an integer client property. The result is passed through
		// unchanged, and only SwingConstants.LEFT changes which end is clipped.
		int orientation = ClientPropertyUtil.integerValue(c, "OrangeTouch.textClipOrientation");

		return layoutCompoundLabelImpl(c, fm, text, icon, verticalAlignment, hAlign, verticalTextPosition, hTextPos, viewR, iconR, textR, textIconGap, textHeight,
				clipIt, orientation);
	}

	/**
	 * Returns a clipped String ("..."), which will fit within the specified
	 * width.
	 */
	public static String getClippedText(String text, FontMetrics fm, int availTextWidth) {
		return getClippedText(text, fm, availTextWidth, SwingConstants.RIGHT);
	}

	/**
	 * Returns a clipped String ("..."), which will fit within the specified
	 * width. With SwingConstants.LEFT the beginning of the text is clipped,
	 * otherwise the end.
	 */
	public static String getClippedText(String text, FontMetrics fm, int availTextWidth, int clipOrientation) {

		// The width of "..." is counted from the start, so even a single character that fits on
		// its own is clipped when the ellipsis does not fit next to it.
		String clipString = "...";
		int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);

		if (clipOrientation == SwingConstants.LEFT) {
			// With LEFT, characters are added from the end until the width is exceeded, and the
			// kept tail follows the ellipsis. For example, "abcdef", where each character and the
			// ellipsis are 10 wide and 40 is available: 10 + f + e + d = 40 fits, adding c makes
			// 50, so the result is "...def".
			for (int nChars = text.length() - 1; nChars >= 0; nChars--) {
				totalWidth += fm.charWidth(text.charAt(nChars));
				if (totalWidth > availTextWidth) {
					return clipString + text.substring(nChars + 1);
				}
			}

		} else {
			// With any other orientation, the kept head comes first. With the same numbers,
			// "abcdef" becomes "abc...". If the whole text fits including the ellipsis width, the
			// text is returned unchanged.
			for (int nChars = 0; nChars < text.length(); nChars++) {
				totalWidth += fm.charWidth(text.charAt(nChars));
				if (totalWidth > availTextWidth) {

					return text.substring(0, nChars) + clipString;
				}
			}
		}
		return text;
	}

	/**
	 * Draws the string at the specified location and underlines the specified
	 * character. The characters from <code>rangeStartIndex</code> up to
	 * <code>rangeEndIndex</code> are drawn using the
	 * <code>Label.unitForeground</code> color, the rest using the current
	 * color and font.
	 * 
	 * @param g
	 *            the Graphics context
	 * @param text
	 *            the String to draw
	 * @param x
	 *            the horizontal position of the string
	 * @param y
	 *            the vertical position of the string
	 * @param underlinedCharIndex
	 *            the character to underline, or -1 for none
	 * @param rangeStartIndex
	 *            the first character of the range to draw using special color
	 * @param rangeEndIndex
	 *            the end (exclusive) of the range to draw using special color
	 * 
	 * @return true if a character was underlined
	 */
	public static boolean drawStringWithRange(Graphics g, String text, int x, int y, int underlinedCharIndex, int rangeStartIndex, int rangeEndIndex) {
		int index = -1;

		index = underlinedCharIndex;

		FontMetrics fm = g.getFontMetrics();
		// rangeStartIndex and rangeEndIndex must satisfy 0 <= start <= end <= text length, or
		// substring throws. The three parts are drawn one after another, each starting at the
		// accumulated width of the previous ones.
		String str = text.substring(0, rangeStartIndex);
		g.drawString(str, x, y);
		int xOffset = x + fm.stringWidth(str);

		Color oldColor = g.getColor();
		Color rangeColor = UIManager.getColor("Label.unitForeground");
		g.setColor(rangeColor);

		String rangeText = text.substring(rangeStartIndex, rangeEndIndex);
		g.drawString(rangeText, xOffset, y);
		xOffset += fm.stringWidth(rangeText);

		g.setColor(oldColor);

		if (rangeEndIndex < text.length()) {
			g.drawString(text.substring(rangeEndIndex), xOffset, y);
		}

		// The underline takes the range color when the underlined index is in [start, end]. The
		// end is included here, even though the range itself excludes it.
		if (underlinedCharIndex >= rangeStartIndex && underlinedCharIndex <= rangeEndIndex) {
			g.setColor(rangeColor);
		} else {
			g.setColor(oldColor);
		}

		if (index != -1) {
			int underlineRectX = x + fm.stringWidth(text.substring(0, index));
			int underlineRectY = y;
			int underlineRectWidth = fm.charWidth(text.charAt(index));
			int underlineRectHeight = 1;
			g.fillRect(underlineRectX, underlineRectY + fm.getDescent() - 1, underlineRectWidth, underlineRectHeight);
		}

		return (index != -1);
	}

	/**
	 * Draws the string at the specified location and underlines the specified
	 * character. If the specified <code>underlinedCharIndex</code> is not in
	 * the range <code>[0, text.length()-1]</code>, no characters will be
	 * underlined. The <code>text</code> will be drawn using the current color
	 * and font.
	 * 
	 * @param g
	 *            the Graphics context
	 * @param text
	 *            the String to draw
	 * @param x
	 *            the horizontal position of the string
	 * @param y
	 *            the vertical position of the string
	 * @param underlinedCharIndex
	 *            the character to underline, or -1 for none
	 * 
	 * @return true if underlinedCharIndex is not -1
	 */
	public static boolean drawString(Graphics g, String text, int underlinedChar, int x, int y, int underlinedCharIndex) {
		int index = -1;

		index = underlinedCharIndex;

		g.drawString(text, x, y);
		// Underlines only when the index is below the text length. An index other than -1 still
		// returns true even when nothing was underlined.
		if (index != -1 && text.length() > index) {
			FontMetrics fm = g.getFontMetrics();
			int underlineRectX = x + fm.stringWidth(text.substring(0, index));
			int underlineRectY = y;
			int underlineRectWidth = fm.charWidth(text.charAt(index));
			int underlineRectHeight = 1;
			g.fillRect(underlineRectX, underlineRectY + fm.getDescent() - 1, underlineRectWidth, underlineRectHeight);
		}
		return (index != -1);

	}

	public static boolean drawStringWithOffset(JComponent component, Graphics g, String s, int textX, int textY, int accChar, int accCharIndex) {
		g.setColor(component.getForeground());
		paintOffsetText(component, g, s, textX, textY, accChar, accCharIndex);
		return drawString(g, s, accChar, textX, textY, accCharIndex);
	}

	private static void paintOffsetText(JComponent component, Graphics g, String s, int textX, int textY, int accChar, int accCharIndex) {
		Color offsetForeground = (Color) component.getClientProperty("OrangeTouch.labelOffsetColor");
		if (offsetForeground == null) {
			return;
		}
		Object oldValue = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		Color oldColor = g.getColor();
		g.setColor(offsetForeground);

		//Paint the text offset by a single pixel: below for light colors, above otherwise
		if (offsetForeground.getRed() > 239) {
			drawString(g, s, accChar, textX, textY + 1, accCharIndex);
		} else {
			drawString(g, s, accChar, textX, textY - 1, accCharIndex);
		}
		g.setColor(oldColor);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldValue);
	}

	/**
	 * The same algorithm as SwingUtilities.layoutCompoundLabel, with two differences: the clipping
	 * side comes from clipOrientation, and the horizontal values must already be resolved to LEFT,
	 * RIGHT or CENTER by the caller. The icon and text rectangles are first laid out relative to
	 * the icon at (iconR.x, iconR.y), then the union is shifted by dx and dy into viewR.
	 */
	private static String layoutCompoundLabelImpl(JComponent c, FontMetrics fm, String text, Icon icon, int verticalAlignment, int horizontalAlignment,
			int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap, int textHeight, boolean clipIt,
			int clipOrientation) {
		/*
		   Initialize the icon bounds rectangle to its width and height.
		 */
		String tempText = text;

		if (icon != null) {
			iconR.width = icon.getIconWidth();
			iconR.height = icon.getIconHeight();
		} else {
			iconR.height = 0;
			iconR.width = 0;
		}

		/*
		   Initialize the text bounds rectangle textR.  If a null or an empty
		   String was specified we substitute "".
		   If the text is rendered as HTML, its view provides the size.
		 */
		boolean textIsEmpty = (tempText == null) || "".equals(tempText);
		View v = null;
		if (textIsEmpty) {
			textR.height = 0;
			textR.width = 0;
			tempText = "";
		} else {
			// An HTML label stores its rendering View under the "html" client property. Its
			// preferred span replaces font measurement, and clipping then narrows only the width
			// instead of inserting "...".
			v = (c != null) ? (View) c.getClientProperty("html") : null;
			if (v != null) {
				textR.width = (int) v.getPreferredSpan(View.X_AXIS);
				textR.height = (int) v.getPreferredSpan(View.Y_AXIS);
			} else {
				textR.width = SwingUtilities.computeStringWidth(fm, tempText);
				textR.height = textHeight;
			}
		}

		/* Unless both text and icon are non-null, we effectively ignore
		   the value of textIconGap.
		 */
		int gap = (!textIsEmpty && (icon != null)) ? textIconGap : 0;

		if (!textIsEmpty) {

			// If the label text string is too wide to fit within the available
			// space "..." and as many characters as will fit will be
			// displayed instead.

			int availTextWidth;

			if (horizontalTextPosition == SwingConstants.CENTER) {
				availTextWidth = viewR.width;
			} else {
				// When the text sits beside the icon, it may only use what the icon and the gap
				// leave. For example, viewR.width 100, an icon 16 wide and a gap of 4 leave 80 for
				// the text.
				availTextWidth = viewR.width - (iconR.width + gap);
			}

			// Clipping happens only when clipIt is set. Without it textR keeps the full text
			// width, even if that exceeds viewR.
			if (clipIt && (textR.width > availTextWidth)) {
				if (v != null) {
					textR.width = availTextWidth;
				} else {
					tempText = getClippedText(tempText, fm, availTextWidth, clipOrientation);
					textR.width = SwingUtilities.computeStringWidth(fm, tempText);
				}
			}
		}

		/* Compute textR.y.  Note that EVEN if the text is to be clipped,
		   textR.y should contain the unclipped y co-ordinate.  This is
		   so that the text will be located properly when the clip is painted.
		 */
		if (verticalTextPosition == SwingConstants.TOP) {
			if (horizontalTextPosition != SwingConstants.CENTER) {
				textR.y = 0;
			} else {
				textR.y = -(textR.height + gap);
			}
		} else if (verticalTextPosition == SwingConstants.CENTER) {
			textR.y = (iconR.height / 2) - (textR.height / 2);
		} else { //  (verticalTextPosition == BOTTOM)
			if (horizontalTextPosition != SwingConstants.CENTER) {
				textR.y = iconR.height - textR.height;
			} else {
				textR.y = (iconR.height + gap);
			}
		}

		/* Compute textR.x.  Note that EVEN if the text is to be clipped,
		   textR.x should contain the unclipped x co-ordinate.  This is
		   so that the text will be located properly when the clip is painted.
		 */
		if (horizontalTextPosition == SwingConstants.LEFT) {
			textR.x = -(textR.width + gap);
		} else if (horizontalTextPosition == SwingConstants.CENTER) {
			textR.x = (iconR.width / 2) - (textR.width / 2);
		} else { // (horizontalTextPosition == RIGHT)
			textR.x = (iconR.width + gap);
		}

		/* labelR is the rectangle that contains iconR and textR.
		   Move it to its proper position given the labelAlignment
		   properties.

		   To avoid actually allocating a Rectangle, Rectangle.union
		   has been inlined below.
		 */
		int labelR_x = Math.min(iconR.x, textR.x);
		// This is an inlined Rectangle.union of iconR and textR that avoids allocating an object.
		// iconR.x and iconR.y are still their incoming values here, so callers should pass
		// rectangles with x and y set to zero.
		int labelR_width = Math.max(iconR.x + iconR.width, textR.x + textR.width) - labelR_x;
		int labelR_y = Math.min(iconR.y, textR.y);
		int labelR_height = Math.max(iconR.y + iconR.height, textR.y + textR.height) - labelR_y;

		int dx, dy;

		if (verticalAlignment == SwingConstants.TOP) {
			dy = viewR.y - labelR_y;
		} else if (verticalAlignment == SwingConstants.CENTER) {
			// Centers with integer division on both halves. For example, viewR.y 2, height 20,
			// label y -3 and height 15 give dy = (2 + 10) - (-3 + 7) = 8.
			dy = (viewR.y + (viewR.height / 2)) - (labelR_y + (labelR_height / 2));
		} else { // (verticalAlignment == BOTTOM)
			dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
		}

		if (horizontalAlignment == SwingConstants.LEFT) {
			dx = viewR.x - labelR_x;
		} else if (horizontalAlignment == SwingConstants.RIGHT) {
			dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
		} else { // (horizontalAlignment == CENTER)
			dx = (viewR.x + (viewR.width / 2)) - (labelR_x + (labelR_width / 2));
		}

		textR.x += dx;
		textR.y += dy;

		iconR.x += dx;
		iconR.y += dy;

		return tempText;
	}

	/**
	 * Check whether the comp represents a table cell editor component instance.
	 * 
	 * @param comp
	 *            component to check
	 * @return true if comp represents a table cell editor, false if comp is null
	 */
	public static boolean isTableCellEditor(JComponent comp) {
		// File chooser combos are excluded even when they are marked as table cell editors.
		return comp != null && Boolean.TRUE.equals(comp.getClientProperty("JComboBox.isTableCellEditor"))
				&& !Boolean.TRUE.equals(comp.getClientProperty("JComboBox.isFileChooserCombo"));
	}

	/**
	 * @param comp
	 * @return <ul>
	 *         <li>true, if the focusable component's parent instance of JTable</li>
	 *         <li>false, otherwise</li>
	 *         </ul>
	 */
	public static boolean isTableEditorTextField(Component comp) {
		// Looks at most three levels up for a JTable, which covers editors wrapped in one or two
		// panels.
		Container parent = comp.getParent();
		if (parent instanceof JTable) {
			return true;
		} else if (parent != null && parent.getParent() instanceof JTable) {
			return true;
		} else if (parent != null && parent.getParent() != null && parent.getParent().getParent() instanceof JTable) {
			return true;
		}
		return false;
	}

	/**
	 * @param comp
	 * @return <ul>
	 *         <li>true, if the focusable component's parent instance of
	 *         JTree</li>
	 *         <li>false, otherwise</li>
	 *         </ul>
	 */
	public static boolean isTreeEditorTextField(Component comp) {
		Container parent = comp.getParent();
		if (parent instanceof JTree) {
			return true;
		} else if (parent != null && parent.getParent() != null && parent.getParent() instanceof JTree) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether given component is non-null, visible and has non-empty
	 * bounds.
	 * 
	 * @param comp
	 *            component to check
	 * @return true if component is not-null, visible and has non-empty bounds
	 */
	public static boolean isNotNullAndVisible(Component comp) {
		return comp != null && comp.isVisible() && comp.getWidth() > 0 && comp.getHeight() > 0;
	}

	public static Color getParentBackground(Component comp) {
		// Walks up to the first opaque ancestor. If there is none, the default panel gray is
		// returned.
		for (Container p = comp.getParent(); p != null; p = p.getParent()) {
			if (p.isOpaque()) {
				return p.getBackground();
			}
		}

		//default panel background
		return NetTheme.COLOR_GRAY_15;
	}

	/**
	 * Expects six hex digits, with an optional leading '#'. For example, "#1A2B3C" gives Color(26,
	 * 43, 60). Characters after the sixth are ignored and alpha is never read. Non-hex digits
	 * return null, but a string shorter than six digits throws a StringIndexOutOfBoundsException,
	 * which is not caught.
	 */
	public static Color decodeColor(String color) {
		String tempColor = color;
		if (tempColor == null) {
			return null;
		}
		if (tempColor.startsWith("#")) {
			tempColor = tempColor.substring(1);
		}
		try {
			return new Color(Integer.parseInt(tempColor.substring(0, 2), 16), Integer.parseInt(tempColor.substring(2, 4), 16), Integer.parseInt(tempColor
					.substring(4, 6), 16));
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	/**
	 * Keeps positions: entry i of the result is the decoding of code i, and an invalid code yields
	 * null at that index rather than being dropped.
	 */
	public static Color[] decodeColors(String... colorCodes) {
		if (colorCodes == null) {
			return null;
		}
		Color[] returnValues = new Color[colorCodes.length];
		int i = 0;
		for (String colorCode : colorCodes) {
			returnValues[i++] = decodeColor(colorCode);
		}
		return returnValues;
	}

	/**
	 * Writes uppercase "#RRGGBB" and drops alpha, so decodeColor(encodeColor(c)) returns an opaque
	 * copy of c.
	 */
	public static String encodeColor(Color color) {
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	@Deprecated
	public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap, boolean ignorePreferredSizeIfChildren) {
		return ButtonUtils.getPreferredButtonSize(button, textIconGap, ignorePreferredSizeIfChildren);
	}

	@Deprecated
	public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap) {
		return ButtonUtils.getPreferredButtonSize(button, textIconGap);
	}

	/**
	 * Sets the component's tool tip to its text when the text does not fit
	 * into the available width, and clears it otherwise. Long single row texts
	 * are wrapped into an HTML tool tip.
	 */
	public static void updateAutomaticTooltipVisibility(Graphics g, JComponent comp, String text, Icon icon, int horizontalTextPosition, Rectangle viewRect, Rectangle iconRect,
			int textIconGap) {
		if (!(g instanceof Graphics2D)) {
			return;
		}
		// A tooltip set explicitly by the client marks the component with this property and is
		// never replaced by the automatic one.
		if (Boolean.TRUE.equals(comp.getClientProperty("OceanTouch.tooltipSetByClient"))) {
			return;
		}

		// HTML label text is left alone, and so is null text. In both cases the current tooltip is
		// kept.
		if (text != null && !text.startsWith("<html>")) { //don't alter the existing tooltip, if this looks like a html-formatted string 
			String tooltipText = null;
			boolean singleRow = true;

			if (text != null && text.length() > 0) {
				String longestRow = text;

				// indexOf(...) > 0 treats a text whose first character is a newline as a single
				// row. Only the longest row, by character count, is measured against the available
				// width.
				if (text.indexOf("\n") > 0) {
					singleRow = false;

					longestRow = "";
					String[] rows = text.split("\\n");

					for (int i = 0; i < rows.length; i++) {
						if (longestRow.length() < rows[i].length()) {
							longestRow = rows[i];
						}
					}
				}

				Font font = comp.getFont();

				boolean textIsEmpty = (text == null) || text.length() == 0;

				/* Unless both text and icon are non-null, we effectively ignore
				   the value of textIconGap.
				 */
				int gap = (!textIsEmpty && (icon != null)) ? textIconGap : 0;
				int availableTextWidth;

				if (horizontalTextPosition == SwingConstants.CENTER) {
					availableTextWidth = viewRect.width;
				} else {
					availableTextWidth = viewRect.width - (iconRect.width + gap);
				}

				int textWidth = SwingUtilities.computeStringWidth(comp.getFontMetrics(font), longestRow);
				if (textWidth > availableTextWidth) {
					tooltipText = text;
				}
			}

			// Only single-row texts over 80 characters are wrapped into an HTML tooltip with a
			// break every 80 characters. Multi-row texts are set as they are.
			if (singleRow && tooltipText != null && text.length() > 80) {
				StringBuilder builder = new StringBuilder("<html>");
				tooltipText = builder.append(forcedTextWrap(text, "<br>", 80)).toString();
			}

			// The property is set to true only around setToolTipText, so a listener can tell an
			// automatic change from a client one and avoid marking the tooltip as client-set.
			comp.putClientProperty("OceanTouch.settingAutoTooltipText", true);
			comp.setToolTipText(tooltipText);
			comp.putClientProperty("OceanTouch.settingAutoTooltipText", false);
		}
	}

	/**
	 * Forced text wrap (by fixed amount of characters).
	 * 
	 * @param text
	 *            the text to wrap
	 * @param newLineCharacters
	 *            the characters (or String) used to separate the text into new
	 *            lines
	 * @param rowLength
	 *            the max length for a row
	 * @return Wrapped text
	 */
	public static String forcedTextWrap(String text, String newLineCharacters, int rowLength) {
		// Inserts the separator after every rowLength characters. Text shorter than rowLength is
		// returned as is. For example, a 200-character text with a row length of 80 becomes 80 +
		// "<br>" + 80 + "<br>" + 40 characters. Text of exactly rowLength characters passes
		// through the loop but gets no separator, because index 0 is skipped. A rowLength of 0 or
		// less returns the text untouched, since length < rowLength is false and then idx % 0
		// throws an ArithmeticException only when rowLength is 0.
		int length = text.length();
		if (length < rowLength) {
			return text;
		}
		StringBuffer result = new StringBuffer();
		for (int idx = 0; idx < length; idx++) {
			if (idx % rowLength == 0 && idx > 0) { //find correct places to ad new characters
				result.append(newLineCharacters);
			}
			result.append(text.charAt(idx));
		}

		return result.toString();
	}

	public static void resetRectangle(Rectangle rect) {
		rect.height = 0;
		rect.width = 0;
		rect.y = 0;
		rect.x = 0;
	}

	public static Rectangle calculateMidPosition(Rectangle rect, int width, int height, Rectangle result) {
		Rectangle tempResult = result;
		if (tempResult == null) {
			tempResult = new Rectangle();
		}
		tempResult.x = rect.x + (rect.width - width) / 2;
		tempResult.y = rect.y + (rect.height - height) / 2;
		tempResult.width = width;
		tempResult.height = height;

		return tempResult;
	}

	public static Rectangle calculateMidPosition(Rectangle rect, Icon icon, Rectangle result) {
		return calculateMidPosition(rect, icon.getIconWidth(), icon.getIconHeight(), result);
	}

	/**
	 * Install read-only focus-only input map to a text component. Check binding
	 * from NetLookAndFeel.loadDefaults.
	 * 
	 * @param textComponent
	 */
	public static void installReadOnlyFocusInputMap(JTextComponent textComponent) {
		if (ComponentUtils.isReadOnly(textComponent)) {
			InputMap inputMap = (InputMap) UIManager.get("TextField.readOnlyFocusInputMap");
			SwingUtilities.replaceUIInputMap(textComponent, JComponent.WHEN_FOCUSED, inputMap);
		}
	}

	/**
	 * DrawS rounded rectangle when comparing to
	 * {@link #drawRoundedRect(Graphics, Color, int, int, int, int)}
	 * rounding value is used to draw the round.
	 * 
	 * @param g
	 * @param lineColor
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rounding
	 */
	public static void drawRoundedRect(Graphics g, Color lineColor, int x, int y, int width, int height, int rounding) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color oldColor = g.getColor();
		g.setColor(lineColor);

		RoundRectangle2D rect = new RoundRectangle2D.Float(x, y, width, height, rounding + 1, rounding + 1);
		((Graphics2D) g).draw(rect);

		g.setColor(oldColor);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Draws the shadow out line for a standard push butoon.
	 * 
	 * @param comp
	 * @return the shadow outline
	 * @see {@link com.nokia.laf.util.ButtonUtils#getButtonOutline(JComponent)}
	 */
	public static Shape getButtonOutline(JComponent comp) {
		return ButtonUtils.getButtonOutline(comp);
	}

	/**
	 * Draws the shadow out line for a standard push buttons.
	 * 
	 * @param comp
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return the shadow outline
	 * @see {@link com.nokia.laf.util.ButtonUtils#getButtonOutline(JComponent, int, int, int, int)}
	 */
	public static Shape getButtonOutline(JComponent comp, int x, int y, int width, int height) {
		return ButtonUtils.getButtonOutline(comp, x, y, width, height);
	}

	/**
	 * Checks whether the component is painted in the minimalistic style.
	 * Without an explicit client property, small buttons and buttons in cell
	 * renderers are minimalistic, tool buttons are not.
	 * @param comp
	 * @return true if the component is minimalistic
	 */
	public static boolean isMinimalistic(JComponent comp) {
		// An explicit client property always decides. Without one, segmented toggle buttons and
		// components that are not buttons are not minimalistic. Tool buttons never are. Other
		// buttons are minimalistic inside a cell renderer, or when either side is under 20, or
		// when width plus height is under 46 (for example, 22 x 23).
		Object property = comp.getClientProperty(ClientProperties.IS_MINIMALISTIC);
		if (property == null && comp instanceof AbstractButton && comp.getClientProperty("JToggleButton.segmentPosition") == null) {
			boolean isToolButton = Boolean.TRUE.equals(comp.getClientProperty("toolButton")) || comp.getParent() instanceof JToolBar;
			if (isToolButton) {
				return false;
			}
			boolean result = comp.getParent() instanceof CellRendererPane || (comp.getParent() != null && comp.getParent().getParent() instanceof CellRendererPane)
					|| comp.getWidth() < 20 || comp.getHeight() < 20 || (comp.getWidth() + comp.getHeight()) < 46;
			return result;
		}
		return Boolean.TRUE.equals(property);
	}

	/**
	 * Draws the fill out line for a standard push button.
	 * 
	 * @param comp
	 * @return the fill outline
	 * @see {@link com.nokia.laf.util.ButtonUtils#getButtonOutlineForFill(JComponent)}
	 */
	public static Shape getButtonOutlineForFill(JComponent comp) {
		return ButtonUtils.getButtonOutlineForFill(comp);
	}

	/**
	 * Draws the fill out line for a push button.
	 * 
	 * @param comp
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return the fill outline
	 * @see {@link com.nokia.laf.util.ButtonUtils#getButtonOutlineForFill(JComponent, int, int, int, int)}
	 */
	public static Shape getButtonOutlineForFill(JComponent comp, int x, int y, int width, int height) {
		return ButtonUtils.getButtonOutlineForFill(comp, x, y, width, height);
	}

	/**
	 * Draws the outline for a standard push button.
	 * 
	 * @param g
	 *            the graphics
	 * @param comp
	 *            a standard push button
	 * @param lineColor
	 *            (optional) line color
	 * @see {@link com.nokia.laf.util.ButtonUtils#drawButtonOutline(Graphics, JComponent, Color...)}
	 */
	public static void drawButtonOutline(Graphics g, JComponent comp, Color... lineColor) {
		ButtonUtils.drawButtonOutline(g, comp, lineColor);
	}

	/**
	 * Draws the outline for a push buttons.
	 * 
	 * @param g
	 *            the graphics
	 * @param comp
	 *            a standard push button
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param lineColor
	 *            (optional) line color
	 * @see {@link com.nokia.laf.util.ButtonUtils#drawButtonOutline(Graphics, JComponent, int, int, int, int, Color...)}
	 */
	public static void drawButtonOutline(Graphics g, JComponent comp, int x, int y, int width, int height, Color... lineColor) {
		ButtonUtils.drawButtonOutline(g, comp, x, y, width, height, lineColor);
	}

	/**
	 * This is a NetTheme aware outline.
	 * 
	 * @param comp
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @return the outline
	 * @see NetTheme
	 */
	public static RectangularShape getOutline(Component comp, int x, int y, int width, int height) {
		if (ComponentUtils.isSmall(comp)) {
			// Small components use the normal rounding when they are over 20 pixels high and the
			// small one otherwise. All other components get a rounding of 14.
			int rouding = comp.getHeight() > 20 ? NetTheme.getNormalRounding() : NetTheme.getSmallRounding();
			return new RoundRectangle2D.Double(x, y, width, height, rouding, rouding);
		}
		return new RoundRectangle2D.Double(x, y, width, height, 14, 14);
	}

	/**
	 * This is a wrapper for the {@link #getOutline(Component, int, int, int, int)} method.
	 * 
	 * @param comp
	 * @return the outline
	 */
	public static RectangularShape getOutline(JComponent comp) {
		return getOutline(comp, 0, 0, comp.getWidth() - 1, comp.getHeight() - 1);
	}

	public static RectangularShape getOutline(JComponent comp, int widthOffset, int heightOffset) {
		// Search fields get an outline whose arc is the height minus one.
		if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.searchField")) {
			// Search fields use an arc equal to the height, which gives fully rounded ends.
			return new RoundRectangle2D.Double(0, 0, comp.getWidth() - 1 + widthOffset, comp.getHeight() - 1 + heightOffset, comp.getHeight() - 1, comp.getHeight() - 1);
		}
		return getOutline(comp, 0, 0, comp.getWidth() - 1 + widthOffset, comp.getHeight() - 1 + heightOffset);
	}

	/**
	 * This returns a outline shape which is used to fill the background.
	 * 
	 * @return the outline for filling
	 */
	public static RectangularShape getOutlineForFill(JComponent comp) {
		if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.searchField")) {
			return new RoundRectangle2D.Double(1, 1, comp.getWidth() - 2, comp.getHeight() - 2, comp.getHeight() - 2, comp.getHeight() - 2);
		} else if (ComponentUtils.isSmall(comp)) {
			return NetUtils.getOutline(comp, 1, 1, comp.getWidth() - 2, comp.getHeight() - 2);
		}
		// Components that are not small leave one extra pixel at the bottom, where the drop shadow
		// is painted.
		return NetUtils.getOutline(comp, 1, 1, comp.getWidth() - 2, comp.getHeight() - 3);
	}

	/**
	 * This draws the component outline with the given color.
	 * 
	 * @param g
	 * @param comp
	 * @param lineColor
	 */
	public static void drawOutline(Graphics2D g, JComponent comp, Color lineColor) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color oldColor = g.getColor();
		g.setColor(lineColor);
		Shape rect = getOutline(comp);

		g.draw(rect);

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * This draws a outline either with a color is specified a given color or if
	 * not with gradient.
	 * 
	 * @param g
	 * @param c
	 * @param lineColor
	 */
	public static void drawOutline(Graphics2D g, JComponent c, Color lineColor, int x, int y, int w, int h) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color oldColor = g.getColor();
		RectangularShape rect = getOutline(c);
		// The shape's arc comes from the component, but its frame is replaced by the given bounds.
		rect.setFrame(x, y, w - 1, h - 1);
		if (lineColor == null) {
			GradientUtil.paintOutline(c, g, "Button.outlineGradient", rect);
		} else {
			g.setColor(lineColor);

			g.draw(rect);
		}

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Draws a rounded rectangle with a thickness.
	 * 
	 * @param g
	 *            the graphics
	 * @param lineColors
	 *            the colors from the outermost line inwards
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rounding
	 *            the rounding
	 */
	public static void drawRoundedRect(Graphics2D g, Color[] lineColors, int x, int y, int width, int height, int rounding) {
		Object oldHints = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color oldColor = g.getColor();

		for (int idx = 0; idx < lineColors.length; idx++) {
			g.setColor(lineColors[idx]);

			// The arc diameter is rounding + 1 minus the ring index. Rings beyond rounding + 1 get
			// a zero or negative arc and are drawn as plain rectangles.
			RoundRectangle2D rect = new RoundRectangle2D.Float(x + idx, y + idx, width - 2 * idx, height - 2 * idx, rounding + 1 - idx, rounding + 1 - idx);

			g.draw(rect);
		}

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHints);
	}

	/**
	 * Draws a rounded rectangle with separate upper and lower line colors.
	 * 
	 * @param g
	 *            the graphics
	 * @param upperLineColor
	 *            the color of the upper left part
	 * @param lowerLineColor
	 *            the color of the lower right part
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rounding
	 *            the rounding
	 */
	public static void drawRoundedRect(Graphics2D g, Color upperLineColor, Color lowerLineColor, int x, int y, int width, int height, int rounding) {
		drawRoundedRect(g, new Color[] { upperLineColor }, new Color[] { lowerLineColor }, x, y, width, height, rounding);
	}

	/**
	 * Draws a rounded rectangle with a thickness and separate upper and lower
	 * line colors.
	 * 
	 * @param g
	 *            the graphics
	 * @param upperLineColors
	 *            colors of the upper left part
	 * @param lowerLineColors
	 *            colors of the lower right part
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rounding
	 *            the rounding
	 * @throws IllegalArgumentException if either color array is null or their lengths differ
	 */
	public static void drawRoundedRect(Graphics2D g, Color[] upperLineColors, Color[] lowerLineColors, int x, int y, int width, int height, int rounding) {
		// Both color arrays must be non-null and of equal length, one entry per ring from the
		// outside inwards.
		if (upperLineColors == null || lowerLineColors == null || upperLineColors.length != lowerLineColors.length) {
			throw new IllegalArgumentException();
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		Shape oldClip = g.getClip();

		g.translate(x, y);

		// The turning point is half of the smaller side, in integer division. For example, width
		// 40 and height 20 give 10. The upper clip is the triangle-like area above the diagonals
		// through that point, and the lower clip is the rest, so the upper colors cover the top
		// and left and the lower colors cover the bottom and right.
		float turningPoint = Math.min(width + 1, height + 1) / 2;
		GeneralPath clip = new GeneralPath();
		clip.moveTo(0, 0);
		clip.lineTo(width + 1, 0);
		clip.lineTo(width - turningPoint + 1, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.closePath();
		g.clip(clip);

		drawRectangles(g, upperLineColors, width, height, rounding);

		g.setClip(oldClip);
		clip.reset();
		clip.moveTo(width + 1, 0);
		clip.lineTo(width + 1 - turningPoint, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.lineTo(width + 1, height + 1);
		clip.closePath();
		g.clip(clip);

		drawRectangles(g, lowerLineColors, width, height, rounding);

		g.translate(-x, -y);
		g.setClip(oldClip);
		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Draws a straight line with a thickness and a gradient.
	 * 
	 * @param g
	 *            the graphics
	 * @param lineColors
	 *            the colors
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param length
	 *            the length of the straight line
	 * @param isVertical
	 *            is the line vertical
	 */
	public static void drawMultiColorLine(Graphics2D g, Color[] lineColors, int x, int y, int length, boolean isVertical) {
		Color oldColor = g.getColor();

		int idx = 0;
		for (Color color : lineColors) {
			g.setColor(color);
			if (isVertical) {
				g.drawLine(x + idx, y, x + idx, y + length);
			} else {
				g.drawLine(x, y + idx, x + length, y + idx);
			}
			idx++;
		}

		g.setColor(oldColor);
	}

	/**
	 * Draws a drop shadow using the colors stored in the UIManager under the
	 * given key.
	 * 
	 * @param g
	 *            the graphics
	 * @param colors
	 *            the UIManager key of the colors
	 * @param lineWidths
	 *            the shadow widths of each side
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rounding
	 *            the rounding
	 * @see #drawDropShadow(Graphics2D, Color[], Insets, int, int, int, int, int)
	 */
	public static void drawDropShadow(Graphics2D g, String colors, Insets lineWidths, int x, int y, int width, int height, int rounding) {
		drawDropShadow(g, (Color[]) UIManager.get(colors), lineWidths, x, y, width, height, rounding);
	}

	/**
	 * Draws a drop shadow with a thickness and a gradient.<br>
	 * <br>
	 * The straight segments are drawn as lines, the upper corners as arcs and
	 * the lower corners through a cached translucent image.
	 * 
	 * @param g
	 *            the graphics
	 * @param lineColors
	 *            the colors
	 * @param lineWidths
	 *            the shadow widths of each side
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rounding
	 *            the rounding
	 */
	public static void drawDropShadow(Graphics2D g, Color[] lineColors, Insets lineWidths, int x, int y, int width, int height, int rounding) {
		// A rounding of r is turned into a corner radius of r / 2 + 1 with integer division. For
		// example, 10 becomes 6 and 5 becomes 3. The same rule is used in getRoundedPath,
		// getRoundedRectWithSharpCorner and the two-edge getRoundedRect.
		int tempRounding = rounding;
		tempRounding = tempRounding / 2 + 1;

		Object oldHints = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		g.translate(x, y);

		// The straight side segments leave room for two corners and the shadow widths. For
		// example, height 30, rounding 10 (radius 6) and insets (1, 2, 3, 2) give 30 - 12 - 1 - 3
		// - 1 = 13 pixels. A negative result makes drawLine draw backwards.
		int verticalStraightSegmentLength = height - 2 * tempRounding - lineWidths.top - lineWidths.bottom - 1;
		// Each side takes its first lineWidths.<side> colors from lineColors. System.arraycopy
		// throws an IndexOutOfBoundsException when a width is larger than lineColors.length.
		Color[] leftColors = new Color[lineWidths.left];
		System.arraycopy(lineColors, 0, leftColors, 0, leftColors.length);
		drawMultiColorLine(g, leftColors, 0, lineWidths.top + tempRounding, verticalStraightSegmentLength, true);

		Color[] rightColors = new Color[lineWidths.right];
		System.arraycopy(lineColors, 0, rightColors, 0, rightColors.length);
		// Arrays.asList is a view over the array, so reversing the list reverses rightColors in
		// place. The toArray call then copies the same order back. The right and bottom sides end
		// up with their colors from the innermost outwards.
		List<Color> rightList = Arrays.asList(rightColors);
		Collections.reverse(rightList);
		rightList.toArray(rightColors);
		drawMultiColorLine(g, rightColors, width - rightColors.length, tempRounding + lineWidths.top, verticalStraightSegmentLength, true);

		int horizontalStraightSegmentLength = width - 2 * tempRounding - lineWidths.left - lineWidths.right - 1;
		Color[] topColors = new Color[lineWidths.top];
		System.arraycopy(lineColors, 0, topColors, 0, topColors.length);
		drawMultiColorLine(g, topColors, lineWidths.left + tempRounding, 0, horizontalStraightSegmentLength, false);

		Color[] bottomColors = new Color[lineWidths.bottom];
		System.arraycopy(lineColors, 0, bottomColors, 0, bottomColors.length);
		List<Color> list = Arrays.asList(bottomColors);
		Collections.reverse(list);
		list.toArray(bottomColors);
		// The bottom segment starts at the left shadow width plus the radius, so it lines up with
		// the top segment only when leftColors.length equals lineWidths.left, which it always does
		// here.
		drawMultiColorLine(g, bottomColors, tempRounding + leftColors.length, height - bottomColors.length, horizontalStraightSegmentLength, false);

		// top/left corner
		int cornerWidth = Math.max(lineWidths.left, lineWidths.top);
		int arcCenterX = lineWidths.left + tempRounding;
		int arcCenterY = lineWidths.top + tempRounding;
		for (int idx = 0; idx < cornerWidth; idx++) {
			// leftColors is indexed by idx up to cornerWidth - 1. This requires lineWidths.left to
			// be at least lineWidths.top, or the index goes out of bounds.
			Color color = leftColors[idx];
			if (idx >= topColors.length) {
				//transparency for segments when not drawing inside the shadow image.
				g.setPaint(new GradientPaint(0, topColors.length - 1, new Color(color.getRed(), color.getGreen(), color.getBlue(), 0), 0, topColors.length
						+ tempRounding, color));
				drawArc(g, arcCenterX, arcCenterY, arcCenterX - idx, tempRounding + 1, 180, -90);

			} else {
				g.setColor(color);
				drawArc(g, arcCenterX, arcCenterY, arcCenterX - idx, arcCenterY - idx, 180, -90);
			}
		}

		// top/right corner
		cornerWidth = Math.max(lineWidths.right, lineWidths.top);
		arcCenterX = width - lineWidths.right - tempRounding + 1;
		arcCenterY = lineWidths.top + tempRounding;
		for (int idx = 0; idx < cornerWidth; idx++) {
			if (idx >= topColors.length) {
				//transparency for segments when not drawing inside the shadow image.
				Color color = rightColors[rightColors.length - 1 - idx];
				g.setPaint(new GradientPaint(0, topColors.length - 1, new Color(color.getRed(), color.getGreen(), color.getBlue(), 0), 0, topColors.length
						+ tempRounding, color));
				drawArc(g, arcCenterX, arcCenterY, tempRounding + lineWidths.right - idx - 1, tempRounding + 1, 0, 90);
			} else {
				g.setColor(topColors[idx]);
				drawArc(g, arcCenterX, arcCenterY, tempRounding + lineWidths.right - idx - 1, tempRounding + lineWidths.top - idx, 0, 90);
			}
		}

		// lower/left corner
		cornerWidth = Math.max(lineWidths.left, lineWidths.bottom);
		arcCenterX = lineWidths.left + tempRounding;
		arcCenterY = height - lineWidths.bottom - tempRounding + 1;
		int imageWidth = tempRounding + lineWidths.left;
		int imageHeight = tempRounding + lineWidths.bottom;
		// The lower corners are drawn through one shared static image, which only grows. It is
		// reallocated when it is too small and reused otherwise. Because the image is static, this
		// method must only run on one thread at a time, in practice the event dispatch thread.
		if (theDropShadowImage == null || theDropShadowImage.getHeight() < imageHeight || theDropShadowImage.getWidth() < imageWidth) {
			if (theDropShadowImage != null) {
				theDropShadowImage.flush();
			}
			theDropShadowImage = ImageUtils.createCompatibleTranslucentImage(imageWidth, imageHeight);
		}

		Graphics2D gImg = theDropShadowImage.createGraphics();
		// Clear followed by Src: the image is first wiped, then arcs replace the pixels rather
		// than blending with them, so the gradient alpha drawn here is exactly what is later
		// composited onto g.
		gImg.setComposite(AlphaComposite.Clear);
		gImg.fillRect(0, 0, theDropShadowImage.getWidth(), theDropShadowImage.getHeight());
		gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gImg.setComposite(AlphaComposite.Src);

		for (int idx = 0; idx < cornerWidth; idx++) {
			if (idx >= leftColors.length) {
				//transparency for segments when not drawing inside the shadow image.
				Color color = bottomColors[bottomColors.length - 1 - idx];
				Color leftColor = leftColors[leftColors.length - 1];
				gImg.setPaint(new GradientPaint(0, 0, leftColor, 0, tempRounding, color));
				drawArc(gImg, imageWidth, 1, tempRounding + 1, imageHeight - idx, 180, 90);
			} else {
				gImg.setColor(leftColors[idx]);
				drawArc(gImg, imageWidth, 1, arcCenterX - idx, imageHeight - idx, 180, 90);
			}
		}
		// The image is placed so that its top edge sits at the start of the lower-left corner,
		// height - bottom - radius.
		g.drawImage(theDropShadowImage, 0, height - lineWidths.bottom - tempRounding, null);

		// lower/right corner
		cornerWidth = Math.max(lineWidths.bottom, lineWidths.right);

		//clear the image before reusing it
		gImg.setComposite(AlphaComposite.Clear);
		gImg.fillRect(0, 0, theDropShadowImage.getWidth(), theDropShadowImage.getHeight());
		gImg.setComposite(AlphaComposite.Src);

		arcCenterX = width - lineWidths.right - tempRounding;
		arcCenterY = height - lineWidths.bottom - tempRounding + 1;

		for (int idx = 0; idx < cornerWidth; idx++) {
			if (idx >= rightColors.length) {
				//transparency for segments when not drawing inside the shadow image.
				Color color = bottomColors[bottomColors.length - 1 - idx];
				Color rightColor = rightColors[0];
				gImg.setPaint(new GradientPaint(0, 0, rightColor, 0, tempRounding, color));
				drawArc(gImg, 0, 1, tempRounding + 1, imageHeight - idx, 0, -90);
			} else {
				gImg.setColor(bottomColors[bottomColors.length - 1 - idx]);
				drawArc(gImg, 0, 1, tempRounding + lineWidths.right - idx, imageHeight - idx, 0, -90);
			}
		}
		// The image's left edge is placed at the start of the right corner, width - radius -
		// right. The arcs above are centered at x = 0 in image coordinates for that reason.
		g.drawImage(theDropShadowImage, width - tempRounding - lineWidths.right, height - lineWidths.bottom - tempRounding, null);

		g.setColor(oldColor);
		g.translate(-x, -y);
		// Restores the hint captured at entry, unlike the two-color overload, which always sets
		// antialiasing off at the end.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHints);
	}

	/**
	 * Draw an arc using the convention that the origin passed in is the center of the resulting arc, unlike the normal convention of being the bounding rectangle
	 * of an arc.
	 * 
	 * @param g
	 *            the graphics
	 * @param centerX
	 *            the center X
	 * @param centerY
	 *            the center Y
	 * @param radiusWidth
	 *            the radius width
	 * @param radiusHeight
	 *            the radius height
	 * @param startAngle
	 *            the start angle
	 * @param arcAngle
	 *            the arcAngle
	 */
	public static void drawArc(Graphics g, int centerX, int centerY, int radiusWidth, int radiusHeight, int startAngle, int arcAngle) {
		// Converts a center point to the bounding box that Graphics.drawArc expects. The box is 2
		// * rw - 1 wide and 2 * rh - 2 high, so for rw = rh = 6 at center (10, 10) the call is
		// drawArc(4, 4, 11, 10, ...). This one- and two-pixel shrink is what the shadow corner
		// offsets are tuned against.
		int x = centerX - radiusWidth;
		int y = centerY - radiusHeight;
		g.drawArc(x, y, 2 * radiusWidth - 1, 2 * radiusHeight - 2, startAngle, arcAngle);
	}

	/**
	 * Draw the shadow for a corner.
	 * 
	 * @param g
	 *            the graphics context to use
	 * @param lineColors
	 *            the colors for the shadow
	 * @param x
	 *            the top left x
	 * @param y
	 *            the top left y
	 * @param width
	 *            the radius width
	 * @param height
	 *            the radius height
	 */
	public static void drawShadowRounding(Graphics2D g, Color[] lineColors, int x, int y, int width, int height) {
		g.translate(x, y);

		int cornerWidth = lineColors.length;

		BufferedImage image = ImageUtils.createCompatibleTranslucentImage(width, height);
		Graphics2D gImg = image.createGraphics();
		gImg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));

		// lower/left corner
		gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Every ring uses a gradient from its own color at the top to the last color at the
		// bottom.
		for (int idx = 0; idx < cornerWidth; idx++) {
			Color leftColor = lineColors[idx];
			Color bottomColor = lineColors[lineColors.length - 1];
			gImg.setPaint(new GradientPaint(0, 0, leftColor, 0, height, bottomColor));
			drawArc(gImg, width - 1, 0, width - idx, height, 180, 90);
		}
		gImg.dispose();

		g.drawImage(image, 0, 0, null);

		g.translate(-x, -y);
	}

	/**
	 * Draws a rounded rectangle with a thickness per side.
	 * 
	 * @param g
	 *            the graphics
	 * @param lineColors
	 *            the colors
	 * @param lineWidths
	 *            the widths of the segments around the rectangle
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rounding
	 *            the rounding
	 */
	public static void drawRoundedRect(Graphics2D g, Color[] lineColors, Insets lineWidths, int x, int y, int width, int height, int rounding) {
		Object oldHints = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		Shape oldClip = g.getClip();

		g.translate(x, y);

		// The four clips split the rectangle at the turning point into top, left, right and bottom
		// wedges, and each wedge draws only as many rings as its side width.
		float turningPoint = Math.min(width + 1, height + 1) / 2;
		GeneralPath clip = new GeneralPath();

		// Color all available segments
		if (lineWidths.top > 0) {
			clip.moveTo(0, 0);
			clip.lineTo(width + 1, 0);
			clip.lineTo(width - turningPoint + 1, turningPoint);
			clip.lineTo(turningPoint, turningPoint);
			clip.closePath();

			g.clip(clip);
			drawRectangles(g, lineColors, lineWidths.top, width, height, rounding);

			g.setClip(oldClip);
		}

		if (lineWidths.left > 0) {
			clip.reset();
			clip.moveTo(0, 0);
			clip.lineTo(turningPoint, turningPoint);
			clip.lineTo(0, height + 1);
			clip.closePath();

			g.clip(clip);
			drawRectangles(g, lineColors, lineWidths.left, width, height, rounding);

			g.setClip(oldClip);
		}

		if (lineWidths.right > 0) {
			clip.reset();
			clip.moveTo(width + 1, 0);
			clip.lineTo(width + 1 - turningPoint, turningPoint);
			clip.lineTo(width + 1, height + 1);
			clip.closePath();

			g.clip(clip);
			drawRectangles(g, lineColors, lineWidths.right, width, height, rounding);

			g.setClip(oldClip);
		}

		if (lineWidths.bottom > 0) {
			clip.reset();
			clip.moveTo(width + 1, height + 1);
			clip.lineTo(width + 1 - turningPoint, turningPoint);
			clip.lineTo(turningPoint, turningPoint);
			clip.lineTo(0, height + 1);
			clip.closePath();

			g.clip(clip);
			drawRectangles(g, lineColors, lineWidths.bottom, width, height, rounding);
		}

		// Draw the segments once more within the current clip
		clip.moveTo(0, 0);
		clip.lineTo(width + 1, 0);
		clip.lineTo(width - turningPoint + 1, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.closePath();

		g.clip(clip);
		drawRectangles(g, lineColors, lineWidths.top, width, height, rounding);

		g.setClip(oldClip);
		clip.reset();
		clip.moveTo(0, 0);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.closePath();

		g.clip(clip);
		drawRectangles(g, lineColors, lineWidths.left, width, height, rounding);

		g.setClip(oldClip);
		clip.reset();
		clip.moveTo(width + 1, 0);
		clip.lineTo(width + 1 - turningPoint, turningPoint);
		clip.lineTo(width + 1, height + 1);
		clip.closePath();

		g.clip(clip);
		drawRectangles(g, lineColors, lineWidths.right, width, height, rounding);

		g.setClip(oldClip);
		clip.reset();
		clip.moveTo(width + 1, height + 1);
		clip.lineTo(width + 1 - turningPoint, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.closePath();

		g.clip(clip);
		drawRectangles(g, lineColors, lineWidths.bottom, width, height, rounding);

		g.translate(-x, -y);
		g.setClip(oldClip);
		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHints);
	}

	/**
	 * Draws a rounded rectangle with a filled cap
	 * 
	 * @param component
	 *            the target component
	 * @param g
	 *            the graphics
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param background
	 *            the background color
	 * @param outline
	 *            the outline color
	 * @param straightSegment
	 *            the straight edge of the shape
	 * @see #getRoundedRect(JComponent, int, int, int, int, int, int)
	 */
	public static void drawRoundRectWithFilledCap(JComponent component, Graphics g, int x, int y, int width, int height, Color background, Color outline, int straightSegment) {
		Graphics2D g2d = (Graphics2D) g;
		Object oldAa = antiAliasingOn(g);

		Shape outlineShape = getRoundedRect(component, x, y, width, height, 10, straightSegment);

		Shape clip = g.getClip();
		g2d.clip(outlineShape);

		if (SwingConstants.NORTH == straightSegment) {
			// With a NORTH straight edge, the fill is limited to a 4-pixel strip near the bottom:
			// the filled cap. The outline is then drawn over the full shape once the original clip
			// is restored.
			g.clipRect(x, y + height - 5, width, 4);
		}

		g.setColor(background);
		g2d.fill(outlineShape);

		g.setClip(clip);

		g.setColor(outline);
		g2d.draw(outlineShape);

		setAntialiasing(g, oldAa);
	}

	/**
	 * Draws multi colored rectangle.
	 * 
	 * @param g
	 *            the graphics
	 * @param lineColors
	 *            the colors
	 * @param numberOfColors
	 *            the number of colors to use
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rounding
	 *            the rounding
	 */
	private static void drawRectangles(Graphics2D g, Color[] lineColors, int numberOfColors, int width, int height, int rounding) {
		int offset = 0;

		for (int idx = 0; idx < numberOfColors; idx++) {
			g.setColor(lineColors[idx]);

			// Ring idx shrinks by one pixel per side and its corner arc by one, so the rings nest.
			// For example, idx 2 with width 40 and rounding 10 gives a 36-wide rectangle at (2, 2)
			// with an arc of 8.
			Shape rect = new RoundRectangle2D.Float(idx + offset, idx + offset, width - 2 * (idx + offset), height - 2 * (idx + offset), rounding - (idx + offset),
					rounding - (idx + offset));

			g.draw(rect);
		}
	}

	private static void drawRectangles(Graphics2D g, Color[] lineColors, int width, int height, int rounding) {
		drawRectangles(g, lineColors, lineColors.length, width, height, rounding);
	}

	/**
	 * Paint specified text.
	 * 
	 * @param g
	 * @param text
	 * @param underlinedIndex
	 *            the index of the underlined character
	 * @param x
	 * @param y
	 * @param textColor
	 * @param shadowColor
	 * @param offset
	 *            the shadow offset
	 */
	public static void paintText(Graphics g, String text, int underlinedIndex, int x, int y, Color textColor, Color shadowColor, int offset) {
		// Antialiasing is switched on only for the shadow text and off for the main text. The
		// caller's value is restored at the end.
		Object oldAa = antiAliasingOff(g);
		NetLookAndFeel.toggleTextAntialiasing(g);
		Color oldColor = g.getColor();

		if (shadowColor != null) {
			g.setColor(shadowColor);
			g.translate(0, offset);
			antiAliasingOn(g);
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, underlinedIndex, x, y);
			antiAliasingOff(g);
			g.translate(0, -offset);
		}

		g.setColor(textColor);
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, underlinedIndex, x, y);
		g.setColor(oldColor);

		setAntialiasing(g, oldAa);
	}

	/**
	 * Paint a prompt to the text component area just before the first char.
	 * 
	 * @param g
	 * @param comp
	 */
	public static void paintPrompt(Graphics g, JTextComponent comp) {
		Object prompt = comp.getClientProperty("OrangeTouch.prompt");
		if (prompt != null) {
			// Assumes the field has a focus cycle root. Without one, the lookup throws a
			// NullPointerException. The prompt stays visible while the field has focus only when
			// the field is its focus cycle's default component.
			Component defaultComp = comp.getFocusCycleRootAncestor().getFocusTraversalPolicy().getDefaultComponent(comp);
			boolean isfocused = comp.isFocusOwner() && comp == defaultComp;
			if (ComponentUtils.isReadOnly(comp) || (comp.isFocusOwner() && !isfocused) || !comp.isEditable() || !comp.isEnabled()
					|| comp.getText().length() != 0) {
				return;
			}
			g.setColor(UIManager.getColor("TextField.promptColor"));

			// Fields under 20 pixels high move the baseline up by 1 instead of 2. A TOP alignment
			// replaces the centered baseline with the font size plus 2.
			int offset = comp.getHeight() < 20 ? 1 : 2;

			int y = comp.getHeight() / 2 + comp.getFont().getSize() / 2 - offset;

			if (ClientPropertyUtil.intValue(comp, "OceanTouch.promptAlignment") == SwingConstants.TOP) {
				y = (comp.getFont().getSize() + 2);
			}

			g.drawString(prompt.toString(), comp.getInsets().left + 3, y);
		}
	}

	/**
	 * Paint a label to the text component area just before the first char. The
	 * label is painted only when the component is editable, enabled, not
	 * read-only, not focused and empty.
	 * 
	 * @param g
	 * @param comp
	 * @return true, if the label was painted
	 */
	public static boolean paintLabel(Graphics g, JTextComponent comp) {
		Object label = comp.getClientProperty("OrangeTouch.label");
		// The label is shown only on an empty, editable, enabled, writable field without focus.
		// When it is shown, paintLabelOrPrompt skips the prompt.
		if (label != null && !ComponentUtils.isReadOnly(comp) && !comp.isFocusOwner() && comp.isEditable() && comp.isEnabled() && comp.getText().length() == 0) {
			g.setColor(UIManager.getColor("TextField.labelColor"));

			g.setFont(g.getFont());

			int offset = 2;

			g.drawString(label.toString(), comp.getInsets().left + 3, comp.getHeight() / 2 + comp.getFont().getSize() / 2 - offset);

			return true;
		}
		return false;
	}

	/**
	 * Paint a label or when that is empty then a prompt.
	 * 
	 * @param g
	 * @param comp
	 */
	public static void paintLabelOrPrompt(Graphics g, JTextComponent comp) {
		if (!NetUtils.paintLabel(g, comp)) {
			paintPrompt(g, comp);
		}
	}

	public static boolean isFocused(JComboBox comboBox) {
		if (comboBox.isEditable()) {
			// An editable combo box counts as focused when either the box or its editor component
			// holds the focus.
			return comboBox.isFocusOwner() || comboBox.getEditor().getEditorComponent().isFocusOwner();
		} else {
			return comboBox.isFocusOwner();
		}
	}

	/**
	 * Set margin and font areas to the button. methods first read them from
	 * custom values defined by client and if not then read them from ui using
	 * given key as prefix.
	 * 
	 * @param button
	 * @param propertyPrefix
	 */
	public static void setMarginAndFont(AbstractButton button, String propertyPrefix) {
		ButtonUtils.setMarginAndFont(button, propertyPrefix);
	}

	/**
	 * Paints the table cell background.
	 * 
	 * @param g
	 *            the graphics to use
	 * @param c
	 *            component representing table cell
	 */
	public static void paintTableCellBackground(Graphics g, JComponent c) {
		Object value = c.getClientProperty("Table.isEditable");
		// Only cells carrying the Table.isEditable property fill their background when they are
		// not opaque. Editable, enabled cells also get a rounded fill, white unless a cell
		// background is set.
		if (!c.isOpaque() && value != null) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		if (Boolean.TRUE.equals(value) && c.isEnabled()) {
			Object oldAa = antiAliasingOn(g);
			RectangularShape roundRect = getRoundedRect(c, 2, 2, c.getWidth() - 3, c.getHeight() - 3, 5);
			Color oldColor = g.getColor();
			Color color = c.getClientProperty("Table.tableCellBackground") == null ? NetLookAndFeel.getWhite()
					: (Color) c.getClientProperty("Table.tableCellBackground");

			g.setColor(color);
			((Graphics2D) g).fill(roundRect);

			setAntialiasing(g, oldAa);

			g.setColor(oldColor);
		}

	}

	/**
	 * Makes brighter variant of the color by factor.
	 * 
	 * @param color
	 * @param factor
	 * @return brighter variant of the color by factor
	 */
	public static Color brighter(Color color, double factor) {
		// Brightens by dividing the HSB brightness by factor, so a factor below 1 brightens. For
		// example, brightness 0.5 with factor 0.7 becomes about 0.714, capped at 1.0. Alpha is not
		// carried over.
		float[] hsbval = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		hsbval[2] = (float) Math.min(hsbval[2] / factor, 1.0);
		return new Color(Color.HSBtoRGB(hsbval[0], hsbval[1], hsbval[2]));
	}

	/**
	 * Makes darker variant of the color by factor.
	 * 
	 * @param color
	 * @param factor
	 * @return darker variant of the color by factor
	 */
	public static Color darker(Color color, double factor) {
		// Multiplies the brightness by factor. A factor of 0.7 turns 0.5 into 0.35. Hue and
		// saturation are kept and alpha is dropped.
		float[] hsbval = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		hsbval[2] = (float) Math.max(hsbval[2] * factor, 0.0);
		return new Color(Color.HSBtoRGB(hsbval[0], hsbval[1], hsbval[2]));
	}

	/**
	 * Sets the windows translucent, if com.sun.awt.AWTUtilities is available
	 * and translucency is supported.
	 * 
	 * <pre>
	 * <code>
	 * Window window = new PopupWindow(); 
	 * window.pack();
	 * NetUtils.setTransparent(window);
	 * window.setVisible(true);
	 * </code>
	 * </pre>
	 * 
	 * @param window
	 */
	public static void setTransparent(Window window) {
		try {
			// AWTUtilities is looked up through reflection so that this class loads on runtimes
			// without it. Any failure, including a missing class, is swallowed, and the window
			// stays opaque.
			Class<?> awtUtilities = Class.forName("com.sun.awt.AWTUtilities");
			Class<?> translucency = Class.forName("com.sun.awt.AWTUtilities$Translucency");
			Method method = awtUtilities.getMethod("isTranslucencySupported", translucency);
			Field field = translucency.getField("TRANSLUCENT");
			boolean isTranslucencySupported = (Boolean) method.invoke(null, field.get(null));
			if (isTranslucencySupported) {
				Method setWindowOpaque = awtUtilities.getMethod("setWindowOpaque", Window.class, boolean.class);
				setWindowOpaque.invoke(null, window, false);
			}
		} catch (Exception e) {//the AWTUtilities class is not available
		}
	}

	/**
	 * @param g
	 *            the graphics
	 * @param comp
	 *            component to paint
	 * @param emptyText
	 *            text to paint
	 */
	public static void paintEmptyText(Graphics g, Component comp, String emptyText) {
		if (emptyText == null) {
			return;
		}

		Color oldColor = g.getColor();
		FontMetrics fm = g.getFontMetrics();

		if (comp instanceof JTable && comp.isOpaque() && comp.getParent() != null) {
			g.setColor(comp.getParent().getBackground());
			g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
		}

		NetLookAndFeel.toggleTextAntialiasing(g);
		g.setColor(UIManager.getColor("Table.emptyText"));

		g.drawString(emptyText, 10, fm.getMaxAscent());

		g.setColor(oldColor);
	}	

	public static GeneralPath createCurvedOutline(Graphics g, JComponent comp, int outlineWidth, int outlineHeight) {
		GeneralPath path = new GeneralPath();

	    Insets insets = comp.getInsets();
	    // The curved part starts outlineHeight above the bottom inset and is 68 by 22 pixels wide
	    // and high. The two quad segments form an S shape down to the bottom inset.
	    float menuHeight = comp.getHeight() - insets.bottom - outlineHeight;
        path.moveTo(0, menuHeight);    
        path.lineTo(outlineWidth, menuHeight);
        
        int curvedAreaWidth = 68;
        int curvedAreaHeight = 22;
        
        path.quadTo(outlineWidth + curvedAreaWidth/2 - 12, menuHeight,  outlineWidth + curvedAreaWidth/2 - 2, menuHeight + 3 +  curvedAreaHeight/2);      
        path.quadTo(outlineWidth + curvedAreaWidth/2 + 12, menuHeight + 3 + curvedAreaHeight + 14, outlineWidth + curvedAreaWidth, comp.getHeight() - insets.bottom);
        path.lineTo(0, comp.getHeight() - insets.bottom);
        path.closePath();
        return path;           	
	}

	/**
	 * Paints drop shadow using given parameters. Following property effects how
	 * shadow is painted:
	 * 
	 * <pre>
	 * ClientPropertyUtil.booleanValue(comp, &quot;OrangeTouch.isStraightBottomEdge&quot;);
	 * ClientPropertyUtil.booleanValue(comp, &quot;OrangeTouch.isStraightTopEdge&quot;);
	 * ClientPropertyUtil.booleanValue(comp, &quot;OceanTouch.searchButton&quot;);
	 * </pre>
	 * 
	 * @param graphics
	 *            the graphics
	 * @param comp
	 * @param x
	 *            component x coordinate
	 * @param y
	 *            component y coordinate
	 * @param w
	 *            component width
	 * @param h
	 *            component height
	 * @param rounding
	 *            component rounding
	 */
	public static void paintDropShadow(Graphics graphics, JComponent comp, int x, int y, int w, int h, int rounding) {
		int tempH = h;
		int tempY = y;

		//search buttons get no drop shadow
		if (ClientPropertyUtil.booleanValue(comp, "OceanTouch.searchButton")) {
			return;
		}
		Color[] colors = null;
		// Buttons use shadow widths (1, 2, 3, 2). Combo boxes and other editors use (1, 1, 2, 1).
		// A combo box with another UI gets the plain editor shadow.
		Insets lineWidths = new Insets(1, 2, 3, 2);
		if (comp instanceof AbstractButton) {
			AbstractButton btn = (AbstractButton) comp;
			if (btn.getModel().isRollover()) {
				colors = (Color[]) UIManager.get("Button.hoverShadow");
			} else {
				colors = (Color[]) UIManager.get("Button.shadow");
			}
		} else if (comp instanceof JComboBox && ((JComboBox) comp).getUI() instanceof NetComboBoxUI) {
			NetComboBoxUI netUI = (NetComboBoxUI) ((JComboBox) comp).getUI();
			if (netUI.getArrowButton().getModel().isRollover()) {
				colors = (Color[]) UIManager.get("Editor.hoverShadow");
			} else {
				colors = (Color[]) UIManager.get("Editor.shadow");
			}
			lineWidths = new Insets(1, 1, 2, 1);
		} else {
			colors = (Color[]) UIManager.get("Editor.shadow");
			lineWidths = new Insets(1, 1, 2, 1);
		}

		// The shadow rectangle is extended by 1000 pixels past the straight edge. Its rounded
		// corners then lie outside the painted area, and only the straight sides stay visible
		// within the clip.
		if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightBottomEdge")) {
			//extend the shadow far beyond the straight edge so its rounding is not visible
			tempH += 1000;
		} else if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightTopEdge")) {
			tempH += 1000;
			tempY -= 1000;
		}

		NetUtils.drawDropShadow((Graphics2D) graphics, colors, lineWidths, x, tempY, w, tempH, rounding);
	}

	/**
	 * @see #paintDropShadow(Graphics, JComponent, int, int, int, int)
	 * @param graphics
	 * @param comp
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public static void paintDropShadow(Graphics graphics, JComponent comp, int x, int y, int w, int h) {
		NetUtils.paintDropShadow(graphics, comp, x, y, w, h, NetTheme.getComponentOutlineRounding(comp));
	}

	/**
	 * Paint the emphasis. Calls {@link #paintEmphasis(Graphics2D, JComponent, int, int, int, int)} with the
	 * following arguments: {@code x = 0, y = 0, width = width, rounding = 12}
	 * @param g
	 *            the nput graphics
	 * @param jComponent
	 *            the component
	 * @param width
	 *            the component width
	 * @see #paintEmphasis(Graphics2D, JComponent, int, int, int, int)
	 */
	public static void paintEmphasis(final Graphics2D g, final JComponent jComponent, final int width) {
		paintEmphasis(g, jComponent, 0, 0, width, 12);
	}

	/**
	 * Paint the emphasis line near the top of the component.<br>
	 * Not thread safe thus must be run in the EDT thread.
	 * 
	 * @param g
	 *            the input graphics
	 * @param jComponent
	 *            the component
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param width
	 *            the input component width
	 * @param rounding
	 *            the corner rounding
	 */
	public static void paintEmphasis(final Graphics2D g, final JComponent jComponent, int x, int y, final int width, final int rounding) {

		// three outlines of 6 pixels height, each one pixel lower than the previous one
		final int topOutlineHeight = 6;
		// Three outlines, each one pixel lower than the previous: an emphasis-colored line, white
		// under a translucent emphasis line, then white. The shared colors must be drawn in this
		// order to build the gradient.
		final Shape topOutline = getRoundedPath(jComponent, x, y, width - 1, topOutlineHeight, rounding, SwingConstants.SOUTH, true);
		g.setColor(NetTheme.getEmphasisColor());
		g.draw(topOutline);

		final Shape topInnerOutline = getRoundedPath(jComponent, x, y + 1, width - 1, topOutlineHeight, rounding, SwingConstants.SOUTH, true);
		g.setColor(NetLookAndFeel.getWhite());
		g.draw(topInnerOutline);
		g.setColor(getColor(NetTheme.getEmphasisColor(), 160));
		g.draw(topInnerOutline);
		g.setColor(NetLookAndFeel.getWhite());

		final Shape topInnerInnerOutline = getRoundedPath(jComponent, x, y + 2, width - 1, topOutlineHeight, rounding, SwingConstants.SOUTH, true);
		g.draw(topInnerInnerOutline);
	}

	/**
	 * Is menu shortcut key down, meaning that is the key responsible from the
	 * menu shortcuts on the toolkit?
	 * 
	 * @param event
	 *            the input event
	 * @return true if menu shortcut key is down
	 */
	public static boolean isMenuShortcutKeyDown(final InputEvent event) {
		// Compares against the toolkit's menu shortcut mask, for example Ctrl or Command, using
		// the older getModifiers mask.
		return (event.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;
	}
	
	/**
	 * Returns visual padding based on empty borders for the component. 
	 * @param comp
	 * @return visual padding for the comp or null, if missing. 
	 */
	public static Insets getVisualPadding(JComponent comp) {
		//if border is set by user, we don't want to break that border
		if(!(comp.getBorder() instanceof UIResource)) {			
			return null;
		} else if(comp instanceof AbstractButton) {
			return new Insets(1, 2, 3, 2); 
		} else if(comp instanceof JComboBox || comp instanceof JSpinner) {
			return new Insets(1, 0, 2, 1);
		} else if(comp instanceof JTextComponent) {
			return new Insets(0, 0, 1, 0);
		} else if(comp instanceof JScrollPane && comp.getBorder() instanceof TableShadowBorder) {
			return new Insets(2, 2, 2, 2);			 
		} else if(comp instanceof JPanel && comp.getBorder() instanceof TablePanelBorder) {
			return new Insets(2, 2, 2, 2);			 
		}
		
		return null;
	}
	
	/**
	 * Adds two insets together. Both param insets must not be null. The incoming insets as such are not modified. 
	 * Use NetUtils.merge instead, if you want to modify the first parameter.   
	 * @param insets1 first insets, not null
	 * @param insets2 second insets, not null
	 * @return the new merged insets instance 
	 * @throws NullPointerException if any of the parameters is null 
	 */
	public static Insets add(final Insets insets1, final Insets insets2) {		
		return new Insets(insets1.top+insets2.top, insets1.left+insets2.left, insets1.bottom+insets2.bottom, insets1.right+insets2.right);
	}
		
	/**
	 * Merges insetsToAdd to insets, so that final insets won't be smaller than
	 * the borderInsets. If insets is smaller, modifies the insets accordingly.
	 * 
	 * @param insets
	 *            default insets (eg component's border insets)
	 * @param insetsToAdd
	 *            insets to add
	 */
	public static void merge(final Insets insets, final Insets insetsToAdd) {
		// Each side becomes the larger of the two values. The insets argument is modified in place
		// and nothing is summed.
		insets.top = Math.max(insets.top, insetsToAdd.top);
		insets.left = Math.max(insets.left, insetsToAdd.left);
		insets.bottom = Math.max(insets.bottom, insetsToAdd.bottom);
		insets.right = Math.max(insets.right, insetsToAdd.right);

	}
	
	/**
	 * @return the robot instance used in drawing operations
	 */
	public static Robot getRobot() {
		return theRobot;
	}
	
	/**
	 * Draws a screen capture of the screen area. 
	 * @param g the graphics used for rendering. Must be set with current transforms 
	 * @param screenArea the screen rectangle to capture
	 */
	public static void paintScreenCapture(final Graphics g, final Rectangle screenArea) {
		if (theRobot != null) {
			// Captures screen coordinates but draws the image at (0, 0) of g, so the caller's
			// transform must map the capture to the right place.
			final BufferedImage image = theRobot.createScreenCapture(screenArea);
			g.drawImage(image, 0, 0, null);
		}
	}
	
	/**
	 * Checks whether JRootPane's window style is warning or error box.
	 * <p>
	 * <b>Note!</b> triggers {@link NullPointerException} if root is {@code null}.
	 * 
	 * @param root
	 *            rootpane to be checked
	 * @return true, if window style is warning or error box
	 */
	public static boolean isWarningOrErrorBox(final JRootPane root) {
		return root.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG || root.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG;
	}	

	/**
	 * Checks whether JRootPane's window style is information, warning, error or
	 * question box.
	 * <p>
	 * <b>Note!</b> triggers {@link NullPointerException} if root is {@code null}.
	 * 
	 * @param root
	 *            rootpane to be checked
	 * @return true, if window style is information, warning, error or question
	 *         box
	 */
	public static boolean isMessageBox(final JRootPane root) {
		return root.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG || root.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG
				|| root.getWindowDecorationStyle() == JRootPane.INFORMATION_DIALOG || root.getWindowDecorationStyle() == JRootPane.QUESTION_DIALOG;
	}

    
    /**
     * Highlight the text in the JLabel.
     * Note that non alphanumeric characters have to match.
     * @param label
     * @param text
     */
    public static void highlight(final JLabel label, final String text) {
        // Matching is case-insensitive and done on the text with line breaks removed, so the start
        // and end offsets refer to that stripped text, not to the label's raw text. Regex
        // characters in the search string are quoted and match literally.
        String lowerCaseText = label.getText().toLowerCase();
        
        // For multi-line text label
        lowerCaseText = lowerCaseText.replaceAll(LINE_SEPARATOR, "").replaceAll("\n", "");
        
        // A null search or a search that does not occur clears the existing highlights. A match
        // adds new highlights without clearing the old ones first.
        if (text != null && lowerCaseText.indexOf(text.toLowerCase()) >= 0) {
            String tempText = text.toLowerCase();
            tempText = Pattern.quote(tempText);
            final Pattern p = Pattern.compile(tempText);
            final Matcher m = p.matcher(lowerCaseText);
        
            while (m.find()) {
                addHighlight(label, m.start(), m.end(), NSNColors.getGreen());
            }
        } else {
            clearHighlights(label);
        }
        
    }
    
    
    /**
     * Clears all highlights currently set for the component.
     * 
     * @param label
     */
    public static void clearHighlights(final JLabel label) {
        final LabelHighlighter highlighter = (LabelHighlighter) label.getClientProperty("OrangeTouch.highlighter");
        if (highlighter != null) {
            highlighter.removeAllHighlights();
        }
    }
    
    
    /**
     * Add highlight range to the label.
     * @param label
     * @param start
     * @param end
     * @param color
     */
    public static void addHighlight(final JLabel label, final int start, final int end, final Color color) {
        
        // Clamps the range to [0, text length]. A range that ends before it starts is passed on as
        // (-1, -1) instead of being rejected. The highlighter is created lazily and stored on the
        // label.
        int tempStart = start;
        int tempEnd = end;
        LabelHighlighter highlighter = (LabelHighlighter) label.getClientProperty("OrangeTouch.highlighter");
        if (highlighter == null) {
            highlighter = new DefaultLabelHighlighter();
            label.putClientProperty("OrangeTouch.highlighter", highlighter);
        }
                   
        // Error situation - start is out of range
        if (tempStart < 0) {
            tempStart = 0;
        }

        // Check the end, make sure it's a valid value.
        final int length = label.getText().length();
        
        // Do not allow start position to be further than the text length
        if (tempStart > length) {
            tempStart = length;
        }
        
        // Do not allow end position to be further than the text length
        if (tempEnd > length) {
            tempEnd = length;
        }
    
        // If end is before start, use -1 for both.
        if (tempEnd < tempStart) {
            tempStart = -1;
            tempEnd = -1;
        }
        
        highlighter.addHighlight(tempStart, tempEnd, new DefaultLabelHighlightPainter(color));
        
    }

	/**
	 * Paint text component's background.
	 * 
	 * @param g
	 * @param comp
	 */
	public static void paintTextComponentBackground(Graphics g, JTextComponent comp) {
    
        Object oldAa = antiAliasingOn(g);
		Color oldColor = g.getColor();
		RectangularShape outlineForFill = getOutlineForFill(comp);
		setFrameForComponentOutLine(comp, outlineForFill);

		if (comp.isEnabled() && !ComponentUtils.isReadOnly(comp)) {
			if (comp.isEditable()) {				
				// A text field used as a table editor first paints the whole cell in the table's
				// selection color, then fills a rounded shape inset by two pixels with its own
				// background.
				if(comp.getParent() instanceof JTable) {
					
					JTable table = (JTable) comp.getParent();
					g.setColor(table.getSelectionBackground());
				    int rounding = NetTheme.getComponentOutlineRounding(comp);     
					outlineForFill = new RoundRectangle2D.Double(2, 2, comp.getWidth() - 4, comp.getHeight() - 4, rounding, rounding);
					g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
				}
				
				g.setColor(comp.getBackground());
				((Graphics2D) g).fill(outlineForFill);
			}			
		} else {
			GradientUtil.paintBackground(comp, g);
	        
			if(isInDialog(comp)) {
				g.setColor(UIManager.getColor("TextComponent.disabledFill"));
				((Graphics2D) g).fill(outlineForFill);
			}
		}

		g.setColor(oldColor);        
	    setAntialiasing(g, oldAa);
	}

	private static void setFrameForComponentOutLine(JTextComponent comp, RectangularShape outlineForFill) {
		double outLinewidth = outlineForFill.getWidth();
		double outLineHeight = outlineForFill.getHeight();
		// Only one of these flags applies, in this order. An open right or bottom edge grows the
		// fill by 1000 pixels so that its rounding falls outside the component. A multi-language
		// field is 34 pixels narrower.
		if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.openRightEdge")) {
			outLinewidth += 1000;
		} else if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.openBottomEdge")) {					
			outLineHeight += 1000;
		} else if(ClientPropertyUtil.booleanValue(comp, "Multi-language")) {					
			outLinewidth += -34;
		}
		outlineForFill.setFrame(outlineForFill.getX(), outlineForFill.getY(), outLinewidth, outLineHeight);
	}

	/**
	 * Paint component's hover effect.
	 * 
	 * @param g
	 * @param comp
	 * @param width
     * @param height 
	 */
    public static void paintHoverEffect(final Graphics g, final Component comp, int x, int y, int width, int height) {
        paintHoverEffect(g, comp, x, y, width, height, null);
    }


    /**
     * Paint componen't hover effect.
     * 
     * @param g
     * @param component
     * @param width
     * @param height
     * @param textRect 
     */
    public static void paintHoverEffect(final Graphics g, final Component component, int x, int y, int width, int height, final Rectangle textRect, final Color underlineColor) {
        drawHoverUnderline(g, component, x, y, height, textRect, underlineColor);      
    }


    /**
     * Paints component's hover effect with given parametres.
     * 
     * @param g
     *            - Graphics to paint
     * @param component
     *            - Component, which is being painted
     * @param x
     *            - X-coordinates to paint effect
     * @param y
     *            - Y-coordinate to paint effect
     * @param width
     *            - Width of this paint effect
     * @param height
     *            - Height of this paint effect
     * @param textRect
     *            - Text bounds
     */
    public static void paintHoverEffect(final Graphics g, final Component component, int x, int y, int width, int height, final Rectangle textRect) {
        drawHoverUnderline(g, component, x, y, height, textRect, NetTheme.getHoverColor());      
    }
    
    
    /**
     * Draw hover underline with the given parameters.
     * 
     * @param g
     *            - Graphics: Graphics to paint
     * @param component
     *            - Component: Component, which is being painted
     * @param x
     *            - X-coordinates to paint effect
     * @param y
     *            - Y-coordinate to paint effect
     * @param height
     *            - Height of this paint effect
     * @param textRect
     *            - Rectangle: Rectangle of the text paint area
     * @param color
     *            - Color: Paint color for underline
     */
    private static void drawHoverUnderline(final Graphics g, final Component component, int x, int y, int height, final Rectangle textRect, final Color color) {
        g.setColor(color);
        
        // Without a text rectangle, the underline spans the preferred width, inset by 5 pixels at
        // each end, on the last row of the area.
        if (textRect == null) {
            final int xOffset = 5;
            g.drawLine(x + xOffset, y + height - 1, x + component.getPreferredSize().width - xOffset - 1, y + height - 1);
        } else {
            g.drawLine(textRect.x, textRect.y + textRect.height, textRect.x + textRect.width, textRect.y + textRect.height);
        }
    }


    /**
     * Returns the outline color for the given table.
     * 
     * @param component
     *            table component
     * @return table outline color
     */
    public static Color getTableOutlineColor(JComponent component) {
        if (isInDialog(component)) {
            return UIManager.getColor("Table.dialogOutlineColor");
        } else {
            if (component.getParent() instanceof JPanel) {
                return UIManager.getColor("Table.panelOutlineColor");
            } else {
                return UIManager.getColor("TableHeader.outlineColor");
            }
        }
    }

    public static void paintTableBackgroundFilter(Graphics g, JTable table, Shape shapeToFill) {
		if (ComponentUtils.isStandalone(table) && table.isEnabled()) {		
		    Color oldColor = g.getColor();
			g.setColor(getColor(Color.WHITE, 100));
			((Graphics2D)g).fill(shapeToFill);
			g.setColor(oldColor);
		}
	}
    
    
	public static void drawTableShadow(final Component c, final Graphics g, final int x, final int y, final int width, final int height, final Insets shadowSize, final int rounding) {
		// The component must be a JComponent for the dialog check. The shadow colors differ inside
		// dialogs.
		final Color[] colors = (Color[]) ((isInDialog((JComponent) c)) ? UIManager.get("Table.dialogShadow") : UIManager.get("Table.shadow"));
		drawDropShadow((Graphics2D) g, colors, shadowSize, x, y, width, height, rounding);
	}


	public static void fillShapeInPopup(final JComponent c, final Graphics2D g2d, final Shape shape) {
		if(ClientPropertyUtil.booleanValue(c, "OrangeTouch.isLightbox")) {			
		    GradientUtil.paintBackground(c, g2d, shape);
		} else {
    		Color oldColor = g2d.getColor();
    		g2d.setColor(c.getBackground());
    		g2d.fill(shape);
    		g2d.setColor(oldColor);
		}
	}
	
	/**
	 * Cache key for the curved shadow images. Two entries are equal only when both the width and
	 * the light flag match, and hashCode uses the same two fields, so a width drawn in both light
	 * and dark styles takes two separate slots.
	 */
	private static class ImageEntry {

		boolean myLight;

		int myWidth;

		/**
		 * @param width
		 * @param light
		 */
		public ImageEntry(final int width, final boolean light) {
			myLight = light;
			myWidth = width;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The constants 1231 and 1237 match the values Boolean.hashCode uses for true and
			// false. With prime 31, an entry of width 100 and light true hashes to (31 * 1 + 1231)
			// * 31 + 100 = 39222.
			result = prime * result + ((myLight) ? 1231 : 1237);
			result = prime * result + myWidth;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final ImageEntry other = (ImageEntry) obj;
			if (myLight != other.myLight)
				return false;
			if (myWidth != other.myWidth)
				return false;
			return true;
		}

	}

	
}
