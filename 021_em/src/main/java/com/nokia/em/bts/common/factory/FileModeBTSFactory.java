package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.FileModeViewFactory;
import com.nokia.em.bts.common.view.statusbar.Statusbar;

import java.util.List;

/**
 * Implementation of BTSFactory for file mode. This class owns ViewFactory.
 */
public class FileModeBTSFactory extends BTSFactory
{   

    /** List of discovered commissionable elements. */
    protected List<BTSCommissionableElement> commissionableElements;
    
    /**
     * Constructor. 
     */
    public FileModeBTSFactory()
    {
        // Called from the constructor before subclass fields are initialised, so overrides must
        // not depend on them.
        myViewFactory = buildViewFactory();
    }
    
    /**
     * Builds the UI for the application.
     */
    public void buildUI()
    {       
        // Vendor mode must be recorded before the UI is built so views can read it.
        StaticInfo.setVendorSpecificMode(isVendorSpecificMode());

        initialiseUI();
    }
        
    
    /**
     * Builds the view factory.
     * @return ViewFactory
     */
    protected AbstractViewFactory buildViewFactory()
    {
        // The view factory receives this factory, which is still being constructed.
        return new FileModeViewFactory(this);
    }
    
    /**
     * Initializes ui.
     */
    public void initialiseUI()
    {
       // create menu & toolbar & cardlayout       
       myViewFactory.buildUI(); 
       
    }
    
    /**
     * Overridden, as file mode has no statusbar.
     * @return reference to Statusbar.
     */
    protected Statusbar buildStatusBar()
    {
        // File mode has no status bar, so callers must accept null.
        return null;
    }
    
    
}
