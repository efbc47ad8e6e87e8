package com.nokia.em.bts.common.antenna;

/**
 * Marker type that gives the listeners' package-private constructors their own signature.
 */
class UpdateAntennaSWController$1 {
}
