package com.nokia.widgets.slidingpanel;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * A transitional panel that can show/hide itself dynamically.
 */
public class SlidingPanel extends PPanel implements ActionListener
{
   
    //---------------------------------------------------------------------------------------
    //  Static Members
    //---------------------------------------------------------------------------------------

    protected static final int    TIMER_DELAY = 33;
    /**
     * Speeds are in pixels per timer tick. The height changes by (int)mySpeed, so fractional
     * speeds such as 1.5 still move only 1 pixel until they reach 2.
     */
    protected static final float  MIN_SPEED = 1f;
    protected static final float  MAX_SPEED = 6f;
    protected static final float  SPEED_CHANGE = 0.5f;        // speed change per animation step
    /**
     * Near an end the speed changes by SPEED_CHANGE per tick. Going from MIN_SPEED 1 to MAX_SPEED
     * 6 takes 10 ticks.
     */
    protected static final float  BUFFER_ZONE_PIXELS = 36f;   // zone at each end in which the speed changes

    //---------------------------------------------------------------------------------------
    //  Members
    //---------------------------------------------------------------------------------------

    protected Timer               myAnimationTimer;
    // 0 = hidden, 1 = visible, 2 = hiding, 3 = showing
    protected int                 myState = 0;
    /**
     * This is reused as the out-parameter for getSize(Dimension). While hidden, its width is the
     * preferred width and its height is 0.
     */
    protected Dimension           mySize  = new Dimension();
    /**
     * This is the natural full size captured in prepareForAnimation. It is the target height for
     * showing and the size restored on removal.
     */
    protected Dimension           myPreferredSize  = new Dimension();
    protected float               mySpeed = 1.0f;
    protected final List<SlidingPanelStateListener>
                                  myStateChangeListeners = new ArrayList<SlidingPanelStateListener>();
    /**
     * This is a snapshot of the panel's content, painted instead of the children while hiding or
     * showing. Being soft, it can be cleared at any time, so every get() may return null.
     */
    private SoftReference<BufferedImage> myImage;
    private boolean               myUseOptimisedPainting = false;
    /**
     * This records whether a caller had set an explicit preferred size. It decides whether the
     * size is released (null) or kept once the panel is fully shown or removed.
     */
    private boolean               myWasPreferredSizeSet = false;


    //---------------------------------------------------------------------------------------
    //  Construction
    //---------------------------------------------------------------------------------------

    /**
     * Default constructor
     */
    public SlidingPanel()
    {
        // The timer calls actionPerformed on this panel every TIMER_DELAY ms, about 30 ticks per
        // second at 33.
        myAnimationTimer = new Timer(TIMER_DELAY, this);
        // Coalescing is off so that each missed tick still advances the height, which keeps the
        // slide duration steady under load.
        myAnimationTimer.setCoalesce(false);
    }

    //---------------------------------------------------------------------------------------
    //  Public Methods
    //---------------------------------------------------------------------------------------

    /**
     * Sets timer delay of the sliding panel.
     * Controls the speed of the animation
     * @param timerDelay
     */
    public void setTimerDelay(int timerDelay)
    {
        // A larger delay slows the slide, because the step per tick stays the same.
        myAnimationTimer.setDelay(timerDelay);
    }

    /**
     * Use or bypass optimized painting for the sliding panel
     * @param optimized
     */
    public void setOptimizedPainting(boolean optimized){
        this.myUseOptimisedPainting = optimized;
    }

    /**
     * Call this to show the panel.
     */
    public void showPanel()
    {
        setVisible(true);
        // The snapshot is only taken when the panel has a real area, because an image needs a
        // width and height above 0. It is skipped when the panel is already fully visible.
        if(myUseOptimisedPainting && myState != 1 && getHeight()>0 && getWidth()>0){
            createTempImageIfNeeded();
            // This may be null if the soft reference was already cleared. Painting then falls back
            // to paint() using the children.
            BufferedImage image = myImage.get();
            if(image != null){
                Graphics2D g2d = image.createGraphics();
                Dimension oldSize = getSize();
                // The full preferred size is applied briefly so that the children are laid out and
                // painted as they will look when fully open. The current size is restored right
                // after.
                setSize(myPreferredSize);
                doLayout();
                super.paint(g2d);
                setSize(oldSize);
                g2d.dispose();
            }
        }
        // Setting the state before starting the timer makes the first tick animate rather than
        // stop. Starting an already running timer has no further effect.
        setState(3);
        myAnimationTimer.start();
    }

    /**
     * Call this to hide the panel.
     */
    public void hidePanel()
    {
        // When hiding, the current content is captured as it is, with no temporary resize.
        if(myUseOptimisedPainting && myState != 0 && getHeight()>0 && getWidth()>0){
            createTempImageIfNeeded();
            BufferedImage image = myImage.get();
            if(image != null){
                Graphics2D g2d = image.createGraphics();
                super.paint(g2d);
                g2d.dispose();
            }
        }
        setState(2);
        myAnimationTimer.start();
    }

