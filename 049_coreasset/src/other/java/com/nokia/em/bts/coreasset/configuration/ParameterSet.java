/*
 * Extends ConfigVisitor with five int value accessors and one int constant.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface ParameterSet extends ConfigVisitor {
     int getFirstValue();
     int getSecondValue();
     int getThirdValue();
     int getFourthValue();
     int getFifthValue();
      int VALUE_9 = 9;
}
