/*
 * Builds a small legend panel with three labelled icons, Free, Selected and Reserved, stacked
 * vertically. Each icon is loaded by key from the base i18n resource bundle, and the layout is set
 * up once from the constructor.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class is the explanation panel in the cross-connection view.
 */
public class ColorExplanationPane
        extends JPanel {
    private static final long serialVersionUID = 270276L;
    
    /**
     * These keys are looked up as image icons in the base resource bundle.
     */
    private static final String RESERVED_ICON_NAME = "ChannelButtonDisabledExplanation_Icon";
    private static final String SELECTED_ICON_NAME = "ChannelButtonPressedExplanation_Icon";
    private static final String FREE_ICON_NAME = "ChannelButtonNormalExplanation_Icon";
    
    /**
     * Default constructor
     */
    public ColorExplanationPane() {
        createPane();
    }
    
    private void createPane() {
        // One content column sits between 5px gutters. Rows 2, 4 and 6 hold the labels, and rows
        // 1, 3, 5 and 7 are 5px spacers, which is why the labels are placed at xy(2, 2), (2, 4)
        // and (2, 6).
        setLayout(new FormLayout("5px, pref, 5px", "5px, pref, 5px, pref, 5px, pref, 5px"));
        
        CellConstraints constraints = new CellConstraints();
        
        ResourceBundle resourceBundle = I18n.getI18n().getBaseBundle();
        
        // Free

        JLabel freeLabel = new JLabel("Free",
                                      resourceBundle.getImageIcon(FREE_ICON_NAME),
                                      SwingConstants.LEADING);
        add(freeLabel,constraints.xy(2, 2));
        
        // Selected
        JLabel selectedLabel = new JLabel("Selected",
                                          resourceBundle.getImageIcon(SELECTED_ICON_NAME),
                                          SwingConstants.LEADING);
        add(selectedLabel, constraints.xy(2, 4));
        
        // Reserved

        JLabel reservedLabel = new JLabel("Reserved",
                                          resourceBundle.getImageIcon(RESERVED_ICON_NAME),
                                          SwingConstants.LEADING);
        add(reservedLabel, constraints.xy(2, 6));
        
    }
    
}
