/*
 * Holds one resource-list entry: an antenna line, named either by numeric id or by distinguished
 * name, plus its TX/RX usage and an optional sub-cell id. The constants name the matching RAML
 * list and fields. Each constructor fills only the fields it takes, so the others stay 0 or null.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class ResourceListBean {
    public static final String RESOURCE_LIST = "resourceList";
    public static final String ANTENNA_LINE_ID = "antlId";
    public static final String TX_RX_USAGE = "txRxUsage";
    public static final String SUB_CELL_ID = "subCellId";

    /**
     * Stays 0 when the entry is built with a DN constructor or the no-argument constructor.
     */
    private int myAntlId;
    private String myTxRxUsage;
    /**
     * Boxed so null can mean no sub-cell was given; the two-argument constructors leave it null.
     */
    private Integer mySubCellId;
    /**
     * Null unless a DN constructor or setAntlDN sets it; it is independent of myAntlId, so both
     * can be set at once.
     */
    private String myAntlDN;

    public ResourceListBean() { }

    public ResourceListBean(int antlId, String txRxUsage) {
        myAntlId = antlId;
        myTxRxUsage = txRxUsage;
    }

    public ResourceListBean(int antlId, String txRxUsage, Integer subCellId) {
        myAntlId = antlId;
        myTxRxUsage = txRxUsage;
        mySubCellId = subCellId;
    }

    public ResourceListBean(String antlDN, String txRxUsage) {
        myAntlDN = antlDN;
        myTxRxUsage = txRxUsage;
    }

    public ResourceListBean(String antlDN, String txRxUsage, Integer subCellId) {
        myAntlDN = antlDN;
        myTxRxUsage = txRxUsage;
        mySubCellId = subCellId;
    }

    @Deprecated
    public int getAntlId() {
        return myAntlId;
    }

    public void setAntlId(int antlId) {
        myAntlId = antlId;
    }

    public String getTxRxUsage() {
        return myTxRxUsage;
    }

    public void setTxRxUsage(String txRxUsage) {
        myTxRxUsage = txRxUsage;
    }

    public Integer getSubCellId() {
        return mySubCellId;
    }

    public void setSubCellId(Integer subCellId) {
        mySubCellId = subCellId;
    }

    public void setAntlDN(String antlDn) {
        myAntlDN = antlDn;
    }

    public String getAntlDN() {
        return myAntlDN;
    }
}
