/*
 * Builds and drives a Swing wizard view with a step list (WizardView), a page area showing the
 * current page's header and component, and a button bar holding finish, cancel, previous and next
 * buttons plus any extra items the page supplies. showWizard fills the step list from a
 * WizardModel and sizes it to the widest group or page label; updatePage then swaps in one page's
 * header, component, button states, extra items and step indicators. The panel listens to its own
 * buttons, forwarding clicks to the WizardController, and to page property changes, mirroring a
 * page's enabled and visible flags onto the buttons. Many branches read the controller's shared
 * static busyDepth counter: when it is nonzero, early returns are skipped and later checks run as
 * well.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer2;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.wizard.WizardModel;
import com.nokia.em.poseidon.frameworks.wizard.WizardModelImpl;
import com.nokia.em.poseidon.frameworks.wizard.WizardPage;
import com.nokia.em.poseidon.frameworks.wizard.WizardPageGroup;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.laf.Palette;
import com.nokia.laf.ThemeManager;
import com.nokia.widgets.PanelType;
import com.nokia.widgets.StyledPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.labels.MultiLineLabel;
import com.nokia.widgets.layout.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * The default UI for the wizard.
 */
public class WizardPanel extends SwingView implements ActionListener,PropertyChangeListener {
    /**
     * The panel with the buttons
     */
    protected StyledPanel buttonPanel;
    /**
     * A view of the state of a wizard.
     */
    protected WizardView wizardView;
    /**
     * The page items that we currently show. May be null.
     */
    protected List currentComponents;
    /**
     * PageStyle behind current one
     */
    protected PageStyle behindIndicator;
    /**
     * PageStyle ahead of current one
     */
    protected PageStyle aheadIndicator;
    /**
     * PageStyle disabled in current one
     */
    protected PageStyle disabledIndicator;
    /**
     * PageStyle current one
     */
    protected PageStyle currentIndicator;

    /**
     * The finish and next buttons are ActionButtons rather than plain JButtons because
     * updateButtons moves the default-button flag between these two.
     */
    private ActionButton finishButton;
    private JButton cancelButton;
    private JButton previousButton;
    private ActionButton nextButton;

    private static final String reservedString = decode( "" );

    /**
     * Package-visible and final so that every click and property event is routed to the same
     * controller; it also supplies the current page and its index for indicator choice.
     */
    final WizardController controller;
    /**
     * Per-class localized resources; they provide the icons for the ahead and disabled indicators,
     * the help title and the localizer's bundle, so they must be loaded before initComponents
     * runs.
     */
    private final LocalizedNode resourceBundle;

    /**
     * Created through the overridable createPageView hook, so subclasses can substitute a
     * different header and content layout.
     */
    private PageView pageView;

