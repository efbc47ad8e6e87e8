package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Table view of the PDH interfaces; row index equals interface position minus one.
 */
public class PdhInterfacePropView extends ViewBase {

   protected EmMainControl                      myMainControl;
   protected PdhInterfacePropControl            myControl;

   protected PEditTable                         myPdhTable;

   private PdhInterfaceTableModel               myPdhTableModel;

   /**
    * Rows correspond to this list by index, and the selection listener reads it by row index.
    */
   protected List<PdhInterface>                 myCopyPdhInterfaces;

   /**
    * Constructor for PdhInterfacesPropView
    *
    * @param emMainControl
    * @param control
    */
   public PdhInterfacePropView(EmMainControl emMainControl, PdhInterfacePropControl control) {
      // The base constructor runs first, and buildContentArea relies on the table that
      // initComponents creates in this constructor.
      super(control);
      myMainControl = emMainControl;
      myControl = control;

      // Must run before buildUI, because the layout reads myPdhTable.
      initComponents();
      buildUI();
   }

   /**
    * @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear()
    */
   public void clear() {
      if (null != myPdhTableModel) {
         myPdhTableModel.clear();
      }
   }

   /**
    * Releases the table model and the table. Checks control, can be called twice.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ViewBase#dispose()
    */
   public void dispose() {
      // A null control marks an earlier dispose, so a second call returns at once.
      if (myControl == null) {
         return;
      }
      if (null != myPdhTableModel) {
         myPdhTableModel.destroy();
         myPdhTableModel = null;
      }
      myPdhTable = null;
      myControl = null;
      super.dispose();
   }

   /**
    * Delegate to model.
    *
    * @return boolean true if model has changed compared to data model
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropControl#doModificationsExist()
    */
   public boolean doModificationsExist() {
      // Fails with a NullPointerException after dispose.
      return myPdhTableModel.doModificationsExist();
   }

   /**
    * @see com.nokia.em.bts.trs.gui.properties.ViewBase#getFocusableComponents()
    */
   public List<Component> getFocusableComponents() {
      List<Component> focusable = new ArrayList<Component>(1);
      focusable.add(myPdhTable);
      return focusable;
   }

   /**
    * @return number of rows currently selected in the table.
    * @see PdhInterfacePropControl#allRowsSelected(boolean)
    */
   public int getSelectedRowCount() {
      return myPdhTable.getSelectedRowCount();
   }

   /**
    * @return the used transport mode
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropControl#getTransportMode()
    */
   public IpNe.TransportMode getTransportMode() {
      return myControl.getTransportMode();
   }

   /**
    * @param modelObject context where used
    * @return boolean true means that atm config exists
    * @see PdhInterfacePropControl#hasAtmConfiguration(ModelObject)
    */
   public boolean hasAtmConfiguration(ModelObject modelObject) {
      return myControl.hasAtmConfiguration(modelObject);
   }

   /**
    * @see com.nokia.em.bts.trs.gui.properties.ViewBase#hasFocus()
    */
   public boolean hasFocus() {
      if (null != myPdhTable) {
         return myPdhTable.hasFocus();
      }
      else {
         return super.hasFocus();
      }
   }

   /**
    * Null impl.
    */
   public void setEditingEnabled(boolean enabled) {
      // no impl
   }

   /**
    * Apply effective modifying enabling status to visible GUI components
    */
   public void updateGuiState() {
      myPdhTable.setEnabled(myControl.isModifyingAllowed());
      myPdhTable.repaint();
   }

   /**
    * Build up GUI and set up listeners.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
    */
   protected JPanel buildContentArea() {
      PPanel contentPanel = new PPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0f;
      c.weighty = 0.0f;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(0, 0, 0, 0);
      // The header is added by hand because the table is not placed inside a scroll pane.
      contentPanel.add(myPdhTable.getTableHeader(), c);

      c.gridy++;
      c.insets = new Insets(0, 0, 0, 0);
      contentPanel.add(myPdhTable, c);

      // The filler in column 1 takes all the extra space, so the table keeps its natural size at
      // the top left.
      c.gridx++;
      c.gridy = 0;
      c.gridheight = 2;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;
      contentPanel.add(new PPanel(), c);

      initListeners();

      return contentPanel;
   }

   /**
    * Deselects all rows
    *
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropControl#clearInterfaceSelection()
    */
   protected void clearInterfaceSelection() {
      myPdhTable.clearSelection();
   }

   /**
    * Returns the used table
    *
    * @return PEditTable the used table.
    */
   protected PEditTable getIfTable() {
      return myPdhTable;
   }

