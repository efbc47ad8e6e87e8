/*
 * Builds the property page for a single AA termination and supplies its dialog titles, its ATM
 * interface choices and the termination to create. Titles come from the controller's termination
 * object or id, which is mapped to one of eight localized names for ids 0 to 7. The interface
 * combo box lists the valid ATM interfaces except pseudowire tunnels. buildContentArea extends the
 * base layout with a vertical filler and then localizes the whole panel.
 */
package com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersViewBase;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;

import java.awt.GridBagConstraints;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

public class AaTermPropertyView extends AtmParametersViewBase
{

  /**
   * Title pattern for a new AA termination
   */
  private String myNewAaTerminationText;
  private AaTermPropertyControl myAaTermControl;


  public AaTermPropertyView(AaTermPropertyControl parentController)
  {
    super(parentController);
    myAaTermControl = parentController;
    // The pattern is later filled by MessageFormat with the termination name as its only argument.
    myNewAaTerminationText = myResourceBundle.getString("AaTerminationsView.NewAaTermination_Text"); 
  }


  public void dispose()
  {
    myAaTermControl = null;
    myNewAaTerminationText = null;	  
    super.dispose();
  }


  public Collection<VcTermination> createVcTermination(VirtualChannel virtualChannel)
  {   
    Collection<VcTermination> terminations = new ArrayList<VcTermination>(1);
    
	// Exactly one termination is created on the given channel, using the controller's id, so the
	// returned collection holds one element.
	terminations.add(virtualChannel.createAaTermination(myAaTermControl.getTerminationId()));
    return terminations;
  }


  public String getCreateNewTerminationTitle()
  {
    Object[] args =
    {
      getAaTerminationText()
    };
    return MessageFormat.format(myNewAaTerminationText, args);
  }



  public String getModifyTerminationTitle()
  {

    return getAaTerminationText();
  }


  /**
   * Gets AA termination text from model
   * 
   * @return AA termination text
   */
  private String getAaTerminationText()
  {
    // Only an initial value; each branch below reassigns it.
    String text = "";
    Object object = myAaTermControl.getTerminationObject();
    int id = myAaTermControl.getTerminationId();

    // An edited AaTermination takes precedence; otherwise the controller hands back an Integer and
    // the id decides, so id 3 gives the AaTerm3 name while 8 or -1 gives the unknown-type text.
    if (object instanceof AaTermination)
    {
      text = getAaTerminationText(((AaTermination)object).getAaTerminationId());
    }
    else if (id >= 0 && id <= 7)
    {
      text = getAaTerminationText(id);
    }
    else
    {
      text = myResourceBundle.getString("AaTermSummaryView.UnknowIubTerminationType_Text");
    }

    return text;
  }
  
  /**
   * Gets AA termination text
   * 
   * @return AA termination text, or empty string for an unknown id
   */
  private String getAaTerminationText(int termId)
  {
    String text = "";

    // Ids outside 0 to 7 match no case and the empty string is returned.
    switch (termId)
    {
      case 0:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm0_Text");
        break;
        
      case 1:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm1_Text");
        break;
        
      case 2:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm2_Text");
        break;
        
      case 3:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm3_Text");
        break;
        
      case 4:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm4_Text");
        break;
        
      case 5:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm5_Text");
        break;
        
      case 6:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm6_Text");
        break;
        
      case 7:
        text = myResourceBundle.getString("AaTerminationsView.AaTerm7_Text");
        break;
    }

    return text;
  }  

  
  /**
   * @param aAtmModelGroup
   */
  protected void setAtmInterfaces(final AtmModelGroup aAtmModelGroup)
  {
    myAtmInterfaceComboBox.removeAllItems();    
    ComboBoxValue comboBoxItem = null;
    
    // add ATM interface to ComboBox, skipping pseudowire tunnels
    for (Iterator<?> it = getValidAtmInterfaces(aAtmModelGroup).iterator(); it.hasNext();)
    {
      AtmInterface atmInterface = (AtmInterface) it.next();
      
      // Pseudowire tunnel interfaces are skipped so they cannot be chosen for an AA termination.
      if(atmInterface.isPwTunnel())
      {
        continue;	  
      }
      
      // The negated single-slot flag decides whether unit info appears in the label text; the
      // ComboBoxValue pairs that text with the AtmInterface object itself.
      comboBoxItem = new ComboBoxValue(GuiModelHelper.atmInterfaceToGuiText(myResourceBundle, !myControl.isSingleSlotSystem(), false, atmInterface), atmInterface);
      myAtmInterfaceComboBox.addItem(comboBoxItem);
    }    
  }


  /**
   * *
   * 
   * @return the main content of the view
   */
  protected JPanel buildContentArea()
  {
    // The base layout fills the grid rows up to myGridBagY, and the filler below goes one row
    // beyond them.
    JPanel newContentPanel = super.buildContentArea();

    // Set new resource keys to strings
    myInsufficientCacCapacityNewHeader = "AaTerminationsView.IncorrectCacCapaNewHeader_Text";
    // Both CAC capacity headers point at the same resource key, so new and modified terminations
    // show the same header.
    myInsufficientCacCapacityModifyHeader = "AaTerminationsView.IncorrectCacCapaNewHeader_Text";

    // Add empty panel to bottom of page to avoid vertical stretching of the dialog
    myGridBagY++;
    final JPanel fillerPanel = new JPanel();
    // Weighty 1.0 with vertical fill lets this filler absorb extra height, so the rows above stay
    // at their preferred size.
    newContentPanel.add(fillerPanel, new GridBagConstraints(0, myGridBagY, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, myIconInsets, 0, 0));

    // Localization runs last so it reaches every component added above, including the filler.
    myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(newContentPanel));
    
    return newContentPanel;
  }

}
