package com.nokia.em.bts.gui.common.commissioning.model;

import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.commissioning.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.hwmodel.LinkModel;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.nora.commissioning.PowerUnitModel;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WAFModel;
import com.nokia.em.bts.gui.nora.commissioning.WICModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.AntennaLineSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsInputModel;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsOutputModel;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPAQosSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPASettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.RxCablingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.TxCablingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrierModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroupModel;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.AntennaLineSettingsRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.BTSSettingsRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.CellGroupRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.EACSettingsRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.HSPAQosSettingsRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.HSPASettingsRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.LCRRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.LocalCellSettingsRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.TxCablingRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.hwmodel.UltraSiteModel;
import com.nokia.em.bts.gui.nora.hwmodel.WamUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * CommissioningModel. The CommissioningModel registers itself with the Poseidon runtime.
 */
public class CommissioningModel
{
	/**
	 * Logging instance
	 */
	protected Logger myLogger = Logger.getLogger(getClass());

	protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

	protected Map<String, PageModel> myPageModels = new LinkedHashMap<String, PageModel>();

	protected Document myDoc;

	/** Raml entry of the the source scf file */
	protected RAMLEntry myRAMLEntry;

	/** Raml bean, by default it is built from the source raml entry */
	protected BTSSCBean myBTSBean;
	private CommissionSession myCommissioningSession;

	private boolean myInitialisable;

	// Container for UnitModel objects
	private List<UnitModel> myUnits = new ArrayList<UnitModel>();

	boolean blnWOCAllowed = true;

	private RAMLMetaDataFile myMetaDataFile;

	private final BTSCommissionableElement myTarget;

	private static final String METADATA_FILE_NAME = "/UltraSCFParameterDictionary.xml"; //$NON-NLS-1$

	private final String FLEXI_CABINET_TYPE = "17"; //$NON-NLS-1$

    private final String FLEXI_CABINET_ALIAS = "FlexiBTS"; //$NON-NLS-1$

	private final String FLEXI_CABINET_TYPE_TAG = "Type"; //$NON-NLS-1$

	private final String FLEXI_CABINET_TAG = "Cabinet"; //$NON-NLS-1$

	private final String FLEXI_WBTS_ROOT_TAG = "WBTS.Commissioning.Configuration.Parameters"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public CommissioningModel(List unitList, BTSCommissionableElement commissionableObj, CommissionSession session)
	{
		// The session must be set before addPageModels, because page constructors receive this
		// model and may query it.
		myCommissioningSession = session;
		myRAMLEntry = commissionableObj.getRAMLEntry();
		myTarget = commissionableObj; 
		
		// Pages are created before the model is registered with the runtime, so other objects that
		// look it up find it fully paged. The unit models are built afterwards.
		addPageModels();
		
		PoseidonRuntime pr = PoseidonRuntime.getRuntime();
		pr.addObject(this);

		initUnitModels(unitList);
	}

	/**
	 * Gets the type of commissioning that happens
	 * 
	 * @return commissioning type
	 */
	public ApplyMode getCommissioningType()
	{
		return myCommissioningSession.getMode();
	}
	
	public CommissionSession getCommissioningSession()
	{
	    return myCommissioningSession;
	}

	/**
	 * Returns the built scf bean based on the current BTS configuration model
	 *
	 * @return currently built scf bean
	 */
	public BTSSCBean getBTSSCBeanFromBTS()
	{
		return buildCurrentConfSCFBean();
	}

	/**
	 * Adds PageModel to the commissioning model.
	 * 
	 * @param aKey
	 *            String type key value.
	 * @param aValue
	 *            PageModel type value.
	 */
	public void add(String aKey, PageModel aValue)
	{
		myPageModels.put(aKey, aValue);
	}

	/**
	 * Removes PageModels by given key.
	 * 
	 * @param aKey
	 *            Class type key value.
	 */
	@SuppressWarnings("rawtypes")
	public void remove(Class aKey)
	{
		myPageModels.remove(aKey);
	}

