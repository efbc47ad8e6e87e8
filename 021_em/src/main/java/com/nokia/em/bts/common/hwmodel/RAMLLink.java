/*
 * Holds a link's distinguished name, link type and connection flag, and gives links a natural
 * ordering for sorting. compareTo ranks S1 first, X2 second and any other type last, then
 * connected before disconnected links, then by the number after the last dash of the name, in
 * ascending order.
 */
package com.nokia.em.bts.common.hwmodel;

import org.apache.log4j.Logger;

public class RAMLLink implements Comparable<RAMLLink> {
    
    /**
     * True means connected; isConnected reads it and compareTo ranks it ahead of false.
     */
    private boolean myState;
    private String myDistName;
    private String myLinkType;
    private Logger myLogger;
    
    public RAMLLink(String distName, String linkType, boolean state) {
        myState = state;
        myDistName = distName;
        myLinkType = linkType;  
        myLogger = Logger.getLogger(getClass());
    }

    public boolean isConnected() {
        return myState;
    }

    public void setState(boolean state) {
        this.myState = state;
    }

    public String getDistName() {
        return myDistName;
    }

    public void setDistName(String distName) {
        this.myDistName = distName;
    }

    public String getLinkType() {
        return myLinkType;
    }

    public void setLinkType(String linkType) {
        this.myLinkType = linkType;
    }
    
    /**
     * compare first by LinkType, secondary by State and third by MoId
     */
    @Override
    public int compareTo(RAMLLink o) {
        
        // Ranks stay between 0 and 3, so subtracting them cannot overflow.
        int pos1Link1 = getLinkLeve1Position(getLinkType());
        int pos1Link2 = getLinkLeve1Position(o.getLinkType());
        
        if(pos1Link1 == pos1Link2) {
            int pos2Link1 = getLinkLevel2Position(isConnected());
            int pos2Link2 = getLinkLevel2Position(o.isConnected());
            
            if(pos2Link1 == pos2Link2) {
                int pos3Link1 = getLinkLevel3Position(getDistName());
                int pos3Link2 = getLinkLevel3Position(o.getDistName());
                // Operands are reversed because level 3 returns the negated id: "A-5" and "A-7"
                // give -5 and -7, and -7 - (-5) = -2 puts A-5 first.
                return pos3Link2 - pos3Link1;
            }
            else {
                return pos2Link1 - pos2Link2;
            }
        }
        else {
            return pos1Link1 - pos1Link2;
        }

    }
    
    private int getLinkLeve1Position(String linkType) {
        int pos = 0;
        if("S1".equals(linkType)) {
            pos = 0;
        }
        else if("X2".equals(linkType)) {
            pos = 1;
        }
        else {
            // Any other type, null included, gets 3 and sorts after X2.
            pos = 3;
        }
        
        return pos;
    }
    private int getLinkLevel2Position(boolean linkStatus) {
        if(linkStatus)
            return 0;
        else
            return 1;
    }
    
    private int getLinkLevel3Position(String distName) {
        // A null name keeps this -1.
        int id = -1;
        if(distName!=null) {
            // The substring keeps the dash, so parsing gives the negative of the trailing number.
            String strId = distName.substring(distName.lastIndexOf("-"));
            try {
                id = Integer.parseInt(strId);
            } catch (NumberFormatException e) {
                // An unparsable suffix is logged and the id stays -1.
                myLogger.error("the MO id is not a valid number", e);
            }
        }
        return id;
    }

}
