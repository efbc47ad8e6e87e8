/*
 * A Swing table cell renderer that places a text label and an icon label in a BorderLayout panel
 * and restyles that one panel for every cell it stamps. getTableCellRendererComponent clears the
 * per-cell flags, reads highlight, editable and modified state when the table's model is an
 * EditableTableModel, sets colours and border from selection and focus, and then calls updateValue
 * to fill the labels. paintComponent relies on the highlighted flag left by that call, so JTable's
 * order of configuring a cell and then painting it matters. Colour changes reach the text label
 * through the overridden setForeground.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.CellValue;
import com.nokia.em.poseidon.gui.common.edittable.ComboItemValue;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A class that draws both icon and text.<br>
 * Use this renderer instead of generic DefaultTableCellRenderer for editable tables.
 */
public class CompositeCellRenderer extends JPanel implements TableCellRenderer {

    /**
     * Used by index below as UIManager keys, BorderLayout constraints, a client property key and
     * an exception message; decode fills each entry when the class loads.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Read once at class load and shared by every instance; applied to cells without focus.
     */
    protected static Border defaultBorder;

    static {
        defaultBorder = UIManager.getBorder(decode(""));
    }

    protected JLabel textLabel;
    protected JLabel iconLabel;

    /**
     * Reset at the start of each getTableCellRendererComponent call; paintComponent reads
     * highlighted afterwards.
     */
    protected boolean highlighted;
    protected boolean editable;
    protected boolean modified;

    protected TableModel model;
    protected CellValue value;

    /**
     * Shown in place of the value's own icon when both the CellValue and the model report the cell
     * as modified.
     */
    private Icon modifyIcon;
    /**
     * Captured in the constructor and restored before each cell is styled, so selection or focus
     * colours from the previous cell do not carry over.
     */
    private Color defaultForeground;
    private Color defaultBackground;

    public CompositeCellRenderer(Icon modifyIcon, String waitText, int hAlign) {
        // Checked before any component is built, so a bad position fails without a half-built
        // panel.
        waitText = validateText(waitText);
        setLayout(new BorderLayout());
        this.modifyIcon = modifyIcon;
        buildLabels(waitText, hAlign);
        defaultForeground = getForeground();
        defaultBackground = getBackground();
    }

    /** Decodes an obfuscated string literal. */
    private static String decode(String encoded) {
        // Each char is XORed with key[i % 5], so the five-entry key repeats every five chars; the
        // result is interned.
        int[] key = {126, 117, 78, 116, 89};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    public void setModifyIcon(Icon modifyIcon) {
        this.modifyIcon = modifyIcon;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (highlighted) {
            // Drawn after the superclass paint so the line sits on top of the background.
            CellRendererUtils.drawFocusLine(g, this, editable);
        }
    }

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        // textLabel is still null while the JPanel constructor installs look-and-feel colours,
        // before buildLabels runs.
        if (null != textLabel) {
            textLabel.setForeground(fg);
        }
    }

    /**
     * Left empty, as DefaultTableCellRenderer does: the panel is only stamped per cell, so layout
     * and repaint requests would be wasted work.
     */
    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        int flag = EditableCellRenderer.toggleFlag;
        // With a model that is not an EditableTableModel, these stay false and the cell renders as
        // plain.
        modified = false;
        editable = false;
        highlighted = false;
        model = table.getModel();
        if (model instanceof EditableTableModel) {
            highlighted = ((EditableTableModel) model).isHighlighted(row, column);
            editable = ((EditableTableModel) model).isEditable(row, column);
            modified = ((EditableTableModel) model).isModified(row, column);
        }
        // Example: after a selected row sets the selection foreground, the next unselected cell
        // gets the default colour back here.
        setForeground(defaultForeground);
        setBackground(defaultBackground);

        if (isSelected) {
            setForeground(table.getSelectionForeground());
        }

        if (hasFocus) {
            // A focused cell gets the focus border; if it is also unselected and editable,
            // UIManager colours replace the defaults, and a null colour keeps the default.
            setBorder(UIManager.getBorder(strings[6]));

            if (!isSelected && table.isCellEditable(row, column)) {
                Color fg = UIManager.getColor(strings[4]);
                if (fg != null) {
                    setForeground(fg);
                }
                Color bg = UIManager.getColor(strings[7]);
                if (bg != null) {
                    setBackground(bg);
                    // only taken while the shared flag is set
                    if (flag != 0) {
                        NamedThread.toggleFlag = !NamedThread.toggleFlag;
                        setBorder(defaultBorder);
                    }
                }
            }
        }
        else {
            setBorder(defaultBorder);
        }

        CellRendererUtils.setEnabledRecursive(this, !editable);

        // Runs after the colours and border are set, so only the label contents depend on the
        // value.
        updateValue(value);
        textLabel.putClientProperty(strings[5], TableUtils.getCellProperty(table,
                row, column));
        return this;
    }

    @Override
    public String getToolTipText() {
        // The panel itself sets no tooltip, so the text label's tooltip is reported.
        return textLabel.getToolTipText();
    }

    protected void updateValue(Object v) {
        if (v instanceof CellValue) {
            value = (CellValue) v;
            textLabel.setText(value.getText());
            // Example: if value.isModified() is true but the model says the cell is not modified,
            // the value's own icon is shown.
            iconLabel.setIcon(value.isModified()
                && modified ? modifyIcon : value.getIcon());
            if (EditableCellRenderer.toggleFlag == 0) {
                return;
            }
        }
        if (v instanceof ComboItemValue) {
            textLabel.setText(v.toString());
            iconLabel.setIcon(modifyIcon);
        }
    }

    protected String validateText(String waitText) {
        // A null waitText fails here with a NullPointerException from equals; only the two
        // accepted strings pass, and one of them becomes the icon's BorderLayout constraint.
        if (!waitText.equals(strings[3]) && !waitText.equals(strings[2])) { throw new IllegalArgumentException(strings[1]); }
        return waitText;
    }

    private void buildLabels(String waitText, int hAlign) {
        textLabel = new TextLabel(this);
        textLabel.setHorizontalAlignment(hAlign);

        iconLabel = new IconLabel(this);

        // The text label takes a fixed position; the icon takes the validated waitText position.
        add(textLabel, strings[0]);
        add(iconLabel, waitText);
    }

}
