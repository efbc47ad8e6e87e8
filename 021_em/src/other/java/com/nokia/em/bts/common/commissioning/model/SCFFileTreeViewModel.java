/*
 * Builds a tree for display from RAML managed objects under one fixed title root. The constructor
 * reads a metadata file from the class path and loads the static map of short names to full names.
 * Callers then add a release-version row and managed objects under the root. Each managed object
 * becomes a title node holding a parameter table, one title node per list and, recursively, nodes
 * for its child objects. All shown names pass through readFullName, and clearModel empties the
 * root so the tree can be built again.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/** SCF file Tree View Model */
public class SCFFileTreeViewModel implements PTreeViewModel
{
   private final ResourceBundle myRB;
   /**
    * Assigned first in the constructor because readMetaData logs through it when reading fails.
    */
   private final Logger myLogger;   
   /**
    * The only node getMainLevelNodes exposes; every other node hangs below it, and clearModel
    * never removes it.
    */
   private final PAbstractNode myRootNode;
   /**
    * Read only by parseParameterNames during construction.
    */
   private RAMLMetaDataFile myMetaData;
   /**
    * This one-element array belongs to this instance. Each call to getMainLevelNodes
    * overwrites it with this model's root.
    */
   private final PAbstractNode[] ROOT_WRAPPER = new PAbstractNode[1];
   
   // Map of parameter names and short names.
   private static final Map<String, String> PARAMETER_NAMES = new HashMap<String, String>();

   
   /**
    * Creates GUI/Tree view model.
    * 
    * @param rootNodeName root node name in tree view.
    */
   public SCFFileTreeViewModel(String metaDataFileName, String rootNodeName)
   {
      myLogger = Logger.getLogger(SCFFileTreeViewModel.class);
      // The metadata must be read before parseParameterNames. If the read fails, null is returned
      // and parsing then throws a NullPointerException.
      myMetaData = readMetaData(metaDataFileName);
      parseParameterNames();
      // The bundle supplies only the release-version label; it is loaded after the name map, so a
      // metadata failure stops construction before this line.
      myRB = I18n.getI18n().getBundle(SCFFileTreeViewModel.class);
      // The root sits at level 0 with an empty icon, while every managed object and list title
      // below it uses level 1, however deep it is nested.
      myRootNode = new PTitleNode(rootNodeName, true, 0, new ImageIcon());      
   }
   
   /** {@inheritDoc} */
   public void initialise(Object[] args)
   {
      
   }
   
   /** {@inheritDoc} */
   public PAbstractNode[] getMainLevelNodes()
   {
      ROOT_WRAPPER[0] = myRootNode;
      return ROOT_WRAPPER;
   }

   
   /**
    * Only the root's children go; the root node and the static name map stay, so objects added
    * afterwards reuse the same names.
    */
   public void clearModel()
   {
      PAbstractNode[] rootArr = myRootNode.getChildren();
      myRootNode.removeChildren(rootArr);     
   }
   
   
   /**
    * Appends a one-row, two-column table with the localised label and the given key; each call
    * adds another such table.
    */
   public void addReleaseVersion(String releaseVersionKey)
   {
      PTableLeafNode leafVersionNode = new PTableLeafNode(true, false);
      Vector<String> cols = new Vector<String>();
      cols.add(myRB.getString("RNWFileInfo.ReleaseVersion"));
      cols.add(releaseVersionKey);
      leafVersionNode.addRow(cols);      
      myRootNode.addChild(leafVersionNode);  
   }   
   
  
   public void addManagedObject(RAMLManagedObject ramlObject)
   {
      StringBuilder sb = new StringBuilder();
      sb.append(readFullName(ramlObject.getMOClass()));
      sb.append(" ");
      // Only the text after the last '-' of the dist name is shown. A name with no '-' is shown
      // whole, because lastIndexOf gives -1.
      sb.append(ramlObject.getDistName().substring(ramlObject.getDistName().lastIndexOf("-") + 1));
      
      PAbstractNode managedObjectNode = new PTitleNode(sb.toString(), true, 1, null);
      myRootNode.addChild(managedObjectNode);   
            
      // The lists are built here but attached after the parameter table, so each object node shows
      // its own parameters first, then its lists, then its child objects.
      PAbstractNode[] lists = addLists(ramlObject);   
      PAbstractNode moParameters = addParameters(ramlObject);
      managedObjectNode.addChild(moParameters);
      
      // An object with no lists gets no addChildren call.
      if (lists.length > 0)
      {
         managedObjectNode.addChildren(lists);
      }
      
      // Each returned child is handed to addChildManagedObject, which repeats this layout beneath
      // managedObjectNode.
      Collection<RAMLManagedObject> childObjects = ramlObject.getChildMOs(1); 
      for (Iterator<RAMLManagedObject> itrObjects = childObjects.iterator(); itrObjects.hasNext(); )
      {
         addChildManagedObject(itrObjects.next(), managedObjectNode);
      }
   }
   
   /**
    * This does the same as addManagedObject but hangs the node under parentNode. Child objects are
    * added by recursion, one level at a time.
    */
   public void addChildManagedObject(RAMLManagedObject ramlObject, PAbstractNode parentNode)
   {
      StringBuilder sb = new StringBuilder();
      sb.append(readFullName(ramlObject.getMOClass()));
      sb.append(" ");
      sb.append(ramlObject.getDistName().substring(ramlObject.getDistName().lastIndexOf("-") + 1));
      
      PAbstractNode managedObjectNode = new PTitleNode(sb.toString(), true, 1, null);
      parentNode.addChild(managedObjectNode);   
            
      PAbstractNode[] lists = addLists(ramlObject);   
      PAbstractNode moParameters = addParameters(ramlObject);
      managedObjectNode.addChild(moParameters);
      
      if (lists.length > 0)
      {
         managedObjectNode.addChildren(lists);
      }
      
      Collection<RAMLManagedObject> childObjects = ramlObject.getChildMOs(1); 
      for (Iterator<RAMLManagedObject> itrObjects = childObjects.iterator(); itrObjects.hasNext(); )
      {
         addChildManagedObject(itrObjects.next(), managedObjectNode);
      }
   }
   
