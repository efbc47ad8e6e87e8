/*
 * Animates a panel open and closed vertically by changing its height on a Swing timer; while
 * closed it has zero height and is hidden. expand and collapse set the target state and start the
 * timer. On each tick, actionPerformed calls expandStep or collapseStep, which grow or shrink
 * currentSize by step pixels and push it into the size, preferred size and maximum size. When the
 * height reaches fullSize or zero, the state settles to OPEN or CLOSE and the next tick stops the
 * timer. addNotify measures fullSize and closes the panel, removeNotify restores fullSize, and
 * each state change goes through setState so listeners hear it.
 */
package com.nokia.widgets.slidingpanel;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.util.IconImages;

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
 * Sliding panel is panel component which opens and closes vertically using sliding animation. When
 * closed, the panel has zero height and is hidden.
 */
public class SlidingPanel extends GlobalFlags implements ActionListener {
    /**
     * Timer period in milliseconds between animation ticks; 33 ms gives roughly 30 ticks per
     * second.
     */
    protected static final int FRAME_DELAY = 33;
    /**
     * Bounds and increment, in pixels per tick, for the variable step; the step is cast to int
     * when applied, so a step of 1.5 moves the edge only 1 pixel.
     */
    protected static final float MIN_STEP = 1f;
    protected static final float MAX_STEP = 6f;
    protected static final float STEP_SIZE = 0.5f;
    /**
     * Band in pixels at each end of the travel where the step speeds up or slows down, which gives
     * an ease-in and ease-out motion.
     */
    protected static final float EDGE_ZONE = 36f;

    // Panel states
    private static final int CLOSE = 0;
    /**
     * OPEN and CLOSE are resting states that stop the timer on the next tick; COLLAPSING and
     * EXPANDING make each tick move the edge.
     */
    private static final int OPEN = 1;
    private static final int COLLAPSING = 2;
    private static final int EXPANDING = 3;

    protected Timer timer;
    /**
     * Changed only through setState, so listeners are told about each transition.
     */
    protected int state = CLOSE;
    /**
     * Height being animated; addNotify fixes its width at fullSize.width.
     */
    protected Dimension currentSize = new Dimension();
    /**
     * Size measured in addNotify; it is the target height for expandStep and the size removeNotify
     * restores.
     */
    protected Dimension fullSize = new Dimension();

    /**
     * Current pixels per tick; reset to MIN_STEP when the timer stops, so the next animation
     * starts slowly.
     */
    protected float step = MIN_STEP;

    /**
     * Holds each listener at most once, in the order added, which is the order fireEvent calls
     * them.
     */
    protected final List<SlidingPanelListener> listeners = new ArrayList<SlidingPanelListener>();

    /**
     * Soft reference, so the snapshot can be reclaimed under memory pressure; isCacheStale treats
     * a cleared reference as stale.
     */
    private SoftReference<BufferedImage> cachedImage;
    private boolean optimizedPainting = false;
    /**
     * Read by expandStep and removeNotify to choose between pinning fullSize and clearing the
     * preferred size back to the computed one.
     */
    private boolean preferredSizeSet = false;
    public static boolean enabled;

    /**
     * Creates a closed sliding panel. Collapsing shrinks the panel to zero height, expanding opens
     * it to its full preferred height.
     */
    public SlidingPanel() {
        super();
        // The panel receives its own ticks in actionPerformed; with coalescing off, queued ticks
        // are delivered one by one rather than merged.
        this.timer = new Timer(FRAME_DELAY, this);
        this.timer.setCoalesce(false);
        if (enabled) {
            int count = LafPaintUtil.counter;
            count++;
            LafPaintUtil.counter = count;
        }
    }

    /**
     * Sets timer delay in milliseconds.
     * @param delay Delay time.
     */
    public void setTimerDelay(int delay) {
        this.timer.setDelay(delay);
    }

    /**
     * Sets optimized painting. When optimized painting is enabled, sliding panel would paint
     * buffered full image of component during transform animation to optimize animation performance
     */
    public void setOptimizedPainting(boolean optimizedPainting) {
        this.optimizedPainting = optimizedPainting;
    }

