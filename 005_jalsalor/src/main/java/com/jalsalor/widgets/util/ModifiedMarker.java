/*
 * Shows a small icon beside a Swing component while the component's current value differs from a
 * stored baseline. A factory method picks a subclass per component kind, and the constructor
 * registers the marker as a property listener on that component. setUnmodifiedValue stores the
 * baseline and adds the marker to the component's parent, which also hooks the subclass's value
 * listeners. Those listeners call scheduleUpdate, which compares getValue with the baseline later
 * on the event queue. The overridden getX and getY keep the label just left of the component and
 * centred on it vertically.
 */
package com.jalsalor.widgets.util;

import java.awt.Container;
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

import com.jalsalor.widgets.icons.BlankIcon;
import com.jalsalor.widgets.icons.DotIcon;
import com.jalsalor.widgets.spinner.TextSpinner;

/**
 * Displays a marker icon next to a component to show modification.
 * Should be updated using {@link #setUnmodifiedValue}.
 */
public abstract class ModifiedMarker extends JLabel implements PropertyChangeListener {

	/**
	 * Indexed lookups: 0 is the add constraint, 1 the required layout class name, 2 the property
	 * name that signals a new parent, and 3 a key passed to Messages for the dot icon.
	 */
	private static final String[] strings;
	/**
	 * Property name checked by PropertyUtil in scheduleUpdate; when the component carries it, the
	 * marker stays blank.
	 */
	private static final String keyName = decode("", 89, 7, 70, 30, 55);

	private static final Icon modifiedIcon;
	private static final Icon blankIcon;

	static {
		strings = new String[] {
			decode("", 40, 117, 110, 24, 62),
			decode("", 40, 117, 110, 24, 62),
			decode("", 40, 117, 110, 24, 62),
			decode("", 40, 117, 110, 24, 62),
		};

		// Both icons are shared by every marker, so all markers show the same size and look.
		modifiedIcon = new DotIcon(12, 16, Messages.lookup(strings[3]));
		blankIcon = new BlankIcon(16, 12);
	}


	/**
	 * Creates a marker for <code>textComponent</code>.
	 * Listens to property changes of <code>textComponent</code> and to changes of its document.
	 * @param textComponent a text component
	 * @return the created marker
	 */
	public static ModifiedMarker create(JTextComponent textComponent) {
		return new TextFieldMarker(textComponent);
	}

	public static ModifiedMarker create(JToggleButton toggleButton) {
		return new ToggleButtonMarker(toggleButton);
	}

	public static ModifiedMarker create(JComboBox jComboBox) {
		return new ComboBoxMarker(jComboBox);
	}

	public static ModifiedMarker create(TextSpinner spinner) {
		return new SpinnerMarker(spinner);
	}

	/**
	 * The observed component, and the source of the marker's enabled state, visibility and
	 * position.
	 */
	JComponent component;

	public ModifiedMarker(JComponent component) {
		this.component = component;
		setIcon(blankIcon);
		// Sizing at construction gives getWidth and getHeight real values, which getX and getY
		// need to place the label.
		setSize(getPreferredSize());
		this.component.addPropertyChangeListener(this);
	}


	/**
	 * Baseline compared with getValue via equals, so it must have the same type as getValue's
	 * result, for example a Boolean for toggle buttons. Null means no tracking.
	 */
	Object unmodifiedValue = null;

	public void setUnmodifiedValue(Object value) {
		unmodifiedValue = value;
		// A non-null baseline attaches the marker to the component's current parent. Null detaches
		// it and removes the value listeners.
		attachTo(unmodifiedValue != null ? component.getParent() : null);
		scheduleUpdate();
	}


	public abstract Object getValue(); 


