package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

/**
 * Class represents vendor list node with bean extension.
 */
public class VendorListBean
  extends ListBean
{

  /**
   * Constructor for object replication.
   * 
   * @param theList RAMLList to replicate
   * @param theOwner parent node
   */
  public VendorListBean( RAMLList theList, RAMLNode theOwner )
  {
    super( theList, theOwner );
  }


  /**
   * Constructor for object replication.
   * 
   * @param theList RAMLMetaParameter of list to replicate
   * @param theOwner parent node
   */
  public VendorListBean( RAMLMetaParameter theList, RAMLNode theOwner )
  {
    super( theList, theOwner );
  }


  /**
   * Constructor for cut&paste support.
   * 
   * @param anOrig original object to cut&paste
   * @param theOwner parent node
   */
  public VendorListBean( ListBean anOrig, RAMLNode theOwner )
  {
    super( anOrig, theOwner );
  }


  /**
   * Creates a list item bean from a given list item.
   * 
   * @param theListItemName
   *          list item name
   * @param theListItem
   *          given list item
   * @param isListItemAddedByUser
   *          true if list item has been added by the user, otherwise false
   * 
   * @return list item bean
   */
  protected ListItemBean createListItemBean( String theListItemName, RAMLItem theListItem,
      boolean isListItemAddedByUser )
  {
    ListItemBean aItemBean = new VendorListItemBean( theListItemName, theListItem, getMetaData(),
        this );
    // The owner must be a ManagedObjectBean; the cast fails for any other parent node type.
    ManagedObjectBean managedObjectBean = (ManagedObjectBean)myParent;
    // With no given item a new item is made by the bean, and it must be appended to the backing
    // list so it is not lost from the list.
    if ( null == theListItem )
    {
      ( (RAMLItemList)myList ).add( aItemBean.getObject() );
    }
    // The auto default setting is copied from the owning object before setDefaultValues, which
    // does nothing when the setting is off.
    aItemBean.setAutoDefaultValueSettingSupport( managedObjectBean
        .isAutoDefaultValueSettingSupported() );
    aItemBean.setDefaultValues();
    return aItemBean;
  }


  /**
   * Creates RAMLList out of GUI data.
   * 
   * @return RAMLList object, or null if there is no meta data
   */
  public RAMLList saveList()
  {
    // Parameters are converted first so the item and parameter beans hold current GUI values
    // before they are copied out.
    convertParameters();

    RAMLList aObject = null;

    if ( myList instanceof RAMLItemList )
    {
      aObject = new RAMLItemList();
      aObject.setName( myList.getName() );

      if ( null != getMetaData() )
      {
        int anOccurs = getMetaData().getMaxOccurs();

        // Items beyond the meta maximum are dropped when saving, e.g. five items with a maximum of
        // 3 save only the first three.
        for ( int i = 0; i < myItems.size() && i < anOccurs; i++ )
        {
          ListItemBean aItem = (ListItemBean)myItems.get( i );
          aItem.copyRelatedParameters();
          List aParameters = aItem.getObject().getParameters();

          RAMLItem aRItem = new RAMLItem();

          for ( int k = 0; k < aParameters.size(); k++ )
          {
            RAMLParameter aParameter = (RAMLParameter)aParameters.get( k );

            RAMLMetaParameter aMetaParameter = aItem.getMetaDataForParameter( aParameter.getName() );
            // Parameters without meta data, deleted, or not vendor specific are never written into
            // a saved item.
            if ( null == aMetaParameter || aMetaParameter.isDeleted()
                || !aMetaParameter.isVendorSpecific() )
            {
              continue;
            }

            if ( isEmptyNotValidOptionalParameter( aParameter, aMetaParameter ) )
            {
              continue;
            }

            aRItem.addParameter( aParameter );
          }

          ( (RAMLItemList)aObject ).add( aRItem );
        }
        return aObject;
      }
    }
    else
    {
      aObject = new RAMLParameterList();
      aObject.setName( myList.getName() );

      if ( null != getMetaData() )
      {
        int anOccurs = getMetaData().getMaxOccurs();
        for ( int i = 0; i < myItems.size() && i < anOccurs; i++ )
        {
          ( (RAMLParameterList)aObject ).add( ( (ListParamBean)myItems.get( i ) ).getObject() );
        }
        return aObject;
      }
    }

    return null;
  }
}
