package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.frameworks.wizard.WizardModelListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * The controller for the wizard.
 */
public class PWizardController extends ControllerBase implements WizardModelListener, PropertyChangeListener {

    public static boolean skipChecks;

    /**
     * The view.
     */
    protected PWizardView myView;
    /**
     * The model.
     */
    protected PWizardModeling myModel;
    private String title;
    
    private static final String[] keys;

    static {
        // Decode the stored key strings.
        String[] encoded = new String[] { "", "", "" };
        String[] decoded = new String[3];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        keys = decoded;
    }

    /**
     * The constructor.
     * 
     * @param parentController The parent controller.
     * @param helpId The help ID of the wizard.
     * @param wizardTitle The title of the wizard.
     * @param wizardModel The wizard model.
     */
    public PWizardController(Controller parentController, String helpId, String wizardTitle, PWizardModeling wizardModel) {
        super(parentController);

        myModel = wizardModel;
        title = wizardTitle;
        setCurrentPage(myModel.getFirstPage());

        myView = createView(this, wizardTitle, helpId);

        myModel.addPropertyChangeListener(myView);
        myModel.addPropertyChangeListener(this);
        myModel.addWizardModelListener(this);

        setView(myView);

        myView.refresh(myModel);
        myView.showPage(getCurrentPage(), getCurrentPage());
        
        if(!skipChecks){
            if(getCurrentPage() != null) {
                if (getCurrentPage().doActivate()) {
                    myModel.fireActivateNotify();
                }
            }
        }

        fireControllerCreated();
    }

    /**
     * Creates the view to be used.
     * 
     * @param controllerForView The controller which is used with the view.
     * @param wizardTitle The title of the wizard.
     * @param wizardHelpId The help ID of the wizard.
     * 
     * @return The view to be used.
     */
    protected PWizardView createView(PWizardController controllerForView, String wizardTitle, String wizardHelpId) {
        return new PWizardView(controllerForView, wizardTitle, wizardHelpId);
    }

    /**
     * Used to notify about the model updated.
     * 
     * Listen for new steps and register self as their controller.
     * Make sure that current step is still legal one following this update.
     * 
     * @param model The new model.
     */
    public void modelUpdated(PWizardModeling model) {
        // Make sure that step controllers get this controller as their parent.
        Iterator i = model.getGroups().iterator();
        while (i.hasNext()) {
            // Get the next group item...
            Object item = i.next();
            if(!skipChecks){
                if (item instanceof PWizardPageController) {
                    PWizardPageController pageController = (PWizardPageController) item;
                    // Make sure controllers parent is this layer:
                    if (pageController.getParentController() == null) {
                        pageController.setParentController(this);
                    }
                }
            }else{
                Object parent = ((PWizardPageController) item).getParentController();
                ((PWizardPageController) parent).setParentController(this);
                break;
            }
        }

        // Make sure that current step is still visible in update...
        if(!skipChecks){
            if (model.indexOf(getCurrentPage()) < 1) {
                // No, reset the wizard.
                myModel.removePropertyChangeListener(this);
                setCurrentPage(model.getFirstPage());
                myModel.addPropertyChangeListener(this);
            }
        }else{
            model.addPropertyChangeListener(this);
        }
        // Refresh view with updated model.
        myView.refresh(model);
    }

    /**
     * Returns the current page of the wizard.
     * 
     * @return The current page.
     */
    public PWizardPage getCurrentPage() {
        return myModel.getCurrentPage();
    }

    /**
     * Provides information about the current page from the first page to the last one.
     * 
     * @return The current page index. First page has index zero.
     */
    public int getCurrentPageIndex() {
        return myModel.indexOf(getCurrentPage());
    }

    /**
     * Adds wizard listener.
     * 
     * @param listener The listener to add.
     */
    public void addWizardListener(PWizardListener listener) {
        if (listener != null) {
            myModel.addWizardListener(listener);
        }
    }

    /**
     * Removes wizard listener.
     * 
     * @param listener The listener to remove.
     */
    public void removeWizardListener(PWizardListener listener) {
        myModel.removeWizardListener(listener);
    }

    // Following methods take care of putting the wizard to a parent container:

    /**
     * Adds wizard to a parent container.
     * 
     * @param container JPanel to add the wizard to.
     */
    public void setParentContainer(JPanel container) {
        container.removeAll();
        container.setLayout(new BorderLayout());
        container.add((Component) getView(), keys[2]);
        container.revalidate();
        container.repaint();
    }

    /**
     * Try to set container for the wizard, when the ultimate parent is JDialog.
     * 
     * @param dialog The dialog where to add the wizard.
     */
    public void setParentContainer(JDialog dialog) {
        setParentContainer(dialog, title);
    }

    /**
     * Try to set container for the wizard, when the ultimate parent is JDialog.
     * 
     * @param dialog The dialog where to add the wizard.
     * @param title The title of the dialog.
     */
    public void setParentContainer(JDialog dialog, String title) {
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setTitle(title);
        showInWindow(dialog);
    }

