/*
 * Base Swing form panel for picking one item from a labelled combo box. initComponents builds the
 * field label, a combo whose model always starts with one default placeholder item, and a hidden
 * hint label, and it leaves the controls disabled until enableControls is called. Subclasses fill
 * the model through the abstract update and refresh methods. They can call isChanged first to skip
 * rebuilding when the items are unchanged. Label, mnemonic, hint and balloon texts are looked up
 * through ReportUtil with keys that decode builds when the class loads.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxModelListener;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;

import java.awt.Container;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Base panel offering a labelled combo box selection.
 */
public abstract class AbstractSelectionPanel extends FormPanel implements RxTxModelListener {

	public ComboField comboField;
	protected JList list;
	protected Balloon balloon;
	protected FormLabel label;
	protected FormLabel hintLabel;
	protected final static String titleText = decode("");
	protected DefaultComboBoxModel model;

	protected void initComponents() {
		// use a JLabel for the field label
		label = createLabel(ReportUtil.getString(keys[0]), LabelTypes.FIELD);
		// The mnemonic comes from a different key than the label text, so a changed text key does
		// not change the mnemonic.
		label.setDisplayedMnemonic(ReportUtil.getMnemonic(keys[2]));

		model = new DefaultComboBoxModel();
		// The model is never empty after this, and isDefaultOnly depends on the placeholder being
		// its only element until a subclass replaces it.
		model.addElement(DefaultItems.defaultItem());

		comboField = new ComboField(model);
		label.setLabelFor(comboField);
		// Controls start disabled, so a subclass must call enableControls once it has real data.
		disableControls();
		// The cast expects the look and feel to expose a BasicComboPopup as accessible child 0 of
		// the combo. Any other child type throws ClassCastException here.
		BasicComboPopup popup = ((BasicComboPopup) comboField.getUI().getAccessibleChild(comboField, 0));
		list = popup.getList();
		hintLabel = new FormLabel(ReportUtil.getString(keys[1]),
										IconFactory.getHintIcon(), SwingConstants.LEFT);
		hintLabel.setVisible(false);
	}

	public void disableControls(){
		label.setEnabled(false);
		comboField.setEnabled(false);
	}

	public void enableControls(){
		label.setEnabled(true);
		comboField.setEnabled(true);
	}

	protected FormLabel createLabel(String s, Integer type) {
		FormLabel label = new FormLabel(s);
		label.setLabelType(type);
		return label;
	}

	// model handling
	public abstract void update(RxTxView view);
	public abstract void update(int start, int end);
	public abstract void refresh();

	/**
	 * Check if the given items differ from the items in the combo box model
	 */
	protected boolean isChanged(final List<SelectionItem> items) {
		boolean ret = false;
		// While only the placeholder is present, the result is false whatever items holds.
		if (!isDefaultOnly()) {
			// Example: a model holding [A, B] with items [A, B, C] gives true here. With items [A,
			// C], the loop finds a different type or compareTo result at index 1.
			if (items.size() != model.getSize()) {
				ret = true;
			} else {
				// make sure elements are the same
				for (int i = 0; i < model.getSize(); i++) {
					SelectionItem item = (SelectionItem) model.getElementAt(i);
					// Types are compared by reference, and compareTo is checked only when the
					// types match.
					if (item.getType() != items.get(i).getType()) {
						ret = true;
						break;
					}
					// make sure the items are also in the same order
					if (item.compareTo(items.get(i)) != 0) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	private boolean isDefaultOnly() {
    	// check if there is only one item and it's the default item
		return model.getSize() == 1 && model.getElementAt(0).equals(DefaultItems.defaultItem());
	}

	// balloon handling
	protected void showBalloon() {
		if (isVisible()) {
			// Any open balloon is closed first, so at most one balloon from this panel is open.
			// Nothing opens while the panel is hidden.
			hideBalloon();
			balloon = createBalloon(comboField, this);
			balloon.open();
		}
	}

	protected void hideBalloon() {
		if (balloon != null) {
			balloon.close();
		}
	}

	private static Balloon createBalloon(JComponent component, Container container) {
		return new Balloon(component, container,  "", ReportUtil.getString(keys[3]),
				0, 2);
	}

	public abstract String getPrimaryText();
	public abstract String getSecondaryText();

	private static final String[] keys = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
		};

	// strings are stored XOR-masked
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles every five characters, so index 7 uses the case-2 mask and index 4
			// falls to default. Applying the same masks again restores the input.
			switch (i % 5) {
				case 0:
					mask = 108;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 67;
					break;
				default:
					mask = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded strings share a single instance.
		return new String(chars).intern();
	}

}
