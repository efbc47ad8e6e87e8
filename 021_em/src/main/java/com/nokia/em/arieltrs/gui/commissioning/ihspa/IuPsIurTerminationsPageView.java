package com.nokia.em.arieltrs.gui.commissioning.ihspa;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Iu-PS and Iur Terminations page view.
 */
public class IuPsIurTerminationsPageView extends CommissioningWizardPageView {
    
    private ViewBase myIuPsIurTerminationsView;
    
    /**
     * Constructor
     * @param pageControl control for which this class is view.
     * @param iuPsIurTerminationsView view for IuPs and Iur terminations
     */
    public IuPsIurTerminationsPageView(IuPsIurTerminationsPageControl pageControl, ViewBase iuPsIurTerminationsView) {
        super(pageControl);
        
        // Must be assigned before buildUI, because buildContentArea returns this view.
        myIuPsIurTerminationsView = iuPsIurTerminationsView;
        
        buildUI();
    }

    /**
     * @see CommissioningWizardPageView#buildContentArea()
     */
    protected JPanel buildContentArea() {
        return myIuPsIurTerminationsView;
    }

    /**
     * @see CommissioningWizardPageView#getFocusableComponents()
     */
    @Override
    protected List<Component> getFocusableComponents() {
        // This page contributes no focusable components of its own.
        return new ArrayList<Component>(0);
    }
    
    /**
     * @see CommissioningWizardPageView#setEditingEnabled(boolean)
     */
    public void setEditingEnabled(boolean enabled) {
        // no need for implementation here.
    }
    
    /**
     * @see CommissioningWizardPageView#updateGuiState()
     */
    public void updateGuiState() {
        //no need for implementation here.
    }


 
}
