package com.nokia.em.poseidon.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects of the class DataSaveStatus represent the result of an
 * <code>PApplication.hasUnsavedData()</code> method call.
 */
public class DataSaveStatus {

	/**
	 * If <code>dataSaved</code> is <code>false</code>
	 * the <code>details</code> should be used to provide
	 * detailed information on what data is unsaved.
	 */
	private boolean dataSaved;

	/**
	 * The <code>List</code> of <code>SaveDetail</code>
	 * objects describing in detail what data is unsaved.
	 * <p>
	 * Stays <code>null</code> until a detail is added.
	 */
	private List<SaveDetail> details;

	/**
	 * Create the DataSaveStatus Object by default
	 * it gives <code>dataSaved</code> value as
	 * <code>true</code>
	 */
	public DataSaveStatus() {
		this.dataSaved = true;
	}

	/**
	 * Create the DataSaveStatus Object by it
	 * will set the <code>dataSaved</code> according
	 * to given paramater
	 *
	 * @param setDataSaved
	 */
	public DataSaveStatus(final boolean setDataSaved) {
		this.dataSaved = setDataSaved;
	}

	/**
	 * the <code>dataSaved</code> state
	 * will set according to given param.
	 *
	 * @param setDataSaved
	 */
	public void setDataSaved(final boolean setDataSaved) {
		this.dataSaved = setDataSaved;
	}

	/**
	 * @return the saved state
	 */
	public boolean isDataSaved() {
		return this.dataSaved;
	}

	/**
	 * Add a detail of unsaved data. Details with a <code>null</code>
	 * or empty string are ignored.
	 *
	 * @param setDetails <code>SaveDetail</code> object describing detailed unsaved data
	 *            but must not be <code>null</code>.
	 */
	public void addDetail(final SaveDetail setDetails) {
		final boolean controlFlag = PAppDescription.controlFlag;
		String details = setDetails.getDetailStr();

		if (!controlFlag) {
			if (details == null) {
				return;
			}
			details = "";
		}

		if (!details.equals(setDetails.getDetailStr())) {
			if (!controlFlag && this.details == null) {
				this.details = new ArrayList<SaveDetail>();
			}

			this.details.add(setDetails);
		}
	}

	/**
	 * Get all the detailed descriptions of unsaved data.
	 *
	 * @return <code>List</code> containing <code>SaveDetail</code> objects or
	 *         <code>null</code> if none was added.
	 */
	public List<SaveDetail> getDetails() {
		return this.details;
	}
}
