/*
 * Builds a commissioning form with a title label, a four-column module table and a notice label,
 * and turns a table row selection into a module selection on the settings model. refresh() drives
 * construction: it loads the translator bundle, builds the components, lays them out in a
 * MigLayout form panel, lets subclasses customize that panel, adds it and binds a localizer to
 * this panel. Each RowSelectionListener registers its table in a list shared across the view, so
 * selecting a row in one registered table clears the selection in every other one. load, save and
 * getSettings do no work here.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleTableModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.util.UiMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/** Selectable module form */
public class CommissioningModuleView extends CommissioningBalloonPanel {

	private static final long serialVersionUID = 7728814094294989051L;

	/**
	 * Base width unit scaled for the display; column widths are multiples of it, e.g. the first
	 * column gets 3 units and the checkbox column 1 unit plus columnPadding.
	 */
	protected static final int columnUnit = UiMetrics.scale(50);

	protected WidgetTable moduleTable;

	/**
	 * Filled only by RowSelectionListener constructors, one entry per listener created, and never
	 * emptied here; clearOtherSelections walks it.
	 */
	private List<WidgetTable> selectionTables = new ArrayList<>();

	protected FormLabel titleLabel;
	protected FormLabel noticeLabel;
	protected static final int columnPadding = 15;

	/**
	 * Resource keys, layout constraints and component names used below, looked up by index;
	 * decoded once when the class loads.
	 */
	private static final String[] STRINGS = decodeStrings(new String[] { "", "", "", "", "", "", "", "", "", "", "", "" });

	/** Reverses the XOR masking applied to the embedded strings */
	private static String[] decodeStrings(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// XOR with the same mask is its own inverse, so each character regains its value
				// when the position's mask is applied again.
				chars[pos] = (char) (chars[pos] ^ maskFor(pos));
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * The mask repeats every five characters, e.g. position 7 gives 7 % 5 = 2 and so mask 61.
	 */
	private static int maskFor(int pos) {
		switch (pos % 5) {
		case 0:
			return 7;
		case 1:
			return 96;
		case 2:
			return 61;
		case 3:
			return 82;
		default:
			return 103;
		}
	}

	public CommissioningModuleView(MvcContext c, SettingsModel settingsModel) {
		super(c, settingsModel);
	}

	@Override
	public void refresh() {
		// The bundle must be loaded before buildComponents, because both labels read their text
		// and the notice icon from it.
		resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
		// Components must exist before createContentPanel, since addComponents adds the fields as
		// they stand.
		buildComponents();
		FormPanel formPanel = createContentPanel();
		customizeContent(formPanel);
		add(formPanel, STRINGS[10]);
		// The localizer uses the same bundle as the labels and is bound to this panel.
		Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[11]);
		localizer.setResourceBundle(resourceBundle);
		localizer.addBinding(new SwingLocalizerBinding(this));
	}

	/** May be overridden to add additional components to form */
	protected void customizeContent(FormPanel formPanel) {
	}

	/**
	 * Subclasses can override addComponents to change what this panel holds.
	 */
	protected FormPanel createContentPanel() {
		FormPanel panel = new FormPanel();
		panel.setLayout(new MigLayout());
		addComponents(panel);
		return panel;
	}

	protected void addComponents(FormPanel formPanel) {
		formPanel.add(titleLabel, STRINGS[4]);
		// The header is added as its own component, because outside a scroll pane a JTable does
		// not display its header.
		formPanel.add(moduleTable.getTableHeader(), STRINGS[5]);
		formPanel.add(moduleTable, STRINGS[3]);
		formPanel.add(noticeLabel, STRINGS[6]);
	}

	protected void buildComponents() {
		createTitleLabel();
		createTable();
		createNoticeLabel();
	}

	protected void createTable() {
		// grab model
		ModuleTableModel tableModel = getSettingsModel().getTableModel();

		// The code below indexes columns 0 to 3, so the model must supply at least four columns or
		// getColumn throws.
		moduleTable = new WidgetTable(tableModel);
		moduleTable.setName(STRINGS[9]);
		moduleTable.getTableHeader().setReorderingAllowed(false);
		moduleTable.getTableHeader().setResizingAllowed(false);
		// Constructing the listener also registers moduleTable in selectionTables.
		moduleTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(moduleTable));
		FontUtil.applyFont(moduleTable);

