/*
 * Shows a grid of antenna categories and keeps it in step with the AntennaTableStep model. Each
 * category row has its antenna IDs, one selector combo box, a tilt-angle field and a range label.
 * refresh calls populateGrid, which lays out the rows, records which combo and field belong to
 * which category, and copies selectors and tilt angles from the model. Changing a combo goes
 * through actionPerformed. It writes the selector to every antenna of that category, and once all
 * related combos are chosen it narrows and enables the tilt field. Focus loss or applyFieldValues
 * writes field text back to the model. The updating flag mutes combo events while code, rather
 * than the user, changes the widgets.
 */
package com.nokia.em.bts.common.antenna;

import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.LayoutConstraints;
import com.jalsalor.widgets.layout.PaddingLayout2;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Fields such as headerLabel, contentPanel and owner, and helpers such as getResourceString, are
 * not declared here and come from TiltPanelBase; the instance registers itself as action listener
 * on every combo and as focus listener on every tilt field.
 */
public final class AntennaTableView extends TiltPanelBase implements ActionListener, FocusListener
{

    private static final long serialVersionUID = 1L;

    /**
     * The same object handed to super; populateGrid reads selectors, antenna IDs and tilt angles
     * from it, while actionPerformed and setTiltAngleFromTextField write back to it.
     */
    private AntennaTableStep model;
    
    /**
     * Read once in buildComponents, so combo index 0 is the none item and index k+1 is
     * choiceNames[k]; populateGrid also checks model selectors against this array.
     */
    private String[] choiceNames;

    /**
     * Creates the AntennaTableView instance.
     * 
     * @param aModel          AntennaTableStep
     * @param aControlView    AntennaView
     */
    public AntennaTableView(AntennaTableStep aModel, AntennaView aControlView)
    {
        super(aModel, aControlView);

        model = aModel;
        // A build failure is logged, not thrown, so the panel can still be constructed with only
        // part of its widgets.
        try {
            buildComponents();
        }
        catch (Exception ex) {
            logger.error(messages[0], ex);
        }
    }

    @Override
    public void refresh()
    {
        try {
            // Rebuilds the whole grid from the model each time; errors are logged and the previous
            // widget state is kept.
            populateGrid();
        }
        catch (Exception e) {
            logger.error(messages[11], e);
        }
    }

    protected Map getMinLimits()
    {
        // Returns the live map that actionPerformed fills, keyed by category, with Float values.
        return minLimits;
    }

    protected Map getMaxLimits()
    {
        return maxLimits;
    }

