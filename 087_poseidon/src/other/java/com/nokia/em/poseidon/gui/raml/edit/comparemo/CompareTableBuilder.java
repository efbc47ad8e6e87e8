package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListEntryValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.List;

public class CompareTableBuilder {

	private EditNode leftNode, rightNode;
	private static final String unknownLabel = "".intern();

	public CompareTableBuilder(EditNode l, EditNode r) {
		leftNode  = l;
		rightNode = r;
	}

	/**
	 * Builds the compare table rows, replacing null cells of the source rows with empty strings.
	 */
	public Object[][] buildRows(Object[][] rows) {
		int colCount = 5;
        Object[][] result = new Object[rows.length][rows[0].length + colCount - 1];
        int currentRow = 0;
        for (Object[] srcRow : rows) {
            for (int i = 0; i < rows[0].length; i++) {
                if (rows[currentRow][i] == null) {
                    rows[currentRow][i] = "";
                }
            }
            result[currentRow][0] = srcRow[0];
            result[currentRow][1] = new String();
            result[currentRow][2] = new String();
            result[currentRow][3] = new String();
            if (result[currentRow][0] instanceof RamlNode) {
                fillUnitRow(result, currentRow, srcRow);
            }
            else if (result[currentRow][0] instanceof ListEntryValue){
                fillValueRow(result, currentRow, srcRow);
            }
            result[currentRow][4] = srcRow[1];
            currentRow++;
        }
        return result;
    }

	/**
	 * Fills a row for a metadata node.
	 */
	private void fillUnitRow(Object[][] result, int currentRow, Object[] srcRow) {
        RamlNode node = (RamlNode) srcRow[0];
        if (node.isRoot()) {
            result[currentRow][1] = leftNode.getPathName();
            result[currentRow][3] = rightNode.getPathName();
        } else {
	        result[currentRow][1] = formatNode(leftNode, node);
	        result[currentRow][3] = formatNode(rightNode, node);
        }
    }

	/**
	 * Fills a row for a list entry and adds its values to the parent row's lists.
	 */
	private void fillValueRow(Object[][] result, int currentRow, Object[] srcRow) {
        Object entry = srcRow[0];
        ListEntryValue leftLevel = (ListEntryValue) entry;
        RamlNode unitNode = (RamlNode) result[((Integer) srcRow[1]).intValue()][0];
        result[currentRow][1] = formatEntry(leftNode, leftLevel, unitNode);
        result[currentRow][3] = formatEntry(rightNode, leftLevel, unitNode);
        List[] candidatesRow = ((List[]) result[((Integer) srcRow[1]).intValue()][4]);
        candidatesRow[0].add(result[currentRow][1]);
        candidatesRow[1].add(result[currentRow][3]);
    }

	/**
	 * Formats a list entry against the property of its parent node in the given edit node.
	 */
	private static Object formatEntry(EditNode node, ListEntryValue entry, RamlNode unitRamlNode) {
        return entry.matches(Integer.parseInt(LogicalFormatter.format(node.getProperty(unitRamlNode.getKey())))) ? "" : "";
    }
	/**
     * Formats the property of the given node as held by the given edit node.
     */
    public static String formatNode(EditNode fileNode, RamlNode node) {
        Property prop = fileNode.getProperty(node.getKey());
        if (prop == null) {
            return node.isPlainType() ? unknownLabel : "";
        } else {
            return LogicalFormatter.format(prop);
        }
    }
}
