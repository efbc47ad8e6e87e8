/*
 * Builds the editing view for an NBAP Iub termination of either D-NBAP or C-NBAP kind. When a new
 * termination is created, the control's D-NBAP flag picks both the title and which virtual channel
 * factory method builds it. When an existing one is modified, the title follows the runtime type
 * of the copy given to setUsedModel. The layout is the base content area plus one vertical filler
 * row.
 */
package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersViewBase;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

/**
 * GUI components of Iub terminations of type D-NBAP/C-NBAP.
 */
public class IubNbapPropertyView extends AtmParametersViewBase
{

    // The control for this class.
    private IubNbapPropertyControl myNbapControl = null;
    // The current model being used.
    private IubTermination myNbapCopy = null;

    /**
     * Constructor of class.
     * @param control The control of this view.
     */
    public IubNbapPropertyView(IubNbapPropertyControl control)
    {
        super(control);
        // Kept with its NBAP control type so the D-NBAP flag can be read by createVcTermination
        // and getCreateNewTerminationTitle.
        myNbapControl = control;
    }

    /* javadoc inherited. */
    public void dispose()
    {
        myNbapCopy = null;
        myNbapControl = null;
        super.dispose();
    }

    /* javadoc inherited. */
    public void clear()
    {
        myNbapCopy = null;
        super.clear();
    }

    /**
     * Set Iub interface termination for dedicated view.
     * @param nbap Iub termination to configure.
     */
    public void setUsedModel(VcTermination nbap)
    {
        // The cast needs an IubTermination, or a ClassCastException is thrown; the stored copy is
        // what getModifyTerminationTitle checks.
        myNbapCopy = (IubTermination) nbap;
        super.setUsedModel(nbap);
    }

    /* Javadoc inherited. */
    public Collection<VcTermination> createVcTermination(VirtualChannel vc)
    {
        // Capacity 1, since each branch below adds exactly one termination.
        Collection<VcTermination> atmTerminations =
            new ArrayList<VcTermination>(1);
        if (myNbapControl.isDNbapConfig())
        {
            atmTerminations.add(vc.createDNbap());
        }
        else
        {
            atmTerminations.add(vc.createCNbap());
        }

        return atmTerminations;
    }

    /* Javadoc inherited. */
    public String getCreateNewTerminationTitle()
    {
        if (myNbapControl.isDNbapConfig())
        {
            return myResourceBundle
                .getString("IubNbapView.NewIubDNbapViewMainTitle_Text");
        }
        else
        {
            return myResourceBundle
                .getString("IubNbapView.NewIubCNbapViewMainTitle_Text");
        }
    }

    /* Javadoc inherited. */
    public String getModifyTerminationTitle()
    {
        // A null copy, as after clear or dispose, fails both instanceof tests and gets the
        // unknown-type title.
        if (myNbapCopy instanceof CNbap)
        {
            return myResourceBundle
                .getString("IubNbapView.IubCNbapViewMainTitle_Text");
        }
        else if (myNbapCopy instanceof DNbap)
        {
            return myResourceBundle
            .getString("IubNbapView.IubDNbapViewMainTitle_Text");
        }
        return myResourceBundle
            .getString("IubSummaryView.UnknowIubTerminationType_Text");
    }

    /* Javadoc inherited. */
    protected JPanel buildContentArea()
    {
        JPanel myContentArea = super.buildContentArea();
        // Moves past the rows added by the base layout; the filler's weighty of 1 takes the spare
        // height and keeps the fields at the top.
        ++myGridBagY;
        myContentArea.add(new JPanel(), new GridBagConstraints(0, myGridBagY, 1,
            1, 0, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.VERTICAL, myIconInsets, 0, 0));
        // Runs after every component is added, so the whole panel hierarchy is localized.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(
            myContentArea));
        return myContentArea;
    }

}
