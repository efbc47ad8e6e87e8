/*
 * Holds one SCFBean of radio network settings for a commissioning page, exposes it as the root of
 * a RAML tree model, and turns it into a read-only report tree of title and table nodes.
 * getReportNode writes a header row with the root object version, then addChildManagedObject walks
 * the managed objects recursively, adding parameter tables and list nodes and skipping objects
 * rejected by isRNWObjects. validate runs the bean's own validation first and calls the model
 * validator only when that found nothing. Instances built with a commissioning model listen for
 * configuration changes until destroy unregisters them.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.controller.RAMLEditModel;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.RNWFileEditModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AbstractListEntryBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Model for RNW report viewer
 *
 */

public class RNWFileEditModel extends CommissioningPageModel implements RAMLEditValidator, RAMLEditModel, ConfigurationChangeListener {
	private BTSHwModelService myHwService;
	/**
	 * Supplies the report labels and validation texts, and also the BTSSC_Name string that
	 * isRNWObjects filters on.
	 */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(RNWFileEditModel.class);
	protected RAMLTreeModel myTreeModel = new RAMLTreeModel();
	
	/**
	 * Stays null until setRNWFile is called; getReportNode, validate and
	 * getDisplayOfRootObjectVersion dereference it, so it must be set before they run.
	 */
	protected SCFBean myRNWFile;

	/**
	 * Registers for configuration change notifications only when commissioningModel is non-null,
	 * so a model built with null never receives them.
	 */
	public RNWFileEditModel(CommissioningModel commissioningModel) {
		super(commissioningModel, null, null);
		setInitialisable(true);
		setMetaInitializingAllowed(true);
		
		if (commissioningModel != null){
		    ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
		    ccnReceiver.addConfigurationChangeListener(this);
		}
	}
	
