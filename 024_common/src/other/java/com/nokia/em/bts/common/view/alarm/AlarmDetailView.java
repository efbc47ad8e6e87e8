/*
 * Builds and refreshes a Swing form that shows one alarm's details. buildPanel lays out a GridBag
 * form with a header, three key/value rows, a hidden extra row, a footer and a nested
 * detailsPanel. For an AlarmRecord, showAlarm sets the extra row's visibility and text, rebuilds
 * detailsPanel through populateDetails, and then hands the alarm to the base view. clear undoes
 * that state. showAlarm and clear use fields that only buildPanel creates, so the panel must be
 * built first. The static AlarmRecord.mode selects between alternative branches in all three
 * methods.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.component.module.PaintUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.alarmsview.AlarmViewBase;
import com.nokia.em.poseidon.util.NumberUtils;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.AutoTooltipLabel;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.LayoutConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Presents alarm details
 */
public class AlarmDetailView extends AlarmViewBase {
	
	/**
	 * Shared bundle that turns the labelKeys entries, and in populateDetails each detail key, into
	 * display captions.
	 */
	private static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(AlarmDetailView.class);

    /**
     * Created hidden in buildPanel. showAlarm and clear change extraLabel and extraValue together,
     * so the pair always has the same visibility.
     */
    protected TextLabel extraLabel;
    protected AutoTooltipLabel extraValue;
    /**
     * Nested GridBag panel that populateDetails empties and refills for each alarm, and that clear
     * empties.
     */
    protected JPanel detailsPanel;

    public AlarmDetailView() {
        super(null);
    }

    /**
     * {@inheritDoc}
     */
    protected JPanel buildPanel() {
        // Mode is read once, so it only affects this build of the panel.
        int mode = AlarmRecord.mode;
        JPanel rootPanel = new JPanel();
        rootPanel.setLayout(new GridBagLayout());

        LayoutConstraints lc = new LayoutConstraints();
        rootPanel.putClientProperty(labelKeys[5], false);

        TextLabel typeLabel = new TextLabel();
        typeLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
        typeLabel.setText(messages.getString(labelKeys[3]));
        lc.gridwidth = 1;
        lc.gridheight = 1;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.fill = GridBagConstraints.NONE;
        // The header gets 12 px above and to the left, which separates it from the panel edge and
        // from the rows below.
        lc.insets = new Insets(12, 12, 12, 0);
        rootPanel.add(typeLabel, lc);

        // Each row below pairs a key label with weightx 0 and an auto-tooltip value with weightx 1
        // and horizontal fill, so any extra width goes to the value column.
        TextLabel value1Key = new TextLabel();
        value1Key.setLabelType(WidgetConstants.LABEL_TYPE_VALUE);
        value1Key.setText(messages.getString(labelKeys[7]));
        lc.reset();
        lc.weightx = 0;
        lc.insets = new Insets(0, 12, 0, 0);
        rootPanel.add(value1Key, lc);

        // The value labels are assigned to inherited fields rather than locals.
        firstValue = new AutoTooltipLabel();
        firstValue.setAutoTooltipEnabled(true);
        lc.nextCell();
        lc.weightx = 1;
        lc.fill = GridBagConstraints.HORIZONTAL;
        lc.insets = new Insets(0, 5, 0, 12);
        rootPanel.add(firstValue, lc);

        TextLabel value2Key = new TextLabel();
        value2Key.setLabelType(WidgetConstants.LABEL_TYPE_VALUE);
        value2Key.setText(messages.getString(labelKeys[2]));
        lc.reset();
        lc.weightx = 0;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(0, 12, 0, 0);
        rootPanel.add(value2Key, lc);

        secondValue = new AutoTooltipLabel();
        secondValue.setAutoTooltipEnabled(true);
        lc.nextCell();
        lc.weightx = 1;
        lc.fill = GridBagConstraints.HORIZONTAL;
        lc.insets = new Insets(0, 5, 0, 12);
        rootPanel.add(secondValue, lc);

        TextLabel value3Key = new TextLabel();
        value3Key.setLabelType(WidgetConstants.LABEL_TYPE_VALUE);
        value3Key.setText(messages.getString(labelKeys[8]));
        lc.reset();
        lc.weightx = 0;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(0, 12, 0, 0);
        rootPanel.add(value3Key, lc);

        thirdValue = new AutoTooltipLabel();
        thirdValue.setAutoTooltipEnabled(true);
        lc.nextCell();
        lc.weightx = 1;
        lc.fill = GridBagConstraints.HORIZONTAL;
        lc.insets = new Insets(0, 5, 0, 12);
        rootPanel.add(thirdValue, lc);

        // The extra row is added now but stays invisible until showAlarm decides to reveal it.
        extraLabel = new TextLabel();
        extraLabel.setLabelType(WidgetConstants.LABEL_TYPE_VALUE);
        extraLabel.setText(messages.getString(labelKeys[4]));
        extraLabel.setVisible(false);
        lc.reset();
        lc.weightx = 0;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(0, 12, 0, 0);
        rootPanel.add(extraLabel, lc);

        extraValue = new AutoTooltipLabel();
        extraValue.setAutoTooltipEnabled(true);
        extraValue.setVisible(false);
        lc.nextCell();
        lc.weightx = 1;
        lc.fill = GridBagConstraints.HORIZONTAL;
        lc.insets = new Insets(0, 5, 0, 12);
        rootPanel.add(extraValue, lc);

        TextLabel footerLabel = new TextLabel();
        footerLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
        lc.insets = new Insets(12, 12, 0, 0);
        lc.gridwidth = 2;
        footerLabel.setText(messages.getString(labelKeys[6]));
        lc.reset();
        rootPanel.add(footerLabel, lc);

        // The footer value stretches with weightx 1 and keeps 12 px on both sides.
        footerValue = new AutoTooltipLabel();
        footerValue.setAutoTooltipEnabled(true);
        lc.reset();
        lc.weightx = 1;
        lc.insets = new Insets(0, 12, 0, 12);
        rootPanel.add(footerValue, lc);

        lc.insets = new Insets(0, 0, 0, 0);
        lc.gridwidth = 2;
        lc.reset();
        detailsPanel = new JPanel();
        detailsPanel.setLayout(new GridBagLayout());
        detailsPanel.putClientProperty(labelKeys[9], false);
        rootPanel.add(detailsPanel, lc);
        if(mode != 0) {
           ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        } 
        return rootPanel;
    }

