package com.nokia.em.poseidon.gui.wizard;

import com.nokia.laf.W;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ListLayout;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

/**
 * StepPanel - shows steps as bullet list
 */
public class StepPanel extends BasePanel  {

    /** Wizard step labels (JLabels). */
    protected List stepLabels;

    /** Vertical and horizontal padding. */
    private static int PADDING = 6;
	
    /** Default step label font. */
    protected Font font;

    /**
     * Creates StepPanel
     */
    public StepPanel() {
        initLayout();
    }

    /**
     * Resets the panel. Remove all contents.
     */
    public void clear() {
        removeAll();
        stepLabels.clear();
    }
    
    /**
     * Adds a step label to panel
     * @param text string to be added as wizard step.
     * @param pageStyle PageStyle to determine properties such as text color, icon, font weight and style.
     */
    public void addStep(String text, PageStyle pageStyle) {
        // Add stepLabel to panel
        FormLabel label = new FormLabel(text, pageStyle.stepListIcon, 0);
        label.setFont(font.deriveFont(pageStyle.fontStyle));
        label.setForeground(pageStyle.textColor);
        stepLabels.add(label);
        add(label);
    }

    public void addHeading(String text) {
        if (text == null || "".equals(text)) { //$NON-NLS-1$
        	return;
        }
    	FormLabel label = FormLabel.createHeading(text);
    	label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
    	add(label);
    }
    
    public void addNote(String text) {
        if (text == null || "".equals(text)) { //$NON-NLS-1$
        	return;
        }
    	FormLabel label = FormLabel.createNote(text);
    	label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    	add(label);
    }
    
    /**
     * Adds a caption to panel
     * @param text string to be added as caption
     */
    public void addCaption(String text) {
        if (text == null || "".equals(text)) { //$NON-NLS-1$
        	return;
        }
    	FormLabel label = new FormLabel(text);
    	label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
    	label.setFont(font);
    	add(label);
    }
    
    /**
     * Update style of a wizard step
     * @param pageIndex - step index (more than 0)
     * @param pageStyle PageStyle to determine properties such as text color, icon, font weight and style.
     */
    public void setStepStyle(int pageIndex, PageStyle pageStyle) {
        if (pageIndex > 0 && pageIndex <= stepLabels.size()) {
            FormLabel stepLabel = (FormLabel) stepLabels.get(pageIndex - 1);
            stepLabel.setIcon(pageStyle.stepListIcon);
            stepLabel.setForeground(pageStyle.textColor);
            stepLabel.setFont(stepLabel.getFont().deriveFont(pageStyle.fontStyle));
        }
    }
    
    /**
     * Init layout
     */
    protected void initLayout() {

    	setLayout(new ListLayout(0, PADDING, PADDING, PADDING));
        font = W.getUserTextFont().deriveFont((float)(12 + W.getFontSizeDelta()));
        stepLabels = new ArrayList();
        
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(1, 4, 4, 8));
    }
}
