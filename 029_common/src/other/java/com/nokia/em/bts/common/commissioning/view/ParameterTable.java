/*
 * Parameter table over a ConfigurationTableModel, with a fixed header and single-row selection.
 * configureColumns must run after the model is set and has at least three columns. It right-aligns
 * the first column, gives the second a combo editor over the model's selected names, and gives the
 * third an icon header.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ConfigurationTableModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.table.AlignedCellRenderer;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.util.UiMetrics;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class ParameterTable extends BaseTable {

  /**
   * Per-instance translator; IconHeaderRenderer reads its header icon from here.
   */
  Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());


  public ParameterTable() {
    this(null);
  }

  public ParameterTable(ConfigurationTableModel model) {
    super(model);
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public void configureColumns() {
    TableColumn column = getColumnModel().getColumn(0);
    column.setPreferredWidth(UiMetrics.scale(100));
    column.setHeaderRenderer(new TableHeaderRenderer(SwingConstants.RIGHT));
    column.setCellRenderer(new AlignedCellRenderer(SwingConstants.RIGHT));

    column = getColumnModel().getColumn(1);
    column.setPreferredWidth(UiMetrics.scale(120));
    // The combo list is a snapshot of getSelectedNames at call time, so later model changes appear
    // only after configureColumns runs again.
    ComboField combo = new ComboField(new DefaultComboBoxModel(
      ((ConfigurationTableModel)getModel()).getSelectedNames().toArray()), strings);
    column.setCellEditor(new TextFieldCellEditor(combo));
    column.setCellRenderer(new IntegerEditor(true));

    column = getColumnModel().getColumn(2);
    column.setPreferredWidth(UiMetrics.scale(50));
    column.setHeaderRenderer(new IconHeaderRenderer(this));
  }

  private static final String strings = "".intern();

}
