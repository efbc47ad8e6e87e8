/*
 * Title bar for a JInternalFrame that places the close, maximize and iconify buttons through its
 * own TitleLayout and hides the menu bar at zero size. Its height comes from the font or the
 * capped frame icon, plus the border insets. paintComponent paints a background chosen by
 * selection state, then the title, clipped to the space before the first visible button.
 * FrameBorder outlines the bar and adds an extra bottom line when the frame is iconified. Buttons
 * take pressed icons and client properties from the strings in KEYS, and
 * CustomMetalLookAndFeel.controlFlag changes several of these choices.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.util.ComponentUtil;

public class InternalFrameTitlePane extends
		BasicInternalFrameTitlePane
{
	public InternalFrameTitlePane(JInternalFrame f)
	{
		super(f);
		
		// minimumLayoutSize adds this border's insets to the bar's height and width.
		setBorder(new FrameBorder());
	}
	
	@Override
	protected LayoutManager createLayout()
	{
		// The Basic layout is kept only for add and remove calls; TitleLayout does all sizing and
		// placement.
		return new TitleLayout(super.createLayout());
	}
	
	@Override
	protected void paintTitleBackground(Graphics g)
	{
		// Starting at y 1 with height minus 2 leaves one pixel row at the top and bottom
		// unpainted.
		PainterUtil.paintBackground(this, g,
				frame.isSelected() ? KEYS[4] : KEYS[5],
						0, 1, getWidth(), getHeight() - 2);
	}

	public JInternalFrame getFrame()
	{
		return frame;
	}

	@Override
	protected void addSystemMenuItems(JMenu menu)
	{
		// no system menu entries
	}
	
	@Override
	protected void createButtons()
	{
		super.createButtons();
	
		// Each button gets Boolean.TRUE under its own key and a pressed icon. Content-area fill is
		// turned off so only the icons show.
		maxButton.putClientProperty(KEYS[7], Boolean.TRUE);
		maxButton.setPressedIcon(UIManager.getIcon(KEYS[11]));
		maxButton.setContentAreaFilled(false);
		iconButton.putClientProperty(KEYS[6], Boolean.TRUE);
		iconButton.setPressedIcon(UIManager.getIcon(KEYS[10]));
		iconButton.setContentAreaFilled(false);
		closeButton.putClientProperty(KEYS[9], Boolean.TRUE);
		closeButton.setPressedIcon(UIManager.getIcon(KEYS[8]));
		closeButton.setContentAreaFilled(false);
		
		// An empty border holds no per-component state, so all three buttons share one instance.
		Border null_border = BorderFactory.createEmptyBorder();
		
		closeButton.setBorder(null_border);
		maxButton.setBorder(null_border);
		iconButton.setBorder(null_border);
	}
	
	private class FrameBorder
		extends AbstractBorder implements UIResource
	{
		public Insets getBorderInsets(Component c, Insets insets)
		{
			// One pixel on every side; iconified frames get 2 at the bottom, matching the extra
			// line paintBorder draws at h - 2.
			insets.right = 1;
			insets.left = 1;
			insets.bottom = 1;
			insets.top = 1;
			if(frame.isIcon())
			{
				insets.bottom = 2;
			}
			return insets;
		}

		public Insets getBorderInsets(Component c)
		{
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		/**
		 * Paints the border for the specified component
		 * with the specified position and size.
		 * @param c the component for which this border is being painted
		 * @param g the paint graphics
		 * @param x the x position of the painted border
		 * @param y the y position of the painted border
		 * @param w the width of the painted border
		 * @param h the height of the painted border
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
		{
			ColorUIResource borderColor = frame.isSelected() && frame.isEnabled() ?
					LafColors.getSelectedBorderColor() : LafColors.getUnselectedBorderColor();
			// Translating lets drawing use 0-based coordinates; the translation and the color are
			// both restored before returning.
			g.translate(x,y);
			LafBorders.getColoredBorder(borderColor).paintBorder(c, g, 0, 0, w, h);
			Color original = g.getColor();
			g.setColor(borderColor);
			if(!frame.isIcon())
			{
				// For w = 100 and h = 20, this draws corner pixels at (0,19) and (99,19), then
				// fills x 1..98 on row 19 in the COLOR_KEYS[0] color.
				g.drawLine(0, h - 1, 0, h - 1);
				g.drawLine(w - 1, h - 1, w - 1, h - 1);
				g.setColor(UIManager.getColor(COLOR_KEYS[0]));
				g.drawLine(1, h - 1, w - 2, h - 1);
				if(CustomMetalLookAndFeel.controlFlag != 0)
				{
					g.setColor(UIManager.getColor(COLOR_KEYS[1]));
					g.drawLine(1, h - 2, w - 2, h - 2);
				}
			}
			else
			{
				g.setColor(UIManager.getColor(COLOR_KEYS[1]));
				g.drawLine(1, h - 2, w - 2, h - 2);
			}

			g.setColor(original);

			g.translate(-x,-y);
		}
		
		// color keys, stored XOR-encoded and decoded on class load
		private static final String[] COLOR_KEYS =
			{
				decode(""),
				decode("")
			};

		/**
		 * Uses the same cycling XOR scheme as the outer decode, but with its own five values.
		 */
		private static String decode(String encoded)
		{
			char[] chars = encoded.toCharArray();
			for(int i = 0; i < chars.length; i++)
			{
				int key;
				switch(i % 5)
				{
					case 0:
						key = 122;
						break;
					case 1:
						key = 52;
						break;
					case 2:
						key = 34;
						break;
					case 3:
						key = 6;
						break;
					default:
						key = 72;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		final boolean debug = (CustomMetalLookAndFeel.controlFlag != 0);

		CustomMetalLookAndFeel.applyRenderingHints(g);
		
		paintTitleBackground(g);
		
		if(frame.getTitle() != null)
		{
			boolean isSelected = frame.isSelected();
			
			// The original font is restored after drawing; note that the metrics below come from
			// this saved font, not from getFont().
			Font f = g.getFont();
			g.setFont(getFont());
			
			if(isSelected)
			{
				g.setColor(selectedTextColor);
				if(debug)
				{
					g.setColor(notSelectedTextColor);
				}
			}
			else
			{
				g.setColor(notSelectedTextColor);
			}
			
			FontMetrics fm = frame.getFontMetrics(f);
			// Centers the text vertically: with height 20, ascent 12, leading 0 and descent 3, the
			// baseline is (20 + 12 - 0 - 3) / 2 = 14.
			int baseline = (getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent() ) / 2;
			Rectangle r = new Rectangle(0, 0, 0, 0);
			// bounds of the first visible button
			findButton:
			{
				// With controlFlag zero, the first enabled button in the order iconify, maximize,
				// close wins. Otherwise the checks fall through and the last enabled one wins;
				// with none enabled, r.x stays 0.
				if(frame.isIconifiable())
				{
					r = iconButton.getBounds();
					if(!debug)
					{
						break findButton;
					}
				}
				if(frame.isMaximizable())
				{
					r = maxButton.getBounds();
					if(!debug)
					{
						break findButton;
					}
				}
				if(frame.isClosable())
				{
					r = closeButton.getBounds();
				}
			}
			
			int titleX;
			int titleW;
			
			String title = frame.getTitle();
			
			if(ComponentUtil.isLeftToRight(frame))
			{
				// An r.x of 0 means no button was found, so the title may run to the frame's right
				// inset.
				if(r.x == 0)
					r.x = frame.getWidth() - frame.getInsets().right;
				// Since TitleLayout puts the menu bar at x -1 with width 0, titleX is 6; with a
				// button at x 150, titleW is 150 - 6 - 3 = 141.
				titleX = menuBar.getX() + menuBar.getWidth() + 7;
				titleW = r.x - titleX - 3;
				title = getTitle(frame.getTitle(), fm, titleW);
				if(debug)
				{
					titleX = menuBar.getX() - 2 - fm.stringWidth(title);
				}
			}
			else
			{
				// Right-to-left titles end 2 px left of the menu bar and are not clipped.
				titleX = menuBar.getX() - 2 - fm.stringWidth(title);
			}
			g.drawString(title, titleX, baseline);
			g.setFont(f);
		}
	}
	
	@Override
	protected void setButtonIcons()
	{
		final boolean debug = (CustomMetalLookAndFeel.controlFlag != 0);
		super.setButtonIcons();
		
		// Iconified frames get KEYS[1], otherwise KEYS[3]; a nonzero controlFlag forces KEYS[3]
		// either way.
		if(frame.isIcon())
		{
			iconButton.setPressedIcon(UIManager.getIcon(KEYS[1]));
			if(debug)
			{
				iconButton.setPressedIcon(UIManager.getIcon(KEYS[3]));
			}
		}
		else
		{
			iconButton.setPressedIcon(UIManager.getIcon(KEYS[3]));
		}
		// Maximized frames keep KEYS[0] and return early, unless controlFlag is nonzero; every
		// other case ends with KEYS[2].
		if(frame.isMaximum())
		{
			maxButton.setPressedIcon(UIManager.getIcon(KEYS[0]));
			if(!debug)
			{
				return;
			}
		}
		maxButton.setPressedIcon(UIManager.getIcon(KEYS[2]));
	}
	
	private class TitleLayout implements LayoutManager
	{
		LayoutManager delegate;
		
		public TitleLayout(LayoutManager delegate)
		{
			this.delegate = delegate;
		}
		
		public void addLayoutComponent(String s, Component c)
		{
			delegate.addLayoutComponent(s, c);
		}

		public void removeLayoutComponent(Component c)
		{
			delegate.removeLayoutComponent(c);
		}
		
		public Dimension preferredLayoutSize(Container c)
		{
			// Preferred and minimum sizes are always the same.
			return minimumLayoutSize(c);
		}
		
		public Dimension minimumLayoutSize(Container c)
		{
			Dimension dim = delegate.minimumLayoutSize(c);
			
			Icon frmIcon = frame.getFrameIcon();
			FontMetrics fm = frame.getFontMetrics(getFont());
			int fontHeight = fm.getHeight();
			
			int iconHeight = 0;
			if(frmIcon != null)
			{
				// The frame icon counts for at most 13 px of height.
				iconHeight = Math.min(frmIcon.getIconHeight(), 13);
			}
			
			// Replaces the delegate's height but keeps its width.
			dim.height = Math.max(fontHeight, iconHeight);
			
			if(getBorder() != null)
			{
				Insets ins = getBorder().getBorderInsets(c);
				dim.height += ins.top + ins.bottom;
				dim.width += ins.left + ins.right;
			}
			
			return dim;
		}
		
		public void layoutContainer(Container c)
		{
			boolean leftToRight = ComponentUtil.isLeftToRight(frame);
			
			int w = getWidth();
			int h = getHeight();
			
			// All three buttons take the size of the close button's icon.
			int buttonH = closeButton.getIcon().getIconHeight();
			int buttonW = closeButton.getIcon().getIconWidth();
			int gap = 3;
			
			// Left-to-right layout starts gap px from the right edge and steps left by buttonW +
			// 2. For w = 200 and buttonW = 16, close sits at 181, maximize at 163 and iconify at
			// 145.
			int x = leftToRight ? w - gap - buttonW : gap;
			// Centers the buttons plus 1 px; for h = 20 and buttonH = 14, y is 4, or 3 when
			// iconified.
			int y = ((h - buttonH) / 2) + 1;
			
			if(frame.isIcon())
			{
				y--;
			}
			
			// The zero-size, off-edge menu bar is not shown, but paintComponent still uses its x
			// and width to place the title.
			menuBar.setBounds(-1, -1, 0, 0);
			
			if(frame.isClosable())
			{
				closeButton.setBounds(x, y, buttonW, buttonH);
				x += (leftToRight ? -(buttonW + 2) : buttonW + 2);
			}
			if(frame.isMaximizable())
			{
				maxButton.setBounds(x, y, buttonW, buttonH);
				x += (leftToRight ? -(buttonW + 2) : buttonW + 2);
			}
			if(frame.isIconifiable())
			{
				iconButton.setBounds(x, y, buttonW, buttonH);
			}
		}
	}

	// property and icon keys, stored XOR-encoded and decoded on class load
	private static final String[] KEYS =
	{
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Decodes the strings in KEYS with the same cycling XOR scheme, but with its own five values.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 111;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
