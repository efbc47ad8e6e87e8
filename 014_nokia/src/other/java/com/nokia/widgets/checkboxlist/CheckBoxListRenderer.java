package com.nokia.widgets.checkboxlist;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.list.IndexMappedListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Renderer for an entry of a check box list.
 */
public class CheckBoxListRenderer extends JPanel implements ListCellRenderer, Serializable {
	private static final long serialVersionUID = 1L;

	protected JCheckBox checkBox = null;
	protected Labels label;
	protected static Border defaultBorder;

	private static boolean initialized;

	private static final String[] strings;

	static {
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
		initialized = false;
	}

	/**
	 * Decodes an encoded string constant by XOR-ing each character with a
	 * rotating key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
     * Constructs a default renderer object for an item in a list.
     */
    public CheckBoxListRenderer() {
        super();
        boolean flowFlag = CheckBoxList.controlFlag;

        if (! initialized) {
            defaultBorder = UIManager.getBorder(strings[3]);
            initialized = true;
        }

        checkBox = new JCheckBox();
        checkBox.setPreferredSize(new Dimension(20, 20));
        checkBox.putClientProperty(strings[8], strings[4]);
        checkBox.setOpaque(false);
        checkBox.setBackground(null);
        checkBox.setForeground(null);
        checkBox.setBorder(BorderFactory.createEmptyBorder());

        label = Labels.create();
        label.setOpaque(false);
        label.setBackground(null);
        putClientProperty(strings[5], checkBox.getPreferredSize().width);

        setLayout(new BorderLayout(0, 0));
        add(checkBox, strings[6]);
        add(label, strings[7]);
        if (flowFlag) {
            GlobalFlags.toggleFlag = !GlobalFlags.toggleFlag;
        }
    }

    @Override
	public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus
    ) {
        applyComponentOrientation(list.getComponentOrientation());

        applyCheckBox(list, index);
        applyLabel(list, value, isSelected);
        applyBorder(isSelected, cellHasFocus);
        applyColors(list, isSelected);

        return this;
    }

    /**
     * Apply the colors of the list, depending on the selection.
     *
     * @param list      The list.
     * @param selected  Flag which indicates whether the entry is selected.
     */
    private void applyColors(JList list, boolean selected) {
        if (selected && list.isEnabled()) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            if (!CheckBoxList.controlFlag) {
                return;
            }
        }
        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }

    /**
     * Apply the border, depending on the selection and focus.
     *
     * @param selected Flag which indicates whether the entry is selected.
     * @param hasFocus Flag which indicates whether the entry has the focus.
     */
    private void applyBorder(boolean selected, boolean hasFocus) {
        Border border = null;

        if (hasFocus) {
            if (selected) {
                border = UIManager.getBorder(strings[2]);

            }

            if (border == null) {
                border = UIManager.getBorder(strings[1]);
            }

        } else {
            border = defaultBorder;
        }

        setBorder(border);
    }

    /**
     * Apply the label, depending on the selection.
     *
     * @param list      The list.
     * @param value     The value of this entry.
     * @param selected  Flag wich indicates whether the entry is selected.
     */
    private void applyLabel(JList list, Object value, boolean selected) {
        label.setEnabled(list.isEnabled());
        label.setFont(list.getFont());

        if (value instanceof Icon) {
            label.setIcon((Icon) value);
            label.setText("");
            if (!CheckBoxList.controlFlag) {
                return;
            }
        }

        label.setIcon(null);
        label.setText((value == null || "".equals(value))
            ? " " : value.toString());

        label.setForeground(selected
            ? list.getSelectionForeground() : list.getForeground());
    }

    /**
     * Apply the check box.
     *
     * @param list  The list.
     * @param index The index of the entry.
     */
    private void applyCheckBox(JList list, int index) {
        DefaultListSelectionModel selectionModel
            = ((CheckBoxList) list).getCheckBoxSelectionModel();

        if (selectionModel != null) {
            boolean enabled = (list.isEnabled()
                && ((CheckBoxList) list).isCheckingEnabled()
                && ((CheckBoxList) list).isIndexCheckable(index));

            checkBox.setEnabled(enabled);
            checkBox.getModel().setArmed(false);

            int modelIndex = toModelIndex(list, index);

            checkBox.setSelected(selectionModel.isSelectedIndex(modelIndex));

            if (isRollover(list, index)) {
                checkBox.getModel().setRollover(true);
                if (!CheckBoxList.controlFlag) {
                    return;
                }
            }

            checkBox.getModel().setRollover(false);
        }
    }

    /**
     * Converts an index of the list model to an index of the data model. If
     * the data model is not wrapped, this is no conversion.
     *
     * @param list  The list.
     * @param index The index in the list model.
     *
     * @return The converted index.
     */
    private int toModelIndex(JList list, int index) {
        if (list.getModel() instanceof IndexMappedListModel) {
            return ((IndexMappedListModel)
                list.getModel()).getModelIndex(index);
        }

        return index;
    }

    /**
     * Checks if the index of the current entry is equal to the index pointed by
     * the mouse.
     *
     * @param list  The list.
     * @param index The index.
     *
     * @return Returns true if the point is on the current index, false
     *         otherwise.
     */
    private boolean isRollover(JList list, int index) {
        Point mousePoint = (Point) list.getClientProperty(strings[0]);
        if (mousePoint != null && mousePoint.getX() != -1
            && mousePoint.getY() != -1) {
            int pointIndex = toModelIndex(list,
                list.locationToIndex(mousePoint));
            Rectangle bounds
                = list.getCellBounds(index, index);
            if (index == pointIndex) {
                return bounds.contains(mousePoint);
            }
        }
        return false;
    }

    /**
     * UI resource for CheckBoxListRenderer.
     */
    public static class CheckBoxListRendererUIResource
        extends CheckBoxListRenderer implements UIResource {
    }
}
