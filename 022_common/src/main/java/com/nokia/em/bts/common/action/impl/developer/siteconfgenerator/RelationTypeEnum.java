package com.nokia.em.bts.common.action.impl.developer.siteconfgenerator;

/**
 * This class for relation type
 */
public enum RelationTypeEnum {

	/**
	 * The three Cell entries share code 2 and differ only in the XML comment kept as their
	 * description.
	 */
	CELL2RFUNIT("Cell", "Unit", 2, "<!--  Cell to FR -->"),
	CELL2CORERFUNIT("Cell", "Unit", 2, "<!--  Cell to CORE_FR -->"),
	CELL2ANTUNIT("Cell", "Unit", 2, "<!--  Cell to Antenna -->"),

	UNIT2UNIT3("Unit", "Unit", 3),
	UNIT2UNIT4("Unit", "Unit", 4),
	UNIT2UNIT9("Unit", "Unit", 9),
	UNIT2UNIT11("Unit", "Unit", 11),

	/**
	 * Same from type, to type and code as UNIT2UNIT9; only the name tells them apart.
	 */
	RFUNIT2MHA9("Unit", "Unit", 9);

	private String myFromType;
	private String myToType;
	private int myRelationType;
	private String myDescription;
	
	private RelationTypeEnum(String fromType, String toType, int relationType) {
		myFromType = fromType;
		myToType = toType;
		myRelationType = relationType;
	}
	
	private RelationTypeEnum(String fromType, String toType, int relationType,
			String description) {
		// The four-argument form delegates, then stores the description; the three-argument
		// entries keep a null description.
		this(fromType, toType, relationType);
		myDescription = description;
	}

	/**
	 * Gets the fromType.
	 *
	 * @return the fromType
	 */
	public String getFromType() {
		return myFromType;
	}

	/**
	 * Gets the toType.
	 *
	 * @return the toType
	 */
	public String getToType() {
		return myToType;
	}
	
	/**
	 * Gets the relationType.
	 *
	 * @return the relationType
	 */
	public int getRelationType() {
		return myRelationType;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return myDescription;
	}

	
}
