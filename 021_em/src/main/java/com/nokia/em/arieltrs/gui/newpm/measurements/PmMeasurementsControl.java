package com.nokia.em.arieltrs.gui.newpm.measurements;

import com.nokia.em.arieltrs.gui.newpm.Aal2QosCounter;
import com.nokia.em.arieltrs.gui.newpm.PmBtsFirewallCounter;
import com.nokia.em.arieltrs.gui.newpm.PmCacCounter;
import com.nokia.em.arieltrs.gui.newpm.PmEthernetStatisticsCounter;
import com.nokia.em.arieltrs.gui.newpm.PmHelper;
import com.nokia.em.arieltrs.gui.newpm.PmIpSecCounter;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyView;
import com.nokia.em.arieltrs.gui.newpm.PmPhbCounter;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.pm.PMThresholdModel;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmCounter;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Controller for the PM Measurements tab view.
 */
public class PmMeasurementsControl extends PmPropertiesControlBase
{
    // strings used to form the measurement data file location information
    private static final String HW = "_HW_";
    private static final String IMA = "_IMA_";
    private static final String ATM = "_ATM_";
    private static final String AOE = "_AOE_";
    private static final String AAL2 = "_AAL2";
    private static final String AAL5 = "_AAL5";
    private static final String AAL2SIG = "_AAL2SIG";
    private static final String AAL2UP = AAL2;
    private static final String IP = "_IP";
    private static final String ICMP = "_ICMP";
    private static final String ATMDCNIFACE = "_ATMDCNIF";
    private static final String TOP = "_TOP";

    /** 
     * Settings key for getting/setting the user's preference for showing graphical 
     * or text measurement report. */
    private static final String SHOW_GRAPHICAL_REPORT = "PmMeasurementsView.ShowGraphicalReport";

    // view for PM Measurements
    private PmMeasurementsView myView;

    // dialog for changing threshold value(s)
    private PmMeasThresholdDialogControl myThresholdDialogControl;
    
    // controller for handling a selected measurement property
    private PmMeasurementPropertyControl myPmPropertyControl;

    private String myPmMeasurementsPrintHeaderText;

    private boolean myIsShowingLostChangesWarning;    
    
    private boolean myIsShown = false;
    
    /**
     * Constructor.
     */
    public PmMeasurementsControl(PmSubviewControl theTabController, EmMainControl theMainControl,
                                 PmModelGroup theModelGroup)
    {
        super(theTabController, theMainControl, theModelGroup);

        myPmPropertyControl = new PmMeasurementPropertyControl(this, theModelGroup);

        myView = new PmMeasurementsView(this, (PmMeasurementPropertyView)myPmPropertyControl.getPropertiesView());

        setView(myView);

        myPmMeasurementsPrintHeaderText = myResourceBundle.getString("PmGui.PmReportsControlPrintHeader_Text"); 
        
    }

    /*
     * Destructs this object and its elements.
     */
    @Override
    public void doDestroy()
    {
        // The presentation chosen in the view is written back when this object is destroyed, so
        // the next instance starts in the mode the user chose last.
        mySettings.set(SHOW_GRAPHICAL_REPORT, myView.isGraphicalModeInUse());

        myView = null;
        myThresholdDialogControl = null;
        myPmPropertyControl = null;
        
        // The fields are cleared before super.doDestroy(). Any callback made from the base class
        // during destruction must therefore not use them.
        super.doDestroy();
    }

    /**
     * Opens the dialog for changing the threshold value(s) of the selected 
     * parameter. If user approves the new values by pressing OK button, the 
     * view (presentation) of the model used for the selected parameter is 
     * updated accordingly.
     */
    public void configureThresholdRequest(Object theTreeSelection)
    {
        // lazy initialisation - the dialog used to change threshold(s) 
        // is created only when it is actually needed
        if (myThresholdDialogControl == null)
        {
            // get a reference to main application frame to it can be used 
            // in creating the dialog
            JFrame mainApplicationFrame = PoseidonRuntime
                .getRuntime().getService(UserInterface.class).getFrame();

            myThresholdDialogControl = new PmMeasThresholdDialogControl(this, mainApplicationFrame);
        }

        Object performanceModelObject = PmHelper.getModelObject(theTreeSelection);

        // for WN PM, the special counter threshold value(s) of PDH interfaces
        // are updated first
        if (myController.getMainControl().isWnProduct() && 
            (performanceModelObject instanceof PdhInterface))
        {
            updateSpecialCounterThresholdValue();
        }
        // make sure all required PI specific attributes are shown
        // within the dialog
        myThresholdDialogControl.setUsedModel(getThresholdValuesForTreeNode(theTreeSelection), 
                                              PM_THRESHOLDS_MAP);

        // show the dialog
        myThresholdDialogControl.showWindow();

        // if user did approve the changes, updat also the presentation of 
        // measurements values for selected model according to the 
        // threshold change
        if (myThresholdDialogControl.getUpdateThresholds())
        {
            Object selectedProperty = myPmPropertyControl.getModel();

            // The type test uses the object found in the tree selection, but the cast is applied
            // to the property control's current model. Both must be VirtualChannel for this branch
            // to work.
            if (performanceModelObject instanceof VirtualChannel)
            {
                showMeasureDetailsRequest((VirtualChannel)selectedProperty,
                    myPmPropertyControl.isAalModel());
            }

            else
            {
                showMeasureDetailsRequest(selectedProperty);
            }
        }
    }

    /**
     * Handles the selection of a Virtual Channel tree node.
     *
     * @param theVc VC to be analyzed.
     * @param isAtmModelSelected <code>true</code> if AAL model selected, <code>false</code> otherwise.
     */
    public void showMeasureDetailsRequest(VirtualChannel theVc, boolean isAtmModelSelected)
    {
        showMeasureDetails(theVc, isAtmModelSelected);
    }

    /**
     * Updates the measurement details with the given model.
     *
     * @param theChartModelData Model whose details are to be updated.
     */
    public void showMeasureDetailsRequest(Object theChartModelData)
    {
        showMeasureDetails(theChartModelData, false);
    }

    public void showMeasureDetailsRequest(PmMeasurementPropertyControl.IpMeasumentTypes theSelectedProperty)
    {
        showMeasureDetails(theSelectedProperty, false);
    }

    public void showMeasureDetailsRequest(Aal2QosCounter theSelectedProperty)
    {
        showMeasureDetails(theSelectedProperty, false);
    }
    
    public void showMeasureDetailsRequest(PhbEntry.PerHopBehaviour theSelectedProperty)
    {
        showMeasureDetails(theSelectedProperty, false);
    }    
    