   /**
    * @return List the interfaces configured into IMA.
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropControl#getImaInterfaces()
    */
   protected List<Interface> getImaInterfaces() {
      return myControl.getImaInterfaces();
   }

   /**
    * @param interfaceObject used Interface model object
    * @return AlarmEntry the most critical alarm for the object
    */
   protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject interfaceObject) {
      return myControl.getMostCriticalAlarmForTheObject(interfaceObject);
   }

   /**
    * @return PdhInterfaceTableModel the used table model
    */
   protected PdhInterfaceTableModel getPdhInterfaceTableModel() {
      return myPdhTableModel;
   }

   /**
    * @return the interfaces selected for usage in control
    * @see PdhInterfacePropControl#getUsedInterfaces()
    */
   protected List<Interface> getUsedInterfaces() {
      return myPdhTableModel.getUsedInterfaces();
   }

   /**
    * @return true if being commissioned
    * @see PdhInterfacePropControl#isCommissioning()
    */
   protected boolean isCommissioning() {
      return myControl.isCommissioning();
   }

   /**
    * @return boolean if interfaces can use symmetric using
    */
   protected final boolean isE1Symmetric() {
      return myPdhTableModel.isE1Symmetric();
   }

   /**
    * Selects all rows, or deselects all if all are already selected.
    *
    * @see PdhInterfacePropControl#selectAllIfaces()
    */
   protected void selectAllIfaces() {
      // Toggles the selection: when every row is already selected, it is cleared. An empty table
      // counts as all selected (0 == 0), so the selection is simply cleared.
      if (myPdhTable.getSelectedRowCount() == myPdhTable.getRowCount()) {
         myPdhTable.clearSelection();
      }
      else {
         myPdhTable.selectAll();
      }
   }

   /**
    * Sets E1 symmetry flag into the table model.
    *
    * @param isE1Symmetric true if E1 as symmetric
    */
   protected final void setE1Symmetry(boolean isE1Symmetric) {
      myPdhTableModel.setE1Symmetry(isE1Symmetric);
      myPdhTable.repaint();
   }

   /**
    * Needed to select and scroll into view the interface
    *
    * @param selectedInterface the interface to be selected
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropControl#setSelectedItem(com.nokia.em.bts.trs.model.hw.PdhInterface)
    * @see javax.swing.JTable#scrollRectToVisible(java.awt.Rectangle)
    * @see javax.swing.JTable#addRowSelectionInterval(int, int)
    */
   protected void setSelectedItem(PdhInterface selectedInterface) {
      myPdhTable.clearSelection();
      if (selectedInterface != null) {
         // Positions are 1-based. Position 3, for example, maps to row 2; positions outside the
         // table only leave the selection cleared.
         int idx = selectedInterface.getPosition() - 1;
         if (idx > -1 && idx < myPdhTable.getRowCount()) {
            myPdhTable.addRowSelectionInterval(idx, idx);
            myPdhTable.scrollRectToVisible(myPdhTable.getCellRect(idx, 0, true));
            requestFocus();
         }
      }
   }

   /**
    * Set used interface models into the table and restore the row selection.
    *
    * @param interfaceModels the used PDH interface models
    * @param availableImaGroups
    * @param usedImaGroups
    * @param atmModelGroup
    * @param hwModelGroup
    * @param fractionalWrapper
    */
   protected void setUsedModel(List<PdhInterface> interfaceModels, Collection<ImaGroup> availableImaGroups, List<ImaGroup> usedImaGroups,
                               ImaModelGroup atmModelGroup, HwModelGroup hwModelGroup, DefaultPdhUnitControl.FractionalWrapper fractionalWrapper) {
      // Actions are suspended while the model is swapped, so the selection events caused by the
      // reload are not handled as user edits.
      setProcessActions(false);

      int selectedIdx = -1;
      // The selected row indexes are captured before the model changes, so the selection can be
      // reapplied afterwards.
      int[] selected = myPdhTable.getSelectedRows();

      myCopyPdhInterfaces = interfaceModels;
      // Editing is disabled for LN products and when IHSPA is used without ATM and with IuPS or
      // IUR.
      boolean allowEditing = !myControl.isIHspaUsedWithNoAtmIuPsIUR() && !myMainControl.isLnProduct();

      myPdhTableModel.setUsedModel(myCopyPdhInterfaces, availableImaGroups, usedImaGroups, allowEditing, atmModelGroup, hwModelGroup, fractionalWrapper);

      // Columns are reapplied because automatic column creation is off and the column set may
      // depend on the new model.
      updateTableModelColumns();

      int selectLen = selected.length;
      for (int aktIdx = 0; aktIdx < selectLen; aktIdx++) {
         selectedIdx = selected[aktIdx];
         // Indexes that are past the new row count are dropped. For example, with a previous
         // selection of {1, 5} and 4 rows, only row 1 is selected again.
         if (myPdhTable.getRowCount() > selectedIdx) {
            myPdhTable.getSelectionModel().addSelectionInterval(selectedIdx, selectedIdx);
         }
      }
      updateColumnWidths();

      setProcessActions(true);
   }

   /**
    * Marks the given interfaces as used in IMA.
    *
    * @param interfaceModels the interfaces used in imaview
    */
   protected void updateIma(List<Interface> interfaceModels) {
      if (null != interfaceModels) {
         for (Iterator<Interface> iterator = interfaceModels.iterator(); iterator.hasNext();) {
            Interface ifaceModel = iterator.next();
            // Interfaces are matched by position only; this never unsets the IMA flag for
            // interfaces left out of the list.
            myPdhTableModel.setInterfaceUsedInIma(true, ifaceModel.getPosition());
         }
      }
   }

   /**
    * Allows validating just the used interfaces!
    *
    * @param showSelection true means that failed interface is also selected in addition to the error state
    * @return boolean true if validation was ok.
    */
   protected boolean validate(boolean showSelection) {
      // Only the fractional settings are validated.
      return myPdhTableModel.validateFractional(showSelection);
   }

   /**
    * Call control viewEditedNotify.
    *
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropControl#viewEditedNotify(boolean)
    */
   protected void viewEditedNotify(boolean editStatus) {
      myControl.viewEditedNotify(editStatus);
   }

   /**
    * Initialize used components here, listeners are initiated in buildContentArea. Do not build UI here.
    */
   private void initComponents() {
      myPdhTableModel = new PdhInterfaceTableModel(this);
      myPdhTable = new PEditTable(myPdhTableModel);

      PComboBoxRenderer comboRenderer = new PComboBoxRenderer(false);
      myPdhTable.setDefaultRenderer(PComboValue.class, comboRenderer);
      if (isCommissioning()) {
         // combo editor only in commissioning
         PComboValueEditor comboEditor = new PComboValueEditor();
         // The combo editor is installed only in commissioning, so outside it the combo cells have
         // no editor and cannot be edited.
         comboEditor.setMaximumRowCount(9);
         myPdhTable.setDefaultEditor(PComboValue.class, comboEditor);
      }
      // Column widths come from the table model through updateColumnWidths, so automatic resizing
      // stays off.
      myPdhTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      myPdhTable.getTableHeader().setReorderingAllowed(false);
      myPdhTable.getTableHeader().setResizingAllowed(false);
      myPdhTable.setTableColumnArray(myPdhTableModel.getTableColumns());
      myPdhTable.setName("Interfaces");
      // Must stay off, or a model structure change would rebuild the columns and lose the column
      // array set above.
      myPdhTable.setAutoCreateColumnsFromModel(false);

      // add text and icon labels to table
      myPdhTable.setDefaultRenderer(PTextIconValue.class, new PTextIconTableCellRenderer(null, "West", 4));
   }

   private void initListeners() {
      myPdhTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // An empty table is never reported as fully selected.
            myControl.allRowsSelected((myPdhTable.getRowCount() > 0) && (myPdhTable.getSelectedRowCount() == myPdhTable.getRowCount()));
            final int[] selectedIdx = myPdhTable.getSelectedRows();
            if (selectedIdx.length > 0) {
               // selected PDH deselects all Ethernet interfaces
               myControl.deselectEthInterfaces();
            }

            // highlight selected interfaces in equipment view if not commissioning
            if(!isCommissioning()) {
               Collection<Interface> selectedInterfaces = new ArrayList<Interface>();
               for (int i = 0; i < selectedIdx.length; i++) {
                  // Assumes the rows match myCopyPdhInterfaces by index and are not sorted or
                  // filtered.
                  selectedInterfaces.add(myCopyPdhInterfaces.get(selectedIdx[i]));
               }
               myControl.highlightInEqView(selectedInterfaces);
            }
         }
      });
   }

   /**
    * Updates column widths from the table model.
    */
   private void updateColumnWidths() {
      myPdhTableModel.updateColumnWidths();
      myPdhTable.repaint();
   }

   /**
    * Updates table columns from the table model.
    */
   private void updateTableModelColumns() {
      myPdhTable.setTableColumnArray(myPdhTableModel.getTableColumns());
   }

   public boolean isWnProduct() {
      return myControl.isWnProduct();
   }   
   
}
