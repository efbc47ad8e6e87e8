package com.nokia.em.bts.common.hwmodel.scfupdate;

/**
 * Mapping between a RAML MO class and a data model type, with its relation attributes.
 */
public class ScfModelMappingDef {

	public static final String TYPE_RADIO = "radio" ;
	/**
	 * The string value is matched against the model-type attribute of the mapping XML, so it must
	 * stay as written.
	 */
	public static final String TYPE_RADIO_CANDIDATES = "radio-condidates" ;
	public static final String TYPE_SYSTEM = "system" ;
	public static final String TYPE_FSP = "fsp" ;
	public static final String TYPE_SFNANT = "sfnant" ;
	public static final String TYPE_AP = "ap" ;
	public static final String TYPE_CELL = "cell" ;
	public static final String TYPE_CELL_GROUP = "cell-group" ;
	public static final String TYPE_MHA = "MHA" ;
	public static final String TYPE_TILT = "tilt" ;
	public static final String TYPE_UNIT = "unit" ;
	public static final String TYPE_PASSIVE_UNIT = "passive-unit" ;
	public static final String TYPE_FREE_STANDING_UNIT = "free-standing-unit" ;
	public static final String TYPE_EXTERNAL_FILTER = "external-filter" ;
	public static final String TYPE_SAME_BAND_COMBINER = "same-band-combiner" ;
	public static final String TYPE_ANTENNA = "antenna" ;
	public static final String TYPE_SITE = "site" ;
	public static final String TYPE_CABINET = "cabinet" ;
	
	
	/**
	 * Values of the relation-type attribute; one-to-one keys stored data by MO class only,
	 * many-to-one by class and then distName.
	 */
	public static final String RELATION_TYPE_ONE_TO_ONE = "one-to-one";
	public static final String RELATION_TYPE_MANY_TO_ONE = "many-to-one";
	
	private String myRamlClass;
	private String myModelType;
	private String myRelationName;
	private CustomizedRelation myRelation;
	/**
	 * Null or any other value makes both relation type checks false, so CCN changes for that
	 * mapping are ignored.
	 */
	private String myRelationType;
	
	/**
	 * Constructor
	 */
	public ScfModelMappingDef(){
		
	}
	
	/**
	 * Constructor
	 */
	public ScfModelMappingDef(String ramlClass){
		myRamlClass = ramlClass;
	}
	
	/**
	 * @return the ramlClass
	 */
	public String getRamlClass() {
		return myRamlClass;
	}

	/**
	 * @param ramlClass the ramlClass to set
	 */
	public void setRamlClass(String ramlClass) {
		myRamlClass = ramlClass;
	}

	/**
	 * @return the modelType
	 */
	public String getModelType() {
		return myModelType;
	}

	/**
	 * @param modelType the modelType to set
	 */
	public void setModelType(String modelType) {
		myModelType = modelType;
	}
	/**
	 * @return the RelationName
	 */
	public String getRelationName(){
		return myRelationName;
	}
	/**
	 * @param relationName the RelationName to set
	 */
	public void setRelationName(String relationName){
		myRelationName = relationName;
	}
	/**
	 * @return the Relation
	 */
	public CustomizedRelation getRelation(){
		return myRelation;
	}
	/**
	 * @param relation the Relation to set
	 */
	public void setRelation(CustomizedRelation relation){
		myRelation = relation;
	}
	/**
	 * @param relationType the relation type to set
	 */
	public void setRelationType(String relationType){
		myRelationType = relationType;
	}
	/**
	 * Null-safe: compares the constant against the field.
	 */
	public boolean isRelationTypeOneToOne(){
		return RELATION_TYPE_ONE_TO_ONE.equals(myRelationType);
	}
	public boolean isRelationTypeManyToOne(){
		return RELATION_TYPE_MANY_TO_ONE.equals(myRelationType);
	}
	
}
