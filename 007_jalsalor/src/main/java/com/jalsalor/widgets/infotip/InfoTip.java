package com.jalsalor.widgets.infotip;

import com.jalsalor.laf.NetTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

/**
 * Class InfoTip
 * <p/>
 * Displays a tip content component in a popup menu if the mouse hovers for a specified period of time over an invoker
 * component. The information can be manually configured to be displayed once the mouse hovers over the invoker or
 * when the user wants to and invokes the <code>show()</code> method that makes the Tip appear on the screen. The
 * following choices are available:
 * <md>
 * <li> <code>InfoTip.DISPLAY_ON_MOUSE_ENTER</code></li>
 * <li> <code>InfoTip.DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE</code></li>
 * <li><code>InfoTip.DISPLAY_ON_NONE</code></li>
 * </md>
 */
public class InfoTip extends JPopupMenu implements ActionListener
{
  /**
   * Display on mouse enter, after the show delay has passed.
   *
   * @see InfoTip#setDisplayStrategy(int)
   */
  public static final int DISPLAY_ON_MOUSE_ENTER = 0;

  /**
   * Display on mouse enter while following the mouse, i.e.
   * the tip moves to the new location of the mouse unless a preferred location is set.
   *
   * @see InfoTip#setDisplayStrategy
   */
  public static final int DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE = 2;

  /**
   * Info tip is only displayed if the user invokes the {@link #show()} method.<p>
   * This setting is very useful if the <code>InfoTip</code> shall be forcefully <B>displayed</B>.
   *
   * @see InfoTip#setDisplayStrategy
   */
  public static final int DISPLAY_ON_NONE = 3;

  /**
   * Auto display timer.
   */
  private Timer myAutoShowTimer;

  /**
   * Dismiss timer, created on the first call of {@link #setDismissDelay(int)}.
   */
  private Timer myDismissTimer;

  /**
   * The strategy for displaying the info tip.
   */
  private int myDisplayStrategy = DISPLAY_ON_MOUSE_ENTER;

  /**
   * Last mouse event (either mouse moved or mouse released).
   */
  private MouseEvent myLastMouseEvent;

  /**
   * Indicates whether the mouse is currently approaching the popup.
   */
  private boolean isMouseMovingTowardsTip;

  /**
   * The location (upper-left corner) of the tip current tip popup.
   */
  private Point myLastTipPosition = new Point(-1, -1);


  /**
   * The location where the tip shall be displayed relative to the invoker. No preferred location means that the tip
   * will be displayed right of the invoker, or below the mouse cursor for a follow mouse tip.
   */
  private Point myPreferredLocation = null;

  /**
   * Context sensitive info tips can have their own context sensitive GUIs. In this case there may be no substantial
   * content on the tips itself. The initial value is <code>true</code>.
   */
  private boolean myTipContentActive = true;


  /** our internal listener (subclasses may hang it on their own content) */
  protected InfoTip.MouseHandler myHandler;


  /**
   * Creates a new info tip which adds itself to the specified <code>invokerComponent</code> as a mouse listener.
   * The <code>tipContent</code> will be displayed once the mouse cursor hovers/serves the <code>invokerComponent</code>
   * for a certain period
   * of time (this time can be set through {@link #setShowDelay}.
   * <p/> The <code>invokerComponent</code> stays unaffected by this.
   * <p/>
   * The defaults for an info tip are:
   * <ul>
   * <li>There is no preferred location set for the tip compared to its invoker component, i.e. the tip will be displayed
   * right of the invoker component.</li>
   * <li>The info tip content is active.</li>
   * <li>When the cursor leaves the <code>invokerComponent</code> while travelling towards the info tip, the info tip
   * stays visible.</li>
   * </ul>
   *
   * @param invokerComponent The component that the InfoTip is to belong to. This component is ALWAYS on display behind
   * the tip..
   * @param tipContent    The initial content of the tip component.
   */
  public InfoTip(Component invokerComponent, JComponent tipContent)
  {
    initInfoTip(invokerComponent, tipContent);
  }

