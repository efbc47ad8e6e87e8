/*
 * Holds integer codes for default offline positions, backplane kinds and Flexi unit types, plus an
 * enum that pairs each unit-type code with a named constant. The unit codes run without gaps from
 * 7 to 22. Each enum constant hands back its matching code through getType, so an int type code
 * and a FlexiUnitType value can be matched by comparing numbers.
 */
package com.nokia.em.bts.trs.model.hw.xoh;

/**
 * Type definitions used by Flexi HW model.
 * 
 */
public interface HwModelTypeDefinitions {
	// Default positions in offline model
    public static final int DEFAULT_POSITION_FOR_RACK_IN_OFFLINE_MODEL = 1;
    public static final int DEFAULT_POSITION_FOR_UNIT_IN_OFFLINE_MODEL = 1;

    // Backplane types
    public static final int BACKPLANE_TYPE_UNKNOWN  = 0;
    /**
     * The 1- and 2-slot backplane codes equal their slot counts, and 0 is kept for an unknown
     * backplane.
     */
    public static final int BACKPLANE_TYPE_1_SLOT   = 1;
    public static final int BACKPLANE_TYPE_2_SLOT   = 2;

	// flexi units
    public static final int UNIT_TYPE_FTPA = 7;
    public static final int UNIT_TYPE_FTPB = 8;
    public static final int UNIT_TYPE_FTEA = 9;
    public static final int UNIT_TYPE_FTEB = 10;
    public static final int UNIT_TYPE_FTOA = 11;
    public static final int UNIT_TYPE_FTFA = 12;
    public static final int UNIT_TYPE_FTIA = 13;
    public static final int UNIT_TYPE_FTJA = 14;
    public static final int UNIT_TYPE_FTHA = 15;
    public static final int UNIT_TYPE_FTIB = 16;
    public static final int UNIT_TYPE_FTYA = 17;
    public static final int UNIT_TYPE_FTLB = 18;
    public static final int UNIT_TYPE_FTFB = 19;
    public static final int UNIT_TYPE_FIIB = 20;
    public static final int UNIT_TYPE_FILB = 21;
    public static final int UNIT_TYPE_FSIB = 22;
    
    /**
     * Constants follow the UNIT_TYPE codes in declaration order, so ordinal() + 7 equals getType()
     * for every constant, e.g. FTPA is 0 + 7 = 7 and FSIB is 15 + 7 = 22.
     */
    public static enum FlexiUnitType {
    	FTPA(UNIT_TYPE_FTPA),
    	FTPB(UNIT_TYPE_FTPB),
    	FTEA(UNIT_TYPE_FTEA),
    	FTEB(UNIT_TYPE_FTEB),
    	FTOA(UNIT_TYPE_FTOA),
    	FTFA(UNIT_TYPE_FTFA),
    	FTIA(UNIT_TYPE_FTIA),
    	FTJA(UNIT_TYPE_FTJA),
    	FTHA(UNIT_TYPE_FTHA),
    	FTIB(UNIT_TYPE_FTIB),
    	FTYA(UNIT_TYPE_FTYA),
    	FTLB(UNIT_TYPE_FTLB),
    	FTFB(UNIT_TYPE_FTFB),
    	FIIB(UNIT_TYPE_FIIB),
    	FILB(UNIT_TYPE_FILB),
    	FSIB(UNIT_TYPE_FSIB);
    	
    	/**
    	 * Assigned only by the constructor and not changed afterwards.
    	 */
    	private int myType;
    	
    	private FlexiUnitType(int type) {
    		myType = type;
    	}
    	
    	/**
    	 * Returns the raw integer code, e.g. FTEB.getType() is 10.
    	 */
    	public int getType() {
    		return myType;
    	}
    }
}

// EOF
