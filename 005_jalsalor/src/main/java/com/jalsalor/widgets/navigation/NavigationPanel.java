/*
 * Shows a vertical list of components on a sheet that sits inside a viewport, with an arrow button
 * above and below it that scroll the view one component at a time. Scrolling is animated by a
 * Swing Timer whose tick handlers move the view toward targetY, speeding up and then slowing down
 * near the target. Hovering over a listed component scrolls it into view. The Action methods build
 * a group of toggle buttons and pass them to setComponentList, which rebuilds the sheet. The
 * scroll methods and the tick handlers share scrollTimer, targetY, direction and currentIndex, and
 * the arrow buttons' state is refreshed through invokeLater after each animation and on resize.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.buttons.BaseButton;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.util.Messages;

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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class NavigationPanel
extends JPanel
{
	/**
	 * Margin for both arrow buttons, set in the static block to 3 pixels left and right and none
	 * above or below.
	 */
	private static final Insets buttonMargin;
	
	/**
	 * The viewport's view: it holds the listed components in rows plus a trailing filler label,
	 * and paints the rounded gradient backdrop.
	 */
	protected WidgetFlags sheet;
	
	/**
	 * Scrolling speed of the panel while it animates, in pixels per timer tick.
	 */
	protected float scrollSpeed = 2.0F;

	/**
	 * Timer callback for downward animation; each tick moves the view one step toward targetY.
	 */
	private transient ActionListener stepDownListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			stepDown();
		}
	};

	/**
	 * Timer callback for upward animation, the mirror of stepDownListener.
	 */
	private transient ActionListener stepUpListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			stepUp();
		}
	};

	/**
	 * Icon restored on the bottom button by updateButtons whenever scrolling down is possible.
	 */
	private Icon bottomIcon;
	private Icon topIcon;
	private AbstractButton bottomButton;
	private AbstractButton topButton;
	private JViewport viewport;
	/**
	 * The components now on the sheet, in row order; indexOf on it gives currentIndex, and the
	 * first and last entries are treated as the scroll limits.
	 */
	private List components;
	/**
	 * Attached to every listed component by populate and detached again in setComponentList, so
	 * hovering an entry scrolls it fully into view.
	 */
	private transient MouseListener mouseEnterListener = new MouseAdapter()
	{
		public void mouseEntered(MouseEvent event)
		{
			ensureVisible(event.getComponent());
		}
	};

	/**
	 * Non-null only while an animation runs; ensureVisible ignores hovers while it is set, and the
	 * scroll-button handlers retarget it rather than start a new one.
	 */
	private Timer scrollTimer;
	/**
	 * When false, animateUpTo and animateDownTo jump straight to the target instead of starting a
	 * timer.
	 */
	private boolean animationEnabled;
	private int topSpace;
	private int bottomSpace;
	private int interComponentSpace;
	private int currentIndex;
	/**
	 * 0 for an upward animation, 1 for a downward one; a repeated arrow click extends a running
	 * animation only when its direction matches.
	 */
	private int direction;
	/**
	 * View y the running animation is heading for; reset to 0 when an animation finishes.
	 */
	private int targetY;

	/**
	 * Read once per call by most methods below; when set, several early returns are passed over,
	 * so the later branches also run.
	 */
	public static boolean reverseFlow;

	public NavigationPanel()
	{
		this(null);
	}

	public NavigationPanel(final List list)
	{
		animationEnabled = true;
		topSpace = 6;
		bottomSpace = 6;
		interComponentSpace = 6;
		scrollTimer = null;
		targetY = 0;
		viewport = new JViewport();
		boolean reverse = reverseFlow;
		setLayout(new GridBagLayout());
		// Both arrow icons must be loaded before the buttons are created, because the create
		// methods read topIcon and bottomIcon.
		topIcon = Messages.getIcon(lookupStrings[5]);
		topButton = createTopButton();
		bottomIcon = Messages.getIcon(lookupStrings[4]);
		bottomButton = createBottomButton();
		(sheet = new WidgetFlags()
		{
			// UIManager key for the backdrop's top gradient colour; the static block builds it by
			// XOR-ing each character with a key that repeats every five positions.
			private static final String colorKey;
			static
			{
				char[] cs = "".toCharArray();
				int length = cs.length;
				int index = 0;
				do
				{
					int key;
					switch (index % 5)
					{
					case 0:
						key = 46;
						break;
					case 1:
						key = 93;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 46;
						break;
					default:
						key = 85;
						break;
					}
					cs[index] = (char) (cs[index] ^ key);
					index++;
				}
				while (index < length);
				colorKey = new String(cs).intern();
			}
				
				// Paints nothing when the list is empty; otherwise it fills a rounded rectangle
				// inset from the sheet's outline with a vertical gradient and then outlines it in
				// white.
				protected void paintComponent(Graphics graphics)
				{
					Graphics2D graphics2D = (Graphics2D) graphics;
							graphics2D.setRenderingHint(
									RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_ON);
					Color color = graphics2D.getColor();
					if (components.size() != 0)
					{
						Shape shape = (GraphicsUtil.getShape(this));
						// The outline shape is filled with a fully transparent colour, so this
						// fill leaves no visible mark.
						graphics2D.setColor(new Color(0, 0, 0, 0));
						graphics2D.fill(shape);
						Shape buttonShape = NavigationButtonUI.createBaseShape(
								getWidth() - 4, getHeight() + 1);
						int x = buttonShape.getBounds().x;
						int width = buttonShape.getBounds().width;
						int y = shape.getBounds().y;
						int height = shape.getBounds().height;
						// The horizontal extent comes from the navigation button's base shape,
						// sized 4 pixels narrower and 1 taller than the sheet, so the backdrop
						// lines up with the buttons; corners have a 14-pixel arc.
						Shape roundShape = new RoundRectangle2D.Double(
								x + 5, y + 6, 
										x + width - 13,
								height - 15, 14.0, 14.0);
						// The gradient runs from the UIManager colour at the top edge to white at
						// the bottom edge, both taken at the horizontal centre.
						graphics2D.setPaint(new GradientPaint(
								x + width / 2, y,
								UIManager.getColor(colorKey),
										x + width / 2, y + height,
								Color.white));
						graphics2D.fill(roundShape);
						graphics2D.setColor(Color.white);
						graphics2D.setStroke(new BasicStroke(1.0F));
						graphics2D.draw(roundShape);
					}
					// Restores the caller's colour and turns antialiasing back off so later
					// painting with this Graphics is unaffected.
					graphics2D.setColor(color);
							graphics2D.setRenderingHint(
									RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_OFF);
				}
			})
					.setLayout(new GridBagLayout());
			// The sheet and viewport are non-opaque, so the panel behind them and the painted
			// backdrop show through.
			sheet.setOpaque(false);
			sheet.setCurvedSheet(true);
			sheet.setPaintSheetOutline(false);
			setOpaque(false);
			viewport.setView(sheet);
			viewport.setOpaque(false);
			// One constraints object serves all three rows; GridBagLayout stores a copy on each
			// add, so changing it afterwards does not affect components already added.
			GridBagConstraints gridbagconstraints = new GridBagConstraints();
			gridbagconstraints.gridheight = 1;
			gridbagconstraints.gridwidth = 1;
			gridbagconstraints.gridx = 0;
			gridbagconstraints.gridy = 0;
			gridbagconstraints.weightx = 1.0;
			gridbagconstraints.weighty = 0.0;
			gridbagconstraints.insets.left = 2;
			gridbagconstraints.insets.right = 2;
			// HORIZONTAL fill: the arrow buttons stretch to the panel width but keep their own
			// height.
			gridbagconstraints.fill = 2;
			gridbagconstraints.insets.top = 1;
			add(topButton, gridbagconstraints);
			// The bottom button goes in row 2, leaving row 1 free for the viewport; its top inset
			// is cleared and a 1-pixel bottom inset is added.
			gridbagconstraints.gridy = 2;
			gridbagconstraints.insets.top = 0;
			gridbagconstraints.insets.bottom = 1;
			add(bottomButton, gridbagconstraints);
			gridbagconstraints.insets.left = 0;
			gridbagconstraints.insets.right = 0;
			gridbagconstraints.insets.bottom = 0;
			// The viewport takes row 1 with BOTH fill and all the vertical weight, so any extra
			// height goes to the scrolling area and not to the arrow buttons.
			gridbagconstraints.gridy = 1;
			gridbagconstraints.weighty = 1.0;
			gridbagconstraints.fill = 1;
			add(viewport, gridbagconstraints);
			if (list != null)
				populate(list);
			// Listeners are bound only after the buttons exist and the first list is laid out.
			bindListeners();
			if (reverse)
				WidgetFlags.reverseFlow = (WidgetFlags.reverseFlow ^ true);
	}
	
	/** The buttons added for actions, in the order they were added. */
	private final List<AbstractButton> actionButtons = new ArrayList<AbstractButton>();

	/**
	 * Allows at most one action button to be selected at a time; replaced, not cleared, by
	 * removeAllButtons.
	 */
	private ButtonGroup actionGroup = new ButtonGroup();

	/**
	 * Adds a toggle button for the action to the navigation list. The button is named after the
	 * action's name, and only one action button is selected at a time.
	 */
	public AbstractButton add(Action action)
	{
		// Each call rebuilds the whole sheet from a copy of actionButtons, which also stops any
		// running scroll animation.
		JToggleButton button = new JToggleButton(action);
		button.setName((String) action.getValue(Action.NAME));
		actionGroup.add(button);
		actionButtons.add(button);
		setComponentList(new ArrayList<Component>(actionButtons));
		return button;
	}

	/**
	 * Indexes follow the order of add calls; an index out of range throws
	 * IndexOutOfBoundsException from the list.
	 */
	public AbstractButton getButton(int index)
	{
		return actionButtons.get(index);
	}

	/** The button named with the label (the action's name), null if there is none. */
	public AbstractButton getButton(String label)
	{
		for (AbstractButton button : actionButtons)
		{
			if (label != null && label.equals(button.getName()))
			{
				return button;
			}
		}
		return null;
	}

	/** The buttons of the actions, in the order they were added. */
	public List<AbstractButton> getButtons()
	{
		// A copy, so changing the returned list does not change the panel.
		return new ArrayList<AbstractButton>(actionButtons);
	}

	/** Adds a button for the action; a selected one is selected and its action run. */
	public AbstractButton add(Action action, boolean selected)
	{
		AbstractButton button = add(action);
		if (selected)
		{
			// doClick(0) selects the button and fires its action at once, without the usual
			// pressed-look delay.
			button.doClick(0);
		}
		return button;
	}

	/**
	 * The old buttons stay in the old ButtonGroup; only the new empty group is used from here on.
	 */
	public void removeAllButtons()
	{
		actionButtons.clear();
		actionGroup = new ButtonGroup();
		setComponentList(new ArrayList<Component>());
	}

	public void setButtonsEnabled(boolean enabled)
	{
		for (AbstractButton button : actionButtons)
		{
			button.setEnabled(enabled);
		}
	}

	/** Selects or deselects the action button with the given name. */
	public void setSelected(String name, boolean selected)
	{
		for (AbstractButton button : actionButtons)
		{
			if (name != null && name.equals(button.getName()))
			{
				if (selected)
				{
					button.setSelected(true);
				}
				else
				{
					// Deselecting clears the group's whole selection, so whichever button is
					// selected is deselected even when it is not the named one.
					actionGroup.clearSelection();
				}
			}
		}
	}

	/**
	 * Read by populate and updateButtons, so a new value takes effect at the next setComponentList
	 * or the next button refresh.
	 */
	public void setBottomSpace(int i)
	{
		bottomSpace = i;
	}

	public int getBottomSpace()
	{
		return bottomSpace;
	}

	/**
	 * Replaces the displayed components, stopping any running animation and
	 * moving the mouse listener from the old components to the new ones.
	 */
	public void setComponentList(List list)
	{
		// The animation must stop first, because its tick handlers read the components and sheet
		// that are about to be replaced.
		boolean reverse = reverseFlow;
		if (scrollTimer != null)
		{
			scrollTimer.stop();
			scrollTimer = null;
			scrollSpeed = 2.0F;
		}
		sheet.removeAll();
		if (components != null)
		{
			// with reverseFlow set the first entry is handled before the bound check
			for (int index = 0; (reverse && index == 0) || index < components.size(); index++)
			{
				Component component = (Component) components.get(index);
				component.removeMouseListener(mouseEnterListener);
			}
		}
		populate(list);
		// The check is deferred to the event queue, so it runs after events already queued and
		// compares the panel height with the sheet's new height.
		scheduleVisibilityCheck();
	}

	public void setEnableAnimation(boolean enabled)
	{
		animationEnabled = enabled;
	}

	/**
	 * Used for row gaps by populate and as the margin kept above or below a component when it is
	 * scrolled into view.
	 */
	public void setInterComponentSpace(int i)
	{
		interComponentSpace = i;
	}

	public int getInterComponentSpace()
	{
		return interComponentSpace;
	}

	public void setTopSpace(int i)
	{
		topSpace = i;
	}

	public int getTopSpace()
	{
		return topSpace;
	}

	/**
	 * Sets the width of the sheet inside the viewport, not of the panel itself.
	 */
	public void setWidth(int i)
	{
		sheet.setSize(i, sheet.getHeight());
	}

	/** The width of the sheet that holds the buttons. */
	public int getPanelWidth()
	{
		return sheet.getWidth();
	}

	/**
	 * Does nothing while an animation runs. For the first entry it scrolls to the top and for the
	 * last to the lowest view position; otherwise it scrolls just far enough to show the component
	 * with interComponentSpace around it. Example: extent height 200, view at 0, component at y
	 * 250 with height 40 and spacing 6, so 290 + 6 > 200 and the view animates down to 96.
	 */
	public void ensureVisible(Component component)
	{
		boolean reverse = reverseFlow;
		if (scrollTimer != null)
			return;
		int viewPortTopX = component.getY();
		int componentBottom = viewPortTopX + component.getHeight();
		int viewTop = viewport.getViewPosition().y;
		int viewBottom = viewTop + viewport.getExtentSize().height;
		currentIndex = components.indexOf(component);
		if (currentIndex == 0)
		{
			if (viewTop <= 0)
				return;
			direction = 0;
			animateUpTo(0);
			if (!reverse)
				return;
		}
		if (currentIndex == components.size() - 1)
		{
			// Lowest view position: sheet height minus visible height, e.g. 600 - 200 = 400.
			int maxViewY = sheet.getHeight()
					- viewport.getExtentSize().height;
			if (viewTop >= maxViewY)
				return;
			direction = 1;
			animateDownTo(maxViewY);
			if (!reverse)
				return;
		}
		if (viewPortTopX - interComponentSpace < viewTop)
		{
			direction = 0;
			animateUpTo(viewPortTopX - interComponentSpace);
			if (!reverse)
				return;
		}
		if (componentBottom + interComponentSpace > viewBottom)
		{
			direction = 1;
			animateDownTo((componentBottom + interComponentSpace)
					- viewport.getExtentSize().height);
		}
	}

	/**
	 * Both arrows are hidden when the whole sheet fits inside the panel; otherwise their enabled
	 * state is worked out later by updateButtons.
	 */
	public void updateVisibility()
	{
		if (getHeight() >= sheet.getHeight())
		{
			topButton.setVisible(false);
			bottomButton.setVisible(false);
		}
		else
		{
			topButton.setVisible(true);
			bottomButton.setVisible(true);
			scheduleButtonState();
		}
	}

	/**
	 * Deferred so that the viewport's position and extent are read after events already queued.
	 */
	protected void scheduleButtonState()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				updateButtons();
			}
		});
	}

	/**
	 * View y moves down by the integer part of scrollSpeed each tick and never passes targetY.
	 * Speed grows by 0.8 up to 24 while the new position is at least 8 pixels short of the target,
	 * then drops by 0.8 to no less than 2. Example from 0 to 100: positions 2, 4, 7, 11 while the
	 * speed rises 2.8, 3.6, 4.4, 5.2.
	 */
	protected void stepDown()
	{
		boolean reverse = reverseFlow;
		int viewPortHeight = viewport.getViewPosition().y;
		if (viewPortHeight < targetY)
		{
			int currentY = viewPortHeight + (int) scrollSpeed;
			adjust:
			{
				if (currentY > targetY)
				{
					currentY = targetY;
					if (!reverse)
						break adjust;
				}
				if (currentY <= targetY - 8)
				{
					scrollSpeed += 0.8F;
					scrollSpeed = Math.min(scrollSpeed, 24.0F);
					if (reverse)
					{
						scrollSpeed -= 0.8F;
						scrollSpeed = Math.max(scrollSpeed, 2.0F);
					}
				}
				else
				{
					scrollSpeed -= 0.8F;
					scrollSpeed = Math.max(scrollSpeed, 2.0F);
				}
			}
			viewport.setViewPosition(new Point(0, currentY));
			if (!reverse)
				return;
		}
		// Reached once the view is at or past targetY: the timer and speed are reset so the next
		// animation starts slowly, and the arrows are refreshed.
		scrollTimer.stop();
		scrollSpeed = 2.0F;
		scrollTimer = null;
		targetY = 0;
		updateButtons();
	}

	protected void bindListeners()
	{
		topButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				scrollToPreviousComponent();
			}
		});
		bottomButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				scrollToNextComponent();
			}
		});
		// A resize can change whether the sheet fits, so it rechecks arrow visibility.
		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent event)
			{
				updateVisibility();
			}
		});
	}

	protected void scheduleVisibilityCheck()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				updateVisibility();
			}
		});
	}

	/**
	 * Mirror of stepDown: view y moves up toward targetY with the same ramp and the same 8-pixel
	 * slowdown zone, clamped so it never goes above the target.
	 */
	protected void stepUp()
	{
		boolean reverse = reverseFlow;
		int viewPortTargetY = viewport.getViewPosition().y;
		if (viewPortTargetY > targetY)
		{
			int currentY = viewPortTargetY - (int) scrollSpeed;
			adjust:
			{
				if (currentY < targetY)
				{
					currentY = targetY;
					if (!reverse)
						break adjust;
				}
				if (currentY >= targetY + 8)
				{
					scrollSpeed += 0.8F;
					scrollSpeed = Math.min(scrollSpeed, 24.0F);
					if (reverse)
					{
						scrollSpeed -= 0.8F;
						scrollSpeed = Math.max(scrollSpeed, 2.0F);
					}
				}
				else
				{
					scrollSpeed -= 0.8F;
					scrollSpeed = Math.max(scrollSpeed, 2.0F);
				}
			}
			viewport.setViewPosition(new Point(0, currentY));
			if (!reverse)
				return;
		}
		scrollTimer.stop();
		scrollSpeed = 2.0F;
		scrollTimer = null;
		targetY = 0;
		updateButtons();
	}

	/**
	 * When animation is off, the view jumps directly to the target. Otherwise any running timer is
	 * stopped and replaced by a new 30 ms timer that does not coalesce ticks, so every tick moves
	 * the view.
	 */
	protected void animateDownTo(int viewPortexpectY)
	{
		if (!animationEnabled)
		{
			viewport.setViewPosition(new Point(0, viewPortexpectY));
			if (!reverseFlow)
				return;
		}
		if (scrollTimer != null)
		{
			scrollTimer.stop();
			scrollSpeed = 2.0F;
			scrollTimer = null;
		}
		scrollTimer = new Timer(30, stepDownListener);
		scrollTimer.setCoalesce(false);
		// targetY is set before start so the first tick already sees the new target.
		targetY = viewPortexpectY;
		scrollTimer.start();
	}

	/**
	 * While a downward animation runs, a click moves the target one component further instead of
	 * restarting, so quick clicks add up. Otherwise it stops an upward animation, finds the first
	 * child below the visible area and scrolls until that child's bottom plus spacing meets the
	 * viewport bottom.
	 */
	protected void scrollToNextComponent()
	{
		boolean reverse = reverseFlow;
		if (scrollTimer != null)
		{
			if (direction == 1)
			{
				if (currentIndex < components.size() - 1)
				{
					currentIndex++;
					if (currentIndex == components.size() - 1)
					{
						// Targets the lowest view position and disables the down arrow, because
						// nothing lies beyond the last entry.
						targetY = sheet.getHeight()
								- viewport.getExtentSize().height;
						bottomButton.setEnabled(false);
						bottomButton.setIcon(null);
						if (!reverse)
							return;
					}
					Component component = (Component) components
							.get(currentIndex);
					targetY = (component.getY() + component.getHeight()
							+ interComponentSpace)
							- viewport.getExtentSize().height;
				}
				return;
			}
			scrollTimer.stop();
			scrollSpeed = 2.0F;
			scrollTimer = null;
		}
		// Probes at x 2, inside the 1-pixel side insets of the rows, from one pixel below the
		// visible area through the next interComponentSpace pixels; getComponentAt returns the
		// sheet itself where no child covers the point.
		int y = viewport.getViewPosition().y
				+ viewport.getExtentSize().height + 1;
		int limit = y + interComponentSpace;
		Object object = null;
		while ((object == null || object == sheet) && y <= limit)
		{
			object = sheet.getComponentAt(2, y);
			y++;
		}
		if (object != sheet && object != null)
		{
			currentIndex = components.indexOf(object);
			direction = 1;
			if (currentIndex == components.size() - 1)
			{
				animateDownTo(sheet.getHeight()
						- viewport.getExtentSize().height);
				bottomButton.setEnabled(false);
				bottomButton.setIcon(null);
				if (!reverse)
					return;
			}
			animateDownTo(((Component) object).getY()
					+ ((Component) object).getHeight() + interComponentSpace
					- viewport.getExtentSize().height);
		}
	}

	/**
	 * Upward counterpart of animateDownTo, driving stepUp through its own 30 ms timer.
	 */
	protected void animateUpTo(int expectY)
	{
		if (!animationEnabled)
		{
			viewport.setViewPosition(new Point(0, expectY));
			if (!reverseFlow)
				return;
		}
		if (scrollTimer != null)
		{
			scrollTimer.stop();
			scrollTimer = null;
			scrollSpeed = 2.0F;
		}
		scrollTimer = new Timer(30, stepUpListener);
		scrollTimer.setCoalesce(false);
		targetY = expectY;
		scrollTimer.start();
	}

	/**
	 * While an upward animation runs, a click moves the target one component back instead of
	 * restarting. Otherwise it probes upward from one pixel above the visible area for a child and
	 * scrolls so that its top sits interComponentSpace below the viewport top.
	 */
	protected void scrollToPreviousComponent()
	{
		boolean reverse = reverseFlow;
		if (scrollTimer != null)
		{
			if (direction == 0)
			{
				if (currentIndex > 0)
				{
					currentIndex--;
					if (currentIndex == 0)
					{
						targetY = 0;
						// The first entry is the upper limit, so the up arrow is disabled and its
						// icon removed.
						topButton.setEnabled(false);
						topButton.setIcon(null);
						if (!reverse)
							return;
					}
					targetY = (((Component) components.get(currentIndex))
							.getY()) - interComponentSpace;
				}
				return;
			}
			scrollTimer.stop();
			scrollSpeed = 2.0F;
			scrollTimer = null;
		}
		int y = viewport.getViewPosition().y - 1;
		int limit = y - interComponentSpace;
		Object object = null;
		while ((object == null || object == sheet) && y >= limit)
		{
			object = sheet.getComponentAt(2, y);
			y--;
		}
		if (object != sheet && object != null)
		{
			currentIndex = components.indexOf(object);
			direction = 0;
			if (currentIndex == 0)
			{
				animateUpTo(0);
				topButton.setEnabled(false);
				topButton.setIcon(null);
				if (!reverse)
					return;
			}
			animateUpTo(((Component) object).getY() - interComponentSpace);
		}
	}

	/**
	 * The icons for the pressed, disabled and rollover states are loaded through Messages from
	 * lookupStrings entries; the minimum size is pinned to the preferred size so the layout cannot
	 * shrink the button.
	 */
	protected AbstractButton createBottomButton()
	{
		JButton button = new BaseButton();
		button.setName(lookupStrings[3]);
		button.setIcon(bottomIcon);
		button.setMargin(buttonMargin);
		button.setPressedIcon(Messages.getIcon(lookupStrings[1]));
		button.setDisabledIcon(Messages.getIcon(lookupStrings[0]));
		button.setRolloverIcon(Messages.getIcon(lookupStrings[2]));
		button.setMinimumSize(button.getPreferredSize());
		return button;
	}

	/**
	 * Built like the bottom button but with its own lookupStrings entries and topIcon.
	 */
	protected AbstractButton createTopButton()
	{
		JButton button = new BaseButton();
		button.setMargin(buttonMargin);
		button.setName(lookupStrings[7]);
		button.setIcon(topIcon);
		button.setPressedIcon(Messages.getIcon(lookupStrings[9]));
		button.setDisabledIcon(Messages.getIcon(lookupStrings[8]));
		button.setRolloverIcon(Messages.getIcon(lookupStrings[6]));
		button.setMinimumSize(button.getPreferredSize());
		return button;
	}

	/**
	 * Puts each component in its own row: the first row gets topSpace above it and the rest get
	 * interComponentSpace, with 1-pixel side insets and PAGE_START anchoring. The same loop
	 * attaches the hover listener.
	 */
	private void populate(List components)
	{
		boolean reverse = reverseFlow;
		this.components = components;
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.weightx = 1.0;
		gridbagconstraints.weighty = 0.0;
		gridbagconstraints.fill = 1;
		gridbagconstraints.anchor = 19;
		int count = components.size();
		// with reverseFlow set the first entry is handled before the bound check
		for (int index = 0; (reverse && index == 0) || index < count; index++)
		{
			int space = index == 0 ? topSpace : interComponentSpace;
			if (index == 0 && reverse)
				space = interComponentSpace;
			gridbagconstraints.insets = new Insets(space, 1, 0, 1);
			gridbagconstraints.gridy = index;
			Component component = (Component) components.get(index);
			sheet.add(component, gridbagconstraints);
			component.addMouseListener(mouseEnterListener);
		}
		// A trailing empty label in row count takes all extra vertical space, so the entries stay
		// packed at the top; bottomSpace below it sets the sheet's bottom margin.
		gridbagconstraints.weighty = 1.0;
		gridbagconstraints.anchor = 11;
		gridbagconstraints.insets = new Insets(interComponentSpace, 0,
				bottomSpace, 0);
		gridbagconstraints.gridy = count;
		sheet.add(new StyledLabel(), gridbagconstraints);
	}

	/**
	 * The up arrow is active once the view has scrolled at least topSpace down, and the down arrow
	 * while the view bottom is above sheet height minus bottomSpace. Example: view y 0, extent
	 * 200, sheet 600, bottomSpace 6, so the up arrow is hidden and the down arrow shown since 200
	 * < 594.
	 */
	final void updateButtons()
	{
		boolean reverse = reverseFlow;
		int extentY = viewport.getViewPosition().y;
		int bottomY = extentY + viewport.getExtentSize().height;
		if (extentY >= topSpace)
		{
			topButton.setEnabled(true);
			topButton.setIcon(topIcon);
			topButton.setVisible(true);
			if (reverse)
			{
				topButton.setEnabled(false);
				topButton.setIcon(null);
				topButton.setVisible(false);
			}
		}
		else
		{
			topButton.setEnabled(false);
			topButton.setIcon(null);
			topButton.setVisible(false);
		}
		if (bottomY < sheet.getHeight() - bottomSpace)
		{
			bottomButton.setEnabled(true);
			bottomButton.setIcon(bottomIcon);
			bottomButton.setVisible(true);
			if (!reverse)
				return;
		}
		bottomButton.setEnabled(false);
		bottomButton.setIcon(null);
		bottomButton.setVisible(false);
	}

	private static final String[] lookupStrings;
	/**
	 * Fills the ten lookupStrings slots one per pass, each by XOR-ing a literal's characters with
	 * a key that repeats every five positions; step starts at -1 so the default branch fills slot
	 * 0, and the loop exits after slot 9.
	 */
	static
	{
		String[] strings = new String[10];
		String encoded = "".intern();
		int step = -1;
		decode:
		for (;;)
		{
			char[] cs = encoded.toCharArray();
			int length = cs.length;
			int index = 0;
			do
			{
				int key;
				switch (index % 5)
				{
				case 0:
					key = 66;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 19;
					break;
				}
				cs[index] = (char) (cs[index] ^ key);
				index++;
			}
			while (index < length);
			String decoded = new String(cs).intern();
			switch (step)
			{
			case 0:
				strings[1] = decoded;
				step = 1;
				encoded = "".intern();
				break;
			case 1:
				strings[2] = decoded;
				step = 2;
				encoded = "".intern();
				break;
			case 2:
				strings[3] = decoded;
				step = 3;
				encoded = "".intern();
				break;
			case 3:
				strings[4] = decoded;
				step = 4;
				encoded = "".intern();
				break;
			case 4:
				strings[5] = decoded;
				step = 5;
				encoded = "".intern();
				break;
			case 5:
				strings[6] = decoded;
				step = 6;
				encoded = "".intern();
				break;
			case 6:
				strings[7] = decoded;
				step = 7;
				encoded = "".intern();
				break;
			case 7:
				strings[8] = decoded;
				step = 8;
				encoded = "".intern();
				break;
			case 8:
				strings[9] = decoded;
				break decode;
			default:
				strings[0] = decoded;
				step = 0;
				encoded = "".intern();
			}
		}
		lookupStrings = strings;
		buttonMargin = new Insets(0, 3, 0, 3);
	}
}
