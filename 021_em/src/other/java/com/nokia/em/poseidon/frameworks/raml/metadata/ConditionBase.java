/*
 * Models one metadata condition read from an XML node's value attribute, together with the
 * operations and related parameters added to it later. The setters pass the parameter, list,
 * managed object and meta parameter under validation on to the children present at that moment, so
 * children added afterwards receive nothing. isReadyForCalculation decides whether a computed
 * value applies. getCalculationValue produces that value through RAMLLogicalValidatorBase, either
 * by applying the operations to the single related parameter's integer value or by combining the
 * related parameters when there are no operations.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ConditionBase
{
    private String myConditionValue;
    private List<RAMLOperation> myOperations = new ArrayList<RAMLOperation>( );
    private List<RamlConditionRelatedParameter> myParameters = new ArrayList<RamlConditionRelatedParameter>( );
    private RAMLList myListToBeValidated;
    private RAMLParameter myParameterToBeValidated;

    public ConditionBase( final Node xmlNode )
    {
        readAttributes( xmlNode );
    }

    private void readAttributes( final Node xmlNode )
    {
        // Null when the node has no value attribute.
        myConditionValue = readAttribute( xmlNode.getAttributes( ), "value" );
    }

    private String readAttribute( final NamedNodeMap atts, final String name )
    {
        final Node value = atts.getNamedItem( name );
        return value == null ? null : value.getNodeValue( );
    }

    public String getValue( )
    {
        return myConditionValue;
    }

    public List<RamlConditionRelatedParameter> getRelatedParameters( )
    {
        return myParameters;
    }

    public List<RAMLOperation> getOperations( )
    {
        return myOperations;
    }

    /**
     * Null until setRAMLParameter is called.
     */
    protected RAMLParameter getParameterToBeValidated( )
    {
        return myParameterToBeValidated;
    }

    protected RAMLList getListToBeValidated( )
    {
        return myListToBeValidated;
    }

    // the setters below pass the value on to the related parameters and operations
    public void setRAMLParameter( final RAMLParameter parameter )
    {
        for ( final RamlConditionRelatedParameter param : myParameters )
        {
            param.setRAMLParameter( parameter );
        }

        for ( final RAMLOperation operation : myOperations )
        {
            operation.setRAMLParameter( parameter );
        }

        myParameterToBeValidated = parameter;
    }

    /**
     * The list reaches only the related parameters; the operations are not given it.
     */
    public void setRAMLList( final RAMLList list )
    {
        for ( final RamlConditionRelatedParameter param : myParameters )
        {
            param.setRAMLList( list );
        }

        myListToBeValidated = list;
    }

    public void setManagedObject( final RAMLManagedObject managedObject )
    {
        for ( final RamlConditionRelatedParameter param : myParameters )
        {
            param.setManagedObject( managedObject );
        }
        for ( final RAMLOperation operation : myOperations )
        {
            operation.setManagedObject( managedObject );
        }
    }

    public void setMetaParameter( final RAMLMetaParameter metaParam )
    {
        for ( final RamlConditionRelatedParameter param : myParameters )
        {
            param.setMetaParameter( metaParam );
        }
        for ( final RAMLOperation operation : myOperations )
        {
            operation.setMetaParameter( metaParam );
        }
    }

    public void addOperation( final RAMLOperation operation )
    {
        myOperations.add( operation );
    }

    public void addRelatedParameter( final RamlConditionRelatedParameter param )
    {
        myParameters.add( param );
    }

    protected boolean isReadyForCalculation( )
    {
        // With no operations, the decision goes to RAMLLogicalValidatorBase.shouldRelatedParamCal
        // when at least one related parameter exists; with no related parameters either, there is
        // nothing to compute.
        if ( getOperations( ).size( ) == 0 )
        {
            if ( getRelatedParameters( ).size( ) > 0 )
            {
                return RAMLLogicalValidatorBase.shouldRelatedParamCal( getRelatedParameters( ) );
            }
            return false;
        }
        // With operations present, exactly one related parameter is required and every operation
        // must be calculative. One parameter with one non-calculative operation gives false, and
        // two parameters give false whatever the operations are.
        if ( getRelatedParameters( ).size( ) == 1 )
        {
            for ( final RAMLOperation operation : getOperations( ) )
            {
                if ( !operation.isCalculativeOperation( ) )
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public String getCalculationValue( )
    {
        // Checks only the counts, not whether the operations are calculative. Example: one related
        // parameter whose value is "4" and two operations passes 4 to doCalculation.
        if ( myParameters.size( ) == 1 && myOperations.size( ) > 0 )
        {
            // The value must be a decimal integer; anything else, including null, makes parseInt
            // throw NumberFormatException.
            final int parameterValue = Integer.parseInt( myParameters.get( 0 )
                .getConditionRelatedParameterValue( ) );
            return RAMLLogicalValidatorBase.doCalculation( myOperations, parameterValue );
        }
        if ( myOperations.size( ) == 0 && myParameters.size( ) > 0 )
        {
            return RAMLLogicalValidatorBase.doRelatedParamCal( myParameters );
        }
        // Null when neither case applies, for example when there are no related parameters.
        return null;
    }

    protected List<RAMLParameter> getRelatedParametersWithoutCurrentOne(
        final RamlConditionRelatedParameter condition )
    {
        final List<RAMLParameter> result = new ArrayList<RAMLParameter>( );
        for ( final RAMLParameter relatedParam : condition.getRelatedParameters( ) )
        {
            // Compares by reference, so an equal but distinct parameter object is kept. With no
            // parameter set, nothing is excluded unless the list holds null.
            if ( relatedParam != myParameterToBeValidated )
            {
                result.add( relatedParam );
            }
        }
        return result;
    }

    protected List<String> getRelatedParameterValuesWithoutCurrentOne(
        final RamlConditionRelatedParameter condition )
    {
        final List<RAMLParameter> relatedParams = getRelatedParametersWithoutCurrentOne( condition );
        final List<String> values = new ArrayList<String>( );
        for ( final RAMLParameter relatedParam : relatedParams )
        {
            // Adds one value per remaining parameter, in the condition's order.
            values.add( relatedParam.getValue( ) );
        }
        return values;
    }

}
