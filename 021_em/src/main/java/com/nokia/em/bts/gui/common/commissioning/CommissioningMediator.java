package com.nokia.em.bts.gui.common.commissioning;

import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.nora.commissioning.controller.AntennaLineSettingsController;
import com.nokia.em.bts.gui.nora.commissioning.controller.BTSSettingsController;
import com.nokia.em.bts.gui.nora.commissioning.controller.CellGroupController;
import com.nokia.em.bts.gui.nora.commissioning.controller.EACSettingsInputController;
import com.nokia.em.bts.gui.nora.commissioning.controller.EACSettingsOutputController;
import com.nokia.em.bts.gui.nora.commissioning.controller.HSPAQosSettingsController;
import com.nokia.em.bts.gui.nora.commissioning.controller.HSPASettingsController;
import com.nokia.em.bts.gui.nora.commissioning.controller.LCRController;
import com.nokia.em.bts.gui.nora.commissioning.controller.LocalCellSettingsController;
import com.nokia.em.bts.gui.nora.commissioning.controller.RxCablingController;
import com.nokia.em.bts.gui.nora.commissioning.controller.TxCablingController;
import com.nokia.em.bts.gui.nora.commissioning.controller.WCDMACarrierController;
import com.nokia.em.bts.gui.nora.commissioning.model.AntennaLineSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPAQosSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPASettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.RxCablingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.TxCablingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;
import com.nokia.em.sitemgr.services.commission.NavigableItem;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Responsibility : Controller class / Use Case Controller of the commissioning wizard. It builds the commissioning
 *				    model and the page controllers of the wizard, and handles validation, loading and saving of the SCF.
 */
public class CommissioningMediator extends PWizardAdapter implements CommissionMediator, ConnectionStatusListener, DataSaveStatusListener {

	// this indices refer to page indices within the BTS settings wizard group
	private static final int COMMISSIONING_SITE_SETTINGS_PAGE_INDEX = 2;
	/**
	 * Page indices within the BTS settings group; activateNotify compares the current page index
	 * against these to decide when the saved flag is cleared.
	 */
	private static final int COMMISSIONING_LCR_PAGE_INDEX  = 3;

	protected CommissionSession myCurrentCommissionSession;
	protected boolean myParametersSaved;

	private boolean blnNotif = false;

	private final int cabinetType = Tools.getCabinetType();

	private CommissionableElement myCommissionElement;
	private CommissioningModel myCommissioningModel;
	private List<CommissionStep> myCommissioningWizardGroups;
	private final Logger myLogger;
	private final ResourceBundle myRB =
			I18n.getI18n().getBundle(((Object)this).getClass());
	private Vector vecUnits;


