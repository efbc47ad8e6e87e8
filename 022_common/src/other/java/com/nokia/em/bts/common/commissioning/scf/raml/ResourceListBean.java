package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * Holds one entry of a resource list with the following attributes:
 * 
 * -antlId -txRxUsage -subCellId
 */
public class ResourceListBean
{
    /**
     * One entry of a resource list, holding an antenna line id, a TX/RX usage and an optional sub
     * cell id; the public constants are the matching RAML names.
     */
    private int myAntlId;
    private String myTxRxUsage;
    /**
     * Stored as Integer so that "not set" can be told apart from any numeric id.
     */
    private Integer mySubCellId;

    public static final String RESOURCE_LIST = "resourceList";
    public static final String ANTENNA_LINE_ID = "antlId";
    public static final String TX_RX_USAGE = "txRxUsage";
    public static final String SUB_CELL_ID = "subCellId";

    /**
     * Creates an entry without sub cell id.
     * 
     * @param antlId
     * @param txRxUsage
     */
    public ResourceListBean(int antlId, String txRxUsage)
    {
        // The sub cell id is left null with this constructor.
        this.myAntlId = antlId;
        this.myTxRxUsage = txRxUsage;
    }

    /**
     * Creates an entry with sub cell id.
     * 
     * @param antlId
     * @param txRxUsage
     * @param subCellId
     */
    public ResourceListBean(int antlId, String txRxUsage, Integer subCellId)
    {
        this.myAntlId = antlId;
        this.myTxRxUsage = txRxUsage;
        this.mySubCellId = subCellId;
    }

    /**
     * 
     * @return antenna line id
     */
    public int getAntlId()
    {
        return this.myAntlId;
    }

    /**
     * 
     * @return txRxUsage
     */
    public String getTxRxUsage()
    {
        return this.myTxRxUsage;
    }

    /**
     * 
     * @return sub cell id, null if not set
     */
    public Integer getSubCellId()
    {
        return this.mySubCellId;
    }

}
