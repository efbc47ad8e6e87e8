package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AscuSwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitSwInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.Vector;

/**
 * Antenna SW view controller class.
 * 
 * 
 */
public class AntennaSWController extends ControllerBase {
	private AntennaSWView swVersionView;

	private AntennaConnectController myConnectController;

	/**
	 * Creates a new ASCU software information view controller
	 * 
	 * @param aParent
	 *            The parent connection controller that owns the sw view
	 *            controller
	 */
	public AntennaSWController(AntennaConnectController aParent) {
		super(aParent);

		myConnectController = aParent;
		swVersionView = new AntennaSWView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
		setView(swVersionView);
	}

	/**
	 * Queries for ASCU software information and shows the view
	 */
	protected final void showView() {
		// The view is not shown here; it is shown later through showAntennaSWData, once the parent
		// delivers the SW information.
		myConnectController.getAntennaSWVersions();
	}

	/**
	 * Shows the ASCU software versions
	 * 
	 * @param aSwInfo
	 *            The software information data object
	 */
	protected final void showAntennaSWData(AscuSwInfo aSwInfo) {
		Vector units = new Vector();
		String releaseVersion = aSwInfo.getSoftwareReleaseVersion();

		int theUnitAmount = aSwInfo.getAscuUnitAmount();

		for (int i = 0; i < theUnitAmount; ++i) {
			AscuUnitSwInfo theInfo = aSwInfo.getUnitSwInfo(i);
			String name = theInfo.getFileName();
			String version = theInfo.getSwVersion();
			String path = theInfo.getSwPath();
			String type = theInfo.getFileType();
			// Only the text "TRUE", ignoring case, counts as set; an empty flag counts as false. A
			// null flag would throw here.
			boolean active = theInfo.getFileSwActiveFlag().equalsIgnoreCase("TRUE");
			boolean newFlag = theInfo.getFileSwNewFlag().equalsIgnoreCase("TRUE");

			units.add(new AntennaSWFile(name, version, path, type, active, newFlag));
		}

		// The units keep the order in which the SW information lists them.
		swVersionView.showSWFiles(units, releaseVersion);
	}
}