	/**
	 * Constructor <br>
	 * Creates a new CommissioningMediator object.
	 */
	public CommissioningMediator(){
		myLogger = Logger.getLogger(((Object)this).getClass());
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter#activateNotify(com.nokia.em.poseidon.frameworks.wizard.PWizardEvent)
	 */
	public void activateNotify(PWizardEvent event) {

		// Entering the site settings page or the cell resources page clears the saved flag, so
		// reportSaveStatus reports unsaved data from then on, even if saveSCF ran earlier.
		if(event.getCurrentPage().getIndex() == COMMISSIONING_SITE_SETTINGS_PAGE_INDEX || event.getCurrentPage().getIndex() == COMMISSIONING_LCR_PAGE_INDEX){
			myParametersSaved = false;
		}

		// The superclass handler runs after the flag has been updated.
		super.activateNotify(event);
	}

	/**
	 * Adds the CommissionStep
	 * @param theGroup the CommissionStep to be added
	 */
	public final void addGroup(CommissionStep  theGroup)
	{
		myCommissioningWizardGroups.add(theGroup);
	}

	/**
	 * Collects the units and creates the commissioning model if it does not exist yet.
	 *
	 * @param commissionableElement
	 * @param commissionSession
	 *
	 * @return the commissioning model
	 */
	public CommissioningModel buildCommissioningModel(CommissionableElement commissionableElement,
	                                                  CommissionSession commissionSession)
	{
		// The units are collected again on every call, but they are passed to the model only when
		// it is first created. An existing model keeps the units it was built with.
		this.getAllUnits();
		if(null == myCommissioningModel){
			// The element must be a BTSCommissionableElement, or the cast throws a
			// ClassCastException.
			myCommissioningModel = new CommissioningModel(this.getUnits(),
			                                              (BTSCommissionableElement) commissionableElement,commissionSession);
		}
		return myCommissioningModel;
	}

	/**
	 * Resets the data change notification flag.
	 */
	public void cancelNotify()
	{
		this.setDCNotif(false);
	}

	/**
	 * Called when the connection to BTS has been lost or aborted. Nothing to do here.
	 */
	public void connectionAborted() {
	}

	/**
	 * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionProgressNotifier)
	 */
	public boolean connectionInterrupted(final ConnectionProgressNotifier notifier) {

		// Page controllers are notified on the Swing event thread, so the notification happens
		// after this method has already returned true.
		SwingUtilities.invokeLater(
			new Runnable(){

				public void run() {
					for(CommissionStep group : myCommissioningWizardGroups){

						// The page lists are cast without checking to PageController. Every page
						// added to a group must be a PageController, or this loop throws a
						// ClassCastException.
						for(PageController controller : (List<PageController>) group.getPages()){
							controller.connectionInterrupted();
						}
					}
				}
			});
		return true;
	}

	/**
	 * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
	 */
	public void connectionResumed() {
		SwingUtilities.invokeLater(
			new Runnable(){

				public void run() {
					for(CommissionStep group : myCommissioningWizardGroups){

						for(PageController controller : (List<PageController>) group.getPages()){
							controller.connectionResumed();
						}
					}
				}
			});
	}

	public void createBTSCommissioningPages() {
		myLogger.debug("Create commissioning pages called");
		CommissioningModel cm = this.getCommissioningModel();
		CommissionStep btsWizardGroup = new CommissionStep(myRB.getString("BTSCommWizardGroupName_Text"), CommissionStep.StepType.DETAILED);
		btsWizardGroup.setType(CommissionStep.StepType.DETAILED);
		PageController btsPage = this.buildBTSSetttingsController(myRB.getString("BTSSettingsTitle_Text"), cm.getBTSSettingsModel());
		btsWizardGroup.addPage(btsPage);
		PageController lcrPage = this.buildLCRController(myRB.getString("cellResourcesTitle_Text"), cm.getLCRModel());
		btsWizardGroup.addPage(lcrPage);
		PageController lcsPage = this.buildLCSController(myRB.getString("CommissioningLCSTitle_Text"), cm.getLocalCellSettingsModel());
		btsWizardGroup.addPage(lcsPage);
		PageController rxcPage = this.buildRxCablingController(myRB.getString("rxCabling_Title"), cm.getRxCablingModel());
		btsWizardGroup.addPage(rxcPage);
		PageController txcPage = this.buildTxCablingController(myRB.getString("txCabling_Title"), cm.getTxCablingModel());
		btsWizardGroup.addPage(txcPage);
		PageController wcdPage = this.buildWCDMACarrierController(myRB.getString("wcdmaCarrierTitle_Text"), cm.getWCDMACarrierModel());
		btsWizardGroup.addPage(wcdPage);
		PageController lcgPage = this.buildCellGroupController(myRB.getString("LocalCellGroups.Title_Text"), cm.getCellGroupModel());
		btsWizardGroup.addPage(lcgPage);

		PageController hspaPage = this.buildHSPASettingsController(myRB.getString("HSPA.HSPASettingsTitle_Text"), cm.getHSPASettingsModel());
		btsWizardGroup.addPage(hspaPage);

		PageController qosSettPage = this.buildQosHSPASettingsController(myRB.getString("HSPAQOS.SettingsTitle_Text"), cm.getHSPAQosSettingsModel());
		btsWizardGroup.addPage(qosSettPage);

		PageController anteLinePage =
				this.buildAntennaLineSetttingsController(myRB.getString("ALS.Title_Text"), cm.get("ANTENNA_LINE_SETTINGS"));
		btsWizardGroup.addPage(anteLinePage);

		// external alarm and control pages are not shown for cabinet type 3
		if (this.cabinetType != 3) {

			PageController eacSettingspage = new EACSettingsInputController(myRB.getString("externalAlarmsTitle_Text"),
										   cm.getEACSettingsModel(),this);

			btsWizardGroup.addPage(eacSettingspage);
			PageController extControlsPage = new EACSettingsOutputController(
								 myRB.getString("externalControlTitle_Text"),
								 cm.getExternalControlSettingsModel(),this);

			btsWizardGroup.addPage(extControlsPage);
		}
		// The group is appended each time this method runs, so a second call adds a duplicate BTS
		// group until deactivate or removeWizardGroups clears the list.
		this.addGroup(btsWizardGroup);
	}

	/**
	 * Unregisters the listeners and releases the commissioning model.
	 */
	public void deactivate()
	{
		StatusListenerHandler.removePermanentConnectionStatusListener(this);
		CommissioningHWChangeHandler.stopListening();
		StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);

		// The session must still be set here. Calling deactivate before init throws a
		// NullPointerException, and in that case the model is not released.
		this.myCommissioningWizardGroups.clear();
		myCurrentCommissionSession.removeWizardListener(this);
		if(myCommissioningModel != null){
			myCommissioningModel.destroy();
			myCommissioningModel = null;
		}
		myParametersSaved = false;

		// The EAC test state is cleared last, after the model has been destroyed.
		Tools.getFactory().clearEACTest();
	}

