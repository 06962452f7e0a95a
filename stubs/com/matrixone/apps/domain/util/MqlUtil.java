/*
 * Unlike the host's MqlUtil, which sends the command to the database server, this stub matches the
 * trimmed command against the fixed patterns below and reads or changes only maps held in the
 * given Context.
 */
package com.matrixone.apps.domain.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;

/**
 * Stand-in for the MQL host's MqlUtil, not the host: it carries out on the stand-in Context the
 * few MQL commands that this library sends, and throws FrameworkException for any other.
 */
public class MqlUtil {

    private static final Pattern VERBOSE = Pattern.compile("verbose (on|off)");
    private static final Pattern SET_ENV = Pattern.compile("set env (\\S+) (.*)", Pattern.DOTALL);
    private static final Pattern GET_ENV = Pattern.compile("get env (\\S+)");
    private static final Pattern VERSION = Pattern.compile("Version");
    private static final Pattern LIST_CPF_PERSONS = Pattern.compile("list product CPF select person dump \"(.*)\"");
    private static final Pattern PRINT_PROPERTY = Pattern
            .compile("print program (\\S+) select property\\[(.+)\\]\\.value dump");
    private static final Pattern ADD_PROPERTY = Pattern
            .compile("add property (\\S+) on (?:program|prog) (\\S+) value (.*)", Pattern.DOTALL);
    private static final Pattern DELETE_PROPERTY = Pattern.compile("delete property (\\S+) on (?:program|prog) (\\S+)");

    public static String mqlCommand(Context context, String command) throws FrameworkException {
        String sCommand = command.trim();
        Matcher m;
        if (VERBOSE.matcher(sCommand).matches()) {
            return "";
        }
        if ((m = SET_ENV.matcher(sCommand)).matches()) {
            context.getEnvironment().put(m.group(1), unquote(m.group(2)));
            return "";
        }
        if ((m = GET_ENV.matcher(sCommand)).matches()) {
            return context.getEnvironmentValue(m.group(1));
        }
        if (VERSION.matcher(sCommand).matches()) {
            return context.getServerVersion();
        }
        if ((m = LIST_CPF_PERSONS.matcher(sCommand)).matches()) {
            return String.join(m.group(1), context.getCpfPersons());
        }
        if ((m = PRINT_PROPERTY.matcher(sCommand)).matches()) {
            return properties(context, m.group(1)).getOrDefault(m.group(2), "");
        }
        if ((m = ADD_PROPERTY.matcher(sCommand)).matches()) {
            context.getProgramProperties().computeIfAbsent(m.group(2), p -> new LinkedHashMap<String, String>())
                    .put(m.group(1), unquote(m.group(3)));
            return "";
        }
        if ((m = DELETE_PROPERTY.matcher(sCommand)).matches()) {
            if (properties(context, m.group(2)).remove(m.group(1)) == null) {
                throw new FrameworkException("Property '" + m.group(1) + "' not found on program " + m.group(2));
            }
            return "";
        }
        throw new FrameworkException("Command not supported by the stand-in MQL host: " + sCommand);
    }

    private static Map<String, String> properties(Context context, String program) {
        return context.getProgramProperties().getOrDefault(program, new LinkedHashMap<String, String>());
    }

    private static String unquote(String value) {
        if (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("'") && value.endsWith("'"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
