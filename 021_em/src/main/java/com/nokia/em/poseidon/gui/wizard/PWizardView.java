/*
 * Builds and drives the Swing panel that hosts a wizard, with a wizard bar in the north, a page
 * area in the center and a button bar in the south, all built once by the constructor through
 * buildUI. refresh rebuilds the step list and its tooltip from a PWizardModeling, and showPage
 * renders a page's description and content, sets the standard and extra buttons, and updates the
 * progress styles in the bar. Button clicks, the Escape key and the help actions are forwarded to
 * the PWizardController. Property change events from pages keep buttons and bar styles in step
 * with the current page. Each page's progress style is chosen by comparing its index with the
 * controller's current page index.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.laf.NetTheme;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.layout.ButtonBarLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Wizard view base class.
 */
public class PWizardView extends JPanelViewBase implements ActionListener, PropertyChangeListener {
    protected PPanel myButtonBar;
    protected PWizardBar myWizardBar;
    /**
     * Holds the extra buttons currently on the bar; updateExtraButtons removes their wrapper
     * panels before installing the next page's buttons, so this must always be the list that was
     * last added.
     */
    protected List myExtraButtons;
    /**
     * The four progress styles are created in buildUI and chosen per page by getProgressStyle.
     */
    protected PProgressStyle myDoneStyle;
    protected PProgressStyle myUpcomingStyle;
    protected PProgressStyle mySkippedStyle;
    protected PProgressStyle myCurrentStyle;
    private PButton myNextButton;
    private JButton myBackButton;
    private JButton myCancelButton;
    private PButton myFinishButton;
    private static final String HELP_ACTION = "HELP";
    /**
     * Used as the action's NAME and therefore as its key in the action map.
     */
    private static final String CANCEL_ACTION = "CANCEL";
    private final PWizardController myController;
    private final ResourceBundle myResourceBundle;
    private PageArea myCenterPanel;

    public PWizardView(PWizardController controller, String help, String title) {
        super(controller);
        myController = controller;
        // The bundle must be set before buildUI runs, because buildUI reads icons from it and
        // hands it to the localizer.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        this.myExtraButtons = new ArrayList();
        setLayout(new BorderLayout());
        buildUI(title, help);
    }
    
    /**
     * Returns Wizard bar Swing component.
     * @return wizard bar Swing component.
     */
    public PWizardBar getWizardBar() {
        return myWizardBar;
    }

    /**
     * Refresh view.
     * @param modeling wizard modeling.
     */
    public void refresh(PWizardModeling modeling) {
        // Clears the bar first so that repeated refreshes do not duplicate steps, then re-adds
        // every group title and page in model order.
        myWizardBar.clear();
        PWizardToolTip stepListToolTip = myWizardBar.getTooltip();
        stepListToolTip.addTitle(modeling.getStepListTitle());
        List groups = modeling.getGroups();
        int len = 0;
        for (Iterator it = groups.iterator(); it.hasNext();) {
            PWizardGroup group = (PWizardGroup) it.next();
            stepListToolTip.addGroupTitle(group.getName());
            List pages = group.getPages();
            for (Iterator it1 = pages.iterator(); it1.hasNext();) {
                PWizardPage page = (PWizardPage) it1.next();
                // len ends as the widest page title in pixels across all groups.
                len = Math.max(len, this.calculatePageTitleWidth(page));
                PProgressStyle style = this.getProgressStyle(page);
                myWizardBar.addPage(page, style);
            }
        }
        PWizardBar.StepNameLabel stepNameLabel = myWizardBar.getStepNameLabel();
        Insets i = stepNameLabel.getInsets();
        // Fixes the step label width to the widest title plus its horizontal insets, e.g. a widest
        // title of 120 px with insets 4 and 4 gives 128 px, so the label keeps one width whatever
        // step is shown.
        stepNameLabel.setFixedWidth(len + (i.right + i.left));
        myWizardBar.setCurrentPage(myController.getCurrentPage());
        myWizardBar.setStatusText(modeling.getStatus());
        myWizardBar.revalidate();
        myWizardBar.repaint();
    }

    /**
     * Renders the given wizard page.
     * @param currentPage Page to render
     * @param lastPage page that is currently on view
     */
    public void showPage(PWizardPage currentPage, PWizardPage lastPage) {

        // A null page is ignored and the view is left unchanged.
        if (currentPage == null) {
            return;
        }
        
        // Pages are reset to their defaults only on their first display; initialized pages keep
        // their state.
        if (!currentPage.isInitialized()) {
        	// if page is not initialized yet, reset page to its default state.
            currentPage.resetToDefaults();
        }
        
        displayPageDescription(currentPage);  
        displayPageContent(currentPage);
        updateWizardButtons(currentPage);
        updateExtraButtons(currentPage);       
        updateProgressBar(currentPage, lastPage);
        
        // Revalidate and repaint are needed because the page area and the button bar have had
        // children replaced.
        revalidate();
        repaint();             
    }      
    
