/*
 * Supplies one shared Swing delegate for every panel: it picks the panel background from UIManager
 * colors according to a per-component style property and paints opaque panels to match. A static
 * initializer fills a key table and then creates the single instance that createUI returns, so the
 * three color fields are shared by all panels. Each installDefaults reloads those fields and each
 * uninstallDefaults clears them. installUI registers the delegate as a property listener and sets
 * the first background; later events recompute the background, change opacity for BackgroundBorder
 * borders, or replace the border. update fills the background, lets a BackgroundBorder and the
 * overlay draw, then calls paint.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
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

import com.jalsalor.laf.borders.BackgroundBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.util.ComponentProperties;

/**
 * Nokia Look and Feel panel class.
 */
public class PanelUI extends BasicPanelUI implements PropertyChangeListener {

    /**
     * Singleton instance.
     */
    private static PanelUI instance;
    /**
     * Colors read from UIManager in installDefaults; because one delegate serves every panel,
     * these hold the values from the most recent install and are null after any uninstallDefaults.
     */
    private Color backgroundColor;
    private Color selectedColor;
    private Color plainColor;
    /**
     * Key table filled once by the static initializer; its eleven slots serve below as client
     * property names, UIManager keys and property-change names.
     */
    private static final String[] strings;

    static {
        // Builds one string per pass of the outer loop, transforming its characters in place and
        // storing the result in slot c of stringsP.
        String[] stringsP = new String[11];
        String[] ss = stringsP;
        int c = 0;
        String st = "";
        int d = -1;
L0:     while (true) {
            int d2 = d;
            char[] pwc = st.toCharArray();
            int lPwc = pwc.length;
            int k = 0;
            int n = lPwc;
            char[] ps = pwc;
            int s;
            if (lPwc > 1) {
                s = 1;
            } else {
                s = 0;
            }
            while (true) {
                if (s == 0) {
                    int numRef = k;
                    char[] charRef = ps;
                    while (true) {
                        char pl = charRef[numRef];
                        int p;
                         // The key for each character is chosen by its position modulo 5, and the
                         // character is XORed with that key.
                         switch (k % 5) {
                            case 0:  p = 73;
                               break;
                            case 1:  p = 108;
                               break;
                            case 2:  p = 112;
                               break;
                            case 3:  p = 23;
                               break;
                            default: p = 34;
                               break;
                        	}
                        		charRef[numRef] = (char) (pl ^ p);
                        		
                        k++;
                        if ((n = n) != 0) {
                            break;
                        }
                        charRef = ps;
                        numRef = n;
                    }
                    s = 1;
                } else {
                    if ((n = n) > k) {
                        s = 0;
                    } else {
                        String st2 = (new String(ps)).intern();
                        int numRef2 = n;
                        // d2 records which slot the finished string fills: the first pass (d is
                        // -1) takes the default branch and writes slot 0, case k writes slot k+1,
                        // and case 9 writes slot 10 and ends the loop.
                        switch (d2) {
                            case 0:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 2;
                                st = "";
                                d = 1;
                                continue L0;
                            case 1:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 3;
                                st = "";
                                d = 2;
                                continue L0;
                            case 2:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 4;
                                st = "";
                                d = 3;
                                continue L0;
                            case 3:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 5;
                                st = "";
                                d = 4;
                                continue L0;
                            case 4:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 6;
                                st = "";
                                d = 5;
                                continue L0;
                            case 5:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 7;
                                st = "";
                                d = 6;
                                continue L0;
                            case 6:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 8;
                                st = "";
                                d = 7;
                                continue L0;
                            case 7:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 9;
                                st = "";
                                d = 8;
                                continue L0;
                            case 8:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 10;
                                st = "";
                                d = 9;
                                continue L0;
                            case 9:
                                ss[c] = st2;
						// The shared instance is created only after the table is published, so
						// createUI never returns a delegate whose keys are missing.
						strings = stringsP;
                                instance = new PanelUI();
                                break L0;
                            default:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 1;
                                st = "";
                                d = 0;
                                continue L0;
                        }
                    }
                }
            }
        }
	}
    
    /**
     * Utility method that creates the ComponentUI.
     *
     * @param component
     *            component of the corresponding ui
     * @return the shared panel UI
     */
    public static ComponentUI createUI(JComponent component) {
        // Every panel receives this same object, so any field written for one panel is seen by all
        // others.
        return instance;
    }

    /**
     * Default constructor.
     */
    protected PanelUI() {
    }

    /**
     * {@inheritDoc}
     */
    public void installUI(JComponent c) {
        // BasicPanelUI.installUI calls installDefaults, so the color fields are already loaded
        // when updateBackground reads them two lines below.
        super.installUI(c);
        // Registered on each panel it is installed on; uninstallUI removes it again.
        c.addPropertyChangeListener(this);
        updateBackground(c);
    }

    /**
     * {@inheritDoc}
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        c.removePropertyChangeListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void installDefaults(JPanel p) {
        super.installDefaults(p);
        // Slot 2 feeds the STYLE_BACKGROUND color, slot 4 the selected color and slot 3 the plain
        // color, as used by updateBackground.
        backgroundColor = UIManager.getColor(strings[2]);
        selectedColor = UIManager.getColor(strings[4]);
        plainColor = UIManager.getColor(strings[3]);
        
        // Renderer panels are made opaque first, but the BackgroundBorder check below runs
        // afterwards, so a renderer panel with such a border ends up non-opaque.
        if (p instanceof TreeCellRenderer){
            p.setOpaque(true);
        }
        
        // do not make painted borders opaque 
        if ( p.getBorder() instanceof BackgroundBorder ) {
            p.setOpaque(false);
        }  
        
    }

    /**
     * {@inheritDoc}
     */
    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults(p);
        // Clearing these shared fields affects every panel using this delegate until the next
        // installDefaults.
        backgroundColor = null;
        selectedColor = null;
        plainColor = null;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
    
