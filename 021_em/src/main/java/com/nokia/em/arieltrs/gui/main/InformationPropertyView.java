/*
 * Displays an icon beside an information message for InformationPropertyControl, both looked up by
 * key in the view's resource bundle. The view is display-only: editing requests are ignored and no
 * approval bar is built.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class InformationPropertyView
  extends ViewBase
{
  /** Label showing the icon. */
  private PLabel myIconLabel;
  
  private PLabel myInformationLabel;
  
  /**
   * Creates new InformationPropertyView object.
   *
   * @param aConfigurationController
   *          The configuration controller.
   */
  public InformationPropertyView(InformationPropertyControl aConfigurationController)
  {
    super(aConfigurationController);

    buildUI();
  }

  /**
   * Disposes the view.
   */
  public void dispose()
  {
    super.dispose();
  }

  
  /**
   * Both arguments are bundle keys, not literal content; a null or empty key leaves that label as
   * it was, so clear must be called to blank it.
   */
  public void setUsedModel(String aIcon, String aInformationText)
  {
    setIcon(aIcon);
    setMessage(aInformationText);
  }
  
  
  /**
   * Clears the gui.
   */
  public void clear()
  {
      myIconLabel.setIcon(null);
      myInformationLabel.setText("");      
  }

  /**
   * Updates GUI state.
   */
  public void updateGuiState()
  {
    
  }

  protected PPanel buildContentArea()
  {
	PPanel myContent = new PPanel(new GridBagLayout());
	
	
	
    myIconLabel = new PLabel();
    myInformationLabel = new PLabel();
    
    myInformationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    
    // The icon in column 0 keeps its natural size; the message in column 1 takes all spare width
    // and height through weights of 1 and fills horizontally.
    myContent.add(myIconLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
    
    myContent.add(myInformationLabel , new GridBagConstraints(1, 0, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 12, 12), 0, 0));
        
    return myContent;
  }

  /**
   * Enables or disables the GUI editing.
   *
   * @param aEnabled
   *          The enabled status.
   */
  public void setEditingEnabled(boolean aEnabled)
  {
    return;
  }

  /**
   * Not used.
   */
  protected ApprovalBar buildApprovalBar()
  {
    return null;
  }

  /**
   * The labels exist only after buildContentArea has run, so setUsedModel must not be called
   * before the content area is built.
   */
  private void setIcon(String aIcon)
  {
	 if(aIcon != null && !aIcon.isEmpty()) 
	 {
		myIconLabel.setIcon(myResourceBundle.getImageIcon(aIcon));  
	 }	 
  };
  
  private void setMessage(String aInformationText)
  {
	if(aInformationText != null && !aInformationText.isEmpty())   
	{
		myInformationLabel.setText(myResourceBundle.getString(aInformationText));
	}
	
  }
  
  
 }
