package com.nokia.em.arieltrs.gui.ipproperties;

import com.nokia.em.arieltrs.gui.main.ArielTabbedCenterPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 *  Masterview for different masterviews related to IP configuration dialog.
 *  View displays tabbed pane where masterviews are stored.
 *
 */
public class IpSubviewView
    extends ArielTabbedCenterPanel {

    /**
     * View controller.
     */
    protected IpSubviewControl myControl;


    /**
     * Constructor.
     * @param control view controller
     * @param modelNodeName name of the selected tree node
     * in the model for this view
     */
    public IpSubviewView(
            final IpSubviewControl control, final String modelNodeName) {
        super(control, modelNodeName);
        myControl = control;

        // When the panel gains focus, focus is passed on to the selected tab's page. Every tab
        // component must be a ViewBase, or the cast fails.
        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent e) {
                ((ViewBase)myConfigPagesTabbedPane.
                        getSelectedComponent()).requestFocusInWindow();
            }
        });
    }


    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.properties.masterview.MasterView
     * #buildTaskViewHeadingBar()
     */
    @Override
    public PTaskViewHeadingBar buildTaskViewHeadingBar() {
        String barIconName = "IpTaskViewHeadingbar_Icon";
        final ImageIcon icon = myResourceBundle.getImageIcon(barIconName);
        String helpBarText = myResourceBundle.getString("ShowIpViewAction_Text");
        String helpToolTipText = myResourceBundle.getString("ShowIpViewAction_BarText");

        // The heading bar's help action sends the request back to the controller.
        Action showHelpAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                myControl.showHelpRequest();
            }
        };
        // The action's NAME is the "BarText" string, while the bar label uses "Text". The two keys
        // are used the other way round from their variable names.
        showHelpAction.putValue(Action.NAME, helpToolTipText);

        return new PTaskViewHeadingBar(icon, helpBarText, showHelpAction);
    }

}
