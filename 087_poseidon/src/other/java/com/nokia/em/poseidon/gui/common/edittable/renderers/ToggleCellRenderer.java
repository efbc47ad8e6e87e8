package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.gui.common.edittable.ToggleValue;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.util.RolloverSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A generic renderer that renders boolean or toggle values with check box or radio
 * button type of toggle to the table cell.
 *
 * @see com.nokia.em.poseidon.gui.common.edittable.ToggleValue
 */
public class ToggleCellRenderer implements TableCellRenderer {
    /**
     * A border that the radio-button or checkbox uses. The border is chosen so that it will look
     * like the it is a plain table cell.
     */
    protected static Border defaultBorder =
            new EmptyBorder(1, 4, 1, 4);
    /**
     * This constant is used to decide that the renderer should use <code>JCheckBox</code> as its value
     * visualization toggle.
     */
    public static final int CHECKBOX_TYPE = 1;

    /**
     * This constant is used to decide that the renderer should use <code>JRadionButton</code> as it's
     * value visualization toggle.
     */
    public static final int RADIO_TYPE = 2;

    /**
     * The toggle component used in drawing the renderer.
     */
    protected JToggleButton toggle;

    /**
     * The internal flag that is used to flag whether the cell should be painted or not.
     */
    private boolean paintable;

    /**
     * The flag that determines whether the corresponding cell is selected
     */
    private boolean selected;

    /**
     * The table model
     */
    private TableModel tableModel;

    /**
     * The colors of the toggle before any cell has been rendered
     */
    private Color defaultForeground;
    private Color defaultBackground;

    /**
     * The constructor.
     *
     * @param type    the type of the toggle. It can only be these constants:
     *                <ul>
     *                    <li>CHECKBOX_TYPE - use JCheckbox for presentation</li>
     *                    <li>RADIO_TYPE - use JRadioButton for presentation</li>
     *                </ul>
     * @throws IllegalArgumentException if the type is not one of the constants above
     */
    public ToggleCellRenderer(int type) {
        boolean flag = DefaultEditCellRenderer.compactMode;

        switch (type) {
            // create a component type based on the given type of toggle
            case ToggleCellRenderer.CHECKBOX_TYPE:
                // create checkbox type of toggle
                toggle = new JCheckBox() {

                    /**
                     * @see JCheckBox#paintComponent(java.awt.Graphics)
                     */
                    public void paintComponent(Graphics graphics) {
                        super.paintComponent(graphics);
                        ToggleCellRenderer.this.paintToggle(graphics);
                    }

                    /**
                     * @see JCheckBox#validate()
                     */
                    public void validate() {
                    }

                    /**
                     * @see JCheckBox#revalidate()
                     */
                    public void revalidate() {
                    }

                    /**
                     * @see JCheckBox#repaint(long, int, int, int, int)
                     */
                    public void repaint(long tm, int x, int y, int width, int height) {
                    }

                    /**
                     * @see JCheckBox#repaint(java.awt.Rectangle)
                     */
                    public void repaint(Rectangle rectangle) {
                    }

                    /**
                     * @see JCheckBox#firePropertyChange(java.lang.String, boolean, boolean)
                     */
                    public void firePropertyChange(String string, boolean oldValue, boolean newValue) {
                    }

                };

                toggle.setName(ToggleCellRenderer.strings[3]);
                toggle.putClientProperty(ToggleCellRenderer.strings[8], ToggleCellRenderer.strings[6]);
                if (!flag)
                    break;
                // falls through
            case ToggleCellRenderer.RADIO_TYPE:
                // create radio button type of toggle
                toggle = new JRadioButton() {
                    /**
                     * @see JRadioButton#paintComponent(java.awt.Graphics)
                     */
                    public void paintComponent(Graphics graphics) {
                        super.paintComponent(graphics);
                        ToggleCellRenderer.this.paintToggle(graphics);
                    }

                    /**
                     * @see JRadioButton#validate()
                     */
                    public void validate() {
                    }

                    /**
                     * @see JRadioButton#revalidate()
                     */
                    public void revalidate() {
                    }

                    /**
                     * @see JRadioButton#repaint(long, int, int, int, int)
                     */
                    public void repaint(long tm, int x, int y, int width, int height) {
                    }

                    /**
                     * @see JRadioButton#repaint(java.awt.Rectangle)
                     */
                    public void repaint(Rectangle rectangle) {
                    }

                    /**
                     * @see JRadioButton#firePropertyChange(java.lang.String, boolean, boolean)
                     */
                    public void firePropertyChange(String string, boolean oldValue, boolean newValue) {
                    }
                };

                toggle.setName(ToggleCellRenderer.strings[5]);
                toggle.putClientProperty(ToggleCellRenderer.strings[7], ToggleCellRenderer.strings[4]);
                if (!flag)
                    break;
                // falls through
            default:
                throw new IllegalArgumentException();
        }

        // make the toggle opaque and paint its border
        toggle.setOpaque(true);
        toggle.setBorderPainted(true);

        // center the toggle to the cell
        toggle.setHorizontalAlignment(SwingConstants.CENTER);
        defaultForeground = toggle.getForeground();
        defaultBackground = toggle.getBackground();
    }

