/*
 * Shows one port value as a combo box whose items are the DynamicPortEditor instances passed in,
 * plus labels and one pen icon for the port type. Choosing an item makes only that editor active,
 * updates the range label, notifies the single registered change listener and refreshes the pen.
 * setPort hands the original and copy ports to every editor and selects the one that accepts the
 * copy. Clearing, enabling, visibility, focus order and teardown are fanned out to all editors,
 * while apply permission and validation come from the selected one only.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.IpFilterControl;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles the view components that display one port value in an IP Rule
 * Property panel (a port type combo box, its labels and the editors it selects between).
 */
public class PortEditorCombo implements ItemListener, ChangeListener {

    private JLabel myComboBoxLabel;
    private JLabel myPortLabel;
    private JComboBox myPortTypeComboBox;
    private JLabel myRangeLabel;
    private JLabel myPenIconHolder;
    private IpFilterControl.Port myOriginalPort;
    private IpFilterControl.Port myCopyPort;
    private Icon myPenIcon;
    private Icon myNoPenIcon;
    private ChangeListener myChangeListener;
    /**
     * One event with this combo as its source is reused for every notification, so listeners never
     * see the editors' own events.
     */
    private final ChangeEvent myChangeEvent = new ChangeEvent(this);

    public PortEditorCombo(JLabel comboBoxLabel, JLabel portLabel, JLabel rangeLabel,
                           JLabel penIconHolder, JComboBox portTypeComboBox, DynamicPortEditor... editors) {
        myComboBoxLabel = comboBoxLabel;
        myPortLabel = portLabel;
        myRangeLabel = rangeLabel;
        myPenIconHolder = penIconHolder;
        myPortTypeComboBox = portTypeComboBox;

        // Each editor is an item in the model, so its toString-style display comes from the editor
        // itself and the model order fixes the order of every later loop.
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
        for (DynamicPortEditor editor : editors) {
            comboBoxModel.addElement(editor);
            editor.setActive(false);
            // Edits inside any editor come back through stateChanged and are forwarded to
            // myChangeListener.
            editor.setChangeListener(this);
        }
        // No item is selected at start, so no editor is active until setPort or the user picks
        // one.
        comboBoxModel.setSelectedItem(null);
        myPortTypeComboBox.setModel(comboBoxModel);
        // The listener is attached after the model is set, so installing the model does not run
        // itemStateChanged.
        myPortTypeComboBox.addItemListener(this);
    }

    public void setModifiedIcons(Icon penIcon, Icon noPenIcon) {
        myPenIcon = penIcon;
        myNoPenIcon = noPenIcon;
        for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
            DynamicPortEditor option = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
            option.setModifiedIcons(penIcon, noPenIcon);
        }
    }

    public void clear() {
        myOriginalPort = null;
        myCopyPort = null;
        // With the ports nulled, updatePens always shows the no-pen icon here.
        updatePens();
        // itemStateChanged only acts on SELECTED events, so a null selection leaves the editors'
        // active flags as they were; each editor is then cleared directly.
        myPortTypeComboBox.setSelectedItem(null);
        for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
            DynamicPortEditor option = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
            option.clear();
        }
        setVisible(false);
    }

    public void destroy() {
        myChangeListener = null;
        if (myPortTypeComboBox != null) {
            myPortTypeComboBox.removeItemListener(this);
            for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
                DynamicPortEditor option = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
                option.destroy();
            }
            myPortTypeComboBox.removeAll();
            myPortTypeComboBox = null;
        }
        myComboBoxLabel = null;
        myPortLabel = null;
        myRangeLabel = null;
        myPenIconHolder = null;
        myPenIcon = null;
        myNoPenIcon = null;
        myOriginalPort = null;
        myCopyPort = null;
    }

    /**
     * The combo comes first, then every editor's components in model order, whether that editor is
     * active or not.
     */
    public List<Component> getFocusableComponents() {
        List<Component> components = new ArrayList<Component>();
        components.add(myPortTypeComboBox);
        for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
            DynamicPortEditor option = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
            components.addAll(option.getFocusableComponents());
        }
        return components;
    }

    /**
     * With no selection there is nothing to check, so applying is allowed.
     */
    public boolean isApplyAllowed() {
        DynamicPortEditor selectedEditor = (DynamicPortEditor)myPortTypeComboBox.getSelectedItem();
        if (selectedEditor != null) {
            return selectedEditor.isApplyAllowed();
        }
        return true;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            DynamicPortEditor selectedEditor = (DynamicPortEditor)myPortTypeComboBox.getSelectedItem();
            for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
                DynamicPortEditor option = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
                // Exactly the selected editor is activated; comparison is by identity, so a null
                // selection deactivates all of them.
                option.setActive(option == selectedEditor);
            }
            if (selectedEditor != null) {
                myRangeLabel.setText(selectedEditor.getRangeText());
            }
            // Passing null is fine because stateChanged ignores its argument and sends the shared
            // event.
            stateChanged(null);
            updatePens();
        }
    }

    /**
     * The pen marks a changed port type: it needs an original port, an enabled combo, and a copy
     * whose type differs. A non-null original must be set together with a non-null copy, since the
     * copy is read whenever the original exists.
     */
    private void updatePens() {
        myPenIconHolder.setIcon(myOriginalPort != null && myPortTypeComboBox.isEnabled() &&
                myOriginalPort.getType() != myCopyPort.getType() ? myPenIcon : myNoPenIcon);
    }

    public void setChangeListener(ChangeListener listener) {
        myChangeListener = listener;
    }

    public void setEditingEnabled(boolean enabled) {
        myPortTypeComboBox.setEnabled(enabled);
        myRangeLabel.setEnabled(enabled);
        for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
            DynamicPortEditor option = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
            option.setEditingEnabled(enabled);
        }
        updatePens();
    }

    public void setPort(IpFilterControl.Port originalPort, IpFilterControl.Port copyPort) {
        myOriginalPort = originalPort;
        myCopyPort = copyPort;
        // Runs before the new selection is made; a resulting SELECTED event refreshes the pen
        // again in itemStateChanged.
        updatePens();
        for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
            DynamicPortEditor option = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
            option.setValue(originalPort, copyPort);
            // Every editor that accepts the copy is selected in turn, so if several accept it the
            // last one in model order stays selected.
            if (option.isValueForThisEditor(copyPort)) {
                myPortTypeComboBox.getModel().setSelectedItem(option);
            }
        }
        // The combo's visibility stands for the whole group, so the group is only made visible
        // when it is hidden.
        if (!myPortTypeComboBox.isVisible()) {
            setVisible(true);
        }
    }

    public void setVisible(boolean visible) {
        myComboBoxLabel.setVisible(visible);
        myPortLabel.setVisible(visible);
        myPortTypeComboBox.setVisible(visible);
        myRangeLabel.setVisible(visible);
        myPenIconHolder.setVisible(visible);
        for (int i = 0; i < myPortTypeComboBox.getModel().getSize(); i++) {
            DynamicPortEditor connector = (DynamicPortEditor)myPortTypeComboBox.getModel().getElementAt(i);
            connector.setVisible(visible);
        }
    }

    public void stateChanged(ChangeEvent e) {
        if (myChangeListener != null) myChangeListener.stateChanged(myChangeEvent);
    }

    /**
     * As with isApplyAllowed, an empty selection counts as valid.
     */
    public RuleValidator.ValidationError validate() {
        DynamicPortEditor selectedEditor = (DynamicPortEditor)myPortTypeComboBox.getSelectedItem();
        if (selectedEditor != null) {
            return selectedEditor.validate();
        }
        return RuleValidator.ValidationError.NONE;
    }

}