    public void showMeasureDetailsRequest(PmBtsFirewallCounter theSelectedProperty)
    {
        showMeasureDetails(theSelectedProperty, false);
    }
    
    public void showMeasureDetailsRequest(PmCacCounter theSelectedProperty)
    {
        showMeasureDetails(theSelectedProperty, false);
    }
    
    /**
     * Updates the measurement details with the given measurement.
     * @param theMeasurement Measurement whose details are to be updated.
     */
    public void showMeasureDetailsRequest(PmMeasurement theMeasurement)
    {
        Object initSelection = theMeasurement.getAssociatedModelObject();

        boolean isAtmModelSelected = 
            PmPropertiesControlBase.isAalMeasurement(theMeasurement.getCounterId());
        
        // if measurement is associated to NetworkElement, then it is either
        // an IP or an ICMP measurement
        if (initSelection instanceof NetworkElement)
        {
            // getActualIpModel returns null when the name is neither ICMP nor IP. The null then
            // goes to isModelForThisController, which decides whether to return early.
            initSelection = getActualIpModel(theMeasurement);
        }

        else if ((initSelection instanceof Aal2UserPath))
        {
            // AAL2 queue measurement (AAL2 node inside VC tree)
            if (PmMeasurementPropertyControl.isAal2QosQ1Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new Aal2QosCounter(((Aal2UserPath)initSelection), 1);
            }
            
            else if (PmMeasurementPropertyControl.isAal2QosQ2Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new Aal2QosCounter(((Aal2UserPath)initSelection), 2);
            }
        
            else if (PmMeasurementPropertyControl.isAal2QosQ3Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new Aal2QosCounter(((Aal2UserPath)initSelection), 3);
            }
            
            else if (PmMeasurementPropertyControl.isAal2QosQ4Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new Aal2QosCounter(((Aal2UserPath)initSelection), 4);
            }
        } 
        else if (initSelection instanceof EthernetDcnIface)
        {
            EthernetDcnIface ethernetIf = (EthernetDcnIface)initSelection;
            EthernetDcnIface tempIf = ethernetIf;

            // VLAN interface will be used (if set)
            ethernetIf = 
                (ethernetIf instanceof VlanInterface)
                    ? (VlanInterface)tempIf
                    : ethernetIf;

            // This test is an "if", not an "else if", so a counter id that matches both this test
            // and one of the tests below ends up with the later counter. The statistics counter is
            // then discarded.
            if (PmMeasurementPropertyControl.isEthernetStatisticsMeasurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmEthernetStatisticsCounter(ethernetIf);
            }
            if (PmMeasurementPropertyControl.isPhbEfMeasurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmPhbCounter(ethernetIf, PhbEntry.PerHopBehaviour.EF);
            }
            else if (PmMeasurementPropertyControl.isPhbAf4Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmPhbCounter(ethernetIf, PhbEntry.PerHopBehaviour.AF4);
            }
            else if (PmMeasurementPropertyControl.isPhbAf3Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmPhbCounter(ethernetIf, PhbEntry.PerHopBehaviour.AF3);
            }
            else if (PmMeasurementPropertyControl.isPhbAf2Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmPhbCounter(ethernetIf, PhbEntry.PerHopBehaviour.AF2);
            }
            else if (PmMeasurementPropertyControl.isPhbAf1Measurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmPhbCounter(ethernetIf, PhbEntry.PerHopBehaviour.AF1);
            }
            else if (PmMeasurementPropertyControl.isPhbBeMeasurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmPhbCounter(ethernetIf, PhbEntry.PerHopBehaviour.BE);
            }
            else if (PmMeasurementPropertyControl.isBtsFirewallMeasurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmBtsFirewallCounter(ethernetIf);
            }
            else if (PmMeasurementPropertyControl.isCacMeasurement(theMeasurement.getCounterId()))
            {
                initSelection = new PmCacCounter(ethernetIf);
            }
        }
        else if (initSelection instanceof IpSecConfiguration)
        {
            initSelection = new PmIpSecCounter((IpSecConfiguration)initSelection);
        }
        // make sure that given model object is handled by our controller
        if (!myPmPropertyControl.isModelForThisController(initSelection))
        {
            return;
        }

        // This type check appears again below, and both checks must list the same counter types.
        // Otherwise the property control and the view would be given chart models built in
        // different ways.
        if (initSelection instanceof PmPhbCounter || initSelection instanceof PmBtsFirewallCounter
            || initSelection instanceof PmCacCounter || initSelection instanceof PmEthernetStatisticsCounter)
        {
            // if the counter is VLAN one,it must be checked separately
            boolean vlanIf = ((PmCounter)initSelection).getAssociatedModelObject() instanceof VlanInterfaceImpl;
            // The chart models are built twice, once here and once for the view. Each build sets
            // the thresholds again and binds the models to initSelection.
            myPmPropertyControl.setUsedModel(
                getChartModelsForVlanCounter(initSelection, vlanIf),
                             isAtmModelSelected, isAtmOverEthernetMode());
        }
        // otherwise, just set model as used to properties control
        else
        {
            myPmPropertyControl.setUsedModel(
                getChartModels(initSelection),
                isAtmModelSelected, isAtmOverEthernetMode());            

        }
        // make the requested measurement visible to the user
        myPmPropertyControl.setMeasurementVisible(theMeasurement.getName());

        // update the measurement details within the view according
        // to the selected model and measurement
        if (initSelection instanceof PmPhbCounter || initSelection instanceof PmBtsFirewallCounter
            || initSelection instanceof PmCacCounter || initSelection instanceof PmEthernetStatisticsCounter)
        {
            // if the counter is VLAN one,it must be checked separately
            boolean vlanIf = ((PmCounter)initSelection).getAssociatedModelObject() instanceof VlanInterfaceImpl;

            myView.setSelectedMeasurement(
                getChartModelsForVlanCounter(initSelection, vlanIf),
                isAtmModelSelected);
        }
        else
        {
            myView.setSelectedMeasurement(
                getChartModels(initSelection),
                isAtmModelSelected);
        }
    }
    
