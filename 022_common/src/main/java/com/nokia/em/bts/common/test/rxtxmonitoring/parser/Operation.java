/*
 * Package-private operation kinds; toString lower-cases them, so DELETE gives "delete".
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

enum Operation {
	CREATE, UPDATE, DELETE;

	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}
}
