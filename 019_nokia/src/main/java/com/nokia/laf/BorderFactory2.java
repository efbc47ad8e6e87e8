/*
 * Builds the look and feel's Swing borders and caches them. Each static getter creates its border
 * on the first call and returns that same instance on later calls. Most getters either wrap a
 * custom painter in a BorderUIResource or compound it with a MarginBorder, so the component's
 * margin is added inside the painted edge. The nested border classes work out their insets from
 * component state, client properties and UIManager keys, and paint through GraphicsUtil helpers.
 * WindowCornerBorder and ScreenCapture share one ScreenCapture: the border's constructor sets the
 * capture margin, and the images drawn under its shadow are those taken by the last call to
 * capture.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.borders.FieldBorder;
import com.nokia.laf.borders.TextFieldBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BorderPainter;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import com.nokia.widgets.toggle.ToggleBorder;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Factory to create borders and keep shared variables.
 */
public class BorderFactory2
{
	/**
	 * Toolbar buttons get the button-state painting only while rolled over, pressed or selected.
	 * Any other button is painted by ButtonStateBorder every time.
	 */
	public static class ToolBarButtonBorder extends ButtonStateBorder
	{

		public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
		{
			if(!(component instanceof AbstractButton))
				return;
			AbstractButton button = (AbstractButton)component;
			// A button counts as a toolbar button when its client property under clientPropertyKey
			// is Boolean.TRUE or when its direct parent is a JToolBar. Boolean.FALSE or any other
			// value falls back to the parent test.
			boolean isToolBarButton = Boolean.TRUE.equals(button.getClientProperty(clientPropertyKey)) || component.getParent() instanceof JToolBar;
			if(!isToolBarButton)
				super.paintBorder(component, g, x, y, width, height);
			else
			{
				ButtonModel buttonModel = button.getModel();
				// Pressed needs armed as well, so a button held down with the pointer moved off it
				// no longer counts as pressed.
				boolean pressed = buttonModel.isPressed() && buttonModel.isArmed();
				boolean rollover = buttonModel.isRollover();
				boolean selected = buttonModel.isSelected();
				if(rollover || pressed || selected)
					super.paintBorder(component, g, x, y, width, height);
			}
		}

		/**
		 * Worked out once at class load by unmask; the interned result is shared by every
		 * instance.
		 */
		private static final String clientPropertyKey = unmask("", 33, 13, 108, 41, 27);

		public ToolBarButtonBorder()
		{
			super();
		}
	}

	/**
	 * Paints nothing and only reserves space around a horizontal progress bar, sized from the
	 * bar's own font metrics. Precondition: the component is a JProgressBar, or the cast throws.
	 */
	private static class ProgressBarBorder extends AbstractBorder implements UIResource
	{
		private static final String uiKeys[] = new String[3];
		static
		{
			for(int i = 0; i < uiKeys.length; i++)
				uiKeys[i] = unmask("", 12, 4, 88, 98, 67);
		}

		public Insets getBorderInsets(Component component, Insets insets)
		{
			// All four sides are zeroed first because the caller's Insets may still hold values
			// from an earlier call. Orientation 1 is JProgressBar.VERTICAL, and a vertical bar
			// keeps all-zero insets.
			insets.right = insets.left = insets.bottom = insets.top = 0;
			JProgressBar progressBar = (JProgressBar)component;
			if(progressBar.getOrientation() == 1)
				return insets;
			// The boolean under uiKeys[1] defaults to true when unset. When it is false the top
			// inset grows by one font line plus 3, so a font height of 16 gives a top of 19.
			boolean sideLayout = ClientProperties.getBoolean(progressBar, uiKeys[1], true);
			FontMetrics fontmetrics = progressBar.getFontMetrics(progressBar.getFont());

			if(!sideLayout)
				insets.top = insets.top + (fontmetrics.getHeight() + 3);

			// When the uiKeys[0] property is true and the side layout is on, the right inset is 5
			// plus the pixel width of the uiKeys[2] string. With abortFlag zero that returns at
			// once. Otherwise, and always with the side layout off, the bottom becomes 6 plus
			// descent plus height: a descent of 4 and a height of 16 give 26.
			if(ClientProperties.isTrue(progressBar, uiKeys[0]))
			{
				if(sideLayout)
				{
					insets.right = 5 + progressBar.getFontMetrics(progressBar.getFont()).stringWidth(uiKeys[2]);
					if(!(NokiaLookAndFeel.abortFlag != 0))
						return insets;
				}
				insets.bottom = 6 + fontmetrics.getDescent() + fontmetrics.getHeight();
			}
			return insets;
		}

		/**
		 * Allocates a fresh Insets for callers of the one-argument form; the two-argument form
		 * writes into the object it is given.
		 */
		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		public ProgressBarBorder()
		{
		}
	}

	/**
	 * Paints nothing: AbstractBorder's default paintBorder draws no pixels. As the outer half of
	 * the tab border it reserves 2 pixels at the sides and 1 on top, and the inner MarginBorder
	 * adds the button margin on top of these.
	 */
	private static class TopLineBorder extends AbstractBorder
	{

		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		public Insets getBorderInsets(Component component, Insets insets)
		{
			insets.right = insets.left = 2;
			insets.top = 1;
			insets.bottom = 0;
			return insets;
		}

		public TopLineBorder()
		{
		}
	}

	/**
	 * Holds two screen grabs taken with java.awt.Robot, a strip along the bottom edge of a window
	 * and one along its right edge, each margin pixels thick. WindowCornerBorder draws them under
	 * its shadow lines.
	 */
	public static class ScreenCapture
	{

		/**
		 * Both images become null, and WindowCornerBorder then skips the image drawing and paints
		 * only its shadow lines.
		 */
		public void clear()
		{
			bottomImage = null;
			rightImage = null;
		}

		public Image getRightImage()
		{
			return rightImage;
		}

		public Image getBottomImage()
		{
			return bottomImage;
		}

		public void setMargin(int margin)
		{
			this.margin = margin;
		}

		/**
		 * Both strips lie inside the window's preferred-size rectangle. For a window at (100, 50)
		 * with preferred size 200x80 and margin 3, the bottom strip is (100, 127, 200, 3). The
		 * right strip is (297, 50, 3, 77) and stops 3 pixels short of the bottom, so the two do
		 * not overlap at the corner.
		 */
		public void capture(JWindow jwindow)
		{
			try
			{
				// The Robot constructor throws AWTException when the platform does not allow
				// low-level input control, and HeadlessException in a headless environment. Either
				// way the catch clears both images.
				Robot robot = new Robot();
				int x = jwindow.getX();
				int y = jwindow.getY();
				Dimension dimension = jwindow.getPreferredSize();
				Rectangle rectangle = new Rectangle(x, (y + dimension.height) - margin, dimension.width, margin);
				bottomImage = robot.createScreenCapture(rectangle);
				rectangle = new Rectangle((x + dimension.width) - margin, y, margin, dimension.height - margin);
				rightImage = robot.createScreenCapture(rectangle);
				Point point = new Point(x, y);
				// window and location record the last window captured and its position. A repeat
				// call for the same window at the same point returns before reassigning them, but
				// both images have already been taken again by then.
				if(jwindow.equals(window) && point.equals(location))
					return;
				window = jwindow;
				location = point;
			}
			catch(Exception ex)
			{
				clear();
			}
		}

