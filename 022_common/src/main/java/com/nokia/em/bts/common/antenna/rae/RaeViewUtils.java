package com.nokia.em.bts.common.antenna.rae;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;

public final class RaeViewUtils {
    
    private RaeViewUtils() {
        // Hidden constructor.
    }
    
    /**
     * Sets the sub components enabled/disabled.
     * 
     * @param state enabled state.
     * @param parent parent component.
     */
    public static void setSubComponentsEnabled(final boolean state, final JComponent parent) {
        for (Component subComponent : parent.getComponents()) {
            subComponent.setEnabled(state);
        }          
    }
    
    /**
     * Sets the sub components visible/invisible.
     * 
     * @param state visible state.
     * @param parent parent component.
     */
    public static void setSubComponentsVisiable(final boolean state, final JComponent parent) {
        for (Component component : parent.getComponents()) {
            component.setVisible(state);
        }          
    }
    
    /**
     * Enables/disables all given components.
     * 
     * @param state enabled state
     * @param components array of components.
     */
    public static void setComponentsEnabled(final boolean state, final Component ... components) {        
    	for (Component component : components) {
    		component.setEnabled(state);
    	}
    }
    
    /**
     * Removes all elements from given combo box models.
     * 
     * @param comboBoxModels combo box models.
     */
    public static void removeComboBoxAllElements(final DefaultComboBoxModel ... comboBoxModels) {
        // Leaves a single null element selected, so the combo box shows an empty choice rather
        // than nothing.
        for (DefaultComboBoxModel comboBoxModel : comboBoxModels) {
            comboBoxModel.removeAllElements();
            comboBoxModel.addElement(null);       
            comboBoxModel.setSelectedItem(null);        
        }        
    }   
    
    /**
     * Fills the given combo box model with given elements.
     * 
     * @param comboBoxModel combo box model.
     * @param elements list of combo box elements.
     */
    public static void addComboBoxElements(final DefaultComboBoxModel comboBoxModel, final List<?> elements) {
        comboBoxModel.removeAllElements();
        
        for (Object element : elements) {
            comboBoxModel.addElement(element);
        }
        
        // Clear the selection.
        comboBoxModel.setSelectedItem(null);
    }
    
    /**
     * Fills the given combo box model with given elements.
     * 
     * @param comboBoxModel combo box model.
     * @param elements list of combo box elements.
     * @param selectedItem selected item to set.
     */
    public static void addComboBoxElements(final DefaultComboBoxModel comboBoxModel, final List<?> elements, final Object selectedItem) {
        comboBoxModel.removeAllElements();
        
        for (Object element : elements) {
            comboBoxModel.addElement(element);
        }
        
        // With a null selectedItem the selection is whatever removeAllElements and addElement
        // leave, unlike the two-argument overload that always clears it.
        if (selectedItem != null) {
            comboBoxModel.setSelectedItem(selectedItem);
        }
    }
    
    /**
     * Get preferred table size
     * 
     * @param table The table to be sized
     * @param width The unscaled table width
     * @param maxVisiableRow The maximum number of rows
     * @return Preferred table size
     */
    public static Dimension getPreferredTableSize(final JTable table, final int width, final int maxVisiableRow) {
       // Only the width is scaled here; the height comes from the live table metrics.
       return new Dimension(ScaleUtils.scale(width), getPreferredTableHeight(table, maxVisiableRow));
    }
   
    /**
     * Get preferred table height
     * 
     * @param table The table to be sized
     * @param maxVisiableRow The maximum number of rows
     * @return Preferred table height
     */
    public static int getPreferredTableHeight(final JTable table, final int maxVisiableRow) {
        // The integer division 10 / maxVisiableRow gives extra pixels per row, e.g. 3 for 3 rows;
        // maxVisiableRow of zero throws ArithmeticException, and above 10 it adds nothing.
        return (int) table.getTableHeader().getPreferredSize().getHeight() + NetLookAndFeel.getFontSizeIncrement() 
                + (table.getRowHeight() + NetLookAndFeel.getFontSizeIncrement() + 10 / maxVisiableRow) * maxVisiableRow;
    }
    
    /**
     * Adds the font size increment once for every 23 pixels of the given height.
     *
     * @param height unscaled dialog height
     * @return scaled dialog height
     */
    public static int getScaledDialogHeight(final int height) {
        // With increment 2 and height 100, 100 / 23 is 4, giving 108.
        return height + NetLookAndFeel.getFontSizeIncrement() * (height / 23);
    }

}
