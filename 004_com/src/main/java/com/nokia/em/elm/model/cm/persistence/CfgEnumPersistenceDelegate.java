/*
 * Tells the java.beans encoder how to write a CfgEnum. It is created by its no-argument
 * constructor, and then one setChoices statement restores its choices.
 */
package com.nokia.em.elm.model.cm.persistence;

import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * A persistence delegate for {@link CfgEnum}.
 */
public class CfgEnumPersistenceDelegate extends PersistenceDelegate {

    @Override
    protected Expression instantiate(Object o, Encoder encoder) {
        return new Expression(o, o.getClass(), "new", new Object[] { });
    }

    @Override
    protected void initialize(Class<?> type, Object retired, Object newInstance, Encoder encoder) {
        super.initialize(type, retired, newInstance, encoder);

        CfgEnum ce = (CfgEnum) retired;
        // Labels, values and enable flags go into a single three-argument call, so on reading they
        // are set together rather than one at a time.
        encoder.writeStatement(new Statement(retired, "setChoices",
                new Object[] { ce.getChoiceLabels(), ce.getChoiceValues(), ce.getChoiceEnables() }));
    }

}