	/**
	 * Finds PageModel by given key.
	 * 
	 * @param aKey
	 *            String type key value.
	 * @return PageModel for the key.
	 */
	public PageModel get(String aKey)
	{
		return myPageModels.get(aKey);
	}

	/**
	 * Whether this CommissioningModel has pages, so the navigation panel can be
	 * updated based on if there is some pages
	 * 
	 * @return true if pages inside
	 */
	public boolean hasPages()
	{
		// This returns false when the pages were never created and when destroy has cleared them.
		return null == myPageModels ? false : myPageModels.size() != 0;
	}

	/**
	 * Create a new SCF bean
	 * 
	 * @param commissionType
	 *            commissioning workflow type
	 * @param entry
	 *            a raml file entry
	 * @return new created SCF bean
	 */
	protected BTSSCBean buildSCFBean(ApplyMode commissionType, RAMLEntry entry)
	{
		BTSSCBean scfBean = null;
		// In reconfiguration the passed entry is ignored and the current entry is used. The result
		// is null when there is no current entry. Any other type replaces myRAMLEntry with the
		// passed entry, which may be null and then yields an empty configuration.
		if (ApplyMode.RECONFIGURATION.equals(commissionType))
		{
			// for reconfiguration the current configuration as a source for the
			// commissioning model
			if (this.myRAMLEntry != null)
			{
				return new BTSSCBean(this.myRAMLEntry, getRAMLMetaDataFile());
			}
		}
		else
		{
			myRAMLEntry = entry;
			return buildSCFBean(myRAMLEntry);
		}
		return scfBean;
	}

	/**
	 * Whether the specific <code>RAMLEntry</code> is the source file of this
	 * model
	 * 
	 * @param ramlEntry
	 *            to be checked
	 * @return true if the specific ramlEntry is the source for this model
	 */
	public boolean hasCommissioningFile(RAMLEntry ramlEntry)
	{
		if (this.myRAMLEntry != null && ramlEntry != null)
		{
			// This returns false whenever either entry is null, including when no file is loaded.
			return this.myRAMLEntry.equals(ramlEntry);
		}
		return false;
	}

	/**
	 * Initialise the gui model with a ramlentry
	 * 
	 * @param entry
	 *            raml file entry
	 */
	public void init(RAMLEntry entry)
	{
		// A different entry replaces the loaded document, bean and entry only outside
		// reconfiguration. In reconfiguration the current entry is kept whatever entry is passed
		// in.
		if (!hasCommissioningFile(entry) && !getCommissioningType().equals(ApplyMode.RECONFIGURATION))
		{
			clearPreparedResources();
			myRAMLEntry = entry;
		}
		// This forces the bean-based sub-model init below to run even if it already ran for an
		// earlier file.
		setSubModelsInitialisable();
		if (myBTSBean == null)
		{
			myBTSBean = buildSCFBean(myRAMLEntry);
		}
		((ManagedObjectBean) myBTSBean).setDefaults();
		initSubModels(myBTSBean);
	}

	/**
	 * Initialise the gui model with the document ready for loading
	 * 
	 * @param doc
	 *            document to be loaded
	 */
	public void init(Document doc)
	{
		myDoc = doc;
		if (myBTSBean == null)
		{
			myBTSBean = buildSCFBean(myRAMLEntry);
		}
		initSubModels(myDoc);
	}

	private void initSubModels(BTSSCBean bean)
	{
		// The bean-based init runs at most once per call to setSubModelsInitialisable, because the
		// flag is cleared afterwards. A second call without re-arming does nothing.
		if (myInitialisable)
		{
			Collection<PageModel> models = myPageModels.values();
			for (Iterator<PageModel> i = models.iterator(); i.hasNext();)
			{
				PageModel element = i.next();
				try
				{
					// Metadata is set up before the values are loaded into each page, so init can
					// rely on it.
					element.initMetadata(bean);
					element.init(bean);
				}
				catch (Exception e)
				{
					// A failing page is logged and skipped, so the remaining pages still get
					// initialised.
					myLogger.error("Failed to init submodel: ", e); //$NON-NLS-1$
				}
			}
			myInitialisable = false;
		}
	}

