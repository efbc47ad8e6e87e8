package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an RF Test that has same Antenna, Cells & 
 * CaptureType & CaptureLength.
 * 
 */
public final class RFTest {

    /**
     * Wireless TX/RX Captures.
     */
    public enum CaptureType {
        /** Live Traffic TX Feedback Capture. */
        TX_FEEDBACK ,
        /** Live Traffic RX Combined Capture. */
        RX_COMBINED , 
        /** RX Calibration with Combined Capture. */
        RX_COMBINED_RAW  ,
        /** RX Carrier Capture. */
        RX_CARRIER  
    }; 

    private final String myAntenna;

    /**
     * Null means no cells and makes the formatter leave out the whole Cells element.
     */
    private List<RFCell> myCells = null;

    /**
     * "Coreasset_Unknown" is the sentinel the formatter uses to leave out this tag.
     */
    private String myIntermodulation = "Coreasset_Unknown";
    
    private CaptureType myCaptureType = null;

    private int myCaptureLength = -1;

    /**
     * Constructor.
     * @param antenna String
     * @param cells List
     * @param intermodulation String
     */
    public RFTest(String antenna, 
        List<RFCell> cells, 
        String intermodulation) {

        myAntenna = antenna;
        // The caller's list is stored as given, so later changes to that list show up in this test
        // and in its XML.
        myCells = cells;
        myIntermodulation = intermodulation;
    }

    /**
     * Constructor.
     * @param antenna String
     * @param cell RFCell
     * @param intermodulation String
     */
    public RFTest(String antenna, RFCell cell, String intermodulation) {

        myAntenna = antenna;
        // The single-cell constructors wrap the cell in a new list of one element; a null cell is
        // kept in it and skipped by the formatter.
        myCells = new ArrayList<RFCell>();
        myCells.add(cell);
        myIntermodulation = intermodulation;
    }

    /**
     * Constructor.
     * @param antenna String
     * @param captureLength int
     * @param captureType CaptureType
     */
    public RFTest(String antenna, int captureLength, CaptureType captureType) {

        myAntenna = antenna;
        myCaptureType = captureType;
        myCaptureLength = captureLength;
    }

    /**
     * Constructor.
     * @param antenna String
     * @param cells List
     * @param captureLength int
     */
    public RFTest(String antenna,
        List<RFCell> cells,
        int captureLength) {

            myAntenna = antenna;
            myCells = cells;
            // Every constructor that takes a cell and a capture length fixes the capture type to
            // RX_CARRIER.
            myCaptureType = CaptureType.RX_CARRIER;
            myCaptureLength = captureLength;
    }

    /**
     * Constructor.
     * @param antenna String
     * @param cell RFCell
     * @param captureLength int
     */
    public RFTest(String antenna, RFCell cell, int captureLength) {

        myAntenna = antenna;
        myCells = new ArrayList<RFCell>();
        myCells.add(cell);
        myCaptureType = CaptureType.RX_CARRIER;
        myCaptureLength = captureLength;
    }

    /**
     * Constructor.
     * @param antenna String
     * @param cells List
     */
    public RFTest(String antenna,
        List<RFCell> cells) {

            myAntenna = antenna;
            myCells = cells;
    }

    /**
     * Constructor.
     * @param antenna String
     * @param cell RFCell
     */
    public RFTest(String antenna, RFCell cell) {

        myAntenna = antenna;
        myCells = new ArrayList<RFCell>();
        myCells.add(cell);
    }


    public String getAntenna() {
        return myAntenna;
    }

    public List<RFCell> getCells() {
        return myCells;
    }

    public String getIntermodulation() {
        return myIntermodulation;
    }

    public CaptureType getCaptureType() {
        return myCaptureType;
    }

    public int getCaptureLength() {
        return myCaptureLength;
    }


}