    protected boolean isWithinLimits(String aKey, String aValue)
    {

        try {
            // Bounds are inclusive and need actionPerformed to have stored limits for aKey; with
            // limits 2..10, "10" passes, "10.5" fails, and "abc" fails through the
            // NumberFormatException branch.
            float value = Float.parseFloat(aValue);
            float minLimit = ((Float) minLimits.get(aKey)).floatValue();
            float maxLimit = ((Float) maxLimits.get(aKey)).floatValue();

            if (value < minLimit || value > maxLimit) {
                return false;
            }
        }
        catch (final NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    protected void showComboError(String aString, int aComboBoxNumber)
    {

        // The single parameter is substituted into the localised message pattern by MessageFormat.
        String[] params = new String[1];
        params[0] = aString;

        final String title = getResourceString(messages[30]);
        final String msg = MessageFormat.format(getResourceString(messages[31]), (Object[]) params);

        // Close existing balloon
        if (balloon != null) {
            balloon.close();
        }
        // Only one balloon exists at a time; the field keeps the newest so hideBalloon and the
        // next error close it.
        balloon = new BalloonMessage(comboBoxes[aComboBoxNumber], owner, msg, title, 0);

        // Show the BalloonMessage if everything worked.
        balloon.display();
    }

    protected void showFieldError(String aString, int aFieldNumber)
    {

        String[] params = new String[1];
        params[0] = aString;

        final String title = getResourceString(messages[32]);
        final String msg = MessageFormat.format(getResourceString(messages[33]), (Object[]) params);

        // Close existing balloon
        if (balloon != null) {
            balloon.close();
        }
        // Same as showComboError, but the balloon points at the tilt field of the given row.
        balloon = new BalloonMessage(tiltFields[aFieldNumber], owner, msg, title, 0);

        // Show the BalloonMessage if everything worked.
        balloon.display();
    }

    protected void showRangeError(String aKey, String aValue, int aComboBoxNumber)
    {

        String[] params = new String[2];
        params[0] = aKey;
        params[1] = aValue;

        final String title = getResourceString(messages[2]);
        final String msg = MessageFormat.format(getResourceString(messages[1]), (Object[]) params);

        // Close existing balloon
        if (balloon != null) {
            balloon.close();
        }
        // The message gets two parameters, the category key and the rejected value, and the
        // balloon is anchored to the tilt field at the given index.
        balloon = new BalloonMessage(tiltFields[aComboBoxNumber], owner, msg, title, 0);

        // Show the BalloonMessage if everything worked.
        balloon.display();

        // Focus is requested through invokeLater so it runs after the current event, such as a
        // focus change in progress, has finished, pulling the user back to the field of this
        // category.
        SwingUtilities.invokeLater(new FocusRequester((JTextField) fieldsByKey.get(aKey)));
    }

    protected void hideBalloon()
    {
        // Close balloon
        if (balloon != null) {
            // The reference is kept after closing, so a later close may be called on an already
            // closed balloon.
            balloon.close();
        }
    }

    private void buildComponents() throws Exception
    {
        // Filling the combo boxes below can fire action events, and this flag makes
        // actionPerformed ignore them.
        updating = true;

        headerLabel.setText(getResourceString(messages[22]));
        noneItem = getResourceString(messages[19]);

        cellLabel = new TextLabel(getResourceString(messages[21]));
        cellLabel.setLabelType(WidgetConstants.LABEL_TYPE);

        sectorLabel = new TextLabel(getResourceString(messages[26]));
        sectorLabel.setLabelType(WidgetConstants.LABEL_TYPE);

        selectorLabel = new TextLabel(getResourceString(messages[29]));
        selectorLabel.setLabelType(WidgetConstants.LABEL_TYPE);

        valueLabel = new TextLabel(getResourceString(messages[27]));
        valueLabel.setLabelType(WidgetConstants.LABEL_TYPE);

        choiceNames = model.getOptionNames();

        valueLabel.setDisplayedMnemonic(getMnemonic(messages[23]));
        selectorLabel.setDisplayedMnemonic(getMnemonic(messages[20]));

        // All twelve rows of widgets are made once; populateGrid only places and fills them. It
        // indexes these arrays by category and by antenna position, so both counts must stay
        // within twelve.
        for (int i = 0; i < 12; i++) {
            rowLabels[i] = new TextLabel();
            rowLabels[i].setFont(font);
            rowLabels[i].setForeground(foreground);

            optionLabels[i] = new TextLabel();
            optionLabels[i].setFont(font);
            optionLabels[i].setForeground(foreground);

            comboBoxes[i] = new JComboBox<String>();
            comboBoxes[i].addActionListener(this);
            // The none item goes first, so index 0 always means no selection, which populateGrid
            // and actionPerformed rely on.
            comboBoxes[i].addItem(noneItem);
            for (int j = 0; j < choiceNames.length; j++) {
                comboBoxes[i].addItem(choiceNames[j]);
            }

            tiltFields[i] = new PTextField();
            // Fields start disabled; actionPerformed enables a field and replaces the document's
            // bounds with setMinValue and setMaxValue once its category has a full selection.
            tiltFields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));
            tiltFields[i].setEnabled(false);
            tiltFields[i].setText(messages[28]);
            tiltFields[i].setMandatoryEntry(true);
            // Width follows the value heading and height follows the combo, so the column lines up
            // with both.
            tiltFields[i].setPreferredSize(new Dimension(valueLabel.getPreferredSize().width,comboBoxes[i].getPreferredSize().height));
            tiltFields[i].setHorizontalAlignment(JTextField.CENTER);
            tiltFields[i].addFocusListener(this);

            unitLabels[i] = new TextLabel();
            unitLabels[i].setForeground(tiltFields[i].getForeground());
            unitLabels[i].setLabelType(WidgetConstants.LABEL_TYPE);
        }

        // Ties the heading mnemonics to the first row's combo and field.
        if (null != comboBoxes[0])
            selectorLabel.setLabelFor(comboBoxes[0]);
        if (null != tiltFields[0])
            valueLabel.setLabelFor(tiltFields[0]);

        // Minimum, preferred and maximum are equal, so the layout cannot resize the grid panel.
        Dimension tablePanelMinimumDim = new Dimension(625,480);
        Dimension tablePanelPreferredDim = new Dimension(625,480);
        Dimension tablePanelMaximum = new Dimension(625,480); 

        gridPanel.setPreferredSize(tablePanelPreferredDim);
        gridPanel.setMinimumSize(tablePanelMinimumDim);
        gridPanel.setMaximumSize(tablePanelMaximum);
        gridPanel.setLayout(new GridBagLayout());
        
        contentPanel.add(gridPanel);

        gridPanel.putClientProperty(messages[25], WidgetConstants.PANEL_PROPERTY_VALUE);

        setTitle(getResourceString(messages[24]));

        updating = false;
    }

