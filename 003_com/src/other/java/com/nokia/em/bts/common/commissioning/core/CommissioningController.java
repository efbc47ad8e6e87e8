/*
 * Drives one commissioning wizard session for a base station site and builds the site settings as
 * RAML entries for loading, export and import checks. The subclass supplies the model through
 * createModel, the view set-up through configure and a fallback name through getAlternativeName.
 * init wires the session, model and subcontroller list, so it must run before the other methods.
 * activate or load then register the controller for save-status queries, and deactivate writes the
 * report, destroys the subcontroller contexts and disposes the model. The static abortRequested
 * flag and the static reportFile are shared by all instances. Most loops read the flag once at
 * their start and stop after their first pass when it is set.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.SubController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel4;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningItem;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.DataSaveListener;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.component.xml.XmlDomHelper;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.wizard.WizardController;
import com.nokia.em.poseidon.frameworks.wizard.WizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeViewWriter;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlFileReader;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.frameworks.raml.RamlUtil;
import com.nokia.em.sitemgr.gui.TargetFileValidator;
import com.nokia.em.sitemgr.gui.TargetType;
import com.nokia.em.sitemgr.operations.close.SaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveStatusMessage;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionEntry;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionOperation;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSession2;
import com.nokia.em.sitemgr.services.commission.ImportResult;
import com.nokia.em.sitemgr.services.commission.ImportStatus;
import com.nokia.em.sitemgr.services.commission.ReportDataProvider;
import com.nokia.em.sitemgr.services.commission.SCFCommissionEntry;
import com.nokia.em.sitemgr.services.commission.ScfSession;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Acts as the session entry, receives connection events and forwards them to its subcontrollers on
 * the Swing thread, and answers save-status queries through reportSaveStatus.
 */
