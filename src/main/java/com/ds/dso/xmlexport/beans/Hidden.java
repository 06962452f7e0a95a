package com.ds.dso.xmlexport.beans;

/**
 * An empty element, present when the administrative object is hidden.
 */
public class Hidden {
}
