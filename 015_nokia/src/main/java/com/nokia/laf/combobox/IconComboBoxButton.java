package com.nokia.laf.combobox;



import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

public class IconComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {

    private static Icon arrowIcon;

    private boolean updatingToolTip = false;

    private static final int clipInset = 52;

    //<editor-fold defaultstate="collapsed" desc="variable decryption">
private static final String[] strings;

    static {
        final String[] decoded = new String[25];
        String value = "";
        int key = -1;
        
        l1: while(true) {
            final char[] chars = value.toCharArray();
            
            for (int index = 0; index < chars.length; ++index) {
                final char c = chars[index];
                final char key2;
                switch (index % 5)
                {
                    default: key2 = '/'; break;
                    case 0: key2 = 'j'; break;
                    case 1: key2 = ';'; break;
                    case 2: key2 = '\u000e'; break;
                    case 3: key2 = 'n'; break;
                }
                chars[index] = (char)(c ^ key2);
            }
            
            final String decrypted = new String(chars).intern();
            switch (key) {
                default: decoded[0] = decrypted;value = "";key = 0;continue l1;
                case 0: decoded[1] = decrypted;value = "";key = 1;continue l1;
                case 1: decoded[2] = decrypted;value = "";key = 2;continue l1;
                case 2: decoded[3] = decrypted;value = "";key = 3;continue l1;
                case 3: decoded[4] = decrypted;value = "";key = 4;continue l1;
                case 4: decoded[5] = decrypted;value = "";key = 5;continue l1;
                case 5: decoded[6] = decrypted;value = "";key = 6;continue l1;
                case 6: decoded[7] = decrypted;value = "";key = 7;continue l1;
                case 7: decoded[8] = decrypted;value = "";key = 8;continue l1;
                case 8: decoded[9] = decrypted;value = "";key = 9;continue l1;
                case 9: decoded[10] = decrypted;value = "";key = 10;continue l1;
                case 10: decoded[11] = decrypted;value = "";key = 11;continue l1;
                case 11: decoded[12] = decrypted;value = "";key = 12;continue l1;
                case 12: decoded[13] = decrypted;value = "";key = 13;continue l1;
                case 13: decoded[14] = decrypted;value = "";key = 14;continue l1;
                case 14: decoded[15] = decrypted;value = "";key = 15;continue l1;
                case 15: decoded[16] = decrypted;value = "";key = 16;continue l1;
                case 16: decoded[17] = decrypted;value = "";key = 17;continue l1;
                case 17: decoded[18] = decrypted;value = "";key = 18;continue l1;
                case 18: decoded[19] = decrypted;value = "";key = 19;continue l1;
                case 19: decoded[20] = decrypted;value = "";key = 20;continue l1;
                case 20: decoded[21] = decrypted;value = "";key = 21;continue l1;
                case 21: decoded[22] = decrypted;value = "";key = 22;continue l1;
                case 22: decoded[23] = decrypted;value = "";key = 23;continue l1;
                case 23: decoded[24] = decrypted;break l1;
            }
        }
        strings = decoded;

        final char[] iconChars = "".toCharArray();
        for (int index = 0; index < iconChars.length; ++index) {
            final char c = iconChars[index];
            final char key2;
            switch (index % 5)
            {
                default: key2 = '/'; break;
                case 0: key2 = 'j'; break;
                case 1: key2 = ';'; break;
                case 2: key2 = '\u000e'; break;
                case 3: key2 = 'n'; break;
            }
            iconChars[index] = (char)(c ^ key2);
        }
        arrowIcon = GraphicsUtil.loadIcon(new String(iconChars).intern());
    }
//</editor-fold>

