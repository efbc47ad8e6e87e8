/*
 * Describes one table column: its header name and value class, key and visibility flags, position,
 * id and minimum width. It also holds the CfgItem used as the default for its cells and an
 * optional Sequence that numbers it. Setting the default item copies the item's label into name
 * and its class into type. Attaching a sequence then overrides type with Long and links the
 * sequence back to this column.
 */
package com.nokia.em.elm.model.cm.cfgitem;

public class Column {

	private String name;

	@SuppressWarnings("unchecked")
	private Class type;
	
	private Sequence sequence;

	private CfgItem columnDefaultItem;

	private boolean isKey;

	private int columnIndex;

	private boolean isVisible = true;
	private String columnId;
	
	private int minWidth = 0;
	
	public Column() {

	}
	public Column(CfgItem item) {
		this(item,null);
	}
	
	/**
	 * setColumnDefaultItem runs before setSequence, so a sequence's Long type wins over the item's
	 * class. The item must not be null, since its label is read at once.
	 */
	public Column(CfgItem item, Sequence sequence) {
		
		setColumnDefaultItem(item);
		if (sequence != null)
			setSequence(sequence);
	}
	
	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	@SuppressWarnings("unchecked")
	public Class getType() {

		return type;
	}

	@SuppressWarnings("unchecked")
	public void setType(Class type) {

		this.type = type;
	}

	public Sequence getSequence() {
		return sequence;
	}

	public void setSequence(Sequence sequence) {
		this.type = Long.class;
		this.sequence = sequence;
		this.sequence.setColumn(this);
	}

	public CfgItem getColumnDefaultItem() {

		return columnDefaultItem;
	}

	public void setColumnDefaultItem(CfgItem columnDefaultItem) {

		this.columnDefaultItem = columnDefaultItem;
		setName(columnDefaultItem.getLabel());
		setType(columnDefaultItem.getClass());
	}

	public boolean isKey() {

		return isKey;
	}

	public void setKey(boolean isKey) {

		this.isKey = isKey;
	}

	public int getColumnIndex() {

		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {

		this.columnIndex = columnIndex;
	}

	public boolean isVisible() {

		return isVisible;
	}

	public void setVisible(boolean isVisible) {

		this.isVisible = isVisible;
	}

	
	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMinWidth() {
		return minWidth;
	}
	
}
