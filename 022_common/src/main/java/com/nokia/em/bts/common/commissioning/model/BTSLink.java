/*
 * Value object for one link, identified by link ID plus FSP number, with mutable link speed, CPRI
 * IQ compression, radio-master flag and technology. Constructors chain so that fields they don't
 * take keep defaults: FSP number 0, strings null. Equality and hash use FSP number and link ID,
 * while sorting uses link ID alone.
 */
package com.nokia.em.bts.common.commissioning.model;

public class BTSLink implements Comparable<BTSLink> {

    /**
     * Matches the int field's default, which every constructor without an FSP argument leaves in
     * place.
     */
    public final static int DEFAULT_FSPNUMBER = 0;

    public final static String RADIO_MASTER = "radioMaster";

    public final static String LINK_ID = "linkId";

    public final static String LINK_LIST = "linkList";

    public final static String LINK_SPEED = "linkSpeed";

    public final static String CPRI_IQ_COMPRESSION = "cpriIQCompression";

    private String myLinkID;

    private int myFspNumber;

    private boolean myRadioMaster;

    private String myLinkSpeed;

    private String myCpriIQCompression;

    private String myTechnology;


    public BTSLink(String linkID, boolean radiomaster) {
        // Delegates with a null speed, so FSP number stays 0 and compression and technology stay
        // null.
        this(linkID, radiomaster, (String) null);
    }

    public BTSLink(String linkID, boolean radiomaster, int fspNumber) {
        this(linkID, radiomaster, (String) null);
        // Set after delegation because the three-argument String constructor has no FSP parameter.
        myFspNumber = fspNumber;
    }

    public BTSLink(String linkID, boolean radiomaster, int fspNumber, String technology) {
        // Chains through the FSP constructor, so link speed and IQ compression stay null.
        this(linkID, radiomaster, fspNumber);
        myTechnology = technology;
    }

    public BTSLink(String linkID, boolean radiomaster, String linkSpeed) {
        myLinkID = linkID;
        myRadioMaster = radiomaster;
        myLinkSpeed = linkSpeed;
    }

    /**
     * Assigns fields directly instead of chaining, so FSP number stays 0 and technology null.
     */
    public BTSLink(String linkID, boolean radiomaster, String linkSpeed, String iqCompression) {
        myLinkID = linkID;
        myRadioMaster = radiomaster;
        myLinkSpeed = linkSpeed;
        myCpriIQCompression = iqCompression;
    }


    public String getLinkID() {
        return myLinkID;
    }

    public void setLinkID(String linkID) {
        this.myLinkID = linkID;
    }

    public String getLinkSpeed() {
        return myLinkSpeed;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.myLinkSpeed = linkSpeed;
    }

    public String getCpriIQCompression() {
        return myCpriIQCompression;
    }

    public void setCpriIQCompression(String iqCompression) {
        this.myCpriIQCompression = iqCompression;
    }

    public String getTechnology() {
        return myTechnology;
    }

    public void setTechnology(String technology) {
        this.myTechnology = technology;
    }

    public boolean getRadioMaster() {
        return myRadioMaster;
    }

    public void setRadioMaster(boolean radiomaster) {
        this.myRadioMaster = radiomaster;
    }

    public int getFspNumber() {
        return myFspNumber;
    }

    public void setFspNumber(int fspNumber) {
        this.myFspNumber = fspNumber;
    }

    /**
     * Calls equals on this link's own ID, so that ID must be non-null; a null argument simply
     * yields false.
     */
    public boolean isFspNumberAndLinkIdEqual(int fspNumber, String linkId) {
        return this.getFspNumber() == fspNumber && this.getLinkID().equals(linkId);
    }

    public boolean isLinkIdEqual(String linkId) {
        return this.getLinkID().equals(linkId);
    }

    @Override
    public int compareTo(BTSLink link) {
        // Orders by link ID alone, so both IDs must be non-null; links sharing an ID but differing
        // in FSP number compare as 0 while equals says they differ, and a sorted set keeps only
        // one of them.
        return myLinkID.compareTo(link.getLinkID());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same two fields equals checks, so equal links hash alike; e.g. FSP 0 and null
        // ID give 31*1+0=31, then 31*31+0=961.
        result = prime * result + myFspNumber;
        result = prime * result + ((myLinkID == null) ? 0 : myLinkID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BTSLink other = (BTSLink) obj;
        if (myFspNumber != other.myFspNumber) {
            return false;
        }
        // Two null IDs count as equal here.
        if (myLinkID == null) {
            if (other.myLinkID != null) {
                return false;
            }
        } else if (!myLinkID.equals(other.myLinkID)) {
            return false;
        }
        return true;
    }
}
