package com.ds.dso.spinnerFiles;

/**
 * The XML tag and parent tag that a spinner column maps to. A column with no XML tag holds "".
 */
public class ColumnDefinition {

    public String mXmlTag = "";
    public String mXmlParentTag = "";

    public ColumnDefinition(String xmlTag, String xmlParentTag) {
        mXmlTag = xmlTag == null ? "" : xmlTag;
        mXmlParentTag = xmlParentTag;
    }
}
