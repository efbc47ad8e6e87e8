/*
 * Shows a list of components stacked on a painted sheet inside a viewport, with a button above and
 * below that scroll the view one component at a time. Hovering an item scrolls it fully into view.
 * Scrolling is animated by a Swing timer that moves the view position a few pixels every 30 ms
 * toward targetPosition, speeding up while far from it and slowing near it. The step methods stop
 * the timer and refresh the buttons once the target is reached. Many methods branch on compatFlag;
 * the comments below follow the path taken when it is zero.
 */
package com.nokia.widgets.navigation;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.buttons.ToolButtonBase;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.util.Messages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class ScrollNavigationPanel extends JPanel
{
	/**
	 * The viewport's view; all list items and the trailing filler are added to it, and its height
	 * decides how far the view can scroll.
	 */
	protected GlobalFlags sheet;
	/**
	 * Pixels moved per timer tick, truncated to int when applied; it starts at 2 and each step
	 * changes it by 0.8, kept between 2 and 24.
	 */
	protected float scrollSpeed = 2;
	/**
	 * Driven by the timer made in startScrollDown, so each tick raises the view y toward
	 * targetPosition.
	 */
	private transient ActionListener upListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			scrollUpStep();
		}
	};
	/**
	 * Driven by the timer made in startScrollUp, so each tick lowers the view y toward
	 * targetPosition.
	 */
	private transient ActionListener downListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			scrollDownStep();
		}
	};

	private Icon bottomIcon;
	private Icon topIcon;
	private AbstractButton bottomButton;
	private AbstractButton topButton;
	private JViewport viewport = new JViewport();

	/**
	 * Same list passed to layoutComponents; its order gives each item's sheet row and the index
	 * held in currentIndex.
	 */
	private List components;

	/**
	 * Added to every laid-out item so that entering an item with the mouse scrolls it fully into
	 * view.
	 */
	private transient MouseListener hoverListener = new MouseAdapter() {
		public void mouseEntered(MouseEvent event) {
			ensureComponentVisible(event.getComponent());
		}
	};

	/**
	 * Non-null while an animated scroll runs; ensureComponentVisible ignores hover while it is
	 * set.
	 */
	private javax.swing.Timer scrollTimer = null;
	private boolean animationEnabled = true;

	/**
	 * The spacing values are read by layoutComponents, so a later change affects only the next
	 * layout; topSpace and bottomSpace are also read live by updateScrollButtons.
	 */
	private int topSpace = 6;
	private int bottomSpace = 6;
	private int interComponentSpace = 6;
	/**
	 * Index in components of the item the current scroll is heading for.
	 */
	private int currentIndex;
	/**
	 * 0 means the view moves toward smaller y through startScrollUp, 1 toward larger y through
	 * startScrollDown; the next and previous methods use it to decide whether a click extends or
	 * cancels a running scroll.
	 */
	private int direction;
	private int targetPosition = 0;
	public static int compatFlag;
	private static final String[] resourceStrings;
	private static final Insets buttonMargin;

	static {
		// Indices 0 and 1 name the bottom and top icons; 2 to 5 serve createBottomButton and 6 to
		// 9 serve createTopButton.
		resourceStrings = new String[] {
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91),
			decode("", 114, 117, 19, 50, 91)
		};
		// Three pixels left and right, none above or below, shared by both scroll buttons.
		buttonMargin = new Insets(0, 3, 0, 3);
	}

	/**
	 * Reverses the XOR encoding of a resource string, cycling through the five keys.
	 * Strings of at most one character are transformed once before the length check.
	 */
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
	{
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkBound = length > 1;
		while (true)
		{
			if (checkBound && length <= index)
			{
				// Interned so that equal results share one instance.
				return new String(chars).intern();
			}
			int key;
			// Keys repeat every five characters: index 7 gives 7 % 5 = 2 and takes key2.
			switch (index % 5)
			{
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
			index++;
			checkBound = true;
		}
	}

	public ScrollNavigationPanel()
	{
		this( null );
	}

	public ScrollNavigationPanel( List list )
	{
		int flag = compatFlag;
		setLayout( new GridBagLayout() );

		// Icons are loaded before the buttons are built because the create methods read topIcon
		// and bottomIcon.
		topIcon = Messages.getIcon(resourceStrings[1]);
		topButton = createTopButton();
		bottomIcon = Messages.getIcon(resourceStrings[0]);
		bottomButton = createBottomButton();
		sheet = new GlobalFlags()
		{
			private static final String colorKey = decode("", 28, 111, 58, 118, 91);

			protected void paintComponent(Graphics graphics)
			{
				Graphics2D g = (Graphics2D)graphics;
				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
				java.awt.Color color = g.getColor();
				// Painted only when there are items: the outline is filled with a fully
				// transparent color, then a rounded rectangle inset from the base shape is filled
				// with a vertical gradient from the UI color to white and stroked in white.
				if (components.size() != 0)
				{
					Shape outline = LafPaintUtil.createOutline(this);
					g.setColor(new Color(0, 0, 0, 0));
					g.fill(outline);

					Shape BaseShape = NavigationButtonUI.createBaseShape(getWidth() - 4, getHeight() + 1);
					int x = BaseShape.getBounds().x;
					int width = BaseShape.getBounds().width;
					int y = outline.getBounds().y;
					int height = outline.getBounds().height;
					RoundRectangle2D bounds = new RoundRectangle2D.Double(x + 5, y + 6, x + width - 13, height - 15, 14, 14);
					GradientPaint gp = new GradientPaint(x + width / 2, y, UIManager.getColor(colorKey), x + width / 2, y + height, Color.white);
					g.setPaint(gp);
					g.fill(bounds);
					g.setColor(Color.white);
					g.setStroke(new BasicStroke(1f));
					g.draw(bounds);

				}
				// Color and antialiasing are restored so later painting with the same Graphics is
				// not affected.
				g.setColor(color);
				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
			}
		};
		sheet.setLayout( new GridBagLayout() );
		sheet.setOpaque( false );
		sheet.setCurvedSheet( true );
		sheet.setPaintSheetOutline( false );

		setOpaque( false );

		// Both the sheet and the viewport are non-opaque so the panel's own background shows
		// through.
		viewport.setView( sheet );
		viewport.setOpaque( false );

		// Row 0 holds the top button and row 2 the bottom button, both filling horizontally with a
		// 2 px side inset; row 1 holds the viewport with weighty 1 so it takes all the extra
		// height.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.insets.left = 2;
		constraints.insets.right = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.insets.top = 1;
		add( topButton, constraints );
		constraints.gridy = 2;
		constraints.insets.top = 0;
		constraints.insets.bottom = 1;
		add( bottomButton, constraints );
		constraints.insets.left = 0;
		constraints.insets.right = 0;
		constraints.insets.bottom = 0;
		constraints.gridy = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		add( viewport, constraints );

		// With a null list nothing is laid out and components stays null until setComponentList is
		// called.
		if (list != null)
		{
			layoutComponents( list );
		}

		registerListeners();
		if (flag != 0) LafPaintUtil.flowCounter++;
	}

	public void setBottomSpace( int space )
	{
		bottomSpace = space;
	}

	public int getBottomSpace()
	{
		return bottomSpace;
	}

	/**
	 * Stops a running animation and resets its speed, empties the sheet, removes the hover
	 * listener from each old item, lays out the new list and queues a relayout task to run later
	 * on the event thread.
	 */
	public void setComponentList( List list )
	{
		int flag = compatFlag;
		if (scrollTimer != null)
		{
			scrollTimer.stop();
			scrollTimer = null;
			scrollSpeed = (float)2;
		}
		sheet.removeAll();

		if (components != null)
		{
			int index = 0;
			boolean checkBound = true;
			if (flag != 0) {
				checkBound = false;
			}

			// The loop alternates between a bound check and one removal, visiting each old item
			// once.
			while (true) {
				if (checkBound) {
					if (index >= components.size()) {
						break;
					}

					checkBound = false;
				} else {
					((Component)components.get(index)).removeMouseListener(hoverListener);
					++index;
					checkBound = true;
				}
			}
		}
		layoutComponents( list );
		scheduleRelayout();
	}

	public void setEnableAnimation( boolean animate )
	{
		animationEnabled = animate;
	}

	public void setInterComponentSpace( int space )
	{
		interComponentSpace = space;
	}

	public int getInterComponentSpace()
	{
		return interComponentSpace;
	}

	public void setTopSpace( int space )
	{
		topSpace = space;
	}

	public int getTopSpace()
	{
		return topSpace;
	}

	/**
	 * Only the sheet width changes; its current height is kept.
	 */
	public void setWidth( int width )
	{
		sheet.setSize( width, sheet.getHeight() );
	}

	/**
	 * Called on mouse entry through hoverListener. The first item scrolls the view to 0 and the
	 * last to the sheet height minus the viewport height; other items scroll only as far as needed
	 * to show them with interComponentSpace around them. Nothing happens while a scroll runs or
	 * when no scroll is needed.
	 */
	public void ensureComponentVisible( Component component )
	{
		int flag = compatFlag;
		if (scrollTimer != null) {
			return;
		}

		int componentTop = component.getY();
		int componentBottom = componentTop + component.getHeight();
		int viewTop = viewport.getViewPosition().y;
		int viewBottom = viewTop + viewport.getExtentSize().height;
		currentIndex = components.indexOf(component);
		if (currentIndex == 0) {
			if (viewTop <= 0) {
				return;
			}

			direction = 0;
			startScrollUp(0);
			if (flag == 0) {
				return;
			}
		}

		if (currentIndex == components.size() - 1) {
			int maxPosition = sheet.getHeight() - viewport.getExtentSize().height;
			if (viewTop >= maxPosition) {
				return;
			}

			direction = 1;
			startScrollDown(maxPosition);
			if (flag == 0) {
				return;
			}
		}

		if (componentTop - interComponentSpace < viewTop) {
			direction = 0;
			startScrollUp(componentTop - interComponentSpace);
			if (flag == 0) {
				return;
			}
		}

		// Example: item bottom 200, spacing 6 and viewport height 150 give target 56, putting the
		// item's bottom margin at the viewport's lower edge.
		if (componentBottom + interComponentSpace > viewBottom) {
			direction = 1;
			startScrollDown(componentBottom + interComponentSpace - viewport.getExtentSize().height);
		}
	}

	/**
	 * Both buttons are hidden when the whole sheet fits in the panel; otherwise they are shown and
	 * a refresh task is queued on the event thread.
	 */
	public void updateButtonVisibility()
	{
		if (getHeight() >= sheet.getHeight())
		{
			topButton.setVisible( false );
			bottomButton.setVisible( false );
		}
		else
		{
			topButton.setVisible( true );
			bottomButton.setVisible( true );
			this.scheduleRefresh();
		}
	}

	protected void scheduleRefresh() {
		SwingUtilities.invokeLater(new ScrollNavigationPanel$RefreshTask(this));
	}

	/**
	 * Moves the view toward a larger targetPosition. Example from 0 to 100 at speed 2: next is 2,
	 * still at least 8 short, so speed becomes 2.8; once within 8 of the target the speed falls by
	 * 0.8 per tick down to 2. An overshoot is clamped to the target without changing the speed.
	 */
	protected void scrollUpStep()
	{
		int flag = compatFlag;
		int current = viewport.getViewPosition().y;

		if (current < targetPosition)
		{
			int next = current + (int)scrollSpeed;
			// accelerate while far from the target, slow down when close to it
			adjustSpeed: {
				if (next > targetPosition) {
					next = targetPosition;
					if (flag == 0)
						break adjustSpeed;
				}
				if (next <= targetPosition - 8) {
					scrollSpeed += 0.8F;
					scrollSpeed = Math.min(scrollSpeed, 24.0F);
					if (flag != 0) {
						scrollSpeed -= 0.8F;
						scrollSpeed = Math.max(scrollSpeed, 2.0F);
					}
				} else {
					scrollSpeed -= 0.8F;
					scrollSpeed = Math.max(scrollSpeed, 2.0F);
				}
			}
			// The step ends here; the timer stops only on a later tick, once the position has
			// reached the target.
			viewport.setViewPosition( new Point( 0, next ) );
			if (flag == 0)
				return;
		}
		// Target reached or passed: the timer is dropped, speed and target are reset, and the
		// buttons are updated for the new position.
		scrollTimer.stop();
		scrollSpeed = 2;
		scrollTimer = null;
		targetPosition = 0;
		updateScrollButtons();
	}

	protected void registerListeners()
	{
		topButton.addActionListener( new ScrollNavigationPanel$TopButtonHandler( this ) );
		bottomButton.addActionListener( new ScrollNavigationPanel$BottomButtonHandler( this ) );
		addComponentListener( new ScrollNavigationPanel$ResizeHandler( this ) );
	}

	protected void scheduleRelayout()
	{
		SwingUtilities.invokeLater( new ScrollNavigationPanel$RelayoutTask( this ) );
	}

	/**
	 * Mirror of scrollUpStep for a smaller target: the view y falls by the speed each tick and is
	 * clamped at targetPosition.
	 */
	protected void scrollDownStep()
	{
		int flag = compatFlag;
		int current = viewport.getViewPosition().y;
		if (current > targetPosition) {
			int next = current - (int)scrollSpeed;
			// accelerate while far from the target, slow down when close to it
			adjustSpeed: {
				if (next < targetPosition) {
					next = targetPosition;
					if (flag == 0)
						break adjustSpeed;
				}
				if (next >= targetPosition + 8) {
					scrollSpeed += 0.8F;
					scrollSpeed = Math.min(scrollSpeed, 24.0F);
					if (flag != 0) {
						scrollSpeed -= 0.8F;
						scrollSpeed = Math.max(scrollSpeed, 2.0F);
					}
				} else {
					scrollSpeed -= 0.8F;
					scrollSpeed = Math.max(scrollSpeed, 2.0F);
				}
			}

			viewport.setViewPosition( new Point( 0, next ) );
			if (flag == 0)
				return;
		}
		scrollTimer.stop();
		scrollSpeed = 2;
		scrollTimer = null;
		targetPosition = 0;
		updateScrollButtons();
	}

	/**
	 * The timer uses upListener, so scrollUpStep raises the view y to the target. With animation
	 * disabled the position is set at once and no timer is made. A running timer is replaced and
	 * the speed reset first.
	 */
	protected void startScrollDown( int target )
	{
		if (!this.animationEnabled) {
			viewport.setViewPosition(new Point(0, target));
			if (compatFlag == 0) {
				return;
			}
		}

		if (this.scrollTimer != null) {
			this.scrollTimer.stop();
			this.scrollSpeed = 2.0F;
			this.scrollTimer = null;
		}

		this.scrollTimer = new Timer(30, this.upListener);
		// With coalescing off every queued tick is delivered, so each one moves the view by one
		// step.
		this.scrollTimer.setCoalesce(false);
		this.targetPosition = target;
		this.scrollTimer.start();
	}

	/**
	 * Handles the bottom button. While scrolling toward larger y, each call moves the target to
	 * the next item's bottom, or to the sheet end at the last item while disabling the bottom
	 * button; a scroll the other way is stopped instead. Otherwise it finds the item just below
	 * the viewport.
	 */
	protected void scrollToNextComponent()
	{
		int flag = compatFlag;
		if (scrollTimer != null) {
			if (direction == 1) {
				if (currentIndex < components.size() - 1) {
					currentIndex++;
					if (currentIndex == components.size() - 1) {
						targetPosition = sheet.getHeight() - viewport.getExtentSize().height;
						bottomButton.setEnabled( false );
						bottomButton.setIcon( null );
						if (flag == 0)
							return;
					}
					Component component = (Component)components.get( currentIndex );
					targetPosition = component.getY() + component.getHeight() + interComponentSpace - viewport.getExtentSize().height;
				}
				return;
			} else {
				scrollTimer.stop();
				scrollSpeed = 2;
				scrollTimer = null;
			}
		}

		// Probes at x 2 from one pixel below the visible area through interComponentSpace more
		// pixels; getComponentAt returns the sheet itself in gaps between items. Example: view y
		// 100, height 150, spacing 6 probes y 251 to 257.
		int x = 2;
		int startY = viewport.getViewPosition().y + viewport.getExtentSize().height + 1;
		int endY = startY + interComponentSpace;
		Component component = null;
		while ((component == null || component == sheet) && startY <= endY)
		{
			component = sheet.getComponentAt( x, startY++ );
		}
		if (component == sheet || component == null)
			return;

		currentIndex = components.indexOf( component );
		direction = 1;

		if (currentIndex == components.size() - 1) {
			startScrollDown( sheet.getHeight() - viewport.getExtentSize().height );
			bottomButton.setEnabled( false );
			bottomButton.setIcon( null );
			if (flag == 0)
				return;
		}

		startScrollDown( component.getY() + component.getHeight() + interComponentSpace - viewport.getExtentSize().height );
	}

	/**
	 * The timer uses downListener, so scrollDownStep lowers the view y to the target; otherwise it
	 * matches startScrollDown.
	 */
	protected void startScrollUp( int target )
	{
		if (!this.animationEnabled) {
			viewport.setViewPosition(new Point(0, target));
			if (compatFlag == 0) {
				return;
			}
		}

		if (this.scrollTimer != null) {
			this.scrollTimer.stop();
			this.scrollTimer = null;
			this.scrollSpeed = 2.0F;
		}

		this.scrollTimer = new Timer(30, this.downListener);
		this.scrollTimer.setCoalesce(false);
		this.targetPosition = target;
		this.scrollTimer.start();
	}

	/**
	 * Mirror of scrollToNextComponent for the top button: it walks currentIndex down, targets each
	 * item's top minus interComponentSpace, and at the first item targets 0 and disables the top
	 * button.
	 */
	protected void scrollToPreviousComponent()
	{
		int flag = compatFlag;
		if (scrollTimer != null) {
			if (direction == 0) {
				if (currentIndex > 0) {
					currentIndex--;
					if (currentIndex == 0) {
						targetPosition = 0;
						topButton.setEnabled( false );
						topButton.setIcon( null );
						if (flag == 0)
							return;
					}
					Component component = (Component)components.get( currentIndex );
					targetPosition = component.getY() - interComponentSpace;
				}
				return;
			} else {
				scrollTimer.stop();
				scrollSpeed = 2;
				scrollTimer = null;
			}
		}

		// Probes upward from one pixel above the view position through interComponentSpace more
		// pixels.
		int x = 2;
		int startY = viewport.getViewPosition().y - 1;
		int endY = startY - interComponentSpace;
		Component component = null;
		while ((component == null || component == sheet) && startY >= endY)
		{
			component = sheet.getComponentAt( x, startY-- );
		}
		if (component == sheet || component == null)
			return;

		currentIndex = components.indexOf( component );
		direction = 0;

		if (currentIndex == 0) {
			startScrollUp( 0 );
			topButton.setEnabled( false );
			topButton.setIcon( null );
			if (flag == 0) return;
		}

		startScrollUp( component.getY() - interComponentSpace );
	}

	/**
	 * Uses resource strings 2 to 5 for the disabled icon, pressed icon, name and rollover icon;
	 * the preferred size becomes the minimum so the grid does not shrink the button.
	 */
	protected AbstractButton createBottomButton()
	{
		JButton result = new ToolButtonBase();
		result.setName(resourceStrings[4]);
		result.setIcon(bottomIcon);
		result.setMargin(buttonMargin);
		result.setPressedIcon(Messages.getIcon(resourceStrings[3]));
		result.setDisabledIcon(Messages.getIcon(resourceStrings[2]));
		result.setRolloverIcon(Messages.getIcon(resourceStrings[5]));
		result.setMinimumSize(result.getPreferredSize());
		return result;
	}

	/**
	 * Same as createBottomButton but with resource strings 6 to 9 and topIcon.
	 */
	protected AbstractButton createTopButton()
	{
		JButton result = new ToolButtonBase();
		result.setMargin(buttonMargin);
		result.setName(resourceStrings[9]);
		result.setIcon(topIcon);
		result.setPressedIcon(Messages.getIcon(resourceStrings[7]));
		result.setDisabledIcon(Messages.getIcon(resourceStrings[8]));
		result.setRolloverIcon(Messages.getIcon(resourceStrings[6]));

		result.setMinimumSize(result.getPreferredSize());
		return result;
	}

	/**
	 * Each item gets its own sheet row with a 1 px side inset and a top inset of topSpace for the
	 * first item and interComponentSpace for the rest, and receives the hover listener. An empty
	 * list adds only the filler.
	 */
	private void layoutComponents( List items )
	{
		int flag = compatFlag;
		components = items;

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.PAGE_START;
		int count = 0;
		int numItems = items.size();
		boolean checkBound = true;
		if (flag != 0) {
			checkBound = false;
		}

		while (true) {
			if (checkBound) {
				if (count >= numItems) {
					// filler below the last component takes up the remaining space
					constraints.weighty = 1;
					constraints.anchor = GridBagConstraints.NORTH;
					constraints.insets = new Insets(interComponentSpace, 0, bottomSpace, 0);
					constraints.gridy = numItems;
					sheet.add(new LabelFactory(), constraints);
					return;
				}

				checkBound = false;
			} else {
				int top;
				if (count == 0) {
					top = topSpace;
					if (flag != 0) {
						top = interComponentSpace;
					}
				} else {
					top = interComponentSpace;
				}

				constraints.insets = new Insets(top, 1, 0, 1);
				constraints.gridy = count;
				Component comp = (Component)items.get(count);
				sheet.add(comp, constraints);
				comp.addMouseListener(hoverListener);
				++count;
				checkBound = true;
			}
		}
	}

	/**
	 * The top button is shown and enabled only when the view is at least topSpace from the top,
	 * and the bottom button only when the visible bottom lies above the sheet height minus
	 * bottomSpace; a disabled button loses its icon and is hidden. Example: sheet 400, bottomSpace
	 * 6, view y 240, height 150 gives 390 < 394, so the bottom button stays shown.
	 */
	final void updateScrollButtons()
	{
		int flag = compatFlag;
		int topYPos = viewport.getViewPosition().y;
		int bottomYPos = topYPos + viewport.getExtentSize().height;
		if (topYPos >= topSpace) {
			topButton.setEnabled( true );
			topButton.setIcon( topIcon );
			topButton.setVisible( true );
			if (flag != 0)
			{
				topButton.setEnabled( false );
				topButton.setIcon( null );
				topButton.setVisible( false );
			}
		} else {
			topButton.setEnabled( false );
			topButton.setIcon( null );
			topButton.setVisible( false );
		}

		if (bottomYPos < sheet.getHeight() - bottomSpace) {
			bottomButton.setEnabled( true );
			bottomButton.setIcon( bottomIcon );
			bottomButton.setVisible( true );
			if (flag == 0)
				return;
		}
		bottomButton.setEnabled( false );
		bottomButton.setIcon( null );
		bottomButton.setVisible( false );
	}
}
