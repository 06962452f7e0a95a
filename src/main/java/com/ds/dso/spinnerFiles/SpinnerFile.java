package com.ds.dso.spinnerFiles;

import java.util.LinkedHashMap;

/**
 * The rows of one spinner file in file order, each keyed "col=value,col=value" by the file's key
 * columns.
 */
public class SpinnerFile {

    public LinkedHashMap<String, SpinnerRow> mDictionaryOfRows = new LinkedHashMap<String, SpinnerRow>();
    public SpinnerFileDefinition mSpinnerFileDefinition = null;

    public SpinnerFile(SpinnerFileDefinition spinnerFileDefinition) {
        mSpinnerFileDefinition = spinnerFileDefinition;
    }
}
