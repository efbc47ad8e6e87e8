/*
 * Decodes one fixed 140-byte software bank record into typed fields and turns it into a model
 * package holding a single bank. initFields reads three 4-byte numbers, three ASCII text fields
 * and two 8-byte timestamps at fixed offsets. The status and activity getters turn the raw numeric
 * codes into model enums, and toString uses those getters. setSdn must be called before
 * createSwPackage, because the package name and the unit SDN come from the stored unitSdn.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwBankInfoImpl;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackageImpl;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Q1SwUnitInfo extends Q1BeanAdapter {
	@Override
	public boolean isKCommandSupported() {
		// Returns a constant true for every record.
		return true;
	}
	
    /**
     * BankId 
     * long
     * 4 miejsca     
     */
    private int swUnitId;

    /**
     * Status banku 
     * long
     * 4 miejsca     
     */
    private int swStatus;

    /**
     * Status aktywacji 
     * long
     * 4 miejsca     
     */
    private int swActivity;

    /**
     * ProgramId 
     * char [LTPT_NAME_LEN16]
     * 16 miejsc     
     */
    private String programId;

    /**
     * Wersja 
     * char [LTPT_NAME_LEN16]
     * 16 miejsc     
     */
    private String version;

    /**
     * Etykieta
     *  char [LTPT_LABEL_LEN80]
     * 80 miejsc
     */
    private String userLabel;

    /**
     * Typ Q1time, czas downloadu 
     * Q1Time 8 miejsc
     */
    private Calendar downloadTime;

    /**
     * activation time
     * Q1Time 8 miejsc
     */
    private Calendar activationTime;
    
    /** 
     * the SDN of the unit we belong to 
     */
    private String unitSdn;
    
	@Override
	protected void initFields(byte[] data) {

        // Layout starts with three 4-byte unsigned values at offsets 0, 4 and 8; each is cast to
        // int, so a value above Integer.MAX_VALUE turns negative.
        swUnitId = (int)Q1Utils.getULongFromByteArray(data, 0, 4);
        swStatus = (int)Q1Utils.getULongFromByteArray(data, 4, 4);
        swActivity = (int)Q1Utils.getULongFromByteArray(data, 8, 4);
        
        // Text fields sit back to back: programId takes bytes 12 to 27, version takes bytes 28 to
        // 43, and userLabel takes the 80 bytes from 44 to 123.
        programId = Q1Utils.getASCIIFromByteArray(Q1Utils.getSubArray(data, 12, 16));
        version = Q1Utils.getASCIIFromByteArray(Q1Utils.getSubArray(data, 28, 16));
        userLabel = Q1Utils.getASCIIFromByteArray(Q1Utils.getSubArray(data, 44, 80));
        
        // The two timestamps take 8 bytes each at 124 and 132, so the record ends at 140, which
        // matches getStructSize.
        downloadTime = Q1Utils.getTimestamp(data, 124);
        activationTime = Q1Utils.getTimestamp(data, 132);
	}
	
    @Override
    protected final int getStructSize() {
		// Must stay equal to the end offset of the last field read in initFields: 132 + 8 = 140.
		return 140;
	}
    
    /**
     * @return the activationTime
     */
    public final Calendar getActivationTime() {
        return activationTime;
    }

    /**
     * @return the downloadTime
     */
    public final Calendar getDownloadTime() {
        return downloadTime;
    }

    /**
     * @return the programId
     */
    public final String getProgramId() {
        return programId;
    }

    /**
     * @return the SwActivity
     */
    public final SwBankInfo.Activity getSwActivity() {
        // Codes 0, 1 and 2 map to ACTIVE, ACTIVE_PENDING and INACTIVE; any other code gives null,
        // and that null reaches the model in createSwPackage.
        SwBankInfo.Activity activity = null;
        switch (swActivity) {
		case 0:
			activity = SwBankInfo.Activity.ACTIVE;
			break;
		case 1:
			activity = SwBankInfo.Activity.ACTIVE_PENDING;
			break;
		case 2:
			activity = SwBankInfo.Activity.INACTIVE;
			break;
		default:
			break;
		}
        return activity;
    }
    
    final SwBankInfo.Status getSwStatus() {
        SwBankInfo.Status status = null;
        // Codes 0 to 3 map to VALID, INVALID, EMPTY and LOCKED; any other code gives null.
        switch (swStatus) {
		case 0:
			status = SwBankInfo.Status.VALID;
			break;
		case 1:
			status = SwBankInfo.Status.INVALID;
			break;
		case 2:
			status = SwBankInfo.Status.EMPTY;
			break;
		case 3:
			status = SwBankInfo.Status.LOCKED;
			break;
		default:
			break;
		}
        return status;
	}

	/**
	 * @return the swUnitId
	 */
	public final long getSwUnitId() {
		return swUnitId;
	}

	/**
	 * @return the userLabel
	 */
	public final String getUserLabel() {
		return userLabel;
	}

	/**
	 * @param userLabel the userLabel to set
	 */
	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}

	/**
	 * @return the version
	 */
	public final String getVersion() {
		return version;
	}
	
    @Override
    public String toString() {
    	return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).
    		append("swUnitId", swUnitId).
    		append("swActivity", getSwActivity()).
    		append("version", version).
    		append("userLabel", userLabel).
    		append("programId", programId).
    		append("downloadTime", downloadTime).
    		append("activationTime", activationTime).
    		append("swStatus", getSwStatus()).
    		toString();
    }
    
    void setSdn(String sdn) {
    	this.unitSdn = sdn;
    }

	public SwPackageImpl createSwPackage(SwModelGroupImpl parent) {
		// The package name is the unit SDN plus "/SW"; if setSdn was never called, the name starts
		// with "null".
		SwPackageImpl supl = new SwPackageImpl(unitSdn + "/SW", parent);
		supl.setUnitSdn(unitSdn);
		SwBankInfoImpl swInfo = new SwBankInfoImpl();
		swInfo.setActivity(getSwActivity());
		// getSwUnitId widens the int to long, so casting it back to int loses nothing.
		swInfo.setBankNumber((int)getSwUnitId());
		swInfo.setProgramId(getProgramId());
		swInfo.setVersion(getVersion());
		// A blank label (null, empty or only whitespace) is replaced by the program id and the
		// version joined with one space.
		if (StringUtils.isBlank(getUserLabel())) {
			swInfo.setVersionLabel(getProgramId() + " " + getVersion());
		}
		else {
			swInfo.setVersionLabel(getUserLabel());
		}
		swInfo.setStatus(getSwStatus());
		supl.addBank(swInfo);
		return supl;
	}
}
