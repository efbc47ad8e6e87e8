package com.nokia.em.bts.common.scf;

/**
 * Per-MO outcome of applying one CCN entry, tagged with the CCN it came from.
 */
public class ManagementObjectProcessResult {
	//To store the sequence number of the ccn message that the mo belong
	private int ccnSeqNum = -1;
	
	private boolean isValueSetBySystemUpdateOnly = false;
	
	enum PROCESSRESULTS {
		OK, // nothing to be done
		NOT_VALID_MO, // can skip
		DISCARD_MO, //need skip
		NOT_EXIST_MO, // need to create
		EXIST_MO, // need to update
		NOT_EXIST_PARENT_MO, // need to search parent
		UNKNOW
	};

	/**
	 * The result starts as UNKNOW until processing sets a result.
	 */
	private PROCESSRESULTS moProcessResult = PROCESSRESULTS.UNKNOW;
	
	/**
	 * This starts as true. Only an explicit false makes the receiver clear its shared "all MOs in
	 * error" notice.
	 */
	private boolean isParentMoNotExistErrorNotified = true;

	public int getCCNSeqNum() {
		return this.ccnSeqNum;
	}
	
	public void setCCNSeqNum(int ccnSeqNum) {
		this.ccnSeqNum = ccnSeqNum;
	}
	
	public boolean getIsValueSetBySystemUpdateOnly() {
		return this.isValueSetBySystemUpdateOnly;
	}
	
	public void setIsValueSetBySystemUpdateOnly(boolean isValueSetBySystemUpdateOnly) {
		this.isValueSetBySystemUpdateOnly = isValueSetBySystemUpdateOnly;
	}
	
	public PROCESSRESULTS getResult() {
		return moProcessResult;
	}

	public void setResult(PROCESSRESULTS moProcessResult) {
		this.moProcessResult = moProcessResult;
	}

	public boolean isParentMoNotExistErrorNotified() {
		return this.isParentMoNotExistErrorNotified;
	}

	public void setParentMoNotExistErrorNotified(
			final boolean isParentMoNotExistErrorNotified) {
		this.isParentMoNotExistErrorNotified = isParentMoNotExistErrorNotified;
	}
}
