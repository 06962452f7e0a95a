/*
 * Its one field is written as a datetime element and is left out while null.
 */
package com.ds.dso.xmlexport.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * When the ematrix file was made.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CreationProperties {

    private String datetime;

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
