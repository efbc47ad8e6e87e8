/*
 * Sets up and paints themed Swing panels: one shared UI object serves every panel, loads three
 * background colours from UIManager and keeps each panel's background in step with its client
 * properties. installUI loads the defaults, attaches the object as a property listener and picks
 * an initial background. Later property events re-run updateBackground, change opacity or swap the
 * border. Painting goes update, which fills the background, paints any ThemedBorder background and
 * the overlay, then paint, which applies rendering hints before the basic panel painting. The flag
 * CustomMetalLookAndFeel.abortRequested, read as ul, alters several branches.
 */
package com.jalsalor.laf;

import java.awt.Color;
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

import com.jalsalor.laf.borders.PanelBorder;
import com.jalsalor.laf.borders.ThemedBorder;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.util.PropertyUtil;

public class ThemedPanelUI extends BasicPanelUI implements PropertyChangeListener {

    /**
     * The single instance that createUI returns for every panel; it is built at the end of the
     * static initializer.
     */
    private static ThemedPanelUI instance;

    /**
     * Because one instance serves all panels, these colours hold whatever the latest
     * installDefaults or uninstallDefaults call on any panel left in them.
     */
    private Color lightBackground;
    private Color normalBackground;
    private Color darkBackground;

    private static final String[] lookupStrings;

    /**
     * Protected so the static initializer and subclasses can construct it; callers reach the
     * shared object through createUI.
     */
    protected ThemedPanelUI() {}
    static {
        // Decodes the lookup keys by XOR-ing each character with a five-value key cycle.
        String[] lookupString = new String[11];
        String raw = "";
        int ki = -1;
        // Each pass converts raw, interns the result and stores it in the slot picked by ki. ki
        // starts at -1, which hits default and fills slot 0, and after the pass with ki 9 the last
        // value goes to slot 10 and the loop ends, so there are eleven passes in all.
        for(;;) {
            char[] chars = raw.toCharArray();
            int i = 0;
            int j = chars.length;
            // Characters are handled two at a time and any odd one is handled in the loop below,
            // with i % 5 choosing the key value; index 6, for example, gives 6 % 5 = 1 and is
            // XOR-ed with 93.
            while (j > 1) {
                chars[i] ^= switch (i % 5) {case 0: yield 91;
                case 1: yield 93;
                case 2: yield 10;
                case 3: yield 117;
                default: yield 37;}
                ;
                chars[i + 1] ^= switch ((i + 1) % 5) {case 0: yield 91;
                case 1: yield 93;
                case 2: yield 10;
                case 3: yield 117;
                default: yield 37;}
                ;
                i += 2;
                j -= 2;
            }
            while (j > 0) {
                chars[i] ^= switch (i % 5) {case 0: yield 91;
                case 1: yield 93;
                case 2: yield 10;
                case 3: yield 117;
                default: yield 37;}
                ;
                i++;
                j--;
            }
            String cooked = new String(chars).intern();
            switch (ki) {
                default : lookupString[0] = cooked; raw = ""; ki = 0; continue;
                case 0 : lookupString[1] = cooked; raw = ""; ki = 1; continue;
                case 1 : lookupString[2] = cooked; raw = ""; ki = 2; continue;
                case 2 : lookupString[3] = cooked; raw = ""; ki = 3; continue;
                case 3 : lookupString[4] = cooked; raw = ""; ki = 4; continue;
                case 4 : lookupString[5] = cooked; raw = ""; ki = 5; continue;
                case 5 : lookupString[6] = cooked; raw = ""; ki = 6; continue;
                case 6 : lookupString[7] = cooked; raw = ""; ki = 7; continue;
                case 7 : lookupString[8] = cooked; raw = ""; ki = 8; continue;
                case 8 : lookupString[9] = cooked; raw = ""; ki = 9; continue;
                case 9 : lookupString[10] = cooked; break;
            }
            break;
        }
        lookupStrings = lookupString;
        // Runs only after lookupStrings is assigned, so the shared instance never sees the array
        // unset.
        ComponentUI c = new ThemedPanelUI();
        instance = (ThemedPanelUI) c;
    }

    /**
     * The component argument is ignored; every panel gets the same shared object.
     */
    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    /**
     * super.installUI calls installDefaults first, so the three colours are already loaded when
     * updateBackground chooses one.
     */
    public void installUI(JComponent c) {
        super.installUI(c);
        c.addPropertyChangeListener(this);
        updateBackground(c);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        c.removePropertyChangeListener(this);
    }
    