    /**
     * Renders page content on the view.
     * 
     * @param currentPage
     */
    protected void displayPageContent(PWizardPage currentPage) {       
        // Delegates to the PageArea, which swaps in the page's view component.
        myCenterPanel.setPage(currentPage.getPageView());
    }    
    
    /**
     * Renders page description.
     * 
     * @param currentPage
     */
    protected void displayPageDescription(PWizardPage currentPage) {
        String description = currentPage.getDescription();
        myCenterPanel.setHeader(description);        
    }    
    
    /**
     * Returns the reference to the next button.
     * @return the reference to the next button.
     */
    public JButton getNextButton() {
        return myNextButton;
    }

    /**
     * Returns the reference to the back button.
     * @return the reference to the back button.
     */
    public JButton getBackButton() {
        return myBackButton;
    }

    /**
     * Returns the reference to the cancel button.
     * @return the reference to the cancel button.
     */
    public JButton getCancelButton() {
        return myCancelButton;
    }

    /**
     * Returns the reference to the finish button.
     * @return the reference to the finish button.
     */
    public JButton getFinishButton() {
        return myFinishButton;
    }

    /**
     * Returns button panel component.
     * @return button panel component.
     */
    public PPanel getButtonPanel() {
        return myButtonBar;
    }

    /**
     * Triggered on button actions.
     * @param e action event.
     */
    public void actionPerformed(ActionEvent e) {
        // Standard buttons are matched by identity; any other source is treated as a help request
        // only when its action command is "PWizardBar.HelpButton", and other commands are ignored.
        Object source = e.getSource();
        if (source == myNextButton) {
            myController.nextRequest();
        } else if (source == myBackButton) {
            myController.previousRequest();
        } else if (source == myCancelButton) {
            myController.cancelRequest();
        } else if (source == myFinishButton) {
            myController.finishRequest();
        } else if (e.getActionCommand().equals("PWizardBar.HelpButton")) {
            myController.generalHelpRequest();
        }
    }

    /**
     * Property change event.
     * @param e event.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        Object source = e.getSource();
        // Because && binds tighter than ||, this accepts any event from the controller's current
        // page, or an "enabled" or "nameUpdate" event from any PWizardPage; the cast below relies
        // on the current page also being a PWizardPage.
        if (myController.getCurrentPage() == source || (name.equals("enabled") ||
                                                       name.equals("nameUpdate")) &&
                                                       (source instanceof PWizardPage)) {
            PWizardPage check = (PWizardPage) source;
            // An "enabled" change restyles just that page in the bar, so a page disabled
            // mid-wizard shows as skipped.
            if (name.equals("enabled")) {
                PProgressStyle style = this.getProgressStyle(check);
                myWizardBar.setProgressStyle(check, style, false);
            }
            else if (name.equals("cancelEnabled")) {
                // The button branches mirror updateWizardButtons, but only events whose source is
                // the current page reach them.
                this.myCancelButton.setEnabled(check.isCancelEnabled());
            } else if (name.equals("finishEnabled")) {
                myFinishButton.setEnabled(check.isFinishEnabled());
            } else if (name.equals("backEnabled")) {
                myBackButton.setEnabled(check.isBackEnabled());
            } else if (name.equals("nextEnabled")) {
                myNextButton.setEnabled(check.isNextEnabled());
            } else if (name.equals("cancelVisible")) {
                myCancelButton.setVisible(check.isCancelVisible());
            } else if (name.equals("finishVisible")) {
                myFinishButton.setVisible(check.isFinishVisible());
            } else if (name.equals("backVisible")) {
                myBackButton.setVisible(check.isBackVisible());
            } else if (name.equals("nextVisible")) {
                myNextButton.setVisible(check.isNextVisible());
            } else if (name.equals("nameUpdate")) {
                // A name change rebuilds the whole bar, so the fixed label width is recomputed for
                // the new title.
                refresh(check.getModel());
            }
        }
    }

    /**
     * Calculates style for a page according to its position in the progress bar.
     * @param page wizard page.
     * @return progress style.
     */
    protected PProgressStyle getProgressStyle(PWizardPage page) {
        PProgressStyle style = null;
        int current = myController.getCurrentPageIndex();
        int pageIndex = page.getIndex();
        int status = pageIndex - current;
        // A disabled page is always shown as skipped, whatever its position.
        if (!page.isEnabled()) {
            style = mySkippedStyle;
        } else if (status > 0) {
            style = myUpcomingStyle;
        } else if (status < 0) {
            style = myDoneStyle;
        } else {
            style= myCurrentStyle;
        }
        return style;
    }

