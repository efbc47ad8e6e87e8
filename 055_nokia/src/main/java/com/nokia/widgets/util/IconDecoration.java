/*
 * Shows a small icon label beside an input component that switches to a pen icon while the
 * component's current value differs from a recorded baseline value. Each nested subclass handles
 * one component kind: it supplies getValue and the listeners that call updateStatus when the user
 * edits. setUnmodifiedValue records the baseline and puts the label into the component's parent,
 * but only when that parent uses MigLayout. A null baseline, or an ancestor event with a null new
 * value, takes the label out again. Position, visibility and enabled state are read from the
 * decorated component on each call rather than stored.
 */
package com.nokia.widgets.util;

import com.nokia.widgets.icons.CompoundIcon;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.spinner.PSpinner;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Icon decoration class for combo boxes, toggle buttons, text components and spinners
 */
public abstract class IconDecoration extends JLabel implements PropertyChangeListener {
    /**
     * PEN_ICON is shown while the value differs from the baseline. EMPTY_ICON is shown otherwise,
     * and also while the decorated component is disabled.
     */
    private static final Icon PEN_ICON = new CompoundIcon(12, 16, WidgetResources.getImageIcon("Pen.Icon"));
    private static final Icon EMPTY_ICON = new PEmptyIcon(16, 12);

    private JComponent myComponent;
    /**
     * Baseline for the comparison; while it is null no pen is ever shown.
     */
    private Object myUnmodifiedValue = null;

    public static IconDecoration createDecoration(JTextComponent textComponent) {
        return new TextFieldDecoration(textComponent);
    }

    public static IconDecoration createDecoration(JToggleButton toggleButton) {
        return new ToggleButtonDecoration(toggleButton);
    }

    public static IconDecoration createDecoration(JComboBox comboBox) {
        return new ComboBoxDecoration(comboBox);
    }

    public static IconDecoration createDecoration(PSpinner spinner) {
        return new SpinnerDecoration(spinner);
    }

    /**
     * The label is sized from the empty icon right away because getX and getY use getWidth and
     * getHeight to place it. Registering as a property listener lets ancestor changes, and the
     * properties that subclasses watch, reach propertyChange.
     */
    public IconDecoration(JComponent component) {
        myComponent = component;
        setIcon(EMPTY_ICON);
        setSize(getPreferredSize());

        myComponent.addPropertyChangeListener(this);
    }

    public void setUnmodifiedValue(Object unmodifiedValue) {
        myUnmodifiedValue = unmodifiedValue;
        // If the component has no parent yet, this takes the null branch of installTo; the label
        // is added later, when an ancestor event arrives.
        installTo(myUnmodifiedValue != null ? myComponent.getParent() : null);
        updateStatus();
    }

    public abstract Object getValue();

    protected void installTo(Container container) {
        if (container != null) {
            LayoutManager manager = container.getLayout();
            // The layout is matched by class name, so this class does not need MigLayout at
            // compile time. With any other layout the label is simply never added.
            if (manager != null && "net.miginfocom.swing.MigLayout".equals(manager.getClass().getName())) {
                installListeners();
                // Listeners are attached only while the label sits in a container, so edits
                // trigger updateStatus only during that time.
                container.add(this, "external");
                revalidate();
                repaint();
            }
        } else {
            // Removal happens only if the label currently has a parent, so listeners are
            // uninstalled once for each installation.
            if (getParent() != null) {
                uninstallListeners();
                getParent().remove(this);
                revalidate();
                repaint();
            }
        }
    }

    protected abstract void installListeners();

    protected abstract void uninstallListeners();


    public void setModified(boolean modified) {
        setIcon(modified ? PEN_ICON : EMPTY_ICON);
    }

    public void updateStatus() {
        // The comparison runs later on the event thread, so it sees the value after the triggering
        // event has finished. Example: baseline "abc" and text "abd" show the pen; editing back to
        // "abc" shows the empty icon again. The requiredButMissing client property suppresses the
        // pen entirely.
        Runnable run = new Runnable() {
            public void run() {
                if (ClientPropertyUtil.booleanValue(myComponent, "requiredButMissing")) {
                    // no pencil:
                    setModified(false);
                } else {
                    // The baseline's equals is used, so it must have the same type as getValue's
                    // result. For example, a toggle button needs a Boolean baseline.
                    setModified(myUnmodifiedValue == null ? false : !myUnmodifiedValue.equals(getValue()));
                }
            }
        };
        SwingUtilities.invokeLater(run);
    }

    public Icon getIcon() {
        // A disabled component shows no pen, whatever its modified state.
        return !isEnabled() ? EMPTY_ICON : super.getIcon();
    }

    public boolean isEnabled() {
        return myComponent.isEnabled();
    }

    public boolean isVisible() {
        return myComponent.isVisible();
    }

    public int getX() {
        // Puts the label's right edge against the component's left edge.
        return myComponent.getX() - getWidth();
    }

    public int getY() {
        // Centres the label vertically. Example: component y=10, height 24 and label height 12
        // give 10 + (24-12)/2 = 16.
        return myComponent.getY() + (myComponent.getHeight() - getHeight()) / 2;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("ancestor".equals(evt.getPropertyName())) {
            // The new ancestor value becomes the container to install into; null removes the
            // label.
            installTo((Container) evt.getNewValue());
        }
    }

