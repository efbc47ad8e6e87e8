/*
 * Declares what a hardware selection source offers: describing a node, listing HwCandidate options
 * by node or by name and indices, checking options, applicability and validity, selecting a node,
 * resetting and mapping an index.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;

import java.util.List;

public interface HwSelectionSource {
   String[] describe(AssetConfiguration node);

   List<HwCandidate> listCandidates(AssetConfiguration node, ConfigurationSet config, boolean flag);

   List<HwCandidate> listCandidates(String name, int first, int second, int third, ConfigurationSet config, boolean flag);

   boolean hasOption(String name);

   boolean canSelect(AssetConfiguration node);

   boolean isApplicable(String name, int index, ConfigurationSet config, int type);

   boolean isValid(AssetConfiguration node);

   void select(AssetConfiguration node);

   void reset();

   int resolveIndex(int index);
}
