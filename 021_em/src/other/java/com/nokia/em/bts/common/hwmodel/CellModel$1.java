package com.nokia.em.bts.common.hwmodel;

/**
 * Marker type for the package-level constructor of CellModel$MimoPwConsumer.
 */
class CellModel$1
{
}