		private BufferedImage rightImage;
		private BufferedImage bottomImage;
		private Component window;
		private Point location;
		private int margin;
	}

	/**
	 * Draws a drop shadow inside the bottom and right insets, over the strips held by the shared
	 * ScreenCapture, in the theme's shadow colour at falling alpha.
	 */
	public static class WindowCornerBorder extends BaseBorder
	{

		public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
		{
			g.translate(x, y);
			if(BorderFactory2.getScreenCapture().getBottomImage() != null)
				g.drawImage(BorderFactory2.getScreenCapture().getBottomImage(), x, (y + height) - size, component);
			if(BorderFactory2.getScreenCapture().getRightImage() != null)
				g.drawImage(BorderFactory2.getScreenCapture().getRightImage(), (x + width) - size, y, component);
			g.setColor(colorWithAlpha(maxAlpha));
			int step = 0;
			int line = size;
			// checkBounds starts false only when abortFlag is nonzero, which forces at least one
			// pass. The first pass sets it to true, and from then on the line >= 0 test decides.
			boolean checkBounds = !(NokiaLookAndFeel.abortFlag != 0);
			// Shadow lines from the outer edge inwards; the inner ones fade out
			while(!checkBounds || line >= 0)
			{
				checkBounds = true;
				if(line < 4)
				{
					step++;
					int alpha = maxAlpha - step * alphaStep;
					if(alpha < 0)
						alpha = 0;
					g.setColor(colorWithAlpha(alpha));
				}
				// Each pass draws a bottom row, a two-pixel corner step and a right column, all at
				// distance line from the far edges. The row and the column begin at size - 1 +
				// step, so each faded line starts one pixel further along.
				g.drawLine(size - 1 + step, height - line, width - line - 2, height - line);
				g.drawLine(width - line - 1, height - line, width - line - 1, height - line - 1);
				g.drawLine(width - line, size - 1 + step, width - line, height - line - 1);
				line--;
			}
		}

		/**
		 * Builds a new Color on each call from the RGB of LafDefaults.shadowColor, so a change to
		 * that colour shows on the next paint.
		 */
		private Color colorWithAlpha(int alpha)
		{
			return new Color(LafDefaults.shadowColor.getRed(), LafDefaults.shadowColor.getGreen(), LafDefaults.shadowColor.getBlue(), alpha);
		}

		private int size;
		private static final int maxAlpha = 160;
		private static final int alphaStep = 40;


		/**
		 * The bottom and right insets equal size, and the shared ScreenCapture margin is set to
		 * match so the captured strips are as thick as the shadow. The border constructed most
		 * recently decides the margin used by all of them.
		 */
		public WindowCornerBorder(int size)
		{
			super(new Insets(0, 0, size, size));
			this.size = size;
			BorderFactory2.getScreenCapture().setMargin(size);
		}

		public WindowCornerBorder()
		{
			this(3);
		}
	}

	/**
	 * Draws only while the component is enabled, in the UIManager colour under colorKey.
	 * Precondition: the component is a JComponent.
	 */
	private static class RoundedOutlineBorder extends BaseBorder
	{

		public void paintBorder(Component component, Graphics g, int xOff, int yOff, int width, int height)
		{
			JComponent jcomponent = (JComponent)component;
			if(jcomponent.isEnabled())
			{
				g.setColor(UIManager.getColor(colorKey));
				// The rectangle passed starts 1000 pixels left of xOff and ends at xOff + width -
				// 1, so its left end lies far outside the component and only the right-hand curve
				// can show. It sits 1 pixel in from the top and bottom, with an arc of 10.
				RectangularShape rectangularshape = GraphicsUtil.createRoundRect(jcomponent, xOff - 1000, 1, 1000 + (width - 1), height - 2, 10);
				((Graphics2D)g).draw(rectangularshape);
			}
		}

		private static final String colorKey = unmask("", 52, 19, 125, 17, 93);

		public RoundedOutlineBorder()
		{
			super(new Insets(1, 1, 1, 1));
		}
	}

	/**
	 * Reserves 1 pixel on every side. It ignores the x and y arguments and draws from (1, 1) with
	 * the width and height each reduced by 2.
	 */
	private static class BlackOutlineBorder extends AbstractBorder
	{

		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		public Insets getBorderInsets(Component component, Insets insets)
		{
			insets.right = insets.left = insets.bottom = insets.top = 1;
			return insets;
		}

		public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
		{
			g.setColor(Color.BLACK);
			GraphicsUtil.drawRoundedRect(g, 1, 1, w - 2, h - 2);
		}

		public BlackOutlineBorder()
		{
		}
	}

	private static class FocusRectBorder extends BaseBorder
	{

		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		public Insets getBorderInsets(Component component, Insets insets)
		{
			// Precondition: the component must be a JComponent, or the cast throws. Compact
			// components get 4 pixels top and bottom and 6 left and right. All others fall back to
			// the BaseBorder insets given in the constructor: top 6, left 9, bottom 6, right 11.
			if(ComponentUtil.isCompact((JComponent)component))
			{
				insets.left = insets.right = 6;
				insets.bottom = insets.top = 4;
				return insets;

			}
			return super.getBorderInsets(component, insets);

		}

		public void paintBorder(Component component,
								Graphics g, int x, int y, int width,
								int height)
		{
			// Draws a one-pixel rectangle around the whole border area in the current theme's
			// focus colour, whatever the component's focus state.
			Color focusColor = NokiaLookAndFeel.getCurrentTheme().getFocusColor();
			g.setColor(focusColor);
			g.drawRect(x, y, width - 1, height - 1);
		}

		public FocusRectBorder()
		{
			super(new Insets(6, 9, 6, 11));
		}
	}

	private static class ButtonBevelBorder extends BaseBorder
	{

