/*
 * Empty type, used here only as a constructor's last parameter type.
 */
package com.nokia.em.bts.common.faultlog;

class TriggerTableModel$1 {}
