package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.frameworks.wizard.WizardModelListener;
import com.nokia.em.poseidon.util.progressoperation.ProgressOperation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Creates the Wizard Controller. This controller
 * acts as a controller for the Wizard and also carries the
 * Wizard Model.</pre>
 */
public class PWizardController extends ControllerBase implements WizardModelListener, PropertyChangeListener
{
    /**
     * The main panel view
     */
    protected PWizardView myView;
    /**
     * The wizard model
     */
    protected PWizardModeling myModel;
    /**
     * IsShowProgress boolean
     */
    private boolean myShowProgress;
    /**
     * wizard name resource.
     */
    private String myWizardName;

    /**
     * Constructor that expects the title of the Wizard and the
     * unique qualified name by which to identify this wizard.
     *
     * @param wizardName    the qualified name of the wizard for use by
     *                      help.
     * @param title         the presentation name of the wizard
     * @param wizardModeler the model for this wizard
     */
    public PWizardController(String wizardName, String title, PWizardModeling wizardModeler)
    {
        myModel = wizardModeler;
        // The stored name is the title, so the one-argument setParentContainer overloads use it as
        // the window title; wizardName only goes to the view.
        myWizardName = title;

        // Now fire the action that will cause the wizard notification.
        this.setCurrentPage(myModel.getFirstPage());
        // needs to be after set as current page since the view
        // binds to the model on creation
        myView = this.createView(this, title, wizardName);
        myModel.addPropertyChangeListener(myView);
        this.myModel.addPropertyChangeListener(this);
        myModel.addWizardModelListener(this);
        // need to do this after set up of listeners since this sets proper tab
        this.setView(myView);
        //init the view with the state of the model
        myView.refresh(myModel);
        // The first page is shown with itself as the old page, since no page came before it.
        myView.showPage(getCurrentPage(), getCurrentPage());

        // The first page is activated only after the listeners are attached, so the activate
        // notice reaches the view and listeners.
        if ((null != getCurrentPage()) && getCurrentPage().doActivate())
        {
            myModel.fireActivateNotify();
        }
    }

    /**
     * to Show Progress
     *
     * @param isShowProgress the state
     */
    public void setShowProgress(boolean isShowProgress)
    {
        this.myShowProgress = isShowProgress;
    }

    protected PWizardView createView(PWizardController controller, String wizardName, String title)
    {
        return new PWizardView(controller, wizardName, title);
    }

    /**
     * Called by the model when its contents change; it falls back to the first page if the current
     * page is no longer placed in the model.
     */
    public void modelUpdated(PWizardModeling model)
    {
        // If we've updated the model and the current page isn't defined on the model, make sure it's the
        // first page. This can happen if things change out from under us.
        if (model.indexOf(getCurrentPage()) < 1)
        {
            // Detaching first stops propertyChange from activating and showing the page a second
            // time; refresh below redraws it.
            myModel.removePropertyChangeListener(this);
            this.setCurrentPage(model.getFirstPage());
            myModel.addPropertyChangeListener(this);
        }

        // Ask the view to update itself with the results of the current model.
        myView.refresh(model);
    }

    public PWizardPage getCurrentPage()
    {
        return myModel.getCurrentPage();
    }

    public int getCurrentPageIndex()
    {
        return myModel.indexOf(getCurrentPage());
    }

    public void addWizardListener(final PWizardListener listener)
    {
        if (listener != null)
        {
            myModel.addWizardListener(listener);
        }
    }

    public void removeWizardListener(final PWizardListener listener)
    {
        myModel.removeWizardListener(listener);
    }

    public void setParentContainer(JPanel container)
    {
        container.removeAll();
        container.setLayout(new BorderLayout());
        // Anything already in the panel is dropped, and the view fills the whole panel.
        container.add((Component) getView(), BorderLayout.CENTER);
        container.revalidate();
        container.repaint();
    }

    public void setParentContainer(JDialog dialog)
    {
        setParentContainer(dialog, myWizardName);
    }

    public void setParentContainer(JDialog dialog, String title)
    {
        // The close button does nothing by itself; WindowCloseGuard asks the current page before
        // the window goes away.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setTitle(title);
        setParentHelper(dialog);
    }

    public void setParentContainer(JFrame frame)
    {
        setParentContainer(frame, myWizardName);
    }

    public void setParentContainer(JFrame frame, String title)
    {
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.setTitle(title);
        setParentHelper(frame);
    }

    /**
     * Destroy the wizard model resources
     */
    public void destroy()
    {
        Logger.getLogger(getClass()).debug("Destroy called.");
        // The view is detached and dropped before the model is destroyed; after this, every method
        // that uses myView or myModel throws NullPointerException.
        myModel.removePropertyChangeListener(myView);
        myView = null;
        myModel.removePropertyChangeListener(this);
        myModel.removeWizardModelListener(this);
        myModel.destroyModel();
        myModel = null;
    }

    public void pageSpecificHelpRequest()
    {
        getCurrentPage().helpClicked();
    }

    public void generalHelpRequest()
    {
        //nothing for the moment
    }

    public void nextRequest()
    {
        // Runs directly or through a progress operation, depending on setShowProgress.
        invokePageChange(new Runnable()
        {
            public void run()
            {
                // The page can veto leaving; doNext returning false leaves everything unchanged
                // and sends no notices.
                if (getCurrentPage().doNext())
                {
                    PWizardPage nextPage = myModel.getNextEnabledPage(getCurrentPage());
                    if (null == nextPage)
                        return;

                    PWizardPage curPage = getCurrentPage();
                    // unbind from the model so we can do the page's activation without
                    // sending property changes out, we bind then back and notify that
                    // there is a new active page
                    myModel.removePropertyChangeListener(PWizardController.this);
                    setCurrentPage(nextPage);
                    // If the target page refuses activation, the old page becomes current again,
                    // but the next and activate notices are still sent.
                    if (!nextPage.doActivate())
                        setCurrentPage(curPage);
                    myModel.addPropertyChangeListener(PWizardController.this);
                    // The old page is passed even when activation was refused, so the view gets
                    // the same page as both new and old.
                    myView.showPage(getCurrentPage(), curPage);
                    myModel.fireNextNotify();
                    myModel.fireActivateNotify();
                }
            }
        });
    }