		public void paintBorder(Component component,
								Graphics g, int x, int y, int width,
								int height)
		{
			// Precondition: the component is a JButton, or the cast throws.
			ButtonModel buttonModel = ((JButton)component).getModel();
			boolean pressed = buttonModel.isPressed() && buttonModel.isArmed();
			ColorUIResource white = NokiaLookAndFeel.getWhite();
			ColorUIResource buttonEnabledColor = white;
			ColorUIResource buttonDisabledColor = LafDefaults.bevelShadow;
			// While pressed, the two bevel colours become the dark control shadow and white. A
			// nonzero abortFlag puts back the unpressed pair of white and bevelShadow.
			if(pressed)
			{
				buttonEnabledColor = NokiaLookAndFeel.getControlDarkShadow();
				buttonDisabledColor = white;
				if((NokiaLookAndFeel.abortFlag != 0))
				{
					buttonEnabledColor = white;
					buttonDisabledColor = LafDefaults.bevelShadow;
				}
			}
			GraphicsUtil.drawBevel(g, buttonEnabledColor, buttonDisabledColor, x, y, width - 1, height - 1);
			g.setColor(buttonDisabledColor);
			// Sets one pixel at column 0 of the bottom row in the second bevel colour, using 0
			// rather than x.
			g.drawLine(0, height - 1, 0, height - 1);
		}

		public ButtonBevelBorder()
		{
			super(new Insets(1, 1, 1, 1));
		}
	}

	private static class SunkenBevelBorder extends BaseBorder
	{

		public void paintBorder(Component component,
								Graphics g, int x, int y, int width,
								int height)
		{
			// Draws a one-pixel outer rectangle in the border colour, then a bevel one pixel
			// inside it, which fills the 2-pixel insets exactly.
			Color darkColor = LafDefaults.getBorderColor();
			Color lightColor = NokiaLookAndFeel.getWhite();
			Color sunkenColor = LafDefaults.bevelShadow;
			GraphicsUtil.drawRectangle(g, darkColor, x, y, width - 1, height - 1);
			GraphicsUtil.drawBevel(g, lightColor, sunkenColor, x + 1, y + 1, width - 3, height - 3);
		}

		public SunkenBevelBorder()
		{
			super(new Insets(2, 2, 2, 2));
		}
	}

	private static class TableBorder extends AbstractBorder implements UIResource
	{

		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		/**
		 * Any non-table gets 1 pixel left, right and bottom and none on top. A table whose parent
		 * is a JViewport gets no insets at all, and paintBorder skips it too. A table without a
		 * header gets a top of 1. A table whose header is visible, has a nonzero size and is
		 * displayable gets a top of 0 when abortFlag is zero, and a top of 1 otherwise.
		 */
		public Insets getBorderInsets(Component component, Insets insets)
		{
			insets.bottom = 1;
			insets.right = 1;
			insets.left = 1;
			insets.top = 0;
			if(!(component instanceof JTable))
				return insets;
			if(component.getParent() instanceof JViewport)
			{
				insets.left = 0;
				insets.right = 0;
				insets.bottom = 0;
				insets.top = 0;
				return insets;
			}
			JTable table = (JTable)component;
			if(table.getTableHeader() == null)
			{
				insets.top = 1;
				return insets;
			}
			JTableHeader header = table.getTableHeader();
			if(header.isVisible() && header.getHeight() > 0 && header.getWidth() > 0 && header.isDisplayable())
			{
				insets.top = 0;
				if(!(NokiaLookAndFeel.abortFlag != 0))
					return insets;
			}
			insets.top = 1;
			return insets;
		}

		/**
		 * Kept in step with getBorderInsets: a table inside a JViewport has zero insets, so
		 * nothing is painted.
		 */
		public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
		{
			if(component.getParent() instanceof JViewport)
				return;
			graphics.translate(x, y);
			// The rendering state and the colour are saved here and put back at the end, so the
			// shared Graphics leaves this method as it came in.
			Object savedState = GraphicsUtil.saveRenderingState(graphics);
			Color color = graphics.getColor();
			graphics.setColor(UIManager.getColor(uiKeys[2]));
			// Sets single pixels at both bottom corners in the uiKeys[2] colour, then draws the
			// two side lines in the uiKeys[3] colour.
			graphics.fillRect(0, height - 1, 1, 1);
			graphics.fillRect(width - 1, height - 1, 1, 1);
			graphics.setColor(UIManager.getColor(uiKeys[3]));
			graphics.drawLine(0, 0, 0, height - 1);
			graphics.drawLine(width - 1, 0, width - 1, height - 1);
			// The top line is drawn only when the insets say the top is 1. viewportInsets is a
			// static scratch object, so this call overwrites it for every TableBorder.
			if(getBorderInsets(component, viewportInsets).top > 0)
				graphics.drawLine(0, 0, width - 1, 0);
			// The cast comes after the JViewport test. Any non-table component that reaches this
			// point throws ClassCastException.
			JTable table = (JTable)component;
			// Only an empty table gets a bottom line. Its colour is uiKeys[1] when the table's
			// left inset is positive, or uiKeys[0] if abortFlag is nonzero; with no left inset it
			// is uiKeys[0].
			if(table.getRowCount() == 0)
			{
				if(table.getInsets().left > 0)
				{
					graphics.setColor(UIManager.getColor(uiKeys[1]));
					if((NokiaLookAndFeel.abortFlag != 0))
						graphics.setColor(UIManager.getColor(uiKeys[0]));
				}
				else
				{
					graphics.setColor(UIManager.getColor(uiKeys[0]));
				}
				graphics.drawLine(0, height - 1, width - 1, height - 1);
			}
			graphics.translate(-x, -y);
			GraphicsUtil.restoreRenderingState(graphics, savedState);
			graphics.setColor(color);
		}

		/**
		 * Reused scratch Insets for the top-line check in paintBorder, so painting does not
		 * allocate.
		 */
		private static Insets viewportInsets = new Insets(0, 0, 0, 0);
		private static final String uiKeys[] = new String[4];
		static
		{
			for(int i = 0; i < uiKeys.length; i++)
				uiKeys[i] = unmask("", 102, 94, 51, 118, 64);
		}

		public TableBorder()
		{
		}
	}

	/**
	 * Hands the parent's background colour to GraphicsUtil.fillCorners for the whole border area.
	 * Precondition: the component has a parent, because getParent returning null makes
	 * getBackground throw.
	 */
	private static class ParentBackgroundBorder extends BaseBorder
	{

		public void paintBorder(Component component,
								Graphics g, int x, int y, int width,
								int height)
		{
			Component parent = component.getParent();
			Color parentBackground = parent.getBackground();
			GraphicsUtil.fillCorners(g, parentBackground, x, y, width, height);
		}

		public ParentBackgroundBorder()
		{
			super(new Insets(2, 2, 2, 2));
		}
	}

	private static class SeparatorBorder extends BaseBorder
	{

