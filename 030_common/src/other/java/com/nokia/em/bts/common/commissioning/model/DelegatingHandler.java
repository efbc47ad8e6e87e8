/*
 * Binds a combo to the owner's primary-hardware helpers by forwarding both calls to
 * CommissioningSettings.
 */
package com.nokia.em.bts.common.commissioning.model;

class DelegatingHandler implements HwBinding 
{
  final CommissioningSettings owner;
  DelegatingHandler(CommissioningSettings settings){owner=settings;}
  @Override
  public void applyValue(Object value) {owner.applyValue(value);}
  @Override
  public Object getValue() {return owner.currentHardwareOrDefault();}
}