    /**
     * Returns whether the panel is visible or not.
     * @return true only if the panel is fully shown.
     */
    public boolean isPanelVisible()
    {
        // This returns false while showing, so a panel that is still sliding open counts as not
        // visible.
        return myState == 1;
    }

    //---------------------------------------------------------------------------------------
    //  Change Listeners
    //---------------------------------------------------------------------------------------

    /**
     * Attach a listener to be notified of visibility changes
     * @param listener
     */
    public synchronized void addStateListener(SlidingPanelStateListener listener)
    {
        // A null listener is ignored, and a listener that is already registered is not added
        // twice.
        if(listener == null){
            return;
        }
        if (!myStateChangeListeners.contains(listener))
        {
            myStateChangeListeners.add(listener);
        }
    }

    /**
     * Detach a listener
     * @param listener
     */
    public synchronized void removeStateListener(SlidingPanelStateListener listener)
    {
        myStateChangeListeners.remove(listener);
    }

    /**
     * <p><b>Note:</b> for internal use only, should not be used directly from client applications.</p>
     * <p>fires an event to all the registered state change listeners. The listeners may choose to throw exceptions, we catch them
     * and ignore them.</p>
     */
	public void fireStateChanged(SlidingPanelStateChangeEvent event)
    {
        // A null event is ignored, so listeners never receive null.
        if(null == event)
        {
            return;
        }

        if(!myStateChangeListeners.isEmpty())
        {
            // This iterates by index without synchronization. If a listener is added during
            // delivery it is reached in the same pass. If one is removed, a later entry can be
            // skipped.
            for(int i = 0 ; i < myStateChangeListeners.size() ; ++i)
            {
                try
                {
                    SlidingPanelStateListener listener = myStateChangeListeners.get(i);

                    listener.stateChanged(event);
                }
                catch(Exception ex)
                {
                    // Exceptions thrown by listeners are ignored.
                }
            }
        }

    }

    //---------------------------------------------------------------------------------------
    //  on each intermediate animation step
    //---------------------------------------------------------------------------------------

    /**
     * Called by the Timer on its cycle, for animation only.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The timer stops only on a tick that sees a terminal state. The state is set by the
        // animate methods on the tick before, so each animation uses one extra tick to stop.
        switch (myState)
        {
            case 0: // hidden
                myAnimationTimer.stop();
                // The panel is made invisible only once height 0 has been reached, so it stays in
                // the layout while collapsing.
                setVisible(false);
                mySpeed = MIN_SPEED;
                break;
            case 1: // visible
                myAnimationTimer.stop();
                mySpeed = MIN_SPEED;
                break;
            case 2: // hiding
                animateHiding();
                break;
            case 3: // showing
                animateShowing();
                break;
        }
    }

    @Override
    public void addNotify()
    {
        // The peer must exist first so that getPreferredSize reflects the installed children and
        // fonts.
        super.addNotify();
        prepareForAnimation();
    }

    /**
     * Used to remove the panel from view.
     * If the panel is not fully visible, it is reset to the hidden state
     * and its original sizes are restored.
     */
    @Override
    public void removeNotify()
    {
        // if it is fully visible, just remove it.
        if (isPanelVisible())
        {
            // A fully shown panel keeps its current sizes across removal.
            super.removeNotify();
            return;
        }
        // otherwise reset the state and restore the sizes.
        setVisible(false);
        // Otherwise a partly animated panel is reset to hidden and given its full natural size
        // back. On the next addNotify, prepareForAnimation recomputes from that and collapses it
        // again.
        setState(0);
        super.removeNotify();
        setSize(myPreferredSize);
        setMinimumSize(myPreferredSize);
        // An explicit preferred size is only put back if one had been set before. Otherwise it is
        // cleared so the layout computes it.
        setPreferredSize(myWasPreferredSizeSet ? myPreferredSize : null);
        setMaximumSize(myPreferredSize);
    }

    //---------------------------------------------------------------------------------------
    //  The helper functions
    //---------------------------------------------------------------------------------------

    protected void prepareForAnimation()
    {
        // An already visible panel is not collapsed when it is re-added.
        if (isPanelVisible())
        {
            return;
        }

        myWasPreferredSizeSet = isPreferredSizeSet();
        // Without an explicit preferred size, clear it so the natural one is computed.
        if (!myWasPreferredSizeSet)
        {
            setPreferredSize(null);
        }
        // This must follow the reset above, or the collapsed size of 0 would be read
        // back as the target.
        myPreferredSize = getPreferredSize();

        // The panel starts collapsed at height 0 with full width. All size constraints are pinned
        // so that layout managers cannot expand it.
        setState(0);
        mySize.width = myPreferredSize.width;
        mySize.height = 0;

        setSize(mySize);
        setPreferredSize(mySize);
        setMinimumSize(mySize);
        setMaximumSize(mySize);

        setVisible(false);
        revalidate();
    }