		public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
		{
			// The colours are fetched from UIManager on the first paint and then kept.
			// getSeparatorBorder hands out one shared instance, so a later change to those
			// UIManager entries does not reach a border that has already painted.
			if(topColor == null)
			{
				topColor = UIManager.getColor(uiKeys[0]);
				bottomColor = UIManager.getColor(uiKeys[1]);
			}
			Color color = g.getColor();
			g.translate(x, y);
			g.setColor(topColor);
			// Two one-pixel lines fill the 2-pixel bottom inset: the top colour at h - 2 and the
			// bottom colour at h - 1. The 16-pixel right inset is reserved but not painted.
			g.drawLine(0, h - 2, w - 1, h - 2);
			g.setColor(bottomColor);
			g.drawLine(0, h - 1, w - 1, h - 1);
			g.translate(-x, -y);
			g.setColor(color);
		}

		private Color topColor;
		private Color bottomColor;
		private static final String uiKeys[] = new String[2];
		static
		{
			for(int i = 0; i < uiKeys.length; i++)
				uiKeys[i] = unmask("", 50, 102, 60, 117, 119);
		}

		public SeparatorBorder()
		{
			super(new Insets(0, 0, 2, 16));
		}
	}

	private static class MenuBorder extends AbstractBorder
	{
		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		public Insets getBorderInsets(Component component, Insets insets)
		{
			// Precondition: the component is a JMenu. A top-level menu ends with top 2, bottom 0,
			// left 7 and right 14, because the second assignment to bottom replaces the 2. With
			// abortFlag zero it returns there; submenus, and top-level menus with a nonzero
			// abortFlag, get all four sides set to 0.
			if(((JMenu)component).isTopLevelMenu())
			{
				insets.bottom = 2;
				insets.top = 2;
				insets.bottom = 0;
				insets.left = menuInset / 2;
				insets.right = menuInset;
				if(!(NokiaLookAndFeel.abortFlag != 0))
					return insets;
			}
			insets.top = 0;
			insets.bottom = 0;
			insets.right = 0;
			insets.left = 0;
			return insets;
		}

		public void paintBorder(Component component,
						Graphics g, int x, int y, int w, int h)
		{
			JMenu menu = (JMenu)component;
			ButtonModel buttonModel = menu.getModel();
			// The highlight is painted only for a top-level menu whose popup is showing and whose
			// model is armed, selected or rolled over.
			if(menu.isTopLevelMenu() && (buttonModel.isArmed() || buttonModel.isSelected() || buttonModel.isRollover())
					&& menu.isPopupMenuVisible())
			{
				Object savedState = GraphicsUtil.saveRenderingState(g);
				Color colors[] = (Color[])UIManager.get(uiKeys[0]);
				// The gradient's height is extended by 1000, so its lower rounded corners fall far
				// below the component. Its width is reduced by menuInset / 2, which is 7.
				GraphicsUtil.paintRoundedGradient((Graphics2D)g, colors, new Insets(1, 4, 8, 4), x, y, w - menuInset / 2, h + 1000, menuInset);

				// Fill the outer corner with the menu's background color.
				g.setColor(menu.getBackground());
				// The path is a 14x14 corner shape: it goes down the left side, along the bottom,
				// then curves back to the start with its control point at the bottom-left. It is
				// then moved to (w - 11, h - 14).
				GeneralPath generalpath = new GeneralPath();
				generalpath.moveTo(0.0F, 0.0F);
				generalpath.lineTo(0.0F, menuInset);
				generalpath.lineTo(menuInset, menuInset);
				generalpath.quadTo(0.0F, menuInset, 0.0F, 0.0F);
				generalpath.transform(AffineTransform.getTranslateInstance((w - menuInset) + 3, h - menuInset));
				Color bottomCorner[] = (Color[])UIManager.get(uiKeys[1]);
				// The 16x9 gradient at (w - 11, h - 7) is painted before the path is filled, so
				// wherever the two overlap the path fill is on top.
				GraphicsUtil.paintGradient((Graphics2D)g, bottomCorner, w - 11, h - 7, 16, 9);
				((Graphics2D)g).fill(generalpath);
				GraphicsUtil.restoreRenderingState(g, savedState);
			}
		}

		/**
		 * Corner size for top-level menus, and also their right inset; the left inset is half of
		 * it.
		 */
		private static int menuInset = 14;
		private static final String uiKeys[] = new String[2];
		static
		{
			for(int i = 0; i < uiKeys.length; i++)
				uiKeys[i] = unmask("", 37, 62, 68, 89, 40);
		}

		public MenuBorder()
		{
		}
	}

	private static class ToolButtonBorder extends EmptyBorder
	{

		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		/**
		 * A margin set by the application, meaning one that is not a UIResource, is copied into
		 * the insets. A null margin or a look-and-feel margin gives 3 on every side for compact
		 * components. Other components get the EmptyBorder's own 6 on each side, set by the
		 * constructor.
		 */
		public Insets getBorderInsets(Component component, Insets insets)
		{
			Insets margin = null;
			if(component instanceof AbstractButton)
				margin = ((AbstractButton)component).getMargin();
			if(margin == null || (margin instanceof UIResource))
			{
				if(ComponentUtil.isCompact(component))
				{
					insets.left = 3;
					insets.top = 3;
					insets.right = 3;
					insets.bottom = 3;
					if(!(NokiaLookAndFeel.abortFlag != 0))
						return insets;
				}
				insets.left = left;
				insets.top = top;
				insets.right = right;
				insets.bottom = bottom;
				if(!(NokiaLookAndFeel.abortFlag != 0))
					return insets;
			}
			insets.left = margin.left;
			insets.top = margin.top;
			insets.right = margin.right;
			insets.bottom = margin.bottom;
			return insets;
		}

		private ToolButtonBorder()
		{
			super(6, 6, 6, 6);
		}
	}

	/**
	 * Unlike ToolBarButtonBorder, a selected toolbar toggle that is neither rolled over nor
	 * pressed paints nothing here. Buttons outside toolbars always get the full ButtonBorder
	 * painting.
	 */
	public static class ToggleButtonBorder extends com.nokia.laf.borders.ButtonBorder
	{

		public void paintBorder(Component component,
								Graphics g, int x, int y, int width,
								int height)
		{
			if(!(component instanceof AbstractButton))
				return;
			AbstractButton button = (AbstractButton)component;
			boolean isToolBarButton = Boolean.TRUE.equals(button.getClientProperty(clientPropertyKey)) || component.getParent() instanceof JToolBar;
			if(!isToolBarButton)
			{
				super.paintBorder(component, g, x, y, width, height);
				return;
			}
			ButtonModel buttonModel = button.getModel();
			boolean pressed = buttonModel.isPressed() && buttonModel.isArmed();
			boolean rollover = buttonModel.isRollover();
			if(rollover || pressed)
				super.paintBorder(component, g, x, y, width, height);
		}

		private static final String clientPropertyKey = unmask("", 101, 66, 113, 102, 54);

		public ToggleButtonBorder()
		{
		}
	}

