/*
 * Builds and runs the editing page for IHSPA parameters: an editable table backed by
 * IhspaParaTableModel over the DCN model group, an Insert popup menu, and up/down buttons that
 * move the selected row. The controller loads the table through setUsedModel, empties it through
 * clear, and collects edits through doModificationsExist and getModifiedIpNe. viewEditedNotify
 * forwards edit notices to the controller, which calls back into updateGuiState, a no-op here. Row
 * moves, inserts and the 100-row popup limit are all delegated to or checked against the table
 * model.
 */
package com.nokia.em.arieltrs.gui.commissioning.ihspacwpara;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import net.miginfocom.swing.MigLayout;

public class IhspaCwParaPageView extends CommissioningWizardPageView implements ActionListener
{

  /**
   * Maximum number of characters allowed in a text field
   */
  private static final int TEXT_FIELDS_FIXED_LENGTH = 50;


  /**
   * Constant for serialization
   */
  private static final long serialVersionUID = 1L;

  /**
   * Current property page control
   */
  private IhspaCwParaPageControl myControl; 

  /**
   * IHSPA configuration properties table
   */
  private PEditTable myIhspaConfigTable;
  
  /**
   * Held only so it can be handed to the table model built in buildContentArea.
   */
  private DcnModelGroup myDcnModelGroup;

  /**
   * Propery table model
   */
  private IhspaParaTableModel myIhspaConfigTableModel;

  /**
   * Popup menu
   */
  private JPopupMenu myPopupMenu;

  /**
   * Move up button
   */
  private JButton myUpBtn;
  
  /**
   * Move down button
   */
  private JButton myDownBtn;
  

  /**
   * Item height
   */
  private static final int FIELDWIDTH = 18;

 
  /**
   * Constructor
   * 
   * @param pParentController - parent controller
   * @param pDcnModelGroup - DCN model group
   */
  public IhspaCwParaPageView(IhspaCwParaPageControl pParentController, DcnModelGroup pDcnModelGroup)
  {
    super(pParentController);

    // save controller
    myControl = pParentController;

    // use default language bundle
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    myDcnModelGroup = pDcnModelGroup;
    
     // build user interface
    buildUI();
  }
  
  /**
   * Set used model
   */
  public void setUsedModel()
  {
    // Action processing is switched off while the table model reloads and switched back on
    // afterwards, around a reload that changes the table contents.
    setProcessActions(false);
    
    
    myIhspaConfigTableModel.setUsedModel();
    
    setProcessActions(true);
  
  }
  


  /**
   * {@inheritDoc}
   */
  @Override
  protected JPanel buildContentArea()
  {
    JPanel panel = new JPanel(new BorderLayout());

    // The model gets this view so that edits inside the table can be routed back through
    // viewEditedNotify.
    myIhspaConfigTableModel = new IhspaParaTableModel(this, myDcnModelGroup);

    // Button states follow the selection. With 5 rows, row 0 disables Up, rows 3 and 4 disable
    // Down (3 >= 5-2), and row 4 also disables Up, so only rows 1 and 2 enable both buttons.
    myIhspaConfigTable = new PEditTable(myIhspaConfigTableModel) {

      @Override
      public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        myUpBtn.setEnabled(true);
        myDownBtn.setEnabled(true);
        if (this.getSelectedRow() == 0 || this.getSelectedRow() == this.getRowCount() -1) {
          myUpBtn.setEnabled(false);
        }
        if (this.getSelectedRow() >= this.getRowCount() -2) {
          myDownBtn.setEnabled(false);
        }
      }
    };
    
