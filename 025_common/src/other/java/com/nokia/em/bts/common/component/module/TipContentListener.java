/*
 * Action listener for the module's info-tip button: on each press it takes the bound unit's tip
 * content, pads it by six pixels on every side and puts it into the button's tip panel.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import com.nokia.em.bts.common.hwmodel.HwUnit;

class TipContentListener
  implements ActionListener
{
  
  final ModuleSystemSubTRS owner;
  
  TipContentListener( ModuleSystemSubTRS module )
  { 
    owner = module;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    HwUnit unit = owner.getHwModelNode();
    // Nothing happens when the module has no bound unit.
    if ( unit != null )
    {
      JComponent content = (JComponent)unit.getTipContent();
      content.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
      owner.infoTip.getTipPanel().setTipContent( content );
    }
  }
  
}
