package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFileData;

import java.util.List;

/**
 * <p>
 * A data model to hold informations for RAEDetailsData
 * </p>
 */
public class RaeDetailsData {
    /**
     * Store all of the weight files and pattern files.
     */
    private final List<RAEFileData> myRaeFiles;

    /**
     * Raw frequency data.
     */
    private final String myFrequencies;

    /**
     * The formatting code.
     */
    private final String myFormattingCode;

    /**
     * The file version.
     */
    private final String myFileVersion;

    /**
     * The file information.
     */
    private final String myFileInformation;

    /**
     * The advanced parameters.
     */
    private final String myAdvancedParameters;

    /**
     * The weight file name.
     */
    private final String myWeightFileName;

    /**
     * Build new instance of {@link RaeDetailsData}
     * 
     * @param raeFiles
     *            are number of {@link RAEFileData}
     * @param frequencies
     *            Raw frequency data
     * @param formattingCode
     *            the formatting code
     * @param fileVersion
     *            the file version
     * @param fileInformation
     *            the file information
     * @param advancedParameters
     *            the advanced parameters
     * @param weightFileName
     *            the weight file name
     */
    public RaeDetailsData(final List<RAEFileData> raeFiles, final String frequencies, final String formattingCode,
            final String fileVersion, final String fileInformation, final String advancedParameters,
            final String weightFileName) {
        // The file list is stored by reference, not copied; later changes made by the caller show
        // through here.
        myRaeFiles = raeFiles;
        myFrequencies = frequencies;
        myFormattingCode = formattingCode;
        myFileVersion = fileVersion;
        myFileInformation = fileInformation;
        myAdvancedParameters = advancedParameters;
        myWeightFileName = weightFileName;
    }

    /**
     * 
     * @return the weight and pattern files
     */
    public List<RAEFileData> getRaeFiles() {
        return myRaeFiles;
    }

    /**
     * 
     * @return formatting code
     */
    public String getFormattingCode() {
        return myFormattingCode;
    }

    /**
     * 
     * @return file version
     */
    public String getFileVersion() {
        return myFileVersion;
    }

    /**
     * 
     * @return file information
     */
    public String getFileInformation() {
        return myFileInformation;
    }

    /**
     * 
     * @return advanced parameters
     */
    public String getAdvancedParameters() {
        return myAdvancedParameters;
    }

    /**
     * 
     * @return raw frequency data
     */
    public String getFrequencies() {
        return myFrequencies;
    }

    /**
     * 
     * @return weight file name.
     */
    public String getWeightFileName() {
        return myWeightFileName;
    }

}
