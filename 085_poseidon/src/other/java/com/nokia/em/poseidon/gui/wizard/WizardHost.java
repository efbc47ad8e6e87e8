package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.wizard.Wizard;
import com.nokia.em.poseidon.frameworks.wizard.WizardAdapter;
import com.nokia.em.poseidon.frameworks.wizard.WizardChangeListener;
import com.nokia.em.poseidon.frameworks.wizard.WizardListener;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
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
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Host for the wizard view implementation. Mediates user input for the
 * views.
 */
public class WizardHost extends Controller implements WizardChangeListener, PropertyChangeListener {
    /**
     * Shared flag checked after a handled case; it is never set in this class.
     */
    public static boolean aborted;
    /**
     * The related wizard model.
     */
    protected Wizard wizard;

    /**
     * Progress mode.
     */
    private boolean progressMode;

    /**
     * Title for the dialog.
     */
    private String title;

    /**
     * Decoded string table.
     */
    private static final String[] strings;

    static {
        // Each entry is stored XOR-masked with a five character rolling key.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Constructor
     *
     * @param name     unique name for the view
     * @param title    dialog title related to the wizard
     * @param pathName the wizard model.
     */
    public WizardHost(String name, String title, Wizard pathName) {
        this.wizard = pathName;
        this.title = title;
        setCurrentPage(pathName.getFirstPage());
        view = createPage(this, title, name);

        // Register as a listener to the changes.
        wizard.addPage((WizardPage2) view);
        wizard.addPropertyChangeListener(this);
        wizard.addChangeListener(this);

        setView(view);
        ((WizardPage2) view).loadWizard(pathName);
        ((WizardPage2) view).setCurrentStep(getCurrentPage(), getCurrentPage());

        if (getCurrentPage() != null && getCurrentPage().isComplete()) {
            pathName.updateStatus();
        }
    }

    /**
     * Sets whether tasks run through a progress operation.
     *
     * @param b if true, tasks run through a progress operation.
     */
    public void setProgressMode(boolean b) {
        progressMode = b;
    }

    /**
     * Factory method for the construction of the GUI component for adding the implementation
     * over.
     *
     * @param host The host instance.
     * @param txt  dialog title text.
     * @param name unique identifier for view component id.
     * @return the view component.
     */
    protected WizardPage2 createPage(WizardHost host, String txt, String name) {
        return new WizardPage2(host, txt, name);
    }

    /**
     * Updates the wizard into page component.
     *
     * @param inWizard updated in wizard handle.
     */
    @Override
    public void onWizardChanged(Wizard inWizard) {

        if (inWizard.indexOf(getCurrentPage()) < 1) {
            wizard.removePropertyChangeListener(this);
            setCurrentPage(inWizard.getFirstPage());
            wizard.addPropertyChangeListener(this);
        }

        ((WizardPage2) view).loadWizard(inWizard);
    }

    /**
     * Current wizard page.
     *
     * @return the current page.
     */
    public WizardStep getCurrentPage() {
        return wizard.getCurrentPage();
    }

    /**
     * page index.
     *
     * @return page index.
     */
    public int getPageIndex() {
        return wizard.indexOf(getCurrentPage());
    }

    /**
     * Wizard related listener.
     *
     * @param listener to listen the changes from.
     */
    public void addListener(WizardListener listener) {
        if (listener == null) {
            return;
        }

        wizard.addListener(listener);
    }

    /**
     * Removes listener.
     *
     * @param listener the registered listener.
     */
    public void removeListener(WizardListener listener) {
        wizard.removeListener(listener);
    }

    /**
     * adds the page into the panel.
     *
     * @param content content panel
     */
    public void showInPanel(JPanel content) {
        content.removeAll();
        content.setLayout(new BorderLayout());
        content.add((Component) getView(), strings[2]);
        content.revalidate();
        content.repaint();
    }

    /**
     * Shows the wizards into the dialog.
     *
     * @param dialog dialog to display
     */
    public void showInDialog(JDialog dialog) {
        showInDialog(dialog, title);
    }

    /**
     * Shows the wizard into the dialog with the title.
     *
     * @param dialog dialog to display to
     * @param title  dialog title
     */
    public void showInDialog(JDialog dialog, String title) {
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setTitle(title);
        showWindow(dialog);
    }

    /**
     * Shows the wizard into frame.
     *
     * @param frame frame to show in.
     */
    public void showInFrame(JFrame frame) {
        showInFrame(frame, title);
    }

    /**
     * Shows the wizard into frame with the title.
     *
     * @param frame to show in.
     * @param title frame title.
     */
    public void showInFrame(JFrame frame, String title) {
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setTitle(title);
        showWindow(frame);
    }

    /**
     * Disposes the host.
     */
    @Override
    public void dispose() {
        Logger.getLogger(this.getClass()).debug(strings[3]);
        wizard.removePage((WizardPage2) view);
        view = null;
        wizard.removePropertyChangeListener(this);
        wizard.removeChangeListener(this);
        wizard.dispose();
        wizard = null;
    }

    /**
     * Refreshes the current page.
     */
    public void refreshPage() {
        getCurrentPage().refresh();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onFinish() {
    }

    /**
     * Loads the next page.
     */
    public void goNext() {
        runTask(new Runnable() {

            @Override
            public void run() {
                if (getCurrentPage().canMoveNext()) {
                    // Fetch the next page
                    WizardStep nextPage = wizard.getNextPage(getCurrentPage());

                    if (nextPage == null) {
                        return;
                    }

                    // Save current page for later
                    final WizardStep currentPage = getCurrentPage();

                    // Update wizard current page.
                    wizard.removePropertyChangeListener(WizardHost.this);
                    setCurrentPage(nextPage);

                    if (!nextPage.isComplete()) {
                        setCurrentPage(currentPage);
                    }

                    wizard.addPropertyChangeListener(WizardHost.this);

                    // Update view
                    ((WizardPage2) view).setCurrentStep(getCurrentPage(), currentPage);

                    wizard.updateButtons();
                    wizard.updateStatus();
                }
            }
        });
    }

    /**
     * Goes to previous page.
     */
    public void goPrevious() {
        runTask(new Runnable() {

            @Override
            public void run() {
                if (getCurrentPage().canMovePrevious()) {
                    // Fetch the previous page
                    WizardStep previousPage = wizard.getPreviousPage(getCurrentPage());

                    if (previousPage == null) {
                        return;
                    }

                    // Save current page for later
                    WizardStep currentPage = getCurrentPage();

                    // Update wizard current page
                    wizard.removePropertyChangeListener(WizardHost.this);
                    setCurrentPage(previousPage);

                    if (!previousPage.isComplete()) {
                        setCurrentPage(currentPage);
                    }

                    wizard.addPropertyChangeListener(WizardHost.this);

                    // Update view
                    ((WizardPage2) view).setCurrentStep(getCurrentPage(), currentPage);

                    wizard.updateNavigation();
                    wizard.updateStatus();
                }
            }
        });
    }

    /**
     * on finish action.
     */
    public void finish() {
        if (getCurrentPage().canFinish()) {
            wizard.finish();
        }
    }

    /**
     * On cancel action.
     */
    public void cancel() {
        if (getCurrentPage().canCancel()) {
            wizard.cancel();
        }
    }

    /**
     * Run the task.
     *
     * @param task task to run.
     */
    protected void runTask(Runnable task) {
        if (progressMode) {
            ProgressOperation.wrap(task).run();

            if (!aborted) {
                return;
            }
        }

        task.run();
    }

    /**
     * Shows the wizard in the given window.
     *
     * @param w window to show in.
     */
    private void showWindow(Window w) {
        ((WizardPage2) view).setNameBorder(true);
        ((RootPaneContainer) w).setContentPane((Container) getView());
        addListener(new DialogCloseAdapter(w));
        w.addWindowListener(new WindowCloseListener(w));
        w.pack();
        w.setVisible(true);
        w.toFront();
    }

    /**
     * Sets the current step.
     *
     * @param step to set the current to.
     */
    protected void setCurrentPage(WizardStep step) {
        wizard.setCurrentPage(step);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (strings[0].equals(evt.getPropertyName())) {
            final WizardStep currentPage = ((WizardStep) evt.getNewValue());
            final WizardStep oldPage = ((WizardStep) evt.getOldValue());

            if (currentPage == null || !currentPage.isValid()) {
                return;
            }

            currentPage.isComplete();

            wizard.updateStatus();

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ((WizardPage2) view).setCurrentStep(currentPage, oldPage);
                    ((WizardPage2) view).loadWizard(wizard);
                }
            });

            if (!aborted) {
                return;
            }
        }

        if (strings[1].equals(evt.getPropertyName())) {
            ((WizardPage2) view).setCurrentStep(wizard.getCurrentPage(), wizard.getCurrentPage());
        }
    }

    /**
     * This class is listening the user click to close the dialog.
     */
    private class WindowCloseListener extends WindowAdapter {
        private Window w;

        public WindowCloseListener(Window w) {
            this.w = w;
        }

        @Override
        public void windowClosing(WindowEvent e) {
            if (getCurrentPage().canFinish()) {
                w.setVisible(false);
                w.dispose();
                w.removeWindowListener(this);
                wizard.finish();
            }
        }
    }

    /**
     * Closes the window when the wizard finishes or is cancelled.
     */
    private class DialogCloseAdapter extends WizardAdapter {
        private Window w;

        public DialogCloseAdapter(Window w) {
            this.w = w;
        }

        @Override
        public void onFinish() {
            closeWindow();
            wizard.removeListener(this);
        }

        @Override
        public void onCancel() {
            closeWindow();
            wizard.removeListener(this);
        }

        private void closeWindow() {
            w.setVisible(false);
            w.dispose();
        }
    }

}