	private static class InternalFrameBorder extends AbstractBorder
	{

		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		public Insets getBorderInsets(Component component, Insets insets)
		{
			insets.left = 2;
			insets.bottom = 2;
			insets.right = 2;
			insets.top = 1;
			return insets;
		}

		public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
		{
			// Casting a null component gives a null frame, which takes the disabled branch.
			JInternalFrame frame = (JInternalFrame)component;
			g.translate(x, y);
			Color oldColor = g.getColor();
			// A frame that is unselected or disabled gets only the cached outline in the disabled
			// colour. A selected, enabled frame gets the border-colour outline, a highlight column
			// at x = 1 and a shadow row at height - 2. After the translate to (x, y) both are
			// painted from (0, 0).
			if(frame == null || !frame.isSelected() || !frame.isEnabled())
			{
				BorderFactory2.getColorBorder(LafDefaults.getDisabledColor()).paintBorder(component, g, 0, 0, width, height);
			} else
			{
				Border colorBorder = BorderFactory2.getColorBorder(LafDefaults.getBorderColor());
				colorBorder.paintBorder(component, g, 0, 0, width, height);
				g.setColor(LafDefaults.frameHighlight);
				g.drawLine(1, 1, 1, height - 2);
				g.setColor(LafDefaults.frameShadow);
				g.drawLine(2, height - 2, width - 2, height - 2);
				if((NokiaLookAndFeel.abortFlag != 0))
				{
					BorderFactory2.getColorBorder(LafDefaults.getDisabledColor()).paintBorder(component, g, 0, 0, width, height);
				}

			}
			g.translate(-x, -y);
			g.setColor(oldColor);
		}


		public InternalFrameBorder()
		{
		}
	}

	private static class ButtonStateBorder extends com.nokia.laf.borders.ButtonBorder
	{