    /**
     * Try to set container for the wizard, when the ultimate parent is JFrame.
     * 
     * @param frame The Frame where to add the wizard.
     */
    public void setParentContainer(JFrame frame) {
        setParentContainer(frame, title);
    }

    /**
     * Try to set container for the wizard, when the ultimate parent is JFrame.
     * 
     * @param frame The Frame where to add the wizard.
     * @param title The title of the Frame.
     */
    public void setParentContainer(JFrame frame, String title) {
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setTitle(title);
        showInWindow(frame);
    }

    /**
     * Destroys this controller and releases the model.
     */
    @Override
    public void destroy() {
        myView = null;
        myModel.removePropertyChangeListener(this);
        myModel.removeWizardModelListener(this);
        myModel.destroyModel();
        myModel = null;
        fireControllerDestroyed();
    }

    /**
     * Passes the help request to the current page.
     */
    public void pageSpecificHelpRequest() {
        getCurrentPage().helpClicked();
    }

    /**
     * General help request; not handled by this controller.
     */
    public void generalHelpRequest() {
    }

    /**
     * Advance to next page.
     */
    public void nextRequest() {
        // Perform pre-change operations:
        PWizardPage page = getCurrentPage();
        if(!skipChecks){
            if (!page.doNext()) {
                return;
            }
            page = myModel.getNextEnabledPage(getCurrentPage());
        }
        PWizardPage newPage = page;
        PWizardPage oldPage = newPage;
        if(!skipChecks){
            if (newPage == null){
                return;
            }
            newPage = getCurrentPage();
        }
        oldPage = newPage;
        // Change page:
        myModel.removePropertyChangeListener(this);
        setCurrentPage(page);
        if(!skipChecks){
            if (!page.doActivate()) {
                setCurrentPage(oldPage);
            }
            myModel.addPropertyChangeListener(this);
            // Fire event:
            myView.showPage(getCurrentPage(), oldPage);
            myModel.fireNextNotify();
        }
        myModel.fireActivateNotify();
    }

    /**
     * Go back to the previous page.
     */
    public void previousRequest() {
        // Perform pre-change operations:
        PWizardPage page = getCurrentPage();
        if(!skipChecks){
            if (!page.doPrevious()) {
                return;
            }
            page = myModel.getPreviousEnabledPage(getCurrentPage());
        }
        
        PWizardPage newPage = page;
        PWizardPage oldPage = newPage;
        if(!skipChecks){
            if (newPage == null)
                return;
            newPage = getCurrentPage();
        }
        oldPage = newPage;
        // Change the page...
        myModel.removePropertyChangeListener(this);
        setCurrentPage(page);
        if(!skipChecks){
            if (!page.doActivate())
                setCurrentPage(oldPage);
            myModel.addPropertyChangeListener(this);
            // ...fire the change event...
            myView.showPage(getCurrentPage(), oldPage);
            myModel.firePreviousNotify();
        }
        myModel.fireActivateNotify();
    }

    /**
     * Request cancellation of the wizard.
     */
    public void cancelRequest() {
        PWizardPage page = getCurrentPage();
        if(!skipChecks){
            if (!page.doCancel()) {
                return;
            }
        }
        myModel.fireCancelNotify();
    }

    /**
     * Finish current page and wizard.
     */
    public void finishRequest() {
        PWizardPage page = getCurrentPage();
        if(!skipChecks){
            if (!page.doFinish()) {
                return;
            }
        }
        myModel.fireFinishNotify();
    }

    private void showInWindow(Window frame) {
        myView.setForDialog(true);
        ((RootPaneContainer) frame).setContentPane((Container) getView());
        addWizardListener(new PWizardController$FrameCloser(this, frame));
        frame.addWindowListener(new PWizardController$WindowCloseGuard(this, frame));
        frame.pack();
        frame.setVisible(true);
        frame.toFront();
    }

    /**
     * Used to change the current page.
     * 
     * @param page This page is set as the current page of the model.
     */
    protected void setCurrentPage(PWizardPage page) {
        // Change state to new page:
        myModel.setCurrentPage(page);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        boolean used = keys[1].equals(evt.getPropertyName());

        // * If change comes from Wizard Model...
        if(!skipChecks){
            if (used) {
                PWizardPage newPage = (PWizardPage) evt.getNewValue();
                PWizardPage oldPage = (PWizardPage) evt.getOldValue();
                PWizardPage page = newPage;
                if(!skipChecks){
                    if (page == null) {
                        return;
                    }
                    page = newPage;
                }
                if(!skipChecks){
                    if (!page.isEnabled()) {
                        return;
                    }
                    // Activate the new page...
                    newPage.doActivate();
                }
                myModel.fireActivateNotify();
                // ...and update the view...
                myView.showPage(newPage, oldPage);
                myView.refresh(myModel);
                if(!skipChecks){
                    return;
                }
            }
            used = keys[0].equals(evt.getPropertyName()); 
        }
        if(used){
            // Redisplay the current page:
            myView.showPage(myModel.getCurrentPage(), myModel.getCurrentPage());
        }
    }
}