	/**
	 * Returns possible additional ScfSectionIds that can be stored with this
	 * wizard group
	 *
	 * @return null
	 */
	public List<NavigableItem> getAdditionalSettings() {
		// Callers must handle null here; an empty list is never returned.
		return null;
	}

	/**
	 * @return the level of the current wizard group
	 */
	public CommissionStep.StepType getCommissioningLevel()
	{
		return myCurrentCommissionSession.getCurrentStep();
	}

	/**
	 * Returns the current CommissioningModel.
	 * @return myCommissioningModel CommissioningModel
	 */
	public CommissioningModel getCommissioningModel()
	{
		return myCommissioningModel;
	}

	/**
	 * Returns the report node of the commissioning model for the given level, or an empty list if there is no model.
	 *
	 * @see
	 * com.nokia.em.sitemgr.services.commission.CommissionMediator#getCommissioningParameters(com.nokia.em.sitemgr.services.commission.ParameterLevel)
	 */
	public List<PAbstractNode> getCommissioningParameters(ParameterLevel level) {
		myLogger.debug("Get parameters called");
		final List<PAbstractNode> retList = new ArrayList<PAbstractNode>();
		// Without a model the returned list is empty. With a model it always holds exactly one
		// node, which may be null.
		if(this.getCommissioningModel() != null){
			final PAbstractNode node = this.getCommissioningModel().getReportNode(level);
			retList.add(node);
		}
		return retList;
	}

	/**
	 * @return the current commission session
	 */
	public CommissionSession getCurrentCommissionSession()
	{
		return myCurrentCommissionSession;
	}

	/**
	 * Gives the CommissionableElement used in this context.
	 *
	 * @return the CommissionableElement object whose parameters are edited
	 */
	public CommissionableElement getElement()
	{
		return myCommissionElement;
	}

	/**
	 * Returns the value of the given property id.
	 *
	 * @param propId
	 *
	 * @return the property value, or null for unknown ids
	 */
	public Object getProperty(int propId)
	{
		myLogger.debug("Get property " + propId + " called");
		Object ret = null;

		switch (propId)
		{
		// Property 1 is the BTS name typed into the wizard while the session is active; otherwise
		// it is the stored site name.
		case 1:

			// BTS site number
			ret = this.getSiteName();
			break;

		case 1009:
			ret = System.getProperty("user.name");
			break;

		case 1010:
			ret = this.getOperationalState();
			break;

		case 1012:
			ret = StaticInfo.getSiteName();
			break;

		//default value do nothing
		default:

		//do nothing.
		}

		return ret;
	}

	public RAMLEntry getSCFForSending() {
		// Hardware change listening and save status listening stop before the data is stored. The
		// wizard is now sending, so any later change should not trigger the change dialog or an
		// unsaved data warning.
		CommissioningHWChangeHandler.stopListening();
		StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
		RAMLEntry newRamlEntry = null;
		// storeSCFData does not catch exceptions, so a failure while writing the model goes
		// straight to the caller, unlike in saveSCF.
		newRamlEntry = this.storeSCFData();
		BTSSCBean ramlBTSEntry = this.getCommissioningModel().getBTSSCBeanFromBTS();
		// A delta against the configuration read from the BTS is built only when that
		// configuration has at least one child managed object. Otherwise the full stored entry is
		// returned.
		if(ramlBTSEntry != null && ramlBTSEntry.getRootManagedObject().getChildManagedObjects().size() > 0){
			newRamlEntry.setRootObject(DeltaSCFFactory.getInstance().createDeltaSCF(ramlBTSEntry.getRootBean().getManagedObject(),
		                                                        newRamlEntry.getRootObject()));
		}
		return newRamlEntry;
	}