		// Process columns
		TableColumn column = moduleTable.getColumnModel().getColumn(0);
		column.setPreferredWidth(3 * columnUnit);

		column = moduleTable.getColumnModel().getColumn(1);
		column.setPreferredWidth(2 * columnUnit);

		// Column 2 is edited through a centred checkbox; the left-aligned header renderer is set
		// on this column only.
		column = moduleTable.getColumnModel().getColumn(2);
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		column.setCellEditor(new TextFieldCellEditor(checkBox));
		column.setPreferredWidth(columnUnit+columnPadding);

		HeaderRenderer renderer = new HeaderRenderer(moduleTable);
		renderer.setHorizontalAlignment(SwingConstants.LEFT);
		column.setHeaderRenderer(renderer);

		column = moduleTable.getColumnModel().getColumn(3);
		// The editor comes from the overridable createCellEditor, a ParameterComboEditor by
		// default.
		column.setCellEditor(createCellEditor(tableModel));
		column.setCellRenderer(new IntegerEditor());
		column.setPreferredWidth(3 * columnUnit);
	}

	protected void createTitleLabel() {
		titleLabel = FormLabel.create(resourceBundle.getString(STRINGS[7]));
		titleLabel.setName(STRINGS[8]);
		titleLabel.setLabelType(LabelTypes.TITLE);
	}

	protected void createNoticeLabel() {
		noticeLabel = FormLabel.create(resourceBundle.getString(STRINGS[0]));
		noticeLabel.setLabelType(LabelTypes.NOTICE);
		noticeLabel.setIcon(resourceBundle.getIcon(STRINGS[2]));
		noticeLabel.setVerticalTextPosition(SwingConstants.TOP);
		noticeLabel.putClientProperty(STRINGS[1], Boolean.FALSE);
	}

	protected TextFieldCellEditor createCellEditor(ModuleTableModel tableModel) {
		return new ParameterComboEditor(this, new ComboField(), tableModel);
	}

	@Override
	public void load() {
		//nothing to do
	}

	@Override
	public void save() {
	    // nothing to do
	}

	@Override
	public BalloonMessage getSettings() {
		return BalloonMessage.empty();
	}

	/**
	 * Casts the model given to the constructor, so it must be a ModuleSettingsModel or a
	 * ClassCastException follows.
	 */
	public ModuleSettingsModel getSettingsModel() {
		return (ModuleSettingsModel) super.getModel();
	}

	@Override
	public SettingsModel getModel() {
		return getSettingsModel();
	}

	protected class RowSelectionListener implements ListSelectionListener {
		private WidgetTable table;
		/**
		 * This initializer runs before the constructor assigns table, so the lambda reads the
		 * table field on each call rather than capturing it now.
		 */
		private Function<Integer,String> rowLabelFunction = createRowLabeler();

		public RowSelectionListener(WidgetTable newTable) {
			table = newTable;
			registerTable();
		}

		private void registerTable() {
			 CommissioningModuleView.this.selectionTables.add(table);
		}

		private Function<Integer, String> createRowLabeler() {
			return integer -> table.getValueAt(integer,0).toString();
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Skips the intermediate events sent while a selection is still being dragged or
			// changed.
			if (!e.getValueIsAdjusting()) {
				int tableRow = table.getSelectedRow();
				// A cleared selection gives -1, which includes the clearing done by
				// clearOtherSelections on other tables, so those events select nothing.
				if (tableRow == -1) return;

				String label = rowLabelFunction.apply(tableRow);
				getSettingsModel().selectModule(label);

				// Clearing the other tables fires their listeners, which return early on -1.
				clearOtherSelections(table);
			}
		}

		private void clearOtherSelections(WidgetTable selected) {
			CommissioningModuleView.this.selectionTables.stream()
									  .filter(t -> t != null)
				                      .filter(t -> t != selected)
				                      .forEach(t->t.clearSelection());
		}

		/**
		 * Lets a table take its module label from somewhere other than the value in column 0.
		 */
		public void setRowLabeler(Function<Integer,String> labeler) {
			this.rowLabelFunction = labeler;
		}
	}
}
