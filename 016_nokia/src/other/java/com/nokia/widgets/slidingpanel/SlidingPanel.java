package com.nokia.widgets.slidingpanel;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.util.IconUtils;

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

public class SlidingPanel extends WidgetConfig
        implements ActionListener {

    protected static final int TIMER_DELAY = 33;
    protected static final float DEFAULT_SCALE = 1f;
    protected static final float MAX_SCALE = 6;
    protected static final float SCALE_STEP = .5f;
    protected static final float EDGE_THRESHOLD = 36;

    protected Timer timer;// timer that drives the animation
    // panel state: 0 collapsed, 1 expanded, 2 collapsing, 3 expanding
    protected int state = 0;// panel state
    protected Dimension currentSize = new Dimension();// current size
    protected Dimension fullSize = new Dimension();// full / expanded size
    protected float scale = DEFAULT_SCALE;// animation step in pixels per tick
    // Listeners
    protected final List<PanelListener> listeners = new ArrayList<PanelListener>();
    private SoftReference<BufferedImage> cachedImage;
    private boolean optimizedPainting = false;
    private boolean wasPreferredSizeSet = false;

    /**
     * Default constructor.
     */
    public SlidingPanel() {
        super();
        // Create and configure the timer
        timer = new Timer(TIMER_DELAY, this);
        timer.setCoalesce(false); // Don't coalesce timer events
    }

    /**
     * Sets the delay between frames in the expand/collapse animation, in
     * milliseconds. The default value of this panel is 33ms.
     *
     * @param delay the delay between frames
     */
    public void setTimerDelay(int delay) {
        timer.setDelay(delay);
    }

    public void setOptimizedPainting(boolean shouldRaster) {
        this.optimizedPainting = shouldRaster;
    }

    /**
     * Expands this panel
     */
    public void expand() {
        setVisible(true);

        // Check if this panel should take advantage of the cached version or not.
        if (optimizedPainting && state != 1
                && getHeight() > 0 && getWidth() > 0) {
            // Ensure the cache is not stale and create/re-create it if necessary
            ensureCachedImage();

            // Optimized painting is on. Get a reference to the cached image.
            BufferedImage backingImg = cachedImage.get();

            // Since the component is currently not fully sized, we need to
            // paint the backing image using a BufferedImage with the correct
            // sizing. We can do so by creating a Graphics2D from the backing
            // image and then calling super.paint to paint the component
            // into that graphics plane.
            if (backingImg != null) {
                Graphics2D g = backingImg.createGraphics();

                // Size the component as it should be
                Dimension prevSize = getSize();
                setSize(fullSize);
                doLayout();

                // Have super.paint() paint the component in into the backing image
                super.paint(g);

                // Restore the previous size
                setSize(prevSize);

                // Dispose the graphics context.
                g.dispose();
            }
        }

        // Start animation
        setState(3);
        timer.start();
    }

    /**
     * Collapses this panel
     */
    public void collapse() {

        // Check if this panel should take advantage of the cached version or not.
        if (optimizedPainting && state != 0
                && getHeight() > 0 && getWidth() > 0) {
            // Ensure the cache is not stale and create/re-create it if necessary
            ensureCachedImage();

            // Optimized painting is on. Get a reference to the cached image.
            BufferedImage backingImg = cachedImage.get();

            // Since the component is currently normally sized, paint it into
            // the cached image with a graphics context
            if (backingImg != null) {
                Graphics2D g = backingImg.createGraphics();

                // Call super.paint in order to get this component to paint itself
                // into the backing image.
                super.paint(g);

                // Dispose the graphics context.
                g.dispose();
            }
        }

        // Start animation
        setState(2);
        timer.start();
    }

    /**
     * @return true if this panel is expanded
     */
    public boolean isExpanded() {
        return state == 1;
    }

    /**
     * Adds the given PanelListener to this panel
     */
    public synchronized void addListener(PanelListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the given PanelListener from this panel
     */
    public synchronized void removeListener(PanelListener listener) {
        listeners.remove(listener);

    }

    /**
     * Notifies all listeners of the event
     */
    public void fireEvent(PanelEvent e) {
        if (null == e || listeners.isEmpty()) {
            return;
        }

        // Notify each listener of the event
        for (int i = 0; i < listeners.size(); i++) {
            try {
                listeners.get(i).stateChanged(e);

            } catch (Exception ex) {
                // Listener failures are ignored
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // State of panel
        switch (state) {
            case 0:// panel is collapsed
                timer.stop();
                setVisible(false);
                scale = DEFAULT_SCALE;
                break;
            case 2:// panel is collapsing
                shrinkPanel();
                break;
            case 1: // panel is expanded
                timer.stop();
                scale = DEFAULT_SCALE;
                break;
            case 3: // panel is expanding
                growPanel();
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        initCollapsedSize();
    }

    protected void initCollapsedSize() {
        // Shouldn't resize if we're already expanded
        if (isExpanded()) {
            return;
        }

        // Store the full expanded size
        setPreferredSize(null);
        fullSize = getPreferredSize(); // get (natural) preferred size
        wasPreferredSizeSet = isPreferredSizeSet();

        // Collapse panel
        setState(0);
        currentSize.width = fullSize.width;
        currentSize.height = 0;
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMinimumSize(currentSize);
        setMaximumSize(currentSize);
        this.setVisible(false);
        this.revalidate();
    }

    @Override
    public void removeNotify() {
        // If we're not expanded, collapse and restore the full size after removal.
        if (!isExpanded()) {
            setVisible(false);
            setState(0);
            super.removeNotify();
            setSize(fullSize);
            setMinimumSize(fullSize);
            setPreferredSize(wasPreferredSizeSet ? fullSize : null);
            setMaximumSize(fullSize);
        } else {
            super.removeNotify();
        }
    }

    private void shrinkPanel() {
        currentSize = getSize(currentSize);
        if (currentSize.height != 0) {
            int newHeight = currentSize.height - (int) scale;
            if (newHeight <= 0) {
                newHeight = 0;
            } else if (newHeight >= fullSize.height - EDGE_THRESHOLD) {
                scale += SCALE_STEP;
                scale = Math.min(scale, MAX_SCALE);
            } else if (newHeight <= EDGE_THRESHOLD) {
                scale -= SCALE_STEP;
                scale = Math.max(scale, DEFAULT_SCALE);
            }
            currentSize.height = newHeight;
            setSize(currentSize);
            setPreferredSize(currentSize);
            setMaximumSize(currentSize);
            this.revalidate();
        } else {// no height left, done collapsing
            setState(0);
        }
    }

    @Override
    public void paint(Graphics g) {
        // Take advantage of the cached image when possible
        if (optimizedPainting && cachedImage != null
                && (state == 2 || state == 3)) {
            // Use the backing image to paint the component while it is
            // collapsing or expanding.
            g.drawImage(cachedImage.get(), 0, 0, null);
        } else {
            super.paint(g);
        }
    }

    private void growPanel() {
        currentSize = getSize(currentSize);
        // Done expanding
        if (currentSize.height >= fullSize.height) {
            setState(1);
            if (!wasPreferredSizeSet) {
                setPreferredSize(null);
            }
            return;
        }

        int newHeight = currentSize.height + (int) scale;
        if (newHeight > fullSize.height) {
            newHeight = fullSize.height;
        } else if (newHeight <= EDGE_THRESHOLD) {
            scale += SCALE_STEP;
            scale = Math.min(scale, MAX_SCALE);
        } else if (newHeight >= fullSize.height - EDGE_THRESHOLD) {
            scale -= SCALE_STEP;
            scale = Math.max(scale, DEFAULT_SCALE);
        }
        currentSize.height = newHeight;
        setSize(currentSize);
        setPreferredSize(currentSize);// resize
        setMaximumSize(currentSize);
        this.revalidate();
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            fireEvent(new PanelEvent(this, this.state));
        }
    }

    private void ensureCachedImage() {
        // If the cache is null or has been GC'ed, or the size has changed,
        // re-create the cached image.
        if (isCacheStale()) {
            cachedImage = new SoftReference<BufferedImage>(IconUtils.createImage(
                    getWidth(), getHeight()));
        }
    }

    private boolean isCacheStale() {
        if (cachedImage == null) {
            return true;
        } else {
            BufferedImage image = cachedImage.get();
            if (image == null) {
                return true;
            }

            return (image.getWidth() != getWidth() || image.getHeight() != getHeight());
        }
    }
}
