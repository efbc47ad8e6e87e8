package com.nokia.em.bts.coreasset.application.tools;

/**
 *
 * Interface for Tilt Calibration CLI Tool
 *
 */
public interface CalibrateTilt
{
    /**
     * Method called for cell tilt calibration
     *
     * @param pIPAddress IP address of the site
     * @param pUserName UserName for accesing site
     * @param pPassword Password for accesing site
     * @param pCellIDs CellIDs of Cells which we want to work with
     * @param pTiltAngle tilt angle
     */
    void calibrateTilt(String pIPAddress, String pUserName, String pPassword, int[] pCellIDs, int pTiltAngle);
    
}
