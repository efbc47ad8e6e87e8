/*
 * Paints the outline of menus and popup menus in three layers, one on top of the next: an edge
 * shadow around the whole area, a filled strip along the top, and a filled band near the bottom.
 * The popup's owner decides how the edge is drawn. For a top-level menu popup, or for a non-popup
 * component whose owner is found in a client property, the shadow's top edge is left out across
 * the owner's width, so the popup looks joined to the menu that opened it. Rendering state is
 * saved before painting and restored after.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class MenuBorder extends BaseBorder
{
	/**
	 * Keys looked up by index: entry 0 is the client property naming the owner of a non-popup
	 * component, and entry 1 is the UIManager key for the edge colors.
	 */
	private static final String[] strings;
    static
    {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String value)
    {
        // XORs each character with a key that cycles through five fixed characters by position
        // modulo 5, then returns the interned result.
        char[] chars = value.toCharArray();
        int position = 0;
        do
        {
            char key;
            switch(position % 5)
            {
            case 0:
                key = '"';
                break;

            case 1:
                key = '=';
                break;

            case 2:
                key = '+';
                break;

            case 3:
                key = 'F';
                break;

            default:
                key = '.';
                break;
            }
            chars[position] = (char)(chars[position] ^ key);
            position++;
        } while(position < chars.length);
        return (new String(chars)).intern();
    }

	public MenuBorder()
	{
		// Insets of 5 at the top, 4 at each side and 10 at the bottom leave room for the shadow
		// and the bottom band.
		super(new Insets(5, 4, 10, 4));
	}
	
	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
	{
		Object oldHints = GraphicsUtil.saveRenderingState(g);
		JComponent c = (JComponent) component;
		int arc = LafDefaults.getArcSize(c);
		// The owner is looked up first because both the top-level test and the edge painting
		// depend on it.
		Component owner = getPopupOwner(c);
		boolean topLevel = isTopLevelMenuPopup(c, owner);
		Insets frameWidth = new Insets(1, 4, 5, 4);
		Graphics2D g2d = (Graphics2D) g;
		// The order matters: the shadow goes first, and the top strip and bottom band are then
		// filled over it.
		paintMenuEdge(g2d, c, owner, x, y, width, height, arc, frameWidth,
				topLevel);
		paintMenuFrame(g2d, c, x, y, width, arc, topLevel);
		paintMenuBottom(g2d, c, x, y, width, height, arc);
		GraphicsUtil.restoreRenderingState(g, oldHints);
	}

	protected boolean isTopLevelMenuPopup(JComponent c, Component owner)
	{
		// Only popups can be top level, and only when the invoker is a JMenu that is itself a
		// top-level menu, so a submenu's popup returns false.
		if (c instanceof JPopupMenu)
		{
			return owner instanceof JMenu && ((JMenu) owner).isTopLevelMenu();
		}
		return false;
	}

	protected Component getPopupOwner(JComponent c)
	{
		if (c instanceof JPopupMenu)
		{
			return ((JPopupMenu) c).getInvoker();
		}
		// For components that are not popups, the owner comes from a client property and is null
		// when the property is unset.
		return (Component) c.getClientProperty(strings[0]);
	}

	private void paintMenuFrame(Graphics2D g2d, JComponent c, int x, int y,
			int width, int arc, boolean topLevel)
	{
		GraphicsUtil.fillShape(c, g2d, createMenuShape(c, x, y, width, arc,
				topLevel));
	}

	private void paintMenuBottom(Graphics2D g2d, JComponent c, int x, int y,
			int width, int height, int arc)
	{
		// The band is 12 pixels high and starts 16 pixels above the bottom edge, with the same
		// 4-pixel left offset and 7-pixel width cut as the top strip. For example, a height of 200
		// gives rows 184 to 195.
		GraphicsUtil.fillShape(c, g2d, GraphicsUtil.createFrameShape(c, x + 4,
				y + height - 16, width - 7, 12, arc, 1));
	}

	private Shape createMenuShape(JComponent c, int x, int y, int width,
			int arc, boolean topLevel)
	{
		// For example, x 0 and width 100 give a 9-pixel-high strip at x 4, width 93, one pixel
		// down. Top-level popups and non-popup components get a rounded shape, nested popups get a
		// frame shape, and both use an arc one smaller than the default.
		x += 4;
		y += 1;
		width -= 7;
		int menuHeight = 9;
		if (topLevel || !(c instanceof JPopupMenu))
		{
			return GraphicsUtil.createRoundedShape(c, x, y, width, menuHeight,
					arc - 1, 5, 7);
		}
		else
		{
			return GraphicsUtil.createFrameShape(c, x, y, width, menuHeight,
					arc - 1, 5);
		}
	}

	private void paintMenuEdge(Graphics2D g2d, JComponent c, Component owner,
			int x, int y, int width, int height, int arc, Insets edgeWidth,
			boolean topLevel)
	{
		Color edgeColors[] = (Color[]) UIManager.get(strings[1]);
		// In both branches the owner is non-null, because a top-level popup's owner is a JMenu.
		if ((!(c instanceof JPopupMenu) && owner != null)
				|| topLevel)
		{
			Shape oldClip = g2d.getClip();
			// clipRect intersects with the current clip, so the original clip is restored before
			// the second region is set. Across the owner's width the shadow is moved 1000 pixels
			// up and made 1000 taller, which pushes its top edge out of view so no line separates
			// the popup from the menu.
			g2d.clipRect(0, 1, owner.getWidth(), height);
			GraphicsUtil.paintShadow(g2d, edgeColors, edgeWidth, x, y - 1000,
					width, height + 1000, arc);
			g2d.setClip(oldClip);
			// To the right of the owner's width the shadow is painted at its real position with a
			// slightly smaller arc, so the top edge shows there.
			g2d.clipRect(owner.getWidth(), 0, width, height);
			GraphicsUtil.paintShadow(g2d, edgeColors, edgeWidth, x, y, width,
					height, arc - 1);
			g2d.setClip(oldClip);
			// When counting is enabled, execution goes on and the full shadow below is painted
			// over both clipped parts.
			if (!BaseBorder.countingEnabled)
			{
				return;
			}
		}
		GraphicsUtil.paintShadow(g2d, edgeColors, edgeWidth, x, y, width,
				height, arc);
	}

}
