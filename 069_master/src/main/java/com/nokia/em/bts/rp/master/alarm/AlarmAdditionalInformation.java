package com.nokia.em.bts.rp.master.alarm;

/**
 * The additional information block of an alarm observation: a free text value and the fields
 * read from its children.
 */
public class AlarmAdditionalInformation {
    /**
     * Every field starts as the empty string, so a getter returns "" rather than null for a child
     * that was never read. The setters store whatever they are given, null included, so that
     * guarantee holds only until a setter is called.
     */
    private String myInfoValue = "";
    private String mySourceIPAddr = "";
    private String myDestinationIPAddr = "";
    private String myFeatureCode = "";
    private String myShared = "";
    private String myAdditionalDestIPAddr = "";
    private String myDestinationPortNum = "";
    private String myAdditionalFaultReason = "";
    private String mySupplyInfo = "";
    private String myAdditionalFaultId = "";

    public String getInfoValue() { return myInfoValue; }
    /**
     * The info value is stored apart from the fields read from the children, and no setter changes
     * any other field.
     */
    public void setInfoValue(String value) { myInfoValue = value; }
    public String getSourceIPAddr() { return mySourceIPAddr; }
    public void setSourceIPAddr(String value) { mySourceIPAddr = value; }
    public String getDestinationIPAddr() { return myDestinationIPAddr; }
    public void setDestinationIPAddr(String value) { myDestinationIPAddr = value; }
    public String getFeatureCode() { return myFeatureCode; }
    public void setFeatureCode(String value) { myFeatureCode = value; }
    public String getShared() { return myShared; }
    public void setShared(String value) { myShared = value; }
    public String getAdditionalDestIPAddr() { return myAdditionalDestIPAddr; }
    public void setAdditionalDestIPAddr(String value) { myAdditionalDestIPAddr = value; }
    public String getDestinationPortNum() { return myDestinationPortNum; }
    public void setDestinationPortNum(String value) { myDestinationPortNum = value; }
    public String getAdditionalFaultReason() { return myAdditionalFaultReason; }
    public void setAdditionalFaultReason(String value) { myAdditionalFaultReason = value; }
    public String getSupplyInfo() { return mySupplyInfo; }
    public void setSupplyInfo(String value) { mySupplyInfo = value; }
    public String getAdditionalFaultId() { return myAdditionalFaultId; }
    public void setAdditionalFaultId(String value) { myAdditionalFaultId = value; }
}
