package com.nokia.em.bts.rfview;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The rfscan MATLAB component: spectrum and spectrogram of a recorded RF scan data file, each
 * computed after the component's preprocessing of the file.
 */
public class RFScan extends MWComponentInstance<RFScan>
{
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /** Inputs: file, data id, segment length; outputs: x, average y, min hold, max hold. */
    private static final MWFunctionSignature sCalculateSpectrumWithPreprocessingSignature =
        new MWFunctionSignature(
            /* max outputs = */ 4,
            /*has varargout = */ false,
            /* function name = */ "calculateSpectrumWithPreprocessing",
            /* max inputs = */ 3,
            /* has varargin = */ false
        );

    /** Inputs: file, data id, segment length, time resolution; outputs: x, y, z. */
    private static final MWFunctionSignature sCalculateSpectrogramWithPreprocessingSignature =
        new MWFunctionSignature(
            /* max outputs = */ 3,
            /*has varargout = */ false,
            /* function name = */ "calculateSpectrogramWithPreprocessing",
            /* max inputs = */ 4,
            /* has varargin = */ false
        );

    /** Input: file; output: the signal file content as a struct of channels. */
    private static final MWFunctionSignature sLoadsignalSignature =
        new MWFunctionSignature(
            /* max outputs = */ 1,
            /*has varargout = */ false,
            /* function name = */ "loadsignal",
            /* max inputs = */ 1,
            /* has varargin = */ false
        );

    private RFScan(final MWMCR mcr) throws MWException
    {
        super(mcr);
        synchronized(RFScan.class) {
            sInstances.add(this);
        }
    }

    public RFScan()
        throws MWException
    {
        this(RfscanMCRFactory.newInstance());
    }

    @Override
    public void dispose()
    {
        try {
            super.dispose();
        } finally {
            synchronized(RFScan.class) {
                sInstances.remove(this);
            }
        }
    }

    public static void disposeAllInstances()
    {
        synchronized(RFScan.class) {
            // dispose() removes each instance from sInstances, so iterate over a copy
            for (Disposable i : new ArrayList<Disposable>(sInstances)) {
                i.dispose();
            }
            sInstances.clear();
        }
    }

    public Object[] calculateSpectrumWithPreprocessing(int nargout, Object... rhs)
        throws MWException
    {
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sCalculateSpectrumWithPreprocessingSignature),
                    sCalculateSpectrumWithPreprocessingSignature);
        return lhs;
    }

    public Object[] calculateSpectrogramWithPreprocessing(int nargout, Object... rhs)
        throws MWException
    {
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sCalculateSpectrogramWithPreprocessingSignature),
                    sCalculateSpectrogramWithPreprocessingSignature);
        return lhs;
    }

    public Object[] loadsignal(int nargout, Object... rhs)
        throws MWException
    {
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sLoadsignalSignature),
                    sLoadsignalSignature);
        return lhs;
    }
}
