/*
 * Holds a directed link between two configuration objects as string ids plus a RelationTypeEnum,
 * and renders it as an ObjectRelation XML fragment through toString. Constructors take the ids
 * from Units, a Cell or plain ints. The unit-to-unit constructor without an explicit type derives
 * the type from the two unit types through a lookup map. Setters can change the ids later, but not
 * the type.
 */
package com.nokia.em.bts.common.action.impl.developer.siteconfgenerator;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines Relation for site
 */
public class Relation implements Serializable {

	/**
	 * Maps the from-type and to-type, joined together, to a relation code; every constructor fills
	 * the same two entries before any lookup is made.
	 */
	private Map<String, Integer> myRelationMap = new HashMap<String, Integer>();
	private String myId;
	private String myFromId;
	private String myToId;
	private String myDescription;
	private RelationTypeEnum myRelationType;

	public Relation() {
		myRelationMap.put("AntennaLineTX", 4);
		myRelationMap.put("AntennaLineRX", 3);
	}

	/**
	 * Both units must be non-null and have their types set, since the type is derived from them;
	 * ids are stored as decimal strings.
	 */
	public Relation(int id, Unit fromUnit, Unit toUnit) {
		myRelationMap.put("AntennaLineTX", 4);
		myRelationMap.put("AntennaLineRX", 3);
		myId = String.valueOf(id);
		myFromId = String.valueOf(fromUnit.getId());
		myToId = String.valueOf(toUnit.getId());
		myRelationType = getUnitUnitRelationType(fromUnit, toUnit);
	}

	/**
	 * Types are joined with no separator, so direction matters: AntennaLine to TX gives
	 * "AntennaLineTX", code 4, UNIT2UNIT4; TX to AntennaLine gives "TXAntennaLine", which has no
	 * entry, so UNIT2UNIT9.
	 */
	private RelationTypeEnum getUnitUnitRelationType(Unit fromUnit, Unit toUnit) {
		Integer relationType = myRelationMap
				.get(fromUnit.getUnitType() + toUnit.getUnitType());
		if (relationType != null && relationType == 3) {
			return RelationTypeEnum.UNIT2UNIT3;
		} else if (relationType != null && relationType == 4) {
			return RelationTypeEnum.UNIT2UNIT4;
		}
		return RelationTypeEnum.UNIT2UNIT9;
	}

	public Relation(int id, Unit fromUnit, Unit toUnit,
			RelationTypeEnum relationType) {
		myRelationMap.put("AntennaLineTX", 4);
		myRelationMap.put("AntennaLineRX", 3);
		myId = String.valueOf(id);
		myFromId = String.valueOf(fromUnit.getId());
		myToId = String.valueOf(toUnit.getId());
		myRelationType = relationType;
	}

	/**
	 * The cell's id fills the from slot; the caller chooses the type, such as one of the
	 * Cell-to-Unit constants.
	 */
	public Relation(int id, Cell fromCell, Unit toUnit,
			RelationTypeEnum relationType) {
		myRelationMap.put("AntennaLineTX", 4);
		myRelationMap.put("AntennaLineRX", 3);
		myId = String.valueOf(id);
		myFromId = String.valueOf(fromCell.getId());
		myToId = String.valueOf(toUnit.getId());
		myRelationType = relationType;
	}

	/**
	 * Takes plain ids when no Unit or Cell object is at hand.
	 */
	public Relation(int id, int fromId, int toId,
			RelationTypeEnum relationType) {
		myRelationMap.put("AntennaLineTX", 4);
		myRelationMap.put("AntennaLineRX", 3);
		myId = String.valueOf(id);
		myFromId = String.valueOf(fromId);
		myToId = String.valueOf(toId);
		myRelationType = relationType;
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public String getId() {
		return myId;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(final String id) {
		myId = id;
	}

	/**
	 * @return the fromId
	 */
	public String getFromId() {
		return myFromId;
	}

	/**
	 * @param fromId
	 *            the fromId to set
	 */
	public void setFromId(String fromId) {
		myFromId = fromId;
	}

	/**
	 * @return the toId
	 */
	public String getToId() {
		return myToId;
	}

	/**
	 * @param toId
	 *            the toId to set
	 */
	public void setToId(String toId) {
		myToId = toId;
	}

	/**
	 * The from type, to type and numeric code all come from myRelationType, so ids changed through
	 * the setters keep the original type.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<ObjectRelation>\n");
		builder.append((myDescription != null && myDescription.isEmpty())
				? (myDescription + "\n") : "");
		builder.append("<_id>" + myId + "</_id>\n");
		builder.append("<_from>" + myFromId + "</_from>\n");
		builder.append(
				"<_fromType>" + myRelationType.getFromType() + "</_fromType>\n");
		builder.append("<_relationType>" + myRelationType.getRelationType()
				+ "</_relationType>\n");
		builder.append("<_to>" + myToId + "</_to>\n");
		builder.append("<_toType>" + myRelationType.getToType() + "</_toType>\n");
		// Written as 1 for every relation.
		builder.append("<_visibleToDBReport>1</_visibleToDBReport>\n");
		builder.append("</ObjectRelation>\n");
		return builder.toString();
	}

}