    /**
     * Updates extra buttons.
     * @param page wizard page.
     */
    protected void updateExtraButtons(PWizardPage page) 
    {
        // remove old buttons
        if (this.myExtraButtons != null) {
            // Each extra button sits inside its own wrapper panel, so the wrapper, not the button,
            // is removed from the bar.
            for (Iterator i = this.myExtraButtons.iterator(); i.hasNext();) {
                Component extra = (Component) i.next();
                this.myButtonBar.remove(extra.getParent());
            }
        }
        // add new ones
        this.myExtraButtons = page.getExtraButtons();
        if (this.myExtraButtons != null) {
            int count = 0;
            for (Iterator i = this.myExtraButtons.iterator(); i.hasNext();) {
                // Each button gets a transparent BorderLayout wrapper so a border can be set
                // without touching the button itself.
                JPanel panelBasedOnBoxlayout = new JPanel(new BorderLayout());
                panelBasedOnBoxlayout.setOpaque(false);
                AbstractButton extra = (AbstractButton) i.next();
                // Only the last extra button gets 5 px of right padding, separating the group from
                // what follows it.
                if (!i.hasNext()) {
                    panelBasedOnBoxlayout.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
                }
                else {
                    panelBasedOnBoxlayout.setBorder(null);
                } 
                panelBasedOnBoxlayout.add(extra);
                // Inserting at indexes 0, 1, 2… places the extras at the front of the bar's
                // children, in list order.
                myButtonBar.add(panelBasedOnBoxlayout, count++);
            }
        }
    }

    /**
     * Updates button states.
     * @param page wizard page.
     */
    protected void updateWizardButtons(PWizardPage page) 
    {
    	// Visibility and enabled state are both taken directly from the page each time a page is
    	// shown.
    	myNextButton.setVisible(page.isNextVisible());
    	myBackButton.setVisible(page.isBackVisible()); 
        myFinishButton.setVisible(page.isFinishVisible());
        myCancelButton.setVisible(page.isCancelVisible());
        
        myNextButton.setEnabled(page.isNextEnabled());
        myBackButton.setEnabled(page.isBackEnabled()); 
        myFinishButton.setEnabled(page.isFinishEnabled());
        myCancelButton.setEnabled(page.isCancelEnabled()); 
        
        // Finish becomes the default button only when Next is disabled and Finish is both enabled
        // and visible; in every other case Next is made the default.
        if (!myNextButton.isEnabled() && myFinishButton.isEnabled() && myFinishButton.isVisible()) {
            myFinishButton.setDefaultButton(true);
        } else {
            myNextButton.setDefaultButton(true);
        }
    }

    /**
     * Adjusts the wizard bar for display inside a dialog.
     */
    protected void setForDialog(boolean isDialog) 
    {   
        // Inside a dialog the wizard name is hidden and the step label gets 9 px of top padding;
        // otherwise the name is shown and the padding is removed.
        if (isDialog) {
            myWizardBar.setWizardNameVisible(false);
            ((JComponent) myWizardBar.getStepNameLabel()).setBorder(new EmptyBorder(9, 0, 0, 0));
        } else {
            myWizardBar.setWizardNameVisible(true);
            ((JComponent) myWizardBar.getStepNameLabel()).setBorder(null);
        }
    }
        
