/*
 * An empty class whose only shown use is as the marker parameter type of the listener's second
 * constructor.
 */
package com.nokia.em.bts.common.commissioning.model;

class MHASettings$1 {}
