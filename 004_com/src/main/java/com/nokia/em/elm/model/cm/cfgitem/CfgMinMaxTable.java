/*
 * Configuration item whose value is a Vector of row Vectors, each holding capacity, modulation,
 * minimum and maximum at positions 0 to 3, looked up by capacity and modulation. Encoding always
 * yields "" and decoding null, so setting the value from a string stores null, and any two tables
 * look equal to compare and isModified. Validation accepts only a Vector or null.
 */
package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CfgMinMaxTable extends CfgItemImpl {

	/**
	 * Column positions within each row Vector.
	 */
	private static int CAPACITY = 0;
	private static int MODULATION = 1;
	private static int MIN = 2;
	private static int MAX = 3;
	
	/**
	 * Returns the minimum of the first row whose capacity, turned into a string, equals capacity
	 * and whose modulation equals the modulation argument; returns null if there is no value or no
	 * row matches.
	 */
	public String getMin(String capacity, String modulation) {
		Vector v = (Vector) getValue();
		if (v != null) {
			for (Iterator it = v.iterator(); it.hasNext();) {
				Vector rowContent = (Vector) it.next();
				if (rowContent.get(CAPACITY).toString().equals(capacity) && 
						rowContent.get(MODULATION).equals(modulation)) {
					return (String) rowContent.get(MIN);
				}
			}
			
		}
		return null;
	}
	
	/**
	 * Same matching as getMin, but returns the maximum column.
	 */
	public String getMax(String capacity, String modulation) {
		Vector v = (Vector) getValue();
		if (v != null) {
			for (Iterator it = v.iterator(); it.hasNext();) {
				Vector rowContent = (Vector) it.next();
				if (rowContent.get(CAPACITY).toString().equals(capacity) && 
						rowContent.get(MODULATION).equals(modulation)) {
					return (String) rowContent.get(MAX);
				}
			}
			
		}
		return null;
	}

	@Override
	public String getValueAsText() {
		return "";
	}

	@Override
	public int compareValueTo(String value) {
		return 0;
	}
	
	public ValidationResult validate(Object argument)
	{
		// Accepts any Vector without checking its rows.
		if(argument instanceof Vector<?>) {
			return ValidationResult.OK;
		}
		
		// Normal case when waiting the list from SEM
		if(argument == null) {
			return ValidationResult.OK;
		}
		
		Logger.getLogger(getClass()).warn("Validation failed (CfgMinMaxTable)");
		return ValidationResult.ERROR;
	}

	/**
	 * Returns true without decoding or storing anything, so the default value stays as it was.
	 */
	public boolean setDefaultValueAsString(String defaultValue) throws IllegalArgumentException{
		return true;
	}
	
	public String toString() {
		String str = super.toString();
		str += "\n\nTable value:\n";
		Vector v = (Vector) getValue();

		// A null value is shown as "null!".
		if (v == null) { str += "null!"; }
		else {
			Iterator it = v.iterator();
			StringBuilder sb = new StringBuilder(str);
			while (it.hasNext()) {
				// Prints each row as its columns at positions 0, 1 and 3.
				Vector vv = (Vector) it.next();
				sb.append("[");
				sb.append(vv.get(0));
				sb.append(",");
				sb.append(vv.get(1));
				sb.append(",");
				sb.append(vv.get(3));
				sb.append("]\n");
			}
			str = sb.toString();
		}
		return str;
	}

	@Override
	protected String encodeValue(Object val) {
		// Because this is always "", getQ1Write substitutes a newline for the value.
		return "";
	}

	/** @see CfgItemImpl#cloneFieldsTo(CfgItemImpl) */ 
	@Override
	protected void cloneFieldsTo(CfgItemImpl copy) {
		
	}

	@Override
	protected Object decodeValue(String value) throws IllegalArgumentException {
		// Always null, so setValueAsString clears the table and validate accepts the result.
		return null;
	}
	
}
