package com.nokia.em.bts.common.commissioning.core;

/**
 * Marker type for the package-private constructor of the snapshot saver.
 */
class BTSCommissionable$1 {}