	private void initSubModels(Document doc)
	{
		Collection<PageModel> models = myPageModels.values();
		for (Iterator<PageModel> i = models.iterator(); i.hasNext();)
		{
			PageModel element = i.next();
			try
			{
				element.initMetadata(myBTSBean);
				((CommissioningPageModel) element).init(doc);
			}
			catch (Exception e)
			{
				myLogger.error("Failed to init submodel: ", e); //$NON-NLS-1$
			}
		}
	}

	public void setSubModelsInitialisable()
	{
		myInitialisable = true;
	}

	public void destroy()
	{
		if (myPageModels != null)
		{
			// Each page is destroyed before the map is cleared, so hasPages is false afterwards.
			Collection<PageModel> classes = myPageModels.values();
			for (Iterator<PageModel> i = classes.iterator(); i.hasNext();)
			{
				PageModel element = i.next();
				element.destroy();
			}
			myPageModels.clear();
			myInitialisable = false;
		}
	}

	/**
	 * Validates the document as the source for commissioning and sets the
	 * validity of the entry accordingly
	 */
	public void prepareForCommissioning(ApplyMode commissionType, Document doc, CheckResult entry)
	{
		// A document that is not an Ultra SCF is rejected before any content validation.
		if (!isValidSCFFile(doc))
		{
			entry.setState(EntryState.INVALID);
			return;
		}

		XMLSCFValidator validator = new XMLSCFValidator(doc);
		validator.validate(entry);
		// A planned-commissioning file never keeps VALID; it is downgraded to CONTENT_INCORRECT.
		if (ApplyMode.PLANNED.equals(commissionType) && entry.getState().equals(EntryState.VALID))
		{
			// planned commissioning file cannot be valid
			entry.setState(EntryState.CONTENT_INCORRECT);
		}
	}

	/**
	 * Validates if scf document is a valid Ultra one
	 * 
	 * @param doc
	 * @return true if the document is an Ultra scf document
	 */
	public boolean isValidSCFFile(Document doc)
	{
		String cabinetType = XmlTools.getNodeValue(doc.getElementsByTagName(FLEXI_CABINET_TAG).item(0), FLEXI_CABINET_TYPE_TAG, true);

		// The root element must be the WBTS commissioning root, and the cabinet type must match
		// neither the Flexi alias nor the Flexi type code. Both comparisons ignore case.
		return doc.getDocumentElement().getNodeName().equals(FLEXI_WBTS_ROOT_TAG) && !FLEXI_CABINET_ALIAS.equalsIgnoreCase(cabinetType) && !FLEXI_CABINET_TYPE.equalsIgnoreCase(cabinetType);
	}

	/**
	 * Validate the information in the gui
	 */
	private boolean validatePageModels()
	{
		for (Iterator it = myPageModels.keySet().iterator(); it.hasNext();)
		{
			String pageKey = (String) it.next();
			PageModel pageModel = myPageModels.get(pageKey);
			if (pageModel.getErrorCount() > 0)
			{
				myLogger.debug("Model validation failed for: " + pageKey);
				return false;
			}
		}
		return true;
	}

	/**
	 * Get the SCF bean from the current model
	 * 
	 * @return SCFBean built from the target's raml entry
	 */
	private BTSSCBean buildCurrentConfSCFBean()
	{
		return buildSCFBean(myTarget.getRAMLEntry());
	}