  /**
   * Creates a new info tip which adds itself to the specified <code>invokerComponent</code> as a mouse listener.
   * The <code>tipContent</code> will be displayed once the mouse cursor hovers/serves the <code>invokerComponent</code>
   * for a certain period
   * of time (this time can be set through {@link #setShowDelay}.
   * <p/> For defaults see InfoTip(Component,JComponent)
   *
   * @param invokerComponent The component that the InfoTip is to belong to. This component is ALWAYS on display behind
   * the tip..
   * @param tipContent    The initial content of the tip as text. Text is displayed as {@link JLabel} with a small
   * empty border.
   */
  public InfoTip(Component invokerComponent, String tipContent)
  {
    // A string is wrapped in a white label with a 1 pixel top and bottom and 4 pixel left and
    // right empty border.
    initInfoTip(invokerComponent, createTipLabel(tipContent));
  }

  /**
   * Adds a <code>VetoableInfoTipListener</code> to the InfoTip.
   *
   * @param listener the <code>VetoableInfoTipListener</code> to be added
   */
  public void addInfoTipListener(VetoableInfoTipListener listener)
  {
    listenerList.add(VetoableInfoTipListener.class, listener);
  }

  /**
   * Removes a <code>VetoableInfoTipListener</code> from the InfoTip.
   *
   * @param listener the <code>VetoableInfoTipListener</code> to be removed
   */
  public void removeInfoTipListener(VetoableInfoTipListener listener)
  {
    listenerList.remove(VetoableInfoTipListener.class, listener);
  }

  /**
   * Gets all added <code>VetoableInfoTipListener</code>s to the InfoTip.
   *
   * @return an array of <code>VetoableInfoTipListener</code>
   */
  public VetoableInfoTipListener[] getInfoTipListeners()
  {
    return listenerList.getListeners(VetoableInfoTipListener.class);
  }

  /**
   * Sets the position where the tip will be shown, relative to the invoker component.
   *
   * @param location the location of the tip, or null to use the default location
   */
  public void setPreferredLocation(Point location)
  {
    Point oldlocation = myPreferredLocation;
    if (location != null)
    {
      // The point is copied so the caller cannot move the tip by changing its own object
      // afterwards.
      myPreferredLocation = new Point(location);
    }
    else
    {
      myPreferredLocation = null;
    }
    firePropertyChange("preferredLocation", oldlocation, myPreferredLocation);

  }

  /** Where, from the left of the tip, its arrow points at the invoker (-1: not set). */
  private int myArrowXLocation = -1;

  /**
   * Sets where, from the left of the tip, its arrow points at the invoker.
   *
   * @param x the x of the arrow
   */
  public void setArrowXLocation(int x)
  {
    myArrowXLocation = x;
    repaint();
  }

  /**
   * Returns where, from the left of the tip, its arrow points at the invoker.
   *
   * @return the x of the arrow, -1 when it was not set
   */
  public int getArrowXLocation()
  {
    return myArrowXLocation;
  }

  /**
   * Gets the position where the tip will be shown, relative to the invoker component.
   *
   * @return position or null if the default location shall be used.
   */
  public Point getPreferredLocation()
  {
    return myPreferredLocation;
  }

  /**
   * Gets the component that is displayed by this info tip.
   *
   * @return The component that is displayed by this info tip. Null if none set.
   */
  public JComponent getTipContent()
  {
    // The content is always child 0 because setTipContent removes everything before adding, so
    // there is never more than one child.
    return (JComponent) (getComponentCount() > 0 ? getComponent(0) : null);
  }

  /**
   * Sets the content of the tip as a string. The string will be displayed in a label with small padding.
   *
   * @param content The string that is used as text for the tip to be displayed.
   */
  public void setTipContent(String content)
  {
    setTipContent(createTipLabel(content));
  }

  /**
   * Sets the content of the tip. If the content is null then the current content is removed.
   * <p/>
   * Whenever the content of the tip changes, the preferred size of the tip component is updated.
   *
   * @param content The component that is to be used for the tip.
   */
  public void setTipContent(JComponent content)
  {
    if (content == null)
    {
      removeAll();
    }
    else
      //content was not already set or changed
    {
      // Adding the same component again is skipped so it is not removed and re-added on every
      // call.
      if (getComponentCount() == 0 || (getComponent(0) != content))
      {
        removeAll(); //Remove the old content first
        add(content);
      }
    }

    //Update size
    pack();
    revalidate();
    repaint();
  }

