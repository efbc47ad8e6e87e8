/*
 * Paints the arrow button of a combo box. On each paint the button UI draws the background first,
 * into a copy of the graphics. The code then draws the arrow icon, a top highlight while the popup
 * is open, a two-pixel separator, status-area symbols for non-editable combos, and finally the
 * selected value, which is stamped through the CellRendererPane using the combo's own renderer.
 * Property-change callbacks recompute icon-only mode when the enabled, read-only or editable state
 * changes. They also record tooltips set by client code, and myUISettingTooltip keeps the
 * painter's own tooltip copying from being recorded as a client change.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

/**
 * Arrow button of the combo box.
 */
public class NetComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {
	/**
	 * Width of the right-hand strip the invalid stripe is clipped to; the clip starts at
	 * getWidth() - 52.
	 */
	private static final int STATUS_AREA_WIDTH = 52;
	/**
	 * Loaded once for the class and drawn in the status area when the combo box is invalid and the
	 * error icon is allowed.
	 */
	private static Icon FLASH_ICON = NetUtils.loadIcon("error_flash.png");
	/**
	 * True only while paintComponentImpl copies the renderer's tooltip onto the combo box, so
	 * propertyChange does not mistake that change for one made by client code.
	 */
	private boolean myUISettingTooltip = false;

