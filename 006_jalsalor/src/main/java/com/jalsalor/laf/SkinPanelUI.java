/*
 * Sets and repaints the backgrounds of Swing panels for a skinned Metal look and feel, with one UI
 * object shared by every panel. installUI loads three background colours from UIManager and
 * registers the UI as a property listener on the panel. When style-related properties change, it
 * recomputes the background or swaps the border. The colour fields live on the shared instance, so
 * each panel reads the colours most recently installed. update picks one of three fills (styled
 * area, flat colour or skin background), then paints the border background, an overlay and the
 * children.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.jalsalor.laf.borders.SkinBorder;
import com.jalsalor.laf.borders.PanelBorder;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.util.PropertyUtil;

public class SkinPanelUI extends BasicPanelUI implements PropertyChangeListener {

	/**
	 * Created once in the static block and returned for every panel, so nothing here may hold
	 * per-panel state except what installDefaults reloads.
	 */
	private static SkinPanelUI sharedInstance;

	private Color warmBackground;
	private Color activeBackground;
	private Color inactiveBackground;

	private static final String[] strings = 
		decode(
				new String[]{
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
				}
		);

	static {
		sharedInstance = new SkinPanelUI();
	}

	protected SkinPanelUI() {
	}

	public static ComponentUI createUI(JComponent component) {
		return sharedInstance;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.addPropertyChangeListener(this);
		// BasicPanelUI.installUI calls installDefaults first, so the colour fields are set before
		// the background is chosen.
		applyBackground(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		c.removePropertyChangeListener(this);
	}

	@Override
	public void installDefaults(JPanel c) {
		super.installDefaults(c);
		warmBackground = UIManager.getColor(strings[4]);
		activeBackground = UIManager.getColor(strings[5]);
		inactiveBackground = UIManager.getColor(strings[6]);
		if ( c instanceof TreeCellRenderer)
			c.setOpaque( true);
		// This check runs after the TreeCellRenderer check, so a renderer panel with a SkinBorder
		// ends up non-opaque.
		if ( c.getBorder() instanceof SkinBorder)
			c.setOpaque( false );
	}

	@Override
	public void uninstallDefaults(JPanel c) {
		super.uninstallDefaults(c);
		warmBackground = null;
		activeBackground = null;
		inactiveBackground = null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if (propertyName.equals(strings[10]) || propertyName
				.equals(strings[8])) {
			JComponent source = (JComponent) evt.getSource();
			applyBackground(source);
		}
		if ( strings[9].equals( evt.getPropertyName())) {
			if ( evt.getNewValue() != null ) {
				JComponent c = (JComponent)evt.getSource();
				if ( c.getBorder() instanceof SkinBorder)
					( (JComponent)evt.getSource()).setOpaque( false);
				if (CustomMetalLookAndFeel.controlFlag == 0) {
					// Leaving here skips the border check below, so when controlFlag is 0 one
					// event can't both update opacity and replace the border.
					return;
				}
			}
		}
		if (strings[7].equals(evt.getPropertyName()))
			( (JComponent)evt.getSource()).setBorder( new PanelBorder());
	}

	private void applyBackground( JComponent c) {
		Integer id = PropertyUtil.getIntegerProperty( c, strings[0]);
		Color bg = c.getBackground();
		// Only a missing or UIResource background is replaced, so a colour the application set
		// itself survives restyling.
		if ( bg == null || bg instanceof UIResource) {
			// When controlFlag is 0, the first style that matches sets bg and leaves the block.
			// Otherwise the later checks still run.
			resolve: {
				if ( id.equals(WidgetKeys.STYLE_INACTIVE)) {
					bg = inactiveBackground;
					if (CustomMetalLookAndFeel.controlFlag == 0) {
						break resolve;
					}
				}
				if ( id.equals(WidgetKeys.STYLE_ACTIVE)) {
					bg = activeBackground;
					if (CustomMetalLookAndFeel.controlFlag == 0) {
						break resolve;
					}
				}
				if ( id.equals(WidgetKeys.STYLE_WARM)) {
					bg = warmBackground;
					if (CustomMetalLookAndFeel.controlFlag == 0) {
						break resolve;
					}
				}
				if ( id.equals(WidgetKeys.STYLE_AUTO) ) {
					// A Boolean client property picks the colour: true gives activeBackground and
					// false gives inactiveBackground. A missing or non-Boolean value falls back to
					// activeBackground.
					Object tmp = c.getClientProperty( strings[1]); 
					if ( null != tmp && tmp instanceof Boolean) {
						bg = ( (Boolean)tmp).booleanValue() ? activeBackground : inactiveBackground;
						if ( CustomMetalLookAndFeel.controlFlag != 0 ) {
							bg = activeBackground;
						}
					} else {
						bg = activeBackground;
					}
				}
			}
			c.setBackground(bg);
		}
	}

	@Override
	public void update( Graphics g, JComponent c) {
		opaque: {
			if (c.isOpaque()) {
				int storageType = PropertyUtil.getIntegerProperty(c, strings[3]);
				if (PropertyUtil.getBooleanProperty(c, strings[2])) {
					PainterUtil.paintStyledBackground( c, g, 1 );
					// Draws an area inset by the arguments 2, 1, width-4 and height-4. On a 100x40
					// panel that is 96x36.
					PainterUtil.paintArea( c, g, ColorUtil.createArea((Component) c, 2, 1,
							c.getWidth() - 4, c.getHeight() - 4) );
					if ( CustomMetalLookAndFeel.controlFlag == 0 ) {
						// With controlFlag 0, the styled paint is the whole opaque fill and the
						// flat or skin fill below is skipped.
						break opaque;
					}
				}
				Color background = c.getBackground();
				// A flat fill is used for an application-set colour, for a renderer stamped by a
				// CellRendererPane, or for the warm style. Any other case gets the skin
				// background.
				if ( ( !( background instanceof UIResource ) || ( c.getParent() instanceof CellRendererPane) || 
						storageType == WidgetKeys.STYLE_WARM.intValue()) ) {
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight() );
				} else {
					PainterUtil.paintSkinBackground( c, g);
					if ( CustomMetalLookAndFeel.controlFlag != 0 ) {
						g.setColor(c.getBackground());
						g.fillRect(0, 0, c.getWidth(), c.getHeight() );
					} 
				} 
			} 
		}
		if (c.getBorder() instanceof SkinBorder) {
			( (SkinBorder) ( c.getBorder())).paintBackground( g, c);
		}
		ColorUtil.paintOverlay( g, c);
		paint(g, c);
	}

	@Override
	public void paint( Graphics g, JComponent c) {
		// Rendering hints go on the Graphics before the children paint.
		CustomMetalLookAndFeel.applyRenderingHints( g);
		super.paint( g, c);
	}

	// XOR-decodes every entry in place with a five-value key.
	private static String[] decode( String[] strings) {
		for ( int n = 0; n < strings.length; n++ ) {
			char[] chars = strings[n].toCharArray();
			int j = 0;
			do {
				chars[j] = (char)(chars[j] ^ switchNum( j));
				j++;
			} while ( j < chars.length );
			// intern makes equal decoded strings share one instance.
			strings[n] = new String( chars).intern();
		}
		return strings;
	}

	private static int switchNum( int index) {
		int switchNum;
		// The key repeats every five characters. For example, index 7 gives 7 % 5 = 2, which
		// selects 121.
		switch ( index % 5 ) {
		case 0:
			switchNum = 42;
			break;
		case 1:
			switchNum = 22;
			break;
		case 2:
			switchNum = 121;
			break;
		case 3:
			switchNum = 124;
			break;
		default:
			switchNum = 26;
			break;
		}
		return switchNum;
	}

}
