/*
 * Tells the java.beans encoder how to write a configuration item. The item is created with its
 * runtime class's no-argument constructor. initialize then emits, in a fixed order, one statement
 * per property of the CfgItemImpl being written, each holding the value read from it. Most
 * statements call a single-argument setter; the reset command and the validation results are each
 * written as one two-argument call. Objects passed as arguments, such as the reconnection settings
 * and the parent container, are written by the encoder too.
 */
package com.nokia.em.elm.model.cm.persistence;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Reconnect;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * A persistence delegate for {@link CfgItem}.
 */
public class CfgItemPersistenceDelegate extends PersistenceDelegate {

    @Override
    protected Expression instantiate(Object o, Encoder encoder) {
        // The runtime class is used, so a subclass is rebuilt as that subclass and needs a
        // no-argument constructor.
        return new Expression(o, o.getClass(), "new", new Object[] { });
    }

    @Override
    protected void initialize(Class<?> type, Object retired, Object enw, Encoder encoder) {
        // Statements from the superclass's persistence delegate are written before this item's own
        // statements.
        super.initialize(type, retired, enw, encoder);
        // Because of this cast, only CfgItemImpl objects can be written with this delegate; any
        // other class fails here with a ClassCastException.
        CfgItemImpl ci = (CfgItemImpl) retired;
        CfgItemImpl empty = new CfgItemImpl() {
			@Override
			protected String encodeValue(Object value) { return null; }			
			@Override
			public int compareValueTo(String otherValue) {
				return 0;
			}
			@Override
			public String getValueAsText() {
				return null;
			}
			@Override
			public ValidationResult validate(final Object pValue) {
				return null;
			}			
			@Override
			protected Object decodeValue(final String pString) throws IllegalArgumentException {
				return null;
			}
			@Override
			protected void cloneFieldsTo(final CfgItemImpl pItem) {
				
			}
        };
        empty.setLabel("");
        encoder.writeStatement(new Statement(retired, "setLabel",
                new Object[] { ci.getLabel() }));
        empty.setMode(CfgItem.Mode.BTSFIU);
        encoder.writeStatement(new Statement(retired, "setMode",
                new Object[] { ci.getMode() }));
        empty.setItemId("");
        encoder.writeStatement(new Statement(retired, "setItemId",
                new Object[] { ci.getItemId() }));
        empty.setMyValue(null);
        // The value is read through getValue and replayed through setMyValue; the default value
        // and the access below follow the same pattern with setMyDefaultValue and setMyAccess.
        encoder.writeStatement(new Statement(retired, "setMyValue",
                new Object[] { ci.getValue() }));
        empty.setMyDefaultValue(null);
        encoder.writeStatement(new Statement(retired, "setMyDefaultValue",
                new Object[] { ci.getDefaultValue() }));
        empty.setMyAccess(CfgItemAccess.NO_ACCESS);
        encoder.writeStatement(new Statement(retired, "setMyAccess",
                new Object[] { ci.getAccess() }));
        empty.setQ1ReadCommand("");
        encoder.writeStatement(new Statement(retired, "setQ1ReadCommand",
                new Object[] { ci.getQ1Read() }));
        empty.setQ1WriteCommand("");
        // The Q1 write command is read from getMyQ1Write, while the read command above comes from
        // getQ1Read.
        encoder.writeStatement(new Statement(retired, "setQ1WriteCommand",
                new Object[] { ci.getMyQ1Write() }));
        empty.setUnitNumber(1);
        encoder.writeStatement(new Statement(retired, "setUnitNumber",
                new Object[] { ci.getUnitNumber() }));
        empty.setMandatory(false);
        encoder.writeStatement(new Statement(retired, "setMandatory",
                new Object[] { ci.isMandatory() }));
        empty.setIsHidden(false);
        encoder.writeStatement(new Statement(retired, "setIsHidden",
                new Object[] { ci.isHiddenItem() }));
        empty.setEnabled(false);
        encoder.writeStatement(new Statement(retired, "setEnabled",
                new Object[] { ci.isEnabled() }));
        empty.setDebugName("");
        encoder.writeStatement(new Statement(retired, "setDebugName",
                new Object[] { ci.getDebugName() }));
        empty.setRefreshAfterWrite("");
        encoder.writeStatement(new Statement(retired, "setRefreshAfterWrite",
        		new Object[] { ci.getRefreshAfterWrite() }));
        empty.setNeedFullRefreshAfterWrite(false);
        encoder.writeStatement(new Statement(retired, "setNeedFullRefreshAfterWrite",
        		new Object[] { ci.needsFullRefreshAfterWrite() }));
        empty.setResetCommand(CfgItem.ResetType.NoReset,"");
        // The reset type and the reset command are written as one two-argument setResetCommand
        // call, so they are restored together.
        encoder.writeStatement(new Statement(retired, "setResetCommand",
                new Object[] { ci.getResetType(), ci.getResetCommand() }));
        empty.setReconnection(new Reconnect());
        encoder.writeStatement(new Statement(retired, "setReconnection",
                new Object[] { ci.getReconnection() }));
        empty.setWaitTime("1");
        // The wait time is turned into text because setWaitTime takes a String; a wait time of 5
        // is passed to the setter as "5".
        encoder.writeStatement(new Statement(retired, "setWaitTime",
                new Object[] { String.valueOf(ci.getWaitTime()) }));
        empty.setWaitUnit("");
        encoder.writeStatement(new Statement(retired, "setWaitUnit",
                new Object[] { ci.getWaitUnit() }));
        empty.setParentContainer(new CfgTable());
        // The parent container is written as an argument, so the encoder also has to write that
        // container object.
        encoder.writeStatement(new Statement(retired, "setParentContainer",
                new Object[] { ci.getParentContainer() }));
        empty.setParentFeSdn("");
        encoder.writeStatement(new Statement(retired, "setParentFeSdn",
                new Object[] { ci.getParentFeSdn() }));
        empty.setValidationResults(ValidationResult.OK, ValidationResult.OK);
        // The value and dependency validation results go into one two-argument call, and each
        // result object is itself written by the encoder.
        encoder.writeStatement(new Statement(retired, "setValidationResults",
                new Object[] { ci.getValidationResult_value(), ci.getValidationResult_dependencies() }));
    }
}