    /**
     * Creates and adds label-value rows for the alarm's details to the details panel.
     * 
     * @param alarm the alarm whose details are shown
     */
    protected void populateDetails(Alarm alarm) {
        int mode = AlarmRecord.mode;
        // Emptying first stops repeated calls from appending rows to the previous alarm's rows. It
        // also leaves the panel empty when the early return is taken.
        detailsPanel.removeAll();
        // Callers must pass an AlarmRecord, or the cast throws. showAlarm guards this call with
        // instanceof.
        AlarmRecord alr = (AlarmRecord) alarm;
        if(!alr.hasDetails()) {
            return;
        }
        LayoutConstraints lc = new LayoutConstraints();
        lc.gridheight = 1;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.fill = GridBagConstraints.NONE;

        headerLabel = TextLabel.createTitle(messages.getString(labelKeys[1]));
        lc.insets = new Insets(12, 12, 0, 0);
        lc.gridwidth = 2;
        detailsPanel.add(headerLabel, lc);

        // A single text takes precedence: it is shown alone under the title, truncated with limit
        // 50, and the key loop is skipped.
        String singleText = alr.getSingleText();
        if(singleText != null) {
            TextLabel valueLabel = TextLabel.createValue(NumberUtils.truncate(singleText, 50));
            lc.reset();
            lc.weightx = 1;
            lc.insets = new Insets(0, 12, 0, 12);
            detailsPanel.add(valueLabel, lc);
            return;
        }
        // Rows follow the order of getLabelKeys. A key whose value is null adds no row.
        for(final String key : alr.getLabelKeys()) {
            String value = alr.getLabelValue(key);
            if(value == null) {
                continue;
            }
            // Named pairs are skipped only in mode 0. Other modes show them.
            if(AlarmUtils.isNamedPair(key, value) && mode == 0) {
               continue;
            }
            // The key label is named with its raw key, not with the translated caption.
            TextLabel keyLabel = TextLabel.createKey(messages.getString(key) + "");
            keyLabel.setName(key);
            lc.reset();
            lc.gridwidth = 1;
            lc.weightx = 0;
            lc.fill = GridBagConstraints.NONE;
            lc.insets = new Insets(0, 12, 2, 0);
            detailsPanel.add(keyLabel, lc);
            lc.nextCell();
            lc.gridwidth = 1;
            lc.weightx = 1;
            lc.fill = GridBagConstraints.HORIZONTAL;
            lc.insets = new Insets(0, 12, 2, 0);
            TextLabel valueLabel = TextLabel.createValue(NumberUtils.truncate(value, 50));
            detailsPanel.add(valueLabel, lc);

            // A third cell is added only for a non-empty value. For example, a value of "" still
            // gets its key and value cells but no third cell.
            if ((value != null) && !"".equals(value)) {
                lc.nextCell();
                lc.gridwidth = 1;
                lc.weightx = 1;
                lc.fill = GridBagConstraints.HORIZONTAL;
                lc.insets = new Insets(0, 7, 2, 0);
                detailsPanel.add(TextLabel.createValue(labelKeys[0]), lc);
            }
            // In any non-zero mode, the loop stops after the first row it adds.
            if(mode != 0) {
               break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAlarm(Alarm alarm) {
        // Other alarm types skip the extra row and the details, so only super.showAlarm runs for
        // them.
        if (alarm instanceof AlarmRecord) {
            AlarmRecord alarmRecord = (AlarmRecord) alarm;
            String extraText = alarmRecord.getExtraText();
            // When isBlank returns true, the extra row is shown with extraText. Otherwise the row
            // is hidden and emptied, and in a non-zero mode it is shown again with the text.
            if(PaintUtils.isBlank(extraText)) {
                extraLabel.setVisible(true);
                extraValue.setVisible(true);
                extraValue.setText(extraText);
            } else {
                extraLabel.setVisible(false);
                extraValue.setVisible(false);
                extraValue.setText("");
                if(AlarmRecord.mode != 0) {
	                extraLabel.setVisible(true);
	                extraValue.setVisible(true);
	                extraValue.setText(extraText);
                }
            }
            // Details are rebuilt before the base view receives the alarm.
            populateDetails(alarm);
        }
        super.showAlarm(alarm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Resets the same state that showAlarm sets, then lets the base view clear its own state.
        extraLabel.setVisible(false);
        extraValue.setVisible(false);
        extraValue.setText("");
        detailsPanel.removeAll();
        super.clear();
    }
    
    /**
     * The indices 0 to 9 each have a fixed role in this class. Index 3 is the header caption, 6
     * the footer caption, 1 the details title, 5 and 9 client property keys, and index 0 is used
     * directly as the text of the trailing detail cell.
     */
    private static final String[] labelKeys = new String[] { "", "", "",
    	    "", "", "", "", "", "", "" };

}
