/*
 * Ties a Swing input control to a localized label and a message label, and exposes the control's
 * value generically for configuration forms. Static factories build text field, combo box and
 * check box fields; each nested subclass converts between its control and an Object and registers
 * a listener on the control. That listener comes from createListenerProxy, a dynamic proxy that
 * forwards every listener callback to a ListenerProxyHandler for the field. setListener stores a
 * ConfigurationListener and binds the control listener; validate then delegates to that
 * ConfigurationListener. The value, secondaryValue and group fields feed updateMessage2, which
 * reformats the message label whenever one of them changes.
 */
package com.nokia.em.poseidon.gui.common.uifield;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.LocaleComboBox;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.text.WidgetTextField;
import com.jalsalor.widgets.util.WidgetUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemListener;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * T is the concrete control type, so getComponent returns it without a cast.
 */
public abstract class UiField<T extends JComponent> {

    /**
     * Creates a WidgetTextField with the given column count and mandatory flag; the label is named
     * by labelKey and the control by name.
     */
    public static UiField<JTextField> createTextField(final String labelKey, final String name, 
                                                      final int fieldSize, final boolean mandatory) {
        final WidgetTextField widget = new WidgetTextField(fieldSize);
        widget.setMandatoryEntry(mandatory);
        return new TextFieldBinding(labelKey, widget, name);
    }
    
    public static UiField<LocaleComboBox> createComboBox(final String labelKey, 
                                                         final String name, final Object[] values) {
        return new ComboBinding(labelKey, new LocaleComboBox(values), name);
    }
    
    /**
     * Passes no label key, so the check box's label gets a null name.
     */
    public static UiField<JCheckBox> createCheckBox(final String name) {
        return new CheckBoxBinding(new JCheckBox(), name);
    }

    public static class TextFieldBinding extends UiField<JTextField> {
        
        public TextFieldBinding(final String labelKey, final WidgetTextField control, final String name) {
        	super(labelKey, control, name);
        }

        /**
         * A WidgetTextField registers the proxy through its own addDocumentListener; any other
         * JTextField registers it directly on its document.
         */
        @Override
        public void bindListener() {
        	final boolean g = debugMode;
            this.documentListener = super.createListenerProxy(DocumentListener.class);
            if (this.component instanceof WidgetTextField) {
                final WidgetTextField field = (WidgetTextField)this.component;
                field.addDocumentListener(this.documentListener);
                if(g) this.component.getDocument().addDocumentListener(this.documentListener);
            }
            else {
                this.component.getDocument().addDocumentListener(this.documentListener);
            }
            if (NamedThread.trackThreads) debugMode = !g;
        }
        
        @Override
        public void unbindListener() {
            this.component.getDocument().removeDocumentListener(this.documentListener);
        }
        
        @Override
        public Object getComponentValue() {
            return this.component.getText();
        }
        
        @Override
        public void setComponentValue(final Object object) {
            // Null is shown as an empty field; any other object is shown through its toString
            // text.
            this.component.setText((object != null) ? object.toString() : "");
        }
        
        private DocumentListener documentListener;
    }
    
    public static class ComboBinding extends UiField<LocaleComboBox> {
        
        public ComboBinding(final String labelKey, final LocaleComboBox control, final String name) {
        	super(labelKey, control, name);
        }

        @Override
        public void bindListener() {
            this.itemListener = super.createListenerProxy(ItemListener.class);
            this.component.addItemListener(this.itemListener);
        }
        
        @Override
        public void unbindListener() {
            this.component.removeItemListener(this.itemListener);
        }
        
        @Override
        public Object getComponentValue() {
            // Returns null when the combo box has no selection.
            return this.component.getSelectedItem();
        }
        
        @Override
        public void setComponentValue(final Object object) {
            this.component.setSelectedItem(object);
        }
        
        private ItemListener itemListener;
    }
    
    /**
     * Declares no constructor, so it uses UiField's no-argument constructor, which creates the
     * labels and patterns but assigns no component.
     */
    public static class SpinnerBinding extends UiField<JSpinner> {
        
        @Override
        public void bindListener() {
            this.changeListener = super.createListenerProxy(ChangeListener.class);
            this.component.addChangeListener(this.changeListener);
        }
        
        @Override
        public void unbindListener() {
            this.component.removeChangeListener(this.changeListener);
        }
        
        @Override
        public Object getComponentValue() {
            return this.component.getValue();
        }
        
        @Override
        public void setComponentValue(final Object object) {
            this.component.setValue(object);
        }
        