    /**
     * Responsible for the hiding of the panel
     */
    private void animateHiding()
    {
        // The height is read from the actual component size, so an outside resize changes where
        // the animation continues from.
        mySize = getSize(mySize);

        // The switch to hidden happens here, one tick after height 0 is reached. The tick after
        // that stops the timer.
        if (mySize.height == 0)
        {
            setState(0);
            return;
        }

        // Example: height 100 at speed 3.5 becomes 97. The speed grows while within 36 px of the
        // full height and shrinks again within 36 px of 0.
        int height = mySize.height - (int)mySpeed;
        if (height <= 0)
        {
            height = 0;
        }
        else if(height >= myPreferredSize.height - BUFFER_ZONE_PIXELS)
        {
            // we are at the top.
            // we want to increase the speed on each interval.
            mySpeed += SPEED_CHANGE;
            // When the panel is 36 px tall or less, both end zones overlap and the first branch
            // wins, so it accelerates.
            mySpeed = Math.min(mySpeed, MAX_SPEED);
        }
        else if(height <= BUFFER_ZONE_PIXELS)
        {
            // decelerate when approaching the end
            mySpeed -= SPEED_CHANGE;
            mySpeed = Math.max(mySpeed, MIN_SPEED);
        }
        mySize.height = height;
        // The preferred and maximum sizes follow the current height so that a layout manager keeps
        // the panel at this height on revalidate.
        setSize(mySize);

        setPreferredSize(mySize);
        setMaximumSize(mySize);
        revalidate();
    }

    @Override
    public void paint(Graphics g){
        // The snapshot is used only while sliding. It is drawn at 0,0 unscaled, so the part beyond
        // the current height is clipped, which gives the sliding look.
        if(!myUseOptimisedPainting || myImage == null ||  !(myState == 2 || myState == 3)) {
            super.paint(g);
        }else{
            // myImage.get() can be null here if the image was cleared. drawImage with a null image
            // draws nothing.
            g.drawImage(myImage.get(), 0, 0, null);
        }
    }

    /**
     * Responsible for the showing action when activated.
     */
    private void animateShowing()
    {
        // This is reached only after showPanel has set state 3.
        mySize = getSize(mySize);

        // Once the full height is reached, the panel is marked visible, and the next tick stops
        // the timer.
        if (mySize.height >= myPreferredSize.height)
        {
            setState(1);
            // Without an explicit size, releasing the preferred size lets the panel follow its
            // content again. The minimum and maximum stay pinned.
            if (!myWasPreferredSizeSet)
            {
                setPreferredSize(null);
            }
            return;
        }
        // Example: with a target of 200 and speed 4, height 198 becomes 202 and is clamped to 200.
        int height = mySize.height + (int)mySpeed;
        if (height > myPreferredSize.height)
        {
            height = myPreferredSize.height;
        }
        else if(height <= BUFFER_ZONE_PIXELS)
        {
            // accelerate near the start
            mySpeed += SPEED_CHANGE;
            mySpeed = Math.min(mySpeed, MAX_SPEED);
        }
        else if(height >= myPreferredSize.height - BUFFER_ZONE_PIXELS)
        {
            mySpeed -= SPEED_CHANGE;
            mySpeed = Math.max(mySpeed, MIN_SPEED);
        }

        mySize.height = height;
        setSize(mySize);

        // this is needed if the panel is within layout manager so if it moves in display it will have the real size.
        setPreferredSize(mySize);
        setMaximumSize(mySize);
        revalidate();
    }

    /**
     * Change the current state and notify the listeners.
     */
    private void setState(int state)
    {
        // A repeated state fires no event.
        if (myState == state)
        {
            return;
        }

        myState = state;
        fireStateChanged(new SlidingPanelStateChangeEvent(this, myState));
    }

    private void createTempImageIfNeeded(){
        if(shouldCreateNewImage()){
            // The image is sized to the current component size, which is the collapsed or partial
            // size, not the preferred size.
            myImage = new SoftReference<BufferedImage> (ImageUtils.createCompatibleOpaqueImage(getWidth(), getHeight()));
        }
    }

    private boolean shouldCreateNewImage() {
        if(myImage == null){
            return true;
        }else{
            BufferedImage image = myImage.get();
            if(image == null){
               return true;
            }
            // The image is rebuilt whenever the component size differs from it in either
            // dimension.
            return (image.getWidth() != getWidth() || image.getHeight() != getHeight());
        }
    }
}
