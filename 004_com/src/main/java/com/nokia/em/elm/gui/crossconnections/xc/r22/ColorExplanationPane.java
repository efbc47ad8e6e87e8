package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A Pane that will explain the colour scheme used in the cross connection panel
 * This pane will show sample buttons for free, selected and reserved channels.
 *
 */
public class ColorExplanationPane extends JPanel 
{
  private static final long serialVersionUID = 270276L;
  
  /** The icon for reserved image resource */
  private final static String RESERVED_ICON_NAME = "ChannelButtonDisabledExplanation_Icon";  
  
  /** The icon for selected image resource */
  private final static String SELECTED_ICON_NAME = "ChannelButtonPressedExplanation_Icon";
  
  /** The icon for free image resource */
  private final static String FREE_ICON_NAME     = "ChannelButtonNormalExplanation_Icon";
  
  /**
   * Constructor
   *
   */
  public ColorExplanationPane()
  {
    this.createPane();
  }
  
  /**
   * Create the pane and all contains components
   */
  private void createPane()
  {
    /* Three rows separated by 5px gaps, one for each type of channel */
    this.setLayout(new FormLayout("5px, pref, 5px", "5px, pref, 5px, pref, 5px, pref, 5px"));
    
    CellConstraints cc = new CellConstraints();
    
    // Only the icons come from the resource bundle. The label texts are fixed strings.
    ResourceBundle res = I18n.getI18n().getBaseBundle();
    
    /* Label each channel state, with the proper icon */
    JLabel freeLabel     = new JLabel("Free", res.getImageIcon(FREE_ICON_NAME), SwingConstants.LEADING);
    JLabel selectedLabel = new JLabel("Selected", res.getImageIcon(SELECTED_ICON_NAME), SwingConstants.LEADING);
    JLabel reservedLabel = new JLabel("Reserved", res.getImageIcon(RESERVED_ICON_NAME), SwingConstants.LEADING);
    
    // Rows 2, 4 and 6 are the pref rows between the 5px spacer rows, so the order top to bottom is
    // free, selected, reserved.
    this.add(freeLabel, cc.xy(2,2));
    this.add(selectedLabel, cc.xy(2,4));
    this.add(reservedLabel, cc.xy(2,6));    
  }
  
}
