package com.nokia.widgets.slidingpanel;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.util.IconTinter;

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
 * A class implementing an expansible/collapsible GUI element.
 * <p>
 * <pre>
 * final SlidingPanel panel = new SlidingPanel() {
 *		public void paint(Graphics g) {
 *			g.clearRect(0, 0, getWidth(), getHeight());
 *			g.setClip(0, 0, getWidth(), getHeight());
 *			g.setColor(Color.RED);
 *			g.fillRect(0, 0, getWidth(), getHeight());
 *		}
 * };
 * 
 * panel.setPreferredSize(new Dimension(200, 150));
 * panel.setVisible(false);
 * panel.setTimerDelay(1000 / 25); // milliseconds ( default is 33 ~ 30FPS )
 * frm.getContentPane().setLayout(new GridLayout(2, 1));
 * frm.getContentPane().add(panel);
 * 
 * JButton collapseButton = new JButton(&quot;Collapse&quot;);
 * collapseButton.addActionListener(new ActionListener() {
 * 	public void actionPerformed(ActionEvent e) {
 * 		panel.collapse();
 * 	}
 * });
 * 
 * JButton expandButton = new JButton(&quot;Expand&quot;);
 * expandButton.addActionListener(new ActionListener() {
 * 	public void actionPerformed(ActionEvent e) {
 * 		panel.expand();
 * 	}
 * });
 * 
 * JPanel pnl = new JPanel(new GridLayout(2, 1));
 * pnl.add(collapseButton);
 * pnl.add(expandButton);
 * 
 * frm.getContentPane().add(pnl);
 * </pre>
 * </p>
 */
public class SlidingPanel extends GlobalFlags implements ActionListener {

	protected static final int FRAME_DELAY = 33;
	protected static final float MIN_STEP = 1;
	protected static final float MAX_STEP = 6;
	protected static final float STEP_INCREMENT = 0.5f;
	protected static final float EDGE_THRESHOLD = 36;

	// ----- MEMBER VARIABLES --------------------------------------
	protected Timer timer;
	// 0 = collapsed, 1 = expanded, 2 = collapsing, 3 = expanding
	protected int state = 0;
	protected Dimension size = new Dimension();
	protected Dimension fullSize = new Dimension();
	protected float step = MIN_STEP;
	protected final List<SlidingPanelListener> listeners = new ArrayList<SlidingPanelListener>();
	private SoftReference<BufferedImage> cachedImage;
	private boolean optimizedPainting = false;
	private boolean preferredSizeSet = false;

	// -------------------------------------------------------------------------
	/**
	 * Constructs a new instance of the panel.
	 */
	public SlidingPanel() {
		timer = new Timer(FRAME_DELAY, this);
		timer.setCoalesce(false);
	}

	/**
	 * Set the timer delay between frame.
	 * 
	 * @param millis
	 *            delay in milliseconds.
	 */
	public void setTimerDelay(int millis) {
		timer.setDelay(millis);
	}

	/**
	 * Enables/disables the grabbing/caching of the panel before sliding begins
	 * and during the collapse phase.
	 * 
	 * @param on
	 *            default is false
	 */
	public void setOptimizedPainting(boolean on) {
		optimizedPainting = on;
	}

	/**
	 * Starts the expansion animation. The animation may stop before reaching
	 * the full panel size, in case the panel size is changed during the
	 * animation.
	 */
	public void expand() {
		setVisible(true);

		if (optimizedPainting && state != 1 && getHeight() > 0 && getWidth() > 0) {
			refreshCache();
			BufferedImage img = cachedImage.get();
			if (img != null) {
				Graphics2D g = img.createGraphics();
				Dimension size = getSize();
				setSize(fullSize);
				doLayout();
				super.paint(g);
				setSize(size);
				g.dispose();
			}
		}

		setState(3);
		timer.start();
	}

	// -------------------------------------------------------------------------
	/**
	 * Starts the collapse animation.
	 */
	public void collapse() {

		if (optimizedPainting && state != 0 && getHeight() > 0 && getWidth() > 0) {
			refreshCache();
			BufferedImage img = cachedImage.get();
			if (img != null) {
				Graphics2D g = img.createGraphics();
				super.paint(g);
				g.dispose();
			}
		}

		setState(2);
		timer.start();
	}

	/**
	 * Determines whether the panel is fully shown or not.
	 * 
	 * @return true if the panel is fully shown, otherwise false.
	 */
	public boolean isFullyShown() {
		return state == 1;
	}

