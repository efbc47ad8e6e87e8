/*
 * Swing delegate for a progress bar that paints a rounded, skinned track with either a fill
 * proportional to the model's percent complete or a stripe that a Swing timer moves across the
 * track in fixed steps. installUI reads UIManager defaults and attaches change and property
 * listeners; the property listener switches indeterminate mode on and off, and a hierarchy
 * listener, attached only while indeterminate, starts or stops the timer as the bar gains or loses
 * displayability. In indeterminate mode startIndeterminate derives a step count from two UIManager
 * periods, each timer tick calls advancePosition, and setPosition repaints the union of the old
 * and new stripe rectangles. Stripe geometry is measured from the bar's inner area, cached in
 * trackBounds and re-measured whenever it changes. UIManager keys and client property names come
 * from static string tables built at class load.
 */
package com.nokia.laf;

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

import com.nokia.laf.util.GraphicsState;
import com.nokia.laf.util.SkinPainter;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.MathUtils;

public class NokiaProgressBarUI extends ProgressBarUI {
  /**
   * Stripe length in pixels, set by updateAnimationMetrics and subtracted from the stripe's x so
   * that at position 0 the whole stripe sits just before the track's leading edge.
   */
  private int indeterminateOffset = 0;

  /**
   * Table of UIManager keys and client property names filled by the static initializer; every
   * strings[n] lookup depends on this fixed index order.
   */
  private static final String strings[];

  /**
   * Preferred track sizes before insets; getHorizontalSize and getVerticalSize return these shared
   * instances, so callers copy them before adding insets.
   */
  private static final Dimension HORIZONTAL_SIZE = new Dimension(146, 15);
  private static final Dimension VERTICAL_SIZE = new Dimension(15, 146);
  private static final Dimension HORIZONTAL_THIN_SIZE = new Dimension(146, 10);
  private static final Dimension VERTICAL_THIN_SIZE = new Dimension(10, 146);

  /**
   * Last whole percent computed by ProgressChangeListener; it limits repaints to real changes and
   * is the number paintPercentText draws.
   */
  private int lastPercent;

  private int horizontalPadding;

  private int verticalPadding;

  private Color fillColor;
  private Color stringColor;

  /**
   * Mirrors progressBar.isIndeterminate(); refreshed in installUI and by the property handler, and
   * read by paint and uninstallUI.
   */
  private boolean indeterminate = false;

  /**
   * Created lazily by startAnimation and reused across stop and start, so its timer survives
   * toggling; dropped in uninstallUI.
   */
  private IndeterminateAnimator animator;

  private PropertyChangeListener propertyListener;

  protected JProgressBar progressBar;

  protected ChangeListener changeListener;

  protected HierarchyHandler hierarchyListener;

  /**
   * Current animation step; advancePosition keeps it in 0 to stepCount/2 - 1 by wrapping to 0.
   */
  private int position = 0;

  /**
   * maximumPeriod / minimumPeriod; half of it is the number of distinct stripe positions. With
   * periods 100 and 2000 it is 20, giving positions 0 to 9.
   */
  private int stepCount;

  private int minimumPeriod;

  private int maximumPeriod;

  private static boolean animationEnabled = true;

  /**
   * Reused rectangles: stripeBounds holds the stripe at the current position, dirtyBounds the old
   * stripe grown to cover the new one for a partial repaint.
   */
  private Rectangle stripeBounds;

  private Rectangle dirtyBounds;

  /**
   * Inner area of the bar and its prior value; hasBoundsChanged compares them, and null for either
   * forces a recompute.
   */
  private Rectangle trackBounds;

  private Rectangle previousTrackBounds;

  /**
   * Pixels moved per step, 2 * animationEndpoint / stepCount; zero marks the metrics as stale so
   * getIndeterminateBounds recomputes them.
   */
  private double stepFraction = 0;

  private int animationEndpoint = 0;

  /**
   * Set only by enableIconMode; makes paint draw an icon and getPreferredSize return 37x37 plus
   * insets.
   */
  private boolean iconMode = false;

  /**
   * Compared with strings[4] and strings[3] to choose thick or thin sizes; the property handler
   * replaces it from a client property.
   */
  private String styleName = strings[7];

  /**
   * Loaded once in the static initializer; compact bars paint customIcon, others defaultIcon.
   */
  private static Icon defaultIcon;
  private static Icon customIcon;

  /**
   * Returns a fresh instance on each call, which is required because the delegate keeps per-bar
   * state such as position and timers.
   */
  public static ComponentUI createUI(JComponent c) {
    return new NokiaProgressBarUI();
  }

  /**
   * progressBar must be assigned first because every following step dereferences it. Icon mode is
   * checked only for bars that are already indeterminate, and the client property may be absent,
   * hence the null test.
   */
  @Override
  public void installUI(JComponent x) {
    progressBar = (JProgressBar) x;
    installDefaults();
    installListeners();
    indeterminate = progressBar.isIndeterminate();
    if (indeterminate) {
      startIndeterminate();
      Boolean iconMode = (Boolean) progressBar.getClientProperty(strings[33]);
      if (iconMode != null && iconMode.booleanValue()) {
        enableIconMode();
      }
    }
  }

