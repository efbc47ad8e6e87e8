package com.nokia.em.bts.trs.model.pw;

/**
 * Special pseudowire type based on the MPLS encapsulation.
 */
public interface PseudowireMpls extends Pseudowire {

    /**
     * Setter for the MPLS label value used in DL direction in the pseudowire.
     */
    public void setLabelDl(int labelDl);

    
    /**
     * Getter for the MPLS label value used in DL direction in the pseudowire.
     * 
     * @return labelDl The MPLS label value used in DL direction in the pseudowire.
     */
    public int getLabelDl();


    /**
     * Setter for the MPLS label value in use in UL in the pseudowire.
     */
    public void setLabelUl(int labelUl);

    
    /**
     * Getter for the MPLS label value in use in UL in the pseudowire.
     * 
     * @return labelUl The MPLS label value in use in UL in the pseudowire.
     */
    public int getLabelUl();


    /**
     * Setter for the mpls time to live.
     */
    public void setMplsTimeToLive(int mplsTimeToLive);

    
    /**
     * Getter for the mpls time to live.
     *
     * @return mplsTimeToLive.
     */
    public int getMplsTimeToLive();

}
