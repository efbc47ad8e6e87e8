/*
 * Interface for a view that can be shown and hidden on request.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

public interface AcNonOpBackhaulParamsView {

	void show();

	void hide();

}