    /**
     * Starts expand animation.
     */
	public void expand() {
		boolean flag = enabled;
		
		//Initially the SlidingPanel is not visible, make it visible
        setVisible(true);

        // Snapshots the open layout for paint to show during EXPANDING. This is skipped when the
        // panel is already open or has zero width or height, and the image takes the current size,
        // so only the part of the full layout that fits is kept.
        if (optimizedPainting && state != OPEN && getHeight() > 0
                && getWidth() > 0) {
            updateCache();
            BufferedImage image = cachedImage.get();
            if (image != null) {
                Graphics2D g2d = image.createGraphics();
                // The temporary resize to fullSize and the layout make the snapshot show the open
                // arrangement; restoring realSize afterwards keeps the animation starting from the
                // real height.
                Dimension realSize = getSize();
                setSize(fullSize);
                this.doLayout();
                super.paint(g2d);
                setSize(realSize);
                g2d.dispose();
            }
        }
        // State is set before the timer starts because the first tick dispatches on it.
        setState(EXPANDING);
        timer.start();
        if (LafPaintUtil.counter != 0) {
            enabled = !flag;
        }
    }

    /**
     * Starts collapse animation.
     */
	public void collapse() {
        // Snapshots the current appearance, which paint shows while COLLAPSING so children are not
        // repainted at each shrinking height.
        if (optimizedPainting && state != CLOSE && getHeight() > 0
                && getWidth() > 0) {
            updateCache();
            BufferedImage image = cachedImage.get();
            if (image != null) {
                Graphics2D g2d = image.createGraphics();
                super.paint(g2d);
                g2d.dispose();
            }
        }
        setState(COLLAPSING);
        timer.start();
    }

    public boolean isOpen() {
        if (state == OPEN) {
            return true;
        }
        return false;
    }

