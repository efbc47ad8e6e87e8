package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.gui.widgets.VComboBox;
import com.nokia.em.elm.gui.widgets.VComboSelectionListener;
import com.nokia.em.elm.model.cm.cfgitem.CfgIPOrInterface;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.widgets.labels.PLabel;

import javax.swing.JComponent;

/**
 * Configuration widget for a CfgIPOrInterface item (next hop of a static route): an IP address
 * field, or, when the item stands for an interface, a combo box of the interfaces.
 */
public class IPOrInterfaceWidget extends IPWidget {

    private static final long serialVersionUID = 1L;

    public IPOrInterfaceWidget(CfgIPOrInterface ci, WidgetPreferenceMap wpm, BalloonManager bm) {
        super(ci, wpm, bm);
    }

    @Override
    protected JComponent createEditorComponent() {
        CfgIPOrInterface cfgItem = (CfgIPOrInterface) configItem;
        // An address value keeps the plain IP field of IPWidget.
        if (!cfgItem.isInterface()) {
            return super.createEditorComponent();
        }
        // Any access other than READ_AND_WRITE gets a label with the text form of the value
        // instead of a combo.
        if (cfgItem.getAccess() != CfgItemAccess.READ_AND_WRITE) {
            PLabel label = new PLabel(cfgItem.getValueAsText());
            label.setName(configItem.getItemId());
            component = createBaselineAlignPanel(label, 12, 4);
            component.setEnabled(cfgItem.isEnabled());
            return component;
        }
        // Labels and values are paired by index, so INTERFACE_LABELS must be at least as long as
        // INTERFACE_VALUES. Every entry is enabled, and a stored value that matches none selects
        // the first entry.
        String value = cfgItem.getValueAsString();
        ComboBoxEntry[] entries = new ComboBoxEntry[CfgIPOrInterface.INTERFACE_VALUES.length];
        boolean[] enables = new boolean[entries.length];
        int selected = 0;
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new ComboBoxEntry(CfgIPOrInterface.INTERFACE_LABELS[i], CfgIPOrInterface.INTERFACE_VALUES[i]);
            enables[i] = true;
            if (CfgIPOrInterface.INTERFACE_VALUES[i].equals(value)) {
                selected = i;
            }
        }
        final VComboBox combo = new VComboBox(entries, enables, selected);
        combo.addComboSelectionListener(new VComboSelectionListener() {
            public void itemSelected(int index) {
                // The entry's value, not its label, is passed on as the new value.
                valueChanged(((ComboBoxEntry) combo.getItemAt(index)).getValue());
            }
        });
        component = combo;
        component.setName(configItem.getItemId());
        component.setEnabled(cfgItem.isEnabled());
        return createBaselineAlignPanel(component, 5, 0);
    }

    @Override
    public void changedUpdate(javax.swing.event.DocumentEvent arg0) {
        // In interface mode document events are ignored; the combo reports changes through its own
        // listener.
        if (!((CfgIPOrInterface) configItem).isInterface()) {
            super.changedUpdate(arg0);
        }
    }
}