        // Either of two property names makes the background be recomputed for the event source,
        // which is cast to JComponent.
        if (name.equals(strings[8]) ||
                name.equals(strings[9])) {    
            updateBackground((JComponent) evt.getSource());
        }

        // For a non-null value of this property: a panel without a BackgroundBorder returns here,
        // skipping the border check below; with such a border the panel becomes non-opaque, and it
        // returns when abortFlag is 0 and otherwise falls through.
        if( strings[10].equals(evt.getPropertyName()))
        {   
            if ( evt.getNewValue() != null ) {
                JComponent comp = (JComponent) evt.getSource();
                if ( !(comp.getBorder() instanceof BackgroundBorder) ) {
                    return;
                }
                comp.setOpaque(false);
                if (NokiaLookAndFeel.abortFlag == 0)
                {
                    return;
                }   
            }
        }

    // Installs a new PanelBorder on every event with this name, whatever its old or new value.
    if (strings[7].equals(evt.getPropertyName()))
    {      
        ((JComponent) evt.getSource() ).setBorder(new com.nokia.laf.borders.PanelBorder() );
    }
}

    /**
     * {@inheritDoc}
     */
    public void update(Graphics g, JComponent component) {
        // abortFlag is read once so that every branch below sees the same value.
        int depth = NokiaLookAndFeel.abortFlag;
        paintArea:
        {
        // Non-opaque panels skip all filling but still get BackgroundBorder painting, the overlay
        // and their children.
        if (component.isOpaque())
        {
            int style = ComponentProperties.getIntegerProperty(
                component, strings[1] );
                
            // When the boolean property is set, the background is painted in mode 1 and then
            // within a region shrunk by 4 in each dimension, for example 96x46 for a 100x50 panel;
            // with depth 0 this leaves the block, otherwise the color checks below paint over it.
            if (ComponentProperties.getBooleanProperty(
                component, strings[0]))
            {

                PaintHelper.paintBackgroundWithMode( component, g, 1 );    
                
                Shape clip =
                    GraphicsUtil.createRegion( (Component) component,
                        2, 1,
                        component.getWidth() - 2 * 2,
                        component.getHeight() - 2 * 2 );

                PaintHelper.paintBackgroundShape( component, g, clip );
                
                if (depth == 0)
                {
                    break paintArea;
                }
            }
            // check if opaque panel overwrites already used color
            if ( component.getBackground() instanceof UIResource &&
                 !(component.getParent() instanceof
                     javax.swing.CellRendererPane) &&      
                 style != LabelConstants.STYLE_BACKGROUND)
            {
                PaintHelper.paintBackground( component, g );
    
                if (depth != 0)
                {
                    g.setColor( component.getBackground() );
                    g.fillRect(0,0,
                               component.getWidth(),
                               component.getHeight());
                }
            }
            else
            {
                g.setColor( component.getBackground() );
                g.fillRect(0,0,
                           component.getWidth(),
                           component.getHeight());
            }
        }               
        }
          
        // draw under properties
        if( component.getBorder() instanceof BackgroundBorder )
        {
            ((BackgroundBorder) component.getBorder()).paintBackground(g, component); 
        }
        
        GraphicsUtil.paintOverlay(g, component);
      
        // Painted last so the panel's own painting lies above the background and the overlay.
        paint(g, component);
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g, JComponent component) {
        // Hints are set on g before BasicPanelUI paints, so they apply to all of its drawing.
        NokiaLookAndFeel.applyRenderingHints(g);
        
        super.paint(g, component);
    }
    
    /**
     * Helper method to update the component background color. But do not
     * overwrite a background which has been set explicitly.
     *
     * @param panel the component to update
     */
    private void updateBackground(JComponent panel) {
        // Only a null or UIResource background is replaced; a color set explicitly on the panel is
        // never touched.
        int depth = NokiaLookAndFeel.abortFlag;
        Integer cosmetic = ComponentProperties.getIntegerProperty(panel,
                strings[5]);
        Color background = panel.getBackground();
        if (background == null || background instanceof UIResource) {
            
            // For the plain, selected and background styles, depth 0 sets the color and returns at
            // once; with a nonzero depth the color is kept and the later checks run before the
            // final setBackground.
            if (cosmetic.equals(LabelConstants.STYLE_PLAIN)) {
                background = plainColor;
            	if (depth == 0)
                {
                    panel.setBackground(background);
                    return;
                }
            }
            if (cosmetic.equals(LabelConstants.STYLE_SELECTED)) {
                background = selectedColor;
            	if (depth == 0)
                {
                    panel.setBackground(background);
                    return;
                }
            }   
            if (cosmetic.equals(LabelConstants.STYLE_BACKGROUND)) {
                background = backgroundColor;
                if (depth == 0)
                {
                    panel.setBackground(background);
                    return;
                }
            }
            // For the selectable style, a Boolean client property picks the selected color (true)
            // or the plain color (false); a nonzero depth or a missing or non-Boolean value gives
            // the selected color.
            if (cosmetic.equals(LabelConstants.STYLE_SELECTABLE)) {
                Object obj = panel.getClientProperty(strings[6]);
                if (obj != null && obj instanceof Boolean) {
                    background = ((Boolean) obj).booleanValue() ? selectedColor : plainColor;
                    if (depth != 0)
                    {
                        background = selectedColor;
                    }
                } else {
                    background = selectedColor;
                }
            }                
            // A style matching none of the cases leaves background at the panel's current null or
            // UIResource value, which is set again.
            panel.setBackground(background);
        }
    }       
    
}