    /**
     * Adds listener. Sliding panel listener is informed when panel changes its state. Also expand
     * and close events is informed.
     * @param l Listener to be added.
     */
    public synchronized void addListener(SlidingPanelListener l) {
        // Null is ignored and duplicates are skipped, so each listener gets one event per change.
        if (l == null) {
            return;
        }
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Removes listener instance.
     * @param l Listener to be removed.
     */
    public synchronized void removeListener(SlidingPanelListener l) {
        listeners.remove(l);
    }

    /**
     * Calls each listener in order; an exception from one is swallowed so the remaining listeners
     * are still called and the animation keeps running.
     */
    public void fireEvent(SlidingPanelEvent event) {
        if (event == null || listeners.isEmpty()) {
            return;
        }

        for (int i = 0; i < listeners.size(); i++) {
            try {
                listeners.get(i).stateChanged(event);
            }
            catch (Exception e) {
                // protect widgets from bad implementations
            }
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Moving states advance one step per tick. Resting states stop the timer and reset step,
        // and CLOSE also hides the panel, which expand reverses with setVisible(true).
        switch (state) {
            case OPEN: {
                timer.stop();
                step = MIN_STEP;
                break;
            }
            case COLLAPSING: {
                collapseStep();
                break;
            }
            case EXPANDING: {
                expandStep();
                break;
            }
            case CLOSE: {
                timer.stop();
                setVisible(false);
                step = MIN_STEP;
                break;
            }
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // An open panel keeps its current sizes when it is added again.
        if (isOpen()) {
            return;
        }
        // Clearing the preferred size first lets getPreferredSize compute the natural size, which
        // becomes fullSize.
        setPreferredSize(null);
        this.fullSize = getPreferredSize();
        this.preferredSizeSet = isPreferredSizeSet();
        setState(CLOSE);
        // Pins the closed panel at zero height through its size and its minimum, preferred and
        // maximum sizes, so a layout manager cannot stretch it, and then hides it.
        this.currentSize.width = fullSize.width;
        this.currentSize.height = 0;
        this.setSize(currentSize);
        this.setPreferredSize(currentSize);
        this.setMinimumSize(currentSize);
        this.setMaximumSize(currentSize);
        this.setVisible(false);
        this.revalidate();
    }

    @Override
    public void removeNotify() {
        // An open panel is removed as it is; any other panel is forced to CLOSE, which notifies
        // listeners, and after removal gets fullSize back instead of a partial height.
        if (isOpen()) {
            super.removeNotify();
            return;
        }
        this.setVisible(false);
        this.setState(CLOSE);
        super.removeNotify();

        this.setSize(fullSize);
        this.setMinimumSize(fullSize);
        this.setPreferredSize(preferredSizeSet ? fullSize : null);
        this.setMaximumSize(fullSize);
    }

    // Collapse animation
    private void collapseStep() {
        // Reads the actual size into the reused Dimension, so a width changed by layout is kept.
        currentSize = getSize(currentSize);
        // Reaching zero sets CLOSE; the following tick hides the panel and stops the timer.
        if (currentSize.height == 0) {
            setState(CLOSE);
        } else {
            // Example with fullSize.height 200 and step 1: the first tick gives 199, which is at
            // least 164 (200 - 36), so step rises by 0.5 per tick up to 6. Heights between 36 and
            // 164 move at the speed reached, and heights of 36 or less slow back toward 1.
            int newHeight = currentSize.height - (int) step;
            if (newHeight <= 0) {
                newHeight = 0;
            } else if (newHeight >= fullSize.height - EDGE_ZONE) {
                step = step + STEP_SIZE;
                if (step > MAX_STEP) {
                    step = MAX_STEP;
                }
            } else if (newHeight <= EDGE_ZONE) {
                step = step - STEP_SIZE;
                if (step < MIN_STEP) {
                    step = MIN_STEP;
                }
            }
            // revalidate lets the parent re-layout around the new size on each tick.
            currentSize.height = newHeight;
            this.setSize(currentSize);
            this.setPreferredSize(currentSize);
            this.setMaximumSize(currentSize);
            this.revalidate();
        }
    }

    @Override
    public void paint(Graphics g) {
        // While moving, the snapshot is drawn at the origin and clipped by the current height; at
        // rest the children paint normally.
        if (optimizedPainting && cachedImage != null
                && (state == COLLAPSING || state == EXPANDING)) {
            g.drawImage(cachedImage.get(), 0, 0, null);
        } else {
            super.paint(g);
        }
    }

    // Expanding animation
    private void expandStep() {
        currentSize = getSize(currentSize);
        // At full height the state becomes OPEN; when preferredSizeSet is false, the pinned
        // preferred size is cleared so the panel follows its content again.
        if (currentSize.height >= fullSize.height) {
            setState(OPEN);
            if (!preferredSizeSet) {
                setPreferredSize(null);
            }
        } else {
            // Mirror of collapseStep. For example, with fullSize.height 100, step grows while the
            // new height is at most 36, shrinks once it reaches 64, and an overshoot is clamped to
            // 100.
            int newHeight = currentSize.height + (int) step;
            if (newHeight > fullSize.height) {
                newHeight = fullSize.height;
            } else if (newHeight <= EDGE_ZONE) {
                step = step + STEP_SIZE;
                if (step > MAX_STEP) {
                    step = MAX_STEP;
                }
            } else if (newHeight >= fullSize.height - EDGE_ZONE) {
                step = step - STEP_SIZE;
                if (step < MIN_STEP) {
                    step = MIN_STEP;
                }
            }
            currentSize.height = newHeight;
            this.setSize(currentSize);
            this.setPreferredSize(currentSize);
            this.setMaximumSize(currentSize);
            this.revalidate();
        }
    }

    /**
     * Only a real change fires an event, and the event carries the new state value.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            fireEvent(new SlidingPanelEvent(this, this.state));
        }
    }

    /**
     * Reallocates only when isCacheStale reports the image missing, reclaimed or sized differently
     * from the panel, so repeated animations at one size reuse it.
     */
    private void updateCache() {
        if (isCacheStale()) {
            cachedImage = new SoftReference<BufferedImage>(IconImages.createImage(
                    getWidth(), getHeight()));
        }
    }

    private boolean isCacheStale() {
        if (cachedImage == null) {
            return true;
        }
        BufferedImage image = cachedImage.get();
        if (image == null) {
            return true;
        }
        if (image.getWidth() != getWidth() || image.getHeight() != getHeight()) {
            return true;
        }
        return false;
    }
}