	public NetComboBoxButton(JComboBox cb, Icon icon, final boolean onlyIcon, final CellRendererPane pane, JList list, boolean isTableCellEditor) {
		super(cb, icon, onlyIcon, pane, list);

		// The whole combo box is repainted on hover enter and exit because the separator colour,
		// label foreground and border hover pixels all depend on rollover.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				cb.repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				cb.repaint();
			}
		});

		// Sets the initial icon-only mode from the combo's current editable, enabled and read-only
		// state.
		changeIconOnly();
	}

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The themed background is restored only when enabling; on disabling, whatever
        // super.setEnabled left stays.
        if (enabled) {
            setBackground(UIManager.getColor("ComboBox.buttonBackground"));
        }
    }

	/**
	 * Customized painting of the button: arrow icon, separator line, status
	 * area and the currently selected value.
	 */
	public void paintComponentImpl(Graphics g) {
		boolean leftToRight = ComponentUtils.isLeftToRight(comboBox);

		if (this.ui != null) {
			// The UI paints into a copy, so colour, clip or transform changes it makes do not leak
			// into the drawing below; the copy is disposed even if update throws.
			Graphics scratchGraphics = (g == null) ? null : g.create();
			try {
				this.ui.update(scratchGraphics, this);
			} finally {
				if (scratchGraphics != null) {
					scratchGraphics.dispose();
				}
			}
		}

		Insets insets = this.getInsets();
		int width = this.getWidth() - (insets.left + insets.right);
		int height = this.getHeight() - (insets.top + insets.bottom);

		// With no room inside the insets nothing else is laid out; with a negative width the arrow
		// is still drawn at x 0 and centred vertically.
		if (height <= 0 || width <= 0) {
			if (width < 0) {
				// Paint the icon at the left edge, vertically centered
				comboIcon.paintIcon(this, g, 0, (getHeight() / 2) - (comboIcon.getIconHeight() / 2));
			}
			return;
		}

		int left = insets.left;
		int top = insets.top;
		int right = left + (width - 1);
		int bottom = top + (height - 1);

		// Paint the arrow button
		int iconWidth = 0;
		int iconLeft = (leftToRight) ? right : left;
		final boolean small = ComponentUtils.isSmall(comboBox);

		if (comboIcon != null) {
			iconWidth = comboIcon.getIconWidth();
			int iconHeight = comboIcon.getIconHeight();
			int iconTop = 0;

			if (iconOnly) {
				// just center the icon
				iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
				iconTop = getHeight() / 2 - iconHeight / 2 + 1;

			} else {
				// outside of the arrow box
				iconTop = top + (bottom - top) / 2 - iconHeight / 2;

				if (leftToRight) {
					// Example: left 0, width 100, height 24 gives 0 + 99 - 6 + 1 = 94; a small
					// combo adds 2 (96) and is kept at x 2 or more.
					iconLeft = left + (width - 1) - (getHeight() / 4) + 1;
					if (small) {
                        iconLeft += 2;
                        iconLeft = Math.max(2, iconLeft);
					}

				} else {
					iconLeft = left;
				}
			}

			comboIcon.paintIcon(this, g, iconLeft, iconTop);
		}

        // The highlight appears only while the popup is open on an enabled combo box that is not
        // read-only.
        if (comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox) && comboBox.isPopupVisible()) {
            paintTopHighlight(g);
        }

		paintVerticalLine(g, height);

        // The status area is painted only for non-editable combos, after the separator and before
        // the label.
        if (!comboBox.isEditable()) {
            paintStatusArea((Graphics2D) g, this, comboBox.getSelectedItem());
        }

		// Paint the currently selected label - only if the content is not just
		// icon
		if (!iconOnly && comboBox != null) {
			ListCellRenderer renderer = comboBox.getRenderer();

			// Index -1 asks the renderer for its selected-item form (NetComboBoxRenderer then
			// picks a selected-item border), with isSelected true and cellHasFocus false.
			Component c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, true, false);

			// Made transparent so the renderer's background does not cover what the UI painted;
			// opacity is set back to true after stamping.
			if (c instanceof JComponent) {
				((JComponent) c).setOpaque(false);
			}

			c.setFont(rendererPane.getFont());

			if (!comboBox.isEnabled()) {
				if (isOpaque()) {
					c.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
				}

				c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));

			} else {
				if (comboBox.isPopupVisible() || model.isRollover()) {
					c.setForeground(NetUtils.decodeColor("#1B1B1B"));

				} else {
					// When enabled, closed, not hovered and focused, the foreground chosen by the
					// renderer is kept.
					if (!NetUtils.isFocused(comboBox)) {
						c.setForeground(NetUtils.decodeColor("#1B1B1B"));
					}
				}
			}

			// cWidth leaves room for the arrow; in right-to-left layout the label is shifted right
			// by iconWidth because the arrow sits at the left.
			int cWidth = width - iconWidth;
			boolean shouldValidate = false;
			boolean oldEnabled = c.isEnabled();

			if (c instanceof JPanel) {
				// Panels are validated while stamped so their child layout is computed before
				// painting.
				shouldValidate = true;

			} else if (c instanceof JLabel) {
                // The dark flag is true when the combo is focused while closed and not hovered; it
                // is stored on the label for this paint and cleared again afterwards.
                final boolean isDark = !comboBox.isPopupVisible() && !ButtonUtils.isRollovered(this) && NetUtils.isFocused(comboBox);
                ((JLabel) c).putClientProperty("Label.isDark", isDark);

				// The renderer's enabled state mirrors the combo only for this paint; oldEnabled
				// is restored right after, because the same component also renders popup rows.
				c.setEnabled(comboBox.isEnabled());

				if (comboBox.isEnabled()) {
					JLabel jLabel = (JLabel) c;
					jLabel.putClientProperty("OrangeTouch.labelOffsetColor", (isDark ? Color.BLACK : NetTheme.getTextShadowColor()));
				}
			}

			if (leftToRight) {
				rendererPane.paintComponent(g, c, this, left, top, cWidth, height, shouldValidate);

			} else {
				rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height, shouldValidate);
			}

			c.setEnabled(oldEnabled);

			if (c instanceof JComponent) {
				JComponent jComp = (JComponent) c;

				// Opacity and the per-paint client properties are reset so the shared renderer
				// component draws list cells without the state set for the selected-value paint.
				jComp.setOpaque(true);
				jComp.putClientProperty("List.isSelected", false);
				((JComponent) c).putClientProperty("OrangeTouch.labelOffsetColor", null);

                // Unless client code has set a tooltip (recorded by propertyChange), the combo
                // shows the renderer's tooltip; the flag keeps that assignment from being recorded
                // as client-set.
                if (comboBox.getClientProperty("OrangeTouch.tooltipSetByClient") == null) {
                    myUISettingTooltip = true;
                    comboBox.setToolTipText(jComp.getToolTipText());
                    myUISettingTooltip = false;
                }
				jComp.putClientProperty("Label.isRollover", null);
				jComp.putClientProperty("Label.isDark", null);
			}
		}
	}

	/**
	 * Draws a one-pixel line at y 1, inset by half the outline rounding; for editable combos it
	 * starts at x 0 and stops further from the right edge.
	 */
	private void paintTopHighlight(Graphics g) {
		final int rounding = NetTheme.getComponentOutlineRounding(comboBox);
		g.setColor(NetUtils.decodeColor("#999999"));

		if (comboBox.isEditable()) {
			g.drawLine(0, 1, getWidth() - rounding / 2 - 3, 1);

		} else {
			g.drawLine(rounding / 2 - 1, 1, getWidth() - rounding / 2, 1);
		}
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);

		// Two left corner pixels get the hover colour when an editable, enabled combo is hovered
		// on the button or editor while the popup is closed; the previous colour is restored.
		if (comboBox.isEditable() && comboBox.isEnabled() && (getModel().isRollover() || isEditorHovered()) && !comboBox.getUI().isPopupVisible(comboBox)) {
			Color oldColor = g.getColor();

			g.setColor(NetTheme.getHoverColor());

			// Top left
			g.drawLine(0, 0, 0, 0);

			// Bottom left
			g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
			g.setColor(oldColor);
		}
	}

    /**
     * Renders the symbols displaying status of the component to the status area.
     */
    public void paintStatusArea(Graphics2D g2d, JComponent component, Object value) {
        // The error icon is shown unless this property is explicitly false.
        final boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true);
        // Example: height 30 gives min(23, 30) = 23 and offset -16, so the icon x is width - 21 -
        // 16 + 2 = width - 35; height 18 gives offset -11.
        final int offset = - (Math.min(23, getHeight()) - 7);

        // The cases are checked in priority order: a missing required value draws the asterisk
        // (skipped inside a table); otherwise an invalid value draws the stripe and flash icon;
        // otherwise a modified, non-editable combo draws the edit icon.
        if (ComponentUtils.isRequiredButMissing(comboBox)) {
            if (!(comboBox.getParent() instanceof JTable)) {
                NetUtils.paintMandatoryAsterisk(g2d, component, offset, 1);
            }

        } else if (ComponentUtils.isInvalid(comboBox) && showErrorIcon) {
            final Shape outline = NetUtils.getOutline(component, 1, 0);
            final Shape storedClip = g2d.getClip();
            // The outline fill is limited to the right strip, and the previous clip is restored
            // before the icon is drawn.
            g2d.clipRect(component.getWidth() - STATUS_AREA_WIDTH, 0, 152, component.getHeight());

            if (component.isEnabled()) {
                GradientUtil.paintVerticalGradient(component, g2d, "TextField.invalidStripe", outline);

            } else {
                g2d.setColor(UIManager.getColor("TextField.invalidStripeDisabled"));
                g2d.fill(outline);
            }

            g2d.setClip(storedClip);

            paintIconToStatusArea(g2d, component, FLASH_ICON, offset, 0);

        } else {
            if(Boolean.TRUE.equals(comboBox.getClientProperty("BlueTouch.isModified")) && !comboBox.isEditable()) {
                ImageIcon icon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());

                // Tint the edit icon when the combo box has focus
                if(comboBox.isFocusOwner()) {
                    icon = ImageUtils.createSolidColorIcon(component, icon, Color.decode("#6DBFF5"));
                }
                paintIconToStatusArea(g2d, component, icon, offset, 0);
            }
        }
    }

    /**
     * Centres the icon vertically and places it relative to the right edge, shifted by xOffset.
     */
    private static void paintIconToStatusArea(Graphics2D g2d, JComponent comp, Icon icon, int xOffset, int yOffset) {
        icon.paintIcon(comp, g2d, comp.getWidth() - 21 + xOffset + 2, (comp.getHeight() / 2) - (icon.getIconHeight() / 2)
                + yOffset);
    }

	/**
	 * The separator colour is chosen in this order: disabled or read-only, then hover (table cell
	 * editors outside a header excluded) while closed, then focus.
	 */
	private void paintVerticalLine(Graphics g, int height) {
		Color verticalLineColor = UIManager.getColor("ComboBox.separatorColor");

		if (!comboBox.isEnabled() || ComponentUtils.isReadOnly(comboBox)) {
			verticalLineColor = NetTheme.getDisabledComponentOutlineColor();

		} else if ((getModel().isRollover() || isEditorHovered()) && !comboBox.getUI().isPopupVisible(comboBox) && !(NetUtils.isTableCellEditor(comboBox) && !(comboBox.getParent() instanceof JTableHeader))) {
			verticalLineColor = NetTheme.getHoverColor();

		} else {
			if (comboBox.isFocusOwner()) {
				verticalLineColor = UIManager.getColor("ComboBox.separatorColor2");
			}
		}

		g.setColor(verticalLineColor);

		int xPos = getVerticalLineLocation();
		g.drawLine(xPos, 1, xPos, height);

		// A second line one pixel to the left gets a colour chosen by open popup, rollover, focus
		// or enabled state, but it is drawn only when enabled and not read-only.
		if (comboBox.isPopupVisible()) {
			g.setColor(NetUtils.decodeColor("#b2b2b2"));

		} else if (ButtonUtils.isRollovered(this)) {
			g.setColor(Color.WHITE);

		} else if (comboBox.isFocusOwner()) {
			g.setColor(NetLookAndFeel.getCurrentTheme().getFocusColor());

        } else if (comboBox.isEnabled()) {
            g.setColor(NetLookAndFeel.getWhite());
		}

		if (comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
			g.drawLine(xPos - 1, 0, xPos - 1, height);
		}
	}

	/**
	 * Example: a non-editable combo of height 30 gives width - 23 + 1 = width - 22; an editable,
	 * enabled combo that is not read-only puts the line at x 0.
	 */
	private int getVerticalLineLocation() {
		if (NetUtils.isTableCellEditor(comboBox) && !comboBox.isEditable()) {
			return getWidth() - 14;

		} else if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
			return 0;

		} else {
			return getWidth() - Math.min(getHeight(), 23) + 1;
		}
	}

	/**
	 * Hovering over the editor counts as hover unless the editor's clearIconHovered property is
	 * set.
	 */
	private boolean isEditorHovered() {
		Component editor = comboBox.getEditor().getEditorComponent();
		return comboBox.isEditable() && (editor instanceof JComponent) && ComponentUtils.isRollovered((JComponent) editor) && !ClientPropertyUtil.booleanValue(((JComponent) editor), "OrangeTouch.clearIconHovered");
	}

	/**
	 * Paints the button.
	 */
	@Override
	public void paintComponent(Graphics g) {
		paintComponentImpl(g);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("enabled".equals(evt.getPropertyName()) || "OrangeTouch.readOnly".equals(evt.getPropertyName()) || "editable".equals(evt.getPropertyName())) {
			changeIconOnly();

		} else if (evt.getPropertyName().equals("ToolTipText") && !myUISettingTooltip) {
		    comboBox.putClientProperty("OrangeTouch.tooltipSetByClient", evt.getNewValue());
		}
	}

	@Override
	public String getUIClassID() {
		// Key the UIManager uses to find this button's UI delegate.
		return "ComboBox.ButtonUI";
	}

	/**
	 * For editable combos, icon-only mode holds exactly when the combo is enabled and not
	 * read-only; non-editable combos keep their current mode. Revalidation follows because the
	 * mode changes layout.
	 */
	private void changeIconOnly() {
		if ((!comboBox.isEnabled() || ComponentUtils.isReadOnly(comboBox)) && comboBox.isEditable()) {
			// Disabled or read-only editable combo boxes show the full content
			setIconOnly(false);

		} else {
			if (comboBox.isEditable()) {
				setIconOnly(!ComponentUtils.isReadOnly(comboBox));
			}
		}

        comboBox.revalidate();
	}

}