  /**
   * Activates or deactivates the info tip content. An inactive tip is not kept open while the mouse
   * moves towards it.
   *
   * @param active active or not
   */
  public void setTipContentActive(boolean active)
  {
    myTipContentActive = active;
  }

  /**
   * Sets the strategy which defines in which cases the info tip should be shown.
   *
   * @param displayStrategy choose any of:
   * <md>
   * <li> <b>{@link #DISPLAY_ON_MOUSE_ENTER}</b> (default)
   * <li> <b>{@link #DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE}</b>
   * <li> <b>{@link #DISPLAY_ON_NONE}</b>
   * </md>
   */
  public void setDisplayStrategy(int displayStrategy)
  {
    int oldValue = myDisplayStrategy;
    if (displayStrategy != InfoTip.DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE &&
        displayStrategy != InfoTip.DISPLAY_ON_MOUSE_ENTER &&
        displayStrategy != InfoTip.DISPLAY_ON_NONE)
    {
      // Value 1 is deliberately not a valid strategy; only 0, 2 and 3 pass.
      throw new IllegalArgumentException("Invalid info tip display strategy: " + displayStrategy);
    }
    myDisplayStrategy = displayStrategy;

    //A fired event to notify listener of the property change.
    firePropertyChange("displayStrategy", oldValue, myDisplayStrategy);
  }

  /**
   * Makes the info tip visible after the show delay. Once shown, it's dismiss delay takes effect.
   */
  @Override
  public void show()
  {
    // Showing is always asynchronous: the timer fires actionPerformed after the show delay (0 by
    // default), and listeners may still veto there.
    myAutoShowTimer.start();
  }

  /**
   * Sets the delay for displaying the info tip.
   *
   * @param delay Show delay in milliseconds.
   */
  public void setShowDelay(int delay)
  {
    int oldValue = myAutoShowTimer.getInitialDelay();
    // Only the initial delay matters because the timer does not repeat.
    myAutoShowTimer.setInitialDelay(delay);
    firePropertyChange("showDelay", oldValue, delay);
  }

  /**
   * Returns the delay for displaying the info tip. Default is 0.
   *
   * @return Show delay in milliseconds.
   */
  public int getShowDelay()
  {
    return myAutoShowTimer.getInitialDelay();
  }

  /**
   * Sets the delay for dismissing the info tip.
   *
   * @param delay Dismiss delay in milliseconds.
   */
  public void setDismissDelay(int delay)
  {
    // -1 is reported as the old value when no dismiss timer existed yet, matching getDismissDelay.
    int oldValue = -1;
    if (myDismissTimer == null)
    {
      // The dismiss timer is created lazily, so a tip without a set dismiss delay stays open until
      // hidden.
      myDismissTimer = new Timer(delay, this);
      myDismissTimer.setRepeats(false);
    }
    else
    {
      oldValue = myDismissTimer.getInitialDelay();
      myDismissTimer.setInitialDelay(delay);
    }

    //A fired event to notify listener of the property change.
    firePropertyChange("dismissDelay", oldValue, delay);
  }

  /**
   * This method removes all connections to the invoker component, i.e. all its listeners and in particular the
   * invoker. Therefore after this method has been called, the info tip cannot be shown again unless it is connected
   * to an invoker component again.
   * Furthermore as the invoker has removed the listener, no information about it is held anymore so that it can
   * be disposed as well, i.e. call this method to allow the GC to clean up the removed objects.
   */
  public void disposeTip()
  {
    myAutoShowTimer.stop();
    Component invoker = getInvoker();
    // getInvoker must be non-null here; calling this twice throws a NullPointerException because
    // the invoker was cleared the first time.
    invoker.removeMouseListener(myHandler);
    invoker.removeMouseMotionListener(myHandler);
    // important: no further use of the invoker component...
    setInvoker(null);
  }

