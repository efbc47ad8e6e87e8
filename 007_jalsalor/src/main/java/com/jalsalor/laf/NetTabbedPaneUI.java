/*
 * Swing tab-pane look-and-feel delegate built on the Metal one: it forces the scroll tab layout,
 * paints tabs with gradient backgrounds, rollover highlights and one-pixel rounded borders, and
 * hides tabs that do not fit behind an overflow button drawn after the last visible tab. installUI
 * creates the overflow helper before super.installUI, because the install and uninstall hooks for
 * keyboard actions and listeners all delegate to it. The nested scroll layout computes the tab
 * rectangles and gives overflowed tabs a width of zero; paintTabArea then skips those tabs and
 * draws the overflow button. The rollover index is state shared by the mouse handlers and the
 * background and highlight painting. The pane's contentBorderPainted client property, the selected
 * child's own copy of it, and a painted-border-segments client property decide the content border
 * insets and which edges are drawn.
 */
package com.jalsalor.laf;

import com.nokia.em.poseidon.widgets.nlaf.NetTabScrollButton;
import com.jalsalor.laf.tabbedpane.TabbedPaneOverflowSupport;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.nokia.widgets.util.SystemUtils;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

public class NetTabbedPaneUI extends MetalTabbedPaneUI implements PropertyChangeListener, FocusListener
{
	/**
	 * Loaded once at class initialisation; the disabled variant is a grayscale copy used when the
	 * whole pane is disabled.
	 */
	public static final Image OVERFLOW_ARROW_ICON = WidgetResources.getImageIcon(
			"Toolbar.Overflow.Icon").getImage();
	public static final Image OVERFLOW_ARROW_ICON_DISABLED = ImageUtils.toGrayscale(OVERFLOW_ARROW_ICON);

	/**
	 * Each UI instance has its own handler, so it can be removed again in uninstallListeners.
	 */
	protected MouseMotionListener myMouseMotionHandler = new TabPaneMouseMotionHandler();
	/**
	 * These three static theme values are shared by every instance and filled by the first
	 * installDefaults call. The null check is on the selected font only, so a later look-and-feel
	 * switch does not refresh them.
	 */
	protected static Font theSelectedFont;
	protected static Color theTabBackground;
	private static Color theContentBackground;
	/**
	 * Stays -1 while no tab is under the pointer; the motion handler sets it and mouseExited
	 * resets it.
	 */
	private int myRolloverTabIndex = -1;
	/**
	 * Stays true unless a contentBorderPainted property with a value other than Boolean.TRUE is
	 * seen.
	 */
	protected boolean myContentBorderPainted = true;
	/**
	 * One instance is shared by all panes and is returned directly from getContentBorderInsets, so
	 * its fields must never be changed.
	 */
	private static Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
	/**
	 * Created in installUI; install hooks, layout and painting all dereference it, so it must
	 * exist before any of them run.
	 */
	private TabbedPaneOverflowSupport myOverflowSupport;

	public NetTabbedPaneUI()
	{
		super();
	}

	public static ComponentUI createUI(JComponent c)
	{
		return new NetTabbedPaneUI();
	}

	/**
	 * The policy is set before super.installUI so that createLayoutManager, called during
	 * installation, returns the custom scroll layout. The overflow helper must exist before
	 * super.installUI, because that call installs listeners and keyboard actions that use it.
	 */
	public void installUI(JComponent c)
	{
		((JTabbedPane) c).setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		myOverflowSupport = new TabbedPaneOverflowSupport((JTabbedPane) c);
		super.installUI(c);
	}

	protected void installDefaults()
	{
		super.installDefaults();
		// If the theme has no selected font, the statics stay null and are read again on each
		// install.
		if (theSelectedFont == null)
		{
			theSelectedFont = UIManager.getFont("TabbedPane.selectedFont");
			theTabBackground = UIManager.getColor("TabbedPane.background");
			theContentBackground = UIManager.getColor("TabbedPane.contentBackground");
		}
		Object obj;
		// Runs only when the property is present; otherwise the Metal insets and the current
		// myContentBorderPainted value are kept.
		if ((obj = tabPane.getClientProperty("contentBorderPainted")) != null)
		{
			myContentBorderPainted = Boolean.TRUE.equals(obj);
			if (myContentBorderPainted)
				contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
			else
				contentBorderInsets = ZERO_INSETS;
		}
		// A pane directly inside a split pane gets a top-only border, unless the application has
		// already set its own segments value.
		if (isInsideSplitPane()
				&& tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments") == null)
		{
			tabPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[]
			{
					SwingConstants.TOP
			});
		}
	}

	/**
	 * Example: split pane → panel with one child → tab pane returns true; the same panel with two
	 * children returns false; a pane whose parent is not a split pane or a single-child panel
	 * returns false.
	 */
	private boolean isInsideSplitPane()
	{
		if (tabPane == null)
			return false;
		Container parent = tabPane.getParent();
		if (parent instanceof JSplitPane)
		{
			JSplitPane split = (JSplitPane) parent;
			if (split.getLeftComponent() == tabPane
					|| split.getRightComponent() == tabPane)
			{
				return true;
			}
		}
		else if (parent instanceof JPanel && parent.getComponentCount() == 1)
		{
			if (parent.getParent() instanceof JSplitPane)
			{
				JSplitPane split = (JSplitPane) parent.getParent();
				if (split.getLeftComponent() == parent
						|| split.getRightComponent() == parent)
				{
					return true;
				}
			}
		}
		return false;
	}

	protected void installKeyboardActions()
	{
		super.installKeyboardActions();
		myOverflowSupport.installKeyboardActions();
	}

	protected void uninstallKeyboardActions()
	{
		super.uninstallKeyboardActions();
		myOverflowSupport.uninstallKeyboardActions();
	}

	protected void installListeners()
	{
		super.installListeners();
		// In both branches the handler ends up on the tab pane itself, because getTabScrollPanel
		// returns tabPane.
		if (SystemUtils.isAfterJava14())
			tabPane.addMouseMotionListener(myMouseMotionHandler);
		else if (getTabScrollPanel() != null)
			getTabScrollPanel().addMouseMotionListener(myMouseMotionHandler);

		// The UI registers itself, so propertyChange and focusLost receive this pane's events.
		tabPane.addPropertyChangeListener(this);
		tabPane.addFocusListener(this);
		myOverflowSupport.installListeners();
	}

	protected void uninstallListeners()
	{
		super.uninstallListeners();
		if (SystemUtils.isAfterJava14())
		{
			tabPane.removeMouseMotionListener(myMouseMotionHandler);
		}
		else if (getTabScrollPanel() != null)
		{
			getTabScrollPanel().removeMouseMotionListener(myMouseMotionHandler);
		}
		tabPane.removePropertyChangeListener(this);
		tabPane.removeFocusListener(this);

		myOverflowSupport.uninstallListeners();
	}