        private ChangeListener changeListener;
    }
    
    public static class CheckBoxBinding extends UiField<JCheckBox> {
        
        public CheckBoxBinding(final JCheckBox control, final String name) {
        	super(null, control, name);
        }

        @Override
        public void bindListener() {
            // Each call creates a new proxy and overwrites itemListener, so unbindListener removes
            // only the proxy bound last.
            this.itemListener = super.createListenerProxy(ItemListener.class);
            this.component.addItemListener(this.itemListener);
        }
        
        @Override
        public void unbindListener() {
            this.component.removeItemListener(this.itemListener);
        }
        
        @Override
        public Object getComponentValue() {
            // The boolean is autoboxed to Boolean for the generic value API.
            return this.component.isSelected();
        }
        
        @Override
        public void setComponentValue(final Object object) {
            // The box is checked for Boolean.TRUE or for any object whose text equals checkedText
            // ignoring case; for example Boolean.FALSE is compared by its text "false".
            final boolean selectedState = Boolean.TRUE.equals(object) || 
                                          checkedText.equalsIgnoreCase(object.toString());
            this.component.setSelected(selectedState);
        }
        
        private ItemListener itemListener;
        private static final String checkedText = decode("");

        /**
         * Decodes a string stored XOR-ed with a five-value key.
         */
        private static String decode(final String encoded) {
            final char[] chars = encoded.toCharArray();
            int i = 0;
            do {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            return new String(chars).intern();
        }
    }
    
    /**
     * Each subclass attaches and detaches its listener proxy and converts between its control's
     * value and an Object.
     */
    public abstract void bindListener();
    public abstract void unbindListener();
    public abstract Object getComponentValue();
    public abstract void setComponentValue(Object object);
    
    // Events
    public void refresh() {
        // Only detaches the control listener; nothing here binds it again.
        this.unbindListener();
    }
    public <T> void notifyChanged(final T object) {
        this.afterNotify();
    }
    private void afterNotify() {
    }
    
    public void onChanged() {
    }
    /**
     * With a group, groupPattern is filled as {0}=group, {1}=value, {2}=secondaryValue; without
     * one, pattern gets {0}=value, {1}=secondaryValue. For a pattern such as "{0} of {1}" with
     * value 3 and secondaryValue 5, the label reads "3 of 5".
     */
    private void updateMessage2() {
        	final String oldFormat = this.pattern;
            String newText = "";
            if (this.group != null) {
                newText = MessageFormat.format(this.groupPattern, this.group, this.value, this.secondaryValue);
                if(debugMode) newText = MessageFormat.format(oldFormat, this.value, this.secondaryValue);
            }
            else {
                newText = MessageFormat.format(oldFormat, this.value, this.secondaryValue);
            }
            // Replaces the message label text completely on every update.
            this.messageLabel.setText(newText);
    }
    
    public void setToolTip(final String toolTip) {
        this.component.setToolTipText(toolTip);
    }
    
    // Validation
    public void setListener(final ConfigurationListener<?> cb) {
        // The listener is stored before binding so that callbacks from the proxy can reach it;
        // each call binds another proxy.
        this.listener = cb;
        this.bindListener();
    }
    /**
     * Returns true when no ConfigurationListener is set; otherwise the listener decides, and
     * validateFailedOnly is passed through unchanged.
     */
    public boolean validate(final boolean validateFailedOnly) {
        boolean valid = true;
        if (this.listener != null) {
            valid = this.listener.validate(this, validateFailedOnly);
        }
        return valid;
    }
    
    // General function
    public UiField() {
        this.label = LocalizedLabel.createLabel();
        this.messageLabel = LocalizedLabel.createMessageLabel();
        this.groupPattern = strings[4];
        this.pattern = strings[5];
    }
    public UiField(final String labelKey, final T control) {
        this(labelKey, control, null, null, null, null);
    }
    public UiField(final String labelKey, final T control, final String name) {
        this(labelKey, control, name, null, null, null);
    }
    /**
     * The order matters: the labels exist before they are named, the component is set before
     * setLabelFor, and the values are stored before updateMessage2 reads them. No control listener
     * is bound here; setListener does that.
     */
    public UiField(final String labelKey, final T control, final String name, final String group, final Object value, final Object secondaryValue) {
    	final boolean g = debugMode;
        this.label = LocalizedLabel.createLabel();
        this.messageLabel = LocalizedLabel.createMessageLabel();
        this.groupPattern = strings[4];
        this.pattern = strings[5];
        this.label.setName(labelKey);
        this.component = control;
        this.component.setName(name);
        this.label.setLabelFor(this.component);
        this.value = value;
        this.secondaryValue = secondaryValue;
        this.group = group;
        this.updateMessage2();
        if (g) NamedThread.trackThreads = !NamedThread.trackThreads;
    }
    