   /**
    * Builds one title node per list, each holding a single table, and returns an empty array when
    * the object has no lists.
    */
   private PAbstractNode[] addLists(RAMLManagedObject ramlObject)
   {
      List<RAMLList> lists = ramlObject.getLists();
      List<PAbstractNode> listNodeList =  new ArrayList<PAbstractNode>();
      
      for (RAMLList list: lists)
      {
         PAbstractNode listNode = new PTitleNode(readFullName(list.getName()), true, 1, null);
         PAbstractNode listParametersNode = null;
         // Any list that is not a RAMLParameterList is cast to RAMLItemList. Some other subtype
         // would throw ClassCastException here.
         if (list instanceof RAMLParameterList)
         {
            listParametersNode = addListParameters((RAMLParameterList) list);
         }
         else
         {
            listParametersNode = addListParameters((RAMLItemList) list);
         }
         listNode.addChild(listParametersNode);
         listNodeList.add(listNode);
      }
      
      return listNodeList.toArray(new PAbstractNode[listNodeList.size()]);
   }
   
   /**
    * Every item's parameters go into one table with no separator, so two items of two parameters
    * each give a four-row table.
    */
   public PAbstractNode addListParameters(RAMLItemList ramlItemList)
   {
      List<RAMLItem> items = ramlItemList.getItems();
      PTableLeafNode itemParmetersNode = new PTableLeafNode(true, false);
      
      for (RAMLItem item: items)
      {
         List<RAMLParameter> itemParameters = item.getParameters();      
         addParameters(itemParameters, itemParmetersNode);
      }
      
      return itemParmetersNode;
   }
   
   /**
    * The raw Vector is passed on unchecked, and its elements are read as RAMLParameter in the
    * loop.
    */
   public PAbstractNode addListParameters(RAMLParameterList ramlParamList)
   {
      Vector parameters = ramlParamList.getParameters();     
      PTableLeafNode listParametersNode = new PTableLeafNode(true, false);
      addParameters(parameters, listParametersNode);
      return listParametersNode;
   }
   
   /**
    * Returned even when the object has no parameters, so every object node has a table child,
    * possibly with no rows.
    */
   public PAbstractNode addParameters(RAMLManagedObject ramlObject)
   {
      PTableLeafNode leafParametersNode = new PTableLeafNode(true, false);
      List<RAMLParameter> parameters = ramlObject.getParameters();
      addParameters(parameters, leafParametersNode);
      return leafParametersNode;
   }
   
   /**
    * Each parameter becomes one row: its translated name with a colon, then its value. A short
    * name mapped to the full name X with value 5 gives the row "X:", "5".
    */
   private void addParameters(List<RAMLParameter> parameters, PTableLeafNode leafParametersNode)
   {
      for (RAMLParameter parameter: parameters)
      {
         Vector<String> row = new Vector<String>();
         // A parameter with a null or empty name gets a one-cell row holding only its value.
         if (parameter.getName() != null && !parameter.getName().equals(""))
         {
            row.add(readFullName(parameter.getName()) + ":");
         }
            
         // The value is added as given, even when it is null.
         row.add(parameter.getValue());
         leafParametersNode.addRow(row);
      }     
   }
   
   /**
    * The resource is looked up through this class's class loader; any exception while building the
    * metadata object is logged as fatal and null is returned.
    */
   private RAMLMetaDataFile readMetaData(String fileName)
   {
      RAMLMetaDataFile metaDataObject = null;
      try
      {
         ClassLoader classLoader = this.getClass().getClassLoader();
         metaDataObject = new RAMLMetaDataFile(classLoader.getResourceAsStream(fileName));   
      }
      catch (Exception e)
      {
         myLogger.fatal("Failed to create metadata file.", e);
      }
      
      return metaDataObject;
   }
   
   /**
    * Falls back to the short name when the map has no entry for it.
    */
   private static String readFullName(String shortName)
   {
      String fullName = PARAMETER_NAMES.get(shortName);
      
      if (fullName != null)
         return fullName;
      else
         return shortName;
   }
   
   
   /**
    * Fills the static map shared by all instances, so each construction adds to the entries left
    * by earlier ones.
    */
   private void parseParameterNames()
   {
      // The unchecked cast assumes the metadata returns RAMLMetaManagedObject elements.
      List<RAMLMetaManagedObject> managedObjects = (List<RAMLMetaManagedObject>) myMetaData.getMetaManagedObjects();
      
      for (RAMLMetaManagedObject managedObject: managedObjects)
      {
         // Class names map to themselves, so managed object classes keep their own names in the
         // tree.
         PARAMETER_NAMES.put(managedObject.getClassName(), managedObject.getClassName());
         List<RAMLMetaParameter> metaParameters = (List<RAMLMetaParameter>) managedObject.getMetaParameters();
         
         for (RAMLMetaParameter parameter: metaParameters)
         {
            // A short name that appears more than once, whether in several classes or as a class
            // name, keeps the full name put last, because put overwrites.
            PARAMETER_NAMES.put(parameter.getName(), parameter.getFullName());
         }
      }        
   }
}
