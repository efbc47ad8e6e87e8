package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.AnalysisInput;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DistanceResult;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;
import com.nokia.em.bts.rfview.distancetopim.DistanceToPIM;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DistanceToPimAnalyzer
{
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private AnalysisInput input;
    private Object[] rawResults;
    private DistanceResult result;
    private Logger logger;

    public DistanceToPimAnalyzer(Path path, AnalysisInput input) throws AnalysisException {
        if (!path.toString().toLowerCase().endsWith(TEXTS[2])) {
            throw new IllegalArgumentException(TEXTS[1]);
        }
        this.logger = Logger.getLogger(this.getClass());
        this.input = input;
        try {
            final Object[] inputs = this.collectInputs(path);
            final DistanceToPIM distanceToPIM = new DistanceToPIM();
            this.rawResults = distanceToPIM.calculate(3, inputs);
            this.checkResult(path);
            final MWNumericArray mwNumericArray = (MWNumericArray)this.rawResults[1];
            final MWNumericArray mwNumericArray2 = (MWNumericArray)this.rawResults[2];
            (this.result = new DistanceResult()).setFirstValue(Double.valueOf(mwNumericArray.toString()));
            this.result.setSecondValue(Double.valueOf(mwNumericArray2.toString()));
            mwNumericArray.dispose();
            mwNumericArray2.dispose();
            distanceToPIM.dispose();
        }
        catch (Exception e) {
            e.printStackTrace();
            this.logger.error(TEXTS[9], e);
            throw new AnalysisException(path.toFile());
        }
    }

    public DistanceResult getResult() {
        return this.result;
    }

    private void checkResult(final Path path) throws AnalysisException {
        final MWNumericArray mwNumericArray = (MWNumericArray)this.rawResults[0];
        try {
            if (mwNumericArray.getInt() > 0) {
                this.logger.error(TEXTS[0] + mwNumericArray.getInt());
                mwNumericArray.dispose();
                throw new AnalysisException(path.toFile());
            }
        }
        catch (AnalysisException ae) {
            throw ae;
        }
        mwNumericArray.dispose();
    }

    private Object[] collectInputs(final Path path) throws IOException, AnalysisException {
        final Object[] array;
        final File[] listFiles = FileUtils2.listFiles(path.toFile(), TEXTS[4]);
        if (listFiles.length > 1) {
            final File firstFileByName = findFirstFileByName(listFiles, TEXTS[5]);
            if (firstFileByName == null) {
                throw new AnalysisException(path.toFile(), TEXTS[7]);
            }
            final String substring = firstFileByName.getName().substring(0, firstFileByName.getName().lastIndexOf(TEXTS[6]) + 2);
            final File file = filterFilesByName(listFiles, TEXTS[8]).get(0);
            array = new Object[] { listFiles[0].getParent(), file.getName().substring(0, file.getName().lastIndexOf(TEXTS[3]) + 2), substring, this.input.getDataPath(), this.input.getConfig() };
        }
        else {
            throw new AnalysisException(path.toFile()); 
        }
        return array;
    }

    private static List<File> filterFilesByName(final File[] array, final String s) {
        final File[] array2 = array;
        final int length = array2.length;
        int i = 0;
        final ArrayList<File> list = new ArrayList<File>();
        while (i < length) {
            final File file = array2[i];
            try {
                if (file.getName().toLowerCase().contains(s)) {
                    list.add(file);
                }
            }
            catch (IllegalArgumentException ex) {
                throw ex;
            }
            ++i;
            if (DesensitizationAnalyzer.singleIterationFlag) {
                break;
            }
        }
        return list;
    }

    private static File findFirstFileByName(final File[] array, final String s) {
        final List<File> filterFilesByName = filterFilesByName(array, s);
        try {
            if (filterFilesByName.size()>0) {
                return filterFilesByName.get(0);
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
        return null;
    }

    // Restores a string kept XOR-masked in the class file.
    private static String decode(final String s) {
        final char[] charArray = s.toCharArray();
        for (int j = 0; j < charArray.length; ++j) {
            int mask;
            switch (j % 5) {
                case 0: mask = 12;
                    break;
                case 1: mask = 26;
                    break;
                case 2: mask = 71;
                    break;
                case 3: mask = 121;
                    break;
                default: mask = 68;
                    break;
            }
            charArray[j]= (char)(charArray[j]^mask);
        }
        return new String(charArray).intern();
    }
}