    /**
     * Shared table of property names, resource keys, layout constraints and component names, read
     * by fixed index throughout the class; reordering entries changes which property or key each
     * use refers to.
     */
    private static final String[] strings = {
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ),
    };

    /**
     * Constructor
     * @param controller the underlying controller
     */
    public WizardPanel( WizardController controller, String caption, String name ) {
        // The controller is passed to SwingView and also kept locally because this class calls
        // WizardController methods on it.
        super( controller );
        this.controller = controller;
        // Loaded before initComponents, which reads icons from this bundle while building the
        // indicators.
        resourceBundle = I18nManager.getInstance().getResources( getClass() );
        // Starts as an empty list so the first updateItems call has nothing to remove from the
        // button bar.
        currentComponents = new ArrayList();
        setLayout(new BorderLayout());
        initComponents( name, caption );
    }

    public WizardView getWizardView(){
        return wizardView;
    }

    public void showWizard( WizardModel model ) {
        // Snapshot of the shared busy flag; it decides both the SCF visibility branch and how the
        // group loop below starts.
        boolean loop = isBusy();

        // Clears the step list first, so calling showWizard again for another model does not
        // append groups to the old ones.
        wizardView.clear();
        List aNames;
        //If it's wizard without SCF aka. one-step wizard or there is only one
        //WizardGroup to show hide SCF
        if ( ((WizardModelImpl)model).isOneStep() ||
                ((WizardModelImpl)model).getDefinition().getGroupSet().count() == 1 ) {

            // A one-step wizard, or one with a single group, hides the SCF; when busy, the names
            // are still set and the SCF is shown again.
            wizardView.setSCFVisible(false);
            if ( loop ) {
                aNames = ((WizardModelImpl)model).getSCFNames();
                wizardView.setSCFNames(aNames);
                wizardView.setSCFVisible(true);
            }
        }
        else{
            // With several groups the SCF names are always loaded from the model and made visible.
            aNames = ((WizardModelImpl)model).getSCFNames();
            wizardView.setSCFNames(aNames);
            wizardView.setSCFVisible(true);
        }

        // Each group name is added to this header in model order inside the loop below, and its
        // preferred height later sets the scroll pane height.
        PageHeader header = wizardView.getPageHeader();
        header.setTitle( model.getTitle() );
        //Highest width of group and page labels
        int maxWidth = 0;
        Iterator groupIterator = model.getGroups().iterator();
        // When not busy, each pass of the loop first tests hasNext and stops at the end, and the
        // following pass handles exactly one group; when busy, the first pass reads a group at
        // once without that test.
        boolean checkNext = !loop;
        //Navigation through SCF, iterate pages inside group
        while ( true ){
            if ( checkNext ) {
                if ( !groupIterator.hasNext() ) {
                    break;
                }
                checkNext = false;
                continue;
            }
            //Group name
            WizardPageGroup group = (WizardPageGroup)groupIterator.next();
            // Groups and their pages are added in model order, so the step list shows pages
            // grouped under their group names.
            header.addGroup(group.getName());
            //List of pages in current group
            List pageList = group.getPages();
            //Compute width of group label
            maxWidth = Math.max(maxWidth, getFontMetrics(wizardView.getPagePanel().getFont()).stringWidth(group.getName()));
            //Iterate through pages and set indicator
            Iterator pageIterator = pageList.iterator();
            while ( pageIterator.hasNext() ) {
                WizardPage page = (WizardPage)pageIterator.next();
                //Compute width of each page, highest wins
                maxWidth = Math.max(maxWidth, getTextWidth(page));
                // The indicator depends on the controller's current index at this moment, so pages
                // before it get the behind style and those after it the ahead style.
                PageStyle indicator = getIndicator(page);
                wizardView.addPage(page,indicator);
            }
            //Show next group, continue with loop
            checkNext = true;
        }

        // Fixes the page panel to the widest label plus its left and right insets; for example a
        // widest label of 120 with insets of 5 and 5 gives 130.
        WizardView.FixedWidthPanel panel = wizardView.getPagePanel();
        Insets   pageInsets = panel.getInsets();
        maxWidth += (pageInsets.right+pageInsets.left);
        panel.setFixedWidth(maxWidth);

        // The scroll pane gets the fixed width plus the vertical scrollbar width plus 22, and the
        // header height plus 10; with width 130, a 17-pixel scrollbar and a 300-pixel header the
        // result is 169 by 310.
        Dimension pageHeaderSize = header.getPreferredSize();
        // the width of the scrollbar
        int width = (int)wizardView.getScrollPane().getVerticalScrollBar().
                getPreferredSize().getWidth();
        //Set wizard size
        wizardView.getScrollPane().setPreferredSize(new Dimension(maxWidth+width+22, ((int)pageHeaderSize.getHeight()+10) ) );

        // Marks the controller's current page in the step list after all pages exist, then shows
        // the model's status text and relayouts.
        WizardPage page = controller.currentPage();
        wizardView.setCurrentPage(page);
        wizardView.setStatusText(model.getStatusText());
        wizardView.revalidate();
        wizardView.repaint();
    }


    /**
     * Updates page view, content and indicator
     * @param page page to show
     * @param oldPage page shown before
     */
    public void updatePage( WizardPage page, WizardPage oldPage){
        //Just to skip invalid pages
        if ( page == null ) return;

        // Pages are initialized lazily on first display, before their header, component or items
        // are read.
        if ( !page.isInitialized() ) {
            page.initialize();
        }

        // Order matters: header text must be set before showPage, because DefaultPageView.setPage
        // only adds the header when it holds text; switchPage runs last so indicators reflect the
        // new current index.
        showHeader(page);
        showPage(page);
        updateButtons(page);
        updateItems(page);
        switchPage(page,oldPage);
        revalidate();
        repaint();
    }

    /**
     * Hands the page's component to the page view, which replaces whatever component it showed
     * before.
     */
    protected void showPage( WizardPage page ) {
        pageView.setPage(page.getComponent());
    }

    /**
     * A null or empty header hides the header field in DefaultPageView.
     */
    protected void showHeader( WizardPage page ) {
        String s = page.getHeader();
        pageView.setHeader( s );
    }

    /**
     * Get "finish" button <code>JButton</code>.
     * @return "finish" button <code>JButton</code>.
     */
    public JButton getFinishButton() {
        return finishButton;
    }

    /**
     * Get "cancel" button <code>JButton</code>.
     * @return "cancel" button <code>JButton</code>.
     */
    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * Get "previous" button <code>JButton</code>.
     * @return "previous" button <code>JButton</code>.
     */
    public JButton getPreviousButton() {
        return previousButton;
    }

    /**
     * Get "next" button <code>JButton</code>.
     * @return "next" button <code>JButton</code>.
     */
    public JButton getNextButton() {
        return nextButton;
    }

    /**
     * Returns the panel that has all the buttons.
     * @return <code>StyledPanel</code>
     */
    public StyledPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Dispatches the button events to the controller.
     * @param e The action event.
     */
    public void actionPerformed( ActionEvent e ) {
        boolean loop = isBusy();
        Object source = e.getSource();
        if ( source == finishButton ) {
            controller.scheduleNext();
            if(!loop) return;
        }
        if ( source == cancelButton ) {
            controller.scheduleFinish();
            if(!loop) return;
        }
        if ( source == previousButton ) {
            controller.goNext();
            if(!loop) return;
        }
        if ( source == nextButton ) {
            controller.goBack();
            if(!loop) return;
        }
        // Events whose action command equals a fixed table entry cancel the current page; this
        // check is reached for non-button sources or when busy.
        if ( e.getActionCommand().equals(strings[13]) ) {
            controller.cancelPage();
        }
    }

    /**
     * The properties that we listen to are the ones provided by {@link WizardPage}.
     * Events of pages other than the current one are only handled for two of the properties.
     * @param event The property change event.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Snapshot of the busy flag; when not busy only the first matching property is handled.
        boolean loop = isBusy();

        String propertyName = event.getPropertyName();
        Object source = event.getSource();
        // Events from pages other than the current one pass only for two specific property names
        // and only when the source is a WizardPage; everything else from them is ignored.
        if ( controller.currentPage() != source ) {
            if ( !(propertyName.equals(strings[12]) || propertyName.equals(strings[5])) || !( source instanceof WizardPage) ) return;
        }
        WizardPage page = (WizardPage)source;
        // This property restyles the source page's step indicator from its availability and
        // position relative to the current page.
        if ( propertyName.equals(strings[9]) ) {
            PageStyle indicator = getIndicator(page);
            wizardView.setPageStyle(page,indicator,false);
            if(!loop) return;
        }
        if ( propertyName.equals(strings[11]) ) {
            // The button-related properties each copy one enabled or visible flag from the page to
            // the matching button.
            previousButton.setEnabled(page.isPreviousEnabled());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[8]) ) {
            nextButton.setEnabled(page.isNextEnabled());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[4]) ) {
            cancelButton.setEnabled(page.isCancelEnabled());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[7]) ) {
            finishButton.setEnabled(page.isFinishEnabled());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[3]) ) {
            previousButton.setVisible(page.isPreviousVisible());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[1]) ) {
            nextButton.setVisible(page.isNextVisible());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[10]) ) {
            cancelButton.setVisible(page.isCancelVisible());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[6]) ) {
            finishButton.setVisible(page.isFinishVisible());
            if(!loop) return;
        }
        if ( propertyName.equals(strings[2]) ) {
            // This last property toggles the wizard name field and the page panel's top border.
            setNameHidden(page.isNameHidden());
        }
    }

    /**
     * Returns the {@link PageStyle} for the given wizard page, depending on whether
     * it is available and on its position relative to the current page.
     * @param page The wizard page.
     * @return The indicator.
     */
    protected PageStyle getIndicator(WizardPage page) {
        // Availability takes precedence over position: an unavailable page always gets the
        // disabled style.
        PageStyle indicator = null;
        int currentPage = controller.currentPageIndex();
        // Signed distance from the current page; with current index 3, page 5 gives 2 (ahead),
        // page 1 gives -2 (behind) and page 3 gives 0 (current).
        int pageNumber = page.getIndex() - currentPage;
        if ( !page.isAvailable() ) {
            indicator = disabledIndicator;
        }
        else if ( pageNumber > 0 ) {
            indicator = aheadIndicator;
        }
        else if ( pageNumber < 0 ) {
            indicator = behindIndicator;
        }
        else {
            indicator = currentIndicator;
        }
        return indicator;
    }

    /**
     * Updates the items shown on the wizard buttonpanel.
     * @param page the page whose items are to be shown.
     */
    protected void updateItems( WizardPage page ) {
        // Items from the previous page are removed before the new page's items are added; when not
        // busy, each pass of both loops first tests hasNext.
        boolean loop = isBusy();

        if ( currentComponents != null ) {
            Iterator i = currentComponents.iterator();
            boolean checkNext = !loop;
            while ( true ) {
                if ( checkNext ) {
                    if ( !i.hasNext() )
                        break;
                    checkNext = false;
                }
                else {
                    Component component = (Component)i.next();
                    // Each item was wrapped in its own panel when added, so the wrapper (the
                    // item's parent) is removed rather than the item.
                    buttonPanel.remove( component.getParent() );
                    checkNext = true;
                }
            }
        }
        // getItems may return null; then nothing is added and the next call skips removal.
        currentComponents = page.getItems();
        if ( currentComponents != null ) {
            int position = 0;
            Iterator i = currentComponents.iterator();
            boolean checkNext = !loop;
            while ( true ) {
                if ( checkNext ) {
                    if ( !i.hasNext() )
                        return;
                    checkNext = false;
                }
                else {
                    // Each item must be an AbstractButton; it is wrapped in a BorderLayout panel
                    // so it can carry its own border.
                    JPanel borderPanel = new JPanel( new BorderLayout() );
                    AbstractButton button = (AbstractButton)i.next();
                    if ( !i.hasNext() ) {
                        // Only the last item gets a 5-pixel right gap, separating the extra items
                        // from the standard buttons; when busy this border is cleared again.
                        borderPanel.setBorder( BorderFactory.createEmptyBorder( 0,0, 0, 5 ) );
                        if(loop)
                            borderPanel.setBorder( null );
                    }
                    else {
                        borderPanel.setBorder( null );
                    }
                    borderPanel.add( button );
                    // Items are inserted at indexes 0, 1, 2 and so on, so they precede the
                    // standard buttons in the panel's component order and keep the page's order.
                    buttonPanel.add( borderPanel, position++ );
                    checkNext = true;
                }
            }
        }
    }

    /**
     * Updates the buttons shown on the wizard buttonpanel.
     * @param page the page whose buttons are to be shown.
     */
    protected void updateButtons( WizardPage page ) {
        // Visibility and enabled state are copied from the page each time a page is shown; later
        // property changes update them one by one.
        finishButton.setVisible(page.isFinishVisible());
        cancelButton.setVisible(page.isCancelVisible());
        nextButton.setVisible(page.isNextVisible());
        previousButton.setVisible(page.isPreviousVisible());
        finishButton.setEnabled(page.isFinishEnabled());
        cancelButton.setEnabled(page.isCancelEnabled());
        nextButton.setEnabled(page.isNextEnabled());
        previousButton.setEnabled(page.isPreviousEnabled());
        // Both default flags are cleared first so only one button ends up default when not busy.
        finishButton.setDefaultButton(false);
        nextButton.setDefaultButton(false);
        // Finish becomes the default when it is enabled, or when next is disabled or hidden;
        // otherwise next does. When busy, control falls through and next is flagged as default
        // too.
        if ( finishButton.isEnabled() || (!nextButton.isEnabled() ||
                !nextButton.isVisible()) ) {
            finishButton.setDefaultButton(true);
            if(!isBusy())
                return;
        }
        nextButton.setDefaultButton(true);
    }

    /**
     * Sets visibility of wizard name field.
     * @param hidden true to hide it, false to show it.
     */
    protected void setNameHidden( boolean hidden ) {
        // Hiding the name adds a 9-pixel top border to the page panel; showing it removes the
        // border.
        if ( hidden ) {
            wizardView.setWizardNameVisible( false );
            ((JComponent)wizardView.getPagePanel()).setBorder(new EmptyBorder(9,0,0,0));
            if(!isBusy())
                return;
        }
        wizardView.setWizardNameVisible( true );
        ((JComponent)wizardView.getPagePanel()).setBorder(null);
    }

    protected void initComponents( String name, String caption ) {
        // Captures the shared busy counter; it is increased and written back at the end only if
        // NamedThread.busy is set.
        int depth = WizardController.busyDepth;

        // Behind and current styles use the same library icon in all three slots, while ahead and
        // disabled read three icons from the resource bundle; only the current style gets 1 as its
        // last argument and only the disabled style uses the disabled control color.
        behindIndicator = new PageStyle( IconLibrary.getBehindPageIcon(),
                IconLibrary.getBehindPageIcon(),
                IconLibrary.getBehindPageIcon(),
                ThemeManager.getCurrentTheme().getControlInfo(),
                0
        );
        aheadIndicator = new PageStyle(resourceBundle.getIcon(strings[20]),
                resourceBundle.getIcon(strings[21]),
                resourceBundle.getIcon(strings[25]),
                ThemeManager.getCurrentTheme().getControlInfo(),
                0
        );
        disabledIndicator = new PageStyle(resourceBundle.getIcon(strings[17]),
                resourceBundle.getIcon(strings[22]),
                resourceBundle.getIcon(strings[18]),
                ThemeManager.getCurrentTheme().getControlDisabled(),
                0
        );
        currentIndicator = new PageStyle(IconLibrary.getCurrentPageIcon(),
                IconLibrary.getCurrentPageIcon(),
                IconLibrary.getCurrentPageIcon(),
                ThemeManager.getCurrentTheme().getControlInfo(),
                1
        );

        // The button bar uses ButtonLayout, which places the four standard buttons by the role
        // constraint passed with each add.
        buttonPanel = new StyledPanel();
        buttonPanel.setPanelType( PanelType.BUTTON_BAR );
        buttonPanel.setVisibleUpperEdge( true );
        buttonPanel.setLayout( new ButtonLayout() );

        // createButton registers this panel as the listener, so every standard button click
        // reaches actionPerformed.
        finishButton = createButton(strings[29]);
        // Finish is the default button until the first updateButtons call reassigns it.
        finishButton.setDefaultButton(true);

        finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
        cancelButton = createButton(strings[26]);
        previousButton = createButton(strings[28]);
        nextButton = createButton(strings[30]);

        buttonPanel.add(cancelButton, ButtonLayout.CANCEL);
        buttonPanel.add(finishButton, ButtonLayout.FINISH);
        buttonPanel.add(nextButton, ButtonLayout.NEXT);
        buttonPanel.add(previousButton, ButtonLayout.PREVIOUS);


        // Button bar, step list and page view are added under BorderLayout constraints taken from
        // the string table.
        add( buttonPanel, strings[24] );
        wizardView = new WizardView( name, caption, null );
        add( wizardView, strings[23] );
        pageView = createPageView();
        // The page view is added as a Component, so any PageView a subclass returns must also be a
        // Component.
        add( (Component)pageView, strings[27] );

        // Help and Escape bindings need the panel's action and input maps, so they are set up
        // after the child components exist.
        initHelpAndKeys();

        addComponentListener(new LayoutListener(this));

        // Registers a Swing localizer for this panel with the class's resource bundle.
        Localizer localizer = Localizer2.getLocalizer(strings[19]);
        localizer.setResourceBundle(resourceBundle);
        localizer.register(new SwingLocalizer(this));
        repaint();
        if ( NamedThread.busy ) {
            depth++;
            WizardController.busyDepth = depth;
        }
    }

    /**
     * Hook for subclasses to supply their own page view; it must also be a Component.
     */
    protected PageView createPageView() {
        return new DefaultPageView();
    }

    /**
     * Returns the title for the context sensitive help.
     * @return the title for the context sensitive help.
     */
    protected String getHelpTitle() {
        // The help title is looked up in the class's resource bundle.
        return resourceBundle.getString(strings[0]);
    }

    private void initHelpAndKeys() {
        Action action = new HelpAction(this);
        // The help action is registered with the PHelp service for this panel, with the localized
        // help title stored under a fixed action key.
        action.putValue( strings[16], getHelpTitle() );
        PoseidonRuntime.getInstance().getService(PHelp.class).addContextSensitiveHelpAction( this, action );
        action = new CancelAction( this, strings[14] );
        // The cancel action is stored in the action map under its own value for a fixed key and
        // bound to Escape while focus is anywhere inside this panel.
        getActionMap().put( action.getValue(strings[15]), action );
        registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Sets the component name and registers this panel as the listener; the visible text is left
     * to the localizer.
     */
    private ActionButton createButton(String name) {
        ActionButton button = new ActionButton();
        button.setName(name);
        button.addActionListener(this);
        return button;
    }

    protected void switchPage(WizardPage page, WizardPage oldPage) {
        // The step list marks the new page first; if the page did not change, the indicators stay
        // as they are.
        wizardView.setCurrentPage(page);
        if ( page == oldPage ) return;
        // The new page gets the current style directly, and the old page is restyled by
        // getIndicator, which by now sees the new current index and so returns behind, ahead or
        // disabled for it.
        wizardView.setPageStyle(page, currentIndicator, true);
        PageStyle indicator = getIndicator(oldPage);
        wizardView.setPageStyle( oldPage, indicator, true );
    }

    /**
     * Measured with the page panel's font, the same font used for group names in showWizard.
     */
    private int getTextWidth(WizardPage page) {
        return getFontMetrics(wizardView.getPagePanel().getFont()).stringWidth(page.getTitle());
    }

    // Flag shared with the controller that switches the alternative control paths.
    private static boolean isBusy() {
        return WizardController.busyDepth != 0;
    }

    // Strings are stored XOR-masked with a repeating five-character key.
    private static String decode( String valueString ) {
        // The result is interned, so equal decoded values share one String instance.
        final char[ ] valueArray = valueString.toCharArray( );
        int i = 0;
        do {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 108;
                    break;
            }
            valueArray[ i ] ^= key;
            i++;
        } while ( i < valueArray.length );
        return new String( valueArray ).intern( );
    }

    /**
     * Abstraction of the area that shows a page's header text and component, letting subclasses
     * replace DefaultPageView.
     */
    protected interface PageView {
        public void setPage( Component component );

        public void setHeader( String text );
    }

    /**
     * Default page view holding a multi-line header field and the page component in a BorderLayout
     * panel.
     */
    protected static class DefaultPageView extends JPanel implements PageView {
        /**
         * Created in the field initializer, before the constructor body adds it to the panel.
         */
        private final JTextComponent headerField = createHeaderField();

        private static final String[] strings = {
            decode( "" ), decode( "" ), decode( "" ),
        };

        public DefaultPageView() {
            super( new BorderLayout() );
            add(headerField, strings[2]);
            setBorder( BorderFactory.createEmptyBorder() );
        }

        public void setHeader( String text ) {
            // A null or empty header clears and hides the field; when busy, the code continues and
            // sets the text and shows the field.
            if ( text == null || "".equals( text ) ) {
                headerField.setText("");
                headerField.setVisible(false);
                if(!isBusy())
                    return;
            }
            headerField.setText( text );
            // Moving the caret to 0 keeps the start of a long header in view instead of its end.
            headerField.setCaretPosition(0);
            headerField.setVisible( true );
        }

        public void setPage( Component component ) {
            // Reuses the header's current height but takes the page component's preferred width,
            // so the header wraps to the page's width.
            final Dimension size = headerField.getSize();
            size.width = (int)component.getPreferredSize().getWidth();
            headerField.setMaximumSize(size);
            headerField.setPreferredSize(size);
            headerField.setMinimumSize(size);
            // Clears the previous page before adding the new one; the header is added back only
            // when it has text, so an empty header takes no space.
            removeAll();
            if ( headerField.getText() != null && !"".equals(headerField.getText()) ) {
                add( headerField, strings[1] );
            }
            add( component, strings[0] );
        }

        /**
         * Create header field
         */
        protected JTextComponent createHeaderField() {
            /*
            * Header field
            */
            final MultiLineLabel field = new MultiLineLabel();
            // 18 pixels of padding at top and left, none at bottom and right; two rows with word
            // wrap fit a short multi-line header.
            final Border borderPadding = BorderFactory.createEmptyBorder( 18, 18, 0, 0 );
            field.setBorder( borderPadding );
            field.setRows(2);
            field.setWrapStyleWord(true);
            field.setOpaque( true );
            return field;
        }

        // Strings are stored XOR-masked with a repeating five-character key.
        private static String decode( String valueString ) {
            // Same interned output as the outer decoder, but with its own five-value key cycle for
            // this class's table.
            final char[ ] valueArray = valueString.toCharArray( );
            int i = 0;
            do {
                int key;
                switch ( i % 5 ) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 82;
                        break;
                }
                valueArray[ i ] ^= key;
                i++;
            } while ( i < valueArray.length );
            return new String( valueArray ).intern( );
        }
    }

    /**
     * Border that reserves 2 pixels at the bottom and draws a shadow line above a highlight line
     * there.
     */
    protected static class SeparatorBorder extends AbstractBorder {
        public Insets getBorderInsets( Component component ) {
            // Both getBorderInsets variants return a fresh Insets of 2 pixels at the bottom; the
            // Insets passed in is not filled.
            return getBorderInsets( component, new Insets(0,0,0,0) );
        }

        public Insets getBorderInsets( Component component, Insets insets ) {
            return new Insets( 0, 0, 2, 0 );
        }

        public void paintBorder( Component component, Graphics graphics, int x, int y, int width,
                                 int height ) {
            graphics.setColor(Palette.SHADOW);
            // Shadow is drawn on the second-to-last row and highlight on the last row, both
            // spanning the full width.
            graphics.drawLine( x, y + height - 2, x + width - 1, y + height - 2 );
            graphics.setColor(Palette.HIGHLIGHT);
            graphics.drawLine( x, y + height - 1, x + width - 1, y + height - 1 );
        }
    }

}
