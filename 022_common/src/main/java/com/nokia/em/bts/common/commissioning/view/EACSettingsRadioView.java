/*
 * Sets up the alarm table's columns for this page, adding widths, cell editors and renderers to
 * the table built by EACSettingsView. initAlarmColumns is the entry point. It first applies the
 * shared layout from initCommonColumns, then sizes columns 2 to 5 and gives the polarity and
 * severity columns combo-box editors. It hands columns 6 and 7 to createDelayColumn and finally
 * replaces the header of column 2 with a check-box header. Columns are addressed by view position,
 * so the table must already hold at least eight columns in that order.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class EACSettingsRadioView extends EACSettingsView {

    private static final long serialVersionUID = 1L;

    public EACSettingsRadioView(final Controller controller, final PageModel model, final EACSettingsUIModel uiModel) {
        super(controller, model, uiModel);
    }

    @Override
    protected String getMainTitleText() {
        return myRB.getString("FR_EACSettings_SubTitle_Text");
    }

    /**
     * Minimum, preferred and current width are all set to the same value, so each column opens at
     * its computed size; for example, contents measuring 80 pixels give round(80 * 1.3) = 104. The
     * description column is found by its localized header text, not by index, so the string from
     * myRB must match the column header exactly, or getColumnIndex throws
     * IllegalArgumentException.
     */
    @Override
    protected void initCommonColumns(final JTable table) {
        // Name
        final TableColumn idColumn = table.getColumnModel().getColumn(1);
        // Minimum width is column contents + 30%
        final int idColumnWidth = (int) Math.round(Tools.countTableColumnMinWidth(idColumn, getFont()) * 1.3);
        idColumn.setMinWidth(idColumnWidth);
        idColumn.setPreferredWidth(idColumnWidth);
        idColumn.setWidth(idColumnWidth);

        // Module Name
        final TableColumn moduleColumn = table.getColumnModel().getColumn(0);
        final int moduleColumnWidth = (int) Math.round(countTableColumnMinWidth(getFont(), 0, table.getModel()) * 1.3);
        moduleColumn.setMinWidth(moduleColumnWidth);
        moduleColumn.setPreferredWidth(moduleColumnWidth);
        moduleColumn.setWidth(moduleColumnWidth);

        // Description
        final TableColumn nameColumn = table.getColumnModel().getColumn(
                table.getColumnModel().getColumnIndex(myRB.getString("EACSettings.NameColumnName_Text")));

        final PTextField nameEditor = TextFieldFactory.createAlphaNumericTextField(myPageMode
                .getMaxExtAlarmDescrValueLength(), true);

        // Registering the view itself means every change to the editor's text reaches this view's
        // DocumentListener callbacks, not only the committed cell value.
        nameEditor.getDocument().addDocumentListener(this);
        nameColumn.setCellEditor(new PDefaultCellEditor(nameEditor, 1));
    }

    @Override
    protected void initAlarmColumns() {
        // Runs first, so that columns 0 and 1 and the description column get their shared setup
        // before the alarm-specific columns below.
        initCommonColumns(myAlarmsTable);

        // Used
        TableColumn usedIn3GColumn = myAlarmsTable.getColumnModel().getColumn(2);
        // Minimum width is column contents + 20% plus 15 pixels
        int usedIn3GColumnWidth = (int) Math.round(Tools.countTableColumnMinWidth(usedIn3GColumn, getFont()) * 1.2 + 15);
        // For example, contents measuring 100 pixels give round(100 * 1.2 + 15) = 135.
        usedIn3GColumn.setMinWidth(usedIn3GColumnWidth);
        usedIn3GColumn.setPreferredWidth(usedIn3GColumnWidth);
        usedIn3GColumn.setWidth(usedIn3GColumnWidth);

        // Name
        TableColumn nameColumn = myAlarmsTable.getColumnModel().getColumn(3);
        // Fixed width of 200 pixels
        nameColumn.setMinWidth(200);
        nameColumn.setPreferredWidth(200);
        nameColumn.setWidth(200);

        // Polarity
        TableColumn polarityColumn = myAlarmsTable.getColumnModel().getColumn(4);
        // The choices are read from myUIModel when the columns are built, and the combo box is not
        // editable, so a cell can only take one of those values.
        JComboBox polarityCombo = new JComboBox(myUIModel.getPolarityItems().toArray());
        polarityCombo.setEditable(false);
        polarityColumn.setCellEditor(new DefaultCellEditor(polarityCombo));
        polarityColumn.setCellRenderer(new PComboBoxRenderer());
        // Minimum width is column contents + 30%
        final int polarityColumnWidth = (int) Math.round(Tools.countTableColumnMinWidth(polarityColumn, getFont()) * 1.3);
        polarityColumn.setMinWidth(polarityColumnWidth);
        polarityColumn.setPreferredWidth(polarityColumnWidth);
        polarityColumn.setWidth(polarityColumnWidth);

        // Severity
        TableColumn severityColumn = myAlarmsTable.getColumnModel().getColumn(5);
        JComboBox severityCombo = new JComboBox(myUIModel.getSeverityItems().toArray());
        severityCombo.setEditable(false);
        severityColumn.setCellEditor(new DefaultCellEditor(severityCombo));
        severityColumn.setCellRenderer(new PComboBoxRenderer());
        // Minimum width is column contents + 50%
        final int severityColumnWidth = (int) Math.round(Tools.countTableColumnMinWidth(severityColumn, getFont()) * 1.5);
        severityColumn.setMinWidth(severityColumnWidth);
        severityColumn.setPreferredWidth(severityColumnWidth);
        severityColumn.setWidth(severityColumnWidth);

        // Delay
        createDelayColumn(6, EACSettingsModel.getStartDelayRange());
        createDelayColumn(7, EACSettingsModel.getCancelDelayRange());

        myAlarmsTable.getColumnModel().getColumn(2).setHeaderRenderer(new CheckBoxHeaderRenderer(myAlarmsTable));
    }

}
