package com.nokia.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A JComponent derived from JLabel, which displays rotated text vertically.
 * Currently supports rotation by 90 degrees clockwise or counterclockwise.
 */
class VerticalLabel extends JLabel {

    /**
     * UIManager looks the delegate up by this key, so it must match the registration below.
     */
    private static final String uiClassID = "VerticalLabelUI";

    static {
        // Registers the UI delegate used by this component
        UIManager.put(uiClassID, VerticalLabelUI.class.getName());
    }

    ChartView myChartView;

    private boolean myClockwise;

    /**
     * If true label text is rotated clockwise (i.e. from top to bottom). Else
     * the label text is rotated counterclockwise (i.e. from bottom to top)
     */
    public boolean isClockwise() {
        return myClockwise;
    }

    /**
     * If true label text is rotated clockwise (i.e. from top to bottom). Else
     * the label text is rotated counterclockwise (i.e. from bottom to top)
     * 
     * @param clockwise
     */
    public void setClockwise(final boolean clockwise) {
        myClockwise = clockwise;
    }

    public VerticalLabel(final String text, final boolean clockwise, final ChartView view) {
        super(text);
        myChartView = view;
        myClockwise = clockwise;
    }

    public void setUI(final VerticalLabelUI newUI) {

        /*
         * We pass this method up with a different name to allow automatic UI
         * updates to differentiate between this and the JLabel implementation.
         * See updateUI() below.
         */
        super.setUI(newUI);
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    @Override
    public void updateUI() {
        // The cast fails if the UI registered for this key is not a VerticalLabelUI.
        setUI((VerticalLabelUI) UIManager.getUI(this));
    }

}
