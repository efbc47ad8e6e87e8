/*
 * Builds a settings page with a titled climate-control table and an info footer, then localizes
 * every component on it. buildUI loads the resource bundle, builds the header, table and footer,
 * and lays them out on one panel. It then lets subclasses add further parts and runs localization
 * over the finished hierarchy. The table's profile column uses a combo editor that is refilled for
 * each edited row from that module's profile list. Selection listeners pass the selected module
 * name to the model and clear the selection in every other registered table.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ClimateControlTableModel;
import com.nokia.em.bts.common.commissioning.model.ModuleClimateData;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class ModuleSettingsView extends PageView
{
	private static final long serialVersionUID = 7728814094294989051L;
	/**
	 * Base column width, scaled for the display; the module and profile columns get 3 units, the
	 * climate unit column 2, and the checkbox column 1 plus HEADER_CHECKBOX_WIDTH.
	 */
	protected static final int WIDTH_UNIT = ScaleUtils.scale(50);

	protected PTable climateControlTable;
	protected PLabel myTableHeaderLabel;
	protected PLabel myTableFooterInfo;
	/**
	 * Shared by all listeners of this view: each MutexTableSelectionListener adds its table here,
	 * and a selection in one table clears the others.
	 */
	private List<PTable> myMutexTables = new ArrayList<>();
	protected static final int HEADER_CHECKBOX_WIDTH = 15;

	public ModuleSettingsView(final Controller controller, final PageModel model)
	{
		super(controller, model);

	}

	@Override
	public void buildUI()
	{

		// Must run before createUIComponents, because the label builders read their text from
		// myRB.
		myRB = I18n.getI18n().getBundle(getClass());
		createUIComponents();
		final PPanel panelArea = addUIComponents();
		// Runs after the base layout, so subclass parts are added below the climate table; the
		// default implementation adds nothing.
		createTechSpecificComponent(panelArea);

		add(panelArea, BorderLayout.CENTER);

		// Localization runs last so it also reaches components added by
		// createTechSpecificComponent.
		final Localizer myLocalizer = LocalizerRegistry.lookup("swing");
		myLocalizer.setResourceBundle(myRB);
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	protected void createUIComponents()
	{
		buildTableHeaderLabel();
		buildClimateControlTable();
		buildTableFooterInfo();
	}

	protected PPanel addUIComponents()
	{
		final PPanel panelArea = new PPanel();
		final MigLayout layout = new MigLayout();

		panelArea.setLayout(layout);
		layoutClimateControlProfilingPart(panelArea);
		return panelArea;
	}

	protected void layoutClimateControlProfilingPart(final PPanel panelArea)
	{
		panelArea.add(myTableHeaderLabel, "span");
		// The header is added as its own component, and "wrap 0" places the table directly under
		// it with no gap.
		panelArea.add(climateControlTable.getTableHeader(), "span, wrap 0");
		panelArea.add(climateControlTable, "span");
		panelArea.add(myTableFooterInfo, "span, wrap 12");
	}

	protected void createTechSpecificComponent(final PPanel mainPanel)
	{
	}

	protected void buildClimateControlTable()
	{
		final ModuleSettingsModel pageModel = getModel();
		final ClimateControlTableModel tableModel = pageModel.getClimateControlTableModel();

		climateControlTable = new PTable(tableModel);
		climateControlTable.setName("moduleSettings_climateControlProfileTable");
		climateControlTable.getTableHeader().setReorderingAllowed(false);
		climateControlTable.getTableHeader().setResizingAllowed(false);

		// Creating the listener also registers this table in myMutexTables.
		climateControlTable.getSelectionModel().addListSelectionListener(new MutexTableSelectionListener(climateControlTable));

		// Runs before the per-column widths below, so those preferred widths are set after it.
		Tools.setTableColumWidth(climateControlTable);

		//set column width for column "module"
		TableColumn column = climateControlTable.getColumnModel().getColumn(0);
		column.setPreferredWidth(3 * WIDTH_UNIT);

		//set column width for column "Climate unit"
		column = climateControlTable.getColumnModel().getColumn(1);
		column.setPreferredWidth(2 * WIDTH_UNIT);

		//checkbox column: centered checkbox editor, checkbox header renderer and column width
		column = climateControlTable.getColumnModel().getColumn(2);
		final JCheckBox checkBoxInCellEditor = new JCheckBox();
		checkBoxInCellEditor.setHorizontalAlignment(SwingConstants.CENTER);
		column.setCellEditor(new PDefaultCellEditor(checkBoxInCellEditor));
		// At a scale of 1 this is 50 + 15 = 65 pixels; the 15 is added unscaled.
		column.setPreferredWidth(WIDTH_UNIT + HEADER_CHECKBOX_WIDTH);
		final CheckBoxHeaderRenderer header = new CheckBoxHeaderRenderer(climateControlTable);
		header.setHorizontalAlignment(SwingConstants.LEFT);
		column.setHeaderRenderer(header);

		//set column width for column "Profile", with same cell renderer and cell editor, but need to initialize the list first.
		column = climateControlTable.getColumnModel().getColumn(3);
		// A single editor serves every row; its combo items are rebuilt each time editing starts.
		final PDefaultCellEditor cellEditor = getComboBoxCellEditor(tableModel);
		column.setCellEditor(cellEditor);
		column.setCellRenderer(new PComboBoxRenderer());
		column.setPreferredWidth(3 * WIDTH_UNIT);

	}

	protected void buildTableHeaderLabel()
	{
		myTableHeaderLabel = PLabel.createSystemText(myRB.getString("ClimateControlTable_Header"));
		myTableHeaderLabel.setName("climateControlHeader");
		myTableHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
	}

	protected void buildTableFooterInfo()
	{
		myTableFooterInfo = PLabel.createSystemText(myRB.getString("ClimateControlTable_FooterInfo"));
		myTableFooterInfo.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTableFooterInfo.setIcon(myRB.getImageIcon("Info16"));
		myTableFooterInfo.setVerticalTextPosition(SwingConstants.TOP);
		myTableFooterInfo.putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.FALSE);
	}

	/**
	 * Get a PDefaultCellEditor which contains PComboBox. Combo box will be filled with profiles for corresponding module.
	 *
	 * @param tableModel The table model.
	 * @return A PDefaultCellEditor which contains PComboBox.
	 */
	protected PDefaultCellEditor getComboBoxCellEditor(final ClimateControlTableModel tableModel)
	{
		final PDefaultCellEditor cellEditor = new PDefaultCellEditor(new PComboBox()) {

			private static final long serialVersionUID = 7549287214004266774L;

			@Override
			public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column)
			{
				// The superclass sets up the editor component first, so the item list and
				// selection below are applied after its setup.
				final Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);

				if(c instanceof PComboBox) 
				{
					final ModuleClimateData mcd = tableModel.getModuleClimateData(row);
					if(mcd != null) 
					{
						final PComboBox combo = (PComboBox)c;
						// Old items are removed because the same combo was last filled for
						// whatever row was edited before.
						combo.removeAllItems();

						final ModuleSettingsModel.ModuleDefinition currentModule = ModuleSettingsView.this.getModel().getModuleDefinition(mcd.getType());
						// For an unknown module type the combo stays empty, but the stored profile
						// is still passed to setSelectedItem.
						if(currentModule != null)
						{
							for(final String profile : currentModule.getAvailableProfileList())
							{
								String newItem = profile;

								// Skips the empty string, where charAt(0) would throw; for example
								// "HIGH" becomes "High", and the first character is kept as it is.
								if(profile.length() > 0)
								{
									newItem = profile.charAt(0) + profile.substring(1).toLowerCase();
								}

								combo.addItem(newItem);
							}
						}
						combo.setSelectedItem(mcd.getProfile());
					}
				}
				return c;
			}

		};
		return cellEditor;
	}

	@Override
	public void initData()
	{
		// do nothing here.
	}

	@Override
	public void activated()
	{
		// do nothing here
	}

	@Override
	public ValidationResult validateUserInput()
	{
		// Nothing on this page is checked, so input is always accepted.
		return ValidationResult.createOkResult();
	}

	@Override
	public ModuleSettingsModel getModel()
	{
		// Throws ClassCastException if the constructor was given a model that is not a
		// ModuleSettingsModel.
		return (ModuleSettingsModel)super.getModel();
	}

	protected class MutexTableSelectionListener implements ListSelectionListener
	{
		private PTable myTable;
		/**
		 * By default the module name is the text in column 0 of the selected row;
		 * setGetModuleNameFunction replaces this mapping.
		 */
		private Function<Integer, String> myGetModuleNameFunction = getDefaultGetModuleNameFunction();

		public MutexTableSelectionListener(final PTable currentTable)
		{
			myTable = currentTable;
			registerPageMutexTable();
		}

		private void registerPageMutexTable()
		{
			myMutexTables.add(myTable);
		}

		private Function<Integer, String> getDefaultGetModuleNameFunction()
		{
			return (selectedRow -> (myTable.getValueAt(selectedRow, 0).toString()));
		}

		@Override
		public void valueChanged(final ListSelectionEvent e)
		{
			// Events sent while the selection is still changing, such as during a drag, are
			// ignored.
			if(!e.getValueIsAdjusting())
			{
				final int selectedRow = myTable.getSelectedRow();
				// Returns -1 when the selection is cleared, including by clearOtherTableSelection,
				// so clearing a table never overwrites the unit chosen in another table.
				if(selectedRow == -1)
				{
					//nothing selected, ignore
					return;
				}
				getModel().setSelectedUnit(myGetModuleNameFunction.apply(selectedRow));

				// Each cleared table fires its own listener, which returns at the -1 check above.
				clearOtherTableSelection(myTable);
			}
		}

		private void clearOtherTableSelection(final PTable currentTable)
		{
			// Tables are compared by reference, and null entries are skipped.
			myMutexTables.stream().filter(table -> table != null && table != currentTable).forEach(table ->
			{
				table.clearSelection();
			});
		}

		/**
		 * Lets a table whose module name is not in column 0 supply its own row-to-name mapping.
		 */
		public void setGetModuleNameFunction(final Function<Integer, String> getModuleNameFunction)
		{
			myGetModuleNameFunction = getModuleNameFunction;
		}

	}

}
