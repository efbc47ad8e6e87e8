/*
 * Validates an integer attribute against the range held by its metadata entry's IntegerRangeValue.
 * validate parses the raw value and accepts it at once if it appears in the allowed list.
 * Otherwise it maps the value through factor, divisor and offset, then checks the result against
 * min, max and step. reportError turns each failure into a blocking error whose detail text comes
 * from describeRange. Values that are not integers go to LogicalFormatter, and readObject rebuilds
 * the transient message bundle after deserialization.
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
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class IntegerRangeRule implements TypeDefinition, Serializable
{

	/**
	 * Generated serial version UID 
	 */	
	private static final long serialVersionUID = 6297664969530423288L;
	
	/**
	 * Translated messages for this class, used only when building error text.
	 */
	private transient ResourceNode messages = TranslatorFactory.getInstance().forClass( getClass() );

	private void readObject( java.io.ObjectInputStream in ) throws java.io.IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Deserialization skips field initializers, so without this line messages would stay null
		// and reportError could not look up its text.
		messages = TranslatorFactory.getInstance().forClass( getClass() );
	}
	
	@Override
	public void validate( ErrorCollector collector, Object ownerObject, Object entryObject )
	{		
		// Callers must pass an Attribute as the entry and a RamlMetadataEntry whose value is an
		// IntegerRangeValue; any other type throws ClassCastException.
		Attribute attribute = ( Attribute ) entryObject;
		String value = attribute.getValue();
		RamlMetadataEntry entry = ( RamlMetadataEntry ) ownerObject;
		IntegerRangeValue rangeValue = ( IntegerRangeValue ) entry.getValue();
		
		if ( StringUtil.isInteger( value ) )
		{
			Integer currentValue = Integer.parseInt( attribute.getValue() );
			
			Integer min = ( Integer ) rangeValue.getMin();
			Integer max = ( Integer ) rangeValue.getMax();
			Integer step = ( Integer ) rangeValue.getStep();		
					
			// The allowed list is compared with the raw parsed value, before scaling. A listed
			// value skips every range and step check, and an empty list matches nothing.
			if ( !containsValue( currentValue, rangeValue.getAllowed() ) )
			{
				Integer factor = ( Integer ) rangeValue.getFactor();
				Integer divisor = ( Integer ) rangeValue.getDivisor();
				Integer offset = ( Integer ) rangeValue.getOffset();
				// Factor, divisor and offset are unboxed, so each must be set, and divisor must be
				// nonzero. Integer division truncates: raw 7 with factor 3, divisor 2 and offset 1
				// gives 21 / 2 = 10, plus 1 = 11.
				Integer logicalValue = ( ( ( currentValue * factor ) / divisor ) + offset );
				
				// A null min or max leaves that side open. With min 0 and max 10, a logical value
				// of 11 is reported here.
				if ( ( min != null && min > logicalValue ) || ( max != null && logicalValue > max ) )
				{
					reportError( collector, attribute, entry, rangeValue, false );
					
					// With disableFastPath false, its starting value, a range failure ends
					// validation, so a value gets at most one error.
					if( !NodeBasedValue.disableFastPath ){
						return;
					}
				}
				
				// The step is measured from zero, not from min. With step 5, logical 11 gives 11 %
				// 5 = 1 and is reported even when min is 1.
				if ( ( step != null && ( logicalValue % step ) != 0 ) )
				{
					reportError( collector, attribute, entry, rangeValue, true );
				}
			}	
		}
		else
		{
			// Non-integer values are passed on with the same collector and entry instead of being
			// parsed here.
			LogicalFormatter.format( collector, attribute, value, entry, rangeValue );
		}
	}
	
	/**
	 * Each error is blocking, placed at the attribute's line and column, and carries the raw
	 * attribute value; onlyStep selects range text that hints at the step.
	 */
	private void reportError( ErrorCollector collector, Attribute attribute, RamlMetadataEntry entry, IntegerRangeValue rangeValue, boolean onlyStep )
	{
		ValidationError error = new ValidationError( ValidationError.Severity.ERROR );		
		error.setSource( attribute.getName() );
		error.setLine( attribute.getLocation().getLine() );		
		error.setColumn( attribute.getLocation().getColumn() );
		error.setMessage( messages.getString( strings[0] ) );
		error.setDetail( MessageBuilder.build( attribute, entry, describeRange( rangeValue, onlyStep ), attribute.getValue().toString() ) );
		error.setBlocking( true );
		
		collector.add( error );
	}
	
	private String describeRange( IntegerRangeValue rangeValue, boolean onlyStep )
	{		
		Integer min = ( Integer ) rangeValue.getMin();
		Integer max = ( Integer ) rangeValue.getMax();
		Integer step = ( Integer ) rangeValue.getStep();
		StringBuilder builder = new StringBuilder();		
		
		builder.append( messages.getString( strings[6] ) );
		builder.append( " " );
		// A missing lower bound is shown as a translated placeholder instead of a number.
		builder.append( ( min == null ) ? messages.getString( strings[5] ) : min );
		
		// The step hint needs both min and step; for range failures, or when either is missing,
		// only the plain separator follows min.
		if ( !onlyStep || min == null || step == null )
		{
			builder.append( strings[4] );
		}
		else
		{
			builder.append( "" );
			// Shows the next accepted value after min: min 10 with step 5 appends 15.
			builder.append( ( min + step ) );
			builder.append( strings[2] );
			builder.append( "" );
			
			if( NodeBasedValue.disableFastPath ){
				builder.append( strings[4] );
			}
		}
		
		builder.append( messages.getString( strings[1] ) );
		builder.append( " " );
		// A missing upper bound gets its own translated placeholder.
		builder.append( ( max == null ) ? messages.getString( strings[3] ) : max );
		
		return builder.toString();
	}
	
	/**
	 * Linear scan that returns true at the first bound whose value equals the given int, unboxing
	 * each Integer for the comparison.
	 */
	public static boolean containsValue( int value, List<Bound<Integer>> allowedList )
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
		// XOR is its own inverse, so the key chosen by index modulo 5 restores each character;
		// interning shares the result with equal literals.
		char[] chars = encoded.toCharArray();
		
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			
			switch ( i % 5 )
			{
				case 0:
					key = 117;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 97;
					break;
			}
			
			chars[i] = ( char ) ( chars[i] ^ key );
		}
		
		return new String( chars ).intern();
	}
	
	/**
	 * Indexes 0, 1, 3, 5 and 6 are translation keys looked up through messages, while 2 and 4 are
	 * appended as literal text.
	 */
	private static final String[] strings =
	{
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
	};

}
