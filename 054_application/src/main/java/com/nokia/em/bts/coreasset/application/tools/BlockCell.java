package com.nokia.em.bts.coreasset.application.tools;

/**
 * Interface for Block Cell Command Line Tool
 */
public interface BlockCell
{
    /**
     * Method called for cell blocking
     * 
     * @param pIPAddress IP address of the site
     * @param pUserName UserName for accesing site
     * @param pPassword Password for accesing site
     * @param pCellIDs CellIDs of Cells which we want to work with
     * @param pPriority priority of block request [LOW, DEFAULT, HIGH]
     * @param pBlocking if true than block, unblock otherwise
     * @param pDelay connect delay
     */
    void blockCell(String pIPAddress, String pUserName, String pPassword, int[] pCellIDs, String pPriority, boolean pBlocking, int pDelay );
}