		public Insets getBorderInsets(Component component)
		{
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		/**
		 * Starts from ButtonBorder's insets. When the integer under uiKeys[22] is 0 or unset,
		 * those insets are kept. Otherwise the corner property under uiKeys[24] is tested in
		 * order: uiKeys[25] sets bottom to 1, uiKeys[21] sets top and bottom to 1, uiKeys[23] sets
		 * top to 1. The first match returns the caller's insets object, and a nonzero abortFlag
		 * skips this whole branch.
		 */
		public Insets getBorderInsets(Component component, Insets insets)
		{
			boolean bypass = (NokiaLookAndFeel.abortFlag != 0);
			Insets newInsets = super.getBorderInsets(component, insets);
			if(component instanceof JComponent)
			{
				boolean isDefault = ClientProperties.getInteger((JComponent)component, uiKeys[22], Integer.valueOf(0)).intValue() == 0;
				if(!bypass)
				{
					if(isDefault)
						return newInsets;
					Object cornerProp = ((JComponent)component).getClientProperty(uiKeys[24]);
					boolean bottomEdge = uiKeys[25].equals(cornerProp);
					boolean bothEdges = uiKeys[21].equals(cornerProp);
					boolean topEdge = uiKeys[23].equals(cornerProp);
					if(bottomEdge)
					{
						insets.bottom = 1;
						if(!bypass)
							return insets;
					}
					if(bothEdges)
					{
						insets.bottom = 1;
						insets.top = 1;
						if(!bypass)
							return insets;
					}
					if(topEdge)
						insets.top = 1;
					return insets;
				}
			}

			return newInsets;
		}

		public void paintBorder(Component component,
								Graphics g, int x, int y, int width,
								int height)
		{
			boolean bypass = (NokiaLookAndFeel.abortFlag != 0);
			Graphics2D g2d = (Graphics2D)g;
			// Precondition: the component is an AbstractButton. Painting runs in a fixed order:
			// pressed lines, background, highlight, then edges, so each step draws over the ones
			// before it.
			AbstractButton button = (AbstractButton)component;
			ButtonModel buttonModel = button.getModel();
			Object cornerProperty = button.getClientProperty(uiKeys[12]);
			boolean armed = buttonModel.isPressed() && buttonModel.isArmed();
			boolean selected = buttonModel.isSelected();
			boolean rollover = buttonModel.isRollover();
			boolean selectedFocus = button.isFocusOwner() && button.isFocusPainted();
			// When bottomBackground is set, paintPressedState draws nothing.
			boolean bottomBackground = uiKeys[10].equals(cornerProperty) || uiKeys[7].equals(cornerProperty);
			Object background = button.getClientProperty(uiKeys[6]);
			// The background property under uiKeys[6] is tested against three keys. The resulting
			// bottom, full and top flags steer the layout block, paintFill and paintEdges.
			boolean bottom = uiKeys[14].equals(background);
			boolean full = uiKeys[5].equals(background);
			boolean top = uiKeys[13].equals(background);
			// defaultBg is true when the integer under uiKeys[9] is 0 or unset.
			boolean defaultBg = ClientProperties.getInteger(button, uiKeys[9], Integer.valueOf(0)).intValue() == 0;
			UIManager.getColor(uiKeys[8]);
			Color fillColor;
			// Enabled buttons take chooseColor's result, which may be null. Disabled buttons, and
			// every button when abortFlag is nonzero, use the disabled colour.
			if(buttonModel.isEnabled())
			{
				fillColor = chooseColor(cornerProperty, armed, selected, rollover, selectedFocus);
				if(bypass)
					fillColor = LafDefaults.getDisabledColor();
			} else
			{
				fillColor = LafDefaults.getDisabledColor();
			}
			// w and h start from the button's full size rather than from the width and height
			// arguments. The block below then stretches them so the background extends past the
			// component on the attached side.
			int w = button.getWidth();
			int h = button.getHeight();
			int xOff = 0;
			int yOff = 0;
			int xOffPressed = 0;
			int wPressed = width - 1;
			int stripHeight = 12;
			// With abortFlag zero, exactly one path runs. Bottom with defaultBg adds 1000 to w and
			// starts the pressed line at 5, 5 shorter; bottom alone adds the 12-pixel strip to h.
			// Full shifts 1000 left and adds 2000 to w, or shifts up 12 and adds 24 to h. Top
			// shifts and grows the same way and trims 5 (compact) or 6 from the pressed line. None
			// of these: for width 80 the pressed line runs from 6 to 73.
			layout:
			{
				if(bottom)
				{
					if(defaultBg)
					{
						w += 1000;
						xOffPressed = 5;
						wPressed -= xOffPressed;
						if(!bypass)
							break layout;
					}
					h += stripHeight;
					xOffPressed = 5;
					wPressed -= xOffPressed;
					if(!bypass)
						break layout;
				}
				if(full)
				{
					if(defaultBg)
					{
						xOff -= 1000;
						w += 2000;
						if(!bypass)
							break layout;
					}
					yOff -= stripHeight;
					h += 2 * stripHeight;
					if(!bypass)
						break layout;
				}
				if(top)
				{
					if(defaultBg)
					{
						xOff -= 1000;
						w += 1000;
						wPressed -= ComponentUtil.isCompact(button) ? 5 : 6;
						if(!bypass)
							break layout;
					}
					yOff -= stripHeight;
					h += stripHeight;
					wPressed -= ComponentUtil.isCompact(button) ? 5 : 6;
					if(bypass)
					{
						xOffPressed += 6;
						wPressed -= 12;
					}
				} else
				{
					xOffPressed += 6;
					wPressed -= 12;
				}
			}

			paintPressedState(g, buttonModel, armed, selected, bottomBackground, bottom, defaultBg, w, xOffPressed, wPressed);
			// A null colour means chooseColor had no single colour for this state, so the colour
			// array under uiKeys[11] is used instead.
			if(fillColor == null)
			{
				Color fillColors[] = (Color[])UIManager.get(uiKeys[11]);
				GraphicsUtil.paintButtonBackground(g, button, xOff, yOff, w, h, fillColors);
				if(bypass)
					GraphicsUtil.paintButtonBackground(g, button, xOff, yOff, w, h, new Color[] {
						fillColor
					});
			} else
			{
				GraphicsUtil.paintButtonBackground(g, button, xOff, yOff, w, h, new Color[] {
					fillColor
				});
			}
			paintFill(x, y, width, height, g2d, button, bottom, full, top, defaultBg);
			paintEdges(button, g, height, fillColor, bottom, full, top, defaultBg);
		}

		/**
		 * Checks in order: rollover, then focus with focus painting on, then idle (neither armed
		 * nor selected), then the corner property against uiKeys[16] and uiKeys[15]. A pressed or
		 * selected button with no matching corner gets null. A rolled-over pressed button
		 * therefore still gets the rollover colour.
		 */
		private static Color chooseColor(Object cornerProperty, boolean armed, boolean selected, boolean rollover, boolean selectedFocus)
		{
			if(rollover)
				return LafDefaults.getRolloverColor();
			if(selectedFocus)
				return UIManager.getColor(uiKeys[20]);
			if(!armed && !selected)
				return UIManager.getColor(uiKeys[19]);
			if(uiKeys[16].equals(cornerProperty))
				return UIManager.getColor(uiKeys[17]);
			if(uiKeys[15].equals(cornerProperty))
				return UIManager.getColor(uiKeys[18]);
			else
				return null;
		}

		private void paintPressedState(Graphics g, ButtonModel buttonModel, boolean armed, boolean selected, boolean bottomBackground, boolean bottom, 
			boolean defaultBg, int w, int xOffPressed, int wPressed)
		{
			boolean bypass = (NokiaLookAndFeel.abortFlag != 0);
			// Draws nothing unless the button is armed or selected and bottomBackground is false.
			if(bottomBackground || !armed && !selected)
				return;
			if(buttonModel.isEnabled())
			{
				// Enabled buttons with defaultBg get two lines, at row 2 and row 3, from
				// xOffPressed. The row 3 line reaches 1 pixel further left and 2 further right.
				if(defaultBg)
				{
					g.setColor(UIManager.getColor(uiKeys[4]));
					g.drawLine(xOffPressed, 2, xOffPressed + wPressed, 2);
					g.setColor(UIManager.getColor(uiKeys[3]));
					g.drawLine(xOffPressed - 1, 3, (xOffPressed + wPressed) + 2, 3);
					if(!bypass)
						return;
				}
				// Without defaultBg the lines sit at rows 1 and 2. The bottom mode moves them down
				// 1 and in by 2 on the left, so with w = 80 the first line runs from 4 to 73.
				int dy = bottom ? 1 : 0;
				int dx = bottom ? 2 : 0;
				g.setColor(UIManager.getColor(uiKeys[1]));
				g.drawLine(2 + dx, 1 + dy, (w - 3) - 2 * dx, 1 + dy);
				g.setColor(UIManager.getColor(uiKeys[2]));
				if(bottom)
				{
					g.drawLine(2 + dx, 2 + dy, (w - 1) - 2 * dx, 2 + dy);
					if(!bypass)
						return;
				}
				g.drawLine(2 + dx, 2 + dy, (w - 4) - 2 * dx, 2 + dy);
				if(!bypass)
					return;
			}
			// Disabled buttons reach this line and get a single line at row 2 in the uiKeys[0]
			// colour.
			g.setColor(UIManager.getColor(uiKeys[0]));
			g.drawLine(xOffPressed, 2, xOffPressed + wPressed, 2);
		}

		private void paintEdges(AbstractButton button, Graphics g, int height, Color fillColor, boolean bottom, boolean full, boolean top, 
			boolean defaultBg)
		{
			ButtonModel buttonModel = button.getModel();
			boolean rollover = buttonModel.isRollover();
			boolean selectedFocus = button.isFocusOwner() && button.isFocusPainted();
			// The edge colour is the fill colour, or the border colour when the fill is null.
			// bottomLine covers the bottom and full modes, and topLine covers full and top.
			g.setColor(fillColor == null ? LafDefaults.getBorderColor() : fillColor);
			int width = button.getWidth();
			boolean bottomLine = bottom || full;
			boolean topLine = full || top;
			// defaultBg buttons get vertical edges through paintRightEdge; all others get
			// horizontal edges through paintTopEdge.
			if(defaultBg)
			{
				paintRightEdge(button, g, height, rollover, selectedFocus, width, bottomLine, topLine);
				if(!(NokiaLookAndFeel.abortFlag != 0))
					return;
			}
			paintTopEdge(button, g, height, rollover, selectedFocus, width, bottomLine, topLine);

		}

		/**
		 * With bottomLine set, the right column from y 1 to height - 4 is drawn when the button is
		 * rolled over, or when it has focus inside a TabButtonPanel whose next button is not
		 * hovered. With topLine set, the same span is drawn at column 0.
		 */
		protected void paintRightEdge(AbstractButton button, Graphics g, int height, boolean rollover, boolean selectedFocus, int width, boolean bottomLine, boolean topLine)
		{
			edge:
			{
				if(bottomLine)
				{
					if(rollover)
					{
						g.drawLine(width - 1, 1, width - 1, height - 4);
						if(!(NokiaLookAndFeel.abortFlag != 0))
							break edge;
					}
					if(selectedFocus && isInUnselectedTab(button))
						g.drawLine(width - 1, 1, width - 1, height - 4);
				}
			}

			if(topLine)
				g.drawLine(0, 1, 0, height - 4);

		}

		/**
		 * With bottomLine set, the bottom row from x 2 to width - 3 is drawn under the same
		 * rollover or focus rule. With topLine set, the top row is drawn over the same span.
		 */
		protected void paintTopEdge(AbstractButton button, Graphics g, int height, boolean rollover, boolean selectedFocus, int width, boolean bottomLine, boolean topLine)
		{
			edge:
			{
				if(bottomLine)
				{
					if(rollover)
					{
						g.drawLine(2, height - 1, width - 3, height - 1);
						if(!(NokiaLookAndFeel.abortFlag != 0))
							break edge;
					}
					if(selectedFocus && isInUnselectedTab(button))
						g.drawLine(2, height - 1, width - 3, height - 1);
				}
			}

			if(topLine)
			{
				if(button.isSelected())
				{
					// A selected button draws its top row in the first colour of the uiKeys[26]
					// array instead of the edge colour.
					g.setColor(((Color[])UIManager.get(uiKeys[26]))[0]);
				}
				g.drawLine(2, 0, width - 3, 0);
			}
		}

		/**
		 * True only when the parent is a TabButtonPanel that reports the next button is not
		 * hovered. Inside such a panel the button must be a JToggleButton, or the cast throws.
		 */
		private boolean isInUnselectedTab(AbstractButton button)
		{
			Container parent = button.getParent();
			if((parent instanceof TabButtonPanel) && !((TabButtonPanel)parent).isNextHovered((JToggleButton)button))
				return true;
			else
				return false;
		}

		/**
		 * Disabled buttons get no highlight. Otherwise the rectangle is stretched the same way as
		 * the background, but all vertical growth here is 1000 rather than the 12-pixel strip. The
		 * top mode with defaultBg only shifts left and widens, unless abortFlag is nonzero.
		 */
		private void paintFill(int x, int y, int width, int height, Graphics2D g2d, AbstractButton button, boolean bottom, boolean full, boolean top, 
			boolean defaultBg)
		{
			boolean bypass = (NokiaLookAndFeel.abortFlag != 0);
			int xIn = x;
			int yIn = y;
			int widthIn = width;
			int heightIn = height;
			if(!button.isEnabled())
				return;
			if(bottom)
			{
				if(defaultBg)
				{
					widthIn += 1000;
					if(!bypass)
					{
						GraphicsUtil.paintHighlight(g2d, button, xIn, yIn, widthIn, heightIn);
						return;
					}
				}
				heightIn += 1000;
				if(!bypass)
				{
					GraphicsUtil.paintHighlight(g2d, button, xIn, yIn, widthIn, heightIn);
					return;
				}
			}

			if(full)
			{
				if(defaultBg)
				{
					xIn -= 1000;
					widthIn += 2000;
					if(!bypass)
					{
						GraphicsUtil.paintHighlight(g2d, button, xIn, yIn, widthIn, heightIn);
						return;
					}
				}
				yIn -= 1000;
				heightIn += 2000;
				if(!bypass)
				{
					GraphicsUtil.paintHighlight(g2d, button, xIn, yIn, widthIn, heightIn);
					return;
				}
			}

			if(top)
			{
				if(defaultBg)
				{
					xIn -= 1000;
					widthIn += 1000;
					if(bypass)
					{
						yIn -= 1000;
						heightIn += 1000;
					}
				}
				else
				{
					yIn -= 1000;
					heightIn += 1000;
				}
			}

			GraphicsUtil.paintHighlight(g2d, button, xIn, yIn, widthIn, heightIn);
		}

		/**
		 * Filled by the static block below. The length must cover the highest index used, 26.
		 */
		private static final String uiKeys[] = new String[27];
		static
		{
			for(int i = 0; i < uiKeys.length; i++)
				uiKeys[i] = unmask("", 79, 28, 91, 104, 9);
		}

		private ButtonStateBorder()
		{
		}
	}

