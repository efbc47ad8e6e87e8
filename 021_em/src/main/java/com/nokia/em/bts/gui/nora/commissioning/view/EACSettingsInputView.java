package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.nora.commissioning.EACSettingsInputTableModel;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsInputModel;
import com.nokia.em.bts.gui.nora.facility.NlafTableCellRenderer;
import com.nokia.em.bts.gui.nora.facility.TableCellComboBox;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * This class is view class for EXTERNAL ALARM SETTINGS page - input part (1 of 2).
 * This page enables to configure EXTERNAL ALARM (EACId=‘1’ to ‘24’) line settings.
 * For all three HW types there exists possibility to set BTS cabinet door alarm
 * On combined site cabinet this page enables also to configure:
 *  One predefined alarm type (MAINSPOWER BREAK)
 *  Two HW fixed alarm types (TEMPERATURE, SMOKE)
 */
public class EACSettingsInputView extends EACSettingsView 
{          
  /** For checking if intSD equippment has been modified, for first activation */
  private boolean isIntSdUsed, wasIntSdUsed; 
  
  /** Check box for BTS cabinet door alarm */
  private JCheckBox myChBoxDoorAlarm;
  
  /**ComboBox for polarity of smoke alarm */
  private JComboBox myChBoxSmokeAlarm;

  /** Label for smoke alarm polarity */
  private PLabel myChBoxSmokeAlarmLbl;
  
  /** Model for inputters text data table */
  private EACSettingsInputTableModel myTableModel;
  
  /**
   * This is constructor for this page.
   * 
   * @param aController Wizard page controller
   * 
   * @param aModel Model for this page.
   */
  public EACSettingsInputView(PWizardPageController aController, PageModel aModel)
  {
    super(aController, aModel);
    // The cast requires the page model to supply an EACSettingsInputTableModel.
    myTableModel = (EACSettingsInputTableModel) myEACModel.getTableModel();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void buildUI()
  {
    createComponents();
    layoutUI();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void initData()
  {
    // Checks if intSD equipment has been modified and adjust the page to new situation
    // if it is first activation of this page, makes adjustments.    
    isIntSdUsed = myEACModel.isIntSDUsed();
    
    // Selects doorsAlarmCheckbox only, if CabinetDoorsAlarm=true.
    myChBoxDoorAlarm.setSelected(((EACSettingsInputModel) myEACModel).getDoorAlarmState());    
    
    // Selects proper smoke alarm polarity value to ComboBox
    if(((EACSettingsInputModel) myEACModel).getSmokeAlarmPolarity().equalsIgnoreCase("Normally_closed"))
    {
      // Index 0 must stay the "Normally_closed" item, matching getSmokeAlarmPolarity. Any other
      // stored value, including "Normally_open", selects index 1.
      myChBoxSmokeAlarm.setSelectedIndex(0);
    }
    else
    {
      myChBoxSmokeAlarm.setSelectedIndex(1);
    }
    
    // Updates main power break alarm attributes
    ((EACSettingsInputModel) myEACModel)
                    .updateMainsBreakAttributes(myEACModel.getMainsPowerAlarmId(), 
                                                myEACModel.getMainsPowerAlarmLineCount());
    
    // Renderers and widths are rebuilt only on first activation or when intSD usage differs from
    // the last rebuild. wasIntSdUsed is updated only here, so a change is detected once.
    if((isIntSdUsed && !wasIntSdUsed) || (!isIntSdUsed && wasIntSdUsed) || blnFirstActivation)
    {
      setTableCellRenderers();
      setColumnWidths(myTable);
      wasIntSdUsed = isIntSdUsed;
    }
    // Cleared after the check, so later activations rebuild only on an intSD change.
    blnFirstActivation = false;
    
    // Check if all needed data is filled or not
    myController.setNextEnabled(validateAll());
  }

  /**
   * Enables the next button only when all table values are valid.
   */
  @Override
  public void tableChanged(TableModelEvent aE)
  {
    // checkTableValues returning 0 is treated as "no invalid cell".
    myController.setNextEnabled(checkTableValues(myTable) == 0);
  }

   /**
   * Checks the state of door alarm JCheckBox
   * 
   * @return True if doors alarm is enabled, otherwise false.
   */
  private boolean checkDoorAlarmState()
  {
    return myChBoxDoorAlarm.isSelected();
  }

  /**
   * Creates UI components.
   */
  private void createComponents()
  {
    setInfoText(getString("eacInputSettingsInfo_Text"));
    
    myEACTitleLabel = new PLabel();
    myEACTitleLabel.setText(getString("ExternalAlarmLines_Text"));
    myEACTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    
    // For smoke alarm polarity
    myChBoxSmokeAlarmLbl= new PLabel();
    myChBoxSmokeAlarmLbl.setName("SmokeAlarm");
    myChBoxSmokeAlarmLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myChBoxSmokeAlarm = new JComboBox();
    myChBoxSmokeAlarm.addItem(getString("SmokeAlarmLow_Text"));
    myChBoxSmokeAlarm.addItem(getString("SmokeAlarmHigh_Text"));
    myChBoxSmokeAlarmLbl.setLabelFor(myChBoxSmokeAlarm);
    
    // Creates input part of External alarm diagram
    myTable = createTable();
    
    // Creates a table scroll pane
    myTablePane = new JScrollPane();
    // The viewport's preferred size is copied from the table so that the pane initially shows the
    // whole table.
    myTablePane.getViewport().setPreferredSize(myTable.getPreferredSize());
    myTablePane.getViewport().add(myTable);
    
    myChBoxDoorAlarm = new JCheckBox();
    myChBoxDoorAlarm.setName("btsDoorAlarm");
    myChBoxDoorAlarm.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aE)
      {
        doorsAlarmCheckboxActionPerformed();
      }
    });
    
