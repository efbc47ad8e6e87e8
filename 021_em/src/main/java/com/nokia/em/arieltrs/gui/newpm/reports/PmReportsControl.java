package com.nokia.em.arieltrs.gui.newpm.reports;

import com.nokia.em.arieltrs.gui.newpm.Aal2QosCounter;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl.PmMeasurementCategories;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementsStringBuilder;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.arieltrs.gui.newpm.reports.PmReportsView.ReportTreeNode;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.pm.PmAcceptanceChartViewBuilder;
import com.nokia.em.bts.trs.model.pm.PmAllChartViewBuilder;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty.PmReportTypes;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmOptimizationChartViewBuilder;
import com.nokia.em.bts.trs.model.pm.PmTroubleshootingChartViewBuilder;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Control for the PM reports use case. It fills the reports tree from the model groups, builds the
 * saved text file and the printed pages for the report nodes, and starts or stops PM on ATM
 * objects according to the report type.
 */
public class PmReportsControl extends PmPropertiesControlBase {

    private static final String SHOW_GRAPHICAL_REPORT = "PmReportsView.ShowGraphicalReport";

    /** holds the properties view */
    private PmReportsView myView;

    /** holds the measurements properties control */
    private PmMeasurementPropertyControl myPmPropertyControl;

    /** text used for print. */
    private String myPmReportsPrintHeaderText;

    /**
     * Constructor. Reports usecase is handled by this class.
     * 
     * @param subviewControl The subview control managing this control.
     * @param mainControl The main control for EM.
     * @param modelGroup The model group containing the model used in the tool.
     */
    public PmReportsControl(final PmSubviewControl subviewControl, final EmMainControl mainControl,
            final PmModelGroup modelGroup) {
        super(subviewControl, mainControl, modelGroup);
        myPmPropertyControl = new PmMeasurementPropertyControl(this, modelGroup);

        myView = new PmReportsView(this, myPmPropertyControl.getPropertiesView());
        setView(myView);

        myPmReportsPrintHeaderText = myResourceBundle.getString("PmGui.PmReportsControlPrintHeader_Text");
    }

    /**
     * {@inheritDoc}
     */
    public void doDestroy() {
        // The graphical-report setting is switched back on when this control is destroyed, so the
        // next instance starts with the graphical presentation.
        mySettings.set(SHOW_GRAPHICAL_REPORT, true);

        myView = null;
        myPmPropertyControl = null;

        super.doDestroy();
    }

    /**
     * {@inheritDoc}
     */
    public void refresh() {
        /* store selection */
        final List expandedNodeIndices = myView.getExpandedNodeIndices();
        final Object currentSelection = myView.getCurrentSelection();

        /* clear view */
        clear();

        myView
                .setUsedModel(myHwModelGroup.getUnits(), myImaModelGroup.getImaGroups(), myAtmModelGroup
                        .getAtmInterfaces(), myDcnModelGroup.getAtmDcnIfaces(), getTrsEthernetIfs(),
                        getTrsVlanIfs(), getQualityOfService(), getTimingOverPacket(), getPseudowireTunnels(),
                        getRmRuleSet(), mySecurityModelGroup.getIpSecConfiguration(), myCesModelGroup);

        /* reset selection */
        myView.setExpandedNodeIndices(expandedNodeIndices);
        myView.setCurrentSelection(currentSelection);

        // The GUI state is updated after the selection is restored, so it reflects the restored
        // selection.
        updateGuiState();
    }