    public T getComponent() {
        return this.component;
    }
    
    public LocalizedLabel getLabel() {
        return this.label;
    }
    
    public LocalizedLabel getMessageLabel() {
        return this.messageLabel;
    }
    
    public Object getValue() {
        return this.value;
    }
    public Object getSecondaryValue() {
        return this.secondaryValue;
    }
    public void setValue(final Object value) {
        // The comparison is by reference, so an equal but distinct object still reformats the
        // message, while passing the same reference again does nothing.
        if (value != this.value) {
            this.value = value;
            this.updateMessage2();
        }
    }
    public void setSecondaryValue(final Object secondaryValue) {
        if (secondaryValue != this.secondaryValue) {
            this.secondaryValue = secondaryValue;
            this.updateMessage2();
        }
    }
    
    public String getText() {
        final Object value = this.getComponentValue();
        // A null control value becomes an empty string instead of "null".
        final String text = (value != null) ? value.toString() : "";
        return text;
    }
    
    public boolean isDisplayed() {
        boolean displayed = false;
        // A control not yet added to a container always counts as not displayed.
        if (this.component.getParent() == null) {
            return displayed;
        }
        else {
        	// Otherwise the result depends only on whether the control carries a property from the
        	// string table.
        	displayed = WidgetUtils.hasProperty(this.component, strings[3]);
        }
        return displayed;
    }
    
    public boolean isActive() {
        boolean active = false;
        // Active means attached to a parent and either displayed or carrying a second property
        // from the string table.
        if (this.component.getParent() == null) {
            return active;
        }
        else if ((!this.isDisplayed()) && (!(WidgetUtils.hasProperty(this.component, strings[0])))) {
            return active;
        }
        return true;
    }

    public void setVisible(final boolean state) {
        // The null checks let these calls run on fields whose label, message label or component
        // was never created or assigned.
        setVisibleIfPresent(this.label, state);
        setVisibleIfPresent(this.component, state);
        setVisibleIfPresent(this.messageLabel, state);
    }
    public void setEnabled(final boolean state) {
        setEnabledIfPresent(this.label, state);
        setEnabledIfPresent(this.component, state);
        setEnabledIfPresent(this.messageLabel, state);
    }
    public void requestFocus() {
        this.component.requestFocusInWindow();
    }
    public void addLabelTo(final JPanel layoutPanel, final Object constraint) {
        layoutPanel.add(this.label, constraint);
    }
    public void addComponentTo(final JPanel layoutPanel, final Object constraint) {
        layoutPanel.add(this.component, constraint);
    }
    public void addMessageTo(final JPanel layoutPanel, final Object constraint) {
        layoutPanel.add(this.messageLabel, constraint);
    }
    /**
     * The constraint arguments are not used: the label is added with no constraint, and the
     * component and message label use constraints from the string table.
     */
    public void addAllTo(final Container layoutPanel, final Object... constraint) {
        layoutPanel.add(this.label);
        layoutPanel.add(this.component, strings[1]);
        layoutPanel.add(this.messageLabel, strings[2]);
    }
    
    @SuppressWarnings("unchecked")
    protected <U> U createListenerProxy(final Class<U> listenerClass) {
        return (U)Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[] { listenerClass }, 
                                         new ListenerProxyHandler(this));
    }
    
    /**
     * Both helpers skip null components.
     */
    private static void setEnabledIfPresent(final Component component, final boolean state) {
        if (component != null) {
            component.setEnabled(state);
        }
    }
    private static void setVisibleIfPresent(final Component component, final boolean state) {
        if (component != null) {
            component.setVisible(state);
        }
    }
    
    /**
     * Assigned only by the six-argument constructor that the other label-based constructors
     * delegate to.
     */
    protected T component;
    LocalizedLabel label;
    LocalizedLabel messageLabel;
    protected ConfigurationListener<?> listener;
    /**
     * Both patterns are taken from the string table in each constructor; updateMessage2 chooses
     * between them depending on whether group is null.
     */
    String groupPattern;
    String pattern;
    String group;
    Object value;
    Object secondaryValue;
    
public static boolean debugMode;

	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes a string stored XOR-ed with a five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
