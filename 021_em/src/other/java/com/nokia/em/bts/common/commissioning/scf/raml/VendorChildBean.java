/*
 * Edits and saves a vendor-specific child node of a RAML managed object, keeping only meta
 * parameters marked vendor-specific and not deleted. The inherited myObject holds the edited data,
 * and myListBeans holds one VendorListBean per list. createListBean links each list to myObject.
 * getMetaChilds offers the child objects and missing lists that can still be added. validate
 * writes every finding into a context. isValid returns false at the first problem. saveToRAML
 * first copies related values from the owner, then builds a new RAMLManagedObject from the
 * filtered parameters, the lists and the attributes.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class reads, writes, displays and validates Vendor Specific child nodes of a RAML
 * managed object. <br>
 */
public class VendorChildBean
  extends ManagedObjectBean
{
  /**
   * Logger wrapper.
   */
  private LoggerWrapper myLogger = LoggerWrapper.getLogger();
  /**
   * Resource bundle.
   */
  private ResourceBundle myResourceBundle = I18n.getI18n().getBundle( this.getClass() );


  /**
   * Default constructor.
   */
  public VendorChildBean()
  {
    super();
  }


  /**
   * Constructor for RAMLManagedObject replication.
   * 
   * @param theManagedObject RAMLManagedObject to replicate
   * @param theClassName class name
   */
  public VendorChildBean( RAMLManagedObject theManagedObject, String theClassName )
  {
    super( theManagedObject, theClassName );
  }


  /**
   * Constructor for RAMLManagedObject replication.
   * 
   * @param theManagedObject RAMLManagedObject to replicate
   * @param theOwner parent node
   * @param theClassName class name
   */
  public VendorChildBean( RAMLManagedObject theManagedObject, ManagedObjectBean theOwner,
      String theClassName )
  {
    super( theManagedObject, theOwner, theClassName );
  }


  /**
   * Constructor for cut&paste operation.
   * 
   * @param anOrig original node to clone
   * @param theOwner parent node
   */
  public VendorChildBean( ManagedObjectBean anOrig, ManagedObjectBean theOwner )
  {
    super( anOrig, theOwner );
  }


  /**
   * Allocate and initialize list beans for vendor specific lists.
   */
  protected void createListBeans()
  {
    // Walks the lists already stored on myObject. Lists with no meta data are skipped, and so are
    // lists whose meta parameter is deleted or not vendor-specific.
    List aListList = myObject.getLists();
    for ( int i = 0; i < aListList.size(); i++ )
    {
      RAMLList aList = (RAMLList)aListList.get( i );
      RAMLMetaParameter aParameter = aList.getMetaData();
      if ( null != aParameter && !aParameter.isDeleted() && aParameter.isVendorSpecific() )
      {
        // The list's meta data was checked above, so createListBean goes down its wrap-the-list
        // branch here.
        ListBean aListDescriptor = createListBean( aList, aList.getMetaData() );
        if ( aListDescriptor != null )
        {
          // Entries are built before the bean joins myListBeans, so later lookups through
          // getListBean see a filled list.
          aListDescriptor.createListEntries();
          myListBeans.add( aListDescriptor );
        }
      }
    }

  }


  /**
   * Create child list bean holder for given list or parameter. In case of list, according meta data
   * are associated with the list
   * 
   * @param theList
   *          list or vector (parameter) to create list holder for
   * @param theMetaData
   *          according parameter meta data
   * 
   * @return list holder
   */
  protected ListBean createListBean( RAMLList theList, RAMLMetaParameter theMetaData )
  {
    ListBean aList = null;

    // Binds an existing list to this node's managed object before it is wrapped, so the bean and
    // myObject refer to the same owner.
    if ( theList != null )
    {
      theList.setRAMLManagedObject( myObject );
    }
    // With no list, the bean is built from the meta parameter alone and makes its own list object,
    // which must then be bound to myObject. A list given without meta data falls through both
    // branches, so the method returns null.
    if ( theList == null )
    {
      aList = new VendorListBean( theMetaData, this );
      aList.getListObject().setRAMLManagedObject( myObject );
    }
    else if ( theList.getMetaData() != null )
    {
      aList = new VendorListBean( theList, this );
    }

    if ( aList != null )
    {
      // Registers the list on myObject only when no list of that name is there yet. For lists
      // taken from myObject in createListBeans the name is found and nothing is added twice.
      if ( myObject.getList( aList.getListObject().getName() ) == null )
      {
        myObject.addList( aList.getListObject() );
      }
    }
    return aList;
  }


  /**
   * Creates mandatory list beans that exist in the meta data but not in the owner object.
   */
  public void createDefaultMandatoryLists()
  {
    // Adds beans for mandatory vendor-specific lists that have none yet. getListBean finds beans
    // already present, so calling this again adds nothing new.
    List aMetaList = getMetaData().getMetaParameters();
    for ( RAMLMetaParameter aMetaParameter : (List<RAMLMetaParameter>)aMetaList )
    {
      // Single-valued simple parameters are plain values, not lists. For example, maxOccurs 1 of a
      // simple type is skipped, while maxOccurs 5 of a simple type, or any complex type, goes on.
      if ( aMetaParameter.getMaxOccurs() <= 1 && aMetaParameter.isSimpleType() )
      {
        continue;
      }
      if ( aMetaParameter.isDeleted() || !aMetaParameter.isMandatory() )
      {
        continue;
      }
      if ( !aMetaParameter.isVendorSpecific() )
      {
        continue;
      }
      ListBean aListDescriptor = getListBean( aMetaParameter.getName() );
      if ( null == aListDescriptor )
      {
        // A null list always takes the meta-data branch of createListBean, so the result is
        // non-null here. createChild then seeds the new list with an entry named after the
        // parameter.
        aListDescriptor = createListBean( null, aMetaParameter );
        aListDescriptor.createChild( aMetaParameter.getName() );
        myListBeans.add( aListDescriptor );
      }
    }
  }


  /**
   * Return list of RAMLCreatable objects representing meta objects which can be located under this
   * vendor child node.
   * 
   * @return children meta data list
   */
  public List<RAMLCreatable> getMetaChilds()
  {
    List<RAMLCreatable> aResult = new ArrayList<RAMLCreatable>();
    // The first pass offers child managed objects whose count is still below their limit. The
    // second pass offers vendor-specific lists that have no bean yet.
    List aMetaList = getMetaData().getChildManagedObjects();
    for ( RAMLChildManagedObject aChildManagedObject : (List<RAMLChildManagedObject>)aMetaList )
    {
      RAMLMetaManagedObject aMetaObject = getMetaData( aChildManagedObject.getClassName() );
      List aChilds = (List)getChilds( aChildManagedObject.getClassName() );

      // A maxOccurs of -1 means unbounded. With maxOccurs 2, one existing child still allows
      // another; two existing children do not.
      if ( aChildManagedObject.getMaxOccurs() == -1
          || aChilds.size() < aChildManagedObject.getMaxOccurs() )
      {
        String aDescription = null;
        if ( aMetaObject.getDescription() != null )
        {
          aDescription = aMetaObject.getDescription().getDescription();
        }
        RAMLMetaParameter aInstanceParameter = aMetaObject.getInstanceParameter();
        // The child class is offered unless it has an instance parameter set by the system. Both
        // branches add the same entry, with the class name as name and type.
        if ( null != aInstanceParameter && !aInstanceParameter.isSetByTheSystem() )
        {
          String aName = aChildManagedObject.getClassName();
          aResult.add( new RAMLCreatable( aName, aDescription, aChildManagedObject.getClassName() ) );
        }
        else if ( null == aInstanceParameter )
        {
          String aName = aChildManagedObject.getClassName();
          aResult.add( new RAMLCreatable( aName, aDescription, aChildManagedObject.getClassName() ) );
        }
      }
    }

    // process lists that do not exist yet
    aMetaList = getMetaData().getMetaParameters();
    for ( RAMLMetaParameter aMetaParameter : (List<RAMLMetaParameter>)aMetaList )
    {
      if ( !aMetaParameter.isVendorSpecific() )
      {
        continue;
      }

      // system parameters should not be created
      if ( aMetaParameter.isSetByTheSystem() && aMetaParameter.isUnModifiable() )
      {
        continue;
      }

      // no need to create deleted parameters or children
      if ( aMetaParameter.isDeleted() )
      {
        continue;
      }

      // A parameter counts as a list when its value type is complex or it may occur more than
      // once.
      if ( aMetaParameter.getValueType() instanceof RAMLComplexType
          || aMetaParameter.getMaxOccurs() > 1 )
      {
        ListBean aListDescriptor = getListBean( aMetaParameter.getName() );
        if ( null == aListDescriptor )
        {
          String aName = null;
          if ( aMetaParameter.getShortDescription() != null )
          {
            aName = aMetaParameter.getShortDescription().getDescription();
          }
          // List entries carry the full name first, the short description second and the parameter
          // name last. Child-object entries use the class name in the first and last places.
          aResult.add( new RAMLCreatable( aMetaParameter.getFullName(), aName, aMetaParameter
              .getName() ) );
        }
      }
    }

    return aResult;
  }


  /**
   * Validates child node and adds the results to the context.
   * 
   * @param theContext
   *          validation context
   */
  public void validate( RAMLValidationContext theContext )
  {
    List aMetaParameters = getMetaParameters();
    for ( RAMLMetaParameter aMetaParameter : (List<RAMLMetaParameter>)aMetaParameters )
    {
      // Only mandatory, live, non-instance, vendor specific parameters are validated; single-valued
      // simple ones go through their own meta validation, the rest through the list branch below.
      if ( aMetaParameter.isMandatory() && aMetaParameter.isSimpleType() && aMetaParameter.getMaxOccurs() <= 1
          && !aMetaParameter.isDeleted() && !aMetaParameter.isInstanceParameter()
          && aMetaParameter.isVendorSpecific() )
      {
        RAMLParameter aParameter = getParameter( aMetaParameter.getName() );
        aMetaParameter.validate( theContext, aParameter );
      }
      else if ( aMetaParameter.isMandatory()
          && ( !aMetaParameter.isSimpleType() || aMetaParameter.getMaxOccurs() > 1 )
          && !aMetaParameter.isDeleted() && !aMetaParameter.isInstanceParameter()
          && aMetaParameter.isVendorSpecific() )
      {
        // Simple-typed entries held in a RAMLParameterList are checked one by one below. Complex
        // lists and any other list value, including none, go to the meta parameter's own validate.
        RAMLList aList = getList( aMetaParameter.getName() );

        if ( aMetaParameter.isSimpleType() && aList instanceof RAMLParameterList )
        {
          RAMLParameterList aParameterList = (RAMLParameterList)aList;
          List aParameters = aParameterList.getParameters();

          // Validate maximum number of parameters occurrence
          int anOccurs = aParameters.size();
          // The count is checked before the entries, and the entries are still validated
          // afterwards. For example, 4 entries with maxOccurs 3 add one ERROR with arguments
          // (name, 4, 3), and then all 4 entries are checked.
          if ( anOccurs > aMetaParameter.getMaxOccurs() )
          {
            RAMLValidationResult aResult = new RAMLValidationResult(
                RAMLValidationResult.State.ERROR );
            aResult.setParameterName( aParameterList.getName() );
            aResult.setDistName( getManagedObject().getDistName() );
            aResult.setVersion( getVersion() );
            aResult.setText( myResourceBundle.getString( "RAMLValidation.Incorrect.Parameter" ) );
            Object[] aParameterList1 = new Object[]
            {
                aParameterList.getName(),
                anOccurs,
                aMetaParameter.getMaxOccurs()
            };
            aResult.setDetails( MessageFormat.format( myResourceBundle
                .getString( "RAMLValidation.Too.Many.Parameters" ), aParameterList1 ) );
            theContext.addResult( aResult );
            myLogger.error( "[RAML Validation] " + aResult.getDetails() );
          }

          // Validate each parameter in list
          RAMLSimpleType aType = (RAMLSimpleType)aMetaParameter.getValueType();

          for ( int i = 0; i < aParameters.size(); i++ )
          {
            RAMLParameter aListParameter = (RAMLParameter)aParameters.get( i );

            Object[] aNameArguments = new Object[]
            {
                aParameterList.getName(),
                Integer.toString( i + 1 )
            };
            // The shared type object gets a fresh listName before each entry, so its messages name
            // the entry with a 1-based index. Entry i = 0 is reported as index "1". The property
            // keeps the last value after the loop.
            aType.putProperty( "listName", MessageFormat.format( myResourceBundle
                .getString( "RAMLValidation.List.Parameter.Name.Index" ), aNameArguments ) );

            // An exception from one entry becomes an ERROR result for the whole parameter, and the
            // loop goes on with the next entry instead of ending validation.
            try
            {
              aType.validate( theContext, aMetaParameter, aListParameter );
            }
            catch ( Exception e )
            {
              RAMLValidationResult aResult = new RAMLValidationResult(
                  RAMLValidationResult.State.ERROR );
              aResult.setParameterName( aMetaParameter.getName() );
              aResult.setDistName( getManagedObject().getDistName() );
              aResult.setVersion( getVersion() );
              aResult.setText( myResourceBundle
                  .getString( "RAMLValidation.Incomplete.Configuration" ) );
              Object[] aParameterArray = new Object[]
              {
                  aMetaParameter.getName(),
                  aMetaParameter.getFullName()
              };
              aResult.setDetails( MessageFormat.format( myResourceBundle
                  .getString( "RAMLValidation.Cannot.Validate" ), aParameterArray ) );
              theContext.addResult( aResult );
              myLogger.error( "[RAML Validation] " + aResult.getDetails() + " "
                  + e.toString() );
            }
          }
        }
        else
        {
          aMetaParameter.validate( theContext, aList );
        }
      }
    }
  }


  /**
   * Save current data into RAML model.
   * 
   * @param theParentObject parent RAML managed object
   * @return list of child managed objects
   */
  public List<RAMLManagedObject> saveToRAML( RAMLManagedObject theParentObject )
  {
    ArrayList<RAMLManagedObject> aResult = new ArrayList<RAMLManagedObject>();

    // Related owner values and lists are copied into myObject first, because the loops below read
    // myObject and myListBeans.
    copyRelatedParamValuesFromOwner();
    copyRelatedLists();

    // The new object gets its distName from generateDistName and the parent's CM data, not
    // myObject's stored distName.
    RAMLManagedObject aObject = new RAMLManagedObject( generateDistName(), getClassName(),
        theParentObject.getCMData() );

    RAMLMetaParameter aIsp = getMetaData().getInstanceParameter();

    List aParameters = myObject.getParameters();
    for ( int i = 0; i < aParameters.size(); i++ )
    {
      RAMLParameter aParameter = (RAMLParameter)aParameters.get( i );

      // Do not create instance parameters
      if ( null != aIsp && aIsp.getName().equals( aParameter.getName() ) )
      {
        continue;
      }

      RAMLMetaParameter aMetaParameter = getMetaDataForParameter( aParameter.getName() );
      if ( null == aMetaParameter )
      {
        continue;
      }

      if ( isEmptyNotValidOptionalParameter( aParameter, aMetaParameter ) )
      {
        myLogger.debug( "Optional not valid parameter " + aMetaParameter.getFullName() + " ("
            + aMetaParameter.getName() + ") is not saved into SCF" );
        continue;
      }

      if ( aMetaParameter.isDeleted() )
      {
        myLogger.debug( "Deleted parameter " + aMetaParameter.getFullName() + " ("
            + aMetaParameter.getName() + ") is not saved into SCF" );
        continue;
      }

      // Of the parameters that pass the filters above, only single-occurrence, vendor-specific,
      // hidden ones are written onto the new object.
      if ( aMetaParameter.getMaxOccurs() == 1 && aMetaParameter.isVendorSpecific()
          && aMetaParameter.isHidden() && !aMetaParameter.isDeleted() )
      {
        aObject.setParameter( aParameter );
      }
    }

    Iterator aIterator = myListBeans.iterator();
    while ( aIterator.hasNext() )
    {
      ListBean aBean = (ListBean)aIterator.next();
      // Lists are saved only from vendor-specific beans. A null result from saveList, which
      // happens when the bean has no meta data, is simply skipped.
      if ( aBean.getMetaData().isVendorSpecific() )
      {
        RAMLList aList = aBean.saveList();
        if ( aList != null )
        {
          aObject.addList( aList );
        }
      }
    }

    aObject.setOperation( getOperationType() );

    List aNames = myObject.getAttributeKeys();
    for ( int i = 0; i < aNames.size(); i++ )
    {
      String aName = (String)aNames.get( i );
      // Every attribute except distName is copied, so the generated distName set in the
      // constructor is not overwritten.
      if ( !aName.equals( "distName" ) )
      {
        aObject.setAttribute( aName, myObject.getAttribute( aName ) );
      }
    }

    aObject.setVersion( getVersion() );

    // aResult stays empty up to here. It and the new object are passed to saveChilds, and the list
    // it fills is returned.
    saveChilds( aResult, aObject );
    return aResult;
  }


  /**
   * Validates whether node is valid. Stops on first error.
   * 
   * @return true if valid, otherwise false
   */
  public boolean isValid()
  {
    // check childs
    for ( RAMLNode aNode : getChilds() )
    {
      // Children are checked first, and the first invalid one ends the check without looking at
      // this node's own parameters.
      if ( !aNode.isValid() )
      {
        return false;
      }
    }

    List aMetaParameters = getMetaParameters();
    for ( RAMLMetaParameter aMetaParameter : (List<RAMLMetaParameter>)aMetaParameters )
    {
      // A fresh context is made for each parameter and then thrown away. Only the boolean from
      // validate is used, so no results are kept.
      RAMLValidationContext aContext = new RAMLValidationContext( "" );
      // Any instance parameter in the meta data requires a non-empty id, whatever its vendor flag.
      // Both null and "" fail.
      if ( aMetaParameter.isInstanceParameter() && ( getId() == null || getId().equals( "" ) ) )
      {
        return false;
      }

      // Unlike validate, this test does not look at maxOccurs, so multi-valued simple parameters
      // come here too. When their meta check fails, a list bean of that name, if one exists,
      // decides the result.
      if ( aMetaParameter.isMandatory() && aMetaParameter.isSimpleType()
          && !aMetaParameter.isDeleted() && !aMetaParameter.isInstanceParameter()
          && aMetaParameter.isVendorSpecific() )
      {
        RAMLParameter aParameter = getParameter( aMetaParameter.getName() );
        if ( !aMetaParameter.validate( aContext, aParameter ) )
        {
          if ( getListBean( aMetaParameter.getName() ) != null )
          {
            if ( !getListBean( aMetaParameter.getName() ).isValid() )
            {
              return false;
            }
          }
          else
          {
            return false;
          }
        }
      }
      else if ( aMetaParameter.isMandatory() && !aMetaParameter.isSimpleType()
          && !aMetaParameter.isDeleted() && !aMetaParameter.isInstanceParameter()
          && aMetaParameter.isVendorSpecific() )
      {
        // For mandatory complex lists, the only test is that a bean exists; its entries are not
        // checked.
        if ( getListBean( aMetaParameter.getName() ) == null )
        {
          return false;
        }
      }
    }

    // Reached only when every child and every checked meta parameter passed.
    return true;
  }
}
