package com.nokia.em.poseidon.widgets.nlaf;

/**
 * Marker type used only to reach the rollover handler's constructor.
 */
class NetMenuUI$1
{
}