	/**
	 * Prepares the gui for a RAMLEntry based scf commissioning, it creates the
	 * upper level of the raml scf bean, and then initialise the GUI if bean is
	 * valid or in prevalidation
	 */
	public void prepareForCommissioning(ApplyMode commissionType, RAMLEntry ramlEntry, CheckResult entry)
	{
		myLogger.debug("Initialising and validating scf bean...");
		// The bean is built from the session's commissioning type. The branch below tests the
		// commissionType argument instead.
		myBTSBean = buildSCFBean(getCommissioningType(), ramlEntry);
		if (ApplyMode.RECONFIGURATION.equals(commissionType))
		{
			// Reconfiguration checks only the version; the full validation and page loading are
			// skipped.
			myBTSBean.validateVersion(entry);
		}
		else
		{
			myBTSBean.validate(entry);
			boolean bPrevalidation = false;
			PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
			bPrevalidation = (stateManager.getCurrentState() instanceof PrevalidationState);

			// A file whose only problem is its version still gets loaded into the pages.
			boolean bLoadSCFModel = (entry.getState().equals(EntryState.VALID) || entry
					.getState().equals(EntryState.VERSION_INCORRECT));
			// During prevalidation the pages are filled whatever the validity, so the user can see
			// the content.
			if (bPrevalidation || bLoadSCFModel)
			{
				// create the initial model if prevalidation or the bean is
				// valid
				myLogger.debug("Initialising commissioning sub-models...");
				setSubModelsInitialisable();
				initSubModels(myBTSBean);
				// Any page reporting one or more errors downgrades the entry to CONTENT_INCORRECT.
				if (!validatePageModels())
				{
					entry.setState(EntryState.CONTENT_INCORRECT);
				}
			}
		}
	}

	/**
	 * Add all page models into this CommissioningModel
	 */
	private void addPageModels()
	{
		// LinkedHashMap keeps this insertion order. Init, validation, report building and RAML
		// writing all visit the pages in this order.
		add("BTS_SETTINGS", new BTSSettingsModel(this, new BTSSettingsRAMLMetadataInitializer()));
		add("LOCAL_CELL_RESOURCES", new LCRModel(this, new LCRRAMLMetadataInitializer()));
		add("LOCAL_CELL_SETTINGS", new LocalCellSettingsModel(this, new LocalCellSettingsRAMLMetadataInitializer()));
		add("RX_CABLING", new RxCablingModel(this));
		add("TX_CABLING", new TxCablingModel(this, new TxCablingRAMLMetadataInitializer()));
		add("WCDMA_CARRIER_CANDIDATE", new WCDMACarrierModel(this));
		add("LOCAL_CELL_GROUP_SETTINGS", new CellGroupModel(this, new CellGroupRAMLMetadataInitializer()));
		add("HSPA_SETTINGS", new HSPASettingsModel(this, new HSPASettingsRAMLMetadataInitializer()));
		add("HSPA_QOS_SETTINGS", new HSPAQosSettingsModel(this, new HSPAQosSettingsRAMLMetadataInitializer()));
		add("ANTENNA_LINE_SETTINGS", new AntennaLineSettingsModel(this, new AntennaLineSettingsRAMLMetadataInitializer()));
		// With cabinet type 3 the two EAC pages are never added, so their getters return null.
		if(Tools.getCabinetType() != 3)
		{
			add("EXTERNAL_ALARM_SETTINGS", new EACSettingsInputModel(this, new EACSettingsRAMLMetadataInitializer()));
			add("EXTERNAL_CONTROL_SETTINGS", new EACSettingsOutputModel(this, new EACSettingsRAMLMetadataInitializer()));
		}
	}

	/**
	 * Retrieves BTS Settings Model
	 * 
	 * @return BTSSettingsModel
	 */
	public BTSSettingsModel getBTSSettingsModel()
	{
		return (BTSSettingsModel) get("BTS_SETTINGS");
	}

	/**
	 * Retrieves LCR Model
	 * 
	 * @return LCRModel
	 */
	public LCRModel getLCRModel()
	{
		return (LCRModel) get("LOCAL_CELL_RESOURCES");
	}

	/**
	 * Retrieves Local Cell Settings Model
	 * 
	 * @return LocalCellSettingsModel
	 */
	public LocalCellSettingsModel getLocalCellSettingsModel()
	{
		return (LocalCellSettingsModel) get("LOCAL_CELL_SETTINGS");
	}

	/**
	 * Retrieves Rx Cabling Model
	 * 
	 * @return RxCablingModel
	 */
	public RxCablingModel getRxCablingModel()
	{
		return (RxCablingModel) get("RX_CABLING");
	}

	/**
	 * Retrieves Tx Cabling Model
	 * 
	 * @return TxCablingModel
	 */
	public TxCablingModel getTxCablingModel()
	{
		return (TxCablingModel) get("TX_CABLING");
	}

