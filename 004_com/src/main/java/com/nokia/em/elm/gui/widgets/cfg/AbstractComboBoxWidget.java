/*
 * Base for config-item widgets that pick one of several values. Subclasses supply parallel label,
 * value and enable arrays. createEditorComponent turns these into a selectable combo box, or into
 * a plain label when the item is not read-write. A combo selection sends the chosen value to
 * valueChanged.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.gui.widgets.VComboBox;
import com.nokia.em.elm.gui.widgets.VComboSelectionListener;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.widgets.labels.PLabel;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Handles commonalities between widgets that use a combo box to display a list of possible values.
 */
public abstract class AbstractComboBoxWidget extends AbstractWidget {

	/**
	 * Assigned inside createEditorComponent, which runs during the superclass constructor. These
	 * fields must stay without initializers, or they would wipe that value once super() returns.
	 */
	protected JComponent component;
	protected Color defaultBackgroundColor;

    public AbstractComboBoxWidget(CfgItemImpl cfgItem, WidgetPreferenceMap preferences) {
        this(cfgItem, preferences, null);
    }

    public AbstractComboBoxWidget(CfgItemImpl cfgItem, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
    	// Shows a label with a 12 px left indent.
    	super(cfgItem, preferences, true, cfgItem.getLabel(), 12, balloonManager);
    }

    @Override
    protected void showValueAsInvalid(boolean isInvalid) {
        if (isInvalid) {
            component.setBackground(Color.RED);
        } else {
            component.setBackground(defaultBackgroundColor);
        }
    }
    @Override
    public void setPenIconVisible(boolean b) {
    	// For now do nothing
    }
    @Override
	protected JComponent[] getFocusableComponents() {
    	// A read-only item shows a PLabel, so it has no focusable part and gets no focus listener.
    	if (configItem.getAccess() == CfgItemAccess.READ_AND_WRITE) {
    		return new JComponent[] { component };
    	} else {
    		return new JComponent[] {};
    	}
	}
	
	@Override
	protected JComponent getTableCellEditor() {
		return component;
	}

    public String getSelectedLabel() {
    	String label;
    	if (component instanceof PLabel) {
    		label = ((PLabel) component).getText();
    	} else if (component instanceof JComboBox) {
    		// Assumes a selection exists; a null item would throw here.
    		ComboBoxEntry entry = (ComboBoxEntry) ((JComboBox) component).getSelectedItem();
    		label = entry.getLabel();
    	} else {
    		throw new IllegalStateException("Invalid component for ComboBoxWidget");
    	}
    	return label;
    }
	// The details are defined by the subclasses
	protected abstract String[] getLabels();
	protected abstract String[] getValues();
	protected abstract boolean[] getEnables();  // Whether an entry may be selected or not

	@Override
	protected JComponent createEditorComponent() {
        String value = (String) configItem.getValue();
        // For example, with values {"on","off"} and a current value of "OFF", the case-insensitive
        // match makes defaultIndex 1. With no match it stays 0, and the last match wins.
        int i=0, defaultIndex=0;
        String[] labels = getLabels();
        String[] values = getValues();
        boolean[] enabledItems = getEnables();
        // The three arrays must be the same length, since they are indexed together.
        boolean[] enables = new boolean[enabledItems.length];
        for (i=0; i<values.length; i++) {
        	// An entry is selectable only if the subclass enables it and the licence allows its
        	// value.
        	enables[i] = enabledItems[i] && super.isLicenceOkForValue(values[i]);
        }
        ComboBoxEntry[] ent = new ComboBoxEntry[labels.length];
        for (i=0; i<ent.length; i++) {
            ent[i] = new ComboBoxEntry(labels[i], values[i]);
            if (values[i].equalsIgnoreCase(value)){
                defaultIndex=i;
            }
        }
    	if (configItem.getAccess() != CfgItemAccess.READ_AND_WRITE) {
    		PLabel lbl = new PLabel(labels[defaultIndex]);
    		component = lbl;
            component.setName(configItem.getItemId());
            return createBaselineAlignPanel(lbl, 12, 4);
    	}
    	
        component = createComboBox(ent, enables, defaultIndex);
        component.setName(configItem.getItemId());
        // Captured only in the editable branch. showValueAsInvalid is reached only for read-write
        // items, so it always has this colour.
        defaultBackgroundColor = component.getBackground();
        component.setEnabled(configItem.isEnabled());
        return createBaselineAlignPanel(component, 5, 0);
	}

    protected JComboBox createComboBox(final ComboBoxEntry[] ent, boolean[] enables, int defaultIndex) {
        final VComboBox combo = new VComboBox(ent, enables, defaultIndex);
        combo.addComboSelectionListener(new VComboSelectionListener() {
			@Override
			public void itemSelected(int index) {
				ComboBoxEntry selec = ((ComboBoxEntry)combo.getItemAt(index));
				String selectedValue = selec.getValue();
				valueChanged(selectedValue);
			}
        });
        return combo;
    }

    public void setEditorEnabled(boolean b) {
        if (component != null) {
            component.setEnabled(b);
        }
    }

}
