/*
 * Empty class whose only shown use is as an extra constructor parameter type.
 */
package com.nokia.em.bts.common.commissioning.model;

class LocalCellSettingsModel$1
{
}
