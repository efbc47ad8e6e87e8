/*
 * Presents a wizard host model through a WizardPanel view and drives its navigation. The
 * constructor builds the panel, registers this controller as the model's property-change and
 * wizard listener, and draws and enters the current page. Page moves run as Runnable tasks,
 * optionally behind a busy cursor, and switch pages through navigateTo. Property events from the
 * model redraw the panel. The panel can be hosted in a JPanel, JDialog or JFrame; destroy
 * unregisters everything and disposes the model, after which the controller must not be used.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.wizard.WizardListener;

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

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.wizard.PageListener;
import com.nokia.em.poseidon.frameworks.wizard.PageListenerAdapter;
import com.nokia.em.poseidon.frameworks.wizard.WizardHost;
import com.nokia.em.poseidon.frameworks.wizard.WizardPage;
import com.nokia.em.poseidon.util.progressoperation.BusyCursorProxy;

/**
 * Makes a wizard avaialable for display. Typically a wrapper around a wizard
 * model to make it available to some GUI view, such as a JFrame, JDialog or
 * JPanel.
 */
public class WizardController
    extends BaseController
    implements WizardListener, PropertyChangeListener
{

    /**
     * Becomes null after destroy, so every method that reaches the model fails from then on.
     */
    protected WizardHost model;
    private String title;
    /**
     * When true, runMaybeWithProgress wraps tasks in BusyCursorProxy.
     */
    private boolean progressEnabled;

    /**
     * Property names compared in propertyChange (0 and 1), the debug text logged by destroy (2)
     * and the BorderLayout constraint used by attachToPanel (3).
     */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // XOR-decodes an encoded string constant.
    private static String decode(String encoded)
    {
        // Same repeating five-key XOR scheme as PageStyle, with different key values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public WizardController(String id, String title, WizardHost model)
    {
        this.model = model;
        this.title = title;

        setView(model.getRoot());
        
        WizardPanel wizardWindow = createPresenter(this, title, id);
        view = wizardWindow;
        
        // The panel is registered with the model before the listeners, so it is known to the model
        // before any event reaches this controller.
        model.addPanel(wizardWindow);

        model.addPropertyChangeListener(this);
        this.model.addWizardListener(this);

        setView(view);

        wizardWindow.addListener(model);
        // Passing the same page as new and old draws the first page without a transition. The
        // enter call below is guarded so that a model with no current page is tolerated.
        wizardWindow.changePage(getCurrentPage(), getCurrentPage());
        if (getCurrentPage() != null && getCurrentPage().enter())
        {
            model.notifyPageEntered();
        }
    }

    public void setProgressEnabled(boolean progressEnabled)
    {
        this.progressEnabled = progressEnabled;
    }

    /**
     * Overridable factory; a subclass can return its own WizardPanel subtype, which the rest of
     * the class uses through casts to WizardPanel.
     */
    protected WizardPanel createPresenter(WizardController controller, String title, String id)
    {
        return new WizardPanel(controller, title, id);
    }

    @Override
    public void onModelChanged(WizardHost newModel)
    {
        // The view is reset to the new model's root when the current page's index in the new model
        // is below 1. Listener removal and re-adding here go through the existing model field,
        // which this method does not replace.
        if (newModel.indexOf(getCurrentPage()) < 1)
        {
            model.removePropertyChangeListener(this);
            setView(newModel.getRoot());
            model.addPropertyChangeListener(this);
        }
        //Notify new view.
        ((WizardPanel) view).addListener(newModel);
    }

    public WizardPage getCurrentPage()
    {
        return model.getCurrentPage();
    }

    public int getPageIndex()
    {
        // Delegates to the model's indexOf, so the numbering base is whatever the model uses.
        return model.indexOf(getCurrentPage());
    }

    public void addListener(PageListener l)
    {
        // Null listeners are ignored here; removeListener passes its argument through unchecked.
        if (l != null)
            model.addPageListener(l);
    }

    public void removeListener(PageListener l)
    {
        model.removePageListener(l);
    }

    public void attachToPanel(JPanel panel)
    {
        // Any existing children are cleared first. revalidate and repaint are needed because the
        // panel may already be on screen when its contents change.
        panel.removeAll();
        panel.setLayout(new BorderLayout());
        panel.add((Component) getView(), STRINGS[3]);
        panel.revalidate();
        panel.repaint();
    }

    public void showInDialog(JDialog window)
    {
        showInDialog(window, title);
    }

    public void showInDialog(JDialog window, String windowTitle)
    {
        // Closing is disabled at the window level so that WindowCloseListener decides, through the
        // page's validateCancel, whether the window may close.
        window.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        window.setTitle(windowTitle);
        showInWindow(window);
    }

    public void showInFrame(JFrame window)
    {
        showInFrame(window, title);
    }

    public void showInFrame(JFrame window, String windowTitle)
    {
        window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.setTitle(windowTitle);
        showInWindow(window);
    }

    @Override
    public void destroy()
    {
        Logger.getLogger(getClass()).debug(STRINGS[2]);
        // The panel is unregistered from the model before the view reference is cleared, because
        // removePanel needs that reference.
        model.removePanel((WizardPanel) view);
        view = null;
        model.removePropertyChangeListener(this);
        model.removeWizardListener(this);
        model.dispose();
        model = null;
    }

    public void performPageAction()
    {
        getCurrentPage().performAction();
    }

    public void noOperation()
    {
    }

    public void onStart()
    {
        // The forward move runs as a NextPageTask, directly or behind a busy cursor depending on
        // progressEnabled.
        runMaybeWithProgress(new NextPageTask(this));
    }

    public void next()
    {
        runMaybeWithProgress(new PreviousPageTask(this));
    }

    public void previous()
    {
        if (getCurrentPage().validateCancel())
        {
            model.cancel();
        }
    }

    public void nextIfAllowed()
    {
        if (getCurrentPage().validateFinish())
        {
            model.finish();
        }
    }

    protected void runMaybeWithProgress(Runnable proc)
    {
        // Wrapping runs the same task; only the busy-cursor handling around it differs.
        if (progressEnabled)
        {
            BusyCursorProxy.wrap(proc).run();
        } else
        {
            proc.run();
        }
    }

    /**
     * The window must also be a RootPaneContainer, as JDialog and JFrame are, and the view must be
     * a Container, or the casts throw ClassCastException.
     */
    private void showInWindow(java.awt.Window window)
    {

        ((WizardPanel) view).setWindowMode(true);

        ((RootPaneContainer) window).setContentPane((Container) getView());

        // The page listener closes the window when the model reports cancel or finish, and the
        // window listener handles the close button.
        addListener(new WindowWizardListener(window));
        window.addWindowListener(new WindowCloseListener(window));
        // pack sizes the window to the panel before it is made visible and raised.
        window.pack();
        window.setVisible(true);
        window.toFront();
    }

    protected void navigateTo(WizardPage newPage)
    {
        // All page switches by the tasks go through here, so subclasses can change how the current
        // page is set.
        model.setCurrentPage(newPage);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // For property 0 the event's new value is the entered page and its old value the page
        // left. A null or hidden new page is ignored. The page is entered and the model notified
        // on the calling thread, while panel updates are queued on the Swing event thread through
        // invokeLater.
        if (STRINGS[0].equals(evt.getPropertyName()))
        {
            final WizardPage currentPage = (WizardPage)evt.getNewValue();
            final WizardPage oldPage = (WizardPage)evt.getOldValue();
            
            if (currentPage == null || !currentPage.isPageVisible())
            {
                return;
            }
            currentPage.enter();
            model.notifyPageEntered();
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run()
                {
                    ((WizardPanel) view).changePage(currentPage, oldPage);
                    ((WizardPanel) view).addListener(model);
                }}
            );
            return;
        }

        // Property 1 redraws the current page in place, passing it as both the new and the old
        // page.
        if (STRINGS[1].equals(evt.getPropertyName()))
        {
            ((WizardPanel) view).changePage(model.getCurrentPage(), model.getCurrentPage());
        }
    }

    /**
     * Handles the window close button. The window is hidden, disposed and detached only when the
     * current page's validateCancel returns true, and only then is the model cancelled.
     */
    private class WindowCloseListener
        extends WindowAdapter
    {

        private Window window;

        public WindowCloseListener(java.awt.Window window)
        {
            this.window = window;
        }

        @Override
        public void windowClosing(WindowEvent e)
        {
            if (getCurrentPage().validateCancel())
            {
                window.setVisible(false);
                window.dispose();
                window.removeWindowListener(this);
                model.cancel();
            }
        }
    }

    /**
     * Closes the host window when the model reports cancel or finish, then removes itself from the
     * model so a reused model keeps no stale listener.
     */
    private class WindowWizardListener
        extends PageListenerAdapter
    {

        private Window window;

        public WindowWizardListener(Window window)
        {
            this.window = window;
        }

        @Override
        public void cancelNotify()
        {
            closeWindow();
            model.removePageListener(this);
        }

        @Override
        public void finishNotify()
        {
            closeWindow();
            model.removePageListener(this);
        }

        private void closeWindow()
        {
            window.setVisible(false);
            window.dispose();
        }
    }

}
