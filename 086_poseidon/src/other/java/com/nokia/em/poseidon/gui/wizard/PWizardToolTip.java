package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.nlaf.NetTheme;
import com.nokia.em.poseidon.widgets.uicl.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PPanel;
import com.nokia.em.poseidon.widgets.uicl.layout.PVerticalLayout;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class PWizardToolTip
        extends PPanel {
    

    
    /**
     * The i18n bundle for the wizard.
     */
    private ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

    private static final String fontKey;

    static {
        // Decode the stored key string.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        fontKey = new String(chars).intern();
    }

    /**
     * Standard Gap
     */
    private static int gap = 6;

    /**
     * Font for Labels
     */
    protected Font myStepFont;

    /**
     * List of labels for the Icon state
     */
    protected List myStepLabels;

    /**
     * Constructor. Builds the UI.
     */
    public PWizardToolTip() {
        super();
        buildUI();
    }

    /**
     * Clears all list items, titles and groups
     */
    public void clear() {
        this.removeAll();
        myStepLabels.clear();
    }

    // /////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // /////////////////////////////////////////////////////////////////

    /**
     * Add step label to the tooltip.
     * 
     * @param label The label text.
     * @param style The style to use.
     */
    public void addStep(String label, PProgressStyle style) {
        PLabel item = new PLabel(label, style.icon, SwingConstants.CENTER);
        item.setFont(myStepFont.deriveFont(style.fontStyle));
        item.setForeground(style.color);
        myStepLabels.add(item);
        this.add(item);
    }

    /**
     * Add wizard title.
     * 
     * @param label The title.
     */
    public void addTitle(String label) {
    	String value = label;
    	if(!PWizardController.skipChecks){
            if (value == null)
                return;
            value = "";
    	}
    	if(!PWizardController.skipChecks){
            if(value.equals(label))
                return;
    		value = label;
    	}
        PLabel title = PLabel.createTitle(value);
        title.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        this.add(title);
    }

    /**
     * Add wizard group title.
     * 
     * @param label The group label.
     */
    public void addGroupTitle(String label) {
        String value = label;
        if(!PWizardController.skipChecks){
            if (value == null)
                return;
            value = "";
        }
        if (!value.equals(label)) {
            PLabel title = new PLabel(label);
            title.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
            title.setFont(myStepFont);
            this.add(title);
        }
    }

    /**
     * Set the style of a specific step.
     * 
     * @param pos The step position.
     * @param style The style to use.
     */
    public void setStepStyle(int pos, PProgressStyle style) {
        int itemIndex = pos;
        // ... check the label sanity...
        if(!PWizardController.skipChecks){
            if (itemIndex <= 0) {
                return;
            }
            itemIndex = pos;
        }
        if (itemIndex <= myStepLabels.size()) {
            // ...get the label and change its attributes...
            PLabel label = (PLabel) myStepLabels.get(pos - 1);
            label.setIcon(style.icon);
            label.setForeground(style.color);
            label.setFont(label.getFont().deriveFont(style.fontStyle));
        }
    }

    /**
     * Prepares the UI for the Tooltip.
     */
    protected void buildUI() {
        setLayout(new PVerticalLayout(0, gap, gap, gap));

        // Create the used fonts and store the default size for the texts:
        myStepFont = bundle.getFont(fontKey);

        // Create and store information for the steps.
        myStepLabels = new ArrayList();

        this.setBackground(Color.white);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5),
                BorderFactory.createEmptyBorder(1, 4, 4, 8)));
    }
}
