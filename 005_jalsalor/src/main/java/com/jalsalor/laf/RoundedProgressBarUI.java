/*
 * Draws a JProgressBar as a rounded track with a clipped fill, two highlight lines and optional
 * progress and percent text, and animates a sliding indicator when the bar is indeterminate.
 * installUI reads colours, spacing and sizes from UIManager, attaches model and property
 * listeners, and builds the indeterminate state when needed. After that, the listeners keep the
 * cached percent, the indeterminate flag and the layout in step with the bar. On each timer tick
 * the frame advances, and setFrame repaints only the union of the old and new indicator
 * rectangles, which are derived from the inner bounds. paint then picks the busy icon,
 * indeterminate or determinate rendering; installUI must run first, since nearly every method
 * reads progressBar.
 */
package com.jalsalor.laf;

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

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * A new instance is made for each bar, because frame, bounds, timer and percent are all
 * per-component state.
 */
public class RoundedProgressBarUI
extends ProgressBarUI
{
  
  /**
   * Filled once by the first static block through unmask; entries serve as UIManager keys and
   * client-property names, and are looked up by index.
   */
  private static final String[]           strings;
  /**
   * Set true in the static block; while true, the Swing timer fires once per start and
   * AnimationTimer re-arms it with a drift-corrected delay on every tick.
   */
  private static boolean                  legacyTimerMode;
  /**
   * Base preferred sizes before insets are added; getPreferredSize copies them, so these shared
   * instances stay unchanged.
   */
  private static final Dimension          horizontalBarSize;
  private static final Dimension          verticalBarSize;
  private static final Dimension          horizontalIndeterminateSize;
  private static final Dimension          verticalIndeterminateSize;
  
  /**
   * Loaded from UIManager in installDefaults, where a missing integer key yields 0; the getter
   * overrides it while a string is painted.
   */
  private int                  horizontalSpacing;
  private int                  verticalSpacing;
  private Color               borderColor;
  private Color               foregroundColor;
  /**
   * Set true only by disableBorder; it switches paint to the icon path and getPreferredSize to a
   * fixed 37 by 37 plus insets.
   */
  private boolean                  busyIconMode = false;
  /**
   * While equal to strings[3] the 15-pixel bar sizes are used, otherwise the 10-pixel ones;
   * replaced through the keys[1] client property.
   */
  private String                  layoutName = strings[3];
  /**
   * Shared by all instances and loaded in the last static block; paintBusyIcon chooses between the
   * two icons by orientation.
   */
  private static  Icon                   indeterminateIcon;
  private static  Icon                   busyIcon;
  
  /**
   * Set in installUI and cleared in uninstallUI; the handlers and painting methods dereference it
   * without a null check.
   */
  protected JProgressBar                  progressBar;
  // caches progressBar indeterminate state
  private boolean                  indeterminate = false;
  /**
   * Created lazily by startAnimation and dropped in uninstallUI, so a reinstall builds a fresh
   * timer.
   */
  private AnimationTimer                  animator;
  // instance listeners
  protected HierarchyHandler               hierarchyListener;
  private PropertyChangeListener          propertyListener;
  
  protected ChangeListener               changeListener;
 
  /**
   * Milliseconds per frame, set by normalizeDurations and reset to 0 by teardownIndeterminate.
   */
  private int                  stepDuration;
  private int                  totalDuration;
  
  /**
   * Advanced by advanceFrame, which wraps it to 0 once it reaches cycleLength / 2; resetFrame may
   * set it to cycleLength for vertical bars, and the next advance then wraps it to 0.
   */
  private int                  frame = 0;
  // totalDuration / stepDuration
  private int                  cycleLength;
  // length of the moving indicator, used as offset at the track ends
  private int                  trailOffset = 0; 
  // far end of the indicator path
  private int                  trailEnd = 0;
  // pixels the indicator moves per frame
  private double                   trailRatio = 0.0D;
 
  // percent: holds last computed percentage
  private int                  percent;        
  // indicator bounds used when painting the string
  private Rectangle                indicatorBounds;  
  // region repainted on a frame change
  private Rectangle                trackBounds;   

  // indeterminate inner bounds
  private Rectangle           innerBounds;     
  // inner bounds of the previous check
  private Rectangle              previousBounds;   

  /**
   * Decodes every table entry with the same five masks, then fixes the bar sizes and timer mode;
   * these fields must be ready before any instance field initialiser reads strings.
   */
  static
  {
    final String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "" };
    strings = new String[masked.length];
    for (int index = 0; index < masked.length; index++)
    {
      strings[index] = unmask(masked[index], 55, 99, 91, 25, 106);
    }
    horizontalBarSize              = new Dimension(146, 15);  
    verticalBarSize                = new Dimension(15, 146); 
    horizontalIndeterminateSize    = new Dimension(146, 10); 
    verticalIndeterminateSize      = new Dimension(10, 146);
    legacyTimerMode                = true;
  }

  // reverses the XOR mask of the encoded string literals
  private static String unmask(String masked, int mask0, int mask1, int mask2, int mask3, int mask4)
  {
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = mask0;
          break;
        case 1:
          mask = mask1;
          break;
        case 2:
          mask = mask2;
          break;
        case 3:
          mask = mask3;
          break;
        default:
          mask = mask4;
          break;
      }
      // XOR with the same value undoes itself, so applying the same mask sequence a second time
      // gives back the input.
      chars[index] = (char) (chars[index] ^ mask);
    }
    // Interning lets equal results share one instance, which equals() comparisons with property
    // names also accept.
    return new String(chars).intern();
  }

  /**
   * Dispatches property changes by comparing the event name against its own decoded key table;
   * names that match no key are ignored.
   */
  private class PropertyHandler
  implements PropertyChangeListener
  {

    /**
     * Decoded with a mask set separate from the outer table; keys[0] to keys[4] select the
     * branches of propertyChange.
     */
    private static final String[] keys;

    static
    {
      final String[] masked = { "", "", "", "", "" };
      keys = new String[masked.length];
      for (int index = 0; index < masked.length; index++)
      {
        keys[index] = unmask(masked[index], 33, 114, 101, 4, 117);
      }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      final String propertyName = evt.getPropertyName();
      // Rereads the bar's flag into the cached field, then builds or tears down timer and bounds
      // state before repainting, because paint reads only the cached field.
      if (keys[0].equals(propertyName))
      {
        indeterminate = progressBar.isIndeterminate();
        if (indeterminate)
        {
          initializeIndeterminate();
        }
        else
        {
          teardownIndeterminate();
        }
        progressBar.repaint();
      }
      else if (keys[4].equals(propertyName))
      {
        revalidateAndRepaint();
      }
      else if (keys[3].equals(propertyName))
      {
        revalidateAndRepaint();
      }
      else if (keys[2].equals(propertyName))
      {
        // Unboxing requires the client property to hold a Boolean; only true acts, and false
        // leaves the current mode in place.
        final boolean b = (Boolean)progressBar.getClientProperty(keys[2]);
        if (b)
        {
          disableBorder();
        }
      }
      else if (keys[1].equals(propertyName))
      {
        // A new layout name can change the preferred size through getHorizontalBarSize and
        // getVerticalBarSize, which is why revalidation follows.
        layoutName = (String)progressBar
            .getClientProperty(keys[1]);
        revalidateAndRepaint();
      }
    }
  }
  
  /**
   * Caches the whole-number percent so the bar is repainted only when the visible value changes,
   * not on every model event.
   */
  public class ModelChangeHandler
  implements ChangeListener
  {
    @Override
    public void stateChanged(ChangeEvent e)
    {
      BoundedRangeModel boundedmodel = progressBar.getModel();

      int total = boundedmodel.getMaximum() - boundedmodel.getMinimum();
      int last = getPercent();
      // The long multiply keeps 100 * value from overflowing int; for example, min 0, max 200 and
      // value 50 give 100 * 50 / 200 = 25, and an empty range gives 0 instead of dividing by zero.
      int current = total > 0 ? (int) (100L * boundedmodel.getValue() / total) : 0;
      if (current != last)
      {
        setPercent(current);
        progressBar.repaint();
      }
    }
  }

  /**
   * Registered only while the bar is indeterminate; it starts the timer once the bar becomes
   * displayable and stops it when the bar leaves a displayable hierarchy.
   */
  private class HierarchyHandler
  implements HierarchyListener
  {
    @Override
    public void hierarchyChanged(HierarchyEvent e)
    {
      if ((e.getChangeFlags() & (long) HierarchyEvent.DISPLAYABILITY_CHANGED) != 0)
      {
        if (progressBar.isIndeterminate())
        {
          if (progressBar.isDisplayable())
          {
            startAnimation();
          }
          else
          {
            stopAnimation();
          }
        }
      }
    }
  }

  /**
   * Wraps one Swing timer whose ticks run advanceFrame on the event thread; delay and lastTime
   * carry the drift correction from one tick to the next.
   */
  private class AnimationTimer
  implements ActionListener
  {
    // delay used for the last scheduled step
    private long delay;
    private long lastTime; // timestamps of last fired action
    // lower bound for the corrected delay
    private int minDelay = 5;
    private Timer timer;
    
    /**
     * lastTime is cleared so that the first tick after a start skips the correction, since no
     * earlier tick exists to measure from.
     */
    private void startTimer(int updateIntervalMillis)
    {
      this.delay = updateIntervalMillis;
      this.lastTime = 0;

      if (timer == null)
      {
        timer = new Timer(updateIntervalMillis, this);
      }
      else
      {
        timer.setDelay(updateIntervalMillis);
      }      
      // In this mode the timer fires once per start; actionPerformed re-arms it, so ticks cannot
      // queue up or merge.
      if (legacyTimerMode)
      {
        timer.setRepeats(false);
        timer.setCoalesce(false);
      }
      timer.start();
    }

    private void stopTimer()
    {
      timer.stop();
    } 

    @Override
    public void actionPerformed(ActionEvent e)
    {
      if (legacyTimerMode)
      {
        final long current = System.currentTimeMillis();
        if (lastTime > 0)
        {
          // compensate the drift of the previous step
          int timerDelta = (int) (delay - current + lastTime + getStepDuration());
          timerDelta = timerDelta < minDelay ? minDelay : timerDelta;
          timer.setInitialDelay(timerDelta);
          delay = timerDelta;
        }
        // Restarting a one-shot timer uses the initial delay that was just set.
        timer.start();
        lastTime = current;
      }      
      // Runs in both timer modes, so each tick moves the indicator by one frame.
      advanceFrame();
    }
  }
  
  public static ComponentUI createUI(JComponent x)
  {
    return new RoundedProgressBarUI();
  }

  /**
   * Defaults and listeners come before the indeterminate setup, because initializeIndeterminate
   * registers the hierarchyListener created in installListeners; the strings[10] client property
   * is honoured here only when the bar starts indeterminate.
   */
  @Override
  public void installUI(JComponent x)
  {
    progressBar = (JProgressBar) x;
    installDefaults();
    installListeners();
    indeterminate = progressBar.isIndeterminate();
    if (indeterminate)
    {
      initializeIndeterminate();
      Boolean disableBorder = (Boolean)progressBar
          .getClientProperty(strings[10]);
      if (disableBorder != null && disableBorder.booleanValue())
      {
        disableBorder();
      }
    }
  }

  /**
   * The teardown comes before the listeners and progressBar are cleared, since it stops the timer
   * and unregisters the hierarchy listener through progressBar.
   */
  @Override
  public void uninstallUI(JComponent c)
  {
    if (indeterminate)
    {
      teardownIndeterminate();
    }
    uninstallDefaults();
    uninstallListeners();
    animator = null;
    progressBar = null;
  }

  /**
   * Sets the strings[4] and strings[0] flags that the size and text code later test, then
   * relayouts so that the loaded sizes apply.
   */
  protected void installDefaults()
  {
    progressBar.setOpaque(true);
    LookAndFeel.installBorder(progressBar, strings[21]);
    LookAndFeel.installColorsAndFont(progressBar, strings[18],
        strings[17], strings[19]);
    horizontalSpacing = UIManager.getInt(strings[23]);
    verticalSpacing = UIManager.getInt(strings[20]);
    borderColor = UIManager.getColor(strings[24]);
    foregroundColor = UIManager.getColor(strings[22]);
    PropertyUtil.setFlag((JComponent)progressBar, (Object)strings[4]);
    PropertyUtil.setFlag((JComponent)progressBar, (Object)strings[0]);
    revalidateAndRepaint();
  }

  protected void uninstallDefaults()
  {
    LookAndFeel.uninstallBorder(progressBar);
    borderColor = null;
    foregroundColor = null;
  }

  /**
   * The hierarchy handler is only created here; it is added and removed by the indeterminate setup
   * and teardown.
   */
  protected void installListeners()
  {
    changeListener = new ModelChangeHandler();
    progressBar.addChangeListener(changeListener);
    propertyListener = new PropertyHandler();
    progressBar.addPropertyChangeListener(propertyListener);
    hierarchyListener = new HierarchyHandler();
  }

  /**
   * Component.removeHierarchyListener ignores a listener that is not registered, so this also
   * works for a bar that never became indeterminate.
   */
  protected void uninstallListeners()
  {
    progressBar.removePropertyChangeListener(propertyListener);
    propertyListener = null;
    progressBar.removeChangeListener(changeListener);
    changeListener = null;
    progressBar.removeHierarchyListener(hierarchyListener);
    hierarchyListener = null;
  }

  /**
   * Uses the cached indeterminate field, which PropertyHandler refreshes, rather than querying the
   * bar.
   */
  @Override
  public void paint(Graphics g, JComponent c)
  {
    if (indeterminate)
    {
      if (busyIconMode)
      {
        paintBusyIcon(g,c);
      }
      else
      {
        paintIndeterminate(g, c);
      }
    }
    else
    {
        paintDeterminate(g, c);
    }
  }

  /**
   * The icon is drawn at the component origin; right-to-left bars get busyIcon, all others get
   * indeterminateIcon.
   */
  private void paintBusyIcon(Graphics g, JComponent c)
  {     
    if (ComponentUtil.isRightToLeft((Component)progressBar))
    {
      busyIcon.paintIcon(c, g, 0, 0);
    }
    else
    {
      indeterminateIcon.paintIcon(c, g, 0, 0);
    }
  }

  /**
   * Horizontal bars get the filled rounded background, two inner lines, the border and the
   * indicator fill; vertical bars get a track painted over the indicator span. Both then pass
   * through paintForeground, which receives the fill length of the model value.
   */
  public void paintIndeterminate(Graphics g, JComponent c)
  {
    if (!(g instanceof Graphics2D))
    {
      return;
    }
    Insets insets = progressBar.getInsets(); 
    int x = 0;
    int w = progressBar.getWidth() - (insets.left + insets.right);
    int h = progressBar.getHeight() - (insets.top + insets.bottom);
    int percentComplete = this.computeFillLength(insets, w, h);
    Rectangle r = this.getAnimationBounds(null);
    boolean leftToRight = ComponentUtil.isLeftToRight((Component)c);
    boolean rightToLeft = ComponentUtil.isRightToLeft((Component)c);
    // The arc radius comes from ColorPalette, with the large arc for right-to-left bars and the
    // small arc otherwise.
    int arc =  rightToLeft ? ColorPalette.getLargeArc() : ColorPalette.getSmallArc();
    if (!isHorizontal())
    {
      PaintUtil.paintTrack(progressBar, g, strings[7], true,
          leftToRight, false, insets.left, r.y, w, r.height);
    }
    else
    {
      g.setColor(UIManager.getColor(strings[9]));
      ((Graphics2D)g).fillRoundRect(0, insets.top, c.getWidth() - 1,
          c.getHeight() - 1 - insets.top, arc, arc);
      g.setColor(UIManager.getColor(strings[8]));
      g.drawLine(2, insets.top + 1, c.getWidth() - 3, insets.top + 1);
      g.setColor(UIManager.getColor(strings[6]));
      g.drawLine(2, insets.top + 2, c.getWidth() - 3, insets.top + 2);
      if (progressBar.isEnabled())
      {
        PaintUtil.paintFocusBorder(c, g, strings[2],
            new RoundRectangle2D.Double(0, insets.top, c.getWidth() - 1,
                c.getHeight() - 1 - insets.top, arc, arc));
      }
      else
      {
        ((Graphics2D)g).drawRoundRect(0,
            0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
      }
      // The rectangle covers the indicator span across the full height; intersecting it with the
      // rounded outline keeps the fill's corners rounded when the indicator reaches either end of
      // the track.
      Area clip = new Area(new Rectangle(r.x, insets.top, r.width, h + 1));
      Area outer = new Area(new RoundRectangle2D.Double(0, insets.top, c
          .getWidth(), c.getHeight() - insets.top, arc, arc));
      outer.intersect(clip);
      PaintUtil.paintClipped(progressBar, g, strings[7], outer);
      paintHighlight(g, r.x, x, r.width, outer);
    }
    paintForeground(g, insets, w, h, percentComplete);     
  }

  
  /**
   * Adds the insets once on every path; with the busy icon the size is fixed, otherwise it grows
   * to fit the string.
   */
  @Override
  public Dimension getPreferredSize(JComponent c)
  {
    Insets i = progressBar.getInsets();
    Dimension pref = null;
    Font font = progressBar.getFont();
    int fontSize = font.getSize();
    FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
    boolean  horizontal = isHorizontal();
    if (busyIconMode)
    {
      pref = new Dimension(37, 37); 
      pref.width += i.left + i.right;
      pref.height += i.top + i.bottom;
      return pref;
    }
    if (horizontal)
    {
      // The shared static Dimension is copied here so that the adjustments below do not alter it
      // for other bars.
      pref = new Dimension(this.getHorizontalBarSize());
      
      final boolean isRotate = PropertyUtil.isFlagSet(progressBar, 
          strings[4]);
      if (progressBar.isStringPainted())
      {
        int widthStr = fm.stringWidth(progressBar.getString());
        if (widthStr > pref.width)
        {
          pref.width = widthStr;
        }
        // With the rotate flag set, a font taller than the bar height minus 3 enlarges the bar;
        // for example, a 15-high bar with a 13-point font gets height 17 before insets, while all
        // other cases return at once with only insets added.
        if (isRotate && fontSize > pref.height - 3)
        {
          pref.height = fontSize + 4;
        }
        else 
        {
          pref.width += i.left + i.right;
          pref.height += i.top + i.bottom;
          return pref;
        }
      }
    }
    else
    {
      // A vertical bar runs its text along its length, so the string width sets the minimum height
      // and the font size sets the minimum width.
      pref = new Dimension(this.getVerticalBarSize());
      if (progressBar.isStringPainted())
      {
        String progString = (progressBar).getString();
        if (fontSize > pref.width)
        {
          pref.width = fontSize;
        }
        int width = fm.stringWidth(progString);
        if (width > pref.height)
        {
          pref.height = width;
        }
      }
    }
    pref.width += i.left + i.right;
    pref.height += i.top + i.bottom;
    return pref;
  }

  /**
   * Keeps the preferred thickness but lets the length shrink to 10 pixels; it is measured on the
   * installed bar rather than on the argument.
   */
  @Override
  public Dimension getMinimumSize(JComponent c)
  {
    Dimension d = getPreferredSize(progressBar);
    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
    {
      d.width = 10;
    }
    else
    {
      d.height = 10;
    }
    return d;
  }

  /**
   * Keeps the preferred thickness and lets the bar stretch along its length up to Short.MAX_VALUE.
   */
  @Override
  public Dimension getMaximumSize(JComponent c)
  {
    Dimension d = getPreferredSize(progressBar);
    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
    {
      d.width = Short.MAX_VALUE;
    }
    else
    {
      d.height = Short.MAX_VALUE;
    }
    return d;
  }

  /**
   * Reuses one timer for each instance and restarts it with the current step duration, so a
   * repeated call simply reschedules the timer.
   */
  protected void startAnimation()
  {
    if (animator == null)
    {
      animator = new AnimationTimer();
    }
    animator.startTimer(getStepDuration());
  }
  
  protected void stopAnimation()
  {
    if(animator != null)
    {
      animator.stopTimer();
    }
  }  
  
  /**
   * When the layout name equals strings[3] the 15-pixel-thick size is returned, otherwise the
   * 10-pixel one; the vertical getter below follows the same rule.
   */
  protected Dimension getHorizontalBarSize()
  {
    if (layoutName.equals(strings[3]))
    {
      return horizontalBarSize;    
    }
    else
    {
      return horizontalIndeterminateSize;
    }
  }

  protected Dimension getVerticalBarSize()
  {
    if (layoutName.equals(strings[3]))
    {
      return verticalBarSize; 
    }
    else
    {
      return verticalIndeterminateSize; 
    }
  }
  
  protected Color getBorderColor()
  {
    return borderColor;
  }
  
  protected Color getForegroundColor()
  {
    return foregroundColor;
  }
  
  /**
   * With a painted string this returns a fixed 1, and the vertical getter a fixed 0; the
   * configured values apply only to bars without text.
   */
  protected int getHorizontalSpacing()
  {
    return progressBar.isStringPainted() ? 1 : horizontalSpacing;
  }
  
  protected void setHorizontalSpacing(int pixels)
  {
    horizontalSpacing = pixels;
  }

  protected int getVerticalSpacing()
  {
    return progressBar.isStringPainted() ? 0 : verticalSpacing;
  }
  
  protected void setVerticalSpacing(int pixels)
  {
    verticalSpacing = pixels;
  }

  /**
   * Scales the axis length by JProgressBar.getPercentComplete and rounds it; for example, width
   * 200 at 0.333 gives 66.6, rounded to 67, and an empty range gives 0.
   */
  protected int computeFillLength(Insets i, int width, int height)
  {
    BoundedRangeModel model = progressBar.getModel();
    int  fillLength = 0;
    if (model.getMaximum() - model.getMinimum() != 0) 
    {
        if (isHorizontal())
        {
          // round to nearest int value
          fillLength = (int)Math.round(width * progressBar.getPercentComplete());
        }
        else
        {
          // round to nearest int value
          fillLength = (int)Math.round(height * progressBar.getPercentComplete());
        }
    }   
    return fillLength;
  }
  
  /**
   * Recomputes the trail whenever the inner area changed or no trail exists yet, then places the
   * indicator along the axis by frame. For example, with an inner area of 0,0,150,10 the indicator
   * is 100 wide, trailEnd is 250 and with cycleLength 20 trailRatio is 25; frame 5 then gives x =
   * 0 + 125 - 100 = 25. It returns null when cycleLength / 2 is 0 or the indicator size is
   * negative.
   */
  protected Rectangle getAnimationBounds(Rectangle r)
  {
    int f = getFrame();
    int maxf = cycleLength / 2;
    // hasBoundsChanged also refreshes innerBounds as a side effect, so it has to run before
    // innerBounds is read below.
    if (hasBoundsChanged() 
        || DoubleUtil.isEqual(trailRatio, 0.0)
        || DoubleUtil.isEqual(trailEnd, 0.0))
    {
      updateTrail();
    }    
    Rectangle rect = computeIndicatorBounds(r);
    if (rect != null && maxf > 0)
    {
      int x = (int) Math.round(trailRatio * f); 
      if (isHorizontal()) 
      {
        rect.x = innerBounds.x + x - trailOffset;
      }
      else
      {
        // Vertical travel counts down from the bottom of the inner area, so the indicator moves
        // upward as frames advance.
        rect.y = innerBounds.y + (innerBounds.height- x);
      }
    }
    else
    {
      return null;
    } 
    return rect;
  }
  
  /**
   * Paints the background and lines only while enabled, then the outline, then the fill clipped to
   * the rounded shape; the clip is saved first because the vertical branch replaces it.
   */
  protected void paintDeterminate(Graphics g, JComponent c)
  {
    if (!(g instanceof Graphics2D))
    {
      return;
    }
    Insets insets = progressBar.getInsets(); // area for border
    int y = 0;
    int w = progressBar.getWidth() - (insets.left + insets.right);
    int h = progressBar.getHeight() - (insets.top + insets.bottom);
    int fillLength = this.computeFillLength(insets, w, h);
    Shape savedClip = g.getClip();
    // Right-to-left bars use an arc of 8 and all others an arc of 10, for both the fill and the
    // outline.
    int arc = ComponentUtil.isRightToLeft((Component)c) ? 8 : 10; 
    if (progressBar.isEnabled())
    {
      g.setColor(UIManager.getColor(strings[9]));
      ((Graphics2D)g).fillRoundRect(0, insets.top, c.getWidth() - 1,
          c.getHeight() - 1 - insets.top, arc, arc);
      g.setColor(UIManager.getColor(strings[8]));
      g.drawLine(2, insets.top + 1, c.getWidth() - 3, insets.top + 1);
      g.setColor(UIManager.getColor(strings[6]));
      g.drawLine(2, insets.top + 2, c.getWidth() - 3, insets.top + 2);
    }
    paintOutline(g, c, arc);
      if (isHorizontal())
      {
        // The clip starts at the left inset and spans the fill length; intersecting it with the
        // rounded outline rounds the left end of the fill.
        Area clip = new Area(new Rectangle(
            insets.left,
            insets.top,
            fillLength + insets.left,
            h));
        Area outer = new Area(new RoundRectangle2D.Double(0, insets.top, c
            .getWidth(), c.getHeight() - insets.top, arc, arc));
        outer.intersect(clip);
        PaintUtil.paintClipped(progressBar, g, strings[7], outer);
        paintHighlight(g, insets.left, insets.top, fillLength, outer);
      }
      else
      {
        g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), 
            c.getHeight(), arc, arc));
        // Vertical fill grows from the bottom; for example, h 100 and fill 30 start the track at
        // insets.top + 70, with y fixed at 0.
        PaintUtil.paintTrack(progressBar, g, strings[7], true,
            false, true, insets.left, insets.top + (h - fillLength) - y, w, h + y);
      }
      g.setClip(savedClip);
    paintForeground(g, insets, w, h, fillLength);
  }
  
  /**
   * Draws two one-pixel lines across the fill at y and y + 1, extended one pixel left and two
   * pixels right; the clip cuts them to the fill shape, and the caller's clip is restored
   * afterwards.
   */
  private void paintHighlight(Graphics g, int x, int y, int fillLength, Shape clip)
  {
    // prepare clipping
    Shape savedClip = g.getClip();
    g.setClip(clip);
    // paint top highlight
    g.setColor(UIManager.getColor(strings[12]));
    g.drawLine(x - 1, y, x + fillLength + 2, y);
    g.setColor(UIManager.getColor(strings[13]));
    g.drawLine(x - 1, y + 1, x + fillLength + 2, y + 1);
    // restore clipping
    g.setClip(savedClip);
  }
  
  /**
   * Enabled bars get the PaintUtil focus border; disabled bars get a plain rounded outline in the
   * palette colour, with the colour and rendering hints restored afterwards.
   */
  private void paintOutline(Graphics g, JComponent c, int arc)
  {
    Insets insets = c.getInsets();
    if (progressBar.isEnabled())
    {
      // outer border
      PaintUtil.paintFocusBorder(c, g, strings[2],
          new RoundRectangle2D.Double(0, insets.top, c.getWidth() - 1,
              c.getHeight() - 1 - insets.top, arc, arc));
    }
    else
    {
      Object savedHins = GraphicsUtil.saveRenderingHints(g);
      Color col = g.getColor();
      g.setColor(ColorPalette.getOutlineColor());
      ((Graphics2D)g).drawRoundRect(0,
          insets.top, c.getWidth() - 1, c.getHeight() - 1 - insets.top, arc, arc);      
      g.setColor(col);
      GraphicsUtil.restoreRenderingHints(g, savedHins);
    }
    
  }
  
  /**
   * The colour set here is the default for the text calls, and the caller's colour is put back at
   * the end.
   */
  private void paintForeground(Graphics g, Insets insets, int width, int height, int fillLength)
  {     
   Color oldColor = g.getColor();
    
   g.setColor(progressBar.isEnabled() ?
        getForegroundColor() : UIManager.getColor(strings[1]));

    if (progressBar.isStringPainted())
    {
      paintProgressString(g, insets.left, insets.top, width, height, 
          fillLength, insets);
    }
    // Percent text appears only on horizontal bars with the strings[0] flag, which installDefaults
    // sets.
    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
    {
      if (PropertyUtil.isFlagSet(progressBar, strings[0]))
      {
        paintPercentText(g, insets.left, insets.top, width, height);
      }
    }
    g.setColor(oldColor);
  }
  
  /**
   * Works out which span of the bar counts as filled and passes it on as stringX and stringWidth:
   * the moving indicator when indeterminate, the far end for right-to-left bars, and the bottom
   * end for vertical bars.
   */
  protected void paintProgressString(Graphics g, int x, int y, int width, int height, 
      int amountFull, Insets  b)
  {
    if (isHorizontal())
    {             
      if (ComponentUtil.isLeftToRight((Component)progressBar))
      {
        if (progressBar.isIndeterminate())
        {
          indicatorBounds = getAnimationBounds(indicatorBounds);
          paintStringText(g, x, y, width, height, indicatorBounds.x, indicatorBounds.width, b);
        }
        else
        {
          paintStringText(g, x, y, width, height, x, amountFull, b);
        }
      }
      else
      {
        paintStringText(g, x, y, width, height, x + width - amountFull, amountFull, b);
      }
    }
    else
    {
      if (progressBar.isIndeterminate())
      {
        indicatorBounds = getAnimationBounds(indicatorBounds);
        paintStringText(g, x, y, width, height, indicatorBounds.y, indicatorBounds.height, b);
      }
      else
      {
        paintStringText(g, x, y, width, height, y + height - amountFull, amountFull, b);
      }
    }
  }
  
  /**
   * Places the baseline so that the text sits vertically centred; for example, height 20, ascent
   * 12, leading 0 and descent 3 give y + 29 / 2 = y + 14. Horizontal text is centred across the
   * width only with the rotate flag, and vertical text is centred along its length by label width.
   */
  protected Point computeStringLocation(Graphics g, String progressString, 
      int x, int y, int width, int height)
  {
    FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
    int labelWidth = fm.stringWidth(progressString);
    
    final boolean  isRotate = PropertyUtil.isFlagSet(progressBar, 
        strings[4]);
    if (isHorizontal())
    {
      if (isRotate)
      {
        return new Point(x + Math.round(width / 2F - labelWidth
            / 2F), y
            + (height + fm
                .getAscent() - fm.getLeading() - fm.getDescent()) / 2); 
      }
      else
      {
        return new Point(x, y
            + (height + fm
                .getAscent() - fm.getLeading() - fm.getDescent()) / 2);        
      }
    }
    else
    { // vertical
      return new Point(x + (width - fm
          .getAscent()
          + fm.getLeading() + fm.getDescent()) / 2 + 1, y
          + Math.round(height / 2F - labelWidth / 2F));
    }
  }

  protected int getFrame()
  {
    return frame;
  }

  // restrict repainting to the region of interest
  protected void setFrame(int f)
  {
    // An unchanged frame does nothing. A changed inner area clears the trail so that the next
    // paint recomputes it, and forces a full repaint.
    if (frame != f)
    {
      if (hasBoundsChanged())
      {
        frame = f;
        trailEnd = 0;
        trailRatio = 0.0;
        progressBar.repaint(); // force out
        return;
      }
      else // we're good, keep going and fill trackBounds variable
      {
          // Taken before frame changes, so trackBounds holds the indicator's old position.
          trackBounds = getAnimationBounds(trackBounds);
      }
      frame = f;
      if (trackBounds != null)
      {
        indicatorBounds = getAnimationBounds(indicatorBounds);
        if (indicatorBounds != null)
        {
          // The union covers both erasing the old indicator and drawing the new one in a single
          // repaint.
          trackBounds.add(indicatorBounds);
          if (trackBounds != null)
          {
            progressBar.repaint(trackBounds);
            return;
          }
        }
      }
      if (trackBounds != null)
      {
        progressBar.repaint(trackBounds);
        return;
      }       
      progressBar.repaint(); // force out
    }
  }

  /**
   * The frame wraps at cycleLength / 2; for example, cycleLength 20 runs frames 0 to 9 and then
   * returns to 0, so one pass lasts half of totalDuration.
   */
  protected void advanceFrame()
  {
    int f = getFrame() + 1;
    setFrame(f < cycleLength/2 ? f : 0);
  }
  
  private int getPercent()
  {
    return percent;
  }
  
  private void setPercent(int i)
  {
    percent = i;
  }
  
  /**
   * The trail runs from one indicator length before the inner start to one indicator length past
   * the inner end, and trailRatio spreads that distance over cycleLength / 2 frames; for example,
   * a vertical inner height of 90 at y 0 gives offset 60, end 150 and, with cycleLength 20, 15
   * pixels per frame.
   */
  private void updateTrail()
  {
    if (isHorizontal())
    {
      trailOffset = computeArcSize(innerBounds.width, innerBounds.height);
      trailEnd = innerBounds.x + innerBounds.width + trailOffset;
    }
    else
    {
      trailOffset = computeArcSize(innerBounds.height, innerBounds.width);
      trailEnd = innerBounds.y + innerBounds.height + trailOffset;
    }
    trailRatio = 2 * trailEnd / (double) cycleLength;
  }

  /**
   * Fills in only the indicator's size and its cross-axis position, reusing the given rectangle
   * when there is one; the caller sets the coordinate along the axis.
   */
  private Rectangle computeIndicatorBounds(Rectangle r)
  {
    if (r == null)
    {
      r = new Rectangle();
    }
    if (isHorizontal())
    {
      r.width = computeArcSize(innerBounds.width, innerBounds.height);
      if (r.width < 0) 
      {
        return null;
      }
      r.height = innerBounds.height;
      r.y = innerBounds.y;
    }
    else
    {
      r.height = computeArcSize(innerBounds.height, innerBounds.width);
      if (r.height < 0)
      {
        return null;
      }      
      r.width = innerBounds.width;
      r.x = innerBounds.x;
    }
    return r;
  }
  
  /**
   * The indicator is two thirds of the axis length, rounded; for example, 150 gives 100 and 10
   * gives 7.
   */
  private int computeArcSize(int length, int thickness)
  {
    return (int) Math.round(length / 1.5);
  }

  /**
   * Fonts that are a UIResource are swapped for the strings[15] font on vertical bars and on
   * horizontal bars with the rotate flag, so an application-set font stays in use.
   */
  private void paintStringText(final Graphics g, final int x, final int y, 
      final int width, final int height, int stringX, int stringWidth, Insets b)
  {
    
    if (!(g instanceof Graphics2D))
    {
      return; // do not paint text
    }

    CustomMetalLookAndFeel.applyRenderingHints(g);
    final Graphics2D g2 = (Graphics2D)g;
    String progressString = progressBar.getString();
    Font font = progressBar.getFont();
    boolean isRotate = false;
    if (isHorizontal())
    {
      isRotate = PropertyUtil.isFlagSet(progressBar, 
          strings[4]);
      if (font instanceof UIResource && isRotate)
      {
        font = UIManager.getFont(strings[15]);
      }
    }
    else // vertical
    {
      if (font instanceof UIResource)
      {
        font = UIManager.getFont(strings[15]);
      }
      
    }
    g2.setFont(font);
    Point point = computeStringLocation(g2, progressString, x, y, width, height);
    g2.setColor(progressBar.isEnabled() ? UIManager
        .getColor(strings[12]) : UIManager.getColor(strings[1]));  
    
    if (isHorizontal())
    {      
      // The text is drawn once in the normal colour, then again in white clipped to the filled
      // span, so the part over the fill changes colour.
      if (isRotate)
      {
        g2.drawString(progressString, point.x, point.y);
        Shape saved = g.getClip();
        g.clipRect(stringX, y, stringWidth, height);
        g.setColor(CustomMetalLookAndFeel.getWhite());
        g2.drawString(progressString, point.x, point.y);
        g.setClip(saved);
      }
      else
      {
        // Without the rotate flag the text sits above the bar: it is shifted up by the font height
        // plus 2 in the strings[16] colour, and the translation is undone afterwards.
        int ascent = g2.getFontMetrics().getHeight();
        Color selectionColor;
        selectionColor = UIManager.getColor(strings[16]); 
        Color col = g2.getColor();
        g2.setColor(selectionColor);
        g2.translate(0, -ascent - 2);
        g2.drawString(progressString, point.x, point.y); 
        g2.translate(0, ascent + 2);
        g2.setColor(col);
      }
      return;
    }
    // Vertical text uses a font rotated by 90 degrees, and its location is recomputed with that
    // font's metrics.
    g2.setFont(font.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2)));
    point = computeStringLocation(g2, progressString, x, y, width, height);
    g2.drawString(progressString, point.x, point.y);
  }

  /**
   * Prints the cached percent; with the rotate flag it is right-aligned using the width of the
   * strings[14] sample and centred vertically, otherwise it is drawn below the bar at y + height +
   * font height.
   */
  private void paintPercentText(Graphics g, int x, int y, int width, 
      int height)
  {
    FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
    g.setFont(progressBar.getFont());
    int strAscent = fm.getHeight();
    String str = new StringBuilder(String.valueOf(getPercent())).append("").toString();
    if (PropertyUtil.isFlagSet(progressBar, 
        strings[4]))
    {
      g.drawString(str, progressBar.getWidth() - fm.stringWidth(strings[14]), 
          y + (height - strAscent) / 2 + fm.getAscent());
    }
    else
    {
      g.drawString(str, x, y + height + fm.getHeight());
    }
  }

  /**
   * Each call both compares and updates: it copies the current inner area into previousBounds and
   * recalculates innerBounds, so a second call with no resize in between returns false. Null
   * rectangles, as after teardown, count as changed.
   */
  private boolean hasBoundsChanged()
  {
    if (previousBounds == null || innerBounds == null)
    {
      return true;
    }
    previousBounds.setRect(innerBounds);
    innerBounds = SwingUtilities.calculateInnerArea(progressBar, innerBounds);
    return !previousBounds.equals(innerBounds);
  }

  private int getStepDuration()
  {
    return stepDuration;
  }
  
  private int loadStepDuration()
  {
    stepDuration = UIManager.getInt(strings[5]);
    return stepDuration;
  }

  private int loadTotalDuration()
  {
    totalDuration = UIManager
        .getInt(strings[11]);
    return totalDuration;
  }
  
  /**
   * A step of 0 or less becomes 100 ms. A step longer than the total makes the total 20 steps, for
   * example step 300 with total 200 gives 6000. Otherwise the total is rounded up to an even
   * number of steps, for example step 100 with total 1050 gives ceil(5.25) = 6 and so 1200.
   */
  private void normalizeDurations()
  {
    loadStepDuration();
    loadTotalDuration();
    if (stepDuration <= 0)
    {
      stepDuration = 100;
    }
    if (stepDuration > totalDuration)
    {
      // single step lasts longer than the whole cycle:
      totalDuration = stepDuration * 20;
    }
    else
    {
      // Making the step count even ensures that cycleLength / 2 frames span exactly half of the
      // total.
      int count = (int)Math.ceil(totalDuration / (2.0 * stepDuration)); 
      totalDuration = stepDuration * count * 2;
    }
  }
  
  /**
   * Durations have to be settled before cycleLength is divided out. resetFrame runs while the
   * rectangles are still null, so for a vertical bar setFrame finds the bounds changed, clears the
   * trail and repaints in full.
   */
  private void initializeIndeterminate()
  {
    normalizeDurations();
    cycleLength = totalDuration / stepDuration;
    resetFrame();
    indicatorBounds = new Rectangle();
    trackBounds = new Rectangle();
    innerBounds = new Rectangle();
    previousBounds = new Rectangle();
    progressBar.addHierarchyListener(hierarchyListener);
    // if progressBar initial state is displayable, we're already good to fire
    if (progressBar.isDisplayable())
    {
      startAnimation();
    }
  }

  /**
   * Clearing every counter and rectangle makes the next initializeIndeterminate start from frame 0
   * and recompute all bounds.
   */
  private void teardownIndeterminate()
  {
    if (progressBar.isDisplayable())
    {
      stopAnimation();
    }
    stepDuration = totalDuration = frame = cycleLength = this.trailEnd = 0;
    trailRatio = 0.0;
    trackBounds = indicatorBounds = previousBounds = innerBounds = null;
    progressBar.removeHierarchyListener(hierarchyListener);
  }
  
  private boolean isHorizontal()
  {
    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
    {
      return true;
    }
    return false;
  }

  /**
   * Horizontal bars start at frame 0; vertical bars start at cycleLength, which the first advance
   * wraps to 0.
   */
  private void resetFrame()
  {
    if (isHorizontal())
    {
      setFrame(0);
    }
    else
    {
      setFrame(cycleLength);
    }
  }
  
  private void revalidateAndRepaint()
  {
    progressBar.revalidate();
    progressBar.repaint();
  }
  
  /**
   * Makes the bar transparent and borderless and switches it to the busy-icon mode; nothing in
   * this class switches the mode back.
   */
  private void disableBorder()
  {
    progressBar.setOpaque(false);
    LookAndFeel.uninstallBorder(progressBar);
    busyIconMode = true;
  }
  
  @Override
  public void update(Graphics g, JComponent c)
  {
    // opaque with a look-and-feel background: paint the background here
    if (c.isOpaque() && c.getBackground() instanceof UIResource)
    {
      PaintUtil.paintOpaqueBackground(c, g);
      paint(g, c);
    }
    else
    // if not opaque or has a custom background, straightly delegate
    {
      // ComponentUI.update fills an opaque component with its background colour before calling
      // paint.
      super.update(g, c);
    }
  }
  
  /**
   * Static blocks run in textual order, so this one runs after the string table and size fields
   * are set; the icons it loads are shared by every bar.
   */
  static
  {
    indeterminateIcon = UIManager.getIcon(unmask("", 55, 99, 91, 25, 106));
    busyIcon = IconFactory.createBusyIcon();
  }
}
