/*
 * Tells XMLEncoder how to write a LicenceExpression: a constructor taking licence id, required
 * count and SDN, followed by setOperator and setOperands.
 */
package com.nokia.em.elm.model.licence.persistence;

import com.nokia.em.elm.model.licence.LicenceExpression;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

public class LicenceExpressionPersistenceDelegate extends PersistenceDelegate {

	public LicenceExpressionPersistenceDelegate() {
		super();
	}

	@Override
	protected Expression instantiate(Object oldInstance, Encoder encoder) {
		
		LicenceExpression expr = (LicenceExpression) oldInstance;
		// create constructor
		return new Expression( oldInstance, oldInstance.getClass(), "new", 
				new Object[] { Integer.valueOf(expr.getLicenceId()), 
				Integer.valueOf( expr.getRequiredCount() ), 
				expr.getSdn() } );
	}
	
	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder ) {
		super.initialize(type, oldInstance, newInstance, encoder);

		LicenceExpression expr = (LicenceExpression) oldInstance;
		// Writing the operator and operands lets composite AND/OR expressions, like those built by
		// the XC mapper, round-trip together with their nested operands.
		encoder.writeStatement( new Statement( oldInstance, "setOperator", new Object[] { expr.getOperator() } ) );
		encoder.writeStatement( new Statement( oldInstance, "setOperands", new Object[] { expr.getOperands() } ) );
	}

}