    // Smoke alarm polarity is only handled for this cabinet type
    if (Tools.getCabinetType() == 7)
    {
      // Adds listener for polarity of smoke alarm ComboBox
      myChBoxSmokeAlarm.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent aE)
        {
          smokeAlarmCoBoxActionPerformed();
        }
      });
    }
  }
  
  /**
   * Creates table for this view.
   * 
   * @return Table for this view
   */
  private JTable createTable()
  {
    // First, set the table model for this table instance
    myTableModel.addTableModelListener(this);
    
    // After each model change, the selection moves to the first changed row and column of the
    // event.
    JTable table = new PTable(myTableModel)
    {
      /**
       * {@inheritDoc}
       */
      @Override
      public void tableChanged(TableModelEvent aTableModelEvent)
      {
        super.tableChanged(aTableModelEvent);
        // Re-paint is done manually
        repaint(); 
        changeSelection(aTableModelEvent.getFirstRow(), aTableModelEvent.getColumn(), 
                        false, false);
      }
    };


    // Define selection mode (Selection allowed for single cell/ or single row)
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // Disable column reordering
    table.getTableHeader().setReorderingAllowed(false);
    
    // Stop editing from clicks on other components
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    
    // Set the selection behavior when the focus is surrendered due to key press
    table.setSurrendersFocusOnKeystroke(true);
    
    // Define the column properties
    setColumnWidths(table);
    
    return table;
  }

  /**
   * ActionListener for door alarm check box.
   */
  private void doorsAlarmCheckboxActionPerformed()
  {
    ((EACSettingsInputModel) myEACModel).setDoorAlarmState(checkDoorAlarmState());
  }
  
  /**
   * This method returns the width of the widest text in each column.
   * 
   * @param aFont Font to be used.
   * 
   * @param aColumnIndex Coloumn index of the table.
   */
  private int getMaxTextWidth(Font aFont, int aColumnIndex)
  {
    int width = 0;
    switch(aColumnIndex)
    {
      case 0:
      {
        // Column 0 shows line numbers 1 to 24, so its width comes from the widest of those
        // strings.
        String[] columnText = new String[24];
        int index = 0;
        for(int text = 1; text < 25; text++)
        {
          columnText[index++] = String.valueOf(text);
        }
        width = Tools.getWidestTextInArray(aFont, columnText);
        break;
      }
      case 3:
      {
        width = Tools.getWidestTextInArray(aFont, EACSettingsInputTableModel.myPolarityTexts);
        break;
      }
      case 4:
      {
        width = Tools.getWidestTextInArray(aFont, EACSettingsInputTableModel.mySeverityTexts);
        break;
      }
    }
    return width;
  }
  
  /**
   * Returns the selected polarity for smoke alarm.
   * Default point is Normally_closed
   * 
   * @return Polarity as a String.
   */
  private final String getSmokeAlarmPolarity()
  {
    // Index 1 gives "Normally_open". Anything else, including -1 with nothing selected, gives
    // "Normally_closed".
    return myChBoxSmokeAlarm.getSelectedIndex() == 1 ? "Normally_open" : "Normally_closed"; 
  }
  
  /**
   * Lay out UI components.
   */
  private void layoutUI()
  {
    setLayout(new MigLayout());
    
    add(myEACTitleLabel, "wrap");
    add(myTablePane, "spany");
    add(myChBoxDoorAlarm, "span 2, wrap");
    // This uses the same cabinet check as the listener registration, so the combo box is shown
    // only where its changes reach the model.
    if (Tools.getCabinetType() == 7)
    {
      add(myChBoxSmokeAlarmLbl, "aligny top");
      add(myChBoxSmokeAlarm, "aligny top");
    }
    
    localise(this);
  }
  
  /**
   * Sets the column widths for specified table.
   * 
   * @param aTable Table which column widths to be set.
   */
  private void setColumnWidths(JTable aTable)
  {
    int width = 0;
    
    TableColumnModel tableColumnModel = aTable.getColumnModel();
    TableColumn column;
    
    Font headers = aTable.getTableHeader().getFont();
    Button b = new Button();
    // The AWT Button is used only to obtain FontMetrics for the header font.
    FontMetrics fontMetrics = b.getFontMetrics(headers);
    
    Font rowText = basicRenderer.getFont();
    
    for(int index = 0; index < myTableModel.getColumnCount(); index++)
    {
      Font fontToBeUsed = rowText;
      int rowTextWidth = 0;
      // Column widths are not changeable
      tableColumnModel.getColumn(index).setResizable(false);
      
      if(index != 2) // text field width not fixed
      {
        column = tableColumnModel.getColumn(index);
        // Width is 10 plus the larger of the header text and the widest cell text. For example, a
        // header of 60 and text of 40 give 70. Min, max and preferred are equal, so the width is
        // fixed.
        width = 10 + Math.max(SwingUtilities.computeStringWidth(fontMetrics, 
                                                                myTableModel.getColumnName(index)),
                              getMaxTextWidth(fontToBeUsed, index) + rowTextWidth);
        column.setPreferredWidth(width);
        column.setMaxWidth(width);
        column.setMinWidth(width);
      }
      else // Only external alarm column has fixed "prefix-width"
      {
        // Column 2 is a fixed 180 regardless of text.
        width = 180;
        column = tableColumnModel.getColumn(index);
        column.setPreferredWidth(width);
        column.setMaxWidth(width);
        column.setMinWidth(width);
      }
    }

    // Polarity
    TableCellComboBox comboBoxRenderer = new TableCellComboBox(tableColumnModel.getColumn(3), 0.9F);
    comboBoxRenderer.clearBorder();
    
    column = tableColumnModel.getColumn(3);
    // The combo box columns are recomputed after the loop to add room for the drop-down button
    // plus 15. For example, a button of 16 adds 31 to the text width.
    int rowTextWidth = comboBoxRenderer.getButtonWidth() + 15; // renderer button width
    width = 10 + Math.max(SwingUtilities.computeStringWidth(fontMetrics, 
                                                            myTableModel.getColumnName(3)),
                          getMaxTextWidth(rowText, 3) + rowTextWidth);
    column.setPreferredWidth(width);
    column.setMaxWidth(width);
    column.setMinWidth(width);
    
    // Severity
    column = tableColumnModel.getColumn(4);
    rowTextWidth = comboBoxRenderer.getButtonWidth() + 15; // renderer button width
    width = 10 + Math.max(SwingUtilities.computeStringWidth(fontMetrics, 
                                                            myTableModel.getColumnName(4)),
                          getMaxTextWidth(rowText, 4) + rowTextWidth);
    column.setPreferredWidth(width);
    column.setMaxWidth(width);
    column.setMinWidth(width);
  }
  
  /**
   * In this method table cell renderers are set for the specified
   * cell elements according to the view definition.
   */
  private final void setTableCellRenderers()
  {
    // Table column model definition
    TableColumnModel tableColumnModel = myTable.getColumnModel();
    
    // ExtAlarmLineNumber column
    myTable.getColumnModel().getColumn(0).setCellRenderer(new NlafTableCellRenderer(SwingConstants.RIGHT));

    // ExtAlarmLineId column
    TableColumn column = myTable.getColumnModel().getColumn(1);
    // Column 1 gets a minimum and current width of 24.
    int width = (int) Math.round(24.0);
    column.setMinWidth(width);
    column.setPreferredWidth(width);
    column.setWidth(width);

    // Name column
    column = myTable.getColumnModel().getColumn(2);
    PTextField textField = TextFieldFactory.createAlphaNumericTextField(myEACModel.getMaxExtAlarmName());
    textField.getDocument().addDocumentListener(this);
    textField.setMandatoryEntry(true);
    column.setCellEditor(new PDefaultCellEditor(textField, 1));
    
    // Polarity column
    column = tableColumnModel.getColumn(3);
    PComboBox polarityBox = new PComboBox();
    polarityBox.setMandatoryEntry(true);
    // Only the first 3 polarity texts are offered, and only the first 4 severity texts below.
    for(int i=0; i<3; i++)
    {
      polarityBox.addItem(EACSettingsInputTableModel.myPolarityTexts[i]);
    }
    column.setCellEditor(new DefaultCellEditor(polarityBox));
    column.setCellRenderer(new PComboBoxRenderer());
    
    // Severity column
    column = tableColumnModel.getColumn(4);
    PComboBox severityBox = new PComboBox();
    for(int i=0; i<4; i++)
    {
      severityBox.addItem(EACSettingsInputTableModel.mySeverityTexts[i]);
    }
    column.setCellEditor(new DefaultCellEditor(severityBox));
    column.setCellRenderer(new PComboBoxRenderer());

    // Latency column
    column = tableColumnModel.getColumn(5);
    // The latency and interdependency fields accept integers with bounds 0 and 86400.
    textField = TextFieldFactory.createIntegerTextField(0, 86400);
    textField.getDocument().addDocumentListener(this);
    textField.setMandatoryEntry(true);
    column.setCellEditor(new PDefaultCellEditor(textField, 1));
    column.setCellRenderer(new PTableCellRenderer(SwingConstants.RIGHT));

    // Interdependency Time column
    column = tableColumnModel.getColumn(6);
    textField = TextFieldFactory.createIntegerTextField(0, 86400);
    textField.getDocument().addDocumentListener(this);
    textField.setMandatoryEntry(true);
    column.setCellEditor(new PDefaultCellEditor(textField, 1));
    column.setCellRenderer(new PTableCellRenderer(SwingConstants.RIGHT));
  }

  /**
   * ActionListener for polarity smoke alarm combo box.
   */
  private void smokeAlarmCoBoxActionPerformed()
  {
    ((EACSettingsInputModel) myEACModel).setSmokeAlarmPolarity(getSmokeAlarmPolarity());
  }

}