	/**
	 * Retrieves WCDMACarrier Model
	 * 
	 * @return WCDMACarrierModel
	 */
	public WCDMACarrierModel getWCDMACarrierModel()
	{
		return (WCDMACarrierModel) get("WCDMA_CARRIER_CANDIDATE");
	}

	/**
	 * Retrieves CellGroup Model
	 * 
	 * @return CellGroupModel
	 */
	public CellGroupModel getCellGroupModel()
	{
		return (CellGroupModel) get("LOCAL_CELL_GROUP_SETTINGS");
	}

	/**
	 * Retrieves HSPASettings Model
	 * 
	 * @return HSPASettingsModel
	 */
	public HSPASettingsModel getHSPASettingsModel()
	{
		return (HSPASettingsModel) get("HSPA_SETTINGS");
	}

	/**
	 * Retrieves HSPAQosSettings Model
	 * 
	 * @return HSPAQosSettingsModel
	 */
	public HSPAQosSettingsModel getHSPAQosSettingsModel()
	{
		return (HSPAQosSettingsModel) get("HSPA_QOS_SETTINGS");
	}

	/**
	 * Retrieves Line Settings Model
	 * 
	 * @return AntennaLineSettingsModel
	 */
	public AntennaLineSettingsModel getLineSettingsModel()
	{
		return (AntennaLineSettingsModel) get("ANTENNA_LINE_SETTINGS");
	}

	/**
	 * Retrieves EAC (External Alarm port) Settings Model
	 * 
	 * @return EACSettingsModel
	 */
	public EACSettingsModel getEACSettingsModel()
	{
		// This returns null when the cabinet type excluded the EAC pages.
		return (EACSettingsModel) get("EXTERNAL_ALARM_SETTINGS");
	}

    /**
     * Retrieves EAC (External Control Port) Settings Model
     * 
     * @return EACSettingsModel
     */
	public EACSettingsModel getExternalControlSettingsModel()
    {
        // This returns null when the cabinet type excluded the EAC pages.
        return (EACSettingsModel) get("EXTERNAL_CONTROL_SETTINGS");
    }

	public PAbstractNode getReportNode(ParameterLevel level)
	{
		PTitleNode btsTitleNode = new PTitleNode(myRB.getString("commParamsTitleNode_Text"), false, 0, new ImageIcon());

		PTableLeafNode versionTable = new PTableLeafNode(true, false);
		btsTitleNode.addChild(versionTable);
		Vector tableRow = new Vector();
		tableRow.add(myRB.getString("commissioningReportFileVersionId_Text")); //$NON-NLS-1$
		tableRow.add("WN6.0");
		versionTable.addRow(tableRow);

		// just insert node by node, do not merge the duplicate
		for (Iterator it = myPageModels.keySet().iterator(); it.hasNext();)
		{
			String sKey = (String) it.next();
			List<PAbstractNode> reportNodes = myPageModels.get(sKey).getReportNode(level);
			for (Iterator nodeIterator = reportNodes.iterator(); nodeIterator.hasNext();)
			{
				PAbstractNode reportNode = (PAbstractNode) nodeIterator.next();
				if (reportNode != null)
				{
					btsTitleNode.addChild(reportNode);
				}
			}
		}
		// add units, states and sw configuration nodes
		if (level == ParameterLevel.COMMISSIONING_REPORT_DATA)
		{
			btsTitleNode.addChild(getUnitsNode());
			btsTitleNode.addChild(getStatesNode());
			btsTitleNode.addChild(getSWConfigurationNode());
		}

		return btsTitleNode;

	}

