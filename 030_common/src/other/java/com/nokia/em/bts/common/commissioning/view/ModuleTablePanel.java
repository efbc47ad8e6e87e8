/*
 * Builds a commissioning page with a settings table between a title label and an info label.
 * refreshView loads the text bundle, builds the labels and table, and lays them out in a MigLayout
 * panel. initTable refreshes the table model and sizes its columns by the model's column keys. It
 * installs check-box editors and a combo editor for the value column. Subclasses can hook in
 * through addExtraComponents, configureColumns and createValueEditor. Row selection in the table
 * is copied into the model's selected row.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.model.SettingsTableModel;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.util.WidgetSizes;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class ModuleTablePanel extends ValidatingPanel implements ListSelectionListener{

	private static final long serialVersionUID = 7728814094294989051L;
	protected SimTable table;

	// encoded texts, decoded once at class load
	private static final String[] TEXTS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "", ""
	});

	/**
	 * Rebuilds each string by XOR-ing every character with a mask that repeats every five
	 * positions, then interns the result. Running it twice on a string gives back the input.
	 */
	private static String[] decode(String[] encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 127;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
	
	@Override
	public void refreshView() {
		// The bundle must be loaded before the label factories run, because both of them read from
		// translator.
		translator = MessageBundleFactory.getInstance().getBundle(this.getClass());
		
		WidgetPanel panel = new WidgetPanel();			
		panel.setLayout(new MigLayout());
		FormLabel title = createTitleLabel();
		initTable();
		FormLabel info = createInfoLabel();
		
		// The layout constraints for each component come from TEXTS, in the order the components
		// are added.
		panel.add(title, TEXTS[0]);
		panel.add(table.getTableHeader(), TEXTS[2]);
		panel.add(table, TEXTS[4]);
		panel.add(info, TEXTS[3]);
		addExtraComponents(panel);
		
		add(panel, TEXTS[1]);
		
	}
	
	protected void addExtraComponents(WidgetPanel panel) {
	}

	
	protected void initTable()
	{
		SettingsTableModel model = ((ModuleSettingsModel)getModel()).getTableModel();
		// The model is refreshed before the table is built, so the table and the column lookups
		// below see its current rows.
		model.refresh();
		table = new SimTable(model);
		table.setName(TEXTS[5]); 
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		table.getSelectionModel().addListSelectionListener(this);
		// The listener is registered first, so selecting row 0 here already pushes that row into
		// the model. This assumes the model has at least one row.
		table.setRowSelectionInterval(0, 0);
		WindowPositioner.configureTable(table);

		// All widths are multiples of one scaled unit. If scale(50) returns 50, key 0 gets 150,
		// key 1 gets 100, each check-box column gets 65, and the value column gets 150.
		int dw = WidgetSizes.scale(50);
		
		table.getColumnModel().getColumn(model.findColumnKey(0)).setPreferredWidth(3 * dw);
		
		table.getColumnModel().getColumn(model.findColumnKey(1)).setPreferredWidth(2 * dw);

		// The column for key 4 is set up only when some row is flagged; otherwise it keeps its
		// default editor and width.
		if (model.anyRowFlagged())
		{
			TableColumn col = table.getColumnModel().getColumn(model.findColumnKey(4));
			setCheckBoxEditor(col);
			col.setPreferredWidth(dw + columnPadding);
			applyHeaderRenderer(col);
		}
		
		TableColumn col = table.getColumnModel().getColumn(model.findColumnKey(2));
		setCheckBoxEditor(col);
		col.setPreferredWidth(dw + columnPadding);
		applyHeaderRenderer(col);
		
		TableColumn col1 = table.getColumnModel().getColumn(model.findColumnKey(3));
		
		col1.setCellEditor(createValueEditor(model));
		
		// The value column draws its cells with a combo-style renderer, so it looks the same
		// whether or not it is being edited.
		col1.setCellRenderer(new ComboBoxCellEditor());
		col1.setPreferredWidth(3 * dw);
		
		// Called last, so subclasses can override any of the widths or editors set above.
		configureColumns(model, dw);
	}

	protected void setCheckBoxEditor(TableColumn col) 
	{
		JCheckBox cb = new JCheckBox();
		cb.setHorizontalAlignment(SwingConstants.CENTER);
		col.setCellEditor(new WidgetCellEditor(cb));
	}
	
	protected void applyHeaderRenderer(TableColumn col)
	{
		TableHeaderRenderer renderer = new TableHeaderRenderer(table);
		renderer.setHorizontalAlignment(SwingConstants.LEFT);
		col.setHeaderRenderer(renderer);
	}
	
	protected FormLabel createTitleLabel() {
		FormLabel title = FormLabel.create(translator.getString(TEXTS[10]));
		title.setName(TEXTS[9]);	
		title.setLabelType(LabelType.TITLE);
		return title;
	}

	protected FormLabel createInfoLabel() {
		final FormLabel info = FormLabel.create(translator.getString(TEXTS[7]));
		info.setLabelType(LabelType.INFO);
		info.setIcon(translator.getIcon(TEXTS[8]));
		info.setVerticalTextPosition(SwingConstants.TOP);
		info.putClientProperty(TEXTS[6], Boolean.FALSE);
		
		return info;
	}

	protected void configureColumns(SettingsTableModel model, int dw) {
	}

	/**
	 * Passing this lets the editor read the choices from this panel's settings model each time
	 * editing starts.
	 */
	protected WidgetCellEditor createValueEditor(final SettingsTableModel model)
	{
		return new ComboCellEditor(this, new SelectableComboBox(), model); 
	}
	
	public ModuleTablePanel(Controller controller,
			CommissioningPageModel model) {
		super(controller, model);
	}

	@Override
	public void applyChanges() {
	}

	@Override
	public void resetView() {
	}

	@Override
	public BalloonRequest createPolicy() {
        return BalloonRequest.getDefault();
	}
	
	/**
	 * Added to the base unit for each check-box column.
	 */
	protected static final int columnPadding = 15;
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only the final event of a selection change is handled; getSelectedRow returns -1 when
		// nothing is selected, and that case is skipped.
		if ( !e.getValueIsAdjusting() ) {
			int i = table.getSelectedRow();
			if ( i != -1) {
				((ModuleSettingsModel)getModel()).setSelectedRow(i);
			}
		}
	}	
}