    public void installDefaults(JPanel p) {
        super.installDefaults(p);
        lightBackground = UIManager.getColor(lookupStrings[2]);
        normalBackground = UIManager.getColor(lookupStrings[4]);
        darkBackground = UIManager.getColor(lookupStrings[3]);

        // The ThemedBorder check runs second, so a tree cell renderer panel that has a
        // ThemedBorder still ends up non-opaque.
        if (p instanceof TreeCellRenderer) {
            p.setOpaque(true);
        }
        if(p.getBorder() instanceof ThemedBorder) {
            p.setOpaque(false);
        }
    }

    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults(p);
        lightBackground = null;
        normalBackground = null;
        darkBackground = null;
    }

    /**
     * Only events from components this object was installed on arrive here, so the casts of
     * evt.getSource() to JComponent hold.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        boolean ul = CustomMetalLookAndFeel.abortRequested;
        String propName = evt.getPropertyName();
        if(
                propName.equals(lookupStrings[9])
                || propName.equals(lookupStrings[10])) {
            updateBackground((JComponent)evt.getSource());
        }
        if ((lookupStrings[7]).equals(evt.getPropertyName()) && evt.getNewValue() != null) {
            JComponent source = (JComponent) evt.getSource();
            if (source.getBorder() instanceof ThemedBorder)
                source.setOpaque(false);
            // When ul is false, handling stops here and the border-replacement check below is
            // skipped for this event.
            if(!ul) return;
        }
        if ((lookupStrings[8]).equals(evt.getPropertyName())) {
            ((JComponent)evt.getSource()).setBorder(new PanelBorder());
        }
    }

    /**
     * Only opaque panels get a background fill; the ThemedBorder background, overlay and normal
     * painting run for every panel.
     */
    public void update(Graphics g, JComponent c) {
        boolean ul = CustomMetalLookAndFeel.abortRequested;
        if (c.isOpaque()) {
            int decorations = PropertyUtil.getIntProperty(c, lookupStrings[0]);

            boolean drawCustomOutline = PropertyUtil.getBooleanProperty(c, lookupStrings[1]);
            if(drawCustomOutline) {
                BackgroundPainter.paintStyledBackground(c, g, 1);
                BackgroundPainter.paintOutline(c, g,
                        GraphicsUtil.createShape(c, 2, 1, c.getWidth() - 4, c.getHeight() - 4));
            }
            // With drawCustomOutline true and ul false, only the styled background and outline are
            // drawn; when ul is true, the plain path below also runs on top of them.
            if(!drawCustomOutline || ul) {
                // The styled background is used only when the panel's colour still comes from the
                // look and feel, the panel is not inside a CellRendererPane and its decoration
                // type is not LIGHT; any other case gets a flat fill in the panel's own colour.
                if(c.getBackground() instanceof UIResource && !(c.getParent() instanceof CellRendererPane) && decorations != WidgetProperties.LIGHT) {
                    BackgroundPainter.paintBackground(c, g);
                    if(ul) {
                        g.setColor(c.getBackground());
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }
                } else {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
        }
        if(c.getBorder() instanceof ThemedBorder) {
            ((ThemedBorder) c.getBorder()).paintBackground(g, c);
        }
        GraphicsUtil.paintOverlay(g, c);
        // Painting runs through paint so the rendering hints get applied there.
        paint(g, c);
    }

    public void paint(Graphics g, JComponent c) {
        CustomMetalLookAndFeel.applyRenderingHints(g);
        super.paint(g, c);
    }

    /**
     * Changes nothing when the background was set by the application, meaning non-null and not a
     * UIResource. With ul false, DARK, NORMAL and LIGHT each set their colour and return at once;
     * with ul true, every check is run and the last match decides.
     */
    private void updateBackground(JComponent c) {
        boolean ul = CustomMetalLookAndFeel.abortRequested;
        Integer type = PropertyUtil.getIntProperty(c, lookupStrings[5]);
        Color bg = c.getBackground();

        if (bg == null || bg instanceof UIResource) {
            if (type.equals(WidgetProperties.DARK)) {
                bg = darkBackground;
                if(!ul) {
                    c.setBackground(bg);
                    return;
                }
            }
            if (type.equals(WidgetProperties.NORMAL)) {
                bg = normalBackground;
                if(!ul) {
                    c.setBackground(bg);
                    return;
                }
            }
            if (type.equals(WidgetProperties.LIGHT)) {
                bg = lightBackground;
            }
            if(!ul && type.equals(WidgetProperties.LIGHT)) {
                c.setBackground(bg);
                return;
            }
            // AUTOMATIC uses the normal colour unless the client property holds Boolean false,
            // which gives the dark colour; when ul is true it is always the normal colour.
            if (type.equals(WidgetProperties.AUTOMATIC)) {
                Object o = c.getClientProperty(lookupStrings[6]);
                if (null == o || !(o instanceof Boolean)) {
                    bg = normalBackground;
                } else {
                    bg = ((Boolean) o).booleanValue() ? normalBackground : darkBackground;
                    if(ul) bg = normalBackground;
                }
            }
            // A type that matches none of the cases leaves bg as the current background, which is
            // set again unchanged.
            c.setBackground(bg);
        }
    }

}
