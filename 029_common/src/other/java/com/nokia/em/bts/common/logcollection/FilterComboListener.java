package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ComboField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

public class FilterComboListener implements ActionListener {
	private SelectionListener								listener;
	private String											lastSelection	= "";
	private List<String> moduleIds;
	private List<String> cellIds;
	private CabinetModel cabinetModel = PoseidonRuntime.getInstance().getService(BTSHwModelService.class).getCabinetModel(CabinetModel.class);
	private final Translator uiTranslator = TranslatorFactory.getInstance().getTranslator(getClass());	
	private final String allLabel = uiTranslator.translate(labelKey);
	private static final String labelKey;

	public FilterComboListener(SelectionListener listener) {
		super();
		this.listener = listener;
		loadOptions();
	}

	private void loadOptions() {
		cellIds = cabinetModel.getCells().stream().map(Cell -> String.valueOf(Cell.getCellId())).collect(Collectors.toList());
		moduleIds = cabinetModel.getModules().stream().map(Counter -> String.valueOf(Counter.getModuleId())).collect(Collectors.toList());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (null != e && e.getSource() instanceof ComboField) {
			String selectedItem = (String) (((ComboField) e.getSource()).getSelectedItem());
			if (null != selectedItem && !lastSelection.equals(selectedItem)) {
				lastSelection = selectedItem;
				List ids = (allLabel.equalsIgnoreCase(selectedItem) ? cellIds : moduleIds);
				listener.updateItems(ids);
			}
		}
	}
	static {
		// XOR-decode the stored constant
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			char codeVal = chars[i];
			char mask = new char[] { '|', '\u0004', '5', '\u0001', 'A' }[i % 5];
			chars[i] = (char) (codeVal ^ mask);
		}
		labelKey = new String(chars).intern();
	}	
}
