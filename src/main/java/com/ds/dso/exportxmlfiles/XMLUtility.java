/*
 * Builds the values the XML export beans cannot fill themselves: date stamps in one fixed pattern,
 * fresh empty history and property lists, and trimmed cell text. Each setter writes straight into
 * the AdminProperties it is given, so calling one again replaces the earlier value.
 */
package com.ds.dso.exportxmlfiles;

import com.ds.dso.xmlexport.beans.AdminProperties;
import com.ds.dso.xmlexport.beans.CreationProperties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Helpers shared by the XML exports: date stamps, empty lists and column values.
 */
public class XMLUtility {

    /**
     * Local time to the second, with a literal T between date and time and no zone or
     * milliseconds, so two stamps made in the same second are equal.
     */
    private static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static void setCreationInfo(AdminProperties adminProperties) {
        adminProperties.setCreationInfo(getCurrentDateTime());
    }

    public static void setModificationInfo(AdminProperties adminProperties) {
        adminProperties.setModificationInfo(getCurrentDateTime());
    }

    public static void setHistoryList(AdminProperties adminProperties) {
        adminProperties.setHistoryList(new ArrayList<String>());
    }

    public static void setPropertyList(AdminProperties adminProperties) {
        adminProperties.setPropertyList(new ArrayList<String>());
    }

    public static CreationProperties setCreationProperties() {
        CreationProperties creationProperties = new CreationProperties();
        creationProperties.setDatetime(getCurrentDateTime());
        return creationProperties;
    }

    /**
     * Returns null for null, else the value with surrounding white space removed.
     */
    public static String reBuildColumnValue(String sValue) {
        if (sValue == null)
            return null;
        return sValue.trim();
    }

    /**
     * A new formatter on each call, because SimpleDateFormat holds mutable state and is not safe
     * to share between threads.
     */
    private static String getCurrentDateTime() {
        return new SimpleDateFormat(DATETIME_FORMAT).format(new Date());
    }
}
