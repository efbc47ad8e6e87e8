/*
 * Callback interface told onValid or onInvalid; HexTextField calls it after each check of its
 * document text.
 */
package com.nokia.em.bts.common.logcollection;

public interface ValidationListener {

    void onValid();

    void onInvalid();

}
