/*
 * Receives callbacks when a hardware configuration node is selected, deselected or refreshed.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;

public interface HwNodeListener {
   void onSelected(AssetConfiguration node);

   void onDeselected(AssetConfiguration node);

   void onRefreshed(AssetConfiguration node);
}
