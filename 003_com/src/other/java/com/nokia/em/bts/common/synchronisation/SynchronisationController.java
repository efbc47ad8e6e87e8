/*
 * Drives the synchronisation view: it creates or replaces the ActionHandler view, feeds it site
 * data from the hardware site model, sends requests through the application session and passes row
 * updates and request outcomes back to the view. execute runs initialise and then refresh, and
 * initialise must run before methods that use log, siteModel or view. The started, finished and
 * waiting flags are set by start, finish and startRequest and cleared by the row callbacks, onDone
 * and onAbort, and refresh reads them to avoid sending a second request. SCF deliveries are stored
 * in scfResult, from which getSiteInfo builds site information.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.component.siteinfo.SiteInfo;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.apache.log4j.Logger;

public class SynchronisationController extends AbstractMvcController implements FrequencyDifferenceListener, HwModelListener, Action2, ScfFileListener
{
    protected ActionHandler view;
    protected SynchronisationModel model;
    protected Logger log;
    
    protected BTSHwModelService hwModelService;
    protected AbstractSiteModel siteModel;
    
    /**
     * Set by start and cleared by onValueChanged, clear and deselect, so a row callback lets the
     * next refresh send a request again.
     */
    private boolean started;
    private boolean finished;
    /**
     * True from startRequest until onDone or onAbort; while it is true refresh only pushes site
     * info and activates the controller.
     */
    private boolean waiting;
    /**
     * Snapshot of the site model's SCF state, kept so onSiteChanged passes the file name to the
     * view only when it differs.
     */
    private  boolean cachedFlag;
    private String cachedName;
    private ModelChangeListener modelListener;
    private final MessageBundle translator;
    /**
     * Kept so onDone can show the code of the request that was sent last.
     */
    private int requestCode;

    
    public SynchronisationController(SynchronisationModel model)
    {
        this.model = model;
        // The constructor then registers this controller with the SCF receiver, so deliveries can
        // arrive before execute has run.
        translator = TranslatorFactory.getInstance().forClass(this.getClass());
        ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
    }

    public String label(int number)
    {
        return model.getLabel(number);
    }

    public void finish()
    {
        model.finish();
        finished = true;
    }

    public void cancel()
    {
        log.debug(strings[6]);
        model.cancel();
    }


    /**
     * Pushes the site information to the view and starts a new request
     * unless the controller is waiting for one.
     */
    public void refresh()
    {
      // The SCF snapshot is taken here, so a later onSiteChanged compares against the state seen
      // at refresh time.
      view.setReadDACWordButtonEnabled(false);
      cachedFlag = siteModel.isScfFileUsed();
      cachedName = siteModel.getScfFileName();
      pushSiteInfo();

      if (!isWaiting())
      {
        view.prepareRefresh();
        view.frequencyDifferenceDataStarted(); 
        
        // finish runs before the started check, so finished is true even when a request is already
        // running.
        finish();
        
        // Start a new request unless one is already running
        if (!isStarted())
        {
          // The progress model of size one is set and its monitor started before start sends the
          // request.
          view.setMyProgressModel(translator.getString(strings[5]), 1);
          view.progressMonitor.start();
          start();
        }
      }
      
      // Reached on every path, including while waiting for a request.
      super.setActive(true);
    }

    public void updateView()
    {
      view.refreshView();
    }
    
    public void start()
    {
        // This request carries no request code, unlike the one sent by startRequest.
        AppSession 
            .getInstance()
            .createRequest(ComponentLookup.forComponent(this))
            .send();

        // Set only after send returns, so if send throws the flag stays false.
        started = true;
    }

    protected void startRequest(int requestCode)
    {
        this.requestCode = requestCode;
        
        AppSession 
            .getInstance()
            .createRequest(ComponentLookup.forComponent(this), requestCode)
            .send();

        // Cleared again by onDone or onAbort.
        waiting = true;
    }

    /**
     * Initialise controller and view, also view is disposed and re-created if
     * view is from one of previous Hw models.
     */
    protected void initialise()
    {
        log = Logger.getLogger(getClass());
        
        initModels();
        
        if(this.view == null)
        {
            this.view = createView();
            
            // With controlFlag at 0 a newly created view is attached at once and the outdated
            // check is skipped; otherwise the new view also goes through viewOutdated.
            if (ActionHandler.controlFlag == 0)
            {
                // Removing before adding keeps the model from holding the same view twice.
                model.removeView(this.view);
                setView(this.view);
                model.addView(this.view);
                return;
            }
        }
        
        if (viewOutdated())
        {
            model.removeView(this.view);
            
            view.dispose();
            this.view = createView();
        }
        model.removeView(this.view);
        setView(this.view);
        model.addView(this.view);
        
    }
    
    private boolean viewOutdated()
    {
        // A view without a hardware model id is never outdated; one with an id is outdated when it
        // differs from the id its model access reports.
        return view.getHwModelId() != null && !view.getHwModelId().equals(view.getModelAccess().getHwModelId());
    }

    protected ActionHandler createView()
    {
        return new ActionHandler(this);
    }

    protected void initModels()
    {
        // The service is loaded first because the listener registration and the site model lookup
        // both read it.
        loadHwModelService();
        registerHwListener();
        siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        modelListener = new ModelChangeListener();
        // The listener runs onSiteChanged for each change of the named property.
        siteModel.addPropertyChangeListener(strings[2], modelListener);
    }

    protected void registerHwListener()
    {
        if (hwModelService != null)
        {
            log.debug(strings[3]);
            hwModelService.addHWModelListener(this);
        }
    }

    public void showDetails()
    {
      view.showDetails();  
    }
    
    public void resetView()
    {
      view.resetView();
    }
    
    public void showHeader()
    {
      view.showHeader();  
    }
    
    public void showFooter()
    {
      view.showFooter();
    }

    /**
     * Looks up the hardware model service.
     */
    protected void loadHwModelService()
    {
        hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    protected RamlFile scfResult = null;

    /**
     * Sentinel row 65535, 0xFFFF, that onValueChanged treats as no particular row: the view clears
     * all its values instead of updating one row.
     */
    public static final int NO_ROW = 65535;

    public boolean isStarted()
    {
        return started;
    }
    
    public boolean isFinished()
    {
        return finished;
    }
    
    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }
    
    /**
     * Pushes the site information to the view and passes the SCF file name
     * on when it has changed.
     */
    public void onSiteChanged()
    {
      pushSiteInfo();
      // The view is told only when the SCF flag or file name differs from the cached pair, and
      // always when no name has been cached yet; for example, a flag that stays the same with a
      // new name still updates the cache and the view.
      if((cachedFlag != siteModel.isScfFileUsed()) || ((cachedName == null) || (!cachedName.equals(siteModel.getScfFileName()))))
      {
        cachedFlag = siteModel.isScfFileUsed();
        cachedName = siteModel.getScfFileName();
       view.setScfFileName(siteModel.getScfFileName());       
      }
    }

    /**
     * Push information taken from site model to view.
     * This is called both if the site of the BTS is changed and also
     * if view is shown for the first time.
     */
    protected void pushSiteInfo()
    {
      String site = siteModel.getSite();
      String siteBCCHFrequency = siteModel.getBcchFrequency();
      String siteLAC = siteModel.getLac();
      String siteCI = siteModel.getCi();
      String siteUMTSFrequency = siteModel.getUmtsFrequency();
        
      // The arguments go in a different order than they are read: LAC, site, BCCH frequency, CI,
      // UMTS frequency.
      view.setSiteInfo(siteLAC, site, siteBCCHFrequency, siteCI, siteUMTSFrequency);
    }
  
    public SiteInfo getSiteInfo()
    {
        SiteInfo info = null;
        // null until an SCF file is delivered, and null again after a failed delivery.
        if(scfResult != null)
        {  
            info = SiteInfo.fromScf(scfResult);
        }
        return info;
    }

    /**
     * @return true if the BTS type of the site model is 0x25, else false
     */
    public boolean isTypeValid()
    {
      // An exact comparison with 0x25, decimal 37; any other type gives false.
      return (siteModel.getBtsType() == 0x25);
    }

    private class ModelChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            onSiteChanged();
        }
    }
    
    @Override
    public void hwModelCreated()
    {
        // The site model is fetched again from the new hardware model and the listener attached to
        // it, then onSiteChanged pushes its data to the view at once.
        this.siteModel = this.hwModelService.getSiteModel(AbstractSiteModel.class);
        this.siteModel.addPropertyChangeListener(strings[1], this.modelListener);
        onSiteChanged();            
    }

    @Override
    public void hwModelDestroyed()
    {
        // Methods that read siteModel rely on hwModelCreated running again after this.
        this.siteModel = null;
    }

    public void onValueChanged(int changedRow) {
        started = false;
        if(this.view != null)
        {
            // The sentinel clears every value, and with controlFlag other than 0 it is also passed
            // to updateRow.
            if(changedRow == NO_ROW)
            {
                this.view.clearValues();
                if (ActionHandler.controlFlag != 0)
                    this.view.updateRow(changedRow);
            }
            else
            {
                this.view.updateRow(changedRow);
            }
            // The view is redrawn only while it is active; updated rows are kept until then.
            if(this.view.isViewActive())
            {
                updateView();
            }
        }
    }

    public void clear() {
        started = false;
        if(this.view != null)
        {
            this.view.clearValues();
        }       
    }

    public void deselect(int changedRow) {
        started = false;
        if(this.view != null)
        {
            this.view.deselectRow(changedRow);            
        }
        
    }

    @Override
    public void onDone() {
        // Shows the code from the last startRequest together with the translated message.
        ComponentFactory.showInfo(translator.getString(strings[0]), String.valueOf(requestCode));
        waiting = false;
        view.requestDone();
    }

    public void onAbort(int code) {        
        ComponentFactory.showError(translator.getString(strings[7]));
        waiting = false;
        view.requestFailed(code);
    }
    
    public void onStart() {
    }

    public void onSelect(int code) {
    }

    @Override
    public void destroy()
    {
        model.removeView(view);
        super.destroy();         
        // Runs after super.destroy and needs siteModel to be non-null.
        siteModel.removePropertyChangeListener(strings[4], modelListener);
    }
    
    @Override
    public void execute()
    {
        initialise();
        refresh();
    }

    public boolean isWaiting() {
        return waiting;
    }

    // Accepts files whose name contains the SCF extension
    @Override
    public boolean acceptsSCF(String fileName)
    {
        // Matches the extension anywhere in the name, not only at its end.
        return (fileName.indexOf(ScfConstants.FILE_EXTENSION) > -1);
    }

    //default implementation is empty
    @Override
    public void scfDeliveryStarted()
    {
    }
    
    //default implementation is empty
    @Override
    public void nonRAMLFileDelivered(File file, String extension)
    {
    }

    @Override
    public void scfDelivered(RamlFile result, String fileName)
    {
        // Each delivery replaces the previous result.
        scfResult = result;
    }

    @Override
    public void scfDeliveryFailed(String reason)
    {
        scfResult = null;
    }
    
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    // Decodes an encoded string constant.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // Same XOR scheme as the other decoders, with its own five masks.
            switch (index % 5)
            {
            case 0:
                mask = 30;
                break;
            case 1:
                mask = 68;
                break;
            case 2:
                mask = 98;
                break;
            case 3:
                mask = 31;
                break;
            default:
                mask = 97;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
