/*
 * Swing table that shows one row per unit and licensable item and edits those rows through
 * delegate-backed renderers and editors. The model's Column enum fixes the column order, and the
 * ALLOCATE column picks its renderer and editor per row depending on whether the row is an FHXC
 * row. Row heights are recomputed from the renderers' preferred sizes whenever data is set and
 * whenever an edit ends or is cancelled.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.gui.licence.xc.LicencePanelViewXC;
import com.nokia.em.elm.gui.licence.xc.allocationstable.AllocationsTableModel.Column;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.xc.XLICModelObject;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table widget showing the licence allocations and installations of units per feature.
 */
@SuppressWarnings("serial")
public class AllocationsTable extends PEditTable {
  /**
   * Field initializers run after the super constructor, so getModel() already returns the
   * AllocationsTableModel passed to super.
   */
  private AllocationsTableModel model = (AllocationsTableModel) getModel();

  private TableCellRenderer unitRenderer;
  private TableCellRenderer featureRenderer;
  private TableCellRenderer allocateRenderer;
  private TableCellRenderer installRenderer;
  private TableCellRenderer infoRenderer;
  private TableCellEditor featureEditor;
  private TableCellEditor allocateEditor;
  private TableCellEditor installEditor;

  public AllocationsTable(LicencePanelViewXC page) {
    super(new AllocationsTableModel());

    getTableHeader().setReorderingAllowed(false);
    setRowSelectionAllowed(false);
    setColumnSelectionAllowed(false);
    setCellSelectionEnabled(false);

    // Columns are addressed by enum ordinal. This is valid because column reordering is switched
    // off above, so view indexes equal model indexes.
    getColumnModel().getColumn(Column.UNIT.ordinal()).setPreferredWidth(134);
    getColumnModel().getColumn(Column.FEATURE.ordinal()).setPreferredWidth(280);
    getColumnModel().getColumn(Column.ALLOCATE.ordinal()).setPreferredWidth(166);
    getColumnModel().getColumn(Column.INFO.ordinal()).setPreferredWidth(130);

    // Each renderer and editor gets its own delegate instance. The editor constructor registers
    // itself on its delegate, and each delegate supplies the component that is shown.
    unitRenderer = new UnitCellRenderer();
    featureRenderer = new DirectlyEditableCellRenderer(new UnitLicensableItemCellDelegate());
    allocateRenderer = new DirectlyEditableCellRenderer(new XCLicenceAllocationCellDelegate());
    installRenderer = new DirectlyEditableCellRenderer(new FHPLicenceInstallCellDelegate(page));
    infoRenderer = new InfoCellRenderer();
    
    featureEditor = new DirectlyEditableCellEditor(new UnitLicensableItemCellDelegate());
    allocateEditor = new DirectlyEditableCellEditor(new XCLicenceAllocationCellDelegate());
    installEditor = new DirectlyEditableCellEditor(new FHPLicenceInstallCellDelegate(page));
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int col) {
    Column column = Column.values()[col];
    switch (column) {
    case UNIT: return unitRenderer;
    case FEATURE: return featureRenderer;
    // FHXC rows use the allocation delegate; all other rows use the install delegate.
    case ALLOCATE: return model.isFHXCRow(row) ? allocateRenderer : installRenderer; 
    case INFO: return infoRenderer;
    default: return null;
    }
  }
 
  @Override
  public TableCellEditor getCellEditor(int row, int col) {
    Column column = Column.values()[col];
    TableCellEditor editor = null;
    switch (column) {
    // UNIT and INFO have no editor, which matches the model reporting those columns as not
    // editable.
    case UNIT: editor = null; break;
    case FEATURE: editor = featureEditor; break;
    case ALLOCATE: editor = model.isFHXCRow(row) ? allocateEditor : installEditor; break; 
    case INFO: editor = null; break;
    }
    return editor;
  }

  @Override
  public Component prepareEditor(TableCellEditor editor, int row, int column) {
    Component component = super.prepareEditor(editor, row, column);
    // The editor is disabled when the table is disabled or the model marks the cell disabled. For
    // example, this happens for the ALLOCATE cell of a non-FHXC row while downloading is off.
    component.setEnabled(isEnabled() && ! model.isCellDisabled(row, column));
    return component; 
  }

  public void setData(Map<String, ElmUnit> units, Map<String, List<LicensableItemInfo>> itemInfosByUnit, List<XLICModelObject> xlics) {
    ((AllocationsTableModel)getModel()).setData(units, itemInfosByUnit, xlics);
    // Heights are recomputed because new rows can need different heights.
    resizeTableRows();
  }

  public AllocationsTableDataObject getRowData(int row) {
    // The model returns the same data object for every column of a row, so column 0 is enough.
    return (AllocationsTableDataObject) getValueAt(row, 0);
  }

  // Overridden to resize the rows when editing ends
  @Override
  public void editingStopped(ChangeEvent e) {
    super.editingStopped(e);
    // The edit may have changed how tall the cell content is, so rows are resized. Focus then goes
    // back to the table.
    resizeTableRows();
    requestFocus();
  }

  @Override
  public void editingCanceled(ChangeEvent e) {
    super.editingCanceled(e);
    resizeTableRows();
    requestFocus();
  }

  private void resizeTableRows() {
    /* Each row's height is set to the preferred height of its tallest cell plus one pixel. */
    for (int row = 0; row < getRowCount(); ++row) {
      int rowHeight = 0;
      for (int col = 0; col < getColumnCount(); ++col) {
        TableCellRenderer renderer = getCellRenderer(row, col);
        // prepareRenderer configures the component for this exact cell, so its preferred size
        // reflects that cell's content. For example, cells of 20, 34 and 18 give a row height of
        // 35.
        Component comp = prepareRenderer(renderer, row, col);
        int height = comp.getPreferredSize().height;
        if (height > rowHeight) rowHeight = height;
      }
      setRowHeight(row, rowHeight + 1);
    }
  }
  
  public void setDownloadingFlagForRow(int row, boolean isDownload) {
    // This writes the package-private flag on the row's data object.
    getRowData(row).isDownloading = isDownload;
  }
}
