package com.nokia.widgets;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel of the program's screens: a JPanel whose panel type (one of the ClientProperties
 * PANEL_ values: user background, user foreground, button area, ...) tells the look and feel how
 * to paint its background. It may also be drawn as a sheet with curved corners.
 */
public class PPanel extends JPanel {

    /**
     * Only stored here; repaint lets painting pick up the new value. The outline is painted unless
     * turned off.
     */
    private boolean curvedSheet;
    private boolean paintSheetOutline = true;

    public PPanel() {
        super();
    }

    public PPanel(LayoutManager layout) {
        super(layout);
    }

    public PPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * A header panel: the title in bold on the left of a panel of the button area type; with
     * separator, a line is drawn under it.
     */
    public static PPanel createHeaderPanel(String title, boolean separator) {
        PPanel panel = new PPanel(new java.awt.BorderLayout());
        javax.swing.JLabel label = new javax.swing.JLabel(title);
        label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
        // 6 pixels above and below the title, 12 on each side.
        label.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 12, 6, 12));
        panel.add(label, java.awt.BorderLayout.WEST);
        panel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        if (separator) {
            // A 1-pixel line along the bottom edge only.
            panel.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, java.awt.Color.LIGHT_GRAY));
        }
        return panel;
    }

    /**
     * A panel under an emphasized header: the title, in bold, is drawn in the panel's border
     * above its content, so the panel's own layout and children stay free for the content.
     */
    public static PPanel createEmphasizedHeaderPanel(String title) {
        PPanel panel = new PPanel();
        // An empty inner border, so only the title adds space above the content.
        javax.swing.border.TitledBorder header = javax.swing.BorderFactory.createTitledBorder(
                javax.swing.BorderFactory.createEmptyBorder(), title);
        java.awt.Font font = panel.getFont();
        // Without a font, the titled border keeps its default title font.
        if (font != null) {
            header.setTitleFont(font.deriveFont(java.awt.Font.BOLD));
        }
        panel.setBorder(header);
        return panel;
    }

    /** Sets the font of the title of a panel made by createEmphasizedHeaderPanel. */
    public void setHeaderFont(java.awt.Font font) {
        // Ignored for panels without a titled border and for a null font.
        if (getBorder() instanceof javax.swing.border.TitledBorder && font != null) {
            ((javax.swing.border.TitledBorder) getBorder()).setTitleFont(font);
            // The title font changes the border's insets, so the layout is redone.
            revalidate();
            repaint();
        }
    }

    /** Stores the panel type in the client property ClientProperties.PANEL_TYPE. */
    public void setPanelType(Integer type) {
        // Null removes the property, and getPanelType then returns UNKNOWN_VALUE.
        putClientProperty(ClientProperties.PANEL_TYPE, type);
        repaint();
    }

    /** The panel type, ClientProperties.UNKNOWN_VALUE when none was set. */
    public Integer getPanelType() {
        Object type = getClientProperty(ClientProperties.PANEL_TYPE);
        // A value of any other type also reads as UNKNOWN_VALUE.
        return type instanceof Integer ? (Integer) type : ClientProperties.UNKNOWN_VALUE;
    }

    /** Whether the look and feel draws the upper edge of the panel. */
    public void setVisibleUpperEdge(boolean visible) {
        // The edge setters only store the property and do not repaint.
        putClientProperty(ClientProperties.VISIBLE_UPPER_EDGE, Boolean.valueOf(visible));
    }

    public void setVisibleLowerEdge(boolean visible) {
        putClientProperty(ClientProperties.VISIBLE_LOWER_EDGE, Boolean.valueOf(visible));
    }

    public void setVisibleLeadingEdge(boolean visible) {
        putClientProperty(ClientProperties.VISIBLE_LEADING_EDGE, Boolean.valueOf(visible));
    }

    public void setVisibleTrailingEdge(boolean visible) {
        putClientProperty(ClientProperties.VISIBLE_TRAILING_EDGE, Boolean.valueOf(visible));
    }

    /** Whether the panel is drawn as a sheet with curved corners. */
    public void setCurvedSheet(boolean curved) {
        curvedSheet = curved;
        repaint();
    }

    public boolean isCurvedSheet() {
        return curvedSheet;
    }

    /** Whether the outline of the sheet is painted. */
    public void setPaintSheetOutline(boolean paint) {
        paintSheetOutline = paint;
        repaint();
    }

    public boolean isPaintSheetOutline() {
        return paintSheetOutline;
    }

    /**
     * @param child a component
     * @return the index of the component among the children of this panel, or -1 when it is not
     *         a child of this panel
     */
    public int indexOfChild(java.awt.Component child) {
        java.awt.Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            // Compares by identity, not equals.
            if (children[i] == child) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the component with the given layout constraints.
     * @return this panel, so that adds can be chained
     */
    public PPanel append(java.awt.Component component, Object constraints) {
        add(component, constraints);
        return this;
    }

    /**
     * Adds the component.
     * @return this panel, so that adds can be chained
     */
    public PPanel append(java.awt.Component component) {
        add(component);
        return this;
    }
}
