package com.nokia.em.arieltrs.gui.newpm.configuration;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.pmconf.PmAdministration;
import com.nokia.em.bts.trs.model.pmconf.PmConfiguration;
import com.nokia.em.bts.trs.model.pmconf.PmConfigurationImpl;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * GUI for PmConfiguration.
 */
public class PmConfigurationView extends ViewBase implements DataEditListener
{

    private PmConfigurationControl myPmConfigurationControl;
    private PmConfigurationTableModel myTableModel;
    private PEditTable myPmConfigurationTable;

    /**
     * Constructor
     * 
     * @param aPmConfigurationControl the parent control
     */
    public PmConfigurationView(PmConfigurationControl aPmConfigurationControl)
    {
        super(aPmConfigurationControl);
        // This must be assigned before buildUI. The inner table model reads
        // myPmConfigurationControl while it builds its columns.
        myPmConfigurationControl = aPmConfigurationControl;
        buildUI();
    }

    /**
     * Builds the contents of the configuration view.
     */
    @Override
    protected JPanel buildContentArea()
    {
        // create contents panel
        PPanel contentPnl = new PPanel(new MigLayout());

        // The table model notifies this view through dataEdited on every cell change. That keeps
        // the approval bar and apply button in step with the edits.
        myTableModel = new PmConfigurationTableModel();
        myTableModel.addDataEditListener(this);

        myPmConfigurationTable = new PEditTable(myTableModel);
        myPmConfigurationTable.setName("PmConfigView.ConfigTable");
        myPmConfigurationTable.setTableColumnArray(myTableModel.getTableColumns());
        myPmConfigurationTable.getRowSorter();
        // Reordering is disabled, so view column positions stay fixed relative to the column
        // array.
        myPmConfigurationTable.getTableHeader().setReorderingAllowed(false);

        PPanel tablePnl = new PPanel(new BorderLayout());
        tablePnl.add(myPmConfigurationTable.getTableHeader(), BorderLayout.NORTH);
        tablePnl.add(myPmConfigurationTable, BorderLayout.WEST);
        // deselect rows
        myPmConfigurationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selection is switched off entirely. Only cell editing is used.
        myPmConfigurationTable.setRowSelectionAllowed(false);
        myPmConfigurationTable.setColumnSelectionAllowed(false);

        contentPnl.add(tablePnl, "wrap");
        return contentPnl;
    }

    /**
     * Clear contents.
     */
    @Override
    public void clear()
    {
        myTableModel.clear();
        GuiHelper.hideBalloonHelp();
    }

    /**
     * Enable/Disable user editing.
     * 
     * @param aState true = editing enabled, false = editing disabled
     */
    @Override
    public void setEditingEnabled(boolean aState)
    {
        if (!aState)
        {
            // Stopping the editor commits any pending value before the table is disabled, so it is
            // not left stranded in an inactive editor.
            cancelTableEditing();
        }
        myPmConfigurationTable.setEnabled(aState);
    }

    /**
     * Update the states of the GUI elements.
     */
    @Override
    public void updateGuiState()
    {
        setEditingEnabled(myPmConfigurationControl.isModifyingAllowed());
        // The approval bar is managed only outside the commissioning wizard. With unsaved changes
        // it appears only when no operation is ongoing. Otherwise it keeps its current state.
        if (!myPmConfigurationControl.isInCommissioningWizard())
        {
            if (myPmConfigurationControl.hasUnsavedChanges())
            {
                if (!myPmConfigurationControl.hasOngoingOperations())
                {
                    myApprovalBar.enableButtons();
                }
            } else
            {
                myApprovalBar.disableButtons();
            }
        }

    }

    /**
     * @param aPmConfiguration the object used
     */
    public void setUsedModel(PmAdministration aPmConfiguration)
    {
        // Action processing is off while the rows reload, so the reload is not handled as user
        // input. dispatchKeyEvent also checks this flag.
        setProcessActions(false);
        myTableModel.setUsedModel(aPmConfiguration);
        setProcessActions(true);
    }

