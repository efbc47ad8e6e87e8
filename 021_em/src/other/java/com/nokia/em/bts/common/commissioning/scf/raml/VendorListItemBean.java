package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

/**
 * Class represents vendor list item node with bean extension.
 */
public class VendorListItemBean
  extends ListItemBean
{

  /**
   * Constructor.
   * 
   * @param theName list item name
   * 
   * @param theItem list item
   * 
   * @param theMetaParameter meta data of the list
   * 
   * @param theOwner parent node
   */
  public VendorListItemBean( String theName, RAMLItem theItem, RAMLMetaParameter theMetaParameter,
      RAMLNode theOwner )
  {
    super( theName, theItem, theMetaParameter, theOwner );
  }


  /**
   * Constructor for cut&paste support.
   * 
   * @param anOrig original object to cut&paste
   * @param theOwner parent node
   */
  public VendorListItemBean( ListItemBean anOrig, RAMLNode theOwner )
  {
    super( anOrig, theOwner );
  }


  /**
   * Prepares an object for deep cloning.
   * 
   * @param theNode node to replicate
   * @return copied node
   */
  public RAMLNode copyInto( RAMLNode theNode )
  {
    VendorListItemBean aNode = new VendorListItemBean( this, theNode );

    theNode.addChildNode( aNode );

    return aNode;
  }


  /**
   * Sets default values taken from RAML XML.
   */
  protected void setDefaultValues()
  {
    // When automatic defaults are off, existing values are left exactly as they are.
    if ( !isAutoDefaultValueSettingSupported() )
    {
      return;
    }
    RAMLValidationContext aContext;

    List aMetaParameters = getMetaParameters();
    for ( RAMLMetaParameter aMetaParameter : (List<RAMLMetaParameter>)aMetaParameters )
    {
      RAMLParameter aParameter = getParameter( aMetaParameter.getName() );

      // if the parameter is isp, leave it empty
      if ( aMetaParameter.isInstanceParameter() )
      {
        continue;
      }

      // skip missing optional parameters
      if ( !aMetaParameter.isMandatory() && isParameterMissing( aParameter ) )
      {
        continue;
      }

      // skip parameters that already validate
      aContext = new RAMLValidationContext( "" );
      // A parameter that already validates keeps its value; only invalid or missing mandatory
      // values are reset to defaults.
      if ( aMetaParameter.validate( aContext, aParameter ) )
      {
        continue;
      }

      if ( aMetaParameter.isDeleted() )
      {
        continue;
      }

      if ( !aMetaParameter.isVendorSpecific() )
      {
        continue;
      }

      // Non-simple types and simple parameters allowing several occurrences get no default here.
      if ( !aMetaParameter.isSimpleType() )
      {
        // not a simple type
      }
      else if ( aMetaParameter.getMaxOccurs() == 1 )
      {
        String aValue;

        // use the default value if there is one, otherwise an empty string
        RAMLSimpleType aType = (RAMLSimpleType)aMetaParameter.getValueType();
        RAMLDefaultValue aDefaultValue = (RAMLDefaultValue)aType.getDefaultValue();
        if ( null != aDefaultValue && aDefaultValue.getValue() != null )
        {
          if ( aType instanceof RAMLDecimal )
          {
            RAMLDecimal aDecType = (RAMLDecimal)aType;

            // save it as integer, if it has 0 digits
            if ( aDecType.getDigits() == 0 )
            {
              aValue = "" + ( (Double)( aDecType ).getDefaultValue().getValue() ).intValue();
            }
            else
            {
              aValue = "" + ( (RAMLDecimal)aType ).getDefaultValue().getValue();
            }
          }
          else if ( aType instanceof RAMLEnum )
          {
            aValue = aDefaultValue.getValue().toString();
          }
          else
          {
            aValue = aDefaultValue.getValue().toString();
          }
          setValue( aMetaParameter, aValue );
        }
        else
        {
          // Without a default value the parameter is set to an empty string, so a value is always
          // written for it.
          setValue( aMetaParameter, "" );
        }
      }
    }
  }
}
