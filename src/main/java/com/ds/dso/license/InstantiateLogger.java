package com.ds.dso.license;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Gives the licence checks their logger. With a non-empty path the log also goes to a file in that
 * folder, which is made if missing; with an empty path it goes to the console only. There is one
 * logger for each path, so making this again for the same path adds no second file handler.
 */
public class InstantiateLogger {

    private static final String LOG_FILE_NAME = "DSOLicense.log";
    private static final Map<String, Logger> LOGGERS = new HashMap<String, Logger>();

    private Logger globalLogger = null;

    public InstantiateLogger(String sLoggerPath) {
        synchronized (LOGGERS) {
            globalLogger = LOGGERS.get(sLoggerPath);
            if (globalLogger == null) {
                globalLogger = Logger.getAnonymousLogger();
                if (sLoggerPath.length() > 0) {
                    addFileHandler(sLoggerPath);
                }
                LOGGERS.put(sLoggerPath, globalLogger);
            }
        }
    }

    public Logger getGlobalLogger() {
        return globalLogger;
    }

    private void addFileHandler(String sLoggerPath) {
        File logFolder = new File(sLoggerPath);
        try {
            logFolder.mkdirs();
            FileHandler fileHandler = new FileHandler(new File(logFolder, LOG_FILE_NAME).getPath(), true);
            fileHandler.setFormatter(new SimpleFormatter());
            globalLogger.addHandler(fileHandler);
        } catch (IOException exception) {
            globalLogger.log(Level.SEVERE, "Unable to open the log file in " + sLoggerPath, exception);
        }
    }
}
