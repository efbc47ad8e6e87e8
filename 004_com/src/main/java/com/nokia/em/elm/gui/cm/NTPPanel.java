/*
 * Shows the PC's local time and the network element's local time in a small panel, placed above
 * the configuration widgets that BasicPanel builds. The constructor asks the subclass for the last
 * node time it read and the PC time of that read. It passes both to the shared TimeUpdater, which
 * sets the four labels about once a second through setPCTimeAndDateLabelTexts and
 * setNodeTimeAndDateLabelTexts. Subclasses also supply the node time zone that the updater uses
 * for formatting.
 */
package com.nokia.em.elm.gui.cm;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.util.List;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class for NTP panels
 */
public abstract class NTPPanel extends BasicPanel {

    private static final long serialVersionUID = 17032006L;
    /**
     * Kept as its own field so that subclasses can reach it; XCNTPPanel uses it to check whether
     * the panel is destroyed and to look up config items.
     */
    protected CMPanelControl panelControl;

    private JLabel pcTime;
    private JLabel pcDate;
    private JLabel nodeTime;
    private JLabel nodeDate;

    /**
     * Node clock value from the last refresh, paired with the PC time of that refresh in the next
     * field; the updater adds the PC time elapsed since then, so a node time of 10:00:00 read 5 s
     * ago shows as 10:00:05.
     */
    protected long lastRefreshedNodeTimeInMillis;
    protected long timestampOfLastNodeTimeRefresh;
    protected TimeUpdater timeUpdater;
    protected CMModelObject mo;

    /**
     * @param theCMModelObject
     */
    public NTPPanel(CMModelObject theCMModelObject,
            CMPanelControl panelControl) {
        super(theCMModelObject, panelControl);
        this.panelControl = panelControl;
        mo = theCMModelObject;
        // Each of these abstract getters is called once here, after the superclass constructor;
        // XCNTPPanel returns -1 for both when its panel control is destroyed.
        lastRefreshedNodeTimeInMillis = getLastRefreshedNodeTimeInMillis();
        timestampOfLastNodeTimeRefresh = getTimestampOfLastNodeTimeRefresh();
        // getInstance returns the one shared updater and points it at this panel and these times,
        // replacing the values from any earlier panel; start launches the thread only on the first
        // call, so later panels reuse the thread that is already running.
        timeUpdater = TimeUpdater.getInstance(this,
                lastRefreshedNodeTimeInMillis, timestampOfLastNodeTimeRefresh);
        timeUpdater.start();
    }

    @Override
    protected List<JComponent> createComponents() {
        List<JComponent> components = super.createComponents();

        // Add the NTP time panel
        components.add(0, getDateAndTimePanel());

        return components;
    }

    protected abstract long getLastRefreshedNodeTimeInMillis();

    protected abstract long getTimestampOfLastNodeTimeRefresh();

    /**
     * Return the timezone of the Node.
     */
    protected abstract TimeZone getNodeTimeZone();

    private JPanel getDateAndTimePanel() {

        JPanel panel = new JPanel();
        // Three columns: a 12px indent, a 177px column for the "Date:"/"Time:" captions and a
        // growing column for the values; titles span all three through xyw(1, row, 3).
        FormLayout layout = new FormLayout("12px, 177px ," + " pref:grow");
        PanelBuilder builder = new PanelBuilder(layout, panel);
        CellConstraints cc = new CellConstraints();

        JLabel pcTimeTitle = new PLabel("PC local time");
        ((PLabel) pcTimeTitle).setLabelType(ClientProperties.LABEL_TITLE);
        JLabel pcDateDescription = new PLabel("Date:");
        ((PLabel) pcDateDescription)
                .setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pcDate = new PLabel();
        pcDate.setName("PC_CURRENT_DATE");
        JLabel pcTimeDescription = new PLabel("Time:");
        ((PLabel) pcTimeDescription)
                .setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pcTime = new PLabel();
        pcTime.setName("PC_CURRENT_TIME");
        JLabel nodeTimeTitle = new PLabel("Network element local time");
        ((PLabel) nodeTimeTitle)
                .setLabelType(ClientProperties.LABEL_TITLE);
        JLabel nodeDateDescription = new PLabel("Date:");
        ((PLabel) nodeDateDescription)
                .setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        nodeDate = new PLabel();
        nodeDate.setName("NE_CURRENT_DATE");
        JLabel nodeTimeDescription = new PLabel("Time:");
        ((PLabel) nodeTimeDescription)
                .setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        nodeTime = new PLabel();
        nodeTime.setName("NE_CURRENT_TIME");

        final String defaultAlignmentDefault = "0px";
        // Content rows are at least 21px tall (taller if the component's preferred height is
        // larger) and top-aligned.
        final String defaultAlignmentTitle = "top:max(21px;pref)";
        final String compDistance = "6px";

        // rowNumber always equals the number of the next row to be appended; the first row (7px)
        // becomes row 1, so the PC title lands on row 2, its 6px gap on row 3, a 0px row on 4 and
        // the date on row 5.
        int rowNumber = 1;

        builder.appendRow("7px");
        rowNumber++;

        // PC local time
        builder.appendRow(defaultAlignmentTitle);
        builder.add(pcTimeTitle, cc.xyw(1, rowNumber, 3));
        rowNumber++;
        builder.appendRow(compDistance);
        rowNumber++;
        builder.appendRow(defaultAlignmentDefault);
        rowNumber++;
        builder.appendRow(defaultAlignmentTitle);
        builder.add(pcDateDescription, cc.xy(2, rowNumber));
        builder.add(pcDate, cc.xy(3, rowNumber));
        rowNumber++;
        builder.appendRow(compDistance);
        rowNumber++;
        builder.appendRow(defaultAlignmentDefault);
        rowNumber++;
        builder.appendRow(defaultAlignmentTitle);
        builder.add(pcTimeDescription, cc.xy(2, rowNumber));
        builder.add(pcTime, cc.xy(3, rowNumber));
        rowNumber++;
        builder.appendRow(compDistance);
        rowNumber++;
        builder.appendRow(defaultAlignmentDefault);
        rowNumber++;

        // Network Element local time
        builder.appendRow(defaultAlignmentTitle);
        builder.add(nodeTimeTitle, cc.xyw(1, rowNumber, 3));
        rowNumber++;
        builder.appendRow(compDistance);
        rowNumber++;
        builder.appendRow(defaultAlignmentDefault);
        rowNumber++;
        builder.appendRow(defaultAlignmentTitle);
        builder.add(nodeDateDescription, cc.xy(2, rowNumber));
        builder.add(nodeDate, cc.xy(3, rowNumber));
        rowNumber++;
        builder.appendRow(compDistance);
        rowNumber++;
        builder.appendRow(defaultAlignmentDefault);
        rowNumber++;
        builder.appendRow(defaultAlignmentTitle);
        builder.add(nodeTimeDescription, cc.xy(2, rowNumber));
        builder.add(nodeTime, cc.xy(3, rowNumber));
        rowNumber++;
        builder.appendRow(compDistance);
        rowNumber++;

        return panel;
    }

    /**
     * Dereferences labels that getDateAndTimePanel creates, so it needs createComponents to have
     * run first; TimeUpdater calls it through SwingUtilities.invokeLater.
     */
    public void setPCTimeAndDateLabelTexts(final String time, final String date) {
        pcTime.setText(time);
        pcDate.setText(date);
    }

    public void setNodeTimeAndDateLabelTexts(final String time, final String date) {
        nodeTime.setText(time);
        nodeDate.setText(date);
    }
}