    /**
     * Checks if the threshold validation structure in passed node contains check results with the flag set.
     * 
     * @param node Tree node used in reports tree
     * @return True in case that the node's user object is a list and at least one threshold test flag is set.
     */
    public boolean hasValuesOverThreshold(final DefaultMutableTreeNode node) {
        final Object userObject = node.getUserObject();

        // Only list user objects can hold threshold check results. Every other node gives false.
        if (userObject instanceof List) {
            return this.hasValuesOverThreshold((List) userObject);
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void applyChangesRequest() {
        myModelOperation = saveModelChanges();

        // saveModelChanges may return null. In that case nothing is listened to, and
        // myModelOperation holds null.
        if (null != myModelOperation) {
            myModelOperation.addProgressListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected String createDefaultMeasurementsFileName() {
        // The name has the form PM_<report type>_<network element name>_TRS_<date>.txt.
        final StringBuilder pmFileBuilder = new StringBuilder();
        pmFileBuilder.append("PM");
        pmFileBuilder.append("_");
        pmFileBuilder.append(myView.getReportTypeText());
        pmFileBuilder.append("_");
        pmFileBuilder.append(myHwModelGroup.getNetworkElement().getName());
        pmFileBuilder.append("_");
        pmFileBuilder.append("TRS");
        pmFileBuilder.append("_");
        // The date part comes from theDateFormatter at call time, so two saves of one report type
        // on one element give different names as long as the formatted date differs.
        pmFileBuilder.append(theDateFormatter.format(Long.valueOf(System.currentTimeMillis())));
        pmFileBuilder.append(".");
        pmFileBuilder.append("txt");

        return pmFileBuilder.toString();
    }

    /**
     * {@inheritDoc}
     */
    protected void createMeasurementsFileHeader() {
        final StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append(theMeasurementsReportFileHeaderText);
        headerBuilder.append(" ");

        headerBuilder.append(myHwModelGroup.getNetworkElement().getName());

        headerBuilder.append(" ");
        headerBuilder.append(theDateTimeFormatter.format(Long.valueOf(System.currentTimeMillis())));

        thePmMeasurementDataCollector.addText(headerBuilder.toString());
        thePmMeasurementDataCollector.addLineBreak();
        thePmMeasurementDataCollector.addLineBreak();

        String reportSummaryText = myView.getReportSummaryText(true);

        // If there is no summary, both summary paragraphs are skipped. The description is always
        // written, whether or not it is null.
        if (null != reportSummaryText) {
            thePmMeasurementDataCollector.addText(reportSummaryText);
            thePmMeasurementDataCollector.addLineBreak();
            thePmMeasurementDataCollector.addLineBreak();

            reportSummaryText = myView.getReportSummaryText(false);
            thePmMeasurementDataCollector.addText(reportSummaryText);
            thePmMeasurementDataCollector.addLineBreak();
            thePmMeasurementDataCollector.addLineBreak();
        }

        final String reportDescriptionText = myView.getReportDescriptionText(true);
        thePmMeasurementDataCollector.addText(reportDescriptionText);
        thePmMeasurementDataCollector.addLineBreak();
        thePmMeasurementDataCollector.addLineBreak();

        thePmMeasurementDataCollector.addText(myView.getReportDescriptionText(false));
        thePmMeasurementDataCollector.addLineBreak();
        thePmMeasurementDataCollector.addLineBreak();

        /* additional line break after the header */
        thePmMeasurementDataCollector.addLineBreak();
    }

    /**
     * {@inheritDoc}
     */
    protected void createMeasurementsFileValues() {

        PmMeasurementCategories lastCategory = null;

        final List ruiObjects = myView.getReportNodeObjects();

        for (final Iterator iterator = ruiObjects.iterator(); iterator.hasNext();) {
            /* loop through all objects in UI tree */
            /* and get measurements for current object */
            final ReportTreeNode currentNode = (ReportTreeNode) iterator.next();
            final List measurementsForModel = myPmPropertyControl.getMeasurementsForModel(currentNode.getUserObject(),
                    currentNode.isAalProfile(), currentNode.getMeasurementFilter());
            if (measurementsForModel != null && measurementsForModel.size() > 0) {
                final Object reportObject = currentNode.getUserObject();
                final boolean isAal = currentNode.isAalProfile();
                // Each report node's user object is a list whose first element is a PmChartModel.
                // The non-empty measurement check does not check this list, so an empty list fails
                // here.
                final Object userModel = ((PmChartModel) ((List) reportObject).get(0)).getUserObject();
                final PmMeasurementCategories createdCategory = getObjectCategory(userModel);

                /* print the category name each time its value changes in the measurement list */
                if (createdCategory != lastCategory) {
                    lastCategory = createdCategory;
                    final String createdCategoryName = getCategoryText(lastCategory);
                    /* create category name measurement print data */
                    thePmMeasurementDataCollector.addText(createdCategoryName);
                    thePmMeasurementDataCollector.addLineBreak();
                    thePmMeasurementDataCollector.addLineBreak();
                }

                /* creates measurement description section and adds it */
                /* to measurement print data */
                thePmMeasurementDataCollector.addMeasurementDescriptionSection(reportObject, isAal,
                        measurementsForModel);
                thePmMeasurementDataCollector.addLineBreak();

                /* if the PHB licence is missing for a PHB model, a notice is written instead of the values */
                if (myController.getMainControl().isLnProduct()
                        && (myPmPropertyControl.isPhbModel(reportObject) && !myPmPropertyControl.hasPhbLicence())) {
                    final String thresholdsMissingText = myResourceBundle.getString("PmGui.PhbLicenceMissing_Text");
                    thePmMeasurementDataCollector.addText(thresholdsMissingText);

                    thePmMeasurementDataCollector.addLineBreak();
                    thePmMeasurementDataCollector.addLineBreak();
                } else {
                    /* creates measurement value section and adds it */
                    /* to measurement print data */
                    thePmMeasurementDataCollector.addMeasurementValueSection(reportObject, measurementsForModel);

                    thePmMeasurementDataCollector.addLineBreak();
                    thePmMeasurementDataCollector.addLineBreak();
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    protected String createPageHeaderText() {
        final Object[] args = new Object[2];
        args[0] = myHwModelGroup.getNetworkElement().getName();
        args[1] = theDateTimeFormatter.format(Long.valueOf(System.currentTimeMillis()));

        // The print header resource holds MessageFormat placeholders: {0} for the network element
        // name and {1} for the current date and time.
        return MessageFormat.format(myPmReportsPrintHeaderText, args);
    }

    /**
     * {@inheritDoc}
     */
    protected String createPageDescriptionText() {
        // Resets the shared collector, because the returned text is the collector's whole content.
        thePmMeasurementDataCollector.initMeasurementCollector();

        String reportSummaryText = myView.getReportSummaryText(true);

        if (null != reportSummaryText) {
            thePmMeasurementDataCollector.addText(reportSummaryText);
            thePmMeasurementDataCollector.addLineBreak();
            thePmMeasurementDataCollector.addLineBreak();

            reportSummaryText = myView.getReportSummaryText(false);
            thePmMeasurementDataCollector.addText(reportSummaryText);
            thePmMeasurementDataCollector.addLineBreak();
            thePmMeasurementDataCollector.addLineBreak();
        }

        String reportDescriptionText = myView.getReportDescriptionText(true);

        thePmMeasurementDataCollector.addText(reportDescriptionText);
        thePmMeasurementDataCollector.addLineBreak();
        thePmMeasurementDataCollector.addLineBreak();

        reportDescriptionText = myView.getReportDescriptionText(false);

        thePmMeasurementDataCollector.addText(reportDescriptionText);

        return thePmMeasurementDataCollector.getMeasurementText();
    }

    /**
     * {@inheritDoc}
     */
    protected Object getPageContents() {
        PmMeasurementCategories lastCategory = null;

        final List pageContents = new ArrayList();

        final List ruiObjects = myView.getReportNodeObjects();

        for (final Iterator iterator = ruiObjects.iterator(); iterator.hasNext();) {
            /* loop through all objects in UI tree */
            /* and get measurements for current object */
            final ReportTreeNode currentNode = (ReportTreeNode) iterator.next();
            final List measurementsForModel = myPmPropertyControl.getMeasurementsForModel(currentNode.getUserObject(),
                    currentNode.isAalProfile(), currentNode.getMeasurementFilter());

            if (null != measurementsForModel && !measurementsForModel.isEmpty()) {
                final Object reportObject = currentNode.getUserObject();
                final boolean isAal = currentNode.isAalProfile();

                final Object userModel = ((PmChartModel) ((List) reportObject).get(0)).getUserObject();
                final PmMeasurementCategories createdCategory = getObjectCategory(userModel);

                /* print the category name each time its value changes in the measurement list */
                if (createdCategory != lastCategory) {
                    thePmMeasurementDataCollector.initMeasurementCollector();

                    lastCategory = createdCategory;

                    thePmMeasurementDataCollector.addText(getCategoryText(lastCategory));
                    thePmMeasurementDataCollector.addLineBreak();
                    thePmMeasurementDataCollector.addLineBreak();

                    pageContents.add(thePmMeasurementDataCollector.getMeasurementText());
                }

                addMeasurementDataToPageContents(pageContents, reportObject, isAal, measurementsForModel, currentNode
                        .getMeasurementFilter());
            }
        }

        return pageContents;
    }

    /**
     * {@inheritDoc}
     */
    protected String getGraphicalPresentationKey() {
        return SHOW_GRAPHICAL_REPORT;
    }

    /**
     * {@inheritDoc}
     */
    protected String getPrintDialogTitle() {
        return myResourceBundle.getString("PmGui.PmReportsViewPrintTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    protected String getSaveDialogTitle() {
        return myResourceBundle.getString("PmGui.PmReportsViewSaveTitle_Text");
    }

    /**
     * Sets the presentation type of the measurements properties control.
     * 
     * @param show presentation type flag passed to the measurements properties control
     */
    protected void setPresentationType(boolean show) {
        myPmPropertyControl.setPresentationType(show);
    }

    /**
     * Returns the view of the GUI component used to display PM Measurement Counter Categories data. This component is
     * used as a subcomponent within this view.
     * 
     * @return the view of the GUI component used to display PM Measurement Counter Categories data.
     */
    protected ViewBase getPmMeasurementPropertiesView() {
        return myPmPropertyControl.getPropertiesView();
    }

    /**
     * Displays the report of diagram information for counters of given object.
     * 
     * @param reportObject The object for which report will be generated.
     * @param isAal True if the object is an AAL profile.
     * @param measurementFilter List of counter IDs for which measurements will be shown.
     * @param reportType Report type.
     */
    protected void showReportRequest(final Object reportObject, final boolean isAal,
            final List<String> measurementFilter, final PmReportTypes reportType) {

        // Every report type without its own builder, FULL included, uses the builder that shows
        // all charts.
        if (reportType == PmReportTypes.ACCEPTANCE) {
            myPmPropertyControl.setUsedModel(reportObject, isAal, new PmAcceptanceChartViewBuilder(getMainControl()
                    .getCurrentTransportMode()));
        } else if (reportType == PmReportTypes.OPTIMIZATION) {
            myPmPropertyControl.setUsedModel(reportObject, isAal, new PmOptimizationChartViewBuilder(getMainControl()
                    .getCurrentTransportMode()));
        } else if (reportType == PmReportTypes.TROUBLESHOOTING) {
            myPmPropertyControl.setUsedModel(reportObject, isAal, new PmTroubleshootingChartViewBuilder(
                    getMainControl().getCurrentTransportMode()));
        } else {
            myPmPropertyControl.setUsedModel(reportObject, isAal, new PmAllChartViewBuilder(getMainControl()
                    .getCurrentTransportMode()));
        }
    }

    /**
     * Returns number of all measurements and number of 'running' measurements which are already part of loaded model tree
     * for PM Reports.
     * 
     * @param countPaths flag regarding counting of PM enabled attribute of virtual paths
     * @param countChannels flag regarding counting of PM enabled attribute of virtual channels
     * @param countAal2Profiles flag regarding counting of PM enabled attribute of AAL2 profiles
     * @param countAal5Profiles flag regarding counting of PM enabled attribute of AAL5 profiles
     * @param countAal2Sigs flag regarding counting of PM enabled attribute of AAL2 signaling entities
     * @return status with total and running counter counts
     */
    protected ReportCountersStatus getPmMeasurementsStatus(final boolean countPaths, final boolean countChannels,
            final boolean countAal2Profiles, final boolean countAal5Profiles, final boolean countAal2Sigs) {
        int totalCounters = 0;
        int runningCounters = 0;

        /* loop through ATM model objects */
        final List atmInterfaces = myAtmModelGroup.getAtmInterfaces();

        for (final Iterator iterator = atmInterfaces.iterator(); iterator.hasNext();) {
            /* for each ATM interface get list of virtual paths */
            final AtmInterface currentAtmInterface = (AtmInterface) iterator.next();
            final List virtualPaths = currentAtmInterface.getVirtualPaths();

            for (final Iterator vpIterator = virtualPaths.iterator(); vpIterator.hasNext();) {
                /* for each virtual path get list of virtual channels */
                final VirtualPath currentVirtualPath = (VirtualPath) vpIterator.next();

                if (countPaths) {
                    /* gather data about current Virtual Path */
                    ++totalCounters;
                    if (currentVirtualPath.isPmEnabled()) {
                        ++runningCounters;
                    }
                }

                // Channels are visited only if a kind below the VP level is counted. With every
                // flag false both counts stay at 0.
                if (countChannels || countAal2Profiles || countAal5Profiles || countAal2Sigs) {
                    final List virtualChannels = currentVirtualPath.getVirtualChannels();

                    for (final Iterator vcIterator = virtualChannels.iterator(); vcIterator.hasNext();) {
                        /* gather data about current Virtual Channel - VC, AAL2 profile, AAL5 profile, Aal2Sig */
                        final VirtualChannel currentVirtualChannel = (VirtualChannel) vcIterator.next();
                        // The running totals go in and the updated totals come back, because ints
                        // cannot be changed in place. Assigning the result back carries the count
                        // on to the next channel.
                        ReportCountersStatus cs = this.getPmMeasurementsStatusForVirtualChannel(
                                currentVirtualChannel, totalCounters, runningCounters, countChannels, countAal2Profiles,
                                countAal5Profiles, countAal2Sigs);
                        totalCounters = cs.getTotalCountersCount();
                        runningCounters = cs.getRunningCountersCount();
                    }
                }
            }
        }

        final ReportCountersStatus c = new ReportCountersStatus(totalCounters, runningCounters);

        return c;
    }

    /**
     * Counts Statistic flags of particular VirtualChannel
     * 
     * @param currentVirtualChannel VirtualChannel
     * @param totalCounters total stat count
     * @param runningCounters running stat count
     * @param countChannels whether count Channels statistic s
     * @param countAal2Profiles whether count Aal2Profiles statistics
     * @param countAal5Profiles whether count Aal5Profiles statistics
     * @param countAal2Sigs whether count Aal2Sigs statistics
     * @return status with the updated total and running counter counts
     */
    private ReportCountersStatus getPmMeasurementsStatusForVirtualChannel(
            final VirtualChannel currentVirtualChannel, final int totalCounters, final int runningCounters,
            final boolean countChannels, final boolean countAal2Profiles, final boolean countAal5Profiles,
            final boolean countAal2Sigs) {
        int totalCounters1 = totalCounters;
        int runningCounters1 = runningCounters;

        if (countChannels) {
            /* gather data about current Virtual Channel */
            ++totalCounters1;
            if (currentVirtualChannel.isPmEnabled()) {
                ++runningCounters1;
            }
        }

        // A profile is either AAL2 or AAL5, so at most one of these two branches adds to the count
        // for a channel.
        if (countAal2Profiles && currentVirtualChannel.getAalProfile() instanceof Aal2Profile) {
            /* gather data about current AAL2 profile */
            ++totalCounters1;
            if (currentVirtualChannel.isPmEnabledForAal()) {
                ++runningCounters1;
            }
        } else if (countAal5Profiles && currentVirtualChannel.getAalProfile() instanceof Aal5Profile) {
            /* gather data about current AAL5 profile */
            ++totalCounters1;
            if (currentVirtualChannel.isPmEnabledForAal()) {
                ++runningCounters1;
            }
        }

        // An Aal2Sig is counted apart from the AAL profile, so one channel can add up to 3 to the
        // total.
        if (countAal2Sigs && currentVirtualChannel.getVcTermination() instanceof Aal2Sig) {
            /* gather data about current Aal2Sig */
            ++totalCounters1;
            if (((Aal2Sig) currentVirtualChannel.getVcTermination()).isPmEnabled()) {
                ++runningCounters1;
            }
        }
        return new ReportCountersStatus(totalCounters1, runningCounters1);
    }

    /**
     * Keeps the same object selection as the status counting. OPTIMIZATION skips AAL5 profiles,
     * TROUBLESHOOTING skips VPs and VCs, and every other type covers all five kinds.
     */
    protected void startStopReportMeasurementsRequest(final boolean startStopState, final PmReportTypes reportType) {
        boolean countPaths = true;
        boolean countChannels = true;
        boolean countAal2Profiles = true;
        boolean countAal5Profiles = true;
        boolean countAal2Sigs = true;

        switch (reportType) {
        case OPTIMIZATION:
            countAal5Profiles = false;
            break;
        case TROUBLESHOOTING:
            countPaths = false;
            countChannels = false;
            break;
        default:
        }

        startStopMeasurements(startStopState, countPaths, countChannels, countAal2Profiles, countAal5Profiles,
                countAal2Sigs);
    }

    protected boolean isAtmChildHierarchyInReport(final PmReportTypes reportType) {
        return reportType != PmReportTypes.ACCEPTANCE;
    }

    protected boolean isVirtualPathInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.OPTIMIZATION || reportType == PmReportTypes.FULL;
    }

    protected boolean isVirtualChannelInReport(final PmReportTypes reportType) {
        // On TROUBLESHOOTING, VCs are still shown when not all PM is supported.
        return reportType != PmReportTypes.TROUBLESHOOTING || !isAllPmSupported();
    }

    protected boolean isAal5ProfileInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.TROUBLESHOOTING || reportType == PmReportTypes.FULL;
    }

    protected boolean isAal2ProfileInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.TROUBLESHOOTING || reportType == PmReportTypes.FULL
                || reportType == PmReportTypes.OPTIMIZATION;
    }

    protected boolean isAal2UserPathQosInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.TROUBLESHOOTING || reportType == PmReportTypes.FULL
                || reportType == PmReportTypes.OPTIMIZATION;
    }

    /**
     * True if any channel of the VP has an AAL2 profile and an Aal2UserPath Iub termination. A VP
     * with no channels gives false.
     */
    protected boolean isAal2UserPathQosInReport(final VirtualPath vp) {
        if (vp.getVirtualChannels().size() > 0) {
            for (final Iterator iterator = vp.getVirtualChannels().iterator(); iterator.hasNext();) {
                final VirtualChannel vc = (VirtualChannel) iterator.next();
                if (vc.getAalProfile() instanceof Aal2Profile) {
                    if (vc.getIubTermination() instanceof Aal2UserPath) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean isAal2UserPathQosInReport(final VirtualChannel vc) {
        return vc.getAalProfile() instanceof Aal2Profile && vc.getIubTermination() instanceof Aal2UserPath;
    }

    protected boolean isIcmpInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.TROUBLESHOOTING || reportType == PmReportTypes.FULL;
    }

    public boolean isEthernetstatisticsInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.ACCEPTANCE || reportType == PmReportTypes.FULL;
    }

    protected boolean isAtmDcnInterfaceInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.TROUBLESHOOTING || reportType == PmReportTypes.FULL;
    }

    protected boolean isTopInReport(final PmReportTypes reportType) {
        return reportType != PmReportTypes.OPTIMIZATION;
    }

    protected boolean isBtsFirewallInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.TROUBLESHOOTING || reportType == PmReportTypes.FULL;
    }

    protected boolean isCacInReport(final PmReportTypes reportType) {
        return reportType != PmReportTypes.TROUBLESHOOTING;
    }
    
    protected boolean isIPSecInReport(final PmReportTypes reportType) {
        return reportType != PmReportTypes.OPTIMIZATION;
    }
    
    protected boolean isCesInterfaceInReport(final PmReportTypes reportType) {
        return reportType == PmReportTypes.ACCEPTANCE || reportType == PmReportTypes.FULL;
    }
    
    protected boolean isCesTunnelInReport(final PmReportTypes reportType) {
        return reportType != PmReportTypes.ACCEPTANCE;

    }
    
    protected boolean isCesPseudowiresInReport(final PmReportTypes reportType) {
        return reportType != PmReportTypes.ACCEPTANCE;

    }
    
    /**
     * True as soon as any VP on any ATM interface has at least one VC. With no interfaces or no
     * VPs it gives false.
     */
    protected boolean hasVpVcConfiguration() {
        /* loop through ATM model objects */
        final List atmInterfaces = myAtmModelGroup.getAtmInterfaces();

        for (final Iterator iterator = atmInterfaces.iterator(); iterator.hasNext();) {
            /* for each ATM interface get list of virtual paths */
            final AtmInterface currentAtmInterface = (AtmInterface) iterator.next();
            final List virtualPaths = currentAtmInterface.getVirtualPaths();

            for (final Iterator vpIterator = virtualPaths.iterator(); vpIterator.hasNext();) {
                /* for each virtual path check if there is at least one VC */
                final VirtualPath currentVirtualPath = (VirtualPath) vpIterator.next();
                final List virtualChannels = currentVirtualPath.getVirtualChannels();

                if (!virtualChannels.isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    protected boolean hasEthInterfaces() {
        /* loop through hardware model objects and decide if there are ethernet interfaces */
        final List interfaces = myHwModelGroup.getInterfaces();

        for (final Iterator iterator = interfaces.iterator(); iterator.hasNext();) {
            final Interface currentInterface = (Interface) iterator.next();
            if (currentInterface instanceof EthernetInterface) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each measurement must hold at least 16 values. When the list of measurements is empty, the
     * result is true.
     */
    protected boolean hasEnoughCounterData(final Object reportObject, final boolean isAal,
            final List<String> measurementFilter) {
        final List pmMeasurements = myPmPropertyControl.getMeasurementsForModel(reportObject, isAal, measurementFilter);

        for (final Iterator iterator = pmMeasurements.iterator(); iterator.hasNext();) {
            /* loop through all measurement objects */
            final PmMeasurement pmMeasurement = (PmMeasurement) iterator.next();

            /* get list of stored measurement values; at least 16 values are needed */
            final List pmMeasurementValues = pmMeasurement.getValues();
            if (pmMeasurementValues.size() < 16) {
                return false;
            }
        }
        return true;

    }

    /**
     * Immutable pair of counts. With no counted objects, total and running are both 0, so
     * hasAllCountersRunning and hasAllCountersStopped are both true.
     */
    protected class ReportCountersStatus {
        private int myTotalCounters;

        private int myRunningCounters;

        protected ReportCountersStatus(final int totalCounters, final int runningCounters) {
            myTotalCounters = totalCounters;
            myRunningCounters = runningCounters;
        }

        public int getTotalCountersCount() {
            return myTotalCounters;
        }

        public int getRunningCountersCount() {
            return myRunningCounters;
        }

        public boolean hasAllCountersRunning() {
            // True whenever the two counts are equal, including the case where both are 0.
            return myTotalCounters == myRunningCounters;
        }

        public boolean hasAllCountersStopped() {
            return myRunningCounters == 0;
        }

    }

    /**
     * Starts or stops PM measurements for ATM objects.
     * 
     * @param startStopState If true then report PM measurements will be started, otherwise they will be stopped.
     * @param countPaths flag regarding PM enabled attribute of virtual paths
     * @param countChannels flag regarding PM enabled attribute of virtual channels
     * @param countAal2Profiles flag regarding PM enabled attribute of AAL2 profiles
     * @param countAal5Profiles flag regarding PM enabled attribute of AAL5 profiles
     * @param countAal2Sigs flag regarding PM enabled attribute of AAL2 signaling entities
     */
    private void startStopMeasurements(final boolean startStopState, final boolean countPaths,
            final boolean countChannels, final boolean countAal2Profiles, final boolean countAal5Profiles,
            final boolean countAal2Sigs) {

        /* loop through ATM model objects */
        final List atmInterfaces = myAtmModelGroup.getAtmInterfaces();

        for (final Iterator iterator = atmInterfaces.iterator(); iterator.hasNext();) {
            /* for each ATM interface get list of virtual paths */
            final AtmInterface currentAtmInterface = (AtmInterface) iterator.next();
            final List virtualPaths = currentAtmInterface.getVirtualPaths();

            for (final Iterator vpIterator = virtualPaths.iterator(); vpIterator.hasNext();) {
                /* start/stop PM for virtual path depending on state of PM on this */
                VirtualPath currentVirtualPath = (VirtualPath) vpIterator.next();
                // This deep copy is what gets handed to addChanges even when countPaths is false
                // or the VP's PM state already matches. Channel changes below are therefore always
                // made on a copy, never on the live model object.
                VirtualPath vp = (VirtualPath) currentVirtualPath.getDeepCopy();

                if (countPaths && currentVirtualPath.isPmEnabled() != startStopState) {
                    /* start/stop PM for virtual path */
                    vp = (VirtualPath) currentVirtualPath.getDeepCopy();
                    vp.setPmEnabled(startStopState);
                }

                // The channels come from the copy, so VC and AAL flag changes travel inside the VP
                // copy passed to addChanges. The live channels stay unchanged until the change is
                // applied.
                final List virtualChannels = vp.getVirtualChannels();

                for (final Iterator vcIterator = virtualChannels.iterator(); vcIterator.hasNext();) {
                    /* for each virtual channel start/stop VC, AAL2 profile, AAL5 profile depending on state of PM on */
                    /* this */
                    VirtualChannel currentVirtualChannel = (VirtualChannel) vcIterator.next();

                    startStopVirtualChannelMeasurements(currentVirtualChannel, startStopState, countChannels,
                            countAal2Profiles, countAal5Profiles, countAal2Sigs);
                }

                /* VP model object copy is added to ModelGroup */
                myAtmModelGroup.addChanges(vp);
            }
        }

        /* apply changes if the model is changed */
        if (myAtmModelGroup.hasChanges()) {
            applyChangesRequest();
        }
    }

    /**
     * Starts or stops PM measurements for VirtualChannel and all child objects.
     * 
     * @param currentVirtualChannel VirtualChannel
     * @param startStopState flag for statistics state
     * @param countChannels flag whether count Channels statistics
     * @param countAal2Profiles flag whether count Aal2Profiles statistics
     * @param countAal5Profiles flag whether count Aal5Profiles statistics
     * @param countAal2Sigs flag whether count Aal2Sigs statistics
     */
    private void startStopVirtualChannelMeasurements(final VirtualChannel currentVirtualChannel,
            final boolean startStopState, final boolean countChannels, final boolean countAal2Profiles,
            final boolean countAal5Profiles, final boolean countAal2Sigs) {
        /* start/stop PM for virtual channel and attached AAL2/AAL5 profile depending on state of PM on this */
        if (countChannels && currentVirtualChannel.isPmEnabled() != startStopState) {
            currentVirtualChannel.setPmEnabled(startStopState);
        }

        if (countAal2Profiles && currentVirtualChannel.getAalProfile() instanceof Aal2Profile
                && currentVirtualChannel.isPmEnabledForAal() != startStopState) {
            currentVirtualChannel.setPmEnabledForAal(startStopState);
        }

        if (countAal5Profiles && currentVirtualChannel.getAalProfile() instanceof Aal5Profile
                && currentVirtualChannel.isPmEnabledForAal() != startStopState) {
            currentVirtualChannel.setPmEnabledForAal(startStopState);
        }

        if (countAal2Sigs && currentVirtualChannel.getVcTermination() instanceof Aal2Sig
                && ((Aal2Sig) currentVirtualChannel.getVcTermination()).isPmEnabled() != startStopState) {
            /* start/stop PM for Aal2Sig depending on state of PM on this */
            final Aal2Sig aal2sig = (Aal2Sig) currentVirtualChannel.getVcTermination();
            aal2sig.setPmEnabled(startStopState);
            // An Aal2Sig is registered as a change of its own, besides the VP copy that holds its
            // channel.
            myAtmModelGroup.addChanges(aal2sig);
        }
    }

    /**
     * Returns category for measurement object.
     * 
     * @param object measurement object
     * @return PmMeasurementCategories measurement group.
     */
    private PmMeasurementCategories getObjectCategory(final Object object) {
        if (object instanceof Interface) {
            return PmMeasurementCategories.HW;
        } else if (object instanceof ImaGroup || object instanceof ImaLink) {
            return PmMeasurementCategories.IMA;
        } else if (object instanceof AtmInterface || object instanceof VirtualPath || object instanceof VirtualChannel
                || object instanceof Aal2Profile || object instanceof Aal5Profile || object instanceof Aal2Sig
                || object instanceof Aal2QosCounter) {
            return PmMeasurementCategories.ATM;
        } else if (object instanceof PseudowireTunnel || object instanceof Pseudowire) {
            return PmMeasurementCategories.AOE;
        }
        return PmMeasurementCategories.IP;
    }

    /**
     * Creates header node for measurement category.
     * 
     * @param category used category
     * @return category string
     */
    private String getCategoryText(final PmMeasurementCategories category) {
        if (category.equals(PmMeasurementCategories.HW)) {
            return myResourceBundle.getString("PmGui.PmReportsViewPhysicalLayerNode_Text");
        } else if (category.equals(PmMeasurementCategories.IMA)) {
            return myResourceBundle.getString("PmGui.PmReportsViewImaNode_Text");
        } else if (category.equals(PmMeasurementCategories.ATM)) {
            return myResourceBundle.getString("PmGui.PmReportsViewAtmNode_Text");
        } else if (category.equals(PmMeasurementCategories.AOE)) {
            return myResourceBundle.getString("PmGui.PmReportsViewAoeNode_Text");
        }

        return myResourceBundle.getString("PmGui.PmReportsViewipNode_Text");
    }

    /** Adds description text, printable data and a line break for the given object to the page contents. */
    private void addMeasurementDataToPageContents(final List pageContents, final Object reportObject,
            final boolean isAal, final List measurements, final List<String> measurementFilter) {
        // The shared collector is reset so that only this object's description goes into the
        // string added below.
        thePmMeasurementDataCollector.initMeasurementCollector();

        thePmMeasurementDataCollector.addMeasurementPrintDescription(reportObject, isAal, measurements);

        thePmMeasurementDataCollector.addLineBreak();

        pageContents.add(thePmMeasurementDataCollector.getMeasurementText());
        pageContents.add(myPmPropertyControl.getPrintablePmData(reportObject, isAal, measurementFilter, measurements));

        pageContents.add(PmMeasurementsStringBuilder.getLineBreakString());
    }

    /**
     * Returns QualityOfService of DCN IP NE connected to Ethernet/VLAN interfaces
     * 
     * @return QualityOfService of DCN IP NE connected to Ethernet/VLAN interfaces
     */
    private QualityOfService getQualityOfService() {
        // QoS is given only when a DCN IP NE exists and the hardware has at least one Ethernet
        // interface; in every other case it is null.
        if (myDcnModelGroup.getIpNe() != null && hasEthInterfaces()) {
            return myDcnModelGroup.getIpNe().getQualityOfService();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean doModificationsExist() {
        // Calling this always throws Error.
        throw new Error("not used");
    }

    /**
     * Returns whether the measurements properties control has measurements.
     * 
     * @return true if measurements exist
     */
    public boolean hasMeasurements() {
        return this.myPmPropertyControl.hasMeasurements();
    }

    /**
     * get the list of Pmmeasurement chartmodel filled with some properties
     * 
     * @param reportObject valid object
     * @param reportType type of report
     * @return list of PmChartModel
     */
    public List<PmChartModel> getChartModels(final Object reportObject, final PmReportTypes reportType) {
        // Each counter gets its threshold set. Threshold coefficients are added only when the
        // threshold is a List. Each model then gets the report object as its user model. A null
        // result is passed straight back.
        List<PmChartModel> result = this.myPmPropertyControl.getChartModelsForReport(reportObject, reportType);
        if (result != null) {
            for (PmChartModel model : result) {
                for (PmMeasurement counter : (List<PmMeasurement>) (List) model.getPmMeasurements()) {
                    if (counter != null) {
                        Object threshold = getThresholdValue(counter);
                        counter.setThreshold(threshold);
                        if (threshold instanceof List) {
                            counter.setThresholdCoefficientValue(getThresholdCoefficientValue(counter.getCounterId()));
                        }
                    }
                }
                model.setUserModel(reportObject);
            }
        }

        return result;
    }

    /**
     * get the list of Pmmeasurement chartmodel for VLAN counters filled with some properties
     * 
     * @param reportObject valid object
     * @param isAal boolean
     * @param reportType reportType type of report
     * @return list of pm measurement chart model for vlan counters.
     */
    public List<PmChartModel> getChartModelsForVlanCounter(Object reportObject, boolean isAal, PmReportTypes reportType) {
        // Prepares VLAN counter charts the same way as getChartModels.
        List<PmChartModel> result = this.myPmPropertyControl.getChartModelsForVlanCountersForReport(reportObject, isAal,
                reportType);
        if (result != null) {
            for (PmChartModel model : result) {
                for (PmMeasurement counter : (List<PmMeasurement>) (List) model.getPmMeasurements()) {
                    if (counter != null) {
                        Object threshold = getThresholdValue(counter);
                        counter.setThreshold(threshold);
                        if (threshold instanceof List) {
                            counter.setThresholdCoefficientValue(getThresholdCoefficientValue(counter.getCounterId()));
                        }
                    }
                }
                model.setUserModel(reportObject);
            }
        }
        return result;
    }

}