    /**
     * Constructs the UI components.
     */
    protected void buildUI(String title, String help) {
        // Each style takes three icons and a text color; skipped pages use gray text, and the last
        // argument is 1 only for the current style.
        myDoneStyle = new PProgressStyle(myResourceBundle.getImageIcon("PWizardConcept.ProgressCurrentEnd_Icon"), myResourceBundle.getImageIcon("ProgressTask.done"), myResourceBundle.getImageIcon("PWizardConcept.ProgressDoneTooltip_Icon"),
            Color.BLACK, 0);
        myUpcomingStyle = new PProgressStyle(myResourceBundle.getImageIcon("ProgressTask.upcoming"), myResourceBundle.getImageIcon("ProgressTask.upcoming"), myResourceBundle.getImageIcon("PWizardConcept.ProgressNotDoneTooltip_Icon"),
            Color.BLACK, 0);
        mySkippedStyle = new PProgressStyle(myResourceBundle.getImageIcon("ProgressTask.cancelled"), myResourceBundle.getImageIcon("ProgressTask.cancelled"), myResourceBundle.getImageIcon("PWizardConcept.ProgressSkippedTooltip_Icon"),
            NetTheme.COLOR_GRAY_3, 0);
        myCurrentStyle = new PProgressStyle(myResourceBundle.getImageIcon("PWizardConcept.ProgressCurrentStart_Icon"), myResourceBundle.getImageIcon("ProgressTask.timeout"), myResourceBundle.getImageIcon("PWizardConcept.ProgressCurrentTooltip_Icon"),
            Color.BLACK, 1);
        
        //BUTTON PANEL
        myButtonBar = new PPanel();
        myButtonBar.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        myButtonBar.setVisibleUpperEdge(true);
        myButtonBar.setLayout(new ButtonBarLayout());
                       
        // Next starts as the default button, with its text to the left of its icon.
        myNextButton =  createButton("PWizardConcept.NextButton");
        myNextButton.setDefaultButton(true);
        myNextButton.setHorizontalTextPosition(SwingConstants.LEFT);

        myBackButton =  createButton("PWizardConcept.BackButton");        
        myCancelButton =  createButton("CancelAction");      
        myFinishButton =  createButton("PWizardConcept.FinishButton");        
                
        myButtonBar.add(myBackButton, ButtonBarLayout.FIRST_BUTTON_KEY);
        myButtonBar.add(myNextButton, ButtonBarLayout.SECOND_BUTTON_KEY);
        myButtonBar.add(myFinishButton, ButtonBarLayout.THIRD_BUTTON_KEY);
        myButtonBar.add(myCancelButton, ButtonBarLayout.FOURTH_BUTTON_KEY);
        
        add(myButtonBar, BorderLayout.SOUTH);  
        
        myWizardBar = new PWizardBar(title, help, null);
        this.add(myWizardBar, BorderLayout.NORTH);

        // page display area
        myCenterPanel = createCenterPanel();
        add ((Component)myCenterPanel,BorderLayout.CENTER);

        // binds shortcut keys
        bindShortcutKeys();
        
        // keeps the current step visible in the wizard bar on resize
        addComponentListener(new ComponentAdapter() {
            // Keeps the current step scrolled into view in the wizard bar after every resize.
            public void componentResized(ComponentEvent arg0) {
                myWizardBar.scrollToVisible(myController.getCurrentPageIndex());
            }
        });
        
        // Localization runs last so that the whole component tree, including the buttons that were
        // given only a name, is walked with this view's bundle.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        this.repaint();
    }      
    
    /**
     * Constructs center panel.
     * @return center panel for page display.
     */
    protected PageArea createCenterPanel() {
        // Subclasses can override this to supply a different page area; the default shows a
        // description above the content.
        return new PagePanel();
    }

    /**
     * Get Name for context sensitive help from resource bundle
     * @return context sensitive help name     
     */
    protected String getContextSensitiveHelpMenuItemName(){
        return myResourceBundle.getString("PWizardConcept.ContextSensitiveHelpMenuItem_Text");    
    }
    
    /**
     * Binds shortcut keys with actions.
     */
    private void bindShortcutKeys() {
        /*
         * This adds context sensitive help support
         */
        Action contextSensHelp = new AbstractAction() {
            // The help action asks the controller for help on the current page, takes its label
            // from the bundle and is registered with the runtime help service for this component.
            public void actionPerformed(ActionEvent e) {
                myController.pageSpecificHelpRequest();
            }};        
        contextSensHelp.putValue(AbstractAction.NAME, getContextSensitiveHelpMenuItemName() );
        PoseidonRuntime.getRuntime().getService(PHelp.class).addContextSensitiveHelpAction(this, contextSensHelp);

        /*
         * This makes the escape key cancel the wizard.
         */      
        Action cancel = new AbstractAction(CANCEL_ACTION) {
            public void actionPerformed(ActionEvent e) {
                myController.cancelRequest();
            }};

        // Escape triggers the same cancelRequest as the Cancel button, and applies whenever focus
        // is anywhere inside this view.
        getActionMap().put(cancel.getValue(AbstractAction.NAME), cancel);       
        registerKeyboardAction(cancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);        
    }

    /**
     * Creates button based on resource and name.
     * @param name name of the button.
     * @return button component.
     */
    private PButton createButton(String name) 
    {
        // Every button reports its clicks to this view's actionPerformed; the name set here is its
        // only initial identity.
        PButton result = new PButton();
        result.setName(name);
        result.addActionListener(this);
        return result;
    }