	private PAbstractNode getUnitsNode()
	{
		PTitleNode unitsNode = new PTitleNode(myRB.getString("Units"), true, 1, null); //$NON-NLS-1$
		PTableLeafNode unitsTable = new PTableLeafNode(true, true);
		unitsNode.addChild(unitsTable);

		String[] headers = { myRB.getString("Plain_Unit_Text"), myRB.getString("commissioningReportModuleSerialNumber_Text") }; //$NON-NLS-1$ //$NON-NLS-2$
		unitsTable.setHeaders(headers);

		// This uses the cabinet model's unit list, not the units this model was built with.
		List units = Tools.getFactory().getCabinetModel().getUnits(true);
		for (int i = 0; i < units.size(); i++)
		{
			Unit unit = (Unit) units.get(i);
			if (!needFilterOut(unit))
			{
				Vector row = new Vector();
				row.add(unit.getName());
				row.add(unit.getSerialNro());
				unitsTable.addRow(row);
			}
		}

		return unitsNode;
	}
	
	/**
	 * Try to find out whether a unit need filter out for export to Comm Report
	 * 
	 * @param unit
	 * @return true if the unit type contains "Chip"
	 */
	private boolean needFilterOut(Unit unit)
	{
		// Units whose type contains "Chip" are left out of the report. The match is
		// case-sensitive.
		return unit.getUnitType().contains("Chip");
	}

	private PAbstractNode getStatesNode()
	{
		PTitleNode statesNode = new PTitleNode(myRB.getString("States"), true, 1, null); //$NON-NLS-1$
		UltraBTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
		UltraSiteModel model = hwModelService.getSiteModel();
		// BTS state
		PTableLeafNode btsStateTable = new PTableLeafNode(true, false);
		Vector btsStateRow = new Vector();
		btsStateRow.add(myRB.getString("commissioningReportBTSState_Text")); //$NON-NLS-1$
		btsStateRow.add(model.getOperationalStateText());
		btsStateTable.addRow(btsStateRow);
		statesNode.addChild(btsStateTable);
		// link states of the WAM units
        List wamUnitModels = model.getCabinet().getWamUnits();
		for (Iterator wamUnitModelsI = wamUnitModels.iterator(); wamUnitModelsI.hasNext();)
		{
		    WamUnitModel wuModel = (WamUnitModel) wamUnitModelsI.next();
		    List links = wuModel.getLinks();
	        // WAM units without links get no node in the report.
	        if (!links.isEmpty())
	        {
	            PTitleNode wuNode = new PTitleNode(wuModel.getName(), true, 1, null);
	            statesNode.addChild(wuNode);
	            PTableLeafNode linkTable = new PTableLeafNode(true, false);
	            for (Iterator linkI = links.iterator(); linkI.hasNext();)
	            {
	                LinkModel link = (LinkModel) linkI.next();
	                Vector linkRow = new Vector();
	                linkRow.add(myRB.getString("commissioningReportLink_Text")); //$NON-NLS-1$
	                // The trailing ", " separates the link type from its connection state in the
	                // row text.
	                linkRow.add(link.getType() + ", ");
	                linkRow.add(link.isConnected() ? myRB.getString("IubConnected_Text") : myRB.getString("IubDisconnected_Text"));
	                linkTable.addRow(linkRow);
	            }
	            wuNode.addChild(linkTable);
	        }
		}
		// cell state
		List cells = model.getCabinet().getCells();
		for (Iterator cellsI = cells.iterator(); cellsI.hasNext();)
		{
		    CellModel cell = (CellModel) cellsI.next();
		    
		    PTitleNode cellNode = new PTitleNode(myRB.getString("commissioningReportCell_Text") + " " + cell.getCellId(), true, 1, null); //$NON-NLS-1$
		    statesNode.addChild(cellNode);
		    
		    PTableLeafNode cellTable = new PTableLeafNode(true, false);
		    Vector row = new Vector();
		    row.add(myRB.getString("commissioningReportCellState_Text")); //$NON-NLS-1$
		    row.add(cell.getWorkingStateText());
		    cellTable.addRow(row);

		    row = new Vector();
		    row.add(myRB.getString("commissioningReportCellBlockingState_Text")); //$NON-NLS-1$
		    row.add(cell.getBlockingStateText());
		    cellTable.addRow(row);

		    row = new Vector();
		    row.add(myRB.getString("commissioningReportCellOperationalState_Text")); //$NON-NLS-1$
		    row.add(cell.getOperationalStateText());
		    cellTable.addRow(row);

		    row = new Vector();
		    row.add(myRB.getString("commissioningReportCellAvailability_Text")); //$NON-NLS-1$
		    row.add(cell.getAvailabilityText());
		    cellTable.addRow(row);
		    
		    cellNode.addChild(cellTable);
		}
		return statesNode;
	}

