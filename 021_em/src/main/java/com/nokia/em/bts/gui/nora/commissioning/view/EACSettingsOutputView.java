package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.nora.commissioning.EACSettingsOutputTableModel;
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
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * This class is view class for EXTERNAL ALARM SETTINGS page - output part (2 of 2).
 * This page enables to configure control line (EACOutId=‘1’ to ‘6’) settings.
 * 
 */
public class EACSettingsOutputView extends EACSettingsView 
{          
  /** Model for outputters text data table */
  private EACSettingsOutputTableModel myTableModel;
  
  /**
   * This is constructor for this page.
   * 
   * @param aController Wizard page controller
   * 
   * @param aModel Model for this page.
   */
  public EACSettingsOutputView(PWizardPageController aController, PageModel aModel)
  {
    super(aController, aModel);
    // The cast requires the page model to supply an EACSettingsOutputTableModel.
    myTableModel = (EACSettingsOutputTableModel) myEACModel.getTableModel();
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
    // Renderers and widths are set once, on the first activation only. Later activations only
    // revalidate.
    if(blnFirstActivation)
    {
      setTableCellRenderers();
      setColumnWidths(myTable);
      blnFirstActivation = false;
    }

    // Check if all needed data is filled or not
    myController.setNextEnabled(validateAll());
  }

  /**
   * Creates UI components.
   */
  private void createComponents()
  {
    setInfoText(getString("eacOutputSettingsInfo_Text"));
   
    myEACTitleLabel = new PLabel();
    myEACTitleLabel.setText(getString("ExternalControlLines_Text"));
    myEACTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    
    // Creates control part of External alarm diagram
    myTable = createTable();
    
    // Creates a table scroll pane for control part of External alarm diagram
    myTablePane = new JScrollPane();
    myTablePane.getViewport().setPreferredSize(myTable.getPreferredSize());
    myTablePane.getViewport().add(myTable);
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
    
    // Defines dropdown box for predefined texts
    TableColumn column = table.getColumnModel().getColumn(3);
    // Column 3 gets a combo box renderer and an editor limited to the first 3 state texts.
    column.setCellRenderer(new PComboBoxRenderer());
    PComboBox stateBox = new PComboBox();
    for(int i=0; i<3; i++)
    {
      stateBox.addItem(EACSettingsOutputTableModel.stateTexts[i]);
    }
    column.setCellEditor(new DefaultCellEditor(stateBox));
    
    // Define the column properties
    setColumnWidths(table);
    
    return table;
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
        // Column 0 shows control line numbers 1 to 6, so its width comes from the widest of those
        // strings.
        String[] columnText = new String[6];
        int index = 0;
        for(int text = 1; text < 7; text++)
        {
          columnText[index++] = String.valueOf(text);
        }
        width = Tools.getWidestTextInArray(aFont, columnText);
        break;
      }
      case 3:
      {
        width = Tools.getWidestTextInArray(aFont, EACSettingsOutputTableModel.stateTexts);
        break;
      }
    }
    return width;
  }
  
  /**
   * Lay out UI components.
   */
  private void layoutUI()
  {
    setLayout(new MigLayout());
    
    add(myEACTitleLabel, "wrap");
    add(myTablePane, "wrap");
    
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
        // Width is 10 plus the larger of the header text and the widest cell text. Min, max and
        // preferred are equal, so the width is fixed.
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

    // Activation column
    TableCellComboBox comboBoxRenderer = new TableCellComboBox(tableColumnModel.getColumn(3), 0.9F);
    comboBoxRenderer.clearBorder();
    
    column = tableColumnModel.getColumn(3);
    // Column 3 is recomputed after the loop to add the drop-down button width plus 15 to its text
    // width.
    int rowTextWidth = comboBoxRenderer.getButtonWidth() + 15; // renderer button width
    width = 10 + Math.max(SwingUtilities.computeStringWidth(fontMetrics, 
                                                            myTableModel.getColumnName(3)),
                          getMaxTextWidth(rowText, 3) + rowTextWidth);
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
    // ExtAlarmLineNumber column
    myTable.getColumnModel().getColumn(0).setCellRenderer(new NlafTableCellRenderer(SwingConstants.RIGHT));
    
    // Index column
    TableColumn column = myTable.getColumnModel().getColumn(1);
    // Column 1 gets a minimum and current width of 24.
    int width = (int) Math.round(24.0);
    column.setMinWidth(width);
    column.setPreferredWidth(width);
    column.setWidth(width);
    
    // Comment column
    column = myTable.getColumnModel().getColumn(2);
    // The comment field's length is limited by the model's maximum alarm name length. Edits notify
    // this view through the document listener.
    PTextField textField = TextFieldFactory.createAlphaNumericTextField(myEACModel.getMaxExtAlarmName());
    textField.getDocument().addDocumentListener(this);
    textField.setMandatoryEntry(true);
    column.setCellEditor(new PDefaultCellEditor(textField, 1));
  }
}