    /**
     * This method can be overridden by subclasses to check if the apply command should be
     * enabled or not based on the states of certain components in the GUI (for e.g. error
     * fields). The default implementation simply returns true.
     * 
     * @return true if apply should be enabled, false otherwise.
     */
    public boolean isAppliedAllowed()
    {
        return true;
    }

    /**
     * Checks from the table model whether modifications on the GUI contents exist.
     * 
     * @return true if modifications exist
     */
    protected boolean doModificationsExist()
    {
        return myTableModel.hasModifiedObjects();
    }

    /**
     * Stops the active table editor before applying.
     */
    @Override
    protected void applyRequest()
    {
        // stopCellEditing pushes the editor's value through setValueAt. The modified rows are
        // therefore complete before apply reads them.
        cancelTableEditing();
        super.applyRequest();
    }

    /**
     * A cancel request must disable all the active editors and set the GUI components
     * back.
     */
    @Override
    protected void cancelRequest()
    {
        // The editor is closed before the superclass resets the view, so a pending value is not
        // written back afterwards.
        cancelTableEditing();
        super.cancelRequest();
    }

    /**
     * This method cancels the editing in the table.
     */
    private void cancelTableEditing()
    {
        // remove possible active editor from the table.
        if (myPmConfigurationTable.isEditing())
        {
            myPmConfigurationTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * @param aShowError boolean if error message should be shown
     * @return boolean
     */
    public boolean validateChanges(boolean aShowError)
    {
        return true;
    }

    /**
     * @return List
     */
    public List<PmConfigurationImpl> getModifiedConfigurations()
    {
        return myTableModel.getModifiedConfigurations();
    }

    /**
     * Answers the escape key also when input components have focus.
     */
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        // Returns true only when Escape triggers a cancel while the approval bar is showing. Every
        // other case returns false and leaves the event to others.
        if (this.isProcessActionsEnabled() && this.isVisible() && myPmConfigurationControl.isControllerActive())
        {
            if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED)
            {
                // The key is handled only while the main application frame has focus.
                if (UserInterface.class.cast(PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame().isFocused())
                {
                    switch (e.getKeyCode())
                    {
                        case KeyEvent.VK_ESCAPE:
                            if (myApprovalBar.isShowing())
                            {
                                cancelRequest();
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        else
        {
            return false;
        }
        return false;
    }

    @Override
    public void dataEdited(DataEditEvent aEvent)
    {
        // notify edit and check if it's ok to show apply button
        guiComponentEditedNotify(aEvent.isDataEdited());
        // Enabling the apply button depends on isAppliedAllowed and is re-evaluated after every
        // edit.
        myPmConfigurationControl.setApplyButtonEnabled(isAppliedAllowed());
    }

    /**
     * Table model class for Pm configuration.
     */
    public class PmConfigurationTableModel extends EditableTableModel
    {
        private static final int ICON_COLUMN_INDEX = 0;
        private static final int ACTIVATION_COLUMN_INDEX = 1;
        private static final int MEASUREMENT_COLUMN_INDEX = 2;
        private static final int INTERVAL_COLUMN_INDEX = 3;

        /**
         * Parallel array to myIntervalValueArray. The label at index i maps to the minutes at
         * index i, so "6h" gives 360.
         */
        private final String[] myIntervalArray = { "15min", "30min", "1h", "6h", "12h", "24h" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        /**
         * Values are minutes, for example 1440 = 24 × 60.
         */
        private final int[] myIntervalValueArray = { 15, 30, 60, 360, 720, 1440 };

        private TableColumn[] myTableColumns;
        private PmAdministration myPmAdministration;
        private List<PmConfigurationImpl> myPmConfigurations = new ArrayList<PmConfigurationImpl>();

        private List<DataEditListener> myEditListeners = new ArrayList<DataEditListener>();
        private Icon theModifiedIcon;
        private Icon theUnModifiedIcon;
        private PTextIconValue myTextIconValue;

        /**
         * Constructor, initializes the columns of the table.
         */
        public PmConfigurationTableModel()
        {
            super();
            initTableColumns();
        }

        /**
         * Builds the table columns.
         */
        private void initTableColumns()
        {

            theUnModifiedIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon"); //$NON-NLS-1$
            // In the commissioning wizard, modified rows use the placeholder icon, so no edit
            // marker is visible there.
            if (myPmConfigurationControl.isInCommissioningWizard())
            {
                theModifiedIcon = theUnModifiedIcon;
            } else
            {
                theModifiedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon"); //$NON-NLS-1$
            }
            // One PTextIconValue is shared by every row of the indicator column.
            // getIconColumnValue swaps its icon per call.
            myTextIconValue = new PTextIconValue(theUnModifiedIcon);

            // Create the columns display values for the configurations table

            // Indicator column
            TableColumn modifiedColumn = new TableColumn(ICON_COLUMN_INDEX);
            modifiedColumn.setHeaderValue(new PTextIconValue(myResourceBundle.getImageIcon("EditedPlaceholder_Icon"))); //$NON-NLS-1$
            modifiedColumn.setHeaderRenderer(new PIconHeaderRenderer());
            modifiedColumn.setWidth(20);
            modifiedColumn.setPreferredWidth(20);

            TableColumn activationColumn = new TableColumn(ACTIVATION_COLUMN_INDEX);
            activationColumn.setHeaderValue(myResourceBundle.getString("PmGui.PmConfigurationView_ActivationColumn_Text")); //$NON-NLS-1$
            activationColumn.setMinWidth(80);

            TableColumn measurementTypeColumn = new TableColumn(MEASUREMENT_COLUMN_INDEX);
            measurementTypeColumn.setHeaderValue(myResourceBundle.getString("PmGui.PmConfigurationView_MeasurementTypeColumn_Text")); //$NON-NLS-1$
            measurementTypeColumn.setMinWidth(250);

            TableColumn intervalTypeColumn = new TableColumn(INTERVAL_COLUMN_INDEX);
            intervalTypeColumn.setHeaderValue(myResourceBundle.getString("PmGui.PmConfigurationView_IntervalColumn_Text")); //$NON-NLS-1$
            intervalTypeColumn.setMinWidth(80);

            PComboBox comboBox = new PComboBox(myIntervalArray);
            intervalTypeColumn.setCellEditor(new DefaultCellEditor(comboBox));
            intervalTypeColumn.setCellRenderer(new PComboBoxRenderer());

            // The wizard omits the indicator column. The index constants stay the model indices
            // each TableColumn was created with.
            if (myPmConfigurationControl.isInCommissioningWizard())
            {
                myTableColumns = new TableColumn[] { activationColumn, measurementTypeColumn, intervalTypeColumn };
            } else
            {
                myTableColumns = new TableColumn[] { modifiedColumn, activationColumn, measurementTypeColumn,
                    intervalTypeColumn };
            }
        }

        /**
         * Add a new data edit listener to the table model
         * 
         * @param aEditListener the edti listener to add
         */
        public void addDataEditListener(DataEditListener aEditListener)
        {
            myEditListeners.add(aEditListener);
        }

        /**
         * Clears the model objects.
         */
        public void clear()
        {
            myPmConfigurations.clear();
        }

        /**
         * Creates the row values from the pm configuration object(s) provided.
         * 
         * @param aPmConfiguration the object providing the data.
         */
        public void setUsedModel(PmAdministration aPmConfiguration)
        {
            myPmAdministration = aPmConfiguration;

            // take a deepcopy of original objects, so original data is not touched when
            // user makes changes.
            for (PmConfiguration pmConfiguration : myPmAdministration.getPmConfigurations())
            {
                // Rows are deep copies, so edits never touch the administration's own objects
                // until they are stored. This appends to the list, so callers clear it first, as
                // refresh does.
                myPmConfigurations.add((PmConfigurationImpl) pmConfiguration.getDeepCopy());
            }

            fireTableDataChanged();
        }

        @Override
        public Class<?> getColumnClass(int aColumn)
        {
            switch (aColumn)
            {
                case ICON_COLUMN_INDEX:
                    return PTextIconValue.class;
                case ACTIVATION_COLUMN_INDEX:
                    return Boolean.class;
                case MEASUREMENT_COLUMN_INDEX:
                    return String.class;
                case INTERVAL_COLUMN_INDEX:
                    return String.class;
                default:
                    return Object.class;
            }
        }

        /**
         * Returns the configuration which has been modified.
         * 
         * @return List
         */
        public List<PmConfigurationImpl> getModifiedConfigurations()
        {
            List<PmConfigurationImpl> modifiedConfigurations = new ArrayList<PmConfigurationImpl>();

            for (PmConfigurationImpl pmConfiguration : myPmConfigurations)
            {
                if (pmConfiguration.isModified())
                {
                    modifiedConfigurations.add(pmConfiguration);
                }
            }

            return modifiedConfigurations;
        }

        /**
         * Checks if the value in the given row and column differs from the original value
         * or not.
         * 
         * @param aValue the value to be checked
         * @param aRowIndex The index of the row of values
         * @param aColumnIndex The index of the column containing the value
         * @return boolean
         */
        public boolean isValueModifield(Object aValue, int aRowIndex, int aColumnIndex)
        {
            // List.get throws for a row outside the list. The null check only covers a null
            // element.
            PmConfigurationImpl pmConfiguration = myPmConfigurations.get(aRowIndex);
            if (pmConfiguration == null)
            {
                return true;
            }

            // Only activation and interval can differ from the original. Other columns are never
            // reported as modified.
            switch (aColumnIndex)
            {
                case ACTIVATION_COLUMN_INDEX:
                    if (aValue instanceof Boolean)
                    {
                        return ((Boolean) aValue).booleanValue() != pmConfiguration.getActivation();
                    }
                    break;
                case INTERVAL_COLUMN_INDEX:
                    if (aValue instanceof String)
                    {
                        return !aValue.toString().equals(pmConfiguration.getInterval());
                    }
                    break;
                default:
                    return false;
            }

            // Reached when the value's type does not fit the column. Such a value counts as
            // modified.
            return true;
        }

        /**
         * Checks if the value in the given row and column is valid or not.
         * 
         * @param aValue The value to be checked
         * @param aRowIndex The index of the row of values
         * @param aColumnIndex The index of the column containing the value
         * @return boolean
         */
        public boolean isValueValid(Object aValue, int aRowIndex, int aColumnIndex)
        {

            // EditableTableModel columns do not contain values, which are made invalid by
            // network element or gui
            return true;
        }

        /**
         * aValue, aRowIndex and aColumnIndex are unused. Only the modified flag is passed on.
         */
        public void fireEditorDataChanged(Object aValue, int aRowIndex, int aColumnIndex, boolean aIsModified)
        {
            fireDataEdited(aIsModified);
        }

        /**
         * Fires an event to all added edit listeners to notify them if the data in the
         * table has been edited.
         * 
         * @param aChanged true if data changed, false if not
         */
        private void fireDataEdited(boolean aChanged)
        {
            // notify listeners
            DataEditEvent editEvent = new DataEditEvent(this, aChanged || hasModifiedObjects());

            for (DataEditListener editListener : myEditListeners)
            {
                editListener.dataEdited(editEvent);
            }
        }

        /**
         * Check if the table has modifications to the original values of the data object
         * provided at instantiation.
         * 
         * @return true if modifications exist
         */
        public boolean hasModifiedObjects()
        {
            // Pending changes in an open editor count before the row objects are checked.
            boolean hasModifications = hasChangesInEditor();

            if (!hasModifications)
            {
                for (PmConfigurationImpl ifInfoObject : myPmConfigurations)
                {
                    if (ifInfoObject.isModified())
                    {
                        hasModifications = true;
                        break;
                    }
                }
            }

            return hasModifications;
        }

        /**
         * @return TableColumn[]
         */
        public TableColumn[] getTableColumns()
        {
            return myTableColumns;
        }

        /**
         * Returns number of columns in table
         */
        public int getColumnCount()
        {
            return myTableColumns.length;
        }

        /**
         * Returns the number of rows in the table.
         */
        public int getRowCount()
        {
            return myPmConfigurations.size();
        }

        /**
         * Returns the value for given cell in table.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Object value = ""; //$NON-NLS-1$
            PmConfigurationImpl pmConfiguration = myPmConfigurations.get(rowIndex);
            if (pmConfiguration == null)
            {
                return value;
            }

            switch (columnIndex)
            {
                case ICON_COLUMN_INDEX:
                    value = getIconColumnValue(pmConfiguration);
                    break;
                case ACTIVATION_COLUMN_INDEX:
                    value = pmConfiguration.getActivation();
                    break;
                case MEASUREMENT_COLUMN_INDEX:
                    value = pmConfiguration.getMeasurementTypeString();
                    break;
                case INTERVAL_COLUMN_INDEX:
                    value = pmConfiguration.getIntervalString();
                    break;
                default:
                    break;
            }

            return value;
        }

        public void setValueAt(Object aValue, int aRowIndex, int aColumnIndex)
        {

            PmConfiguration pmConfiguration = myPmConfigurations.get(aRowIndex);


            switch (aColumnIndex)
            {
                case ACTIVATION_COLUMN_INDEX:
                    // instanceof is already false for null, so the value is applied only to an
                    // existing row.
                    if (pmConfiguration != null && aValue != null && aValue instanceof Boolean)
                    {
                        pmConfiguration.setActivation(((Boolean) aValue).booleanValue());
                    }
                    break;
                case INTERVAL_COLUMN_INDEX:
                    if (pmConfiguration != null && aValue != null && aValue instanceof String)
                    {
                        // The label is converted to minutes. Any label not in myIntervalArray
                        // falls back to index 2, which is 60.
                        pmConfiguration.setInterval(getIntervalValue(aValue.toString()));
                    }
                    break;
                default:
                    break;
            }
            // Listeners are notified even when the value was rejected, so the apply state is
            // recomputed on every call.
            fireDataEdited(hasModifiedObjects());
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // Only activation and interval are editable. Indicator and measurement type are
            // read-only.
            if (columnIndex == ACTIVATION_COLUMN_INDEX || columnIndex == INTERVAL_COLUMN_INDEX)
            {
                return true;
            }

            return false;
        }

        public Class getCellClass(int aRowIndex, int aColIndex)
        {
            return null;
        }

        public boolean isCellDisabled(int aRowIndex, int aColIndex)
        {
            return false;
        }

        public String getCellToolTipText(int aRowIndex, int aColIndex)
        {
            return null;
        }

        public boolean isCellDeleted(int aRowIndex, int aColIndex)
        {
            return false;
        }

        public boolean isCellModified(int aRowIndex, int aColIndex)
        {
            return false;
        }

        private int getIntervalValue(String aIntervalString)
        {
            // Labels match ignoring case, so "1H" gives 60 just as "1h" does.
            for (int i = 0; i < myIntervalArray.length; i++)
            {
                if (aIntervalString.equalsIgnoreCase(myIntervalArray[i]))
                {
                    return myIntervalValueArray[i];
                }
            }
            return myIntervalValueArray[2];
        }

        private PTextIconValue getIconColumnValue(PmConfigurationImpl aConf)
        {
            if (aConf != null)
            {
                if (aConf.isModified())
                {

                    // The returned object is shared and reflects only the last row asked for. A
                    // renderer must use it before the next call.
                    myTextIconValue.setIcon(theModifiedIcon);
                } else
                {
                    myTextIconValue.setIcon(theUnModifiedIcon);
                }
            }
            return myTextIconValue;
        }
    }
}
