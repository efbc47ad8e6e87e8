/*
 * Declares data-mapper factory methods that create a pseudowire tunnel under a CES interface, and
 * a pseudowire under a tunnel.
 */
package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelDataMapper;

public interface CesModelDataMapper extends ModelDataMapper {

  public CesPseudowireTunnel createPseudowireTunnel(final CesInterface parent);

  public CesPseudowire createCesPseudowire(final CesPseudowireTunnel parent);
}