    public void previousRequest()
    {
        invokePageChange(new Runnable()
        {
            public void run()
            {
                if (getCurrentPage().doPrevious())
                {
                    // Disabled pages are skipped; with no earlier enabled page nothing happens.
                    PWizardPage previousPage = myModel.getPreviousEnabledPage(getCurrentPage());
                    if (null == previousPage)
                        return;

                    PWizardPage curPage = getCurrentPage();
                    // unbind from the model so we can do the page's activation without
                    // sending property changes out, we bind then back and notify that
                    // there is a new active page
                    myModel.removePropertyChangeListener(PWizardController.this);
                    setCurrentPage(previousPage);
                    if (!previousPage.doActivate())
                        setCurrentPage(curPage);
                    myModel.addPropertyChangeListener(PWizardController.this);
                    myView.showPage(getCurrentPage(), curPage);
                    myModel.firePreviousNotify();
                    myModel.fireActivateNotify();
                }
            }
        });
    }

    public void cancelRequest()
    {
        // cancel and finish go to the page directly, not through invokePageChange, so they never
        // show progress.
        if (getCurrentPage().doCancel())
        {
            myModel.fireCancelNotify();
        }
    }

    public void finishRequest()
    {
        if (getCurrentPage().doFinish())
        {
            myModel.fireFinishNotify();
        }
    }

    /**
     * Wrap a page change in a progress operation.
     *
     * @param pageChanger the runnable that changes the pages of the wizard
     */
    protected void invokePageChange(Runnable pageChanger)
    {
        if (myShowProgress)
        {
            ProgressOperation.createOperation(pageChanger).run();
        }
        else
        {
            pageChanger.run();
        }
    }

    /**
     * Performs the necessary set up when the wizard is to be shown in a
     * window.
     *
     * @param parentWindow the parent window
     */
    private void setParentHelper(Window parentWindow)
    {
        // The view is told it sits in a window before it becomes the content pane.
        myView.setForDialog(true);
        ((RootPaneContainer) parentWindow).setContentPane((Container) getView());
        // FrameCloser disposes the window on cancel or finish and then removes itself from the
        // model.
        addWizardListener(new FrameCloser(parentWindow));
        parentWindow.addWindowListener(new WindowCloseGuard(parentWindow));
        parentWindow.pack();
        // The window is shown only after pack, so it opens at its preferred size.
        parentWindow.setVisible(true);
        parentWindow.toFront();
    }

    /**
     * This is used by subclasses who want to set the current page through some other means then the
     * nextPage() and previousPage() methods.
     *
     * @param wizardPage The new current page.
     */
    protected void setCurrentPage(PWizardPage wizardPage)
    {
        myModel.setCurrentPage(wizardPage);
    }

    /**
     * If an event for property change on the model is fired, then we need to
     * do some swing furniture shankling.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // We're interested in watching the currentPage property so that we can
        // update ourselves when a page is no longer the current page.
        if ("currentPage".equals(evt.getPropertyName()))
        {
            final PWizardPage newPage = (PWizardPage) evt.getNewValue();
            final PWizardPage oldPage = (PWizardPage) evt.getOldValue();
            // A null or disabled new page is neither activated nor shown, so the view keeps
            // showing the old page.
            if (newPage != null && newPage.isEnabled())
            {
                // The doActivate result is ignored here, unlike nextRequest, which restores the
                // old page on false.
                newPage.doActivate();
                myModel.fireActivateNotify();
                // The view is redrawn later on the event thread, after the rest of this change has
                // finished.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        myView.showPage(newPage, oldPage);
                        myView.refresh(myModel);
                    }
                });
            }
        }
        // If the page tells us to update ourselves, just do that.
        else if ("refreshPage".equals(evt.getPropertyName()))
        {
            myView.showPage(myModel.getCurrentPage(), myModel.getCurrentPage());
        }
    }

    /**
     * A listener that handles the closing of a frame when the user has
     * cancelled or finished the wizard.
     */
    private class FrameCloser extends PWizardAdapter
    {
        private Window myParentFrame;

        public FrameCloser(Window parentFrame)
        {
            myParentFrame = parentFrame;
        }

        public void cancelNotify()
        {
            closeWizard();
            // Removing itself stops a second cancel or finish from disposing the window again.
            myModel.removeWizardListener(this);
        }

        public void finishNotify()
        {
            closeWizard();
            myModel.removeWizardListener(this);
        }

        private void closeWizard()
        {
            myParentFrame.setVisible(false);
            myParentFrame.dispose();
        }
    }

    /**
     * A listener to catch when the window is closing and prevent
     * it if a vetoable change is made.
     */
    private class WindowCloseGuard extends WindowAdapter
    {
        private Window myParentWindow;

        public WindowCloseGuard(Window parentFrame)
        {
            myParentWindow = parentFrame;
        }

        public void windowClosing(WindowEvent e)
        {
            // only let the window be closed if we can cancel the current page
            if (getCurrentPage().doCancel())
            {
                myParentWindow.setVisible(false);
                myParentWindow.dispose();
                myParentWindow.removeWindowListener(this);
                // Cancel is sent after the window is disposed, and FrameCloser then disposes it a
                // second time.
                myModel.fireCancelNotify();
            }
        }
    }
}
