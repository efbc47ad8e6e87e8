/*
 * A Swing check box for one HW item, whose selection state is the button model that the LCR model
 * hands out for the panel's current cell and this item. The constructor also builds a value combo
 * box over the antenna model from the same source, plus a translated title label and an info
 * label. Callers take these through the getters and lay them out themselves. updateInfoText fills
 * the info label with a sentence naming each cell of the item, worded one of two ways depending on
 * whether the LCR model reports sharing. hasItems blanks the label before it reports whether any
 * cell exists.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CellParameterValue;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.AntennaCheckBox;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.FormLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * Check box for a HW unit, with an info label, a title label and a value
 * combo box.
 */
public class HwUnitCheckBox extends JCheckBox {
	/**
	 * LCR model providing the button and combo box models.
	 */
	protected LCRModel lcrModel;

	/**
	 * Panel providing the cell and the cell texts.
	 */
	protected AbstractLcrPanel displayHelper;

	/**
	 * Message bundle for translation
	 */
	protected MessageBundle translator;

	/**
	 * Item whose parent name, cells and per-cell connections feed the component names and the info
	 * text.
	 */
	protected final HwItem hwItem;

	private final FormLabel infoLabel;

	private final SelectableComboBox valueCombo;

	private final FormLabel titleLabel;

	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	/**
	 * @param item
	 *            The HW unit of the checkbox.
	 */
	public HwUnitCheckBox(HwItem item, AbstractLcrPanel displayHelper, LCRModel lcrModel) {
		super(item.getName());
		this.lcrModel = lcrModel;
		this.displayHelper = displayHelper;
		translator = MessageBundleFactory.getInstance().getBundle(getClass());
		// The name is the parent name plus the item name with spaces removed, then a suffix. For
		// example, parent "RF Module" and item "Port 1" give the base "RFModulePort1". The combo
		// box at the later step gets the same base with a different suffix.
		setName((item.getParent().getName() + item.getName()).replace(" ", "") + strings[1]);
		infoLabel = new FormLabel();
		infoLabel.setLabelType(LabelType.INFO);
		infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

		hwItem = item;

		// The button and combo box models come from the LCR model
		AntennaCheckBox antennaBox = this.lcrModel.getAntennaCheckBox(this.displayHelper.getCell(), item);

		// Sharing the button model keeps the checked state in the LCR model, so other views using
		// the same model see the same selection.
		setModel(antennaBox.getButtonModel());
		valueCombo = new SelectableComboBox(antennaBox.getAntennaModel());
		valueCombo.setEnabled(false);
		valueCombo.setPrototypeDisplayValue(strings[2]);

		valueCombo.setMandatoryEntry(true);
		// The combo box requires an entry, and a NOT_USED cell value stands for its empty choice.
		valueCombo.setEmptyItem(new CellParameterValue(com.nokia.em.bts.common.hwmodel.Status.State.NOT_USED));
		valueCombo.setName((item.getParent().getName() + item.getName()).replace(" ", "") + strings[0]);

		titleLabel = new FormLabel(translator.getString(strings[3]));

		// Refreshes the combo box on every action
		valueCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valueCombo.refresh();
			}
		});
	}

	public FormLabel getInfoLabel() {
		return infoLabel;
	}

	public void updateInfoText() {
		// With more than one cell, a translated prefix goes before the info text
		String hwItemName = "";
		// The translated prefix is used only when the item serves more than one cell; otherwise
		// the first format argument stays an empty string.
		if (hwItem.getCells().size() > 1) {
			hwItemName = translator.getString(strings[4]);
		}

		final String infoText = buildInfoText(hwItem.getCells());
		Object[] args = new Object[4];
		args[0] = hwItemName;
		args[1] = infoText;
		infoLabel.setText(StringUtils.format(strings[5], args));
	}

	public boolean hasItems() {
		clearInfo();
		return hwItem.getCells().size() > 0;
	}

	protected void clearInfo() {
		infoLabel.setText("");
	}

	public void setInfoEnabled(boolean enabled) {
		infoLabel.setEnabled(enabled);
	}

	public HwItem getHwItem() {
		return hwItem;
	}

	private String buildInfoText(Set<CellHwModel> set) {
		StringBuffer text = new StringBuffer();

		int i = 0;
		// Under sharing, each cell is described. Without sharing, only active cells get a
		// connection description, and inactive cells appear by name alone.
		if (lcrModel.isSharing()) {
			for (CellHwModel cell : set) {
				text.append(cell.getName());
				text.append(" ").append(translator.getString(strings[7])).append(" ")
						.append(cell.getConnectionText(hwItem));

				text.append(hwItem.getConnection(cell).isAvailable() ? strings[10] + displayHelper.getCellText(cell) + "" : "")
						.append(" ");
				// Joins the cell entries in list style. With three cells, cell 0 (i+1 != 3) drops
				// its trailing space and takes a separator. Cell 1 (i+2 == 3) takes a translated
				// joining word. Cell 2 adds nothing. With a single cell, neither branch fires.
				if (i + 2 == set.size()) {
					text.append(translator.getString(strings[6])).append(" ");
				} else if (i + 1 != set.size()) {
					text.deleteCharAt(text.length() - 1);
					text.append(strings[13]);
				}
				i++;
			}
		} else {
			for (CellHwModel cell : set) {
				text.append(cell.getName());
				if (cell.isActive()) {
					text.append(" ").append(translator.getString(strings[12])).append(" ")
							.append(cell.getConnectionText(hwItem));

					text.append(hwItem.getConnection(cell).isAvailable() ? strings[9] + displayHelper.getCellText(cell) + "" : "")
							.append(" ");
				}
				if (i + 2 == set.size()) {
					text.append(translator.getString(strings[8])).append(" ");
				} else if (i + 1 != set.size()) {
					text.deleteCharAt(text.length() - 1);
					text.append(strings[11]);
				}
				i++;
			}
		}

		// Trimming removes the trailing space left after the last cell's entry.
		return text.toString().trim();
	}

	public FormLabel getTitleLabel() {
		return titleLabel;
	}

	public SelectableComboBox getValueCombo() {
		return valueCombo;
	}

	/**
	 * Decodes a string stored in encoded form.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5. Applying the same loop
		// twice returns the input, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 9;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