    private void populateGrid() throws Exception
    {

        updating = true;

        // Clear the grid
        gridPanel.removeAll();

        // Used as a cursor: nextColumn and nextRow move it from one cell to the next.
        LayoutConstraints gridBagConstraints1 = new LayoutConstraints();

        // Build the headings
        gridPanel.add(cellLabel, gridBagConstraints1);
        gridBagConstraints1.nextColumn();
        gridPanel.add(sectorLabel, gridBagConstraints1);
        gridBagConstraints1.nextColumn();
        gridPanel.add(selectorLabel, gridBagConstraints1);
        gridBagConstraints1.nextColumn();
        gridPanel.add(valueLabel, gridBagConstraints1);
        gridBagConstraints1.nextColumn();

        // A strut with full horizontal weight spanning the rest of the row takes the spare width,
        // keeping the heading columns at the left; the weight is reset so later cells do not
        // stretch.
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridPanel.add(Box.createHorizontalStrut(1), gridBagConstraints1);
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.weightx = 0.0D;
        gridBagConstraints1.nextRow();

        List categoryList = model.getCategories();
        int numCategories = categoryList.size();
        String[] categories = new String[numCategories];
        categoryList.toArray(categories);

        // pos counts antennas across all categories while i counts categories; optionLabels and
        // the combos mapped to categories are indexed by pos.
        int pos = 0;
        for (int i = 0; i < numCategories; i++) {
            gridBagConstraints1.setRowGap(12);
            rowLabels[i].setText(categories[i]);

            gridBagConstraints1.anchor = GridBagConstraints.NORTH;
            gridPanel.add(rowLabels[i], gridBagConstraints1);

            gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;

            gridBagConstraints1.nextColumn();

            // One cell per category holds the labels of all its antenna IDs.
            java.awt.LayoutManager columnLayout = new PaddingLayout2(0, 6, 0, 0);

            ((PaddingLayout2) columnLayout).setLayoutMode(0);
            JPanel columnPanel = new JPanel(columnLayout);

            // Get the antenna IDs of this category
            List antennaList = model.getAntennaIds(categories[i]);
            for (int j = 0; j < antennaList.size(); j++) {

                String antennaID = (String) antennaList.get(j);
                optionLabels[pos].setText(antennaID);
                columnPanel.add(optionLabels[pos]);

                // Only the first antenna of a category sets a combo and fills the maps, so each
                // category gets one entry. For a category whose antennas sit at positions 3 and 4,
                // only combo 3 is mapped.
                if (j == 0) {
                    String type = model.getSelector(antennaID);

                    // The model value messages[5] shows the none item; any other name is selected
                    // by value, which leaves a non-editable combo unchanged if the name is not in
                    // its list.
                    if (type.equals(messages[5])) {
                        comboBoxes[pos].setSelectedIndex(0);
                    }
                    else {
                        comboBoxes[pos].setSelectedItem(type);
                    }

                    comboKeys.put(comboBoxes[pos], categories[i]);
                    comboCellKeys.put(comboBoxes[pos], antennaID);
                    // The tilt field is also put into comboKeys so focus handling and
                    // applyFieldValues can find its category.
                    fieldsByKey.put(categories[i], tiltFields[i]);
                    comboKeys.put(tiltFields[i], categories[i]);
                    unitLabelsByKey.put(categories[i], unitLabels[i]);
                }
                pos++;
            }

            gridPanel.add(columnPanel, gridBagConstraints1);

            gridBagConstraints1.nextColumn();
            gridPanel.add(comboBoxes[i], gridBagConstraints1);

            gridBagConstraints1.nextColumn();
            gridPanel.add(tiltFields[i], gridBagConstraints1);
            
            gridBagConstraints1.nextColumn();
            gridPanel.add(unitLabels[i], gridBagConstraints1);           
            gridBagConstraints1.nextRow();

        }

        // A bottom filler with full vertical weight pushes the rows to the top.
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.gridheight = GridBagConstraints.REMAINDER;
        gridPanel.add(Box.createHorizontalStrut(1), gridBagConstraints1);

        // Cleared before the second pass, so its combo selections can reach actionPerformed and
        // recompute limits.
        updating = false;

        // Per category, the text meant for its tilt field: the shared tilt angle or a marker
        // string.
        String[] usedSelectors = new String[numCategories];

        pos = 0;
        for (int i = 0; i < numCategories; i++) {

            boolean categoryValue = true;

            // Check the selectors and tilt angles of all antennas in this category
            List antennaList = model.getAntennaIds(categories[i]);
            int antennaListSize = antennaList.size();

            for (int j = 0; j < antennaListSize; j++) {

                String antennaID = (String) antennaList.get(j);
                String selector = model.getSelector(antennaID);

                // A selector not among the choices shows none and marks the whole category as
                // inconsistent.
                if (containsItem(selector, choiceNames)) {
                    comboBoxes[pos].setSelectedItem(selector);
                }
                else {
                    comboBoxes[pos].setSelectedIndex(0);
                    categoryValue = false;

                    usedSelectors[i] = messages[9];
                }
                pos++;

                // pos is advanced before skipping, keeping it in step with the first pass even for
                // antennas whose tilt is no longer checked.
                if (!categoryValue) {
                    continue;
                }

                // The first antenna gives the tilt angle of the category;
                // the others must have the same one.
                if (j == 0) {
                    usedSelectors[i] = model.getTiltAngle(antennaID);
                    // messages[8] as the first antenna's angle also makes the category
                    // inconsistent.
                    if (usedSelectors[i].equals(messages[8])) {
                        categoryValue = false;
                    }
                }
                else {
                    String sel = model.getTiltAngle(antennaID);
                    // Example: angles "3", "3", "5" give "3" for the first two antennas, then the
                    // third differs and the text becomes messages[4].
                    if (sel.equals(messages[10])
                            || !sel.equals(usedSelectors[i])) {
                        categoryValue = false;

                        usedSelectors[i] = messages[4];
                    }
                }
            }

            if (!categoryValue) {
                // For an inconsistent category the model's tilt angle is replaced by the marker
                // messages[7].
                model.setTiltAngle(categories[i], messages[7]);
            }

        }

        // Populate the angle fields
        for (int i = 0; i < numCategories; i++) {

            // A marker equal to messages[6] leaves the field text as it was; any other value
            // overwrites it.
            if (!usedSelectors[i].equals(messages[6])) {
                tiltFields[i].setText(usedSelectors[i]);
            }
        }
    }

