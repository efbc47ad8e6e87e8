/*
 * Models a shelf record that holds an id, four codes, a name, two values, a slot array and two
 * lists of indexes, one of cells and one of cabinets, and writes these fields as a DOM element in
 * createNode. In one mode the index lists are turned into Unit and Cabinet objects through
 * source.getSite() or the main rack. In the other mode, used by copies from getParentShelf and by
 * the int constructor, the object keeps its own cells, relations and site, and changes to them are
 * reported through the notify methods. The isEnabled() result decides which mode each method uses,
 * and each method that reads or changes the index lists holds that list's lock.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import com.nokia.em.bts.rp.master.tool.AsyncTask;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SortableUnit extends AbstractConfiguration implements Shelf {

	/**
	 * xml tag
	 */
	protected final static String rootTag;
	protected final static String firstCodeTag;
	protected final static String secondCodeTag;
	protected final static String thirdCodeTag;
	protected final static String fourthCodeTag;
	protected final static String neighbourListTag;
	protected final static String nameTag;
	protected final static String primaryValueTag;
	protected final static String secondaryValueTag;


	/**
	 * Tags for the codes handled by tagForCode
	 */
	protected final static String tag27;
	protected final static String tag28;
	protected final static String tag46;
	protected final static String tag47;
	protected final static String tag48;
	protected final static String tag52;
	protected final static String tag53;
	protected final static String tag54;
	protected final static String tag55;
	protected final static String tag57;
	protected final static String tag58;
	protected final static String tag62;

	/**
	 * Encoded texts used for tags, log and exception messages.
	 */
	private static final String[] messages;

	static {
		// Order does not matter here because decode has no side effects, but every static final
		// must be assigned in this block before createNode or tagForCode can read it.
		secondCodeTag = decode("");
		firstCodeTag = decode("");
		tag54 = decode("");
		neighbourListTag = decode("");
		tag28 = decode("");
		fourthCodeTag = decode("");
		tag62 = decode("");
		nameTag = decode("");
		thirdCodeTag = decode("");
		tag48 = decode("");
		rootTag = decode("");
		secondaryValueTag = decode("");
		tag52 = decode("");
		tag53 = decode("");
		tag46 = decode("");
		tag27 = decode("");
		tag47 = decode("");
		primaryValueTag = decode("");
		tag58 = decode("");
		tag57 = decode("");
		tag55 = decode("");

		// Methods read these texts by fixed index; messages[11] is used both as the default name
		// and as the fallback tag in tagForCode, and messages[0] is the text for every call that
		// needs a modifiable shelf.
		String[] texts = new String[17];
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		texts[3] = decode("");
		texts[4] = decode("");
		texts[5] = decode("");
		texts[6] = decode("");
		texts[7] = decode("");
		texts[8] = decode("");
		texts[9] = decode("");
		texts[10] = decode("");
		texts[11] = decode("");
		texts[12] = decode("");
		texts[13] = decode("");
		texts[14] = decode("");
		texts[15] = decode("");
		texts[16] = decode("");
		messages = texts;
	}

	/**
	 * Set only by the copy constructor through setOwner and returned by getChildShelf.
	 */
	private CoreConfiguration owner;
	/**
	 * Identifier of the shelf.
	 */
	private int id;
	/**
	 * Written under firstCodeTag.
	 */
	private int firstCode;
	/**
	 * Written under secondCodeTag.
	 */
	private int secondCode;
	/**
	 * Written under thirdCodeTag.
	 */
	private int thirdCode;
	/**
	 * Written under fourthCodeTag.
	 */
	private int fourthCode;
	/**
	 * Written as items of neighbourListTag.
	 */
	private int[] slotValues;
	/**
	 * Written under nameTag.
	 */
	private String name;
	/**
	 * Written under primaryValueTag.
	 */
	private int primaryValue;
	/**
	 * Written under secondaryValueTag.
	 */
	private int secondaryValue;
	/**
	 * List of logic indexes of cells which belongs to the shelf.
	 */
	private List<Integer> cellIds;
	/**
	 * List of indexes of cabinets which belongs to the shelf.
	 */
	private List<Integer> relationIds;
	
	/**
	 * Read by getSiteRef only when isEnabled() is true, and cleared to null by clearSlots.
	 */
	private Site site;

	Logger log2;

	/**
	 * cells and relations are created only by the int and copy constructors; the ConfigManager
	 * constructors leave both null.
	 */
	private List<Unit> cells;

	private List<Cabinet> relations;

	/**
	 * Creates a shelf with default values.
	 * 
	 * @param supp
	 */
	public SortableUnit(ConfigManager supp) {
		// Every numeric field starts at -1 and the name at messages[11], so createNode writes the
		// fallback tag for all four codes.
		this(supp, -1, -1, -1, -1, messages[11], -1, -1);
	}

	/**
	 * Basic constructor to be used for all types of enclosures.
	 * 
	 * @param supp
	 * @param bt_id
	 * @param firstCode
	 * @param thirdCode
	 * @param fourthCode
	 * @param name
	 * @param primaryValue
	 * @param secondaryValue
	 */
	public SortableUnit(ConfigManager supp, int bt_id, int firstCode, int thirdCode, int fourthCode,
			String name, int primaryValue, int secondaryValue) {

		super(supp, bt_id, 5);

		// secondCode is not a parameter, so it starts at -1 here; the copy constructor overwrites
		// it after this constructor returns.
		setState(-1);
		setSecondCode(-1);
		setId(bt_id);
		log2 = Logger.getLogger(getClass());
		setFirstCode(firstCode);
		setThirdCode(thirdCode);
		setFourthCode(fourthCode);
		// Vectors are synchronized lists, and the methods below also lock on them so that size()
		// and get(i) stay consistent during a loop.
		cellIds = new Vector<Integer>();
		relationIds = new Vector<Integer>();
		setName(name);
		setPrimaryValue(primaryValue);
		setSecondaryValue(secondaryValue);
		// An empty array, not null, so the slot loop in createNode runs zero times on a new shelf.
		slotValues = new int[0];

	}

	/**
	 * Creates a modifiable shelf with the given identifier.
	 * 
	 * @param bt_id
	 */
	public SortableUnit(int bt_id) {

		// Runs the default constructor with no manager, then replaces its id of -1 with bt_id.
		this((ConfigManager) null);
		setId(bt_id);
		relations = new ArrayList<Cabinet>();
		cells = new ArrayList<Unit>();
		setModifiable(true);
		
	}

	/**
	 * Private constructor used to create a copy of existing object.
	 * 
	 * @param original
	 */
	private SortableUnit(Shelf original) {

		// setSlotValues stores the array it is given without copying it. cellIds and relationIds
		// are not copied, so the copy starts with empty index lists.
		this(null, original.getId(), original.getFirstCode(), original.getThirdCode(),
				original.getFourthCode(), original.getName(),
				original.getPrimaryValue(), original.getSecondaryValue());
		setSlotValues(original.getSlotArray());
		setOwner(original.getChildShelf());
		replaceSettings(original.getProperties());
		setSecondCode(original.getSecondCode());
		relations = new ArrayList<Cabinet>();
		cells = new ArrayList<Unit>();
		setModifiable(true);
	}

	/**
	 * Decodes a string constant stored in encoded form.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5, so the five keys
		// repeat; for example index 7 gives 7 % 5 = 2 and key 115. intern() makes equal results
		// share one String instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected final Node createNode(Document doc) {
		// Children are added in a fixed order: id, the four codes, name, the two values, then a
		// list element holding one child per slot value. For example, slotValues {3, 9} gives two
		// children with texts "3" and "9".
		Element root = doc.createElement(rootTag);

		root.appendChild(createValueElement(doc, messages[7],
				Integer.valueOf(getId())));
		// Codes are written as tags, not numbers, so a code of -1 is written as the messages[11]
		// text.
		root.appendChild(createValueElement(doc, firstCodeTag, tagForCode(firstCode)));
		root.appendChild(createValueElement(doc, secondCodeTag, tagForCode(secondCode)));
		root.appendChild(createValueElement(doc, thirdCodeTag, tagForCode(thirdCode)));
		root.appendChild(createValueElement(doc, fourthCodeTag, tagForCode(fourthCode)));
		root.appendChild(createValueElement(doc, nameTag, getName()));
		root.appendChild(createValueElement(doc, primaryValueTag, Integer.valueOf(getPrimaryValue())));
		root.appendChild(createValueElement(doc, secondaryValueTag, Integer.valueOf(getSecondaryValue())));

		Element neighbourList = doc.createElement(neighbourListTag);
		root.appendChild(neighbourList);

		for (int i = 0; i < slotValues.length; i++) {
			Element val = doc.createElement(messages[8]);
			neighbourList.appendChild(val);
			val.appendChild(doc.createTextNode(Integer.toString(slotValues[i])));
		}

		return root;
	}

	protected final void setOwner(CoreConfiguration ownerCabinet) {
		owner = ownerCabinet;

	}

	/**
	 * Maps a code to its tag; other codes map to the default tag.
	 * 
	 * @param v
	 * @return
	 */
	protected final static String tagForCode(int v) {
		// Twelve codes have their own tag. For example, 53 returns tag53, while 50 or -1 fall to
		// the default case.
		switch (v) {
		case 27:
			return tag27;
		case 28:
			return tag28;
		case 46:
			return tag46;
		case 47:
			return tag47;
		case 48:
			return tag48;
		case 52:
			return tag52;
		case 53:
			return tag53;
		case 54:
			return tag54;
		case 55:
			return tag55;
		case 57:
			return tag57;
		case 58:
			return tag58;
		case 62:
			return tag62;
		default:
			return messages[11];
		}
	}

	protected final void setThirdCode(int b) {
		thirdCode = b;

	}

	protected final void setFirstCode(int b) {
		firstCode = b;

	}

	protected final void setSecondCode(int b) {
		secondCode = b;

	}

	protected final void setFourthCode(int b) {
		fourthCode = b;

	}

	protected final void setCellIds(List<Integer> ids) {
		cellIds = ids;
	}

	protected final void setName(String n) {
		name = n;

	}

	protected final void setPrimaryValue(int b) {
		primaryValue = b;

	}

	protected final void setId(int b) {
		id = b;

	}

	protected final void setSecondaryValue(int b) {
		secondaryValue = b;

	}

	protected final void setSlotValues(int[] values) {
		slotValues = values;

	}

	

	/**
	 * Blocks until the HW Model is ready, checking every 100 ms.
	 * 
	 */
	final void waitForHwModel() {
		// Polls source.isHWModelReady() every 100 ms. An InterruptedException is logged and the
		// loop goes on, so only a ready model ends the wait.
		log2.debug(messages[16]);
		while (true) {
			if (source.isHWModelReady()) {
				log2.debug(messages[14]);
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				log2.debug(messages[15], e);
			}
		}
	}

	@Override
	public final CoreConfiguration getChildShelf() {
		return owner;
	}

	@Override
	public final int getFirstCode() {
		return firstCode;
	}

	@Override
	public final int getThirdCode() {
		return thirdCode;
	}

	@Override
	public final int getSecondCode() {
		return secondCode;
	}

	@Override
	public final int getFourthCode() {
		return fourthCode;
	}

	protected final void addCellId(int index) {
		Integer ui = Integer.valueOf(index);
		// The contains check keeps each index in the list at most once, so a repeated call has no
		// effect.
		if (!cellIds.contains(ui)) {
			cellIds.add(ui);
		}
	}

	protected final void addRelationId(int idx) {
		Integer ii = Integer.valueOf(idx);
		if (!relationIds.contains(ii)) {
			relationIds.add(ii);
		}
	}
	protected final void removeRelationId(int idx) {

		if(relationIds != null){
			synchronized(relationIds){
				for(int i=0;i<relationIds.size();i++){
					// Because the add methods store each index once, at most one entry matches.
					// Comparing parsed toString() output gives the same result as intValue().
					if(Integer.parseInt(relationIds.get(i).toString()) == idx ){
						relationIds.remove(i);

					}
				}
			}
		}
	}
	protected final void removeCellId(int idx) {

		if(cellIds != null){
			synchronized(cellIds){
				for(int i=0;i<cellIds.size();i++){
					if(Integer.parseInt(cellIds.get(i).toString()) == idx ){
						cellIds.remove(i);

					}
				}
			}
		}
	}
	@Override
	public void startOperation(OperationListener listener, int mts) {
		// Allowed only when isEnabled() is false. onPreExecute makes the one notifyOperationStart
		// call, and the background and post steps do nothing.
		if(isEnabled())throw new UnsupportedOperationException(messages[6]);
		new AsyncTask<Void>(){

			@Override
			protected Void doInBackground() {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}

			@Override
			protected void onPreExecute() {
				notifyOperationStart(listener, mts);

			}
		}.start();
	}

	@Override
	public void stopOperation(OperationListener listener, int mts) {
		// Mirrors startOperation: throws when enabled, otherwise only notifyOperationStop runs,
		// from onPreExecute.
		if(isEnabled())throw new UnsupportedOperationException(messages[5]);
		new AsyncTask<Void>(){

			@Override
			protected Void doInBackground() {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}

			@Override
			protected void onPreExecute() {
				notifyOperationStop(listener, mts);

			}
		}.start();
	}

	
	/**
	 * Copy content from another shelf
	 */
	protected final void copyFrom(Node2 c) {
		// A null or a non-SortableUnit is logged and ignored. id, owner, site and the index lists
		// are not copied, and any exception while copying is logged and not passed on.
		if (!(c instanceof SortableUnit&&c!=null)) {
			log2.error(messages[4] + c);
			return;
		}
		try {
			SortableUnit src = (SortableUnit) c;
			setThirdCode(src.getThirdCode());
			setSecondCode(src.getSecondCode());
			setFourthCode(src.getFourthCode());
			setFirstCode(src.getFirstCode());
			setName(src.getName());
			setPrimaryValue(src.getPrimaryValue());
			setSecondaryValue(src.getSecondaryValue());
			setSlotValues(src.getSlotArray());
			replaceSettings(src.getProperties());
		} catch (Exception e) {
			log2.error(e);
		}
	}

	@Override
	public final List<Integer> getUnitIndexes() {
		// Returns a snapshot of relationIds taken under its lock, so later changes on either side
		// do not affect the other.
		synchronized(relationIds){
			return new ArrayList<Integer>(relationIds);
		}
	}

	@Override
	public final List<Integer> getSlotIndexes() {
		// Snapshot of cellIds, built the same way as getUnitIndexes builds its copy of
		// relationIds.
		synchronized(cellIds){
			return new ArrayList<Integer>(cellIds);
		}
	}

	@Override
	public final int getPrimaryValue() {
		return primaryValue;
	}

	@Override
	public final int getSecondaryValue() {
		return secondaryValue;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final int[] getSlotArray() {
		// Returns the stored array itself, so writing to it changes what createNode writes.
		return slotValues;
	}
	@Override
	public final Site getSiteRef() {
		// Returns the local site when enabled, which is null after clearSlots; otherwise asks
		// source for the site.
		if(isEnabled())return site;
		return source.getSite();
	}
	@Override
	public final void setSite(Site site) {
		this.site = site;
	}

	/**
	 * Returns the units of the main rack whose indexes belong to this shelf,
	 * sorted with {@link UnitComparator}.
	 * 
	 */
	@Override
	public final List<Unit> getUnits() {

		List<Unit> result = new ArrayList<Unit>(20);

		
		// Each cell index is looked up in the main rack, indexes with no unit are skipped, and the
		// result is sorted. The capacity of 20 is only an initial size.
		Rack equipment = getSiteRef().getMainRack();
		synchronized(cellIds){
			for (int i = 0; i < cellIds.size(); i++) {
				Unit obj = equipment.getUnit(cellIds.get(i).intValue());
				if (obj != null) {
					result.add(obj);
				}
			}
		}

		Collections.sort(result, UnitComparator.getInstance());
		return result;
	}

	/**
	 * Returns a modifiable copy of this shelf
	 */
	@Override
	public Shelf getParentShelf() {
		// Allowed only when isEnabled() is false. The private constructor builds the copy and
		// marks it modifiable.
		if(isEnabled())throw new UnsupportedOperationException(messages[13]);
		return new SortableUnit(this);

	}

	@Override
	public void addCell(Unit unit) {
		// No duplicate check; the unit is appended and then reported with its index and the value
		// 10.
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);
		cells.add(unit);
		notifyValueChanged(unit.getIndex(), 10);
	}

	@Override
	public void removeCellObject(Unit unit) {
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);
		if(unit!=null){
			cells.remove(unit);
			notifyChanged();
		}
	}
	

	@Override
	public void removeCell(int objectIndex) {
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);
		// getCell looks in cellIds, not in cells. If the index is not there, null is passed on and
		// removeCellObject does nothing.
		removeCellObject(getCell(objectIndex));
		
	}

	@Override
	public Unit getCell(int unitIndex) {
		// A unit is returned only if its index is in cellIds; the object then comes from the site,
		// not from the cells list.
		synchronized(cellIds){
			for (int i = 0; i < cellIds.size(); i++) {
				if (cellIds.get(i).intValue() == unitIndex) {
					return source.getSite().getUnit(unitIndex);
				}
			}
		}
		return null;
	}

	@Override
	public Unit findCellByName(String name) {
		// Returns the first unit, in cellIds order, whose name equals the argument, or null if no
		// unit matches.
		Site obj = source.getSite();
		synchronized(cellIds){
			for (int i = 0; i < cellIds.size(); i++) {
				Unit object = obj.getUnit(cellIds.get(i).intValue());
				if(object != null && object.getName().equals(name)){
					return source.getSite().getUnit(cellIds.get(i).intValue());
				}
			}
		}
		return null;
	}

	@Override
	public List<Unit> getCellsList() {
		// When enabled, the live cells list is returned, so changes by the caller change this
		// shelf. Otherwise a new list is built and indexes with no unit are logged and skipped.
		if(isEnabled())return cells;
		List<Unit> unitObjects = new ArrayList<Unit>();
		Site site = source.getSite();
		synchronized(cellIds){
			for (int i = 0; i < cellIds.size(); i++) {
				int unitId = cellIds.get(i).intValue();
				Unit o = site.getUnit(unitId);
				if (o != null) {
					unitObjects.add(o);
				} else {
					log2.debug(messages[12] + unitId + messages[3]
							+ getId() + messages[1]);
				}
			}
		}
		return unitObjects;
	}

	@Override
	public void addRelation(Cabinet cabinet) {
		
		// Same rules as addCell, reporting the cabinet index with the value 14.
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);
		relations.add(cabinet);
		notifyValueChanged(cabinet.getIndex(), 14);
	}

	@Override
	public void removeRelationObject(Cabinet cabinet) {
		
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);
		if(cabinet!=null){
			relations.remove(cabinet);
			notifyChanged();
		}		
	}

	@Override
	public void removeRelation(int objectIndex) {
		
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);
		removeRelationObject(getRelation(objectIndex));		
		
	}

	@Override
	public Cabinet getRelation(int cabinetIndex) {
		synchronized(relationIds){
			for (int i = 0; i < relationIds.size(); i++) {
				if (relationIds.get(i).intValue() == cabinetIndex) {
					return source.getSite().getCabinet(cabinetIndex);
				}
			}
		}
		return null;
	}

	@Override
	public List<Cabinet> getCabinets() {
		// Same two modes as getCellsList: the live relations list when enabled, otherwise cabinets
		// looked up from relationIds, with missing ones logged.
		if(isEnabled())return relations;
		List<Cabinet> relationObjects = new ArrayList<Cabinet>();
		Site site = source.getSite();
		synchronized(relationIds){
			for (int i = 0; i < relationIds.size(); i++) {
				int relationId = relationIds.get(i).intValue();
				Cabinet o = site.getCabinet(relationId);
				if (o != null) {
					relationObjects.add(o);
				} else {
					log2.debug(messages[2] + relationId + messages[3]
							+ getId() + messages[1]);
				}
			}
		}

		return relationObjects;
	}

	@Override
	public void removeCellById(int unitIndex) {
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);		
		// Stores unitIndex as primaryValue and notifies; neither cells nor cellIds is changed.
		setPrimaryValue(unitIndex);
		notifyChanged();
	}

	@Override
	public void clearSlots() {
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);
		// Each cell and cabinet is detached from this shelf before the lists are emptied, and the
		// site is then dropped.
		for(int i=0;i<cells.size();i++)
			cells.get(i).detach(this);
		cells.clear();
		
		for(int i=0;i<relations.size();i++)
			relations.get(i).detach(this);
		relations.clear();
		site =null;
	}

	@Override
	public void removeRelationById(int cabinetIndex) {
		if(!isEnabled())throw new UnsupportedOperationException(messages[0]);		
		// Stores cabinetIndex as the id and notifies; relations and relationIds are not changed.
		setId(cabinetIndex);
		notifyChanged();		
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		// Joins messages[9], the id, messages[10] and primaryValue.
		return messages[9] + id + (messages[10]
				+ primaryValue + "");
	}

	@Override
	public Object getValue() {
		// Delegates to getParentShelf, so it throws when isEnabled() is true.
		return getParentShelf();
	}

}