    /**
     * Retrieves chart models for the selected VLAN or Ethernet counter and
     * sets the threshold values of their measurements.
     * 
     * @param theVlanChartModel selected counter
     * @param theIsVlanModelSelected <code>true</code> if the counter belongs to a VLAN interface
     * @return list of PmChartModel
     */
    public List<PmChartModel> getChartModelsForVlanCounter(Object theVlanChartModel, boolean theIsVlanModelSelected)
    {
        List<PmChartModel> chartModels = myPmPropertyControl.getChartModelsForVlanCounter(theVlanChartModel, theIsVlanModelSelected);

        for (PmChartModel chartModel : chartModels)
        {
            // The raw cast is needed because getPmMeasurements is used through an unparameterised
            // list. Entries that are null are skipped rather than failing.
            for (PmMeasurement measurement : (List<PmMeasurement>)(List)chartModel.getPmMeasurements())
            {
                if (measurement != null)
                {
                    // set threshold for every counter (for not regarding on which tab they are located)
                    Object thresholdValue = PmPropertiesControlBase.getThresholdValue(measurement);

                    measurement.setThreshold(thresholdValue);

                    // A coefficient is set only when the threshold is a list, which is the
                    // relational form. Scalar thresholds keep whatever coefficient they had
                    // before.
                    if (thresholdValue instanceof List<?>)
                    {
                        measurement.setThresholdCoefficientValue(
                            PmPropertiesControlBase.getThresholdCoefficientValue(measurement.getCounterId()));
                    }
                }
            }

            // Each chart model is bound to the counter object the caller passed, not to its
            // interface.
            chartModel.setUserModel(theVlanChartModel);
        }

        return chartModels;
    }

    @Override
    public void refresh()
    {
        // store expanded tree nodes
        List<Integer> indices = myView.getExpandedNodeIndices();

        // store selection
        Object selection = myView.getCurrentSelection();

        clear();

        myView.setUsedModel(myHwModelGroup.getUnits(), myImaModelGroup.getImaGroups(),
                            myAtmModelGroup.getAtmInterfaces(), myDcnModelGroup.getAtmDcnIfaces(),
                            getTrsEthernetIfs(), getTrsVlanIfs(),
                            getQualityOfService(), getTimingOverPacket(), getPseudowireTunnels(),
                            myDcnModelGroup.getIpNe(), getRmRuleSet(), mySecurityModelGroup.getIpSecConfiguration(),
                            myCesModelGroup);

        // restore expansion state
        myView.setExpandedNodeIndices(indices);

        // restore selection, when refreshing UI, any diagram should not be 
        // generated because no data is loaded, only selecting to tree structure
        // should occur
        myView.setSelectedMeasurement(selection, false);
        
        // no changes made at the moment
        myIsShowingLostChangesWarning = false;

        updateGuiState();

        // set the has unsaved changes flag false
        setHasUnsavedChanges(false);
        
        // This flag tells createAllFileValues that the tree already exists and no refresh is
        // needed before walking it.
        myIsShown = true;
    }

    @Override
    public void updateHasChangesState()
    {
        setHasUnsavedChanges(doModificationsExist());
    }

    /**
     * Handles the apply changes request by storing and saving the changes.
     */
    @Override
    public void applyChangesRequest()
    {
        storeChangesToDataModel();

        // The returned operation may be null. Progress callbacks are only registered when an
        // operation was started.
        myModelOperation = saveModelChanges();

        // add this controller as observer for the model operation in 
        // order to handle the correct GUI updates needed when the operation 
        // has started and ended
        if (null != myModelOperation)
        {
            myModelOperation.addProgressListener(this);
        }
    }

    /**
     * Callback for cancel request i.e. calls refresh, which clears
     * all modifications not yet saved.
     */
    @Override
    public void cancelChangesRequest()
    {
        refresh();
    }

    /**
     * If there is unsaved changes in the GUI, then just show the warning 
     * message to the user and don't do anything else, because the user 
     * might remember to press save afterwards and changes could get lost.
     */
    @Override
    protected void checkForLoosingData()
    {
        // The flag makes sure the warning is shown only once until refresh() resets it, even when
        // this check runs many times.
        if (doModificationsExist() && !myIsShowingLostChangesWarning)
        {
            myIsShowingLostChangesWarning = true;

            GuiHelper.showLostChangesWarning(myMainControl, "PmGui.LostChangesWarning", myResourceBundle);
        }
    }

    /**
     * If changes are present in the result view's tree - adds those changes
     * to the ATM model group.
     */
    @Override
    public void storeChangesToDataModel()
    {
        if (doModificationsExist())
        {
            // go through modified objects got from view and add their changes
            for (ModelObject modifiedModel : myView.getModifiedObjects())
            {
                // Every modified object goes to the ATM model group, whatever its kind.
                myAtmModelGroup.addChanges(modifiedModel);
            }
        }
    }

    @Override
    protected String createDefaultMeasurementsFileName()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("PM");
        builder.append("_");
        builder.append(myHwModelGroup.getNetworkElement().getName());
        builder.append("_");
        builder.append("TRS");

        // if only measurements related to the selected part only of the tree 
        // are saved, location information is added to the file name
        if (!PmPropertiesControlBase.isSaveAllPmData())
        {
            builder.append(getMeasurementLocationForFileName());
            builder.append("_");
        }

        // In selected mode the location already ends with "_", so the date follows it directly,
        // giving "PM_NE1_TRS<location>_<date>.txt".
        builder.append(theDateFormatter.format(System.currentTimeMillis()));
        builder.append(".");
        builder.append("txt");