    /**
     * Updates progress bar.
     * @param current current page, 
     * @param last last page. 
     */
    protected void updateProgressBar(PWizardPage current, PWizardPage last) 
    {
        // The bar's current page is always set, even when the page has not changed.
        myWizardBar.setCurrentPage(current);
        // When the page is unchanged its styles are left alone; otherwise last must be a non-null
        // page, since its style is computed next.
        if (current == last) {
            return;
        }
        
        // The new page is forced to the current style, while the previous page's style is
        // recomputed against the controller's index, e.g. moving from index 2 to 3 gives -1, so it
        // is shown as done.
        myWizardBar.setProgressStyle(current, myCurrentStyle, true);
        PProgressStyle lastStyle = this.getProgressStyle(last);
        myWizardBar.setProgressStyle(last, lastStyle, true);
    }
    
    /**
     * Calculates width of a page title.
     * @param page wizard page.
     * @return width in pixels.
     */
    private int calculatePageTitleWidth(PWizardPage page) {
        // Measures with the step label's own font so the width matches what the label draws.
        Font font = myWizardBar.getStepNameLabel().getFont();
        FontMetrics fm = this.getFontMetrics(font);
        return fm.stringWidth(page.getName());
    }
    
    /**
     * Page display border.
     */
    protected class WizardHeaderBorder extends AbstractBorder {
        
        public Insets getBorderInsets(Component c) {
            // Every call returns fresh insets of 2 px at the bottom; the passed Insets object is
            // not used.
            return this.getBorderInsets(c, new Insets(0,0,0,0));
        }
        
        public Insets getBorderInsets(Component c, Insets insets) {
            return new Insets(0,0,2,0);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
        {
            // Draws two 1 px lines across the bottom 2 px: blue on the second-to-last row and
            // white on the last row.
            g.setColor(NetTheme.COLOR_BLUE_5);
            g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
            g.setColor(NetTheme.COLOR_WHITE_20);
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }        
    }

    /**
     * Page area panel that shows page description and content. 
     */
    protected class PagePanel extends JPanel implements PageArea {
        private final JTextComponent myDescriptionLabel;
        
        /**
         * The description label is created once and kept for the lifetime of the panel; only the
         * content component changes.
         */
        public PagePanel() {
            super(new BorderLayout());
            myDescriptionLabel = createDescriptionLabel();
            add(myDescriptionLabel, BorderLayout.NORTH);
            setBorder(BorderFactory.createEmptyBorder());
        }
        
        public void setHeader(String header) {
            // A null or empty header clears and hides the label, so no empty band is shown above
            // the content.
            if (header != null && !"".equals(header)) {
                myDescriptionLabel.setText(header);
                // Moving the caret to 0 keeps the start of the text in view.
                myDescriptionLabel.setCaretPosition(0);
                myDescriptionLabel.setVisible(true);
            } else {
                myDescriptionLabel.setText("");
                myDescriptionLabel.setVisible(false);
            }
        }
        
        public void setPage(Component content) {
            // The label keeps its current height but takes the content's preferred width for its
            // minimum, preferred and maximum sizes, so its text wraps to the page's width.
            Dimension dim = myDescriptionLabel.getSize();
            dim.width = (int)(content.getPreferredSize().getWidth());
            myDescriptionLabel.setMaximumSize(dim);
            myDescriptionLabel.setPreferredSize(dim);
            myDescriptionLabel.setMinimumSize(dim);
            
            // re-layout
            removeAll();
            add(myDescriptionLabel, BorderLayout.NORTH);
            add(content, BorderLayout.CENTER);
        }
        
        protected JTextComponent createDescriptionLabel() {
            PMultiLineLabel result = new PMultiLineLabel();
            // Two rows with word wrapping, on an opaque white background with the header border
            // below the text.
            result.setRows(2);
            result.setWrapStyleWord(true);
            result.setBackground(Color.WHITE);
            result.setOpaque(true);
            CompoundBorder border = BorderFactory.createCompoundBorder(new WizardHeaderBorder(), BorderFactory.createEmptyBorder(4, 6, 6, 6));
            result.setBorder(border);
            return result;
        }
    }
    
    /**
     * Interface for wizard page area panel.
     */
    protected interface PageArea {
        /**
         * setPage receives the page's view component and setHeader receives its description, which
         * may be null or empty.
         */
        public void setPage(Component page);
        
        public void setHeader(String header);        
    }
}
