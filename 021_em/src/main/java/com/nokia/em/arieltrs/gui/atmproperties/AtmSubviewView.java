/*
 * Tabbed center panel for the ATM subview. It builds its heading bar from resource bundle entries,
 * and the bar's action forwards to the controller's showHelpRequest so help follows the active
 * tab.
 */
package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.arieltrs.gui.main.ArielTabbedCenterPanel;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class AtmSubviewView extends ArielTabbedCenterPanel {

  public AtmSubviewView(AtmSubviewControl controller, String resourcePrefix)
  {
    super(controller, resourcePrefix);
    myControl = controller;
  }

  public PTaskViewHeadingBar buildTaskViewHeadingBar()
  {
    ImageIcon icon = myResourceBundle.getImageIcon("AtmTaskViewHeadingbar_Icon");
    String text = myResourceBundle.getString("ShowAtmViewAction_Text");
    String showActionBarText = myResourceBundle.getString("ShowAtmViewAction_BarText");

    // Heading bar action that shows help for the active tab
    Action showAction = new AbstractAction(){
      public void actionPerformed(ActionEvent e){
        newHelpAction(e);
      }
    };
    // The action's name comes from the bar text resource, separate from the heading text.
    showAction.putValue(Action.NAME, showActionBarText);
    return new PTaskViewHeadingBar(icon, text, showAction);
  }

  private void newHelpAction(ActionEvent e)
  {
    myControl.showHelpRequest();
  }

  public void dispose(){
    // The back-reference to the controller is cleared before the base panel is disposed.
    myControl=null;
    super.dispose();
  }

  // Data
  protected AtmSubviewControl myControl;

}