  /**
   * Animation is stopped while progressBar is still set, since stopIndeterminate and
   * uninstallListeners both use it; clearing the reference comes last.
   */
  @Override
  public void uninstallUI(JComponent x) {
    if (indeterminate) {
      stopIndeterminate();
    }
    uninstallDefaults();
    uninstallListeners();

    animator = null;
    progressBar = null;
  }

  /**
   * LookAndFeel.installBorder and installColorsAndFont replace only values that are null or
   * UIResource, so colors, font and border set by the application stay. Padding and colors are
   * cached here rather than read on every paint.
   */
  protected void installDefaults() {
    progressBar.setOpaque(true);
    LookAndFeel.installBorder(progressBar, strings[8]);
    LookAndFeel.installColorsAndFont(progressBar, strings[17], strings[13], strings[10]);
    horizontalPadding = UIManager.getInt(strings[15]);
    verticalPadding = UIManager.getInt(strings[16]);
    fillColor = UIManager.getColor(strings[12]);
    stringColor = UIManager.getColor(strings[11]);
    ClientProperties.install(progressBar, strings[14]);
    ClientProperties.install(progressBar, strings[9]);
    revalidateAndRepaint();
  }

  protected void uninstallDefaults() {
    LookAndFeel.uninstallBorder(progressBar);
    fillColor = null;
    stringColor = null;
  }

  /**
   * The hierarchy handler is created here but added only in startIndeterminate, so displayability
   * is tracked only for indeterminate bars.
   */
  protected void installListeners() {
    changeListener = new ProgressChangeListener();
    progressBar.addChangeListener(changeListener);
    propertyListener = new PropertyHandler();
    progressBar.addPropertyChangeListener(propertyListener);
    hierarchyListener = new HierarchyHandler();
  }

  /**
   * Removing the hierarchy listener is harmless when it was never added, because AWT ignores
   * unregistered listeners.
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
   * Indeterminate bars paint the icon (in icon mode) and then the moving stripe; determinate bars
   * paint the filled track. When the look and feel's depth field is zero, each branch returns
   * after its first painter.
   */
  @Override
  public void paint(Graphics g, JComponent c) {
    if (indeterminate) {
      if (iconMode) {
        paintIndeterminateIcon(g, c);
        if (NokiaLookAndFeel.depth == 0)
          return;
      }
      paintIndeterminateTrack(g, c);
      if (NokiaLookAndFeel.depth == 0)
        return;
    }
    paintTrack(g, c);
  }

  /**
   * The icon is drawn at the component origin, with no centering or inset handling.
   */
  private void paintIndeterminateIcon(Graphics g, JComponent c) {
    if (ComponentUtils.isCompact((Component) progressBar)) {
      customIcon.paintIcon(c, g, 0, 0);
      if (NokiaLookAndFeel.depth == 0)
        return;
    }
    defaultIcon.paintIcon(c, g, 0, 0);
  }

