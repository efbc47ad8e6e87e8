/*
 * Checks an attribute value against the ListValue of its metadata entry, following a ValueType
 * chosen at construction. Text types match the value exactly against the list's strings. Number
 * types accept a numeric value found among the allowed bounds or the listed integers. A value
 * matched by neither produces one blocking error whose detail lists the accepted values from
 * describeAllowed, while isNumeric and containsValue serve the numeric branch.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.TypeDefinition;

import java.io.Serializable;
import java.util.List;

public class ValueTypeRule implements TypeDefinition, Serializable 
{

	/**
	 * Generated serial version UID 
	 */
	private static final long serialVersionUID = -3962426538223894711L;
	
	private transient ResourceNode messages = TranslatorFactory.getInstance().forClass( getClass() ); 
	
	/**
	 * Selects which of the text and number checks apply.
	 */
	private ValueType valueType;
	
	public ValueTypeRule()
	{
		valueType = ValueType.TEXT_AND_NUMBER;
	}
	
	public ValueTypeRule( ValueType type )
	{
		// this() runs first, so the TEXT_AND_NUMBER default is replaced by the given type. A null
		// type matches no branch in validate or describeAllowed, so every value is then reported
		// with an empty list of accepted values.
		this();
		valueType = type;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.raml.metadata.TypeDefinition#validate(ErrorCollector , java.lang.Object , java.lang.Object )
	 */
	@Override
	public void validate( ErrorCollector collector, Object ownerObject, Object entryObject )
	{
		// Expects an Attribute and a RamlMetadataEntry whose value is a ListValue; other types
		// throw ClassCastException.
		Attribute attribute = ( Attribute ) entryObject;
		RamlMetadataEntry entry = ( RamlMetadataEntry ) ownerObject;		
		String attributeValue = attribute.getValue();
		ListValue listValue = ( ListValue ) entry.getValue();
		boolean valid = false;
		
		if ( ValueType.TEXT_AND_NUMBER.equals( valueType ) || ValueType.TEXT.equals( valueType ) )
		{
			for ( String value : listValue.getStrings() )
			{
				// Text matching is exact and case-sensitive: On does not match on.
				if ( attributeValue.equals( value ) ){
					valid = true;
					break;
				}
				
				if( NodeBasedValue.disableFastPath ){
					break;
				}
			}
		}
		
		if ( !valid )
		{
			if ( ValueType.TEXT_AND_NUMBER.equals( valueType ) || ValueType.NUMBER.equals( valueType ) )
			{				
				// The number check runs only when text matching found nothing, and a value that
				// isNumeric rejects is reported without further checks.
				if ( isNumeric( attributeValue ) )
				{
					Integer intValue = Integer.parseInt( attributeValue );
					
					// Allowed bounds are tried before the plain integer list, and a hit in either
					// one makes the value valid.
					valid = containsValue( intValue, listValue.getAllowed() );
	
					if ( !valid )
					{
						for ( Integer value : listValue.getValues() )
						{						
							valid = value.intValue() == intValue; 
	
							if ( valid || NodeBasedValue.disableFastPath ){
								break;
							}
						}					
					}					
				}				
			}
		}
		
		if ( !valid )
		{			
			// Built like the range errors: blocking, placed at the attribute's position, with the
			// raw value and the accepted values as detail.
			ValidationError error = new ValidationError( ValidationError.Severity.ERROR );		
			error.setSource( attribute.getName() );
			error.setLine( attribute.getLocation().getLine() );		
			error.setColumn( attribute.getLocation().getColumn() );
			error.setMessage( messages.getString( strings[0] ) );
			error.setDetail( MessageBuilder.build( attribute, entry, describeAllowed( listValue ), attribute.getValue().toString() ) );
			error.setBlocking( true );
			
			collector.add( error );
		}	
	}
	
	private String describeAllowed( ListValue value )
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;
		
		// Numbers are listed first for both numeric types.
		if ( ValueType.NUMBER.equals( valueType ) || ValueType.TEXT_AND_NUMBER.equals( valueType ) )
		{					
			for ( Integer integer : value.getValues() ) 
			{
				if ( !first )
					result.append( "" );
												
				result.append( integer );
				first = false;
				
				if( NodeBasedValue.disableFastPath ){
					break;
				}
			}
			
			// With the flag clear, TEXT_AND_NUMBER returns here, so its detail lists only the
			// integers and not the strings.
			if( !NodeBasedValue.disableFastPath ){
				return result.toString();
			}
		}
		
		if ( ValueType.TEXT.equals( valueType ) || ValueType.TEXT_AND_NUMBER.equals( valueType ) )
		{
			for ( String string : value.getStrings() )
			{
				// Each string after the first is preceded by the table separator.
				if ( !first )				
					result.append( strings[1] );				
				
				result.append( string );
				first = false;
				
				if( NodeBasedValue.disableFastPath ){
					break;
				}
			}
		}
		
		return result.toString();
	}

	/**
	 * Accepts an optional sign, digits and at most one decimal separator, either a comma or a dot,
	 * after trimming surrounding spaces. -12.5 and 1,5 pass, 1.2.3 is rejected at its second dot,
	 * and null or empty input returns false.
	 */
	public static boolean isNumeric( String str )
	{		
		if ( str == null || str.length() == 0 )
		{
			return false;
		}
		
		char[] c = str.trim().toCharArray();
		
		// A sign is accepted only when the trimmed text starts with one, and only once.
		boolean leadingSign = c[0] == '-' || c[0] == '+';
		boolean sign = false;
		boolean dec = false;
		
		for ( char ch : c )
		{
			if ( !Character.isDigit( ch ) )
			{
				if ( !sign && leadingSign && ( ch == '-' || ch == '+' ) )
				{
					sign = true;
					
					if( !NodeBasedValue.disableFastPath ){
						continue;
					}
				}
				
				if ( dec || ( ch != ',' && ch != '.' ) )
				{
					return false;
				}
				
				dec = true;
				
				if( NodeBasedValue.disableFastPath ){
					return false;
				}
			}
			
			if( NodeBasedValue.disableFastPath ){
				break;
			}
		}
	
		return true;	
	}
	
	/**
	 * Same scan as IntegerRangeRule.containsValue: true at the first bound equal to value, and
	 * false for an empty list.
	 */
	public boolean containsValue( int value, List<Bound<Integer>> allowedList )
	{
		for ( Bound<Integer> allowed : allowedList )
		{
			if ( allowed.getValue() == value )
			{
				return true;
			}
			
			if( NodeBasedValue.disableFastPath ){
				break;
			}
		}
		
		return false;		
	}

	// Strings are kept XOR-encoded and decoded on class load
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			
			switch ( i % 5 )
			{
				case 0:
					key = 47;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 58;
					break;
			}
			
			chars[i] = ( char ) ( chars[i] ^ key );
		}
		
		return new String( chars ).intern();
	}

	/**
	 * Index 0 is the translation key for the error message; index 1 is the literal separator
	 * between listed strings.
	 */
	private static final String[] strings =
	{
		decode( "" ),
		decode( "" ),
	};

}
