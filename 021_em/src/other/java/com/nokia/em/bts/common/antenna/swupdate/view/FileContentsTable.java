/*
 * Swing table for editing software update rows, and its model must be a FileContentsTableModel.
 * Setup installs renderers, then editors, then column widths, with every size scaled through
 * ScaleUtils. Columns 2 to 5 get text editors capped at 2 or 64 characters whose documents accept
 * at most one '*'. SoftwareFile cells use a combo editor that can browse for files, and
 * SwUpdateOption cells use a combo of all the enum values. Hovering column 1 shows the chosen
 * file's full path.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.FileContentsTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.SoftwareFile;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateOption;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.text.AlphaNumericDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class FileContentsTable extends PEditTable
{
  /**
   * Sets the viewport height as this count times 10 before scaling, so 6 gives 60.
   */
  private static int DEFAULT_FILECONTENT_TABLE_ROW_COUNT = 6;

  private static int getScaled(int aValue)
  {
    return ScaleUtils.scale(aValue);
  }

  private class OneWildCardDocument extends AlphaNumericDocument
  {

    public OneWildCardDocument(int aMaxLength)
    {
      super(aMaxLength);

    }

    @Override
    public boolean isAllowedChar(char aChar)
    {
      // A star is refused once the current text already holds one, so at most one wildcard can be
      // typed. Other characters follow the alphanumeric rules of the parent document.
      if (aChar == '*')
      {
        return (!hasWildcards(getValue()) && super.isAllowedChar(aChar));
      }

      return super.isAllowedChar(aChar);
    }

  }

  public FileContentsTable(TableModel aModel)
  {
    super(aModel);

    // Java requires super(aModel) first, so the table is already built on the model when this
    // exception is thrown.
    if (!(aModel instanceof FileContentsTableModel))
    {
      throw new IllegalArgumentException("FileContentsTable accepts FileContentsTableModel as constructor parameter only");
    }

    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    // The preferred viewport is 371 by 60 before scaling.
    setPreferredScrollableViewportSize(new Dimension(getScaled(371), getScaled(DEFAULT_FILECONTENT_TABLE_ROW_COUNT * 10)));
    setRenderers();
    setEditors();
    // Columns 0 to 7 are addressed by index here, so the model must supply at least eight columns
    // or getColumn throws.
    initColumnWidth();
    setFillsViewportHeight(true);
  }

  // Show bd file full path in tooltip
  @Override
  public String getToolTipText(MouseEvent e)
  {
    Point p = e.getPoint();
    int rowIndex = rowAtPoint(p);
    int colIndex = columnAtPoint(p);

    // Target BD
    if (colIndex == 1)
    {
      // Column 1 values are cast to SoftwareFile. Other columns, and files without a source, fall
      // back to the default tooltip.
      SoftwareFile targetBd = (SoftwareFile) getModel().getValueAt(rowIndex, colIndex);

      if (targetBd != null && targetBd.getSourceFile() != null)
      {
        return targetBd.getSourceFile().getAbsolutePath();
      }
    }

    return super.getToolTipText(e);
  }

  private TableCellEditor createFixedLengthTextFiledCellEditor(int aMaxLength)
  {
    PTextField tf = new PTextField();
    tf.setDocument(new OneWildCardDocument(aMaxLength));
    // The column count sizes the field to its maximum length. One click starts editing instead of
    // the default two.
    tf.setColumns(aMaxLength);
    DefaultCellEditor ce = new DefaultCellEditor(tf);
    ce.setClickCountToStart(1);
    return ce;
  }

  private void initColumnWidth()
  {
    this.getColumnModel().getColumn(0).setPreferredWidth(getScaled(25));
    this.getColumnModel().getColumn(0).setMaxWidth(getScaled(25));
    this.getColumnModel().getColumn(0).setMinWidth(getScaled(25));
    this.getColumnModel().getColumn(1).setMinWidth(getScaled(100));
    this.getColumnModel().getColumn(2).setMinWidth(getScaled(85));
    this.getColumnModel().getColumn(3).setMinWidth(getScaled(85));
    this.getColumnModel().getColumn(4).setMinWidth(getScaled(85));
    this.getColumnModel().getColumn(5).setMinWidth(getScaled(85));
    this.getColumnModel().getColumn(6).setMinWidth(getScaled(120));
    this.getColumnModel().getColumn(7).setMinWidth(getScaled(120));
  }

  private void setEditors()
  {
    // Class-based default editors apply wherever a column reports that class. The editors set
    // directly on columns 2 to 5 take precedence for those columns.
    setDefaultEditor(SoftwareFile.class, new SoftwareFileComboEditor());
    setFixedLengthTextFiledCellEditor(2, 2);
    setFixedLengthTextFiledCellEditor(3, 64);
    setFixedLengthTextFiledCellEditor(4, 64);
    setFixedLengthTextFiledCellEditor(5, 64);
    setDefaultEditor(SwUpdateOption.class, new DefaultCellEditor(new PComboBox(SwUpdateOption.values())));

  }

  private void setFixedLengthTextFiledCellEditor(int coloumnIndex, int fieldMaxLength)
  {
    getColumnModel().getColumn(coloumnIndex).setCellEditor(createFixedLengthTextFiledCellEditor(fieldMaxLength));

  }

  private void setRenderers()
  {
    setDefaultRenderer(SoftwareFile.class, new PComboBoxRenderer());
    setDefaultRenderer(SwUpdateOption.class, new PComboBoxRenderer());

  }

  private boolean hasWildcards(String aText)
  {
    // Returns true only for non-blank text that contains '*'. Null or whitespace-only text gives
    // false.
    if (aText != null && !aText.trim().equals("") && (aText.indexOf("*") != (-1)))
    {
      return true;
    }

    return false;
  }

}
