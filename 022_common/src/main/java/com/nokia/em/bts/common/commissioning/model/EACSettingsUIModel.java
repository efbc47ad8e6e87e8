package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;


/**
 *  Model for the EAC Settings Dialog.
 */
public class EACSettingsUIModel extends ModelBase
{
  // The model object which this object modifies:
  protected EACSettingsModel myEACModel;

  // The model for the alarms table:
  protected EACSettingsTableModel myAlarmsTableModel;

  // The model for the controls table:
  protected EACSettingsTableModel myControlsTableModel;

  // The severity list items:
  private List<ListItem<EACLine.Severity>> mySeverityItems;

  // The polarity list items:
  private List<ListItem<EACLine.Polarity>> myPolarityItems;

  // The Initial state list items:
  private List<ListItem<EACLine.InitialState>> myInitialStateItems;

  // The resource bundle of this object:
  protected ResourceBundle myRB;

  /**
   * Creates a new object of type EACSettingsUIModel.
   *
   * @param eacModel - Reference to the model.
   * @param unitType - The unit type.
   */
  public EACSettingsUIModel(EACSettingsModel eacModel, String unitType)
  {
    // The EAC model must be assigned before the table models are created, because both table
    // models take it in their constructors.
    myEACModel = eacModel;
    myRB = I18n.getI18n().getBundle(this.getClass());

    // Add listener:
    addModel(myEACModel);

    // Create table models:
    createAlarmsTableModel(unitType);
    // The controls table model is created without a try block, so a missing bundle key here aborts
    // the constructor. A failure in the alarms model is only printed.
    createControlsTableModel(unitType);

    // Severity combobox:
    createSeverityItems();

    // Polarity combobox:
    createPolarityItems();

    //InitialState combobox
    createInitialStateItems();

  }


  /***************************************************************************/
  // Table models
  /***************************************************************************/
/**
 * Creates model for the alarm contact ID table.
 */
  protected void createAlarmsTableModel(String unitType)
  {
    // Any failure is printed and swallowed. myAlarmsTableModel may then be left null, or be left
    // without column names.
    try
    {
      myAlarmsTableModel = new EACSettingsAlarmsTableModel(myEACModel, unitType);

      // Construct the headers:
      StringBuilder startDelayColumnHeaderText = new StringBuilder();
      // The header is built as "<name> <range>", with the minimum and maximum of the start-delay
      // range filled into the range text. For example, with a range of {0, 60} the header reads
      // "<name> " followed by the range text showing 0 and 60.
      startDelayColumnHeaderText.append(myRB.getString("EACSettings.StartDelayColumnName_Text"));
      startDelayColumnHeaderText.append(" ");
      startDelayColumnHeaderText.append(TextUtils.format(myRB.getString("EACSettings.StartDelayRange_Text"),
          Integer.toString( EACSettingsModel.getStartDelayRange()[ 0 ] ),
          Integer.toString( EACSettingsModel.getStartDelayRange()[ 1 ] ) ) );

      StringBuilder cancelDelayColumnHeaderText = new StringBuilder();
      cancelDelayColumnHeaderText.append(myRB.getString("EACSettings.CancelDelayColumnName_Text"));
      cancelDelayColumnHeaderText.append(" ");
      cancelDelayColumnHeaderText.append(TextUtils.format(myRB.getString("EACSettings.CancelDelayRange_Text"),
          Integer.toString( EACSettingsModel.getCancelDelayRange()[ 0 ] ),
          Integer.toString( EACSettingsModel.getCancelDelayRange()[ 1 ] ) ) );

      // The order here must match the column indexes used by the table model, with 0 to 3 shared
      // with EACSettingsTableModel. There are eight headers against four columns handled in the
      // base class.
      String [] columnNames =
      {
        myRB.getString("EACSettings.ModuleColumnName_Text"),
        myRB.getString("EACSettings.LineIdColumnName_Text"),
        myRB.getString("EACSettings.InUseColumnName_Text"),
        myRB.getString("EACSettings.NameColumnName_Text"),
        myRB.getString("EACSettings.PolarityColumnName_Text"),
        myRB.getString("EACSettings.SeverityColumnName_Text"),
        startDelayColumnHeaderText.toString(),
        cancelDelayColumnHeaderText.toString()
      };
      myAlarmsTableModel.setColumnNames(columnNames);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


/**
 * Creates model for the controls table.
 */
  protected void createControlsTableModel(String unitType)
  {
    myControlsTableModel = new EACSettingsControlsTableModel(myEACModel, unitType);

    String headers[] =
      {
        myRB.getString("EACSettings.ModuleColumnName_Text"),
        myRB.getString("EACSettings.LineIdColumnName_Text"),
        myRB.getString("EACSettings.InUseColumnName_Text"),
        myRB.getString("EACSettings.NameColumnName_Text"),
        myRB.getString("EACSettings.InitialStateColumnName_Text")
      };

     myControlsTableModel.setColumnNames(headers);
  }


  /***************************************************************************/
  // List and combo models
  /***************************************************************************/
/**
 * Creates items for severity combo box.
 */
  private void createSeverityItems()
  {
    mySeverityItems = new ArrayList<ListItem<EACLine.Severity>>();

    // The first entry pairs EMPTY with an empty label, so the combo can show an unset value. The
    // polarity and initial state lists follow the same rule.
    mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.EMPTY, ""));
    mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.MINOR, myRB.getString("EACSettings.Severity.Minor_Text")));
    mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.MAJOR, myRB.getString("EACSettings.Severity.Major_Text")));
    mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.CRITICAL, myRB.getString("EACSettings.Severity.Critical_Text")));
  }

