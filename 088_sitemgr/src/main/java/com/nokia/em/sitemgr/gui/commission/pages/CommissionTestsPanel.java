/*
 * Builds a GridBagLayout grid for the session's commissioning tests and keeps it in step with each
 * Test through property-change events. For each test it adds a name label, a run button beside its
 * description, and a column of detail names next to value labels. These widgets are kept in three
 * maps keyed by test name. Construction takes the tests from the session, resets them to defaults,
 * builds the widgets and registers the panel as listener on every test. When shown, the panel
 * refreshes tooltips and descriptions and may open a balloon naming unavailable tests; hiding it
 * closes that balloon. Button clicks go through TestButtonListener, which runs the test and calls
 * refreshRow.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.em.sitemgr.services.commission.NodeFilter;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;

public class CommissionTestsPanel
    extends JPanelViewBase
    implements PropertyChangeListener
{

    /**
     * Resource bundle looked up by this class; button text, tooltips, balloon texts, separators
     * and result suffixes all come from it, using keys held in the strings table.
     */
    private ResourceBundle             LOCALIZER                         = I18n.getI18n().getBundle(
                                                                       getClass());

    /**
     * Keyed by test name, like detailPanels and descriptionLabels; if two tests share a name, the
     * later one's widgets replace the earlier one's in all three maps.
     */
    private Map<String, JButton>         buttons                   = new HashMap<String, JButton>();

    private Map<String, TestDetailPanel> detailPanels              = new HashMap<String, TestDetailPanel>();

    private Map<String, StyledLabel>     descriptionLabels         = new HashMap<String, StyledLabel>();

    /**
     * Package-visible so TestButtonListener can iterate it; null when the session returned no
     * tests, which is why the loops below check for null.
     */
    List<Test>         tests;

    /**
     * Reset to false on every addNotify and set to true by BalloonCloseListener, so a balloon the
     * user closed stays closed only until the panel is shown again.
     */
    boolean                      balloonShown;
    /**
     * Assigned only through setCurrentInstance; nothing in this class sets it on its own.
     */
    private static CommissionTestsPanel currentInstance;

    /**
     * Returns the registered instance, or null when none has been set.
     */
    public static CommissionTestsPanel getCurrentInstance(
        )
    {
        if (currentInstance != null)
        {

            return currentInstance;
        }
        return null;
    }

    /**
     * buildUi runs inside the constructor, so an overriding buildUi in a subclass runs before that
     * subclass's own field initializers.
     */
    public CommissionTestsPanel(
        Controller controller,
        CommissionSession commissionContext)
    {
        super(controller);
        this.buildUi(commissionContext);
    }

    public static void setCurrentInstance(
        CommissionTestsPanel currentInstance)
    {

        CommissionTestsPanel.currentInstance = currentInstance;
    }

    /**
     * Only swaps the list that updateTooltips, addNotify and TestButtonListener iterate; the
     * buttons, maps and listeners made in buildUi are not rebuilt, so the new tests' names have to
     * match the names built there.
     */
    public void setTests(
        List<Test> tests)
    {

        this.tests = tests;
    }

    // ----------------------------------------------------------------------
    //
    // Protected Methods
    //
    // ----------------------------------------------------------------------

    protected void buildUi(
        CommissionSession commissionContext)
    {

        // If the session yields no tests, this returns before any layout or widget is created,
        // leaving the panel empty.
        this.tests = commissionContext.collectTests();
        if (tests == null || tests.isEmpty()) {
            return;
        }
        // Runs before the widgets are built, so the enabled state, detail lines and descriptions
        // read below reflect each test's default state.
        prepareTests();
        this.setLayout(new BorderLayout());

        // Grid that holds all Tests.
        GridBagLayout gl = new GridBagLayout();
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();

        // One shared panel holds every cell; its first cell is a 3-pixel vertical strut.
        PPanel GridLayout = new PPanel(gl);

        GridLayout.add(Box.createVerticalStrut(3), gbc);

        //Create and add test buttons
        gbc.nextRow();
        JButton button;
        StyledLabel nameLabel;
        // Only the first test's button gets a keyboard mnemonic.
        boolean isFirstButton = true;
        for (Test test : tests)
        {
            // Name Label
            nameLabel = new StyledLabel(test.getName());
            nameLabel.setLabelType(PanelTypes.SUBHEADING);

            // Button
            String s = LOCALIZER.getString(strings[12]);
            button = new JButton(s);
            if (isFirstButton)
            {
                button.setMnemonic(LOCALIZER.getMnemonic(strings[10]));
                isFirstButton = false;
            }

            // The component name wraps the test name in a fixed prefix and suffix from the string
            // table, so buttons get distinct names as long as the test names differ.
            button.setName(strings[8] + test.getName() + strings[11]);

            // The listener captures this panel and the test, and later looks the test up again by
            // name in the tests list.
            button.addActionListener(new TestButtonListener(this, test));
            // The initial enabled state comes from the test; later changes arrive through
            // propertyChange.
            button.setEnabled(test.isExecutable());
            buttons.put(test.getName(), button);

            // Create Details Labels  placed here so we can hook up the parent Detail Panel
            PPanel detailNameLabels = new PPanel(new PVerticalLayout(0, 6, 0, 0));
            PPanel detailLabelPanel = new PPanel(new PHorizontalLayout(0, 12, 0, 0));
            TestDetailPanel detailLabelValuesPanel = new TestDetailPanel();
            detailLabelValuesPanel.setLayout(new PVerticalLayout(0, 6, 0, 0));
            String valueText;
            // The number of main lines sets how many value labels exist; later, result line i is
            // written to value label i, so result arrays must not be longer than this.
            String[] detailNames = test.getMainTestLines();
            for (int counter = 0; counter < detailNames.length; counter++)
            {

                s = detailNames[counter];
                StyledLabel detailNameLabel = new StyledLabel(s);
                valueText = LOCALIZER.getString(strings[9]);
                StyledLabel valueLabel = new StyledLabel(valueText);
                detailNameLabel.setLabelType(PanelTypes.BODY);
                valueLabel.setLabelType(PanelTypes.PRIMARY);
                // Each value label is named after its detail line text.
                valueLabel.setName(s);
                detailNameLabels.add(detailNameLabel);
                detailLabelValuesPanel.addLabel(valueLabel);
                // This puts the same panel under the same key on each pass. A test with no main
                // lines is never registered, so propertyChange skips its detail update.
                detailPanels.put(test.getName(), detailLabelValuesPanel);
                // if any name is empty then set spacing to zero
                if (detailNames[counter].isEmpty())
                {
                    detailLabelPanel.setLayout(new PHorizontalLayout(0, 0, 0, 0));
                }

            }
            detailLabelPanel.add(detailNameLabels);
            detailLabelPanel.add(detailLabelValuesPanel);

            StyledLabel descriptionLabel = null;
            // Description Label
            descriptionLabel = new StyledLabel(test.getDesc());
            descriptionLabel.setLabelType(PanelTypes.BODY);
            descriptionLabels.put(test.getName(), descriptionLabel);

            PPanel buttonLabelPanel = new PPanel(new PVerticalLayout(0, 0, 12, 0));
            buttonLabelPanel.add(descriptionLabel);
            PPanel overallPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
            overallPanel.add(button);
            overallPanel.add(buttonLabelPanel);
            gbc.setAnchor(18);
            gbc.fillHorizontal();
            gbc.setTopInset(18);
            gbc.setLeftInset(6);
            gbc.setRightInset(6);
            gbc.setBottomInset(0);
            GridLayout.add(nameLabel, gbc);
            gbc.nextColumn();
            GridLayout.add(overallPanel, gbc);
            // Because gbc is reused, weightx becomes 1 only after the first test's name label and
            // button panel are placed, and then stays 1 for every later cell.
            gbc.weightx = 1;

            gbc.nextColumn();
            // Only the detail panel cell gets the wider left inset; the next test's pass resets it
            // to 6.
            gbc.setLeftInset(12);
            GridLayout.add(detailLabelPanel, gbc);
            gbc.nextColumn();
            // Registering on each test is what routes its property changes to propertyChange,
            // which casts the event source back to Test.
            test.addPropertyChangeListener(this);
        }

        // Vglue everything up together..
        gbc.nextRow();

        // A final row with vertical weight 1 and unfilled glue takes up the spare height, keeping
        // the test cells at the top.
        gbc.fillNone();
        gbc.weighty = 1;
        GridLayout.add(Box.createVerticalGlue(), gbc);

        //add the gridLayout to the panel
        this.add(GridLayout, strings[6]);

        // Localization runs over the whole Swing tree after every component exists, using a
        // localizer looked up from the registry by key.
        LocalizerRegistry.lookup(strings[7]).localizeObjectHierarchy(
            new SwingHierarchyIterator(this));

    }

    /**
     * Puts every test back to its default state; it depends on buildUi having already checked that
     * tests is not null.
     */
    private void prepareTests(
        )
    {
        for (Test test : tests)
        {
            test.setToDefaults();
        }
    }

    protected void updateTooltips(
        )
    {
        // Tests that are not executable and whose status is UNAVAILABLE get a localized tooltip
        // and are collected; every other test has its tooltip cleared. For example, with A
        // unavailable and B executable, only A is collected and named in the balloon.
        List<Test> testsMissingNodes = new ArrayList<Test>();
        for (int counter = 0; tests != null && counter < tests.size(); counter++)
        {
            Test test = tests.get(counter);
            Test.Status testStatus = test.getStatus();
            // Checking for a null status first keeps the equals call from running on null.
            if (!test.isExecutable() && testStatus != null
                && testStatus.equals(Test.Status.UNAVAILABLE))
            {
                testsMissingNodes.add(test);
                String toolTip = LOCALIZER.getString(strings[17]);
                buttons.get(test.getName()).setToolTipText(toolTip);
            }
            else
            {
                buttons.get(test.getName()).setToolTipText(null);
            }
        }
        // The balloon opens only when some test is missing and the user has not closed it since
        // the panel was last shown; otherwise any open balloon is hidden.
        if (testsMissingNodes.size() > 0 && !balloonShown)
        {
            // message
            String missingTestNodeName = joinNames(testsMissingNodes);
            String hint = LOCALIZER.getString(strings[19]);
            String message = LOCALIZER.getString(strings[20]);
            // The localized pattern gets the joined test names as argument 0 and the hint as
            // argument 1.
            MessageFormat mf = new MessageFormat(message);
            Object[] msgParms = new Object[]
            {
                missingTestNodeName, hint
            };
            message = mf.format(msgParms);
            // title
            String title = LOCALIZER.getString(strings[18]);

            // open balloon
            Balloon b;
            // The balloon is always anchored to the first test's button, whichever tests are
            // missing.
            b = FileValidator.showBalloon(buttons.get(tests.get(0).getName()), title,
                message, 0, 2);

            // Each call that opens a balloon adds a fresh close listener to the returned balloon.
            b.addBalloonWidgetListener(new BalloonCloseListener(this, b));
        }
        else
        {
            FileValidator.hideBalloon();
        }

    }

    /**
     * Builds a readable list: the first name as is, each middle name after the separator and a
     * space, and the last name after the last separator with a space on each side. With the
     * separators "," and "and", [A, B, C] gives "A, B and C", [A, B] gives "A and B", and [A]
     * gives "A".
     */
    protected String joinNames(
        List<Test> tests)
    {
        StringBuilder result = new StringBuilder();
        for (Test test : tests)
        {
            // Position comes from indexOf, so an entry equal to an earlier one is treated as being
            // at that earlier position.
            if (tests.indexOf(test) == 0)
            {

                result.append(test.getName());
            }
            else if (tests.indexOf(test) == tests.size() - 1)
            {
                String lastSeparator = LOCALIZER.getString(strings[21]);
                result.append(" " + lastSeparator + " ");
                result.append(test.getName());
            }
            else
            {
                String separator = LOCALIZER.getString(strings[22]);
                result.append(separator + " ");
                result.append(test.getName());
            }
        }
        return result.toString();
    }

    /**
     * Updates the detail labels of a single test.
     * @param test the test whose row is refreshed
     */
    protected void refreshRow(
        Test test)
    {
        NodeFilter filter = null;
        // Rows change only once the test has a result; result line i goes to value label i of this
        // test's detail panel.
        if (test.getResult() != null)
        {

            String[] labels = test.getResultLines();
            for (int counter = 0; labels != null && counter < labels.length; counter++)
            {
                TestDetailPanel detailPanel = detailPanels.get(test.getName());
                String el = labels[counter];

                // For tests without a special result line, a line equal (ignoring case) to one
                // localized value is swapped for another, and any line that does not equal the
                // localized unchanged value gets a localized suffix after a space.
                if (!test.hasSpecialResultLine())
                {
                    String replacedValue = LOCALIZER.getString(strings[14]);
                    if (el.equalsIgnoreCase(replacedValue))
                    {
                        String replacement = LOCALIZER.getString(strings[16]);
                        el = replacement;
                    }
                    String unchangedValue = LOCALIZER.getString(strings[13]);
                    if (!el.equalsIgnoreCase(unchangedValue))
                    {
                        String suffix = LOCALIZER.getString(strings[15]);
                        el += " " + suffix;
                    }

                }
                detailPanel.setLabelText(counter, el);
            }
        }
    }

    @Override
    public void addNotify(
        )
    {
        // super.addNotify runs first so the component is in its displayable hierarchy before the
        // balloon code may anchor a balloon to a button.
        super.addNotify();

        // Resetting here lets the missing-tests balloon show again each time the page is
        // displayed.
        balloonShown = false;
        updateTooltips();

        // Descriptions may have changed while the panel was hidden, so each one is re-read from
        // its test.
        for (int counter = 0; tests != null && counter < tests.size(); counter++)
        {
            Test test = tests.get(counter);
            if (descriptionLabels != null) {
                if (test != null) {
                    descriptionLabels.get(test.getName()).setText(test.getDesc());
                }
            }

        }
    }

    @Override
    public void removeNotify(
        )
    {
        //clean up the created balloon.
        FileValidator.hideBalloon();
        // The balloon is hidden before the component leaves the hierarchy, so no balloon stays
        // open for a panel that is no longer shown.
        super.removeNotify();
    }

    // ----------------------------------------------------------------------
    //
    // Interface Methods
    //
    // ----------------------------------------------------------------------

    public void propertyChange(
        PropertyChangeEvent event)
    {
        // Only tests register this listener, so the source is always a Test; the property name
        // chooses between four kinds of update, keyed by entries of the strings table.
        Test test = (Test) event.getSource();
        String testName = test.getName();
        JButton testSource = buttons.get(testName);
        // For this property, the tooltips are refreshed, the button's enabled state is set from
        // the new value, which must be a Boolean, and then the detail values and description are
        // rewritten from the test.
        if (event.getPropertyName().equals(strings[5]))
        {
            if (testSource != null)
            {
                updateTooltips();
                testSource.setEnabled((Boolean) event.getNewValue());
            }

            TestDetailPanel childDetailLabelValuesPanel = detailPanels.get(testName);
            String[] labels;
            if (childDetailLabelValuesPanel != null)
            {
                labels = test.getResultLines();
                for (int counter = 0; counter < labels.length; counter++)
                {
                    String el = labels[counter];
                    if (!test.hasSpecialResultLine())
                    {
                        // Here a null line is written unchanged; otherwise, unless it equals the
                        // localized unchanged value, it gets the suffix, much as refreshRow does
                        // without its replacement step.
                        if (el != null
                            && !el.equalsIgnoreCase(LOCALIZER.getString(strings[3])))
                        {
                            String suffix = LOCALIZER.getString(strings[4]);
                            el += " " + suffix;
                        }

                    }
                    childDetailLabelValuesPanel.setLabelText(counter, el);
                }
            }
            if (descriptionLabels.get(testName) != null) {
                descriptionLabels.get(testName).setText(test.getDesc());
            }

            refreshLabel(test, testName);
        }
        else if (event.getPropertyName().equals(strings[2]))
        {
            // Tests without a button are ignored; otherwise only the tooltips and balloon are
            // recomputed.
            if (testSource == null)
            {
                return;
            }
            updateTooltips();
        }
        else if (event.getPropertyName().equals(strings[0]))
        {
            // Only the description text is refreshed for this property.
            refreshLabel(test, testName);
        }
        else if (strings[1].equals(event.getPropertyName()))
        {
            // Rewrites the test's result lines through the same path a button click uses.
            refreshRow(test);
        }

    }

    /**
     * Re-reads the test's description into its label when one exists, then repaints the panel in
     * either case.
     */
    private void refreshLabel(
        Test test,
        String testName)
    {
        if (descriptionLabels.get(testName) != null) {
            descriptionLabels.get(testName).setText(test.getDesc());
        }
        // Trigger repaint.
        repaint();
    }

    // ----------------------------------------------------------------------
    //
    // Inner Classes
    //
    // ----------------------------------------------------------------------

    /**
        Wraps the detail value labels of a test, to provide easier interface.
     */
    private static class TestDetailPanel
        extends PPanel
    {

        /**
         * Kept in the order of addLabel calls, so an index here matches the main-line index from
         * buildUi.
         */
        private List<StyledLabel> labels;

        public TestDetailPanel(
            )
        {
            super();
            labels = new ArrayList<StyledLabel>(3);
        }

        public java.awt.Component addLabel(
            StyledLabel label)
        {

            labels.add(label);
            return super.add(label);

        }

        public void setLabelText(
            int index,
            String text)
        {
            // An index outside the labels added so far makes List.get throw
            // IndexOutOfBoundsException.
            labels.get(index).setText(text);
            // Trigger repaint.
            repaint();
        }

    }

    /**
     * Filled once by the static initializer below; other code only reads it, by fixed index.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // Each pass decodes one entry. The first pass, in state -1, writes index 0; state n then
        // writes index n + 1 and moves to state n + 1, until state 21 writes index 22 and
        // publishes the array.
        String[] decoded = new String[23];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Phase 0 transforms one character and hands control back to phase 1, which checks
            // whether the whole buffer is done.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key cycles through five values by position, so positions 0, 5, 10
                        // and so on share a key.
                        switch (position % 5) {
                            case 0:
                                key = 37;
                                break;
                            case 1:
                                key = 121;
                                break;
                            case 2:
                                key = 102;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 34;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once every position has been handled, the buffer becomes the entry, interned so
                // equal entries share one String instance.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            state = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            state = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            state = 13;
                            continue decode;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            state = 14;
                            continue decode;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            state = 15;
                            continue decode;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            state = 16;
                            continue decode;
                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            state = 17;
                            continue decode;
                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            state = 18;
                            continue decode;
                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            state = 19;
                            continue decode;
                        case 19:
                            target[index] = value;
                            target = decoded;
                            index = 21;
                            encoded = "";
                            state = 20;
                            continue decode;
                        case 20:
                            target[index] = value;
                            target = decoded;
                            index = 22;
                            encoded = "";
                            state = 21;
                            continue decode;
                        case 21:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
