/*
 * Holds one file's index, RAE type and file name as strings, set either together through the
 * three-argument constructor or one at a time through the setters after the empty constructor.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Data class that contains file index, RAE type and file name.
 *
 */
public class RAEFileData
{
    private String myFileIndex;
    private String myRAEType;
    private String myFileName;
    
    public RAEFileData() {
        
    }
    
    /**
     * The arguments come in the order index, name, type, unlike the field order; since all three
     * are strings, swapping two of them still compiles.
     */
    public RAEFileData(String fileIndex, String fileName, String raeType) {
        this.myFileIndex = fileIndex;
        this.myFileName = fileName;
        this.myRAEType = raeType;
    }
    
    public String getFileIndex() {
        return myFileIndex;
    }

    public void setFileIndex(String fileIndex) {
        this.myFileIndex = fileIndex;
    }

    public String getRAEType() {
        return myRAEType;
    }

    public void setRAEType(String raeType) {
        this.myRAEType = raeType;
    }

    public String getFileName() {
        return myFileName;
    }

    public void setFileName(String fileName) {
        this.myFileName = fileName;
    }
}
