package com.nokia.em.poseidon.trs.gui.main;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.widgets.PForcedDefaultButton;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PButtonRowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * This class is the panel to show actions to be taken by the user. When the
 * instance of this class is attached the bar is hidden. When showBar() method
 * is called an animation is started and the bar is scrolled open up to its
 * preferred height. The bar stays as it is until hideBar() is called.
 * 
 */
public class ApprovalBar extends PPanel implements ActionListener
{

  // delay between animation frames in milliseconds.
  private static final int TIMER_DELAY = 33;
  // minimum speed of the animation when moving.
  private static final float MIN_SPEED = 1.0f;
  // maximum speed of the animation when moving.
  private static final float MAX_SPEED = 4.0f;
  // how many pixels the speed is incremented/decremented when approaching buffer
  // zones in beginning and hidding
  private static final float SPEED_CHANGE = 0.5f;
  // less is abrupt start and stop...
  private static final float BUFFER_ZONE_PIXELS = 16;

  protected PForcedDefaultButton mySendButton;
  protected JButton myCancelButton;
  protected Localizer myLocalizer;
  protected ActionListener myActionListener;
  /**
   * Each tick calls actionPerformed on the event dispatch thread. A 33 ms delay gives about 30
   * frames per second.
   */
  protected Timer myAnimationTimer = new Timer(TIMER_DELAY, this);
  protected ApprovalBarStateChangeEvent.ApprovalBarState myState = ApprovalBarStateChangeEvent.ApprovalBarState.HIDDEN;
  protected Dimension mySize = new Dimension();
  protected Dimension myPreferredSize = new Dimension();
  protected float mySpeed = MIN_SPEED;
  protected boolean myIsPreferredSizeSet;
  private List<ApprovalBarStateListener> myStateChangeListeners = Collections
      .synchronizedList(new ArrayList<ApprovalBarStateListener>(1));

  public ApprovalBar(final ActionListener actionListener, final ResourceBundle bundle)
  {
    this(actionListener, LocalizerRegistry.lookupAndSetBundle("swing", bundle));
  }

  public ApprovalBar(final ActionListener actionListener, final Localizer localizer)
  {
    super(new BorderLayout());
    myLocalizer = localizer;
    myActionListener = actionListener;
    // Coalescing is off, so queued ticks are not merged. Each tick moves the bar by one step, and
    // no step is dropped when the thread is busy.
    myAnimationTimer.setCoalesce(false);
    buildUI();
  }

  protected void buildUI()
  {
    setLayout(new PButtonRowLayout());
    setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    setVisibleUpperEdge(true);
    setOpaque(true);

    mySendButton = new PForcedDefaultButton();
    mySendButton.setName("SendAction");
    mySendButton.addActionListener(myActionListener);
    add(mySendButton);

    myCancelButton = new JButton();
    myCancelButton.setName("CancelAction");
    myCancelButton.addActionListener(myActionListener);
    add(myCancelButton);

    myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
  }

  public JButton getApplyButton()
  {
    return mySendButton;
  }

  public JButton getCancelButton()
  {
    return myCancelButton;
  }

  public void removeButton(final Component component)
  {
    this.remove(component);
  }

  public void addButton(final Component component)
  {
    this.add(component);
  }

  /**
   * Shows the bar by animating the panel to be as high as its preferred size.
   */
  public void showBar()
  {
    setVisible(true);
    // The bar is made visible before the timer starts, so the growing height is painted from the
    // first frame.
    setState(ApprovalBarStateChangeEvent.ApprovalBarState.BECOMING_VISIBLE);
    mySendButton.setEnabled(true);
    myCancelButton.setEnabled(true);
    myAnimationTimer.start();
  }

  /**
   * Hides the bar by animating the panel to be zero pixels high.
   */
  public void hideBar()
  {
    setState(ApprovalBarStateChangeEvent.ApprovalBarState.BECOMING_HIDDEN);
    // The buttons are disabled as soon as hiding starts, so they cannot be pressed while the bar
    // rolls up.
    mySendButton.setEnabled(false);
    myCancelButton.setEnabled(false);
    myAnimationTimer.start();
  }

