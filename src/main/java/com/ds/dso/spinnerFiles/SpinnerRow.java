package com.ds.dso.spinnerFiles;

import java.util.LinkedHashMap;

/**
 * One row of a spinner file: its cells by column name, in column order.
 */
public class SpinnerRow {

    private LinkedHashMap<String, SpinnerColumn> mColumns = null;

    public SpinnerRow(LinkedHashMap<String, SpinnerColumn> columns) {
        mColumns = columns;
    }

    public LinkedHashMap<String, SpinnerColumn> getmColumns() {
        return mColumns;
    }
}
