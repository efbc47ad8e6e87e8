package com.nokia.em.bts.common.antenna.swupdate.model;

/**
 * Defines the attributes of a build description entry
 * corresponding to one HwResource
 */
public class BuildElement {

	/**
	 * The key inside of the software files of one bdexd the file
	 */
	private String swFileKeyName;
	
	/**
	 * The name of the file the element represents
	 */
	private String fileName;
	
	/**
	 * The numbers of blocks the file consists of, the block size is defined in HwResource.SIZE_PER_BLOCK
	 */
	private long nrOfBlocks;
	
	/**
	 * The total length of the file
	 */
	private long fileLength;
	
	/**
	 * The file path to the file
	 */
	private String filePath;
	
	/**
	 * @return The sw file key name
	 */
	public String getSwFileKeyName() {
		// Plain accessor; this class holds values only and checks none of them.
		return swFileKeyName;
	}
	/**
	 * The sw file key name to set
	 * @param swFileKeyName
	 */
	public void setSwFileKeyName(String swFileKeyName) {
		this.swFileKeyName = swFileKeyName;
	}
	/**
	 * @return The filename
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * The filename to set
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @return The nr of blocks
	 */
	public long getNrOfBlocks() {
		// The block count and file length are stored independently, so nothing keeps them
		// consistent with HwResource.SIZE_PER_BLOCK.
		return nrOfBlocks;
	}
	/**
	 * The nr of blocks to set
	 * @param nrOfBlocks
	 */
	public void setNrOfBlocks(long nrOfBlocks) {
		this.nrOfBlocks = nrOfBlocks;
	}
	/**
	 * @return The length of the file
	 */
	public long getFileLength() {
		return fileLength;
	}
	/**
	 * The length of the file
	 * @param fileLength
	 */
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
	
	/**
	 * @return The file path
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * The file path to set
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
