package com.nokia.em.bts.trs.model.pw;

/**
 * Special Pseudowire type using the IP encapsulation.
 */
public interface PseudowireIp extends Pseudowire {

}
