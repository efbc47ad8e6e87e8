/*
 * Holds one HSPA mapping model and, when asked, fills it with a fixed set of eight rule objects.
 * The controller keeps no other state, and addRules may be called any number of times.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller.cellgroup.hspamapping;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.DisabledIfNoEubbWspRule;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.DisabledIfNoUltraWspRule;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.DisabledIfNotMappedRule;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.InvalidIfMIMOLayerHasUltraWSP;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.InvalidIfMapNotExistEubbWspRule;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.InvalidIfNotFullMappedRule;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.InvaliedIfMapNotExistUltraWspRule;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.MandatoryIfMappedRule;

/**
 * This class is responsible for the HSPA MappingController of the commissioning wizard
 */
public class HSPAMappingController
{
  /**
   * Model that receives the rules; set only in the constructor and never replaced, so it must be
   * non-null before addRules, which uses it unchecked.
   */
  private HspaMappingModel myModel;
  /**
   * Default constructor
   * @param model the model belonging to this controller
   */
  public HSPAMappingController( HspaMappingModel model )
  {
    myModel = model;
  }
  /**
   * Creates rules and adds them to the model.
   */
  public void addRules() 
  {
    // Clearing first means a repeated call leaves exactly the eight rules below rather than
    // duplicates.
    myModel.removeAllRules();
    // Rules are added in this fixed order; any effect of that order depends on how
    // HspaMappingModel applies them.
    myModel.addRule( new InvalidIfMIMOLayerHasUltraWSP() );
    myModel.addRule( new DisabledIfNoEubbWspRule() );
    myModel.addRule( new DisabledIfNoUltraWspRule() );
    myModel.addRule( new MandatoryIfMappedRule() );
    myModel.addRule( new InvalidIfNotFullMappedRule() );
    myModel.addRule( new InvaliedIfMapNotExistUltraWspRule() );
    myModel.addRule( new InvalidIfMapNotExistEubbWspRule() );
    myModel.addRule( new DisabledIfNotMappedRule() );
  }
}
