/*
 * Keeps an ordered list of entries, antenna pairs (CellPairModel) and unit rows (UnitItem), each
 * optionally bound to a ModelEntry target. It mirrors those bindings into the editable site
 * model's cabinet, as cells and settings, and into hardware labels held by the RET model.
 * loadEntries builds the list from the supplied items and entries and must run first, because it
 * resolves the RET model, the hardware service and the combo settings that other methods use. As
 * an Observer, update() removes or releases pairs whose hardware no longer qualifies, resets unit
 * rows, keeps a placeholder CellPairModel when the list empties and recomputes combo options.
 * selectedIndex is the shared cursor that the add, remove, enable and option methods act on.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellConfig;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class TMARETSettingsModel extends AbstractCommissioningModel implements Observer{
	
	/**
	 * Rows of the model, read directly by EntryLookup. Several removal paths and update() put a
	 * fresh CellPairModel back when this would become empty, so a placeholder row normally exists.
	 */
	final List<CommissioningItem2> entries = new ArrayList<CommissioningItem2>();
	
	/**
	 * Raw cell items supplied through setItems; syncItems groups the ones not yet in any pair into
	 * CellPairModel entries during loadEntries.
	 */
	private List<CommissioningItem> items = new ArrayList<CommissioningItem>();
	
	private final List<HwItem> hardwareList = new ArrayList<HwItem>();
	
	/**
	 * Static, so one list serves every instance; positions SLOT_PRIMARY and SLOT_SECONDARY are
	 * used as the primary and secondary position labels. It must be set with at least two items
	 * before syncItems or addAntennaEntry run.
	 */
	private static List<ComboItem<String>> sharedOptions;
	
	/**
	 * Used both as ModelEntry hardware slot numbers and as indexes into sharedOptions.
	 */
	public static final int SLOT_PRIMARY = 0;
	public static final int SLOT_SECONDARY = 1;
	
	private ItemListModel entryLookup;
	
	/**
	 * Index into entries; getCurrentEntry returns null when it is negative or the list is empty.
	 * selectIndex stores any value as given, so callers keep it below entries.size().
	 */
	private int selectedIndex = 0;
	
	private final Logger logger = Logger.getLogger(getClass());
	
	private final ALSModel antennaModel;
	
	/**
	 * Null until loadEntries runs; labelling, addTreeEntry, setEnabled and the
	 * isPrimaryUsed/isSlotUsed checks depend on it.
	 */
	private RETSettingsModel retModel;
	
	/**
	 * Built once in the constructor from collectPropertyNames; selectOption and
	 * getAvailableOptions search it.
	 */
	private List<ComboItem<String>> options;
	
	/**
	 * Created by initSettings inside loadEntries; refreshOptions does nothing while it is null.
	 */
	protected CommissioningSettings settings;
		
	/**
	 * Looked up in loadEntries; every cabinet attach and detach call goes through it.
	 */
	private BTSHwModelService hwModelService;
	
	// strings are stored XOR-masked and decoded on class load
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * XORs each character with a key picked by its position modulo 5 from a fixed five-key cycle,
	 * so the same character is masked differently at different positions; for example position 7
	 * gives 7 % 5 = 2 and key 116. XOR is its own inverse, so applying the same cycle to the
	 * result restores the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded values share one String object.
		return new String(chars).intern();
	}
	
	/**
	 * Registers this object as observer of the antenna model, its site model and other
	 * commissioning models looked up by key; all but the hardware-keyed one are dereferenced
	 * directly and must exist. The option list is built last, from cell properties.
	 */
	public TMARETSettingsModel(CommissioningModel2 pModel){
		super(pModel, null, null);
		antennaModel = (ALSModel) getCommissioningModel().getModel(STRINGS[14]);
		antennaModel.getSiteModel().addObserver(this);
		antennaModel.addObserver(this);
		getCommissioningModel().getModel(STRINGS[15]).addObserver(this);
		// In factory mode the hardware-keyed model is not observed, and outside it the model is
		// observed only when present.
		if (!FactoryMode.isEnabled()) {
			CommissioningModel3 hwModel = getCommissioningModel().getModel(STRINGS[13]);
			if (hwModel != null) {
				hwModel.addObserver(this);	
			}
		}
		getCommissioningModel().getModel(STRINGS[16]).addObserver(this);
		initOptions();
	}
	
	public void addHardware(HwItem hw) {
		// Duplicates are detected with equals, so an equal item already in the list is not added
		// again.
		if(hardwareList.contains(hw)) {
			return;
		}
		hardwareList.add(hw);
	}

	public List<HwItem> getHardwareList() {
		return hardwareList;
	}

	private void createLookup(){
		// Gives the lookup a back-reference so it reads the current entries list rather than a
		// snapshot.
		entryLookup = new EntryLookup(this);		
	}
	
	public ItemListModel getLookup() {
		return entryLookup;
	}

	public boolean isMultiEntry(){
		// A single entry that is not detailed is the placeholder row and counts as no entries; for
		// example [placeholder] gives false, and [detailed pair] or any two entries give true.
		return entries.size() > 1 || 
				(entries.size() == 1 && entries.get(0).isDetailed());
	}
	
	/**
	 * Returns false for the placeholder state before scanning, then true as soon as one entry has
	 * a target.
	 */
	public boolean hasEntryWithCell() {
		if(!isMultiEntry()) {
			return false;
		}
		for(CommissioningItem2 i : entries) {
			// item may be detailed and have no Cell associated yet
			if(i.getTarget() != null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each property name becomes a ComboItem whose label and value are the same string, kept in
	 * the order collectPropertyNames returns.
	 */
	protected void initOptions(){
		options = new LinkedList<ComboItem<String>>();
		for(String opt : collectPropertyNames()){
			options.add(new ComboItem<String>(opt,opt));
		}		
	}

	/**
	 * Concatenates two values of each cell property and sorts the result into three buckets by
	 * prefix; each TreeSet sorts and drops duplicates. The LinkedHashSet then yields the first
	 * bucket sorted, then the second, then the third, with a name that matches several prefixes
	 * kept at its earliest bucket. Names matching no prefix are dropped.
	 */
	protected Set<String> collectPropertyNames() {
		Set<String> names = new LinkedHashSet<String>();
		Set<String> firstNames = new TreeSet<String>();
		Set<String> secondNames = new TreeSet<String>();
		Set<String> thirdNames = new TreeSet<String>();
		for(BtsProperty pr : HWConfigurationModel.getBtsProperties().getProperties(HwModelConstants.TYPE_CELL)){
			String property = pr.getValue(STRINGS[3]);
			property += pr.getValue(STRINGS[4]);
			if(property.startsWith(STRINGS[5])) {
				firstNames.add(property);
			}
			if(property.startsWith(STRINGS[7])) {
				secondNames.add(property);
			}
			if(property.startsWith(STRINGS[6])) {
				thirdNames.add(property);
			}
		}
		names.addAll(firstNames);
		names.addAll(secondNames);
		names.addAll(thirdNames);
		return names;
	}

	/**
	 * Builds a new filtered list on each call, so callers can remove entries from this model while
	 * iterating it.
	 */
	public List<CellPairModel> getAntennaEntries(){
		List<CellPairModel> models = new ArrayList<CellPairModel>();
		for(CommissioningItem2 item : entries){
			if(item instanceof CellPairModel){
				models.add((CellPairModel)item);
			}
		}
		return models;
	}
	

	public List<UnitItem> getUnitEntries(){
		List<UnitItem> models = new ArrayList<UnitItem>();
		for(CommissioningItem2 item : entries){
			if(item instanceof UnitItem){
				models.add((UnitItem)item);
			}
		}
		return models;
	}
	
	
	/**
	 * Picks the first option whose value equals opt; when nothing matches, the item receives a
	 * null option.
	 */
	public void selectOption(String opt, CommissioningItem pItem){
		ComboItem<String> selected = null;
		for(ComboItem<String> item : options){
			if(item.getValue().equals(opt)){
				selected = item;
				break;
			}
		}
		pItem.setOption(selected);
	}
	
	public void setItems(List<CommissioningItem> pItems) {
		this.items = pItems;
	}
	
	public List<CommissioningItem> getItems() {
		return items;
	}
	
	public static void setSharedOptions(List<ComboItem<String>> svOpts) {
		sharedOptions = svOpts;
	}
	
	/**
	 * Throws NullPointerException before setSharedOptions has been called, and
	 * IndexOutOfBoundsException for an index outside the list.
	 */
	public static ComboItem<String> getSharedOption(int index) {
		return sharedOptions.get(index);
	}

	/**
	 * Returns true if selection corresponds to an active antenna
	 */
	public boolean hasActiveSelection() {
		CommissioningItem2 item = getCurrentEntry();
		if((item != null) && (item instanceof CellPairModel)) {
			return ((CellPairModel) item).isActive(); 
		}
		return false;
	}

	/**
	 * Refreshes the antenna of each unit of the given pair.
	 */
	public void updateCellNames(CellPairModel antenna) {
		// Units with no option are skipped; the others get the antenna that the antenna model
		// holds under their option value's string form.
		for(CommissioningItem pos : antenna.getUnits()) {
			if(pos != null && pos.getOption() != null) {
				pos.setAntenna(antennaModel.getAntenna(pos.getOption().getValue().toString()));
			}
		}
	}
	
	public void releaseAntenna(CellPairModel antenna){
		// Only the secondary is released; a pair without one just triggers the change
		// notification.
		CommissioningItem secondary = antenna.getSecondary();
		if(secondary != null) {
			// detach secondary cell
			detachCell(secondary);
			removeCellFromSettings(secondary);
			unlabelHardware(secondary.getHardware());
			secondary.getCellConfig().setAssigned(false);
			secondary.setPosition(-1);
			antenna.setSecondaryHardware((HwItem) null);
			antenna.setSecondary((CommissioningItem) null);
			antenna.refreshRank();
			refreshOptions();
		}
		notifyChange(antenna);
	}

	public List getOptionList() {
		List options = new ArrayList();
		// EMPTY_ITEM leads the list, followed by the options for which the antenna model has an
		// antenna.
		options.add(ComboItemListModel.EMPTY_ITEM);
		options.addAll(getAvailableOptions());
		return options;
	}
	
	public CommissioningSettings getSettings() {
		return settings;
	}

	
	public List getAvailableOptions() {
		List supportedOptions = new ArrayList();
		for(ComboItem option : options) {
			if(antennaModel.getAntenna(option.toString()) != null) {
				supportedOptions.add(option);
			}
		}
		return supportedOptions;
	}

	
	public void addAntennaEntry(){
		// The new primary item gets a fresh cell config and the shared primary position label.
		CommissioningItem pri = new CommissioningItem(true);
		pri.setCellConfig(newCellConfig());
		pri.setPositionLabel(getSharedOption(0));
		CellPairModel model = new CellPairModel(pri);
		// A lone placeholder row is replaced rather than kept beside the new pair.
		if(entries.size() == 1 && !entries.get(0).isDetailed()){
			entries.clear();
		}
		entries.add(model);
		selectedIndex = entries.size() - 1;
		attachCell(pri);
		
		// setEnabled acts on the current entry, which is the new pair only because selectedIndex
		// was set just above; it also creates and attaches the pair's target.
		setEnabled(true);
		notifyChange(getCurrentEntry());
	}
	
	
	public void addTreeEntry(){
		UnitItem item = new UnitItem();
		ModelEntry entry = new ModelEntry(true);
		// The fresh target starts unmodified and disabled, as in setEnabled; retModel must already
		// be loaded.
		entry.setNewHardware(retModel.createNewHw());
		entry.getCellSettings().setModified(false);
		entry.getCellSettings().setEnabled(false);
		item.setTarget(entry);	
		if(entries.size() == 1 && !entries.get(0).isDetailed()){
			entries.clear();
		}
		entries.add(item);
		selectedIndex = entries.size() - 1;
		attachSettings(entry);
		notifyChange(item);
		setChanged();
	}

	
	/**
	 * isAntennaSelected is also true when no entry is current, and removeCurrentAntenna checks for
	 * that case itself.
	 */
	public void removeCurrent(){
		if(isAntennaSelected()) {
			removeCurrentAntenna();
		} else{
			removeSelected();
		}
	}

	
	
	public void removeSelected(){
		// The current entry must exist, since it is dereferenced at once. Hardware is unlabelled
		// and settings are detached from the cabinet before the row is removed at selectedIndex.
		CommissioningItem2 item = getCurrentEntry();
		ModelEntry entry = item.getTarget();
		unlabelHardware(item.getPrimaryHardware());
		unlabelHardware(item.getSecondaryHardware());
		detachSettings(entry);
		entries.remove(selectedIndex);
		item.setTarget((ModelEntry) null);
		adjustSelection();
		// Keeps the placeholder row so the table never becomes empty.
		if(entries.size() == 0){
			entries.add(new CellPairModel());
		}
		refreshOptions();
		setChanged();
		notifyChange(item);
	}
	
	public CellConfig newCellConfig() {
		// Creates an unnamed cell with id -1 through the editable cabinet; it is not placed in the
		// cabinet until attachCell.
		ConfigItemImpl cellToEdit = new ConfigItemImpl(HwModelConstants.TYPE_CELL,
				"", -1);
		return hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[11]).getCabinetModel().createCell(cellToEdit, true);
	}
	

	public void attachCell(CommissioningItem item){
		if(item != null){
			CellConfig cell = item.getCellConfig();
			CabinetModel model = hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[9]).getCabinetModel();
			// Adding by id only when no cell with that id exists keeps repeated attach calls from
			// duplicating the cell.
			if(cell != null && model.findById(cell.getId()) == null){
				// add new cell only if there is no cell with given ID
				model.addCell(cell);			
			}
		}
	}

	public void detachCell(CommissioningItem item){
		// A null item is ignored; otherwise its cell config is handed to the cabinet for removal.
		if(item != null){
			CellConfig cell = item.getCellConfig();
			hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[1]).getCabinetModel().removeCell(cell);
		}
	}
	
	/**
	 * The entry must be non-null; settings whose id is already in the cabinet are not added again.
	 */
	public void attachSettings(ModelEntry entry){
		CabinetModel model =hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[12]).getCabinetModel();
		CellSettings ret = entry.getCellSettings();
		if(ret != null && model.findById(ret.getId()) == null){
			// add each settings only once
			model.addSettings(ret);
		}
	}
	
	protected void detachSettings(ModelEntry entry){
		// A null entry is ignored, so callers can pass targets that may be absent.
		if(entry != null){
			hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[17]).getCabinetModel().removeSettings(entry.getCellSettings());
		}
	}
	
	/**
	 * Enables or disables the currently selected antenna entry.
	 * @param enabled
	 */
	public void setEnabled(boolean enabled){
		// The current entry must be a CellPairModel, or the cast fails; a missing target is
		// created with unmodified, disabled settings.
		CellPairModel model = (CellPairModel) getCurrentEntry();
		ModelEntry entry = model.getTarget();
		if(entry == null){
			entry = new ModelEntry(true);
			entry.setNewHardware(retModel.createNewHw());
			entry.getCellSettings().setModified(false);
			entry.getCellSettings().setEnabled(false);
			model.setTarget(entry);
		}
		if(enabled){
			attachSettings(entry);
		} else{
			// Disabling detaches the settings and drops the target. The bindHardware calls below
			// then find no target and return, so slot hardware is left untouched.
			detachSettings(entry);
			model.setActive(false);
			model.setTarget((ModelEntry) null);
		}
		model.setActive(enabled);
		bindHardware(model, model.getPrimaryHardware(), SLOT_PRIMARY);
		bindHardware(model, model.getSecondaryHardware(), SLOT_SECONDARY);
		notifyChange(model);
		setChanged();
	}
	
	public void bindHardware(CellPairModel model, HwItem hw, int slot){
		// The target comes from the current entry, not from the model argument; the model supplies
		// only the active flag and, for the primary slot, is where the target is cleared.
		ModelEntry entry = getCurrentEntry().getTarget();
		if(entry == null){
			return;
		}
		HwItem current = entry.getHardware(slot);
		// When active, an empty slot is filled, a different item is swapped (remove old, set new)
		// and an equal item is left as is; with hw null the slot is emptied. For example, slot 1
		// holding A with hw B becomes B.
		if(model.isActive()){
			if(hw != null){
				if(current == null){
					entry.setHardware(hw,slot);
					return;
				}
				if(!current.equals(hw)){
					entry.removeHardware(current);
					entry.setHardware(hw, slot);
					return;
				}
				// no changes, same value
				return;
			}
			if(current == null){					
				// no current, no new one
				return;
			} 
			entry.removeHardware(current);
			return;
		}
		// When inactive, the slot's hardware is removed, and emptying the primary slot also
		// unbinds the target from the pair.
		if(current != null){
			entry.removeHardware(current);
			if(slot == SLOT_PRIMARY){
				model.setTarget((ModelEntry) null);
			}			
		}
	}
	
	public void labelHardware(HwItem hw) {
		// Labels live in the RET model; setChanged only marks this Observable, so observers hear
		// of it at the next notifyObservers.
		retModel.putLabel(hw, HwModelConstants.ASSIGNED_LABEL);
		setChanged();		
	}
	
	public void labelAll(List<HwItem> hwList) {
		for (HwItem h : hwList) {
			labelHardware(h);
		}
	}

	public void unlabelHardware(HwItem hw){
		retModel.removeLabel(hw, HwModelConstants.ASSIGNED_LABEL);
		setChanged();
	}
	
	public void unlabelAll(List<HwItem> hwList) {
		for(HwItem hw : hwList) {
			unlabelHardware(hw);
		}
	}
	
	public void applyChange(Object source){
		notifyChange(source);
	}
		
	public CommissioningItem2 getCurrentEntry() {
		// A non-negative index at or beyond the list size makes ArrayList.get throw
		// IndexOutOfBoundsException.
		if (selectedIndex < 0 || entries.size() == 0) {
			return null;
		}
		CommissioningItem2 onSelected = entries.get(selectedIndex);
		return onSelected;
	} 
	
	public boolean isAntennaSelected(){
		CommissioningItem2 selected = getCurrentEntry();
		// Anything that is not a UnitItem, including null, counts as an antenna selection.
		if(selected instanceof UnitItem){
			return false;
		}
		return true;
	}
		
	public List<CommissioningItem2> getEntries(){
		return entries;
	}
	
	/**
	 * Selects the entry at the given index.
	 * @param i
	 */
	public void selectIndex(int i){
		selectedIndex = i;
		// Options are recomputed before notifying, so listeners see combo lists that match the new
		// selection.
		refreshOptions();
		notifyChange(getCurrentEntry());
	}
	
	/**
	 * Selects the entry whose target holds the given settings.
	 */
	public void selectBySettings(CellSettings selection){
		// i is incremented for every candidate, including skipped ones, so it stays equal to the
		// list position; for entries [unit without target, pair with matching settings] it selects
		// 1. With no match the selection stays unchanged.
		int i = -1;
		for(CommissioningItem2 candidate : entries){
			i++;
			if(candidate.getTarget() == null){
				continue;
			}
			CellSettings settings = candidate.getTarget().getCellSettings();
			if(settings.equals(selection)){
				selectIndex(i);
				break;
			}
		}
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	/**
	 * Draws from getHardwareOptions. For the secondary combo it keeps supported, available
	 * hardware that is not used by any entry or linked to a cell, plus the current primary; for
	 * the other combo it keeps unused hardware plus the current secondary.
	 */
	private void populatePrimaryOptions(ComboItemListModel model, boolean secondaryModel){
		HwItem activePrimary = getPrimaryHardware();
		HwItem activeSecondary = getSecondaryHardware(); 
		List options = new ArrayList();
		options.add(ComboItemListModel.EMPTY_ITEM);
		
		List<HwItem> hardwareOptions = getHardwareOptions();
		
		for (HwItem option : hardwareOptions) {
			// Unsupported modules are filtered only for the secondary combo.
			if(secondaryModel && !isSupported(option.getModule())) {
				continue;
			}
			boolean used = isHardwareUsed(option);
			if ((secondaryModel && option.isAvailable() && !used && !isHardwareInCells(option))
					|| (secondaryModel && option.equals(activePrimary))) {
				options.add(option);
			}else if(!secondaryModel && !used || (!secondaryModel && option.equals(activeSecondary))){
				options.add(option);
			}
		}
		model.setItems(options);		
	}

	/**
	 * Works like populatePrimaryOptions but draws from getAvailableHardware and does not check
	 * existing cell links.
	 */
	protected void populateSecondaryOptions(ComboItemListModel model, boolean secondaryModel){
		List options = new ArrayList();
		HwItem activePrimary = getPrimaryHardware();
		HwItem activeSecondary = getSecondaryHardware();
		options.add(ComboItemListModel.EMPTY_ITEM);
		List<HwItem> availableHardware = getAvailableHardware();
		for (HwItem option : availableHardware) {
			if(secondaryModel && !isSupported(option.getModule())) {
				continue;
			}
			
			boolean used = isHardwareUsed(option);
			if ((secondaryModel && !used && option.isAvailable())
					|| (secondaryModel && option.equals(activePrimary))) {
				// Secondary cell options
				options.add(option);
			}else if(!secondaryModel && !used || (!secondaryModel && option.equals(activeSecondary))){
				options.add(option);
			}
		}
		model.setItems(options);				
	}
	
	protected boolean isHardwareUsed(HwItem option){
		// The current entry's own hardware also counts as used, which is why the populate methods
		// add one of the current entry's items back explicitly.
		for(CommissioningItem2 dee : entries){
			if(dee.getPrimaryHardware() != null && dee.getPrimaryHardware().equals(option)){
				return true;
			} else if(dee.getSecondaryHardware() != null && dee.getSecondaryHardware().equals(option)){
				return true;
			}
		}
		return false;	
	}
	
	
	/**
	 * Checks if the given Hardware item is used in existing cells
	 * @param hardware
	 * @return true if hardware item is used in cells
	 */
	private boolean isHardwareInCells(HwItem hardware) {
		// Checks the antenna model's full cell list, unlike isInCells, which reads the site
		// model's cell items.
		for(CommissioningItem cell : antennaModel.getAllCells()) {
			HwItem h = cell.getLinkedHardware();
			if(h != null && h.equals(hardware)) {
				return true;
			}
		}
		return false;
	}

	
	public void linkCellToHardware(CommissioningItem item, HwItem hw){
		// Settings are matched to hardware by name, not identity, and the item is added to every
		// matching settings object; hw must be non-null.
		for(AntennaSettings settings : antennaModel.getSettingsList()){
			if(settings.getHwName().equals(hw.getName())){
				logger.debug(item.toString() + STRINGS[0] + hw.getDisplayName());
				settings.addItem(item);
			}
		}		
		setChanged();
	}
	
	public void removeCellFromSettings(CommissioningItem item) {
		for(AntennaSettings settings : antennaModel.getSettingsList()) {
			settings.removeExtraItem(item);
		}
		setChanged();
	}
	
	public int countTotal() {
		// Adds count plus total from every entry's tally; for example tallies (2,3) and (1,0) give
		// 6.
		int sum = 0;
		if(entries != null) {
			for(CommissioningItem2 item : entries){
				Tally tally = item.getCounts();
				sum += tally.getCount() + tally.getTotal();
			}
		}
		return sum;
	}

	@Override
	public List<TreeNode2> getTreeNodes(CommissionContext ctx){
		return new ArrayList<TreeNode2>();
	}

	public void refreshOptions() {
		// Before loadEntries creates the settings, this does nothing. Otherwise two combos are
		// filled from the hardware-option source and two from the available-hardware source, with
		// the flag choosing the secondary or primary filtering rules.
		if(getSettings() != null){
			populatePrimaryOptions(getSettings().getSecondaryModel(), true);
			populatePrimaryOptions(getSettings().getHardwareModel(), false);
			populateSecondaryOptions(getSettings().getUnitModel(), true);
			populateSecondaryOptions(getSettings().getParentModel(), false);
		}
	}
	
	public List<HwItem> getHardwareOptions(){
		List<HwItem> options = new ArrayList<HwItem>();
		HwItem activePrimary = getPrimaryHardware();
		HwItem activeSecondary = getSecondaryHardware();
		// Hardware already taken in the RET model, hardware with a real selection and hardware
		// reported as compatible are skipped.
		for(AntennaSettings candidate : antennaModel.getSettingsList()){
			HwItem hw = candidate.getHwModel();
			if(isPrimaryUsed(hw) || isSlotUsed(hw) || candidate.hasRealSelection() || antennaModel.isHardwareCompatible(hw)){
				continue;
			}	
			// Settings with no items and a present module are offered; otherwise hardware is
			// offered only when it belongs to the current entry.
			if(candidate.getAllItems().isEmpty() && hw.getModule().isPresent()) {
				options.add(hw);
			}else if(hw.equals(activePrimary) || hw.equals(activeSecondary)){
				// hardware of the current entry stays selectable
				options.add(hw);
			}
		}
		return options;
	}
	
	
	/**
	 * Returns true at the first settings whose hardware is supported, present, available, unused
	 * by RET entries, by cells and by these entries, and has no items or real selection. pruneLcr
	 * uses it to decide whether a pair without primary hardware survives.
	 */
	public boolean hasUnboundSettings() {
		if(antennaModel.getSettingsList() == null) {
			return false;
		}
		for(AntennaSettings candidate : antennaModel.getSettingsList()){
			HwItem hw = candidate.getHwModel();
			boolean used = isHardwareUsed(hw);
			if(!isSupported(hw.getModule())) {
				continue;
			}
			
			if(isPrimaryUsed(hw) || isSlotUsed(hw) || candidate.hasRealSelection() || !candidate.getAllItems().isEmpty() || !hw.getModule().isPresent() ||
					!hw.isAvailable() || isHardwareInCells(hw) || used){
				continue;
			}	
			return true;
		}
		return false;
	}
	
	/**
	 * A subset of getAvailableHardware: supported, not used by any entry here, and available.
	 * syncEntries only checks whether it is empty.
	 */
	public List<? extends HwItem> getFreeHardware() {
		List<HwItem> activeHwList = new ArrayList<HwItem>();
		List<HwItem> hwItems = getAvailableHardware();
		for(HwItem hw:hwItems){
			boolean used = isHardwareUsed(hw);
			if(!isSupported(hw.getModule())) {
				continue;
			}
			if(!used && hw.isAvailable()){
				activeHwList.add(hw);
			}
		}
		return activeHwList;
	}

	protected List<HwItem> getAvailableHardware() {
		List<HwItem> availableHardware = new ArrayList<HwItem>();
		if (antennaModel.getSettingsList() != null) {
			for (AntennaSettings antennaSettings : antennaModel.getSettingsList()) {
				boolean used = false;
				HwItem hw = antennaSettings.getHwModel();
				// Settings count as used once any active item has a bound config whose assignment
				// type differs from one fixed value; the loop stops at the first such item.
				for (CommissioningItem item : antennaSettings.getItems()) {
					if (item.isActive()) {
						CellConfig cellConf = item.getCellConfig();
						if (cellConf.isBound() && !STRINGS[19].equals(item.getAssignmentType())) {
							used = true;
							break;
						}
					}
				}
				
				// Hardware held as main hardware or in a slot by any RET entry is also used;
				// compatible hardware is excluded even when unused.
				if (isPrimaryUsed(hw) || isSlotUsed(hw)) {
					used = true;
				}
				
				if (!used && !antennaModel.isHardwareCompatible(hw)) {
					availableHardware.add(hw);
				}
			}
		}
		return availableHardware;
	}	

	private boolean isPrimaryUsed(HwItem hw) {
		// Returns true when any RET entry holds hw as its main hardware.
		for(ModelEntry entry : retModel.getEntries()){
			if(entry.getMainHardware() != null && entry.getMainHardware().equals(hw)){
				return true;
			}
		}
		return false;
	}

	private boolean isSlotUsed(HwItem hw) {
		// Returns true when any RET entry holds hw in either slot.
		for(ModelEntry entry : retModel.getEntries()){
			HwItem leftIn = entry.getHardware(SLOT_PRIMARY);
			HwItem rightIn = entry.getHardware(SLOT_SECONDARY);
			if((leftIn != null && leftIn.equals(hw)) || (rightIn != null && rightIn.equals(hw))){
				return true;
			}
		}
		return false;
	}

	private boolean isInCells(HwItem hw) {
		// Reads the site model's cell items; unbindMissing is its only caller here.
		for(CommissioningItem item : antennaModel.getSiteModel().getCellItems()){
			if(item.getLinkedHardware() != null && item.getLinkedHardware().equals(hw)){
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Collects what hasUnboundSettings tests for, except that it checks getItems instead of
	 * getAllItems and skips the check against this model's entries.
	 */
	public List<HwItem> getUnboundHardware(){
		List<HwItem> hwList = new ArrayList<HwItem>();
		if(antennaModel.getSettingsList() != null) {
			for(AntennaSettings candidate : antennaModel.getSettingsList()){
				HwItem hw = candidate.getHwModel();
				if(!isSupported(hw.getModule())) {
					continue;
				}
				if(candidate.hasRealSelection() || isPrimaryUsed(hw) || isSlotUsed(hw) || !candidate.getItems().isEmpty() || !hw.getModule().isPresent() ||
						!hw.isAvailable() || isHardwareInCells(hw)){
					continue;
				}	 
				hwList.add(hw);
			}
		}
		return hwList;
	}
	
	/**
	 * 
	 * @param item
	 * @param hw
	 */
	public void assignHardware(CommissioningItem item,HwItem hw){
		// The item is first removed from every settings list so it cannot end up listed twice, and
		// its position is aligned with the hardware. The name loop dereferences hw, so hw must be
		// non-null whenever the settings list has entries.
		removeCellFromSettings(item);
		if(hw != null && item.getPosition() != hw.getPosition()) {
			item.setPosition(hw.getPosition());
		}
		item.assignHardware(hw);
		item.getCellConfig().setAssigned(true);
		for(AntennaSettings settings : antennaModel.getSettingsList()){
			if(settings.getHwName().equals(hw.getName())){
				logger.debug(item.toString() + STRINGS[10] + hw.getDisplayName());
				settings.addItem(item);
			}
		}		
	}
	
	public List<ModelEntry> loadEntries(List<ModelEntry> entryList) {
		// retModel and the service must be resolved first, because syncItems, bindEntries and the
		// labelling they trigger use them.
		retModel = (RETSettingsModel) getCommissioningModel().getModel(STRINGS[2]);
		hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		syncItems();
		// Pairs are built from items, then bound to matching entries; unbound entries with unbound
		// settings become UnitItem rows.
		List<ModelEntry> orphans = bindEntries(entryList);
		orphans = addOrphanEntries(orphans);
		createLookup();
		// The lookup and the combo settings are created only now, after the rows exist.
		initSettings();
		entryLookup.setItems(entries);
		// The list is sorted in place by the entries' natural order before the leftover orphans
		// are returned.
		Collections.sort(entries);
		return orphans;
	}
	
	/**
	 * Overridable hook; refreshOptions depends on the object it creates.
	 */
	protected void initSettings(){
		settings = new CommissioningSettings(this);
	}

	public List<ModelEntry> getCells() {
		List<ModelEntry> cells = new ArrayList<ModelEntry>();
		for(CommissioningItem2 item : entries){
			if(item.getTarget() != null){
				cells.add(item.getTarget());
			}
		}
		return cells;
	}
	
	@Override
	protected Validator getValidator(String key){
		return ValidatorRegistry.getInstance().lookup(TMARETSettingsModel.class);
	}
	
	private void syncItems() {
		// Only items not already in a pair are processed. Each gets its paired cell refreshed, a
		// pair found by linked hardware and a position label assigned before slotting.
		for(CommissioningItem item : items){
			if(isUnbound(item)){
				// is not used within any antenna pair
				refreshCellCount(item);
				CellPairModel model = findAntennaFor(item);
				assignLabel(item);
				
				if(model == null) {
					// make new CellPairModel
					model = new CellPairModel(item);
					model.setLabel(item.getOption());
				} else{
					// An item labelled primary takes the primary slot and pushes the former
					// primary to secondary, replacing any earlier secondary; for example pair (A)
					// plus B becomes (B, A). An item labelled secondary fills the slot only if it
					// is empty and is otherwise ignored.
					if(sharedOptions.get(SLOT_PRIMARY).equals(item.getPositionLabel())) { 
						// item takes the primary position, the former primary becomes secondary
						CommissioningItem pri = model.getPrimary();
						model.setPrimary(item);
						model.setSecondary(pri);
						model.setPrimaryHardware(item.getHardware());
						model.setSecondaryHardware(pri.getHardware());
						model.setLabel(item.getOption());
					} else if(sharedOptions.get(SLOT_SECONDARY).equals(item.getPositionLabel())) {
						if(model.getSecondary() == null) {
							model.setSecondary(item);
							model.setSecondaryHardware(item.getHardware());
						}
					}
				}
				// Uses equals to avoid adding the same pair twice when several items map to it.
				if(!entries.contains(model)) {
					entries.add(model);
				}
			}
		}
	}
	
	private void assignLabel(CommissioningItem item) {
		// assign correct cell position label
		if((item.getLinkedHardware() != null) && item.getLinkedHardware().equals(item.getHardware())) {
			item.setPositionLabel(sharedOptions.get(SLOT_PRIMARY));
		} else {
			item.setPositionLabel(sharedOptions.get(SLOT_SECONDARY));	
		}
	}
	
	private void refreshCellCount(CommissioningItem item) {
		// Only active, paired items are updated; the antenna under the item's option value must
		// exist.
		if (item.isActive() && (item.getPairInfo() != null)
				&& item.getPairInfo().isPaired()) {
			item.setPairedCell(antennaModel.getAntenna(item
					.getOption().getValue().toString()).getSecondary());
		}
	}	
	
	protected HwItem getPrimaryHardware(){
		CommissioningItem2 current = getCurrentEntry();
		if(current != null && current.getPrimaryHardware() != null) {
			return current.getPrimaryHardware();
		}
		return null;
	}
	
	protected HwItem getSecondaryHardware(){
		CommissioningItem2 current = getCurrentEntry();
		if(current != null && current.getSecondaryHardware() != null) {
			return current.getSecondaryHardware();
		}
		return null;
	}

	private List<ModelEntry> bindEntries(List<ModelEntry> entryList){
		// Every entry starts as an orphan and is removed once bound; a lone placeholder pair binds
		// nothing.
		List<ModelEntry> orphans = new ArrayList<ModelEntry>(entryList);
		List<CellPairModel> antennas = getAntennaEntries();
		if(antennas != null && antennas.size() == 1 && !antennas.get(0).isDetailed()){
			// a single placeholder antenna has nothing to bind
			return orphans;
		}
		for(CellPairModel a : getAntennaEntries()){
			boolean assigned = false;
			for(ModelEntry e : entryList){
				// A pair binds an entry whose main hardware and one slot both equal the pair's
				// primary hardware. The inner loop keeps going after a match, so a later match
				// replaces the target.
				if(a.getPrimary().getHardware().equals(e.getMainHardware())) {
					if(a.getPrimary().getHardware().equals(e.getHardware(SLOT_PRIMARY)) 
							|| (a.getPrimary().getHardware().equals(e.getHardware(SLOT_SECONDARY)))){
						orphans.remove(e);
						a.setTarget(e);
						a.setActive(true);
						assigned  = true;
						if(a.getSecondary() != null) {
							labelHardware(a.getSecondary().getHardware());
						}
					}
				}
			}
			// Unbound pairs keep labels on both hardware items; bound pairs label only the
			// secondary.
			if(!assigned){
				labelHardware(a.getPrimary().getHardware());
				if(a.getSecondary()!= null) labelHardware(a.getSecondary().getHardware());
			}
		}
		return orphans;
	}

	private List<ModelEntry> addOrphanEntries(List<ModelEntry> orphans){
		// Iterates the original list while removing from the copy, so no
		// ConcurrentModificationException arises; entries with null or bound settings stay in the
		// returned list.
		List<ModelEntry> tmp = new ArrayList<ModelEntry>(orphans);
		for(ModelEntry orph : orphans){
			if(orph.getCellSettings() != null && !orph.getCellSettings().isBound()){
				UnitItem item = new UnitItem();
				item.setTarget(orph);
				entries.add(item);
				tmp.remove(orph);
			}
		}
		return tmp;
	}
	
	private void unbindMissing(){
		for(AntennaSettings settings : antennaModel.getSettingsList()) {
			HwItem hw = settings.getHwModel();
			for(CellPairModel a : new ArrayList<CellPairModel>(getAntennaEntries())) {
				// A pair is removed when its primary's linked hardware matches these settings and
				// they have items, a real selection or a site-model cell. A pair whose secondary
				// hardware matches is instead only released, without the cell test.
				if(a.getPrimary() != null && hw.equals(a.getPrimary().getLinkedHardware()) && (!settings.getItems().isEmpty() || settings.hasRealSelection() 
						|| isInCells(hw))) {
					removeAntenna(a);
				} else if(a.getSecondary() != null && a.getSecondary().getHardware() != null && hw.equals(a.getSecondary().getHardware())
					&& (!settings.getItems().isEmpty() || settings.hasRealSelection())) {
					releaseAntenna(a);
				}	
			}
		}
	}
	
	/**
	 * Removes antenna entries whose hardware is missing from the LCR model
	 * or which can not be assigned any more.
	 */
	private void pruneLcr() {
		// Pairs are removed when their primary hardware is absent from the LCR model's used set,
		// or when they have no primary and no unbound settings remain. Otherwise a secondary
		// absent from the set is released.
		Set<HwItem> hwInLCRModel = ((LCRModel) getCommissioningModel().getModel(STRINGS[18])).getUsedHardware();
		for(CellPairModel pair : new ArrayList<CellPairModel>(getAntennaEntries())) {
			HwItem primaryHw = pair.getPrimaryHardware();
			HwItem secondaryHw = pair.getSecondaryHardware();
			
			if((primaryHw != null && !hwInLCRModel.contains(primaryHw)) 
					|| (primaryHw == null && !hasUnboundSettings())) {
				removeAntenna(pair);
			} else if((secondaryHw != null && !hwInLCRModel.contains(secondaryHw))) {
				releaseAntenna(pair);
			}
		}
	}
	
	/**
	 * Checks all non-antenna entries for correct bindings between
	 * given hardware and antenna settings model and 
	 * resolves conflicts.
	 * 
	 * @param reservedRows whether the antenna settings are synced first
	 */
	private void syncEntries(boolean reservedRows) {
		// Antenna settings are re-synced first only when requested and present.
		if(reservedRows && (antennaModel.getSettingsList() != null && !antennaModel.getSettingsList().isEmpty())) {
			antennaModel.syncAntennaSettings();
		}
		// Free hardware is computed once, before the loop, so resets inside the loop do not change
		// which hardware is considered free.
		List<HwItem> freeHw = getAvailableHardware();
		boolean isFreeHardware = getFreeHardware().size() > 0;
		for(CommissioningItem2 entry : new ArrayList<CommissioningItem2>(getEntries())){
			if (entry instanceof CellPairModel) {
				// this item is handled separately
				continue;
			}
			HwItem pri = entry.getPrimaryHardware();
			HwItem sec = entry.getSecondaryHardware();
			
			// Pairs are skipped here. A unit row is reset when its primary is not valid against
			// free hardware, or when it has none and no free hardware exists at all. Its target
			// must be non-null, since it is dereferenced.
			if((pri != null && !isEntryValid(entry, freeHw, pri)) || (pri == null && !isFreeHardware)){
				// reset primary configuration
				entries.remove(entry);
				unlabelAll(entry.getTarget().getAllHardware());
				detachSettings(entry.getTarget());
				entry.unbindPrimary();
				entry.getTarget().setActive(false);
				entry.getTarget().reset();
				entry.setTarget((ModelEntry) null);
			} else if(sec != null && !freeHw.contains(sec)){
				// reset secondary configuration
				unlabelHardware(entry.getSecondaryHardware());
				entry.unbindSecondary();
			}
		}
	}
	
	/**
	 * Overridable hook; by default a primary is valid when it is in the free hardware list.
	 */
	protected boolean isEntryValid(CommissioningItem2 entry, List<HwItem> freeHw, HwItem pri){
		return freeHw.contains(pri);
	}
	
	
	private void removeAntenna(CellPairModel antenna){
		// Placeholder pairs are never removed here.
		if(! antenna.isDetailed()) return;
		
		ModelEntry entry = antenna.getTarget();
		if(entry != null){
			// detach antenna connection if any
			detachSettings(entry);
		}
		// Settings are detached before the row is removed and the selection adjusted. Then the
		// primary's cell, settings links and label are cleared, and releaseAntenna handles the
		// secondary and sends the notification.
		entries.remove(antenna);
		adjustSelection();
		// detach primary
		CommissioningItem primary = antenna.getPrimary();

		detachCell(primary);
		removeCellFromSettings(primary);
		unlabelHardware(primary.getHardware());
		antenna.setPrimaryHardware((HwItem) null);
		antenna.setLabel((ComboItem<String>) null);
		antenna.setActive(false);
		antenna.setTarget((ModelEntry) null);
		releaseAntenna(antenna);
	}

	private void adjustSelection(){
		// With more than one entry the index steps back when it is at or past the last position.
		// For example, with 3 entries index 2 becomes 1 and index 1 stays 1; with none left, index
		// 0 becomes -1 and getCurrentEntry returns null.
		if(entries.size() == 1){
			selectedIndex = 0;
		} else{
			selectedIndex = selectedIndex >= entries.size() - 1 
				? selectedIndex - 1 : selectedIndex;			
		}
	}
	
	private CellPairModel findAntennaFor(CommissioningItem item){
		for(CellPairModel antenna : getAntennaEntries()){
			CommissioningItem secondary = antenna.getSecondary();
			// The primary's linked hardware, and a present secondary's, must be non-null, as both
			// are dereferenced.
			if(antenna.getPrimary().getLinkedHardware().equals(item.getLinkedHardware())) {
				return antenna;
			}else if (secondary != null &&  secondary.getLinkedHardware().equals(item.getLinkedHardware())) {
				return antenna;
			}
		}
		return null;
	}
	
	private boolean isUnbound(CommissioningItem item){
		for(CellPairModel antenna : getAntennaEntries()){
			// Membership uses equals against both slots of every pair.
			if((antenna.getPrimary() != null && antenna.getPrimary().equals(item))
					|| (antenna.getSecondary() != null && antenna.getSecondary().equals(item))){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void update(Observable o, Object arg){
		// Calls with a null observable are ignored. unbindMissing always runs first, then
		// source-specific pruning.
		if (o != null) {
			unbindMissing();
			if(o instanceof LCRModel || o instanceof HWConfigurationModel) {
				pruneLcr();
			} else if(o instanceof ConcurrentModeSettingsModel) {
				// Unsupported entries are collected first and removed afterwards, because
				// removeItem modifies entries and would break the loop otherwise.
				List<CommissioningItem2> unsupportedRUs = new ArrayList<CommissioningItem2>();
				for(CommissioningItem2 entry : entries) {
					HwItem item = entry.getPrimaryHardware();
					if(item != null && !isSupported(item.getModule())) {
						unsupportedRUs.add(entry);
					}
				}
				for(CommissioningItem2 unsupportedUnit : unsupportedRUs) {
					// remove entries with unsupported hardware
					removeItem(unsupportedUnit);
				}
			}
			// Only hardware configuration changes re-sync the antenna settings inside syncEntries.
			if (o instanceof HWConfigurationModel) {
				syncEntries(true);
			} else {
				syncEntries(false);
			}

			// The placeholder, selection and options are restored before observers are told, with
			// this model as the argument.
			if(this.entries.size() == 0){
				this.entries.add(new CellPairModel());
			}
			adjustSelection();
			refreshOptions();
			setChanged();
			notifyObservers(this);
		}
	}
	
	/**
	 * Same steps as removeSelected, but for a given entry rather than the selected position.
	 */
	public void removeEntry(CommissioningItem2 item) {
		ModelEntry entry = item.getTarget();
		unlabelHardware(item.getPrimaryHardware());
		unlabelHardware(item.getSecondaryHardware());
		detachSettings(entry);
		entries.remove(item);
		item.setTarget((ModelEntry) null);
		adjustSelection();
		if(entries.size() == 0){
			entries.add(new CellPairModel());
		}
		refreshOptions();
		setChanged();
		notifyChange(item);
	}
	
	/**
	 * Does not remove the pair from entries; both callers do that first. It clears the primary's
	 * and secondary's settings links, labels and slots, then drops the target before restoring the
	 * selection and placeholder.
	 */
	private void discardAntenna(CellPairModel antenna) {
		// detach primary
		removeCellFromSettings(antenna.getPrimary());
		unlabelHardware(antenna.getPrimary().getHardware());
		// remove primary from antenna
		antenna.setPrimaryHardware((HwItem) null);
		// detach secondary
		CommissioningItem secondary = antenna.getSecondary();
		if(secondary != null) {
			removeCellFromSettings(secondary);
			unlabelHardware(secondary.getHardware());
			// remove secondary from antenna
			antenna.setSecondaryHardware((HwItem) null);
		}
		// release connections
		antenna.setPrimary((CommissioningItem) null);
		antenna.setSecondary((CommissioningItem) null);
		// unbind target
		antenna.setTarget((ModelEntry) null);
		adjustSelection();
		if(entries.size() == 0){
			entries.add(new CellPairModel());
		}
		refreshOptions();
		setChanged();
		notifyChange(antenna);
	}

	public void removeCurrentAntenna() {
		// Runs only when at least one pair exists; the current entry must be a pair, or the cast
		// fails. detachCell ignores a missing secondary.
		if(selectedIndex >= 0 && getAntennaEntries().size() > 0) {
			CellPairModel item = (CellPairModel) getCurrentEntry();
			detachSettings(item.getTarget());
			detachCell(item.getSecondary());
			detachCell(item.getPrimary());
			discardAntenna((CellPairModel) entries.remove(selectedIndex));
		}
	}
	
	public void removeAntennaEntry(CellPairModel item) {
		// Cabinet settings and both cells are detached before the row is removed and the pair
		// discarded.
		detachSettings(item.getTarget());
		detachCell(item.getSecondary());
		detachCell(item.getPrimary());
		entries.remove(item);
		discardAntenna(item);
	}
	

	public void removeItem(CommissioningItem2 item) {
		// Pairs need their cells detached from the cabinet, so they take a different path from
		// unit rows.
		if(item instanceof CellPairModel) {
			removeAntennaEntry((CellPairModel) item);
		} else {
			removeEntry(item);
		}
	}

	/**
	 * Checks if the editable site model contains an enabled HW cell
	 */
	public boolean hasHardwareConfigured() {
		// Looks up the service directly, so it works before loadEntries. It returns false when the
		// site model is absent and stops at the first enabled cell.
		AbstractSiteModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
				.getEditableSiteModel(AbstractSiteModel.class, STRINGS[8]);
		boolean hasCells = false;
		if (model != null) {
			for (HwCell cell : model.getCabinetModel().getHwCells()) {
				if (cell.isEnabled()) {
					hasCells = true;
					break;
				}
			}
		}
		return hasCells;
	}
}
