/*
 * A commissioning page that hosts a RAMLEditPanel tree editor over the page model's tree model and
 * drives the controller's Next button from the panel's validation state. buildUI must run first,
 * because it creates the panel that initData, activated and showBalloon use. initData then
 * registers this view as the panel's action listener. activated calls hideEQ(true) on the
 * BTSCommissioningEQInfoProvider service, selects the model's bean and re-runs validation.
 * addNotify and removeNotify switch the enclosing scroll pane's vertical scrollbar off while the
 * view is attached and back to as-needed when it is removed.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.controller.RAMLEditModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.jalsalor.widgets.labels.PMultiLineLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class RNWFileEditView extends PageView implements ActionListener
{
    /**
     * Null until buildUI runs.
     */
    private RAMLEditPanel myTreePanel;
    /**
     * The same object as the superclass model, cast once in the constructor; activated reads the
     * bean to select from it.
     */
    private RAMLEditModel myModel;
    
    public RNWFileEditView(Controller aController, PageModel aModel)
    {
        super(aController, aModel);
        // The constructor throws ClassCastException unless the model is a RAMLEditModel.
        myModel = (RAMLEditModel) aModel;
        setInfoText(myRB.getString("RAMLEdit.Info.Text"));
    }

    public void activated()
    {
        ((BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(true);
        // The model's bean is selected before validateAndNotify, so validation starts from that
        // node.
        myTreePanel.setSelectedNode(myModel.getBean());
        myTreePanel.validateAndNotify();
    }

    public void showValidation()
    {
    }

    public void buildUI()
    {       
        // The model is also cast to RAMLEditValidator, so it must implement both types.
        myTreePanel = new RAMLEditPanel(getModel().getTreeModel(),true, (RAMLEditValidator) getModel())
        {
            // Matches a validation result to the tree node whose wrapped object is the result's
            // source, compared by identity (==), not equals.
            protected boolean isParentNode(RAMLNode aNode, RAMLValidationResult aResult)
            {
                Object source = aResult.getSource();

                if (aNode instanceof ManagedObjectBean)
                {              
                    return (((ManagedObjectBean) aNode).getManagedObject() == source);
                }

                if (aNode instanceof ListItemBean)
                {
                    return (((ListItemBean) aNode).getObject() == source);
                }

                if (aNode instanceof ListBean)
                {
                    ListBean lb = ((ListBean) aNode);

                    // A ListBean matches only when its list object is a RAMLParameterList; other
                    // nodes, and other ListBeans, fall through to false.
                    if ((lb.getListObject() instanceof RAMLParameterList))
                    {
                        return (lb.getListObject() == source);
                    }
                }
                return false;
            }
        };
        myTreePanel.setShowVendorSpecificParams(getModel().isVendorSpecific());
        add(myTreePanel);
        
        ((PageController) getController()).setNextEnabled(myTreePanel.isValidRAML());        
    }

    public void initData()
    {
        myTreePanel.addActionListener(this);        
    }

    /**
     * Two things are done here!
     * 1. Disable the vertical scrollbar of the enclosing scroll pane.
     * 2. Remove information text if it has been shown.
     */
    public void addNotify()
    {
        super.addNotify();

        // Stops the page from scrolling vertically while this view is attached.
        JScrollPane enclosingScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        if (enclosingScrollPane != null)
        {
            enclosingScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        }

        // Check if information has been shown, and remove it.
        Container parent = this.getParent();
        // More than one child is required, because with a single child that child is this view;
        // only a PMultiLineLabel at index 0 is removed.
        if (parent != null && parent.getComponentCount() > 1)
        {
            Component firstPage = parent.getComponent(0);
            if (firstPage instanceof PMultiLineLabel)
            {
                parent.remove(firstPage);
                // Revalidate and repaint so the parent lays out again without the removed label.
                revalidate();
                repaint();
            }
        }

    }
    
    public void removeNotify()
    {
        super.removeNotify();
        JScrollPane enclosingScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        if (enclosingScrollPane != null)
        {
            // Restores AS_NEEDED rather than whatever policy the scroll pane had before.
            enclosingScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        }   
    }
    
    public ValidationResult validateUserInput()
    {
        // Always OK; gating of Next is done through actionPerformed instead.
        return ValidationResult.createOkResult();
    }

    public RAMLEditModel getModel()
    {
        return (RAMLEditModel) super.getModel();
    }
    
    public void showBalloon(RAMLNode aNode, RAMLValidationResult aValidationResult)
    {
        myTreePanel.showBalloon(aNode, aValidationResult);
    }

    public void actionPerformed(ActionEvent anEvent)
    {
        // ID 2 with "validationVisibleWithErrors" disables Next, ID 2 with "validationVisible"
        // enables it, and ID 3 enables it whatever the command is. Other events leave Next
        // unchanged.
        if ((anEvent.getID() == 2) && 
           anEvent.getActionCommand().equals("validationVisibleWithErrors"))
        {
            ((PageController)getController()).setNextEnabled(false);
        }
        else if ((anEvent.getID() == 2) && 
           anEvent.getActionCommand().equals("validationVisible"))
        {
            ((PageController)getController()).setNextEnabled(true);
        }
        else if (anEvent.getID() == 3)
        {
            ((PageController)getController()).setNextEnabled(true);
        }

    }
}
