package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RETSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

import java.io.File;
import java.util.List;

/**
 * The controller for RET settings.
 **/
public class RETSettingsController extends PageController implements PageModelListener
{
/** The online help identifier */
	private static String ONLINE_HELP_ID = "BTS_Commissioning_RETSettings";
	/**
	 * Typed copy of the page model, kept so the listener callbacks can use it without casting.
	 */
	private RETSettingsModel myPageModel;
	private CommissionSession myCommissionSession;

/** Creates a new instance. */
	public RETSettingsController(String aTitle, PageModel aPageModel, PageEQView anEQView, CommissionSession aCommissionSession)
	{
		super(aTitle, aPageModel, anEQView);
		// The view is created before the typed model fields are assigned, so anything createView
		// triggers cannot rely on myPageModel or myCommissionSession yet.
		createView(aPageModel);
		myPageModel = (RETSettingsModel)aPageModel;
		myCommissionSession = aCommissionSession;
		// Registers for model changes so the Next button follows the RET error count as it
		// changes.
		myPageModel.addPageModelListener(this);
		// This page never finishes the wizard itself.
		setFinishEnabled(false);
	}

	protected void createView(PageModel aModel)
	{
		setView(new RETSettingsView(this, aModel));
		myView = getView();
	}

/**
 * Gets the template file locations
 * @return list of template files.
 */
	List<File> getTemplateLocations() {
		return myCommissionSession.getTemplateLocations();
	}

/**
 * Gets the template directory path
 * @return the template directory path
 */
	String getTemplateDir() {
		return myCommissionSession.getTemplateDir();
	}

/**
 * Sets the template directory path
 * @param aTemplateDir the template directory to be set
 */
	void setTemplateDir(String aTemplateDir) {
		myCommissionSession.setTemplateDir(aTemplateDir);
	}

/**
 * Tells is the page should be enabled. This is done by looking at the contents of the model.
 * @return true if configuration can be altered
 */
	@Override
	public boolean isEnabled()
	{
		// The page is enabled only when a model exists and the model reports that the page can be
		// shown.
		RETSettingsModel pageModel = (RETSettingsModel) getPageModel();
		return (pageModel != null && pageModel.canPageShown());
	}

	@Override
	public boolean doActivate() {
		// Next is allowed only when the RET page has no errors; modelChanged(Object) applies the
		// same rule while the page is open.
		setNextEnabled(myPageModel.getErrorCount() == 0);
		return super.doActivate();
	}

////////// Implementation for PageModelListener //////////
  /** Invoked if the data validation was done in the model. Not used. */
	public void modelDataValidated(ValidationResult aResult) {}

  /** Invoked if the model is changed. Not used. */
	public void modelChanged() {}

	/**
	 * Invoked if the model is changed. Enables the Next button
	 * if no errors exist on the RET page.  
	 */
	public void modelChanged(Object aWhat) {
		setNextEnabled(myPageModel.getErrorCount() == 0);
	}

	@Override
	protected String getPageHelpId() {
		return ONLINE_HELP_ID;
	}

}