    /**
     * Sets the toggle state and renders it to the correct place in the cell.
     *
     * @param table        the table whose cell must be rendered
     * @param value        the value of the cell that must be rendered
     * @param isSelected   indicates whether the cell has selected state
     * @param hasFocus     indicates whether the cell has focus state
     * @param row          the row index of the to-be-rendered cell
     * @param column       the column index of the to-be-rendered cell
     *
     * @return the component used in rendering the cell
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        boolean flag = DefaultEditCellRenderer.compactMode;
        // reset the flags
        this.selected = false;
        this.paintable = false;

        tableModel = table.getModel();

        if (tableModel instanceof EditableTableModel) {
            paintable = ((EditableTableModel) tableModel).isCellPaintable(row, column);
            selected = ((EditableTableModel) tableModel).isCellSelected(row, column);
            toggle.getModel().setEnabled(!selected);
        }

        // set the rollover state
        toggle.getModel().setRollover(RolloverSupport.isRolloverCell(table,row,column));
        toggle.setForeground(defaultForeground);
        toggle.setBackground(defaultBackground);
        if (hasFocus) {
            toggle.setBorder(UIManager.getBorder(ToggleCellRenderer.strings[1]));
            if (!isSelected && table.isCellEditable(row, column)) {
                // the focused cell is editable, so use the colors of the look-and-feel
                Color foreground = UIManager.getColor(ToggleCellRenderer.strings[0]);
                if (foreground != null) {
                    toggle.setForeground(foreground);
                }
                Color background = UIManager.getColor(ToggleCellRenderer.strings[2]);
                if (background != null) {
                    toggle.setBackground(background);
                    if (flag) {
                        toggle.setBorder(defaultBorder);
                    }
                }
            }
        } else {
            // set the default border to the toggle component
            toggle.setBorder(defaultBorder);
        }

        applyValue(value);

        ToggleStyler.updateStyle(toggle, !selected);
        if (NamedThread.debugEnabled) {
            DefaultEditCellRenderer.compactMode = !flag;
        }
        // return the cell component (the toggle)
        return toggle;
    }

    /**
     * Paints the additional toggle decoration when the cell is paintable.
     */
    protected void paintToggle(Graphics graphics) {
        if (paintable) {
            ToggleStyler.paint(graphics, toggle, selected);
        }
    }

    /**
     * Applies renderer value to actual UI component.
     * Can be overridden to let derived custom renderers to apply their own values to underlying UI
     * component,
     *
     * @param     value same as for getTableCellRendererComponent method
     *
     */
    protected void applyValue(Object value) {
        if (value instanceof Boolean) {
            toggle.setSelected(((Boolean) value).booleanValue());
            if (!DefaultEditCellRenderer.compactMode) {
                return;
            }
        }

        // there can be also ToggleValue objects spesified
        if (value instanceof ToggleValue) {
            toggle.setSelected(((ToggleValue) value).getSelected());
        }
    }

    private static final String[] strings;

    // decodes the string table by XOR-ing each character with a rotating five-value key
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 62; break;
                    case 1: mask = 54; break;
                    case 2: mask = 103; break;
                    case 3: mask = 40; break;
                    default: mask = 118;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