    private boolean containsItem(Object aString, Object[] a)
    {

        // Linear equality search; a null aString gives false, and the array's elements must not be
        // null.
        for (int i = 0; i < a.length; i++) {
            if ((a[i]).equals(aString)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent aEvent)
    {

        // Skips events caused by the widget building and first layout pass, which must not write
        // back to the model.
        if (updating) {
            return;
        }
        JComboBox source = (JComboBox) aEvent.getSource();
        String sectorID = (String) comboKeys.get(source);
        // Combos not mapped to a category are ignored; this includes rows left unused and combos
        // of later antennas in a category.
        if (null == sectorID) {
            return;
        }

        PTextField field = (PTextField) fieldsByKey.get(sectorID);
        TextLabel unitLabel = (TextLabel) unitLabelsByKey.get(sectorID);

        // Apply the new selector to all antennas of this sector.
        String selectedItem = (String) source.getSelectedItem();

        List keyList = model.getAntennaIds(sectorID);

        try {
            for (int i = 0; i < keyList.size(); i++) {
                // Choosing none stores the model marker messages[15] rather than the display text;
                // the catch below only rethrows.
                model.setSelector(keyList.get(i).toString(), (selectedItem.equals(noneItem)) ? messages[15] : selectedItem);
            }
        }
        catch (final NumberFormatException nfe) {
            throw nfe;
        }

        // If nothing is selected, go ahead and clear the values.
        if (selectedItem.equals(noneItem)) {
            // Clear and disable the tilt angle field.
            field.setText("");
            field.setEnabled(false);
            unitLabel.setText("");
            // Entries already stored in minLimits and maxLimits for this category are kept.
            model.setTiltAngle(sectorID, messages[16]);
            return;
        }

        // Get a list of all other combo boxes of this same sectorID.
        // Also, check to see if any are still unselected. If so, we must
        // jump out! Then, find the limits covering all selected
        // categories.
        // Put the size large in case all combos are selected.
        int[] otherComboIDs = new int[12];
        // z ends up as the number of other combos mapped to the same category, and their indices
        // fill the first z slots of otherComboIDs.
        int z = 0;
        for (int i = 0; i < comboBoxes.length; i++) {
            if (comboKeys.containsKey(comboBoxes[i])
                    && comboKeys.get(comboBoxes[i]).equals(sectorID)
                    && !comboBoxes[i].equals(source)) {

                otherComboIDs[z++] = i;
            }
        }


        // Check for any empty selections
        for (int i = 0; i < z; i++) {
            JComboBox b = comboBoxes[otherComboIDs[i]];
            String s = (String) b.getSelectedItem();

            if (s.equals(noneItem)) {
                // Clear and disable the tilt angle field.
                field.setText("");
                field.setEnabled(false);
                // The unit label is left untouched here, unlike the none case above.
                model.setTiltAngle(sectorID, messages[13]);
                return;
            }
        }

        // If all others have been selected, go ahead and select the overall
        // limits for this new selection.
        String[] limits = model.getTiltLimits(selectedItem);

        // messages[14] in the first slot means no limits for this selection, so the field keeps
        // its current state.
        if (limits[0].equals(messages[14])) {
            return;
        }
        float minLimit = Float.parseFloat(limits[0]);
        float maxLimit = Float.parseFloat(limits[1]);
        // The result is the overlap of all chosen ranges: source 0..10 with another combo at 2..15
        // gives 2..10.
        for (int i = 0; i < z; i++) {

            JComboBox comboBox = comboBoxes[otherComboIDs[i]];
            selectedItem = (String) comboBox.getSelectedItem();
            limits = model.getTiltLimits(selectedItem);
            minLimit = Math.max(minLimit, Float.parseFloat(limits[0]));
            maxLimit = Math.min(maxLimit, Float.parseFloat(limits[1]));
        }

        field.setEnabled(true);
        // Stored for isWithinLimits, which looks them up by category.
        minLimits.put(sectorID, new Float(minLimit));
        maxLimits.put(sectorID, new Float(maxLimit));

        ((DecimalDocument) field.getDocument()).setMinValue(minLimit);
        ((DecimalDocument) field.getDocument()).setMaxValue(maxLimit);

        // Three message pieces surround the minimum and maximum; clearing the preferred size lets
        // the label size itself to the new text.
        unitLabel.setText(messages[17] + minLimit + messages[18] + maxLimit + messages[12]);
        unitLabel.setPreferredSize(null);
    }

    // View components.
    private final Font font = new JTextArea().getFont();

    private final Color foreground = new JTextArea().getForeground();

    private TextLabel[] rowLabels = new TextLabel[12];

    private TextLabel[] optionLabels = new TextLabel[12];

    /**
     * Mapped combos are found through their position in this array by actionPerformed.
     */
    private final JComboBox comboBoxes[] = new JComboBox[12];

    private PTextField[] tiltFields = new PTextField[12];
    
    private TextLabel[] unitLabels = new TextLabel[12];

    private TextLabel cellLabel;

    private TextLabel sectorLabel;

    private TextLabel selectorLabel;

    private TextLabel valueLabel;

    private final BasePanel gridPanel = new BasePanel();

    /**
     * Maps both combos and tilt fields to their category; actionPerformed,
     * setTiltAngleFromTextField and applyFieldValues look components up here. Hashtable rejects
     * null keys and values.
     */
    private final Map<JComponent, String> comboKeys = new Hashtable<JComponent, String>();

    private final Map<JComponent, String> comboCellKeys = new Hashtable<JComponent, String>();

    /**
     * Category to tilt field, used by actionPerformed and showRangeError.
     */
    private final Map fieldsByKey = new Hashtable();

    private final Map minLimits = new Hashtable();

    private final Map maxLimits = new Hashtable();

    /**
     * Localised label of the first combo entry; selecting it means no selector.
     */
    private String noneItem;

    private boolean updating;
    
    private final Map unitLabelsByKey = new Hashtable();

    private BalloonMessage balloon;

    private static Logger logger;

    /**
     * Indexed by fixed positions throughout the class, so the order of the table must not change.
     */
    private static final String[] messages;

    // Decodes the string table.
    static {
        final String[] strings = new String[34];
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
        };

        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        for (int index = 0; index < strings.length; index++) {
            final char[] c = encoded[index].toCharArray();
            int length = c.length;
            int pos = 0;

            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 120;
                        break;
                }
                c[pos] = (char) (c[pos] ^ key);
                pos++;
            } while (pos < length);

            strings[index] = new String(c).intern();
        }

