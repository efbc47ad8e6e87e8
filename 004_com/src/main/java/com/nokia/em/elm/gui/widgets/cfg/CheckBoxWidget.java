package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Configuration widget for a CfgBoolean item: a check box that is selected when the item holds
 * its true value. Items that are not writable show a disabled check box.
 */
public class CheckBoxWidget extends AbstractWidget implements WidgetConstants {

    private static final long serialVersionUID = 1L;

    protected JCheckBox component;

    public CheckBoxWidget(CfgBoolean configItem, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        super(configItem, preferences, true, configItem.getLabel(), 12, balloonManager);
    }

    @Override
    protected JComponent createEditorComponent() {
        CfgBoolean item = (CfgBoolean) configItem;
        component = new JCheckBox();
        component.setName(configItem.getItemId());
        component.setOpaque(false);
        component.setSelected(item.isSelected());
        // Editable only when the item is both enabled and read-write; other items still show their
        // value.
        component.setEnabled(item.isEnabled() && item.getAccess() == CfgItemAccess.READ_AND_WRITE);
        component.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A click is written back as the item's own true or false string, not as a
                // boolean.
                setSelected(component.isSelected());
            }
        });
        return createBaselineAlignPanel(component, 5, 0);
    }

    /**
     * Writes the true or false value of the item for the given selection.
     */
    public void setSelected(boolean selected) {
        CfgBoolean item = (CfgBoolean) configItem;
        // The item's own true and false strings are written, so custom value strings of a
        // CfgBoolean are kept.
        valueChanged(selected ? item.getTrueString() : item.getFalseString());
    }

    /**
     * @return whether the item holds its true value
     */
    public boolean isSelected() {
        return ((CfgBoolean) configItem).isSelected();
    }

    @Override
    protected JComponent getTableCellEditor() {
        // Null until createEditorComponent has run.
        return component;
    }

    @Override
    protected JComponent[] getFocusableComponents() {
        // Only read-write items are focusable, so keyboard navigation skips the rest.
        if (configItem.getAccess() != CfgItemAccess.READ_AND_WRITE) {
            return new JComponent[0];
        }
        return new JComponent[] { component };
    }

    @Override
    protected void showValueAsInvalid(boolean isInvalid) {
        // A check box holds one of the two valid values only.
    }

    @Override
    public void setPenIconVisible(boolean b) {
    }
}
