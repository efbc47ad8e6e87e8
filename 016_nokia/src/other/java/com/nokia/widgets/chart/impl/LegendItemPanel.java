/*
 * Builds one legend row for a chart series: an optional check box that switches the series on and
 * off, then a label showing the series icon and name. The constructor stores the chart and series
 * and lays out both components in a single GridBag row. Ticking or unticking the box writes the
 * new state into the series and asks the chart to repaint its graph. The check box is always
 * created, even when a boolean chart property leaves it out of the row, because the icon size is
 * taken from it.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.labels.LabelFactory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LegendItemPanel extends JPanel implements ItemListener {

    protected ChartPanel chart;

    private JCheckBox visibleCheckBox;
    private JLabel label;
    private ChartSeries seriesModel;

    public LegendItemPanel(ChartPanel chart, ChartSeries seriesModel) {
        super(new GridBagLayout());
        this.chart = chart;
        this.seriesModel = seriesModel;
        buildUi();
    }

    protected void updateFont() {
        Font f = (Font) chart.getProperty((Object) strings[0]);
        // The base font comes from the chart's properties and is enlarged by the look-and-feel
        // size delta; for example, a 12-point font with a delta of 2 becomes 14 points. revalidate
        // and repaint let the new size reach the layout.
        f = f.deriveFont((float) (f.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
        label.setFont(f);
        revalidate();
        repaint();
    }

    private void buildUi() {
        setBackground(ChartConstants.BACKGROUND);
        visibleCheckBox = new JCheckBox();
        visibleCheckBox.putClientProperty(strings[2], strings[3]);
        visibleCheckBox.setOpaque(false);
        // The box starts in step with the series model. The listener is added only after this, so
        // setting the initial state does not call itemStateChanged.
        visibleCheckBox.setSelected(seriesModel.isEnabled());
        visibleCheckBox.addItemListener(this);
        visibleCheckBox.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 4));
        label = LabelFactory.createLabel();

        // The icon is sized from the check box's preferred size, after its border is set, so the
        // row keeps the same height whether or not the box is shown.
        Image i = seriesModel.getAxis().createLegendIcon(seriesModel.getData(), visibleCheckBox.getPreferredSize());
        label.setIcon(new ImageIcon(i));
        label.setText(seriesModel.getLabel());

        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.insets = new Insets(0, 0, 2, 0);
        // Both components share gridy 0 with the default relative gridx, so the label sits to the
        // right of the box, or alone when the box is omitted.
        if ((Boolean) chart.getProperties().get(strings[1])) {
            add(visibleCheckBox, c);
        }
        c.insets = new Insets(0, 0, 2, 2);
        add(label, c);
        // updateFont reads the label, so it must run after the label exists.
        updateFont();
        setOpaque(false);
    }

    public void detachItemListener() {
        // After this, toggling the box no longer changes the series or repaints the chart.
        visibleCheckBox.removeItemListener(this);

    }

    public ChartSeries getSeries() {
        return seriesModel;
    }

    @Override
    public void setToolTipText(String text) {
        // The children get the same tooltip because they take the mouse events over their own area
        // and would otherwise show none.
        visibleCheckBox.setToolTipText(text);
        label.setToolTipText(text);
        super.setToolTipText(text);
    }

    public void setEditingEnabled(boolean editingEnabled) {
        visibleCheckBox.setEnabled(editingEnabled);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {

        // SELECTED enables the series and DESELECTED disables it; the repaint makes the change
        // visible at once.
        seriesModel.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        chart.repaintGraph();

    }

    /**
     * Property keys and a client property pair used above, filled once when the class loads.
     */
    private static final String strings[];

    static {
        strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
    }

    // XOR-decodes an obfuscated literal with a repeating five-value key
    private static String decode(String s) {
        char chars[] = s.toCharArray();
        int i = 0;

        do {
            // At index 7, 7 % 5 is 2, so that character is XORed with 23; applying the same key
            // again restores it, and intern returns a shared String instance.
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;

                case 1:
                    key = 89;
                    break;

                case 2:
                    key = 23;
                    break;

                case 3:
                    key = 18;
                    break;

                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (ch ^ key);
            i++;
        } while (i < chars.length);

        return (new String(chars)).intern();
    }
}
