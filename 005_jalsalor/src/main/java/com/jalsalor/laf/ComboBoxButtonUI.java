/*
 * Paints the arrow button of a combo box and builds its outline. One shared UI object, filled from
 * a string table, supplies paint keys, a border and a property prefix. getButtonShape builds the
 * outline from the owning combo box's editable state, its button-type client property and whether
 * its popup is visible. paint fills the disabled or custom background and then, while the popup is
 * visible, draws the pressed look through paintButtonPressed, which reuses that outline. The
 * static block must fill the string table before the instance is built, because the constructor
 * reads it.
 */
package com.jalsalor.laf;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import com.jalsalor.laf.combobox.ComboBoxButton;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class ComboBoxButtonUI extends BaseComboBoxUI
{
    /**
     * Returned by createUI for every component, so any per-button data has to come from the
     * component passed into each method.
     */
    private static ComboBoxButtonUI instance;
    /**
     * Looked up from UIManager on the first installDefaults and reused for every later button, so
     * a later change to that UIManager entry is not picked up.
     */
    private static Border defaultBorder;

    /**
     * Keys for the property prefix, paint keys, client properties and border lookup; each index is
     * fixed by the order in which the static block fills the slots.
     */
    private static final String[] strings;

    // Decodes the string table, then creates the shared instance.
    static
    {
        String[] decoded = new String[11];
        int slot = 0;
        String encoded = "";
        int state = -1;
        // Each outer pass turns one string into decoded[slot]. state starts at -1 and steps
        // through 0 to 9, so eleven passes fill slots 0 to 10, and the pass that starts with state
        // 9 leaves the loop.
        decode:
        for (;;)
        {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decodeNext = length <= 1;
            for (;;)
            {
                if (decodeNext)
                {
                    int key;
                    // The character position modulo 5 picks one of five XOR keys, so the key
                    // sequence repeats every five characters.
                    switch (pos % 5)
                    {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 122;
                        break;
                    default:
                        key = 58;
                    }

                    chars[pos] = (char)(chars[pos] ^ key);
                    pos++;
                }

                if (length <= pos)
                {
                    decoded[slot] = new String(chars).intern();
                    switch (current)
                    {
                    case 0:
                        state = 1;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 1:
                        state = 2;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 2:
                        state = 3;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 3:
                        state = 4;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 4:
                        state = 5;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 5:
                        state = 6;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 6:
                        state = 7;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 7:
                        state = 8;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 8:
                        state = 9;
                        slot++;
                        encoded = "";
                        continue decode;
                    case 9:
                        break decode;
                    default:
                        state = 0;
                        slot++;
                        encoded = "";
                        continue decode;
                    }
                }

                decodeNext = true;
            }
        }

        strings = decoded;
        // Must come after strings is assigned, since the constructor reads paint keys from it.
        instance = new ComboBoxButtonUI();
    }

    public static ComponentUI createUI(JComponent c)
    {
        return instance;
    }

    public ComboBoxButtonUI()
    {
        this.normalPaintKey = strings[2];
        this.rolloverPaintKey = strings[3];
        this.pressedPaintKey = strings[1];
    }

    protected String getPropertyPrefix()
    {
        return strings[0];
    }

    /**
     * The cast means installing this UI on any button other than a ComboBoxButton throws
     * ClassCastException; rollover is switched on so the rollover paint key can apply.
     */
    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);

        ComboBoxButton button = (ComboBoxButton)b;

        if (defaultBorder == null)
            defaultBorder = UIManager.getBorder(strings[10]);

        button.setRolloverEnabled(true);

        button.setBorder(defaultBorder);
    }

    @Override
    protected boolean isSpecialButton(AbstractButton b)
    {
        ComboBoxButton button = (ComboBoxButton)b;

        return GraphicsUtil.isSpecialComboBox(button.getComboBox());
    }

    @Override
    protected Shape getButtonShape(JComponent c)
    {
        ComboBoxButton button = (ComboBoxButton)c;
        JComboBox comboBox = button.getComboBox();
        int h = c.getHeight();
        int w = c.getWidth();
        int x = 0;

        // Editable combo boxes push the shape's left edge far out of view.
        if (comboBox.isEditable())
        {
            x -= 1000;
            w += 1000;
        }

        // The client property picks one of four special outlines; an absent value or any other
        // string falls through to the default rounded outline below.
        String btnType = (String) comboBox.getClientProperty(strings[6]);

        if (btnType != null)
        {
            int arc = ArcConstants.getArcSize(button);

            if (strings[9].equals(btnType))
            {
                return GraphicsUtil.createCornerShape(button, x, 0, w, h, arc, 5, 7);
            }
            else if (strings[7].equals(btnType))
            {
                // A plain rectangle, one pixel narrower than w, that starts one pixel above the
                // top and is one pixel taller than the button.
                return new Rectangle(x, -1, w - 1, h + 1);
            }
            else if (strings[8].equals(btnType))
            {
                // While the popup is open this type uses the plain rectangle; when closed it uses
                // a corner shape that is one pixel taller.
                if (comboBox.isPopupVisible())
                    return new Rectangle(x, -1, w - 1, h + 1);
                else
                    return GraphicsUtil.createCornerShape(button, x, 0, w, h + 1, arc, 1, 7);
            }
            else if (strings[4].equals(btnType))
            {
                // The reverse flag changes only the last corner argument, and only while the popup
                // is open.
                boolean reverse = PropertyUtil.getBooleanProperty(comboBox, strings[5]);
                
                if (comboBox.isPopupVisible())
                    if (reverse)
                        return GraphicsUtil.createCornerShape(button, x, 0, w, h + 1,
                                                              arc, 7, 1);
                    else
                        return GraphicsUtil.createCornerShape(button, x, 0, w, h + 1,
                                                              arc, 7, 5);
                else
                    return GraphicsUtil.createEdgeShape(button, x, 0, w, h + 1, arc, 7);
            }
        }

        RectangularShape round = GraphicsUtil.createBaseShape(c);

        // The base shape is re-framed to start at y 1 with height h - 1; with the popup closed it
        // is returned as is.
        round.setFrame(x, 1.0, w, h - 1);

        if (comboBox.isPopupVisible())
        {
            // With the popup open, a flat rectangle covering half the height is joined to the
            // rounded shape, squaring the corners on that half. Example with h 20: not reversed,
            // the rectangle spans y 10 to 20; reversed, y 0 to 10. It always starts at x 0,
            // whatever x is.
            boolean reverse = PropertyUtil.getBooleanProperty(comboBox, strings[5]);
            int top = reverse ? 0 : h / 2;
            Rectangle2D.Double flat = new Rectangle2D.Double(0.0, top, w, h / 2);
            Area	area = new Area(flat);

            area.add(new Area(round));

            return area;
        }
        else
        {
            return round;
        }
    }

    protected void paintButtonPressed(Graphics g,AbstractButton c)
    {
        ComboBoxButton button = (ComboBoxButton)c;
        // The disabledFocusedKey look is used when the parent owns focus, or when an editable
        // combo box's editor component does; otherwise the pressed key is used.
        String paintKey = button.getParent().isFocusOwner() ?  disabledFocusedKey : this.pressedPaintKey;

        JComboBox cb = button.getComboBox();

        if (cb.isEditable() &&
                cb.getEditor().getEditorComponent().isFocusOwner())
            paintKey = disabledFocusedKey;
        
        // The outline is rebuilt on each call, so it follows the popup state at paint time.
        PaintUtil.paintShape(c,g, paintKey, getButtonShape(c));
    }

    public void paint(Graphics g, JComponent c)
    {
        // The superclass paints first; the disabled fill, the custom fill and the pressed look
        // then paint over it, in that order.
        super.paint(g, c);

        ComboBoxButton button = (ComboBoxButton)c;
        JComboBox comboBox = button.getComboBox();
        ComboBoxUI ui = comboBox.getUI();

        if (button.isOpaque())
        {
            // Disabled buttons and read-only combo boxes get the disabled
            // background.
            boolean inactive = (!button.isEnabled()) ||
                    ComponentUtil.isReadOnly(comboBox);

            if (inactive)
            {
                g.setColor(GraphicsUtil.getDisabledBackground(comboBox));
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }

            // A custom background is painted unless the disabled one was
            // already painted and the control flag is clear.
            if (((!inactive) || (ThemeManager.controlFlag != 0)) &&
                    (!(comboBox.getBackground() instanceof UIResource)))
            {
                g.setColor(comboBox.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // The pressed look is drawn whenever the combo box UI reports the popup as visible, not
        // only while the mouse is down.
        if (ui.isPopupVisible(comboBox))
            paintButtonPressed(g, button);
    }
}

/* vim:ts=4:sw=4:et:
*/
