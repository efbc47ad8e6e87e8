package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.poseidon.util.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValueSelector
{

    private AbstractCell site;
    private String selectedValue;
    private List<PowerOption> candidates = new ArrayList<PowerOption>();


    public ValueSelector( final AbstractCell site )
    {
        this.site = site;
    }


    /**
     * Updates the candidates held for this {@link ValueSelector}, this method:
     * 
     * <ul>
     * <li>Initializes the value if none has been set yet</li>
     * <li>Removes the candidates which no longer fit the site or the value</li>
     * <li>Adds candidates of the hardware units serving the site</li>
     * </ul>
     */
    public void refresh()
    {
        // if no value has been set, initialize with the first candidate for this site
        if( selectedValue == null )
        {
            selectedValue = deriveValue();
        }

        // check whether the current value is valid
        else if( isUnmatched( Double.valueOf( selectedValue ) )
            || site.getActiveModules().size() > 1 && !hasMatchingCandidate() )
        {

            // only revert when units are in use
            if( !site.getUnitsInUse().isEmpty() )
            {
                // value is not acceptable or module setup changed, revert to default
                final PowerOption candidate = findFirstCandidate();
                selectedValue = String.valueOf( candidate != null ? candidate.getValue() : 0.0 );
            }
        }

        // remove the candidates which no longer fit
        final Iterator<PowerOption> iterator = candidates.iterator();
        while( iterator.hasNext() )
        {
            final PowerOption candidate = iterator.next();
            final HardwareUnit unit = candidate.getSource().getUnit();
            final boolean active = unit != null ? unit.getCellState( site ).isEnabled() : false;
            final boolean valid = unit != null && site.getUnits().contains( unit );
            final boolean inactive = !NumberUtil.isEqual( Double.valueOf( selectedValue ), candidate.getValue() );

            // unit was detached or no longer serves the site, remove this candidate
            if( unit == null || !valid || !active || inactive )
            {
                candidate.unregister( site );
                iterator.remove();
            }
            if( HwModel.breakLoops )
            {
                break;
            }
        }

        // add candidates from the hardware units now available to this {@link ValueSelector}
        for( final HardwareUnit unit : site.getUnits() )
        {
            if( unit.getCellState( site ).isEnabled() )
            {
                boolean alreadyInModel = false;

                for( final PowerOption current : candidates )
                {
                    if( unit.equals( current.getSource().getUnit() ) && selectedValue != null )
                    {
                        if( NumberUtil.isEqual( Double.valueOf( selectedValue ), current.getValue() ) )
                        {
                            alreadyInModel = true;
                            break;
                        }
                    }
                    if( HwModel.breakLoops )
                    {
                        break;
                    }
                }

                if( !alreadyInModel )
                {
                    // add the candidate of this unit for the selected value
                    final PowerOption candidate = unit.createPowerOption( selectedValue );
                    if( candidate != null )
                    {
                        candidates.add( candidate );
                        candidate.register( site );
                    }
                }
            }

            if( HwModel.breakLoops )
            {
                break;
            }
        }

        // reset to null when the value selector has no candidates
        if( candidates.isEmpty() )
        {
            selectedValue = null;
        }
    }


    /**
     * Selects the value provided and updates the value selector accordingly.
     * 
     * @param updatedValue
     *            the value which should be set as the only acceptable value
     */
    public void select( final double updatedValue )
    {
        if( !NumberUtil.isEqual( getCandidateValue(), updatedValue ) )
        {
            selectedValue = String.valueOf( updatedValue );
            refresh();
        }
    }


    private boolean hasMatchingCandidate()
    {
        boolean result = false;
        for( final PowerOption powerInfo : findCandidates() )
        {
            if( NumberUtil.isEqual( Double.valueOf( selectedValue ), powerInfo.getValue() ) )
            {
                result = true;
                break;
            }
            if( HwModel.breakLoops )
            {
                break;
            }
        }

        return result;
    }


    // true if no candidate common to all units has the given value
    private boolean isUnmatched( final double value )
    {
        boolean result = true;
        final List<PowerOption> candidates = collectCandidateLists();
        if( candidates != null && !candidates.isEmpty() )
        {
            for( final PowerOption candidate : candidates )
            {
                if( NumberUtil.isEqual( candidate.getValue(), value ) )
                {
                    result = false;
                    break;
                }
                if( HwModel.breakLoops )
                {
                    break;
                }
            }
        }
        return result;
    }


    private PowerOption findFirstCandidate()
    {
        final List<PowerOption> found = findCandidates();

        PowerOption result = null;
        if( !found.isEmpty() )
        {
            result = found.get( 0 );
        }

        return result;
    }


    private String deriveValue()
    {
        if( !site.getUnitsInUse().isEmpty() )
        {
            final PowerOption candidate = findFirstCandidate();
            if( candidate != null )
            {
                return String.valueOf( candidate.getValue() );
            }
        }

        return null;
    }


    public double getCandidateValue()
    {
        return candidates.isEmpty() ? 0 : candidates.get( 0 ).getValue();
    }


    public double getCandidateLimit()
    {
        return candidates.isEmpty() ? 0 : candidates.get( 0 ).getLimit();
    }


    public boolean hasCandidateFlag()
    {
        return candidates.isEmpty() ? false : candidates.get( 0 ).isFlagged();
    }


    public double getCandidateWeight()
    {
        return candidates.isEmpty() ? 0 : candidates.get( 0 ).getWeight();
    }


    public String getCandidateLabel()
    {
        return candidates.isEmpty() ? "" : candidates.get( 0 ).toString();
    }


    public ChoiceItem<Double> toDisplayItem()
    {
        if( selectedValue != null )
        {
            return new ChoiceItem<Double>( getCandidateValue(), getCandidateLabel() );
        }
        else
        {
            return null;
        }
    }


    public ChoiceItem<Double> toDisplayValue()
    {
        if( selectedValue != null )
        {
            return new ChoiceItem<Double>( getCandidateValue(), String.valueOf(
                getCandidateValue() ) );
        }
        else
        {
            return null;
        }
    }


    public String getCandidateName()
    {
        return candidates.isEmpty() ? "" : candidates.get( 0 ).getName();
    }


    public boolean hasValue()
    {
        return selectedValue != null;
    }


    public List<PowerOption> findCandidates()
    {
        final List<PowerOption> result = new ArrayList<PowerOption>();
        final List<PowerOption> candidateLists = collectCandidateLists();
        if( candidateLists != null && !candidateLists.isEmpty() )
        {
            for( final PowerOption candidate : candidateLists )
            {
                if( site.acceptsValue( candidate ) )
                {
                    result.add( candidate );
                }
                if( HwModel.breakLoops )
                {
                    break;
                }
            }
        }

        return result;
    }


    private List<PowerOption> collectCandidateLists()
    {
        final List<List<PowerOption>> allValueKeys = new ArrayList<List<PowerOption>>();

        // collect all candidate value keys for all enabled units
        for( final HardwareUnit unit : site.getUnits() )
        {
            if( unit.getCellState( site ).isEnabled() )
            {
                final List<PowerOption> options = new ArrayList<PowerOption>();
                for( final PowerOption current : unit.getPowerOptions() )
                {
                    options.add( current );
                    if( HwModel.breakLoops )
                    {
                        break;
                    }
                }

                allValueKeys.add( options );
            }
            if( HwModel.breakLoops )
            {
                break;
            }
        }

        if( !allValueKeys.isEmpty() )
        {
            final List<PowerOption> accumulator = allValueKeys.get( 0 );
            for( int i = 1; i < allValueKeys.size(); i++ )
            {
                // retain all keys which are found in all levels
                accumulator.retainAll( allValueKeys.get( i ) );

                if( HwModel.breakLoops )
                {
                    break;
                }
            }

            return accumulator;
        }

        return null;
    }


    public boolean allCandidatesValid()
    {
        for( final PowerOption candidate : candidates )
        {
            if( !site.acceptsValue( candidate ) )
            {
                return false;
            }

            if( HwModel.breakLoops )
            {
                break;
            }
        }

        return true;
    }
}