    public IconComboBoxButton(final JComboBox comboBox, final Icon icon,
            final boolean iconOnly, final CellRendererPane rendererPane,
            final JList listBox, final boolean holdReference) {
        super(comboBox, icon, iconOnly, rendererPane, listBox);
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                comboBox.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                comboBox.repaint();
            }


        });
        updateIconOnly();
    }

    /* Restore the default background when the button is enabled again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackground(UIManager.getColor(strings[11]));
        }
    }

    public void paintButton(Graphics g) {
        final boolean staticValueToUseForGoToStatement = NokiaLookAndFeel.abortFlag != 0;
        // holds the left-to-right state, as leftToRight in NetComboBoxButton (the flag's name reads the other way)
        final boolean isRightToLeft = ComponentUtils.isLeftToRight(comboBox);

        // Let the button UI paint the button itself first.
        if (ui != null) {
            final Graphics scratchGraphics = (g == null) ? null : g.create();
            try {
                ui.update(scratchGraphics, this);
            } finally {
                if (scratchGraphics != null) {
                    scratchGraphics.dispose();
                }
            }
        }

        final Insets insets = getInsets();

        int width = getWidth() - (insets.left + insets.right);
        int height = getHeight() - (insets.top + insets.bottom);

        if (height <= 0 || width <= 0) {
            if (width < 0) {
                comboIcon.paintIcon(this, g, 0, getHeight()/2 - comboIcon.getIconHeight()/2);
            }
            return;
        }

        final int left = insets.left;
        final int top = insets.top;
        int right = left + (width - 1);
        int bottom = top + (height - 1);

        int y = top + (bottom - top) / 2;
        int x = isRightToLeft ? right : left;

        int iconWidth = 0;
        final boolean tableDoesNotNeedVerticalScrollBar = ComponentUtils.isSmall(comboBox);

        if (comboIcon != null) {
            iconWidth = comboIcon.getIconWidth();
            int iconHeight = comboIcon.getIconHeight();
            if (iconOnly) {
                x = getWidth() / 2 - iconWidth / 2 - 2;
                y = getHeight() / 2 - iconHeight / 2 + 1;
            }
            if (!iconOnly || staticValueToUseForGoToStatement) {
                y = top + (bottom - top) / 2 - (iconHeight / 2);

                if (isRightToLeft) {
                    x = left + (width - 1) - (getHeight() / 4) + 1;

                    if (tableDoesNotNeedVerticalScrollBar) {
                        x += 2;
                        x = Math.max(2, x);
                        if (staticValueToUseForGoToStatement) {
                            x = left;
                        }
                    }

                } else {
                    x = left;
                }
            }
            comboIcon.paintIcon(this, g, x, y);
        }

        if (!GraphicsUtil.isInverted(comboBox) &&
                comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)
                    && !comboBox.isPopupVisible()) {
            paintTopEdge(g);
        }

        paintDivider(g, height);

        //Draw indicators
        if (!comboBox.isEditable()) {
            paintIndicator((Graphics2D)g, this, comboBox.getSelectedItem());
        }

        //not iconOnly
        if (!iconOnly && comboBox != null) {

            ListCellRenderer renderer = comboBox.getRenderer();
            boolean hasFocus = (getModel().isPressed() || GraphicsUtil.isInverted(comboBox));
            Component c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, hasFocus, false);
            if (c instanceof JComponent) {
                ((JComponent)c).setOpaque(false);
            }
            c.setFont(rendererPane.getFont());

            boolean applyStateColors = true;
            if (model.isArmed() && model.isPressed()) {
                applyStateColors = false;
                if (isOpaque()) {
                    c.setBackground(UIManager.getColor(strings[6]));
                    applyStateColors = staticValueToUseForGoToStatement;
                }
            }
            if (applyStateColors) {
                if (!comboBox.isEnabled()) {
                    if (isOpaque()) {
                        c.setBackground(UIManager.getColor(strings[4]));
                    }
                    c.setForeground(UIManager.getColor(strings[5]));
                    if (staticValueToUseForGoToStatement) {
                        c.setBackground(comboBox.getBackground());
                    }
                } else {
                    c.setBackground(comboBox.getBackground());
                }
            }

            if (getModel().isRollover()) {
               c.setForeground(GraphicsUtil.isInverted(comboBox) ?
                       NokiaLookAndFeel.getWhite() : LafDefaults.getRolloverForeground());
            }

            if (hasFocus) {
                c.setForeground(NokiaLookAndFeel.getWhite());
            }

            int cWidth = width - iconWidth;
            boolean shouldValidate = false;
            boolean enabled = c.isEnabled();

            if (c instanceof JPanel) {
                shouldValidate = true;
            } else if (c instanceof JLabel) {
                ((JLabel)c).putClientProperty(strings[1], GraphicsUtil.isInverted(comboBox));
                c.setEnabled(comboBox.isEnabled());

                if (comboBox.isEnabled()) {
                    ((JLabel)c).putClientProperty(strings[10], GraphicsUtil.isInverted(comboBox) ?
                    Color.BLACK : LafDefaults.getTextColor());
                }
            }

            if (isRightToLeft) {
                rendererPane.paintComponent(g, c, this, left, top, cWidth, height, shouldValidate);
                if (staticValueToUseForGoToStatement) {
                    rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height, shouldValidate);
                }
            } else {
                rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height, shouldValidate);
            }

            c.setEnabled(enabled);
            if (c instanceof JComponent) {
                JComponent jc = (JComponent)c;
                jc.setOpaque(true);
                jc.putClientProperty(strings[2], false);
                ((JComponent)c).putClientProperty(strings[9], null);
                if (comboBox.getClientProperty(strings[7]) == null) {
                    updatingToolTip = true;
                    comboBox.setToolTipText(jc.getToolTipText());
                    updatingToolTip = false;
                }
                jc.putClientProperty(strings[3], null);
                jc.putClientProperty(strings[8], null);
            }
        }
    }

    private void paintTopEdge(Graphics g) {
        final int arrowWidth = LafDefaults.getArrowWidth(comboBox);
        g.setColor(NokiaLookAndFeel.getWhite());

        if (comboBox.isEditable()) {
            g.drawLine(0, 1, getWidth() - arrowWidth / 2 - 3, 1);
            if (NokiaLookAndFeel.abortFlag == 0) {
                return;
            }
        }
        g.drawLine(arrowWidth / 2 + 1, 1, getWidth() - arrowWidth / 2 - 1, 1);
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);

        if (comboBox.isEditable() && comboBox.isEnabled() &&
                 (getModel().isRollover() || isEditorActive()) &&
                 !comboBox.getUI().isPopupVisible(comboBox)) {
            final Color oldColor = g.getColor();
            g.setColor(LafDefaults.getRolloverColor());
            g.drawLine(0, 0, 0, 0);
            g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
            g.setColor(oldColor);
        }
    }

    private static void paintIconAt(Graphics2D g2, final JComponent c, final Icon icon,
            int x, int y) {
        icon.paintIcon(c, g2, c.getWidth() - 21 + x + 2,
                c.getHeight() / 2 - icon.getIconHeight() / 2 + y);
    }

    public void paintIndicator(Graphics2D g2, JComponent c, Object value) {
        final boolean sVO2UTGS = NokiaLookAndFeel.abortFlag != 0;
        final boolean notComboBoxButton = ClientProperties.getBoolean(c, strings[22], true);
        int yoffset = -(Math.min(23, getHeight()) - 7);

        if (ComponentUtils.isRequiredButMissing(comboBox)) {
            if (comboBox.getParent() instanceof JTable) {
                return;
            }

            GraphicsUtil.paintEdge(g2, c, yoffset, 1);

            if (!sVO2UTGS) {
                return;
            }
        }
        if (ComponentUtils.isInvalid(comboBox)) {
            if (notComboBoxButton) {
                RectangularShape outerNotification = GraphicsUtil.createRoundedShape(c, 1, 0);

                // clip to the button area at the right edge
                Shape oldClip = g2.getClip();
                g2.clipRect(c.getWidth() - clipInset, 0, 152, c.getHeight());

                if (c.isEnabled()) {
                    GradientUtil.paintBackground(c, g2, strings[18], outerNotification);

                    if (sVO2UTGS) {
                        g2.setColor(UIManager.getColor(strings[21]));
                        g2.fill(outerNotification);
                    }
                } else {
                    g2.setColor(UIManager.getColor(strings[21]));
                    g2.fill(outerNotification);
                }

                g2.setClip(oldClip);
                paintIconAt(g2, c, arrowIcon, yoffset, 0);

                if (!sVO2UTGS) {
                    return;
                }
            }
        }
        if (Boolean.TRUE.equals(comboBox.getClientProperty(strings[20])) &&
            !comboBox.isEditable()) {

            ImageIcon selectIcon =
                    CommonIcons.getIcon(c, CommonIcons.getEditIcon());
            if (comboBox.isFocusOwner() && !PlatformUtil.isMac()) {
                selectIcon = ImageUtils.createSolidColorIcon(c, selectIcon, Color.decode(strings[19]));
            }
            paintIconAt(g2, c, selectIcon, yoffset, 0);
        }
    }

    private void paintDivider(Graphics g, int height) {
        final boolean staticValueToUseForGoToStatement = NokiaLookAndFeel.abortFlag != 0;
        final int x = getDividerX();
        Color divider = UIManager.getColor(strings[24]);

        boolean resolved = false;
        if (!comboBox.isEnabled() || ComponentUtils.isReadOnly(comboBox)) {
            divider = LafDefaults.getDisabledColor();
            resolved = !staticValueToUseForGoToStatement;
        }
        if (!resolved && (getModel().isRollover() || isEditorActive()) &&
                   !comboBox.getUI().isPopupVisible(comboBox) &&
                   (!GraphicsUtil.isTableCell(comboBox) ||
                     (comboBox.getParent() instanceof JTableHeader))) {
            divider = LafDefaults.getRolloverColor();
            resolved = !staticValueToUseForGoToStatement;
        }

        if (!resolved && comboBox.isFocusOwner()) {
            divider = UIManager.getColor(strings[23]);
        }

        g.setColor(divider);
        g.drawLine(x, 0, x, height);

        if (comboBox.isFocusOwner()) {
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            if (staticValueToUseForGoToStatement && comboBox.isEnabled()) {
                g.setColor(NokiaLookAndFeel.getWhite());
            }
        } else if (comboBox.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
        }

        if (comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
            g.drawLine(x - 1, 0, x - 1, height);
        }
    }

    private int getDividerX() {
        if (GraphicsUtil.isTableCell(comboBox) && !comboBox.isEditable()) {
            return getWidth() - 14;
        } else if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
            return 0;
        }
        return getWidth() - Math.min(getHeight(), 23) + 1;
    }

    private boolean isEditorActive() {
        final Component editor = comboBox.getEditor().getEditorComponent();
        return comboBox.isEditable() && editor instanceof JComponent &&
            ComponentUtils.isRollovered((JComponent)editor) &&
                !ClientProperties.isSet((JComponent)editor, strings[17]);
    }

    @Override
    public void paintComponent(Graphics g) {
        paintButton(g);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final boolean shouldPutClientProperties = NokiaLookAndFeel.abortFlag != 0;
        if (strings[15].equals(evt.getPropertyName())
                || strings[14].equals(evt.getPropertyName())
                || strings[12].equals(evt.getPropertyName())) {
           updateIconOnly();
           if (!shouldPutClientProperties) {
               return;
           }
        }
        if (evt.getPropertyName().equals(strings[16]) && !updatingToolTip) {
            comboBox.putClientProperty(strings[13], evt.getNewValue());
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Overriden methods">
    @Override
    public String getUIClassID() {
        return strings[0];
    }

    private void updateIconOnly() {
        final boolean shouldntIterate = NokiaLookAndFeel.abortFlag != 0;
        if ((!comboBox.isEnabled() && comboBox.isEditable()) ||
            (ComponentUtils.isReadOnly(comboBox) && comboBox.isEditable())) {

            setIconOnly(false);
            if (!shouldntIterate) {
                comboBox.revalidate();
                return;
            }
        }

        if (comboBox.isEditable()) {
            setIconOnly(!ComponentUtils.isReadOnly(comboBox));
        }

        comboBox.revalidate();
    }
    //</editor-fold>
}
