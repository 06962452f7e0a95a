/*
 * Describes one file format for the ematrix export: the admin properties first, then eight text
 * fields, each written by JAXB as an element of the same name in the propOrder sequence. Fields
 * left null are omitted, so a Format given only a name and a description is written with just
 * those elements inside adminProperties.
 */
package com.ds.dso.xmlexport.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A file format with its administrative properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "adminProperties", "version", "fileSuffix", "fileCreator", "fileType", "viewCommand",
        "editCommand", "printCommand", "mimeType" })
public class Format {

    // A new Format has none, so getAdminProperties() returns null until setAdminProperties is
    // called, and chained calls such as getAdminProperties().setName() need it set first.
    private AdminProperties adminProperties;
    private String version;
    private String fileSuffix;
    private String fileCreator;
    private String fileType;
    private String viewCommand;
    private String editCommand;
    private String printCommand;
    // Every text field is stored exactly as given, with no trimming or checking.
    private String mimeType;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties adminProperties) {
        this.adminProperties = adminProperties;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileCreator() {
        return fileCreator;
    }

    public void setFileCreator(String fileCreator) {
        this.fileCreator = fileCreator;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getViewCommand() {
        return viewCommand;
    }

    public void setViewCommand(String viewCommand) {
        this.viewCommand = viewCommand;
    }

    public String getEditCommand() {
        return editCommand;
    }

    public void setEditCommand(String editCommand) {
        this.editCommand = editCommand;
    }

    public String getPrintCommand() {
        return printCommand;
    }

    public void setPrintCommand(String printCommand) {
        this.printCommand = printCommand;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