	/**
	 * Attaches the marker to <code>container</code> and listens to
	 * events in <code>component</code>, provided the container uses the expected layout.
	 * If container is null, detaches the marker and removes all listeners.
	 * @param container the container where the marker will be attached
	 */
	protected void attachTo(Container container) {
		if (container != null) {
			// Any other layout leaves the marker unattached and without value listeners, so its
			// icon never changes from user edits.
			if (!container.getLayout().getClass().getName().equals(strings[1]))
				return;
			attachListeners();
			
			// Listeners are added just before joining the container, and detachListeners runs only
			// when a parent exists, so the two steps stay paired.
			container.add(this, strings[0]);
			revalidate();
			repaint();
			return;
		}

		if (getParent() != null) {
			detachListeners();
			getParent().remove(this);
			revalidate();
			repaint();
		}
	}

	protected abstract void attachListeners();

	protected abstract void detachListeners(); 


	/**
	 * This method shows a modified marker in the line of the component 
	 * if modified is true, hides otherwise.
	 * Do not change modified marker, change if a value of the component changes, or use scheduleUpdate()
	 * @param modified
	 */
	public void setModified(boolean modified) {
		// Icon only; the modified state is not stored. getIcon still returns the blank icon while
		// the component is disabled.
		setIcon(modified ? modifiedIcon : blankIcon);
	}