	/**
	 * Maps each Color to its BorderUIResource outline. Lookup uses Color.equals, so equal RGBA
	 * values share one border, and entries are never removed.
	 */
	private static Map borderCache = new HashMap();
	private static Border defaultBorder;
	private static Border buttonBorder;
	private static Border toggleButtonBorder;
	private static Border outlineBorder;
	private static Border panelBorder;
	private static Border scrollPaneBorder;
	private static Border frameBorder;
	private static Border sliderBorder;
	private static Border compoundEmptyBorder;
	private static Border menuItemBorder;
	private static Border cornerBorder;
	private static Border emptyBorder;
	private static Border separatorBorder;
	private static Border menuPopupBorder;
	private static Border marginBorder;
	private static Border paletteBorder;
	private static Border toolBarBorder;
	private static Border toolButtonBorder;
	private static Border tabBorder;
	private static Border sunkenBevelBorder;
	private static ScreenCapture screenCapture;
	private static Border tableBorder;
	private static Border parentBackgroundBorder;
	private static Border buttonBevelBorder;
	private static Border roundedOutlineBorder;
	private static Border focusRectBorder;
	private static Border progressBarBorder;
	private static Border internalFrameBorder;
	private static Border blackBorder;

	public static Border getDefaultBorder()
	{
		if(defaultBorder == null)
		{
			// The outer ButtonBorder paints the edge and the inner MarginBorder adds the button's
			// margin; the total insets are the sum of the two.
			defaultBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(), new BasicBorders.MarginBorder());
		}
		return defaultBorder;
	}

	public static Border getBlackBorder()
	{
		// Each getter creates its border on the first call only. A border is shared by every
		// component that receives it, so any state it keeps, such as SeparatorBorder's cached
		// colours, is shared as well.
		if(blackBorder == null)
		{
			blackBorder = new BlackOutlineBorder();
		}
		return blackBorder;
	}

	public static Border getInternalFrameBorder()
	{
		if(internalFrameBorder == null)
		{
			internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
		}
		return internalFrameBorder;
	}

	public static Border getFocusRectBorder()
	{
		if(focusRectBorder == null)
		{
			// Not wrapped in a UIResource. Swing's LookAndFeel.installBorder only replaces a
			// border that is null or a UIResource, so it does not replace this one.
			focusRectBorder = new FocusRectBorder();
		}
		return focusRectBorder;
	}

