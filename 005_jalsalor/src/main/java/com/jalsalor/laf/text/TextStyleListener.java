/*
 * Keeps a text component's colors and margin in step with its client properties, its focus and
 * edits to its document. The constructor calls install, which sets the margin and colors and
 * registers this object as focus, property-change and document listener; uninstall removes only
 * those registrations. Focus loss, document edits and property changes set or clear the client
 * property at lookupStrings[8] and reinstall UIManager color keys built from keyPrefix. Each color
 * install is gated by PropertyUtil.isClientPropertySet on lookupStrings[4]. Property changes also
 * move the document listener to a replacement document and refresh the margin.
 */
package com.jalsalor.laf.text;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class TextStyleListener implements FocusListener, DocumentListener, PropertyChangeListener {

	/**
	 * Prepended to every UIManager key, so the same key suffixes resolve to different defaults per
	 * prefix.
	 */
	private String keyPrefix;
	/**
	 * The document callbacks act on this field, not on the event source, so they always affect the
	 * component passed to the constructor.
	 */
	private JTextComponent component;

	public TextStyleListener(String keyPrefix, JTextComponent c) {
		this.keyPrefix = keyPrefix;
		this.component = c;
		install(component);
	}

	public void install(JTextComponent c) {
		if (c == null) {
			return;
		}
		updateMargin(c);
		if (!PropertyUtil.isClientPropertySet(c, lookupStrings[4], true)) {
			LookAndFeel.installColors(c, keyPrefix + lookupStrings[6], keyPrefix + lookupStrings[5]);
		}
		c.addFocusListener(this);
		c.addPropertyChangeListener(this);
		if (c.getDocument() != null) {
			// The listener stored under lookupStrings[10] is removed and re-added after this one
			// is added, so the two are registered in a fixed relative order.
			DocumentListener docListener = (DocumentListener) c.getClientProperty(lookupStrings[10]);
			if (docListener != null) {
				c.getDocument().removeDocumentListener(docListener);
			}
			c.getDocument().addDocumentListener(this);
			if (docListener != null) {
				c.getDocument().addDocumentListener(docListener);
			}
		}
	}

	public void uninstall(JTextComponent c) {
		if (c == null) {
			return;
		}
		c.removeFocusListener(this);
		c.removePropertyChangeListener(this);
		if (c.getDocument() != null) {
			c.getDocument().removeDocumentListener(this);
		}
	}

	public void focusGained(FocusEvent e) {

		// The cast assumes the listener is attached only to JTextComponents; any other source
		// throws ClassCastException.
		JTextComponent c = (JTextComponent) e.getSource();
		if (c != null) {
			c.repaint();
		}
	}

	public void focusLost(FocusEvent e) {

		JTextComponent c = (JTextComponent) e.getSource();
		if (c != null) {
			c.repaint();
		}

		// A temporary focus loss, or a disabled or read-only component, gets only the repaint
		// above.
		if (e.isTemporary() || c == null || !c.isEnabled() || !c.isEditable()) {
			return;
		}

		// Leave the state alone while focus goes to one of the component's
		// registered buttons that is being pressed.
		if (e.getOppositeComponent() instanceof AbstractButton) {
			// If the client property is absent, buttons is null, the check fails and processing
			// continues.
			List<?> buttons = (List<?>) c.getClientProperty(lookupStrings[2]);
			AbstractButton ab = (AbstractButton) e.getOppositeComponent();
			if (ab.getModel().isPressed() && buttons != null && buttons.contains(ab)) {
				return;
			}
		}

		if (!Boolean.TRUE.equals(c.getClientProperty(lookupStrings[9]))) {
			return;
		}

		// lookupStrings[7] must be exactly Boolean.FALSE; an absent (null) value does not match,
		// so nothing changes.
		if (Boolean.TRUE.equals(c.getClientProperty(lookupStrings[3]))
				&& (Boolean.FALSE.equals(c.getClientProperty(lookupStrings[7])))) {

			c.putClientProperty(lookupStrings[8], true);

			if (!PropertyUtil.isClientPropertySet(c, lookupStrings[4], true)) {
				LookAndFeel.installColors(c, keyPrefix + lookupStrings[6], keyPrefix + lookupStrings[5]);
			}
		}

	}

	public void insertUpdate(DocumentEvent e) {

		// Insertions and removals are handled exactly like attribute changes.
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {

		changedUpdate(e);
	}

	public void changedUpdate(DocumentEvent e) {

		// Edits made while the component lacks focus, for example setText from code, leave flags
		// and colors untouched.
		if (!component.hasFocus()) {
			return;
		}

		if (Boolean.TRUE.equals(component.getClientProperty(lookupStrings[3])) && (Boolean.TRUE.equals(component.getClientProperty(lookupStrings[9])))) {
			// This clears the flag and uses the lookupStrings[18] foreground, the reverse of what
			// focusLost sets.
			component.putClientProperty(lookupStrings[8], false);

			if (!PropertyUtil.isClientPropertySet(component, lookupStrings[4], true)) {
				LookAndFeel.installColors(component, keyPrefix + lookupStrings[6], keyPrefix + lookupStrings[18]);
			}
		}
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// When VERTICALtriplet is 0, each matching branch returns after its work. Otherwise
		// control falls through, so one event can run several later branches, and the
		// lookupStrings[3] branch picks the lookupStrings[6]/[18] colors.
		int vertical = LafSettings.VERTICALtriplet;
		JComponent c = (JComponent) pce.getSource();
		String property = pce.getPropertyName();

		boolean blocked = Boolean.TRUE.equals(c.getClientProperty(lookupStrings[7]));
		boolean focusBound = Boolean.TRUE.equals(c.getClientProperty(lookupStrings[9]));
		// UIManager.getBoolean returns false when the key is missing, so by default a blocked
		// component takes the first path.
		boolean globalFlag = UIManager.getBoolean(lookupStrings[12]);

		if (lookupStrings[16].equals(property) || lookupStrings[7].equals(property)) {

			// A break leaves this labeled block early, skipping the remaining color work but still
			// reaching the repaint.
			colors: {
				if (blocked && !globalFlag) {

					c.putClientProperty(lookupStrings[8], false);

					if (PropertyUtil.isClientPropertySet(component, lookupStrings[4], true)) {
						break colors;
					}
					LookAndFeel.installColors(c, keyPrefix + lookupStrings[6], keyPrefix + lookupStrings[18]);
					if (vertical == 0) {
						break colors;
					}
				}
				// The lookupStrings[15]/[18] colors apply only when lookupStrings[3] is TRUE and
				// the component is either not focus-bound or currently unfocused.
				if (Boolean.TRUE.equals(c.getClientProperty(lookupStrings[3])) && (!focusBound || !c.hasFocus())) {
					c.putClientProperty(lookupStrings[8], true);
					if (!PropertyUtil.isClientPropertySet(component, lookupStrings[4], true)) {
						LookAndFeel.installColors(c, keyPrefix + lookupStrings[15], keyPrefix + lookupStrings[18]);
					}
				}
			}
			c.repaint();
			if (vertical == 0) {
				return;
			}
		}

		if (lookupStrings[3].equals(property)) {

			// A focus-bound, unfocused editor inside a JComboBox keeps its current state.
			if (focusBound && !c.hasFocus() && (c.getParent() instanceof JComboBox)) {
				return;
			}

			c.putClientProperty(lookupStrings[8], true);

			boolean focusLost = !c.hasFocus() && !blocked;

			String background = null;
			String foreground = null;
			// Example: new value TRUE, component unfocused and not blocked, so focusLost is true.
			// This gives [15]/[5] when VERTICALtriplet is 0 and [6]/[18] otherwise. Any non-TRUE
			// new value gives [6]/[18].
			if (Boolean.TRUE.equals(pce.getNewValue()) && (focusLost || (!focusBound && !blocked))) {
				background = lookupStrings[15];
				foreground = lookupStrings[5];
				if (vertical != 0) {
					background = lookupStrings[6];
					foreground = lookupStrings[18];
				}
			} else {
				background = lookupStrings[6];
				foreground = lookupStrings[18];
			}
			if (PropertyUtil.isClientPropertySet(component, lookupStrings[4], true)) {
				return;
			}
			LookAndFeel.installColors(c, keyPrefix + background, keyPrefix + foreground);
			if (vertical == 0) {
				return;
			}
		}

		if (lookupStrings[11].equals(property)) {
			// On a document swap the listener moves from the old document to the new one. A null
			// new document leaves it detached and returns regardless of VERTICALtriplet.
			Document oldDoc = (Document) pce.getOldValue();
			Document newDoc = (Document) pce.getNewValue();

			if (oldDoc != null) {
				oldDoc.removeDocumentListener(this);
			}

			if (newDoc == null) {
				return;
			}
			newDoc.addDocumentListener(this);
			if (vertical == 0) {
				return;
			}
		}

		if (lookupStrings[13].equals(pce.getPropertyName()) || lookupStrings[14].equals(pce.getPropertyName())) {

			// Only a TRUE new value on a highlightable, unblocked component sets the flag and
			// colors.
			if (!Boolean.TRUE.equals(pce.getNewValue()) || !ComponentUtil.isHighlightable(c) || blocked) {
				return;
			}
			c.putClientProperty(lookupStrings[8], true);
			if (PropertyUtil.isClientPropertySet(component, lookupStrings[4], true)) {
				return;
			}
			LookAndFeel.installColors(c, keyPrefix + lookupStrings[6], keyPrefix + lookupStrings[5]);
			if (vertical == 0) {
				return;
			}
		}

		if (lookupStrings[17].equals(property)) {
			if (c instanceof JTextComponent) {
				// The margin is refreshed only for text components, using the same rules as
				// install.
				updateMargin((JTextComponent) c);
			}
		}

	}

	private void updateMargin(JTextComponent textComponent) {
		// The margin is replaced only when the current insets are replaceable. The alternate
		// margin comes from lookupStrings[0], otherwise lookupStrings[1]; a non-zero
		// VERTICALtriplet overwrites the [0] margin with [1] at once.
		if (GraphicsUtil.isReplaceableInsets(textComponent.getMargin())) {
			if (ComponentUtil.useAlternateMargin((Component) textComponent)) {
				textComponent.setMargin(UIManager.getInsets(keyPrefix + lookupStrings[0]));
				if (LafSettings.VERTICALtriplet == 0) {
					return;
				}
			}
			textComponent.setMargin(UIManager.getInsets(keyPrefix + lookupStrings[1]));
		}

	}

	private static final String[] lookupStrings;
	static {
		// The handlers use fixed indexes into this array, so entries must keep their order.
		String[] strings = new String[19];
		int i = 0;
		strings[i++] = ""; // 0 //$NON-NLS-1$
		strings[i++] = ""; // 1 //$NON-NLS-1$
		strings[i++] = ""; // 2 //$NON-NLS-1$
		strings[i++] = ""; // 3 //$NON-NLS-1$
		strings[i++] = ""; // 4 //$NON-NLS-1$
		strings[i++] = ""; // 5 //$NON-NLS-1$
		strings[i++] = ""; // 6 //$NON-NLS-1$
		strings[i++] = ""; // 7 //$NON-NLS-1$
		strings[i++] = ""; // 8 //$NON-NLS-1$
		strings[i++] = ""; // 9 //$NON-NLS-1$
		strings[i++] = ""; // 10 //$NON-NLS-1$
		strings[i++] = ""; // 11 //$NON-NLS-1$
		strings[i++] = ""; // 12 //$NON-NLS-1$
		strings[i++] = ""; // 13 //$NON-NLS-1$
		strings[i++] = ""; // 14 //$NON-NLS-1$
		strings[i++] = ""; // 15 //$NON-NLS-1$
		strings[i++] = ""; // 16 //$NON-NLS-1$
		strings[i++] = ""; // 17 //$NON-NLS-1$
		strings[i++] = ""; // 18 //$NON-NLS-1$

		// Unmask the keys, XOR-ing each character by its position
		for (int k = 0, len = strings.length; k < len; k++) {
			char[] cs = strings[k].toCharArray();
			for (int j = 0, len1 = cs.length; j < len1; j++) {
				// Example: position j = 6 gives 6 % 5 = 1, so that character is XOR-ed with 0xd.
				int keyc = j % 5;
				int key_c;
				if (keyc == 0)
					key_c = 0x27;
				else if (keyc == 1)
					key_c = 0xd;
				else if (keyc == 2)
					key_c = 0x20;
				else if (keyc == 3)
					key_c = 0x6f;
				else
					key_c = 0x60;
				cs[j] = (char) (cs[j] ^ key_c);
			}
			strings[k] = new String(cs).intern();
		}
		lookupStrings = strings;
	}
}
