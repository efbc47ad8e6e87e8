package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;

/**
 * This class handles the EPF view for the PageModels which needs Cabinet highlight.
 */
public class CabinetHighlightedEqView
    extends PageEQView
{
    
    /**
     * Constructor with parameter.
     * @param model
     */
    public CabinetHighlightedEqView( PageModel model )
    {
        super( model );
    }
    
    /**
     * Updates Cabinet highlighting of EPF view.
     * {@inheritDoc}
     */
    public void updateEQView()
    {
        // Does nothing while no view exists, as in file mode.
        if ( getEQView() != null )
        {
            getEQView().clearAll();
            getEQView().showCabinetHighlighted();
        }
    }
}