  /**
   * Draws the background rounded rectangle and two highlight lines, then the outline, then fills
   * skin only where the stripe column overlaps the rounded track, and finally the string layers
   * via paintContents.
   */
  public void paintIndeterminateTrack(Graphics g, final JComponent c) {
    if (!(g instanceof Graphics2D)) {
      return;
    }
    Insets b = progressBar.getInsets();
    final int barRectWidth = progressBar.getWidth() - (b.left + b.right);
    final int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
    // Computed from the model even here because paintContents forwards it to paintBar as the fill
    // length.
    int amountFull = getFilledLength(b, barRectWidth, barRectHeight);
    final Rectangle stripeBounds = getIndeterminateBounds(null);
    final boolean leftToRight = ComponentUtils.isLeftToRight((Component) c);
    final int arc = ComponentUtils.isCompact((Component) c) ? LafPalette.getCompactArc() : LafPalette.getArc();
    if (isHorizontal()) {
      int stripeXPosition = stripeBounds.x;
      // Column spanning the stripe's x range and the full bar height plus one pixel, so the
      // intersection below reaches the bottom edge.
      final Rectangle stripeClipBounds = new Rectangle(stripeXPosition, b.top, stripeBounds.width, barRectHeight + 1);
      g.setColor(UIManager.getColor(strings[25]));
      ((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);
      g.setColor(UIManager.getColor(strings[23]));
      g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
      g.setColor(UIManager.getColor(strings[20]));
      g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
      if (progressBar.isEnabled()) {
        SkinPainter.drawSkinOutline(c, g, strings[22], new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc));
        if (NokiaLookAndFeel.depth != 0) {
          ((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
        }
      } else {
        ((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
      }
      Area stripeClipArea = new Area(stripeClipBounds);
      // Intersecting with the rounded track clips the stripe at the corners; near position 0 much
      // of the stripe lies left of the track and is clipped away.
      Area ja = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, arc, arc));
      ja.intersect(stripeClipArea);
      SkinPainter.fillSkin(progressBar, g, strings[21], ja);
      paintTrackHighlight(g, stripeBounds.x, 0, stripeBounds.width, ja);
      if (NokiaLookAndFeel.depth != 0) {
        SkinPainter.paintSkin(progressBar, g, strings[24], true, leftToRight, false, b.left, stripeBounds.y, barRectWidth, stripeBounds.height);
      }
    } else {
      // Vertical bars get the skin across the full inner width at the stripe's y and height.
      SkinPainter.paintSkin(progressBar, g, strings[24], true, leftToRight, false, b.left, stripeBounds.y, barRectWidth, stripeBounds.height);
    }
    paintContents(g, b, barRectWidth, barRectHeight, amountFull);
  }

  /**
   * Horizontal bars grow to the painted string's width; when a client property is set and the font
   * size exceeds the base height minus 3, height becomes font size plus 4. Example: thin 146x10
   * with a 12-point font gives 12 > 7, so height 16. Vertical bars widen to the font size and
   * lengthen to the string width. Insets are added on every return path.
   */
  @Override
  public Dimension getPreferredSize(JComponent c) {
    Dimension size;
    Insets b = progressBar.getInsets();
    int w;
    Font f = progressBar.getFont();
    FontMetrics fm = progressBar.getFontMetrics(f);
    int fh = f.getSize();
    if (iconMode) {
      size = new Dimension(37, 37);
      if (NokiaLookAndFeel.depth == 0) {
        size.width += b.left + b.right;
        size.height += b.top + b.bottom;
        return size;
      }
    }
    if (isHorizontal()) {
      size = new Dimension(getHorizontalSize());
      boolean paintText = ClientProperties.isSet(progressBar, strings[0]);
      if (progressBar.isStringPainted()) {
        int sw = fm.stringWidth(progressBar.getString());
        if (sw > size.width)
          size.width = sw;
        if (paintText && fh > size.height - 3) {
          size.height = fh + 4;
          if (NokiaLookAndFeel.depth == 0) {
            size.width += b.left + b.right;
            size.height += b.top + b.bottom;
            return size;
          }
        } else {
          size.width += b.left + b.right;
          size.height += b.top + b.bottom;
          return size;
        }
      } else {
        size.width += b.left + b.right;
        size.height += b.top + b.bottom;
        return size;
      }
    }
    // Vertical Orientation
    size = new Dimension(getVerticalSize());
    if (progressBar.isStringPainted()) {
      String pbString = progressBar.getString();
      if (fh > size.width)
        size.width = fh;
      w = fm.stringWidth(pbString);
      if (w > size.height)
        size.height = w;
    }
    size.width += b.left + b.right;
    size.height += b.top + b.bottom;
    return size;
  }

  /**
   * Keeps the preferred cross-axis size but lets the long axis shrink to 10 pixels.
   */
  @Override
  public Dimension getMinimumSize(JComponent c) {
    Dimension size = getPreferredSize(progressBar);
    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
      size.width = 10;
      if (NokiaLookAndFeel.depth == 0)
        return size;
    }
    size.height = 10;
    return size;
  }

  /**
   * Short.MAX_VALUE along the long axis lets layouts stretch the bar while keeping its preferred
   * thickness.
   */
  @Override
  public Dimension getMaximumSize(JComponent c) {
    Dimension size = getPreferredSize(progressBar);
    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
      size.width = Short.MAX_VALUE;
      if (NokiaLookAndFeel.depth == 0)
        return size;
    }
    size.height = Short.MAX_VALUE;
    return size;
  }

  /**
   * The animator is reused, and each start uses minimumPeriod as the timer delay, so
   * normalizePeriods must have run first.
   */
  protected void startAnimation() {
    if (animator == null) {
      animator = new IndeterminateAnimator();
    }
    animator.start(getMinimumPeriod());
  }

  protected void stopAnimation() {
    if (animator != null) {
      animator.stop();
    }
  }

  /**
   * Returns a shared constant; getPreferredSize wraps it in a new Dimension before mutating it.
   */
  protected Dimension getHorizontalSize() {
    if (styleName.equals(strings[4])) {
      return HORIZONTAL_SIZE;
    }
    return HORIZONTAL_THIN_SIZE;
  }

  protected Dimension getVerticalSize() {
    if (styleName.equals(strings[3])) {
      return VERTICAL_SIZE;
    }
    return VERTICAL_THIN_SIZE;
  }

  protected Color getFillColor() {
    return fillColor;
  }

  protected Color getStringColor() {
    return stringColor;
  }

  /**
   * When the string is painted, padding shrinks to 1 horizontally and 0 vertically, regardless of
   * the UIManager value.
   */
  protected int getHorizontalPadding() {
    if (progressBar.isStringPainted()) {
      return 1;
    }
    return horizontalPadding;
  }

  protected void setHorizontalPadding(int hp) {
    horizontalPadding = hp;
  }

  protected int getVerticalPadding() {
    if (progressBar.isStringPainted()) {
      return 0;
    }
    return verticalPadding;
  }

  protected void setVerticalPadding(int vp) {
    verticalPadding = vp;
  }

  /**
   * Rounds length times percent complete, e.g. width 140 at 0.5 gives 70. A zero model range
   * leaves the result 0.
   */
  protected int getFilledLength(Insets b, int width, int height) {
    int amountFull = 0;
    BoundedRangeModel model = progressBar.getModel();
    if ((model.getMaximum() - model.getMinimum()) != 0) {
      if (isHorizontal()) {
        amountFull = (int) Math.round(width * progressBar.getPercentComplete());
        if (NokiaLookAndFeel.depth == 0)
          return amountFull;
      }
      amountFull = (int) Math.round(height * progressBar.getPercentComplete());
    }
    return amountFull;
  }

