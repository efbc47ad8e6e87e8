/*
 * Base class for RAML configuration beans that keeps parameter values as stored strings and
 * converts them to and from typed values. Subclasses supply storage through getParameter and
 * insertParameter, and metadata through getMetaDataForParameter; the typed getters and setters go
 * through these. Integer and decimal values are scaled on read with the metadata's multiplier,
 * divisor and shift, and scaled back on write, except for the metadata's special values. Enum and
 * boolean values are stored as text or as numbers according to two flags. Only setValue notifies
 * the registered listeners.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLIntegerValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNodeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBean implements RAMLNode
{
    /**
     * Listeners are called in the order they were added. The same listener can be added twice and
     * is then called twice; removal drops only the first occurrence.
     */
    private List<RAMLNodeListener> myNodeListeners = new ArrayList<RAMLNodeListener>();
    /**
     * Enums and booleans default to text form. The flags are read through isEnumsSavedAsText and
     * isBooleansSavedAsText, which list entries override to follow their managed object's setting.
     */
    private boolean mySaveEnumsAsText = true;
    private boolean mySaveBooleansAsText = true;
    /**
     * Both auto-support flags start off; their setters push an enabled value down to child beans.
     */
    private boolean myAutoListCreationSupported = false;
    private boolean myAutoDefaultValueSettingSupport = false;
    private boolean myModifiable = false;

    /**
     * List entries with this flag set are always deletable.
     */
    private boolean mySourceFromCopy = false;

    /**
     * Looks up a localized string by key in the resource bundle that I18n associates with
     * AbstractBean, whichever subclass calls it.
     */
    public static String getRBString( String aString ) {
        return I18n.getI18n().getBundle( AbstractBean.class ).getString( aString );
    }

    public void addValueListener( RAMLNodeListener alistener ) {
        myNodeListeners.add( alistener );
    }

    public boolean isMySourceFromCopy() {
        return mySourceFromCopy;
    }

    public void setMySourceFromCopy( boolean aSourceFromCopy ) {
        mySourceFromCopy = aSourceFromCopy;
    }

    /**
     * Accepts any value here; neither the metadata nor the value is consulted.
     */
    public RAMLValidationResult isValueAllowed( RAMLMetaParameter aParamMetaData, String aValue ) {
        return RAMLValidationResult.createOkResult();
    }

    /**
     * The stored value counts as true when it is "true", "yes", "1" or "on" in any letter case. A
     * missing parameter or any other text, such as "2", gives false.
     */
    public boolean isParamValueTrue( String aParamName ) {
        final String paramValue = getParameterValue( aParamName );
        return ( paramValue == null ? false : Boolean.parseBoolean( paramValue ) || "yes".equalsIgnoreCase( paramValue ) || "1".equalsIgnoreCase( paramValue ) || "On".equalsIgnoreCase( paramValue ) );
    }

    public void removeValueListener( RAMLNodeListener alistener ) {
        myNodeListeners.remove( alistener );
    }

    /**
     * Only setValue calls this, so the other setters change values without notifying listeners.
     */
    protected void fireValueChanged( RAMLParameter aparameter ) {
        for ( RAMLNodeListener listener : myNodeListeners )
            listener.valueChanged( aparameter );
    }

    protected void fireNameChanged() {
        for ( RAMLNodeListener listener : myNodeListeners )
            listener.nameChanged();
    }

    /**
     * Truncates toward zero, so a decimal value of 2.9 gives 2 and -2.9 gives -2. Gives null when
     * the decimal is absent and has no default.
     */
    public Integer getDoubleParameterValueAsInt( String aparamName ) {
        Double value = getDoubleParameterValue( aparamName );
        return ( value == null ? null : value.intValue() );
    }

    /**
     * Chooses by the metadata's base type. Decimal values are read through getDoubleParameterValue
     * and truncated. Other non-integer types are parsed as a double and truncated, and a malformed
     * value throws NumberFormatException here. Integer values are scaled. The metadata value type
     * must be a RAMLSimpleType.
     */
    public Integer getIntParameterValue( String aparamName ) {
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        RAMLSimpleType simple = (RAMLSimpleType) metaParam.getValueType();
        String valueStr = getParameterValue( aparamName );
        if ( "decimal".equals( simple.getBaseType() ) )
        {
            return getDoubleParameterValueAsInt( aparamName );
        }
        else if ( !"integer".equals( simple.getBaseType() ) ) {
            return valueStr != null ? Double.valueOf( valueStr ).intValue() : null;
        }
        // else we have an integer
        RAMLInteger integer = (RAMLInteger) metaParam.getValueType();
        // The scaling factors must be Integer objects in the metadata, or the casts fail.
        Integer multiplier = (Integer) integer.getMultiplier();
        Integer divisor = (Integer) integer.getDivisor();
        Integer shift = (Integer) integer.getShift();
        Integer ret = null; // assume not present
        RAMLDefaultValue deflt = integer.getDefaultValue();
        if ( deflt != null ) {
            ret = (Integer) deflt.getValue();// assign default value
        }
        if ( valueStr != null ) {
            try {
                ret = Integer.parseInt( valueStr );
                if ( !RAMLIntegerValidator.isSpecialValue( ret, integer.getSpecialValues() ) ) // check if the value is not special one
                {
                    // Read scaling uses integer division, so stored 25 with multiplier 1, divisor
                    // 10 and shift 0 gives 25 * 1 / 10 + 0 = 2 and the fraction is lost. Special
                    // values are returned as stored.
                    ret = ( ( ret * multiplier ) / divisor ) + shift;
                }
            }
            // value may be unset or malformed: keep the default
            catch ( NumberFormatException dummy ) {
            }
        }
        return ret; // NULL only if parameter is not present and it does not
        // have any default
    }

    /**
     * Adds the decimal default on top of getNotGuaranteedDoubleParameterValue. A missing or
     * unparsable stored value gives the default. The value type must be a RAMLDecimal.
     */
    public Double getDoubleParameterValue( String aparamName ) {
        Double ret = getNotGuaranteedDoubleParameterValue( aparamName );

        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        RAMLDecimal decimal = (RAMLDecimal) metaParam.getValueType();
        Double defaultVal = null;
        RAMLDefaultValue deflt = decimal.getDefaultValue();
        if ( deflt != null ) {
            defaultVal = (Double) deflt.getValue();// default value is returned, but not saved
        }
        return ret == null ? defaultVal : ret; // NULL only if parameter is not present and it does not
        // have any default
    }

    /**
     * Reads the raw stored value and applies the decimal scaling in double arithmetic, with no
     * default.
     */
    public Double getNotGuaranteedDoubleParameterValue( String aparamName ) {
        Double ret = null; // assume not present
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        RAMLDecimal decimal = (RAMLDecimal) metaParam.getValueType();
        Integer multiplier = (Integer) decimal.getMultiplier();
        Integer divisor = (Integer) decimal.getDivisor();
        Double shift = (Double) decimal.getShift();
        String valueStr = getParameterValue( aparamName );

        if ( valueStr != null ) {
            // Stored text with a fraction, such as "2.5", fails Integer.parseInt and so comes back
            // as null.
            try {
                ret = new Double( Integer.parseInt( valueStr ) );// stored value is parsed as integer, consistent with getIntParameterValue
                if ( !RAMLDecimalValidator.isSpecialValue( ret, decimal.getSpecialValues() ) ) // check if the value is not special one
                {
                    // For example, stored 25 with multiplier 1, divisor 10 and shift 0.0 gives
                    // 25.0 * 1 / 10 + 0.0 = 2.5.
                    ret = ( ( ret * multiplier ) / divisor ) + shift;
                }
            }
            // value may be unset or malformed: treat it as not present
            catch ( NumberFormatException dummy ) {
            }
        }
        return ret; // NULL if parameter is not present or not parsable
    }

    /**
     * Maps the given text to its index in the enum metadata without looking at the stored value.
     * The value type must be a RAMLEnum.
     */
    public int getEnumParameterIndex( String aparamName, String atext ) {
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        int index = ( (RAMLEnum) metaParam.getValueType() ).getIndex( atext );
        return index;
    }

    /**
     * Returns the raw stored text in whichever form, text or number, it was saved; no enum
     * conversion is applied.
     */
    public String getEnumParameterValue( String aparamName ) {
        String ret = null; // assume not present
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        metaParam.getValueType();
        ret = getParameterValue( aparamName );
        return ret; // NULL if parameter is not present
    }

    /**
     * Protected and overridable so list entries can follow their managed object's setting.
     */
    protected boolean isEnumsSavedAsText() {
        return mySaveEnumsAsText;
    }

    public boolean isAutoListCreationSupported() {
        return myAutoListCreationSupported;
    }

    public boolean isAutoDefaultValueSettingSupported() {
        return myAutoDefaultValueSettingSupport;
    }

    protected boolean isBooleansSavedAsText() {
        return mySaveBooleansAsText;
    }

    /**
     * Affects only later writes through setValue; values already stored keep their form.
     */
    public void saveEnumsAsText( boolean aSaveEnumsAsText ) {
        mySaveEnumsAsText = aSaveEnumsAsText;
    }

    /**
     * Enabling recurses into child beans that are AbstractBean instances. Disabling changes only
     * this bean, so children keep their own setting.
     */
    public void setAutoListCreationSupport( boolean aSupportValue ) {
        myAutoListCreationSupported = aSupportValue;
        if ( isAutoListCreationSupported() ) {
            List<RAMLNode> childs = (List<RAMLNode>) getChilds();
            for ( RAMLNode child : childs ) {
                if ( child instanceof AbstractBean ) {
                    ( (AbstractBean) child ).setAutoListCreationSupport( aSupportValue );
                }
            }
        }
    }

    /**
     * As with list creation support, enabling recurses into child beans. It also reaches every
     * entry of a child ListBean that is not itself an AbstractBean. Disabling changes only this
     * bean.
     */
    public void setAutoDefaultValueSettingSupport( boolean aSupportValue ) {
        myAutoDefaultValueSettingSupport = aSupportValue;
        if ( isAutoDefaultValueSettingSupported() ) {
            List<RAMLNode> childs = (List<RAMLNode>) getChilds();
            for ( RAMLNode child : childs ) {
                if ( child instanceof AbstractBean ) {
                    ( (AbstractBean) child ).setAutoDefaultValueSettingSupport( aSupportValue );
                }
                else if ( child instanceof ListBean ) {
                    List<AbstractListEntryBean> listEntries = ( (ListBean) child ).getEntries();
                    for ( AbstractListEntryBean listEntry : listEntries ) {
                        listEntry.setAutoDefaultValueSettingSupport( aSupportValue );
                    }
                }
            }
        }
    }

    /**
     * Affects only later writes through setValue and setBooleanParameter; values already stored
     * keep their form.
     */
    public void saveBooleansAsText( boolean aSaveBooleansAsText ) {
        mySaveBooleansAsText = aSaveBooleansAsText;
    }

    /**
     * Looks up the text for an enum index in the metadata; the stored value is not read.
     */
    public String getEnumParameterText( String aparamName, int aval ) {
        String ret = null; // assume not present
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        RAMLEnum enumV = (RAMLEnum) metaParam.getValueType();
        ret = enumV.getText( aval );
        return ret;
    }

    /**
     * A parameter counts as missing when it is absent, has a null value or has an empty value.
     */
    protected boolean isParameterMissing( RAMLParameter aParam ) {
        return !( aParam != null && aParam.getValue() != null && !aParam.getValue().equals( "" ) );
    }

    /**
     * Writes defaults only when auto default setting is enabled, and only for the parameters the
     * filter below picks. A parameter with no default is set to an empty string: for a decimal
     * this stores "", for an integer it writes nothing. Defaults are display values and go through
     * setValue, so non-empty ones are scaled to stored form and notify listeners.
     */
    protected void setDefaultValues() {
        if ( !isAutoDefaultValueSettingSupported() )
            return;
        for ( RAMLMetaParameter metaParam : getMetaParameters() ) {
            RAMLParameter param = getParameter( metaParam.getName() );
            // only invalid single-valued simple parameters that are mandatory or already present get a default
            if ( metaParam.isInstanceParameter() || ( !metaParam.isMandatory() && isParameterMissing( param ) ) || metaParam.validate( new RAMLValidationContext( "" ), param ) ||
                metaParam.isDeleted() || metaParam.isHidden() || !metaParam.isSimpleType() || metaParam.getMaxOccurs() != 1 ) {
                continue;
            }

            RAMLSimpleType type = (RAMLSimpleType) metaParam.getValueType();
            RAMLDefaultValue defaultValue = type.getDefaultValue();
            if ( defaultValue == null || defaultValue.getValue() == null ) {
                setValue( metaParam, "" );
            }
            else {
                String defaultValueStr;
                if ( type instanceof RAMLDecimal ) {
                    RAMLDecimal decimal = (RAMLDecimal) type;
                    // With zero digits the Double default is truncated, so 5.0 is written as "5".
                    // Otherwise it is written as Double text such as "5.0" or "2.5".
                    if ( decimal.getDigits() == 0 ) {
                        defaultValueStr = "" + ( (Double) decimal.getDefaultValue().getValue() ).intValue();
                    }
                    else {
                        defaultValueStr = "" + decimal.getDefaultValue().getValue();
                    }
                }
                else if ( type instanceof RAMLEnum ) {
                    defaultValueStr = defaultValue.getValue().toString();
                }
                else {
                    defaultValueStr = defaultValue.getValue().toString();
                }
                setValue( metaParam, defaultValueStr );
            }

        }
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void createDefaultMandatoryLists() {
        // TO be overriden by subclasses
    }

    /**
     * Returns -1 when no value is stored; otherwise the enum metadata's index for the stored text.
     */
    public int getEnumParameterIndex( String aparamName ) {
        int ret = 0; // assume not present
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        RAMLEnum enumV = (RAMLEnum) metaParam.getValueType();
        if ( getParameterValue( aparamName ) != null )
            ret = enumV.getIndex( getParameterValue( aparamName ) );
        else
            ret = -1;
        return ret; // -1 if parameter is not present
    }

    /**
     * Stores the enum text for the index regardless of the enum-as-text setting, and notifies no
     * listeners.
     */
    public void setEnumParameterValue( String aparamName, int aval ) {
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        RAMLEnum enumV = (RAMLEnum) metaParam.getValueType();
        setParameterValue( aparamName, enumV.getText( aval ) );
    }

    /**
     * Stores the string as given, with no conversion between text and index.
     */
    public void setEnumParameterValue( String aparamName, String aval ) {
        setStringParameter( aparamName, aval );
    }

    /**
     * Converts a display string to stored form by base type; this is the only setter that notifies
     * listeners, and the value must not be null. For a decimal, an empty string is stored as is
     * and returns before notification. For an integer, an empty string writes nothing and a
     * non-numeric one throws NumberFormatException. Other types are stored as text, then
     * normalized to the enum and boolean forms chosen by the flags. Non-simple parameters are
     * ignored.
     */
    public void setValue( RAMLMetaParameter aMetaParam, String value ) {
        if ( aMetaParam.isSimpleType() ) {
            RAMLSimpleType baseMetaParam = (RAMLSimpleType) aMetaParam.getValueType();
            boolean isEmpty = value.equals( "" );
            RAMLParameter param = null;
            if ( baseMetaParam.getBaseType().equals( "decimal" ) ) {
                if ( isEmpty ) {
                    setStringParameter( aMetaParam.getName(), value );
                    return;
                }
                double dval = 0;
                try {
                    dval = Double.parseDouble( value );
                }
                catch ( Exception e1 ) {
                    e1.printStackTrace();
                }
                param = setDoubleParameter( aMetaParam.getName(), dval, aMetaParam );
            }
            else if ( baseMetaParam.getBaseType().equals( "integer" ) ) {
                if ( isEmpty ) {
                    return;
                }
                int ival = Integer.parseInt( value );
                param = setIntParameter( aMetaParam.getName(), ival, aMetaParam );
            }
            else {
                param = setStringParameterWithRetVal( aMetaParam.getName(), value );
                // Both normalizers run, but each returns early unless the base type is its own, so
                // at most one changes the value.
                changeEnumValue( param, aMetaParam, isEnumsSavedAsText() );
                changeBooleanValue( param, aMetaParam, isBooleansSavedAsText() );
            }
            fireValueChanged( param );
        }
    }

    /**
     * Rewrites an enum value in place between text and index form. Null values, non-simple
     * parameters and non-enum parameters are left alone. A value is converted only when it is in
     * the wrong form and fails validation. In text mode a numeric value becomes its text, keeping
     * the number if the index has no text; in number mode a non-numeric value becomes its index.
     */
    public static void changeEnumValue( RAMLParameter aParam, RAMLMetaParameter aMetaParam, boolean aUseTextualRepresentation ) {
        if ( aParam == null || aParam.getValue() == null ) {
            return;
        }
        if ( aMetaParam != null && aMetaParam.isSimpleType() ) {
            RAMLSimpleType simpleParam = (RAMLSimpleType) aMetaParam.getValueType();

            if ( !"enumeration".equals( simpleParam.getBaseType() ) ) {
                return;
            }

            if ( aUseTextualRepresentation || RAMLEnumValidator.isNumber( aParam.getValue() ) || aMetaParam.validate( new RAMLValidationContext( "" ), aParam ) ) {
                // otherwise the value is left unchanged
                if ( aUseTextualRepresentation && RAMLEnumValidator.isNumber( aParam.getValue() ) && !aMetaParam.validate( new RAMLValidationContext( "" ), aParam ) ) {
                    RAMLEnum enumV = (RAMLEnum) simpleParam;
                    String textParamValue = enumV.getText( Integer.parseInt( aParam.getValue() ) );
                    aParam.setValue( textParamValue == null ? aParam.getValue() : textParamValue );
                }
            }
            else // we are saving as Integer and it is not a number
            {
                RAMLEnum enumV = (RAMLEnum) simpleParam;
                int intParamValue = enumV.getIndex( aParam.getValue() );
                // The index is written as decimal text, so index 3 becomes "3".
                aParam.setValue( "" + intParamValue );
            }
        }
    }

    /**
     * Rewrites a boolean value in place as "1"/"0" in number mode or "true"/"false" in text mode,
     * with RAMLBooleanValidator deciding truth. Empty, null and non-boolean parameters are left
     * alone.
     */
    public static void changeBooleanValue( RAMLParameter aParam, RAMLMetaParameter aMetaParam, boolean aUseTextualRepresentation ) {
        if ( aParam == null || aParam.getValue() == null || aParam.getValue().equals( "" ) ) {
            return;
        }
        if ( aMetaParam != null && aMetaParam.isSimpleType() ) {
            RAMLSimpleType simpleParam = (RAMLSimpleType) aMetaParam.getValueType();
            if ( !"boolean".equals( simpleParam.getBaseType() ) ) {
                return;
            }

            final Boolean valueTrue = new Boolean( RAMLBooleanValidator.isValueTrue( aParam.getValue() ) );
            if ( !aUseTextualRepresentation ) {
                aParam.setValue( valueTrue ? "1" : "0" );
            }
            else {
                aParam.setValue( valueTrue.toString().toLowerCase() );
            }
        }
    }

    /**
     * Looks up the metadata and discards the returned parameter; no listener is notified.
     */
    public void setDoubleParameter( String aparamName, double aval ) {
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        setDoubleParameter( aparamName, aval, metaParam );
    }

    /**
     * Reverses the read scaling of getNotGuaranteedDoubleParameterValue, then rounds with
     * Math.round. So 2.54 with divisor 10 gives 25.4 and is stored as "25". Special values skip
     * scaling but are still rounded. A parameter that does not exist yet is created and tied to
     * this bean's managed object.
     */
    private RAMLParameter setDoubleParameter( String aparamName, double aval, RAMLMetaParameter metaParam ) {
        RAMLDecimal decimal = (RAMLDecimal) metaParam.getValueType();
        Integer multiplier = (Integer) decimal.getMultiplier();
        Integer divisor = (Integer) decimal.getDivisor();
        Double shift = (Double) decimal.getShift();
        double dval = aval;
        if ( !RAMLDecimalValidator.isSpecialValue( dval, decimal.getSpecialValues() ) ) // check if the value is not special one
        {
            // Inverse of the read scaling: 2.5 with multiplier 1, divisor 10 and shift 0 gives 25,
            // then rounds to the nearest int.
            dval = ( dval - shift ) / multiplier * divisor;
        }
        String val = "" + ( (int) Math.round( dval ) );

        RAMLParameter param = getParameter( aparamName );
        if ( param == null ) {
            param = new RAMLParameter( aparamName, val );
            param.setRAMLManagedObject( getManagedObject() );
            insertParameter( param );
        }
        else {
            param.setValue( val );
        }
        return param;
    }

    /**
     * Returns null here; list entries override it. Parameters created by the setters are tied to
     * whatever this returns.
     */
    public RAMLManagedObject getManagedObject() {
        // TO be overriden by subclasses
        return null;
    }

    public void setIntParameter( String aparamName, int aval ) {
        RAMLMetaParameter metaParam = getMetaDataForParameter( aparamName );
        setIntParameter( aparamName, aval, metaParam );
    }

    /**
     * Applies inverse scaling only when the base type is integer; other base types are stored as
     * given. Integer division applies at each step: 2 with shift 0, multiplier 1 and divisor 10
     * gives (2 - 0) / 1 * 10 = 20, which reads back as 2. Special values are stored unscaled.
     */
    private RAMLParameter setIntParameter( String aparamName, int aval, RAMLMetaParameter metaParam ) {
        RAMLSimpleType baseType = (RAMLSimpleType) metaParam.getValueType();
        int ival = aval;
        if ( "integer".equals( baseType.getBaseType() ) ) {
            RAMLInteger integer = (RAMLInteger) metaParam.getValueType();
            if ( !RAMLIntegerValidator.isSpecialValue( ival, integer.getSpecialValues() ) ) // check if the value is not special one
            {
                Integer multiplier = (Integer) integer.getMultiplier();
                Integer divisor = (Integer) integer.getDivisor();
                Integer shift = (Integer) integer.getShift();
                ival = ( ( ival - shift ) / multiplier ) * divisor;
            }
        }
        String val = "" + ival;

        RAMLParameter param = getParameter( aparamName );
        if ( param == null ) {
            param = new RAMLParameter( aparamName, val );
            param.setRAMLManagedObject( getManagedObject() );
            insertParameter( param );
        }
        else {
            param.setValue( val );
        }
        return param;
    }

    /**
     * Writes "true"/"false" in text mode or "1"/"0" otherwise, without notifying listeners;
     * isParamValueTrue reads either form back.
     */
    public void setBooleanParameter( String aparamName, boolean aval ) {
        if ( isBooleansSavedAsText() ) {
            setStringParameterWithRetVal( aparamName, new Boolean( aval ).toString().toLowerCase() );
        }
        else {
            setStringParameterWithRetVal( aparamName, "" + ( aval ? 1 : 0 ) );
        }
    }

    public boolean getBooleanParameterValue( String aparamName ) {
        return isParamValueTrue( aparamName );
    }

    public void setStringParameter( String aparamName, String aval ) {
        setStringParameterWithRetVal( aparamName, aval );
    }

    /**
     * Shared create-or-update step. An absent parameter is created, tied to the managed object and
     * handed to insertParameter; an existing one is updated in place. setParameterValue and the
     * int and double setters repeat the same pattern.
     */
    private RAMLParameter setStringParameterWithRetVal( String aparamName, String aval ) {
        RAMLParameter param = getParameter( aparamName );
        if ( param == null ) {
            param = new RAMLParameter( aparamName, aval );
            param.setRAMLManagedObject( getManagedObject() );
            insertParameter( param );
        }
        else {
            param.setValue( aval );
        }
        return param;
    }

    /**
     * The setters call this only for names that getParameter reported as absent.
     */
    protected abstract void insertParameter( RAMLParameter param );

    public abstract RAMLParameter getParameter( String paramName );

    /**
     * Same effect as setStringParameter, with no enum or boolean normalization and no listener
     * call.
     */
    public void setParameterValue( String aparamName, String val ) {
        RAMLParameter param = getParameter( aparamName );

        if ( param == null ) {
            param = new RAMLParameter( aparamName, val );
            param.setRAMLManagedObject( getManagedObject() );
            insertParameter( param );
        }
        else {
            param.setValue( val );
        }
    }

    /**
     * Null when getParameter finds no parameter; otherwise that parameter's stored value,
     * unconverted.
     */
    public String getParameterValue( String paramName ) {
        String val = null;
        RAMLParameter param = getParameter( paramName );
        if ( param != null )
            val = param.getValue();
        return val;
    }

    /**
     * Typed getters and setters dereference the result without a null check, so this must return
     * metadata for every name they are given.
     */
    public abstract RAMLMetaParameter getMetaDataForParameter( String aParamName );

    /**
     * List entries override these accessors with a field of their own.
     */
    public boolean isModifiable() {
        return myModifiable;
    }

    public void setModifiable( boolean aModifiable ) {
        myModifiable = aModifiable;
    }

}
