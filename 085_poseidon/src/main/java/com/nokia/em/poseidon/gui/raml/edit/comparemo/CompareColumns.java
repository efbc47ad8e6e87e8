package com.nokia.em.poseidon.gui.raml.edit.comparemo;

public interface CompareColumns {
	
	//name
	public static final int COLUMN_0 = 0;
	//old value
	public static final int COLUMN_1 = 1;
	//new value
	public static final int COLUMN_2 = 2; 
	//lock new value
	public static final int COLUMN_3 = 3; 
	//state (row-status)
	public static final int COLUMN_4 = 4;
}
