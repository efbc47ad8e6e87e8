/*
 * Accumulates the results of each managed object for one CCN and derives counts and a verdict from
 * them. Callers add results through addMOProcessResult, then query the check methods, and those
 * synchronized methods share the result list under the object's lock. moNum is stored, but none of
 * the derived checks read it.
 */
package com.nokia.em.bts.common.scf;

import java.util.ArrayList;
import java.util.List;

/**
 *	Collects the managed object process results of a CCN.
 * 
 *  the CCN sequence number will represent a ccn.
 *  
 */
public class CCNProcessResult {


	/**
	 * Overall verdict returned by getCcnProcessResult.
	 */
	enum CCN_PROCESSED_RESULT{
		OK, PARTIAL_OK, FAIL;
	};

	/**
	 * CCN sequence number
	 */
	private int ccnSeqNbr = -1;

	/**
	 * the managed object number of this CCN
	 */
	private int moNum = 0;
	
	/**
	 * the mo process result of the CCN
	 */
	private List<ManagementObjectProcessResult> moProcessResults = new ArrayList<ManagementObjectProcessResult> ();

	public int getCCNSeqNbr() {
		return ccnSeqNbr;
	}

	public void setCCNSeqNbr(int ccnSeqNbr) {
		this.ccnSeqNbr = ccnSeqNbr;
	}

	public int getMONum() {
		return moNum;
	}

	public void setMONum(int moNum) {
		this.moNum = moNum;
	}
	
	/**
	 * Counts the results whose state says the parent managed object was absent.
	 */
	public synchronized int getParentNotExistNum(){
		int num = 0;
		for(int i = 0; i < moProcessResults.size(); i++){
			if(ManagementObjectProcessResult.PROCESSRESULTS.NOT_EXIST_PARENT_MO == moProcessResults.get(i).getResult()){
				num ++;
			}
		}
		return num;
	}
	
	public synchronized  void addMOProcessResult(ManagementObjectProcessResult moResult){
		moProcessResults.add(moResult);
	}

	/**
	 * True only when no result is NOT_EXIST_PARENT_MO or UNKNOW, so an empty list counts as
	 * finished.
	 */
	public synchronized boolean getIsCCNProcessFinished(){
		int processedMoNum = 0;
		for(int i = 0; i < moProcessResults.size(); i++){
			if((ManagementObjectProcessResult.PROCESSRESULTS.NOT_EXIST_PARENT_MO != moProcessResults.get(i).getResult())
					&&(ManagementObjectProcessResult.PROCESSRESULTS.UNKNOW != moProcessResults.get(i).getResult())){
				processedMoNum++;
			}
		}
		return  processedMoNum == moProcessResults.size();
	}
	
	/**
	 * Only OK results are considered; true when each of them is system-update-only, and also when
	 * there are none.
	 */
	public synchronized boolean getCcnIsValueSetBySystemUpdateOnly(){
		int valueBySystemNum = 0, validMoNum = 0;
		for(int i = 0; i < moProcessResults.size(); i++){
			if(moProcessResults.get(i).getResult() == ManagementObjectProcessResult.PROCESSRESULTS.OK){
				validMoNum++;
				if(moProcessResults.get(i).getIsValueSetBySystemUpdateOnly()){
					valueBySystemNum++;
				}
			}
		}
		return  valueBySystemNum == validMoNum;
	}
	
	public synchronized CCN_PROCESSED_RESULT getCcnProcessResult(){
		int successfulNumber = 0;
		for(int i = 0; i < moProcessResults.size(); i++){
			if(ManagementObjectProcessResult.PROCESSRESULTS.OK == moProcessResults.get(i).getResult())
				successfulNumber++;
		}
		// With no results, 0 equals 0 and the verdict is OK. With 2 of 3 results OK it is
		// PARTIAL_OK, and 0 of 3 gives FAIL.
		if(successfulNumber == moProcessResults.size()){
			return CCN_PROCESSED_RESULT.OK;
		}else if( 0 < successfulNumber && successfulNumber < moProcessResults.size()){
			return CCN_PROCESSED_RESULT.PARTIAL_OK;
		}else {
			return CCN_PROCESSED_RESULT.FAIL;
		}
	}
	

}
