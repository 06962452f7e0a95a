package com.ds.dso.xmlexport.beans;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of an ematrix XML file: its creation properties and the formats it holds.
 */
@XmlRootElement(name = "ematrix")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "creationProperties", "format" })
public class Ematrix {

    private CreationProperties creationProperties;
    private List<Format> format;

    public void setCreationProperties(CreationProperties creationProperties) {
        this.creationProperties = creationProperties;
    }

    public void setFormat(List<Format> format) {
        this.format = format;
    }
}
