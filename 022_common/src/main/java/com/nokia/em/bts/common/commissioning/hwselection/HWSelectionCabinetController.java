package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.controller.HWConfigurationController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.AntennaButton;
import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.EqRack;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCabinetUI;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.RFChainButton;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SingleBoxModuleSystem;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.module.SystemChainButton;
import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.common.component.xml.DefaultValues;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BBPowerModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.util.ScaleUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class HWSelectionCabinetController extends ModuleCabinet implements PropertyChangeListener {
	/**
	 * Every selector view created in this cabinet, in creation order; created lazily by the two
	 * build methods. Lookups such as findModule, getRFCountInChain and getNumberofRFSelectors scan
	 * this list rather than the container, so a view removed from the container must also be
	 * removed here, as removeSubsequentRFsInChain does.
	 */
	protected List<HWSelectionModuleView> myHWModules;
	/**
	 * Vertical gap between stacked modules in unscaled pixels; getCabinetHeight scales it once per
	 * visible component, while the layout adds it unscaled.
	 */
	public static final int MODULE_GAP = 6;
	protected HWSelectionModel myHWSelectionModel;
	/**
	 * Added once, before scaling, to the height in getCabinetHeight; the layout uses its own
	 * TOP_OFFSET instead.
	 */
	public static final int myTopOffset = 67;
	/**
	 * System module numbers 1 to this value are scanned by hasChainableRadioAndSystemModule and by
	 * the FSM branch of hasChainableRadioAndParentModule.
	 */
	public static final int MAX_SYSTEM_MODEL_NUMBER = 2;
	protected HWSelectionItem myHWSelectionItem;
	public static final String SINGLEBOX = "SingleBox";
	public static final String MODULEINDOORSUBRACK = "ModuleIndoorSubrack";
	public static final String REL4 = "Rel4";
	/**
	 * Initial size given to radio selector views in addDecoratorToHWModules; layout later resizes
	 * every component to its preferred size.
	 */
	public static final Dimension DEFAULT_SIZE_OF_DECORATOR = new Dimension (198, 26);
	public static final int DEFAULT_GAP = 12;
	protected JPanel myModuleContainer;
	protected static final int BIG_HEIGHT = (int)(800*DefaultValues.SIZE_MULTIPLIER);
	/**
	 * Carried between layout passes: set false when either system module lacks BB configuration
	 * support, and on the next pass where both support it the ESM button's expanded state is
	 * re-applied once and the flag goes back to true.
	 */
	private boolean isESMChangeToRel2 = true;
	/**
	 * Set through setRel4View; decides which system views count in isConfigurationChainable and
	 * which system views and chain buttons the layout shows.
	 */
	private boolean myIsRel4View = false;
	/**
	 * Static, so a value set by one instance is seen by every instance; the constructor sets it
	 * for the single-box commissioning case, and it turns off chaining in
	 * isConfigurationChainable, fixes the left width in HWSelectionUI and forces antenna clearing
	 * in HWSelectionRFModel.objectChanged.
	 */
	protected static boolean isSingleUnit = false;
	/**
	 * Maps "rfInstanceName,antennaNumber" to the site model's antenna, for example instance X with
	 * antenna 3 gives key "X,3"; rebuilt by each updateAntennaTooltips call and read by
	 * updateAntennaTooltip and clearAntennaHwselectionFlag.
	 */
	private Map<String, AntennaModel> antennaUsage = new HashMap<String, AntennaModel>();

	/**
	 * Builds the whole view at once: flags, layout and UI are installed first, then components are
	 * created through one of two build paths, and finally the border is set and the shared
	 * RF-count collection is cleared.
	 */
	public HWSelectionCabinetController(ModuleSite aSite, AbstractCabinetModel aModel, XMLCabinet aXmlCabinet, HWSelectionModel aHWSelectionModel) {
		super(aSite, aModel, aXmlCabinet);

		// Rollover is disabled in the HW selection view.
		this.setRolloverEnabled(false);

		// Client properties mark this cabinet as the HW selection variant; fsmUnitAdded reads
		// "hwselection" back from the controller's cabinet to choose the XML size over the normal
		// size.
		putClientProperty("hwselection", true);
		putClientProperty("hwselection.fspSelectorVisible", true);
		putClientProperty("hwselection.editable", true);
		putClientProperty("hwselection.trs.editable", true);
		putClientProperty("hwselection.trs.commission", false);
		putClientProperty("hwselection.bts.commission", false);

		// Layout and UI are installed before any component is added, so every add call in the
		// build methods is laid out by HWModuleLayout.
		setLayout(new HWModuleLayout());
		setUI(new HWSelectionUI());
		myHWSelectionModel = aHWSelectionModel;
		// listens to the creation and removal of top level unit models
		aModel.getCAModel().addObjectChangeListener(this);
		addPropertyChangeListener(this);
		// The single-box path is taken only when the helper reports a single-box unit and the BTS
		// is in commissioning; the cast requires the selection model to be an
		// HWConfigurationModel, otherwise a ClassCastException is thrown here.
		if(HWSelectionTools.isSingleBoxUnit() && ((HWConfigurationModel)myHWSelectionModel).isBTSInCommissioning())
		{
			isSingleUnit = true;
			createHWSelectionSingleBox();
		}
		else
		{
			createHWSelectionComponents();
		}
		setBorder(BorderFactory.createEmptyBorder(0, DEFAULT_GAP, 0, 0));

		revalidate();
		repaint();
		// Clears the shared static theMaxRFCounts collection in HWConfigurationModel after
		// building; handleSystemModuleChange clears it again whenever a system module changes.
		HWConfigurationModel.theMaxRFCounts.clear();
	}

	/**
	 * Single-box build: only XML modules named SINGLEBOX are used, and for each matching offline
	 * unit (or the null placeholder findOfflineUnits supplies when none match) one module and
	 * selector view are created. One system chain button numbered 1 follows, and when exactly one
	 * view exists its selector is preselected.
	 */
	protected void createHWSelectionSingleBox()
	{
		// Chains and children are cleared first so that a rebuild starts from an empty container
		// rather than adding duplicates.
		getSystemChains().clear();
		removeAll();
		if (myHWModules == null)
			myHWModules = new ArrayList<HWSelectionModuleView>();

		XMLCabinet xmlCabinet = getXML();
		List<XMLModule> list = xmlCabinet.getModules();
		for (XMLModule xmlModule : list) 
		{
			if(!xmlModule.getName().equals(SINGLEBOX)) continue;
			HWSelectionModel hwSelectionModel = getHWSelectionModel();

			// Never empty: with no matching unit the list is [null], so one empty selector view is
			// still created for the slot.
			List<Unit> foundUnits = findOfflineUnits(xmlModule);

			for (Unit unit : foundUnits) 
			{
				Module module = createModule(xmlModule);
				if (module == null)
				{
					continue;
				}
				module.putClientProperty("hwselection.trsInCommissioning", Boolean.TRUE);
				module.putClientProperty("hwselection.btsInCommissioning", Boolean.valueOf(((HWConfigurationModel)myHWSelectionModel).isBTSInCommissioning()));
				module.setPreferredSize(ScaleUtils.scaleDimension(xmlModule.getSize()));
				// Position in chain is the list index plus one; with the [null] placeholder
				// indexOf(null) is 0, giving position 1.
				HWSelectionModuleView moduleView = createSelectionModuleView(xmlModule, hwSelectionModel, module, foundUnits.indexOf(unit)+1, null);
				if (unit != null) 
				{
					unit.addObjectChangeListener(this);
				}

				// createUnitModel(null) returns null, so an empty slot's module receives no
				// hardware model.
				UnitModel unitModel = createUnitModel(unit);

				Logger.getLogger(getClass()).debug("Adding existing module " + unitModel + " to HW selection view");
				module.setValues(this, xmlModule, unitModel);
				module.objectConstructed();
				moduleView.updateModuleSelections();
			}
		}
		// A null view makes addSystemChainButton look the button up by number alone and, when
		// creating it, make it visible.
		addSystemChainButton(1, null);
		if (getHWModules().size() == 1)
		{
			HWSelector selector = getHWModules().get(0).getSelector();
			// Auto-selection: a selector with one item gets index 0; with two items under manual
			// commissioning, index 1 is chosen, for example the entry after a first placeholder
			// item.
			if (selector.getItemCount() == 1)
			{
				selector.setSelectedIndex(0);
			}
			else if(((HWConfigurationModel)getHWSelectionModel()).getParentModel().getCommissioningType() == ApplyMode.MANUAL &&
					selector.getItemCount() == 2)
			{
				selector.setSelectedIndex(1);
			}
		}
	}

	/**
	 * Multi-module build; order matters: LinkMasterID attributes are set first, invalid system
	 * modules are deleted before scanning so they are not matched, then each shown XML module gets
	 * its units sorted, pruned and turned into views and chain buttons, and system chain buttons
	 * are added last.
	 */
	protected void createHWSelectionComponents()
	{
        initLinkMasterIds();
		getRFChainButtons().clear();
		getSystemChains().clear();
		removeAll();

		if (myHWModules == null) 
		{
			myHWModules = new ArrayList<HWSelectionModuleView>();
		}

		XMLCabinet xmlCabinet = getXML();

		// Runs before the XML loop so units deleted here are absent when findOfflineUnits scans
		// the model.
		deleteIncorrectSysModule();
		// Handle the existing modules
		List<XMLModule> list = xmlCabinet.getModules();
		for (XMLModule xmlModule : list) 
		{
            // Single-box and indoor subrack modules belong to the other build path, and signal
            // processors are attached to system modules later by fspUnitAdded.
            if (xmlModule.getName().equals(SINGLEBOX)||
            		xmlModule.getName().equals(MODULEINDOORSUBRACK)) continue;
			TypeVariantNumber typeVariantNumber = xmlModule.getTypeVariantNumber();
            if(typeVariantNumber.getType().equals(HWConstants.SIGNAL_PROCESSOR)) continue;
			HWSelectionModel hwSelectionModel = getHWSelectionModel();
			if(!hwSelectionModel.isShown(xmlModule.getTypeVariantNumber().getType())) continue;
			int number = xmlModule.getTypeVariantNumber().getNumber();
			// Extension system modules (FSM with number above 1) are skipped when the radio
			// commissioning type is not shown.
			if(xmlModule.getTypeVariantNumber().getType().equals("FSM")&&number>1&&!hwSelectionModel.isShown(HWConstants.RADIO_COMMISSIONG_TYPE))
			{
				continue;
			}
			List<Unit> foundUnits = findOfflineUnits(xmlModule);
			// Sorted by PositionInChain so the index-plus-one positions assigned in
			// createModeleView follow chain order; for example positions 3, 1, 2 become 1, 2, 3.
			Collections.sort(foundUnits, new PositionInChainComparator());
			//When the first radio deleted, all the radios in the chain will also deleted
			deleteInvalidChainedRadiosWhenFirstNotExist(foundUnits);
			//When selecting only one system module, should delete the chained rf and related system if exist.
			deleteInvalidChainedRFandSystem(foundUnits);
			// Returns the last view created for this XML module, which for a radio chain is the
			// view of its highest position.
			HWSelectionModuleView moduleView = createModeleView(xmlModule, hwSelectionModel, foundUnits, xmlCabinet);
			// Uses the view returned above, so any next-in-chain selector is inserted after the
			// last radio of the chain.
			addRFChainButtonAndNextSelector(xmlModule, number, foundUnits, moduleView);
		}

		List<SystemModuleHWSelectionModuleView> tempModuleViews = getSystemModuleHWSelectionModuleViews();
		// System chain buttons are numbered by position in the system view list, for example views
		// [FSM1, FSM2] give buttons 1 and 2, except that a Rel4 indoor view always uses number 1.
		for (int i = 1; i <= tempModuleViews.size(); i++) 
		{
			SystemModuleHWSelectionModuleView tempModuleView = tempModuleViews.get(i - 1);
			if(tempModuleView instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
			{
				addSystemChainButton(1, tempModuleView);
			}
			else
			{
				addSystemChainButton(i, tempModuleView);
			}
		}
	}

	/**
	 * Trims a unit list holding more than one unit, classified by its first unit. Radios: when the
	 * hardware model is not chainable only the first radio is kept; otherwise deleteInvalidChain
	 * decides. System modules: only the first is kept. A [null] placeholder list has size 1 and is
	 * left alone.
	 */
	protected void deleteInvalidChainedRFandSystem(List<Unit> foundUnits) {
		if(foundUnits.size()>1)
		{
			if(isRadioModule(foundUnits.get(0).getUnitType()))
			{
				if(!getHwModel().isConfigurationChainable())
				{
					Iterator<Unit> iterator = foundUnits.iterator();
					// Skips the first element, which is the one kept; every later unit is deleted
					// from the model and removed from the caller's list.
					iterator.next();
					while(iterator.hasNext())
					{
						Unit unit = iterator.next();
						getModelObject().deleteUnit(unit);
						iterator.remove();
					}
				} 
				else 
				{
					deleteInvalidChain(foundUnits);
				}

			}
			else if(isSystemModule(foundUnits.get(0).getUnitType()))
			{
				Iterator<Unit> iterator = foundUnits.iterator();
				iterator.next();
				while(iterator.hasNext())
				{
					Unit unit = iterator.next();
					getModelObject().deleteUnit(unit);
					iterator.remove();
				}

			}
		}
	}

	/**
	 * Only for radio XML modules whose view has a hardware model: when any system number has both
	 * a chainable radio and a chainable system module, an RF chain button is ensured for this
	 * interface; then, if chaining is supported and the chain is not full, an empty selector is
	 * offered for the next radio. Example: maximum 3 and two found units gives a selector for
	 * position 3.
	 */
	protected void addRFChainButtonAndNextSelector(XMLModule xmlModule,
			int number, List<Unit> foundUnits,
			HWSelectionModuleView moduleView) {
		//If the module is a RF module and the system and RF modules are chainable
		if(isRadioModule(xmlModule.getType())&&moduleView!=null&&moduleView.getHWModel()!=null)
		{
			if (hasChainableRadioAndSystemModule()) 
			{
				addVirtualUnit(number, moduleView.getModule().getXML().getLinkMasterNumber());
				if(moduleView.getHWModel().isChainingSupported() && (foundUnits.size()<getMaxNumOfRFsInChain(number)))
				{
					if(hasChainableSystemModule(moduleView.getModule().getXML().getLinkMasterNumber()))
					{
						createSelectorForNextRFInChain(moduleView);
					}
				}
			}
		}
	}

	/**
	 * Creates one module and selector view per found unit, the [null] placeholder giving an empty
	 * slot view; modules that cannot be instantiated are skipped. Returns the last view created,
	 * or null when no module could be created.
	 */
	protected HWSelectionModuleView createModeleView(XMLModule xmlModule,
			HWSelectionModel hwSelectionModel, List<Unit> foundUnits,
			XMLCabinet xmlCabinet) {
		HWSelectionModuleView moduleView = null;
		for (Unit unit : foundUnits) {
			Module module = createModule(xmlModule);
			if (module == null)
				continue;

			module.putClientProperty("hwselection.trsInCommissioning", Boolean.TRUE);
			module.setPreferredSize(ScaleUtils.scaleDimension(xmlModule.getSize()));
			module.setXML(xmlModule);
			moduleView = createSelectionModuleView(xmlModule, hwSelectionModel, module, foundUnits.indexOf(unit)+1, xmlCabinet);
			// Rel4 indoor views start hidden; for a present unit showModuleView below overrides
			// this, while for an empty slot the view stays hidden.
			if(moduleView instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
			{
				moduleView.setVisible(false);
			}
			if (unit != null) 
			{
				// String.valueOf of the boolean upper-cased gives "TRUE" or "FALSE" as the unit's
				// custom attribute.
				unit.setCustomAttribute("hwselection.btsInCommissioning", String.valueOf(((HWConfigurationModel)myHWSelectionModel).isBTSInCommissioning()).toUpperCase());
				unit.addObjectChangeListener(this);
				showModuleView(xmlModule.getName(), unit, moduleView);
			}

			// The unit model is chosen by matching the view kind with the unit's Rel4 indoor
			// state, so a unit is modelled only by the view of its own kind.
			UnitModel unitModel = createUnitModelWithModelView(unit, moduleView);

			Logger.getLogger(getClass()).debug("Adding existing module " + unitModel + " to HW selection view");
			module.setValues(this, xmlModule, unitModel);
			boolean isRel4Indoor = false;
			if (unit!= null)
			{
				isRel4Indoor = HWSelectionTools.isRel4Indoor(unit);
			}
			// Only a Rel4 indoor unit shown in a Rel4 indoor view is marked as initialized from
			// the SCF.
			if(moduleView instanceof Rel4IndoorSystemModuleHWSelectionModuleView && isRel4Indoor){
				((Rel4IndoorSystemModuleHWSelectionModuleView)moduleView).setInitBySCF();
			}
			module.objectConstructed();


			// Sizing now matters because getCabinetHeight counts only components whose width is
			// above 0.
			Dimension preferredSize=moduleView.getPreferredSize();
			moduleView.setSize(preferredSize);
			updateRFChainVisibility();
		}
		return moduleView;
	}

	/**
	 * Decision table: Rel4 indoor view with Rel4 indoor unit gets the unit's model, Rel4 indoor
	 * view with other unit gets none; any other view gets a model only for a non-Rel4 indoor unit.
	 * A null unit always gives null through createUnitModel.
	 */
	private UnitModel createUnitModelWithModelView(Unit theUnit,
			HWSelectionModuleView theView) {
		UnitModel unitModel = null;
		if(theUnit != null){
			boolean isRel4Indoor = HWSelectionTools.isRel4Indoor(theUnit);
			if(theView instanceof Rel4IndoorSystemModuleHWSelectionModuleView){
				if(isRel4Indoor){
					unitModel = createUnitModel(theUnit);
				}else{
					unitModel = createUnitModel(null);	
				}
			}else{
				if(isRel4Indoor){
					unitModel = createUnitModel(null);
				}else{
					unitModel = createUnitModel(theUnit);
				}
			}
		}else{
			unitModel = createUnitModel(theUnit);
		}
		return unitModel;
	}

	/**
	 * The XML module named "Rel4IndoorSystemFSA" is shown only for Rel4 indoor units, and every
	 * other module only for units that are not Rel4 indoor.
	 */
	private void showModuleView(String xmlName, Unit unit,
			HWSelectionModuleView moduleView) {
		boolean isRel4Indoor = HWSelectionTools.isRel4Indoor(unit);
		if(isRel4Indoor)
		{
			if(xmlName.equals("Rel4IndoorSystemFSA"))
			{
				moduleView.setVisible(true);
			}
			else
			{
				moduleView.setVisible(false);
			}
		}
		else
		{
			if(xmlName.equals("Rel4IndoorSystemFSA"))
			{
				moduleView.setVisible(false);
			}
			else
			{
				moduleView.setVisible(true);
			}
		}
	}

	/**
	 * Empty in this class, like the three methods that follow, so calls to them change nothing
	 * here.
	 */
	public void createHWSelectionComponentBySystem(Unit controller) {
	}

	public void createHWSelectionComponentByFSP(Unit newUnit) {
	}

	public void removeRFModuleViewForFSP(Unit fsp) {
	}

	public void updateRFModuleViewForFSP(Unit fsp) {
	}


	public void setRel4View(boolean flg)
	{
		myIsRel4View = flg;
	}

	public boolean isRel4View()
	{
		return myIsRel4View;
	}

	/**
	 * Removes every radio view whose XML FSP number is 0 from the container and from myHWModules,
	 * then deletes the matching units from the model. Views are dropped with removeAll after the
	 * for-each loop, since removing from myHWModules inside it would throw
	 * ConcurrentModificationException; units are deleted only after that.
	 */
	public void removeHWSelectionRadioModule()
	{
		List<HWSelectionModuleView> removeModuleViews = new ArrayList<HWSelectionModuleView>();
		List<Unit> removeUnits = new ArrayList<Unit>();
		for(HWSelectionModuleView hwModuleView : myHWModules)
		{
			int fspNumber = hwModuleView.getModule().getXML().getTypeVariantNumber().getFSPNumber();
			if(fspNumber ==0&&hwModuleView instanceof RadioModuleHWSelectionModuleView)
			{
				ModuleRadio controller = (ModuleRadio) hwModuleView.getModule();
				// A unit is queued only when the radio has a hardware model with a core unit and a
				// model object exists; the view is removed either way.
				if(controller.getHwModel()!=null&&controller.getHwModel().getCoreEditableModel()!=null
						&&getModelObject()!=null){
					removeUnits.add(controller.getHwModel().getCoreEditableModel());
				}
				removeModuleViews.add(hwModuleView);
				remove(hwModuleView);
			}
		}
		myHWModules.removeAll(removeModuleViews);
		for(Unit unit:removeUnits){
			getModelObject().deleteUnit(unit);
		}
	}

	/**
	 * A radio chain whose first sorted unit is not at position 1 has no head, so every unit in it
	 * is deleted and the list is replaced by [null], yielding one empty selector. Example:
	 * positions [2, 3] are both deleted.
	 */
	protected void deleteInvalidChainedRadiosWhenFirstNotExist(List<Unit> foundUnits)
	{
		// Returns at once when no model object exists; the deletion below runs only when
		// getModelObject() is not null.
		if(getModelObject()==null) return;
		
		if(foundUnits.size() > 0)
		{
			Unit firstUnit = foundUnits.get(0);
			if(firstUnit != null && isRadioModule(firstUnit.getUnitType()) && Tools.parseInt(firstUnit.getCustomAttributeValue("PositionInChain")) != 1 )
			{
				Iterator<Unit> iterator = foundUnits.iterator();
				while(iterator.hasNext())
				{
					Unit unit = iterator.next();
					getModelObject().deleteUnit(unit);
					iterator.remove();
				}
				foundUnits.add(null);
			}
		}
	}
	/**
	 * Finds the non-chainable radio with the highest position (each later match with a larger
	 * position replaces the held one), then trims the chain. If that position is 1, all radios
	 * after position 1 go; otherwise that radio and all after it go. Example: positions 1, 2, 3
	 * with 2 non-chainable leaves only 1.
	 */
	protected void deleteInvalidChain(List<Unit> foundUnits)
	{
		RFModel firstNotChainableUnit = null;
		for(int i = 0; i < foundUnits.size(); i++)
		{
			RFModel rfModel = new RFModel(foundUnits.get(i),-2);
			if(!rfModel.isChainingSupported())
			{
				if(firstNotChainableUnit == null)
				{
					firstNotChainableUnit = rfModel;
				}
				else if(firstNotChainableUnit.getPositionInChain()<rfModel.getPositionInChain())
				{
					firstNotChainableUnit = rfModel;
				}
			}
		}

		if(firstNotChainableUnit != null)
		{
			Iterator<Unit> iterator = foundUnits.iterator();
			while(iterator.hasNext())
			{
				RFModel rfModel = new RFModel(iterator.next(),-2);
				// Position 1 is the chain head, which is kept even though it cannot chain; only
				// positions greater than 1 are removed in that case.
				if(firstNotChainableUnit.getPositionInChain()==1)
				{
					if(rfModel.getPositionInChain()>1)
					{
						getModelObject().deleteUnit(rfModel.getCoreEditableModel());
						iterator.remove();
					}
				}
				else if(rfModel.getPositionInChain()>=firstNotChainableUnit.getPositionInChain())
				{
					getModelObject().deleteUnit(rfModel.getCoreEditableModel());
					iterator.remove();
				}
			}
		}
	}

	// Deletes an incompatible extension system module and the RF units linked to it
	private void deleteIncorrectSysModule()
	{
		// Requires a model object; all system modules and the radios linked to system 2 are
		// gathered first, then removeRel2ExtensionAndRFsInExtension decides what to delete.
		List<BBModel> sysModules = new ArrayList<BBModel>();
		List<Unit> units = getModelObject().getUnits();
        List<Unit> rfUnitsInExtension = new ArrayList<Unit>();
		initializeUnitsToSystemModuleOrRFInExtention(units, sysModules, rfUnitsInExtension);
		removeRel2ExtensionAndRFsInExtension(sysModules, rfUnitsInExtension);
	}

    /**
     * Fills the two output lists: every FSM unit becomes a BB model, and every radio whose link
     * master number is 2 is counted as being in the extension.
     */
    protected void initializeUnitsToSystemModuleOrRFInExtention(List<Unit> units, List<BBModel> sysModules, List<Unit> rfUnitsInExtension)
    {
        for (Unit unit : units)
        {
            if (isSystemModule(unit.getUnitType()))
            {
                BBModel sysModel = new HWSelectionBBModel(unit);
                sysModules.add(sysModel);
            }
            else if (isRadioModule(unit.getUnitType()))
            {
                RFModel rfModel = new RFModel(unit,-2);
                if (rfModel.getLinkMasterNumber() == 2)
                {
                    rfUnitsInExtension.add(unit);
                }
            }
        }
    }

	/**
	 * Acts only with exactly two system modules. If the master is Rel2 and the extension is not,
	 * the extension unit is deleted. The extension radios are then deleted, except when both
	 * modules are Rel2 and a radio supports flexible BB configuration. Example: neither module
	 * Rel2 deletes every extension radio.
	 */
	protected void removeRel2ExtensionAndRFsInExtension(List<BBModel> sysModules, List<Unit> rfUnitsInExtension)
	{
        if (sysModules.size() == 2)
        {
            boolean isRel2MasterSysModule = false;
            boolean isRel2ExtensionSysModule = false;
            BBModel needRemoveUnit = null;
            for (BBModel sysModel : sysModules)
            {
                if (sysModel.isMaster())
                    isRel2MasterSysModule = sysModel.isRel2SystemModule();
                else if (sysModel.isExtension())
                {
                    isRel2ExtensionSysModule = sysModel.isRel2SystemModule();
                    needRemoveUnit = sysModel;
                }
            }
            if (isRel2MasterSysModule && !isRel2ExtensionSysModule && needRemoveUnit != null)
            {
                getModelObject().deleteUnit(needRemoveUnit.getCoreEditableModel());
            }
            deteleRFUnitsInExtension(rfUnitsInExtension, isRel2MasterSysModule, isRel2ExtensionSysModule);
        }
	}
	
	/**
	 * Deleted radios are also removed from the given list, so afterwards it holds only the radios
	 * that were kept.
	 */
	private void deteleRFUnitsInExtension(List<Unit> rfUnitsInExtension,boolean isRel2MasterSysModule,
			boolean isRel2ExtensionSysModule)
	{
		Iterator<Unit> iterator = rfUnitsInExtension.iterator();
		while(iterator.hasNext())
		{
			Unit rfUnit = iterator.next();
			RFModel rfModel = new RFModel(rfUnit,-2);
			if (isRel2MasterSysModule && isRel2ExtensionSysModule && rfModel.isFlexibleBbConfigurationSupported())
			{
				continue; // Rel2 master and extension with flexible BB configuration are kept
			}
            getModelObject().deleteUnit(rfUnit);
			iterator.remove();
		}
	}

	/**
	 * Deletes every radio whose view's RF model has a link master number equal to the given unit's
	 * number; units are collected first and deleted after the loop over the views.
	 */
	public void deleteSubRFModulesForESM(Unit unit) {
		List<HWSelectionModuleView> hwModules = getHWModules();
		List<Unit> needRemoveUnitList = new ArrayList<Unit>();
		for(Iterator iterator = hwModules.iterator();iterator.hasNext();){
			HWSelectionModuleView hwSelectionModuleView = (HWSelectionModuleView) iterator.next();
			if(hwSelectionModuleView.getHWModel() != null && hwSelectionModuleView.getHWModel() instanceof RFModel)
			{
				RFModel rfModel = (RFModel)hwSelectionModuleView.getHWModel();
				if(rfModel.getLinkMasterNumber()==unit.getNumber()){
					needRemoveUnitList.add(rfModel.getCoreEditableModel());
				}
			}
		}
		for(Unit needRemoveUnit:needRemoveUnitList){
			getModelObject().deleteUnit(needRemoveUnit);
		}
	}

	/**
	 * For each radio, looks up the system module numbered by its linkMasterNumber attribute and
	 * stores that unit's id as LinkMasterID, which hasChainableRadioInFSP compares against. Radios
	 * with no matching system module keep whatever LinkMasterID they already had.
	 */
	private void initLinkMasterIds() {
		for (Unit unit : getModelObject().getUnits())
		{
			if (isRadioModule(unit.getUnitType()))
			{
				int linkMasterNumber = Tools.parseInt(unit.getCustomAttributeValue("linkMasterNumber"));
				Unit fsm = HWSelectionTools.getFSM(getModelObject(), linkMasterNumber);
				if (fsm != null)
				{
					unit.setCustomAttribute("LinkMasterID", String.valueOf(fsm.getId()));
				}
			}
		}
	}

	/**
	 * For each radio view: when its RF chain button exists and is visible, the view is shown if
	 * that button is detached from any container or selected; otherwise the view follows the
	 * selected state of its link master's system chain button. Views with neither button keep
	 * their visibility.
	 */
	protected void updateRFChainVisibility()
	{
		if(myHWModules == null) return;
		for (HWSelectionModuleView module : myHWModules)
		{	
			Module controller = module.myController;
			if(controller instanceof ModuleRadio)
			{
				RFChainButton virtualUnit = getRFChainButton(controller);
				if (virtualUnit != null&&virtualUnit.isVisible()) 
				{
					module.setVisible(virtualUnit.getParent() == null || virtualUnit.isSelected());
				}
				else
				{
					SystemChainButton systemChain = getSystemChainButton(controller.getXML().getLinkMasterNumber());
					if(systemChain != null)
					{
						module.setVisible(systemChain.isSelected());
					}
				}
			}
		}
	}
	
	public RFChainButton getRFChainButton(Module controller)
	{
		// RF chain buttons are keyed by interface number and link master number.
		return getRFChainButton(controller.getXML().getTypeVariantNumber().getNumber(), controller.getXML().getLinkMasterNumber());
	}

	/**
	 * Rebuilds antennaUsage from the editable commissioning site model obtained from the runtime
	 * service registry, then refreshes the antenna tooltips of every radio view and of the radio
	 * sub-modules of single-box systems. With no site model the map is left empty and nothing else
	 * happens.
	 */
	public void updateAntennaTooltips() 
	{
		antennaUsage.clear();
		BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		AbstractSiteModel editableSiteModel = hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
		if(editableSiteModel == null)return;
		AbstractCabinetModel cabinet = editableSiteModel.getCabinet();
		for(RFModel rfModel : cabinet.getRFModels())
		{
			for(AntennaModel ant : rfModel.getAntennas())
			{
				antennaUsage.put(rfModel.getInstanceName()+","+ant.getNumber(), ant);
			}
		}
		for(HWSelectionModuleView module : myHWModules)
		{
			Module controller = module.myController;
			if(controller instanceof ModuleRadio)
			{
				updateAntennaTooltip((ModuleRadio) controller);
			}
			else if(controller instanceof SingleBoxModuleSystem)
			{
				SingleBoxModuleSystem singleBox = (SingleBoxModuleSystem) controller;
				for(ModuleRadio radio : singleBox.getRadioSubModuleList())
				{
					updateAntennaTooltip(radio);
				}
			}
		}
	}

	/**
	 * For each antenna button, finds the site model's antenna under "instanceName,number" and
	 * skips antennas not found. The button's own antenna is marked unused when the tooltip is null
	 * or contains the "not in use" resource text, otherwise used, and the tooltip is copied onto
	 * the button.
	 */
	private void updateAntennaTooltip(ModuleRadio moduleRadio) {
		if(moduleRadio == null) return;
		RFModel rfModel = moduleRadio.getHwModel();
		if(rfModel == null) return;

		String rfInstanceName = rfModel.getInstanceName();

		Iterator<Map.Entry<AntennaModel, AntennaButton>> itAntennaButton = moduleRadio.getAntennaButtons().entrySet().iterator();
		while (itAntennaButton.hasNext())
		{
			Map.Entry<AntennaModel, AntennaButton> entry = itAntennaButton.next();
			AntennaModel antenna = entry.getKey();        
			AntennaModel antennaModel = antennaUsage.get(rfInstanceName+","+antenna.getNumber());

			if(antennaModel == null)
			{
				continue;
			}
			String tooltiptext = antennaModel.getTooltipText();

			if ((tooltiptext == null) || (tooltiptext.contains(getResourceString("PropertiesView.NotInUse_Text"))))
			{
				antenna.setIsInHwselectionAndUsed(Boolean.valueOf(false));
			}
			else
			{
				antenna.setIsInHwselectionAndUsed(Boolean.valueOf(true));
			}
			entry.getValue().setToolTipText(tooltiptext);
		} 
	}

	/**
	 * Sets the flag to null, neither used nor unused, on every antenna gathered by the last
	 * updateAntennaTooltips call.
	 */
	public  void clearAntennaHwselectionFlag()
	{
		for(AntennaModel antenna : antennaUsage.values())
		{
			antenna.setIsInHwselectionAndUsed(null);
		}
	}

	/**
	 * With exactly one module view whose TRS selector holds two items, the second item is
	 * selected.
	 */
	public void checkTRSSelector() {  

		if (getHWModules().size() == 1)
		{
			HWSelectionModuleView hwModule = getHWModules().get(0);
			if(hwModule.myTRSSubModuleSelector.getItemCount()==2)
			{
				hwModule.myTRSSubModuleSelector.setSelectedIndex(1);
			}
		}
	}

	/**
	 * Finds the first view whose module is a ModuleSystem numbered 1 and, when its selector offers
	 * a single item, selects it.
	 */
	public void checkFSMSelector() 
	{

		HWSelectionModuleView masterSystemModule = null;
		for(HWSelectionModuleView hwsmv : getHWModules())
		{
			if(hwsmv.getModule()!=null
					&&hwsmv.getModule() instanceof ModuleSystem
					&&hwsmv.getModule().getNumber() == 1)
			{
				masterSystemModule = hwsmv;
				break;
			}
		}

		if(masterSystemModule!=null&&masterSystemModule.getSelector().getItemCount() == 1)
		{
			masterSystemModule.getSelector().setSelectedIndex(0);
		}
	}

	public List<HWSelectionModuleView> getHWModules() 
	{
		return myHWModules;
	}

	/**
	 * Fixed width: 307 scaled plus 21 on Windows, 327 scaled plus 21 elsewhere, so at scale 1 that
	 * is 328 or 348; height comes from getCabinetHeight. The minimum and maximum sizes return the
	 * same value.
	 */
	@Override
	public Dimension getPreferredSize() 
	{
		if(SystemUtils.isWindows())
		{
			return new Dimension(ScaleUtils.scale(307) + 21, getCabinetHeight());
		}
		return new Dimension(ScaleUtils.scale(327) + 21, getCabinetHeight());
	}

	@Override
	public List<? extends ModuleTreeObject> getChildModules() 
	{
		// Sorts a copy so callers see the SystemChainButton natural order without reordering the
		// stored chain list.
		List<SystemChainButton> systemChainButtons = new ArrayList<SystemChainButton>(getSystemChains());
		Collections.sort(systemChainButtons);
		return systemChainButtons;	
	}

	/**
	 * Position of the child in this container by equals, or -1 when absent; Container.add with
	 * index -1 appends, which indexOfFirstInChain relies on.
	 */
	public int indexOfChild(Component child) 
	{
		Component[] children = getComponents();
		for (int idx = 0; idx < children.length; idx++)
		{
			if (child.equals(children[idx]))
				return idx;
		}
		return -1;
	}

	/**
	 * Instantiates the XML module's offline class by reflection with its no-argument constructor.
	 * Any failure, or an object that is not a Module, is logged and gives null, which callers
	 * skip. The unscaled preferred size set here is overwritten by callers with a scaled one.
	 */
	protected Module createModule(XMLModule aXmlModule)
	{
		Module module = null;
		String className = aXmlModule.getOfflineClassName();
		Object object;
		try 
		{
			Class classDefinition = Class.forName(className);
			object = classDefinition.newInstance();
			if(object instanceof Module)
			{
				module = (Module) object;
			}
		} catch (Exception e) 
		{
			Logger.getLogger(getClass()).error(e);
		}
		if (module == null)
			return null;
		module.putClientProperty("hwselection.trsenabled", Boolean.TRUE);
		module.setPreferredSize(aXmlModule.getSize());
		return module;
	}

	/**
	 * Radios get an HWSelectionRFModel and FSM units an HWSelectionBBModel holding their contained
	 * and related units; null input or any other unit type gives null.
	 */
	protected UnitModel createUnitModel(Unit offlineUnit)
	{
		if (offlineUnit == null)
			return null;
		if(isRadioModule(offlineUnit.getUnitType()))
		{
			RFModel frModel = createHWSelectionRFModel(offlineUnit);
			return frModel;
		}
		else if(isSystemModule(offlineUnit.getUnitType()))
		{
			BBModel unitModel = new HWSelectionBBModel(offlineUnit);			
			addUnitsToBBModel(unitModel, offlineUnit.getContainedUnits());
			// Related units are added too; removeFSPFromModuleSystem detaches signal processors
			// with removeRelatedUnit, so they are held through this relation.
			addUnitsToBBModel(unitModel, offlineUnit.getRelatedUnits());
			return unitModel;
		}
		return null;
	}
	private void addUnitsToBBModel(BBModel unitModel, List<Unit> offlineUnits)
	{
		for (Unit unit : offlineUnits)
		{
			Logger.getLogger(getClass()).debug("Adding contained module " + unit.getUnitType() + " to HW selection view");

			unitModel.addContainedUnit(unit);
		}
	}

	public RFModel createHWSelectionRFModel(Unit frUnit)
	{
		RFModel frModel = new HWSelectionRFModel(frUnit);
		return frModel;
	}

	/**
	 * Exact, case-sensitive match on "FSM"; a null type gives false.
	 */
	private boolean isSystemModule(String type)
	{
		return ("FSM".equals(type));
	}

	protected boolean isRadioModule(String type)
	{
		return (HWConstants.RADIO.equals(type));
	}

	/**
	 * The selector's module type is type plus number, for example "FSM2", the key
	 * setHWSelectoreEnabled matches on. Radios are named by getRadioSelectorName and get the
	 * default decorator size; the view is then appended to myHWModules.
	 */
	public void addDecoratorToHWModules(XMLModule xmlModule, Module module,HWSelectionModuleView decorator)
	{
		decorator.getSelector().setModuleType(xmlModule.getTypeVariantNumber().getType() + xmlModule.getTypeVariantNumber().getNumber());
		if(module instanceof ModuleRadio)
		{
			decorator.getSelector().setName(getRadioSelectorName(xmlModule));
			decorator.setSize(DEFAULT_SIZE_OF_DECORATOR);
		}
		else
		{
			decorator.getSelector().setName(xmlModule.getTypeVariantNumber().getType() + xmlModule.getTypeVariantNumber().getNumber());
		}
		myHWModules.add(decorator);
	}

	/**
	 * Commas are removed from the type, then link master, interface number and position 1 follow;
	 * for example type "A,B", link master 1, number 3 gives "AB1.3.1". Later chain positions are
	 * named in createSelectorForNextRFInChain with an extra FSP segment.
	 */
	public String getRadioSelectorName(XMLModule xmlModule)
	{
		return xmlModule.getTypeVariantNumber().getType().replace(",", "") 
		+ xmlModule.getLinkMasterNumber() + "." + xmlModule.getTypeVariantNumber().getNumber()+".1";
	}

	/**
	 * The view is registered in myHWModules and appended at the end of the container, so layout
	 * order follows creation order.
	 */
	public HWSelectionModuleView createSelectionModuleView(XMLModule xmlModule, HWSelectionModel hwSelectionModel, Module module, int positionInChain, XMLCabinet xmlCabinet)
	{
		HWSelectionModuleView decorator = getDecoratorForGivenXMLModel(hwSelectionModel,module, positionInChain, xmlCabinet);
		addDecoratorToHWModules(xmlModule, module, decorator);
		add(decorator);
		return decorator;
	}

	/**
	 * Radio modules get a radio view carrying the chain position; every other module gets a system
	 * view with the cabinet XML, which is null on the single-box path.
	 */
	protected HWSelectionModuleView getDecoratorForGivenXMLModel(
			HWSelectionModel hwSelectionModel, Module module, int positionInChain, XMLCabinet xmlCabinet) {
		HWSelectionModuleView decorator;
		if(module instanceof ModuleRadio)
		{
			decorator = new RadioModuleHWSelectionModuleView(this, module, hwSelectionModel, positionInChain);
		}
		else
		{
			decorator = new SystemModuleHWSelectionModuleView(this, module, hwSelectionModel, xmlCabinet);
		}
		return decorator;
	}

	// Do nothing to avoid generate component tree
	@Override
	protected void createUnits() 
	{
	}

	@Override
	public int getParentWidth() 
	{
		// Unscaled XML width of the cabinet.
		return getXML().getSize().width;
	}

	// Do nothing to avoid generate component tree
	@Override
	protected void createCells() 
	{
	}

	public HWSelectionModel getHWSelectionModel()
	{
		return myHWSelectionModel;
	}

	/**
	 * First system view whose XML number equals the given number, or null.
	 */
	public SystemModuleHWSelectionModuleView getSystemModuleHWSelectionModuleView(int fsmNumber)
	{
		for(SystemModuleHWSelectionModuleView moduleView : getSystemModuleHWSelectionModuleViews())
		{
			if(moduleView.myController.getXML().getTypeVariantNumber().getNumber() == fsmNumber)
			{
				return moduleView;
			}
		}
		return null;
	}

	/**
	 * First system view whose XML type equals the given type ignoring case, or null.
	 */
	public SystemModuleHWSelectionModuleView getSystemModuleHWSelectionModuleView(String fsmType)
	{
		for(SystemModuleHWSelectionModuleView module : getSystemModuleHWSelectionModuleViews())
		{
			if(module.myController.getXML().getType().equalsIgnoreCase(fsmType))
			{
				return module;
			}
		}
		return null;
	}


	/**
	 * Returns a new list, empty when no views exist yet; each view whose controller is a
	 * ModuleSystem or Rel4ModuleSystemIndoor is cast, so such views must be
	 * SystemModuleHWSelectionModuleView instances.
	 */
	public List<SystemModuleHWSelectionModuleView> getSystemModuleHWSelectionModuleViews() 
	{
		List<SystemModuleHWSelectionModuleView> result = new ArrayList<SystemModuleHWSelectionModuleView>();
		if (myHWModules != null) {
			for (HWSelectionModuleView module : myHWModules) 
			{
				Module controller = module.myController;
				if(controller instanceof ModuleSystem ||controller instanceof Rel4ModuleSystemIndoor)
				{
					result.add((SystemModuleHWSelectionModuleView)module);
				}
			}
		}
		return result;
	}
	
	/**
	 * First Rel4 indoor system view in creation order, or null.
	 */
	public Rel4IndoorSystemModuleHWSelectionModuleView getRel4SystemModuleHWSelectionModuleView()
	{
		if(myHWModules != null)
		{
			for(HWSelectionModuleView module : myHWModules)
			{
				if(module instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
				{
					return (Rel4IndoorSystemModuleHWSelectionModuleView)module;
				}
			}		
		}
		return null;
	}

	/**
	 * Sums the preferred heights of visible components that have been sized (width above 0); once
	 * the BTS is written to stone, radio views without a module or model are left out. Then
	 * scale(6 × count + 67) + 12 is added. Example at scale 1: three components of height 40 give
	 * 120 + 85 + 12 = 217.
	 */
	public int getCabinetHeight() 
	{
		int result = 0;
		if (myHWModules == null)
			return result;
		int visibleHWModuleSize = 0;
		for (Component comp : getComponents()) 
		{
			boolean isRadioModuleViewExist = true;
			if(myHWSelectionModel != null && ((HWConfigurationModel)myHWSelectionModel).isBtsWrittenToStone())
			{
				if(comp instanceof RadioModuleHWSelectionModuleView)
				{
					Module module = ((RadioModuleHWSelectionModuleView)comp).getModule();
					if (module == null ||module.getHwModel()==null)
					{
						isRadioModuleViewExist = false;
					}
				}
			}
			if (comp.isVisible() && comp.getWidth() > 0&&isRadioModuleViewExist) 
			{
				result += comp.getPreferredSize().getHeight();
				++visibleHWModuleSize;
			}
		}
		result += ScaleUtils.scale(MODULE_GAP * visibleHWModuleSize + myTopOffset) + 12;
		return result;
	}

	/**
	 * Reacts to removal of a unit object (object type 10) only while the HW configuration page is
	 * current or no page is set. A removed top-level unit with a view empties that view; a
	 * sub-unit with a parent goes through FSP/TRS removal. The model is notified, then chained
	 * radios and chain buttons after the unit are cleaned up.
	 */
	@Override
	public void childRemoved(int objectId, int objectType)
	{
		CommissionSessionFactory sessionFactory = PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class);
		CommissionSession session = sessionFactory.getCurrentSession();
		if(session != null && session.getCurrentPage() != null && !(session.getCurrentPage() instanceof HWConfigurationController)) return;
		if (objectType != 10)
		{
			return;
		}
		// The unit is still readable from the model; null or another technology's unit ends
		// handling.
		Unit removedUnit = getModelObject().getUnit(objectId);
		if(removedUnit==null|| UnitHelper.isAnotherTechnologyUnit(removedUnit))return;

		HWSelectionModuleView module = findModule(removedUnit);
		if(module!=null)
		{
			removeNextSelectorAndExceededRFInChain(removedUnit, module);
		}
		else
		{
			//Handle the child Rf Or FSP or TRS
			if(removedUnit.getParentUnit()!=null)
			{
				removeFSPorTRSUnit(removedUnit);
			}
		}
		((HWConfigurationModel)myHWSelectionModel).unitRemoved(removedUnit);

		removeSubsequentRFs(removedUnit, module);
	}

	/**
	 * The view is fully deleted when its position lies beyond the interface's maximum, for example
	 * maximum 2 and position 3; otherwise it stays as an empty selector. The module then gets null
	 * as its hardware model.
	 */
	private void removeNextSelectorAndExceededRFInChain(Unit removedUnit, HWSelectionModuleView module) {
		boolean isFullDelete = false;
		if(getMaxNumOfRFsInChain(removedUnit)<module.getPositionInChain())
		{
			isFullDelete = true;
		}
		module.objectRemoved(isFullDelete);
		module.getModule().setValues(this, module.getModule().getXML(), null);
	}

	/**
	 * Runs only when the parent's view and the cabinet model exist. A signal processor is detached
	 * as a related unit and anything else as a contained unit; the unit model is deleted from the
	 * cabinet model, then validation and refresh run.
	 */
	private void removeFSPorTRSUnit(Unit removedUnit) {
		HWSelectionModuleView parentModule = findModule(removedUnit.getParentUnit());
		if(parentModule!=null&&getHwModel()!=null){
			parentModule.subUnitRemoved(removedUnit);
			if(HWConstants.SIGNAL_PROCESSOR.equals(removedUnit.getUnitType())){
				removeFSPFromModuleSystem(removedUnit);
			}
			else
			{
				removedUnit.getParentUnit().removeContainedUnit(removedUnit);
			}
			getHwModel().deleteUnitModel(getHwModel().getUnitModel(removedUnit.getUnitId()));
			myHWSelectionModel.doValidate();
			refresh();
		}
	}

	/**
	 * A removed radio with a view loses every view after its position, and when it was the chain
	 * head its RF chain button too; a removed FSM clears chain buttons and chained radios for all
	 * of its interfaces.
	 */
	private void removeSubsequentRFs(Unit removedUnit,
			HWSelectionModuleView module) {
		if(isRadioModule(removedUnit.getUnitType())&&module!=null)
		{
			removeSubsequentRFsInChain(removedUnit, module.getPositionInChain());
			if(module.getPositionInChain()==1)
			{
				XMLModule xml = module.myController.getXML();
				removeVirtualUnit(xml);
			}
		}
		else if("FSM".equals(removedUnit.getUnitType()))
		{
			removeRelatedComponentsWithFSM(removedUnit);
		}
	}

	/**
	 * For each interface of the FSM, removes the RF chain button and every radio view after the
	 * first radio of that chain. The loop bound is re-read each pass and shrinks as views are
	 * removed from myHWModules.
	 */
	protected void removeRelatedComponentsWithFSM(Unit removedUnit) {
		for(int radioNumber = 1; radioNumber<=getNumberofRFSelectors(removedUnit.getNumber()); radioNumber ++)
		{
			removeVirtualUnit(radioNumber, removedUnit.getNumber(), removedUnit);
			RFModel firstInChain = getFirstFRModelInChain(removedUnit.getCabinet(), radioNumber, removedUnit.getNumber());
			if(firstInChain != null)
			{
				removeSubsequentRFsInChain(firstInChain.getCoreEditableModel(), 1);
			}
		}
	}

	public BBModel createNewHWBBModel(Unit unit) {
		return new HWSelectionBBModel(unit);
	}

	/**
	 * Breaks the link both ways: the system drops the FSP as related unit and the FSP loses its
	 * parent.
	 */
	protected void removeFSPFromModuleSystem(Unit removedUnit) {
		if(removedUnit!=null)
		{
			Unit system = removedUnit.getParentUnit();
			if(system!=null)
			{
				system.removeRelatedUnit(removedUnit);
				removedUnit.setParentUnit(null);
			}
		}
	}

	protected void removeVirtualUnit(XMLModule xml)
	{
		removeVirtualUnit(xml.getTypeVariantNumber().getNumber(), xml.getLinkMasterNumber());
	}

	protected void removeVirtualUnit(int number, int fsmNumber, Unit unit) {
		removeVirtualUnit(number,fsmNumber);
	}
	/**
	 * Child views are made visible before the button goes, so radios folded by a collapsed chain
	 * do not stay hidden; the button is removed from both the container and the button list.
	 */
	private void removeVirtualUnit(int number, int fsmNumber)
	{
		RFChainButton buttonToRemove = getRFChainButton(number, fsmNumber);

		if (buttonToRemove != null) 
		{
			for(ModuleTreeObject child:buttonToRemove.getChildModules()) 
			{
				((HWSelectionModuleView)child).setVisible(true);
			}
			remove(buttonToRemove);
			getRFChainButtons().remove(buttonToRemove);
			revalidate();
			repaint();
		}
	}

	/**
	 * The number of radio views on this interface, link master and FSP number is taken once before
	 * the loop; views at positions after the start position up to that count are removed from
	 * myHWModules, the container and the cabinet model. Example: three views, start at 1, removes
	 * positions 2 and 3, including an empty adding selector.
	 */
	protected void removeSubsequentRFsInChain(Unit unitToStart, int positionInChain)
	{
		int fsmNumber = getLinkMasterNumber(unitToStart);
		int rfCountInChain = getRFCountInChain(unitToStart.getNumber(), fsmNumber,HWSelectionTools.getFSPNumber(unitToStart));
		int fspNumber = HWSelectionTools.getFSPNumber(unitToStart);
		for(int position = positionInChain + 1; position <= rfCountInChain; position++)
		{
			HWSelectionModuleView nextInChain = null;
			nextInChain = findModule(unitToStart.getNumber(), unitToStart.getUnitType(), fsmNumber, fspNumber, position);
			if(nextInChain != null)
			{
				myHWModules.remove(nextInChain);
				remove(nextInChain);
				UnitModel unitModel = nextInChain.myController.getHwModel();
				if(unitModel != null){
					getHwModel().deleteUnitModel(unitModel);
				}

			}
		}
	}

	/**
	 * Shows or hides the radio views among the chain button's children whose interface and link
	 * master match; each child's component is cast to HWSelectionModuleView.
	 */
	public void setRFChainVisible(int chainNumber, int fsmNumber, int fspNumber, boolean visible)
	{
		List<? extends ModuleTreeObject> childModulesOfRFChainButton = getChildModulesOfRFChainButton(chainNumber, fsmNumber, fspNumber);
		for(Iterator<? extends ModuleTreeObject> iterator = childModulesOfRFChainButton.iterator(); iterator.hasNext();)
		{
			ModuleTreeObject treeObject = iterator.next();
			HWSelectionModuleView module = (HWSelectionModuleView)treeObject.getComponent();
			Module controller = module.myController;
			if(!(controller instanceof ModuleRadio)) continue;
			if(module.myController.getXML().getTypeVariantNumber().getNumber() == chainNumber&&
					module.myController.getXML().getLinkMasterNumber() == fsmNumber)
			{
				module.setVisible(visible);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Empty list when no chain button exists for the interface and link master.
	 */
	public List<? extends ModuleTreeObject> getChildModulesOfRFChainButton(int chainNumber, int fsmNumber,int fspNumber)
	{
		List<? extends ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
		RFChainButton rfChain = getRFChainButton(chainNumber, fsmNumber);
		if(rfChain != null)
		{
			result = rfChain.getChildModules();
		}
		return result;
	}

	/**
	 * Reacts to an added unit object (object type 10) of this technology. Without an existing view
	 * only TRS units and plug-in FSPs are attached to their system module; with a view, radios and
	 * FSM units fill it. Chain mode check and repaint run only when something was handled.
	 */
	@Override
	public void childAdded(int objectId, int objectType) {
		if (objectType != 10) 
		{
			return;
		}
		Unit addedUnit = getModelObject().getUnit(objectId);
		// units of another technology are not shown
		if(UnitHelper.isAnotherTechnologyUnit(addedUnit)) return;

		boolean refreshCabinet = false;
		String unitType = addedUnit.getUnitType();
		HWSelectionModuleView moduleView = findModule(addedUnit);
		if(moduleView == null)
		{
			if(HWConstants.TRS.equals(unitType)){
				trsUnitAdded(addedUnit);
				refreshCabinet = true;
			}
			else if(HWConstants.SIGNAL_PROCESSOR.equals(unitType) && "TRUE".equals(addedUnit.getCustomAttributeValue("Plug.In.Unit"))) //Handle plug-in FSP only
			{
				fspUnitAdded(addedUnit);
				refreshCabinet = true;
			}
		}
		else if(isRadioModule(unitType))
		{
			rfUnitAdded(addedUnit, moduleView);
			refreshCabinet = true;

		}
		else if("FSM".equals(unitType))
		{
			fsmUnitAdded(addedUnit, moduleView);
			refreshCabinet = true;
		}


		if(refreshCabinet)
		{
			checkChainMode();
			revalidate();
			repaint();
		}
	}

	/**
	 * Fills the FSM slot: the view leaves adding mode, the controller gets a new BB model and a
	 * size chosen by the cabinet's "hwselection" property. Single-box non-fake units get default
	 * radios; otherwise each interface with radios gets a chain button and possibly a next
	 * selector when chaining is possible, or loses its chain button when not. The module is then
	 * drawn solid.
	 */
	private void fsmUnitAdded(Unit addedUnit, HWSelectionModuleView moduleView) {
		moduleView.setAddingView(false);

		Module controller = (Module)moduleView.getSelector().getModuleController();
		if (controller instanceof Rel4ModuleSystemIndoor)
		{
			((Rel4ModuleSystemIndoor)controller).setSelectedModule(true);
		}
		BBModel bbModel = new HWSelectionBBModel(addedUnit);
		controller.setHwModel(bbModel);
		boolean isHWSelection = Boolean.TRUE.equals(controller.getCabinet().getClientProperty("hwselection"));
		if(isHWSelection)
		{
			controller.setPreferredSize(ScaleUtils.scaleDimension(controller.getXML().getSize()));
		}
		else
		{
			controller.setPreferredSize(ScaleUtils.scaleDimension(controller.getNormalSize()));
		}
		if (bbModel.isSingleBoxUnit() && !bbModel.isFakeModule())
		{
			addDefaultRadioModuleForSingleBoxSystemModule(addedUnit,controller);
		}
		else
		{
			if(hasChainableRadio(bbModel.getNumber())&&bbModel.isChainingSupported())
			{
				// getNumberofRFSelectors counts every radio view linked to this FSM, so this loop
				// may also visit numbers with no units; hasUnitsInChain filters those out.
				for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(bbModel.getNumber()); radioNumber++ )
				{
					if(hasUnitsInChain(addedUnit.getCabinet(), radioNumber, bbModel.getNumber(), HWSelectionTools.getFSPNumber(addedUnit)))
					{
						addVirtualUnit(radioNumber, bbModel.getNumber());
						// Maximum is looked up by interface number; a next selector is offered
						// only after the chain's last radio and only while its position is below
						// that maximum.
						int maxNumOfRFsInChain = getMaxNumOfRFsInChain(radioNumber);
						RFModel lastInChain = getLastFRModelInChain(addedUnit.getCabinet(),radioNumber,bbModel.getNumber());
						if(lastInChain != null && lastInChain.isChainingSupported() 
								&& hasChainableSystemModule(bbModel.getNumber()) 
								&& lastInChain.getPositionInChain() < maxNumOfRFsInChain)
						{
							createSelectorForNextRFInChain(findModule(lastInChain.getCoreEditableModel()));
						}
					}
				}
			}
			else
			{
				for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(bbModel.getNumber()); radioNumber++ )
				{
					removeVirtualUnit(radioNumber, bbModel.getNumber());
				}
			}
		}
		controller.setHollow(false);
	}	

	/**
	 * Fills the radio slot: a new RF model is set, chain buttons are ensured for this link master
	 * when the radio is a chain head and chaining is possible, and a next selector is offered when
	 * chaining is supported and the chain has room. Example: maximum 3, position 2 offers a
	 * selector for position 3.
	 */
	private void rfUnitAdded(Unit addedUnit, HWSelectionModuleView module) {
		module.setAddingView(false);
		Module controller = module.getModule();
		myHWSelectionModel.getHWSelectionItemsForExistingUnit(addedUnit, addedUnit.getCabinet(), false);
		RFModel frModel = createHWSelectionRFModel(addedUnit);
		controller.setHwModel(frModel);
		int positionInChain = frModel.getPositionInChain();
		int linkMasterNumber = getLinkMasterNumber(addedUnit);
		if(positionInChain == 1 && hasChainableRadioAndSystemModule())
		{
			for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(linkMasterNumber); radioNumber++ )
			{
				// Uses the added unit's FSP number and checks each interface number for radios
				// before creating a button.
				addVirtualUnit(addedUnit, linkMasterNumber, radioNumber);
			}
		}
		int maxNumOfRFsInChain = getMaxNumOfRFsInChain(addedUnit);
		if(frModel.isChainingSupported() &&  hasChainableSystemModule(linkMasterNumber))
		{
			if(positionInChain < maxNumOfRFsInChain)
			{
				createSelectorForNextRFInChain(module);
			}
		}

		controller.setHollow(false);
	}

	public void addVirtualUnit(Unit addedUnit, int linkMasterNumber, int radioNumber)
	{
		int fspNumber = HWSelectionTools.getFSPNumber(addedUnit);
		if(hasUnitsInChain(addedUnit.getCabinet(), radioNumber, linkMasterNumber, fspNumber))
		{
			addVirtualUnit(radioNumber, linkMasterNumber, fspNumber);
		}
	}

	/**
	 * Attaches a plug-in FSP to the system view of its parent unit; a Rel4 indoor view is resolved
	 * to its current inner module. An existing FSP sub-module with the same number gets the new
	 * model, otherwise a new FSP module is attached. A matching system view is required, since
	 * findFSMModule dereferences the view it receives.
	 */
	public void fspUnitAdded(Unit addedUnit)
	{
		HWSelectionModuleView hwModuleView = findFSMModuleView(addedUnit.getParentUnit());
		ModuleSystem system = findFSMModule(hwModuleView);
		SignalProcessorModel fspModel = new HWSelectionFSPModel(addedUnit);
		fspModel.setRelatedBBModel(system.getHwModel());
		ModuleFSP fspSubModule = system.getFSPSubModule(addedUnit.getNumber());
		if(fspSubModule != null)
		{
			fspSubModule.setHwModel(fspModel);
		}
		else
		{
			ModuleFSP fspButton = new ModuleFSP();
			fspButton.setValues(this, null, fspModel);
			system.setFSPModule(fspButton);
		}
		addedUnit.getCabinet().addObjectChangeListener(this);
	}

	/**
	 * Attaches the TRS model to the master FSM view, reusing an existing TRS sub-module or
	 * creating one. This controller is removed as cabinet listener around doValidate, so events
	 * fired during validation do not reach it. Nothing happens when no master FSM view exists.
	 */
	private void trsUnitAdded(Unit addedUnit) {
		HWSelectionModuleView masterFSM = findMasterFSMModule();
		if(masterFSM != null)
		{
			ModuleSystem system = (ModuleSystem) masterFSM.getModule();
			TRSModel trsModel = new HWSelectionTRSModel(addedUnit,system.getHwModel());
			if(system.getSubModule()!=null)
			{
				system.getSubModule().setHwModel(trsModel);
			}
			else
			{
				ModuleSystemSubTRS trsButton = new ModuleSystemSubTRS();
				trsButton.setValues(this, null, trsModel);
				system.setSubModule(trsButton);
			}
			addedUnit.getCabinet().removeObjectChangeListener(this);
			myHWSelectionModel.doValidate();
			addedUnit.getCabinet().addObjectChangeListener(this);
		}
	}

	/**
	 * In SFN mode with an unchanged master nothing is regenerated; otherwise radio units are
	 * created from the FSM's product resources, contained models updated and radio sub-modules
	 * rebuilt. The controller must be a SingleBoxModuleSystem.
	 */
	private void addDefaultRadioModuleForSingleBoxSystemModule(Unit fsmUnit,
			Module controller) 
	{
		if(isSFNMasterNotChanged(fsmUnit))
		{
			return;
		}
		addContainedRFUnits(fsmUnit);
		controller.getHwModel().updateContainedUnits();
		((SingleBoxModuleSystem)controller).initRFSubModule();
	}

	/*
	 * if old selected master and the new one is same, no need to delete and regenerate. 
	 */
	protected boolean isSFNMasterNotChanged(Unit fsmUnit)
	{
		// True only when the site runs in SFN mode and the unit's name equals the master name read
		// from the SCF.
		if(getSite().getHwModel().isSFNOperatingMode()&&
				fsmUnit.getUnitName().equals(((HWConfigurationModel)myHWSelectionModel).getMasterUnitNameFromSCF()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Creates one radio unit per resource, numbered by list position, so two resources give units
	 * 1 and 2, each with linkMasterNumber set to the FSM's number; each is added to the cabinet
	 * and as contained unit. A null resource is only logged.
	 */
	private void addContainedRFUnits(Unit fsmUnit) 
	{
		List<HWResource> rfUnitList = getContainsRFUnitInfo(fsmUnit);
		for(int i = 0; i< rfUnitList.size();i++)
		{
			HWResource rfUnit = rfUnitList.get(i);
			Unit newUnit = null;
			if(rfUnit!=null)
			{
				newUnit = new UnitImpl(rfUnit.getUnitType(),rfUnit.getVariant(),i+1);
			}
			if (newUnit != null) {
				newUnit.setProductCode(rfUnit.getProductCode());
				newUnit.setUnitName(rfUnit.getUnitName());
				newUnit.setCustomAttribute("unitName", rfUnit.getUnitName());
				myHWSelectionModel.updateProperties(newUnit);
				newUnit.setCustomAttribute("linkMasterNumber", String.valueOf(fsmUnit.getNumber()));
				fsmUnit.getCabinet().addUnit(newUnit);
				fsmUnit.addContainedUnit(newUnit);
			} else {
				Logger.getLogger(getClass()).warn("FlexiLite missing RF unit in BPF with " + fsmUnit.getName());
			}
		}
	}

	/**
	 * Clears the radio sub-modules and the contained RF and TRS models, then regenerates the
	 * default radios. The RF model list is iterated through a copy so removals made by
	 * removeContainedUnitModel do not edit the list being iterated.
	 */
	private void updateDefaultRadioModuleForSingleBoxSystemModule(
			Unit fsmUnit, SingleBoxModuleSystem controller) 
	{
		for(ModuleRadio radio : controller.getRadioSubModuleList())
		{
			controller.remove(radio);
		}
		controller.getRadioSubModuleList().clear();
		BBModel bbModel = controller.getHwModel();
		List<RFModel> currentUnitList =  bbModel.getRadioModelList();
		List<RFModel> copyOfCurrentUnitList = new ArrayList<RFModel>(currentUnitList);
		for (RFModel rfModel : copyOfCurrentUnitList) 
		{
			rfModel.removeAntennaCells();
			bbModel.removeContainedUnitModel(rfModel);
		}
		if(bbModel.getTRSModel()!=null)
		{
			bbModel.removeContainedUnitModel(bbModel.getTRSModel());
		}

		addDefaultRadioModuleForSingleBoxSystemModule(fsmUnit, controller);
	}

	/**
	 * Collects the radio resources among the FSM product's sub-resources whose
	 * "Single.Box.Link.Type" property is the radio type. Each is looked up again by product code,
	 * so an entry is null when that lookup fails. An unknown FSM product code gives an empty list.
	 */
	private List<HWResource> getContainsRFUnitInfo(Unit fsmUnit) {
		List<HWResource> containedUnits = new ArrayList<HWResource>();
		if(HWConfigurationModel.getProperties().getHWResourceByProductCode(fsmUnit.getProductCode())!=null)
		{
			containedUnits = HWConfigurationModel.getProperties().getHWResourceByProductCode(fsmUnit.getProductCode()).getSubResources();
		}
		List<HWResource> rfUnitList = new ArrayList<HWResource>();
		for(HWResource resource : containedUnits)
		{
			if(resource.getProperty("Single.Box.Link.Type")!=null)
			{
				if(isRadioModule(resource.getProperty("Single.Box.Link.Type")))
				{
					rfUnitList.add(HWConfigurationModel.getProperties().getHWResourceByProductCode(resource.getProductCode()));
				}
			}
		}
		return rfUnitList;
	}

	/**
	 * Radio with the highest position on the given interface and link master; on equal positions
	 * the earlier unit is kept. Null when none match.
	 */
	private RFModel getLastFRModelInChain(Cabinet cabinet, int chainNumber,int fsmNumber)
	{
		RFModel last = null;
		for(Unit unit : cabinet.getUnits())
		{
			if(isRadioModule(unit.getUnitType()) && unit.getNumber() == chainNumber)
			{
				RFModel next = new RFModel(unit,-2);
				if(getLinkMasterNumber(unit)!=fsmNumber) continue;
				if(last == null)
				{
					last = next;
				}
				else if(last.getPositionInChain() < next.getPositionInChain())
				{
					last = next;
				}
			}
		}
		return last;
	}

	/**
	 * Radio with the lowest position on the given interface and link master; null for a null
	 * cabinet or no match.
	 */
	private RFModel getFirstFRModelInChain(Cabinet cabinet, int chainNumber,int fsmNumber)
	{
		if(cabinet == null) return null;
		RFModel first = null;
		for(Unit unit : cabinet.getUnits())
		{
			if(isRadioModule(unit.getUnitType()) && unit.getNumber() == chainNumber)
			{
				RFModel next = new RFModel(unit,-2);
				if(getLinkMasterNumber(unit)!=fsmNumber)continue;
				if(first == null)
				{
					first = next;
				}
				else if(first.getPositionInChain() > next.getPositionInChain())
				{
					first = next;
				}
			}
		}
		return first;
	}

	/**
	 * True when system 1 or system 2 has both a chainable radio and a chainable system module;
	 * once true, the || skips the remaining checks.
	 */
	protected boolean hasChainableRadioAndSystemModule() 
	{
		boolean ret = false;
		for (int fsm = 1; fsm <= MAX_SYSTEM_MODEL_NUMBER; fsm++)
		{
			ret = ret || (hasChainableRadio(fsm) && hasChainableSystemModule(fsm));
		}
		return ret;
	}
	
	/**
	 * Whether a radio that supports RF chaining is linked to the system module unit with the given
	 * id (its "LinkMasterID"), so through one of that module's FSPs.
	 */
	protected boolean hasChainableRadioInFSP(int unitId)
	{
		// Matches radios whose "Support.Of.Rf.Chaining" is "TRUE" ignoring case and whose
		// LinkMasterID, as set by initLinkMasterIds, equals the given id.
		for (Unit unit : getModelObject().getUnits())
		{
			if (UnitHelper.isRadioUnit(unit) && "TRUE".equalsIgnoreCase(unit.getCustomAttributeValue("Support.Of.Rf.Chaining"))
					&& Tools.parseInt(unit.getCustomAttributeValue("LinkMasterID")) == unitId)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the parent module with the given number supports RF chaining: an FSP of this
	 * technology when isFSP is set, a system module when isFSM is set.
	 */
	protected boolean hasChainableParentModule(int number, boolean isFSP, boolean isFSM)
	{
		// The system module test comes first; the FSP branch accepts only this technology's FSP
		// units with the given number and the chaining attribute set.
		if (isFSM && hasChainableSystemModule(number))
		{
			return true;
		}
		if (isFSP)
		{
			for (Unit unit : getModelObject().getUnits())
			{
				if (UnitHelper.isFSPUnit(unit) && !UnitHelper.isAnotherTechnologyUnit(unit) && unit.getNumber() == number
						&& "TRUE".equalsIgnoreCase(unit.getCustomAttributeValue("Support.Of.Rf.Chaining")))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The FSP branch runs numbers 1 to fspNum, so fspNum 0 skips it, and the FSM branch runs 1 to
	 * 2; any passing number makes the result true. Example: isFSM only, with system 2 chainable in
	 * both respects, gives true.
	 */
	protected boolean hasChainableRadioAndParentModule(int unitId, boolean isFSP, boolean isFSM,int fspNum)
	{
		boolean ret = false;
		int numTotal = 0;
		int num = 0;
		if( isFSP )
		{
			numTotal = fspNum;
			for(num = 1;num<=numTotal;num++)
			{
				ret = ret || (hasChainableRadioInFSP(unitId) && hasChainableParentModule(num,isFSP,isFSM));
			}		
		}

		if (isFSM)
		{
			numTotal = MAX_SYSTEM_MODEL_NUMBER;
			for(num = 1;num<=numTotal;num++)
			{
				ret = ret || (hasChainableRadio(num) && hasChainableParentModule(num,isFSP,isFSM));
			}
		}
		return ret;
	}


	/**
	 * True when a radio on this interface has the given link master and FSP number.
	 */
	protected boolean hasUnitsInChain(Cabinet cabinet, int chainNnumber, int fsmNumber, int fspNumber)
	{
		for(Unit unit : cabinet.getUnits())
		{
			if(isRadioModule(unit.getUnitType()) && unit.getNumber() == chainNnumber && fsmNumber == getLinkMasterNumber(unit) && fspNumber == HWSelectionTools.getFSPNumber(unit))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts every radio view linked to this system with FSP number 0, including chained and empty
	 * selector views; for example a three-radio chain on interface 1 and one radio on interface 2
	 * give 4, so loops using it as an interface bound may also visit numbers without units.
	 */
	protected int getNumberofRFSelectors(int fsmNumber)
	{
		int result = 0;
		for(HWSelectionModuleView moduleView : myHWModules)
		{
			if(moduleView instanceof RadioModuleHWSelectionModuleView && moduleView.getModule().getXML().getLinkMasterNumber() == fsmNumber&&
					moduleView.getModule().getXML().getTypeVariantNumber().getFSPNumber()== 0) //Don't count the FSP
			{
				result++;
			}
		}
		return result;
	}

	/**
	 * First view that reports itself as master FSM, or null.
	 */
	private HWSelectionModuleView findMasterFSMModule() {
		for(HWSelectionModuleView module : myHWModules)
		{
			if(module.isMasterFSM())
			{
				return module;
			}
		}
		return null;
	}

	//must make sure the function is called by fsp
	private HWSelectionModuleView findFSMModuleView(Unit unit) {
		// A "HW.Release" of "4" selects the Rel4 indoor match by unit name; otherwise a
		// ModuleSystem with the same number and unit name is needed. Because unitName is never
		// null, equals fails when the view has no model, so the BBModel cast runs only on views
		// with a model.
		boolean isRel4 = "4".equalsIgnoreCase(unit.getCustomAttributeValue("HW.Release"));
		String unitName = "";
		if(unit.getName()!=null)
		{
			unitName = unit.getUnitName();
		}
		for(HWSelectionModuleView moduleView : myHWModules)
		{
			Module module = moduleView.getModule();
			UnitModel unitModel = module.getHwModel();
			String name = null;
			if(unitModel!=null)
			{
				name = unitModel.getUnitName();
			}
			if(module instanceof Rel4ModuleSystemIndoor&&isRel4&&module.getType().equals(HWConstants.SYSTEM_COMMISSIONG_TYPE)&&unitName.equals(name)&&
					!((BBModel)module.getHwModel()).isAnotherTechnology())
			{
				return moduleView;
			}
			else if(module instanceof ModuleSystem&&!isRel4&&module.getType().equals(HWConstants.SYSTEM_COMMISSIONG_TYPE)&&module.getNumber()==unit.getNumber()&&unitName.equals(name)&&
					!((BBModel)module.getHwModel()).isAnotherTechnology())
			{
				return moduleView;
			}
		}
		return null;
	}
	
	/**
	 * A Rel4 indoor view is resolved to the module of its current inner view; other views return
	 * their own module cast to ModuleSystem.
	 */
	private ModuleSystem findFSMModule(HWSelectionModuleView hwSelectionModuleView)
	{
		if(hwSelectionModuleView instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
		{
			Rel4IndoorSystemModuleHWSelectionModuleView relHWModuleView = (Rel4IndoorSystemModuleHWSelectionModuleView)hwSelectionModuleView;
			return (ModuleSystem)relHWModuleView.getCurrentView().getModule();
		}
		else
		{
			return (ModuleSystem)hwSelectionModuleView.getModule();
		}
	}

	/**
	 * Ensures a system chain button exists, looked up by number alone or by number and the view's
	 * XML type. A new button starts selected, expanded and visible as its view (or visible for a
	 * null view). Afterwards every system chain button is disabled when it has no BB model and no
	 * radios in its chain, and enabled otherwise.
	 */
	private void addSystemChainButton(int fsmNumber, HWSelectionModuleView moduleView) 
	{
		SystemChainButton button = null;
		if(moduleView == null)
		{
			button = getSystemChainButton(fsmNumber);
		}
		else
		{
			button = getSystemChainButton(fsmNumber, moduleView.getModule().getXML().getType(), "");
		}

		if (button == null)
		{
			button = createSystemChainButton(fsmNumber, moduleView);
			getSystemChains().add(button);
			button.setSelected(true);
			// Rel4 indoor chain buttons are created only for Rel4 indoor views, so moduleView is
			// not null on this branch.
			if(button instanceof Rel4IndoorHWSelectionSystemChainButton)
			{
				button.setVisible(moduleView.isVisible());
			}
			else if(moduleView == null)
			{
				button.setVisible(true);
			}
			else 
			{
				button.setVisible(moduleView.isVisible());
			}
			button.setChainExpanded(true);
			add(button);
		}
		for(SystemChainButton fsmButton : getSystemChains())
		{
			if(fsmButton instanceof HWSelectionSystemChainButton)
			{
				HWSelectionSystemChainButton chainButton= (HWSelectionSystemChainButton) fsmButton;
				if(chainButton.getBBModel() == null&&chainButton.getRadiosInChain().size() == 0)
				{
					chainButton.setEnabled(false);
				}
				else 
				{
					chainButton.setEnabled(true);
				}
			}
			else if(fsmButton instanceof Rel4IndoorHWSelectionSystemChainButton)
			{
				Rel4IndoorHWSelectionSystemChainButton rel4ChainButton = (Rel4IndoorHWSelectionSystemChainButton) fsmButton;
				if( rel4ChainButton.getBBModels().get(0)== null&&rel4ChainButton.getRadiosInChain().size() == 0)
				{
					rel4ChainButton.setEnabled(false);
				}
				else 
				{
					rel4ChainButton.setEnabled(true);
				}
			}
		}
	}


	/**
	 * When the configuration is chainable, ensures an RF chain button for every interface that has
	 * a first radio, for system numbers 1 to the number of system chain buttons; existing buttons
	 * are left as they are.
	 */
	protected  void checkChainMode()
	{
		if(isConfigurationChainable())
		{
			for(int system = 1; system <= getSystemChains().size(); system ++)
			{
				for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(system); radioNumber ++)
				{
					RFModel firstInChain = getFirstFRModelInChain(getCabinet().getModelObject(),  radioNumber, system);
					if(firstInChain != null)
					{
						addVirtualUnit(radioNumber,system);
					}
				}
			}
		}
	}

	private void addVirtualUnit(int number, int fsmNumber)
	{
		// Two-argument lookup, with FSP number 0 for a new button.
		RFChainButton button = getRFChainButton(number, fsmNumber);
		createVirualButtonForRFChain(number, fsmNumber,0,button);
	}

	protected void addVirtualUnit(int number, int fsmNumber, int fspNumber)
	{
		// The interface number is also passed as the fourth lookup argument.
		RFChainButton button = getRFChainButton(number, fsmNumber,fspNumber,number);
		createVirualButtonForRFChain(number, fsmNumber,fspNumber,button);
	}

	/**
	 * Acts only when no button exists. The new button copies the selected state of its system
	 * chain button for both selection and visibility, or is shown selected when there is none. It
	 * is always registered in the button list, but added to the container, just before the chain's
	 * first radio, only when IS0 is supported.
	 */
	public void createVirualButtonForRFChain( int number,
			int fsmNumber, int fspNumber, RFChainButton button) {
		if (button == null)
		{
			RFChainButton newButton = createVirtualUnitButton(number, fsmNumber,fspNumber);
			getRFChainButtons().add(newButton);
			if(getSystemChainButton(fsmNumber) != null)
			{
				newButton.setSelected(getSystemChainButton(fsmNumber).isSelected());
				newButton.setVisible(getSystemChainButton(fsmNumber).isSelected());
			}
			else
			{
				newButton.setSelected(true);
				newButton.setVisible(true);
			}
			if(!SiteConf.IS0_SUPPORTED)
			{
				return;
			}
			newButton.setEnabled(true);
			add(newButton, indexOfFirstInChain(number, fsmNumber,fspNumber));
		}
	}

	/**
	 * Container index of the position-1 view matching interface, link master and FSP number, or -1
	 * when none, which makes the insertion an append.
	 */
	private int indexOfFirstInChain(int chainNumber, int fsmNumber,int fspNumber) {

		for(HWSelectionModuleView view : myHWModules)
		{
			if ( view.getPositionInChain() == 1
					&&view.myController.getNumber()==chainNumber
					&&view.myController.getXML().getLinkMasterNumber() == fsmNumber
					&&view.myController.getXML().getTypeVariantNumber().getFSPNumber()== fspNumber)
			{
				return indexOfChild(view);
			}
		}
		return -1;
	}

	@Override
	protected void expandAllIfEnoughSpace() {}

	@Override
	protected EqObject getEqObject(ObjectModel objectModel) {
		return getEqObject(objectModel.getId());
	}

	
	/**
	 * A Rel4 indoor view gets a button covering all of its models; any other view, or none, gets a
	 * button numbered by system.
	 */
	protected SystemChainButton createSystemChainButton(int fsmNumber, HWSelectionModuleView hwModuleView)
	{
		if(hwModuleView instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
		{
			Rel4IndoorSystemModuleHWSelectionModuleView rel4HWModuleView = (Rel4IndoorSystemModuleHWSelectionModuleView)hwModuleView;
			return new Rel4IndoorHWSelectionSystemChainButton(this,rel4HWModuleView.getModels());
		}
		return new HWSelectionSystemChainButton(this,fsmNumber);
	}

	protected RFChainButton createVirtualUnitButton(int number,
			int fsmNumber, int fspNumber) {
		return new HWSelectionRFChainButton(this, number, fsmNumber,fspNumber,number);
	}

	protected int getMaxNumOfRFsInChain(Unit unit) 
	{
		return getMaxNumOfRFsInChain(unit.getNumber());
	}

	/**
	 * Maximum RF count per chain comes from the selection model, keyed by the interface number.
	 */
	protected int getMaxNumOfRFsInChain(int rp3interface)
	{
		return myHWSelectionModel.getMaxNumberOfRFsInChain(rp3interface);
	}

	protected void createSelectorForNextRFInChain(HWSelectionModuleView module)
	{
		if(module == null)
		{
			return;
		}
		XMLModule xml = module.getModule().getXML();
		int unitNumber = xml.getTypeVariantNumber().getNumber();
		if(unitNumber>getMaxNumberOfInterface())
		{
			return;
		}
		// The hardware model's core object is cast to Unit, so this needs a view whose model wraps
		// a Unit.
		if(SiteConf.IS0_SUPPORTED && !hasSelectorForAddingChainedRF(xml) 
				&& (getMaxNumOfRFsInChain((Unit)module.getHWModel().getCAModel()) > getRFCountInChain(unitNumber, xml.getLinkMasterNumber(),xml.getTypeVariantNumber().getFSPNumber())))
		{
			int index = indexOfChild(module);
			ModuleRadio chainedRadio = new ModuleRadio();
			RadioModuleHWSelectionModuleView nextSelector = createRFHWSelectionViewForNextRFInChain(module,chainedRadio);
			nextSelector.getSelector().setName(xml.getTypeVariantNumber().getType().replace(",", "") + 
					xml.getLinkMasterNumber() + "." +
					xml.getTypeVariantNumber().getFSPNumber()+ "." +
					xml.getTypeVariantNumber().getNumber()
					+ "." + (module.getPositionInChain()+1));
			nextSelector.setAddingView(true);
			nextSelector.setSize(nextSelector.getPreferredSize());

			// The placeholder radio takes the previous view's XML, so findModule and the chain
			// counters see it on the same interface and link master, with no hardware model.
			chainedRadio.setValues(this, module.myController.getXML(), null);
			add(nextSelector, index +1);
			myHWModules.add(nextSelector);
		}
	}

	protected int getMaxNumberOfInterface()
	 {
		// Six interfaces in this class; createSelectorForNextRFInChain and
		// hasMoreThanOneRFInOnInterface use it as their upper bound.
		return 6;
	 }

	public RadioModuleHWSelectionModuleView createRFHWSelectionViewForNextRFInChain(
			HWSelectionModuleView module, ModuleRadio chainedRadio)
	{
		return new RadioModuleHWSelectionModuleView(this, chainedRadio, myHWSelectionModel, module.getPositionInChain() + 1);
	}

	protected boolean hasSelectorForAddingChainedRF(XMLModule previousXMLModule) 
	{
		return hasSelectorForAddingChainedRF(previousXMLModule.getTypeVariantNumber().getNumber(), previousXMLModule.getLinkMasterNumber());
	}

	/**
	 * An empty selector is a view with no hardware model at a position above 1 on the same
	 * interface and link master; finding one prevents a second being added.
	 */
	private boolean hasSelectorForAddingChainedRF(int rp3Interface, int fsmNumber)
	{
		for (HWSelectionModuleView moduleView : myHWModules)
		{
			XMLModule xml = moduleView.getModule().getXML();
			if (xml.getTypeVariantNumber().getNumber() == rp3Interface
					&& xml.getLinkMasterNumber() == fsmNumber
					&& moduleView.getHWModel() == null
					&& moduleView.getPositionInChain() > 1)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * False for a single unit or without a selection model. Before the BTS is written to stone,
	 * true when any system view (only Rel4 indoor ones in the Rel4 view) has more than one radio
	 * on some interface; afterwards the cabinet model decides. IS0 support is required in every
	 * case.
	 */
	@Override
	public boolean isConfigurationChainable() 
	{
		if(isSingleUnit) return false;
		boolean hasMoreThanOneRFInOnInterface = false;
		if(getHWSelectionModel() == null)return false;
		if(!(((HWConfigurationModel)getHWSelectionModel()).isBtsWrittenToStone()))
		{
			for(SystemModuleHWSelectionModuleView system : getSystemModuleHWSelectionModuleViews())
			{
				if(myIsRel4View)
				{
					if(!(system instanceof Rel4IndoorSystemModuleHWSelectionModuleView))
					{
						continue;
					}
				}
				hasMoreThanOneRFInOnInterface = hasMoreThanOneRFInOnInterface(system);
				if(hasMoreThanOneRFInOnInterface)
				{
					break;
				}
			}
		}
		else
		{
			hasMoreThanOneRFInOnInterface = getHwModel().isConfigurationChainable();
		}
			
		return SiteConf.IS0_SUPPORTED&&hasMoreThanOneRFInOnInterface;
	}

	/**
	 * Loops FSP numbers from 1 for a Rel4 indoor view, otherwise from 0, up to getMaxNbrOfFSP, and
	 * interfaces 1 to 6; a count above 1 sets the result. The break leaves only the interface
	 * loop, but the result cannot turn false again.
	 */
	protected boolean hasMoreThanOneRFInOnInterface(
			SystemModuleHWSelectionModuleView system) {
		boolean hasMoreThanOneRFInOnInterface = false;
		int interfaces = getMaxNumberOfInterface();
		int fspNumber = system instanceof Rel4IndoorSystemModuleHWSelectionModuleView?1:0;
		List<ModuleRadio> radioList = getRadios();

		int maxFSPNum = getMaxNbrOfFSP(system);
		for(;fspNumber <= maxFSPNum;fspNumber++)
		{
			for(int i =1;i<=interfaces;i++)
			{
				Module systemModule = null;
				if(system instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
				{
					systemModule = ((Rel4IndoorSystemModuleHWSelectionModuleView)system).getCurrentView().getModule();
				}
				else
				{
					systemModule =  system.getModule();
				}
				int count = getRFCountOfCertainInterface(fspNumber, i, radioList, systemModule);
				if(count> 1)
				{
					hasMoreThanOneRFInOnInterface = true;
					break;
				}
			}
		}
		return hasMoreThanOneRFInOnInterface;
	}

	public int getMaxNbrOfFSP(SystemModuleHWSelectionModuleView system) {
		return 0;
	}

	/**
	 * Counts radios on interface i whose link master equals the system module's XML number; for
	 * example radios on interface 1 linked to 1, 1 and 2 with system 1 give 2.
	 */
	public int getRFCountOfCertainInterface(int fspNumber, int i,
			List<ModuleRadio> radioList, Module systemModule) {
		int count =0;
		for(ModuleRadio radio : radioList)
		{
			if(radio.getXML().getTypeVariantNumber().getNumber() == i)
			{
				if(systemModule.getXML().getTypeVariantNumber().getNumber() == radio.getXML().getLinkMasterNumber())
				{
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public boolean isEditable() 
	{
		return true;
	}

	/**
	 * Matches the type-plus-number key set in addDecoratorToHWModules, for example "FSM1".
	 */
	public void setHWSelectoreEnabled(String moduleType, boolean isEnabled)
	{
		for(HWSelectionModuleView moduleView : myHWModules)
		{
			if(moduleView.getSelector().getModuleType().equals(moduleType))
			{
				moduleView.getSelector().setEnabled(isEnabled);
			}
		}

	}

	@Override
	public Dimension getMinimumSize() 
	{
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() 
	{
		return getPreferredSize();
	}

	//Do nothing
	@Override
	public ImageIcon getStateIcon() 
	{
		return null;
	}

	/**
	 * Decides visibility of system chain button 2: when the BTS is not written to stone or the
	 * model has BB unit 2, it is shown if any child is visible, else if a system view numbered 2
	 * has a model (the last such view decides); otherwise hidden.
	 */
	public void checkEsmButtonVisiblity()
	{
		if(getSystemChainButton(2) == null) return;
		boolean visible = false;
		if(!(((HWConfigurationModel)getHWSelectionModel()).isBtsWrittenToStone()) || getHwModel().getBBModelByUnitNumber(2)!=null)
		{
			for(ModuleTreeObject treeObject :getSystemChainButton(2).getChildModules())
			{
				if(treeObject.getComponent().isVisible())
				{
					visible = true;
					break;
				}
			}
			if(!visible)
			{
				for(HWSelectionModuleView moduleView : myHWModules)
				{
					if(moduleView.myController instanceof ModuleSystem)
					{
						ModuleSystem system = (ModuleSystem)moduleView.myController;
						if(system.getXML().getTypeVariantNumber().getNumber() == 2 )
						{
							visible = (system.getHwModel()!=null);
						}
					}
				}
			}
		}
		else
		{
			visible=false;
		}

		getSystemChainButton(2).setVisible(visible);
	}

	@Override
	public void refresh()
	{
		// Re-syncs each view's selections, recomputes radio visibility and repaints the root pane
		// when the cabinet is attached to one.
		for(HWSelectionModuleView moduleView : myHWModules)
		{
			moduleView.updateModuleSelections();
		}
		updateRFChainVisibility();
		if(getRootPane()!=null)
		{
			getRootPane().repaint();
		}
	}

	/**
	 * Matches model units to an XML module: other-technology, SFN antenna and SFN RF units are
	 * skipped; the number must match, the XML type must contain the unit type, and radios must
	 * also match the link master. Example: XML radio number 2 with link master 1 matches radio 2
	 * whose linkMasterNumber is "1". With no match the list is [null].
	 */
	protected  List<Unit> findOfflineUnits(XMLModule xmlModule)
	{
		List<Unit> units = getModelObject().getUnits();
		List<Unit> foundUnits = new ArrayList<Unit>();
		for (Unit unit : units) 
		{
			if(UnitHelper.isAnotherTechnologyUnit(unit)||UnitHelper.isSFNANTUnit(unit)||UnitHelper.isSFNRFUnit(unit)) continue;
			if (	xmlModule.getTypeVariantNumber().getNumber() == unit.getNumber()
					&& xmlModule.getTypeVariantNumber().getType().contains(unit.getUnitType())
					&& (!isRadioModule(unit.getUnitType())
							|| xmlModule.getLinkMasterNumber() == Tools.parseInt(unit.getCustomAttributeValue("linkMasterNumber"))))
			{
				foundUnits.add(unit);			
			}
		}
		if (foundUnits.size() == 0)
		{
			foundUnits.add(null);
		}
		return foundUnits;
	}

	/**
	 * A Rel4 indoor FSM maps to the first Rel4 indoor system view. Otherwise the first view
	 * matching number, FSP number and type containment is returned, with position and link master
	 * checked only when they are 1 or more; for example a radio at position 2 matches only the
	 * view at position 2.
	 */
	protected HWSelectionModuleView findModule(Unit unit) 
	{
		if(UnitHelper.isAnotherTechnologyUnit(unit)) return null;
		boolean isRel4Indoor = HWSelectionTools.isRel4Indoor(unit);
		boolean isFSM = HWSelectionTools.isFSM(unit);
		int positionInChain = Tools.parseInt(unit.getCustomAttributeValue("PositionInChain"));
		int linkMasterNumber = getLinkMasterNumber(unit);
		int unitNumber = unit.getNumber();
		String unitType = unit.getUnitType();
		int unitFspNumber = HWSelectionTools.getFSPNumber(unit);
		for (HWSelectionModuleView module : myHWModules)
		{
			Module moduleController = module.myController;
			if(isRel4Indoor && isFSM)
			{
				if(moduleController instanceof Rel4ModuleSystemIndoor)
				{
					return module;
				}
			}
			else
			{
				if(moduleController==null||moduleController.getXML()==null)
				{
					Logger.getLogger(getClass()).warn("Module Contoller is null or XML is null. ");
					continue;
				}

				TypeVariantNumber tvn = moduleController.getXML().getTypeVariantNumber();
				if (tvn.getNumber() == unitNumber
						&& tvn.getFSPNumber() == unitFspNumber
						&& tvn.getType().contains(unitType)
						&& (positionInChain < 1 || positionInChain == module.getPositionInChain()) 
						&& (linkMasterNumber < 1 || linkMasterNumber == module.getLinkMasterNumber())) 
				{
					return module;
				}
			}
		}
		return null;
	}

	/**
	 * The link master number is compared only when a position of 1 or more is given, and only
	 * together with that position.
	 */
	private HWSelectionModuleView findModule(int number, String type, int fsmNumber, int fspNumber, int positionInChain) 
	{
		for (HWSelectionModuleView module : myHWModules)
		{
			Module moduleController = module.myController;
			if(moduleController==null||moduleController.getXML()==null)
			{
				Logger.getLogger(getClass()).warn("Module Contoller is null or XML is null. ");
				continue;
			}
			TypeVariantNumber tvn = moduleController.getXML().getTypeVariantNumber();
			if (tvn.getNumber() == number &&
					tvn.getType().contains(type) &&
					tvn.getFSPNumber()==fspNumber
					&& (positionInChain < 1 || 
							(positionInChain == module.getPositionInChain() && moduleController.getXML().getLinkMasterNumber() == fsmNumber)))
			{
				return module;
			}
		}
		return null;
	}

	/**
	 * Counts radio views, empty selectors included, on this interface, link master and FSP number;
	 * the type comparison here is exact rather than by containment.
	 */
	private int getRFCountInChain(int chainNumber, int fsmNumber,int fspNumber) {
		int count = 0;
		for (HWSelectionModuleView module : myHWModules)
		{
			Module moduleController = module.myController;
			if(moduleController==null||moduleController.getXML()==null)
			{
				continue;
			}
			TypeVariantNumber tvn = moduleController.getXML().getTypeVariantNumber();
			if (tvn.getNumber() == chainNumber
					&& isRadioModule(tvn.getType()) && moduleController.getXML().getLinkMasterNumber() == fsmNumber
							&&tvn.getFSPNumber()==fspNumber)
			{
				count++;				
			}
		}
		return count;
	}

	/**
	 * First view whose XML type contains "FSM" with the given number; the layout uses system 1's
	 * view to place the ESM button.
	 */
	private HWSelectionModuleView getModuleSystem(int fsmNumber)
	{
		for (HWSelectionModuleView module : myHWModules)
		{
			Module moduleController = module.myController;
			if(moduleController==null||moduleController.getXML()==null)
			{
				Logger.getLogger(getClass()).warn("Module Contoller is null or XML is null. ");
				continue;
			}
			TypeVariantNumber tvn = moduleController.getXML().getTypeVariantNumber();
			if (tvn.getNumber() == fsmNumber&&
					tvn.getType().contains("FSM"))
			{
				return module;
			}
		}
		return null;
	}

	/**
	 * Any open balloon is closed first, and a null message clears it. The id is kept so the layout
	 * can re-create the balloon after a relayout; when a visible host exists it is scrolled into
	 * view and the balloon shown on it.
	 */
	@Override
	public void attachMessage(int id, CommissionMessage message)
	{
		if (myBalloon != null) {
			myBalloon.close();
		}

		if (message == null) {
			myBalloon = null;
			return;
		}
		myBalloonEqId = id;

		JComponent host = getVisibleBalloonEq(myBalloonEqId);
		if (host != null) {
			scrollToVisible(host.getParent(), host.getBounds());
			myBalloon = new Balloon(host, null, message.getTitle(), message.getName(), message.getCode());
			myBalloon.showBalloon();
		}
	}

	/**
	 * Valid only when eq is the very controller object of a visible view; no views yet means not
	 * valid.
	 */
	@Override
	protected boolean isEQValid(EqObject eq) 
	{
		if( myHWModules == null){
			return false;
		}
		for (HWSelectionModuleView module : myHWModules)
		{
			if (((module.myController) == eq) && ((module.isVisible())))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * First view whose hardware model has the given id; views without a model are skipped, and
	 * null is returned when none match.
	 */
	protected EqObject getEqObject(int id) 
	{
		for (HWSelectionModuleView module : myHWModules)
		{
			if (((module.myController).getHwModel() != null) && (module.myController.getHwModel().getId() == id))
			{
				return module.myController;
			}
		}

		return null;
	}
	/**
	 * Among system-level RF chain buttons of type "FSM", returns the one with the lowest
	 * getMinNumberForLayout value, here the lowest chain number; on ties the earlier button is
	 * kept.
	 */
	private RFChainButton getFirstChainButton(int fsmNumber)
	{
		List<RFChainButton> list = getRFChainButtonsForSystemModule(fsmNumber, "FSM");
		RFChainButton retButton = null;
		for(RFChainButton button:list)
		{
			if(retButton==null)
			{
				retButton = button;
				continue;
			}
			else if(retButton!=null&&
					getMinNumberForLayout(retButton.getFSPNumber(),retButton.getChainNumber())
					>getMinNumberForLayout(button.getFSPNumber(),button.getChainNumber()))
			{
				retButton = button;
			}
		}
		return retButton;
	}

	/**
	 * Among visible children of the system chain button, chain buttons and radio views, returns
	 * the one with the lowest layout number, counting an empty radio view only when its selector
	 * is visible. The start value 999 and strict comparison keep the earliest child on ties; null
	 * when no button or no candidate.
	 */
	private Component getFirstVisibleChild(int fsmNumber)
	{
		SystemChainButton visibleSystemChainButton = getSystemChainButton(fsmNumber);

		if(visibleSystemChainButton == null) return null;

		int minNumber = 999;
		Component minChild = null;
		List<? extends ModuleTreeObject> childModulesList = visibleSystemChainButton.getChildModules();
		for(int i=0;i<childModulesList.size();i++)
		{
			int fspNumber = 0;
			int chainNumber = 0;
			ModuleTreeObject child = childModulesList.get(i);
			if(!child.getComponent().isVisible())continue;
			if(child instanceof RFChainButton)
			{
				RFChainButton chain = (RFChainButton) child;
				fspNumber = chain.getFSPNumber();
				chainNumber = chain.getChainNumber();
				if(minNumber>getMinNumberForLayout(fspNumber, chainNumber))
				{
					fspNumber= ((RFChainButton) child).getFSPNumber();
					chainNumber = ((RFChainButton) child).getChainNumber();
					minNumber = getMinNumberForLayout(fspNumber, chainNumber);
					minChild = chain.getComponent();
				}
			}
			else if(child instanceof RadioModuleHWSelectionModuleView)
			{
				RadioModuleHWSelectionModuleView radio = (RadioModuleHWSelectionModuleView) child;
				TypeVariantNumber tvn = radio.getModule().getXML().getTypeVariantNumber();
				if(radio.getHWModel()==null)
				{
					if(radio.getSelector().isVisible())
					{
						int number = radio.getModule().getXML().getTypeVariantNumber().getNumber();
						if(minNumber>getMinNumberForLayout(tvn.getFSPNumber(), number))
						{
							minNumber = getMinNumberForLayout(tvn.getFSPNumber(), number);
							minChild = radio;
						}
					}
				}
				else
				{
					if(minNumber>getMinNumberForLayout(tvn.getFSPNumber(), tvn.getNumber()))
					{
						minNumber = getMinNumberForLayout(tvn.getFSPNumber(), tvn.getNumber());
						minChild = radio;
					}
				}
			}
		}
		return minChild;
	}

	public int getMinNumberForLayout(int fspNumber, int chainNumber) 
	{
		// Layout order uses the chain number alone here; the FSP number is available to overriding
		// classes.
		return chainNumber;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
	}

	/**
	 * With an item set, the layout takes over visibility of system views and chain buttons; its
	 * hardware release is also read by the layout's ESM test.
	 */
	public void setHWSelectionItem(HWSelectionItem aHWSelectionItem) 
	{
		myHWSelectionItem = aHWSelectionItem;
	}

	public HWSelectionItem gtHWSelectionItem() 
	{
		return myHWSelectionItem;
	}

	/**
	 * The system change runs before the radio change; each handler returns at once for other unit
	 * types, so only one acts per unit.
	 */
	public void unitChanged(Unit unit)
	{
		handleSystemModuleChange(unit);
		handleRFModuleChange(unit);
	}

	/**
	 * The radio's model is refreshed from the unit; a chain head that lost chaining support has
	 * its chain trimmed and buttons removed. When its link master has chainable radios and system
	 * module, chain buttons are ensured and a next selector offered while the chain has room;
	 * otherwise the chain is trimmed from its position.
	 */
	protected void handleRFModuleChange(Unit unit) {
		if(!isRadioModule(unit.getUnitType())) return;

		HWSelectionModuleView module = findModule(unit);
		if(module == null)
		{
			return;
		}
		int linkMasterNumber = module.getModule().getXML().getLinkMasterNumber();
		UnitModel frModel = module.myController.getHwModel();
		frModel.objectChanged(unit);
		int positionInChain = module.getPositionInChain();
		if(positionInChain == 1&&!frModel.isChainingSupported())
		{
			removeChain(unit, positionInChain);
		}
		if((hasChainableRadio(linkMasterNumber)) && hasChainableSystemModule(linkMasterNumber))
		{
			addRFChainButtonWhenChainable(unit);
			if(frModel.isChainingSupported()&&positionInChain< getMaxNumOfRFsInChain(module.myController.getNumber()))
			{
				createSelectorForNextRFInChain(module);
			}
		}
		else
		{
			removeChain(unit, positionInChain);
		}
	
	}

	/**
	 * FSM changes clear the shared RF count collection. A single-box unit gets default radios
	 * added or regenerated on system 1, which must be a SingleBoxModuleSystem. Otherwise chainable
	 * systems get chain buttons and next selectors per interface with radios, and non-chainable
	 * ones lose chained radios, and their buttons when the whole configuration is not chainable.
	 */
	protected void handleSystemModuleChange(Unit unit) {
		if("FSM".equals(unit.getUnitType()))
		{
			HWConfigurationModel.theMaxRFCounts.clear();
			if("TRUE".equals(unit.getCustomAttributeValue("Single.Box.Unit")))
			{
				SingleBoxModuleSystem controller = (SingleBoxModuleSystem)getSystemModule(1);
				if(controller.getRadioSubModuleList().size() == 0)
				{
					addDefaultRadioModuleForSingleBoxSystemModule(unit, controller);
				}
				else
				{
					updateDefaultRadioModuleForSingleBoxSystemModule(unit, controller);
				}
			}
			else
			{
				if(hasChainableRadio(unit.getNumber()) && hasChainableSystemModule(unit.getNumber()))
				{
					int linkMasterNumber = unit.getNumber();
					for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(unit.getNumber()); radioNumber ++)
					{
						if(hasUnitsInChain(unit.getCabinet(), radioNumber, linkMasterNumber, HWSelectionTools.getFSPNumber(unit)))
						{
							addVirtualUnit(radioNumber, linkMasterNumber, HWSelectionTools.getFSPNumber(unit));
							int maxNumOfRFsInChain = getMaxNumOfRFsInChain(radioNumber);
							RFModel lastInChain = getLastFRModelInChain(unit.getCabinet(),radioNumber,linkMasterNumber);
							if(lastInChain != null && lastInChain.isChainingSupported() 
									&& hasChainableSystemModule(linkMasterNumber) 
									&& lastInChain.getPositionInChain() < maxNumOfRFsInChain)
							{
								createSelectorForNextRFInChain(findModule(lastInChain.getCoreEditableModel()));
							}
						}
					}
				}
				else
				{
					for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(unit.getNumber()); radioNumber ++)
					{
						if(!isConfigurationChainable())
						{
							removeVirtualUnit(radioNumber, unit.getNumber(), unit);
						}
						RFModel firstInChain = getFirstFRModelInChain(unit.getCabinet(),  radioNumber, unit.getNumber());
						if(firstInChain != null)
						{
							removeSubsequentRFsInChain(firstInChain.getCoreEditableModel(), 1);
						}
					}
				}
			}
		}
	}

	/**
	 * The unit is used only for its cabinet; buttons are ensured for every system number up to the
	 * count of system chain buttons.
	 */
	public void addRFChainButtonWhenChainable(Unit unit) {
		for(int system = 1; system <= getSystemChains().size(); system ++)
		{
			for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(system); radioNumber ++)
			{
				RFModel firstInChain = getFirstFRModelInChain(unit.getCabinet(),  radioNumber, system);
				if(firstInChain != null)
				{
					addVirtualUnit(radioNumber,system);
				}
			}
		}
	}

	/**
	 * Trims radios after the position, then removes the link master's chain buttons, which
	 * removeVirtualUnits does only when the configuration is not chainable.
	 */
	private void removeChain(Unit unit, int positionInChain) {
		removeSubsequentRFsInChain(unit, positionInChain);
		removeVirtualUnits(getLinkMasterNumber(unit));
	}

	public void removeVirtualUnits(Module module) {
		int fsmNumber = module.getXML().getLinkMasterNumber();
		removeVirtualUnits(fsmNumber);	
	}
	/**
	 * isConfigurationChainable is checked again for each interface, so buttons stay while the
	 * configuration remains chainable.
	 */
	public void removeVirtualUnits(int  fsmNumber) 
	{
		for(int radioNumber = 1; radioNumber <= getNumberofRFSelectors(fsmNumber); radioNumber ++)
		{
			if(!isConfigurationChainable())
			{
				removeVirtualUnit(radioNumber, fsmNumber);
			}
		}
	}

	/**
	 * Lays components out top to bottom in two passes: first system 1 content, then the deferred
	 * ESM (system 2) content placed below the ESM button. It also drops RF chain buttons when
	 * chaining is off and restores an open balloon after moving components.
	 */
	private class HWModuleLayout implements LayoutManager 
	{
		/**
		 * Scaled once, when the layout object is created.
		 */
		private int TOP_OFFSET = ScaleUtils.scale(77);
		private int CHAINED_MODULE_GAP = ScaleUtils.scale(6);
		private int MODULE_GAP_X = ScaleUtils.scale(24);
		@Override
		public void layoutContainer(Container parent)
		{
			// Without a core model in the cabinet's hardware model nothing is positioned.
			if(getHwModel().getCoreEditableModel()==null) return;
			boolean isConfigurationChainable = isConfigurationChainable();
			// When chaining is off, every RF chain button is removed from the container and the
			// list, and its children take the selected state of their system chain button as
			// visibility.
			if(!isConfigurationChainable)
			{
				for(Iterator<RFChainButton> iterator = getRFChainButtons().iterator();iterator.hasNext();)
				{
					RFChainButton chain = iterator.next();
					for(ModuleTreeObject child : chain.getChildModules())
					{
						if(getSystemChainButton(chain.getFSMNumber()) != null)
						{
							((HWSelectionModuleView)child).setVisible(getSystemChainButton(chain.getFSMNumber()).isSelected());
						}
					}
					parent.remove(chain);
					iterator.remove();
				}
			}

			int y = TOP_OFFSET;
			// The system chain buttons of system 1 are all placed at the top offset.
			List<SystemChainButton> buttonMasters = getSystemChainButtons(1);

			boolean isRel4ChainButtonWork = false;
			boolean isChainButtonWork = false;
			for(int i =0; i<buttonMasters.size(); i ++)
			{
				SystemChainButton buttonMaster = buttonMasters.get(i);
				// Unselected buttons sit 2 pixels further left.
				int leftOffSetForFSM = buttonMaster.isSelected()?0:-2;
				buttonMaster.setLocation(leftOffSetForFSM , TOP_OFFSET);
				// With a selection item, the Rel4 view shows only Rel4 indoor buttons and the
				// normal view only the others; each flag becomes true when its button is visible
				// but not selected, and the last button of a kind sets it.
				if(myHWSelectionItem != null)
				{
					if(myIsRel4View)
					{
						if(buttonMaster instanceof Rel4IndoorHWSelectionSystemChainButton)
						{
							buttonMaster.setVisible(true);
							isRel4ChainButtonWork = buttonMaster.isSelected()?false:buttonMaster.isVisible();
						}
						else
						{
							buttonMaster.setVisible(false);
							isChainButtonWork = buttonMaster.isSelected()?false:buttonMaster.isVisible();
						}
					}
					else
					{
						if(buttonMaster instanceof Rel4IndoorHWSelectionSystemChainButton)
						{
							buttonMaster.setVisible(false);
							isRel4ChainButtonWork = buttonMaster.isSelected()?false:buttonMaster.isVisible();
						}
						else
						{
							buttonMaster.setVisible(true);
							isChainButtonWork = buttonMaster.isSelected()?false:buttonMaster.isVisible();
						}
					}
				}

			}
			// Button 2, when present, must be an HWSelectionSystemChainButton for this cast.
			HWSelectionSystemChainButton esmbutton = (HWSelectionSystemChainButton)getSystemChainButton(2);
			Component[] components = parent.getComponents();
			List<Component> esmList = new ArrayList<Component>();
			boolean firstFSM = false;
			for (int i =0; i<components.length; i++)
			{
				Component module = components[i];
				Dimension preferredSize = module.getPreferredSize();
				// Every component is sized to its preferred size before being positioned or
				// deferred.
				module.setSize(preferredSize);

				if (module instanceof HWSelectionModuleView) 
				{
					//Only the first system module is laid out here; further ones go to esmList
					if(module instanceof SystemModuleHWSelectionModuleView && ProductInfo.isWNBTS())
					{
						if(!firstFSM)
						{
							firstFSM =true;
						}
						else
						{
							esmList.add(module);
							continue;
						}
					}
					HWSelectionModuleView hwModule = (HWSelectionModuleView)module;
					// System views follow the flags from the button loop: a folded (visible,
					// unselected) chain button hides its system view.
					if(myHWSelectionItem != null && hwModule instanceof SystemModuleHWSelectionModuleView)
					{ 
						if(myIsRel4View)
						{
							if(hwModule instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
							{
								hwModule.setVisible(!isRel4ChainButtonWork);
							}
							else
							{
								hwModule.setVisible(false);
							}
						}
						else
						{
							if(hwModule instanceof Rel4IndoorSystemModuleHWSelectionModuleView)
							{
								hwModule.setVisible(false);
							}
							else
							{	
								hwModule.setVisible(!isChainButtonWork);
							}
						}
					}
					int linkMasterNumber = hwModule.getModule().getXML().getLinkMasterNumber();
					HWSelectionItem hwItem = ((HWSelectionCabinetController) parent).gtHWSelectionItem();
					// Views linked to system 2 are deferred to the ESM pass unless the item's
					// release is "4" or the Rel4 view is on.
					if(linkMasterNumber == 2 && hwItem != null && !("4".equalsIgnoreCase(hwItem.getHwRelease())) && !myIsRel4View)
					{
						esmList.add(module);
						continue;
					}
					else if(!hwModule.isVisible() || (!hwModule.getSelector().isVisible() && hwModule.getSelector().isAdding()))
					{
						continue;
					}

					// When the first component is an empty slot linked to system 1, 16 scaled
					// pixels are added above it.
					if(linkMasterNumber == 1 && i == 0 && hwModule.getModule().getHwModel() == null)
					{
						y += ScaleUtils.scale(16);
					}
					boolean isRadio = isRadioModule(hwModule.getModule().getXML().getType());
					// Chained radios, and radios with a model in a chainable configuration, are
					// indented 20 scaled pixels further right.
					if(SiteConf.IS0_SUPPORTED && isRadio && (hwModule.getPositionInChain() > 1||(isConfigurationChainable && hwModule.getHWModel()!=null)))
					{
						module.setLocation(ScaleUtils.scale(20) + MODULE_GAP_X, y);
					}
					else
					{
						module.setLocation(MODULE_GAP_X, y);
					}
					// Non-radio modules get 18 extra unscaled pixels; for example at y 77 a radio
					// 40 high moves y to 123, a system module 40 high to 141.
					if(!isRadio)
					{
						y += 18;
					}	
					y += module.getHeight() + MODULE_GAP;
				}
				else if(module instanceof RFChainButton )
				{
					// ESM chain buttons are deferred; others are placed with the border inset
					// removed, get 16 scaled pixels above when they are both the first chain
					// button and the first visible child, and advance y only when not selected.
					RFChainButton button = (RFChainButton)module;
					if(button.getFSMNumber() == 2){
						esmList.add(module);
					}
					else
					{
						if(button.equals(getFirstChainButton(button.getFSMNumber()))&&button.equals(getFirstVisibleChild(button.getFSMNumber())))
						{
							y+=ScaleUtils.scale(16);
						}
						Insets insets = SizeUtils.getBorderInsets();
						button.setLocation(MODULE_GAP_X - insets.left, y);
						if(!button.isSelected())
						{
							y += button.getPreferredSize().height + MODULE_GAP;
						}
					}
				}
			}
			// Components may have moved, so an open balloon is closed and re-created on its host;
			// scrolling is deferred with invokeLater until layout has finished.
			if(myBalloon != null && myBalloon.isShowing())
			{
				myBalloon.close();
				JComponent host = getVisibleBalloonEq(myBalloonEqId);
				if (host != null) 
				{
					myBalloon = new Balloon(host, null, myBalloon.getBalloonMessage(), myBalloon.getBalloonTitle(), myBalloon.getBalloonType());
					myBalloon.showBalloon();
					Runnable run = new Runnable()
					{
						@Override
						public void run()
						{
							JComponent temp = getVisibleBalloonEq(myBalloonEqId);
							scrollToVisible(temp.getParent(), temp.getBounds());
						}

					};
					SwingUtilities.invokeLater(run);
				}
			}
			// Without an ESM button the deferred components are not positioned.
			if(esmbutton == null )return;
			int leftOffSetForESM1 = esmbutton.isSelected()?0:-2;
			// The ESM button goes below system 1's view when the master button is selected, else
			// below the master button; the last master button decides.
			for(SystemChainButton buttonMaster : buttonMasters)
			{
				if(buttonMaster.isSelected())
				{
					esmbutton.setLocation(leftOffSetForESM1,
							getModuleSystem(1).getY()+
							getModuleSystem(1).getHeight() + MODULE_GAP);
				}
				else
				{
					esmbutton.setLocation(leftOffSetForESM1, TOP_OFFSET+MODULE_GAP + getSystemChainButton(1).getHeight());
				}
			}
			
			// The ESM pass starts at the ESM button's y.
			y = esmbutton.getY();
			
			for (int i = 0; i<esmList.size(); i++)
			{
				Component module = esmList.get(i);
				ModuleSystem msm = getSystemModule(1);
				ModuleSystem fsm = getSystemModule(2);
				//The ESM is laid out only when master and extension both support BB configuration
				if(fsm == null || fsm.getHwModel() == null 
						|| !fsm.getHwModel().isBBConfigSupported()
						|| msm == null 
						|| msm.getHwModel() == null
						|| !msm.getHwModel().isBBConfigSupported())
				{
					// When either system module lacks BB configuration support, deferred radio
					// views are hidden and their unit models deleted from the cabinet model; once
					// support is back, the ESM button's expanded state is re-applied a single
					// time.
					if(module instanceof RadioModuleHWSelectionModuleView)
					{
						module.setVisible(false);
						getHwModel().deleteUnitModel(((RadioModuleHWSelectionModuleView)module).getHWModel());
					}
					isESMChangeToRel2=false;
				}
				else if(!isESMChangeToRel2)
				{
					esmbutton.setChainExpanded(esmbutton.isSelected());
					isESMChangeToRel2 = true;
				}

				if(module instanceof HWSelectionModuleView)
				{
					HWSelectionModuleView hwModule = (HWSelectionModuleView)module;
					if(!hwModule.isVisible() || (!hwModule.getSelector().isVisible() && hwModule.getSelector().isAdding()))
					{
						continue;
					}
					boolean isRadio = isRadioModule(hwModule.getModule().getXML().getType());
					// An empty radio slot first in the ESM list gets 16 scaled pixels above it.
					if(i == 0 && hwModule.getModule().getHwModel() == null && isRadio)
					{
						y+=ScaleUtils.scale(16);
					}
					if(SiteConf.IS0_SUPPORTED && isRadio && (hwModule.getPositionInChain() > 1||(isConfigurationChainable && hwModule.getHWModel() != null)))
					{
						module.setLocation(ScaleUtils.scale(20) + MODULE_GAP_X, y);
					}
					else if ("FSM".contains(hwModule.getModule().getXML().getType())&&hwModule.getModule().getHwModel()==null) //an unknown FSM
					{
						module.setLocation(MODULE_GAP_X, y + ScaleUtils.scale(16));
					}
					else
					{
						module.setLocation(MODULE_GAP_X, y);
					}
					if(!isRadio)
					{
						y += 18;
					}	
					y += module.getHeight() + MODULE_GAP;
				}
				else if(module instanceof RFChainButton)
				{
					RFChainButton button =  (RFChainButton)module;
					if(button.equals(getFirstChainButton(button.getFSMNumber()))&&button.equals(getFirstVisibleChild(button.getFSMNumber())))
					{
						y+=ScaleUtils.scale(16);
					}
					Insets insets = SizeUtils.getBorderInsets();
					button.setLocation(MODULE_GAP_X - insets.left, y);
					if(!button.isSelected())
					{
						y += button.getPreferredSize().height + MODULE_GAP;
					}
				}
			}
		}

		/**
		 * Starts at the top offset plus one gap, adds each visible view's height plus the gap (the
		 * chained gap for positions above 1) and unselected chain buttons, then subtracts 24
		 * scaled; width is the widest view plus 130 scaled. Example at scale 1, views 40 high at
		 * positions 1 and 2: 77 + 6 + 46 + 46 − 24 = 151. The cabinet's own getPreferredSize
		 * override does not consult this.
		 */
		@Override
		public Dimension preferredLayoutSize(Container parent) 
		{
			
			int height = TOP_OFFSET + MODULE_GAP;
			int moduleWidth = 0;
			for (Component comp : parent.getComponents()) {
				if (comp.isVisible())
				{
					Dimension preferredSize = comp.getPreferredSize();
					if (comp instanceof HWSelectionModuleView) 
					{
						moduleWidth = (int) Math.max(moduleWidth, preferredSize.getWidth());
						HWSelectionModuleView hwModule = (HWSelectionModuleView) comp;
						// Such an adding selector still counts toward the width, since the width
						// is taken before this check.
						if(!hwModule.getSelector().isVisible() && hwModule.getSelector().isAdding())
						{
							continue;
						}
						if (hwModule.getPositionInChain() > 1) 
						{
							height += preferredSize.height + CHAINED_MODULE_GAP;
						} 
						else 
						{
							height += preferredSize.height + MODULE_GAP;
						}
					}
					else if(comp instanceof RFChainButton)
					{
	                    RFChainButton button = (RFChainButton)comp;
						if(!button.isSelected())
						{
							height += preferredSize.height + MODULE_GAP;
						}
					}
				}
			}
			
			return new Dimension(moduleWidth + ScaleUtils.scale(130), height- ScaleUtils.scale(24));
		}
		
		@Override
		public void addLayoutComponent(String name, Component comp) 
		{
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) 
		{
			return preferredLayoutSize(parent);
		}

		@Override
		public void removeLayoutComponent(Component comp) 
		{
		}
	}

	/**
	 * Orders units by PositionInChain; a null unit counts as −1, so the [null] placeholder sorts
	 * first. Example: positions 3 and 1 compare as 2, placing 1 first.
	 */
	public static class PositionInChainComparator implements Comparator<Unit>, Serializable
	{

		@Override
		public int compare(Unit o1, Unit o2)
		{
			return (getPositionInChain(o1) - getPositionInChain(o2));
		}

		private int getPositionInChain(Unit unit)
		{
			if(unit == null)
			{
				return -1;
			}
			return Tools.parseInt(unit.getCustomAttributeValue("PositionInChain"));
		}
	}

	/**
	 * Paints the HW selection cabinet: connector lines from each module to its children, a
	 * narrower cell rack and a rack outline ending at the lowest system content.
	 */
	class HWSelectionUI extends ModuleCabinetUI 
	{
		@Override
		public void installUI(JComponent c) 
		{
			super.installUI(c);
			// installUI runs whenever the UI is set, so the left gap border is applied on every
			// installation.
			c.setBorder(BorderFactory.createEmptyBorder(0, DEFAULT_GAP, 0, 0));
		}

		@Override
		protected void paintConnectors()
		{
			myGrp.setColor(EqColors.C_BO_OUTER);
			paintChildConnectors(getObject());
		}

		/**
		 * No model gives the standard left width minus 1, a single unit a fixed 98 scaled,
		 * otherwise the chained width when the cabinet model is chainable, else the standard width
		 * minus 1.
		 */
		@Override
		protected int getCabinetWidthLeft() 
		{
			int result = 0;
			if(!getObject().hasModel()) return (com.nokia.em.bts.common.component.module.Tools.W_B_CABINET_L - 1);
			if(isSingleUnit)
			{
				return ScaleUtils.scale(98);
			}
			else
			{
				result = getObject().getHwModel().isConfigurationChainable() ? com.nokia.em.bts.common.component.module.Tools.W_B_CABINET_L_CHAINED :
					com.nokia.em.bts.common.component.module.Tools.W_B_CABINET_L - 1;
				return result;
			}
		}

		/**
		 * Walks the module tree recursively. For children of an object that itself has a parent, a
		 * vertical line runs from the parent's bottom centre to the child's middle (8 scaled below
		 * its top when it has children), then a horizontal line to the child's left edge. Example:
		 * parent x 10, width 100, bottom 20, child y 50 height 30 gives 60,20→60,65→child x.
		 */
		private void paintChildConnectors(ModuleTreeObject object)
		{
			Component comp = object.getComponent();
			int x = comp.getX();
			int y = comp.getY();
			int width = comp.getWidth();
			int totalWidth = width;
			int height = comp.getHeight();
			List<? extends ModuleTreeObject> childModules = object.getChildModules();
			for (ModuleTreeObject child : childModules)
			{
				if(child != null)
				{
					// Hidden system chain buttons are skipped with their whole subtree; hidden
					// children and empty radio views with a zero-height selector get no line but
					// other children are still recursed.
					if(child instanceof SystemChainButton && !((SystemChainButton)child).isVisible())
					{
						continue;
					}	
					if(object.getParentModule() != null)
					{
						Component compChild = child.getComponent();
						if(!compChild.isVisible()){continue;}
						if(compChild instanceof RadioModuleHWSelectionModuleView)
						{
							RadioModuleHWSelectionModuleView radio = (RadioModuleHWSelectionModuleView) compChild;
							if(radio.getSelector().getSize().getHeight() == 0&& radio.getHWModel()==null) continue;
						}
						//Draw a vertical line
						int midx = x + totalWidth / 2;
						int midy = compChild.getY() + compChild.getHeight() / 2;
						if(!child.getChildModules().isEmpty())
						{
							midy = compChild.getY() + ScaleUtils.scale(8);
						}
						myGrp.drawLine(midx, y + height, midx, midy);
						//Draw a horizontal line
						myGrp.drawLine(midx,midy,compChild.getX(),midy);
					}
					paintChildConnectors(child);
				}
			}
		}

		@Override
		protected void drawCellRackText()
		{
		}

		@Override
		protected Rectangle getBounds(ModuleCabinet c, EqRack.RackImpl r)
		{
			Rectangle rect = super.getBounds(c, r);
			// The cell rack is narrowed by 26 scaled pixels.
			if (r == EqRack.RackImpl.CELL) {
				rect.width -= ScaleUtils.scale(26);
			}
			return rect;
		}

		@Override
		protected void initTopShape()
		{
				// The top strip runs from the left width to the cabinet's fixed preferred width.
				myTopRect.setBounds(getCabinetWidthLeft(), com.nokia.em.bts.common.component.module.Tools.CABINET_HEIGHT_LEFT - com.nokia.em.bts.common.component.module.Tools.CABINET_HEIGHT_RIGHT,
						(int) (HWSelectionCabinetController.this.getPreferredSize().getWidth() - getCabinetWidthLeft()), com.nokia.em.bts.common.component.module.Tools.CABINET_HEIGHT_RIGHT);
		}

		/**
		 * Lowest bottom edge among visible system chain buttons (plus the gap) and visible system
		 * views, using only the selector's height for a view without a model.
		 */
		private int getCellRackLocation()
		{
			int result = 0;
			for (int idx = 0; idx < HWSelectionCabinetController.this.getComponentCount(); ++idx)
			{
				Component comp = HWSelectionCabinetController.this.getComponent(idx);
				if (comp instanceof HWSelectionSystemChainButton && comp.isVisible())
				{
					result = Math.max(result, comp.getY() + comp.getHeight() + MODULE_GAP);
				}
				if (comp instanceof Rel4IndoorHWSelectionSystemChainButton && comp.isVisible())
				{
					result = Math.max(result, comp.getY() + comp.getHeight() + MODULE_GAP);
				}
				if (comp instanceof SystemModuleHWSelectionModuleView && comp.isVisible())
				{
					SystemModuleHWSelectionModuleView system = (SystemModuleHWSelectionModuleView)comp;
					if(system.getModule().getHwModel() == null)
					{
						result = Math.max(result, comp.getY() + system.getSelector().getHeight());
					}
					else
					{
						result = Math.max(result, comp.getY() + comp.getHeight());
					}
				}
			}
			return result;
		}

		@Override
		protected void drawRackBounds(EqRack.RackImpl r, Color c)
		{
			myGrp.setColor(com.nokia.em.bts.common.component.module.Tools.COMP_BORDER_COLOR);
			// A rectangle 99 scaled wide, 100 scaled from the right edge, from the top strip down
			// to the cell rack location.
			myGrp.drawRect(HWSelectionCabinetController.this.getWidth() - ScaleUtils.scale(100), myTopRect.y, ScaleUtils.scale(99), getCellRackLocation() - myTopRect.y);
		}
	}

	/**
	 * BB model that reports relations constructed and commissioned, has no power module, and
	 * creates HW selection TRS and RF children so nested models get the same overrides.
	 */
	private static class HWSelectionBBModel extends BBModel
	{
		public HWSelectionBBModel(Unit bbUnit) 
		{
			super(bbUnit, -1);
		}

		@Override
		public BBPowerModel getPowerModule() 
		{
			return null;
		}
		@Override
		public boolean areRelationsConstructed()
		{
			return true;
		}

		@Override
		public boolean isCommissioned() 
		{
			return true;
		}
		@Override
		protected TRSModel createTRSModel(Unit unit)
		{
			return new HWSelectionTRSModel(unit,this);
		}

		@Override
		protected RFModel createRFModel(Unit unit)
		{
			return new HWSelectionRFModel(unit);
		}
	}

	/**
	 * TRS model whose master BB model is the one given at construction.
	 */
	private static class HWSelectionTRSModel extends TRSModel
	{
		private BBModel myMasterFSM;
		public HWSelectionTRSModel(Unit bbUnit, BBModel masterFSM) 
		{
			super(bbUnit, -1);
			myMasterFSM = masterFSM;
		}
		@Override
		public boolean areRelationsConstructed()
		{
			return true;
		}
		@Override
		public boolean isCommissioned() 
		{
			return true;
		}
		@Override
		protected BBModel getMasterBBModel()
		{
			return myMasterFSM;
		}
		
		@Override
		public boolean equals(Object o){
			return super.equals(o);
		}
		
		@Override
		public int hashCode(){
			return super.hashCode();
		}

	}

	/**
	 * Signal processor model reporting relations constructed and commissioned.
	 */
	private static class HWSelectionFSPModel extends SignalProcessorModel
	{
		public HWSelectionFSPModel(Unit bbUnit) 
		{
			super(bbUnit, -1);
		}
		@Override
		public boolean areRelationsConstructed()
		{
			return true;
		}
		@Override
		public boolean isCommissioned() 
		{
			return true;
		}
	}

	/**
	 * RF model reading its link master from the unit's "linkMasterNumber" attribute, using "." in
	 * its identifier, never shared, and returning new empty filter and combiner lists on each
	 * call.
	 */
	private static class HWSelectionRFModel extends RFModel
	{
		public HWSelectionRFModel(Unit frUnit) 
		{
			super(frUnit, -1);
		}
		@Override
		public boolean areRelationsConstructed()
		{
			return true;
		}

		@Override
		public String getIdentifier() 
		{
			//slightly modified identifier
			return getIdentifier(".");
		}
		@Override
		public int getLinkMasterNumber() 
		{
			return Tools.parseInt(getCoreEditableModel().getCustomAttributeValue("linkMasterNumber"));
		}
		@Override
		public void objectChanged(BTSConfigObject obj) 
		{
			if(obj instanceof Unit)
			{
				// antennas are rebuilt when the product code changes
				if(!myProductCode.equals(((Unit)obj).getProductCode())||isSingleUnit)
				{
					clearAntennas();
				}

				super.objectChanged(obj);
			}
		}
		/**
		 * All observers of each antenna are detached before the list is emptied, so the dropped
		 * antennas no longer notify them.
		 */
		private void clearAntennas()
		{
			for(AntennaModel ant: getAntennas())
			{
				ant.deleteObservers();
			}
			getAntennas().clear();
		}

		@Override
		public boolean isCommissioned()
		{
			return true;
		}
		@Override
		public boolean isShared() 
		{
			return false;
		}

		@Override
		public List<UnitModel> getExternalFilters() {
			return new ArrayList<UnitModel>();
		}

		@Override
		public List<UnitModel> getSameBandCombiners() {
			return new ArrayList<UnitModel>();
		}
	}
}
