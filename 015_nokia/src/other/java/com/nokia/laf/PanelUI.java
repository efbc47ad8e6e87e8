/*
 * Supplies the look of panels: createUI hands the single shared PanelUI to every panel, so the
 * three colour fields, loaded from UIManager in installDefaults, are shared by all panels using
 * it. installUI registers the UI as a property listener and derives the background from the
 * panel-type client property; propertyChange repeats that derivation, and can adjust opacity or
 * install a PanelBorder, when specific client properties change. update chooses between
 * painter-drawn and flat-colour backgrounds, then lets a PaintingBorder and the decorations draw
 * before the normal paint.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;

import com.nokia.laf.borders.PaintingBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.PropertyKeys;
import com.nokia.widgets.util.ClientProperties;

public class PanelUI extends BasicPanelUI implements PropertyChangeListener
{

	// XOR-obfuscated string table
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Single instance returned by createUI, so its fields are state shared by every panel.
	 */
	private static PanelUI instance = new PanelUI();
	private Color primaryColor;
	private Color secondaryColor;
	private Color tertiaryColor;
	

	protected PanelUI()
	{
		
	}

	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 26;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent c) 
	{
		return instance;
	}
	
	public void installUI(JComponent c)
	{
		// BasicPanelUI.installUI runs installDefaults, so the colours are loaded before
		// updateBackground reads them below.
		super.installUI(c);
		c.addPropertyChangeListener(this);
		updateBackground(c);
	}

	public void uninstallUI(JComponent c)
	{
		super.uninstallUI(c);
		c.removePropertyChangeListener(this);
	}
	
	public void installDefaults(JPanel panel)
	{
		super.installDefaults(panel);
		primaryColor = UIManager.getColor(STRINGS[2]);
		secondaryColor = UIManager.getColor(STRINGS[3]);
		tertiaryColor = UIManager.getColor(STRINGS[4]);
		// When a tree-renderer panel also has a PaintingBorder, the later check wins and the panel
		// ends up non-opaque.
		if (panel instanceof javax.swing.tree.TreeCellRenderer) // set treecellrenderers opaque by default
		{
		    panel.setOpaque(true);
		}
		if (panel.getBorder() instanceof PaintingBorder)
		{
			panel.setOpaque(false);
		}
	}

	public void uninstallDefaults(JPanel panel)
	{
		super.uninstallDefaults(panel);
		primaryColor = null;
		secondaryColor = null;
		tertiaryColor = null;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String prop = evt.getPropertyName();
		if (prop.equals(STRINGS[7]) ||
			prop.equals(STRINGS[8]))
		{
			updateBackground((JComponent)evt.getSource());
		}
		// With a non-null new value, a non-Piccolo panel returns here and so skips the border
		// replacement check below.
		if (STRINGS[10].equals(evt.getPropertyName()) && evt.getNewValue() != null)
		{
		    JComponent pane = (JComponent)evt.getSource();
		    if (pane.getBorder() instanceof PaintingBorder)
		    {
		    	pane.setOpaque(false);
		    }
		    if (!NokiaLookAndFeel.IS_PICCOLO)
		    {
		    	return;
		    }
		}
		if (STRINGS[9].equals(evt.getPropertyName()))
		{
			JComponent pane = (JComponent)evt.getSource();
			pane.setBorder(new PanelBorder());
		}
	}
	
	public void update(Graphics g, JComponent c)
	{
		
		if (c.isOpaque())
		{
			
			// The type is compared below against PANEL_PRIMARY; the focus flag selects the
			// two-pass painter drawing.
			int type = ClientProperties.getInteger(c, STRINGS[0]);
			boolean focusPrimary = ClientProperties.getBoolean(c, STRINGS[1]);
			if (focusPrimary)
			{
			    BackgroundPainter.paintBackground(c, g, 1);
			    // Second pass covers an inset region: for a 100x50 panel it is x 2, y 1, 96 wide,
			    // 46 high.
			    BackgroundPainter.paintBackground(c, g, LafUtils.createRegion(c, 2, 1, c.getWidth()-4, c.getHeight()-4));
			}
			if (!focusPrimary || NokiaLookAndFeel.IS_PICCOLO)
			{
				// Only look-and-feel colours outside a CellRendererPane get the painter
				// background; primary panels and app-set colours fall through to a flat fill.
				if (c.getBackground() instanceof UIResource && !(c.getParent() instanceof javax.swing.CellRendererPane) && type != PropertyKeys.PANEL_PRIMARY)
				{
				    BackgroundPainter.paintBackground(c, g);
				    if (NokiaLookAndFeel.IS_PICCOLO)
						{
						  // Under Piccolo the flat background colour is then filled over the
						  // painted background.
						  g.setColor(c.getBackground());
						  g.fillRect(0, 0, c.getWidth(), c.getHeight());
						}
				}
				else
				{
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
		}
		// Runs whether or not the panel is opaque, so a non-opaque panel with a PaintingBorder
		// still gets that border's background.
		if (c.getBorder() instanceof com.nokia.laf.borders.PaintingBorder)
		{
			com.nokia.laf.borders.PaintingBorder pb = (com.nokia.laf.borders.PaintingBorder)c.getBorder();
			pb.paintBackground(g, c);
		}
		LafUtils.paintDecorations(g, c);
		paint(g, c);
		
	}
	
	public void paint(Graphics g, JComponent c)
	{
		NokiaLookAndFeel.applyRenderingHints(g);
		super.paint(g,c);
	}
	
	private void updateBackground(JComponent c)
	{
		Integer panelType = ClientProperties.getInteger(c,STRINGS[6]);
		Color color = c.getBackground();
		
		// update the background color only if it is null or a UIResource
		if (color == null || color instanceof UIResource)
		{
			if (panelType.equals(PropertyKeys.PANEL_TERTIARY))
			{
				color = tertiaryColor;
			}
			if (panelType.equals(PropertyKeys.PANEL_SECONDARY))
            {
			    color = secondaryColor;
            }
			if (panelType.equals(PropertyKeys.PANEL_PRIMARY))
            {
                color = primaryColor;
            }
	    	if (panelType.equals(PropertyKeys.PANEL_SHADED))
			{
				// For a shaded panel a Boolean property picks secondary when true and tertiary
				// when false; Piccolo always uses secondary, as does a missing or non-Boolean
				// value.
				Object prop = c.getClientProperty(STRINGS[5]);
				if (null != prop && prop instanceof Boolean)
				{		
				    color = ((Boolean)prop).booleanValue() ? secondaryColor
                        : tertiaryColor;
				    
				    if (NokiaLookAndFeel.IS_PICCOLO)
				    {
				    	color = secondaryColor;
				    }
				}
				else
				{
				    color = secondaryColor;
				}
			}
			// If no type matched, the current background is simply set again.
			c.setBackground(color);
		}
	}
}
