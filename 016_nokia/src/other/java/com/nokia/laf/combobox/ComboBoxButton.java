/*
 * Paints the button part of a combo box and keeps its icon-only mode in step with the combo's
 * state. paintContents lets the UI delegate paint the background, then draws the combo icon, a
 * highlight line, the separator, a decoration chosen by combo kind, and finally the selected item
 * through the list cell renderer and renderer pane, resetting the shared renderer component
 * afterwards. As a property listener it recomputes icon-only mode on three property names and
 * records tooltip text set from outside. The updatingTooltip flag is the state shared between
 * painting and propertyChange, and the STRINGS table filled in the static initializer supplies the
 * colour keys and property names.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.DoubleUtil;
import com.nokia.widgets.util.IconUtils;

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

/**
 * Nokia look and feel combo box button
 * 
 * 
 */
public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {

	/**
	 * Filled once by the static initializer through decode; entries serve as UIManager colour
	 * keys, client property names, listened-for property names and the UI class id.
	 */
	private static final String[] STRINGS;

    /**
     * Loaded once in the static initializer and shared by every instance; painted only by the
     * drop-down branch of paintDecoration.
     */
    private static Icon arrowIcon;
    
    /** Area what arrow icon will be drawn to */
    private static final int ARROW_AREA_WIDTH = 52;

    /**
     * True only while paintContents copies the renderer's tooltip onto the combo, so
     * propertyChange does not record that copy as tooltip text set from outside.
     */
    private boolean updatingTooltip = false;


	/**
	 * Creates combo box button
     *
     * @param parent combo box
     * @param icon icon
     * @param iconOnly icon only
     * @param pane cell renderer pane
     * @param listBox list box
     * @param duiDesign dui design
	 */
	public ComboBoxButton(final JComboBox parent, final Icon icon, final boolean iconOnly, final CellRendererPane pane, final JList listBox, final boolean duiDesign) {
		// The superclass sets comboBox and the other fields, so it must run before updateIconOnly
		// reads comboBox.
		super(parent, icon, iconOnly, pane, listBox);

		// Repaints the whole combo, not just this button, when the pointer enters or leaves.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(final MouseEvent e) {
			    comboBox.repaint();
			}
			@Override
			public void mouseExited(final MouseEvent e) {
				comboBox.repaint();
			}
		});
		// Sets the initial icon-only mode from the combo's current editable, enabled and active
		// state.
		updateIconOnly();
	}


    /**
     * {@inheritDoc}
     */
	@Override
    public void setEnabled(final boolean enabled) {
		// Only enabling resets the background from the look-and-feel colour; disabling leaves the
		// current background in place.
		super.setEnabled(enabled);
		if (enabled) {
			setBackground(UIManager.getColor(STRINGS[22]));
		}
	}


    /**
     * Paints the button contents: the combo icon, the decorations and the selected item.
     *
     * @param g graphics
     */
    public void paintContents(final Graphics g) {
      final boolean switchedButtons = ComponentChecks.isSwitchedButtons((Component) comboBox);

        // The delegate paints on a copy of the graphics so colour, clip or transform changes it
        // makes do not leak into the painting below; the copy is disposed in finally even if
        // update throws.
        if (this.ui != null) {
            final Graphics scratchGraphics = (g == null) ? null : g.create();
            try {
                this.ui.update(scratchGraphics, this);
            } finally {
                if (scratchGraphics != null) {
                    scratchGraphics.dispose();
                }
            }
        }

        final Insets buttonInsets = this.getInsets();
        final int contentWidth = this.getWidth() - (buttonInsets.left + buttonInsets.right);
        final int contentHeight = this.getHeight() - (buttonInsets.top + buttonInsets.bottom);

        // With no content area nothing else is painted; when insets exceed the width the icon is
        // still drawn at x 0, centred vertically, e.g. height 20 and icon height 8 give y 6.
        if ((contentHeight <= 0) || (contentWidth <= 0)) {
            if (contentWidth < 0) {
                this.comboIcon.paintIcon(this, g, 0, (this.getHeight() / 2) - (this.comboIcon.getIconHeight() / 2));
            }
            return;
        }

        final int left = buttonInsets.left;
        final int top = buttonInsets.top;
        // right and bottom are inclusive pixel coordinates: left 2 and content width 10 give right
        // 11.
        final int right = left + (contentWidth - 1);
        final int bottom = top + (contentHeight - 1);
        int iconAreaWidth = 0;

        int arrowLeft = switchedButtons ? right : left;

        final boolean popupOpen = ComponentChecks.isInactive((Component) comboBox);
        // Paint the Icon
        if (this.comboIcon != null) {
            iconAreaWidth = this.comboIcon.getIconWidth();
            final int iconHeight = this.comboIcon.getIconHeight();

            // iconTop centres the icon in the content area: top 2, bottom 21, icon height 8 give 2
            // + 9 - 4 = 7.
            int iconLeft;

            // First calculate comboIcon left and top values
            int iconTop = top + ((bottom - top) / 2) - (iconHeight / 2);

            if (iconOnly) {
                // Icon-only mode centres on the whole button rather than the content area, shifted
                // 2 left and 1 down: width 30 and icon width 10 give 15 - 5 - 2 = 8.
                iconLeft = (this.getWidth() / 2) - (iconAreaWidth / 2) - 2;
                iconTop = (this.getHeight() / 2) - (iconHeight / 2) + 1;
            } else if (switchedButtons) {
                // In the switched layout the icon sits near the right edge, pulled back by a
                // quarter of the height: left 2, content width 40, height 20 give 2 + 39 - 5 + 1 =
                // 37.
                iconLeft = left + (contentWidth - 1) - this.getHeight() / 4 + 1;
                if (popupOpen) {
                    // When the inactive check is true the icon moves 2 right, but never left of x
                    // 2.
                    iconLeft += 2;
                    iconLeft = Math.max(2, iconLeft);
                }
            } else {
                iconLeft = left;
            }

            this.comboIcon.paintIcon(this, g, iconLeft, iconTop);
        }

        // The highlight line is drawn only for an enabled, active, non-highlighted combo whose
        // popup is closed.
        if (!GraphicsUtil.isHighlighted(comboBox) && comboBox.isEnabled() && !ComponentChecks.isInactive(comboBox)
            && !comboBox.isPopupVisible()) {
            drawHighlightLine(g);
        }

        paintSeparator(g, contentHeight);

        // The cast requires the graphics passed in to be a Graphics2D when the combo is not
        // editable.
        if (!comboBox.isEditable()) {
            paintDecoration((Graphics2D) g, this, comboBox.getSelectedItem());
        }

        // Paint Selected Item
        if (((iconOnly) || (this.comboBox == null))) {
            return;
        }
        final ListCellRenderer renderer = this.comboBox.getRenderer();
		final boolean widgetPressed = this.getModel().isPressed() || GraphicsUtil.isHighlighted(comboBox);
        // Index -1 asks the renderer for the combo's displayed value rather than a list row; the
        // pressed or highlighted state is passed as isSelected and focus as false.
        final Component c = renderer.getListCellRendererComponent(this.listBox, this.comboBox.getSelectedItem(), -1, widgetPressed, false);
        // Made transparent so the button background shows through; opacity is set back to true
        // after painting because the renderer component is reused elsewhere.
        if (c instanceof JComponent) {
            ((JComponent) c).setOpaque(false);
        }
        c.setFont(this.rendererPane.getFont());

        if (this.getModel().isArmed() && this.getModel().isPressed()) {
            if (this.isOpaque()) {
				c.setBackground(UIManager.getColor(STRINGS[18]));
            }
        } else if (!this.comboBox.isEnabled()) {
            if (this.isOpaque()) {
				c.setBackground(UIManager.getColor(STRINGS[16]));
            }
			c.setForeground(UIManager.getColor(STRINGS[17]));

        } else {
            c.setBackground(this.comboBox.getBackground());
        }
        
		// Rollover foreground is applied after the state colours, and the pressed foreground below
		// is applied last, so pressing wins over rollover.
		if (this.getModel().isRollover()) {
			c.setForeground(GraphicsUtil.isHighlighted(comboBox) ? NokiaLookAndFeel.getWhite() : LafDefaults.getRolloverForeground());
		}

		if (widgetPressed) {
			c.setForeground(NokiaLookAndFeel.getWhite());
		}


        // The label width excludes the icon in both layouts; only the x position differs below.
        final int cWidth = contentWidth - (iconAreaWidth);

        // Panels are laid out while painting
        boolean shouldValidate = false;
        // Passed to paintComponent so a panel renderer is laid out before it is painted.
        if (c instanceof JPanel) {
            shouldValidate = true;
        }
        // The renderer's enabled state is saved here and restored after painting, since it is
        // changed below to mirror the combo.
        final boolean wasChangeEnon = c.isEnabled();
        if (c instanceof JLabel) {
			((JLabel) c).putClientProperty(STRINGS[19], GraphicsUtil.isHighlighted(comboBox));
            c.setEnabled(this.comboBox.isEnabled());

            if (this.comboBox.isEnabled()) {
				((JLabel) c).putClientProperty(STRINGS[15], GraphicsUtil.isHighlighted(comboBox) ? Color.BLACK : LafDefaults.getLabelForeground());
            }
        }

        // In the switched layout the icon is on the right, so the item starts at left; otherwise
        // it starts just past the icon.
        if (switchedButtons) {
            this.rendererPane.paintComponent(g, c, this, left, top, cWidth, contentHeight, shouldValidate);
        } else {
            this.rendererPane.paintComponent(g, c, this, left + iconAreaWidth, top, cWidth, contentHeight,
                shouldValidate);
        }

        // Restores the renderer component's saved enabled state, opacity and client properties so
        // its use in the list is unaffected by this paint.
        c.setEnabled(wasChangeEnon);
        if (c instanceof JComponent) {
            final JComponent componentToProcess = (JComponent) c;
            componentToProcess.setOpaque(true);
            componentToProcess.putClientProperty(STRINGS[11], false);
            ((JComponent) c).putClientProperty(STRINGS[14], null);

            // The renderer's tooltip is copied only while this combo client property is unset; the
            // flag around the call stops propertyChange from recording the copy.
            if (comboBox.getClientProperty(STRINGS[20]) == null) {
                updatingTooltip = true;
                // Set the tooltip text to be the same as the list cell renderer's tooltip
                comboBox.setToolTipText(componentToProcess.getToolTipText());
                updatingTooltip = false;
            }

            componentToProcess.putClientProperty(STRINGS[13], null);
            componentToProcess.putClientProperty(STRINGS[12], null);
        }
    }


	/**
	 * Draws a white line at y 1, inset by half the corner size: corner 6 and width 100 give x 4 to
	 * 96 when not editable, and 0 to 94 when editable.
	 */
	private void drawHighlightLine(final Graphics g) {
		final int w = LafDefaults.getCornerSize(comboBox);

		g.setColor(NokiaLookAndFeel.getWhite());
		if (comboBox.isEditable()) {
			g.drawLine(0, 1, this.getWidth() - w / 2 - 3, 1);
			return;
		}

		g.drawLine(w / 2 + 1, 1, this.getWidth() - w / 2 - 1, 1);
	}


    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintBorder(final Graphics g) {
        super.paintBorder(g);

		// For an editable, enabled combo under rollover or with an active editor and a closed
		// popup, marks the top-left and bottom-left pixels in the rollover colour, then restores
		// the previous colour.
		if (comboBox.isEditable() && comboBox.isEnabled() && (getModel().isRollover() || isEditorActive())
				&& !comboBox.getUI().isPopupVisible(comboBox)) {
			final Color saved = g.getColor();

			g.setColor(LafDefaults.getRolloverLineColor());
			g.drawLine(0, 0, 0, 0);
			g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);

			g.setColor(saved);
		}
    }


    /**
     * Paints combo box decoration
     * 
     * @param g2 Graphics2D
     * @param buttonComp button component
     * @param selectedValue selected value
     */
    public void paintDecoration(final Graphics2D g2, final JComponent buttonComp, final Object selectedValue) {
        // The drop-down decoration is painted unless the button's property is set false.
        final boolean drawDropDownDecoration = ComponentProperties.getBooleanPropertyOrDefault(buttonComp, STRINGS[1], true);

        // Negative x offset for icons, capped by height 23: height 30 gives -16, height 15 gives
        // -8.
        final int signal = -(Math.min(23, getHeight()) - 7);

		// Spinners get an edge unless the combo sits directly in a JTable.
		if (ComponentChecks.isSpinner(comboBox)) {
            // spinner
            if (comboBox.getParent() instanceof JTable == false) {
                GraphicsUtil.paintEdge(g2, buttonComp, signal, 1);
            }
        } else if (ComponentChecks.isDropDown(comboBox) && drawDropDownDecoration) {
            // combo drop-down button
            final RectangularShape bgShape = GraphicsUtil.createShape(buttonComp, 1, 0);
            final Shape prevClip = g2.getClip();
            // Limits the drop-down background to the rightmost 52 pixels; the clip width runs past
            // the right edge, so the clip reaches to the button's end.
            g2.clipRect(buttonComp.getWidth() - ARROW_AREA_WIDTH, 0, 130 + 22, buttonComp.getHeight());

            if (buttonComp.isEnabled()) {
				BackgroundPainter.paintBackground(buttonComp, g2, STRINGS[2], bgShape);
            } else {
				g2.setColor(UIManager.getColor(STRINGS[0]));
                g2.fill(bgShape);
            }

            // Restores the clip before painting the arrow so the icon is not clipped by the
            // background area.
            g2.setClip(prevClip);
            paintIconAt(g2, buttonComp, arrowIcon, signal, 0);
        } else if (Boolean.TRUE.equals(comboBox.getClientProperty(STRINGS[4]))
			&& !comboBox.isEditable()) {
			// Combos flagged by the client property and not editable get the default icon, tinted
			// when focused and no animation is running; Color.decode parses the string as an
			// integer colour.
			ImageIcon iconToPaint = IconFactory.createIcon(buttonComp, IconFactory.getDefaultIconName());
			if (comboBox.isFocusOwner() && !DoubleUtil.isAnimating()) {
				iconToPaint = IconUtils.tintIcon(buttonComp, iconToPaint, Color
						.decode(STRINGS[3]));
			}
			paintIconAt(g2, buttonComp, iconToPaint, signal, 0);
		}
    }


    private static void paintIconAt(final Graphics2D g2, final JComponent buttonComp, final Icon icon, final int dx, final int dy) {
        // Places the icon near the right edge: width 100 and height 30 give signal -16 and x 100 -
        // 21 - 16 + 2 = 65; y centres the icon vertically.
        final int x = buttonComp.getWidth() - 21 + dx + 2;
        final int y = buttonComp.getHeight() / 2 - icon.getIconHeight() / 2 + dy;
        icon.paintIcon(buttonComp, g2, x, y);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void paintComponent(final Graphics g) {
    	// Painting goes entirely through paintContents; the superclass paintComponent is not
    	// called.
    	paintContents(g);
    }


    /**
     * Paints separator line around combo box button
     * 
     * @param g graphics
     * @param h height
     */
	private void paintSeparator(final Graphics g, final int h) {
		// Colour priority: disabled or inactive first, then rollover or active editor with a
		// closed popup and a non-compact combo or one in a table header, then focus, then the
		// default key.
		Color c = UIManager.getColor(STRINGS[23]);

		if (!comboBox.isEnabled() || ComponentChecks.isInactive(comboBox)) {
			c = LafDefaults.getDisabledLineColor();
		} else if ((this.getModel().isRollover() || isEditorActive()) && !comboBox.getUI().isPopupVisible(comboBox)
            && (!GraphicsUtil.isCompact(comboBox) || comboBox.getParent() instanceof JTableHeader)) {
            c = LafDefaults.getRolloverLineColor();
        } else if (comboBox.isFocusOwner()) {
            c = UIManager.getColor(STRINGS[24]);
        }

        g.setColor(c);
        final int x = getSeparatorX();
        g.drawLine(x, 0, x, h);

        // A second line one pixel to the left uses the focus colour or white; a disabled,
        // unfocused combo stops here, and the second line is drawn only when enabled and active.
        if (comboBox.isFocusOwner()) {
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        } else if (comboBox.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
        } else {
            return;
        }
        if (comboBox.isEnabled() && !ComponentChecks.isInactive(comboBox)) {
            g.drawLine(x - 1, 0, x - 1, h);
        }
    }


    /**
     * Compact non-editable combos place the separator 14 from the right; active editable ones at
     * 0; otherwise width 100 and height 30 give 100 - 23 + 1 = 78.
     */
    private int getSeparatorX() {
        if (GraphicsUtil.isCompact(comboBox) && !comboBox.isEditable()) {
            return getWidth() - 14;
        } else if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentChecks.isInactive(comboBox)) {
            return 0;
        }
        return getWidth() - Math.min(getHeight(), 23) + 1;
    }


    private boolean isEditorActive() {
      final Component editor = comboBox.getEditor().getEditorComponent();
      // The editor counts as active only if it is a JComponent, the active check passes and the
      // named boolean property is not set.
      return comboBox.isEditable() && (editor instanceof JComponent)
        && ComponentChecks.isActive((JComponent) editor) && !ComponentProperties.getBooleanProperty((JComponent) editor, STRINGS[21]);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(final PropertyChangeEvent e) {
		// Any of these three property names recomputes icon-only mode; other handling is skipped
		// for them.
		if (STRINGS[7].equals(e.getPropertyName()) || STRINGS[8].equals(e.getPropertyName()) || STRINGS[6].equals(e.getPropertyName())) {
			updateIconOnly();
			return;
		}

		// Remember the tooltip text unless it is being copied from the renderer
		if (e.getPropertyName().equals(STRINGS[10])) {
			// Tooltip text set from outside is stored in a combo client property; copies made
			// while painting are ignored.
			if (!updatingTooltip) {
				comboBox.putClientProperty(STRINGS[9], e.getNewValue());
			}
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getUIClassID() {
		// The UI class id comes from the string table.
		return STRINGS[5];
    }


	/**
	 * Updates icon only property based on combo editable and enabled state.
	 */
	private void updateIconOnly() {
		// An editable combo that is disabled or inactive shows its full content; an editable,
		// enabled, active one is icon-only. Non-editable combos keep their current mode, and the
		// combo is revalidated either way so its layout follows.
		if ((!comboBox.isEnabled() || ComponentChecks.isInactive(comboBox)) && comboBox.isEditable()) {
			setIconOnly(false);
			comboBox.revalidate();
		} else {
			if (comboBox.isEditable()) {
				setIconOnly(!ComponentChecks.isInactive(comboBox));
			}
			comboBox.revalidate();
		}
	}


    /**
     * Decodes an encoded string constant.
     *
     * @param text encoded text
     * @return decoded text
     */
    private static String decode(final String text) {
        // XORs each character with a key chosen by position modulo 5, cycling 115, 102, 39, 40,
        // 40; XOR undoes itself, so one routine maps both ways. The result is interned, so equal
        // strings share one instance.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 39;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    static {
        // The table is built before the arrow icon is loaded; both are ready once the class is
        // initialised, before any constructor runs.
        STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };

        arrowIcon = GraphicsUtil.loadIcon(decode(""));
    }
}
