/*
 * Paints the button of a Swing combo box, replacing the Metal painting with its own drawing of the
 * selected value, a vertical separator, a right-edge icon and hover highlights. paintComponent
 * hands every paint to paintComboBox, which lets the UI delegate fill the background, places
 * comboIcon, then calls paintTopHighlight, paintSeparator and paintArrowIcon before running the
 * combo box's renderer through the CellRendererPane. Colors and client-property names come from
 * the STRINGS table, which the static initializer fills once before any instance exists. Each
 * paint method reads abortFlag: when it is zero, the first matching case returns or wins,
 * otherwise later cases also run. updateIconOnly, called from the constructor and from
 * propertyChange, keeps iconOnly in step with the editable, enabled and read-only state.
 */
package com.nokia.laf.combobox;


import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.icons.CommonIcons;


import com.nokia.widgets.util.ImageUtils;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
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

public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {
    /**
     * True only while paintComboBox copies the renderer's tooltip onto the combo box, so that
     * propertyChange does not copy a change fired by that call into the combo box's client
     * property.
     */
    private boolean updatingToolTip;
    /**
     * Loaded once by the static initializer and painted at the right edge by paintArrowIcon when
     * the combo box is invalid.
     */
    private static Icon dropDownIcon;
    /**
     * Filled by the static initializer with 25 entries; the indices serve as UIManager color keys,
     * client-property names, property names and a color string, so changing an index changes which
     * key each call reads.
     */
    private static final String[] STRINGS;
    /**
     * Left edge of the invalid-state clip, measured from the right edge; for a 100-pixel-wide
     * component the clip starts at x=48, and the 152-pixel clip width reaches past the edge so the
     * whole right strip is covered.
     */
    private static final int CLIP_OFFSET = 52;

    public ComboBoxButton(JComboBox comboBox, Icon icon, boolean flag, CellRendererPane cellrendererpane, JList jlist, boolean isDarkSkin) {
        super(comboBox, icon, flag, cellrendererpane, jlist);
        updatingToolTip = false;
        // Repaints the whole combo box, not just this button, because the separator, border
        // corners and editor highlight depend on rollover.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                ComboBoxButton.this.comboBox.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                ComboBoxButton.this.comboBox.repaint();
            }
        } );
        // Sets iconOnly from the combo box's current editable and read-only state before the first
        // paint.
        updateIconOnly();
    }

    @Override
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        if (flag)
            setBackground(UIManager.getColor(STRINGS[10]));
    }

    @SuppressWarnings("unchecked")
    public void paintComboBox(Graphics g) {
        int flag = NokiaLookAndFeel.abortFlag;
        // holds the left-to-right state, as leftToRight in NetComboBoxButton (the flag's name reads the other way)
        boolean rightToLeft = ComponentUtils.isLeftToRight(comboBox);
        if (ui != null) {
            // The delegate paints on a copy so color or clip changes it makes don't leak into g;
            // the copy is disposed even if update throws.
            Graphics g1 = g == null ? null : g.create();
            try {
                ui.update(g1, this);
            } finally {
                if (g1 != null)
                    g1.dispose();
            }
        }
        // Inner area excluding insets; a 120x24 button with 2-pixel insets gives width 116, height
        // 20, right 117 and bottom 21.
        Insets borderInsets = getInsets();
        int width = getWidth() - (borderInsets.left + borderInsets.right);
        int height = getHeight() - (borderInsets.top + borderInsets.bottom);
        // With no inner area only the icon may be drawn, at x=0 and vertically centred, and only
        // when width went negative; height <= 0 with width >= 0 paints nothing more.
        if (height <= 0 || width <= 0) {
            if (width < 0)
                comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
        } else {
            int left = borderInsets.left,
                top = borderInsets.top,
                right = left + (width - 1),
                bottom = top + (height - 1),
                iconX,
                iconWidth = 0,
                iconY;
            int menuComp = rightToLeft ? right : left;
            boolean isMenuMode = ComponentUtils.isReadOnly(comboBox);
            if (comboIcon != null) {
                iconWidth = comboIcon.getIconWidth();
                int iconHeight = comboIcon.getIconHeight();
                // Centred in the whole button: a 24x24 button with a 16x16 icon gives iconX = 12 -
                // 8 - 2 = 2 and iconY = 12 - 8 + 1 = 5.
                if (iconOnly) {
                    iconX = getWidth() / 2 - iconWidth / 2 - 2;
                    iconY = getHeight() / 2 - iconHeight / 2 + 1;
                    // A nonzero abortFlag replaces the centring with the same placement as the
                    // non-iconOnly branch.
                    if (flag != 0) {
                        iconY = top + (bottom - top) / 2 - iconHeight / 2;
                        if (rightToLeft) {
                            iconX = (left + (width - 1)) - getHeight() / 4 + 1;
                            if (isMenuMode) {
                                iconX += 2;
                                iconX = Math.max(2, iconX);
                                if (flag != 0)
                                    iconX = left;
                            }
                        } else
                            iconX = left;
                    }
                } else {
                    // Vertically centred in the inner area: top 2, bottom 21 and a 16-pixel icon
                    // give iconY = 2 + 9 - 8 = 3.
                    iconY = top + (bottom - top) / 2 - iconHeight / 2;
                    if (rightToLeft) {
                        // left + (width - 1) equals right, so the icon sits a quarter of the full
                        // height in from the right inner edge: right 117 and height 24 give 112,
                        // or 114 in read-only menu mode, never below 2.
                        iconX = (left + (width - 1)) - getHeight() / 4 + 1;
                        if (isMenuMode) {
                            iconX += 2;
                            iconX = Math.max(2, iconX);
                            if (flag != 0)
                                iconX = left;
                        }
                    } else
                        iconX = left;
                }
                comboIcon.paintIcon(this, g, iconX, iconY);
            }
            // The top highlight is skipped when inverted, disabled, read-only or while the popup
            // is showing.
            if (!GraphicsUtil.isInverted(comboBox) && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox) && !comboBox.isPopupVisible())
                paintTopHighlight(g);
            paintSeparator(g, height);
            if (!comboBox.isEditable())
                paintArrowIcon((Graphics2D) g, this, comboBox.getSelectedItem());
            if (!iconOnly && comboBox != null) {
                ListCellRenderer renderer = comboBox.getRenderer();
                // Inverted combo boxes render as if pressed, so the value is drawn selected with a
                // white foreground.
                boolean pressed = (getModel().isPressed() || GraphicsUtil.isInverted(comboBox));
                // Index -1 asks the renderer for the display-area value rather than a list row;
                // pressed is passed as the isSelected flag.
                Component renderComp = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, pressed, false);
                // Made transparent so the button background shows through; set opaque again after
                // painting.
                if (renderComp instanceof JComponent)
                    ((JComponent) renderComp).setOpaque(false);
                renderComp.setFont(rendererPane.getFont());
                // The enabled-state colors apply unless the armed-and-pressed colors were chosen
                boolean checkEnabled = true;
                // Armed and pressed uses background STRINGS[9] only when the button is opaque;
                // either way the enabled and disabled colors below are skipped while abortFlag is
                // zero.
                if (model.isArmed() && model.isPressed()) {
                    checkEnabled = false;
                    if (isOpaque()) {
                        renderComp.setBackground(UIManager.getColor(STRINGS[9]));
                        checkEnabled = flag != 0;
                    }
                }
                if (checkEnabled) {
                    // Disabled uses background STRINGS[6] (opaque only) and foreground STRINGS[4];
                    // enabled takes the combo box background.
                    if (!comboBox.isEnabled()) {
                        if (isOpaque())
                            renderComp.setBackground(UIManager.getColor(STRINGS[6]));
                        renderComp.setForeground(UIManager.getColor(STRINGS[4]));
                        if (flag != 0)
                            renderComp.setBackground(comboBox.getBackground());
                    } else
                        renderComp.setBackground(comboBox.getBackground());
                }
                // Rollover foreground is set before the pressed check, so the pressed white wins
                // when both hold.
                if (getModel().isRollover())
                    renderComp.setForeground(GraphicsUtil.isInverted(comboBox) ? NokiaLookAndFeel.getWhite() : LafDefaults.getRolloverForeground());
                if (pressed)
                    renderComp.setForeground(NokiaLookAndFeel.getWhite());
                // The text cell takes the inner width minus the icon: 116 - 16 = 100.
                int cellWidth = width - iconWidth;
                boolean iconsAlterred = false;
                // Saved so the shared renderer's enabled state can be put back after painting.
                boolean shouldValidate1 = renderComp.isEnabled();
                // The last argument of CellRendererPane.paintComponent validates the component
                // before painting; only panels get it, so their children are laid out.
                if (renderComp instanceof JPanel)
                    iconsAlterred = true;
                // Labels get STRINGS[3] set to the inverted state, take the combo box's enabled
                // state, and when enabled get a color under STRINGS[5]: black when inverted, else
                // the default foreground.
                if (renderComp instanceof JLabel) {
                    ((JLabel) renderComp).putClientProperty(STRINGS[3], GraphicsUtil.isInverted(comboBox));
                    renderComp.setEnabled(comboBox.isEnabled());
                    if (comboBox.isEnabled())
                        ((JLabel) renderComp).putClientProperty(STRINGS[5], GraphicsUtil.isInverted(comboBox) ? Color.BLACK : LafDefaults.getForegroundColor());
                }
                // When rightToLeft is true the icon sits at the right, so the cell starts at left;
                // otherwise it starts just after the icon.
                if (rightToLeft) {
                    rendererPane.paintComponent(g, renderComp, this, left, top, cellWidth, height, iconsAlterred);
                    if (flag != 0)
                        rendererPane.paintComponent(g, renderComp, this, left + iconWidth, top, cellWidth, height, iconsAlterred);
                } else
                    rendererPane.paintComponent(g, renderComp, this, left + iconWidth, top, cellWidth, height, iconsAlterred);
                renderComp.setEnabled(shouldValidate1);
                // Undoes this paint's changes to the shared renderer so the popup list draws its
                // rows unaffected.
                if (renderComp instanceof JComponent) {
                    JComponent comp = (JComponent) renderComp;
                    comp.setOpaque(true);
                    comp.putClientProperty(STRINGS[1], false);
                    ((JComponent) renderComp).putClientProperty(STRINGS[8], null);
                    // The renderer's tooltip becomes the combo box's tooltip unless client
                    // property STRINGS[7] is set; updatingToolTip brackets the call so
                    // propertyChange ignores the event it fires.
                    if (comboBox.getClientProperty(STRINGS[7]) == null) {
                        updatingToolTip = true;
                        comboBox.setToolTipText(comp.getToolTipText());
                        updatingToolTip = false;
                    }
                    comp.putClientProperty(STRINGS[2], null);
                    comp.putClientProperty(STRINGS[0], null);
                }
            }
        }
    }

    /**
     * Draws a one-pixel white line at y=1. With arc size 8 and width 100, an editable box gets a
     * line from 0 to 93; a non-editable one gets 5 to 95, inset by half the arc plus one on both
     * sides.
     */
    private void paintTopHighlight(Graphics g) {
        int flag = NokiaLookAndFeel.abortFlag;
        int arcSize = LafDefaults.getArcSize(comboBox);
        g.setColor(NokiaLookAndFeel.getWhite());
        if (comboBox.isEditable()) {
            g.drawLine(0, 1, getWidth() - arcSize / 2 - 3, 1);
            // When abortFlag is nonzero the editable case also draws the inset line.
            if (flag == 0)
                return;
        }
        g.drawLine(arcSize / 2 + 1, 1, getWidth() - arcSize / 2 - 1, 1);
    }

    @Override
    @SuppressWarnings("unused")
    protected void paintBorder(Graphics g) {

        // After the normal border, marks the top-left and bottom-left pixels in the rollover color
        // while an editable, enabled combo box is hovered (button or editor) with no popup shown;
        // the previous color is restored.
        super.paintBorder(g);
        if (comboBox.isEditable() && comboBox.isEnabled() && (getModel().isRollover() || isEditorHighlighted()) && !comboBox.getUI().isPopupVisible(comboBox)) {
            Color save = g.getColor();
            g.setColor(LafDefaults.getRolloverColor());
            g.drawLine(0, 0, 0, 0);
            g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
            g.setColor(save);
        }
    }

    @SuppressWarnings("deprecation")
    public void paintArrowIcon(Graphics2D g2d, JComponent component, Object value) {
        int flag = NokiaLookAndFeel.abortFlag;
        // Client property STRINGS[24] can turn off the invalid-state fill; it counts as true when
        // unset.
        boolean arrowEnabled = ClientProperties.getBoolean(component, STRINGS[24], true);
        // A negative offset from the height capped at 23: height 24 gives -16 and height 20 gives
        // -13. It is passed as the xOffset argument of paintIconAt.
        int yPosition = -(Math.min(23, getHeight()) - 7);
        if (ComponentUtils.isRequiredButMissing(comboBox)) {
            // Inside a table the required-but-missing arrow is not painted at all.
            if (comboBox.getParent() instanceof JTable)
                return;
            GraphicsUtil.paintArrow(g2d, component, yPosition, 1);
            if (flag == 0)
                return;
        }
        if (ComponentUtils.isInvalid(comboBox) && arrowEnabled) {
            RectangularShape arrowShape = GraphicsUtil.createBorderShape(component, 1, 0);
            Shape oldClip = g2d.getClip();
            // Limits the fill to the strip starting CLIP_OFFSET pixels left of the right edge; the
            // old clip is restored before the icon is drawn.
            g2d.clipRect(component.getWidth() - CLIP_OFFSET, 0, 152, component.getHeight());
            // Enabled boxes get the gradient from key STRINGS[22]; disabled ones a flat fill with
            // STRINGS[20].
            if (component.isEnabled()) {
                GradientUtil.paintReversedShapeGradientFromKey(component, g2d, STRINGS[22], arrowShape);
                if (flag != 0) {
                    g2d.setColor(UIManager.getColor(STRINGS[20]));
                    g2d.fill(arrowShape);
                }
            } else {
                g2d.setColor(UIManager.getColor(STRINGS[20]));
                g2d.fill(arrowShape);
            }
            g2d.setClip(oldClip);
            paintIconAt(g2d, component, dropDownIcon, yPosition, 0);
            if (flag == 0)
                return;
        }
        if (Boolean.TRUE.equals(comboBox.getClientProperty(STRINGS[21])) && !comboBox.isEditable()) {
            ImageIcon darkIcon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());
            // With focus, and not on the Mac, the icon is recolored solid with the color decoded
            // from STRINGS[23]; Color.decode throws NumberFormatException if that string is not a
            // number.
            if (comboBox.isFocusOwner() && !PlatformUtil.isMac()) {
                final Color decodeVal = Color.decode(STRINGS[23]);
                darkIcon = ImageUtils.createSolidColorIcon(component, darkIcon, decodeVal);
            }
            paintIconAt(g2d, component, darkIcon, yPosition, 0);
        }
    }

    private static void paintIconAt(Graphics2D g2d, JComponent component, Icon icon, int xOffset, int yOffset) {
        // Places the icon 19 pixels in from the right edge plus xOffset, vertically centred plus
        // yOffset; width 100 and xOffset -16 give x = 100 - 21 - 16 + 2 = 65.
        icon.paintIcon(component, g2d, component.getWidth() - 21 + xOffset + 2, component.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
    }

    private void paintSeparator(Graphics g, int height) {
        int flag = NokiaLookAndFeel.abortFlag;
        // Color priority: disabled or read-only uses the disabled border color; hover without
        // popup (not compact, or inside a table header) the rollover color; focus STRINGS[12];
        // else STRINGS[11]. colorChosen stops later cases only when abortFlag is zero.
        Color separatorColor = UIManager.getColor(STRINGS[11]);
        boolean colorChosen = false;
        if (!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) {
            separatorColor = LafDefaults.getDisabledBorderColor();
            colorChosen = flag == 0;
        }
        if (!colorChosen && (getModel().isRollover() || isEditorHighlighted()) && !comboBox.getUI().isPopupVisible(comboBox) && (!GraphicsUtil.isCompact(comboBox) || comboBox.getParent() instanceof JTableHeader)) {
            separatorColor = LafDefaults.getRolloverColor();
            colorChosen = flag == 0;
        }
        if (!colorChosen && comboBox.isFocusOwner())
            separatorColor = UIManager.getColor(STRINGS[12]);
        g.setColor(separatorColor);
        int separatorX = getSeparatorX();
        g.drawLine(separatorX, 0, separatorX, height);
        // A second line one pixel to the left, drawn only when enabled and writable, uses the
        // focus color when focused and white otherwise; a nonzero abortFlag makes it white for
        // focused enabled boxes too.
        if (comboBox.isFocusOwner()) {
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            if (flag != 0 && comboBox.isEnabled())
                g.setColor(NokiaLookAndFeel.getWhite());
        } else if (comboBox.isEnabled())
            g.setColor(NokiaLookAndFeel.getWhite());
        if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox))
            g.drawLine(separatorX - 1, 0, separatorX - 1, height);
    }

    private int getSeparatorX() {
        // Compact non-editable boxes put the separator 14 pixels from the right; editable,
        // enabled, writable ones at x=0; otherwise one pixel right of a square of side min(height,
        // 23) at the right edge: 100x24 gives 78, 100x20 gives 81.
        if (GraphicsUtil.isCompact(comboBox) && !comboBox.isEditable())
            return getWidth() - 14;
        if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox))
            return 0;
        return (getWidth() - Math.min(getHeight(), 23)) + 1;
    }

    private boolean isEditorHighlighted() {
        // True only for an editable box whose editor component is a JComponent reported as rolled
        // over and lacking client property STRINGS[14]; lets hovering the editor highlight the
        // separator and border.
        Component editorComp = comboBox.getEditor().getEditorComponent();
        if (comboBox.isEditable() && editorComp instanceof JComponent && ComponentUtils.isRollovered((JComponent) editorComp) && !ClientProperties.isSet((JComponent) editorComp, STRINGS[14]))
            return true;
        return false;
    }

    @Override
    public void paintComponent(Graphics g) {
        // Replaces the Metal painting entirely.
        paintComboBox(g);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void propertyChange(PropertyChangeEvent event) {
        int flag = NokiaLookAndFeel.abortFlag;
        // Changes named STRINGS[16], STRINGS[17] or STRINGS[19] recompute iconOnly; a change named
        // STRINGS[18] not fired from paintComboBox is mirrored into client property STRINGS[15].
        if (STRINGS[17].equals(event.getPropertyName()) || STRINGS[16].equals(event.getPropertyName()) || STRINGS[19].equals(event.getPropertyName())) {
            updateIconOnly();
            if (flag == 0)
                return;
        }
        if (event.getPropertyName().equals(STRINGS[18]) && !updatingToolTip)
            comboBox.putClientProperty(STRINGS[15], event.getNewValue());
    }

    @Override
	public String getUIClassID() {
        // Swing looks up the UI delegate by this ID.
        return STRINGS[13];
    }

    private void updateIconOnly() {
        int flag = NokiaLookAndFeel.abortFlag;
        // Editable and disabled or read-only clears iconOnly; editable and writable sets it;
        // non-editable leaves it unchanged. Each path revalidates so the layout reflects the
        // change.
        if ((!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) && comboBox.isEditable()) {
            setIconOnly(false);
            if (flag == 0) {
                comboBox.revalidate();
                return;
            }
        }
        if (comboBox.isEditable())
            setIconOnly(!ComponentUtil.isReadOnly(comboBox));
        comboBox.revalidate();
    }

    // Decodes the string table, then loads the drop-down icon
    static {
        dropDownIcon = null;
        // Each pass transforms the current encoded string and stores it at index; state -1 stores
        // at 0, case k stores at k+1 and moves to state k+1, and case 23 stores at 24 and leaves
        // the loop, so 25 passes fill every slot in order.
        String[] decoded = new String[25];
        int index = 0;
		String encoded = "";
        int next = -1;
        decode:
        do {
            String current = encoded;
            int state = next;
            char[] chars = current.toCharArray();
            for (int pos = 0, length = chars.length; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key repeats every five character positions.
                int slot = pos % 5;
                if (slot == 0) {
                	key = 17;
                } else if (slot == 1) {
                	key = 20;
                } else if (slot == 2) {
                	key = 38;
                } else if (slot == 3) {
                	key = 95;
                } else {
                	key = 63;
                }
				chars[pos] = (char) (c ^ key);
            }
            // Interned so equal entries share one instance.
            String value = (new String(chars)).intern();
            switch (state) {
                case 0:
                	decoded[index] = value;
                	index = 2;
                	encoded = "";
                	next = 1;
                    break;

                case 1:
                	decoded[index] = value;
                	index = 3;
                	encoded = "";
                	next = 2;
                    break;

                case 2:
                	decoded[index] = value;
                	index = 4;
                	encoded = "";
                	next = 3;
                    break;

                case 3:
                	decoded[index] = value;
                	index = 5;
                	encoded = "";
                	next = 4;
                    break;

                case 4:
                	decoded[index] = value;
                	index = 6;
                	encoded = "";
                	next = 5;
                    break;

                case 5:
                	decoded[index] = value;
                	index = 7;
                	encoded = "";
                	next = 6;
                    break;

                case 6:
                	decoded[index] = value;
                	index = 8;
                	encoded = "";
                	next = 7;
                    break;

                case 7:
                	decoded[index] = value;
                	index = 9;
                	encoded = "";
                	next = 8;
                    break;

                case 8:
                	decoded[index] = value;
                	index = 10;
                	encoded = "";
                	next = 9;
                    break;

                case 9:
                	decoded[index] = value;
                	index = 11;
                	encoded = "";
                	next = 10;
                    break;

                case 10:
                	decoded[index] = value;
                	index = 12;
                	encoded = "";
                	next = 11;
                    break;

                case 11:
                	decoded[index] = value;
                	index = 13;
                	encoded = "";
                	next = 12;
                    break;

                case 12:
                	decoded[index] = value;
                	index = 14;
                	encoded = "";
                	next = 13;
                    break;

                case 13:
                	decoded[index] = value;
                	index = 15;
                	encoded = "";
                	next = 14;
                    break;

                case 14:
                	decoded[index] = value;
                	index = 16;
                	encoded = "";
                	next = 15;
                    break;

                case 15:
                	decoded[index] = value;
                	index = 17;
                	encoded = "";
                	next = 16;
                    break;

                case 16:
                	decoded[index] = value;
                	index = 18;
                	encoded = "";
                	next = 17;
                    break;

                case 17:
                	decoded[index] = value;
                	index = 19;
                	encoded = "";
                	next = 18;
                    break;

                case 18:
                	decoded[index] = value;
                	index = 20;
                	encoded = "";
                	next = 19;
                    break;

                case 19:
                	decoded[index] = value;
                	index = 21;
                	encoded = "";
                	next = 20;
                    break;

                case 20:
                	decoded[index] = value;
                	index = 22;
                	encoded = "";
                	next = 21;
                    break;

                case 21:
                	decoded[index] = value;
                	index = 23;
                	encoded = "";
                	next = 22;
                    break;

                case 22:
                	decoded[index] = value;
                	index = 24;
                	encoded = "";
                	next = 23;
                    break;

                case 23:
                	decoded[index] = value;
                    break decode;

                default:
                	decoded[index] = value;
                	index = 1;
                	encoded = "";
                	next = 0;
                    break;
            }
        } while (true);
        // Assigned only after all 25 slots are filled; the icon is loaded afterwards.
        STRINGS = decoded;
        dropDownIcon = GraphicsUtil.loadIcon("");
    }
}