/**
 * Creates items for polarity combo box.
 */
  private void createPolarityItems()
  {
    myPolarityItems = new ArrayList<ListItem<EACLine.Polarity>>();

    myPolarityItems.add(new ListItem<EACLine.Polarity>(EACLine.Polarity.EMPTY, ""));
    myPolarityItems.add(new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_CLOSED, myRB.getString("EACSettings.Polarity.NormallyClosed_Text")));
    myPolarityItems.add(new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_OPEN, myRB.getString("EACSettings.Polarity.NormallyOpen_Text")));
  }

/**
 * Creates items for InitialState combo box.
 */
  private void createInitialStateItems()
  {
    myInitialStateItems = new ArrayList<ListItem<EACLine.InitialState>>();

    myInitialStateItems.add(new ListItem<EACLine.InitialState>(EACLine.InitialState.EMPTY, ""));
    myInitialStateItems.add(new ListItem<EACLine.InitialState>(EACLine.InitialState.OFF, myRB.getString("EACSettings.InitialState.Off_Text")));
    myInitialStateItems.add(new ListItem<EACLine.InitialState>(EACLine.InitialState.ON, myRB.getString("EACSettings.InitialState.On_Text")));
  }

/**
 * Returns list items for initial states combo box.
 * @return list of items.
 */
  public List<ListItem<EACLine.InitialState>> getInitialStateItems()
  {
    return(myInitialStateItems);
  }

/**
 * Returns list items for severity combo box in alarms tab of
 * the dialog.
 *
 * @return list of items.
 */
  public List<ListItem<EACLine.Severity>> getSeverityItems()
  {
    return(mySeverityItems);
  }

/**
 * Returns list items for polarity combo box in alarms tab of
 * the dialog.
 *
 * @return list of items.
 */
  public List<ListItem<EACLine.Polarity>> getPolarityItems()
  {
    return(myPolarityItems);
  }


  /***************************************************************************/
  /**
   * Returns the model for the alarms table.
   *
   * @return Table model for the alarms table.
   */
  public EACSettingsTableModel getAlarmsTableModel()
  {
    return(myAlarmsTableModel);
  }


  /***************************************************************************/
  /**
   * Returns the model for the controls table.
   *
   * @return Table model for the controls table.
   */
  public EACSettingsTableModel getControlsTableModel()
  {
    return(myControlsTableModel);
  }


  /***************************************************************************/
  /**
   * Creates a selection listener for the given table model.
   *
   * @param tableModel - The table model the listener reads from.
   * @return TableSelectionListener.
   */
   public TableSelectionListener getTableSelectionListener(EACSettingsTableModel tableModel)
   {
     return new TableSelectionListener(tableModel);
   }


  /***************************************************************************/
  /**
   * Listener for selections on the unit table.
   */
  private class TableSelectionListener
    implements ListSelectionListener
  {
    private EACSettingsTableModel myTableModel;

    public TableSelectionListener(EACSettingsTableModel tableModel)
    {
      myTableModel = tableModel;
    }


  /**
   * Sets the unit of the selected row as the selected unit.
   *
   * @param event - Additional information about the event.
   */
    public void valueChanged(ListSelectionEvent event)
    {
      // The cast assumes the listener is registered on a ListSelectionModel. If it is registered
      // anywhere else, this throws a ClassCastException.
      ListSelectionModel selectionModel = (ListSelectionModel)event.getSource();

      // With multiple selection, only the lowest selected row drives the selected unit.
      int selectedRow = selectionModel.getMinSelectionIndex();

      // A value of -1 means the selection was cleared, so the selected unit is left unchanged.
      if (selectedRow == -1)
      {
        return;
      }

      // A null module name in the selected row throws a NullPointerException here.
      String moduleName = myTableModel.getValueAt(selectedRow, EACSettingsTableModel.VALUE_INDEX_MODULE).toString();
      myEACModel.setSelectedUnit(moduleName);
    }
  }


  /**
   * Checks if the given unit type is a radio unit.
   *
   * @param type - The unit type to be checked.
   * @return true if given unit type is a radio unit, false if not.
   */
  protected boolean isRadioUnit(String type)
  {
    return HWConstants.RADIO.equals(type);
  }
}
