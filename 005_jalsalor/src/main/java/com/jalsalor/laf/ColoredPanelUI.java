/*
 * Styles JPanel components with one delegate object shared by every panel, so the three UIManager
 * colors held in its fields are common to all of them. installUI loads those colors through
 * installDefaults, registers the delegate as a property listener on the panel and picks a
 * background from the panel type. Later property changes re-run that choice, switch opacity or
 * swap the border. update chooses among a clipped rounded fill, a plain fill and the surface
 * painter, then lets a BackgroundBorder paint, draws the outline and calls paint.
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

import com.jalsalor.laf.borders.BackgroundBorder;
import com.jalsalor.laf.borders.PanelBorder;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Provides the styled look and feel for JPanel.
 *
 */
public class ColoredPanelUI extends BasicPanelUI implements PropertyChangeListener{

    private Color baseColor;
    private Color lightColor;
    private Color darkColor;
    private static ColoredPanelUI instance = new ColoredPanelUI();

    protected ColoredPanelUI() { super(); }

    /**
     * Hands out the same instance for each component, so installDefaults and uninstallDefaults on
     * one panel overwrite or clear the colors that every other panel uses too.
     */
    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    public void installUI(JComponent c) {
        // super.installUI runs installDefaults first, so the colors are loaded before
        // updateBackground reads them.
        super.installUI (c);
        c.addPropertyChangeListener(this);
        updateBackground(c);
    }

    public void uninstallUI(JComponent c){
        super.uninstallUI (c);
        c.removePropertyChangeListener(this);
    }

    public void installDefaults(JPanel p) {
        super.installDefaults (p);
        // A key missing from UIManager leaves its field null, and updateBackground may then set a
        // null background.
        baseColor = UIManager.getColor (strings[4]);
        lightColor = UIManager.getColor (strings[2]);
        darkColor = UIManager.getColor (strings[3]);
        // if panel is used as tree cell renderer it should always be opaque
        if (p instanceof TreeCellRenderer){
            p.setOpaque (true);
        }
        // a panel whose border paints its background is not opaque
        if (p.getBorder() instanceof BackgroundBorder){
            p.setOpaque (false);
        }
    }

    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults (p);
        baseColor = null;
        lightColor = null;
        darkColor = null;
    }


    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        // A change to the panel type property (strings[0]) or to the boolean client property read
        // by updateBackground (strings[5]) recomputes the background.
        if (propertyName.equals(strings[0])
            || propertyName.equals(strings[5])){
            updateBackground((JComponent) e.getSource());
        }

        // When strings[6] changes to a non-null value the method returns here whatever the border
        // is, so the strings[1] check below is not reached for that event.
        if (strings[6].equals(e.getPropertyName())
            && e.getNewValue() != null){
            if (!(((JComponent)e.getSource()).getBorder() instanceof BackgroundBorder)){
                return;
            }
            // a panel whose border paints its background is not opaque
            ((JComponent)e.getSource()).setOpaque (false);
            return;
        }

        // Any change of strings[1] installs a fresh PanelBorder, replacing whatever border was
        // set.
        if (strings[1].equals (e.getPropertyName())){
            ((JComponent)e.getSource()).setBorder(new PanelBorder());
        }
    }

    public void update (Graphics g, JComponent c){
        // Only opaque panels get a fill; the branches are tried in order, so the strings[1] flag
        // wins even over a custom background color.
        if (c.isOpaque()){
            int panelType = PropertyUtil.getPanelType(c, strings[0]);
            if (PropertyUtil.isFlagSet(c, strings[1])){
                PaintUtil.paintBackground(c, g, 1);
                // The clip shape is built from 2, 1, width-4 and height-4; a 100x50 panel gives 96
                // and 46 for the last two.
                PaintUtil.paintClipped(c, g,
                                       GraphicsUtil.createRoundRect((Component) c,2,1,c.getWidth()-4,c.getHeight()-4));
            }
            // don't use SurfacePainter if a custom background is set
            else if (!(c.getBackground() instanceof UIResource)){
                g.setColor (c.getBackground());
                g.fillRect(0,0,c.getWidth(),c.getHeight());
            }
            // cellrenderer panels should NOT use the SurfacePainter
            else if (c.getParent() instanceof CellRendererPane){
                g.setColor (c.getBackground());
                g.fillRect(0,0,c.getWidth(),c.getHeight());
            }
            // base panels should always have a plain background color
            else if (panelType == PanelTypes.BASE.intValue()){
                g.setColor (c.getBackground());
                g.fillRect(0,0,c.getWidth(),c.getHeight());
            }
            // use the SurfacePainter
            else{
                PaintUtil.paintSurface (c, g);
            }
        }
        // Runs whether or not the panel is opaque, so non-opaque panels with a BackgroundBorder
        // still get their background.
        if (c.getBorder() instanceof BackgroundBorder){
            ((BackgroundBorder)c.getBorder()).paintBackground (g, c);
        }

        // the outline is painted after the border so it lies on top
        GraphicsUtil.paintOutline(g, c);
        paint(g, c);
    }

    public void paint(Graphics g, JComponent c) {
        // Sets the rendering hints on g before the superclass paints; update reaches this only
        // after all background drawing.
        CustomMetalLookAndFeel.applyRenderingHints(g);
        super.paint(g, c);
    }

    private void updateBackground (JComponent c){
        // reset background if it is set to a UI resource (so color is set by
        // panel type)
        Integer panelType = PropertyUtil.getPanelType(c, strings[0]);
        Color bg = c.getBackground();
        // Only a missing or UIResource background is replaced, so a color set by application code
        // survives panel type changes.
        if (bg == null || bg instanceof UIResource){
            if (panelType.equals(PanelTypes.DARK)){
                bg = darkColor;
            } else if (panelType.equals (PanelTypes.LIGHT)){
                bg = lightColor;
            } else if (panelType.equals (PanelTypes.BASE)){
                bg = baseColor;
            } else if (panelType.equals (PanelTypes.DefaultAlignment)){
                // For DefaultAlignment the strings[5] client property picks the color:
                // Boolean.TRUE gives lightColor, Boolean.FALSE gives darkColor, and an absent or
                // non-Boolean value falls back to lightColor.
                Object property =  c.getClientProperty (strings[5]);
                if (property == null
                    || !(property instanceof Boolean)){
                    bg = lightColor;
                } else {
                    bg = ((Boolean)c.getClientProperty (strings[5])).booleanValue() ?
                        lightColor : darkColor;
                }
            }
            // A panel type matching none of the four cases leaves bg as it was, so this call just
            // reassigns the current background.
            c.setBackground (bg);
        }
    }
    /**
     * Key and property names used above, filled once when the class loads; each char is XOR-ed
     * with one of five keys chosen by its position modulo 5, and the result is interned.
     */
    private static final String[] strings;
    // decodes the XOR-obfuscated string table
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] tArray = new String[encoded.length];
        for (int int1 = 0; int1 < encoded.length; int1++) {
            char[] chars = encoded[int1].toCharArray();
            for (int int2 = 0; int2 < chars.length; int2++) {
                char charCipher;
                switch (int2 % 5) {
                case 0:
                    charCipher = 52;
                    break;
                case 1:
                    charCipher = 103;
                    break;
                case 2:
                    charCipher = 34;
                    break;
                case 3:
                    charCipher = 36;
                    break;
                default:
                    charCipher = 38;
                    break;
                }
                chars[int2] = ((char)(chars[int2] ^ charCipher));
            }
            tArray[int1] = new String(chars).intern();
        }
        strings = tArray;
    }

}