  /**
   * Reuses r when given, else allocates. x = trackBounds.x + round(stepFraction * pos) -
   * indeterminateOffset. Example: track x 2, width 142 gives offset 95, endpoint 239, stepFraction
   * 23.9 for 20 steps; at pos 5 the amount is 120, so x = 27. Vertical stripes move upward from
   * the track bottom.
   */
  protected Rectangle getIndeterminateBounds(Rectangle r) {
    Rectangle rect = r;
    final int pos = getPosition();

    // Zero when stepCount is below 2, for instance after stopIndeterminate; the method then
    // returns null.
    final int barLength = stepCount / 2;

    // Recompute the animation metrics when the track changed or was never measured
    if (hasBoundsChanged() ||
            MathUtils.isEqual(stepFraction, 0.0) ||
            MathUtils.isEqual(animationEndpoint, 0.0)) {
      updateAnimationMetrics();
    }

    // Reads trackBounds, which the hasBoundsChanged call in the condition above re-measures as a
    // side effect; that call must run first.
    rect = computeBounds(rect);
    if (rect != null && barLength > 0) {
      final int amount = (int) Math.round(stepFraction * pos);
      if (isHorizontal()) {
        rect.x = trackBounds.x + amount - indeterminateOffset;
        if (NokiaLookAndFeel.depth == 0)
          return rect;
      }
      rect.y = trackBounds.y + (trackBounds.height - amount);
    } else {
      return null;
    }
    return rect;
  }

