/*
 * Orders commissioning RAML entries by ascending index so that a list of them can be sorted.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.scf.raml.CommissioningRamlEntry;

import java.util.Comparator;

/**
 * Comparator class to sort the ramlEntry based on its index value.
 */
class RamlEntryIndexComparator implements Comparator<CommissioningRamlEntry>
{
    final DiagnosticModel diagnosticModel;

    RamlEntryIndexComparator(DiagnosticModel diagnosticModel)
    {
        this.diagnosticModel = diagnosticModel;
    }

    @Override
    public int compare(CommissioningRamlEntry ramlEntry1, CommissioningRamlEntry ramlEntry2)
    {
        // Subtracting the second index from the first puts smaller indexes first; for example,
        // indexes 2 and 5 give -3, so the entry with index 2 sorts ahead.
        return Integer.valueOf(ramlEntry1.getIndex()).intValue() - Integer.valueOf(ramlEntry2.getIndex()).intValue();
    }
}