    public String getSCFRootMOClassName() {
        return ((BTSCommissionableElement) myCommissionElement).getSCFRootDistName();
    }

	/**
	 * @return the units collected from the operational cabinet
	 */
	public Vector getUnits()
	{
		return vecUnits;
	}

	/**
	 * @param commissionElements
	 *
	 * @return the wizard groups of this mediator
	 */
	public List<CommissionStep> filterSteps(List<CommissionableElement> commissionElements) {
		return myCommissioningWizardGroups;
	}

	/**
	 * Registers the listeners and builds the commissioning model.
	 *
	 * @param commissionElement
	 * @param commissionSession
	 */
	public void init(CommissionableElement  commissionElement, CommissionSession commissionSession)
	{
		StatusListenerHandler.addPermanentConnectionStatusListener(this);

		this.myCommissionElement = commissionElement;
		this.myCurrentCommissionSession = commissionSession;
		this.myCurrentCommissionSession.addWizardListener(this);
		// The group list is created here. addGroup, connectionInterrupted and connectionResumed
		// throw a NullPointerException if they run before init.
		this.myCommissioningWizardGroups = new ArrayList<CommissionStep>();
		// buildCommissioningModel already stores the model in this field; assigning the return
		// value here changes nothing.
		this.myCommissioningModel =
				this.buildCommissioningModel(this.getElement(), this.getCurrentCommissionSession());
	}

	/**
	 * Checks if this wizard is running (either editing or sending)
	 * @return true if the wizard session is running (otherwise false)
	 */
	public final boolean isWizardRunning()
	{
		return myCurrentCommissionSession.isRunning();
	}

	/**
	 * Initialises the model from the given SCF file and starts listening for changes.
	 *
	 * @param myIntialContent the SCF file
	 */
	public void offerSCF(File myIntialContent) {
		myLogger.debug("OfferSCF called with URL: " + myIntialContent);
		myParametersSaved = false;
		// The save status listener is registered before the model is filled, and hardware change
		// listening starts only after that.
		StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
		initialiseModel(myIntialContent);
		CommissioningHWChangeHandler.startListening();
	}

	/**
	 * Removes the CommissionStep from the list of wizard groups
	 * @param theGroup the CommissionStep to be removed
	 */
	public final void removeGroup(PWizardGroup  theGroup)
	{
		myCommissioningWizardGroups.remove(theGroup);
	}

	/**
	 * Removes the wizard groups from the mediator.
	 */
	public void removeWizardGroups() {

		if(myCommissioningWizardGroups != null){
			myCommissioningWizardGroups.clear();
		}
	}

	/**
	 * @see com.nokia.em.sitemgr.services.commission.CommissionMediator#reportSaveStatus()
	 */
	public DataSaveStatus reportSaveStatus() {
		DataSaveStatus dss = new DataSaveStatus();

		// Data is reported as unsaved only while the session is active and nothing has been saved
		// since the last reset. An inactive session always gets a fresh DataSaveStatus with
		// nothing else set.
		if (myCurrentCommissionSession.isRunning() && !myParametersSaved)
		{
			dss.setDataSaved(false);
			dss.addDetail(new SaveDetail(myRB.getString("Commissioning.Disconnect.UnsavedData_Text")));
		}

		return dss;
	}

