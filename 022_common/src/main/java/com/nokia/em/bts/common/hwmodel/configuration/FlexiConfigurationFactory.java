package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The configuration factory of FlexiCabinetModel. A cell's possible configurations are those of
 * its antenna count that all its radios support: a complete type that the cell already fulfils
 * (the MIMO types only for a MIMO cell, type H by its structural check), then the partial forms
 * of the types that take more antennas than the cell has, then the type that fits any connection.
 * A cell without antennas has the empty configuration.
 */
public class FlexiConfigurationFactory extends CommonConfigurationFactory {

	/**
	 * The type instances are shared by all cells, so they are compared by identity (see
	 * CONF_TYPE_H below).
	 */
	private static final Configuration CONF_TYPE_EMPTY = new ConfigurationTypeEmpty();

	/**
	 * Complete types and partial forms are both added in this order, and all() lists it as is.
	 */
	private static final List<Configuration> ALL = Arrays.asList(CONF_TYPE_F, CONF_TYPE_A, CONF_TYPE_B,
			CONF_TYPE_C, CONF_TYPE_I, CONF_TYPE_G, CONF_TYPE_H, CONF_TYPE_Y, CONF_TYPE_ANY);

	@Override
	public List<Configuration> all() {
		// A new list on each call, so callers may change it. ALL, from Arrays.asList, is
		// fixed-size.
		return new ArrayList<Configuration>(ALL);
	}

	@Override
	public List<Configuration> createPossibleConfigurationsForCell(AbstractCellModel cell) {
		List<Configuration> confs = new ArrayList<Configuration>();
		switch (cell.getAntennas().size()) {
		case 0:
			// Returned at once, so a cell without antennas never gets CONF_TYPE_ANY.
			confs.add(CONF_TYPE_EMPTY);
			return confs;
		case 1:
			calculateConfigurationsBy1Antenna(cell, confs);
			break;
		case 2:
			calculateConfigurationsBy2Antennas(cell, confs);
			break;
		case 3:
			calculateConfigurationsBy3Antennas(cell, confs);
			break;
		case 4:
			calculateConfigurationsBy4Antennas(cell, confs);
			break;
		default:
			// Five or more antennas are matched by the cell's own count.
			calculateConfigurationsBy5OrMoreAntennas(cell, confs);
			break;
		}
		// ANY always comes last, after the complete types and the partial forms.
		if (isConfigurationSupported(CONF_TYPE_ANY, cell.getRFModels())) {
			confs.add(CONF_TYPE_ANY);
		}
		return confs;
	}

	@Override
	protected void calculateConfigurationsBy1Antenna(AbstractCellModel cell, List<Configuration> outList) {
		addConfigurations(cell, 1, outList);
	}

	@Override
	protected void calculateConfigurationsBy2Antennas(AbstractCellModel cell, List<Configuration> outList) {
		addConfigurations(cell, 2, outList);
	}

	@Override
	protected void calculateConfigurationsBy3Antennas(AbstractCellModel cell, List<Configuration> outList) {
		addConfigurations(cell, 3, outList);
	}

	@Override
	protected void calculateConfigurationsBy4Antennas(AbstractCellModel cell, List<Configuration> outList) {
		addConfigurations(cell, 4, outList);
	}

	@Override
	protected void calculateConfigurationsBy5OrMoreAntennas(AbstractCellModel cell, List<Configuration> outList) {
		addConfigurations(cell, cell.getAntennas().size(), outList);
	}

	/**
	 * Adds the complete types of the given antenna count that the cell fulfils, then the partial
	 * forms of the types that take more antennas.
	 */
	private void addConfigurations(AbstractCellModel cell, int antennaCount, List<Configuration> outList) {
		List<Configuration> partials = new ArrayList<Configuration>();
		for (Configuration conf : ALL) {
			// Entries that are not an AbstractConfigurationType are skipped, as are types that not
			// all the cell's radios support.
			if (!(conf instanceof AbstractConfigurationType) || !isConfigurationSupported(conf, cell.getRFModels())) {
				continue;
			}
			int count = ((AbstractConfigurationType) conf).getMaxAntCountInCell();
			// Type H is checked by isConfigruationTypeH rather than by isValid.
			if (count == antennaCount && conf.isMimoInUse() == cell.isMimoInUse()
					&& (conf == CONF_TYPE_H ? isConfigruationTypeH(cell) : conf.isValid(cell))) {
				outList.add(conf);
			} else if (count > antennaCount) {
				Configuration partial = conf.createPartial();
				// createPartial may return null, or the type itself when it has no partial form;
				// both are left out.
				if (partial != null && partial != conf) {
					partials.add(partial);
				}
			}
		}
		// Partial forms always follow every complete type. Example: for 2 antennas, the fitting
		// 2-antenna types come first, then the partials of the 3-or-more types.
		outList.addAll(partials);
	}
}
