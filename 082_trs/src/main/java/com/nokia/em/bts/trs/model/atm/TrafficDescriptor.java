package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * This is the interface to a traffic descriptor.
 * 
 * 
 */
public interface TrafficDescriptor extends ModelObject {

    /**
     * Constant for the serviceCategoryUnknown.
     */
    public static final int SERVICE_CATEGORY_UNKNOWN = 0x00;

    /**
     * Constant for serviceCategoryCbr.
     */
    public static final int SERVICE_CATEGORY_CBR = 0x01;

    /**
     * Constant for the serviceCategoryRt-Vbr.
     */
    public static final int SERVICE_CATEGORY_RT_VBR = 0x02;

    /**
     * Constant for serviceCategoryNrt-Vbr.
     */
    public static final int SERVICE_CATEGORY_NRT_VBR = 0x04;

    /**
     * Constant for the serviceCategoryAbr.
     */
    public static final int SERVICE_CATEGORY_ABR = 0x08;

    /**
     * Constant for serviceCategoryUbr.
     */
    public static final int SERVICE_CATEGORY_UBR = 0x10;

    /**
     * Constant for conformanceDefinition - "Unknown".
     */
    public static final int CONFORMANCE_DEFINITION_UNKNOWN = 0x00;

    /**
     * Constant for conformanceDefinition-CBR.
     */
    public static final int CONFORMANCE_DEFINITION_CBR1 = 0x01;

    /**
     * Constant for conformanceDefinition-VBR1.
     */
    public static final int CONFORMANCE_DEFINITION_VBR1 = 0x02;

    /**
     * Constant for conformanceDefinition-VBR-Without tagging.
     */
    public static final int CONFORMANCE_DEFINITION_VBR2 = 0x04;

    /**
     * Constant for conformanceDefinition-VBR-With tagging.
     */
    public static final int CONFORMANCE_DEFINITION_VBR3 = 0x08;

    /**
     * Constant for the numeric code conformanceDefinitionUbr1.
     */
    public static final int CONFORMANCE_DEFINITION_UBR1 = 0x10;

    /**
     * Constant for conformanceDefnintionUbr2.
     */
    public static final int CONFORMANCE_DEFINITION_UBR2 = 0x20;

    /**
     * Constant for numeric code conformanceDefinitionAbr1.
     */
    public static final int CONFORMANCE_DEFINITION_ABR1 = 0x40;

    /**
     * Default value CDV tolerance peak cell rate significant code.
     */
    public static final int DEFAULT_CDV_TOLERANCE_PCR = 5000;

    /**
     * Default value for peek cell rate significant code.
     */
    public static final int DEFAULT_PEEK_CELL_RATE = 36;

    /**
     * Sets the desired service category to this object.
     * 
     * @param serviceCategory
     *            the serviceCategory to set.
     */
    void setServiceCategory(int serviceCategory);

    /**
     * Returns the associated service category.
     * 
     * @return the serviceCategory
     */
    int getServiceCategory();

    /**
     * Sets the desired conformance definition to this object.
     * 
     * @param conformanceDefinition
     *            the conformanceDefinition to set.
     */
    void setConformanceDefinition(int conformanceDefinition);

    /**
     * Returns the associated conformance definition.
     * 
     * @return the conformanceDefinition
     */
    int getConformanceDefinition();

    /**
     * sets the peek cell rate.
     * 
     * @param peekCellRate
     *            the peekCellRate to set.
     */
    void setPeekCellRate(int peekCellRate);

    /**
     * Returns the associated peek cell rate.
     * 
     * @return the peekCellRate
     */
    int getPeekCellRate();

    /**
     * sets the user label.
     * 
     * @param userLabel
     *            the userLabel to set.
     */
    void setUserLabel(String userLabel);

    /**
     * Returns the associated user label.
     * 
     * @return the userLabel
     */
    String getUserLabel();

    /**
     * sets the cell delay variation correction for peak cell rate.
     * 
     * @param cdvtPcr
     *            the cdvt_pcr to set.
     */
    void setCdvtPcr(int cdvtPcr);

    /**
     * Returns the associated cell delay variation correction for peak cell
     * rate.
     * 
     * @return the cdvtPcr
     */
    int getCdvtPcr();

    /**
     * sets the sustainableCellRate.
     * 
     * @param scr
     *            the sustainableCellRate to set.
     */
    void setSustainableCellRate(int scr);

    /**
     * Returns the sustainableCellRate of this object.
     * 
     * @return the sustainableCellRate
     */
    int getSustainableCellRate();

    /**
     * sets the maximum burst size in number of cells.
     * 
     * @param maximumBurstSize
     *            the maximumBurstSize to set.
     */
    void setMaxBurstSize(int maximumBurstSize);

    /**
     * Returns the maximum burst size in number of cells of this object.
     * 
     * @return the maximumBurstSize
     */
    int getMaxBurstSize();

    /**
     * Returns the cell delay variation correction for sustainable cell rate of
     * this object.
     * 
     * @return the cdvtScrs
     */
    int getCdvtScr();

    /**
     * @return the inUseCount
     */
    int getInUseCount();

    /**
     * Returns the Identity number of the traffic descriptor.
     * 
     * @return the id
     */
    int getId();

    /**
     * Returns whether the trafic descriptor is a predefined one or user
     * defined.
     * 
     * @return the userDefinedTrde true if it is a user defined one.
     */
    boolean isUserDefinedTrde();

    /**
     * sets the desired cell rate.
     * 
     * @param desiredCellRate
     *            the desiredCellRate to set.
     */
    void setDesiredCellRate(int desiredCellRate);

    /**
     * Returns the desired cell rate of the traffic descriptor.
     * 
     * @return the desiredRate
     */
    int getDesiredCellRate();

    /**
     * Sets the allocated unspecified bit-rate share to the vc according to
     * user defined value.
     * 
     * @param ubrShare
     *            the ubrShare to set.
     */
    void setUbrShare(int ubrShare);

    /**
     * The Allocated UBR share to the vc, according to user defined value.
     * 
     * @return the ubrShare
     */
    int getUbrShare();
}