  /**
   * Returns the visibility state of this bar
   * 
   * @return true if the bar is fully visible.
   */
  public boolean isBarVisible()
  {
    return myState.equals(ApprovalBarStateChangeEvent.ApprovalBarState.VISIBLE);
  }

  /**
   * Adds the <code>ApprovalBarStateListener</code> listener to this object.
   * 
   * @param listener
   *          to be added.
   */
  public void addStateListener(final ApprovalBarStateListener listener)
  {
    if (listener == null)
    {
      return;
    }

    // The contains check and the add happen under one lock, so a listener is never registered
    // twice. A null listener is ignored.
    synchronized (myStateChangeListeners)
    {
      if (!myStateChangeListeners.contains(listener))
      {
        myStateChangeListeners.add(listener);
      }
    }
  }

  /**
   * Removes the <code>ApprovalBarStateListener</code> listener from this
   * object.
   * 
   * @param listener
   *          to be removed
   */
  public void removeStateListener(final ApprovalBarStateListener listener)
  {
    myStateChangeListeners.remove(listener);
  }

  /**
   * Fires an state changed event to all listeners attached to this object.
   * 
   * @param evt
   *          event to be fired.
   */
  public void fireStateChanged(final ApprovalBarStateChangeEvent evt)
  {
    // A null event is dropped silently, and so is an event fired when there are no listeners.
    if ((null == evt) || myStateChangeListeners.isEmpty())
    {
      return;
    }

    final Iterator<ApprovalBarStateListener> iterator = myStateChangeListeners.iterator();
    while (iterator.hasNext())
    {
      final ApprovalBarStateListener listener = iterator.next();
      try
      {
        // An exception from one listener is swallowed, so the remaining listeners still get the
        // event.
        listener.stateChanged(evt);
      }
      catch (final Exception e)
      {
        // do nothing...
      }
    }
  }

  public void actionPerformed(final ActionEvent e)
  {
    // This is the per-tick state machine. When showing finishes, one tick only switches to VISIBLE
    // and the next tick stops the timer. Hiding works the same way, and that next tick also hides
    // the panel.
    switch (myState)
    {
      case VISIBLE:
        if (myAnimationTimer.isRunning())
        {
          myAnimationTimer.stop();
        }
        mySpeed = MIN_SPEED;
        break;
      case HIDDEN:
        if (myAnimationTimer.isRunning())
        {
          myAnimationTimer.stop();
        }
        setVisible(false);
        mySpeed = MIN_SPEED;
        break;
      case BECOMING_HIDDEN:
        animateHiding();
        break;
      case BECOMING_VISIBLE:
        animateShowing();
        break;
    }
  }

  @Override
  public void addNotify()
  {
    super.addNotify();
    // The sizing runs only on the first attach. On later attaches the stored preferred size and
    // the current collapsed size are kept as they are.
    if (myIsPreferredSizeSet)
    {
      return;
    }

    // save given size as long as the object is attached.
    myPreferredSize = getPreferredSize();
    setSize(myPreferredSize);
    setMinimumSize(myPreferredSize);
    setPreferredSize(myPreferredSize);
    setMaximumSize(myPreferredSize);
    // The initial state is already HIDDEN, so no event fires on the first attach.
    setState(ApprovalBarStateChangeEvent.ApprovalBarState.HIDDEN);

    // hide the bar at start.
    mySize.width = getSize().width;

    // The bar starts zero pixels high. The width stays as the preferred width, so only the height
    // is animated.
    mySize.height = 0;
    setSize(mySize);
    setPreferredSize(mySize);
    setMinimumSize(mySize);
    setMaximumSize(mySize);
    setVisible(false);
    // The parent is revalidated so neighbouring components take up the space the collapsed bar
    // frees.
    updateParentLayout();
    myIsPreferredSizeSet = true;
  }

