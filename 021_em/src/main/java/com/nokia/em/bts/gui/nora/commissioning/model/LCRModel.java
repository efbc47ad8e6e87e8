/*
 * Keeps the local cell (LCR) page model: an ordered list of cells and the links between those
 * cells and the WTR units, or their TRX sub-units, along with each unit's TX/RX usage code. The
 * cells are filled either from a planned configuration XML document or from a RAML bean, and both
 * paths link units the same way: set usage, notify siblings, mark selected, link to the cell,
 * define the WTR. Both init methods must run before anything else, because initWTRS fills myWTRMap
 * and sets myConcept, and nearly every other method looks units up by the text before the first
 * "-" of their name. Edits from the table arrive as row indexes or unit names, and validation,
 * report building and writeToRAML all read the same shared cell list and unit map.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.Concept;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.LCELBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.TRXBean;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LCRModel extends CommissioningPageModel implements Observer {


	/**
	 * Static, so all instances share these bounds; this class only stores and returns them and
	 * never checks cell IDs against them.
	 */
	private static double myMinCellId;
	private static double myMaxCellId;

	// Mimo Types
	protected static List<String> myMimoTypes = new ArrayList<String>(2);

	/**
	 * Replaced as a whole by setConcepts. writeToRAML reads index I_MIMO_CONCEPT from it, so it
	 * needs at least four entries before a MIMO cell is written.
	 */
	protected static List<String> myConcepts = new ArrayList<String>(4);

	/**
	 * Number of WCEL slots scanned by the XML init, and the row limit used by isNewEnabled.
	 */
	private static final int I_MAX_CELLS = 12;

	/**
	 * Number of TRX.Id slots read per WCEL in createCellTrxs.
	 */
	private static final int I_MAX_TRXS_IN_CELL = 6;

	// Maximum TRX Units Per Wsp
	public static final int MAX_TRXS_PER_WSP = 6;

	/**
	 * Rows of the cell table in display order; every row index passed to updateLCRId,
	 * updateWTRSelection and indexOfCell refers to a position in this list.
	 */
	private final List<CellConfiguration> myLocalCellList;

	/**
	 * Flat list of assignable units, filled on the first getAllTRXs call and returned as is on
	 * every later call.
	 */
	private final List<WTRModel> myAllTRXs = new ArrayList<WTRModel>();

	/**
	 * WTRs keyed by getKeyValue. The linked map keeps insertion order, so every list built from it
	 * follows the order of getUnits("WTR"). initWTRS puts entries into it but does not clear it.
	 */
	private final Map<String, WTRModel> myWTRMap = new LinkedHashMap<String, WTRModel>();

	private final CommissioningModel myGeneralModel;

	/**
	 * Created on first use by getLCRRules.
	 */
	private LCRRules myLCRRules;

	/**
	 * Fixed by the first initWTRS and replaced in update when the settings concept name changes;
	 * its getTRXCount caps the units per cell.
	 */
	private Concept myConcept;

	/**
	 * Holds the result of the last getErrorCount, or the value given to setErrorFlag.
	 */
	private boolean noError=true;
	/**
	 * Set only from outside; isTRxAmountNotExceeded compares it with the WSP capacity.
	 */
	private int mySelectedTrxCount;

	// Indexes of MIMO Types
	private static final int I_MIMO_SINGLETX_IDX = 0;
	/**
	 * Positions in myMimoTypes used by getSingleTXMimoType and get2XDLMimoType.
	 */
	private static final int I_MIMO_2XDL_IDX = 1;

	private static final int I_MIMO_CONCEPT=3;


	/**
	 * Constructor.
	 * @param iGeneralModel
	 * @param iInitializer
	 */
	public LCRModel (final CommissioningModel iGeneralModel, final RAMLMetadataInitializer iInitializer) {
		super(iGeneralModel, iInitializer);

		myGeneralModel = iGeneralModel;
		myLocalCellList = new ArrayList<CellConfiguration>();
	}

	/**
	 * Rebuilds the cells from the XML document. Slots 1 to I_MAX_CELLS of LCR.Sub-System/WCEL are
	 * scanned, and a slot becomes a cell only if its LCR.Id parses as an integer.
	 */
	@Override
	public void init (final Document iPlannedConfigurationData) {
		myLocalCellList.clear();

		initWTRS();

		String lCellID = "";
		for (int i = 1; i <= I_MAX_CELLS; i++) {
			String lHelpId = null, lNodeCellId = null;
			lNodeCellId = XmlTools.getAttributeValue(iPlannedConfigurationData,
									 "LCR.Sub-System",
					  "WCEL",
					  i,
					  "LCR.Id");
			boolean lIsDefined = true;
			try	{
				// Parsing normalises the ID, so "007" is stored as "7". A missing or non-numeric
				// ID skips the whole slot, including its TRXs.
				int lId = Integer.parseInt(lNodeCellId);	// Removes leading zeroes
				lHelpId = "" + lId;
			} catch (final NumberFormatException e) {
				continue;
			}

			CellConfiguration lCellConfiguration = null;
			if (lIsDefined == true && lHelpId != null && !lHelpId.equalsIgnoreCase("")) {
				lCellConfiguration = new CellConfiguration(lHelpId, true);
			}
			else {
				lCellConfiguration = new CellConfiguration(myRB.getString("enterLCRId_Text"), false);
			}

			// set default carrier and allowed carriers list
			final Node lLCRNode = XmlTools.getNodeByAttribute(iPlannedConfigurationData, "LCR.Sub-System", "WCEL", "LCR.Id", lNodeCellId);
			if (lLCRNode != null) {
				final String lDefaultCarrier = XmlTools.getNodeValue(lLCRNode, "Default.Carrier");
				if (lDefaultCarrier != null && !lDefaultCarrier.equals("")) {
					// A non-numeric Default.Carrier throws NumberFormatException out of init,
					// because nothing catches it here.
					lCellConfiguration.setDefaultCarrier(Integer.parseInt(lDefaultCarrier));
				}

				final Node lCarriersRootNode = XmlTools.getNode(lLCRNode, "Allowed.Carriers");
				if (lCarriersRootNode != null) {
					final NodeList lCarrierNodes = lCarriersRootNode.getChildNodes();
					// Whitespace text nodes between carrier elements have no first child, so the
					// null check skips them. Only element values with text become allowed
					// carriers.
					for (int j = 0; j < lCarrierNodes.getLength(); ++j) {
						final Node lCarrierNode = lCarrierNodes.item(j);
						if (lCarrierNode != null) {
							final Node lValueNode = lCarrierNode.getFirstChild();
							if (lValueNode != null) {
								final String lValue = lValueNode.getNodeValue();
								if (lValue != null && !lValue.trim().equals("")) {
									lCellConfiguration.addAllowedCarrier(Integer.parseInt(lValue));
								}
							}
						}
					}
				}
			}

			// The cell is added before its TRXs are linked. createCellTrxs receives the WCEL slot
			// number i, not the list index.
			myLocalCellList.add(lCellConfiguration);
			createCellTrxs(iPlannedConfigurationData,lCellConfiguration,i);
		}
		myGeneralModel.getBTSSettingsModel().addObserver(this);
	}

	/**
	 * Rebuilds the cells from the LCEL children of the bean. It maps HSPA mapping, carriers,
	 * linked TRXs, MIMO type and VAM flag, then sorts the cells and hands the selected WTRs to the
	 * rules.
	 */
	@Override
	public void init (final BTSSCBean bean)
	{
		myLocalCellList.clear();

		initWTRS();

		// get checks for used WTRs
		final List<? extends LCELBean> lCellBeans = (List<? extends LCELBean>) (List) bean.getChilds("LCEL");
		final Iterator<? extends LCELBean> lCellIt = lCellBeans.iterator();

		while (lCellIt.hasNext())
		{
			// set Cell
			final LCELBean lCellBean = lCellIt.next();
			final CellConfiguration lCell = new CellConfiguration(lCellBean.getId(), true);


			// "SUBRACK1" maps to EUBB_WSP and "SUBRACKULTRA" to ULTRA_WSP. Any other value, or
			// null, gives NULL_WSP. writeToRAML applies the reverse mapping and writes "None" for
			// NULL_WSP.
			if (lCellBean.getHSPAMapping() != null)
			{
				if (lCellBean.getHSPAMapping().equals("SUBRACK1"))
				{
					lCell.setHSPAMappingHW(WspType.EUBB_WSP);
				}
				else if (lCellBean.getHSPAMapping().equals("SUBRACKULTRA"))
				{
					lCell.setHSPAMappingHW(WspType.ULTRA_WSP);
				}
				else
				{
					lCell.setHSPAMappingHW(WspType.NULL_WSP);
				}
			}
			else
			{
				lCell.setHSPAMappingHW(WspType.NULL_WSP);
			}

			lCell.setDefaultCarrier(Tools.parseInt(lCellBean.getDefaultCarrier()));

			// set AllowedCarriers
			List<RAMLParameter> lParamList = null;

			// With no allowedCarrierList the cell keeps no allowed carriers.
			if (lCellBean.getList("allowedCarrierList") != null)
			{
				final RAMLParameterList lParams = (RAMLParameterList)lCellBean.getList("allowedCarrierList");
				lParamList = lParams.getParameters();
			}

			if (lParamList != null)
			{
				final Iterator<RAMLParameter> lIt = lParamList.iterator();

				while (lIt.hasNext())
				{
					final RAMLParameter lParam = lIt.next();

					try
					{
						lCell.addAllowedCarrier(lParam.getValueAsInt());
					}
					catch (final NumberFormatException e)
					{
						// ignore non-numeric carrier values
					}
				}
			}

			// Unlike the carrier list, the trxList is read without a null check, so every LCEL
			// must carry one.
			final RAMLItemList lTRXList = (RAMLItemList)lCellBean.getList("trxList");
			final List<RAMLItem> lItems = lTRXList.getItems();

			for (int i = 0; i < lItems.size(); i++)
			{
				final RAMLItem lItem = lItems.get(i);
				final String lTrxUnitName = lItem.getParameter("trxId").getValue();

				// getWTR unit
				WTRModel lWTR = null;
				WTRModel lTrx = null;

				// Names of three characters or fewer are skipped. Otherwise the WTR key is the
				// text before the first "-", so "12-1" looks up key "12".
				if (lTrxUnitName.length() > 3)
				{
					final String[] lHelp = lTrxUnitName.split("-");
					lWTR = myWTRMap.get(lHelp[0]);
				}

				if (lWTR != null)
				{
					// define trx-units
					try
					{
						// An unknown unit name skips only this TRX entry; the cell is still built.
						lTrx = lWTR.getRealUnitByName(lTrxUnitName);
					}
					catch (final IllegalArgumentException e)
					{
						continue;
					}

					// Boolean.valueOf gives true only for "true", in any letter case; anything
					// else, including null, counts as false.
					final boolean internalSumminginUse = Boolean.valueOf(lItem.getParameter("intTxSumInUse").getValue()).booleanValue();
					lTrx.setTxrxSelection(WTRModel.getTxRxUsageIndex(lItem.getParameter("txRxUsage").getValue(), internalSumminginUse));

					// Siblings are notified after the usage is set, so their possible selections
					// reflect it.
					lWTR.notifySubUnitsAboutTXRXSelectionChange(lTrx, myGeneralModel.getBTSSettingsModel().getConcept());

					// TX and RX usage
					if (lTrx.getTxrxSelection() == 2)
					{
						lCell.setWtrDefiningTXRXSelections(lTrx);
					}

					lTrx.setWtrSelected(true);
					lWTR.setWtrSelected(true);
					lTrx.setLinkedCell(lCell);

					lCell.defineWTR(lWTR.getVariant());
				}
			}

			// A missing or empty MIMO type falls back to the first entry of myMimoTypes, or "" if
			// that list is empty.
			if (lCellBean.getMimoType() == null || lCellBean.getMimoType().isEmpty()){
				lCell.setMimoType(getSingleTXMimoType());
			}
			else {
				lCell.setMimoType(lCellBean.getMimoType());
			}

			lCell.setVAMEnabled(lCellBean.getVAMEnabled());

			myLocalCellList.add(lCell);
		}

		// Sorting parses each cell ID, so a non-numeric LCEL ID throws here.
		sortLCRList();

		// Uses the concept from the parent model's settings, not the field myConcept, which
		// initWTRS may have fixed earlier.
		getLCRRules().constructLCRs(getAllLinkedWTRs(), getParentModel().getBTSSettingsModel().getConcept());

		myGeneralModel.getBTSSettingsModel().addObserver(this);
	}

	/**
	 * Sorts the local cells by their numeric cell IDs.
	 */
	private void sortLCRList() {
		// Orders IDs by numeric value, so "9" comes before "10", unlike string order.
		Comparator<CellConfiguration> cellConfComparator = new Comparator<CellConfiguration>() {
			@Override
			public int compare(CellConfiguration cc1, CellConfiguration cc2) {
				return Integer.parseInt(cc1.getCellId()) - Integer.parseInt(cc2.getCellId());
			}
		};


		Collections.sort(myLocalCellList, cellConfComparator);
	}

	/**
	 * Resets the TX/RX selections of all WTRs and their TRX units and registers them by key.
	 */
	private void initWTRS () {
		// The concept is captured only once; later concept changes reach this model through
		// update.
		if (myConcept == null) {
			myConcept = myGeneralModel.getBTSSettingsModel().getConcept();
		}

		// Resets the possible and cell-defined selections of each WTR and each of its sub-units to
		// 0 under the current concept. It then registers the WTR by key, overwriting the entry
		// from any earlier call.
		for (final WTRModel lWTR : (List<WTRModel>) (List) myGeneralModel.getUnits("WTR")) {
			lWTR.updatePossibleSelections(0, myConcept);
			lWTR.updateSelectionsDefinedByCell(0, myConcept);

			for (final WTRModel lTrxUnit : lWTR.getSubUnits().values()) {
				lTrxUnit.updatePossibleSelections(0, myConcept);
				lTrxUnit.updateSelectionsDefinedByCell(0, myConcept);
			}
			myWTRMap.put(lWTR.getKeyValue(), lWTR);
		}
	}

	/**
	 * Returns the LCR Rules.
	 * @return LCRRules
	 */
	public LCRRules getLCRRules () {
		if (myLCRRules == null) {
			myLCRRules = new LCRRules();
		}
		return myLCRRules;
	}

	/**
	 * Gets all local cells.
	 * @return List, CellConfiguration only local cells
	 */
	public List<CellConfiguration> getLocalCells () {
		// Returns the live list, so callers that add or remove entries change the model directly.
		return myLocalCellList;
	}

	/**
	 * Gets all defined local cells.
	 * @return local cells
	 */
	public List<CellConfiguration> getDefinedLocalCells () {
		final List<CellConfiguration> lList = new ArrayList<CellConfiguration>();
		for (CellConfiguration lCellConfig : myLocalCellList) {
			if (lCellConfig.isDefined()) {
				lList.add(lCellConfig);
			}
		}

		return lList;
	}

	/**
	 * Get a defined wtr with given key.
	 * @param iKeyValue WTR-no
	 * @return WTR
	 */
	public WTRModel getWTR (final String iKeyValue) {
		return myWTRMap.get(iKeyValue);
	}

	/**
	 * Get all selected wtrs.
	 * @return List
	 */
	public List<WTRModel> getAllLinkedWTRs () {
		// Looks only at top-level WTR entries; the selection state of sub-units is not inspected.
		final List<WTRModel> lList = new ArrayList<WTRModel>();
		for (final WTRModel lWTRModel : myWTRMap.values()) {
				if (lWTRModel.isSelected()) {
					lList.add(lWTRModel);
				}
		}
		return lList;
	}

	/**
	 * Get's not linked wtrs.
	 * @return list
	 */
	public List<WTRModel> getNotLinkedWTRs () {
		// The result mixes whole WTRs (those without sub-units) and single sub-units. For a WTR
		// with sub-units, its own selection flag is ignored.
		final List<WTRModel> lList = new ArrayList<WTRModel>();
		for (final WTRModel lWTRModel : myWTRMap.values()) {
			// if wtr has no subunits and is not selected or
			// has subunits: get only this subunits that are not selected
			if (!lWTRModel.hasSubUnits() && !lWTRModel.isSelected()) {
				lList.add(lWTRModel);
			}
			else if (lWTRModel.hasSubUnits()) {
				for (WTRModel subUnit : lWTRModel.getSubUnits().values()) {
					if (!subUnit.isSelected()) {
						lList.add(subUnit);
					}
				}
			}
		}
		return lList;
	}

	/**
	 * Gets all wtrs linked to cells.
	 * @param iCellId iCellId
	 * @return return
	 */
	public List<WTRModel> getWTRsLinkedToCell (final String iCellId) {
		final List<WTRModel> lList = new ArrayList<WTRModel>();

		// A null or empty ID returns an empty list. This keeps the method from matching units
		// whose link was cleared to an empty cell, which updateLCRId, updateTRX and removeCell
		// create with ID "".
		if (iCellId != null && !"".equals(iCellId))
		{
			for (final WTRModel lWTRModel : myWTRMap.values()) {
				if (!lWTRModel.hasSubUnits() && lWTRModel.getLinkedCellId().equals(iCellId)) {
					lList.add(lWTRModel);
				}
				else if (lWTRModel.hasSubUnits()) {
					for (WTRModel subUnit : lWTRModel.getSubUnits().values()) {
						if (subUnit.getLinkedCellId().equals(iCellId)) {
							lList.add(subUnit);
						}
					}
				}
			}
		}
		return lList;
	}

	/**
	 * Gets all TRX.
	 * @return List
	 */
	public List<WTRModel> getAllTRXs () {
		// If already created return it
		if (myAllTRXs.size() > 0) {
			return myAllTRXs;
		}
		for (final WTRModel lWTRModel : myWTRMap.values()	) {
			if (lWTRModel.getSubUnits().size() > 0) {
				for (WTRModel trxUnit : lWTRModel.getSubUnits().values()) {
					myAllTRXs.add(trxUnit);
				}
			}
			else {
				myAllTRXs.add(lWTRModel);
			}
		}

		return myAllTRXs;
	}

	/**
	 * Gets all linked TRX.
	 * @return List
	 */
	public List<WTRModel> getAllLinkedTRXs () {
		List<WTRModel> lLinkedTRXs = new ArrayList<WTRModel>(I_MAX_CELLS);

		for (WTRModel trx: getAllTRXs()) {
			if (trx.isSelected()) {
				lLinkedTRXs.add(trx);
			}
		}
		return lLinkedTRXs;
	}

	/**
	 * Checks whether the TRX is linked to a cell.
	 * @param iCommissioningFormat Commissioning format
	 * @return boolean
	 */
	public boolean isTRXLinkedToCell (final String iCommissioningFormat) {
		// Matches by commissioning format. A WTR with sub-units is never matched itself, only its
		// sub-units; for a WTR without sub-units the inner loop has nothing to visit.
		for (final WTRModel lWTRModel : myWTRMap.values()) {
			if (!lWTRModel.hasSubUnits() && lWTRModel.getCommissioningFormat().equals(iCommissioningFormat) && lWTRModel.isSelected()) {
				return true;
			}

			for (WTRModel trxUnit : lWTRModel.getSubUnits().values()) {
				if (trxUnit.getCommissioningFormat().equals(iCommissioningFormat) && trxUnit.isSelected()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Checks if new Id for given cell is possible.
	 * @param iNewID String
	 * @param iIndex int
	 * @return boolean
	 */
	public boolean isLCRIdAlreadyDefined (final String iNewID, final int iIndex) {
		// Returns true only when a different row already holds the same defined ID after
		// normalisation; "007" at row 2 clashes with "7" at row 0. Any exception, including a
		// non-numeric ID, is logged and reported as no clash.
		try {
			final int lId = Integer.parseInt(iNewID);	// Removes leading zeroes
			final String illegalLCRId = "" + lId;

			// check if LCR ID is already defined
			for (int i = 0; i < myLocalCellList.size(); i++) {
				final CellConfiguration lCell = myLocalCellList.get(i);
				if (lCell.isDefined() && lCell.getCellId().equals(illegalLCRId)) {
					// exists, but only counts if it is not the cell itself
					if (i != iIndex) {
						return true;
					}
				}
			}

			return false;
		} catch (final Exception e) {
			myLogger.debug(e);
			return false;
		}
	}

	/**
	 * Checks if "New" button should be enabled.
	 * @return boolean
	 */
	public boolean isNewEnabled () {
		// Adding rows stops at I_MAX_CELLS rows or when no unit is free. Beyond that, a new row is
		// allowed only while the current page is valid.
		if (myLocalCellList.size() >= I_MAX_CELLS || getNotLinkedWTRs().size() == 0) {
			return false;
		}

		return isNextEnabled();
	}

	/**
	 * Deletion is blocked for an empty list and for a single row whose ID is "", the row
	 * createCell adds.
	 */
	public boolean isDeleteEnabled () {
		// illegal size => should not happen
		if (myLocalCellList.size() == 0) {
			return false;
		}

		// special case: default table
		if (myLocalCellList.size() == 1 && myLocalCellList.get(0).getCellId().equals("")) {
			return false;
		}

		return true;
	}

	/**
	 * Checks if page's data is legal.
	 * @return boolean
	 */
	public boolean isNextEnabled () {
		return checkGeneralTRXDefined() && checkCellsTRXDefined();
	}

	/**
	 * Checks that at least one RX and one TX usage is defined over all TRXs.
	 * @return boolean
	 */
	private boolean checkGeneralTRXDefined () {
		// Usage codes over every assignable unit, linked or not: 1 counts as RX, 4 as TX, 2 or 3
		// as both, and 0 or any other value as neither. Both kinds must be seen at least once.
		boolean lOneTxDefined = false;
		boolean lOneRxDefined = false;

		if (myLocalCellList.size() == 0) {
			return false;
		}

		for (final WTRModel lTRX : getAllTRXs()) {
			if (lTRX.getTxrxSelection() == 1) {
				lOneRxDefined = true;
			}
			else if (lTRX.getTxrxSelection() == 4) {
				lOneTxDefined = true;
			}
			else if (lTRX.getTxrxSelection() == 2
					|| lTRX.getTxrxSelection() == 3) {
				lOneRxDefined = true;
				lOneTxDefined = true;
			}
		}

		if (!lOneRxDefined) {
			return false;
		}

		if (!lOneTxDefined) {
			return false;
		}

		return true;
	}

	/**
	 * Checks that every cell is defined and has TRXs with RX and TX usage.
	 * @return boolean
	 */
	private boolean checkCellsTRXDefined () 	{
		// Stricter per-cell check: each cell must be defined and hold TRXs, and no linked unit may
		// have usage 0. For example, a cell with usages 1 and 4 passes, while one with 1 and 1
		// fails for lack of TX. A MIMO cell must also have exactly two linked units.
		for (final CellConfiguration lCellConfiguration : myLocalCellList) {
			if (!lCellConfiguration.isDefined() || lCellConfiguration.getTRXCount() == 0) {
				return false;
			}

			boolean oneTxDefined = false;
			boolean oneRxDefined = false;

			int connectedTrxCount = 0;
			for (final WTRModel lTRX : getWTRsLinkedToCell(lCellConfiguration.getCellId())) {
				connectedTrxCount++;
				if (lTRX.getTxrxSelection() == 0) {
					return false;
				}
				else if (lTRX.getTxrxSelection() == 1) {
					oneRxDefined = true;
				}
				else if (lTRX.getTxrxSelection() == 4)	{
					oneTxDefined = true;
				}
				else if (lTRX.getTxrxSelection() == 2 || lTRX.getTxrxSelection() == 3) {
					oneRxDefined = true;
					oneTxDefined = true;
				}
			}

			if (lCellConfiguration.isMimoCell() && connectedTrxCount != 2) {
				return false;
			}

			if (!oneRxDefined || !oneTxDefined) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Sets Id of the given Cell.
	 * @param iIndex int
	 * @param iNewID String
	 * @param iIsDefined boolean
	 */
	public void updateLCRId (final int iIndex, final String iNewID, final boolean iIsDefined) {
		// An empty ID or the placeholder prompt text is kept as is; any other ID is normalised, so
		// "05" becomes "5".
		try {
			String lHelpID = iNewID;

			if (!iNewID.equals("") && !iNewID.equals(myRB.getString("enterLCRId_Text"))) {
				final int lId = Integer.parseInt(iNewID);	// Removes leading zeroes

				lHelpID = "" + lId;
			}

			final CellConfiguration lCellConfiguration = myLocalCellList.get(iIndex);
			// Units are matched against the row's old ID, so this must happen before setCellId
			// below. Defining relinks them to a new CellConfiguration with the new ID; undefining
			// unlinks and deselects them and undefines one WTR on the row per unit.
			for (final WTRModel lWTR : myWTRMap.values()) {
				final Collection<WTRModel> trxList = lWTR.getSubUnits().values();
				// Update WTRs Linked to Cell
				if (lWTR.getLinkedCellId().equals(lCellConfiguration.getCellId()) && !lCellConfiguration.getCellId().equals("")) {
					if (iIsDefined) {
						lWTR.setLinkedCell(new CellConfiguration("" + lHelpID, true));
					}
					else {
						lWTR.setLinkedCell(new CellConfiguration("", false));
						lWTR.setWtrSelected(false);
						lCellConfiguration.undefineWTR();
					}
				}

				// Update TRXs linked to Cells
				for (final WTRModel lTRX : trxList) {
					if (lTRX.getLinkedCellId().equals(lCellConfiguration.getCellId()) && !lCellConfiguration.getCellId().equals("")) {
						if (iIsDefined) {
							lTRX.setLinkedCell(new CellConfiguration("" + lHelpID, true));
						}
						else {
							lTRX.setLinkedCell(new CellConfiguration("", false));
							lTRX.setWtrSelected(false);
							lWTR.setWtrSelected(false);
							lCellConfiguration.undefineWTR();
						}
					}
				}
			}

			lCellConfiguration.setCellId("" + lHelpID);
			lCellConfiguration.setDefined(iIsDefined);

			// setChanged only marks this observable as changed; no observers are notified here.
			this.setChanged();
		} catch (final Exception e) {
			myLogger.debug(e);
		}
	}

	/**
	 * Selects a WTR's TRX.
	 * @param iIndex Row Index
	 * @param iTrxName TRX Name
	 */
	public void updateWTRSelection (final int iIndex, final String iTrxName) {
		// Update Variables
		final CellConfiguration lCell = myLocalCellList.get(iIndex);
		final String[] help = iTrxName.split("-");
		final WTRModel lWTR = myWTRMap.get(help[0].trim());
		WTRModel lTrx = null;
		try	{
			lTrx = lWTR.getRealUnitByName(iTrxName);	// iTrxName can be parent in LCR!
		} catch (final IllegalArgumentException e) {
			myLogger.debug(e);
		}

		// Update WTR and TRX
		final boolean lHelpState = (lTrx.isSelected()) ? false : true;
		lTrx.setLinkedCell((lHelpState) ? lCell : new CellConfiguration("", false));

		lTrx.setWtrSelected(lHelpState);
		lWTR.setWtrSelected(lHelpState);

		if (!lHelpState) {
			lTrx.setTxrxSelection(0);
			lWTR.notifySubUnitsAboutTXRXSelectionChange(lTrx, myGeneralModel.getBTSSettingsModel().getConcept());
		}

		// Update TXRX-Selections of the TRXs in the cell
		updateOtherWTRsInCell(lCell, lCell.getWtrDefiningTXRXSelections());

		// Update Cell
		if (lHelpState) {
			lCell.defineWTR(lTrx.getVariant());
		}
		else {
			lCell.undefineWTR();
		}

		setChanged();
	}

	/**
	 * Checks whether another TRX of the same WTR is selected.
	 * @param iTrxName TRX Name
	 * @return boolean
	 */
	public boolean isOtherTRXSelected (final String iTrxName)	{
		// A WTR without sub-units always gives false. Otherwise a sub-unit whose name differs from
		// iTrxName must be selected.
		final String[] lHelp = iTrxName.split("-");
		final WTRModel lWTR = myWTRMap.get(lHelp[0].trim());
		final Collection<WTRModel> lTrxList = lWTR.getSubUnits().values();

		boolean lIsOtherSelected = false;

		if (!lTrxList.isEmpty()) {
			for (final WTRModel lTRX : lTrxList) {
				if (!lTRX.getCommissioningFormat().equals(iTrxName) && lTRX.isSelected()) {
					lIsOtherSelected = true;
				}
			}
		}

		return lIsOtherSelected;
	}

	/**
	 * Gets another TRX of the same WTR.
	 * @param iTrxName TRX Name
	 * @return WTRModel
	 */
	public WTRModel getOtherTRX (final String iTrxName)	{
		// Returns the first sub-unit whose name differs from iTrxName, or null when the WTR has no
		// sub-units.
		final String[] lHelp = iTrxName.split("-");
		final WTRModel lWTR = myWTRMap.get(lHelp[0].trim());
		final Collection<WTRModel> lTrxList = lWTR.getSubUnits().values();

		if (!lTrxList.isEmpty()) {
			for (final WTRModel lTRX : lTrxList) {
				if (!lTRX.getCommissioningFormat().equals(iTrxName)) {
					return lTRX;
				}
			}
		}
		return null;
	}

	/**
	 * Sets the TX/RX usage of a TRX and updates its cell.
	 * @param iTrxName TRX Name
	 * @param iTxRxUsage TRX Usage
	 */
	public void updateTXRXUsage (final String iTrxName, final int iTxRxUsage) {
		// Get variables
		final String[] lHelp = iTrxName.split("-");	// iTrxName can be parent in LCR!
		final WTRModel lWTR = myWTRMap.get(lHelp[0].trim());
		WTRModel lTrx = null;
		try	{
			lTrx = lWTR.getRealUnitByName(iTrxName);
		} catch (final IllegalArgumentException e) {
			myLogger.debug(e);
		}

		// Update TRX
		lTrx.setTxrxSelection(iTxRxUsage);
		lWTR.notifySubUnitsAboutTXRXSelectionChange(lTrx, myGeneralModel.getBTSSettingsModel().getConcept());

		// Get cell
		final int lRowIndex = indexOfCell(lTrx.getLinkedCellId());

		if (lRowIndex == -1) {	// No cell linked
			return;
		}
		final CellConfiguration lCellConfiguration = myLocalCellList.get(lRowIndex);

		// Update cell's possible TXRXS
		String lTxDefiner = "";
		if(lCellConfiguration.getWtrDefiningTXRXSelections()!=null)
		{
			lTxDefiner = lCellConfiguration.getWtrDefiningTXRXSelections().getCommissioningFormat();
		}

		// The TRX becomes or stays the definer when its new usage is 2 or when it already was the
		// definer. So changing the definer from 2 to 1 keeps it as definer, and the other units
		// are then limited by usage 1.
		if (iTxRxUsage == 2 || lTxDefiner.equals(lTrx.getCommissioningFormat())) {
			lCellConfiguration.setWtrDefiningTXRXSelections(lTrx);
			updateOtherWTRsInCell(lCellConfiguration, lTrx);
		}

		setChanged();
	}

	/**
	 * Writes data to RAML.
	 * @param iBean BTSSCBean
	 */
	@Override
	public void writeToRAML (final BTSSCBean iBean) {
		// Writes one LCEL per defined cell only; rows with ID "" or the placeholder are left out.
		for (final CellConfiguration lCell : getDefinedLocalCells()) {
	// create LCEL bean
			final LCELBean lLCELBean = (LCELBean) iBean.createChildManagedObjectBean("LCEL", lCell.getCellId());

			for (final Integer lAllowedCarrier : lCell.getAllowedCarriers()) {
				lLCELBean.setAllowedCarrier(lAllowedCarrier);
			}

			lLCELBean.setWOCInUse(myLCRRules.isWocUsedInLCR(lCell.getCellId()));

			// CEC/WOC concept (we use CEC if user sees WOC)
			lLCELBean.setConcept(myConcept.getName().indexOf("WOC") > -1 ? "CEC" : myConcept.getName());

			// if MIMO Concept add proper concept to LCR
			if (myConcept.getName().equals("MIMO and CEC")) {
				if (lCell.isMimoCell()) {
					lLCELBean.setConcept(myConcepts.get(I_MIMO_CONCEPT));
				}
				else {
					lLCELBean.setConcept("CEC");
				}
			}

			lLCELBean.setDefaultCarrier(lCell.getDefautlCarrier());

			/** set HSPA mapping HW */
			if (lCell.getHSPAMappingHW() != null) {
				if (lCell.getHSPAMappingHW().equals(WspType.EUBB_WSP)) {
					lLCELBean.setHSPAMapping("SUBRACK1");
				}
				else if (lCell.getHSPAMappingHW().equals(WspType.ULTRA_WSP)) {
					lLCELBean.setHSPAMapping("SUBRACKULTRA");
				}
				else {
					lLCELBean.setHSPAMapping("None");
				}
			}
			else {
				lLCELBean.setHSPAMapping("None");
			}

			final List<TRXBean> lList = new ArrayList<TRXBean>();
		// create TRXBeans
			for (final WTRModel lTRX : getWTRsLinkedToCell(lCell.getCellId())) {
				final Boolean lInternalTxSum = lTRX.isInternalSummingInUse();
				final String lTrxID = lTRX.getCommissioningFormat();
				final String lTxRxUsage = WTRModel.getTxRxUsageForXML(lTRX.getTxrxSelection());
				final TRXBean lTRXBean = new TRXBean(lInternalTxSum, lTrxID, lTxRxUsage);
				lList.add(lTRXBean);
			}
		// add TRXBeans to LCRBean
			lLCELBean.setTRXList(lList);

			// MIMO type and VAM flag are written only when the parent model's current concept is
			// "MIMO and CEC"; myConcept is not consulted here.
			if (getParentModel().getBTSSettingsModel().getConcept().getName().equals("MIMO and CEC"))
			{
				lLCELBean.setMimoType(lCell.getMimoType());
				lLCELBean.setVAMEnabled(lCell.isVAMEnabled());
			}
		}
	}

	/**
	 * Gets row index of cell with given id.
	 * return Row Index
	 */
	public int indexOfCell (final String iCellID) {
		// Returns the row of the first cell with this ID, or -1 if there is none. The result
		// serves as a row index into myLocalCellList.
		for (final CellConfiguration lCell : myLocalCellList) {
			if (lCell.getCellId().equals(iCellID)) {
				return myLocalCellList.indexOf(lCell);
			}
		}

		return -1;
	}

	/**
	 * Creates new cell.
	 */
	public void createCell () {
		// Appends an undefined row with ID ""; it stays undefined until updateLCRId defines it.
		final CellConfiguration lCell = new CellConfiguration("", false);
		myLocalCellList.add(lCell);
	}

	/**
	 * Updates all linked TRXs and deletes created cell.
	 * @param iCellID Cell Id
	 */
	public void removeCell (final String iCellID) {
		// Finds cell
		final CellConfiguration lCell = getCellByID(iCellID);

		// Update all linked WTRs
		if (!iCellID.equals("")) {
			for (final WTRModel lTRX : getWTRsLinkedToCell(iCellID)) {
				if (lTRX.isSubUnit()) {
					lTRX.setLinkedCell(new CellConfiguration("",false));
					lTRX.setSelected(false);
					lTRX.setTxrxSelection(0);
					lTRX.getParent().setWtrSelected(false);

					// If the sibling sub-unit is still selected in another cell, removing unit 1
					// toggles that sibling off through updateWTRSelection. Removing any other unit
					// only notifies the siblings of the usage reset.
					final WTRModel lOtherTRX = getOtherTRX(lTRX.getCommissioningFormat());

					if (lOtherTRX != null && lOtherTRX.isSelected() && !lOtherTRX.getLinkedCellId().equals(iCellID)) {
						if (lTRX.getUnitNumber() == 1) {
							updateWTRSelection(indexOfCell(lOtherTRX.getLinkedCellId()), lOtherTRX.getCommissioningFormat());
						}
						else {
							lTRX.getParent().notifySubUnitsAboutTXRXSelectionChange(lTRX, myGeneralModel.getBTSSettingsModel().getConcept());
						}
					}
				}
				else {
					lTRX.setLinkedCell(new CellConfiguration("",false));
					lTRX.setWtrSelected(false);
				}
			}
		}

		// Remove cell
		myLocalCellList.remove(lCell);
		setChanged();
		firePartialDataChanged(myLocalCellList);
	}

	/**
	 * Return minimum cell ID value.
	 */
	public static double getMinCellId() {
		return myMinCellId;
	}

	/**
	 * Set minimum cell ID value.
	 */
	public static void setMinCellId(double value)	{
		myMinCellId = value;
	}

	/**
	 * Return maximum cell ID value.
	 */
	public static double getMaxCellId() {
		return myMaxCellId;
	}

	/**
	 * Set maximum cell ID value.
	 */
	public static void setMaxCellId(double value) {
		myMaxCellId = value;
	}

	/**
	 *
	 * @param iError error flag
	 */
	public void setErrorFlag(boolean iError)
	{
		// The value is stored as noError, so passing true means no error. getErrorCount recomputes
		// and overwrites it.
		noError=iError;
	}

	/**
	 * Creates all trxs for a cell.
	 * @param iTransientSCF Document
	 * @param iCell Cell Model
	 * @param iCellNumber Number of Cell
	 */
	private void createCellTrxs (final Document iTransientSCF, final CellConfiguration iCell, final int iCellNumber) {
		// Reads slots 1 to I_MAX_TRXS_IN_CELL of TRX.Id for the given WCEL. Units are linked the
		// same way as in the bean path, except that usage comes from the WTR/TRX node and internal
		// summing from WTR.Information.
		for (int j = 1; j <= I_MAX_TRXS_IN_CELL; j++) {
			String lTrxUnitName = null;
			String lTrxUnitNoBeginning = null;
			lTrxUnitName = XmlTools.getNodeValue(iTransientSCF, "WCEL", iCellNumber, "TRX.Id", j);

			WTRModel lWTR = null;
			WTRModel lTrx = null;

			if (lTrxUnitName.length() > 3) {
				lTrxUnitNoBeginning = lTrxUnitName.split("-")[0];
				lWTR = myWTRMap.get(lTrxUnitNoBeginning);
			}

			if (lWTR != null) {
				// define trx-units
				try {
					lTrx = lWTR.getRealUnitByName(lTrxUnitName);
				} catch (final IllegalArgumentException e) {
					continue;
				}
				Node lTrxUnitNode = null;
				lTrxUnitNode = XmlTools.getNodeByAttribute(iTransientSCF,
							   "WTR",
				   "TRX",
				   "Id",
				   lTrx.getCommissioningFormat());

				// set TX/RX usage
				if (lTrxUnitNode != null) {
					final Node lTrxInfoNode = XmlTools.getNodeByAttribute(iTransientSCF,
								"WTR.Information",
								"WTR",
								"Id",
								lTrxUnitNoBeginning);
					// Internal summing counts as in use only when the node's text is exactly "1".
					final boolean internalSumminginUse = XmlTools.getNodeValue(lTrxInfoNode, "Internal.TX.Summing.In.Use").equals("1");
					lTrx.setTxrxSelection(WTRModel.getTxRxUsageIndex(XmlTools
											  .getNodeValue(lTrxUnitNode, "TX.RX.Usage"),
											  internalSumminginUse));
				}
				lWTR.notifySubUnitsAboutTXRXSelectionChange(lTrx, myGeneralModel.getBTSSettingsModel().getConcept());

				// TX and RX usage
				if (lTrx.getTxrxSelection() == 2) {
					iCell.setWtrDefiningTXRXSelections(lTrx);
				}

				lTrx.setWtrSelected(true);
				lWTR.setWtrSelected(true);
				lTrx.setLinkedCell(iCell);

				iCell.defineWTR(lWTR.getVariant());
			}
		}
	}

	/**
	 * Updates all connected TRXs to all Cells.
	 */
	private void updateCells () {
		// Re-applies each row's defining TRX to that row's units, for example after a concept
		// change.
		for (final CellConfiguration lCell : myLocalCellList) {
			updateOtherWTRsInCell(lCell, lCell.getWtrDefiningTXRXSelections());
		}
	}

	/**
	 * Update all other trx units in same wtr and cell.
	 * @param iCell Cell Model
	 * @param iDefinerTRX Defining WTRModel
	 */
	private void updateOtherWTRsInCell (final CellConfiguration iCell, final WTRModel iDefinerTRX) {
		// The counter runs across all WTRs for this one cell, so units beyond the concept's TRX
		// count are unlinked in map order. With a count of 2, the third linked unit found is
		// dropped.
		int lTrxOfCellCount = 0;
		for (final WTRModel lWTRModel : myWTRMap.values()) {
			if (!lWTRModel.hasSubUnits()) {
				lTrxOfCellCount = updateTRX(lWTRModel, iDefinerTRX, iCell, lTrxOfCellCount);
			}
			else
			{
				for (final WTRModel lTrxUnit : lWTRModel.getSubUnits().values()) {
					lTrxOfCellCount = updateTRX(lTrxUnit, iDefinerTRX, iCell, lTrxOfCellCount);
				}
			} //end if
		}
	}

	/**
	 * Updates TRX possible selections.
	 * @param iTRX TRX Model
	 * @param iDefinerTRX Defining TRX
	 * @param iCell Cell Model
	 * @param iTrxOfCellCount int
	 * @return int
	 */
	private int updateTRX (final WTRModel iTRX, final WTRModel iDefinerTRX, final CellConfiguration iCell, final int iTrxOfCellCount) {
		// A unit that exceeds the limit is unlinked and the cell loses one WTR, but its selections
		// are still updated and it is still counted. The definer itself, or every unit when there
		// is no definer, is reset to 0; all others are limited by the definer's usage, matched by
		// normal format.
		int lTrxOfCellCount = iTrxOfCellCount;
		if (iTRX.getLinkedCellId().equals(iCell.getCellId()) && !iCell.getCellId().equals("")) {
			if (lTrxOfCellCount >= myConcept.getTRXCount()) {
				iTRX.setLinkedCell(new CellConfiguration("", false));
				iTRX.setWtrSelected(false);
				iCell.undefineWTR();
				setChanged();
			}

			if (iDefinerTRX == null) {
				iTRX.updateSelectionsDefinedByCell(0, myConcept);
			}
			else if (!iTRX.getNormalFormat().equals(iDefinerTRX.getNormalFormat())) {
				iTRX.updateSelectionsDefinedByCell(iDefinerTRX.getTxrxSelection(), myConcept);
			}
			else {
				iTRX.updateSelectionsDefinedByCell(0, myConcept);
			}
			lTrxOfCellCount++;
		}

		return lTrxOfCellCount;
	}

	/**
	 * Gets model by id.
	 * @param iCellID Cell ID
	 * @return return
	 */
	public CellConfiguration getCellByID (final String iCellID) {
		// Returns the first row with this ID, or null.
		for (final CellConfiguration lCell : myLocalCellList) {
			if (lCell.getCellId().equals(iCellID)) {
				return lCell;
			}
		}

		return null;
	}

	/**
	 * Gets TRXUsage description based on TRX usage selection.
	 * @param aTRXUsage -
	 * return the TRX Usage description.
	 */
	private String getTRXUsageDescription (int aTRXUsage) {
		// Maps usage codes to report text: 1 only RX, 2 TX and RX, 3 summed and RX, 4 only TX.
		// Code 0 and unknown codes give "".
		String str= "";
		switch (aTRXUsage) {
			case 1: str = getString("wtrTxRxUsageSelection_OnlyRX_Text");break;
			case 2: str = getString("wtrTxRxUsageSelection_TXAndRX_Text");break;
			case 3: str = getString("wtrTxRxUsageSelection_SummedANDRX_Text"); break;
			case 4: str = getString("wtrTxRxUsageSelection_OnlyTX_Text");break;
			case 0: default: str = "";
		}
		return str;
	}

	/**
	 * Updates data.
	 * @param o Observable
	 * @param arg Object
	 */
	@Override
	public void update (final Observable o, final Object arg) {
		// check concept
		if (!myConcept.getName().equals(myGeneralModel.getBTSSettingsModel().getConceptName())) {
			myConcept = myGeneralModel.getBTSSettingsModel().getConcept();

			// init wtr models
			initWTRS();

			// may update layout
			firePartialDataChanged(myConcept);
		}

		// update trxunits of cells
		updateCells();
	}

	/**
	 * Gets the structure of the Report page.
	 * @return the report page structure.
	 */
	@Override
	public List<PAbstractNode> getReportNode(final ParameterLevel iLevel) {
		// create LCR report part

		// create main title
		final PTitleNode lMainTitleNode =  new PTitleNode(getString("LCRReportMainTitle_Text"),
			  true,
			  1,
			  null);

		// The first table holds only the concept row; each cell and the not-linked units get their
		// own titled table under the main title.
		final PTableLeafNode lTablePart1 = new PTableLeafNode(true, false);
		lMainTitleNode.addChild(lTablePart1);

		// put the chosen concept
		lTablePart1.addRow(createReportChildNode(getString("LCRReportConcept_Text"), myGeneralModel.getBTSSettingsModel().getConceptName()));

		// put all local cells and wtr linked to local cells
		for (final CellConfiguration lCell : getLocalCells()) {

			// local cell title
			final PTitleNode lLocalCellTitle =  new PTitleNode(getString("LCSReportLocalCell_Text") + " " + lCell.getCellId(),
				  true,
				  1,
				  null);

			final PTableLeafNode lTable = new PTableLeafNode(true, false);

			lLocalCellTitle.addChild(lTable);
			lMainTitleNode.addChild(lLocalCellTitle);

			// wtr unit linked to local cell
			for (final WTRModel lWTR : getWTRsLinkedToCell(lCell.getCellId())) {
				if (lWTR.hasSubUnits()) {
					for (final WTRModel lTRX : lWTR.getSubUnits().values()) {
						if (lTRX.isSelected()) {
							lTable.addRow(createReportChildNode(lTRX.getNormalFormat() + " " + getString("LCRReportWTRTxRxUsage_Text"), getTRXUsageDescription(lTRX.getTxrxSelection())));
						}
					}

				}
				else {
					if (lWTR.isSelected()) {
						lTable.addRow(createReportChildNode(lWTR.getNormalFormat() + " " + getString("LCRReportWTRTxRxUsage_Text"), getTRXUsageDescription(lWTR.getTxrxSelection())));
					}

				}
			}
			// in case of Mimo/CEC add Mimo information
			if (getConcept().getName().equals("MIMO and CEC")) {
				lTable.addRow(createReportChildNode(getString("LCRReportMIMOType"), lCell.getMimoType()));
				lTable.addRow(createReportChildNode(getString("LCRReportVAMEnabled"), lCell.isVAMEnabled() ? "Yes" : "No"));
			}

		}

		// not linked wtr units
		if (getNotLinkedWTRs().size() > 0) {
			final PTitleNode lNotLinkedWTRTitle =  new PTitleNode(getString("LCRReportNotDefinedUnits_Text"), true, 1, null);

			final PTableLeafNode lTable = new PTableLeafNode(true, false);

			lNotLinkedWTRTitle.addChild(lTable);
			lMainTitleNode.addChild(lNotLinkedWTRTitle);

			for (final WTRModel lWTR : getNotLinkedWTRs()) {
				lTable.addRow(createReportChildNode(lWTR.getNormalFormat()));
			}
		}

		final List<PAbstractNode> lList =  new ArrayList<PAbstractNode>();
		lList.add(lMainTitleNode);
		return lList;
	}

	/**
	 * Gets number of errors.
	 * @return the error count of this model.
	 */
	@Override
	public int getErrorCount()
	{
		// Returns 1 when the planned configuration fails validation and 0 otherwise, never a real
		// count.
		final int i=1;
		final int k=0;

		noError=isValidSCFForPlaned();
		return noError?k:i;
	}
	/*
	 * Validates finished planned SCF
	 */
	public boolean isValidSCFForPlaned() {
		// Validation has side effects: an empty row is added when there are none, and each row
		// whose toString text is not a duplicate is passed to updateLCRId as defined. The loop
		// returns false at the first row after which the page is still invalid.
		if(getLocalCells().isEmpty()) createCell();
		for(int i=0;i<getLocalCells().size();i++){
		String lCellID=getLocalCells().get(i).toString();
		if (!isLCRIdAlreadyDefined(lCellID, i)) {
			updateLCRId(i, lCellID, true);
		}
		if (!isNextEnabled()){
			return false;}
		}
		// Runs only once every row has been processed and the page checks have passed.
		if (!isValidSummedWTR()){
			return false;}
		return true;
	}

	public boolean isValidSummedWTR() {
		// Fails if any selected WTR reports a summed TRX not defined to a cell, then applies the
		// capacity check.
		for (WTRModel wtr : getAllLinkedWTRs()) {
			if (wtr.getTRXOfSummedWTRNotDefinedtoCell() != null) {
				return false;
			}
		}
		return isTRxAmountNotExceeded();
	}

	public final boolean isTRxAmountNotExceeded()
	{
		// Capacity is the WSP count times MAX_TRXS_PER_WSP: two WSPs allow 12, so a selected count
		// of 13 fails. With no WSP units, no limit is applied.
		int maxTrxs = getWspUnitCount() * MAX_TRXS_PER_WSP;
		if (getMySelectedTrxCount() > maxTrxs && getWspUnitCount() != 0) {
			return false;
		}

		return true;
	}

	public final int getWspUnitCount()
	{
		// Counts WspUnitModel instances among the cabinet's units from the hardware model service;
		// each call walks the cabinet again.
		int i = 0;
	     for (final UnitModel unitModel :
	     	 	PoseidonRuntime.getRuntime().
	     	 						   getService(BTSHwModelService.class).
	    						   getSiteModel().
	    						   getCabinet().
	    						   getUnitModels()) {
			if (unitModel instanceof WspUnitModel) {
				 ++i;
			}
	    }
		return i;
	}

	public int getMySelectedTrxCount() {
		return mySelectedTrxCount;
	}

	public void setMySelectedTrxCount(int mySelectedTrxCount) {
		this.mySelectedTrxCount = mySelectedTrxCount;
	}

	public boolean isWSMAExisting() {
		for (final com.nokia.em.bts.gui.nora.commissioning.UnitModel lUnit : myGeneralModel.getUnits("WSM")) {
			// The variant match ignores letter case.
			if(lUnit.getVariant().equalsIgnoreCase("A")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The unit's checkbox is allowed only when the cell is defined, the unit is already in this
	 * cell or linked nowhere, and the cell is below the concept's TRX count (or fromParent is
	 * true). The remaining rules are then applied in order.
	 */
	public boolean isCheckBoxAllowed(final CellConfiguration iCell, final WTRModel iTrx, final boolean fromParent ) {
		int nbrOfCheckedWTRs = iCell.getTRXCount();
		String trxName = iTrx.getCommissioningFormat();
		String wtrType = iCell.getLinkedWTRType();
		String linkedCellID = iTrx.getLinkedCellId();
		boolean isTRXLinkedToCell = isTRXLinkedToCell(trxName);
		 if (iCell.isDefined() && (linkedCellID.equals(iCell.getCellId()) || !isTRXLinkedToCell) && (nbrOfCheckedWTRs < myConcept
				  .getTRXCount() || fromParent))
		 {
		      // Once the cell has a linked WTR type, only units of the same variant may join.
		      if (wtrType.length() > 0 && !wtrType.equals(iTrx.getVariant())) {
		    	  return false;
		      }

		      // Sub-unit 2 is refused whenever a WSM of variant A exists, and otherwise until its
		      // sibling is selected.
		      if (iTrx.isSubUnit() && iTrx.getUnitNumber() == 2
			   	  && (isWSMAExisting() || !isOtherTRXSelected(trxName)))
		      {
		    	  return false;
		      }

		      if (myConcept.getName().equals("MIMO and CEC")){
				  	if(nbrOfCheckedWTRs > 0){
				  		if (!isTRXSelectableForMIMOCell(iTrx, iCell, fromParent)) {
				  			return false;
				  		}
				  	}
				  	else if (iCell.isMimoCell() && (!iTrx.isMimoCapable() || isOtherTRXSelected(trxName))) {
				  		return false;
				  	}
		      }

		      return true;
		 }

		 return false;
	}

	/**
	 * The third argument carries the fromParent value of isCheckBoxAllowed. Non-sub-units are
	 * selectable only when that flag is true.
	 */
	private boolean isTRXSelectableForMIMOCell(final WTRModel iTrx, final CellConfiguration iCell,
											   final boolean isMimoCellRadioSelected) {
		boolean mimoSelectable = false;
  		if(iCell.isMimoCell()) {
  			if (!iTrx.isMimoCapable()) { return false; }
  		}
  		if(iTrx.isSubUnit()){
  			// The && binds before ||, so this reads (MIMO cell and sibling in this cell) or not a
  			// MIMO cell.
  			boolean isCellTrxLinkedToMIMOCell = getOtherTRX(iTrx.getCommissioningFormat()).getLinkedCellId().
  					equals(iCell.getCellId());
			if(iTrx.getLinkedCellId().equals(iCell.getCellId())) {
  				if(iTrx.getUnitNumber() == 1) {
  					mimoSelectable = true;
  				}
  				else if(iCell.isMimoCell() && isCellTrxLinkedToMIMOCell || !iCell.isMimoCell()) {
  					mimoSelectable = true;
  				}
  			}
  			else if(iTrx.getUnitNumber() == 2 && isCellTrxLinkedToMIMOCell && iCell.isMimoCell()) {
  				mimoSelectable = true;
  			}
  		}
  		else {
  			if (isMimoCellRadioSelected)  {
  				mimoSelectable = true;
  			}
  		}
		return mimoSelectable;
	}

	public static void setMimoTypes(List<String> iMimoTypes) {
		// Copies into the shared list, so references handed out by getMimoTypes see the new
		// content.
		myMimoTypes.clear();
		myMimoTypes.addAll(iMimoTypes);
	}

	public static List<String> getMimoTypes() {
		return myMimoTypes;
	}

	public static String getSingleTXMimoType() {
		return myMimoTypes.size() > 0 ? myMimoTypes.get(I_MIMO_SINGLETX_IDX) : "";
	}

	public static String get2XDLMimoType() {
		return myMimoTypes.size() > 1 ? myMimoTypes.get(I_MIMO_2XDL_IDX) : "";
	}

	public static void setConcepts(List<String> iConcepts) {
		// Keeps the caller's list itself rather than a copy.
		myConcepts = iConcepts;

	}

	public Concept getConcept() {
		return myConcept;
	}

	public boolean isMIMOCapableTRXDefined(CellConfiguration iCell) {
		List<WTRModel> trxs = getWTRsLinkedToCell(iCell.getCellId());
		for (WTRModel wtr : trxs) {
			if (!wtr.isMimoCapable()) { return false; }
		}
		// Any linked unit that is not MIMO capable gives false, and so does a cell with no linked
		// units.
		return !trxs.isEmpty();
	}

	public boolean isCellOnlySingleTXAllowed(CellConfiguration iCell) {
		// Single TX is forced when the cell's units are not all MIMO capable. It is also forced
		// when the sibling of the first linked unit is linked to another cell, not to this cell
		// and not to "".
		if(!isMIMOCapableTRXDefined(iCell)) {
			return true;
		}
		else {
			String linkedCellId = getOtherTRX(getWTRsLinkedToCell(iCell.getCellId()).get(0).getCommissioningFormat()).getLinkedCellId();
			return !(linkedCellId.equals("") || linkedCellId.equals(iCell.getCellId()));
		}
	}

	public boolean isCellOnly2xDLMIMOAllowed(CellConfiguration iCell) {
		if(isMIMOCapableTRXDefined(iCell)) {
			// 2xDL MIMO requires exactly two linked units, all MIMO capable, with VAM off.
			return (getWTRsLinkedToCell(iCell.getCellId()).size() == 2) && !iCell.isVAMEnabled();
		}
		return false;
	}


	public boolean isVAMCapable(final CellConfiguration iCell) {
		// get(0) is reached only when isCellOnlySingleTXAllowed is false, which needs at least one
		// linked unit. The first unit must have usage 0 or 2.
		boolean vamSelectable = true;
		// no VAM if only single TX is allowed in the cell
		if(isCellOnlySingleTXAllowed(iCell)) {
			vamSelectable = false;
		}
		else  { // first TRX must have no usage or TX and RX usage
			List<WTRModel> trxs = getWTRsLinkedToCell(iCell.getCellId());
			if (trxs.get(0).getTxrxSelection() != 0 &&
				trxs.get(0).getTxrxSelection() != 2) {
				vamSelectable = false;
			}
		}
		return vamSelectable;
	}

	/**
	 * Feeds each linked unit's current usage back through updateTXRXUsage to refresh sibling
	 * notifications and cell definers. Only defined cells are visited.
	 */
	public void updatePossibleTRXUsagesForCells() {
		for (CellConfiguration cell : getDefinedLocalCells()){
			for (WTRModel wtr : getWTRsLinkedToCell(cell.getCellId())){
				updateTXRXUsage(wtr.getCommissioningFormat(), wtr.getTxrxSelection());
			}
		}
	}

	/**
	 * Resets every defined cell to the single-TX MIMO type with VAM off.
	 */
	public void resetToDefaultMIMOSettingsForCells() {
		for (CellConfiguration cell : getDefinedLocalCells()){
			cell.setMimoType(getSingleTXMimoType());
			cell.setVAMEnabled(false);
		}
	}


}
