package com.ds.dso.spinnerFiles;

/**
 * Describes a spinner file: the path of its XML file below the output location.
 */
public class SpinnerFileDefinition {

    public String mXmlFilePath = "";

    public SpinnerFileDefinition(String xmlFilePath) {
        mXmlFilePath = xmlFilePath;
    }
}
