package com.ds.dso.spinnerFiles;

/**
 * One cell of a spinner row and the definition of its column.
 */
public class SpinnerColumn {

    public ColumnDefinition mColumnDefinition = null;
    private String mOriginalText = "";

    public SpinnerColumn(ColumnDefinition columnDefinition, String originalText) {
        mColumnDefinition = columnDefinition;
        mOriginalText = originalText;
    }

    /** The cell as read. */
    public String getmOriginalText() {
        return mOriginalText;
    }

    /** The cell with surrounding white space removed. */
    public String getmNormalizedText() {
        return mOriginalText.trim();
    }
}