	/**
	 * Saving Commissioning Report snapshot
	 *
	 * @param progressListener SaverProgressListener
	 * @param progressId int
	 * @param folderName String
	 * @return boolean
	 */
	public boolean saveReportSnapshot(SaverProgressListener progressListener, int progressId, String folderName) {
		boolean saveSuccessful = true;
		if (isCommissioningReportAvailable()) {
			try {
				File file = null;
				final List<PAbstractNode> report = getCommissioningParameters(ParameterLevel.COMMISSIONING_REPORT_DATA);
				final PTitleNode node = new PTitleNode("DUMMY_ROOT", true, 0, null);
				PAbstractNode rootNode = null;
				// isCommissioningReportAvailable has already found a node with children, so this
				// branch always runs when it is reached.
				if (report != null && report.size() > 0) {
					//In case the commissioning report contains several nodes, build dummy root node to be able to use the report writer
					//Also must remove any nodes which might not have any children
					for (final Iterator<PAbstractNode> iterator = report.iterator(); iterator.hasNext();) {
						rootNode = iterator.next();
						// Only nodes that have children are placed under the DUMMY_ROOT node. The
						// report title, though, comes from the first node even if that node was
						// skipped.
						if (rootNode != null && rootNode.getChildren() != null && rootNode.getChildren().length > 0) {
							node.addChild(rootNode);
						}
					}
					//Used for getting report title
					rootNode = report.get(0);
					final String title = rootNode.getTitle();
					// Spaces in the title become underscores. For example, a title of "BTS Report"
					// on site X on a given day becomes "BTS_Report_Report_X_yyyyMMdd.txt".
					final  String reportTitle = title.replaceAll(" ", "_");
					//Define stardardized report file name
					String reportFileName = reportTitle + "_Report_";
					reportFileName += StaticInfo.getSiteName();
					reportFileName += "_";
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					reportFileName += sdf.format(new Date());
					reportFileName += ".txt";
	
					file = new File(folderName + File.separator + reportFileName);
					final FileOutputStream fos = new FileOutputStream(file);
					final PTreeViewFileWriter writer = PTreeViewFileWriterFactory.getCurrentWriter(0);
					// The output stream is not closed in this method.
					writer.writeTreeInfo(fos, node, reportTitle);
				}
			} catch (final Exception e) {
				// Any failure while building or writing the report returns false. When no report
				// is available, the method returns true without writing anything.
				saveSuccessful = false;
				myLogger.error( "Failed to save snapshot of commissioning report file. "
						, e);
			}
		}
		return saveSuccessful;
	}

	/**
	 * Writes the model into a RAML entry and marks the parameters as saved.
	 *
	 * @return the saved RAML entry
	 * @throws CommissionException if saving fails
	 */
	public RAMLEntry saveSCF() throws CommissionException
	{
		// The save status listener is removed before writing, so it stays removed even when
		// storing fails and an CommissionException is thrown.
		StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
		RAMLEntry newRamlEntry = null;

		try{
			newRamlEntry = this.storeSCFData();
			// The flag is set only after storeSCFData returns. If storing throws, the flag keeps
			// its previous value.
			myParametersSaved = true;
		}catch(Exception e){
			myLogger.error("Failed to save SCF for sending", e);
			// The original exception is only logged; the caller gets a new CommissionException that
			// carries a fixed message.
			throw new CommissionException("Failed to save BTS file");
		}

		return newRamlEntry;
	}

	/**
	* This method is for showing the "BTS settings changed" -dialog. The dialog is shown only once
	* until the notification flag is reset.
	*/
	public void showDataChangeNotification() {

		int currentIndex = this.myCurrentCommissionSession.getCurrentPage().getIndex();
		//last page doesn't check anymore...
		if( (currentIndex <= this.myCurrentCommissionSession.getPageCount() - 2 &&
		     this.myCurrentCommissionSession.getCurrentPage().isBackEnabled()) ||
		     currentIndex	== 1){
			//second page is also checked
			if(isDCNotif() == false){
				String header = this.myRB.getString("ConfigChangeHeader_Text");
				String input = this.myRB.getString("ConfigChangeError_Text");
				String title = myRB.getString("CommissioningWizardTitle_Text");
				StaticDialogs.getInformationDialog(title,header,input,null).setVisible(true);
				setDCNotif(true);
			}
		}
	}