  /**
   * Returns the delay for dismissing the info tip.
   *
   * @return Dismiss delay in milliseconds. -1 if there's no dismiss timer created yet.
   */
  public int getDismissDelay()
  {
    return myDismissTimer != null ? myDismissTimer.getInitialDelay() : -1;
  }

  /**
   * Overwrite the super method so that, when the popup menu is set to invisible, the listeners are
   * notified and the show and dismiss timers are stopped.
   *
   * @param visible Indicates whether the {@link InfoTip} shall be visible or not.
   */
  @Override
  public void setVisible(boolean visible)
  {
    // Tell this info tip that it will become invisible!
    if (!visible)
    {
      // Listeners are told before the popup hides, and on every hide request even when the tip is
      // already invisible.
      fireInfoTipWillBecomeInvisible();

      // Stopping the show timer cancels a pending show, so hiding during the show delay prevents
      // the tip from appearing.
      myAutoShowTimer.stop();
      if (myDismissTimer != null)
      {
        myDismissTimer.stop();
      }
    }
    super.setVisible(visible);
  }

  /**
   * Method from interface ActionListener.
   * Show the menu tip once the display delay is due.
   * Dismisses the menu tip once the dismiss delay is due.
   *
   * @param event ActionEvent specifying which event occurred (the delay type however is decided upon sources).
   */
  public void actionPerformed(ActionEvent event)
  {
    // Handle display delay.
    if (event.getSource() == myAutoShowTimer)
    {
      //do not display the popup if the invoker is not showing or a listener vetoed
      if (!getInvoker().isShowing() || !fireInfoTipWillBecomeVisible())
      {
        // Skipping here leaves the tip hidden and does not start the dismiss timer.
        return;
      }
      Component showComponent = getInvoker();
      Point tipPoint = getTipLocation(myLastMouseEvent);
      // The shown position is kept for isMouseApproachingTip, which measures distances against it.
      myLastTipPosition.setLocation(tipPoint); // Later test for mouse approach!
      show(showComponent, tipPoint.x, tipPoint.y);
      setOpaque(true);

      // Handle dismiss delay.
      // Start dismiss timer in any case to dismiss the menu in the case the
      // mouse is not moved towards the menu and cursor stays on the invoker.
      if (myDismissTimer != null)
      {
        // The dismiss timer starts on every show so the tip closes even if the mouse rests on the
        // invoker.
        myDismissTimer.start();
      }
    }
    // Handle dismissal!
    else if (event.getSource() == myDismissTimer)
    {
      setVisible(false);
    }
  }

  /**
   * Retrieves the position to draw the info tip at. If no preferred location is explicitly set, the position of the tip
   * depends on the state the InfoTip component is in. Details see {@link #setPreferredLocation(Point)}.
   *
   * @param mouseEvent the mouse event (interface!)
   * @return the position of the tip
   */
  public Point getTipLocation(MouseEvent mouseEvent)
  {
    Point location = getPreferredLocation() != null ? new Point(getPreferredLocation()) : null;
    if (location == null)
    {
      // Without a mouse event or outside follow-mouse mode the tip sits right of the invoker, 5
      // pixels off; e.g. a 40 pixel wide invoker gives (45, 5).
      if (mouseEvent == null || myDisplayStrategy != DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)
      {
        // Just display right of parent component if no mouse event is given.
        // Or if the followMouse flag is not set.
        // (make a little border of 5/5 pixels...)
        location = new Point(getInvoker().getWidth() + 5, 5);
      }
      else
      {
        // Show follow mouse. Now align InfoTip's upper left below the
        // mouse, shifted by -10/+20 pixels.
        // (if you need a display adjustment you can change the Point)
        Point mousePos = mouseEvent.getPoint();
        // For a mouse at (100, 30) the tip's corner goes to (90, 50), below the cursor.
        location = new Point(mousePos.x - 10, mousePos.y + 20);
      }
    }
    // The chosen point, including a preferred location, is always clamped to the screen before
    // use.
    adjustTipLocation(location);
    return location;
  }

