/*
 * A radio-module variant of the EAC settings view that supplies its own title from the resource
 * bundle and configures the first four columns of the settings table. Three columns get widths
 * computed from the view's font and the column content. The name column gets an alphanumeric
 * editor whose length limit comes from the page model.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class EACSettingsRadioView extends EACSettingsView
{
    private static final long serialVersionUID = 1L;

    public EACSettingsRadioView(Controller controller, PageModel pageModel, EACSettingsUIModel uiModel)
    {
        super(controller, pageModel, uiModel);
    }

    protected String getMainTitleText()
    {
        return myRB.getString("FR_EACSettings_SubTitle_Text");
    }

    protected void initCommonColumns(JTable table)
    {

        // MODULE ID
        TableColumn moduleIdColumn = table.getColumnModel().getColumn(1);
        // The width is 1.3 times the minimum that Tools computes for this column, rounded, so 50
        // becomes 65. Setting the minimum, preferred and current width to the same value starts
        // the column at that size and keeps it from shrinking below it.
        int minJoinIdColWidth = (int) Math.round(Tools
                .countTableColumnMinWidth(moduleIdColumn, getFont()) * 1.3);
        moduleIdColumn.setMinWidth(minJoinIdColWidth);
        moduleIdColumn.setPreferredWidth(minJoinIdColWidth);
        moduleIdColumn.setWidth(minJoinIdColWidth);

        // MODULE (access name)
        TableColumn unitTypeColumn = table.getColumnModel().getColumn(0);
        String longestString = StringUtils.getLongestStringInColumn(table, 0);
        // The width is the rendered width of the longest text now in column 0 plus 20%, rounded
        // up, so 100 becomes 120.
        int desiredWidth = (int) (Math.ceil(1.2 * StringUtils.getStringWidth(getFont(),
                longestString)));
        unitTypeColumn.setMinWidth(desiredWidth);
        unitTypeColumn.setPreferredWidth(desiredWidth);
        unitTypeColumn.setWidth(desiredWidth);

        // IN USE
        TableColumn usedColumn = table.getColumnModel().getColumn(2);
        // A fixed 20 is added to the scaled minimum, so a minimum of 50 gives round(20 + 65) = 85.
        int minColumnWidth = (int) Math.round(20 + Tools
                .countTableColumnMinWidth(usedColumn, getFont()) * 1.3);
        usedColumn.setMinWidth(minColumnWidth);
        usedColumn.setPreferredWidth(minColumnWidth);
        usedColumn.setWidth(minColumnWidth);

        // Name
        TableColumn nameColumn = table.getColumnModel().getColumn(3);
        // Input length is capped at the page model's maximum external alarm description length.
        PTextField nameCellComponent = TextFieldFactory
                .createAlphaNumericTextField(myPageMode
                        .getMaxExtAlarmDescrValueLength(), true);
        nameColumn.setCellEditor(new PDefaultCellEditor(nameCellComponent,
                1)
        {

            @Override
            public Object getCellEditorValue()
            {
                JTextField tf = (JTextField) editorComponent;
                String value = tf.getText();
                // The same text field serves every edit in this column, so clearing it after
                // reading the value makes the next edit start empty instead of showing the
                // previous text.
                tf.setText("");
                return value;
            }
        });
    }

}
