/*
 * Swing view that lays out a wizard as a steps panel, a page area with a header, and a button bar
 * with back, next, finish and cancel buttons. The WizardHost controller drives it: loadWizard
 * fills the step list from the wizard's groups, and setCurrentStep shows a step's header and
 * component, syncs the four buttons and any step-specific buttons, and restyles the step icons.
 * Clicks on the four buttons and property changes from steps are routed back to the controller or
 * into button state. Layout constraints, resource keys, property names and an action command all
 * come from the lookupKeys array, which the static initializer fills before any instance exists.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.wizard.ScfWizard;
import com.nokia.em.poseidon.frameworks.wizard.Wizard;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.frameworks.wizard.WizardStepGroup;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.LafRegistrar;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.buttons.StyledButton;
import com.jalsalor.widgets.icons.WidgetIcons;
import com.jalsalor.widgets.labels.MultiLineLabel;
import com.jalsalor.widgets.layout.ButtonBarLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * The view is the ActionListener of its own four buttons, because createButton registers this, and
 * it is also a PropertyChangeListener. The controller field is package-visible so that
 * CancelAction, HelpAction and ResizeListener can reach it.
 */
public class WizardPage2 extends
SwingView implements
                                                                                  ActionListener,
                                                                                  PropertyChangeListener {

    /**
     * Area that shows the current step's component and header text. initComponents casts the
     * createPageView result to Component when adding it, so any implementation must also be a
     * Component.
     */
    protected interface PageView {
        void setPage(
            Component component);

        void setHeader(
            String s);
    }

    /**
     * Border-layout panel that places the header field under the constraint layoutKeys[0] and the
     * step component under layoutKeys[1].
     */
    protected static class PageViewPanel extends
        JPanel
        implements
                   PageView {

        /**
         * Set during field initialization, before the constructor body runs, so an overriding
         * createHeaderField runs before a subclass's own fields are assigned.
         */
        private final JTextComponent headerField = createHeaderField();

        /**
         * Two BorderLayout constraints: slot 0 for the header field, slot 1 for the step
         * component.
         */
        private static final String[] layoutKeys;

        // Decodes the XOR-masked layout keys.
        static {
            // Each pass of the decoding loop transforms one string character by character, interns
            // it and stores it in the current slot. The state starts at -1, which takes the
            // default branch and fills slot 0. It then becomes 0, which fills slot 1 and publishes
            // the array.
            String[] keys = new String[2];
            String[] target = keys;
            int slot = 0;
            String encoded = "";
            int nextState = -1;
            decoding: while (true) {
                int state = nextState;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int checkDone;
                if (length <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone == 0) {
                        char[] work = buffer;
                        int cursor = position;
                        while (true) {
                            char ch = work[cursor];
                            int mask;
                            // The mask cycles through five values by character position. For
                            // example, position 7 gives 7 % 5 = 2, so that character is XORed with
                            // 125.
                            switch (position % 5) {
                                case 0:
                                    mask = 74;
                                    break;
                                case 1:
                                    mask = 8;
                                    break;
                                case 2:
                                    mask = 125;
                                    break;
                                case 3:
                                    mask = 103;
                                    break;
                                default:
                                    mask = 115;
                                    break;
                            }
                            work[cursor] = (char) (ch ^ mask);
                            position++;
                            // The inner loop leaves after one character whenever limit is nonzero.
                            // The outer loop then compares position with limit and clears
                            // checkDone again to transform the next character.
                            if (limit != 0) {
                                break;
                            }
                            work = buffer;
                            cursor = limit;
                        }
                        checkDone = 1;
                        continue;
                    }
                    // Reached once position has covered every character, so the buffer now holds
                    // the whole transformed string.
                    if (limit <= position) {
                        String decoded = new String(buffer).intern();
                        switch (state) {
                            case 0:
                                target[slot] = decoded;
                                // The static final field is assigned only here, after both slots
                                // are filled.
                                layoutKeys = keys;
                                break decoding;
                            default:
                                target[slot] = decoded;
                                target = keys;
                                slot = 1;
                                encoded = "";
                                nextState = 0;
                                continue decoding;
                        }
                    }
                    checkDone = 0;
                }
            }
        }

        /**
         * Adds the header field at construction; setPage later rebuilds the children and may leave
         * the header out.
         */
        public PageViewPanel() {
            super(new BorderLayout());
            add(headerField, layoutKeys[0]);
            setBorder(BorderFactory.createEmptyBorder());
        }

        /**
         * A null or empty header clears and hides the field. setPage reads this text to decide
         * whether to re-add the field, so setHeader must be called before setPage, as showHeader
         * and showPage are in setCurrentStep.
         */
        public void setHeader(
            String header) {
            if (header == null || "".equals(header)) {
                headerField.setText("");
                headerField.setVisible(false);
                if (!WizardHost.aborted)
                    return;
            }
            headerField.setText(header);
            // Resets the caret so the two-row label shows the start of the text instead of
            // following the caret to the end.
            headerField.setCaretPosition(0);
            headerField.setVisible(true);
        }

        /**
         * Pins the header's width to the page's preferred width so that word wrapping happens at
         * the page width, and keeps the header's current height. For example, a page 400 wide and
         * a header at 300x40 give a header whose minimum, preferred and maximum sizes are all
         * 400x40. The panel's children are then rebuilt, and the header is included only when it
         * has text.
         */
        public void setPage(
            Component page) {
            // Component.getSize returns a new Dimension, so changing its width does not resize the
            // field until the size setters below are called.
            Dimension dimension = headerField.getSize();
            dimension.width = (int) page.getPreferredSize().getWidth();
            headerField.setMaximumSize(dimension);
            headerField.setPreferredSize(dimension);
            headerField.setMinimumSize(dimension);
            removeAll();
            if (headerField.getText() != null && !headerField.getText().equals("")) {
                add(headerField, layoutKeys[0]);
            }
            add(page, layoutKeys[1]);
        }

        /**
         * Protected factory for the header: 18 px of padding at the top and left, two rows,
         * word-boundary wrapping, and opaque so it paints its own background.
         */
        protected JTextComponent createHeaderField() {
            MultiLineLabel headerField = new MultiLineLabel();
            headerField.setBorder(BorderFactory.createEmptyBorder(18, 18, 0, 0));
            headerField.setRows(2);
            headerField.setWrapStyleWord(true);
            headerField.setOpaque(true);
            return headerField;
        }
    }

    /**
     * Border that reserves the bottom two pixels and paints an etched line there: a shadow row
     * with a highlight row below it.
     */
    protected static class SeparatorBorder extends
        AbstractBorder {

        public Insets getBorderInsets(
            Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Ignores the Insets passed in and returns a new object each time. The one-argument
         * overload delegates here, so both report a bottom inset of 2.
         */
        public Insets getBorderInsets(
            Component c,
            Insets insets) {
            return new Insets(0, 0, 2, 0);
        }

        public void paintBorder(
            Component c,
            Graphics g,
            int x,
            int y,
            int width,
            int height) {
            g.setColor(LafColors.SHADOW);
            // The two rows sit inside the reserved inset. With y 0 and height 30, the shadow is
            // drawn at row 28 and the highlight at row 29.
            g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
            g.setColor(LafColors.HIGHLIGHT);
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
    }

    protected WidgetPanel buttonPanel;
    protected WizardStepsPanel contentView;
    /**
     * Step-specific buttons currently shown in buttonPanel. Each one sits inside a wrapper panel
     * that rebuildButtonBar removes by way of getParent.
     */
    protected List currentButtons;
    /**
     * The four icon and color styles that selectStyle chooses among; initComponents builds them.
     */
    protected PageStyle completedStyle;
    protected PageStyle pendingStyle;
    protected PageStyle disabledStyle;
    protected PageStyle currentStyle;
    private StyledButton nextButton;
    private JButton backButton;
    private JButton cancelButton;
    private StyledButton finishButton;
    /**
     * Package-visible so that the helper action and listener classes can call back into it.
     */
    final WizardHost controller;
    /**
     * Resource node for the runtime class, which supplies icons and help text and feeds the
     * localizer.
     */
    private final ResourceNode strings;
    private PageView pageView;

    /**
     * currentButtons is created before initComponents runs, so the first rebuildButtonBar has a
     * list to walk. Because getClass is used, a subclass gets the resource node for its own class.
     */
    public WizardPage2(
        WizardHost controller,
        String caption,
        String theme) {
        super(controller);
        this.controller = controller;
        strings = I18nManager.getInstance().getResourceNode(getClass());
        currentButtons = new ArrayList();
        setLayout(new BorderLayout());
        initComponents(theme, caption);
    }

    public WizardStepsPanel getContentView() {
        return contentView;
    }

    /**
     * The wizard must be an ScfWizard, because every branch casts to it. When WizardHost.aborted
     * is false, the SCF names and tip are shown only if the tip is not hidden and the selection
     * count is other than 1. Steps are added group by group, each group preceded by its title as a
     * footnote, and the widest text is used to size the current-step label and the scroll pane.
     */
    public void loadWizard(
        Wizard wizard) {
        boolean flag = WizardHost.aborted;
        contentView.clear();
        List scfnames;
        if (((ScfWizard) wizard).isScfTipHidden() || ((ScfWizard) wizard).getModel().getSelection().getCount() == 1) {
            contentView.setSCFTipEnabled(false);
            if (flag) {
                scfnames = ((ScfWizard) wizard).getScfNames();
                contentView.setSCFNames(scfnames);
                contentView.setSCFTipEnabled(true);
            }
        } else {
            scfnames = ((ScfWizard) wizard).getScfNames();
            contentView.setSCFNames(scfnames);
            contentView.setSCFTipEnabled(true);
        }
        WizardStepList wizardsteps = contentView.getStepList();
        wizardsteps.addHeading(wizard.getTitle());
        int maxWidth = 0;
        Iterator i = wizard.getGroups().iterator();
        // while the flag is set, the first group is taken without a hasNext check
        boolean checkNext = !flag;
        while (true) {
            if (checkNext && !i.hasNext())
                break;
            // Each group's steps are added in list order, so their order in the panel follows the
            // wizard's groups and steps.
            WizardStepGroup wizardstepgroup = (WizardStepGroup) i.next();
            wizardsteps.addFootnote(wizardstepgroup.getTitle());
            List list = wizardstepgroup.getSteps();
            // Both group titles and step titles are measured with the current-step label's font,
            // because that label must fit the longest text.
            maxWidth = Math.max(maxWidth, getFontMetrics(contentView.getCurrentStepLabel().getFont()).stringWidth(wizardstepgroup
                .getTitle()));
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                WizardStep wizardstep1 = (WizardStep) iterator.next();
                maxWidth = Math.max(maxWidth, measureLabelWidth(wizardstep1));
                // Styles are chosen against the controller's page index at load time; updateStyles
                // and propertyChange later change individual icons.
                PageStyle pagestyle = selectStyle(wizardstep1);
                contentView.addStep(wizardstep1, pagestyle);
            }
            checkNext = true;
        }
        WizardStepsPanel.FixedWidthLabel fixedwidthlabel = contentView.getCurrentStepLabel();
        Object obj = fixedwidthlabel.getInsets();
        // Adds the label's left and right insets to the text width. For example, a widest text of
        // 150 and insets of 5 and 5 give a fixed width of 160.
        maxWidth += ((
            (java.awt.Insets) (obj)).left + ((java.awt.Insets) (obj)).right);
        fixedwidthlabel.setFixedWidth(maxWidth);
        obj = wizardsteps.getPreferredSize();
        // The scroll pane is made wide enough for the label, the vertical scroll bar and 22 px of
        // slack, and tall enough for the list plus 10. With a label of 160, a scroll bar of 17 and
        // a list 300 high, that gives 199 by 310.
        int width = (int) contentView.getScrollPane().getVerticalScrollBar().getPreferredSize().getWidth();
        contentView.getScrollPane().setPreferredSize(new Dimension(maxWidth + width + 22, (int) ((Dimension) (obj)).getHeight() + 10));
        // Marks the controller's current page only after all steps have been added, so that the
        // step is present in the panel.
        contentView.updateStep(controller.getCurrentPage());
        contentView.setStatusText(wizard.getStatusText());
        contentView.revalidate();
        contentView.repaint();
    }

    /**
     * A null step leaves the view unchanged. A step is initialized only on its first display. The
     * header is set before the page because setPage decides from the header text whether to show
     * the header. Button states are set before the step-specific buttons are rebuilt, and the
     * icons are restyled last using oldStep.
     */
    public void setCurrentStep(
        WizardStep newStep,
        WizardStep oldStep) {
        if (newStep == null)
            return;
        if (!newStep.isInitialized())
            newStep.initialize();
        showHeader(newStep);
        showPage(newStep);
        updateButtonStates(newStep);
        rebuildButtonBar(newStep);
        updateStyles(newStep, oldStep);
        revalidate();
        repaint();
    }

    /**
     * Hands the step's component to the page view; PageViewPanel re-adds the header only if
     * showHeader left it with text.
     */
    protected void showPage(
        WizardStep obj) {
        pageView.setPage(((WizardStep) (obj)).getComponent());
    }

    protected void showHeader(
        WizardStep obj) {
        String s = ((WizardStep) (obj)).getHeader();
        pageView.setHeader(s);
    }

    public JButton getNextButton() {
        return nextButton;
    }

    public JButton getBackButton() {
        return backButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public JButton getFinishButton() {
        return finishButton;
    }

    public WidgetPanel getButtonPanel() {
        return buttonPanel;
    }


    /**
     * Sources are matched by identity against the four button fields. When WizardHost.aborted is
     * false, handling returns after the first matching button, so the action-command check at the
     * end is reached only for other sources.
     */
    public void actionPerformed(
        ActionEvent e) {
        boolean flag = WizardHost.aborted;
        Object source = e.getSource();
        if (source == nextButton) {
            controller.goNext();
            if (!flag)
                return;
        }
        if (source == backButton) {
            controller.goPrevious();
            if (!flag)
                return;
        }
        if (source == cancelButton) {
            controller.finish();
            if (!flag)
                return;
        }
        if (source == finishButton) {
            controller.cancel();
            if (!flag)
                return;
        }
        if (e.getActionCommand().equals(lookupKeys[0]))
            controller.onFinish();
    }

    /**
     * An event is handled if it comes from the controller's current page, or if its property is
     * lookupKeys[15] or lookupKeys[23] and its source is a WizardStep. Each remaining property
     * name updates one button's enabled or visible state from the step. When WizardHost.aborted is
     * false, handling returns after the first name that matches.
     */
    public void propertyChange(
        PropertyChangeEvent e) {
        boolean flag = WizardHost.aborted;
        String name = e.getPropertyName();
        Object source = e.getSource();
        if (controller.getCurrentPage() != source && (!name.equals(lookupKeys[15]) && !name.equals(lookupKeys[23]) || !(source instanceof WizardStep)))
            return;
        WizardStep ws = (WizardStep) source;
        // This property can come from any step, not just the current one, so its icon is
        // recomputed through selectStyle.
        if (name.equals(lookupKeys[15])) {
            PageStyle s = selectStyle(ws);
            contentView.setStepIcon(ws, s, false);
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[18])) {
            cancelButton.setEnabled(ws.isCancelEnabled());
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[16])) {
            finishButton.setEnabled(ws.isFinishEnabled());
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[14])) {
            backButton.setEnabled(ws.isBackEnabled());
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[21])) {
            nextButton.setEnabled(ws.isNextEnabled());
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[17])) {
            cancelButton.setVisible(ws.isCancelVisible());
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[19])) {
            finishButton.setVisible(ws.isFinishVisible());
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[22])) {
            backButton.setVisible(ws.isBackVisible());
            if (!flag)
                return;
        }
        if (name.equals(lookupKeys[20])) {
            nextButton.setVisible(ws.isNextVisible());
            if (!flag)
                return;
        }
        // Shows the component of the step's active step, which lets a step swap its displayed
        // component without a page change.
        if (name.equals(lookupKeys[23]))
            showPage(ws.getActiveStep());
    }

    /**
     * A disabled step always gets the disabled style; otherwise the style depends on where the
     * step's index falls relative to the controller's page index. With the current index at 3,
     * step 5 gives a diff of 2 and is pending, step 1 gives -2 and is completed, and step 3 is
     * current.
     */
    protected PageStyle selectStyle(
        WizardStep step) {
        PageStyle result = null;
        int currentPageIndex = controller.getPageIndex();
        int pageIndex = step.getIndex();
        int diff = pageIndex - currentPageIndex;
        if (!step.isEnabled())
            result = disabledStyle;
        else
        if (diff > 0)
            result = pendingStyle;
        else
        if (diff < 0)
            result = completedStyle;
        else
            result = currentStyle;
        return result;
    }

    /**
     * Removes the wrapper panels of the previous step's buttons, then wraps each of the new step's
     * buttons in a fresh border-layout panel. The step's button list must contain AbstractButtons,
     * because each element is cast to one. A null list leaves only the fixed four buttons.
     */
    protected void rebuildButtonBar(
        WizardStep step) {
        boolean flag = WizardHost.aborted;
        if (currentButtons != null) {
            Iterator iterator = currentButtons.iterator();
            boolean checkNext = !flag;
            while (true) {
                if (checkNext && !iterator.hasNext())
                    break;
                Component component = (Component) iterator.next();
                // The wrapper is removed instead of the button, because each button was added
                // inside its own JPanel below.
                buttonPanel.remove(component.getParent());
                checkNext = true;
            }
        }
        currentButtons = step.getButtons();
        if (currentButtons != null) {
            int index = 0;
            Iterator iterator1 = currentButtons.iterator();
            boolean checkNext = !flag;
            while (true) {
                if (checkNext && !iterator1.hasNext())
                    break;
                JPanel panel = new JPanel(new BorderLayout());
                Component component = (AbstractButton) iterator1.next();
                // Only the last button's wrapper gets a 5 px right gap, which separates the step's
                // buttons from the fixed ones.
                if (iterator1.hasNext()) {
                    panel.setBorder(null);
                } else {
                    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
                    if (flag)
                        panel.setBorder(null);
                }
                panel.add(component);
                // Inserted at positions 0, 1, 2 and so on, so the step's buttons stay in list
                // order ahead of the components added in initComponents.
                buttonPanel.add(panel, index++);
                checkNext = true;
            }
        }
    }

    /**
     * Copies visibility and enabled state for all four buttons from the step, then picks the
     * default button.
     */
    protected void updateButtonStates(
        WizardStep step) {
        nextButton.setVisible(step.isNextVisible());
        backButton.setVisible(step.isBackVisible());
        finishButton.setVisible(step.isFinishVisible());
        cancelButton.setVisible(step.isCancelVisible());
        nextButton.setEnabled(step.isNextEnabled());
        backButton.setEnabled(step.isBackEnabled());
        finishButton.setEnabled(step.isFinishEnabled());
        cancelButton.setEnabled(step.isCancelEnabled());
        // Both are cleared first so that only one of them ends up as the default.
        nextButton.setDefaultButton(false);
        finishButton.setDefaultButton(false);
        // Finish becomes the default only when next is disabled and finish is both enabled and
        // visible. For example, with next disabled and finish shown and enabled, finish is the
        // default; in every other combination next is.
        if (nextButton.isEnabled() || !finishButton.isEnabled() || !finishButton.isVisible()) {
            nextButton.setDefaultButton(true);
            if (!WizardHost.aborted)
                return;
        }

        finishButton.setDefaultButton(true);
    }

    /**
     * Passing true hides the wizard name and gives the current-step label 9 px of top padding to
     * replace it; passing false shows the name and removes that border.
     */
    protected void setNameBorder(
        boolean flag) {
        if (flag) {
            contentView.setWizardNameVisible(false);
            ((JComponent) contentView.getCurrentStepLabel()).setBorder(new EmptyBorder(9, 0, 0, 0));
            if (!WizardHost.aborted)
                return;
        }
        contentView.setWizardNameVisible(true);
        ((JComponent) contentView.getCurrentStepLabel()).setBorder(null);
    }

    /**
     * Builds the four step styles, the button bar and its four buttons, the steps panel and the
     * page view, then installs the actions and the resize listener. Localization runs last, after
     * every component has been added, so the ComponentIterator visits all of them.
     */
    protected void initComponents(
        String theme,
        String caption) {
        boolean flag = WizardHost.aborted;
        // The completed and current styles use the widget library's icons, while pending and
        // disabled load theirs from resource keys 5 and 9. Only the current style passes 1 as its
        // last argument.
        completedStyle = new PageStyle(WidgetIcons.getDoneIcon(), WidgetIcons.getDoneIcon(), WidgetIcons.getDoneIcon(), LafRegistrar.getCurrentTheme().getControlInfo(), 0);
        pendingStyle = new PageStyle(strings.getImageIcon(lookupKeys[5]), strings.getImageIcon(lookupKeys[5]), strings
            .getImageIcon(lookupKeys[5]), LafRegistrar
            .getCurrentTheme()
            .getControlInfo(), 0);
        disabledStyle = new PageStyle(strings.getImageIcon(lookupKeys[9]), strings.getImageIcon(lookupKeys[9]), strings
            .getImageIcon(lookupKeys[9]), LafRegistrar
            .getCurrentTheme()
            .getControlDisabled(), 0);
        currentStyle = new PageStyle(WidgetIcons.getCurrentIcon(), WidgetIcons.getCurrentIcon(), WidgetIcons.getCurrentIcon(), LafRegistrar.getCurrentTheme().getControlInfo(), 1);
        buttonPanel = new WidgetPanel();
        buttonPanel.setPanelType(WidgetConstants.BUTTON_BAR);
        buttonPanel.setVisibleUpperEdge(true);
        buttonPanel.setLayout(new ButtonBarLayout());
        nextButton = createButton(lookupKeys[1]);
        nextButton.setDefaultButton(true);
        // 2 is SwingConstants.LEFT, which places the next button's text to the left of its icon.
        nextButton.setHorizontalTextPosition(2);
        backButton = createButton(lookupKeys[7]);
        cancelButton = createButton(lookupKeys[10]);
        finishButton = createButton(lookupKeys[8]);
        buttonPanel.add(backButton, ButtonBarLayout.BACK);
        buttonPanel.add(nextButton, ButtonBarLayout.NEXT);
        buttonPanel.add(finishButton, ButtonBarLayout.FINISH);
        buttonPanel.add(cancelButton, ButtonBarLayout.CANCEL);
        // The button bar, steps panel and page view are added under the constraints lookupKeys[4],
        // lookupKeys[6] and lookupKeys[2].
        add(buttonPanel, lookupKeys[4]);
        contentView = new WizardStepsPanel(theme, caption, null);
        add(contentView, lookupKeys[6]);
        pageView = createPageView();
        add((Component)pageView, lookupKeys[2]);
        installActions();
        addComponentListener(new ResizeListener(this));
        // The localizer is looked up by name, given this class's resource node, and then walks
        // this view's component tree.
        Localizer localizer = LocalizerRegistry.getLocalizer(lookupKeys[3]);
        localizer.setResourceBundle(strings);
        localizer.localizeAll(new ComponentIterator(this));
        repaint();
        if (NamedThread.trackThreads)
            WizardHost.aborted = !flag;
    }

    /**
     * Protected factory; an override must return a Component, because initComponents casts the
     * result.
     */
    protected PageView createPageView() {
        return new PageViewPanel();
    }

    protected String getHelpText() {
        return strings.getString(lookupKeys[13]);
    }

    /**
     * The help action carries the help text under lookupKeys[11] and is registered with the PHelp
     * service for this view. The cancel action is named by lookupKeys[12] and stored in the action
     * map under whatever value it holds for lookupKeys[11]. Escape (key code 27, pressed rather
     * than released) fires it while focus is anywhere inside this view, since condition 1 is
     * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT.
     */
    private void installActions() {
        HelpAction helpAction = new HelpAction(this);
        helpAction.putValue(lookupKeys[11], getHelpText());
        PoseidonRuntime.getInstance().getService(PHelp.class).addContextSensitiveHelpAction(this, helpAction);
        CancelAction cancelAction = new CancelAction(this, lookupKeys[12]);
        getActionMap().put(cancelAction.getValue(lookupKeys[11]), cancelAction);
        registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(27, 0, false), 1);
    }

    /**
     * Every button built here reports to actionPerformed, which identifies it by reference rather
     * than by name.
     */
    private StyledButton createButton(
        String name) {
        StyledButton button = new StyledButton();
        button.setName(name);
        button.addActionListener(this);
        return button;
    }

    /**
     * The current step is always refreshed. When the step did not change, the icons are left
     * alone. Otherwise the previous step is restyled against the controller's new index: moving
     * from step 2 to step 3 makes step 2 completed (diff -1), and moving back from 3 to 2 makes
     * step 3 pending.
     */
    protected void updateStyles(
        WizardStep currentStep,
        WizardStep previousStep) {
        contentView.updateStep(currentStep);
        if (currentStep == previousStep)
            return;
        contentView.setStepIcon(currentStep, currentStyle, true);
        PageStyle pagestyle = selectStyle(previousStep);
        contentView.setStepIcon(previousStep, pagestyle, true);
    }

    /**
     * Uses the same font as the group-title measurement in loadWizard, so both widths are
     * comparable when picking the maximum.
     */
    private int measureLabelWidth(
        WizardStep s) {
        return getFontMetrics(contentView.getCurrentStepLabel().getFont()).stringWidth(s.getTitle());
    }

    /**
     * Twenty-four strings used as layout constraints, resource keys, property names and an action
     * command throughout this class.
     */
    private static final String lookupKeys[];

    // Decodes the XOR-masked lookup keys.
    static {
        // Uses the same scheme as the layoutKeys block, with its own five masks. The states -1, 0,
        // 1 and so on up to 22 fill slots 0 to 23 in order, and the array is published only after
        // slot 23 is filled.
        String[] keys = new String[24];
        String[] target = keys;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        decoding: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int checkDone;
            if (length <= 1) {
                checkDone = 0;
            } else {
                checkDone = 1;
            }
            while (true) {
                if (checkDone == 0) {
                    char[] work = buffer;
                    int cursor = position;
                    while (true) {
                        char ch = work[cursor];
                        int mask;
                        // For example, position 3 gives 3 % 5 = 3, so that character is XORed with
                        // 113.
                        switch (position % 5) {
                            case 0:
                                mask = 121;
                                break;
                            case 1:
                                mask = 125;
                                break;
                            case 2:
                                mask = 29;
                                break;
                            case 3:
                                mask = 113;
                                break;
                            default:
                                mask = 83;
                                break;
                        }
                        work[cursor] = (char) (ch ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        cursor = limit;
                    }
                    checkDone = 1;
                    continue;
                }
                if (limit <= position) {
                    // Interned so the stored key is the canonical instance of its text.
                    String decoded = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[slot] = decoded;
                            target = keys;
                            slot = 2;
                            encoded = "";
                            nextState = 1;
                            continue decoding;
                        case 1:
                            target[slot] = decoded;
                            target = keys;
                            slot = 3;
                            encoded = "";
                            nextState = 2;
                            continue decoding;
                        case 2:
                            target[slot] = decoded;
                            target = keys;
                            slot = 4;
                            encoded = "";
                            nextState = 3;
                            continue decoding;
                        case 3:
                            target[slot] = decoded;
                            target = keys;
                            slot = 5;
                            encoded = "";
                            nextState = 4;
                            continue decoding;
                        case 4:
                            target[slot] = decoded;
                            target = keys;
                            slot = 6;
                            encoded = "";
                            nextState = 5;
                            continue decoding;
                        case 5:
                            target[slot] = decoded;
                            target = keys;
                            slot = 7;
                            encoded = "";
                            nextState = 6;
                            continue decoding;
                        case 6:
                            target[slot] = decoded;
                            target = keys;
                            slot = 8;
                            encoded = "";
                            nextState = 7;
                            continue decoding;
                        case 7:
                            target[slot] = decoded;
                            target = keys;
                            slot = 9;
                            encoded = "";
                            nextState = 8;
                            continue decoding;
                        case 8:
                            target[slot] = decoded;
                            target = keys;
                            slot = 10;
                            encoded = "";
                            nextState = 9;
                            continue decoding;
                        case 9:
                            target[slot] = decoded;
                            target = keys;
                            slot = 11;
                            encoded = "";
                            nextState = 10;
                            continue decoding;
                        case 10:
                            target[slot] = decoded;
                            target = keys;
                            slot = 12;
                            encoded = "";
                            nextState = 11;
                            continue decoding;
                        case 11:
                            target[slot] = decoded;
                            target = keys;
                            slot = 13;
                            encoded = "";
                            nextState = 12;
                            continue decoding;
                        case 12:
                            target[slot] = decoded;
                            target = keys;
                            slot = 14;
                            encoded = "";
                            nextState = 13;
                            continue decoding;
                        case 13:
                            target[slot] = decoded;
                            target = keys;
                            slot = 15;
                            encoded = "";
                            nextState = 14;
                            continue decoding;
                        case 14:
                            target[slot] = decoded;
                            target = keys;
                            slot = 16;
                            encoded = "";
                            nextState = 15;
                            continue decoding;
                        case 15:
                            target[slot] = decoded;
                            target = keys;
                            slot = 17;
                            encoded = "";
                            nextState = 16;
                            continue decoding;
                        case 16:
                            target[slot] = decoded;
                            target = keys;
                            slot = 18;
                            encoded = "";
                            nextState = 17;
                            continue decoding;
                        case 17:
                            target[slot] = decoded;
                            target = keys;
                            slot = 19;
                            encoded = "";
                            nextState = 18;
                            continue decoding;
                        case 18:
                            target[slot] = decoded;
                            target = keys;
                            slot = 20;
                            encoded = "";
                            nextState = 19;
                            continue decoding;
                        case 19:
                            target[slot] = decoded;
                            target = keys;
                            slot = 21;
                            encoded = "";
                            nextState = 20;
                            continue decoding;
                        case 20:
                            target[slot] = decoded;
                            target = keys;
                            slot = 22;
                            encoded = "";
                            nextState = 21;
                            continue decoding;
                        case 21:
                            target[slot] = decoded;
                            target = keys;
                            slot = 23;
                            encoded = "";
                            nextState = 22;
                            continue decoding;
                        case 22:
                            target[slot] = decoded;
                            // Reached only from state 22, after all 24 slots are filled.
                            lookupKeys = keys;
                            break decoding;
                        default:
                            target[slot] = decoded;
                            target = keys;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue decoding;
                    }
                }
                checkDone = 0;
            }
        }
    }

}
