package com.matrixone.apps.domain.util;

/**
 * Stand-in for the MQL host's FrameworkException, thrown by the stand-in MqlUtil.
 */
public class FrameworkException extends Exception {

    public FrameworkException(String message) {
        super(message);
    }
}