	/**
	 * Validates the given SCF file against the commissioning model.
	 *
	 * @param myIntialContent the SCF file, may be null
	 *
	 * @return the validation result
	 */
	public CheckResult validateScf(File myIntialContent) {

		myLogger.debug("Starting to validate SCF");

		//basic initialisation
		CheckResult result =  new CheckResult(this,EntryState.VALID,null);

		//check and put parameter
		try{

			Document myinitialDOM = null;
			if(null != myIntialContent){
				// The input stream opened here is handed straight to parseDoc.
				myinitialDOM = XmlTools.parseDoc (new FileInputStream (myIntialContent), true);
			}

			RAMLEntry entry = null;
			// A RAML document is validated through the entry for this element's root distinguished
			// name. Any other parsed XML goes to the model directly with the same result object.
			// With no file, the RAML path is called with a null entry.
			if((null != myinitialDOM) && RAMLUtils.isRAML(myinitialDOM)){
				String targetId = this.getSCFRootMOClassName();
				entry = RAMLUtils.getRAMLEntryForTarget(myIntialContent, targetId);
				result = this.validateScf(entry);
			} else if(null != myinitialDOM){
				this.getCommissioningModel().prepareForCommissioning(
				                                getCurrentCommissionSession().getMode(),
			                                   myinitialDOM,
			                                   result);
			} else {
				result = this.validateScf(entry);
			}
			// in reconfiguration every file that is not too new is accepted
			if(ApplyMode.RECONFIGURATION.equals(getCurrentCommissionSession().getMode()) &&
			   !EntryState.VERSION_TOO_NEW.equals(result.getState())){
				this.initReconfig();
				result.setState(EntryState.VALID);
			}

		} catch(Exception e){
			//SCF is invalid....
			result.setState(EntryState.INVALID);
			result.getScfMsg().clear();
			myLogger.error("Validating content: SCF " + myIntialContent + " is invalid because: ", e);
		}
		return result;
	}

    private AntennaLineSettingsController buildAntennaLineSetttingsController(
                                String title,
                                PageModel model) {
        final AntennaLineSettingsController controller = new AntennaLineSettingsController(title,
                                (AntennaLineSettingsModel) model,
                                this);

        return controller;
    }

    private BTSSettingsController buildBTSSetttingsController(String title, PageModel model) {
        final BTSSettingsController controller = new BTSSettingsController(title,
                                (BTSSettingsModel) model,
                                this);

        return controller;
    }

    private CellGroupController buildCellGroupController(String title,
                                    PageModel model) {
        final CellGroupController controller = new CellGroupController(title, model, this);

        return controller;
    }

    private HSPASettingsController buildHSPASettingsController(
                                    String title,
                                    HSPASettingsModel model) {
        final HSPASettingsController controller = new HSPASettingsController(title, model, this);

        return controller;
    }

    private LCRController buildLCRController(String title, LCRModel model) {
        final LCRController controller = new LCRController(title,
                                model,
                                this);

        return controller;
    }

    private LocalCellSettingsController buildLCSController(String title,
                                    LocalCellSettingsModel model) {
        final LocalCellSettingsController controller = new LocalCellSettingsController(title,
                                model,
                                this);

        return controller;
    }

    private HSPAQosSettingsController buildQosHSPASettingsController(
                                    String title,
                                    HSPAQosSettingsModel model) {
        final HSPAQosSettingsController controller = new HSPAQosSettingsController(title,
                                model,
                                this);

        return controller;
    }

    private RxCablingController buildRxCablingController(String title, PageModel model) {
	// The model must be an RxCablingModel, or this cast throws a ClassCastException.
	return new RxCablingController(title, (RxCablingModel)model, this);
    }

    private TxCablingController buildTxCablingController(String title, PageModel model) {
	return new TxCablingController(title, (TxCablingModel)model, this);
    }

    private WCDMACarrierController buildWCDMACarrierController(String title,
                                    PageModel model) {
        final WCDMACarrierController controller = new WCDMACarrierController(title, model, this);

        return controller;
    }

    // collects all units of the operational cabinet
    private final void getAllUnits() {
        final Vector tmpVec = new Vector();
        final BTSHwModelService hwService = PoseidonRuntime.getRuntime().
                                        getService(BTSHwModelService.class);

        // getUnits(true) is cast without checking to a list of Unit. Each unit is copied into a
        // new Vector, which then replaces the previous one.
        final List<Unit> units = (List<Unit>) (List) hwService.getSiteOperational().getOperationalCabinet()
                                        .getModelObject().getUnits(true);

        for (Unit unit : units)
        {
            tmpVec.add(unit);
        }

        vecUnits = tmpVec;
    }

