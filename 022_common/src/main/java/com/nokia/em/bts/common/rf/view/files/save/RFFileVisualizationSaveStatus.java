/*
 * Status values for one file in the save dialog. Each has an icon, the text shown in the table,
 * and a flag for whether it is final. The dialog treats a row as done once its status is final,
 * and FILE_NOT_FOUND and STOPPED share the same icon.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.widgets.icons.CommonIcons;

import javax.swing.Icon;

public enum RFFileVisualizationSaveStatus {
	WAITING(CommonIcons.getPlaceHolderIcon(), "Waiting...", false),
	SAVING(CommonIcons.getProgressOngoingIcon(), "Saving...", false),
	OK(CommonIcons.getOkIcon(), "OK", true),
	FILE_NOT_FOUND(CommonIcons.getDeleteIcon(), "Failed", true),
	STOPPED(CommonIcons.getDeleteIcon(), "Stopped", true);

	private Icon myIcon = null;
	private String myText = null;
	private boolean myIsFinalStatus = false;

	private RFFileVisualizationSaveStatus(Icon icon, String text, boolean isFinalStatus) {
		myIcon = icon;
		myText = text;
		myIsFinalStatus = isFinalStatus;
	}
	
	public boolean isFinalStatus() {
		return myIsFinalStatus;
	}

	public Icon getIcon() {
		return myIcon;
	}

	/**
	 * The table shows this text in place of the constant's name.
	 */
	@Override
	public String toString() {
		return myText;
	}
}
