package com.jalsalor.widgets.slidingpanel;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.icons.IconFactory;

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
 * Container component that shows or hides its contents as a smooth
 * scrolling/sliding of its height.<BR>
 * This panel starts the real sliding. It doesn't provide layout functionality,
 * just a panel driven by a timer and a simple state machine.<BR>
 * NOTE: If this panel is collapsed, the getSize returns a zero height
 * rectangle.
 */
public class SlidingPanel extends GlobalFlags implements ActionListener {

	public static int counter;

	/* <--- States of the FSM. */
	/**
	 * The panel is totally collapsed and invisible. Initial state.
	 */
	protected static final int COLLAPSE = 0;
	/**
	 * The panel is expanded and fully visible.
	 */
	protected static final int EXPAND = 1;
	/**
	 * The panel starts collapsing.
	 */
	protected static final int SHRINK = 2;
	/**
	 * The panel starts expanding.
	 */
	protected static final int GROW = 3;

	/**
	 * Millisecond time frame for re-painting all components.
	 */
	protected static final int frameDelay = 33;

	/**
	 * Lower slide speed, in pixels.
	 */
	protected static final float minStep = 1;
	/**
	 * Upper slide speed, in pixels.
	 */
	protected static final float maxStep = 6;
	/**
	 * Slide acceleration - or better slide step scale.
	 */
	protected static final float stepSize = 0.5f;

	/**
	 * Margin for up- and down-gear.
	 */
	protected static final float edgeThreshold = 36;

	/**
	 * Simple finite state machine.
	 */
	protected int state = SlidingPanel.COLLAPSE;
	/**
	 * The iteratively planned and applied preferred size.
	 */
	protected Dimension currentSize = new Dimension();

	/**
	 * The full size as supplied by contract.
	 */
	protected Dimension fullSize = new Dimension();

	/**
	 * Current slide speed in pixels per step.
	 */
	protected float speed = SlidingPanel.minStep;

	/**
	 * Timer holding and triggering the FSM
	 */
	protected Timer timer;

	/**
	 * All enrolled listeners will be informed. Each state change results in one
	 * event.
	 */
	protected final List<SlidingPanelListener> listeners = new ArrayList<SlidingPanelListener>();

	/**
	 * Holds buffered paint code for components shrinking or growing.
	 */
	private SoftReference<BufferedImage> cachedImage;

	/**
	 * Preferred setting from outside.
	 */
	private boolean optimizedPainting = false;

	/**
	 * Whether the preferred size had been set from outside.
	 */
	private boolean preferredSizeSet = false;

	// ---> Utility, constructor, initial set-up, build-up and tear down

	/**
	 * Standard constructor. Create a timer initially, but never start it
	 * actively.
	 */
	public SlidingPanel() {
		super();
		timer = new Timer(SlidingPanel.frameDelay, this);
		timer.setCoalesce(false);
	}

	/**
	 * Set the delay between sliding steps.
	 * @param delay time in ms
	 */
	public void setTimerDelay(int delay) {
		timer.setDelay(delay);
	}

	/**
	 * Set the optimized painting option. If set with false, some particular
	 * component may look differently during growing or shrinking.
	 * @param optimizedPainting New setting
	 */
	public void setOptimizedPainting(boolean optimizedPainting) {
		this.optimizedPainting = optimizedPainting;
	}

	/**
	 * Initiate expanding.
	 */
	public void expand() {
		setVisible(true);
		if (optimizedPainting && state != EXPAND && getHeight() > 0 && getWidth() > 0) {
			refreshCache();
			BufferedImage bi = cachedImage.get();
			if (bi != null) {
				Graphics2D g2d = bi.createGraphics();
				Dimension d = getSize();
				setSize(fullSize);
				doLayout();
				super.paint(g2d);
				setSize(d);
				g2d.dispose();
			}
		}
		setState(SlidingPanel.GROW);
		timer.start();
	}

	/**
	 * Initiate shrinking.
	 */
	public void collapse() {
		if (optimizedPainting && state != COLLAPSE && getHeight() > 0 && getWidth() > 0) {
			refreshCache();
			BufferedImage bi = cachedImage.get();
			if (bi != null) {
				Graphics2D g2d = bi.createGraphics();
				super.paint(g2d);
				g2d.dispose();
			}
		}
		setState(SlidingPanel.SHRINK);
		timer.start();
	}

	/**
	 * Collapse at once, without sliding.
	 */
	public void closeImmediately() {
		timer.stop();
		currentSize = getSize(currentSize);
		currentSize.height = 0;
		setSize(currentSize);
		setPreferredSize(currentSize);
		setMaximumSize(currentSize);
		setState(SlidingPanel.COLLAPSE);
		setVisible(false);
		speed = SlidingPanel.minStep;
		revalidate();
	}

	/**
	 * Whether the panel is still sliding.
	 * @return <CODE>true</CODE> while the panel grows or shrinks
	 */
	public boolean isAnimating() {
		return state == SlidingPanel.GROW || state == SlidingPanel.SHRINK;
	}

	/**
	 * Check the settled state of the panel.
	 * @return <CODE>true</CODE> if this panel is fully expanded
	 */
	public boolean isCollapsed() {
		return state == SlidingPanel.EXPAND;
	}

	/**
	 * Attach a listener to this component.
	 * @param sl Instance being notified on state changes
	 */
	public synchronized void addListener(SlidingPanelListener sl) {
		if (null == sl) {
			return;
		}
		if (!listeners.contains(sl)) {
			listeners.add(sl);
		}
	}

