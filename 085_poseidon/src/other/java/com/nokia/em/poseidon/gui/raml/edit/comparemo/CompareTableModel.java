/*
 * Backs a side-by-side comparison table: column 0 holds each row's descriptor (a MetadataElement2,
 * or a LinkValue for one bit of a flag property), columns 1 and 3 hold the values of the left and
 * right source nodes, and column 4 holds link data. isValueChanged compares a cell with what its
 * column's source node holds, and setValueAt uses it to raise a per-side edit flag. Writing a
 * LinkValue row also re-encodes the parent flag property and writes it into the parent row through
 * setValueAt again. The header calls setSource and clearEditing when a column switches node.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FlagValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LinkValue;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.gui.raml.edit.RamlNode;
import com.jalsalor.widgets.table.ModifiableTableModel;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class CompareTableModel extends DefaultTableModel implements ModifiableTableModel

{

    //------------------------------- attributes ----------------------------

    private RamlNode leftSource;
    private RamlNode rightSource;
    private boolean leftChanged;
    private boolean rightChanged;
    protected boolean enabled = true;

    private boolean modified = false;
    
    //--------------------------------- methods ----------------------------- 

	public CompareTableModel(final Object[][] p_data, final String[] p_cols, final RamlNode p_left, final RamlNode p_right)

	{

		super(p_data, p_cols);

		leftSource = p_left;
		rightSource = p_right;
	}

	public boolean isCellEditable(final int p_row, final int p_col)

	{

		boolean editable = false;

		// Column 0 holds the row descriptor that decides whether the row can be edited.
		Object o = this.getValueAt(p_row, 0);
		
		if (o instanceof LinkValue)
		{
			if (((LinkValue)o).isReadOnly())
				editable = false;
			else
				if (p_col == 1 || p_col == 2 || p_col == 3)
					editable = true;
			return editable;
		}
		
		// Any non-link descriptor is assumed to be a MetadataElement2; another type throws
		// ClassCastException.
		MetadataElement2 prop = (MetadataElement2) o;

		if (prop.getValueType() instanceof FlagValue)
			editable = false;
		else if (prop.isComplex())
			editable = false;
		else if (prop.isReadOnly())
			editable = false;
		else if (prop.isNameProperty())
			editable = false;
		else if(p_col == 1 || p_col == 2 || p_col == 3)
			editable = true;

		return editable;
	}

	/**
	 * Only columns 1 and 3 have flags; other columns are ignored.
	 */
	private void setEditing(int p_col)

	{
		if (p_col == 1) { leftChanged = true; return; }
		if (p_col == 3) rightChanged = true;
	}

	public void clearEditing(int p_col)

	{
		if (p_col == 1) { leftChanged = false; return; }
		if (p_col == 3) rightChanged = false;
	}

	public void setValueAt(final Object p_value, final int p_row, final int p_col)

	{
		super.setValueAt(p_value, p_row, p_col);

		// The flag is only set here; a write that restores the source value does not clear it.
		if (isValueChanged(p_row, p_col))
			this.setEditing(p_col);

		if (!(getValueAt(p_row, 0) instanceof LinkValue))
			return;
		
		// For a link row, column 4 holds the Integer index of its parent flag row; that row's
		// column 0 is a MetadataElement2, so the recursive call stops there.
		int linkRow = (Integer) getValueAt(p_row, 4);
		// update link values in the table
		this.setValueAt(buildValueString(p_value, p_row, p_col, linkRow), linkRow, p_col);
	}

	/**
	 * Sets one bit of the parent's Boolean list and returns the re-encoded flag value as a string.
	 */
	private String buildValueString(Object p_value, int p_row, int p_col, int p_linkRow)

	{
		MetadataElement2 prop = (MetadataElement2) getValueAt(p_linkRow, 0);
		// The parent row's column 4 holds two Boolean lists: index 0 for column 1, index 1 for
		// every other column.
		List[] linkValues = (List[]) getValueAt(p_linkRow, 4);
		List linkList;
		if (p_col == 1)
			linkList = linkValues[0];
		else
			linkList = linkValues[1];

		// edit value
		linkList.set(p_row - p_linkRow - 1, Boolean.parseBoolean((String)p_value));

		FlagValue fv = (FlagValue)prop.getValueType();
		boolean[] flags = new boolean[linkList.size()];

		for (int i = 0; i < flags.length; i++) flags[i] = (Boolean)linkList.get(i);
		
		String newValue = String.valueOf(fv.encode(flags));
		return newValue;
	}
	
	/**
	 * Columns without a source (any but 1 and 3) never count as changed.
	 */
	public boolean isValueChanged(final int p_row, final int p_col)

	{
		boolean changed = false;

		RamlNode source = getSource(p_col);
		Object value = this.getValueAt(p_row, p_col);
		
		if (source == null)
			return changed;
		
		Object po = this.getValueAt(p_row, 0);

		if (po instanceof LinkValue)
		{
			LinkValue lv = (LinkValue) po;
			// The parent property's value in the source is parsed as an int and passed to
			// isFlagSet; a non-numeric value throws NumberFormatException.
			int col = Integer.parseInt(source.getMetadata(((MetadataElement2)getValueAt(((Integer)getValueAt(p_row, 4)).intValue(), 0)).getName()).getValue());
			Boolean v = lv.isFlagSet(col);
			return !value.equals(v?Boolean.TRUE.toString():Boolean.FALSE.toString());
		}
		
		MetadataElement2 prop = (MetadataElement2) po;

		if ((prop == null) || (prop.isComplex()))

			return changed;
		else if (prop.isNameProperty())

			return !source.getDisplayName().equals(value);

		RamlElement metadata = source.getMetadata(prop.getName());

		// With no stored value, a cell is changed only when it is neither null nor "".
		if ((metadata == null) || (metadata.getValue() == null) || ("".equals(metadata.getValue())))

			return (getValueAt(p_row, p_col) != null) && (!"".equals(getValueAt(p_row, p_col)));

		// Otherwise the cell must equal the logical string form of the stored element.
		String logicString = LogicalEvaluator.toLogicalString(metadata);

		return !logicString.equals(getValueAt(p_row, p_col));
	}

	private RamlNode getSource(final int p_col)

	{
		if (p_col == 1)
			return leftSource;
		else if (p_col == 3) return rightSource;
		else
			return null;
	}

	public boolean hasChanges(final int p_row)

	{
		return ((isValueChanged(p_row, 1)) || (isValueChanged(p_row, 3)));
	}

	public boolean isEditing(final int p_col)

	{
		if (p_col == 1) return leftChanged;
		else if (p_col == 3) return rightChanged;
		else

			return false;
	}

	public void setSource(final int p_col, RamlNode p_node)

	{
		if (p_col == 1) { leftSource = p_node; return; }
		if (p_col == 3) rightSource = p_node;
	}

	public boolean isCellModified(final int p_row, final int p_col)

	{
		return isValueChanged(p_row, p_col);
	}

	public boolean isCellReadonly(final int p_row, final int p_col)

	{
		// No cell is reported read-only; editability comes from isCellEditable.
		return false;
	}

    /**
     * Only setModified changes this flag; nothing else in this model touches it.
     */
    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean p_modified)
    {
        modified = p_modified;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean p_enabled)
    {
        enabled = p_enabled;
    }

}