	private PAbstractNode getSWConfigurationNode()
	{
		SWFileReceiver receiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
		PTitleNode swConfigurationNode = new PTitleNode(myRB.getString("commissioningReportSWConfigurationTitle_Text"), true, 1, null); //$NON-NLS-1$
		PTableLeafNode swTable = new PTableLeafNode(true, false);
		Vector row = new Vector();
		row.add(myRB.getString("commissioningReportSWPackageVersion_Text")); //$NON-NLS-1$
		row.add(receiver.getSWVersions().getSWPackageVersion());
		swTable.addRow(row);
		swConfigurationNode.addChild(swTable);
		return swConfigurationNode;
	}

	public boolean isWOCConceptAllowed()
	{
		return blnWOCAllowed;
	}

	/**
	 * Get the META file which is used all over the place
	 * @return the metadata file, null if it cannot be created
	 */
    private RAMLMetaDataFile getRAMLMetaDataFile()
    {
        // The dictionary is re-read from the classpath on every call. On failure the error is
        // logged as fatal and null is returned to the caller.
        RAMLMetaDataFile metaDataFile = null;
        try
        {
            metaDataFile = new RAMLMetaDataFile(getClass().getResourceAsStream(
                    METADATA_FILE_NAME));
        }
        catch (Exception ex)
        {
            myLogger.fatal("Failed to create metadata file.", ex);
        }
        return metaDataFile;
    }
	
    /**
     * Write the in memory model to RAML
     * 
     * @return the bean filled by all page models
     */
	public BTSSCBean writeToRAML()
	{
		// This keeps the metadata used for this write in the field.
		myMetaDataFile = getRAMLMetaDataFile();
		RAMLCMData ramlData = new RAMLFile(myMetaDataFile).createCMData();

		// The RNC and WBTS ids are fixed at 1, giving the DN "WBTS-1/BTSSCU-1".
		String sRnc = Integer.toString(1);
		String sWbts = Integer.toString(1);
		String sCurrentSCFVersion = "WN6.0";
		String strDN = "WBTS-" + sWbts + "/" + "BTSSCU" + "-" + sRnc;
		// The version written is fixed at "WN6.0", the same value shown in the report header.
		BTSSCBean ramlBean = new BTSSCBean(strDN, sCurrentSCFVersion, myMetaDataFile, ramlData);
		Iterator it = myPageModels.values().iterator();
		for (; it.hasNext();)
		{
			// Every registered page must be a CommissioningPageModel. Here a failed cast is not
			// caught, so it aborts the whole write.
			CommissioningPageModel model = (CommissioningPageModel) it.next();
			model.writeToRAML(ramlBean);
		}
		return ramlBean;
	}

	/**
	 * Create a new SCF bean
	 * 
	 * @param raml
	 *            source raml entry
	 * @return new created SCF bean, an empty configuration if raml is null
	 */
	private BTSSCBean buildSCFBean(RAMLEntry raml)
	{
		BTSSCBean scfBean = null;
		if (null == raml)
		{
			// create a new configuration
			String strSCFMajorVersion = myRB.getString("SCFMajorVersion");
			// A new configuration uses the same fixed DN "WBTS-1/BTSSCU-1". Its version comes from
			// the resource bundle instead.
			String sRnc = Integer.toString(1);
			String sWbts = Integer.toString(1);
			String strDN = "WBTS-" + sWbts + "/" + "BTSSCU" + "-" + sRnc;

			RAMLCMData rCMData = new RAMLCMData();
			scfBean = new BTSSCBean(strDN, strSCFMajorVersion, getRAMLMetaDataFile(),
					rCMData);
		}
		else
		{
			scfBean = new BTSSCBean(raml, getRAMLMetaDataFile());
		}
		return scfBean;
	}