	/**
	 * Schedules the check whether the component is modified at the end of the current event queue.
	 * The marker is cleared if the component carries the property checked by {@link PropertyUtil}.
	 */
	public void scheduleUpdate() {
		// Deferred so the comparison sees the component after the current event finishes changing
		// it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (PropertyUtil.hasProperty(component, keyName)) {
					setModified(false);
					return;
				}
				// Example: baseline "abc" and text "abd" give modified true. Text back to "abc"
				// clears the icon.
				setModified(unmodifiedValue == null ? false : !unmodifiedValue.equals(getValue()));
			}
		});
	}


	public static class TextFieldMarker extends ModifiedMarker implements DocumentListener {

		private JTextComponent textComponent;



		public TextFieldMarker(JTextComponent textComponent) {
			super(textComponent);
			this.textComponent = textComponent;
		}

		public Object getValue() {
			return textComponent.getText();
		}

		/* DocumentListener impl */
		public void changedUpdate(DocumentEvent e) {
			scheduleUpdate();
		}
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}

		/* PropertyChangeListener impl */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			// Moves the document listener when the component swaps documents. The new document
			// gets the listener whether or not the marker is currently attached.
			if (TextFieldMarker.propertyName.equals(evt.getPropertyName())) {
				Document newDocument = (Document) evt.getNewValue();
				if (newDocument != null)
					newDocument.addDocumentListener(this);
				Document oldDocument = (Document) evt.getOldValue();
				if (oldDocument != null)
					oldDocument.removeDocumentListener(this);
			}
		}

		@Override
		protected void attachListeners() {
			if (textComponent.getDocument() != null)
				textComponent.getDocument().addDocumentListener(this);
		}

		@Override
		protected void detachListeners() {
			if (textComponent.getDocument() != null)
				textComponent.getDocument().removeDocumentListener(this);
		}

		private static final String propertyName = decode("", 80, 74, 114, 86, 73);

	}

	public static class ToggleButtonMarker extends ModifiedMarker implements ChangeListener {

		private JToggleButton toggleButton;

		public ToggleButtonMarker(JToggleButton button) {
			super(button);
			this.toggleButton = button;
		}

		public Object getValue() {
			// Autoboxed to Boolean, so the baseline should be Boolean.TRUE or Boolean.FALSE.
			return toggleButton.isSelected();
		}

		/* ChangeListener impl */
		public void stateChanged(ChangeEvent e) {
			scheduleUpdate();
		}

		@Override
		protected void attachListeners() {
			toggleButton.addChangeListener(this);
		}

		@Override
		protected void detachListeners() {
			toggleButton.removeChangeListener(this);
		}

	}

	public static class ComboBoxMarker extends ModifiedMarker implements ItemListener, DocumentListener {

		private JComboBox comboBox;

		public ComboBoxMarker(JComboBox comboBox) {
			super(comboBox);
			this.comboBox = comboBox;
		}

		@Override
		public Object getValue() {
			JTextComponent editor = currentTextComponent();
			// An editable combo box with a text editor reports the typed text. Otherwise it
			// reports the selected item, which may be null.
			return (comboBox.isEditable() && editor != null) ? editor.getText() : comboBox.getSelectedItem();
		}

		@Override
		protected void attachListeners() {
			comboBox.addItemListener(this);
			JTextComponent textComponent = currentTextComponent();
			if (textComponent != null)
				textComponent.getDocument().addDocumentListener(this);
		}

		@Override
		protected void detachListeners() {
			comboBox.removeItemListener(this);
			JTextComponent textComponent = currentTextComponent();
			if (textComponent != null)
				textComponent.getDocument().removeDocumentListener(this);
		}


		/* PropertyChangeListener impl */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);

			// On an editor swap, moves the document listener from the old editor's text component
			// to the new one. Editors without a text component are skipped.
			if (propertyName[1].equals(evt.getPropertyName())) {
				ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
				ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();

				JTextComponent component = textComponentOf(oldEditor);
				if (component != null)
					component.getDocument().removeDocumentListener(this);
				component = textComponentOf(newEditor);
				if (component != null)
					component.getDocument().addDocumentListener(this);
			}
			// The other watched property only triggers a re-check.
			if (propertyName[0].equals(evt.getPropertyName()))
				scheduleUpdate();
		}

		/* ItemListener impl */
		public void itemStateChanged(ItemEvent e) {
			scheduleUpdate();
		}

		/* DocumentListener impl */
		public void changedUpdate(DocumentEvent e) {
			scheduleUpdate();
		}
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}

		private JTextComponent textComponentOf(ComboBoxEditor editor) {
			if (editor == null)
				return null;
			// Null for a null editor or a non-text editor component, so callers skip document
			// listening.
			return (editor.getEditorComponent() instanceof JTextComponent) ? (JTextComponent) editor.getEditorComponent() : null;
		}

		private JTextComponent currentTextComponent() {
			return (comboBox.getEditor() == null)
				? null
				: ((comboBox.getEditor().getEditorComponent() instanceof JTextComponent)
					? (JTextComponent) comboBox.getEditor().getEditorComponent()
					: null);
		}

		private static final String[] propertyName = new String[] {
			decode("", 117, 112, 84, 84, 15),
			decode("", 117, 112, 84, 84, 15),
		};

	}

	public static class SpinnerMarker extends ModifiedMarker implements ChangeListener {

		private TextSpinner spinner;

		public SpinnerMarker(TextSpinner spinner) {
			super(spinner);
			this.spinner = spinner;
		}

		public Object getValue() {
			return spinner.getValue();
		}

		/* ChangeListener impl */
		public void stateChanged(ChangeEvent e) {
			scheduleUpdate();
		}

		@Override
		protected void attachListeners() {
			this.spinner.addChangeListener(this);
		}

		@Override
		protected void detachListeners() {
			this.spinner.removeChangeListener(this);
		}

	}
		
	@Override
	public Icon getIcon() {
		// A disabled component never shows the modified dot, even if the value differs.
		if (!isEnabled())
			return blankIcon;
		return super.getIcon();
	}

	@Override
	public boolean isEnabled() {
		return component.isEnabled();
	}

	@Override
	public boolean isVisible() {
		return component.isVisible();
	}

	@Override
	public int getX() {
		// Example: component at x 50 and marker width 16 give x 34, right next to the component's
		// left edge.
		return component.getX() - getWidth();
	}

	@Override
	public int getY() {
		// Example: component y 100 and height 30 with marker height 12 give 100 + 18/2 = 109.
		return component.getY() + (component.getHeight() - getHeight()) / 2;
	}

	/* PropertyChangeListener impl */
	public void propertyChange(PropertyChangeEvent evt) {
		// When the component gets a new parent, the marker follows it. A null new value detaches
		// the marker.
		if (strings[2].equals(evt.getPropertyName()))
			attachTo((Container) evt.getNewValue());
	}

	/**
	 * Restores a string stored in scrambled form: every character is XOR-ed
	 * with the five given values in turn.
	 */
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		// Key choice cycles with the index modulo 5: index 7 uses key2 and index 10 uses key0. The
		// result is interned, so decoded names can be matched against interned property names.
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
