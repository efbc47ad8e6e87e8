/*
 * A JLabel subclass that carries a clockwise flag and a reference to its ChartPanel, and gets its
 * look-and-feel delegate from UIManager. The static block registers ChartLabelUI's class name
 * under UI_KEY when the class loads, before any label exists. updateUI then asks UIManager for the
 * delegate registered under the ID returned by getUIClassID and installs it through the
 * ChartLabelUI overload of setUI.
 */
package com.nokia.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

class ChartLabel extends JLabel {

    // Strings are stored XOR-masked and unmasked on class load.
    private static final String UI_CLASS_ID = decode("");
    private static final String UNUSED_TEXT = decode("");
    private static final String UI_KEY = decode("");
    
    static {
        // Runs once per class load, so every later updateUI call can look the delegate up without
        // registering it again.
        UIManager.put(UI_KEY, ChartLabelUI.class.getName());
    }
    
    private boolean clockwise;
    ChartPanel chart;

    public boolean getClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    /**
     * The JLabel constructor invokes updateUI, so the delegate is installed before chart and
     * clockwise are assigned on the next lines.
     */
    public ChartLabel(String title, boolean clockwise, ChartPanel chart) {
        super(title);
        this.chart = chart;
        this.clockwise = clockwise;
    }

    public void setUI(ChartLabelUI ui) {
        super.setUI(ui);
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    @Override
    public void updateUI() {
        // The cast throws ClassCastException if UIManager returns a delegate of any other type for
        // this label's UI class ID.
        ChartLabelUI ui = (ChartLabelUI) UIManager.getUI(this);
        setUI(ui);
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