  /**
   * Fires that the info tip is going to be made visible.
   *
   * @return true if nobody vetoed against it, false if somebody vetoed against it
   * @see VetoableInfoTipListener
   */
  protected boolean fireInfoTipWillBecomeVisible()
  {
    // The event carries the last mouse position, or null if no mouse event was recorded yet.
    InfoTipEvent evt;
    if (myLastMouseEvent != null)
    {
      evt = new InfoTipEvent(this, myLastMouseEvent.getPoint());
    }
    else
    {
      evt = new InfoTipEvent(this, null);
    }

    // Guaranteed to return a non-null array
    boolean hideInfoTip = false;
    VetoableInfoTipListener[] listeners = getInfoTipListeners();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 1; i >= 0; i--)
    {
      // Every listener is asked even after one vetoes; one veto is enough to suppress showing.
      if (!listeners[i].infoTipWillBecomeVisible(evt))
      {
        hideInfoTip = true;
      }
    }
    return !hideInfoTip;
  }

  /**
   * Fires that the info tip is going to be made invisible.
   *
   * @see VetoableInfoTipListener
   */
  protected void fireInfoTipWillBecomeInvisible()
  {
    InfoTipEvent evt = null;
    if (myLastMouseEvent != null)
    {
      evt = new InfoTipEvent(this, myLastMouseEvent.getPoint());
    }
    else
    {
      evt = new InfoTipEvent(this, null);
    }

    // Guaranteed to return a non-null array
    VetoableInfoTipListener[] listeners = getInfoTipListeners();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 1; i >= 0; i--)
    {
      // Listeners cannot stop hiding; they are only informed.
      listeners[i].infoTipWillBecomeInvisible(evt);
    }
  }

  /**
   * Constructor helper method.
   *
   * @param component the invoker component the InfoTip attaches its mouse listener to.
   * @param tipContent    the tip content to be used
   */
  protected void initInfoTip(Component component, JComponent tipContent)
  {
    setLayout(new BorderLayout());

    // Set border like tool tip and use the content's background
    setBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
    // The popup takes the content's background, so set the content background before constructing
    // the tip.
    setBackground(tipContent.getBackground());

    //Finalize GUI by adding content
    add(tipContent);
    setOpaque(true);

    //Initialize timer
    myAutoShowTimer = new Timer(0, this);
    // Non-repeating so one show request produces exactly one show.
    myAutoShowTimer.setRepeats(false);

    tipContent.setOpaque(true);

    // Add handler:
    myHandler = new MouseHandler();
    component.addMouseListener(myHandler);
    component.addMouseMotionListener(myHandler);
    //Set the invoker finally
    setInvoker(component);
  }

  /**
   * Creates a label with some empty space as a border to draw the text (convert the passed tool tip into a tip
   * content).
   *
   * @param toolTip any tooltip string to be displayed
   * @return the tip content label
   */
  protected JComponent createTipLabel(String toolTip)
  {
    JComponent resultComponent = new JLabel(toolTip);
    resultComponent.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
    resultComponent.setBackground(Color.WHITE);

    return resultComponent;
  }

  /**
   * Checks if the current mouse position is closer to this info tip popup menu than the last
   * mouse position. Only if this is true then it seems as if the mouse is moving towards the
   * menu.
   *
   * @param lastMouseEvent    The mouse event preceding the current mouse event.
   * @param currentMouseEvent The current mouse event.
   * @return true if the current mouse is approaching the popup menu, false otherwise.
   */
  private boolean isMouseApproachingTip(MouseEvent lastMouseEvent, MouseEvent currentMouseEvent)
  {
    //An inactive tip is never approached
    if (!myTipContentActive)
    {
      // An inactive tip always counts as not approached, so moving off the invoker closes it.
      return false;
    }

    // Did the mouse move closer to the info tip?
    //Note the entry point.
    Point old = lastMouseEvent.getPoint();
    Point current = currentMouseEvent.getPoint();
    //Construct the tip rectangle relative to the invoker.
    Rectangle tip = new Rectangle((int) myLastTipPosition.getX(), (int) myLastTipPosition.getY(), getWidth(),
                                  getHeight());
    //The distance to the tip from the last mouse position
    double lastdist = getDistance(old, tip);
    //The distance to the tip from the current position.
    double currdist = getDistance(current, tip);

    //If mouse is approaching the tip
    return currdist <= lastdist;
  }

  /**
   * Utility method to find the distance a mouse pointer currMousePos is to a rectangle rect.
   *
   * @param currMousePos  the current mouse pointer position
   * @param rect the rectangle position
   * @return the calculated distance
   */
  private static double getDistance(Point2D currMousePos, Rectangle2D rect)
  {
    // Calculate the four line distances...
    Line2D line = new Line2D.Double(rect.getMinX(), rect.getMinY(), rect.getMinX(), rect.getMaxY());
    // Distance to the nearest edge of the rectangle; a point inside the rectangle still gets a
    // positive distance to its nearest edge, not zero.
    double left = line.ptSegDist(currMousePos);
    line.setLine(rect.getMaxX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY());
    double right = line.ptSegDist(currMousePos);
    line.setLine(rect.getMinX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY());
    double bottom = line.ptSegDist(currMousePos);
    line.setLine(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMinY());
    double top = line.ptSegDist(currMousePos);

    // Return the minimum of these four.
    return Math.min(Math.min(Math.min(left, right), bottom), top);
  }

  /**
   * Adjusts the passed tip location (relative to the invoker) so that the tip lies inside the usable area of the
   * screen the invoker is on. For {@link #DISPLAY_ON_MOUSE_ENTER}, a tip intersecting the invoker is moved above or
   * below it where possible.
   *
   * @param strutPoint the tip location relative to the invoker; adjusted in place
   */
  protected void adjustTipLocation(Point strutPoint)
  {
    // Screen coordinates need a showing invoker; otherwise the location is returned unchanged.
    if (!getInvoker().isShowing())
    {
      return;
    }

    //Invoker location on screen.
    Point invokeLocation = getInvoker().getLocationOnScreen();
    //Tip location on screen
    Point point = new Point(invokeLocation.x + strutPoint.x, invokeLocation.y + strutPoint.y);

    // Adjust location of tip if necessary.
    int tipWidth = getPreferredSize().width;
    int tipHeight = getPreferredSize().height;
    // Get the dimension of the container the menu will be displayed on. Respect
    // multimonitor support and take only the current monitor on which the tip
    // will be displayed.
    GraphicsConfiguration gc = getInvoker().getGraphicsConfiguration();
    // Uses the bounds of the invoker's own screen so on multiple monitors the tip stays on that
    // screen.
    Rectangle rect = gc.getBounds();
    // Take an adjust to the screen insets out so that the tip lies inside
    // all insets of the screen and is very probably visible.
    Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
    // Insets such as a task bar are removed from the usable area; e.g. bounds 0,0,1920x1080 with a
    // 40 pixel bottom inset leave a height of 1040.
    rect.x += insets.left;
    rect.y += insets.top;
    rect.width -= insets.left + insets.right;
    rect.height -= insets.top + insets.bottom;
    //Out of bounds?
    if (point.x < rect.x)
    { // Reachable screen left?
      point.x = rect.x;
    }
    else
      // overlap right border
    if (point.x - rect.x + tipWidth > rect.width)
    {
      // A tip wider than the screen is aligned to the left edge instead of getting a negative
      // offset.
      point.x = rect.x + Math.max(0, rect.width - tipWidth);
    }
    // Ensure Tip is completely visible.
    if (point.y < rect.y)
    {
      point.y = rect.y;
    }
    else
      // overlap lower border
    if (point.y - rect.y + tipHeight > rect.height)
    {
      // A tip taller than the usable area is aligned to the top instead.
      point.y = rect.y + Math.max(0, rect.height - tipHeight);
    }

    //Note the result rectangle
    Rectangle result = new Rectangle(point.x, point.y, tipWidth, tipHeight);
    //Now the invoker.
    Rectangle invoker = new Rectangle(invokeLocation.x, invokeLocation.y, getInvoker().getWidth(),
                                      getInvoker().getHeight());

    // Check for collision
    if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER &&
        result.intersects(invoker))
    {
      //If possible display the tip at the top
      if (invoker.y - result.height > rect.y)
      {
        // Placing above is preferred; the check needs a strict margin, so a tip exactly fitting
        // above goes below instead.
        point.y = invoker.y - result.height;
      }
      else
        //Otherwise below the invoker
        if (invoker.y + invoker.height + result.height < rect.y + rect.height)
        {
          // If neither fits, the clamped position overlapping the invoker is kept.
          point.y = invoker.y + invoker.height;
        }
    }

    // The point is written back relative to the invoker because show(invoker, x, y) takes invoker
    // coordinates.
    strutPoint.x = point.x - invokeLocation.x;
    strutPoint.y = point.y - invokeLocation.y;
  }

  // ----------------------------------------------------------------------
  // I N N E R    C L A S S
  // ----------------------------------------------------------------------

  /**
   * Inner class to listen to the mouse moved or mouse button released events.
   */
  protected class MouseHandler extends MouseInputAdapter
  {
    /**
     * Method from interface MouseListener
     *
     * @param event the mouse event to react to
     */
    @Override
    public void mouseReleased(MouseEvent event)
    {
      // Disable info tip?
      if (!getInvoker().isEnabled())
      {
        // A disabled invoker keeps the previous mouse event.
        return;
      }
      myLastMouseEvent = event;
    }

    /**
     * Method from interface MouseListener
     *
     * @param e the mouse event that happened
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {
      myLastMouseEvent = e;
      // Reset mouse moving towards the tip firstly..
      isMouseMovingTowardsTip = false;
      // Hide a follow mouse tip as soon as the mouse enters the invoker.
      if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)
      {
        // A follow-mouse tip is hidden on entry so it reappears at the new mouse position after
        // moving.
        setVisible(false);
      }
    }

    /**
     * Method from interface MouseListener
     *
     * @param e the mouse event that happened
     */
    @Override
    public void mouseExited(MouseEvent e)
    {
      // Exits reported while the point is still inside the invoker, e.g. onto a child, are
      // ignored.
      if (!getInvoker().isEnabled() || getInvoker().contains(e.getX(), e.getY()))
      {
        return; // React only on left the mouse from the invoker!
      }
      myLastMouseEvent = e;
      // Reset infotip (in this case, prophylactic)
      if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE ||
          myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER)
      {
        // Do the usual reset procedure...
        if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER || !isMouseMovingTowardsTip)
        {
          // A follow-mouse tip stays open only while the mouse was moving towards it; a plain
          // mouse-enter tip always closes.
          setVisible(false);
          //Turn off tip anyway if only the MouseEnters strategy is used.
        }
        isMouseMovingTowardsTip = false;
      }
    }

    /**
     * Method from MouseMotionListener
     *
     * @param e the mouse event that happened
     */
    @Override
    public void mouseMoved(MouseEvent e)
    {
      // Keep the tip open while the user moves towards it,
      // unless the tip is only displayed on demand.
      if (isVisible() && myDisplayStrategy != DISPLAY_ON_NONE &&
          isMouseApproachingTip(myLastMouseEvent, e))
      {
        // The last event only advances while approaching, so each move is compared with the
        // previous one.
        myLastMouseEvent = e;
        isMouseMovingTowardsTip = true;
      }
      else
      {
        //Reset mouseMovingTowardsMenu again
        isMouseMovingTowardsTip = false;

        if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE ||
            myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER)
        {
          myLastMouseEvent = e;
          // Restart display timer if not already running...
          if (!myAutoShowTimer.isRunning() &&
              myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)
          {
            // Manually reset tip position if it is a follow mouse tip!
            setVisible(false);
            // For a follow-mouse tip this hides and re-queues the show so the tip moves with the
            // mouse; otherwise the show delay restarts on every move, so the tip appears only once
            // the mouse rests.
            show();
          }
          else
          {
            // Restart display timer and show info menu delayed.
            myAutoShowTimer.restart();
          }
        }
      }
    }
  } //InnerClass


} //InfoTip