        messages = strings;
        // Set in the same static block, before any instance exists, so the constructor can log
        // build failures.
        logger = Logger.getLogger(AntennaTableView.class);
    }

    @Override
    public void focusLost(FocusEvent arg0)
    {
        // A temporary focus loss, such as switching windows, does not write to the model; a
        // permanent one commits the field text.
        if (!arg0.isTemporary()) {
            PTextField field = (PTextField) arg0.getSource();
            setTiltAngleFromTextField(field);
        }
    }

    @Override
    public void focusGained(FocusEvent arg0)
    {

    }

    public void applyFieldValues()
    {
        // Writes every tilt field registered in comboKeys, whether or not it has focus; combo
        // entries are skipped.
        for (JComponent key : comboKeys.keySet()) {
            if (key instanceof PTextField) {
                PTextField field = (PTextField) key;
                setTiltAngleFromTextField(field);
            }
        }
    }

    public void setTiltAngleFromTextField(PTextField field)
    {
        String sectorID;
        try {
            sectorID = comboKeys.get(field);
            if (null == sectorID) {
                return;
            }

            // Trimmed text goes to the model with no range check; blank text stores the marker
            // messages[3] instead.
            if (!field.getText().trim().isEmpty()) {
                model.setTiltAngle(sectorID, field.getText().trim());
            }
            else {
                model.setTiltAngle(sectorID, messages[3]);
            }
        }
        catch (final NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Wraps the focus request in a Runnable so showRangeError can queue it on the event thread.
     */
    private static final class FocusRequester implements Runnable
    {

        private JComponent component;

        FocusRequester(JComponent aFocusTarget)
        {
            component = aFocusTarget;
        }

        @Override
        public void run()
        {
            component.requestFocus();
        }
    }
}