        return builder.toString();
    }

    @Override
    protected void createMeasurementsFileHeader()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(theMeasurementsFileHeaderText);
        builder.append(" ");
        builder.append(myHwModelGroup.getNetworkElement().getName());
        builder.append(" ");
        builder.append(theDateTimeFormatter.format(System.currentTimeMillis()));
        thePmMeasurementDataCollector.addText(builder.toString());

        // Two line breaks put a blank line between the header line and the saved-title text, and
        // between that title and the values that follow.
        thePmMeasurementDataCollector.addLineBreak();
        thePmMeasurementDataCollector.addLineBreak();
        thePmMeasurementDataCollector.addText(theMeasurementsSavedTitleText);

        thePmMeasurementDataCollector.addLineBreak();
        thePmMeasurementDataCollector.addLineBreak();
    }

    @Override
    protected void createMeasurementsFileValues()
    {
        // values for all models are collected to the measurement collector
        if (PmPropertiesControlBase.isSaveAllPmData())
        {
            createAllFileValues();
        }

        // values only for the selected model are collected to the measurement collector
        else
        {
            createSelectedFileValue();
        }
    }

    /**
     * Creates the measurement collector values for selected model object.
     */
    private void createSelectedFileValue()
    {
        List<PmMeasurement> measurements = myPmPropertyControl.getMeasurementsForModel();

        // A null or empty list adds nothing at all to the collector, not even a description
        // section.
        if ((measurements != null) && (measurements.size() > 0))
        {
            Object selectedModel = myPmPropertyControl.getModel();
            boolean isAalModel = myPmPropertyControl.isAalModel();

            thePmMeasurementDataCollector.addMeasurementDescriptionSection(selectedModel, 
                                                                             isAalModel,
                                                                             measurements);

            // if valid measurement data is found, collect corresponding 
            // measurement values to the measurement collector 
            thePmMeasurementDataCollector.addLineBreak();

            // for LN PM, PHB pm values collected only when valid licence is allocated
            if (myController.getMainControl().isLnProduct() && 
                myPmPropertyControl.isPhbModel(selectedModel))
            {
                if (!myPmPropertyControl.hasPhbLicence())
                {
                    thePmMeasurementDataCollector.addText(
                        myResourceBundle.getString("PmGui.PhbLicenceMissing_Text"));

                    thePmMeasurementDataCollector.addLineBreak();
                    thePmMeasurementDataCollector.addLineBreak();
                    
                    return;
                }
            }
            thePmMeasurementDataCollector.addMeasurementValueSection(selectedModel, measurements);
        }
    }

    /**
     * Creates the measurement collector values for all measurement data visible
     * on this view.
     */
    private void createAllFileValues()
    {
        // The tree nodes are read from the view, so the tree must be built first. refresh() also
        // clears unsaved edits and resets the view state.
        if( !myIsShown )
        {
            // make sure the view tree has been built
            refresh();
        }
        
        // measurement description and values for all models are collected to 
        // the measurement collector with separation texts to identify the 
        // measurements belonging to different model objects
        List<PmMeasurementsView.PmTreeNode> pmTreeNodes = myView.getNodeList();

        // no service is given when getting the measurements
        List<String> service = null;
        
        for (PmMeasurementsView.PmTreeNode pmTreeNode : pmTreeNodes)
        {
            Object chartModel = pmTreeNode.getUserObject();
            boolean isAalModel = pmTreeNode.isAalProfile();

            List<PmMeasurement> measurements =
                myPmPropertyControl.getMeasurementsForModel(chartModel, isAalModel, 
                                                            service);
                
            if ((measurements != null) && (measurements.size() > 0))
            {
                thePmMeasurementDataCollector.addMeasurementDescriptionSection(chartModel,
                                                                               isAalModel,
                                                                               measurements);
                // if valid measurement data is found, collect
                // corresponding measurement values to the measurement
                // collector
                thePmMeasurementDataCollector.addLineBreak();

                // for LN PM, PHB pm values collected only when valid licence is allocated
                if (myController.getMainControl().isLnProduct() && 
                    myPmPropertyControl.isPhbModel(chartModel))
                {
                    // for LN, contents only if has valid PHB licence
                    if (!myPmPropertyControl.hasPhbLicence())
                    {
                        thePmMeasurementDataCollector.addText(
                            myResourceBundle.getString(
                                    "PmGui.PhbLicenceMissing_Text"));

                        thePmMeasurementDataCollector.addLineBreak();
                        thePmMeasurementDataCollector.addLineBreak();
                        // Skipping here also skips the separator breaks below; the two breaks
                        // after the licence notice take their place.
                        continue;
                    }
                }
                thePmMeasurementDataCollector.addMeasurementValueSection(
                        chartModel, measurements);
    
                // add separation texts to separate the values belonging to 
                // this model from the values belonging to the next model
                thePmMeasurementDataCollector.addLineBreak();
                thePmMeasurementDataCollector.addLineBreak();                
            }
        }
    }

    @Override
    protected String createPageHeaderText()
    {
        Object[] messageArguments = {myHwModelGroup.getNetworkElement().getName(), 
                                     theDateTimeFormatter.format(System.currentTimeMillis())};

        return MessageFormat.format(myPmMeasurementsPrintHeaderText,
                                    messageArguments);
    }

    @Override
    protected String createPageDescriptionText()
    {
        // request text description from measurement data collector using 
        // the same formatting methods as when PM measurements are exported 
        // to txt file - if no model is selected no description added
        Object selectedModel = myPmPropertyControl.getModel();

        // With no selection, the empty string is returned and the collector keeps its previous
        // contents.
        if (selectedModel != null)
        {
            // The collector is reset first so that text from earlier exports or prints does not
            // leak into this description.
            thePmMeasurementDataCollector.initMeasurementCollector();

            thePmMeasurementDataCollector.addMeasurementPrintDescription(selectedModel, 
                                                                         myPmPropertyControl.isAalModel(),
                                                                         myPmPropertyControl.getMeasurementsForModel());

            return thePmMeasurementDataCollector.getMeasurementText();
        }

        return "";
    }

    @Override
    protected Object getPageContents()
    {
        return myPmPropertyControl.getPrintablePmData();
    }

    @Override
    protected String getGraphicalPresentationKey()
    {
        return SHOW_GRAPHICAL_REPORT;
    }

    @Override
    protected String getPrintDialogTitle()
    {
        return myResourceBundle.getString("PmGui.PmMeasurementsViewPrintTitle_Text");
    }
    
    @Override
    protected String getSaveDialogTitle()
    {
        return myResourceBundle.getString("PmGui.PmMeasurementsViewSaveTitle_Text"); 
    }

    /**
     * Sets the presentation type i.e if PM values are shown in a table or 
     * in a chart format. 
     * 
     * @param theIsGraphicalMode value true for chart and false for table. 
     */
    protected void setPresentationType(boolean theIsGraphicalMode)
    {
        myPmPropertyControl.setPresentationType(theIsGraphicalMode);
    }

    /**
     * Gets the presentation type i.e if PM values are shown in a table or 
     * in a chart format.
     *
     * @return Returns value true for chart else false.
     */
    protected boolean isGraphicalMode()
    {
        // get the user's preference on showing the measurement data reports
        // with graphics or as numeric data
        return mySettings.get(SHOW_GRAPHICAL_REPORT, true);
    }

    /**
     * Updates the measurement details with the given model.
     * 
     * @param theChartModelData Model whose details are to be updated.
     * @param theIsAtmModelSelected <code>true</code> if AAL model selected, <code>false</code> otherwise.
     */
    private void showMeasureDetails(Object theChartModelData, boolean theIsAtmModelSelected)
    {
        Object measurementModel = PmHelper.getModelObject(theChartModelData);
        boolean hasRelationalThresholds =false;

        // For an AAL view of a VC, the relational thresholds come from its AAL profile rather than
        // from the VC itself.
        if((measurementModel instanceof VirtualChannel) && myPmPropertyControl.isAalModel())
        {
            hasRelationalThresholds =
                PmPropertiesControlBase.hasRelationalThresholds((((VirtualChannel)measurementModel).getAalProfile()));
        }
        else
        {
            hasRelationalThresholds =
                PmPropertiesControlBase.hasRelationalThresholds(measurementModel);
        }
        
        if (hasRelationalThresholds)
        {
            // Relational thresholds are updated before the model is set, so the new chart models
            // pick up the current values.
            updateRelationalPmThresholds();
        }

        myPmPropertyControl.setUsedModel(theChartModelData, 
                                         theIsAtmModelSelected, isAtmOverEthernetMode());

        // update the measurement details within the view according
        // to the selected model
        myView.setSelectedMeasurement(theChartModelData, theIsAtmModelSelected);
    }

    /**
     * Checks if modifications exist.
     *
     * @return <code>true</code>, if modifications detected in GUI else
     *         <code>false</code>
     */
    @Override
    public boolean doModificationsExist()
    {
        return myView.doModificationsExist();
    }

    /**
     * Creates the location information of the selected measurements to be
     * used in the measurement file name.
     * 
     * @return Text describing the location of the measurements.
     */
    private String getMeasurementLocationForFileName()
    {
        StringBuilder locationText = new StringBuilder();

        // find out the type of selected model and create the label 
        // accordingly
        Object modelObject = PmHelper.getModelObject(myPmPropertyControl.getModel());

        // The order of these branches matters wherever types overlap. VlanInterface is tested
        // before EthernetDcnIface so that VLANs get their parent-plus-VLAN label.
        if (modelObject instanceof Interface)
        {
            appendInterfaceFileLocation(locationText, (Interface)modelObject);
        }
        else if (modelObject instanceof ImaGroup)
        {
            appendImaGroupFileLocation(locationText, (ImaGroup)modelObject);
        }
        else if (modelObject instanceof ImaLink)
        {
            appendImaLinkFileLocation(locationText, (ImaLink)modelObject);
        }
        else if (modelObject instanceof AtmInterface)
        {
            appendAtmInterfaceFileLocation(locationText, (AtmInterface)modelObject);
        }
        else if (modelObject instanceof VirtualChannel)
        {
            appendVirtualChannelFileLocation(locationText, (VirtualChannel)modelObject);
        }
        else if (modelObject instanceof VirtualPath)
        {
            appendVirtualPathFileLocation(locationText, (VirtualPath)modelObject);
        }
        else if (modelObject instanceof Aal2Sig)
        {
            appendAal2SignallingFileLocation(locationText, (Aal2Sig)modelObject);
        }
        else if (modelObject instanceof AtmDcnIface)
        {
            appendAtmDcnInterfaceFileLocation(locationText, (AtmDcnIface)modelObject);
        }
        else if (modelObject.equals(PmMeasurementPropertyControl.IpMeasumentTypes.IP))
        {
            locationText.append(IP);
        }
        else if (modelObject.equals(PmMeasurementPropertyControl.IpMeasumentTypes.ICMP))
        {
            locationText.append(ICMP);
        }
        else if (modelObject instanceof PseudowireTunnel)
        {
            appendPseudowireTunnelFileLocation(locationText, (PseudowireTunnel)modelObject);
        }
        else if (modelObject instanceof Pseudowire)
        {
            appendPseudowireFileLocation(locationText, (Pseudowire)modelObject);
        }
        else if (modelObject instanceof TimingOverPacket)
        {
            appendTopFileLocation(locationText, (TimingOverPacket)modelObject);
        }
        else if (modelObject instanceof PmPhbCounter)
        {
            appendPhbFileLocation(locationText, (PmPhbCounter)modelObject);
        }
        else if (modelObject instanceof Aal2QosCounter)
        {
            appendAal2QosFileLocation(locationText, (Aal2QosCounter)modelObject);
        }
        else if (modelObject instanceof VlanInterface)
        {
            appendVlanInterfaceFileLocation(locationText, (VlanInterface)modelObject);
        }
        else if (modelObject instanceof EthernetDcnIface)
        {
            appendEthDcnIfaceFileLocation(locationText, (EthernetDcnIface)modelObject);
        }
        else if (modelObject instanceof PmEthernetStatisticsCounter)
        {
            appendEthernetStatisticsFileLocation(locationText, (PmEthernetStatisticsCounter)modelObject);
        }
        else if (modelObject instanceof PmBtsFirewallCounter)
        {
            appendBtsFirewallFileLocation(locationText, (PmBtsFirewallCounter)modelObject);
        }
        else if (modelObject instanceof RmRuleSet)
        {
            appendBtsFirewallFileLocationForLn(locationText, (RmRuleSet)modelObject);
        }
        else if (modelObject instanceof PmCacCounter)
        {
            appendCacFileLocation(locationText, (PmCacCounter)modelObject);
        }
        else if (modelObject instanceof PmIpSecCounter)
        {
            appendIPSecFileLocation(locationText, (PmIpSecCounter)modelObject);
        }
        else if (modelObject instanceof CesInterface)
        {
            appendCesInterfaceFileLocation(locationText, (CesInterface)modelObject);
        }
        else if (modelObject instanceof CesPseudowireTunnel)
        {
            appendCesTunnelFileLocation(locationText, (CesPseudowireTunnel)modelObject);
        }
        else if (modelObject instanceof CesPseudowire)
        {
            appendCesPseudowireFileLocation(locationText, (CesPseudowire)modelObject);
        }

        // A type that matches no branch leaves the location empty. The file name then holds only
        // the "_" separator added by the caller.
        return trimLocationText(locationText.toString());
    }

    /**
     * Appends the interface specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theIfModel Interface whose data is to be appended
     */
    private void appendInterfaceFileLocation(StringBuilder theLocationText, Interface theIfModel)
    {
        theLocationText.append(HW);

        if (theIfModel instanceof EthernetInterface)
        {
            theLocationText.append(
                GuiModelHelper.ethernetInterfaceToGuiText(
                    myResourceBundle, showUnitInfo(),
                    (EthernetInterface)theIfModel));
        }
        else
        {
            theLocationText.append(
                    GuiModelHelper.interfaceToGuiText(
                        myResourceBundle, showUnitInfo(), false,
                        theIfModel));
        }
    }

    /**
     * Appends the IMA group specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theImaGroup IMA group whose data is to be appended
     */
    private void appendImaGroupFileLocation(StringBuilder theLocationText, ImaGroup theImaGroup)
    {
        theLocationText.append(IMA);
        theLocationText.append(
            GuiModelHelper.imaGroupToGuiText(
                myResourceBundle, showUnitInfo(), theImaGroup));
    }

    /**
     * Appends the IMA link specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theImaLink IMA link whose data is to be appended
     */
    private void appendImaLinkFileLocation(StringBuilder theLocationText, ImaLink theImaLink)
    {
        theLocationText.append(IMA);
        theLocationText.append(
            GuiModelHelper.imaLinkToGuiText(
                myResourceBundle, false, showUnitInfo(), false, theImaLink));
    }

    /**
     * Appends the ATM interface specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theAtmInterface ATM interface whose data is to be appended
     */
    private void appendAtmInterfaceFileLocation(StringBuilder theLocationText,
                                                AtmInterface theAtmInterface)
    {
        theLocationText.append(ATM);
        theLocationText.append(
            GuiModelHelper.atmInterfaceToGuiText(
                myResourceBundle, showUnitInfo(), false, theAtmInterface));
    }

    /**
     * Appends the VC specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theVc VC whose data is to be appended
     */
    private void appendVirtualChannelFileLocation(StringBuilder theLocationText,
                                                  VirtualChannel theVc)
    {
        theLocationText.append(ATM);
        theLocationText.append(
            GuiModelHelper.virtualChannelToGuiText(
                myResourceBundle, true, true, showUnitInfo(), false, theVc));

        // if AAL2/AAL5 mode measurements are visible, its type is added to the location information
        if (myPmPropertyControl.isAalModel())
        {
            // The AAL suffix is added only when AAL measurements are shown. Any profile other than
            // Aal2Profile, including null, is labelled AAL5.
            if (theVc.getAalProfile() instanceof Aal2Profile)
            {
                theLocationText.append(AAL2);
            }
            else
            {
                theLocationText.append(AAL5);
            }
        }
    }

    /**
     * Appends the VP specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theVp VP whose data is to be appended
     */
    private void appendVirtualPathFileLocation(StringBuilder theLocationText,
                                               VirtualPath theVp)
    {
        theLocationText.append(ATM);
        theLocationText.append(
            GuiModelHelper.virtualPathToGuiText(
                myResourceBundle, true, showUnitInfo(), false, theVp)); 
    }

    /**
     * Appends the AAL2/signalling channel specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theAal2Sig AAL2/signalling channel VC whose data is to be appended
     */
    private void appendAal2SignallingFileLocation(StringBuilder theLocationText,
                                                  Aal2Sig theAal2Sig)
    {
        theLocationText.append(ATM);
            theLocationText.append(
                GuiModelHelper.virtualChannelToGuiText(
                    myResourceBundle, true, true, showUnitInfo(), false,
                    theAal2Sig.getVirtualChannel()));

        // The VC label is written first, followed by the suffix. For example, a VC text of "1/32"
        // gives "_ATM_1/32_AAL2SIG" before trimming.
        theLocationText.append(AAL2SIG);
    }

    /**
     * Appends the ATM DCN interface location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theAtmDcnIface ATM DCN interface whose data is to be appended
     */
    private void appendAtmDcnInterfaceFileLocation(StringBuilder theLocationText,
                                                   AtmDcnIface theAtmDcnIface)
    {
        theLocationText.append(IP);
        theLocationText.append("_");
        theLocationText.append(
            GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true, true,
                showUnitInfo(), false, theAtmDcnIface.getVirtualChannel()));
        theLocationText.append(ATMDCNIFACE);
    }

    /**
     * Appends the pseudowire tunnel location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param thePwTunnel Pseudowire tunnel whose data is to be appended
     */
    private void appendPseudowireTunnelFileLocation(StringBuilder theLocationText,
                                                    PseudowireTunnel thePwTunnel)
    {
        theLocationText.append(AOE);
        theLocationText.append(
            GuiModelHelper.pseudowireTunnelToGuiText(myResourceBundle, thePwTunnel,
                showUnitInfo()));
    }

    /**
     * Appends the pseudowire location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param thePseudowire Pseudowire whose data is to be appended
     */
    private void appendPseudowireFileLocation(StringBuilder theLocationText,
                                              Pseudowire thePseudowire)
    {
        theLocationText.append(AOE);
        theLocationText.append(
            GuiModelHelper.pseudowireToGuiText(
                myResourceBundle, thePseudowire, true, showUnitInfo()));
    }

    /**
     * Appends the timing over packet location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theTop TimingOverPacket whose data is to be appended
     */
    private void appendTopFileLocation(StringBuilder theLocationText,
                                       TimingOverPacket theTop)
    {
        theLocationText.append(IP);
        theLocationText.append(TOP);
    }
    
    /**
     * Appends the PerHopBehaviour specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param thePhbCounter PerHopBehaviour whose data is to be appended
     */
    private void appendPhbFileLocation(StringBuilder theLocationText,
                                       PmPhbCounter thePhbCounter)
    {
        theLocationText.append(IP);
        theLocationText.append("_");

        appendEthDcnOrVlanString(theLocationText, thePhbCounter.getAssociatedModelObject());
        theLocationText.append(GuiModelHelper.perHopBehaviourToGuiText(
            myResourceBundle, thePhbCounter.getPhb(), false));
    }
    
    /**
     * Appends the AAL2 queue specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theAal2QosCounter AAL2 QoS queue whose data is to be appended
     */
    private void appendAal2QosFileLocation(StringBuilder theLocationText,
                                           Aal2QosCounter theAal2QosCounter)
    {
        theLocationText.append(ATM);
        theLocationText.append(
            GuiModelHelper.virtualChannelToGuiText(
                myResourceBundle, true, true, showUnitInfo(), false,
                theAal2QosCounter.getAal2UserPath().getVirtualChannel()));

        // AAL2UP has the same value as AAL2, so user-path queues share the "_AAL2" suffix and are
        // told apart by the queue label that follows.
        theLocationText.append(AAL2UP);

        // append the queue's index too
        theLocationText.append("_");
        theLocationText.append(
            MessageFormat.format(
                myResourceBundle.getString("PmGui.PmMeasurementsViewQueueNodeLabelShort_Text"),
                new Object[]{new Integer(theAal2QosCounter.getQueueIndex())}));
    }

    /**
     * Appends the Ethernet DCN interface specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theEthDcnIface Ethernet DCN interface whose data is to be appended
     */
    private void appendEthDcnIfaceFileLocation(StringBuilder theLocationText,
                                               EthernetDcnIface theEthDcnIface)
    {
        theLocationText.append(IP);
        theLocationText.append("_");

        theLocationText.append(
            GuiModelHelper.ethernetDcnInterfaceToGuiText(
                myResourceBundle, theEthDcnIface, false));
    }

    /**
     * Appends Ethernet statistics measurement related data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theStatistics EthernetStatisticsCounter whose data is to be appended.
     */
    private void appendEthernetStatisticsFileLocation(StringBuilder theLocationText,
                                                      PmEthernetStatisticsCounter theStatistics)
    {
        theLocationText.append(IP);
        theLocationText.append("_");

        appendEthDcnOrVlanString(theLocationText, theStatistics.getAssociatedModelObject());
        theLocationText.append(
            myResourceBundle.getString("PmGui.PmMeasurementsViewEthernetStatisticsNodeLabel_Text"));
    }

    /**
     * Appends the VLAN  interface specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theVlanInterface VLAN interface whose data is to be appended
     */
    private void appendVlanInterfaceFileLocation(StringBuilder theLocationText,
                                                 VlanInterface theVlanInterface)
    {
        theLocationText.append(IP);
        theLocationText.append("_");

        theLocationText.append(
            GuiModelHelper.ethernetDcnInterfaceToGuiText(
                myResourceBundle, theVlanInterface.getParentEthDcnIf(),
                false));

        // The result has the form "_IP_<parent>_<vlan>". Unlike appendEthDcnOrVlanString, it adds
        // no trailing separator.
        theLocationText.append("_");

        theLocationText.append(
            GuiModelHelper.vlanToGuiText(myResourceBundle, theVlanInterface));
    }

    /**
     * Appends the BTS firewall statistics related data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theFirewall PmBtsFirewallCounter whose data is to be appended.
     */
    private void appendBtsFirewallFileLocation(StringBuilder theLocationText,
                                               PmBtsFirewallCounter theFirewall)
    {
        // Only WN uses the firewall label; every other product gets the IP filtering label.
        String locationLabel = getMainControl().isWnProduct()
                                   ? myResourceBundle.getString("PmGui.PmMeasurementsViewBtsFirewallNodeLabel_Text")
                                   : myResourceBundle.getString("PmGui.PmMeasurementsViewIPFilteringNodeLabel_Text");

        theLocationText.append(IP);
        theLocationText.append("_");
        appendEthDcnOrVlanString(theLocationText, theFirewall.getAssociatedModelObject());
        theLocationText.append(locationLabel);
    }

    /**
     * Appends the BTS firewall statistics related data for LN.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param thePmBtsFirewallCounter RmRuleSet of the IP filtering.
     */
    private void appendBtsFirewallFileLocationForLn(StringBuilder theLocationText,
                                                    RmRuleSet thePmBtsFirewallCounter)
    {
        String locationLabel = 
            myResourceBundle.getString("PmGui.PmMeasurementsViewIPFilteringNodeLabel_Text");

        theLocationText.append(IP);
        theLocationText.append("_");
        theLocationText.append(locationLabel);
    }

    /**
     * Appends the CAC statistics related data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theCac PmCacCounter whose data is to be appended.
     */
    private void appendCacFileLocation(StringBuilder theLocationText,
                                       PmCacCounter theCac)
    {
        theLocationText.append(IP);
        theLocationText.append("_");

        appendEthDcnOrVlanString(theLocationText, theCac.getAssociatedModelObject());

        theLocationText.append(
            myResourceBundle.getString("PmGui.PmMeasurementsViewCacNodeLabelShort_Text"));
    }

    /**
     * Appends the IPSec tunnel specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theIPSecCounter IPSec tunnel whose data is to be appended.
     */
    private void appendIPSecFileLocation(StringBuilder theLocationText,
                                         PmIpSecCounter theIPSecCounter)
    {
        theLocationText.append(IP);
        theLocationText.append("_");
        theLocationText.append(
            myResourceBundle.getString("PmGui.PmMeasurementsViewIPsecNodeLabel_Text"));
    }

    /**
     * Appends the CesInterface specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theCesInterface CesInterface whose data is to be appended.
     */
    private void appendCesInterfaceFileLocation(StringBuilder theLocationText,
                                                CesInterface theCesInterface)
    {
        theLocationText.append(IP);
        theLocationText.append("_");
        theLocationText.append(
            myResourceBundle.getString("PmGui.PmMeasurementsViewCesInterfacecNodeLabel_Text"));
    }

    /**
     * Appends the CesPseudowireTunnel specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theCesTunnel CesPseudowireTunnel whose data is to be appended.
     */
    private void appendCesTunnelFileLocation(StringBuilder theLocationText,
                                             CesPseudowireTunnel theCesTunnel)
    {
        theLocationText.append(IP);
        theLocationText.append("_");
        theLocationText.append(
            myResourceBundle.getString("PmGui.PmMeasurementsViewCesTunnelNodeLabel_Text"));
    }

    /**
     * Appends the CesPseudowire specific location data.
     * 
     * @param theLocationText StringBuilder used in location file name
     * @param theCesPseudowire CesPseudowire whose data is to be appended.
     */
    private void appendCesPseudowireFileLocation(StringBuilder theLocationText,
                                                 CesPseudowire theCesPseudowire)
    {
        theLocationText.append(IP);
        theLocationText.append("_");
        theLocationText.append(
            myResourceBundle.getString("PmGui.PmMeasurementsViewCesPseudowireNodeLabel_Text"));
    }

    /**
     * Append the VLAN or Ethernet interface. For a VLAN interface, the parent
     * interface is shown first, followed by the VLAN.
     *
     * @param theLocationText StringBuilder to be used in file name 
     * @param theObject Interface (IP or VLAN)
     */
    private void appendEthDcnOrVlanString(StringBuilder theLocationText, ModelObject theObject)
    {
        // Objects that are not EthernetDcnIface add nothing here, not even a separator. Both
        // branches that do add text end with "_", so the counter label that follows sits after an
        // underscore.
        if (theObject instanceof EthernetDcnIface)
        {
            EthernetDcnIface ethernetDcnIface = (EthernetDcnIface)theObject;

            // in case of a VLAN interface, parent interface must be added
            if (ethernetDcnIface instanceof VlanInterface) 
            {
                theLocationText.append(
                    GuiModelHelper.ethernetDcnInterfaceToGuiText(
                        myResourceBundle, ((VlanInterface)ethernetDcnIface).getParentEthDcnIf(), false));
    
                theLocationText.append("_");
    
                theLocationText.append(
                    GuiModelHelper.vlanToGuiText(myResourceBundle, (VlanInterface)ethernetDcnIface));
    
                theLocationText.append("_");
            }
    
            // interface without VLAN
            else 
            {
                theLocationText.append(
                    GuiModelHelper.ethernetDcnInterfaceToGuiText(
                        myResourceBundle, ethernetDcnIface, false));
    
                theLocationText.append("_");
            }
        }
    }
    
    /**
     * Removes all the white spaces and replaces commas with underscore.
     * This is needed, because otherwise these would breake the file name and could make file opening difficult
     * or even impossible.
     *
     * @param theCustomizedLocation Text describing the location of selected measurement.
     * @return customized location information text.
     */
    private String trimLocationText(String theCustomizedLocation)
    {
        // The replacement order is commas to underscores first, then spaces removed. For example,
        // "1, 2" becomes "1_2". replaceAll treats its first argument as a regex, and both patterns
        // here are plain literals.
        return theCustomizedLocation.replaceAll(",", "_").replaceAll(" ", "");
    }

    /**
     * Gets the actual IP type of the given measurement.
     * 
     * @param theMeasurement current measurement
     * @return ICMP or IP measurement type, or <code>null</code> if neither
     */
    private Object getActualIpModel(PmMeasurement theMeasurement)
    {
        // check if selected measurement belongs to ICMP statistics
        if (PmMeasurementPropertyControl.isIcmpMeasurement(theMeasurement.getName())){
          return PmMeasurementPropertyControl.IpMeasumentTypes.ICMP;
        }
        // ICMP not found, check IP
        else if (PmMeasurementPropertyControl.isIpMeasurement(theMeasurement.getName())){
          return PmMeasurementPropertyControl.IpMeasumentTypes.IP;
        }
        return null;
    }

    /**
     * Returns the quality of service model from the tree.
     *
     * @return QualityOfService
     */
    private QualityOfService getQualityOfService()
    {
        // This returns null when IpNe is missing, and the view receives that null as the QoS
        // model.
        if (myDcnModelGroup.getIpNe() != null)
        {
            return myDcnModelGroup.getIpNe().getQualityOfService();
        }
        return null;
    }

    /**
     * Returns if AOE mode measurements should be shown to user.
     *
     * @return <code>true</code> if AOE measurements are shown, <code>false</code> if not
     */
    public boolean showAoeMeasurements()
    {
        boolean isUbManModemAsInventory = false;
        
        // check if AOE specific units (types 19 and 22) exist
        for (Unit unit : (List<Unit>)(List)myHwModelGroup.getUnits())
        {
            // Only units whose actual type is 19 or 22 count here; finding any one of them turns
            // off the Ethernet-based rule below, and the loop still runs over the rest without
            // stopping.
            if ((unit.getActualType() == 19) ||
                (unit.getActualType() == 22))
            {
                isUbManModemAsInventory = true;
            }
        }

        // check if AOE transport mode is used
        if ((myDcnModelGroup.getIpNe() != null) &&
            (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET))
        {
            // when at least one ethernet interface exist and no AOE specific unit, AOE measurements shown
            for (Interface ethernetInterface : (List<Interface>)(List)myHwModelGroup.getInterfaces())
            {
                // The Ethernet-based rule applies only in ATM over Ethernet transport mode, with
                // no unit of type 19 or 22 and at least one EthernetInterface. If it does not
                // hold, the result falls back to isAllPmSupported().
                if (ethernetInterface instanceof EthernetInterface && isUbManModemAsInventory == false)
                {
                    return true;
                }
            }
        }

        // This is the fallback used when the Ethernet-based rule gives no answer. It is also
        // reached when IpNe is null.
        return PmPropertiesControlBase.isAllPmSupported();
    }

    /**
     * Returns if AOE transport mode exists
     * 
     * @return <code>true</code> if AOE mode, <code>false</code> if not
     */
    public boolean isAoeMode()
    {
        // check if transport mode exists
        if (myDcnModelGroup.getIpNe() != null)
        {
            // Without an IpNe, the mode is treated as not ATM over Ethernet.
            return (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET);
        }
        return false;
    }

    /**
     * Checks if the property control has measurements.
     * 
     * @return <code>true</code> if at least one measurement found, <code>false</code> otherwise
     */
    public boolean hasMeasurements()
    {
        // The answer reflects whatever model the property control currently holds.
        return myPmPropertyControl.hasMeasurements();
    }

    /**
     * Retrieves chart models for the given model and sets the threshold
     * values of their measurements.
     * 
     * @param theChartModelData selected model
     * @return list of PmChartModel
     */
    public List<PmChartModel> getChartModels(Object theChartModelData)
    {
        List<PmChartModel> chartModels = myPmPropertyControl.getChartModels(theChartModelData);

        for (PmChartModel chartModel : chartModels)
        {
            for (PmMeasurement measurement : (List<PmMeasurement>)(List)chartModel.getPmMeasurements())
            {
                if (measurement != null)
                {
                    Object thresholdValue = PmPropertiesControlBase.getThresholdValue(measurement);

                    measurement.setThreshold(thresholdValue);

                    if (thresholdValue instanceof List<?>)
                    {
                        measurement.setThresholdCoefficientValue(
                            PmPropertiesControlBase.getThresholdCoefficientValue(measurement.getCounterId()));
                    }
                }
            }

            // Each chart model is bound to the exact object the caller passed, whether that is a
            // counter, an enum value or a model object.
            chartModel.setUserModel(theChartModelData);
        }

        return chartModels;
    }

    public Map<String, PMThresholdModel> getThresholdValuesForTreeNode(Object thePIUserObject)
    {
        // the given object is the list of chart models of the tree node
        List<PmChartModel> chartModels = (List<PmChartModel>)thePIUserObject;
        
        Map<String, PMThresholdModel> existingPITypeValuesMap = new HashMap<String, PMThresholdModel>();
        
        for (PmChartModel chartModel : chartModels)
        {
            Map<String, PmMeasurementProperty> chartModelTresholdMap = chartModel.getPIDatasMap();
    
            for (String key : chartModelTresholdMap.keySet())
            {
                PMThresholdModel thresholdDialogObject =  chartModelTresholdMap.get(key).getThresholdModel();
                
                if (thresholdDialogObject != null)
                {
                    // Every threshold model gets the group name of the chart model it came from.
                    // When two chart models share a key, the later one replaces the earlier one in
                    // the map, along with its title.
                    thresholdDialogObject.setThresholdDialogTitle(chartModel.getPIGroupName());
                    existingPITypeValuesMap.put(key, thresholdDialogObject);
                }
            }
        }
        
        // the M5110C8 threshold is offered only in ATM over Ethernet mode
        if(!isAtmOverEthernetMode())
        {
            // The key is dropped after the map is built, so a chart model that supplies it still
            // shows no such entry outside ATM over Ethernet mode.
            existingPITypeValuesMap.remove("M5110C8");
        }
        
        return existingPITypeValuesMap;
    }

}
