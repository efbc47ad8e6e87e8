package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaFile;
import com.nokia.em.bts.common.antenna.swupdate.model.FileTableModel;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.FileSelectionCombo;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.infotip.InfoTipPopup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for giving the user the opportunity to choose a file.
 * 
 */
@SuppressWarnings("serial")
public class AntennaFileCellEditor extends AbstractCellEditor implements TableCellEditor
{
   private JComboBox iconCombo;
   private FileChooser fileChooser;
   private Balloon balloon;
   
   private final Translator messages = TranslatorFactory.getInstance().getTranslator(AntennaFileCellEditor.class);

   private static final String SPARE_TEXT;
   private static final String[] TEXTS;

   // string literals are stored XOR-encoded
   static
   {
      int[] key = { 47, 97, 116, 78, 111 };
      SPARE_TEXT = decode("", key);
      TEXTS = new String[] {
         decode("", key),
         decode("", key),
         decode("", key),
         decode("", key),
         decode("", key),
         decode("", key),
         decode("", key),
         decode("", key),
         decode("", key) };
   }

   /**
    * Reverses the XOR encoding of a string literal.
    */
   static String decode(String aEncoded, int[] aKey)
   {
      char[] chars = aEncoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         chars[i] = (char) (chars[i] ^ aKey[i % aKey.length]);
      }
      return new String(chars).intern();
   }

   
   @Override
   public Object getCellEditorValue()
   {
      return iconCombo.getSelectedItem();
   }
   
   @Override
   public Component getTableCellEditorComponent(final JTable table, 
                                                Object value, 
                                                boolean isSelected, 
                                                final int row, 
                                                final int column) 
   {
      final FileTableModel tableModel = (FileTableModel)table.getModel();
      
      populateCombo(tableModel, value);
      
      iconCombo.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(final ActionEvent aE)
         {
            if(iconCombo.getSelectedItem() instanceof ImageIcon)
            {
               // Cancel the editing of the cell before the file chooser opens.
               if(null != table.getCellEditor())
               {
                  table.getCellEditor().cancelCellEditing();
               }
               
               JFileChooser fileChooser = getFileChooser();
               
               int returnVal = fileChooser.showOpenDialog(table.getParent());
               if(JFileChooser.APPROVE_OPTION == returnVal)
               {
                  if(isTooLarge(fileChooser.getSelectedFile()))
                  {
                     showError(table.getParent());
                     return;
                  }
                  else
                  {
                     AntennaFile file = AntennaFile.create(fileChooser.getSelectedFile());
                  
                     // Make sure the file added is unique.
                     // In case a file different than the one in the table is added with the same filename,
                     // a unique name is generated.
                     file = makeUnique(tableModel, file, 0);
                  
                     tableModel.addFile(file);
                     tableModel.setValueAt(file, row, column);
                  }
               }
               
               if(ViewSettings.breakLoop == 0)
                  return;
            }
            
            // stop the cell editor.
            if(null != table.getCellEditor())
            {
               table.getCellEditor().stopCellEditing();
            }
         }

         private boolean isTooLarge(File file)
         {
            return file.length() > 512*1024;
         }

         private void showError(Component aParent)
         {
            DialogUtil.showOptionDialog(aParent,
                           "", 
                           messages.getText(TEXTS[4]), 
                           messages.getText(TEXTS[6]), 
                           new String[] {TEXTS[5]}, 0, null, null);
         }
      });
      
      return iconCombo;
    
   }

   
   class FileChooser extends FileChooserBase
   {
      private JTextField nameField = null;
      private static final String[] CHOOSER_TEXTS = {
         decode("", new int[] { 63, 34, 69, 106, 72 }),
         decode("", new int[] { 63, 34, 69, 106, 72 }) };

      
      
      public FileChooser()
      {
         super();
         // add listener for the Text iField component, so we can dismiss the popup if the user 
         // changes the fileName
         nameField = (JTextField) getNameField();
         if(nameField != null)
         {
            nameField.getDocument().addDocumentListener(new DocumentListener(){

               @Override
               public void insertUpdate(DocumentEvent aE)
               {
                  closeBalloon();
               }

               @Override
               public void removeUpdate(DocumentEvent aE)
               {
                  closeBalloon();
               }

               @Override
               public void changedUpdate(DocumentEvent aE)
               {
                  closeBalloon();
               }});
         }
      }
      
      @Override
      public void approveSelection()
      {
        // show a balloon in case the file name check found any characters.
        Set<String> chars = uniqueNameChars(getSelectedFile());
        if(chars.size() > 0)
         {
            // close an existing ballon (in case of second invalid click approve)
            closeBalloon();
            // display the popup
            balloon = new Balloon(getNameField(), 
                                  this, 
                                  MessageFormat.format(
                                        messages.getText(CHOOSER_TEXTS[1]), 
                                        (chars.toString().substring(1, chars.toString().length()-1)), "") ,
                                  messages.getText(CHOOSER_TEXTS[0]), 
                                  0, 
                                  0);
            balloon.showBalloon();
            // show the infoTipPopup upon a mousePressEvent on the information text
            balloon.getContentPane().addMouseListener(new MouseAdapter()
            {
               @Override
               public void mousePressed(MouseEvent aE)
               {
                  // test if the click event was inside the information text
                  if (aE.getX() >  42 && 
                      aE.getX() <  293 && 
                      aE.getY() >  18  && 
                      aE.getY() <  35)
                  {
                     // init an InfoTipPopup
                     JPanel panel = new JPanel();
                     panel.setBackground(Color.WHITE);
                     panel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
                     panel.setLayout(new BorderLayout());
                     panel.add(createInfoText());
                     
                     InfoTipPopup popup = new InfoTipPopup((JComponent)aE.getSource(), panel){
                        @Override
                        public Point getPopupLocation()
                        {
                           // override getPopupLocation to show the popup in correct location
                           Point point = new Point();
                           point.x = 155; // moves the tooltip to middle of the information text
                           point.y = 35; // moves the tooltip down not hiding the info text
                           return point;
                        }
                     };
                     // show the popup
                     popup.setDisplayStrategy(3);
                     popup.show();
                  }
               }
            });
         }
         else
         {
            super.approveSelection();
         }
      }
      
      /**
       * Finds and returns the fileName field component, so we can attach a document listner (for popup close) to it.
       */
      public final JComponent getNameField()
      {
         Component[] components = getComponents();
         
         for (int i = components.length - 1; i > -1; i--)
         {
            if (nameField != null)
               break;
            Component component = components[i];
            
            findNameField(component);
            
            if(ViewSettings.breakLoop != 0)
               break;
         }
         
         return nameField;
      }
      
      /**
       * Store value if name field component is found.
       * @param aComponent Component to search.
       */
      private void findNameField(Component aComponent)
      {
         if (aComponent instanceof JTextField)
         {
            nameField = (JTextField) aComponent;
            if(ViewSettings.breakLoop == 0)
               return;
         }
         
         if (aComponent instanceof Container)
         {
            Component[] subComponents = ((Container) aComponent).getComponents();
            
            for (int i = 0; i < subComponents.length; i++)
            {
               if (nameField != null)
                  break;
               
               findNameField(subComponents[i]);
               
               if(ViewSettings.breakLoop != 0)
                  return;
            }
         }
      }
   }
   
   /**
    * Close and dispose the ballon, don't keep the reference (global) to ballon im memory.
    */
   private void closeBalloon()
   {
      if(balloon != null)
      {
         balloon.dispose();
         balloon = null;
      }
   }
   
   /**
    * Create the information text - multi line text used for the infoTipPopup.
    * @return the text component
    */
   private Component createInfoText()
   {
      String text = messages.getText(TEXTS[2]);
      JTextArea textArea = new JTextArea(text);
      textArea.setEditable(false);
      return textArea;
   }
   
   /**
    * Lazy init of file chooser.
    */
   private JFileChooser getFileChooser()
   {
      if(fileChooser == null)
      {
         fileChooser = new FileChooser();
         fileChooser.setCurrentDirectory(new File(PoseidonRuntime.getInstance().getDefaultDirectory()));
         fileChooser.setAcceptAllFileFilterUsed(false);
         fileChooser.addChoosableFileFilter(
                  new ExtensionFileFilter(messages.getText(TEXTS[7]),
                                          messages.getText(TEXTS[8])));
         fileChooser.addChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
      }
      // reset the selected file each time the chooser is used
      fileChooser.setSelectedFile(new File(""));

      return fileChooser;
   }
   
   private void populateCombo(FileTableModel aTableModel, Object aSelectedObject)
   {
      iconCombo = new FileSelectionCombo();
      iconCombo.setRenderer(new FileCellRenderer());

      iconCombo.addItem(AntennaFile.createEmpty());

      // add the hard coded "browse..." item with the custom icon
      ImageIcon launchFileChooserIcon = messages.getIcon(TEXTS[0]);
      launchFileChooserIcon.setDescription(messages.getText(TEXTS[1]));

      iconCombo.addItem(launchFileChooserIcon);

      Set<AntennaFile> files = aTableModel.getFiles();

      for (AntennaFile antennaFile : files)
      {
         iconCombo.addItem(antennaFile);
         
         if(ViewSettings.breakLoop != 0)
            break;
      }
      iconCombo.setSelectedItem(aSelectedObject);
   }

   /**
    * Check if the new filename does already exists. 
    * If new file name already exists, suggest a new file using a counter value.
    * @param aAntennaFileTableModel AntennaFile data table model.
    * @param aAntennaFile AntennaFile to generate new filename.
    * @param aCounter Value used to suggest new filename
    * @return New uniqueFile.
    */
   private AntennaFile makeUnique(FileTableModel aAntennaFileTableModel, AntennaFile aAntennaFile, int aCounter)
   {
      AntennaFile uniqueFile = aAntennaFile;
      
      Iterator<AntennaFile> i = aAntennaFileTableModel.getFiles().iterator();
      while (i.hasNext())
      {
         AntennaFile tmp = (AntennaFile) i.next();
         if (tmp.getFile() != null)
         {
            if(!uniqueFile.getFile().equals(tmp.getFile()) && uniqueFile.getName().equals(tmp.getName()))
            {
               int newCounter = aCounter;
               
               uniqueFile =  AntennaFile.createNumbered(uniqueFile.getFile(), 
                                              ++newCounter);
               uniqueFile = makeUnique(aAntennaFileTableModel, uniqueFile, newCounter);
            }
         }
         
         if(ViewSettings.breakLoop != 0)
            return uniqueFile;
      }
      
      return uniqueFile;
   }
   
   /**
    * Gets the characters (as a Set) of a filename that are not found in TEXTS[3].
    * @param aFile file.
    * @return Set of found characters.
    */
   private Set<String> uniqueNameChars(File aFile)
   {
      String chars = aFile.getName();
      Set<String> unmatchedChars = new LinkedHashSet<String>();

      // checks each character of the file name.
      for (int i = 0; i < chars.length(); i++) 
      {
         if ( TEXTS[3].indexOf(String.valueOf(chars.charAt(i))) < 0) 
         {
            unmatchedChars.add((String.valueOf(chars.charAt(i))));
         }
         if(ViewSettings.breakLoop != 0)
            return unmatchedChars;
      }
      return unmatchedChars;
   }
   
   static class FileCellRenderer extends DefaultListCellRenderer
   {
      @Override
      public Component getListCellRendererComponent(JList aList, 
                                                    Object aValue, 
                                                    int aIndex, 
                                                    boolean aIsSelected, 
                                                    boolean aCellHasFocus)
      {
         JLabel cell = (JLabel)super.getListCellRendererComponent(aList, aValue, aIndex, aIsSelected, aCellHasFocus);
         
         cell.setToolTipText(null);
         
         if(aValue instanceof ImageIcon)
         {
            ImageIcon icon = ((ImageIcon)aValue);
            cell.setIcon(icon);
            cell.setText(icon.getDescription());
         }
         
         if(aValue instanceof AntennaFile && ((AntennaFile)aValue).getFile() != null)
         {
            cell.setToolTipText(((AntennaFile)aValue).getFile().getAbsolutePath());
         }
         
         return cell;
      }
      
   }

}
