/*
 * A Swing label that carries a clockwise flag and a ChartPanel reference for its UI delegate. The
 * static block sets the UI class ID and registers ChartLabelUI with UIManager. That block runs
 * before any constructor, including JLabel's own call to updateUI. updateUI asks UIManager for the
 * delegate and casts it to ChartLabelUI.
 */
package com.nokia.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * JLabel drawn by ChartLabelUI, with a clockwise flag
 */
class ChartLabel extends JLabel {
    
    private static final String UNUSED_TEXT;
    
    /**
     * Assigned only after super(name) returns, so it is still null, and clockwise still false,
     * while JLabel's constructor runs updateUI.
     */
    ChartPanel config;
    
    private boolean clockwise;
    private static final String UI_CLASS_ID;

    static
    {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for(int n=0; n<encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a mask that repeats every five characters
            do
            {
                int mask;
                switch(pos % 5)
                {
                    case 0: mask = 8; break;
                    case 1: mask = 47; break;
                    case 2: mask = 16; break;
                    case 3: mask = 97; break;
                    default: mask = 29; break;
                }
                chars[pos] ^= mask;
                pos++;
            }
            while(pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        UI_CLASS_ID = decoded[0];
        UNUSED_TEXT = decoded[1];
        // registers the UI delegate for this label
        UIManager.put(decoded[2], ChartLabelUI.class.getName());
    }
    
    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }
    
    public ChartLabel(String name, boolean clockwise, ChartPanel config) {
        super(name);
        this.config = config;
        this.clockwise = clockwise;
    }
    
    /**
     * Because this overload takes a ChartLabelUI, the call in updateUI binds here.
     */
    public void setUI(ChartLabelUI ui) {
        super.setUI(ui);
    }
    
    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }
    
    @Override
    public void updateUI() {
        // The cast throws ClassCastException if UIManager resolves this label's class ID to a
        // delegate of another type.
        ChartLabelUI ui = (ChartLabelUI) UIManager.getUI(this);
        setUI(ui);
    }
}