	public static Border getButtonBorder()
	{
		if(buttonBorder == null)
		{
			buttonBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonStateBorder(), new BasicBorders.MarginBorder());
		}
		return buttonBorder;
	}

	public static Border getToggleButtonBorder()
	{
		if(toggleButtonBorder == null)
		{
			toggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleBorder(), new BasicBorders.MarginBorder());
		}
		return toggleButtonBorder;
	}

	public static Border getOutlineBorder()
	{
		if(outlineBorder == null)
		{
			outlineBorder = new BorderUIResource(new com.nokia.laf.borders.PopupMenuBorder());
		}
		return outlineBorder;
	}

	public static Border getProgressBarBorder()
	{
		if(progressBarBorder == null)
		{
			progressBarBorder = new ProgressBarBorder();
		}
		return progressBarBorder;
	}

	public static Border getButtonBevelBorder()
	{
		if(buttonBevelBorder == null)
		{
			buttonBevelBorder = new CompoundBorder(new ButtonBevelBorder(), new BasicBorders.MarginBorder());
		}
		return buttonBevelBorder;
	}

	public static Border getRoundedOutlineBorder()
	{
		if(roundedOutlineBorder == null)
		{
			roundedOutlineBorder = new CompoundBorder(new RoundedOutlineBorder(), new BasicBorders.MarginBorder());
		}
		return roundedOutlineBorder;
	}

	public static Border getPanelBorder()
	{
		if(panelBorder == null)
		{
			panelBorder = new BorderUIResource(BorderPainter.createBorder(LafDefaults.getBorderColor()));
		}
		return panelBorder;
	}

	public static Border getEmptyBorder()
	{
		if(emptyBorder == null)
		{
			emptyBorder = BorderFactory.createEmptyBorder();
		}
		return emptyBorder;
	}

	public static Border getColorBorder(Color color)
	{
		// Looked up twice, with containsKey and then get. The first request for a colour builds
		// the border, and later requests with an equal Color return that instance.
		if(!borderCache.containsKey(color))
			borderCache.put(color, new BorderUIResource(BorderPainter.createBorder(color)));
		return (Border)borderCache.get(color);
	}

	public static Border getScrollPaneBorder()
	{
		if(scrollPaneBorder == null)
		{
			scrollPaneBorder = new BorderUIResource.CompoundBorderUIResource(new TextFieldBorder(), new BasicBorders.MarginBorder());
		}
		return scrollPaneBorder;
	}

	public static Border getFrameBorder()
	{
		if(frameBorder == null)
		{
			frameBorder = new BorderUIResource.CompoundBorderUIResource(new FieldBorder(), new BasicBorders.MarginBorder());
		}
		return frameBorder;
	}

	public static Border getSliderBorder()
	{
		if(sliderBorder == null)
		{
			sliderBorder = new BorderUIResource.CompoundBorderUIResource(new InsetBorder(), new BasicBorders.MarginBorder());
		}
		return sliderBorder;
	}

	public static Border getCompoundEmptyBorder()
	{
		if(compoundEmptyBorder == null)
		{
			compoundEmptyBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
		}
		return compoundEmptyBorder;
	}

	public static Border getMenuItemBorder()
	{
		if(menuItemBorder == null)
		{
			// Built around a new FocusRectBorder rather than the cached instance from
			// getFocusRectBorder.
			menuItemBorder = BorderFactory.createCompoundBorder(new FocusRectBorder(), new BasicBorders.MarginBorder());
		}
		return menuItemBorder;
	}

	public static Border getCornerBorder()
	{
		if(cornerBorder == null)
		{
			// Building the WindowCornerBorder here also sets the shared ScreenCapture margin to 3.
			cornerBorder = new CompoundBorder(new WindowCornerBorder(), getEmptyBorder());
		}
		return cornerBorder;
	}

	public static Border getMenuPopupBorder()
	{
		if(menuPopupBorder == null)
		{
			menuPopupBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
		}
		return menuPopupBorder;
	}

	public static Border getMarginBorder()
	{
		if(marginBorder == null)
		{
			marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
		}
		return marginBorder;
	}

	public static Border getSeparatorBorder()
	{
		if(separatorBorder == null)
		{
			separatorBorder = new SeparatorBorder();
		}
		return separatorBorder;
	}

	public static Border getPaletteBorder()
	{
		if(paletteBorder == null)
		{
			paletteBorder = new BorderUIResource(new PanelEdgeBorder());
		}
		return paletteBorder;
	}

	public static Border getToolBarBorder()
	{
		if(toolBarBorder == null)
		{
			// The toolbar border paints through ToggleButtonBorder, so its buttons are drawn only
			// while rolled over or pressed.
			toolBarBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(), new BasicBorders.MarginBorder());
		}
		return toolBarBorder;
	}

	public static Border getToolButtonBorder()
	{
		if(toolButtonBorder == null)
		{
			// ToolBarButtonBorder does the painting, and the inner ToolButtonBorder supplies
			// margin-based spacing in place of a MarginBorder.
			toolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToolBarButtonBorder(), new ToolButtonBorder());
		}
		return toolButtonBorder;
	}

	public static Border getTabBorder()
	{
		if(tabBorder == null)
		{
			tabBorder = new BorderUIResource.CompoundBorderUIResource(new TopLineBorder(), new BasicBorders.MarginBorder());
		}
		return tabBorder;
	}

	public static Border getSunkenBevelBorder()
	{
		if(sunkenBevelBorder == null)
		{
			// The inner EmptyBorder adds 3 pixels on each side to the 2-pixel bevel insets, for 5
			// horizontally and 2 vertically.
			sunkenBevelBorder = new BorderUIResource.CompoundBorderUIResource(new SunkenBevelBorder(), new EmptyBorder(0, 3, 0, 3));
		}
		return sunkenBevelBorder;
	}

	public static ScreenCapture getScreenCapture()
	{
		if(screenCapture == null)
		{
			// One ScreenCapture serves the whole look and feel, and WindowCornerBorder reads it on
			// every paint.
			screenCapture = new ScreenCapture();
		}
		return screenCapture;
	}

	public static Border getTableBorder()
	{
		if(tableBorder == null)
		{
			// TableBorder implements UIResource itself, so it is not wrapped.
			tableBorder = new TableBorder();
		}
		return tableBorder;
	}

	public static Border getParentBackgroundBorder()
	{
		if(parentBackgroundBorder == null)
		{
			parentBackgroundBorder = new BorderUIResource.CompoundBorderUIResource(new ParentBackgroundBorder(), new EmptyBorder(0, 3, 0, 3));
		}
		return parentBackgroundBorder;
	}

	/**
	 * Applies the five-value XOR mask used for the embedded strings.
	 */
	private static String unmask(String masked, int mask0, int mask1, int mask2, int mask3, int mask4)
	{
		char chars[] = masked.toCharArray();
		// Character i is XORed with the mask chosen by i % 5. Indices 0 to 4 use mask0 to mask4
		// and index 5 uses mask0 again. XOR is its own inverse, so the same five masks turn the
		// output back into the input.
		for(int i = 0; i < chars.length; i++)
		{
			int mask;
			switch(i % 5)
			{
			case 0:
				mask = mask0;
				break;
			case 1:
				mask = mask1;
				break;
			case 2:
				mask = mask2;
				break;
			case 3:
				mask = mask3;
				break;
			default:
				mask = mask4;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		// Interning makes equal results the same String object.
		return new String(chars).intern();
	}

	/**
	 * Every member is static, and the private constructor stops instances from being created
	 * outside the class.
	 */
	private BorderFactory2()
	{
	}

}
