package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.controller.RAMLEditModel;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.RNWFileEditModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AbstractListEntryBean;
import com.nokia.em.bts.common.commissioning.scf.raml.AdjacentCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.Power;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RNWFileEditModel extends CommissioningPageModel implements RAMLEditValidator, RAMLEditModel {
	private final ResourceBundle myRB = I18n.getI18n().getBundle(RNWFileEditModel.class);
	
	private BTSHwModelService myHwService;

	protected RAMLTreeModel myTreeModel = new RAMLTreeModel();
	protected RNWBean myRNWFile;
	
	public RNWFileEditModel(CommissioningModel commiModel) {
		super(commiModel, null, null);
		
		setInitialisable(true);
		setMetaInitializingAllowed(true);
	}

	/**
	 * This constructor uses a processor.
	 * 
	 * @param aCommiModel
	 * @param processor
	 */
	public RNWFileEditModel(CommissioningModel aCommiModel, PageModelSCFProcessor processor) {
		super(aCommiModel, processor, null);
		setInitialisable(true);
		setMetaInitializingAllowed(true);
	}
	
	@Override
	public void initMetadata(SCFBean commiModel) {
		// A null bean leaves the current file unchanged. The cast requires an RNWBean.
		if (commiModel != null)	setRNWFile((RNWBean) commiModel);
	}
	
	@Override
	public void init(SCF commiModel) {
		if (commiModel != null)	setRNWFile((RNWBean) commiModel);
		// The model is marked as initialised even when no SCF was passed in.
		modelInitialised();
	}
	
	@Override
	public List<PAbstractNode> getReportNode(ParameterLevel parameterLevel) {
		PTitleNode titleNode = new PTitleNode(myRB.getString("RNWFileSelection.Title_Text"),
				                                   true, 1, null);
		PTableLeafNode versionNode = new PTableLeafNode(true, false);
		Vector versionRow = new Vector();
		versionRow.add(myRB.getString("RNWFileInfo.ReleaseVersion"));
		// This needs an RNW file to be set first through init or initMetadata. Otherwise myRNWFile
		// is null here.
		versionRow.add(myRNWFile.getRootObjectVersion());
		versionNode.addRow(versionRow);
		titleNode.addChild(versionNode);
				
		addChildManagedObject(myRNWFile,titleNode);
		List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
		nodes.add(titleNode);
		return nodes;
	}

	private PAbstractNode[] addLists(ManagedObjectBean mo)
	{
		List<ListBean> listBeans = mo.getListBeans();
		List<PAbstractNode> listNodes = new ArrayList<PAbstractNode>();

		for (ListBean listBean : listBeans)
		{
			PAbstractNode listNode;
			listNode = new PTitleNode(listBean.getName(), true, 1, null);

			if (listBean.isItemList())
			{
				for (PAbstractNode child : addItemListParameters(listBean))
				{
					listNode.addChild(child);
				}
			}
			else
			{
				PAbstractNode child = addListParameters(listBean);
				listNode.addChild(child);
			}
			listNodes.add(listNode);
		}
		return listNodes.toArray(new PAbstractNode[listNodes.size()]);
	}

	private PAbstractNode addListParameters(ListBean listBean)
	{

		List<RAMLMetaParameter> params = listBean.getMetaParameters();
		PTableLeafNode listNode = new PTableLeafNode(true, false);
		addParameters(params, listBean, listNode);

		return listNode;
	}

	private List<PAbstractNode> addItemListParameters(ListBean listBean)
	{
		List<AbstractListEntryBean> entries = listBean.getEntries();
		List<PAbstractNode> tableLeafs = new ArrayList<PAbstractNode>();

		for (AbstractListEntryBean entry : entries)
		{
			PTitleNode entryNode = new PTitleNode(entry.getName(), true, 1, null);
			PTableLeafNode tableLeaf = new PTableLeafNode(true, false);

			List<RAMLMetaParameter> params = entry.getMetaParameters();
			addParameters(params, entry, tableLeaf);

			entryNode.addChild(tableLeaf);

			tableLeafs.add(entryNode);
		}

		return tableLeafs;
	}

	private boolean addParameters(List<RAMLMetaParameter> params, RAMLNode node, PTableLeafNode paramNode)
	{
		boolean hasParameters = false;
		if (params.size() > 0)
		{
			for (RAMLMetaParameter param : params)
			{
				// Only visible, non-deleted, non-instance, simple single-valued parameters are
				// listed. Other parameters are left out of the report.
				if (!param.isDeleted() && !param.isInstanceParameter() && !param.isHidden() && param.isSimpleType()
						&& param.getMaxOccurs() == 1)
				{
					Vector paramRow = new Vector();
					paramRow.add(param.getFullName() + ":");
					RAMLParameter p = node.getParameter(param.getName());
					// A parameter that has metadata but no value in the node is still shown, with
					// "No value" as its value.
					paramRow.add(p == null ? "No value" : p.getValue());
					paramNode.addRow(paramRow);
					hasParameters = true;
				}
			}
		}
		else
		{
			// A node with no meta parameters is listed through its child nodes instead, one row
			// per child parameter.
			List<RAMLNode> idNodes = (List<RAMLNode>) (List) node.getChilds();
			for (RAMLNode idNode : idNodes)
			{
				List<RAMLMetaParameter> idParams = (List<RAMLMetaParameter>) (List) idNode.getMetaParameters();
				for (RAMLMetaParameter idParam : idParams)
				{
					Vector row = new Vector();
					// The label cell is added only for a child with a non-empty name, so such rows
					// can have a single column.
					if (idNode.getName() != null && !idNode.getName().equals(""))
						row.add(idNode.getName() + ":");
					RAMLParameter idParamEntry = idNode.getParameter(idParam.getName());
					row.add(idParamEntry == null ? "No value" : idParamEntry.getValue());
					paramNode.addRow(row);
					hasParameters = true;
				}
			}
		}
		return hasParameters;
	}

	public void addChildManagedObject(ManagedObjectBean mo, PAbstractNode parentNode)
	{
		PAbstractNode node = new PTitleNode(mo.getName(), true, 1, null);
		parentNode.addChild(node);

		PAbstractNode[] listNodes = addLists(mo);

		// The managed object's own parameter table is added before its lists and child objects,
		// which fixes the order in the report.
		PTableLeafNode paramNode = new PTableLeafNode(true, false);
		addParameters(mo.getMetaParameters(), mo, paramNode);
		node.addChild(paramNode);

		if (listNodes.length > 0)
		{
			node.addChildren(listNodes);
		}
		// Child managed objects are added recursively, so the report follows the whole object tree
		// below the root.
		for (ManagedObjectBean child : mo.getChildManagedObjects())
		{
			addChildManagedObject(child, node);
		}
	}

	/**
	 * This is the setter method for setting the RNW file in the model.
	 * 
	 * @param RNWFile
	 */
	public void setRNWFile(RNWBean RNWFile) {
		myRNWFile = RNWFile;
		// The same bean becomes both the tree root and the selected node, so the editor opens on
		// the root.
		myTreeModel.setRoot(RNWFile);
		myTreeModel.setSelectedNode(RNWFile);
	}
	
	/**
	 * Fills the model from the commissioning model it belongs to: the BTS configuration bean that
	 * the page models were initialised with becomes the RNW file when it is another one than the
	 * model's own. Nothing changes while the commissioning model has no such bean.
	 */
	public void selfFill() {
		SCF btsBean = getParentModel() != null ? getParentModel().getBTSBean() : null;
		if (btsBean instanceof RNWBean && btsBean != myRNWFile) {
			setRNWFile((RNWBean) btsBean);
		}
	}

	/**
	 * This is the getter method for the RNW file in the model.
	 * 
	 * @return The RNW file
	 */
	public RNWBean getRNWFile() {
		return myRNWFile;
	}

	@Override
	public RAMLTreeModel getTreeModel() {
		return myTreeModel;
	}

	/**
	 * Goes through the cells that can be found in the RNW file and compares them
	 * with the configured cells, that are located in the cabinet.<br>
	 * It checks the following:<br>
	 * 1. Whether the power the cell is configured to use is inside the range of power the TX antenna
	 *    configured for it supports<br>
	 * 2. Whether the cell is configured to use MIMO with CDD, but one of its antennas is not
	 *    TX used in the cell and has no free capacity<br>
	 * 3. Whether the TX frequencies of the cell are covered by its TX capable antennas<br>
	 * 
	 * @param validationResult
	 * @return The offending cell or null if there was no problem
	 */
    public RNWCellBean validateLCRCellDepencies(RAMLValidationResult validationResult) {
		PageModel lcrModel = getPageModel("LOCAL_CELL_RESOURCES");
		CabinetModel cabinet = getCabinetModel();
		// Both checks are skipped and null is returned when there is no LOCAL_CELL_RESOURCES page
		// model or no cabinet. An absent hardware model therefore counts as valid.
		if (lcrModel != null && cabinet != null) {
			List<AbstractCellModel> cabinetCells = (List<AbstractCellModel>) cabinet.getCells();
			List<RNWCellBean> rnwCells = getRNWFile().getCells(); 
			for (RNWCellBean rnwCell : rnwCells) {
				// A cell whose LCR id has no match in the cabinet is skipped here. Missing cells
				// are reported separately by validateLCRIds.
				AbstractCellModel cabinetCell = getCell(rnwCell.getParameter(RNWCellBean.LCR_ID).getValue(), cabinetCells);
				
				if (cabinetCell != null) {
					// The checks short-circuit in this order: power, MIMO, frequencies. Only the
					// first failing check writes into validationResult, and the first failing cell
					// ends the scan.
					if (!checkPowerUsage(rnwCell, cabinetCell, validationResult) ||
					    !checkMimoUsage(rnwCell, cabinetCell, validationResult) ||
					    !checkFrequencies(rnwCell, cabinetCell, validationResult)
					   ) {
						return rnwCell;
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * This method goes through every cell inside of the RNW file and 
	 * checks if there is a corresponding Local Cell Resource.
	 * @param result 
	 */
	public void validateLCRIds(RAMLValidationResult result) 
	{
		PageModel lcrModel = getPageModel("LOCAL_CELL_RESOURCES");
		CabinetModel cabinet = getCabinetModel();
		if (lcrModel != null && cabinet != null)
		{
			List<AbstractCellModel> cabinetCells = (List<AbstractCellModel>) cabinet.getCells();
			List<RNWCellBean> rnwCells = getRNWFile().getCells();
			
			List<String> missingNames = new ArrayList<String>();
			for (RNWCellBean rnwCell : rnwCells)
			{
				AbstractCellModel cabinetCell = getCell(rnwCell.getParameter(RNWCellBean.LCR_ID)
					                                   .getValue(), cabinetCells);
				if (cabinetCell == null)
					missingNames.add(rnwCell.getName());
			}
			
			if (missingNames.size() > 0)
			{
				StringBuilder allIds = new StringBuilder();
				String ending;
				Iterator<String> iter = missingNames.iterator();
				while(iter.hasNext())
				{
					allIds.append(iter.next());
					// Every name gets a trailing ", ". The final pair is cut off below. This only
					// works because the list is non-empty at this point.
					allIds.append(", ");
				}	

				result.setState(RAMLValidationResult.State.ERROR);
				result.setText(myRB.getString("RNW.Edit.Cell.Missing.Title"));
				// An empty DistName ties the result to no single object, since several cells can
				// be listed.
				result.setDistName("");
				
				if (missingNames.size() > 1)
				{
					ending = myRB.getString("RNW.Edit.LocalCell.Missing.Text.End.Ids");
				}
				else
				{
					ending = myRB.getString("RNW.Edit.LocalCell.Missing.Text.End.Id");
				}
					
				// The message uses the singular or plural ending depending on how many cells are
				// missing. Example: with cells A and B the names read "A, B", followed by the
				// plural ending.
				result.setDetails(MessageFormat.format(myRB.getString("RNW.Edit.LocalCell.Missing.Text"),
						allIds.toString().substring(0, allIds.toString().length()-2))
					                  + " "+ ending);
			}
		}
	}

	@Override
	protected LogicalValidator createModelValidator(String theName) {
		return ValidatorFactory.getInstance().getValidator(RNWFileEditModel.class);
	}
	
	/**
	 * Retrieves the cabinet model from the BTS hardware model.
	 * The cabinet model is retrieved from the model with the name 
	 * HW_MODEL_KEY_COMMISSIONING.<br>
	 * 
	 * @return The cabinet model or null
	 */
	public CabinetModel getCabinetModel() {
		// The hardware service is looked up once and cached for later calls.
		if (myHwService == null)
		{
			myHwService = PoseidonRuntime.getRuntime()
					.getService(BTSHwModelService.class);
		}

		// A null return is possible when no editable site model is registered under this key. The
		// caller then gets null instead of a cabinet.
		SiteModel siteModel = myHwService.getEditableSiteModel(SiteModel.class,
			"HW_MODEL_KEY_COMMISSIONING");

		if (siteModel != null)
		{
			return siteModel.getCabinet();
		}

		return null;
	}

	/**
	 * Checks if the power the cell is configured to use is in the range of power the
	 * TX antenna that is configured for the cell can provide.
	 * 
     * @param rnwCell RNW file cell
     * @param cabinetCell cabinet cell
     * @param validationResult result to fill in on error
	 * @return true if OK
	 */
	private boolean checkPowerUsage(RNWCellBean rnwCell, AbstractCellModel cabinetCell, RAMLValidationResult validationResult) {
		double txMaxDBm = rnwCell.getDoubleParameterValue("PtxMax");
		// The range check is done in whole watts from the converted value, while the message built
		// below shows the dBm figures.
		int txMaxWatts  = Power.convertDbmToWatts(txMaxDBm);
		
		AntennaModel a = cabinetCell.getMainTxAntenna();
		
		Power min = a.getPowerManager().getMinPaPower(); 
		Power max = a.getPowerManager().getMaxPaPower();
		// The range is inclusive. A cell exactly at the minimum or maximum PA power passes.
		if (txMaxWatts < min.getWatts() || txMaxWatts > max.getWatts()) {
			validationResult.setState(RAMLValidationResult.State.ERROR);
			validationResult.setText(myRB.getString("RNW.Edit.Parent.Tx.Power.Capacity.Exceeded.Title"));
			Object[] args = {txMaxDBm,
						     rnwCell.getId(),
						     min.getDbm(), 
						     max.getDbm(), 
						     rnwCell.getId() };
		    validationResult.setDetails(MessageFormat.format(myRB.getString("RNW.Edit.Parent.Tx.Power.Capacity.Exceeded.Text"), args));
			return false;
		}

		return true;
	}
	

	/**
	 * Checks if the cell is configured to use MIMO with CDD, but one of its antennas
	 * is not TX used in the cell and has no free capacity.<br>
	 * 
     * @param rnwCell RNW file cell
     * @param cabinetCell cabinet cell
     * @param validationResult result to fill in on error
	 * @return true if OK
	 */
	private boolean checkMimoUsage(RNWCellBean rnwCell, AbstractCellModel cabinetCell, RAMLValidationResult validationResult) {
		AdjacentCellBean adjacentCellBean = rnwCell.getAdjacentCell(rnwCell.getId());

		boolean isMimo = rnwCell.isParamValueTrue("DLMimoUsage");
		// CDD is read from the adjacent-cell entry that has the cell's own id. When that entry is
		// absent, CDD counts as off and the MIMO check passes.
		boolean isCdd  = (adjacentCellBean != null && adjacentCellBean.isParamValueTrue("DLZoneCddUsage")); 

		if (isMimo && isCdd) {
			List<AntennaModel> antennas = cabinetCell.getAntennas();
			for (AntennaModel antenna : antennas) {
				// Each antenna fails only when both conditions hold: it does not transmit for this
				// cell and it has no free capacity. Antennas already transmitting for the cell are
				// always accepted.
				if (!antenna.isTxUsedInCell(cabinetCell) && !antenna.hasFreeCapacity()) { 				
					validationResult.setState(RAMLValidationResult.State.ERROR);
					validationResult.setText(myRB.getString("RNW.Edit.Parent.Tx.Capacity.Exceeded.Title"));
					Object[] args = {antenna.getOwner().getId(), 
							         antenna.getOwner().getId() };
					validationResult.setDetails(MessageFormat.format(myRB.getString("RNW.Edit.Parent.Tx.Capacity.Exceeded.Text"), args));
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Retrieves the cell with the given id from a list of cells.
	 * @param lcrId The ID of the cell
	 * @param cells The list of cells to search in
	 * @return The cell model or null if there is not cell with the given ID
	 */
	private static AbstractCellModel getCell(String lcrId, List<AbstractCellModel> cells) {
		for (AbstractCellModel cell : cells) {
			// Ids are compared as strings by concatenating the cabinet id onto "". The RNW value
			// must match its decimal form exactly, so a value such as "01" does not match 1.
			if (lcrId.equals("" + cell.getCellId())) {
				return cell;
			}
		}
		return null;
	}

	@Override
	public SCFBean getBean() { return getRNWFile(); }

	@Override
	public boolean isVendorSpecific() { return false; }

	/**
	 * Retrieves another PageModel with the given name from currently
	 * active commissioning models.<br>
	 * Looks in all active commissioning models.
	 * 
	 * @param name model name
	 * @return PageModel or null if there is none with the given name
	 */
	protected PageModel getPageModel(String name) {
		// Model names are searched across every registered commissioning model, not just this one.
		// The first model holding the name wins.
		for (CommissioningModel model : (List<CommissioningModel>) (List) PoseidonRuntime.getRuntime().getObjects(CommissioningModel.class)) {
			PageModel pageModel = model.get(name);
			if (pageModel != null) {
				return pageModel;
			}
		}
		return null;
	}

	/**
	 * Checks whether the TX frequencies from the RNW file are
	 * covered by the TX capable antennas of the cell.
	 * 
	 * @param rnwCell RNW file cell
	 * @param cabinetCell cabinet cell
	 * @param result result to fill in on error
	 * @return true if OK
	 */
	private boolean checkFrequencies(RNWCellBean rnwCell, AbstractCellModel cabinetCell, RAMLValidationResult result) {
		List<AntennaModel> txAntennas = cabinetCell.getTxCapableAntennas();

		// TxFrequency is divided by 1000 with integer division before the band is built, so the
		// sub-unit remainder is dropped. Example: 2112400 gives 2112.
		int fTxHalf = rnwCell.getIntParameterValue("TxFrequency") / 1000;
		// The integer division happens before the widening to double, so an odd BandWidth loses
		// its half. Example: 5 gives 2.0 rather than 2.5.
		double bw = rnwCell.getIntParameterValue("BandWidth") / 2;
		double lowerBoundary = fTxHalf - bw;
		double upperBoundary = fTxHalf + bw;

		for (AntennaModel antenna : txAntennas) {
			double minFreq = antenna.getMinTxFrequency();
			double maxFreq = antenna.getMaxTxFrequency();
			// Every TX capable antenna has to cover the whole band from lowerBoundary to
			// upperBoundary. The first antenna that does not cover it stops the loop, and only
			// that antenna's limits are reported.
			if (lowerBoundary < minFreq || upperBoundary > maxFreq) {
				// Error
				result.setState(RAMLValidationResult.State.ERROR);
				result.setText(myRB.getString("RNW.Edit.Parent.Tx.Center.Freq.Error.Title"));
				// The reported centre value is the divided fTxHalf, not the raw parameter, so it
				// is in the same unit as the band that was compared.
				Object [] params = { "" + fTxHalf, "" + minFreq, "" + maxFreq, cabinetCell.getCellId() };
				result.setDetails(MessageFormat.format(myRB
						.getString("RNW.Edit.Parent.Tx.Center.Freq.Error.Text"),
						params));
				return false;
			}
		}
		return true;
	}
		
	// Validator interface
	@Override
	public RAMLValidationContext validate() {
		RAMLValidationContext context = new RAMLValidationContext("RNW");
		myRNWFile.validate(context);
		// The model-level validator runs only when the RNW file's own validation reported nothing.
		// Its results are then appended to the same context.
		if (context.getResults().size() == 0) {
			List<RAMLValidationResult> res = new ArrayList<RAMLValidationResult>();
			RNWFileEditModelValidator validator = (RNWFileEditModelValidator)createModelValidator(null);
			validator.validate(this, res);
			for (RAMLValidationResult curr : res) {
				context.addResult(curr);
			}
		}
		return context;
	}

}
