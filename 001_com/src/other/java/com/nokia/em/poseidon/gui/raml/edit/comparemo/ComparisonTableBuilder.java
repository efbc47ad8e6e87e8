/*
 * Builds the cell data for a table comparing two edit nodes side by side. buildRows copies each
 * input row's item into column 0 and its second cell into column 4, fills column 1 from the left
 * node and column 3 from the right, and leaves column 2 empty. Metadata rows get formatted
 * attribute labels, or the node paths for the root; constant value rows get "true" or "false" and
 * add that result to the two lists held in column 4 of the metadata row they point to.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ConstantValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.List;

public class ComparisonTableBuilder
{
  private EditNode leftModel;
  private EditNode rightModel;
  private static final String unresolvedLabel = decode("");

  // Reverses the XOR obfuscation applied to the string constant.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 69;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 127;
          break;
        default:
          key = 67;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public ComparisonTableBuilder(EditNode leftModel, EditNode rightModel)
  {
    this.leftModel = leftModel;
    this.rightModel = rightModel;
  }

  public Object[][] buildRows(Object[][] rows)
  {
    // When CellEditor.bypassMode is nonzero, only the first cell of the first row is null-checked
    // and only that row is built.
    int selectedRow = CellEditor.bypassMode;

    // rows[0] sets the width, so rows must hold at least one row; nulls are replaced by "" in the
    // caller's array.
    Object[][] tableData = new Object[rows.length][rows[0].length + 4];
    int dInd = 0;
    for (Object[] row : rows) {
      for (int i = 0; i < rows[0].length; i++) {
        if (null == rows[dInd][i])
          rows[dInd][i] = "";
        if (selectedRow != 0) {
          break;
        }

      }

      tableData[dInd][0] = row[0];
      tableData[dInd][1] = new String();
      tableData[dInd][2] = new String();
      tableData[dInd][3] = new String();
      if (tableData[dInd][0] instanceof RamlMetadataEntry) {
        fillMetadataRow(tableData, dInd, row);
      }
      if ((!(tableData[dInd][0] instanceof RamlMetadataEntry) || (selectedRow != 0))
        && (tableData[dInd][0] instanceof ConstantValue)) {
        fillValueRow(tableData, dInd, row);
      }
      tableData[dInd][4] = row[1];

      dInd++;
      if (selectedRow != 0) {
        break;
      }

    }

    return tableData;
  }

  private void fillValueRow(Object[][] tableData, int dInd, Object[] row)
  {
    ConstantValue constantV = (ConstantValue)row[0];

    // row[1] is the index of the parent metadata row, which must already be built and whose column
    // 4 must hold at least two lists: index 0 collects left results, 1 right.
    RamlMetadataEntry HMValue = (RamlMetadataEntry)tableData[((Integer)row[1]).intValue()][0];
    tableData[dInd][1] = evaluateValue(this.leftModel, constantV, HMValue);
    tableData[dInd][3] = evaluateValue(this.rightModel, constantV, HMValue);

    List[] cacheValue = (List[])tableData[((Integer)row[1]).intValue()][4];
    cacheValue[0].add(Boolean.valueOf(Boolean.parseBoolean((String)tableData[dInd][1])));

    cacheValue[1].add(Boolean.valueOf(Boolean.parseBoolean((String)tableData[dInd][3])));
  }

  private static Object evaluateValue(EditNode node, ConstantValue constantValue, RamlMetadataEntry value)
  {
    // The formatted attribute must parse as an int; e.g. "3" against a constant that matches 3
    // gives "true".
    return constantValue.matches(Integer.parseInt(LogicalFormatter.format(node.getValue(value.getName())))) ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
  }

  private void fillMetadataRow(Object[][] tableData, int dInd, Object[] row)
  {
    RamlMetadataEntry metadataValue = (RamlMetadataEntry)row[0];
    if (metadataValue.isRoot()) {
      tableData[dInd][1] = this.leftModel.getPath();
      tableData[dInd][3] = this.rightModel.getPath();
      // With bypassMode nonzero the root row falls through, so its paths are replaced by resolved
      // labels.
      if (CellEditor.bypassMode == 0) {
        return;
      }
    }
    tableData[dInd][1] = resolveLabel(this.leftModel, metadataValue);
    tableData[dInd][3] = resolveLabel(this.rightModel, metadataValue);
  }

  public static String resolveLabel(EditNode leftModel, RamlMetadataEntry variable)
  {
    Attribute attr = leftModel.getValue(variable.getName());
    if (null == attr) {
      // A missing attribute shows unresolvedLabel only for root-type entries, otherwise an empty
      // cell.
      return variable.isRootType() ? unresolvedLabel : "";
    }

    return LogicalFormatter.format(attr);
  }
}