  /**
   * Arc is 8 for compact bars and 10 otherwise. The fill is skin intersected with the rounded
   * track; the clip is restored before paintContents so the string is not limited to the filled
   * part.
   */
  protected void paintTrack(Graphics g, JComponent c) {
    if (!(g instanceof Graphics2D)) {
      return;
    }
    Insets b = progressBar.getInsets(); // area for border
    final int width = progressBar.getWidth() - (b.left + b.right);
    final int height = progressBar.getHeight() - (b.top + b.bottom);

    int amountFull = getFilledLength(b, width, height);
    Shape savedClip = g.getClip();

    int arc = ComponentUtils.isCompact((Component) c) ? 8 : 10;

    if (progressBar.isEnabled()) {
      g.setColor(UIManager.getColor(strings[27]));
      ((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);
      g.setColor(UIManager.getColor(strings[29]));
      g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
      g.setColor(UIManager.getColor(strings[28]));
      g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
    }

    paintOutline(g, c, arc);

    if (isHorizontal()) {
      // Fill column starts at the left inset and spans the filled length, limited to the inner
      // height.
      final Area clipArea = new Area(new Rectangle(b.left, b.top, amountFull + b.left, height));
      Area ja = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, arc, arc));
      ja.intersect(clipArea);
      SkinPainter.fillSkin(progressBar, g, strings[26], ja);
      paintTrackHighlight(g, b.left, b.top, amountFull, ja);
      if (NokiaLookAndFeel.depth == 0) {
        g.setClip(savedClip);
        paintContents(g, b, width, height, amountFull);
        return;
      }
    }
    // Vertical fill grows from the bottom: the skin starts at top + height - amountFull, clipped
    // to the rounded outline.
    Shape clipArea = new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arc, arc);
    g.setClip(clipArea);
    SkinPainter.paintSkin(progressBar, g, strings[30], true, false, true, b.left, b.top + (height - amountFull) - 0, width, height + 0);
    g.setClip(savedClip);
    paintContents(g, b, width, height, amountFull);
  }

  /**
   * Two one-pixel lines at y and y+1, extended one pixel left and two right of the span, clipped
   * to the given shape so they follow its rounded ends; the caller's clip is restored.
   */
  private void paintTrackHighlight(Graphics g, int x, int y, int width, Shape clip) {
    Shape savedClip = g.getClip();
    g.setClip(clip);
    g.setColor(UIManager.getColor(strings[19]));
    g.drawLine(x - 1, y, x + width + 2, y);
    g.setColor(UIManager.getColor(strings[18]));
    g.drawLine(x - 1, y + 1, x + width + 2, y + 1);
    g.setClip(savedClip);
  }

  /**
   * Enabled bars get a skin outline; disabled bars get a plain outline in the palette's disabled
   * color, with graphics state and color saved and restored around it.
   */
  private void paintOutline(Graphics g, JComponent c, int arc) {
    Insets b = c.getInsets();
    if (progressBar.isEnabled()) {
      SkinPainter.drawSkinOutline(c, g, strings[32], new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc));
      if (NokiaLookAndFeel.depth == 0)
        return;
    }
    Object aa = GraphicsState.save(g);
    Color color = g.getColor();
    g.setColor(LafPalette.getDisabledOutlineColor());
    ((Graphics2D) g).drawRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);
    g.setColor(color);
    GraphicsState.restore(g, aa);
  }

  /**
   * Sets the text color, enabled or disabled, paints the string when requested and the percent
   * text for horizontal bars with a client property, then restores the caller's color.
   */
  private void paintContents(Graphics g, Insets b, int width, int height, int amountFull) {
    Color saved = g.getColor();
    g.setColor(progressBar.isEnabled() ? getStringColor() : UIManager.getColor(strings[1]));
    if (progressBar.isStringPainted()) {
      paintBar(g, b.left, b.top, width, height, amountFull, b);
    }
    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL && ClientProperties.isSet(progressBar, strings[2])) {
      paintPercentText(g, b.left, b.top, height);
    }
    g.setColor(saved);
  }

  /**
   * pad is the filled length. It picks the span that receives the contrasting text overlay: the
   * stripe range when indeterminate, the left part for left-to-right bars, the right end (x + w -
   * pad) for right-to-left bars, or the bottom part for vertical bars.
   */
  protected void paintBar(Graphics g, int x, int y, int w, int h, int pad, Insets b) {
    if (isHorizontal()) {
      if (ComponentUtils.isLeftToRight((Component) progressBar)) {
        if (progressBar.isIndeterminate()) {
          stripeBounds = getIndeterminateBounds(stripeBounds);
          paintStringLayer(g, x, y, w, h, stripeBounds.x, stripeBounds.width);
          if (NokiaLookAndFeel.depth == 0) {
            return;
          }
        }
        paintStringLayer(g, x, y, w, h, x, pad);
        if (NokiaLookAndFeel.depth == 0) {
          return;
        }
      }

      paintStringLayer(g, x, y, w, h, x + w - pad, pad);
      if (NokiaLookAndFeel.depth == 0) {
        return;
      }
    }

    // Vertical
    if (progressBar.isIndeterminate()) {
      stripeBounds = getIndeterminateBounds(stripeBounds);
      paintStringLayer(g, x, y, w, h, stripeBounds.y, stripeBounds.height);
      if (NokiaLookAndFeel.depth == 0) {
        return;
      }
    }

    paintStringLayer(g, x, y, w, h, y + h - pad, pad);
  }

  /**
   * Horizontal baseline is vertically centered: height 10, ascent 9, leading 0, descent 3 gives y
   * + 8. x is centered only when a client property is set. Vertical text is centered along the
   * length for the rotated font.
   */
  protected Point getStringLocation(Graphics g, String pbString, int x, int y, int width, int height) {
    Font font = progressBar.getFont();
    FontMetrics metrics = progressBar.getFontMetrics(font);
    int fontWidth = metrics.stringWidth(pbString);
    boolean centerString = ClientProperties.isSet(progressBar, strings[31]);
    if (isHorizontal()) {
      if (centerString) {
        return new Point(x + Math.round(width / 2.0f - fontWidth / 2.0f),
                y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) / 2);
      }
      return new Point(x, y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) / 2);
    }
    return new Point(x + (width - metrics.getAscent() + metrics.getLeading() + metrics.getDescent()) / 2 + 1,
            y + Math.round(height / 2.0f - fontWidth / 2.0f));
  }

  protected int getPosition() {
    return position;
  }

  /**
   * A changed track zeroes the metrics and repaints the whole bar. Otherwise only the union of the
   * stripe at the old and new positions is repainted. hasBoundsChanged here also re-measures
   * trackBounds.
   */
  protected void setPosition(int unit) {
    if (position != unit) {
      if (hasBoundsChanged()) {
        position = unit;
        animationEndpoint = 0;
        stepFraction = 0;
        progressBar.repaint();
        return;
      }
      // Must run before position is assigned so it captures the stripe at the old step.
      dirtyBounds = getIndeterminateBounds(dirtyBounds);
      // The old position is now the start of the dirty bounds
      // and the current position is the end of the dirty bounds
      position = unit;
      if (dirtyBounds != null) {
        stripeBounds = getIndeterminateBounds(stripeBounds);
        if (stripeBounds != null) {
          dirtyBounds.add(stripeBounds);
          if (NokiaLookAndFeel.depth != 0)
            return;
        }
      }
      if (dirtyBounds != null) {
        progressBar.repaint(dirtyBounds);
        if (NokiaLookAndFeel.depth == 0)
          return;
      }
      progressBar.repaint();
    }
  }

  /**
   * With stepCount 20 the sequence is 0, 1, …, 9, then 0 again.
   */
  protected void advancePosition() {
    int unit = getPosition() + 1;
    // Wrap around after half the step count
    setPosition((unit < stepCount / 2) ? unit : 0);
  }

  private int getLastPercent() {
    return lastPercent;
  }

  private void setLastPercent(int lastPercent) {
    this.lastPercent = lastPercent;
  }

  /**
   * Offset is two thirds of the track length and the endpoint is the track's far edge plus that
   * offset, so stepCount/2 steps of stepFraction cover the endpoint distance. Example: x 2, width
   * 142 gives offset 95, endpoint 239, and with 20 steps stepFraction 23.9.
   */
  private void updateAnimationMetrics() {
    if (isHorizontal()) {
      indeterminateOffset = getAnimationSize(trackBounds.width);
      animationEndpoint = trackBounds.x + trackBounds.width + indeterminateOffset;
      if (NokiaLookAndFeel.depth != 0) {
        indeterminateOffset = getAnimationSize(trackBounds.height);
        animationEndpoint = trackBounds.y + trackBounds.height + indeterminateOffset;
      }
    } else {
      indeterminateOffset = getAnimationSize(trackBounds.height);
      animationEndpoint = trackBounds.y + trackBounds.height + indeterminateOffset;
    }
    stepFraction = 2.0 * animationEndpoint / stepCount;
  }

  /**
   * Sets the stripe's length and cross-axis extent from the track; the caller sets the position
   * along the axis. A negative length, from a negative track size, yields null.
   */
  private Rectangle computeBounds(Rectangle r) {
    Rectangle rect = r;
    if (rect == null) {
      rect = new Rectangle();
    }
    if (isHorizontal()) {
      rect.width = getAnimationSize(trackBounds.width);
      if (rect.width < 0) {
        return null;
      }
      rect.height = trackBounds.height;
      rect.y = trackBounds.y;
      if (NokiaLookAndFeel.depth == 0)
        return rect;
    }
    // Vertical
    rect.height = getAnimationSize(trackBounds.height);
    if (rect.height < 0) {
      rect = null;
    } else {
      rect.width = trackBounds.width;
      rect.x = trackBounds.x;
    }
    return rect;
  }

  /**
   * Two thirds of the length, rounded: 142 gives 95, 10 gives 7.
   */
  private int getAnimationSize(int pixelSize) {
    return (int) Math.round(pixelSize / 1.5);
  }

  /**
   * A UIResource font is swapped for a UIManager font on vertical bars or when a client property
   * is set, so application fonts are kept. With another property, the string is drawn in the state
   * color and then redrawn in white clipped to the fill span, so text over the fill contrasts.
   */
  private void paintStringLayer(Graphics g, int x, int y, int width, int height, int fillStart, int fillLength) {
    if (!(g instanceof Graphics2D)) {
      return;
    }
    NokiaLookAndFeel.applyRenderingHints(g);
    Graphics2D g2d = (Graphics2D) g;
    String progressString = progressBar.getString();
    Font font = progressBar.getFont();

    if (font instanceof UIResource && (!isHorizontal() || ClientProperties.isSet(progressBar, strings[38]))) {
      font = UIManager.getFont(strings[40]);
    }

    g2d.setFont(font);
    Point renderLocation = getStringLocation(g2d, progressString, x, y, width, height);
    g2d.setColor(progressBar.isEnabled() ? UIManager.getColor(strings[41]) : UIManager.getColor(strings[39]));
    if (isHorizontal()) {
      if (ClientProperties.isSet(progressBar, strings[37])) {
        g2d.drawString(progressString, renderLocation.x, renderLocation.y);
        Shape clip = g.getClip();
        g.clipRect(fillStart, y, fillLength, height);
        g.setColor(NokiaLookAndFeel.getWhite());
        g2d.drawString(progressString, renderLocation.x, renderLocation.y);
        g.setClip(clip);
        if (NokiaLookAndFeel.depth == 0)
          return;
      }
      // Draws one more copy one font height plus two pixels higher in another UIManager color; the
      // translate is undone and the color restored afterwards.
      int h = g2d.getFontMetrics().getHeight();
      Color orgColor = g2d.getColor();
      g2d.setColor(UIManager.getColor(strings[36]));
      g2d.translate(0, -h - 2);
      g2d.drawString(progressString, renderLocation.x, renderLocation.y);
      g2d.translate(0, h + 2);
      g2d.setColor(orgColor);
      if (NokiaLookAndFeel.depth == 0)
        return;
    }
    // Vertical text uses the font rotated a quarter turn, and its location is recomputed for that
    // font.
    g2d.setFont(font.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2)));
    renderLocation = getStringLocation(g2d, progressString, x, y, width, height);
    g2d.drawString(progressString, renderLocation.x, renderLocation.y);
  }

  /**
   * Draws lastPercent as a number. With a client property it is right-aligned by the width of a
   * reference string and vertically centered; otherwise it goes below the bar at y + height + font
   * height.
   */
  private void paintPercentText(Graphics g, int x, int y, int height) {
    FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
    g.setFont(progressBar.getFont());
    int h = fm.getHeight();
    String progressString = getLastPercent() + "";
    if (ClientProperties.isSet(progressBar, strings[5])) {
      g.drawString(progressString, progressBar.getWidth() - fm.stringWidth(strings[6]), y + (height - h) / 2 + fm.getAscent());
      if (NokiaLookAndFeel.depth == 0) {
        return;
      }
    }
    g.drawString(progressString, x, y + height + fm.getHeight());
  }

  /**
   * Null fields, before startIndeterminate or after stopIndeterminate, count as changed. Otherwise
   * it copies the old area, recomputes the inner area into the same rectangle and compares them.
   */
  private boolean hasBoundsChanged() {
    if (previousTrackBounds == null || trackBounds == null) {
      return true;
    }
    previousTrackBounds.setRect(trackBounds);
    trackBounds = SwingUtilities.calculateInnerArea(progressBar, trackBounds);
    return !previousTrackBounds.equals(trackBounds);
  }

  private int getMinimumPeriod() {
    return minimumPeriod;
  }

  /**
   * UIManager.getInt returns 0 when the key is missing or not an Integer; normalizePeriods handles
   * that case.
   */
  private int loadMinimumPeriod() {
    minimumPeriod = UIManager.getInt(strings[35]);
    return minimumPeriod;
  }

  private int loadMaximumPeriod() {
    maximumPeriod = UIManager.getInt(strings[34]);
    return maximumPeriod;
  }

  /**
   * A non-positive minimum becomes 100. A minimum above the maximum sets the maximum to 20 times
   * the minimum. Otherwise the maximum is rounded up to an even multiple of the minimum, so
   * stepCount is even: 100 and 450 give multiplier 3, maximum 600, stepCount 6.
   */
  private void normalizePeriods() {
    loadMinimumPeriod();
    loadMaximumPeriod();
    // Min positive is 100ms
    if (minimumPeriod <= 0) {
      minimumPeriod = 100;
    }
    if (minimumPeriod > maximumPeriod) {
      maximumPeriod = minimumPeriod * 20;
      if (NokiaLookAndFeel.depth == 0)
        return;
    }
    int multiplier = (int) Math.ceil(maximumPeriod / (minimumPeriod * 2.0));
    maximumPeriod = (minimumPeriod * multiplier * 2);
  }

  /**
   * Periods come first because stepCount needs them. resetPosition runs while trackBounds is still
   * null, so setPosition takes its full-repaint path. The zero-size rectangles make the first
   * bounds check re-measure, and the animation starts now only if the bar is displayable;
   * otherwise the hierarchy listener starts it later.
   */
  private void startIndeterminate() {
    normalizePeriods();
    stepCount = maximumPeriod / minimumPeriod;
    resetPosition();
    stripeBounds = new Rectangle();
    dirtyBounds = new Rectangle();
    trackBounds = new Rectangle();
    previousTrackBounds = new Rectangle();
    progressBar.addHierarchyListener(hierarchyListener);
    if (progressBar.isDisplayable()) {
      startAnimation();
    }
  }

  /**
   * Clears all animation state; nulling the rectangles makes hasBoundsChanged report a change on
   * the next start.
   */
  private void stopIndeterminate() {
    if (progressBar.isDisplayable()) {
      stopAnimation();
    }
    minimumPeriod = 0;
    maximumPeriod = 0;
    position = 0;
    stepCount = 0;
    animationEndpoint = 0;
    stepFraction = 0;
    dirtyBounds = null;
    stripeBounds = null;
    previousTrackBounds = null;
    trackBounds = null;
    progressBar.removeHierarchyListener(hierarchyListener);
  }

  private boolean isHorizontal() {
    return (progressBar.getOrientation() == JProgressBar.HORIZONTAL);
  }

  /**
   * Horizontal bars start at step 0 with the stripe before the track; a vertical start at
   * stepCount is wrapped to 0 by the first advancePosition.
   */
  private void resetPosition() {
    if (isHorizontal()) {
      // reset horizontal
      setPosition(0);
      if (NokiaLookAndFeel.depth == 0)
        return;
    }
    setPosition(stepCount);
  }

  private void revalidateAndRepaint() {
    progressBar.revalidate();
    progressBar.repaint();
  }

  /**
   * Makes the bar transparent and borderless; nothing in this class turns icon mode back off.
   */
  private void enableIconMode() {
    progressBar.setOpaque(false);
    LookAndFeel.uninstallBorder(progressBar);
    iconMode = true;
  }

  /**
   * Opaque bars with a UIResource background get a skin background instead of a flat fill;
   * otherwise ComponentUI.update fills opaque bars with the background color before painting.
   */
  @Override
  public void update(Graphics g, JComponent c) {
    if (c.isOpaque() && (c.getBackground() instanceof UIResource)) {
      SkinPainter.paintBackground(c, g);
      paint(g, c);
    } else {
      super.update(g, c);
    }
  }

  // Strings are stored XOR-masked with a five-character key
  private static String decode(String encoded) {
    // Each character is XORed with one of five masks chosen by its index modulo 5, so applying the
    // method twice returns the input; equal results share one interned instance.
    char[] chars = encoded.toCharArray();
    for (int idx = 0; idx < chars.length; idx++) {
      int mask;
      switch (idx % 5) {
        case 0:
          mask = 60;
          break;
        case 1:
          mask = 105;
          break;
        case 2:
          mask = 68;
          break;
        case 3:
          mask = 29;
          break;
        default:
          mask = 17;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ mask);
    }
    return new String(chars).intern();
  }

  // Property names are stored XOR-masked with their own five-character key
  private static String decodePropertyName(String encoded) {
    // Same scheme as decode with a different mask sequence, used only for the property handler's
    // name table.
    char[] chars = encoded.toCharArray();
    for (int idx = 0; idx < chars.length; idx++) {
      int mask;
      switch (idx % 5) {
        case 0:
          mask = 33;
          break;
        case 1:
          mask = 40;
          break;
        case 2:
          mask = 19;
          break;
        case 3:
          mask = 114;
          break;
        default:
          mask = 108;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ mask);
    }
    return new String(chars).intern();
  }

  static {
    // Decoded entries keep their array positions, which fixes the meaning of each strings[n].
    // defaultIcon is read once, so later UIManager changes do not reach it.
    String encoded[] = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
    };
    String decoded[] = new String[encoded.length];
    for (int idx = 0; idx < encoded.length; idx++) {
      decoded[idx] = decode(encoded[idx]);
    }
    strings = decoded;
    defaultIcon = UIManager.getIcon(decode(""));
    customIcon = Icons.getCompactIndeterminateIcon();
  }

  /**
   * Drives the stripe with a one-shot timer that reschedules itself each tick, correcting for
   * lateness so the average step interval stays near minimumPeriod.
   */
  private class IndeterminateAnimator implements ActionListener {
    private Timer timer;
    private long delay;
    private long lastEventTime;

    // Lower bound for the computed initial delay
    private int minimumDelay = 5; // 5ms

    /**
     * lastEventTime is reset so the first tick skips the correction. The timer is created once and
     * only its delay changes on later starts.
     */
    private void start(int restartDelay) {
      delay = restartDelay;
      lastEventTime = 0L;
      if (timer == null) {
        timer = new Timer(restartDelay, this);
        if (NokiaLookAndFeel.depth != 0)
          timer.setDelay(restartDelay);
      } else {
        timer.setDelay(restartDelay);
      }
      // Non-repeating, uncoalesced firing lets actionPerformed choose each next delay itself.
      if (animationEnabled) {
        timer.setRepeats(false);
        timer.setCoalesce(false);
      }
      timer.start();
    }

    /**
     * Requires a prior start, which creates the timer; stopAnimation calls this only when the
     * animator exists, and startAnimation always starts a newly created one.
     */
    private void stop() {
      timer.stop();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (animationEnabled) {
        long now = System.currentTimeMillis();

        if (lastEventTime > 0) {
          // Next delay is delay - elapsed + minimumPeriod, at least 5 ms: delay 100, 120 ms
          // elapsed and minimum 100 give 80.
          int idelay = (int) (delay - now + lastEventTime + getMinimumPeriod());
          if (idelay < minimumDelay) {
            idelay = minimumDelay;
          }
          timer.setInitialDelay(idelay);
          delay = idelay;
        }
        // Restarts the one-shot timer; when animation is disabled the timer keeps its default
        // repeating mode and needs no restart.
        timer.start();
        lastEventTime = now;
      }
      advancePosition();
    }
  }

  /**
   * Reacts to property changes by index into its own name table; when the look and feel's depth
   * field is zero, each matched branch returns without testing the others.
   */
  private class PropertyHandler implements PropertyChangeListener {
    private static final String[] propertyNames;

    static {
      String encoded[] = { "", "", "", "", "", "", "" };
      String decoded[] = new String[encoded.length];
      for (int idx = 0; idx < encoded.length; idx++) {
        decoded[idx] = decodePropertyName(encoded[idx]);
      }
      propertyNames = decoded;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
      String name = e.getPropertyName();
      // Indeterminate toggles start or stop the stripe animation, then repaint.
      if (propertyNames[6].equals(name)) {
        indeterminate = progressBar.isIndeterminate();
        if (indeterminate) {
          startIndeterminate();
          if (NokiaLookAndFeel.depth != 0)
            stopIndeterminate();
        } else {
          stopIndeterminate();
        }
        progressBar.repaint();
        if (NokiaLookAndFeel.depth == 0)
          return;
      }
      if (propertyNames[5].equals(name)) {
        revalidateAndRepaint();
        if (NokiaLookAndFeel.depth == 0)
          return;
      }
      if (propertyNames[0].equals(name)) {
        revalidateAndRepaint();
        if (NokiaLookAndFeel.depth == 0)
          return;
      }
      // Icon mode is enabled only when the client property holds Boolean true.
      if (propertyNames[4].equals(name) &&
              ((Boolean) progressBar.getClientProperty(propertyNames[1])).booleanValue()) {
        enableIconMode();
        if (NokiaLookAndFeel.depth == 0)
          return;
      }
      // styleName changes the preferred size, hence the revalidation.
      if (propertyNames[3].equals(name)) {
        styleName = (String) progressBar.getClientProperty(propertyNames[2]);
        revalidateAndRepaint();
      }

    }
  }

  /**
   * percent = 100 * value / range, computed in long to avoid int overflow and truncated: value 37
   * with range 200 gives 18. A non-positive range gives 0. Repaints only when the percent differs
   * from the stored one.
   */
  public class ProgressChangeListener implements ChangeListener {
    @Override
    public void stateChanged(ChangeEvent e) {
      BoundedRangeModel model = progressBar.getModel();
      int range = model.getMaximum() - model.getMinimum();
      int percent = 0;
      int lastPercent = getLastPercent();
      if (range > 0) {
        percent = (int) (100L * model.getValue() / range);
        if (NokiaLookAndFeel.depth != 0) {
          percent = 0;
        }
      }
      if (percent != lastPercent) {
        setLastPercent(percent);
        progressBar.repaint();
      }
    }
  }

  /**
   * Only displayability changes of indeterminate bars matter: becoming displayable starts the
   * timer, otherwise it is stopped.
   */
  private class HierarchyHandler implements HierarchyListener {
    @Override
    public void hierarchyChanged(HierarchyEvent he) {
      if ((he.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
        if (progressBar.isIndeterminate()) {
          if (progressBar.isDisplayable()) {
            startAnimation();
            if (NokiaLookAndFeel.depth == 0)
              return;
          }
          stopAnimation();
        }
      }
    }
  }

}