    /**
	 * Query operational state from the BTSApplication and localize it
	 * @return String
	 */
	private String getOperationalState(){
		// Operational state codes are mapped to localized text. Any code not listed here gives the
		// "unknown" text.
		int state = StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getOperationalState();
		switch (state) {
            case 38:

                return myRB.getString("DeviceStatus_Commissioned");

            case 39:

                return myRB.getString("DeviceStatus_Configured");

            case 40:

                return myRB.getString("DeviceStatus_IntegratedToRan");

            case 37:

                return myRB.getString("DeviceStatus_NotCommissioned");

            case 41:

                return myRB.getString("DeviceStatus_OnAir");

            case 66:

                return myRB.getString("DeviceStatus_Operational");

            case 42:

                return myRB.getString("DeviceStatus_TestDedicated");

            default:

                return myRB.getString("DeviceStatus_Unknown");
        }
	}

	/**
	 * Get site name from BTS settings page if user has inserted site name on the wizard.
	 * @return siteName to show on the sidebar
	 */
	private String getSiteName(){
		String siteName;
		CommissionSession session = this.getCurrentCommissionSession();
		if(session.isRunning()){
			BTSSettingsModel model = (BTSSettingsModel) this.getCommissioningModel().get("BTS_SETTINGS");
			// A blank or whitespace-only BTS name falls back to the stored site name. The name is
			// returned untrimmed.
			if(model != null && model.getBTSName() != null && !model.getBTSName().trim().equals("")){
				siteName = model.getBTSName();
			}else{
				siteName = StaticInfo.getSiteName();
			}
		}else{
			siteName = StaticInfo.getSiteName();
		}

		return siteName;
	}

	// initialises the commissioning model from a RAML or plain XML SCF file, or empty if there is no file
	private void initialiseModel(File initSCFFile){
		try{
			myLogger.debug("Initialising Commissioning Model...");
			CommissioningModel modelPointer = this.getCommissioningModel();
			if(modelPointer != null){
				Document myinitialDOM = null;
				if(null != initSCFFile){
					myinitialDOM = XmlTools.parseDoc (new FileInputStream (initSCFFile), true);
				}

				// A RAML file whose entry for this target comes back null leaves the model
				// uninitialised without reporting an error. Only a missing file initialises the
				// model with a null entry.
				if((null != myinitialDOM) && RAMLUtils.isRAML(myinitialDOM)){
					String targetId = this.getSCFRootMOClassName();
					RAMLEntry entry = RAMLUtils.getRAMLEntryForTarget(initSCFFile, targetId);
					if(entry != null){
						modelPointer.init(entry);
					}
				} else if(null != myinitialDOM){
					modelPointer.init(myinitialDOM);
				} else {
					modelPointer.init((RAMLEntry)null);
				}
				myLogger.debug("Model initialized");
			}
		}catch(IOException e){
			myLogger.error("Initialising Commissioning Model failed because of: " + e.toString());
		}
		// This line is logged even when initialisation failed or when no model exists.
		myLogger.debug("Commissioning Model initialised.");
	}

	// registers the listeners needed for reconfiguration and marks the parameters unsaved
	private void initReconfig(){
		myLogger.debug("Starting reconfiguration commissioning");
		StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
		CommissioningHWChangeHandler.startListening();
		myParametersSaved = false;
    }

	private boolean isCommissioningReportAvailable(){
		try{
			for(PAbstractNode node : this.getCommissioningParameters(ParameterLevel.COMMISSIONING_REPORT_DATA)) {
				if(node != null && node.getChildren() != null && node.getChildren().length > 0){
					return true;
				}
			}
		}catch(Exception e){
			// do nothing.
		}
		return false;
	}

    /**
	* This method checks if user has already been notified about the BTS change or not.
	* @return boolean
	*/
	private boolean isDCNotif() {
		return this.blnNotif;
	}

    /**
	* This method sets the flag used to check if user has already been notified about BTS change.
	* @param notif
	*/
	private void setDCNotif(boolean notif) {
		this.blnNotif = notif;
	}

	private RAMLEntry storeSCFData(){
		RAMLEntry entry = null;
		// The model must exist, or this throws a NullPointerException.
		entry = this.getCommissioningModel().writeToRAML().saveSCF();
		return entry;
	}

	private CheckResult validateScf(RAMLEntry entry){
		CheckResult sc = new CheckResult(this,EntryState.VALID,null);
		// A null entry is passed on to the model unchanged.
		this.getCommissioningModel().prepareForCommissioning(this.getCurrentCommissionSession().getMode(),entry,sc);
		return sc;
	}
}
