/*
 * Runs a commissioning wizard session for one base station element. init ties the mediator to the
 * session and builds the model through the abstract buildCommissioningModel. offerSCF or
 * initReconfig then prepares the model, registers the save-status and hardware-change listeners
 * and has the subclass create the wizard pages; deactivate undoes all of this. The model is the
 * shared state: SCF files are parsed into it and validated against it, saveSCF writes it back out,
 * and saveDeltaSCF diffs the result against the stored configuration. myParametersSaved records
 * whether the current edits were written and feeds reportSaveStatus, while connection events are
 * passed to the page controllers on the Swing event thread.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.commission.pages.old.CommissionReportWriter;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Subclasses supply page creation and model construction. init must run before any other method,
 * because the group list, the session and the model are all set there.
 */
public abstract class CommissioningMediator extends PWizardAdapter
        implements CommissionMediator, ConnectionStatusListener,
        DataSaveStatusListener
{
    /**
     * Filled by subclass pages through addGroup. deactivate empties it but keeps the same list
     * object, so a list already returned by getWizardGroups goes empty as well.
     */
    protected List<CommissionWizardGroup> myCommissioningWizardGroups;
    protected BTSCommissionableElement myCommissionElement;
    protected CommissioningModel myCommissioningModel;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(this
            .getClass());
    private final Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Set true only after saveSCF succeeds. initReconfig, offerSCF and deactivate reset it, and so
     * does activateNotify when page 2 or 3 is shown.
     */
    protected boolean myParametersSaved;
    protected CommissionSession myCurrentCommissionSession;
    protected RAMLEntry myDeltaFileEntry;

    public void init(BTSCommissionableElement element,
            CommissionSession currentCommissionSession)
    {
        myCommissionElement = element;
        myCurrentCommissionSession = currentCommissionSession;
        // This registration is what routes activateNotify here; deactivate removes it again.
        myCurrentCommissionSession.addWizardListener(this);
        myCommissioningWizardGroups = new ArrayList<CommissionWizardGroup>();
        // Runs last because buildCommissioningModel receives the element and session through the
        // getters, so both fields must already be set.
        myCommissioningModel = buildCommissioningModel(getElement(),
                getCurrentCommissionSession());
    }

    public abstract void createBTSCommissioningPages();

    public abstract CommissioningModel buildCommissioningModel(
            BTSCommissionableElement element,
            CommissionSession session);

    public CommissioningModel getCommissioningModel()
    {
        return myCommissioningModel;
    }

    public void initReconfig()
    {
        myLogger.debug("Starting reconfiguration commissioning");
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
        CommissioningHWChangeHandler.startListening();
        // No SCF file is loaded on this path; the pages are built on the model created in init.
        createBTSCommissioningPages();
        myParametersSaved = false;
    }

    public void deactivate()
    {
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        CommissioningHWChangeHandler.stopListening();
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
        myCommissioningWizardGroups.clear();
        myCurrentCommissionSession.removeWizardListener(this);
        // Clear the model data
        if (myCommissioningModel != null)
        {
            // After this, getCommissioningModel returns null, so initialiseModel and
            // getCommissioningParameters skip their model work.
            myCommissioningModel.destroy();
            myCommissioningModel = null;
        }
        myParametersSaved = false;
    }

    public void removeWizardGroups()
    {
        if (myCommissioningWizardGroups != null)
        {
            myCommissioningWizardGroups.clear();
        }
    }

    public final List<CommissionWizardGroup> getWizardGroups()
    {
        return myCommissioningWizardGroups;
    }

    public final void addGroup(CommissionWizardGroup group)
    {
        myCommissioningWizardGroups.add(group);
    }

    public final void removeGroup(PWizardGroup group)
    {
        myCommissioningWizardGroups.remove(group);
    }

    public final boolean isWizardRunning()
    {
        return myCurrentCommissionSession.isActive();
    }

    public CommissionWizardGroup.Level getCommissioningLevel()
    {
        return myCurrentCommissionSession.getCurrentWizardGroupLevel();
    }

    public RAMLEntry getSCFForSending()
    {
        // Hardware change listening is stopped and not restarted here. Any ScfException is
        // swallowed and null is returned, so callers must check for null.
        CommissioningHWChangeHandler.stopListening();
        try {
            return saveSCF();
        } catch (ScfException e) {
            return null;
        }
    }


    @Override
    public RAMLEntry saveSCF() throws ScfException
    {
        // Removing the save-status listener means the application no longer asks reportSaveStatus
        // about unsaved data until offerSCF or initReconfig registers it again.
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);

        File saved = null;

        try
        {
            // Any exception from serialising or saving is logged and rethrown as ScfException with
            // a fixed message. myParametersSaved keeps its old value on failure.
            RAMLEntry entry = storeSCFData();
            myParametersSaved = true;
            return entry;
        }
        catch (Exception e)
        {
            myLogger.error("Failed to save BTS file", e);
            throw new ScfException("Failed to save BTS file");
        }
    }

    public RAMLEntry saveDeltaSCF() throws ScfException
    {
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);

        // Saves the full model first; its root object may be replaced below by the delta.
        RAMLEntry newSCFEntry = saveSCF();

        // Collect the distinguished names of inactive RETs
        List<?> tmpList = newSCFEntry.getRootObject().getChildMOsByClass("RET");
        // Built from the full saved root before any delta replaces it. For example, a RET with
        // active "false" is added, while one with active "true" or no active parameter is not.
        List<Object> inactiveRETDNs = new ArrayList<Object>();

        for (Object object : tmpList)
        {

            RAMLManagedObject ret = (RAMLManagedObject) object;

            if (ret.getParameter("active") != null && !Boolean.parseBoolean(ret.getParameter("active").toString()))
            {
                inactiveRETDNs.add(ret.getAttribute("distName"));
            }
        }

        // If the BTS has not been commissioned -> all the RAML data is used as a delta
        if (isUnCommissioned())
        {
            return newSCFEntry;
        }

        // Reached only for a commissioned site. The stored SCF bean from the model is the baseline
        // for the delta.
        BTSSCFBean scfBean = (BTSSCFBean) getCommissioningModel().getBTSSCFBean();

        // The delta is computed only when a baseline exists and its root has at least one child.
        // Otherwise the full SCF is kept and still goes through the RET filtering below.
        if (scfBean != null && scfBean.getRootManagedObject().getChilds().size() > 0)
        {
            RAMLManagedObject deltaSCF = DeltaSCFFactory.createDeltaSCF(scfBean.getRootBean().getManagedObject(), newSCFEntry
                    .getRootObject());
            newSCFEntry.setRootObject(deltaSCF);
        }

        // Filtering runs on the delta or on the full entry, whichever ended up as the root object.
        removeUnchangeableParametersFromDeltaFile(newSCFEntry, inactiveRETDNs);

        return newSCFEntry;
    }

    /**
     * Removes serNum and prodCode from updated inactive RETs and drops
     * RETs that are left without parameters and lists.
     * @param newSCFEntry
     * @param inactiveRETDNs
     */
    protected void removeUnchangeableParametersFromDeltaFile(RAMLEntry newSCFEntry, List inactiveRETDNs)
    {
        List<?> tmpList = newSCFEntry.getRootObject().getChildMOsByClass("RET");

        for (Object obj : tmpList)
        {

            RAMLManagedObject objRET = (RAMLManagedObject) obj;

            // Only RETs marked "update" whose DN is in the inactive list are touched. For example,
            // an update RET carrying just serNum and prodCode and no lists loses both parameters,
            // then has zero parameters and is removed from the CM data.
            if ("update".equals(objRET.getOperation())
                    && inactiveRETDNs.contains(objRET.getAttribute("distName")))
            {
                objRET.removeParameter("serNum");
                objRET.removeParameter("prodCode");

                // If RET has nothing more defined/changed its MO shall be removed
                if (objRET.getParameters().size() == 0 && objRET.getLists().size() == 0)
                {
                    newSCFEntry.getRootObject().getCMData().removeMO(objRET);
                }

            }

        }
    }

    private RAMLEntry storeSCFData() throws Exception
    {
        // The model serialises itself into an SCF bean, and that bean produces the RAML entry that
        // is returned.
        SCFBean scfBean = (SCFBean) getCommissioningModel().writeToXml();
        return scfBean.saveSCF();
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier source)
    {
        // Page callbacks are queued on the Swing thread; this method returns true at once without
        // waiting for them.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Every page of every registered group is told, and each page is cast to
                // PageController.
                for (CommissionWizardGroup group : myCommissioningWizardGroups)
                {
                    for (PageController page : (List<PageController>) (List) group.getPages())
                    {
                        page.connectionInterrupted();
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void connectionResumed()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                for (CommissionWizardGroup group : myCommissioningWizardGroups)
                {
                    for (PageController page : (List<PageController>) (List) group.getPages())
                    {
                        page.connectionResumed();
                    }
                }
            }
        });
    }

    @Override
    public void connectionAborted()
    {
    }

    public CommissionSession getCurrentCommissionSession()
    {
        return myCurrentCommissionSession;
    }

    @Override
    public BTSCommissionableElement getElement()
    {
        return myCommissionElement;
    }

    public List<CommissionWizardGroup> getWizardGroups(
            List<CommissionableElement> elements)
    {
        // The elements argument is ignored; the same list as getWizardGroups() is returned.
        return getWizardGroups();
    }

    public void offerSCF(File scfFile)
    {
        myLogger.debug("offerSCF called with entry: " + scfFile);
        // A newly offered SCF counts as unsaved data until saveSCF succeeds.
        myParametersSaved = false;
        //start listening the data saving
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
        initialiseModel(scfFile);
        // Create pages for commissioning after the model has been created
        createBTSCommissioningPages();
        // Hardware change listening starts only after the model and pages exist.
        CommissioningHWChangeHandler.startListening();
    }

    protected void initialiseModel(File scfFile)
    {
        try
        {
            CommissioningModel model = getCommissioningModel();
            if (model != null)
            {
                Document doc = null;
                // With no file, doc stays null and the model is initialised without a template.
                if (scfFile != null)
                {
                    doc = XmlTools.parseDoc(new FileInputStream(scfFile), true);
                }
                if (doc != null && RAMLUtils.isRAML(doc))
                {
                    // The RAML entry is looked up first for this element's root MO class, then for
                    // the LNBTS class. It may still be null and is passed on unchanged.
                    RAMLEntry raml = RAMLUtils.getRAMLEntryForTarget(scfFile,
                            getSCFRootMOClassName());
                    // Fall back to the LNBTS root class
                    if (raml == null)
                    {
                        raml = RAMLUtils.getRAMLEntryForTarget(scfFile,
                                SCFConstants.LNBTS_MO_CLASS);
                    }
                    initialiseModel(raml);
                } else if (doc != null)
                {
                    myLogger.debug("Initialising Commissioning Model from XML file.");
                    // Non-RAML XML is handed to the model as a DOM document.
                    model.init(doc);
                } else
                {
                    myLogger.debug("Initialising Commissioning Model without template.");
                    model.init((RAMLEntry) null);
                }
            }
        } catch (IOException e)
        {
            // Only IOException is caught here, and the debug line below is logged even after a
            // failure.
            myLogger.error("Initialising Commissioning Model failed.", e);
        }
        myLogger.debug("Commissioning Model initialised.");
    }

    public void initialiseModel(RAMLEntry raml)
    {
        try
        {
            myLogger.debug("Initialising Commissioning Model from RAML file: " + raml);
            CommissioningModel model = getCommissioningModel();
            if (model != null)
            {
                // Any exception from model initialisation is only logged; the caller is not told.
                model.init(raml);
            }
        } catch (Exception e)
        {
            myLogger.error("Initialising Commissioning Model failed.", e);
        }
    }

    public ScfEntry validateScf(File scfFile)
    {
        // This never returns null

        myLogger.debug("Starting to validate SCF");

        // Starts with no validity. The plain-XML path leaves it to the model's
        // prepareForCommissioning to fill in, and any exception marks it INVALID.
        ScfEntry entry = new ScfEntry(this, null, null);
        Document doc = null;
        try
        {
            if (scfFile != null)
            {
                doc = XmlTools.parseDoc(new FileInputStream(scfFile), true);
            }

            if (doc != null && RAMLUtils.isRAML(doc))
            {
                // RAML
                RAMLEntry raml = RAMLUtils.getRAMLEntryForTarget(scfFile,
                        getSCFRootMOClassName());
                // Fall back to the LNBTS root class
                if (raml == null)
                {
                    raml = RAMLUtils.getRAMLEntryForTarget(scfFile,
                            SCFConstants.LNBTS_MO_CLASS);
                }
                // Replaced by the entry from the RAML overload, which starts as VALID.
                entry = validateScf(raml);
            } else if (doc != null)
            {
                // Check if BTS SCF
                getCommissioningModel().prepareForCommissioning(
                        getCurrentCommissionSession().getCommissionType(),
                        doc, entry);
            } else
            {
                // A null file or a failed parse both lead to validation with no RAML entry.
                entry = validateScf((RAMLEntry) null);
            }
        } catch (Exception e)
        {
            entry.setValidity(ScfValidity.INVALID);
            entry.setInfo(null);
            myLogger.error("Validating content: SCF " + scfFile + " is invalid because: ", e);
        }

        return entry;
    }

    public ScfEntry validateScf(RAMLEntry raml)
    {
        // Starts as VALID; the model's prepareForCommissioning can change the validity and info. A
        // null raml means there is no template.
        ScfEntry entry = new ScfEntry(this, ScfValidity.VALID, null);
        getCommissioningModel().prepareForCommissioning(
                getCurrentCommissionSession().getCommissionType(), raml, entry);
        return entry;
    }

    @Override
    public DataSaveStatus reportSaveStatus()
    {
        DataSaveStatus status = new DataSaveStatus();

        // Unsaved data is reported only while the session is active and no save has succeeded
        // since the last reset. Otherwise the default DataSaveStatus is returned.
        if (myCurrentCommissionSession.isActive() && !myParametersSaved)
        {
            status.setDataSaved(false);
            status.addDetail(new SaveDetail(myRB
                    .getString("Commissioning.Disconnect.UnsavedData_Text")));
        }
        return status;
    }

    public List<PAbstractNode> getCommissioningParameters(ParameterLevel level)
    {
        myLogger.debug("Get parameters called");
        List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
        if (getCommissioningModel() != null)
        {
            // Adds the model's single report node for the level, which may itself be null.
            nodes.add(getCommissioningModel().getReportNode(level));
        }
        return nodes;
    }

    /* Checks whether the commissioning report tree has any content
     * at the time the snapshot is being saved.
     */
    private boolean isCommissioningReportAvailable()
    {
        try
        {
            List<PAbstractNode> tree = getCommissioningParameters(ParameterLevel.COMMISSIONING_REPORT_DATA);
            for (PAbstractNode node : tree)
            {
                // True as soon as any node has at least one child. Exceptions while building the
                // tree count as having no report.
                if (node != null && node.getChildren() != null && node.getChildren().length > 0)
                {
                    return true;
                }
            }
        } catch (Exception e)
        {
            // if error in tree creation
            return false;
        }
        return false;
    }

    public String getSCFRootMOClassName()
    {
        return myCommissionElement.getSCFRootMOClassName();
    }

    public boolean saveReportSnapshot(SaverProgressListener listener, int progress,
            String snapshotDirectory)
    {

        // With no report content nothing is written, and the method still returns true. Only a
        // failed write returns false.
        if (isCommissioningReportAvailable())
        {
            try
            {
                //1. make commissioning report file
                List<PAbstractNode> nodes = getCommissioningParameters(ParameterLevel.COMMISSIONING_REPORT_DATA);
                //getCommissioningParameters() returns always just one node, but to be sure
                //this is made generic as possible
                PTitleNode node = new PTitleNode("DUMMY_ROOT", true, 0, null);
                // Nodes with children are gathered under a placeholder root for the writer. The
                // title always comes from the first node, even if that node was skipped.
                File commissionReport = null;
                if (nodes != null && nodes.size() > 0)
                {
                    for (PAbstractNode n : nodes)
                    {
                        // Nodes without children are ignored
                        if (n != null && n.getChildren() != null && n.getChildren().length > 0)
                        {
                            node.addChild(n);
                        }
                    }
                    // For example, title "BTS Parameters" with site "SiteA" gives the file name
                    // BTS_Parameters_Report_SiteA_<yyyyMMdd>.txt in snapshotDirectory.
                    String nodeTitle = (nodes.get(0)).getTitle().replaceAll(" ", "_");
                    // <title>_Report_<site name>_<date>.txt
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    StringBuilder fileNameBuilder = new StringBuilder();
                    fileNameBuilder.append(nodeTitle);
                    fileNameBuilder.append("_Report_");
                    fileNameBuilder.append(StaticInfo.getSiteName());
                    fileNameBuilder.append("_");
                    fileNameBuilder.append(sdf.format(new Date()));
                    fileNameBuilder.append(".txt");

                    String title = fileNameBuilder.toString();

                    commissionReport = new File(snapshotDirectory + File.separator + title);

                    FileOutputStream fos = new FileOutputStream(commissionReport);
                    CommissionReportWriter writer = new CommissionReportWriter();
                    // The writer receives the placeholder root and the title with underscores.
                    writer.writeTreeInfo(fos, node, nodeTitle);
                }
            } catch (Exception e)
            {
                myLogger.error("Failed to save snapshot of commissioning report file. ", e);
                return false;
            }
        }
        return true;
    }

    @Override
    public void activateNotify(PWizardEvent event)
    {
        // Showing page 2 or 3 marks the parameters as not saved
        if (event.getCurrentPage().getIndex() == 2
                || event.getCurrentPage().getIndex() == 3)
        {
            myParametersSaved = false;
        }
        // The flag is reset before the event is passed on to the adapter.
        super.activateNotify(event);
    }

    // ******************************************************************************
    // * Helper methods
    // ******************************************************************************

    protected boolean isUnCommissioned()
    {
        // 37 is the operational state of an uncommissioned site
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class)).getSiteModel(
                SiteModel.class).getOperationalState() == 37;
    }

    public boolean isOnlyFullCommissioningAllowed()
    {
        // Defaults to false; subclasses can override it.
        return false;
    }

}
