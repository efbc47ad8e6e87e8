/*
 * Renders the entries of the configuration-file combo box. An icon shows with its description as
 * text. A TiltConfigurationFile without a file gets default rendering. One with a file shows its
 * text plus an ordinal when another entry in the table model's list has the same file name.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/** List cell renderer for the configuration file combo box used in the Ret Management table. */
class TiltConfigurationFileComboRenderer extends DefaultListCellRenderer
{
   /**
    * Source of the configuration-file list used to find duplicate names.
    */
   private RETManagementTableModel myTableModel;

   
   /**
    * Constructor - provide the table model.
    * 
    * @param   aTableModel   The RET management table model.
    */
   public TiltConfigurationFileComboRenderer(RETManagementTableModel aTableModel)
   {
      myTableModel = aTableModel;
   }

   
   /**
    * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
    */
   @Override
   public Component getListCellRendererComponent(JList aList, Object aValue, int aIndex, boolean aIsSelected, boolean aCellHasFocus)
   {  
      JLabel theLabel = null;
      if(aValue instanceof ImageIcon)
      {
         ImageIcon icon = (ImageIcon)aValue;
         theLabel = (JLabel)super.getListCellRendererComponent(aList, aValue, aIndex, aIsSelected, aCellHasFocus);
         theLabel.setIcon(icon);
         theLabel.setText(icon.getDescription());
      }
      else if(aValue instanceof TiltConfigurationFile )
      {
         TiltConfigurationFile tcf = (TiltConfigurationFile)aValue;
         if(tcf.getConfigurationFile() == null)
         {
            theLabel = (JLabel)super.getListCellRendererComponent(aList, aValue, aIndex, aIsSelected, aCellHasFocus);
         }
         else
         {
            // Example: the list holds A with /x/cfg.dat and B with /y/cfg.dat. Rendering B, A
            // matches by name but is not equal, which sets the flag. B matches and is equal, so
            // index is 2 and the label reads B's text followed by " 2".
            boolean fileAppearsMoreThanOnce = false;
            int index = 0;
            int fileCounter = 0;
            for(TiltConfigurationFile myTcf : myTableModel.getConfigurationFiles())
            {
               File configFile = myTcf.getConfigurationFile();
               // Entries without a file are not counted.
               if(null == configFile) {continue;} // skip entries without a file
               
               // Only file names are compared, not full paths, so the same name in different
               // directories counts as a duplicate.
               if(tcf.getConfigurationFile().getName().equals(configFile.getName()))
               {
                  fileCounter++;
                  // equals picks out the entry being rendered; its position among the same-named
                  // entries becomes the ordinal.
                  if(!tcf.equals(myTcf) ) 
                  {
                     fileAppearsMoreThanOnce = true;
                  }
                  else
                  {
                     index = fileCounter;
                  }
               }
            }
            StringBuilder text = new StringBuilder();
            text.append(aValue);
            if(fileAppearsMoreThanOnce)
            {
               text.append(" ").append(index);
            }
            // A StringBuilder is not an Icon, so the base renderer shows its toString as the label
            // text.
            theLabel = (JLabel)super.getListCellRendererComponent(aList, text, aIndex, aIsSelected, aCellHasFocus);
         }
      }
      return theLabel;
   }
}