	// -------------------------------------------------------------------------
	/**
	 * Adds a sliding panel listener.
	 * 
	 * @param listener
	 */
	public synchronized void addListener(SlidingPanelListener listener) {
		if (listener == null) {
			return;
		}
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	// -------------------------------------------------------------------------
	/**
	 * Removes a previously attached sliding panel listener.
	 * 
	 * @param listener
	 */
	public synchronized void removeListener(SlidingPanelListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Fires an sliding panel event to the attached listeners.
	 * 
	 * @param event
	 */
	public void fireEvent(SlidingPanelEvent event) {
		if (null == event || listeners.isEmpty()) {
			return;
		}
		for (int i = 0; i < listeners.size(); i++) {
			try {
				listeners.get(i).stateChanged(event);
			} catch (Exception e) {
				; // no op
			}
		}
	}

	// ----- ActionListener implementation ---------------------
	/**
	 * Handle the timer event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		switch (state) {
			case 2: // collapsing
				shrink();
				break;

			case 0: // collapsed
				timer.stop();
				setVisible(false);
				step = MIN_STEP;
				break;

			case 3: // expanding
				grow();
				break;

			case 1: // expanded
				timer.stop();
				step = MIN_STEP;
				break;

			default:
				break;
		}
	}

	// -------------------------------------------------------------------------
	@Override
	public void addNotify() {
		super.addNotify();
		resetCollapsed();
	}

	// -------------------------------------------------------------------------
	/**
	 * Resets the panel to its collapsed state, remembering its full size.
	 */
	protected void resetCollapsed() {

		if (isFullyShown()) {
			return;
		}

		setPreferredSize(null);
		fullSize = getPreferredSize();
		preferredSizeSet = isPreferredSizeSet();

		setState(0);
		size.width = fullSize.width;
		size.height = 0;
		setSize(size);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setVisible(false);
		revalidate();
	}

	// -------------------------------------------------------------------------
	@Override
	public void removeNotify() {

		if (isFullyShown()) {
			super.removeNotify();
			return;
		}

		setVisible(false);
		setState(0);
		super.removeNotify();
		setSize(fullSize);
		setMinimumSize(fullSize);
		setPreferredSize(preferredSizeSet ? fullSize : null);
		setMaximumSize(fullSize);
	}

	// -------------------------------------------------------------------------
	/**
	 * Decrements the size.
	 */
	private void shrink() {
		this.size = getSize(this.size);

		if (this.size.height == 0) {
			setState(0);
			return;
		}

		int newHeight = this.size.height - (int) step;
		if (newHeight <= 0) {
			newHeight = 0;
		} else if (newHeight >= fullSize.height - EDGE_THRESHOLD) {
			step += STEP_INCREMENT;
			step = Math.min(step, MAX_STEP);
		} else if (newHeight <= EDGE_THRESHOLD) {
			step -= STEP_INCREMENT;
			step = Math.max(step, MIN_STEP);
		}

		this.size.height = newHeight;
		setSize(this.size);
		setPreferredSize(this.size);
		setMaximumSize(this.size);
		revalidate();
	}

	@Override
	public void paint(Graphics g) {
		if (optimizedPainting && cachedImage != null && (state == 2 || state == 3)) {
			g.drawImage(cachedImage.get(), 0, 0, null);
		} else {
			super.paint(g);
		}
	}

	// -------------------------------------------------------------------------
	/**
	 * Increments the size.
	 */
	private void grow() {
		this.size = getSize(this.size);

		if (this.size.height >= fullSize.height) {
			setState(1);
			if (!preferredSizeSet) {
				setPreferredSize(null);
			}
			return;
		}

		int newHeight = this.size.height + (int) step;
		if (newHeight > fullSize.height) {
			newHeight = fullSize.height;
		} else if (newHeight <= EDGE_THRESHOLD) { // approaching top edge
			step += STEP_INCREMENT;
			step = Math.min(step, MAX_STEP);
		} else if (newHeight >= fullSize.height - EDGE_THRESHOLD) { // approaching
			// bottom
			// edge
			step -= STEP_INCREMENT;
			step = Math.max(step, MIN_STEP);
		}

		this.size.height = newHeight;
		setSize(this.size);
		setPreferredSize(this.size);
		setMaximumSize(this.size);
		revalidate();
	}

	/**
	 * Sets the current state, and fires the appropriate events.
	 * 
	 * @param state
	 *            the new state
	 */
	private void setState(int state) {
		if (this.state != state) {
			this.state = state;
			fireEvent(new SlidingPanelEvent(this, this.state));
		}
	}

	private void refreshCache() {
		if (needsCacheRefresh()) {
			cachedImage = new SoftReference<BufferedImage>(IconTinter.createCompatibleImage(getWidth(), getHeight()));
		}
	}

	private boolean needsCacheRefresh() {
		if (cachedImage == null) {
			return true;
		}
		BufferedImage img = cachedImage.get();
		if (img == null) {
			return true;
		}
		return img.getWidth() != getWidth() || img.getHeight() != getHeight();
	}
}
