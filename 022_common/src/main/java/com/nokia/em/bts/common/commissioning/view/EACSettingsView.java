/*
 * Builds and drives a wizard page with two editable tables, one for alarm lines and one for
 * control lines, each with its own title label, plus a hook for a further label below them.
 * buildUI must run first to create the components, then initData attaches the two table models
 * from myUIModel and sizes and configures their columns. The later column setup reads widths set
 * by the earlier one. Every model change, and every activation of the page, recounts the mandatory
 * cells that are still empty in both tables and enables the controller's Next step only when none
 * are left.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.EACSettingsControlsTableModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsTableModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Button;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public abstract class EACSettingsView extends PageView implements TableModelListener
{
   /**
    * Holds the alarm and control table models and the choice lists used by the combo box editors.
    */
   protected EACSettingsUIModel myUIModel; 
   /**
    * The same object as the page model passed to the constructor, cast to its concrete type so its
    * field length limit can be read.
    */
   protected EACSettingsModel   myPageMode; 
    
   protected JTable   myAlarmsTable;   
   protected JTable   myControlsTable;
   protected PLabel   myControlsTableTitleLabel; 
   protected PLabel   myMixFaultAndControlLineLabel; 
   protected PLabel    myAlarmsTableTitleLabel;   
 
   /**
    * Both tables share these column indexes. COLUMN_INDEX_INITIALSTATE and COLUMN_INDEX_POLARITY
    * are both 4 because the first is used only on the controls table and the second only on the
    * alarms table.
    */
   protected static final int COLUMN_INDEX_ID          = 1;
   protected static final int COLUMN_INDEX_INUSE       = 2;
   protected static final int COLUMN_INDEX_NAME        = 3;
   protected static final int COLUMN_INDEX_MODULE      = 0;
   protected static final int COLUMN_INDEX_POLARITY    = 4;
   protected static final int COLUMN_INDEX_SEVERITY    = 5;
   protected static final int COLUMN_INDEX_START_DELAY = 6;
   protected static final int COLUMN_INDEX_CANCEL_DELAY = 7;
   protected static final int COLUMN_INDEX_INITIALSTATE = 4;


   /**
    * Fixed pixel width of the alarm name column, also used as the base for the control name column
    * width.
    */
   protected static final int    ALARM_NAME_WIDTH    = 200;
   protected static final double DEFAULT_COLUMN_WIDTH_MULTIPLIER = 1.30;
   protected static final double USEDIN_COLUMN_WIDTH_MULTIPLIER = 1.20;
   protected static final double SEVERITY_COLUMN_WIDTH_MULTIPLIER = 1.50;

   
   /**
    * Extra pixels added to the scaled header width of the in-use column, presumably to make room
    * for the check box.
    */
   protected static final int DEFAULT_CHECKBOX_COLUMN_WIDTH = 15;
    
    
    public EACSettingsView(final Controller controller, final PageModel pageModel, final EACSettingsUIModel pageMode)
    {
        super(controller,pageModel);
        // Throws ClassCastException unless the page model is an EACSettingsModel.
        myPageMode = (EACSettingsModel) pageModel; 
        myUIModel   = pageMode;        
    }

    /**
     * Creates the labels and tables but gives the tables no model, so initData must run afterwards
     * before any column can be configured.
     */
    public void buildUI()
    {
        setInfoText(getMainTitleText());
                
        PPanel eacSettingsPanel = new PPanel();        
        eacSettingsPanel.setLayout(new MigLayout());

        
        myAlarmsTableTitleLabel = new PLabel();
        myAlarmsTableTitleLabel.setName("EACSettings.AlarmTableTitle");
        myAlarmsTableTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);        
        // MigLayout hidemode 3 makes hidden components take no space, so a table that initData
        // hides collapses together with its title.
        eacSettingsPanel.add(myAlarmsTableTitleLabel, "hidemode 3,span,gapBottom 6");

        myAlarmsTable = createTable();
        
        // Clears the controls table's selection whenever the alarm table's column selection
        // changes.
        myAlarmsTable.getColumnModel().addColumnModelListener(new AlarmTableColumnModelListner());

        myAlarmsTable.setName("AlarmsTable");
        
        // The table is not placed in a scroll pane, so its header is added as a separate
        // component; "wrap 0" ends the row with no gap so the header sits directly above the rows.
        eacSettingsPanel.add(myAlarmsTable.getTableHeader(), "hidemode 3,wrap 0");
        eacSettingsPanel.add(myAlarmsTable, "hidemode 3,wrap");  
 
        myControlsTableTitleLabel = new PLabel();
        myControlsTableTitleLabel.setName("EACSettings.ControlTableTitle");
        myControlsTableTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);        
        eacSettingsPanel.add(myControlsTableTitleLabel, "hidemode 3,span,gapTop 6,gapBottom 6");


        myControlsTable = createTable();
        
        myControlsTable.getColumnModel().addColumnModelListener(new ControlTableColumnModelListner());
        
        myControlsTable.setName("ControlsTable");

        
        eacSettingsPanel.add(myControlsTable.getTableHeader(), "hidemode 3,wrap 0");
        eacSettingsPanel.add(myControlsTable, "hidemode 3,wrap"); 
 
        // Subclasses may add an extra label at the bottom of the panel; by default nothing is
        // added.
        addMixFaultAndControlLineLabel(eacSettingsPanel);

        this.add(eacSettingsPanel);

        // Runs after every component has been added, so the hierarchy walk started at this view
        // reaches all the named labels and tables.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    protected void addMixFaultAndControlLineLabel(PPanel eacSettingsPanel)
    {
        //mixing faultlines
    }

    /**
     * Gives the main title of the eac settings view. 
     * @return  The title
     */
    protected abstract String getMainTitleText();

    /**
     * Creates a generic table where the eac settings subtables are.
     * 
     * @return The generic table 
     */
    protected JTable createTable()
    {
        // Both tables are created here with the same behaviour.
        JTable table = new PTable();
        // With auto-resize off, the fixed widths set later by the column setup are kept instead of
        // being stretched to fill the panel.
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        
        // Column sizes and order are fixed, so the column indexes used by this class always refer
        // to the same columns.
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDragEnabled(false);
        
        // Standard JTable client property that ends cell editing when focus leaves the table, so a
        // half-typed value is still committed.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Disable TAB key display as arrow character and allow TAB key move to next focus component. 
        table.setSurrendersFocusOnKeystroke(true);
        // Lets TAB leave the table instead of being handled inside it.
        table.setFocusTraversalKeysEnabled(true);
        
        return table;
    }
    
    /**
     * Sets the model to the view and makes the UI visible.
     */
    public void initData()
    {
        // Registers this view before setting the model, so any later change to the model reaches
        // tableChanged.
        EACSettingsTableModel alarmTableModel = myUIModel.getAlarmsTableModel();
        
        alarmTableModel.addTableModelListener(this);

        myAlarmsTable.setModel(alarmTableModel);
        
        int alarmsTableRowCount = alarmTableModel.getRowCount();
        // A table with zero rows is hidden together with its header and title, and it cannot take
        // focus.
        myAlarmsTable.getTableHeader().setVisible(alarmsTableRowCount > 0);
        myAlarmsTable.setVisible(alarmsTableRowCount > 0);
        myAlarmsTable.setFocusable(alarmsTableRowCount > 0);
        myAlarmsTableTitleLabel.setVisible(alarmsTableRowCount > 0);

        // Needs the model to be set first, because the column lookups below depend on the columns
        // the model supplies.
        initAlarmColumns();
        
        EACSettingsTableModel controlTableModel = myUIModel.getControlsTableModel();

        controlTableModel.addTableModelListener(this);     
      
        myControlsTable.setModel(controlTableModel);
        
        int controlsTableRowCount = controlTableModel.getRowCount();      
        myControlsTable.getTableHeader().setVisible(controlsTableRowCount > 0);
        myControlsTable.setVisible(controlsTableRowCount > 0);
        myControlsTable.setFocusable(controlsTableRowCount > 0);
        myControlsTableTitleLabel.setVisible(controlsTableRowCount > 0);

        // Must run after initAlarmColumns, because the control column widths are derived from
        // alarm column widths.
        initControlColumns();
    }

    @Override
    public void activated() 
    {
        // If neither table has a selection, the first alarm cell is selected so the user starts in
        // the alarm table.
        focusWithFaultLines();

        // A null event takes the branch that counts both tables, so Next is enabled or disabled
        // again to match the current data each time the page is shown.
        tableChanged(null);
    }

    private void focusWithFaultLines()
    {
        if (myControlsTable.getSelectedRow() == -1 && myAlarmsTable.getSelectedRow() == -1)           
        {
            // Selects row 0, column 0 without toggling or extending the selection.
            myAlarmsTable.changeSelection(0, 0, false, false);
        }
    }
    
    public ValidationResult validateUserInput()
    {
       //Eac settings panel has no user input.
        return ValidationResult.createOkResult();
    }
  
    /**
     * Initializes certain alarm related columns
     */
    protected void initAlarmColumns()
    {
        initCommonColumns(myAlarmsTable);
        
        // Fixes the name column at 200 pixels for its minimum, preferred and current width.
        TableColumn column = myAlarmsTable.getColumnModel().getColumn(COLUMN_INDEX_NAME);
        column.setMinWidth(ALARM_NAME_WIDTH);
        column.setPreferredWidth(ALARM_NAME_WIDTH);
        column.setWidth(ALARM_NAME_WIDTH);

        column = myAlarmsTable.getColumnModel().getColumn(COLUMN_INDEX_POLARITY);
        // Polarity is chosen from a fixed, non-editable list taken from the UI model.
        JComboBox polarityComboBox = new JComboBox(myUIModel.getPolarityItems().toArray());
        polarityComboBox.setEditable(false);                
        column.setCellEditor(new DefaultCellEditor(polarityComboBox));
        column.setCellRenderer(new PComboBoxRenderer());
        // The column gets 1.30 times its measured minimum width; a measured 60 gives round(78.0) =
        // 78 pixels.
        int minColumnWidth = (int) Math.round(DEFAULT_COLUMN_WIDTH_MULTIPLIER *

                Tools.countTableColumnMinWidth(column, this.getFont()));
        column.setMinWidth(minColumnWidth);
        column.setPreferredWidth(minColumnWidth);
        column.setWidth(minColumnWidth);

        column = myAlarmsTable.getColumnModel().getColumn(COLUMN_INDEX_SEVERITY);
        JComboBox severityComboBox = new JComboBox(myUIModel.getSeverityItems().toArray());
        severityComboBox.setEditable(false);        
        column.setCellEditor(new DefaultCellEditor(severityComboBox));
        column.setCellRenderer(new PComboBoxRenderer());
        
        // Severity gets the larger factor of 1.50; a measured 60 gives 90 pixels.
        int width = (int) Math
                .round(SEVERITY_COLUMN_WIDTH_MULTIPLIER *

                Tools.countTableColumnMinWidth(column, this.getFont()));
        
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
        
        // Each delay column's editor only accepts integers inside the range returned by the model.
        createDelayColumn(COLUMN_INDEX_START_DELAY, EACSettingsModel.getStartDelayRange());
        createDelayColumn(COLUMN_INDEX_CANCEL_DELAY, EACSettingsModel.getCancelDelayRange());

        //Set special header render for used in column
        TableCellRenderer checkBoxHrenderer = new CheckBoxHeaderRenderer(myAlarmsTable);
        // The in-use column header is drawn with a check box renderer tied to this table.
        myAlarmsTable.getColumnModel().getColumn(COLUMN_INDEX_INUSE).setHeaderRenderer( checkBoxHrenderer );        
    }

    /**
     * Configures one alarm-table column as a mandatory integer field. Element 0 of range is the
     * lower bound and element 1 the upper bound, and values are shown right-aligned.
     */
    protected void createDelayColumn(int index, int[] range)
    {
        TableColumn delayColumn = myAlarmsTable.getColumnModel().getColumn(index);
        PTextField delayTextField = TextFieldFactory.createIntegerTextField(range[0],
                range[1]);
        delayTextField.setMandatoryEntry(true);

        delayColumn.setCellEditor(new PDefaultCellEditor(delayTextField,1));

        delayColumn.setCellRenderer(new PTableCellRenderer(JLabel.RIGHT));

        // Adds a flat 10 pixels to the measured width instead of scaling it; a measured 40 gives
        // 50.
        int width = Tools.countTableColumnMinWidth(delayColumn, this.getFont()) + 10;
        delayColumn.setMinWidth(width);
        delayColumn.setPreferredWidth(width);
        delayColumn.setWidth(width);        
    }
    
    /**
     * Initializes certain control related columns
     */
    protected void initControlColumns()
    {
        initCommonColumns(myControlsTable);
        
        // The initial state column of the controls table gets a non-editable combo box filled from
        // the UI model.
        TableColumn column = myControlsTable.getColumnModel().getColumn(COLUMN_INDEX_INITIALSTATE);
        JComboBox initStatusComboBox = new JComboBox(myUIModel.getInitialStateItems().toArray());
        initStatusComboBox.setEditable(false);        
        column.setCellEditor(new DefaultCellEditor(initStatusComboBox));
        column.setCellRenderer(new PComboBoxRenderer());

        // 1.30 times the measured width, as in the other combo columns.
        int minColumnWidth = (int) Math.round(DEFAULT_COLUMN_WIDTH_MULTIPLIER *
            Tools.countTableColumnMinWidth(column, this.getFont()));
        // Reads the preferred widths already given to the alarm polarity and severity columns,
        // which only hold the intended values once initAlarmColumns has run.
        int alarmSeverityColumnWidth = myAlarmsTable.getColumnModel().getColumn(COLUMN_INDEX_SEVERITY).getPreferredWidth();
        int alarmPolarityColumnWidth = myAlarmsTable.getColumnModel().getColumn(COLUMN_INDEX_POLARITY).getPreferredWidth();

        column.setMinWidth(minColumnWidth);
        column.setPreferredWidth(minColumnWidth);
        column.setWidth(minColumnWidth);
        
        column = myControlsTable.getColumnModel().getColumn(COLUMN_INDEX_INUSE);

        // Same formula as in initCommonColumns: the 15 pixels are added after the scaling and
        // before rounding, so a measured 40 gives round(52.0 + 15) = 67.
        int defaultWidth = (int) Math.round(DEFAULT_COLUMN_WIDTH_MULTIPLIER *
                       Tools.countTableColumnMinWidth(column, this.getFont()) + DEFAULT_CHECKBOX_COLUMN_WIDTH);
        column.setMinWidth(defaultWidth);
        column.setPreferredWidth(defaultWidth);
        column.setWidth(defaultWidth);
        
        // The control name column takes the width of the alarm name, polarity and severity columns
        // minus its own initial state column. For example, 200 + 90 + 78 - 65 = 303, which lines
        // up the columns that follow across the two tables.
        int width = ALARM_NAME_WIDTH + alarmSeverityColumnWidth + alarmPolarityColumnWidth - minColumnWidth; 

        column = myControlsTable.getColumnModel().getColumn(
                COLUMN_INDEX_NAME);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
        
        //Set special header render for used in column
        TableCellRenderer checkBoxHrenderer = new CheckBoxHeaderRenderer(myControlsTable);
        myControlsTable.getColumnModel().getColumn(COLUMN_INDEX_INUSE).setHeaderRenderer( checkBoxHrenderer );        
    }
    
    /**
     * Initializes common columns for alarm and control tables
     * @param table the table whose columns are initialized.
     */
    protected void initCommonColumns(JTable table)
    {
        TableColumn column = table.getColumnModel().getColumn(COLUMN_INDEX_ID);
        int nominalWidth = (int) Math.round(DEFAULT_COLUMN_WIDTH_MULTIPLIER *

                Tools.countTableColumnMinWidth(column, this.getFont()));
        column.setMinWidth(nominalWidth);
        column.setPreferredWidth(nominalWidth);
        column.setWidth(nominalWidth);

        column = table.getColumnModel().getColumn(COLUMN_INDEX_MODULE);
        nominalWidth = (int) Math.round(DEFAULT_COLUMN_WIDTH_MULTIPLIER *

                Tools.countTableColumnMinWidth(column, this.getFont()));
        column.setMinWidth(nominalWidth);
        column.setPreferredWidth(nominalWidth);
        column.setWidth(nominalWidth);
        
        column = table.getColumnModel().getColumn(COLUMN_INDEX_INUSE);

        int defaultWidth = (int) Math.round(DEFAULT_COLUMN_WIDTH_MULTIPLIER *
            Tools.countTableColumnMinWidth(column, this.getFont()) + DEFAULT_CHECKBOX_COLUMN_WIDTH);
        
        column.setMinWidth(defaultWidth);
        column.setPreferredWidth(defaultWidth);
        column.setWidth(defaultWidth);

        column = table.getColumnModel().getColumn(COLUMN_INDEX_NAME);
        // The name length limit comes from the page model, so both tables share the same maximum
        // name length.
        PTextField textField = TextFieldFactory.createAlphaNumericTextField(
                myPageMode.getMaxExtAlarmDescrValueLength(),true);
        // Copies the text into the model on every key release, so the validity check can see the
        // text while it is still being typed.
        textField.addKeyListener(new TextFieldKeyListener());
        // The editor text field is reused for every name cell, so the value is read and then the
        // field is emptied, which keeps the old text out of the next edit.
        column.setCellEditor(new PDefaultCellEditor(textField,1){
            public Object getCellEditorValue() {
                JTextField field = (JTextField)editorComponent;
                String txt = field.getText();
                
                field.setText("");
                return txt;
            }
        });
    }

    /**
     * Goes through tables and counts missing mandatory fields.
     * 
     * @param table
     *            The table searched.
     * @return The count of missing mandatory fields.
     */
    protected int checkTableValues(JTable table)
    {
        // Visits every cell and counts those the model marks as both mandatory and missing; an
        // empty model gives 0.
        int missingFieldCount = 0;
        // Throws ClassCastException if the table's model is not an EACSettingsTableModel.
        EACSettingsTableModel eacSettingsTableModel = (EACSettingsTableModel)table.getModel();
        for (int i = 0; i < eacSettingsTableModel.getRowCount(); i++)
        {
            for (int j = 0; j < eacSettingsTableModel.getColumnCount(); j++)
            {
                if (eacSettingsTableModel.isMandatory(i, j)
                    && eacSettingsTableModel.isMissing(i, j))
                {
                    missingFieldCount++;
                }
            }
        }
        return missingFieldCount;
    }

    /**
     * Called when user input is changed.
     */
    public void tableChanged(TableModelEvent event)
    {   
        int invalidLines = 0;
        
        // A null event, a null source or any source other than the controls table model takes the
        // first branch; both branches add the same two counts.
        if (event == null || event.getSource() == null || !(event.getSource() instanceof EACSettingsControlsTableModel))
        {
            invalidLines = checkTableValues(myAlarmsTable) + checkTableValues(myControlsTable);
        }
        else
        {            
            invalidLines = checkTableValues(myControlsTable) + checkTableValues(myAlarmsTable); 
        }
        
        PageController pageController = (PageController) getController();
        // Next is enabled only when no mandatory cell in either table is empty.
        if (invalidLines == 0)
        {
            pageController.setNextEnabled(true);
        }
        else
        {
            pageController.setNextEnabled(false);
        }
        // Runs after the controller has been updated, so the refreshed tables reflect the current
        // visibility and values.
        repaint();
        revalidate();
    }

    /**
     * @return true if validation allowed to continue and false if not.
     * 
     */
    public boolean validateAll()
    {
        // True when either table is currently editing a mandatory cell that is still empty.
        boolean essentialFaultLineValueMissing = editingInvalidField(myAlarmsTable) || editingInvalidField(myControlsTable);
        
        int missingFieldCount = checkTableValues(myAlarmsTable) + checkTableValues(myControlsTable);

        // Passes when nothing is missing, or when the only missing cell is the one being edited.
        // For example, one empty cell under the editor gives true, but one empty cell elsewhere
        // gives false.
        if (missingFieldCount == 0 || (missingFieldCount == 1 && essentialFaultLineValueMissing))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * The function checks if the user is editing a invalid field in the given table.
     * @param table
     *          The JTable class table where to check the invalid fields.
     * @return The True if the focus or editing is currently in a invalid field. Otherwise return false.
     */
    protected boolean editingInvalidField(JTable table)
    {
        boolean essentialFaultLineValueMissing = false;
        // getEditingRow is -1 when no cell is being edited, and in that case the result stays
        // false.
        if (table.getEditingRow() > -1)
        {
            int row = table.getEditingRow();
            int column = table.getEditingColumn();
            EACSettingsTableModel model = (EACSettingsTableModel) table.getModel();
            essentialFaultLineValueMissing = model.isMandatory(row, column)
                && model.isMissing(row, column);
        }
        return essentialFaultLineValueMissing;
    }
    

    /**
     * Counts the preferred column width in table.
     * 
     * @param font
     *            Font to be used.
     * @param col
     *            The column which width is counted.
     * @param model
     *            The model of table which column width is counted.
     * @return The suitable minimum width for column with given index in pixels.
     */
    public static int countTableColumnMinWidth(Font font, int col, TableModel model)
    {
        // Returns the widest pixel width among the column's values in the given font, or 0 for a
        // model with no rows. Each value is cast to String, so any other value type throws
        // ClassCastException.
        int width = 0;
        for (int row = 0; row < model.getRowCount(); row++)
        {
            String str = (String) model.getValueAt(row, col);

            // An AWT Button is created only to obtain FontMetrics for the font.
            Button newButton = new Button();
            width = Math.max(width, newButton.getFontMetrics(font).stringWidth(str));

        }
        return width;
    }
    
    /**
     * The key listener what is used to implement correct name text field in different
     * tables in commissioning. 
     */    
    static class TextFieldKeyListener implements KeyListener
    {
        public void keyPressed(KeyEvent event)
        {
        }

        public void keyReleased(KeyEvent event)
        {
                   
            // While a cell is being edited, Swing adds the editor component as a child of the
            // JTable, so the parent is the table that owns the edit.
            PTextField textfield = (PTextField) event.getSource();            
            JTable table = (JTable)textfield.getParent();            
            
            int row = table.getEditingRow();
            int col = table.getEditingColumn();
            String value = textfield.getText();
            // Writes only when a cell is actually being edited; otherwise row and column are -1
            // and the key is ignored.
            if(row >= 0 && col>=0)
            {
                EACSettingsTableModel model = (EACSettingsTableModel)table.getModel();
                // Writes the partial text straight into the model before editing stops.
                model.setValueAt(value,row,col);                
            }
        }            
        
        public void keyTyped(KeyEvent event) 
        {}
    }
    
    /**
     * The listener implementation to take care that only one table (alarms or control table) at the time has column selected
     */  
    private class AlarmTableColumnModelListner  implements TableColumnModelListener
    {
        public void columnAdded(TableColumnModelEvent event)
        {}

        public void columnMarginChanged(ChangeEvent event) 
        {}

        public void columnMoved(TableColumnModelEvent event) 
        {}

        public void columnRemoved(TableColumnModelEvent event) 
        {}

        public void columnSelectionChanged(ListSelectionEvent event)
        {
            // Selecting in the alarm table clears the controls table's row and column selection.
            myControlsTable.clearSelection();
        }
    };
    
    
    /**
     * The listener implementation to take care that only one table (alarms or control table) at the time has column selected
     */  
    private class ControlTableColumnModelListner  implements TableColumnModelListener
    {
        public void columnAdded(TableColumnModelEvent event)
        {}

        public void columnMarginChanged(ChangeEvent event) 
        {}

        public void columnMoved(TableColumnModelEvent event) 
        {}

        public void columnRemoved(TableColumnModelEvent event) 
        {}

        public void columnSelectionChanged(ListSelectionEvent event)
        {
            // The mirror of the alarm listener: selecting in the controls table clears the alarm
            // table's selection.
            myAlarmsTable.clearSelection();
        }
    };

}
