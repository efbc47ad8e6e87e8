package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.ElementGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Utility class for commands manipulating the structure of the
 * model, i.e. adding or deleting configurational items, adding, removing
 * values in PoRAM lists, field renaming and field moving.
 *
 */
public class StructureConverter extends Converter
{
   /**
    * @param model RAML document to work on
    */
   public StructureConverter(RamlNode model)
   {
      super(model);
   }

   /**
    * Creates an empty list (RamlContainer) under each matching node if it does not exist yet
    *
    * @param cmd Command to be executed: add_list
    *    
    */
   public void add_list(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode element : result)
      {             
         if (element.getElement(regexConfData) == null)
         {
            //create the configuration data item
            RamlContainer confData = new RamlContainer();
            confData.setName(regexConfData);
            
            //add the configuration data item to the parent scf item            
            element.addElement((RamlElement)confData);
            confData.setParent(element);
         }
         
         if (terminate)
         {
            break;
         }
      }
   }
      
   /**
    * Deletes the list (RamlContainer) from each matching node
    * 
    *  
    * @param cmd Command to be executed: del_list
    *  
    */
   public void del_list(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement confData = item.getElement(regexConfData);
         if (confData != null && confData instanceof RamlContainer)
         {
            confData.setParent((RamlNode)null);
            item.removeElement(regexConfData);
         }
         
         if (terminate)
         {
            break;
         }
      }
   }

   /**
    * Adds RAML container(list) item 
    * 
    * @param cmd Command to be executed
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: regexConfData - PoRAM list name
    *    
    *    add_list_item version path regexConfData
    */
   public void add_list_item(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlEntry newScfItem = new RamlEntry();
         
         RamlElement confData = item.getElement(regexConfData);
         if (confData != null && confData instanceof RamlContainer)
         {
            ((RamlContainer)confData).addEntry(newScfItem);
         }
         
         if (terminate)
         {
            break;
         }
      }
   }

   /**
    * Removes a particular item from RAML list(container).
    * An empty item index clears the whole list.
    * 
    * @param cmd Command to be executed, structure is the following:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: regexConfData. PoRAM list name
    *    - Argument 3: itemIndex-number of the item to be removed from the list
    *
    *    del_list_item version path regexConfData itemIndex
    */
   public void del_list_item(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String itemIndex = cmd.nextArgument();
      validateArgs(regexPath, regexConfData, itemIndex);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof RamlContainer)
         {
            RamlContainer list = (RamlContainer)element;
            if ("".equals(itemIndex))
            {
               list.getContent().clear();
               if (!terminate)
               {
                  continue;
               }
            }
            
            if (Integer.parseInt(itemIndex) < list.getItems().size())
            {
               list.removeEntry((RamlEntry)list.getItems().get(Integer.parseInt(itemIndex)));
               if (!terminate)
               {
                  continue;
               }
            }
            log.error(messages[0] + itemIndex);
         }
         
         if (terminate)
         {
            break;
         }
      }
   }

   /**
    * Adds a parameter (RamlAttribute) to the entries of the list given in regexConfData.
    * An empty item index adds it to all entries of the list.
    * 
    * @param cmd Command to be executed: add_list_param
    *    
    */
   public void add_list_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String itemIndex = cmd.nextArgument();
      String confParamName = cmd.nextArgument();
      String confParamValue = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData, itemIndex, confParamName, confParamValue);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof RamlContainer)
         {
            List<RamlEntry> confDataItems = (List<RamlEntry>) (List) ((RamlContainer)element).getItemList();
            if ("".equals(itemIndex))
            {
               //add to all list items
               for (RamlEntry scfItemType : confDataItems)
               {
                  addParamIfAbsent(item, scfItemType, confParamName, confParamValue);
                  
                  if (terminate)
                  {
                     break;
                  }
               }
               
               if (!terminate)
               {
                  continue;
               }
            }
            
            int itemIndexInt = Integer.valueOf(itemIndex);
            if (itemIndexInt > -1 && itemIndexInt < confDataItems.size())
            {
               //add the parameter only if it doesn't exist already in the list item
               addParamIfAbsent(item, confDataItems.get(itemIndexInt), confParamName, confParamValue);
            } 
         }
         
         if (terminate)
         {
            break;
         }
      }
      
      if (ScfUpdateState.updateCount != 0)
      {
         Converter.abort = !terminate;
      }
   }
   
   /**
    * Adds parameter to RamlEntry if not already added.
    */
   private void addParamIfAbsent(RamlNode parent, RamlEntry scfItem, String paramName, String paramValue)
   {
      if (scfItem.getAttribute(paramName) == null)
      {
         //add the parameter
         RamlAttribute confParam = new RamlAttribute(paramName, paramValue);
         scfItem.addAttribute(confParam);
         confParam.setParent(parent);
      }
   }
   
   /**
    * Removes RamlAttribute from RamlEntry which is child node of a configuration data item 
    * (given as input in regexConfData)
    * 
    * @param cmd Command to be executed: del_list_param
    *  
    */
   public void del_list_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String regexConfParam = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData, regexConfParam);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof RamlContainer)
         {
            //removes regexConfParam parameter from listItems of regexConfData
            for (RamlEntry scfItem : (List<RamlEntry>) (List) ((RamlContainer)element).getItems())
            {
               scfItem.removeAttribute(regexConfParam);
               
               if (terminate)
               {
                  break;
               }
            }
         }
         if (terminate)
         {
            break;
         }
      }
   }
   
   /** 
    * Replaces value of RamlAttribute in RamlEntry with a new one.
    * 
    * @param cmd Command to be executed: mod_list_param
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: regexConfData
    *    - Argument 3: regexConfParam - name of the parameter to be replaced
    *    - Argument 4: oldValue - old value of the parameter to be replaced
    *    - Argument 5: newValue - new value of the parameter
    */
   public void mod_list_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String regexConfParam = cmd.nextArgument();
      String oldValue = cmd.nextArgument();
      String newValue = cmd.nextArgument();
           
      validateArgs(regexPath, regexConfData, regexConfParam, oldValue, newValue);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof RamlContainer)
         {
            for (RamlEntry scfItem : (List<RamlEntry>) (List) ((RamlContainer)element).getItems())
            {
               RamlAttribute confParam = scfItem.getAttribute(regexConfParam);
               if (confParam != null)
               {
                  if (confParam.getValue().equals(oldValue))
                  {
                     confParam.setValue(newValue);
                  }
               }
               
               if (terminate)
               {
                  ScfUpdateState.updateCount++;
                  break;
               }
            }
         }
         
         if (terminate)
         {
            break;
         }
      }
   }
   
   /**
    * Copies whole RamlElement (configuration data item) to a new parent.
    * 
    * @param cmd Command to be executed, format:
    *    - Argument 0: version
    *    - Argument 1: source path
    *    - Argument 2: target path
    *    - Argument 3: source confData
    *    - Argument 4: target confData
    */
   public void copy_list_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexSourcePath = cmd.nextArgument();
      String regexTargetPath = cmd.nextArgument();
      String regexSourceConfData = cmd.nextArgument();
      String regexTargetConfData = cmd.nextArgument();
      
      validateArgs(regexSourcePath, regexTargetPath, regexSourceConfData, regexTargetConfData);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexSourcePath);
      for (RamlNode item : result)
      {         
         RamlNode resultTargetItem = null;
         
         if ((RamlNameUtils.extractName(regexSourcePath)).equals(RamlNameUtils.extractName(regexTargetPath)))
         {
            //same hierarchy level
            resultTargetItem = item;
         }
         else
         {
            //find the same parent node
            String targetPathTerm = RamlNameUtils.lastSegment(regexTargetPath);
            
            String targetPath = item.getPath();
            resultTargetItem = document.findNode(targetPathTerm, targetPath);
         }   
         
         if (resultTargetItem != null)
         {
            if (resultTargetItem.getElement(regexTargetConfData) != null)
            {
               //item already exists, don't want to overwrite anything
               return;
            }
            
            RamlElement sourceElement = item.getElement(regexSourceConfData);
            if (sourceElement != null)
            {
               if (sourceElement instanceof RamlContainer)
               {
                  RamlContainer sourceConfData = (RamlContainer)sourceElement;
                  RamlContainer targetConfData = new RamlContainer();
                  for (RamlEntry scfItem : (List<RamlEntry>) (List) sourceConfData.getItems())
                  {
                     targetConfData.addEntry(copyParams(scfItem));
                     
                     if (terminate)
                     {
                        break;
                     }
                  }
                  targetConfData.setName(regexTargetConfData);
                  targetConfData.setParent(resultTargetItem);
                  resultTargetItem.addElement((RamlElement)targetConfData);
               }
            }
         }
         
         if (terminate)
         {
            break;
         }
      }
   }
   
   /**
    * Copies values from item to a new item
    * 
    * @param sourceScfItem source RamlEntry
    * @return copy of scf item
    */
   protected RamlEntry copyParams(RamlEntry sourceScfItem)
   {
      boolean terminate = Converter.abort;
      RamlEntry targetScfItem = new RamlEntry();
      
      for (RamlAttribute confParam : (List<RamlAttribute>) (List) sourceScfItem.getAttributes())
      {
         targetScfItem.addAttribute(new RamlAttribute(confParam.getName(), confParam.getValue()));
         
         if (terminate)
         {
            break;
         }
      }
      
      return targetScfItem;
   }
   
   
   /**
    * Moves RamlElement(configuration data item) to new parent 
    * 
    * @param cmd Command to be executed: move_list
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: source path
    *    - Argument 2: target path
    *    - Argument 3: confData
    *    
    *    move_list version sourcePath targetPath confData
    */
   public void move_list(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String sourcePath = cmd.nextArgument();
      String targetPath = cmd.nextArgument();
      String confData = cmd.nextArgument();
    
      validateArgs(sourcePath, targetPath, confData);
      
      //find all items matching sourcePath
      List<RamlNode> resultSource = RamlNameUtils.findChildren(document, sourcePath);
      if (resultSource.isEmpty())
      {
         return;
      }
      //find all items matching targetPath
      List<RamlNode> resultTarget = RamlNameUtils.findChildren(document, targetPath);
      if (resultTarget.isEmpty())
      {
         return;
      }
      
      if (resultSource.size() == 1 && resultTarget.size() == 1)
      {
         moveField(resultSource.get(0), resultTarget.get(0), confData);
         
         if (!terminate)
         {
            return;
         }
      }
      
      for (final RamlNode sourceItem : resultSource)
      {        
         //the target item is the one whose name is a prefix of the source item's name or vice versa
         Predicate<RamlNode> pathMatch = targetItem -> sourceItem.getDistName().startsWith(targetItem.getDistName()) || targetItem.getDistName().startsWith(sourceItem.getDistName());
         List<RamlNode> filteredTargetItems = resultTarget.stream()
                  .filter(pathMatch)
                  .collect(Collectors.toList());
         
         if (filteredTargetItems.size() == 1)
         {
            moveField(sourceItem, filteredTargetItems.get(0), confData);
            
            if (!terminate)
            {
               continue;
            }
         }
         log.warn(messages[1] + sourceItem.getDistName() + messages[2] + filteredTargetItems.size() + " " + cmd.toString());
         
         if (terminate)
         {
            break;
         }
      }
   }
   
   /**
    * Moves field from left eg. Equipment/MO_A to right eg. Equipment/MO_B.
    */
   private void moveField(RamlNode sourceItemItem, RamlNode targetItem, String confData)
   {
      RamlElement element = sourceItemItem.getElement(confData);
      if (element == null)
      {
         return;
      }
      
      if (element instanceof RamlContainer)
      {
         //move configuration data
         sourceItemItem.removeElement(element.getName());             
         element.setParent(targetItem);
         targetItem.addElement(element);
      }
   }
   
   /**
    * Renames RamlElement
    * 
    * @param cmd Command to be executed: rename_list
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: path to the SCF parent node
    *    - Argument 2: the name of SCF item to be renamed
    *    - Argument 3: new name of the SCF item
    */
   public void rename_list(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String newName = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData, newName);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement confData = item.getElement(regexConfData);
         if (confData != null && confData instanceof RamlContainer)
         {
            //remove the child node from the parent first
            item.removeElement(confData.getName());
            
            //update the name of the configuration data element in the model
            confData.setName(newName);         
            item.addElement(confData);
         }
         
         if (terminate)
         {
            break;
         }
      }
   }
   
   /** 
    * Renames RamlAttribute
    * 
    * @param cmd Command: rename_list_param. Format:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: regexConfData - list whose items are updated
    *    - Argument 3: regexConfParam - name of the parameter to be renamed
    *    - Argument 4: newName - new name of the parameter
    */
   public void rename_list_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String regexConfParam = cmd.nextArgument();
      String newName = cmd.nextArgument();
       
      validateArgs(regexPath, regexConfData, regexConfParam, newName);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof RamlContainer)
         {
            for (RamlEntry scfItem : (List<RamlEntry>) (List) ((RamlContainer)element).getItems())
            {
               RamlAttribute confParam = scfItem.getAttribute(regexConfParam);
               if (confParam != null)
               {
                  //remove the old reference
                  scfItem.removeAttribute(confParam.getName());
                  confParam.setName(newName);
                  
                  //add the new reference
                  scfItem.addAttribute(confParam);
               }
               
               if (terminate)
               {
                  break;
               }
            }
         }
         if (terminate)
         {
            break;
         }
      }
   }
   
   /**
    * Adds arrayParam 
    * 
    * @param cmd Command to be executed: add_array_param
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: confData - name of the RamlElement to be updated
    *    - Argument 3: arrayParam - new item to be added to the array
    */
   public void add_array_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String arrayParam = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData, arrayParam);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element == null)
         {
            //add array element if it does not exist
            ElementGroup arrayItem = new ElementGroup();           
            
            //array values carry no attribute name
            RamlAttribute confParam = new RamlAttribute("", arrayParam);
            arrayItem.addValue(confParam);
            
            arrayItem.setName(regexConfData);
            
            item.addElement((RamlElement)arrayItem);
            arrayItem.setParent(item);
         }
         
         if (terminate)
         {
            break;
         }
      }
   }
   
   /**
    * Deletes concrete value of the array (the first matching one)
    * 
    * @param cmd Command to be executed: del_array_param
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: confData - name of the RamlElement whose array parameter to be deleted
    *    - Argument 3: arrayParam - the array value to be deleted
    */
   public void del_array_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String arrayParam = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData, arrayParam);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof ElementGroup)
         {
            ElementGroup confDataList = (ElementGroup)element;
            for (RamlAttribute scfItem : (List<RamlAttribute>) (List) confDataList.getItems())
            {
               if (scfItem.getValue().equals(arrayParam))
               {
                  //remove the array parameter
                  confDataList.removeValue(scfItem);
                   
                  if (!terminate)
                  {
                     break;
                  }
               }
               
               if (terminate)
               {
                  break;
               }
            }
         }
         
         if (terminate)
         {
            break;
         }
      }
   }
   
   /**
    * Modifies concrete value of the array
    * 
    * @param cmd Command to be executed: mod_array_param
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: confData - name of the RamlElement whose array parameter to be modified
    *    - Argument 3: oldName - the array parameter value to be modified
    *    - Argument 4: newName - the new array parameter value to replace the old one
    */
   public void mod_array_param(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String arrayParam = cmd.nextArgument();
      String newName = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData, arrayParam, newName);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof ElementGroup)
         {
            ElementGroup confDataList = (ElementGroup)element;
            for (RamlAttribute confParamItem : (List<RamlAttribute>) (List) confDataList.getItems())
            {
               if (confParamItem.getValue().equals(arrayParam))
               {
                  //modify the array parameter
                  confParamItem.setValue(newName);                   
               }
               
               if (terminate)
               {
                  break;
               }
            }
         }
         
         if (terminate)
         {
            break;
         }
      }
   }
   
   /**
    * Deletes concrete array index 
    * 
    * @param cmd Command to be executed: del_array_index
    *    Format:
    *    - Argument 0: version
    *    - Argument 1: path
    *    - Argument 2: regexConfData - name of the RamlElement whose array index(array parameter) to be deleted
    *    - Argument 3: arrInx - the array index whose value will be deleted
    */
   public void del_array_index(Command cmd)
   {
      boolean terminate = Converter.abort;
      cmd.readVersion(); // ignores version
      String regexPath = cmd.nextArgument();
      String regexConfData = cmd.nextArgument();
      String arrInx = cmd.nextArgument();
      
      validateArgs(regexPath, regexConfData, arrInx);
      
      List<RamlNode> result = RamlNameUtils.findChildren(document, regexPath);
      for (RamlNode item : result)
      {
         RamlElement element = item.getElement(regexConfData);
         if (element != null && element instanceof ElementGroup)
         {
            ElementGroup confDataList = (ElementGroup)element;
            int i = 0;
            for (RamlAttribute confParam : (List<RamlAttribute>) (List) confDataList.getItems())
            {
               if (arrInx.equals(String.valueOf(i)))
               {
                  //delete the array parameter in that index
                  confDataList.removeValue(confParam);
               }
               i++;
               
               if (terminate)
               {
                  break;
               }
            }
         }
         
         if (terminate)
         {
            break;
         }
      }
   }

   private static final String[] messages;
   static {
      String[] strings = { "", "", "" };
      for (int i = 0; i < strings.length; i++) {
         char[] cc = strings[i].toCharArray();
         for (int m = 0; m < cc.length; m++) {
            char c = cc[m];
            switch (m % 5) {
            case 0: 
               c = (char)(c ^ 0x5E);
               break;
            case 1: 
               c = (char)(c ^ 0x2C);
               break;
            case 2: 
               c = (char)(c ^ 0x46);
               break;
            case 3: 
               c = (char)(c ^ 0x47);
               break;
            default: 
               c = (char)(c ^ 0x61);
            }
            cc[m] = c;
         }
         strings[i] = new String(cc).intern();
      }
      messages = strings;
   }
}
