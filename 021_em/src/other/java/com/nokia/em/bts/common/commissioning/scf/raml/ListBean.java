/*
 * Wraps a RAML list as an editable tree node whose children are entry beans, one per list element,
 * kept in step with the underlying RAML list. The list holds either items of several parameters or
 * single parameters, depending on whether the metadata is a simple type, and several methods
 * branch on that. Entries are named from the list name with "List" removed plus a 1-based
 * position, and are renumbered after nodes are added or removed. Saving first converts enum and
 * boolean values to the root object's saved form, then builds a fresh RAML list capped at the
 * metadata's maxOccurs.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class ListBean implements RAMLNode
{
   /**
    * The RAML list this bean edits; the add, remove and child-node methods update both it and
    * myItems.
    */
   protected RAMLList myList;
   /**
    * Entry beans in list order; an entry's position gives the numeric suffix of its name.
    */
   protected List<AbstractListEntryBean> myItems;
   /**
    * Owning node; the methods that read save settings or default support cast it to
    * ManagedObjectBean, so for those calls it must be one.
    */
   protected RAMLNode myParent;
   private RAMLMetaParameter myMetaData;
   private boolean myModifiable;

   /**
    * Wraps an existing RAML list and renames it to the metadata name; myItems stays empty until
    * createListEntries runs.
    */
   public ListBean(RAMLList aList, RAMLNode aParent)
   {
      this.myList = aList;
      this.myModifiable = false;
      this.myItems = new ArrayList<AbstractListEntryBean>();
      this.myParent = aParent;
      this.myMetaData = aList.getMetaData();
      this.myList.setName(this.myMetaData.getName());
   }

   /**
    * Starts a new, empty list from metadata: a parameter list for simple types, an item list
    * otherwise.
    */
   public ListBean(RAMLMetaParameter aParameter, RAMLNode parent)
   {
      this.myItems= new ArrayList<AbstractListEntryBean>();
      this.myModifiable = false;
      this.myParent=parent;
      this.myMetaData=aParameter;
      this.myList = myMetaData.isSimpleType() ? new RAMLParameterList() : new RAMLItemList();
      this.myList.setName(myMetaData.getName());
   }

   /**
    * Copy constructor: builds a fresh empty list of the same kind, marks it modifiable, and asks
    * each source entry to copy itself into this bean.
    */
   public ListBean(ListBean aListBean, RAMLNode parent)
   {
      this.myItems= new ArrayList<AbstractListEntryBean>();
      this.myModifiable = true;
      this.myParent = parent;
      this.myMetaData = aListBean.getMetaData();
      this.myList = myMetaData.isSimpleType() ? new RAMLParameterList() : new RAMLItemList();
      this.myList.setName(myMetaData.getName());
      for(AbstractListEntryBean entry: aListBean.getEntries())
         entry.copyInto(this);
   }

   @Override
   public void setModifiable(boolean isModifiable)
   {
      this.myModifiable = isModifiable;
   }

   public String getId()
   {
      return getName();
   }

    public RAMLList getListObject()
    {
      return myList;
    }

   public boolean isList()
   {
      return true;
   }

   /**
    * Builds entry beans for the RAML content, named prefix-1, prefix-2 and so on by position. An
    * entry that already exists under that name is reused and rebound, otherwise a new bean is
    * made and appended to myItems.
    */
   public void createListEntries()
   {
      if(myList instanceof RAMLItemList)
      {
         RAMLItemList itemList = (RAMLItemList)myList;
         List<RAMLItem> rItems = itemList.getItems();
         for(int i=0;i<rItems.size();i++)
         {
            // Names follow position, so the third element gets prefix-3, matching
            // generateEntryName and updateEntryNames.
            String entryName = getEntryPrefix() + "-" + (i+1);
            ListItemBean mItem = (ListItemBean)getEntry(entryName);
            if(mItem==null)
            {
               mItem = createListItemBean(entryName, rItems.get(i), false);
               myItems.add(mItem);
            }
            else
            {
               RAMLItem oldItem = rItems.get(i);
               // replace the entry's previous item with the one from the list
               itemList.remove(mItem.getObject());
               mItem.setItem(oldItem);
               itemList.add(oldItem);
            }
         }
      }
      else
      {
         List<RAMLParameter> rParams = ((RAMLParameterList)myList).getParameters();
         for(int i=0;i<rParams.size();i++)
         {
            String entryName = getEntryPrefix() + "-" + (i+1);
            // Parameter lists reuse an existing bean by overwriting its value under the list's own
            // metadata name.
            ListParamBean lpBean = (ListParamBean)getEntry(entryName);
            if(lpBean==null)
            {
               lpBean = createListParamBean(entryName, rParams.get(i), false);
               myItems.add(lpBean);
            }
            else
               lpBean.setParameterValue(getMetaData().getName(), rParams.get(i).getValue());
         }
      }
   }

   /**
    * Linear search by entry name that returns null when no entry matches; createListEntries relies
    * on that null to decide to create a bean.
    */
   public AbstractListEntryBean getEntry(String aName)
   {
      for(AbstractListEntryBean lib: myItems)
      {
         if(lib.getName().equals(aName))
            return lib;
      }
      return null;
   }

   public AbstractListEntryBean getEntryById(String id)
   {
      for(AbstractListEntryBean lib: myItems)
      {
         if(lib.getId().equals(id))
            return lib;
      }
      return null;
   }

   /**
    * Pairs each entry with the entry of the same name in aListBean and lets it copy related
    * parameters; a name missing there passes null to the entry. Does nothing when aListBean is
    * null.
    */
   public void copyRelatedParams(ListBean aListBean)
   {
      if(aListBean==null) return;

      for(AbstractListEntryBean lib: myItems)
      {
         if(lib instanceof ListItemBean)
         {
            ListItemBean oldItem = (ListItemBean)aListBean.getEntry(lib.getName());
            ((ListItemBean)lib).copyRelatedParams(oldItem);
         }
         else
         {
            ListParamBean oldParam = (ListParamBean)aListBean.getEntry(lib.getName());
            ((ListParamBean)lib).copyRelatedParams(oldParam);
         }
      }
   }

   /**
    * Drops the final entry bean only, leaving the RAML list as it is; an empty list is left
    * unchanged.
    */
   protected void removeLastEntry()
   {
      int last = myItems.size() - 1;
      if(last>-1)
         myItems.remove(last);
   }

   public int size()
   {
      return myItems.size();
   }

   /**
    * Matches entries by name rather than identity. Item entries look up metadata for the named
    * parameter, while parameter entries use the list's own metadata and do not use paramName.
    */
   public void setParamValue(AbstractListEntryBean entry, String paramName, String paramValue)
   {
      for(AbstractListEntryBean aBean : myItems)
      {
          if(aBean.getName().equals(entry.getName()))
          {
             if(aBean instanceof ListItemBean)
                 aBean.setValue(((ListItemBean)aBean).getMetaDataForParameter(paramName), paramValue);
             else
                 aBean.setValue(getMetaData(), paramValue);
          }
      }
   }

   public void setDefaults()
   {
      for(AbstractListEntryBean aBean : myItems)
      {
          aBean.setDefaultValues();
      }
   }

   /**
    * Rewrites enum and boolean values in place to the form chosen by the root managed object.
    * Entries past maxOccurs are skipped: with maxOccurs 2 and four entries, only the first two are
    * converted.
    */
   public void convertParameters()
   {
      if(myList instanceof RAMLItemList)
      {
         RAMLItemList newItemList = new RAMLItemList();
         newItemList.setName(myList.getName());

         if(getMetaData()!=null)
         {
            int maxOccurs = getMetaData().getMaxOccurs();
            for(int i=0;i<myItems.size();i++)
            {
               if(i<maxOccurs)
               {
                  ListItemBean lib = (ListItemBean)myItems.get(i);

                  lib.copyRelatedParameters();

                  List<RAMLParameter> params = lib.getObject().getParameters();
                  for(int p=0;p<params.size();p++)
                  {
                     RAMLParameter rParam = params.get(p);
                     RAMLMetaParameter metaParameter = lib.getMetaDataForParameter(rParam.getName());

                     // Parameters with no metadata, or with deleted or hidden metadata, are left
                     // unconverted, as are optional ones that are empty or fail validation.
                     if(metaParameter != null && !metaParameter.isDeleted() && !metaParameter.isHidden())
                     {
                        if(!isEmptyNotValidOptionalParameter(rParam, metaParameter))
                        {
                        	AbstractBean.changeEnumValue(rParam, metaParameter, isEnumsSavedAsText());
                        	AbstractBean.changeBooleanValue(rParam, metaParameter, isBooleansSavedAsText());
                        }
                     }
                  }
               }
            }
         }
      }
      else
      {
         if(getMetaData()!=null)
         {
            int maxOccurs = getMetaData().getMaxOccurs();
            for(int i=0; i<myItems.size(); i++)
            {
               if(i<maxOccurs)
               {
                  ListParamBean lpb = (ListParamBean)myItems.get(i);
                  RAMLParameter rParam = lpb.getObject();

                  AbstractBean.changeEnumValue(rParam, getMetaData(), isEnumsSavedAsText());
                  AbstractBean.changeBooleanValue(rParam, getMetaData(), isBooleansSavedAsText());
               }
            }
         }
      }
   }

   /**
    * Both flags come from the root managed object reached through the parent, which must be a
    * ManagedObjectBean.
    */
   protected boolean isEnumsSavedAsText()
   {
      return ((ManagedObjectBean)myParent).getRootManagedObject().isEnumsSavedAsText();
   }

   protected boolean isBooleansSavedAsText()
   {
      return ((ManagedObjectBean)myParent).getRootManagedObject().isBooleansSavedAsText();
   }

   /**
    * Returns a new RAML list rather than myList, after converting values in place. Only the first
    * maxOccurs entries are kept. For item lists, each item is rebuilt from the entry's parameters,
    * leaving out those without usable metadata and optional ones that are empty or invalid.
    * Returns null when there is no metadata.
    */
   public RAMLList saveList()
   {
      convertParameters();

      if(myList instanceof RAMLItemList)
      {
         RAMLItemList newItemList = new RAMLItemList();
         newItemList.setName(myList.getName());

         if(getMetaData()!=null)
         {
            int maxOccurs = getMetaData().getMaxOccurs();
            for(int i=0;i<myItems.size();i++)
            {
               if(i<maxOccurs)
               {
                  ListItemBean lib = (ListItemBean)myItems.get(i);

                  lib.copyRelatedParameters();

                  List<RAMLParameter> params = lib.getObject().getParameters();

                  // A new item collects the kept parameters, so skipped ones are absent from the
                  // saved item but remain in the entry bean.
                  RAMLItem oldItem = new RAMLItem();
                  for(int p=0;p<params.size();p++)
                  {
                     RAMLParameter rParam = params.get(p);
                     RAMLMetaParameter metaParameter = lib.getMetaDataForParameter(rParam.getName());

                     if(metaParameter != null && !metaParameter.isDeleted() && !metaParameter.isHidden())
                     {
                        if(isEmptyNotValidOptionalParameter(rParam, metaParameter)) continue;

                        oldItem.addParameter(rParam);
                     }
                  }
                  newItemList.add(oldItem);
               }
            }

            return newItemList;
         }
      }
      else
      {
         RAMLParameterList newParamList = new RAMLParameterList();
         newParamList.setName(myList.getName());

         if(getMetaData()!=null)
         {
            int maxOccurs = getMetaData().getMaxOccurs();
            for(int i=0;i<myItems.size();i++)
            {
               // Parameter entries are saved as their own parameter objects, with no filtering.
               if(i<maxOccurs)
                  newParamList.add(((ListParamBean)myItems.get(i)).getObject());
            }

            return newParamList;
         }
      }
      return null;
   }

   /**
    * True only for optional parameters that are empty (null or "") or whose value fails
    * validation; mandatory parameters always give false, so this test never skips them.
    */
   protected boolean isEmptyNotValidOptionalParameter(RAMLParameter rParam, RAMLMetaParameter metaParameter)
   {
      String value = rParam.getValue();
      if(value != null && !"".equals(value))
      {
         return !metaParameter.isMandatory() && !metaParameter.validate(new RAMLValidationContext(""), rParam);
      }
      else
      {
         return !metaParameter.isMandatory();
      }
   }

   /**
    * Creates a RAML item, wraps it in a new entry bean and adds both to this bean; this works only
    * for item lists, and other lists throw UnsupportedOperationException.
    */
   public ListItemBean addListItemBean(String aEntryName)
   {
      RAMLItem newItem = new RAMLItem();

      ListItemBean item = createListItemBean(aEntryName, newItem, false);
      myItems.add(item);

      if(myList instanceof RAMLItemList)
      {
         ((RAMLItemList)myList).add(newItem);
         return item;
      }
      else
      {
         throw new UnsupportedOperationException("Can't add non-ListItemBean type to type " +
                                                 myList.getClass().getSimpleName());
      }
   }

   /**
    * The entry gets a null name unless a later addChildNode or removeChild renumbers the entries.
    */
   public ListItemBean addListItemBean()
   {
      return addListItemBean(null);
   }

   /**
    * Parameter-list counterpart: wraps the given parameter and adds it. Item lists throw
    * UnsupportedOperationException.
    */
   public ListParamBean addListParamBean(String aEntryName, RAMLParameter aParam)
   {
      ListParamBean item = createListParamBean(aEntryName, aParam, false);
      myItems.add(item);

      if(myList instanceof RAMLParameterList)
      {
         ((RAMLParameterList)myList).add(item.getObject());

         return item;
      }
      else
      {
         throw new UnsupportedOperationException("Can't add non-ListParamBean type to type " +
                                                 myList.getClass().getSimpleName());
      }
   }

   public ListParamBean addListParamBean(RAMLParameter param)
   {
      return addListParamBean(null, param);
   }

   /**
    * Builds an entry with this list's metadata, applies the parent's auto-default setting and sets
    * defaults. With a null item, the bean's own object is added to myList here, which createChild
    * relies on.
    */
   protected ListItemBean createListItemBean(String aEntryName, RAMLItem aItem, boolean aIsNew)
   {
      ListItemBean item = new ListItemBean(aEntryName, aItem, getMetaData(), this);

      ManagedObjectBean parent = (ManagedObjectBean)myParent;

      if(aItem==null) ((RAMLItemList)myList).add(item.getObject());

      item.setAutoDefaultValueSettingSupport(parent.isAutoDefaultValueSettingSupported());
      item.setDefaultValues();

      return item;
   }

   protected ListParamBean createListParamBean(String aEntryName, RAMLParameter aParam, boolean aIsNew)
   {
      ListParamBean item = new ListParamBean(aEntryName, aParam, getMetaData(), this);

      ManagedObjectBean parent = (ManagedObjectBean)myParent;

      if(aParam==null) ((RAMLParameterList)myList).add(item.getObject());

      item.setAutoDefaultValueSettingSupport(parent.isAutoDefaultValueSettingSupported());
      item.setDefaultValues();

      return item;
   }

   /**
    * Adds a new entry named for the next position, so prefix-4 when three entries exist; aName is
    * not used.
    */
   public RAMLNode createChild(String aName)
   {
      AbstractListEntryBean l = null;
      if(myList instanceof RAMLItemList)
         l = createListItemBean(generateEntryName(), null, false);
      else
         l = createListParamBean(generateEntryName(), null, false);

      myItems.add(l);
      return l;
   }

   /**
    * The flag is applied as the new child's modifiable state.
    */
   public RAMLNode createChild(String aName, boolean aSetDefaults)
   {
      RAMLNode node = createChild(aName);
      if(node!=null)
         node.setModifiable(aSetDefaults);
      return node;
   }

   public boolean isModifiable()
   {
      return myModifiable;
   }

   public boolean isItemList()
   {
      return myList instanceof RAMLItemList;
   }

   public String generateEntryName()
   {
      return getEntryPrefix() + "-" + (myItems.size()+1);
   }

   /**
    * The full metadata name with the first "List" removed and trimmed, so "alarmList" gives the
    * prefix "alarm" and entries "alarm-1", "alarm-2".
    */
   private String getEntryPrefix()
   {
      return getName().replaceFirst("List", "").trim();
   }

   @Override
   public List<RAMLNode> getChilds()
   {
      // Returns a copy, so callers can change it without altering myItems; getEntries returns the
      // live list instead.
      List<RAMLNode> nodes=new ArrayList<RAMLNode>(myItems);
      return nodes;
   }

   public List<AbstractListEntryBean> getEntries()
   {
      return myItems;
   }

   public String getDescription()
   {
      RAMLDescription description = myMetaData.getShortDescription();

      if(description==null)
         return null;
      else
         return description.getDescription();
   }

   /**
    * Offers one creatable entry while the child count is below maxOccurs and the list is not
    * system-managed; with maxOccurs 3 and three entries, nothing is offered.
    */
   public List<RAMLCreatable> getMetaChilds()
   {
      List<RAMLCreatable> metaChilds = new ArrayList<RAMLCreatable>();

      if(getChilds().size() < myMetaData.getMaxOccurs())
      {
         if(!isManagedByTheSystem())
         {
            metaChilds.add( new RAMLCreatable(generateEntryName(), getDescription(), myMetaData.getName()) );
         }
      }

      return metaChilds;
   }

   @Override
   public List<RAMLMetaParameter> getMetaParameters()
   {
      return new ArrayList<RAMLMetaParameter>();
   }

   public RAMLMetaParameter getMetaData()
   {
      return myMetaData;
   }

   @Override
   public String getName()
   {
      return myMetaData.getFullName();
   }

   @Override
   public <T> T getParent()
   {
      return (T)myParent;
   }

   @Override
   public boolean isValid()
   {
      for(AbstractListEntryBean entry : myItems )
      {
         if(!entry.isValid())
            return false;
      }
      return true;
   }

   @Override
   public boolean isParentMetaDataNeeded(RAMLMetaParameter aMetaData)
   {
      return myParent.isParentMetaDataNeeded(aMetaData);
   }

   /**
    * Mandatory or system-managed lists cannot be deleted.
    */
   public boolean isDeletable()
   {
      return !myMetaData.isMandatory() && !isManagedByTheSystem();
   }

   public boolean isManagedByTheSystem()
   {
      // System-managed means both set by the system and unmodifiable; either one alone is not
      // enough.
      return myMetaData.isSetByTheSystem() && myMetaData.isUnModifiable();
   }

   /**
    * Removes the entry from both myItems and the RAML list, then renumbers so names stay
    * contiguous: removing alarm-2 of three renames alarm-3 to alarm-2.
    */
   public void removeChild(RAMLNode child)
   {
      myItems.remove(child);

      if(isItemList())
      {
         ListItemBean bean = (ListItemBean)child;
         ((RAMLItemList)myList).remove(bean.getObject());
      }
      else
      {
         ListParamBean bean = (ListParamBean)child;
         ((RAMLParameterList)myList).remove(bean.getObject());
      }
      updateEntryNames();
   }

   private void updateEntryNames()
   {
      for(int i=0;i<myItems.size();i++)
         myItems.get(i).setName(getEntryPrefix() + "-" + (i+1));
   }

   /**
    * The list node holds no values of its own, so these return an error result, do nothing, or
    * return null; values live on the entries.
    */
   public RAMLValidationResult isValueAllowed(RAMLMetaParameter aMetaData,
                                              String anObjectString)
   {
      return RAMLValidationResult.createErrorResult();
   }

   public void setValue(RAMLMetaParameter aMetaData, String aValue)
   {
   }

   @Override
   public RAMLParameter getParameter(String aName)
   {
      return null;
   }

   /**
    * Resolves the parameter's metadata through the parent's metadata by list name and casts its
    * value type to RAMLEnum, so the parameter must be an enum and the parent a ManagedObjectBean.
    */
   public int getEnumParameterIndex(String aParameter, String aText)
   {
      String listName = myList.getName();
      RAMLMetaParameter metaParameter = ((ManagedObjectBean) getParent()).getMetaData().getMetaParameterFromList(listName, aParameter);
      RAMLEnum enumData = (RAMLEnum) metaParameter.getValueType();
      return enumData.getIndex(aText);
   }

   /**
    * Reverse of getEnumParameterIndex: maps an index to the enum text.
    */
   public String getEnumParameterText(String aParameter, int aIndex)
   {
      String listName = myList.getName();
      RAMLMetaParameter metaParameter = ((ManagedObjectBean) getParent()).getMetaData().getMetaParameterFromList(listName, aParameter);
      RAMLEnum enumData = (RAMLEnum) metaParameter.getValueType();
      return enumData.getText(aIndex);
   }

   @Override
   public RAMLMetaParameter getMetaParameter(String lName, String pName)
   {
      return myParent.getMetaParameter(lName, pName);
   }

   @Override
   public String toString()
   {
      return getName();
   }

   /**
    * Copies this list through the copy constructor and attaches the copy to node.
    */
   @Override
   public RAMLNode copyInto(RAMLNode node)
   {
      ListBean copy = new ListBean(this, node);
      node.addChildNode(copy);
      return copy;
   }

   public boolean isCopyable()
   {
      return false;
   }

   /**
    * Appends the entry and its RAML object, then renumbers all entries by position. The child's
    * type must match the list kind, or the cast fails.
    */
   @Override
   public void addChildNode(RAMLNode newChild)
   {
      myItems.add((AbstractListEntryBean)newChild);
      if(isItemList())
      {
         ListItemBean bean = (ListItemBean)newChild;
         ((RAMLItemList)myList).add(bean.getObject());
      }
      else
      {
         ListParamBean bean = (ListParamBean)newChild;
         ((RAMLParameterList)myList).add(bean.getObject());
      }
      updateEntryNames();
   }
}