  @Override
  public void removeNotify()
  {
    // hide the bar and restore initial sizes.
    setVisible(false);
    // The state is reset before detaching, so a running animation stops on its next tick.
    setState(ApprovalBarStateChangeEvent.ApprovalBarState.HIDDEN);
    super.removeNotify();
    // The full preferred size is restored after detaching. Any later re-layout then sees the
    // natural size.
    setSize(myPreferredSize);
    setMinimumSize(myPreferredSize);
    setPreferredSize(myPreferredSize);
    setMaximumSize(myPreferredSize);
  }

  /**
   * used to calculate how much height has to be subtracted when we want to hide
   * the bar. In addition this method alwas updates the layout of this bar.
   */
  private void animateHiding()
  {
    // Hiding reads the actual current height each tick, so it can start from any partly shown
    // height.
    mySize = getSize(mySize);
    if (mySize.height == 0)
    {
      // no need to scroll because we already rolled the bar up.
      setState(ApprovalBarStateChangeEvent.ApprovalBarState.HIDDEN);
      return;
    }

    // The speed is truncated to whole pixels. Speeds 1.0 and 1.5 both move 1 px, and 2.0 and 2.5
    // both move 2 px.
    int nextHeight = mySize.height - (int) mySpeed;
    if (nextHeight <= 0)
    {
      nextHeight = 0;
    }
    else if (nextHeight >= (myPreferredSize.height - BUFFER_ZONE_PIXELS))
    {
      // speed up at the beginning
      mySpeed += SPEED_CHANGE;
      mySpeed = Math.min(mySpeed, MAX_SPEED);
    }
    else if (nextHeight <= BUFFER_ZONE_PIXELS)
    {
      // at the other end slow down towards the end.
      mySpeed -= SPEED_CHANGE;
      mySpeed = Math.max(mySpeed, MIN_SPEED);
    }
    mySize.height = nextHeight;
    setSize(mySize);
    // The minimum size is not changed here, so it stays at the zero set on attach.
    setPreferredSize(mySize);
    setMaximumSize(mySize);
    updateParentLayout();
  }

  /**
   * used to calculate how much height has to be added when we want to show
   * the bar. In addition this method always updates the layout of this bar.
   */
  private void animateShowing()
  {
    mySize = getSize(mySize);
    // check that we don't have to move any more
    if (mySize.height >= myPreferredSize.height)
    {
      setState(ApprovalBarStateChangeEvent.ApprovalBarState.VISIBLE);
      return;
    }

    int nextHeight = mySize.height + (int) mySpeed;
    // check that it doesn't grow taller than myPreferredSize.height

    if (nextHeight > myPreferredSize.height)
    {
      nextHeight = myPreferredSize.height;
    }
    else if (nextHeight <= BUFFER_ZONE_PIXELS)
    {
      // speed up at the beginning
      mySpeed += SPEED_CHANGE;
      mySpeed = Math.min(mySpeed, MAX_SPEED);
    }
    else if (nextHeight >= (myPreferredSize.height - BUFFER_ZONE_PIXELS))
    {
      // at the other end slow down towards the end.
      mySpeed -= SPEED_CHANGE;
      mySpeed = Math.max(mySpeed, MIN_SPEED);
    }
    mySize.height = nextHeight;
    setSize(mySize);
    setPreferredSize(mySize);
    setMaximumSize(mySize);
    updateParentLayout();
  }

  /**
   * basically this method re-arranges the components the parent is ordering.
   */
  private void updateParentLayout()
  {
    if (getParent() != null)
    {
      // The parent is validated every frame so the surrounding layout follows the animation. When
      // the bar is detached, nothing happens.
      getParent().validate();
    }
  }

  private void setState(final ApprovalBarStateChangeEvent.ApprovalBarState state)
  {
    // An event fires only on a real change, so setting the same state again is silent.
    if (!myState.equals(state))
    {
      myState = state;
      fireStateChanged(new ApprovalBarStateChangeEvent(this, myState));
    }
  }

  public void disableSendButton()
  {
    // Only the send button is disabled. The next showBar enables it again.
    mySendButton.setEnabled(false);
  }
}
