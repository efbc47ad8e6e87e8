package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.AdjacentCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWCellBean;
import com.nokia.em.bts.common.commissioning.view.RNWFileEditView;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A base class for commissioning controllers for file tree in way that corresponds to WCDMA and GSM (RAML).
 */
public class RNWFileEditController extends PageController
{
/** The page help identifier for file edition */
	private static String FILE_MODE_HELP_ID = "RNW_CreateCommissioningFile_RNWConfiguration";

/** The page help identifier for non-file mode */
	private static String ONLINE_HELP_ID = "BTS_Commissioning_RadioNetworkConfiguration";

	/**
	 * The page model cast to RAMLEditModel; the constructor throws ClassCastException for any
	 * other model type.
	 */
	protected final RAMLEditModel myEditModel;

/** The mediator */
	protected final CommissioningMediator myMediator;

/** The language bundle for errors */
	private final ResourceBundle myRB = I18n.getI18n().getBundle(RNWFileEditController.class);

	private BTSHwModelService myHwService;

/**
 * Creates a new instance.
 * @param aTitle the title of the page
 * @param aPageModel corresponding page model
 * @param anEQView used EQViewer
 */
	public RNWFileEditController(String aTitle, PageModel aPageModel, PageEQView anEQView)
	{
		// With no mediator, doActivate skips the session id lookup.
		this(aTitle, aPageModel, anEQView, null);
	}

/**
 * Creates a new instance.
 * @param aTitle the title of the page
 * @param aPageModel corresponding page model
 * @param anEQView used EQViewer
 * @param aMediator used mediator
 */
	public RNWFileEditController(String aTitle, PageModel aPageModel, PageEQView anEQView, CommissioningMediator aMediator)
	{
		super(aTitle, aPageModel, anEQView);
		myEditModel = (RAMLEditModel)aPageModel;
		setView(new RNWFileEditView(this, aPageModel));
		myMediator = aMediator;
	}

	@Override
	protected String getPageHelpId() {
		return ONLINE_HELP_ID;
	}

/**
 * Gets the help id to be used when editing files
 * @return help id
 */
	protected String getFileModeHelpId() {
		return FILE_MODE_HELP_ID;
	}

	public boolean doActivate() {
		// Unknown parameters are removed on every activation, before the id may be replaced.
		myEditModel.getBean().removeUnknownParameters(); // clean it first just in case
		if (myMediator != null) {
			// Session property 1013 is read through the mediator; its value is applied as the bean
			// id only when it is a String.
			Object dropInId = myMediator.getCurrentCommissionSession().getProperty(1013, myMediator);
			// The instanceof test already rejects null.
			if (dropInId != null && dropInId instanceof String) {
				myEditModel.getBean().setId((String)dropInId);
			}
		}

		// This override does not call super.doActivate.
		return true;
	}

/**
 * Invoked if previous button was pressed. Hides the EQ and returns to previous page.
 * @return result of the previous page handling
 */
	@Override
	public boolean doPrevious()
	{
		((BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		return super.doPrevious();
	}

/**
 * Cancels the operation. Hides the EQ.
 * @return always true to accept cancel
 */
	@Override
	public boolean doCancel() {
		((BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		return true;
	}

/**
 * Validates the model just before we proceed. If validation results exist, they are shown and
 * the page is not left.
 * @return true if command was accepted
 */
	@Override
	public boolean doNext()
	{
		// Any validation result blocks leaving the page; the EQ stays visible while the user
		// corrects the errors.
		if (myEditModel.validate().getResults().size() > 0) { // there are major errors
			RNWFileEditView view = (RNWFileEditView)getView();
			view.showValidation();
			return false;
		}
		((BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		return true;
	}

/**
 * Check that all neighbour references are valid in the sense that the ids are found in cell list. The checking
 * does not take in account any configuration but only the raw bean. Message is shown by directly opening a message
 * dialog and allow the user to decide whether to continue.
 * @param aView used RNWFileEditView
 * @param aBean the RNWBean
 * @return true if no problems encountered or user wishes continue.
 */
	private boolean checkMissingIdWarning(RNWFileEditView aView, RNWBean aBean)
	{
		// Only a non-empty set triggers the confirmation dialog; with no foreign references, the
		// method returns true without asking the user.
		Set<String> aIds = getPossibleOtherBTSCells(aBean);
		if (aIds.size() > 0) // something seems to be wrong
		{
			StringBuilder sb = new StringBuilder();
			Iterator<String> it = aIds.iterator();
			while (it.hasNext())
			{
				String id = it.next();
				sb.append(id);
				// Joins the names with ", ", with no separator after the last one, for example "A,
				// B".
				if (it.hasNext()) sb.append(", ");
			}

			// Returns false only when the user declines the confirmation.
			if (!aView.showConfirmationMessage(ValidationResult.createNotifyResult(myRB.getString("RNW.Edit.Parent.Cell.Missing.Title"),
																																						 myRB.getString("RNW.Edit.Parent.Cell.Missing.Title"),
																																						 MessageFormat.format(myRB.getString("RNW.Edit.Parent.Cell.Missing.Text"), sb.toString()),
																																						 "RNW.Edit.Parent.Cell.Missing.Button")))
					return false;
		}
		return true;
	}

/**
 * Calculates the cell names of possible cells on other BTSs presuming that such references exists.
 * @param aBean the bean to be inspected
 * @return collection of cell names being referenced but not contained in dropin
 */
	private Set<String> getPossibleOtherBTSCells(RNWBean aBean)
	{
		Set<String> localCellIds = new HashSet<String>();
		List<AdjacentCellBean> foreignCells = new ArrayList<AdjacentCellBean>();
		// All local ids are collected first, so a neighbour counts as local even when its cell
		// comes later in the list.
		for (RNWCellBean cell : aBean.getCells())
		{
			localCellIds.add(cell.getId());
			foreignCells.addAll(cell.getAdjacentCells());
		}
		Set<String> otherCells = new HashSet<String>();
		for (AdjacentCellBean adj : foreignCells)
		{
			// The check uses ids, but the result collects names, so two foreign references with
			// the same name are reported once.
			if (!localCellIds.contains(adj.getId())) otherCells.add(adj.getName());
		}
		return otherCells;
	}

/**
 * Gets cabinet model from current commissioning session.
 * @return cabinet model or null if no model found.
 */
	public CabinetModel getCabinetModel() {
		// The service is looked up once and then reused.
		if (myHwService == null) {
			myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		}
		// Returns null when there is no editable commissioning site model.
		SiteModel model = myHwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
		if (model != null) {
			return model.getCabinet();
		}
		return null;
	}
}
