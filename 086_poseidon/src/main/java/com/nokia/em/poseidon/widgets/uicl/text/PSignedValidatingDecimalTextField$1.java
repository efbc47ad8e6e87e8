package com.nokia.em.poseidon.widgets.uicl.text;

/**
 * Marker type for the package-private constructor of the signed decimal document.
 */
class PSignedValidatingDecimalTextField$1
{
}