	/**
	 * Remove a listener from this component.
	 * @param sl Instance being notified on state changes
	 */
	public synchronized void removeListener(SlidingPanelListener sl) {
		listeners.remove(sl);
	}

	/**
	 * Refresh all listeners on a state change event. Exceptions of single
	 * listeners are ignored.
	 * @param e Event to be broadcast
	 */
	public void notifyListeners(SlidingPanelEvent e) {
		if (null == e || listeners.isEmpty()) {
			return;
		}
		int i = 0;
		while (i < listeners.size()) {
			try {
				listeners.get(i).panelChanged(e);
			} catch (Exception x) {
				// A failing listener must not stop the others
			}
			i++;
		}
	}

	// --> On time triggered slide action

	/**
	 * On time event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		switch (state) {
			case EXPAND:
				timer.stop();
				speed = SlidingPanel.minStep;
				break;
			case COLLAPSE:
				timer.stop();
				setVisible(false);
				speed = SlidingPanel.minStep;
				break;
			case GROW:
				growStep();
				break;
			case SHRINK:
				shrinkStep();
				break;
		}
	}

	/**
	 * Called on integration into upper hierarchical tree. Unless the panel is
	 * expanded, the preferred size is saved as full size and the panel is
	 * collapsed to zero height and hidden. Caution: After calling this method,
	 * the parent hierarchical component cannot get a valid preferred size for
	 * this component. All listeners being notified on a change.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// Return if already expanded
		if (isCollapsed()) {
			return;
		}
		setPreferredSize(null);
		fullSize = getPreferredSize();
		preferredSizeSet = isPreferredSizeSet();
		setState(COLLAPSE);	// Step down
		currentSize.width = fullSize.width;
		currentSize.height = 0;
		setSize(currentSize);
		setPreferredSize(currentSize);
		setMinimumSize(currentSize);
		setMaximumSize(currentSize);
		setVisible(false);
		revalidate();
	}

	/**
	 * Called on tear down of an upper hierarchical tree. Unless the panel is
	 * expanded, it is collapsed and the saved full size is restored.
	 */
	@Override
	public void removeNotify() {
		// Nothing to restore if expanded
		if (isCollapsed()) {
			super.removeNotify();
			return;
		}
		setVisible(false);
		setState(COLLAPSE);	// Step down
		super.removeNotify();
		setSize(fullSize);
		setMinimumSize(fullSize);
		setPreferredSize(preferredSizeSet ? fullSize : null);
		setMaximumSize(fullSize);
	}

	/**
	 * Work unit for shrinking. Exit on full shrink.
	 */
	private void shrinkStep() {
		currentSize = getSize(currentSize);
		if (currentSize.height == 0) {
			setState(SlidingPanel.COLLAPSE);
			return;
		}
		// Check lower boundary
		int up = currentSize.height - (int) speed;
		if (up <= 0) {
			up = 0;
		} else if (up >= fullSize.height - SlidingPanel.edgeThreshold) {
			// Check acceleration
			speed += SlidingPanel.stepSize;
			speed = Math.min(speed, SlidingPanel.maxStep);
		} else if (up <= SlidingPanel.edgeThreshold) {
			// Check braking
			speed -= SlidingPanel.stepSize;
			speed = Math.max(speed, SlidingPanel.minStep);
		}
		// Set and apply
		currentSize.height = up;
		setSize(currentSize);
		setPreferredSize(currentSize);
		setMaximumSize(currentSize);
		revalidate();
	}

	/**
	 * Paint the used screen space. In optimized painting's case, use a cached
	 * image.
	 */
	@Override
	public void paint(Graphics g) {
		if (optimizedPainting && cachedImage != null && (state == SlidingPanel.SHRINK || state == SlidingPanel.GROW)) {
			g.drawImage(cachedImage.get(), 0, 0, null);
		} else {
			super.paint(g);
		}
	}

	/**
	 * Work unit for growing. Exit on full growth.
	 */
	private void growStep() {
		currentSize = getSize(currentSize);
		if (currentSize.height >= fullSize.height) {
			setState(SlidingPanel.EXPAND);
			// Handle changes on preferred size
			if (!preferredSizeSet) {
				setPreferredSize(null);   // of its own
			}
			return;
		}
		// Check upper boundary
		int up = currentSize.height + (int) speed;
		if (up > fullSize.height) {
			up = fullSize.height;
		} else if (up <= SlidingPanel.edgeThreshold) {
			// Check acceleration
			speed += SlidingPanel.stepSize;
			speed = Math.min(speed, SlidingPanel.maxStep);
		} else if (up >= fullSize.height - SlidingPanel.edgeThreshold) {
			// Check braking
			speed -= SlidingPanel.stepSize;
			speed = Math.max(speed, SlidingPanel.minStep);
		}
		// Set and apply
		currentSize.height = up;
		setSize(currentSize);
		setPreferredSize(currentSize);
		setMaximumSize(currentSize);
		revalidate();
	}

	/**
	 * Inform about a state change.
	 * @param s Future state, effective now
	 */
	private void setState(int s) {
		if (state != s) {
			state = s;
			notifyListeners(new SlidingPanelEvent(this, state));
		}
	}

	private void refreshCache() {
		if (needsCacheRebuild()) {
			cachedImage = new SoftReference<BufferedImage>(IconFactory.createImage(getWidth(), getHeight()));
		}
	}

	private boolean needsCacheRebuild() {
		if (cachedImage == null) {
			return true;
		}
		BufferedImage bi = cachedImage.get();
		if (bi == null) {
			return true;
		}
		return bi.getWidth() != getWidth() || bi.getHeight() != getHeight();
	}

}
