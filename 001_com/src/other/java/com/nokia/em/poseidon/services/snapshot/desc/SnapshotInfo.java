/*
 * Plain holder for the descriptive fields of a snapshot: file name and opening version as strings,
 * the rest as wrapper objects, each with a getter and setter that store and return the reference
 * as given, with no checks. Every field starts null. The public static flag is state shared
 * outside any instance: the SavingDate constructor flips it when BaseController.trackingEnabled is
 * set, and the UserName constructor reads it to decide whether to flip trackingEnabled, so the
 * order in which those objects are built affects both values.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

public class SnapshotInfo{
	/**
	 * Kept as a plain string, unlike most fields here, which use wrapper types.
	 */
	private String fileName;
	private String openingVersion;
	private ManagerVersion managerVersion;
	private SoftwareReleaseVersion softwareReleaseVersion;
	private ManagerType managerType;
	private ManagerShortName managerShortName;
	private SnapshotDescription snapshotDescription;
	private SystemDescription systemDescription;
	private UserName userName;
	private Notes notes;
	private SavingDate savingDate;
	private SplitParts splitParts;
	private LogCoverage logCoverage;
	private ModuleCoverage moduleCoverage;
	private SavingFailed savingFailed;

	/**
	 * GETTERS, SETTERS
	 */

	public String getFileName(){
		return fileName;
	}

	public void setFileName(String fileName){
		this.fileName = fileName;
	}

	public String getOpeningVersion(){
		return openingVersion;
	}

	public void setOpeningVersion(String openingVersion){
		this.openingVersion = openingVersion;
	}

	public ManagerVersion getManagerVersion(){
		return managerVersion;
	}

	public void setManagerVersion(ManagerVersion managerVersion){
		this.managerVersion = managerVersion;
	}

	public SoftwareReleaseVersion getSoftwareReleaseVersion(){
		return softwareReleaseVersion;
	}

	public void setSoftwareReleaseVersion(SoftwareReleaseVersion softwareReleaseVersion){
		this.softwareReleaseVersion = softwareReleaseVersion;
	}

	public ManagerType getManagerType(){
		return managerType;
	}

	public void setManagerType(ManagerType managerType){
		this.managerType = managerType;
	}

	public ManagerShortName getManagerShortName(){
		return managerShortName;
	}

	public void setManagerShortName(ManagerShortName managerShortName){
		this.managerShortName = managerShortName;
	}

	public SnapshotDescription getSnapshotDescription(){
		return snapshotDescription;
	}

	public void setSnapshotDescription(SnapshotDescription snapshotDescription){
		this.snapshotDescription = snapshotDescription;
	}

	public SystemDescription getSystemDescription(){
		return systemDescription;
	}

	public void setSystemDescription(SystemDescription systemDescription){
		this.systemDescription = systemDescription;
	}

	public UserName getUserName(){
		return userName;
	}

	public void setUserName(UserName userName){
		this.userName = userName;
	}

	public Notes getNotes(){
		return notes;
	}

	public void setNotes(Notes notes){
		this.notes = notes;
	}

	public SavingDate getSavingDate(){
		return savingDate;
	}

	/**
	 * Storing a SavingDate here does not touch flag; the flip happens when the SavingDate is
	 * constructed.
	 */
	public void setSavingDate(SavingDate savingDate){
		this.savingDate = savingDate;
	}

	public SplitParts getSplitParts(){
		return splitParts;
	}

	public void setSplitParts(SplitParts splitParts){
		this.splitParts = splitParts;
	}

	public SavingFailed getSavingFailed(){
		return savingFailed;
	}

	public void setSavingFailed(SavingFailed savingFailed){
		this.savingFailed = savingFailed;
	}

	public LogCoverage getLogCoverage(){
		return logCoverage;
	}

	public void setLogCoverage(LogCoverage logCoverage){
		this.logCoverage = logCoverage;
	}

	public ModuleCoverage getModuleCoverage(){
		return moduleCoverage;
	}

	public void setModuleCoverage(ModuleCoverage moduleCoverage){
		this.moduleCoverage = moduleCoverage;
	}

	/**
	 * Starts false; SavingDate writes it and UserName reads it, while no instance method of this
	 * class uses it.
	 */
	public static boolean flag;
}
