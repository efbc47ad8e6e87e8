package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of one RF test: an antenna, its cells, and either an intermodulation name or a
 * capture type and length.
 */
public final class RFTest
{
    private final String myAntenna;
    private List<RFCell> myCells = new ArrayList<>();
    /**
     * "Coreasset_Unknown" and -1 mark values left unset; RFTestFormatter leaves out any tag still
     * holding them.
     */
    private String myIntermodulation = "Coreasset_Unknown";
    
    private CaptureType myCaptureType = null;
    private int myCaptureLength = -1;
    
    public enum CaptureType { TX_FEEDBACK, RX_COMBINED, RX_COMBINED_RAW, RX_CARRIER};
        
    /**
     * Constructor of RFTest.
     * 
     * @param aAntenna
     *            Antenna number
     * @param aCells
     *            List of cells (RFCell objects)
     * @param aInterModulation
     *            Name of modulation type
     */
    public RFTest(String aAntenna, List<RFCell> aCells, String aInterModulation)
    {
        myAntenna = aAntenna;
        // The caller's list is stored directly, so later changes to it show up in this test and in
        // getCells().
        myCells = aCells;
        myIntermodulation = aInterModulation;
    }

    /**
     * Constructor of RFTest.
     * 
     * @param aAntenna
     *            Antenna number
     * @param aCell
     *            A single cell (RFCell object)
     * @param aInterModulation
     *            Name of modulation type
     */
    public RFTest(String aAntenna, RFCell aCell, String aInterModulation)
    {
        myAntenna = aAntenna;
        // Single-cell constructors add to the field's own new ArrayList, so the list is never
        // shared with the caller.
        myCells.add(aCell);
        myIntermodulation = aInterModulation;
    }

    /**
     * Constructor of RFTest.
     * 
     * @param aAntenna
     *            Antenna number
     * @param aCells
     *            List of cells (RFCell objects)
     * @param aCaptureType
     *            Type of the capture sweep
     * @param aCaptureLength
     *            Length of the capture
     */
    public RFTest(String aAntenna, List<RFCell> aCells, int aCaptureLength, CaptureType aCaptureType)
    {
        myAntenna = aAntenna;
        myCells = aCells;
        myCaptureType = aCaptureType;
        myCaptureLength = aCaptureLength;
    }

    /**
     * Constructor of RFTest.
     * 
     * @param aAntenna
     *            Antenna number
     * @param aCell
     *            A single cell (RFCell object)
     * @param aCaptureType
     *            Type of the capture sweep
     * @param aCaptureLength
     *            Length of the capture
     */
    public RFTest(String aAntenna, RFCell aCell, int aCaptureLength, CaptureType aCaptureType)
    {
        myAntenna = aAntenna;
        myCells.add(aCell);
        myCaptureType = aCaptureType;
        myCaptureLength = aCaptureLength;
    }
    /**
     * Constructor of RFTest.
     * 
     * @param aAntenna
     *            Antenna number
     * @param aCells
     *            List of cells (RFCell objects)
     */
    public RFTest(String aAntenna, List<RFCell> aCells)
    {
        myAntenna = aAntenna;
        myCells = aCells;
    }

    /**
     * Constructor of RFTest.
     * 
     * @param aAntenna
     *            Antenna number
     * @param aCell
     *            A single cell (RFCell object)
     */
    public RFTest(String aAntenna, RFCell aCell)
    {
        myAntenna = aAntenna;
        myCells.add(aCell);
    }
    /**
     * Returns antenna name
     * 
     * @return antenna name
     */
    public String getAntenna()
    {
        return myAntenna;
    }

    /**
     * Returns list of cells
     * 
     * @return list of cells
     */
    public List<RFCell> getCells()
    {
        // Returns the live list, not a copy.
        return myCells;
    }

    /**
     * Returns intermodulation type
     * 
     * @return Intermodulation type
     */
    public String getIntermodulation()
    {
        return myIntermodulation;
    }

    /**
     * Gets the type of the capture sweep
     * 
     * @return the CaptureType
     */
    public CaptureType getCaptureType()
    {
        return myCaptureType;
    }
    /**
     * Get length of the capture
     * 
     * @return capture length
     */
    public int getCaptureLength()
    {
        return myCaptureLength;
    }

}
