package com.nokia.em.bts.common.antenna.rae;

import com.nokia.laf.WindowUtil;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * <p>
 * Overall helper for used components
 * </p>
 * 
 */
public final class ComponentUtils {

    /**
     * Constructor (private => no-one can instantiate this utility class)
     */
    private ComponentUtils() {
        // This constructor is intentionally empty. Nothing to initialize.
    }

    /**
     * set enabled to all children
     * 
     * @param enabled enabled value
     * @param container container component
     */
    public static void setChildrenEnabled(final boolean enabled, final JComponent container) {
        for (Component component : container.getComponents()) {
            component.setEnabled(enabled);
        }
    }

    /**
     * set visible to all children
     * 
     * @param visible visible value
     * @param container container component
     */
    public static void setChildrenVisible(final boolean visible, final JComponent container) {
        for (Component component : container.getComponents()) {
            component.setVisible(visible);
        }
    }

    /**
     * set enabled to all components
     * 
     * @param enabled enabled value
     * @param components list of components to be updated
     */
    public static void setEnabledAll(final boolean enabled, final Component... components) {
        for (Component component : components) {
            component.setEnabled(enabled);
        }
    }

    /**
     * clear all models passing on parameters
     * 
     * @param models model to be cleared
     */
    public static void clearModels(final DefaultComboBoxModel... models) {
        for (DefaultComboBoxModel model : models) {
            model.removeAllElements();
            model.addElement(null);
            model.setSelectedItem(null);
        }
    }

    /**
     * fill approriate combobox model
     * 
     * @param model combo box model
     * @param list list of items to be added
     */
    public static void fillModel(final DefaultComboBoxModel model, final List<?> list) {

        model.removeAllElements();

        for (Object element : list) {
            model.addElement(element);
        }
        model.setSelectedItem(null);
    }

    /**
     * fill approriate combobox model and select one item
     * 
     * @param model combo box model
     * @param list list of items to be added
     * @param selection selected item
     */
    public static void fillModelSelecting(final DefaultComboBoxModel model, final List<?> list, final Object selection) {

        model.removeAllElements();

        for (Object element : list) {
            model.addElement(element);
        }

        if (selection != null) {
            model.setSelectedItem(selection);
        }
    }

    /**
     * calculate approriate table size using window zoom factor
     * 
     * @param table size will be calculate from this component
     * @param minWidth minimum width
     * @param rowCount number of row in the table
     * @return scaled dimension
     */
    public static Dimension getTableSize(final JTable table, final int minWidth, final int rowCount) {

        int width = SizeUtil.scale(minWidth);
        int height = getTableHeight(table, rowCount);

        return new Dimension(width, height);
    }

    /**
     * Calculates table height scaling with default zoom factor
     * 
     * @param table size will be calculate from this component
     * @param rowCount number of row in the table
     * @return scaled height
     */
    public static int getTableHeight(final JTable table, final int rowCount) {

        int header = (int) table.getTableHeader().getPreferredSize().getHeight();

        int window = WindowUtil.getScaleIncrement() + (int) (header + ((WindowUtil.getScaleIncrement() + table.getRowHeight() + (10 / rowCount)) * rowCount));

        return window;
    }

    /**
     * scale size, adding the scale increment once per 23 pixels
     * 
     * @param size size to be scaled
     * @return scaled size
     */
    public static int scaleSize(final int size) {

        int factor = size / 23;

        int width = size + (factor * WindowUtil.getScaleIncrement());

        return width;
    }
}
