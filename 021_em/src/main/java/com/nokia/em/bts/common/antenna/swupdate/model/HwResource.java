package com.nokia.em.bts.common.antenna.swupdate.model;

/**
 * Wrapper class
 * to keep HW resource specific information together.
 * HWResource is used for files stored in bdexd/bd file.
 */
public class HwResource implements Cloneable {
	/** Block size in bytes */
	public static final int SIZE_PER_BLOCK = 0x80000; //512 KB
	/**
	 * Length limits are only declared here; this class does not check them.
	 */
	public static final int MAX_MANUFACTORY_LEN = 2;
	public static final int MAX_PRODUCT_CODE_LEN = 64;
	public static final int MAX_HW_VERSION_LEN = 64;
	public static final int MAX_SW_VERSION_LEN = 64;
	
	private final String EMPTY_STRING = "";
	
	/**
	 * Information about the source file, the HWResource refers to
	 */
	private BuildElement myBuildElement;

	/**
	 * Hardware version from SDF
	 */
	private String myHwVersion;

	/**
	 * Product number from SDF
	 */
	private String myProductNumber;

	/**
	 * The requested software version of the .BD file
	 */
	private String myRequestedSWVersion; 

	/**
	 * Source file when file is created
	 */
	private SoftwareFile mySoftwareFile;

	/**
	 * Software update option for {normal, restricted, forced} 
	 */
	private SwUpdateOption mySwUpdateOption;

	/**
	 * Vendor (Manufacturer) ID from SDF
	 */
	private String myVendorId;	
	
	public HwResource() {
		// Defaults are non-null, so callers can call isNormal and toString without null checks.
		mySwUpdateOption = SwUpdateOption.createDefaultSwUpdateOption();
		mySoftwareFile = SoftwareFile.createNullSoftwareFile();
	}	

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		
		// The cast throws ClassCastException for non-HwResource arguments.
		HwResource otherResource = (HwResource) obj;
		
		if(otherResource == null || otherResource.equals(null))
			return false;
		// Null and empty strings compare equal; the build element is not compared.
		if ( isSWFileEqual(mySoftwareFile, otherResource.getSoftwareFile())
				&& isStringEqual(myVendorId, otherResource.getVendorId())
				&& isStringEqual(myProductNumber, otherResource.getProductNumber())
				&& isStringEqual(myHwVersion, otherResource.getHwVersion())
				&& isStringEqual(myRequestedSWVersion, otherResource.getRequestedSWVersion())
				&& mySwUpdateOption.equals(otherResource.getSwUpdateOption())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns BuildElement
	 * @return BuildElement
	 */
	public BuildElement getBuildElement() {
		return myBuildElement;
	}

	/**
	 * Returns Hardware version
	 * @return Hardware version
	 */
	public String getHwVersion() {
		return myHwVersion;
	}

	/**
	 * Returns Product number
	 * @return Product number
	 */
	public String getProductNumber() {
		return myProductNumber;
	}

	/**
	 * Returns Software version
	 * @return Software version
	 */
	public String getRequestedSWVersion() {
		return myRequestedSWVersion;
	}

	public SoftwareFile getSoftwareFile() {
		return mySoftwareFile;
	}

	/**
	 * Returns sw update option
	 * @return sw update option
	 */
	public SwUpdateOption getSwUpdateOption() {
		return mySwUpdateOption;
	}
	
	/**
	 * Returns vendor id
	 * @return vendor id
	 */
	public String getVendorId() {
		return myVendorId;
	}
	
	/**
	 * Keeps the BuildElement
	 * @param buildElement
	 */
	public void setBuildElement(BuildElement buildElement) {
		myBuildElement = buildElement;
	}

	/**
	 * Keeps the hardware version
	 */
	public void setHwVersion(String hwVersion) {
		myHwVersion = hwVersion;
	}
	
	/**
	 * Keeps the product number
	 */
	public void setProductNumber(String productNumber) {
		myProductNumber = productNumber;
	}
	
	/**
	 * keeps the requested software version
	 */
	public void setRequestedSWVersion(String requestedSWVersion) {
		myRequestedSWVersion = requestedSWVersion;
	}
	
	/**
	 * keeps the software file
	 */
	public void setSwFileKey(SoftwareFile swFile) {
		mySoftwareFile = swFile;
	}

	/**
	 * keeps the sw update option
	 */
	public void setSwUpdateOption(SwUpdateOption swUpdateOption) {
		mySwUpdateOption = swUpdateOption;
	}
	
	/**
	 * keeps the vendor ID
	 */
	public void setVendorId(String vendorId) {
		myVendorId = vendorId;
	}
	
	/**
	 * Clones this HwResource
	 * @return Cloned HwResource
	 */
	@Override
	protected Object clone() {
		HwResource clonedResource = new HwResource();
		clonedResource.setHwVersion(myHwVersion);
		clonedResource.setProductNumber(myProductNumber);
		clonedResource.setRequestedSWVersion(myRequestedSWVersion);
		// A new SoftwareFile is built from the source file only, so a numbered destination name
		// becomes the plain file name in the copy; equality still holds because SoftwareFile
		// compares source files.
		clonedResource.setSwFileKey(SoftwareFile.createSoftwareFile(mySoftwareFile.getSourceFile()));
		// The enum value is shared, not copied; the build element is not carried over.
		clonedResource.setSwUpdateOption(mySwUpdateOption);
		clonedResource.setVendorId(myVendorId);

		return clonedResource;
	}

	/**
	 * @param str1 
	 * @param str2 
	 * @return whether the two strings are equal or not
	 */
	private boolean isStringEqual(String str1, String str2) {
		
		String resource1 = str1;
		String resource2 = str2;
		
		if(resource1 == null){
			resource1 = EMPTY_STRING;
		}
		
		if(resource2 == null){
			resource2 = EMPTY_STRING;
		}
		return resource1.equals(resource2);
	}
	
	/**
	 * @param original 
	 * @param other 
	 * @return whether the two software files are equal or not
	 */
	private boolean isSWFileEqual(SoftwareFile original, SoftwareFile other) {
		if (original == null) {
			if (other == null) {
				return true;
			}
			
			return false;
		}
		
		return original.equals(other);
	}

	/**
	 * @param resource2 
	 * @return true if vendor, product number and hw version numbers are duplicated 
	 */
	public boolean isDuplicated(HwResource resource2) {
		if (resource2 == null) {
			return false;
		}
		
		// Null and empty values match each other here too.
		if (isStringEqual(this.myVendorId, resource2.getVendorId()) 
				&& isStringEqual(this.myProductNumber, resource2.getProductNumber()) 
				&& isStringEqual(this.myHwVersion, resource2.getHwVersion())) {
			return true;
		}
		return false;
	}
}
