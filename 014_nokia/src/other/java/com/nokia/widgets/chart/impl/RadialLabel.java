/*
 * JLabel that carries a clockwise flag and a link to its ChartPanel2 host. It draws through
 * RadialLabelUI, whose class name the static block stores in UIManager. updateUI then fetches the
 * delegate from UIManager for this component.
 */
package com.nokia.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class RadialLabel extends JLabel {
    private boolean clockwise;
    private static final String uiClassId = decode(""), extraText = decode(""), uiClassKey = decode("");
    ChartPanel2 host;

    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    static {
        // Runs once when the class loads, before any instance exists, so the entry is there by the
        // time the JLabel constructor first calls updateUI.
        UIManager.put(uiClassKey, RadialLabelUI.class.getName());
    }

    public RadialLabel(String text, boolean clockwise, ChartPanel2 host) {
        // JLabel's constructor calls updateUI here, before host and clockwise are assigned, so the
        // UI delegate first sees them as null and false.
        super(text);
        this.host = host;
        this.clockwise = clockwise;
    }

    /**
     * Narrower overload that updateUI calls, so only a RadialLabelUI can be installed through it.
     */
    public void setUI(RadialLabelUI ui) {
        super.setUI(ui);
    }

    @Override
    public String getUIClassID() {
        return uiClassId;
    }

    @Override
    public void updateUI() {
        // Throws ClassCastException if UIManager returns a delegate that is not a RadialLabelUI.
        setUI((RadialLabelUI) UIManager.getUI(this));
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] val = s.toCharArray();
        for(int i = 0; i < val.length; i++) {
            switch(i % 5) {
                case 0:
                    val[i] ^= 111;
                    break;
                case 1:
                    val[i] ^= 127;
                    break;
                case 2:
                    val[i] ^= 106;
                    break;
                case 3:
                    val[i] ^= 106;
                    break;
                default:
                    val[i] ^= 91;
            }
        }
        return new String(val).intern();
    }
}
