/*
 * Holds the administrative fields of an exported object, which JAXB writes straight from the
 * fields in the propOrder sequence. A field left null produces no element, so what appears in the
 * XML depends only on what the caller set; XMLUtility fills the date stamps and the two lists.
 */
package com.ds.dso.xmlexport.beans;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * The administrative properties of an exported object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "name", "description", "creationInfo", "modificationInfo", "propertyList", "historyList",
        "hidden" })
public class AdminProperties {

    private String name;
    private String description;
    private String creationInfo;
    private String modificationInfo;
    // Each entry becomes a property element inside one propertyList element; an empty list gives
    // an empty wrapper element and a null list gives none.
    @XmlElementWrapper(name = "propertyList")
    @XmlElement(name = "property")
    private List<String> propertyList;
    @XmlElementWrapper(name = "historyList")
    @XmlElement(name = "history")
    private List<String> historyList;
    // Hidden has no fields, so a non-null value is written as an empty hidden element and null
    // leaves the element out.
    private Hidden hidden;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreationInfo(String creationInfo) {
        this.creationInfo = creationInfo;
    }

    public void setModificationInfo(String modificationInfo) {
        this.modificationInfo = modificationInfo;
    }

    public void setPropertyList(List<String> propertyList) {
        this.propertyList = propertyList;
    }

    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
    }

    public Hidden getHidden() {
        return hidden;
    }

    public void setHidden(Hidden hidden) {
        this.hidden = hidden;
    }
}
