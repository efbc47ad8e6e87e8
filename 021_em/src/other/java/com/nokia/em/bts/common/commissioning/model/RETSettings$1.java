/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nokia.em.bts.common.commissioning.model;

class RETSettings$1 {}
