/*
 * Holds one resource list entry: an antenna line id, a TX/RX usage string and an optional sub-cell
 * id. The string constants give the matching RAML parameter names. Values are set only by the
 * constructors and are read through getters, with no setters.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class ResourceListBean
{
    public final static String RESOURCE_LIST = "resourceList";
    public final static String ANTENNA_LINE_ID = "antlId";
    public final static String TX_RX_USAGE = "txRxUsage";
    public final static String SUB_CELL_ID = "subCellId";
    public final static String RESOURCE_LIST_TxRxUsage = "resourceList: txRxUsage";
    
    /**
     * The -1 default is overwritten by both constructors. The sub-cell id stays null when the
     * two-argument constructor is used.
     */
    private int myAntlId = -1;
    private String myTxRxUsage = null;
    private Integer mySubCellId = null;

    public ResourceListBean(int antlId, String txRxUsage)
    {
        myAntlId = antlId;
        myTxRxUsage = txRxUsage;
    }
    
    public ResourceListBean(int antlId, String txRxUsage, Integer subCellId)
    {
        myAntlId = antlId;
        myTxRxUsage = txRxUsage;
        mySubCellId = subCellId;
    }

    public int getAntlId()
    {
        return myAntlId;
    }

    public String getTxRxUsage()
    {
        return myTxRxUsage;
    }
    
    public Integer getSubCellId()
    {
        return mySubCellId;
    }
}