	/**
	 * Clear the current loaded file information
	 */
	private void clearPreparedResources()
	{
		// The next init will rebuild the bean from the newly assigned entry, because the bean is
		// null.
		myDoc = null;
		myBTSBean = null;
		myRAMLEntry = null;
	}

	public UnitModel getUnitModel(String name)
	{
		for (UnitModel unit : myUnits)
		{
			// Both names are trimmed before comparing. A null name throws here, and null is
			// returned when nothing matches.
			if (unit.getNormalFormat().trim().equals(name.trim()))
			{
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Get UnitModel list which name starts with <code>prefix<code>.
	 * @param prefix
	 * @return The list: List<UnitModel>
	 */
	public List<UnitModel> getUnits(String prefix)
	{
		List units = new ArrayList<UnitModel>();
		for (UnitModel unit : myUnits)
		{
			// Unlike getUnitModel, no trimming is done here, and the match is case-sensitive.
			if (unit.getNormalFormat().startsWith(prefix))
			{
				units.add(unit);
			}
		}
		
		return units;		
	}

	public List<UnitModel> getUnits()
	{
		// This returns the live list, so changes made by the caller affect this model.
		return myUnits;
	}

	/**
	 * Updates the number of used ports in each WIC Unit Model.
	 * 
	 * @param numPorts
	 *            int
	 */
	protected void updateWICModels(int numPorts)
	{
		for (int i = 0; i < myUnits.size(); i++)
		{
			// A unit whose toString contains "WIC" is assumed to be a WICModel.
			if ((myUnits.get(i).toString()).indexOf("WIC") > -1)
			{
				((WICModel) myUnits.get(i)).updatePortUsageCounts(numPorts);
			}
		}

	}

	/**
	 * This internal method creates appropriate UnitModel objects for each Unit
	 * present inside the List Object and adds each of these into the myUnits
	 * list.
	 *  
	 */
	private void initUnitModels(List aUnits)
	{
		boolean hasWPAOF = false; // Is there any WPA Unit with var 'I' or 'J'.
		boolean hasWSMA = false; // Is there any WSM Unit with var 'A'
		int iNumPowerUnits = 0; // How many power units do we hold.

		// Clearing first means a rebuild replaces the previous unit models instead of appending to
		// them.
		myUnits.clear();

		Iterator iterator = aUnits.iterator();
		UnitModel unitModel;
		while (iterator.hasNext())
		{
			Unit unit = (Unit) iterator.next();
			String name = unit.getName();
			// The prefix checks are tried in order, and names matching none become a plain
			// UnitModel.
			if (name.startsWith("WAF") ||
					name.startsWith("WOU"))
			{
				unitModel = new WAFModel(unit);
			}
			else if (name.startsWith("WTR"))
			{
				unitModel = new WTRModel(unit);
			}
			else if (name.startsWith("WPA") || name.startsWith("WMP"))
			{
				if (name.startsWith("WPA") && (unit.getVariant().equalsIgnoreCase("I") || unit.getVariant().equalsIgnoreCase("J")))
				{
					hasWPAOF = true;
				}

				// Both WPA and WMP units count towards the power-unit total used for the WOC
				// decision.
				iNumPowerUnits++;

				unitModel = new PowerUnitModel(unit);
			}
			else if (name.startsWith("WIC"))
			{
				unitModel = new WICModel(unit);
			}
			else if (name.startsWith("WSM"))
			{
				unitModel = new UnitModel(unit);
				if (unit.getVariant().equalsIgnoreCase("A"))
				{
					hasWSMA = true;
				}
			}
			else if (name.startsWith("WEA"))
			{
				unitModel = new UnitModel(unit);
			}
			else
			{
				unitModel = new UnitModel(unit);
			}
			myUnits.add(unitModel);
		}

		// WOC is allowed only when the WTR/WPA/WSM mix permits it and there are at least two power
		// units. For example, two WPA units with one of variant "I" plus a WSM of variant "A"
		// gives false, even when Tools reports WOC support.
		blnWOCAllowed = !(hasWPAOF && hasWSMA)
					&& Tools.isWocSupported() && iNumPowerUnits > 1;
	}
}