    public static class TextFieldDecoration extends IconDecoration implements DocumentListener {
        private JTextComponent myTextComponent;

        public TextFieldDecoration(JTextComponent component) {
            super(component);
            myTextComponent = component;
        }

        public Object getValue() {
            return myTextComponent.getText();
        }

        public void changedUpdate(DocumentEvent e) {
            updateStatus();
        }

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        /**
         * When the text component's document is replaced, the document listener moves from the old
         * document to the new one, so edits keep being tracked.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            super.propertyChange(evt);
            if ("document".equals(evt.getPropertyName())) {
                Document newDoc = (Document)evt.getNewValue();
                if (newDoc != null) {
                    newDoc.addDocumentListener(this);
                }
                Document oldDoc = (Document)evt.getOldValue();
                if (oldDoc != null) {
                    oldDoc.removeDocumentListener(this);
                }
            }
        }

        protected void installListeners() {
            if (myTextComponent.getDocument() != null) {
                myTextComponent.getDocument().addDocumentListener(this);
            }
        }

        protected void uninstallListeners() {
            if (myTextComponent.getDocument() != null) {
                myTextComponent.getDocument().removeDocumentListener(this);
            }
        }
    }

    public static class ToggleButtonDecoration extends IconDecoration implements ChangeListener {
        private JToggleButton myToggleButton;

        public ToggleButtonDecoration(JToggleButton toggleButton) {
            super(toggleButton);
            myToggleButton = toggleButton;
        }

        public Object getValue() {
            // Autoboxed Boolean from the selection state.
            return myToggleButton.isSelected();
        }

        protected void installListeners() {
            myToggleButton.addChangeListener(this);
        }

        protected void uninstallListeners() {
            myToggleButton.removeChangeListener(this);
        }

        public void stateChanged(ChangeEvent e) {
            updateStatus();
        }
    }

    public static class ComboBoxDecoration extends IconDecoration implements ItemListener, DocumentListener {
        private JComboBox myComboBox;

        public ComboBoxDecoration(JComboBox comboBox) {
            super(comboBox);
            myComboBox = comboBox;
        }
        

        /**
         * An editable combo with a text editor reports the typed text; otherwise it reports the
         * selected item. So switching editability can change the value without any edit.
         */
        public Object getValue() {
            JTextComponent editor = getEditorComponentAsTextField();
            if (myComboBox.isEditable() && editor != null) {
                return editor.getText();
            } else {
                return myComboBox.getSelectedItem();
            }
        }

        protected void installListeners() {
            myComboBox.addItemListener(this);
            JTextComponent editor = getEditorComponentAsTextField();
            if (editor != null) {
                // Typing in an editable combo fires document events before any item event, so the
                // editor's document is watched as well.
                editor.getDocument().addDocumentListener(this);
            }
        }

        protected void uninstallListeners() {
            myComboBox.removeItemListener(this);
            JTextComponent editor = getEditorComponentAsTextField();
            if (editor != null) {
                editor.getDocument().removeDocumentListener(this);
            }
        }

        public void propertyChange(PropertyChangeEvent evt) {
            super.propertyChange(evt);
            // The editor can be replaced at runtime; the listener is moved using the old and new
            // editors carried by the event.
            if ("editor".equals(evt.getPropertyName())) {
                ComboBoxEditor oldEditor = (ComboBoxEditor)evt.getOldValue();
                ComboBoxEditor newEditor = (ComboBoxEditor)evt.getNewValue();
                JTextComponent oldTextEditor = getEditorComponentAsTextField(oldEditor);
                if (oldTextEditor != null) {
                    oldTextEditor.getDocument().removeDocumentListener(this);
                }
                JTextComponent newTextEditor = getEditorComponentAsTextField(newEditor);
                if (newTextEditor != null) {
                    newTextEditor.getDocument().addDocumentListener(this);
                }
            }
            // Editability decides which value getValue reports, so the status is recomputed.
            if ("editable".equals(evt.getPropertyName())) {
                updateStatus();
            }
        }

        public void itemStateChanged(ItemEvent e) {
            updateStatus();
        }

        public void changedUpdate(DocumentEvent e) {
            updateStatus();
        }

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        /**
         * Returns null when the editor is null or its component is not a text component.
         */
        private JTextComponent getEditorComponentAsTextField(ComboBoxEditor editor) {
            if (editor != null && editor.getEditorComponent() instanceof JTextComponent) {
                return (JTextComponent)editor.getEditorComponent();
            }
            return null;
        }

        private JTextComponent getEditorComponentAsTextField() {
            if (myComboBox.getEditor() != null && myComboBox.getEditor().getEditorComponent() instanceof JTextComponent) {
                return (JTextComponent)myComboBox.getEditor().getEditorComponent();
            }
            return null;
        }
    }

    public static class SpinnerDecoration extends IconDecoration implements ChangeListener {
        private PSpinner mySpinner;

        public SpinnerDecoration(PSpinner spinner) {
            super(spinner);
            mySpinner = spinner;
        }

        public Object getValue() {
            return mySpinner.getValue();
        }

        protected void installListeners() {
            mySpinner.addChangeListener(this);
        }

        protected void uninstallListeners() {
            mySpinner.removeChangeListener(this);
        }

        public void stateChanged(ChangeEvent e) {
            updateStatus();
        }
    }

}