	/**
	 * installUI always sets the scroll policy, so the Metal layout is used only if the application
	 * changes the policy afterwards.
	 */
	protected LayoutManager createLayoutManager()
	{
		if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
			return new NetTabbedPaneScrollLayout();
		else
			return super.createLayoutManager();
	}

	/**
	 * Each selection change revalidates the whole pane. This matters because calculateTabWidth
	 * measures the selected tab with a different font, so tab widths and overflow can change with
	 * the selection.
	 */
	protected javax.swing.event.ChangeListener createChangeListener()
	{
		return new NetTabSelectionHandler();
	}

	/**
	 * Unlike installDefaults, a null new value here turns the border off. Any value other than
	 * Boolean.TRUE gives zero insets, followed by a relayout and repaint.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		if ("contentBorderPainted".equals(e.getPropertyName()))
		{
			myContentBorderPainted = Boolean.TRUE.equals(e.getNewValue());
			if (myContentBorderPainted)
				contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
			else
				contentBorderInsets = ZERO_INSETS;
			tabPane.revalidate();
			tabPane.repaint();
		}
		else if ("ancestor".equals(e.getPropertyName()) && tabPane != null)
		{
			if (isInsideSplitPane()
					&& tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments") == null)
			{
				tabPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[]
				{
						SwingConstants.TOP
				});
			}
			tabPane.revalidate();
			tabPane.repaint();
		}
	}

	/**
	 * The selected child's own contentBorderPainted property overrides the pane-level setting.
	 * Boolean.TRUE gives the theme insets with every side not listed in the segments property set
	 * to 0. For example, segments {TOP} and theme insets (2,2,3,3) give (2,0,0,0). Any other
	 * non-null value gives zero insets, and a null value or a child that is not a JComponent falls
	 * back to super.
	 */
	protected Insets getContentBorderInsets(int tabPlacement)
	{
		Component selectedComponent = tabPane.getSelectedComponent();
		if (selectedComponent instanceof JComponent)
		{
			Object obj = ((JComponent) selectedComponent).getClientProperty("contentBorderPainted");
			if (obj != null)
			{
				if (Boolean.TRUE.equals(obj))
				{
					Insets insets = UIManager.getInsets("TabbedPane.contentBorderInsets");
					int segs[];
					if ((segs = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments")) != null)
					{
						// The clone keeps the theme's shared Insets object from being changed when
						// sides are zeroed.
						insets = (Insets) insets.clone();
						boolean top = contains(segs, SwingConstants.TOP);
						boolean bottom = contains(segs, SwingConstants.BOTTOM);
						boolean left = contains(segs, SwingConstants.LEFT);
						boolean right = contains(segs, SwingConstants.RIGHT);
						if (!top)
							insets.top = 0;
						if (!left)
							insets.left = 0;
						if (!bottom)
							insets.bottom = 0;
						if (!right)
							insets.right = 0;
					}
					return insets;
				}
				else
				{
					return ZERO_INSETS;
				}
			}
		}
		return super.getContentBorderInsets(tabPlacement);
	}

	/**
	 * A tab in overflow is not painted, except index 0, which is always painted. The order is
	 * background, then border, then label layout, text, icon and finally the focus dash, so each
	 * layer draws on top of the one before.
	 */
	protected void paintTab(Graphics g, int tabPlacement, Rectangle rects[], int tabIndex,
			Rectangle iconRect, Rectangle textRect)
	{
		boolean isSelected = tabPane.getSelectedIndex() == tabIndex;
		Rectangle tabRect = rects[tabIndex];
		if ((tabIndex > 0) && myOverflowSupport.isInOverflow(tabIndex))
			return;
		paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width,
				tabRect.height, isSelected);
		paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width,
				tabRect.height, isSelected);
		String title = tabPane.getTitleAt(tabIndex);
		Font font = tabPane.getFont();
		FontMetrics metrics = g.getFontMetrics(font);
		Icon icon = getIconForTab(tabIndex);
		layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect,
				isSelected);
		paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
	}

	/**
	 * Runs are painted from last to first. With this layout runCount is 1, so there is a single
	 * pass. Example: tabRuns {0}, tabCount 5 → nextIndex is tabRuns[0] = 0, so endIndex is 4 and
	 * all five tabs are visited. Only tabs that intersect the clip are painted.
	 */
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex)
	{
		NetLookAndFeel.toggleTextAntialiasing(g);
		int tabCount = tabPane.getTabCount();
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Rectangle clipRect = g.getClipBounds();
		for (int i = runCount - 1; i >= 0; i--)
		{
			int startIndex = tabRuns[i];
			int nextIndex = tabRuns[i != runCount - 1 ? i + 1 : 0];
			int endIndex = nextIndex == 0 ? tabCount - 1 : nextIndex - 1;
			for (int j = startIndex; j <= endIndex; j++)
			{
				if (rects[j].intersects(clipRect))
					paintTab(g, tabPlacement, rects, j, iconRect, textRect);
			}
		}
		// The overflow button is drawn after the ordinary tabs. The selected tab is then repainted
		// last, when it is in run 0, so it stays on top.
		paintOverflowTab(g, tabPlacement);
		if (selectedIndex >= 0)
		{
			if (getRunForTab(tabCount, selectedIndex) == 0 && rects[selectedIndex].intersects(clipRect))
				paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
		}
	}

	/**
	 * Only the custom scroll layout has overflow. Nothing happens when the helper reports no
	 * overflow or no visible last tab.
	 */
	protected void paintOverflowTab(Graphics g, int tabPlacement)
	{
		if (!(tabPane.getLayout() instanceof NetTabbedPaneScrollLayout))
			return;
		if (!myOverflowSupport.hasOverflow())
			return;
		int lastIndex = myOverflowSupport.getLastVisibleTab();
		if (lastIndex < 0)
			return;
		Rectangle lastVisibleTabRect = rects[lastIndex];
		int y = lastVisibleTabRect.y;
		// A selected last tab is padded, so y is moved to line the button up with unpadded tabs.
		// Example for TOP: padded rect y 0 with height 27 and maxTabHeight 24 gives y = 0 + 27 −
		// 24 − 1 = 2.
		if (tabPane.getSelectedIndex() == lastIndex)
			if (tabPlacement == SwingConstants.TOP)
				y += lastVisibleTabRect.height - maxTabHeight - 1;
			else if (tabPlacement == SwingConstants.LEFT)
				y += getSelectedTabPadInsets(tabPlacement).top;
			else if (tabPlacement == SwingConstants.RIGHT)
				y += getSelectedTabPadInsets(tabPlacement).top;
			else if (tabPlacement == SwingConstants.BOTTOM)
				y += getSelectedTabPadInsets(tabPlacement).top;
		// For horizontal placements the button is 22 px wide, one tab high, and starts exactly at
		// the right edge of the last visible tab.
		if (isHorizontalRun(tabPlacement))
		{
			myOverflowSupport.setOverflowButtonBounds(lastVisibleTabRect.x
					+ lastVisibleTabRect.width, y, 22, maxTabHeight);
			Rectangle overflowRectangle = myOverflowSupport.getOverflowRectangle();
			paintOverflowTabBackground(g, tabPlacement, overflowRectangle.x, overflowRectangle.y,
					overflowRectangle.width, overflowRectangle.height, false);
			paintTabBorder(g, tabPlacement, -1, overflowRectangle.x, overflowRectangle.y,
					overflowRectangle.width, overflowRectangle.height, false);
			Image image = tabPane.isEnabled() ? OVERFLOW_ARROW_ICON : OVERFLOW_ARROW_ICON_DISABLED;
			int downOffset = 0;
			// For bottom tabs the arrow is flipped and moved down one pixel, after it is centred
			// in the button.
			if (tabPlacement == SwingConstants.BOTTOM)
			{
				image = ImageUtils.flipVertical(image);
				downOffset = 1;
			}

			Rectangle arrowRectangle = NetUtils.calculateMidPosition(overflowRectangle, image.getWidth(tabPane), image.getHeight(tabPane), null);
			g.drawImage(image, arrowRectangle.x, arrowRectangle.y + downOffset, null);
		}
		else
		{
			// For vertical placements only the button bounds are set; nothing is painted here.
			myOverflowSupport.setOverflowButtonBounds(tabPane.getInsets().left, 100, maxTabWidth, 22);
		}
	}

	/**
	 * Both branches of installListeners and uninstallListeners use this, so motion events always
	 * come from the tab pane.
	 */
	protected JComponent getTabScrollPanel()
	{
		return tabPane;
	}

	/**
	 * A selected, enabled tab whose font is a UIResource is drawn in theSelectedFont with fresh
	 * metrics. This matches the widths from calculateTabWidth and layoutLabel.
	 */
	protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics,
			int tabIndex, String title, Rectangle textRect, boolean isSelected)
	{
		if (isSelected && (font instanceof UIResource) && tabPane.isEnabledAt(tabIndex))
		{
			font = theSelectedFont;
			metrics = g.getFontMetrics(font);
		}

		// With LEFT placement and no icon, the text is left-aligned 12 px inside the tab (15 px
		// when selected) instead of using the position from layoutLabel.
		if (tabPane.getTabPlacement() == SwingConstants.LEFT)
		{
			Rectangle bounds = new Rectangle();
			getTabBounds(tabIndex, bounds);
			if (tabPane.getIconAt(tabIndex) == null)
			{
				textRect.x = bounds.x + 12;
				if (isSelected)
					textRect.x += 3;
			}
		}
		String text = title;
		boolean isTooltipEnabled = false;
		if (PropertyUtil.booleanValue(tabPane, "OrangeTouch.automaticTooltipEnabled"))
		{
			tabPane.setToolTipTextAt(tabIndex, isTooltipEnabled ? title : null);
		}
		// When the pane or this tab is disabled, an HTML view paints itself if there is one. Plain
		// text is drawn in the disabled label colour, with its mnemonic underlined.
		if (!tabPane.isEnabled() || !tabPane.isEnabledAt(tabIndex))
		{
			View view = getTextViewForTab(tabIndex);
			if (view != null)
			{
				view.paint(g, textRect);
			}
			else
			{
				int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);
				g.setColor(UIManager.getColor("Label.disabledForeground"));
				g.setFont(font);
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x,
						textRect.y + metrics.getAscent());
			}
		}
		else
		{
			super.paintText(g, tabPlacement, font, metrics, tabIndex, text, textRect, false);
		}
	}

	/**
	 * Uses the same font substitution as paintText and calculateTabWidth, so the text rectangle is
	 * sized for the font the text is actually drawn in.
	 */
	protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title,
			Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect,
			boolean isSelected)
	{
		if (isSelected && tabPane.getFont() instanceof UIResource)
			metrics = tabPane.getFontMetrics(theSelectedFont);
		super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect,
				textRect, isSelected);
	}

	/**
	 * Only the four compass directions are accepted; any other value throws
	 * IllegalArgumentException.
	 */
	protected JButton createScrollButton(int direction)
	{
		if (direction != SwingConstants.SOUTH && direction != SwingConstants.NORTH
				&& direction != SwingConstants.EAST && direction != SwingConstants.WEST)
			throw new IllegalArgumentException("Direction must be one of: SOUTH, NORTH, EAST or WEST");
		else
			return new NetTabScrollButton(direction);
	}

	/**
	 * Side placements take their own theme insets; top and bottom use the Metal ones.
	 */
	protected Insets getTabInsets(int tabPlacement, int tabIndex)
	{
		if (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT)
			return UIManager.getInsets("TabbedPane.tabInsetsLeftRight");
		else
			return super.getTabInsets(tabPlacement, tabIndex);
	}

	/**
	 * LEFT and RIGHT each have their own theme key; TOP and BOTTOM fall through to Metal.
	 */
	protected Insets getTabAreaInsets(int tabPlacement)
	{
		if (tabPlacement == SwingConstants.LEFT)
			return UIManager.getInsets("TabbedPane.tabAreaInsetsLeft");
		if (tabPlacement == SwingConstants.RIGHT)
			return UIManager.getInsets("TabbedPane.tabAreaInsetsRight");
		else
			return super.getTabAreaInsets(tabPlacement);
	}

	/**
	 * The content rectangle is the pane minus its insets and the tab area on the placement side.
	 * The case labels are the SwingConstants values (1 TOP, 2 LEFT, 3 BOTTOM, 4 RIGHT). Example
	 * for TOP: a 300×200 pane with zero insets and a tab area 26 high fills (0,26,300,174).
	 */
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex)
	{
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		Insets insets = tabPane.getInsets();
		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;
		switch (tabPlacement){
			case 2: // '\002'
				x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
				w -= x - insets.left;
				break;
			case 3: // '\003'
				h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
				break;
			case 4: // '\004'
				w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
				break;
			case 1:
			default:
				y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
				h -= y - insets.top;
				break;
		}
		// The theme content background is used unless the application set its own non-UIResource
		// background on the pane.
		if (theContentBackground != null && tabPane.getBackground() instanceof UIResource)
			g.setColor(theContentBackground);
		else
			g.setColor(tabPane.getBackground());
		g.fillRect(x, y, w, h);
		if (myContentBorderPainted)
		{
			boolean top = true;
			boolean bottom = true;
			boolean left = true;
			boolean right = true;
			int topAddition = 0;
			int bottomAddition = 0;
			int segs[];
			// With a segments array, only the listed edges are drawn. A listed top or bottom edge
			// is widened by one pixel on each side (x−1, w+2) to meet neighbouring borders.
			if ((segs = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments")) != null)
			{
				top = contains(segs, SwingConstants.TOP);
				if (top)
					topAddition = 1;
				bottom = contains(segs, SwingConstants.BOTTOM);
				if (bottom)
					bottomAddition = 1;
				left = contains(segs, SwingConstants.LEFT);
				right = contains(segs, SwingConstants.RIGHT);
			}
			if (top)
				paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x - topAddition, y, w + 2 * topAddition, h);
			if (left)
				paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y, w, h);
			if (bottom)
				paintContentBorderBottomEdge(g, tabPlacement, selectedIndex, x - bottomAddition, y, w + 2 * bottomAddition, h);
			if (right)
				paintContentBorderRightEdge(g, tabPlacement, selectedIndex, x, y, w, h);
		}
	}

	/**
	 * Linear scan; an empty array gives false.
	 */
	private static boolean contains(int array[], int value)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (value == array[i])
				return true;
		}
		return false;
	}

	/**
	 * Each tab-border method draws in translated coordinates, with single corner pixels that round
	 * the corners, and restores the translation afterwards. The bottom variant leaves its top side
	 * open toward the content.
	 */
	protected void paintBottomTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h,
			int btm, int rght, boolean isSelected)
	{
		g.translate(x, y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(0, 0, 0, h - 2); // left
		g.drawLine(1, h - 1, 1, h - 1); // bottom left
		g.drawLine(2, h, w - 3, h); // bottom
		g.drawLine(w - 2, h - 1, w - 2, h - 1); // bottom right
		g.drawLine(w - 1, 0, w - 1, h - 2); // right
		g.translate(-x, -y);
	}

	/**
	 * Open on the right side, toward the content area.
	 */
	protected void paintLeftTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h,
			int btm, int rght, boolean isSelected)
	{
		g.translate(x, y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(2, 0, w - 1, 0); // top
		g.drawLine(1, 1, 1, 1); // top left
		g.drawLine(0, 2, 0, h - 3); // left
		g.drawLine(1, h - 2, 1, h - 2); // bottom left
		g.drawLine(2, h - 1, w - 1, h - 1); // bottom
		g.translate(-x, -y);
	}

	/**
	 * Open on the left side, toward the content area.
	 */
	protected void paintRightTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h,
			int btm, int rght, boolean isSelected)
	{
		g.translate(x, y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(0, 0, w - 3, 0); // top
		g.drawLine(w - 2, 1, w - 2, 1); // top right
		g.drawLine(w - 1, 2, w - 1, h - 3); // right
		g.drawLine(w - 2, h - 2, w - 2, h - 2); // bottom right
		g.drawLine(0, h - 1, w - 3, h - 1); // bottom
		g.translate(-x, -y);
	}

	/**
	 * Open on the bottom side, toward the content area.
	 */
	protected void paintTopTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h,
			int btm, int rght, boolean isSelected)
	{
		g.translate(x, y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(0, 2, 0, h - 1); // left
		g.drawLine(1, 1, 1, 1); // top left
		g.drawLine(2, 0, w - 3, 0); // top
		g.drawLine(w - 2, 1, w - 2, 1); // top right
		g.drawLine(w - 1, 2, w - 1, h - 1); // right
		g.translate(-x, -y);
	}

	/**
	 * A disabled pane gets no background at all. The selected tab counts as rollover, so it also
	 * gets the rollover gradient and highlight. A disabled tab gets no gradient and no shadow. The
	 * per-placement offsets keep the gradient inside the border lines.
	 */
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y,
			int w, int h, boolean isSelected)
	{
		if (!tabPane.isEnabled())
			return;
		boolean isRollover = !isSelected && myRolloverTabIndex == tabIndex;
		isRollover = isSelected || isRollover;
		Object gradientName = null;
		boolean isEnabled = tabPane.isEnabledAt(tabIndex);
		if (isRollover)
			gradientName = "TabbedPane.nsnRolloverGradient";
		else
			gradientName = "TabbedPane.nsnGradient";
		if (isEnabled)
			switch (tabPane.getTabPlacement()){
				case 1: // '\001'
					GradientUtils.drawDoubleGradient(tabPane, g, (String) gradientName, x + 1, y + 2, w - 2, h - 2);
					break;
				case 2: // '\002'
					GradientUtils.drawDoubleGradient(tabPane, g, (String) gradientName, x + 2, y + 1, w, h - 1);
					break;
				case 3: // '\003'
					GradientUtils.drawDoubleGradient(tabPane, g, (String) gradientName, x + 1, y, w - 2, h - 1);
					break;
				case 4: // '\004'
					GradientUtils.drawDoubleGradient(tabPane, g, (String) gradientName, x, y + 1, w - 2, h - 1);
					break;
			}
		if (isRollover)
			drawTabHighlight(g, tabIndex, tabPlacement, x, y, w, h);
		else if (isEnabled)
			drawTabShadow(g, tabIndex, tabPlacement, x, y, w, h);
	}

	/**
	 * The overflow button uses the rollover gradient while hovered, the pressed gradient while the
	 * helper reports the overflow as visible, and the normal gradient otherwise. In a disabled
	 * pane it is filled with the pane background and nothing else is drawn.
	 */
	protected void paintOverflowTabBackground(Graphics g, int tabPlacement, int x, int y, int w,
			int h, boolean isSelected)
	{
		if (!tabPane.isEnabled())
		{
			Color foreground = g.getColor();
			g.setColor(tabPane.getBackground());
			g.fillRect(x, y, w - 1, h - 1);
			g.setColor(foreground);
			return;
		}

		String gradientName = "TabbedPane.nsnGradient";
		if (myOverflowSupport.isOverflowRollovered())
			gradientName = "TabbedPane.nsnRolloverGradient";
		else if (myOverflowSupport.isOverflowVisible())
			gradientName = "Button.nsnPressedGradient";
		switch (tabPane.getTabPlacement()){
			case 1: // '\001'
				GradientUtils.drawDoubleGradient(tabPane, g, gradientName, x + 1, y + 2, w - 2, h - 2);
				break;
			case 2: // '\002'
				GradientUtils.drawDoubleGradient(tabPane, g, gradientName, x + 2, y + 1, w, h - 1);
				break;
			case 3: // '\003'
				GradientUtils.drawDoubleGradient(tabPane, g, gradientName, x + 1, y, w - 2, h - 1);
				break;
			case 4: // '\004'
				GradientUtils.drawDoubleGradient(tabPane, g, gradientName, x, y + 1, w - 2, h - 1);
				break;
		}
		if (myOverflowSupport.isOverflowRollovered())
			drawTabHighlight(g, -1, tabPlacement, x, y, w, h);
		else if (tabPane.isEnabled())
			drawTabShadow(g, -1, tabPlacement, x, y, w, h);
	}

	/**
	 * The tab is extended by one pixel along the run direction, matching getTabBounds, so borders
	 * drawn here and repaint regions cover the same area.
	 */
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w,
			int h, boolean isSelected)
	{
		if (tabPlacement == SwingConstants.TOP || tabPlacement == SwingConstants.BOTTOM)
			w++;
		else
			h++;
		super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
	}

	/**
	 * Repaint regions and content-border gaps use this widened rectangle.
	 */
	protected Rectangle getTabBounds(int tabIndex, Rectangle rect)
	{
		super.getTabBounds(tabIndex, rect);
		int tabPlacement = tabPane.getTabPlacement();
		if (tabPlacement == SwingConstants.TOP || tabPlacement == SwingConstants.BOTTOM)
			rect.width++;
		else
			rect.height++;
		return rect;
	}

	/**
	 * Highlight goes on the leading sides and shadow on the trailing sides, depending on the
	 * placement. For the overflow button (index −1) while the overflow is visible, dark and white
	 * colours are used instead, giving a sunken frame.
	 */
	private void drawTabShadow(Graphics g, int tabIndex, int tabPlacement, int x, int y, int w,
			int h)
	{
		g.translate(x, y);
		Color hightlight = UIManager.getColor("TabbedPane.selectHighlight");
		Color shadow = UIManager.getColor("TabbedPane.shadow");
		if (tabIndex == -1 && myOverflowSupport.isOverflowVisible())
		{
			hightlight = NetLookAndFeel.getControlDarkShadow();
			shadow = NetLookAndFeel.getWhite();
		}
		g.setColor(hightlight);
		switch (tabPlacement){
			case 1: // '\001'
				g.drawLine(1, 2, 1, h - 1);
				g.drawLine(1, 1, w - 1, 1);
				g.setColor(shadow);
				g.drawLine(w - 1, 2, w - 1, h - 1);
				break;
			case 2: // '\002'
				g.drawLine(1, 2, 1, h - 2);
				g.drawLine(2, 1, w - 1, 1);
				g.setColor(shadow);
				g.drawLine(1, h - 1, w - 1, h - 1);
				break;
			case 3: // '\003'
				g.drawLine(1, 0, 1, h - 1);
				g.setColor(shadow);
				g.drawLine(w - 1, 1, w - 1, h - 1);
				g.drawLine(1, h - 1, w - 1, h - 1);
				break;
			case 4: // '\004'
				g.drawLine(2, 1, w - 2, 1);
				g.setColor(shadow);
				g.drawLine(w - 2, 2, w - 2, h - 1);
				g.drawLine(0, h - 1, w - 2, h - 1);
				break;
		}
		g.translate(-x, -y);
	}

	/**
	 * Disabled tabs get no highlight; the overflow button (index −1) always passes this check. The
	 * selected tab uses focus colours unless it is also under the pointer. The frame is two pixels
	 * deep, and for LEFT and RIGHT an active tab leaves the side toward the content open.
	 */
	protected void drawTabHighlight(Graphics g, int tabIndex, int tabPlacement, int x, int y, int w, int h)
	{
		if (tabIndex >= 0 && !tabPane.isEnabledAt(tabIndex))
			return;
		Color hightlight = UIManager.getColor("Button.rolloverColor");
		Color hightlight2 = UIManager.getColor("Button.rolloverColor2");
		boolean active = tabIndex == tabPane.getSelectedIndex();
		if (active && tabIndex >= 0 && tabIndex != myRolloverTabIndex)
		{
			hightlight = UIManager.getColor("Button.focus");
			hightlight2 = UIManager.getColor("Button.lightFocus");
		}
		g.setColor(hightlight);
		g.translate(x, y);
		switch (tabPlacement){
			case 1: // '\001'
				g.drawLine(1, 2, 1, h - 1);
				g.drawLine(2, 1, w - 1, 1);
				g.drawLine(w - 1, 2, w - 1, h - 1);
				g.setColor(hightlight2);
				g.drawLine(2, 2, 2, h - 3);
				g.drawLine(2, 2, w - 3, 2);
				g.drawLine(w - 2, 2, w - 2, h - 3);
				break;
			case 2: // '\002'
				g.drawLine(1, 2, 1, h - 2);
				g.drawLine(2, 1, w - 2, 1);
				g.drawLine(2, h - 1, w - 2, h - 1);
				if (!active)
					g.drawLine(w - 1, 1, w - 1, h - 1);
				g.setColor(hightlight2);
				g.drawLine(2, 2, 2, h - 3);
				g.drawLine(2, 2, w - 2, 2);
				g.drawLine(2, h - 2, w - 2, h - 2);
				if (!active)
					g.drawLine(w - 2, 2, w - 2, h - 3);
				break;
			case 3: // '\003'
				g.drawLine(1, 0, 1, h - 1);
				g.drawLine(w - 1, 0, w - 1, h - 1);
				g.drawLine(2, h - 1, w - 1, h - 1);
				g.setColor(hightlight2);
				g.drawLine(2, 2, 2, h - 2);
				g.drawLine(w - 2, 2, w - 2, h - 2);
				g.drawLine(2, h - 2, w - 3, h - 2);
				break;
			case 4: // '\004'
				g.drawLine(w - 2, 2, w - 2, h - 1);
				g.drawLine(0, 1, w - 3, 1);
				g.drawLine(0, h - 1, w - 3, h - 1);
				if (!active)
					g.drawLine(0, 1, 0, h - 2);
				g.setColor(hightlight2);
				g.drawLine(0, 2, w - 4, 2);
				g.drawLine(0, h - 2, w - 3, h - 2);
				g.drawLine(w - 3, 2, w - 3, h - 2);
				if (!active)
					g.drawLine(1, 3, 1, h - 4);
				break;
		}
		g.translate(-x, -y);
	}

	/**
	 * With TOP placement, when the selected tab reaches this edge within its horizontal range, the
	 * line is split into three parts: dark to the tab's left, the selected-tab-bottom colour under
	 * the tab, and dark after it. When the tab ends within a pixel of the right end, only the left
	 * part is drawn.
	 */
	protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex,
			int x, int y, int w, int h)
	{
		int right = x + w - 1;
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(darkShadow);
		boolean isLtr = ComponentUtil.isLeftToRight(tabPane);
		boolean isTabbedPaneOnTop = tabPlacement == SwingConstants.TOP;
		if (isTabbedPaneOnTop && selectedIndex >= 0 && selRect.y
				+ selRect.height + 1 >= y && selRect.x >= x && selRect.x <= x + w)
		{
			// draw left segment of content border
			g.drawLine(x + 1, y, selRect.x, y);
			// draw right segment of content border
			if (selRect.x + selRect.width < right - 1)
			{
				g.setColor(UIManager.getColor("TabbedPane.selectedTabBottomBorder"));
				g.drawLine(selRect.x + 1, y, selRect.x + selRect.width - 1, y);
				g.setColor(darkShadow);
				g.drawLine(selRect.x + selRect.width - (isLtr ? 1 : 0), y, right - 1, y);
			}
		}
		else
		{
			g.drawLine(x + 1, y, (x + w) - 2, y);
		}
	}

	/**
	 * With RIGHT placement the edge has a gap where the selected tab joins it. The lower part is
	 * drawn only if the tab ends more than two pixels above the bottom.
	 */
	protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex,
			int x, int y, int w, int h)
	{
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(darkShadow);
		if (tabPlacement == SwingConstants.RIGHT && selectedIndex >= 0 && selRect.x - 1 <= w
				&& selRect.y >= y && selRect.y <= y + h)
		{
			g.drawLine(x + w - 1, y + 1, x + w - 1, selRect.y);
			if (selRect.y + selRect.height < (y + h) - 2)
				g.drawLine(x + w - 1, selRect.y + selRect.height - 1, x + w - 1, y + h - 2);
		}
		else
		{
			g.drawLine(x + w - 1, y + 1, x + w - 1, (y + h) - 2);
		}
	}

	/**
	 * Same split as the top edge for BOTTOM placement, but the part under the selected tab uses
	 * lightHighlight.
	 */
	protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex,
			int x, int y, int w, int h)
	{
		int bottom = y + h - 1;
		int right = x + w - 1;
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(darkShadow);
		if (tabPlacement == SwingConstants.BOTTOM && selectedIndex >= 0 && selRect.y - 1 <= h
				&& selRect.x >= x && selRect.x <= x + w)
		{
			g.drawLine(x + 1, bottom, selRect.x, bottom);
			if (selRect.x + selRect.width < (x + w) - 2)
			{
				g.setColor(lightHighlight);
				g.drawLine(selRect.x + 1, bottom, selRect.x + selRect.width - 1, bottom);
				g.setColor(darkShadow);
				g.drawLine(selRect.x + selRect.width - 1, bottom, right - 1, bottom);
			}
		}
		else
		{
			g.drawLine(x + 1, bottom, (x + w) - 1, bottom);
		}
	}

	/**
	 * With LEFT placement the vertical line is broken where the selected tab joins it; otherwise
	 * it runs the full height.
	 */
	protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex,
			int x, int y, int w, int h)
	{
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(darkShadow);
		if (tabPlacement == SwingConstants.LEFT && selectedIndex >= 0 && selRect.x
				+ selRect.width + 1 >= x && selRect.y >= y && selRect.y <= y + h)
		{
			g.drawLine(x, y + 1, x, selRect.y);
			if (selRect.y + selRect.height < (y + h) - 2)
				g.drawLine(x, selRect.y + selRect.height - 1, x, y + h - 2);
		}
		else
		{
			g.drawLine(x, y + 1, x, (y + h) - 1);
		}
	}

	/**
	 * Drawn only for the selected tab, and only while the pane itself has focus: a dashed
	 * rectangle inset 2 px. It is one pixel taller for LEFT, RIGHT and BOTTOM placements and one
	 * pixel narrower for RIGHT.
	 */
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle rects[],
			int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected)
	{
		if (!tabPane.hasFocus())
			return;
		if (isSelected)
		{
			Rectangle tabRect = rects[tabIndex];
			int w = tabRect.width - 3;
			int h = tabRect.height - 4;
			if (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT
					|| tabPlacement == SwingConstants.BOTTOM)
				h++;
			if (tabPlacement == SwingConstants.RIGHT)
				w--;
			NetUtils.drawDash(g, tabRect.x + 2, tabRect.y + 2, w, h);
		}
	}

	/**
	 * Returns −1 when no tab is under the pointer.
	 */
	public int getRolloverIndex()
	{
		return myRolloverTabIndex;
	}

	protected MouseListener createMouseListener()
	{
		return new NetTabbedPaneUI.TabPaneMouseHandler();
	}

	/**
	 * The overflow helper sees the direction before Metal changes the selection.
	 */
	protected void navigateSelectedTab(int direction)
	{
		myOverflowSupport.navigateSelectedTab(direction);
		super.navigateSelectedTab(direction);
	}

	/**
	 * The selected tab is measured with theSelectedFont whenever the pane font is a UIResource.
	 * Its width therefore depends on the selection, which is why the selection handler revalidates
	 * the pane.
	 */
	public int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics)
	{
		if (tabPane.getSelectedIndex() == tabIndex && (tabPane.getFont() instanceof UIResource)
				&& theSelectedFont != null)
			metrics = tabPane.getFontMetrics(theSelectedFont);
		return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
	}

	/**
	 * Focus goes to the component that follows the visible one in the root's default traversal
	 * policy, but only if that component is focusable and inside the pane. Otherwise the policy's
	 * default component gets focus, but only when there is no focus owner or the owner is inside
	 * the pane.
	 */
	protected void requestFocusForVisibleComponent(Component visibleComponent)
	{
		if (visibleComponent != null && tabPane != null && !tabPane.hasFocus())
		{
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			FocusTraversalPolicy policy = manager.getDefaultFocusTraversalPolicy();
			Container rootAncestor = tabPane;
			if (!tabPane.isFocusCycleRoot())
				rootAncestor = tabPane.getFocusCycleRootAncestor();
			if (rootAncestor == null)
				return;
			Component comp = policy.getComponentAfter(rootAncestor, visibleComponent);
			if (comp == null)
				return;
			if (comp.isFocusable() && SwingUtilities.isDescendingFrom(comp, tabPane))
				comp.requestFocusInWindow();
			else
			{
				Component owner = manager.getPermanentFocusOwner();
				if (owner == null || SwingUtilities.isDescendingFrom(owner, tabPane))
					policy.getDefaultComponent(rootAncestor).requestFocusInWindow();
			}
		}
	}

	/**
	 * Validates first. If the pane is still invalid, the layout information is computed directly,
	 * so rects is current before hit testing.
	 */
	private void ensureCurrentLayout()
	{
		if (tabPane == null)
			return;
		if (!tabPane.isValid())
			tabPane.validate();
		if (!tabPane.isValid())
			((TabbedPaneLayout) tabPane.getLayout()).calculateLayoutInfo();
	}

	/**
	 * Linear search over the freshly computed rects. Overflowed tabs have zero width, so
	 * Rectangle.contains never matches them; −1 means no tab.
	 */
	protected int getTabAtLocation(int x, int y)
	{
		if (tabPane == null)
			return -1;
		ensureCurrentLayout();
		int tabCount = tabPane.getTabCount();
		for (int i = 0; i < tabCount; i++)
			if (rects[i].contains(x, y))
				return i;

		return -1;
	}

	/**
	 * The new component is made visible and, if the pane lacks focus and a previous component
	 * existed, focus is requested into it. The old component is hidden only if it is still a
	 * visible child of this pane.
	 */
	protected void setVisibleComponent(Component visibleComponent)
	{
		if (visibleComponent != null && !visibleComponent.isVisible())
			visibleComponent.setVisible(true);
		if (visibleComponent != getVisibleComponent() && getVisibleComponent() != null
				&& !tabPane.hasFocus())
		{
			requestFocusForVisibleComponent(visibleComponent);
		}
		if (getVisibleComponent() != null && getVisibleComponent() != visibleComponent
				&& getVisibleComponent().getParent() == tabPane
				&& getVisibleComponent().isVisible())
			getVisibleComponent().setVisible(false);
		super.setVisibleComponent(visibleComponent);
	}

	/**
	 * True only for TOP and BOTTOM, the placements whose tabs lie in a horizontal row.
	 */
	private boolean isHorizontalRun(int orientation)
	{
		return orientation == SwingConstants.BOTTOM || orientation == SwingConstants.TOP;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
	}

	/**
	 * Repaints just the selected tab, so its focus dash is removed.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		if (tabPane != null && tabPane.getSelectedIndex() != -1)
		{
			Rectangle bounds = getTabBounds(tabPane, tabPane.getSelectedIndex());
			if (bounds != null)
				tabPane.repaint(bounds);
		}
	}

	/**
	 * When the pointer leaves, the old rollover tab and the selected tab are repainted, because
	 * the selected tab's highlight colours depend on the rollover index. The rollover index is
	 * cleared and the overflow button is repainted.
	 */
	public class TabPaneMouseHandler extends MouseHandler
	{

		public TabPaneMouseHandler()
		{
			super();
		}

		public void mouseExited(MouseEvent e)
		{
			super.mouseExited(e);
			if (myRolloverTabIndex != -1 && myRolloverTabIndex < tabPane.getTabCount())
			{
				tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
				if (myRolloverTabIndex != tabPane.getSelectedIndex())
					tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
				myRolloverTabIndex = -1;
			}
			tabPane.repaint(myOverflowSupport.getOverflowRectangle());
		}
	}

	/**
	 * Single-run layout: the preferred tab area is exactly one tab high (or wide), so tabs never
	 * wrap into extra runs.
	 */
	private class NetTabbedPaneScrollLayout extends TabbedPaneLayout
	{

		protected int preferredTabAreaHeight(int tabPlacement, int width)
		{
			return calculateMaxTabHeight(tabPlacement);
		}

		protected int preferredTabAreaWidth(int tabPlacement, int height)
		{
			return calculateMaxTabWidth(tabPlacement);
		}

		/**
		 * Every child gets the same content bounds, and component visibility decides which one
		 * shows. Example for TOP: bounds 300×200, zero insets, tab area 26 and content insets
		 * (2,2,3,3) give x 2, y 28, w 296, h 169.
		 */
		public void layoutContainer(Container parent)
		{
			int tabPlacement = tabPane.getTabPlacement();
			Insets insets = tabPane.getInsets();
			int selectedIndex = tabPane.getSelectedIndex();
			Component selectedComponent = getVisibleComponent();
			// Runs first so runCount, maxTabWidth and maxTabHeight are current for the
			// content-area arithmetic.
			calculateLayoutInfo();
			// With no selection, the previously visible child is hidden and children keep their
			// old bounds.
			if (selectedIndex < 0)
			{
				if (selectedComponent != null)
				{
					setVisibleComponent(null);
				}
			}
			else
			{
				Component selectedChild = tabPane.getComponentAt(selectedIndex);
				if (selectedChild != null)
					setVisibleComponent(selectedChild);
				Insets contentBorderInsets = getContentBorderInsets(tabPlacement);
				Rectangle bounds = tabPane.getBounds();
				int numChildren = tabPane.getComponentCount();
				if (numChildren > 0)
				{
					int x;
					int y;
					int w;
					int h;
					switch (tabPlacement){
						case 2: // '\002'
							int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
							int offset = bounds.height - insets.top - insets.bottom;
							x = insets.left + tabAreaWidth + contentBorderInsets.left;
							y = insets.top + contentBorderInsets.top;
							w = bounds.width - insets.left - insets.right
									- tabAreaWidth - contentBorderInsets.left
									- contentBorderInsets.right;
							h = bounds.height - insets.top - insets.bottom
									- contentBorderInsets.top - contentBorderInsets.bottom;
							break;
						case 3: // '\003'
							x = bounds.width - insets.left - insets.right;
							int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
							int tabAreaX = insets.left;
							int tabAreaY = (bounds.height - insets.bottom) - tabAreaHeight;
							x = insets.left + contentBorderInsets.left;
							y = insets.top + contentBorderInsets.top;
							w = bounds.width - insets.left - insets.right
									- contentBorderInsets.left - contentBorderInsets.right;
							h = bounds.height - insets.top - insets.bottom - tabAreaHeight
									- +contentBorderInsets.top - contentBorderInsets.bottom;
							break;
						case 4: // '\004'
							int tabAreaWidth2 = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
							int height = bounds.height - insets.top - insets.bottom;
							int tabAreaX2 = (bounds.width - insets.right) - tabAreaWidth2;
							int tabAreaY2 = insets.top;
							x = insets.left + contentBorderInsets.left;
							y = insets.top + contentBorderInsets.top;
							w = bounds.width - insets.left - insets.right
									- tabAreaWidth2 - contentBorderInsets.left
									- contentBorderInsets.right;
							h = bounds.height - insets.top - insets.bottom
									- contentBorderInsets.top - contentBorderInsets.bottom;
							break;
						case 1: // '\001'
						default:
							int width = bounds.width - insets.left - insets.right;
							int tabAreaHeight2 = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
							int tabAreaX3 = insets.left;
							int tabAreaY3 = insets.top;
							x = insets.left + contentBorderInsets.left;
							y = insets.top + tabAreaHeight2 + contentBorderInsets.top;
							w = bounds.width - insets.left - insets.right
									- contentBorderInsets.left - contentBorderInsets.right;
							h = bounds.height - insets.top - insets.bottom
									- tabAreaHeight2 - contentBorderInsets.top
									- contentBorderInsets.bottom;
							break;
					}
					for (int i = 0; i < numChildren; i++)
					{
						Component child = tabPane.getComponent(i);
						child.setBounds(x, y, w, h);
					}

				}
			}
		}

		/**
		 * The starting corner depends on the placement. In horizontal runs each tab starts where
		 * the previous one ends, and a tab the helper reports as overflowed gets width 0, so the
		 * next tab starts at the same x. Example: widths 80, 60, 90 with tab 1 overflowed put the
		 * tabs at x 0, 80, 80. Vertical runs stack tabs top to bottom at the full column width.
		 */
		protected void calculateTabRects(int tabPlacement, int tabCount)
		{
			FontMetrics metrics = getFontMetrics();
			Dimension size = tabPane.getSize();
			Insets insets = tabPane.getInsets();
			Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
			int fontHeight = metrics.getHeight();
			boolean verticalTabRuns = tabPlacement == SwingConstants.LEFT
					|| tabPlacement == SwingConstants.RIGHT;
			boolean leftToRight = ComponentUtil.isLeftToRight(tabPane);
			int x = tabAreaInsets.left;
			int y = tabAreaInsets.top;
			int totalHeight = 0;
			switch (tabPlacement){
				case 2: // '\002'
					maxTabWidth = calculateMaxTabWidth(tabPlacement);
					x = insets.left + tabAreaInsets.left;
					y = insets.top + tabAreaInsets.top;
					break;
				case 3: // '\003'
					maxTabHeight = calculateMaxTabHeight(tabPlacement);
					x = insets.left + tabAreaInsets.left;
					y = (size.height - insets.bottom) - tabAreaInsets.bottom - maxTabHeight;
					break;
				case 4: // '\004'
					maxTabWidth = calculateMaxTabWidth(tabPlacement);
					x = (size.width - insets.right) - tabAreaInsets.right - maxTabWidth;
					y = insets.top + tabAreaInsets.top;
					break;
				case 1: // '\001'
				default:
					maxTabHeight = calculateMaxTabHeight(tabPlacement);
					x = insets.left + tabAreaInsets.left;
					y = insets.top + tabAreaInsets.top;
					break;
			}
			// Reset before the empty check, so a pane with no tabs has no runs and no selected
			// run.
			runCount = 0;
			selectedRun = -1;
			if (tabCount == 0)
			{
				return;
			}
			selectedRun = 0;
			runCount = 1;
			// The helper receives the usable width, the start x and the rects array before this
			// pass recomputes the rectangles.
			myOverflowSupport.updateCachedValues(size.width - insets.left - insets.right,
					x, rects);
			for (int i = 0; i < tabCount; i++)
			{
				Rectangle rect = rects[i];
				if (!verticalTabRuns)
				{
					if (i > 0)
						rect.x = rects[i - 1].x + rects[i - 1].width;
					else
					{
						tabRuns[0] = 0;
						// maxTabWidth restarts from 0 and ends as the widest visible tab, which is
						// the width the vertical overflow button uses.
						maxTabWidth = 0;
						totalHeight += maxTabHeight;
						rect.x = x;
					}
					rect.y = y;
					rect.width = calculateTabWidth(tabPlacement, i, metrics);
					if (myOverflowSupport.isInOverflow(i))
						rect.width = 0;
					maxTabWidth = Math.max(maxTabWidth, rect.width);
					rect.height = maxTabHeight;
					continue;
				}
				if (i > 0)
					rect.y = rects[i - 1].y + rects[i - 1].height;
				else
				{
					tabRuns[0] = 0;
					maxTabHeight = 0;
					rect.y = y;
				}
				rect.height = calculateTabHeight(tabPlacement, i, fontHeight);
				maxTabHeight = Math.max(maxTabHeight, rect.height);
				rect.x = x;
				// In vertical runs every tab takes the column width set by calculateMaxTabWidth
				// above.
				rect.width = maxTabWidth;
				totalHeight = rect.y + rect.height;
			}
			padSelectedTab(tabPlacement, tabPane.getSelectedIndex());
			// Right-to-left mirroring: x' = rightMargin − x − width. Example: rightMargin 300 with
			// a tab at x 10, width 80 gives x 210.
			if (!leftToRight && !verticalTabRuns)
			{
				int rightMargin = size.width - (insets.right + tabAreaInsets.right);
				for (int i = 0; i < tabCount; i++)
					rects[i].x = rightMargin - rects[i].x - rects[i].width;
			}
		}

		/**
		 * The selected rectangle grows by the pad insets and is then clipped to the pane insets
		 * along the run axis. Example: x 0, width 80, pads 2/2, insets.left 0 → x −2, width 84 →
		 * diffX 2 → x 0, width 82.
		 */
		protected void padSelectedTab(int tabPlacement, int selectedIndex)
		{
			if (selectedIndex >= 0)
			{
				Rectangle rect = rects[selectedIndex];
				Insets padInsets = getSelectedTabPadInsets(tabPlacement);
				rect.x -= padInsets.left;
				rect.width += padInsets.left + padInsets.right;
				rect.y -= padInsets.top;
				rect.height += padInsets.top + padInsets.bottom;
				Dimension size = tabPane.getSize();
				Insets insets = tabPane.getInsets();
				if (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT)
				{
					int diffy = (insets.top + 0) - rect.y;
					if (diffy > 0)
					{
						rect.y += diffy;
						rect.height -= diffy;
					}
					diffy = (rect.y + rect.height + insets.bottom) - size.height;
					if (diffy > 0)
						rect.height -= diffy;
				}
				else
				{
					int diffX = (insets.left + 0) - rect.x;
					if (diffX > 0)
					{
						rect.x += diffX;
						rect.width -= diffX;
					}
					diffX = (rect.x + rect.width + insets.right) - size.width;
					if (diffX > 0)
						rect.width -= diffX;
				}
			}
		}

		private NetTabbedPaneScrollLayout()
		{
			super();
		}

	}

	/**
	 * Acts only when the pointer is over a different tab than before. It repaints the old rollover
	 * tab and the selected tab, then records and repaints the new one; moving off every tab sets
	 * the index to −1. A disabled pane is ignored.
	 */
	public class TabPaneMouseMotionHandler extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent e)
		{
			if (tabPane == null || !tabPane.isEnabled())
				return;
			int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
			if (tabIndex != myRolloverTabIndex)
			{
				if (myRolloverTabIndex != -1 && myRolloverTabIndex < tabPane.getTabCount())
				{
					tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
					if (myRolloverTabIndex != tabPane.getSelectedIndex())
						tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
				}
				if (tabIndex == -1)
					myRolloverTabIndex = -1;
			}
			if (tabIndex >= 0 && tabIndex < tabPane.getTabCount() && tabIndex != myRolloverTabIndex)
			{
				tabPane.repaint(getTabBounds(tabPane, tabIndex));
				myRolloverTabIndex = tabIndex;
				if (myRolloverTabIndex != tabPane.getSelectedIndex())
					tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
			}
		}
	}

	public class NetTabSelectionHandler implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
			tabbedPane.revalidate();
			tabbedPane.repaint();
		}
	}

}