    myIhspaConfigTable.setDefaultRenderer(String.class, new PDefaultTableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        Object newValue = value;
        // In column 0, a row with no configuration data and an index below 100 shows the localized
        // new-parameter text instead of its cell value.
        if (column == 0 && myIhspaConfigTableModel.getParaConfigurationData(row) == null && row < 100) {
          newValue = myResourceBundle.getString("CommIhspaPropertyView.NewParameter_Text");
        }
        return super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
      }
    });

    // Single selection keeps getSelectedRow a single index for the popup, the Insert item and the
    // move buttons.
    myIhspaConfigTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myIhspaConfigTable.setTableColumnArray(myIhspaConfigTableModel.getTableColumns());


    myIhspaConfigTable.setRowSelectionAllowed(false);
    myIhspaConfigTable.setColumnSelectionAllowed(false);

    
    // create the right mouse menu text and its action listener
    createMouseListener();

    myIhspaConfigTable.getTableHeader().setReorderingAllowed(false);

    // create text field
    PTextField field = new PTextField(TEXT_FIELDS_FIXED_LENGTH);
    // set max length for all text fields
    field.setDocument(new TextDocument(TEXT_FIELDS_FIXED_LENGTH));

    // Editing starts on one click, and the field's TextDocument limits input to
    // TEXT_FIELDS_FIXED_LENGTH (50) characters.
    DefaultCellEditor editor = new DefaultCellEditor(field);
    editor.setClickCountToStart(1);
    myIhspaConfigTable.setDefaultEditor(String.class, editor); 


    // add popup menu on key event
    myIhspaConfigTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_MASK),
        "ActivatePopup");
   // Shift+F10 does nothing once the model has more than 100 rows. Otherwise it cancels any active
   // edit and shows the popup for the selected row, at 61.8% of the table width and y = row *
   // FIELDWIDTH + 9. For example, row 3 gives 3 * 18 + 9 = 63.
   myIhspaConfigTable.getActionMap().put("ActivatePopup", new AbstractAction(){

      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (myIhspaConfigTableModel.getRowCount() > 100) {
          return;
        }
        if ( myIhspaConfigTable.isEditing() )
        {
          // Cancelling rather than stopping the edit discards the typed text, so an Insert chosen
          // from the popup does not act on a half-committed cell.
          myIhspaConfigTable.getCellEditor().cancelCellEditing();
        }

        // Popup must appear at the selected row
        int row = myIhspaConfigTable.getSelectedRow();
        if ( row >= 0 )
        {
          // Make sure the selected indices are displayed on the multi-row property table
          myIhspaConfigTable.scrollRectToVisible(myIhspaConfigTable.getCellRect(
              myIhspaConfigTable.getSelectedRow(), 0, true));

          // show popup menu next to the selected row
          myPopupMenu.show(myIhspaConfigTable,
              Math.round((float) (myIhspaConfigTable.getWidth() * 0.618)),
              myIhspaConfigTable.getSelectedRow() * FIELDWIDTH + 9);
        }
        
      }
      
    });

    // ihspa up/down buttons
    myUpBtn = new JButton();
    // The names identify the buttons only; they set no visible text. Only Up gets a fixed 60x24
    // preferred size.
    myUpBtn.setName("CommIhspaPropertyView.UpAction");
    myUpBtn.setPreferredSize(new Dimension(60,24));
    myUpBtn.addActionListener(this);
    
    myDownBtn = new JButton();
    myDownBtn.setName("CommIhspaPropertyView.DownAction");
    myDownBtn.addActionListener(this);
    
    // The header is added by hand because the table is not in a scroll pane, so a JTable shows no
    // header on its own.
    PPanel headerPanel = new PPanel(new MigLayout("ins 0 0 0 0"));
    headerPanel.add(myIhspaConfigTable.getTableHeader(),"growx,wrap 0");
    headerPanel.add(myIhspaConfigTable, "growx");
    
    PPanel btnPanel = new PPanel(new MigLayout("ins 0 0 0 0"));
    btnPanel.add(myUpBtn,"wrap");
    btnPanel.add(myDownBtn);
    
    // Twelve pixels of inset at the top and left, none at the bottom or right; the table and
    // buttons sit side by side, aligned to the top.
    PPanel mainPanel = new PPanel(new MigLayout("ins 12 12 0 0"));
    
    mainPanel.add(headerPanel, "aligny top");
    mainPanel.add(btnPanel,"aligny top");
    
    panel.add(mainPanel, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Create Mouse listener
   */
  private void createMouseListener()
  {
    myPopupMenu = new JPopupMenu();
    JMenuItem menuItem = new JMenuItem("Insert");
    myPopupMenu.add(menuItem);

    // Passes the selected row to the model, which is -1 when nothing is selected.
    menuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        myIhspaConfigTableModel.insertNewIhspaPara(myIhspaConfigTable.getSelectedRow());
      }
    });

    MouseAdapter mouseAdapter = new MouseAdapter()
    {        
      @Override
      public void mouseReleased(MouseEvent e) 
      {
        // Shares the more-than-100-rows limit with Shift+F10. Any button other than the left one
        // opens the popup at the cursor, cancelling any active edit first.
        if (myIhspaConfigTableModel.getRowCount() > 100) {
          return;
        }
        if (e.getButton() != MouseEvent.BUTTON1){
          if (myPopupMenu != null){

            if ( myIhspaConfigTable.isEditing() )
            {
              myIhspaConfigTable.getCellEditor().cancelCellEditing();
            }

            myPopupMenu.show(e.getComponent(), e.getX(), e.getY());
          }
        }
      }
    };
    myIhspaConfigTable.addMouseListener(mouseAdapter);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected List<Component> getFocusableComponents()
  {
    // no focusable components
    return new ArrayList<Component>(0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setEditingEnabled(boolean pEnabled)
  {
    // do nothing
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateGuiState()
  {
    // do nothing
  }

  public void viewEditedNotify() {
    myControl.viewEditedNotify();
  }

  /**
   * Clear the view
   */
  public void clear()
  {
    // Guards against clear running before buildContentArea has created the table model.
    if(null != myIhspaConfigTableModel) {
      myIhspaConfigTableModel.clear();
    }
  }

  /**
   * @return true if there are modifications
   */
  public boolean doModificationsExist()
  {
    // Both this method and getModifiedIpNe only delegate; the controller calls getModifiedIpNe
    // only when this returns true.
    return myIhspaConfigTableModel.doModificationsExist();
  }
  
  /**
   * @return modified IpNE
   */
  public IpNe getModifiedIpNe()
  {
    return myIhspaConfigTableModel.getModifiedIpNe();
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // This is -1 when no row is selected; it is still passed to shiftRow.
    int selectedRow = this.myIhspaConfigTable.getSelectedRow();
        
    if(e.getSource() == this.myUpBtn)
    {
      myIhspaConfigTableModel.shiftRow(selectedRow, true);
      // After a move up, the selection follows the row. For example, moving row 2 reselects row 1.
      // Row 0 has no row above, so the selection stays unchanged.
      if( (selectedRow-1) >= 0)
      {
        this.myIhspaConfigTable.changeSelection(selectedRow-1, 0, false, false);
        this.myIhspaConfigTable.requestFocus();
      }
    }
    else if(e.getSource() == this.myDownBtn)
    {
      myIhspaConfigTableModel.shiftRow(selectedRow, false);
      // After a move down, the selection follows only while selectedRow + 2 < row count. With 5
      // rows, row 2 moves and row 3 is selected, but for row 3 the test 5 < 5 fails. This matches
      // the valueChanged rule that disables Down from row count - 2 onward.
      if( (selectedRow+2) < myIhspaConfigTableModel.getRowCount())
      {
        this.myIhspaConfigTable.changeSelection(selectedRow+1, 0, false, false);
        this.myIhspaConfigTable.requestFocus();
      }
    }
  }

}