	/**
	 * Same as the other constructor, but hands the SCF processor to the base class.
	 */
	public RNWFileEditModel(CommissioningModel commissioningModel, PageModelSCFProcessor ramlScfProcessor) {
		super(commissioningModel, ramlScfProcessor, null);
		setInitialisable(true);
		setMetaInitializingAllowed(true);
		
		if (commissioningModel != null){
		    ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
		    ccnReceiver.addConfigurationChangeListener(this);
		}
		
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy(){
        // Unregisters before the base class tears down, so no notification reaches a
        // half-destroyed model.
        ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        ccnReceiver.removeConfigurationChangeListener(this);
        super.destroy();
    }
    
	@Override
	public void initMetadata(SCFBean bean) {
		// A null bean leaves the previous file in place; unlike init, this does not call
		// modelInitialised.
		if (bean != null) {
			setRNWFile(bean);
		}
	}

	@Override
	public void init(SCF bean) {
		if (bean != null) {
			setRNWFile((SCFBean) bean);
		}

		// Called even when bean is null, so the model is marked initialised with whatever file it
		// already had.
		modelInitialised();
	}

	/** {@inheritDoc} */
	@Override
	public List<PAbstractNode> getReportNode(ParameterLevel level) {
		// The result always holds exactly one root title node: first a table with a single
		// release-version row, then the managed object subtree from addChildrenNodes.
		PAbstractNode rootNode = new PTitleNode(myRB.getString("RNWFileSelection.SelectionTitle_Text"), true, 1, null);
		PTableLeafNode newNode = new PTableLeafNode(true, false);
		Vector row = new Vector();
		row.add(myRB.getString("RNWFileInfo.ReleaseVersion"));
		row.add(getDisplayOfRootObjectVersion());
		newNode.addRow(row);
		rootNode.addChild(newNode);
		addChildrenNodes(rootNode);
		List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
		nodeList.add(rootNode);
		return nodeList;

	}

	/**
	 * Builds one title node per list: an item list gets a titled table per entry, and any other
	 * list gets one table of its own parameters.
	 */
	private PAbstractNode[] addLists(ManagedObjectBean object) {
		List<ListBean> lists = object.getListBeans();
		List<PAbstractNode> listNodes = new ArrayList<PAbstractNode>();
		for (ListBean ramlList : lists) {
			PTitleNode listNode = new PTitleNode(ramlList.getName(), true, 1, null);
			if (ramlList.isItemList()) {
				for (PAbstractNode an : addItemListParameters(ramlList)) {
					listNode.addChild(an);

				}
			} else {
				PAbstractNode node = addListParameters(ramlList);
				listNode.addChild(node);
			}
			listNodes.add(listNode);
		}
		return listNodes.toArray(new PAbstractNode[listNodes.size()]);
	}
	
	private PAbstractNode addListParameters(ListBean list) {
		List<RAMLMetaParameter> params = list.getMetaParameters();
		PTableLeafNode newNode = new PTableLeafNode(true, false);
		addParameters(params, list, newNode);
		return newNode;

	}



	private List<PAbstractNode> addItemListParameters(ListBean list) {
		List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
		for (AbstractListEntryBean entry : list.getEntries()) {
			PTitleNode listNode = new PTitleNode(entry.getName(), true, 1, null);
			PTableLeafNode newNode = new PTableLeafNode(true, false);
			addParameters(entry.getMetaParameters(), entry, newNode);
			listNode.addChild(newNode);
			nodes.add(listNode);
		}
		return nodes;

	}	

	/**
	 * Works in two modes and returns whether any row was added. With meta parameters, each
	 * visible, non-deleted, non-instance, simple, single-occurrence parameter becomes a row of
	 * "FullName:" and its UI value. For a number whose unit is "dB" and whose value is "5", the
	 * cell reads "5 dB"; an empty value shows "" with no unit.
	 */
	private boolean addParameters(List<RAMLMetaParameter> params, RAMLNode owner, PTableLeafNode newNode) {
		boolean added = false;
		if (params.size() > 0) {
			String unitType = "";
			for (RAMLMetaParameter parameter : params) {
				if (parameter.isDeleted() || parameter.isInstanceParameter() || parameter.isHidden()) {
					continue;
				}
				if (!parameter.isSimpleType()) {
					continue;
				}
				// Parameters whose maxOccurs is anything other than 1 get no row.
				if (parameter.getMaxOccurs() == 1) {
					Vector row = new Vector();
					row.add(parameter.getFullName() + ":");
					RAMLParameter p = owner.getParameter(parameter.getName());
					// Reset for each parameter so a unit from an earlier numeric parameter is not
					// appended to a later non-numeric one.
					unitType = "";
					if (parameter.getValueType() instanceof RAMLNumber) {
						unitType = ((RAMLNumber) parameter.getValueType()).getUnitType();
						unitType = unitType.isEmpty() ? "" : " " + unitType;
					}
					row.add((p == null || RAMLLogicalValidatorBase.getUIValue(p) == null || RAMLLogicalValidatorBase.getUIValue(p).isEmpty() ? "" : RAMLLogicalValidatorBase.getUIValue(p) + unitType));
					// The row is built but discarded when there is no value and the system sets
					// the parameter itself.
					if (p == null && parameter.isSetByTheSystem()) {
						continue;
					}

					newNode.addRow(row);
					added = true;
				}
			}
		} else {
			// Without meta parameters on the owner, rows come from its child nodes instead, one
			// per child meta parameter and with no hidden or deleted filtering; when the child
			// name is null or empty the row holds only the value.
			List<RAMLNode> children = owner.getChilds();
			for (RAMLNode child : children) {
				for (RAMLMetaParameter parameter : child.getMetaParameters()) {
					Vector row = new Vector();
					if (child.getName() != null && !child.getName().isEmpty()) {
						row.add(child.getName() + ":");
					}
					RAMLParameter p = child.getParameter(parameter.getName());
					row.add(p == null ? "" : RAMLLogicalValidatorBase.getUIValue(p));
					newNode.addRow(row);
					added = true;
				}
			}
		}
		return added;
	}
	
	/**
	 * Adds a title node for the object, then its parameter table as the first child (added even
	 * when it has no rows), then its list nodes, then recurses into each child object that passes
	 * isRNWObjects.
	 */
	public void addChildManagedObject(ManagedObjectBean object, PAbstractNode parentNode) {

		PAbstractNode newNode = new PTitleNode(object.getName(), true, 1, null);
		parentNode.addChild(newNode);

		PAbstractNode[] lists = addLists(object);

		PTableLeafNode paramNode = new PTableLeafNode(true, false);
		addParameters(object.getMetaParameters(), object, paramNode);

		newNode.addChild(paramNode);
		if (lists.length > 0) {
		    newNode.addChildren(lists);
		}

		for (ManagedObjectBean childObject : object.getChildManagedObjects()) {
			if (isRNWObjects(childObject)) {
				addChildManagedObject(childObject, newNode);
			}
		}
	}

	/**
	 * @param rnwFile
	 *            the myRNWFile to set
	 */
	public void setRNWFile(SCFBean rnwFile) {
		this.myRNWFile = rnwFile;
		// Root and selection both point at the same bean, so the tree opens on the file's top
		// object.
		myTreeModel.setRoot(rnwFile);
		myTreeModel.setSelectedNode(rnwFile);

	}

	/**
	 * @return the myRNWFile
	 */
	public SCFBean getRNWFile() {
		return myRNWFile;
	}

	@Override
	public RAMLTreeModel getTreeModel() {
		return myTreeModel;
	}

	/**
	 * Checks that every cell of the RNW file has a matching local cell and reports the missing ones.
	 * 
	 * @param target
	 */
	public void validateLCRIds(RAMLValidationResult target) {
		// Does nothing unless some commissioning model has a LOCAL_CELL_RESOURCES page and the
		// editable site has a cabinet; target is then left untouched.
		PageModel page = getPageModel("LOCAL_CELL_RESOURCES");
		CabinetModel cabinet = getCabinetModel();

		if (page != null && cabinet != null) {
			List<CellModel> cells = (List<CellModel>) cabinet.getCells();
		
			SCFBean bean = getRNWFile();
			List<RNWCellBean> rnwCells = (List) bean.getCells();
	
			List<String> invalidGlobalCells = new ArrayList<String>();
			for (RNWCellBean rnwCell : rnwCells) {
				// Matches the text form of the cell's LCR_ID against the ids of the cabinet's
				// cells.
				CellModel localCell = getCell(rnwCell.getParameter(RNWCellBean.LCR_ID).getIntegerValueAsString(), cells);
				if (localCell == null) {
					invalidGlobalCells.add(rnwCell.getName());
				}
			}
	
			// target is changed only when at least one cell has no match.
			if (invalidGlobalCells.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (String gc : invalidGlobalCells) {
					sb.append(gc);
					sb.append(", ");
				}
				target.setState(RAMLValidationResult.State.ERROR);
				target.setText(myRB.getString("RNW.Edit.Cell.Missing.Title"));
				target.setDistName("");
				String end = invalidGlobalCells.size() > 1 ? myRB.getString("RNW.Edit.LocalCell.Missing.Text.End.Ids") : myRB.getString("RNW.Edit.LocalCell.Missing.Text.End.Id");
				String details = MessageFormat.format(myRB.getString("RNW.Edit.LocalCell.Missing.Text"),
						sb.toString().substring(0, sb.toString().length() - 2)) + " " + end;
				target.setDetails(details);
			}
		}
	}

	@Override
	protected LogicalValidator createModelValidator(String iap) {
		return ValidatorFactory.getInstance().getValidator(RNWFileEditModel.class);
	}

	public CabinetModel getCabinetModel() {
		// The service is looked up once and cached, but the editable site model is fetched again
		// on every call; null is returned when there is none.
		if (myHwService == null) {
			myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		}
		SiteModel editableSiteModel = myHwService.getEditableSiteModel(SiteModel.class,
				"HW_MODEL_KEY_COMMISSIONING");
		if (editableSiteModel != null) {
			return editableSiteModel.getCabinet();
		}
		return null;
	}

	/**
	 * Returns the first cell whose id, as a string, equals id (for example "3" matches cell id 3),
	 * or null when none matches.
	 */
	private static CellModel getCell(String id, List<CellModel> cells) {
		for (CellModel cell : cells) {
			if (id.equals("" + cell.getCellId())) {
				return cell;
			}
		}
		return null;
	}

    /**
	 * Get the page model referred by model key from the first commissioning model that has it.
	 *
	 * @param modelKey
	 * @return the page model, or null if none has it
	 */
	protected PageModel getPageModel(String modelKey) {
		// Searches every CommissioningModel registered in the runtime, not only the one given to
		// the constructor, and the first model that has the key wins.
		List<CommissioningModel> additionalModels = PoseidonRuntime.getRuntime().getObjects(CommissioningModel.class);
		for (CommissioningModel model : additionalModels) {
			PageModel pModel = model.get(modelKey);
			if (pModel != null) {
				return pModel;
			}
		}
		return null;
	}

	@Override
	public RAMLValidationContext validate() {
		
		RAMLValidationContext context = new RAMLValidationContext("RNW");
        myRNWFile.validate(context);
		// Logical checks run only on a file that passed its own validation, so their results never
		// mix with the bean's results.
		if (context.getResults().size() == 0) {
			// The cast relies on the factory returning an RNWFileEditModelValidator for this
			// class.
			RNWFileEditModelValidator validator = (RNWFileEditModelValidator) createModelValidator(null);
			List<RAMLValidationResult> results = new ArrayList<RAMLValidationResult>();
			validator.validate(this, results);
			for (RAMLValidationResult tmp : results) {
			    context.addResult(tmp);
			}
		}
		return context;
	}

	@Override
	public boolean isVendorSpecific() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public SCFBean getBean() {
		return getRNWFile();
	}
	
	public boolean isRNWObjects(ManagedObjectBean object){		 
		// Matching is by substring, so any class name that contains FTM, RMOD, SMOD, BBMOD or the
		// localized BTSSC name anywhere is left out of the report.
		return !(object.getClassName().contains("FTM") || object.getClassName().contains(myRB.getString("BTSSC_Name")) ||
				object.getClassName().contains("RMOD") || object.getClassName().contains("SMOD") ||
				object.getClassName().contains("BBMOD"));
	}

	/** {@inheritDoc} */
	@Override
	public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
	    // Notifications are ignored until a file with a root is set; after system-set values are
	    // applied to the file, listeners are told the data changed.
	    if (myRNWFile != null && myRNWFile.getRoot() != null){
            configurationChangeObject.processCCNValueSetBySystem(myRNWFile);
    	    fireDataChanged();
	    }
	}
		
	/**
	 * Subclasses can override this to change the version text shown in the report header row.
	 */
	protected String getDisplayOfRootObjectVersion() {
	    return myRNWFile.getRootObjectVersion();
	}

    /**
     * Subclasses can override this to change the subtree shown under the report root; by default
     * the whole file is walked as the top managed object.
     */
    protected void addChildrenNodes(PAbstractNode rootNode) {
        addChildManagedObject(myRNWFile, rootNode);
    }
	
		
}