public abstract class CommissioningController extends WizardController implements CommissionEntry, ConnectionListener,
        DataSaveListener
{
    /**
     * Strings are stored XOR-encoded and decoded once when the class is loaded.
     */
    private static final String[] lookupStrings = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""
    });

    /**
     * Returns a new array of the same length with each entry passed through decode; the input
     * array is left as it is.
     */
    private static String[] decodeAll(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        return decoded;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, so the key pattern
     * repeats every five characters; XOR with the same key again gives back the input.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        // Interning makes every equal decoded string the same instance.
        return new String(chars).intern();
    }
    
    /**
     * Directory for temporary report files.
     */
    private static final String reportDirectory = System.getProperty(decode(""));
    
    /**
     * Becomes true only after a report tree was written to file without error; exportReport copies
     * nothing while it is false.
     */
    private boolean reportWritten = false;
    
    /**
     * Static, so all controllers share the one report file; writeReport deletes the previous file
     * before it creates a new one.
     */
    private static File reportFile;

    /**
     * contains Subcontrollers
     */
    protected List<SCFCommissionEntry> subcontrollers;

    /**
     * Supplies the site directory for RAML loading and is also returned as the commission context.
     */
    protected AbstractCommissioning siteContext;

    /**
     * Commissioning model.
     */
    protected CommissioningModel4 model;

    /** Name for BTS target. */
    private static final String btsTargetName = TargetType.BTS_TARGET.getElementName();

    /**
     * Minimum version of RAML files.
     */
    private static final double minFormatVersion = 2.1;

    /**
     * Looked up for the runtime subclass, so message keys resolve against the subclass's bundle.
     */
    protected final MessageBundle messages;

    protected final Logger logger;

    
    /**
     * While true, reportSaveStatus reports success even with unsaved changes. suppressSave sets
     * it; activate, load, deactivate and wizard results with code 2 or 3 clear it.
     */
    protected boolean saveSuppressed; 

    /** When set, the element loops stop after their first pass. */
    public static boolean abortRequested = false;

    public CommissioningController()
    {
        // Only the bundle and logger are set here; session, model and subcontrollers stay null
        // until init.
        messages = TranslatorFactory.getInstance().getBundle(getClass());

        logger = Logger.getLogger(getClass());
    }

    /**
     * Initializes the controller for the given site and commissioning session.
     * 
     * @param siteContext
     * @param commission
     */
    public void init(AbstractCommissioning siteContext, CommissionSession commission)
    {
        // The fields are assigned before createModel runs, because createModel receives them
        // through getSiteContext and getCommission.
        this.siteContext = siteContext;
        this.commission = commission;
        this.commission.addEntry(this);

        // A fresh list drops any subcontrollers from an earlier init.
        subcontrollers = new ArrayList<SCFCommissionEntry>();
        model = createModel(getSiteContext(), getCommission());
        // ramlDoc is only replaced for a RamlCommissionSession; for other session types it keeps
        // its earlier value, which is null on the first init.
        if(commission instanceof RamlCommissionSession)
        {
            ramlDoc = ((RamlCommissionSession)commission).getRamlDocument();
        }
        
    }

    /**
     * creates specific model
     * @param context 
     * @param commission
     * @return model
     */
    public abstract CommissioningModel4 createModel(AbstractCommissioning context,
            CommissionSession commission);


    /**
     * {@inheritDoc}
     */
    public abstract void configure();

    /**
     * {@inheritDoc}
     */
    public CommissioningModel4 getModel()
    {
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public void activate()
    {
        logger.debug(lookupStrings[54]);
        // The listener is registered before configure, so save queries made during configuration
        // already reach this controller.
        ComponentFactory.getSaveStatusNotifier().addDataSaveStatusListener(this);
        configure();
        saveSuppressed = false;
    }

    /**
     * {@inheritDoc}
     */
    public void deactivate()
    {
        // The flag is read once here and used by both nested loops below.
        boolean abort = abortRequested;
        // The report is skipped for SCF creation operations and whenever the session has no result
        // yet.
        if((!CommissionOperation.SCF_CREATION.equals(commission.getOperation())) && commission.getResult() != null){
            writeReport(); 
        }

        ConnectionNotifier.unregister(this);
        CommissioningState.reset();
        ComponentFactory.getSaveStatusNotifier().removeDataSaveStatusListener(this);
        // Every MVC context of every subcontroller is destroyed; with abort set, only the first
        // context of the first subcontroller is.
        for (SCFCommissionEntry subController : subcontrollers)
        {
            for (MvcContext context : (List<MvcContext>)(List)subController.getControllers())
            {
                context.destroy();
                if(abort)break;
            }
            if(abort)break;
        }

        subcontrollers.clear();
        commission.removeEntry(this);

        // After this getModel returns null, so methods that call getModel() without a check fail
        // until init runs again.
        if (model != null)
        {
            model.dispose();
            model = null;
        }
        saveSuppressed = false;
    }

    /**
     * Clears subcontrollers list.
     */
    public void clearSubcontrollers()
    {
        // The null check allows a call before init has created the list.
        if (subcontrollers != null)
        {
            subcontrollers.clear();
        }
    }

    /** {@inheritDoc} */
    public final List<SCFCommissionEntry> getSubcontrollers()
    {
        return subcontrollers;
    }

    /** {@inheritDoc} */
    public final void addSubcontroller(SCFCommissionEntry subcontroller)
    {
        subcontrollers.add(subcontroller);
    }

    /** {@inheritDoc} */
    public final void removeSubcontroller(WizardStep subcontroller)
    {
        // Removal is by equality; a step that is not in the list leaves it unchanged.
        subcontrollers.remove(subcontroller);
    }

    /** {@inheritDoc} */
    public final boolean isOpen()
    {
        return commission.isOpen();
    }

    /** {@inheritDoc} */
    public SCFCommissionEntry.Status getStatus()
    {
        return commission.getStatus();
    }

    /**
     * Returns current site settings as Raml docuemnt
     * 
     * @return site settings as ramldocument, or null if they cannot be read.
     */
    public CopiedRamlEntry getRamlEntry()
    {
        // Resets the shared commissioning state first, then turns a CommissionException into a
        // null result instead of passing it on.
        CommissioningState.reset();
        CopiedRamlEntry retVal = null;
        try
        {
            retVal = getStoredRamlEntry();
        }
        catch (CommissionException e)
        {
            retVal = null;
        }
        return retVal;
    }

    /**
     * @throws CommissionException
     * @see com.nokia.em.sitemgr.services.commission.CommissionEntry#getStoredRamlEntry()
     */
    @Override
    public CopiedRamlEntry getStoredRamlEntry() throws CommissionException
    {
        CopiedRamlEntry copiedRamlEntry = null;
        try
        {
            // The session's RAML document takes precedence; without one the model's stored item is
            // converted.
            if(ramlDoc!=null){
                copiedRamlEntry = ramlDoc.toRamlEntry();
            }else{
                copiedRamlEntry = fetchRamlFromModel();
            }
        }
        catch (Exception e)
        {
            // Any failure, including runtime exceptions, is logged with its cause and rethrown as
            // a CommissionException.
            logger.error(lookupStrings[79], e);
            throw new CommissionException(lookupStrings[78]);
        }
        return copiedRamlEntry;
    }
    
    /**
     * @return the ramlDoc
     */
    public RamlCommissioningItem getRamlDoc()
    {
        return ramlDoc;
    }  
    
    /**
     * Sets the ramlDoc.
     * @param ramlDoc the ramlDoc to set.
     */
    public void setRamlDoc(RamlCommissioningItem ramlDoc)
    {
        this.ramlDoc = ramlDoc;
    }

    /**
     * @see com.nokia.em.sitemgr.services.commission.CommissionEntry#getExportRamlEntry()
     */
    @Override
    public CopiedRamlEntry getExportRamlEntry() throws CommissionException
    {
        CopiedRamlEntry stored;
        try
        {
            // The stored entry comes from ramlDoc when set, otherwise from getStoredRamlEntry; the
            // catch only rethrows.
            if(ramlDoc != null){
                stored = ramlDoc.toRamlEntry();
            }else{
                stored = getStoredRamlEntry();
            }
        }
        catch (CommissionException e)
        {
            throw e;
        }

        // The model's current item must be a RamlCommissioningItem, otherwise the cast throws
        // ClassCastException.
        RamlCommissioningItem doc = (RamlCommissioningItem)getModel().getRamlItem();
        CopiedRamlEntry inGui = doc.toRamlEntry();

        // Narrows the import data's root container to the matching elements before the size check
        // below.
        filterElements(doc.getImportData().getRootElement());

        if (doc.getImportData().getElements().size() > 0)
        {
            RamlElement importedEarlier = doc.getPreviousImport().getRootElement();
            // merge earlier imported values with the stored ones.
            RamlElement storedRoot = stored.getRoot();
            // When import data exists, the GUI entry's root is replaced by the earlier import
            // merged onto the stored root, so the GUI root is not used in that case.
            inGui.setRoot(RamlMerger.getInstance().merge(importedEarlier, storedRoot));
        }

        // Cleaning runs on the final root, the disabled check compares it with the stored entry,
        // and RamlMerger.cleanup runs last on what remains.
        cleanExportEntry(inGui);
        removeDisabledElements(inGui, stored);
        RamlMerger.cleanup(inGui.getRoot());
        // Caches the result until clearCurrentRaml or the next export build.
        currentRaml = inGui;
        return inGui;
    }

    protected void cleanExportEntry(CopiedRamlEntry inGui)
    {
        // For elements with the matching operation, two parameters are stripped from the export.
        boolean abort = abortRequested;
        List<?> elements = inGui.getRoot().findElements(lookupStrings[48]);
        for (RamlElement element : (List<RamlElement>)elements)
        {
            if (lookupStrings[52].equals(element.getOperation()))
            {
                element.removeParameter(lookupStrings[51]);
                element.removeParameter(lookupStrings[49]);

                // An element left with no parameters and no lists is removed from the root
                // container, so no empty element is exported.
                if (element.getParameters().size() == 0 && element.getLists().size() == 0)
                {
                    inGui.getRoot().getContainer().removeElement(element);
                }
            }
            if(abort)break;
        }

        // The sub-model cast throws if the sub-model has another type; a null sub-model is
        // allowed, since the callee checks for null.
        cleanConcurrentModeElements(inGui, (ConcurrentModeSettingsModel)getModel().getSubModel(lookupStrings[50]));
    }

    private void cleanConcurrentModeElements(CopiedRamlEntry inGui, ConcurrentModeSettingsModel concurrent)
    {
        boolean abort = abortRequested;
        List<?> elements = inGui.getRoot().findElements(lookupStrings[74]);
        for (RamlElement element : (List<RamlElement>)elements)
        {
            String idAsString = element.getId();
            // Elements whose id is not an integer are skipped, which keeps the Integer.parseInt
            // below on integer ids while abort is not set.
            if (!NumberUtil.isInteger(idAsString) && !abort)
            {
                continue;
            }

            if (lookupStrings[77].equals(element.getOperation()))
            {
                // In concurrent mode, elements whose id is among the concurrent ids are exported
                // unchanged. Example: with ids {1, 3}, the element with id "3" is kept whole and
                // the one with id "2" is stripped.
                if (concurrent != null && concurrent.isConcurrentMode()
                        && concurrent.getConcurrentIds().contains(Integer.parseInt(idAsString))&&!abort)
                {
                    continue;
                }

                element.removeParameter(lookupStrings[75]);
                element.removeParameter(lookupStrings[76]);

                if (element.getParameters().size() == 0 && element.getLists().size() == 0)
                {
                    inGui.getRoot().getContainer().removeElement(element);
                }
            }
            if(abort)break;
        }

    }

    protected void removeDisabledElements(CopiedRamlEntry inGui, CopiedRamlEntry stored)
    {
        // The state-based pass runs before the flag-based pass; both read the disabled ids from
        // the stored entry, not from the GUI entry.
        removeDisabledStateElements(inGui, stored);
        removeDisabledFlaggedElements(inGui, stored);
    }

    protected void removeDisabledStateElements(CopiedRamlEntry inGui, CopiedRamlEntry stored)
    {
        boolean abort = abortRequested;
        // First pass: collects the ids of stored elements that have a given parameter, whose flag
        // parameter does not parse as true, and whose third parameter contains a given substring.
        List<?> storedElements = stored.getRoot().findElements(lookupStrings[63]);
        List<String> inactiveIds = new ArrayList<String>();
        for (RamlElement element : (List<RamlElement>)storedElements)
        {
            if (element.getParameter(lookupStrings[70]) != null)
            {
                // Boolean.parseBoolean gives true only for "true" in any case, so any other value
                // counts as disabled.
                if (!Boolean.parseBoolean(element.getParameter(lookupStrings[62]).getValue()))
                {
                    if (element.getParameter(lookupStrings[67]) != null
                            && element.getParameter(lookupStrings[72]).getValue().indexOf(lookupStrings[64]) > -1)
                    {
                        inactiveIds.add(element.getAttribute(lookupStrings[66]));
                    }
                }
            }
            if(abort)break;
        }

        // Second pass: GUI elements with the matching operation whose id attribute was collected
        // lose one parameter and are removed if left empty.
        List<?> guiElements = inGui.getRoot().findElements(lookupStrings[71]);
        for (RamlElement element : (List<RamlElement>)guiElements)
        {
            if (lookupStrings[69].equals(element.getOperation()))
            {
                if(inactiveIds.contains(element.getAttribute(lookupStrings[68])))
                {
                    element.removeParameter(lookupStrings[65]);
                    if (element.getParameters().size() == 0 && element.getLists().size() == 0)
                    {
                        inGui.getRoot().getContainer().removeElement(element);
                    }
                }
            }
            if(abort)break;
        }

    }

    protected void removeDisabledFlaggedElements(CopiedRamlEntry inGui, CopiedRamlEntry stored)
    {
        boolean abort = abortRequested;
        // Like the state pass, but only the flag parameter decides whether a stored element counts
        // as inactive.
        List<?> storedElements = stored.getRoot().findElements(lookupStrings[44]);
        List<String> inactiveIds = new ArrayList<String>();
        for (RamlElement element : (List<RamlElement>)storedElements)
        {
            if (element.getParameter(lookupStrings[47]) != null)
            {
                if (!Boolean.parseBoolean(element.getParameter(lookupStrings[40]).getValue()))
                {
                    inactiveIds.add(element.getAttribute(lookupStrings[42]));
                }

            }
            if(abort)break;
        }

        // For collected ids, two parameters are stripped, and the element is dropped when nothing
        // is left.
        List<?> guiElements = inGui.getRoot().findElements(lookupStrings[45]);
        for (RamlElement element : (List<RamlElement>)guiElements)
        {
            if (lookupStrings[46].equals(element.getOperation()))
            {
                if(inactiveIds.contains(element.getAttribute(lookupStrings[39])))
                {
                    element.removeParameter(lookupStrings[43]);
                    element.removeParameter(lookupStrings[41]);

                    if (element.getParameters().size() == 0 && element.getLists().size() == 0)
                    {
                        inGui.getRoot().getContainer().removeElement(element);
                    }
                }
            }
            if(abort)break;
        }
    }

    /**
     * Returns the stored site settings with an additional item added to the root.
     */
    public CopiedRamlEntry getRamlEntryWithOperation() throws CommissionException
    {
        CopiedRamlEntry retVal;
        // get stored site settings
        CopiedRamlEntry stored;
        // Exceptions from reading the stored settings propagate unchanged to the caller.
        stored = getStoredRamlEntry();

        retVal = addOperationItem(stored);
        return retVal;
    }

    private CopiedRamlEntry addOperationItem(CopiedRamlEntry stored)
    {
        // The new item gets one attribute and is appended to the root of the entry it is given;
        // that same entry object is returned.
        RamlItem item = new RamlItem();
        item.setName(lookupStrings[6]);
        RamlAttribute ramlAttribute = new RamlAttribute(lookupStrings[4], lookupStrings[3]);
        item.addAttribute(ramlAttribute);
        RamlElement docRoot = stored.getRoot();
        docRoot.addItem(item);
        logger.debug(lookupStrings[5] + item);
        return stored;
    }

    /**
     * get site settings from model
     * 
     * @return
     * @throws Exception 
     */
    private CopiedRamlEntry fetchRamlFromModel() throws Exception
    {
        // The stored item must be a RamlCommissioningItem, otherwise the cast throws; the caller
        // turns any failure into a CommissionException.
        RamlCommissioningItem rci = (RamlCommissioningItem)getModel().getStoredRamlItem();
        return rci.toRamlEntry();
    }

    
    /**
     * Controller needs to inform all its subcontrollers about
     * the connection interruption.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean connectionInterrupted(final ConnectionEvent event)
    {
        // The notification runs later on the Swing event thread, so it reads the subcontroller
        // list as it is then, not as it was when the event arrived.
        Runnable job = new Runnable()
        {
            @Override
            public void run()
            {
                boolean abort = abortRequested;
                for (SCFCommissionEntry subController : subcontrollers)
                {
                    List<SubController> subs = (List<SubController>)(List)subController.getControllers();
                    for (SubController controller : subs)
                    {
                        controller.onConnectionInterrupted();
                        if(abort)break;
                    }

                    if(abort)break;
                }
            }
        };
        SwingUtilities.invokeLater(job);
        // Returns true at once, before any subcontroller has been notified.
        return true;
    }

    /**
     * Controller needs to inform all its subcontrollers about
     * the connection resume.
     *
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed()
    {
        // Same deferred fan-out as connectionInterrupted, calling onConnectionResumed instead.
        Runnable job = new Runnable()
        {
            @Override
            public void run()
            {

                boolean abort = abortRequested;
                for (SCFCommissionEntry subController : subcontrollers)
                {
                    List<SubController> subs = (List<SubController>)(List)subController.getControllers();
                    for (SubController controller : subs)
                    {
                        controller.onConnectionResumed();
                        if(abort)break;
                    }

                    if(abort)break;
                }
            }
        };
        SwingUtilities.invokeLater(job);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionAborted()
    {
    }
    /** {@inheritDoc} */

    public CommissionSession getCommission()
    {
        return commission;
    }

    /** {@inheritDoc} */

    public AbstractCommissioning getSiteContext()
    {
        return siteContext;
    }

    /** {@inheritDoc} */
    public List<SCFCommissionEntry> getSubcontrollersFor(List<CommissionSession2> internalEntries)
    {
        // The argument is ignored; the full subcontroller list is returned.
        return getSubcontrollers();
    }

    /**
     * Set by init; most methods dereference it without a null check.
     */
    protected CommissionSession commission;
    /**
     * The session's RAML document; when set it takes precedence over the model's stored item.
     */
    protected RamlCommissioningItem ramlDoc;

    /**
     * The last RAML entry built for export.
     */
    protected CopiedRamlEntry currentRaml;
    /**
     * {@inheritDoc}
     */
    public void load(File file)
    {
        // Marks the shared commissioning state before loading; getRamlEntry and deactivate reset
        // it.
        CommissioningState.set();

        logger.debug(lookupStrings[38] + file);

        if(!getModel().isInitialized())
        {
            getModel().initialize();
        }
        saveSuppressed = false;
        ComponentFactory.getSaveStatusNotifier().addDataSaveStatusListener(this);
        // The file is loaded before configure, so configuration sees the loaded data; pending
        // model changes are applied last.
        loadFromFile(file);
        configure();

        if(getModel().hasPendingChanges())
        {
            getModel().applyPendingChanges();
        }
    }

    /**
     * Loads the model from the given file.
     * @param file
     */
    protected void loadFromFile(File file)
    {
        boolean abort = abortRequested;
        InputStream input = null;
        // Selects the message that is logged only if closing the stream fails: one for a completed
        // load and another after an IOException.
        String closeError = lookupStrings[14];
        try
        {
            try
            {
                CommissioningModel4 model = getModel();
                if (model != null)
                {
                    Document umtsDoc = null;
                    // With a null file there is no document, and the code falls through to loading
                    // a null entry.
                    if (file != null)
                    {
                        input = new FileInputStream(file);
                        umtsDoc = XmlDomHelper.parse(input, true);
                    }
                    boolean loaded = false;
                    // RAML documents are loaded again through RamlUtil with the site directory,
                    // not from the parsed DOM.
                    if (umtsDoc != null && RamlUtil.isRamlDocument(umtsDoc))
                    {
                        CopiedRamlEntry entry = RamlUtil.loadEntry(file, getSiteDirectory());
                        loadRamlEntry(entry);
                        // With abort set, loaded stays false, so the plain document load and then
                        // the null load below also run.
                        loaded = !abort;
                    }
                    // A parsed document that is not RAML is handed to the model as a DOM document.
                    if (!loaded && umtsDoc != null)
                    {
                        logger.debug(lookupStrings[16]);
                        model.loadDocument(umtsDoc);
                        loaded = !abort;
                    }
                    // Reached for a null file or a null parse result; the model is loaded with a
                    // null entry.
                    if (!loaded)
                    {
                        logger.debug(lookupStrings[18]);
                        model.loadRaml((CopiedRamlEntry)null);
                    }
                }
                // Only IOException is caught; other exceptions propagate after the finally block
                // closes the stream.
                closeError = lookupStrings[15];
            }
            catch (IOException e)
            {
                logger.error(lookupStrings[13], e);
                closeError = lookupStrings[17];
            }
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    logger.error(closeError, e);
                }
            }
        }
        logger.debug(lookupStrings[19]);
    }

    /**
     * Loads the given RAML entry into the model.
     * @param node - entry to load
     */
    public void loadRamlEntry(CopiedRamlEntry node)
    {
        try
        {
            // All exceptions from the model load are logged and swallowed, so the caller cannot
            // tell whether the load failed.
            logger.debug(lookupStrings[80] + node);
            CommissioningModel4 model = getModel();

            if (model != null)
            {
                model.loadRaml(node);
            }
        }
        catch (Exception e)
        {
            logger.error(lookupStrings[81], e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public ImportResult validateImport(File file)
    {
        logger.debug(lookupStrings[35]);

        // Starts with no status; each check below sets a status and returns early on failure.
        ImportResult retVal = new ImportResult(this, null, null);
        try
        {
            Document doc = null;
            if (file != null)
            {
                // The preview first holds only the file name under a localized key.
                retVal.setPreviewData(buildFileNameMap(file.getName()));
                try
                {
                    RamlFileReader raml = RamlFileReader.getInstance();
                    doc = raml.parseDocument(file);
                    double version = raml.readFile(file).getVersion();
                    // Files below format version 2.1 are rejected. Example: version 2.0 gives
                    // INCORRECT_FORMAT.
                    if (version < minFormatVersion)
                    {
                        retVal.setStatus(ImportStatus.INCORRECT_FORMAT);
                        logger.error(lookupStrings[31] + file);
                        return retVal;
                    }
                    else if (!TargetFileValidator.isValidTarget(btsTargetName, file))
                    {
                        retVal.setStatus(ImportStatus.INVALID);
                        return retVal;
                    }
                }
                catch (Exception e)
                {
                    // Any parse or read failure counts as a wrong format, not as an invalid file.
                    retVal.setStatus(ImportStatus.INCORRECT_FORMAT);
                    logger.error(lookupStrings[28] + file, e);
                    return retVal;
                }
            }
            else if(!CommissionMode.RECONFIGURATION.equals(getCommission().getMode()))
            {
                // A missing file is accepted only in reconfiguration mode; that path reaches
                // importRamlEntry(null) below.
                retVal.setStatus(ImportStatus.FILE_OPENING_FAILED);
                logger.error(lookupStrings[30] + file);
                return retVal;
            }

            if (doc != null && RamlUtil.isRamlDocument(doc))
            {
                CopiedRamlEntry entry = RamlUtil.loadEntry(file, getSiteDirectory());
                if(entry==null){
                    // If loading with the site directory yields nothing, the subclass's
                    // alternative name is tried.
                    entry = RamlUtil.loadEntry(file, getAlternativeName());
                }
                // When neither lookup finds an entry, the import is invalid and the preview is
                // cleared.
                if(entry==null){
                    retVal.setStatus(ImportStatus.INVALID);
                    retVal.setPreviewData((Map<String, String>)null);
                    logger.error(lookupStrings[29] + file + lookupStrings[34]);
                    return retVal;
                }
                retVal.setStatus(ImportStatus.VALID);
                // The model may change the result's status while it imports the entry.
                getModel().importEntry(getCommission().getMode(),entry,retVal);
                if(!abortRequested)
                {
                    return retVal;
                }
            }
            // Returns a new VALID result, so the preview built above is not part of what is
            // returned.
            return importRamlEntry(null);

        }
        catch (Exception e)
        {
            // Any exception escaping the steps above marks the import invalid and clears the
            // preview.
            retVal.setStatus(ImportStatus.INVALID);
            retVal.setPreviewData((Map<String, String>)null);
            logger.error(lookupStrings[33] + file + lookupStrings[32], e);
        }
        return retVal;
    }

    private Map<String, String> buildFileNameMap(String name)
    {
        // LinkedHashMap keeps insertion order for the preview display.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(messages.getString(lookupStrings[61]), name);
        return map;
    }

    /**
     * {@inheritDoc}
     */
    public abstract String getAlternativeName();

    /**
     * {@inheritDoc}
     */
    public ImportResult importRamlEntry(CopiedRamlEntry toImport)
    {
        // The result starts as VALID; the model's import may change its status.
        ImportResult retVal = new ImportResult(this, ImportStatus.VALID, null);
        // A file is attached to the result only when a session RAML document exists.
        if(ramlDoc != null){
            retVal.setFile(new File(""));
        }
        getModel().importEntry(getCommission().getMode(), toImport, retVal);
        return retVal;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SaveStatus reportSaveStatus()
    {
        SaveStatus status = new SaveStatus();
        // Reports a problem only when the session is open, saving is not suppressed and there are
        // unsaved changes, and then with exactly one message.
        if(commission.isOpen() && (!saveSuppressed) && commission.hasUnsavedChanges()){
            status.setOk(false);
            status.addMessage(new SaveStatusMessage(messages.getString(lookupStrings[73])));
        }
        return status;
    }

    /**
     * {@inheritDoc}
     */
    public List<TreeElement> createReportTrees(CommissionContext context)
    {
        logger.debug(lookupStrings[53]);
        List<TreeElement> tree = new ArrayList<TreeElement>();
        // After deactivate the model is null, and an empty list is returned.
        if(getModel()!=null){
            tree.add(getModel().createReportTree(context));
        }
        return tree;
    }

    public boolean isReportWritten()
    {
        return reportWritten;
    }

    /** {@inheritDoc} */
    public String getSiteDirectory(){
        return siteContext.getSiteDirectory();
    }

    /** {@inheritDoc} */
    public void exportReport(String exportDir) throws IOException
    {
        // Without a written report this does nothing; copy failures are logged with both paths and
        // rethrown.
        if(isReportWritten())
        {
            try
            {
                FileCopier.copy(new File(exportDir + File.separator
                                + buildReportName(reportFile.getName())), reportFile);
            } catch(IOException ioException)
            {
                logger.error(lookupStrings[85] + exportDir
                                + File.separator + buildReportName(reportFile.getName()) + lookupStrings[84]
                                + reportFile.getAbsolutePath(), ioException);
                throw ioException;
            }
        }
    }

    private String buildReportName(String name)
    {
        // Keeps the part of the name before the last match of the search string and appends a
        // fixed suffix.
        return name.substring(0, name.lastIndexOf("")) + lookupStrings[27];
    }

    /** {@inheritDoc} */
    @Override
    public void onWizardEvent(WizardEvent ev)
    {
        // Result codes 2 and 3 re-enable the unsaved-changes report before the event goes to the
        // wizard framework.
        if(ev.getResult().getCode()==2||ev.getResult().getCode()==3)
        {
            saveSuppressed = false;
        }
        super.onWizardEvent(ev);
    }

    protected boolean isHardwareModelMatch()
    {
        BTSHwModelService hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance()
                        .getService(BTSHwModelService.class);
        SiteModel model = hwModelService.getSiteModel(SiteModel.class);
        // Compares the site model id with the fixed value 37.
        return (model.getModelId() == 37);
    }

    /**
     * Clears the cached export RAML entry.
     */
    public void clearCurrentRaml()
    {
        currentRaml = null;
    }

    /**
     * Returns commissioning status.
     *
     * @return commissioning status
     */
    public int getCommissioningStatus()
    {
        // The session must be a ScfSession, otherwise the cast throws ClassCastException.
        int commissioningStatus = ((ScfSession)commission).getCommissioningStatus();
        boolean status = commissioningStatus > 0;
        // A positive stored status is returned as it is, so a found problem is computed once and
        // then served from the session.
        if(status)
        {
            return commissioningStatus;
        }

        // status of the commissioning is updated with the latest value.
        status = isHardwareModelMatch() || !getModel().isHardwareSupported();
        // Checks then run in a fixed order and the first match wins: hardware gives 2, BTS id
        // conflict 3, SCF id mismatch 7, pending change buffer 13.
        if(status)
        {
            commissioningStatus = 2;
            ((ScfSession)commission).setCommissioningStatus(commissioningStatus);
            logger.debug(lookupStrings[56]);
            return commissioningStatus;
        }

        String btsIdFromBench = ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class))
                        .getBTSIDFromSCF();
        // A missing id from the receiver is replaced by a fixed default before the comparison.
        if(btsIdFromBench == null){
            btsIdFromBench = lookupStrings[57];
        }
        // Any difference between the model's BTS id and the receiver's id flags a conflict on the
        // session as well as setting status 3.
        status = !getBtsId().equals(btsIdFromBench);
        if(status)
        {
            ((ScfSession)commission).setBtsIdConflict(true);
            commissioningStatus = 3;
            ((ScfSession)commission).setCommissioningStatus(commissioningStatus);
            logger.debug(lookupStrings[58]);
            return commissioningStatus;
        }

        String scfid = ComponentFactory.getScfId();
        CopiedRamlEntry scfFesrvedSite = ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class))
                        .getSCFEntry();
        // A missing SCF entry passes this check; only an entry with a different SCF id gives
        // status 7.
        if(scfFesrvedSite != null
                        && !scfFesrvedSite.getScfId().equals(scfid))
        {
            commissioningStatus = 7;
            ((ScfSession)commission).setCommissioningStatus(commissioningStatus);
            logger.debug(lookupStrings[59]);
            return commissioningStatus;
        }

        // A missing change receiver counts as pending, so it leads to status 13.
        status = isCcnBufferPending();
        if(status)
        {
            commissioningStatus = 13;
            ((ScfSession)commission).setCommissioningStatus(commissioningStatus);
            logger.debug(lookupStrings[55]);
            return commissioningStatus;
        }

        // No check matched, so the stored non-positive value is returned without being written
        // back. Example: stored 0, no match, returns 0.
        return commissioningStatus;
    }

    private boolean isCcnBufferPending()
    {
        boolean buffer = false;

        ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)PoseidonRuntime
                        .getInstance().getService(ConfigurationChangeReceiver.class);
        // Pending means the receiver reports that buffer processing is not yet complete.
        if(ccnReceiver != null)
        {
            // pending while the buffer has not been processed.
            buffer = !ccnReceiver.isCCNBufferProcessingComplete();
        }
        else
        {
            // if ccnReceiver is null, assumed that buffer is not empty.
            buffer = true;
        }

        return buffer;
    }

    /** {@inheritDoc} */
    public boolean hasStatusError(){
        // Goes through getCommissioningStatus, so a found problem is also stored on the session.
        return getCommissioningStatus() > 0;
    };

    /**
     * Stops listening for save status requests and suppresses the unsaved-changes report.
     */
    public void suppressSave()
    {
        ComponentFactory.getSaveStatusNotifier().removeDataSaveStatusListener(this);
        // Removing the listener means this controller no longer takes part in save-status checks
        // until activate or load adds it again.
        saveSuppressed = true;
    }

    /**
     * Replaces the elements of the container of the given element with those whose name matches.
     */
    protected void filterElements(RamlElement element)
    {
        boolean abort = abortRequested;
        List<RamlElement> matching = new Vector<RamlElement>();
        // Keeps the children of the element's container whose distinguished name contains a given
        // text; the loop stops after the first child when abort is set.
        for (RamlElement child : (List<RamlElement>)(List)element.getContainer().getElements())
        {
            if (child.getDistName().indexOf(lookupStrings[86]) >= 0)
            {
                matching.add(child);
            }
            if(abort)break;
        }
        // The container is replaced only if something matched. Example: three children with one
        // match leave one; with no match all three stay.
        if (matching.size() > 0)
        {
            element.getContainer().setElements(matching);
        }
    }

    /**
     * Writes the commissioning report to a temporary file.
     */
    private void writeReport()
    {
        // The session must be a ScfSession, which supplies the report source.
        TreeElement report = ReportDataProvider.create(CommissionContext.COMMISSIONING_REPORT_DATA,
                commission, ((ScfSession)commission).getReportSource()).getTree();
        // An empty report tree writes nothing and leaves reportWritten and reportFile as they
        // were.
        if (report.getChildren().length != 0)
        {
            // The old file is deleted before reportFile points at the new one, so only the latest
            // report stays on disk.
            deleteReportFile();
            reportFile = new File(reportDirectory, buildReportFileName());
            try (FileOutputStream stream = new FileOutputStream(reportFile))
            {
                TreeViewWriter.getWriter(0).write(stream, report, messages.getString(lookupStrings[1]));
                reportWritten = true;
                logger.debug(lookupStrings[0] + reportFile.getAbsolutePath());
                // The file is removed when the JVM exits, so exportReport must copy it before
                // then.
                reportFile.deleteOnExit();
            }
            catch (Exception e)
            {
                logger.error(lookupStrings[2], e);
                // Any failure while writing, including failure to open the file, clears the
                // written flag.
                reportWritten = false;
            }
        }
    }

    private void deleteReportFile()
    {
        // File.delete also returns false when the file does not exist, so a file that is already
        // gone is logged as an error too.
        if (reportFile != null && !reportFile.delete())
        {
            logger.error(lookupStrings[60]);
        }
    }

    private String buildReportFileName()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(messages.getString(lookupStrings[26]));
        builder.append("");
        String siteName = ComponentFactory.getSiteName();
        // An empty site name is replaced by a localized default; otherwise the name is made usable
        // in a file name.
        builder.append(siteName.isEmpty() ? messages.getString(lookupStrings[24]) : FileCopier.toFileName(siteName));
        builder.append("");
        builder.append(new SimpleDateFormat(lookupStrings[23]).format(new Date()));
        builder.append("");
        // The current time in milliseconds makes report names from the same day distinct.
        builder.append(new Date().getTime());
        builder.append(lookupStrings[25]);
        return builder.toString();
    }

    protected String getBtsId()
    {
        CommissioningModel4 model = getModel();
        if (model != null)
        {
            // The sub-model must be a BTSSettingsModel, otherwise the cast throws.
            BTSSettingsModel btsSettings = (BTSSettingsModel)model.getSubModel(lookupStrings[21]);
            if (btsSettings != null)
            {
                return btsSettings.getBtsId();
            }
        }
        // Used when the model or its BTS settings sub-model is null.
        return lookupStrings[20];
    }

    /**
     * get scf target name from RamlEntry
     * @param node
     * @return
     */
    public String getScfTargetName(CopiedRamlEntry node)
    {
        String name = node.getRoot().getDistName();
        // Start is the index of one localized marker plus the length of another plus 1, skipping a
        // single separator character; a missing marker yields -1 plus that length.
        int start = name.indexOf(messages.getString(lookupStrings[83])) + messages
                        .getString(lookupStrings[82]).length() + 1;
        int end = name.indexOf("", start);
        // With no later match, the name runs to its end.
        if(end < 0)
        {
            end = name.length();
        }

        name = name.substring(start, end);
        return name;
    }


    public ImportResult importFile(File selectedFile, boolean commissionImmediately)
                    throws CommissionException
    {
        ImportResult result = createImportResult(selectedFile);
        try
        {
            // Only when committing at once does the model import a null entry into the validated
            // result; otherwise the result is returned as it is. The catch only rethrows.
            if(commissionImmediately)
            {
                getModel().importEntry(getCommission().getMode(), null, result);
            }
            return result;
        }
        catch (CommissionException e)
        {
            throw e;
        }
    }

    /**
     * Creates and validates {@link ImportResult}
     *
     * @param selectedFile
     * @return
     * @throws CommissionException
     */
    private ImportResult createImportResult(File selectedFile) throws CommissionException
    {
        boolean abort = abortRequested;
        // The result is built for the BTS target and marks the file as both file and source, for a
        // file import.
        ImportResult result = new ImportResult(
                TargetType.BTS_TARGET.getElementName());
        result.setFile(selectedFile);

        result.setSourceFile(selectedFile);
        result.setFileImport(true);

        RamlFile ramlFile = null;
        try
        {
            ramlFile = new RamlFile(selectedFile);
        }
        catch (Exception r)
        {
            logger.error(lookupStrings[36]
                    + selectedFile, r);
            // An unreadable file is a CommissionException here, while other failures below become
            // statuses.
            throw new CommissionException(lookupStrings[37]);
        }
        
        // The same 2.1 minimum as validateImport applies.
        if (ramlFile.getVersion() < minFormatVersion)
        {
            result.setStatus(ImportStatus.INCORRECT_FORMAT);
            return result;
        }

        List<?> documents = ramlFile.getDocuments();
        // Exactly one document is required; zero or several make the file invalid.
        if (documents.size() != 1)
        {
            result.setStatus(ImportStatus.INVALID);
            return result;
        }

        RamlDocument document = (RamlDocument)documents.get(0);
        List<?> sites = document.getElements();
        List<RamlElement> btses = new ArrayList<RamlElement>();
        for (RamlElement element : (List<RamlElement>)sites)
        {
            // Ignored elements are dropped; a file with only ignored elements is invalid.
            if (!RamlUtil.isIgnored(element))
            {
                btses.add(element);
            }
            if(abort)break;
        }

        if (btses.isEmpty())
        {
            result.setStatus(ImportStatus.INVALID);
            return result;
        }

        // validate EM version
        String versionTarget = ConnectionInfo.getVersion();
        // Only the first kept element's version is compared with the connection version; the found
        // and expected versions are stored for display.
        if (!versionTarget.equals(btses.get(0).getVersion()))
        {
            result.setStatus(ImportStatus.VERSION_UNSUPPORTED);
            result.setFoundVersion(btses.get(0).getVersion());
            result.setExpectedVersion(versionTarget);
            return result;
        }

        result.setRamlFile(ramlFile);
        validateNodes(result, document, btses);
        return result;
    }

    /**
     * Validates the RamlElements (nodes) contained in import file to check if the import file contains valid nodes. The
     * validation is done for various criteria like duplicate ids, invalid ltpd/scfid etc.
     *
     * @param result - result constraints to set-up
     * @param document - document containing the elements to validate
     * @param nodes - set of nodes contained in the document
     */
    private void validateNodes(ImportResult result, RamlDocument document, List<RamlElement> nodes)
    {
        // The first node's distinguished name and LTPD are the reference for all later nodes.
        boolean abort = abortRequested;
        String expectedVersion = ConnectionInfo.getVersion();
        String scfId = nodes.get(0).getDistName();
        String ltpd = RamlUtil.getLtpd(nodes.get(0));
        boolean duplicateFound = false;
        boolean ltpdNotUnique = false;
        boolean versionNotSupported = false;
        List<String> uniqueScfIds = new ArrayList<String>();
        uniqueScfIds.add(scfId);
        if (nodes.size() > 1)
        {
            for (int i = 1; i < nodes.size(); i++)
            {
                // While abort is not set, checked limits each node to one new finding: a
                // duplicate, an LTPD mismatch or a version mismatch.
                boolean checked = false;
                if (!duplicateFound && uniqueScfIds.contains(nodes.get(i).getDistName()))
                {
                    duplicateFound = true;
                    checked = !abort;
                }
                if (!checked && !ltpdNotUnique && !ltpd.equals(RamlUtil.getLtpd(nodes.get(i))))
                {
                    ltpdNotUnique = true;
                    checked = !abort;
                }
                if (!checked && !versionNotSupported && !expectedVersion.equals(nodes.get(i).getVersion()))
                {
                    versionNotSupported = true;
                }
                // Names are collected only until the first duplicate; they become the id list in
                // the preview.
                if (!duplicateFound && !RamlUtil.isIgnored(nodes.get(i)))
                {
                    uniqueScfIds.add(nodes.get(i).getDistName());
                }
                if(abort)break;
            }
        }

        // Any finding, duplicate, LTPD mismatch or version mismatch, makes the import INVALID,
        // with no preview.
        if (duplicateFound || ltpdNotUnique)
        {
            result.setStatus(ImportStatus.INVALID);
            return;
        }
        else if (versionNotSupported)
        {
            result.setStatus(ImportStatus.INVALID);
            return;
        }
        // Only a fully valid file gets the preview map and the VALID status.
        fillResultMap(result, document.getAttribute(lookupStrings[22]), nodes, scfId, ltpd, uniqueScfIds);
        result.setStatus(ImportStatus.VALID);
    }

    /**
     * Fills the preview map with values derived from file contents
     *
     * @param result - ImportResult object containing the results requested by GUI
     * @param documentAttribute - attribute value read from the document
     * @param nodes - set of valid nodes specified in the file
     * @param currentSCFId - currently imported scfid
     * @param ltpd - value of LTPD specified in the file
     * @param scfIds - set of scfids contained in the file
     */
    private void fillResultMap(ImportResult result, String documentAttribute,
            List<RamlElement> nodes, String currentSCFId, String ltpd,
            List<String> scfIds)
    {
        boolean abort = abortRequested;
        // The map is attached to the result first and filled in place; LinkedHashMap keeps the
        // display order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        result.setPreviewData(map);
        map.put(messages.getString(lookupStrings[7]), result.getFile().getName());
        map.put(messages.getString(lookupStrings[9]), nodes.get(0).getVersion());
        map.put(messages.getString(lookupStrings[12]), documentAttribute);
        map.put(messages.getString(lookupStrings[11]), ltpd);
        StringBuffer idsText = new StringBuffer();
        idsText.append(currentSCFId);
        // With a single id, both the id entry and the id list hold that one id.
        if (scfIds.size() == 1)
        {
            map.put(messages.getString(lookupStrings[10]), currentSCFId);
            if(!abort)
            {
                map.put(messages.getString(lookupStrings[8]), idsText.toString());
                return;
            }
        }
        // The list is joined with newlines, with no trailing newline. Example: ids [X, Y, Z] give
        // "X\nY\nZ", and [X, Y] gives "X\nY".
        if (scfIds.size() > 1)
        {
            idsText.append("\n"); //$NON-NLS-1$
            for (int i = 1; i < scfIds.size() - 1; i++)
            {
                idsText.append(scfIds.get(i));
                idsText.append("\n"); //$NON-NLS-1$
                if(abort)break;
            }
            idsText.append(scfIds.get(scfIds.size() - 1));
        }
        map.put(messages.getString(lookupStrings[8]), idsText.toString());
    }

    /** {@inheritDoc} */
    @Override
    public CommissionSession2 getCommissionContext()
    {
        // The site context serves as the commission context.
        return getSiteContext();
    }
}
