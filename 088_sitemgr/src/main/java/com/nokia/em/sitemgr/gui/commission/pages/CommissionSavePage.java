/*
 * Collects commissionable elements from every registered Commissionable service when it is built,
 * listens to their property changes, and on each change reads their combined states to decide
 * whether to hide the progress dialog, report a file-read failure, report missing parameters or
 * show that there is no model data, then passes the list to the CommissionView on the Swing event
 * thread. When the page is selected it shows an indeterminate progress dialog while any element is
 * still acquiring parameters, asks the user for a destination file, and exports the selected
 * elements' control flags through SCFCollector. destroy detaches the page from all elements; it
 * runs after an export, after the terminal error states, and when the progress dialog is closed.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionState.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionState.ElementState;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Save page for the commission wizard
 * 
 * 
 */
public class CommissionSavePage extends SaveChooserController implements PropertyChangeListener {
    
    private Logger log = Logger.getLogger(this.getClass());
    /**
     * Filled in the constructor from all Commissionable providers; listeners are attached to these
     * elements only in refreshView and removed in destroy.
     */
    private List<CommissionableElement> elements;
    
    private ResourceBundle messages = I18n.getI18n().getBundle(this.getClass());
    private File file;
    /**
     * Cached network element name; once it holds a non-empty value, getConnectionInfo returns it
     * without querying the service again.
     */
    private String connectionInfo;
    /**
     * The bar is made indeterminate and this class never sets a progress value, so the maximum
     * only bounds the model.
     */
    private static int progressMax = 1000;
    /**
     * Stays null until showProgressDialog runs, which is why hideProgressDialog and refreshView
     * check it before use.
     */
    private ProgressDialogController progressDialog;
    private ProgressBarModel progressModel;
    private boolean dirty;
    /**
     * Looked up lazily on the first showHelp call and kept once found.
     */
    protected PHelp help;
    /**
     * Filled once by the static initializer and read by index throughout for log text, resource
     * keys and the default file name.
     */
    private static final String[] STRINGS;
    
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "" };
        STRINGS = new String[encoded.length];
        // Each entry is passed through decode in order, so STRINGS[i] matches encoded[i].
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }
    
    // strings are stored XOR-encoded with a repeating five value mask
    private static String decode(String text) {
        // The mask depends only on the character's index: index 7 uses the case 2 mask because 7 %
        // 5 = 2. XOR is its own inverse, so applying the same masks again gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Sets the save chooser defaults first, then gathers the elements; the page does not listen to
     * them yet.
     */
    public CommissionSavePage() {
        super();
        getModel().setDefaultFileName(STRINGS[1]);
        getModel().setDefaultFolder(PoseidonRuntime.getRuntime().getUserHome());
        getModel().setDialogTitle(messages.getString(STRINGS[2]));
        
        elements = new ArrayList<CommissionableElement>();
        // Elements keep the order of the providers and of each provider's list, and this is the
        // order later passed to the view.
        for (Commissionable provider : PoseidonRuntime.getRuntime()
                .getRegistry(ServiceRegistry.class).getAll(Commissionable.class)) {
            elements.addAll(provider.getCommissionableElements());
        }
        log.debug(STRINGS[0]);
        
        this.dirty = false;
        
    }
    
    /**
     * Returns the cached name if it is non-empty. Otherwise it takes the latest CONNECTED event.
     * With no ConnectionInfo service it returns an empty string; with the service but no event it
     * returns whatever is cached, which can still be null.
     */
    public String getConnectionInfo() {
        if (connectionInfo != null && !"".equals(connectionInfo)) {
            return connectionInfo;
        }
        ConnectionInfo svc = PoseidonRuntime.getRuntime().getService(
                ConnectionInfo.class);
        if (svc != null) {
            ConnectionEvent event = svc.getLatestConnectionEvent(new BasicConnectionFilter(
                    ConnectionStatus.CONNECTED));
            if (event != null) {
                
                connectionInfo = event.getNetworkElementName();
            }
            
            return connectionInfo;
            
        }
        
        else {
            return "";
        }
        
    }
    
    public void setFile(File file) {
        this.file = file;
    }
    
    /**
     * If PHelp is missing the call does nothing, and because help stays null the lookup is tried
     * again on the next call.
     */
    protected void showHelp(Window parent, String page) {
        if (help == null) {
            help = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        if (help != null) {
            help.showHelp(parent, page);
        }
    }
    
    /**
     * Runs on every element property change, so it re-checks the state of the whole list each time
     * instead of reacting to one event.
     */
    protected void refreshView() {
        log.debug(STRINGS[16]);
        
        for (CommissionableElement element : elements) {
            // Removing the listener before adding it keeps one registration per element, even
            // though this method runs again on every change.
            element.removePropertyChangeListener(this);
            element.addPropertyChangeListener(this);
        }
        
        final View view = getView();
        
        // The decisions are made only once no element is in ACQUIRING_PARAMS; while any is still
        // acquiring, only the view update below happens. With an empty list all checks are false,
        // so the page shows no model data and destroys itself.
        if (!hasAcquiringParams()) {
            // all elements acquisition is done
            if (hasFileReadFailed()) {
                hideProgressDialog();
                ((CommissionView) view).showFileReadFailed(CommissionUtils.filterByState(elements,
                        ElementState.FILE_READ_FAILED));
                
                // destory the page so we won't get any updates
                destroy();
                // Returning after destroy skips the final view update, because the failure view
                // has replaced it.
                return;
                
            }
            // Needs at least one element with PARAMS_AVAILABLE and at least one with COMMISSIONED
            // status; anything else counts as no usable model data.
            if (hasParamsAvailable() && hasCommissioned()) {
                // some or all params are not found for at least one element
                if (hasParamsUnavailable()) {
                    hideProgressDialog();
                    // only show this if some of the entries are commissioned
                    if (hasCommissionedEntries()) {
                        ((CommissionView) view).showParamsUnavailable(CommissionUtils.filterByState(elements,
                                ElementState.PARAMS_UNAVAILABLE));
                    }
                }
                else {
                    // When every parameter was found, the progress controller is stopped and its
                    // text set to a completion message, but the dialog stays open.
                    if (progressDialog != null && progressDialog.getProgressController().isStarted()) {
                        progressDialog.getProgressController().stop();
                        progressModel.setProgressText(messages.getString(STRINGS[17]));
                    }
                }
                
            }
            else {
                hideProgressDialog();
                // no model data available
                ((CommissionView) view).showNoModelData();
                // we dont want any more updates
                destroy();
                return;
                
            }
            
        }
        

        // make sure the elements and their states are updated
        if (view != null && view instanceof CommissionView) {
            // The view update is posted to the Swing event thread, which is where Swing components
            // must be changed; the runnable reads the live elements list when it runs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((CommissionView) view).setCommissionableElements(elements);
                }
            });
        }
    }
    
    /**
     * Narrows to COMMISSIONED status first, then returns true on the first element whose getStatus
     * equals COMMISSIONED_STATE.
     */
    private boolean hasCommissionedEntries() {
        for (CommissionableElement element : CommissionUtils.filterByStatus(elements,
                CommissionStatus.COMMISSIONED)) {
            if (CommissionableElement.COMMISSIONED_STATE.equals(element.getStatus())) {
                return true;
            }
            
        }
        return false;
    }
    
    private boolean hasAcquiringParams() {
        
        // This and the four checks below return true when at least one element matches, and false
        // for an empty list.
        return CommissionUtils.filterByState(elements,
                ElementState.ACQUIRING_PARAMS).size() > 0;
    }
    
    private boolean hasParamsAvailable() {
        
        return CommissionUtils.filterByState(elements, ElementState.PARAMS_AVAILABLE).size() > 0;
    }
    
    private boolean hasCommissioned() {
        
    	return CommissionUtils.filterByStatus(elements, CommissionStatus.COMMISSIONED).size() > 0;
    }
    
    private boolean hasFileReadFailed() {
        
        return CommissionUtils.filterByState(elements, ElementState.FILE_READ_FAILED).size() > 0;
    }
    
    private boolean hasParamsUnavailable() {
        return CommissionUtils.filterByState(elements, ElementState.PARAMS_UNAVAILABLE).size() > 0;
    }
    
    /**
     * let the user select a destination file and filename
     */
    protected File selectFile(String sitefile) {
		
		// The loop asks again while nothing is confirmed, a view exists and chooseFile returns
		// true; a false from chooseFile ends the loop without a selection. A name without the
		// view's extension gets the extension added to its path before the write check, and
		// confirmFile decides from that check whether the file is accepted.
		CommissionView view = (CommissionView) getView();
		while(!myIsFileSelected && view !=null && view.chooseFile(new File(sitefile))){
			// let the user select file
			if(!file.getName().endsWith(""+view.getFileExtension())){
				file = new File(file.getPath()+""+view.getFileExtension());
			}
			PFileUtils.FileState handle = PFileUtils.canWriteTo(file);
			myIsFileSelected =((CommissionView) getView()).confirmFile(file,handle);
		}
		// check if user accepted filename
		if (myIsFileSelected) {
			
			// The flag is reset so that the next selection starts a new prompt.
			myIsFileSelected = false;
			setFile(file);
			return file;
		}
		// Null means the dialog was dismissed or there was no view, and setSelected then skips the
		// export.
		return null;
	}
    
    /**
     * Collect and save SCF.
     */
    protected void exportSCF(List<CommissionableElement> selectedElements, File file) {
        log.debug(STRINGS[11]);
        try {
            // export
            log.debug(STRINGS[12] + selectedElements + STRINGS[13] + file + "");
            // Adds one entry per selected element, in selection order. A null control flags value
            // is logged as a warning but still added, so the list stays the same length as the
            // selection.
            List<RAMLFile> controlFlagsList = new ArrayList<RAMLFile>();
            RAMLFile ctrlFlags;
            for (CommissionableElement el : selectedElements) {
                log.debug(STRINGS[10] + el);
                ctrlFlags = el.getControlFlags();
                if (ctrlFlags == null) {
                    log.warn(STRINGS[15]);
                }
                controlFlagsList.add(ctrlFlags);
            }
            List<File> fileList = PoseidonRuntime.getRuntime().getService(SCFCollector.class)
                    .collectSCF(controlFlagsList);
            
            // output file(s)
            if (fileList.size() > 1) {
                PFileUtils.zip(file, fileList);
            }
            else {
                PFileUtils.copyFile(file, fileList.get(0));
            }
            // Temporary files are cleared only after the output has been written.
            PoseidonRuntime.getRuntime().getService(SCFCollector.class).clearTempFiles();
            
            log.debug(STRINGS[14]);
            
        }
        catch (Exception ex) {
            // Any exception in collecting, zipping or copying is logged and shown to the user;
            // destroy below runs in both outcomes.
            log.error(STRINGS[9], ex);
            ((CommissionView) getView()).showExportFailed();
            
        }
        // destroy the page so we won't get any updates
        destroy();
        
    }
    
    /**
     * Each call builds new models and a new dialog owned by the main frame and replaces the
     * previous references. Closing the dialog goes through CancelAction.
     */
    protected void showProgressDialog() {
        
        ProgressDialogModel progressDialogModel = new ProgressDialogModel();
        progressDialogModel.setTitle(messages.getString(STRINGS[7]));
        progressDialogModel.setMessage(messages.getString(STRINGS[5]));
        
        progressModel = new ProgressBarModel();
        progressModel.setMaximumValue(progressMax);
        progressModel.setIndeterminated(true);
        progressModel.setProgressText(messages.getString(STRINGS[6]));
        
        progressDialog = ProgressFactory.createProgressBarDialog(
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                progressDialogModel, progressModel);
        progressDialog.setCloseListener(new CancelAction());
        progressDialog.getView().getRootPane().setWindowDecorationStyle(JRootPane.INFORMATION_DIALOG);
        
        progressDialog.show();
    }
    
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            // The reference is kept after hiding, so a later refreshView can still stop its
            // progress controller.
            progressDialog.hide();
        }
    }
    
    /**
     * Detaches from every element before the superclass teardown, so no further property change
     * can call refreshView.
     */
    @Override
    public void destroy() {
        log.debug(STRINGS[3]);
        // remove ourself as listener to the elements so we won't get any more
        // updates
        for (CommissionableElement element : elements) {
            element.removePropertyChangeListener(this);
        }
        super.destroy();
    }
    
    /**
     * Only selection does anything. The order is: progress dialog if parameters are still being
     * acquired, stop if there is no view, choose a file, then export the view's selected elements.
     */
    public void setSelected(boolean selected) {
        
        if (selected) {
            log.debug(STRINGS[8]);
            // show the progress dialog while parameters are being acquired
            if (hasAcquiringParams()) {
                showProgressDialog();
            }
            
            // return if no view
            if (getView() == null) {
                return;
            }
            
            // show filedialog
            File retFile = selectFile(getDefaultFileName());
            if (retFile != null) {
                exportSCF(((CommissionView) getView()).getSelectedElements(), retFile);
            }
            
            return;
            
        }
        
    }
    
    /**
     * A change to any property of any element triggers a full refresh.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        refreshView();
    }
    
    /**
     * Only this setter changes the flag; the constructor starts it as false.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    public boolean isDirty() {
        return dirty;
    }
    
    /**
     * Closing the progress dialog hides it and destroys the page, so the elements send no more
     * updates.
     */
    private class CancelAction implements ProgressDialogCloseListener {
        
        public void closeRequest() {
            hideProgressDialog();
            destroy();
            
        }
        
    }
}
