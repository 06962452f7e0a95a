package matrix.db;

import matrix.util.MatrixException;

/**
 * Stand-in for the MQL host's Environment: reads the stand-in Context's environment.
 */
public class Environment {

    public static String getValue(Context context, String name) throws MatrixException {
        return context.getEnvironmentValue(name);
    }
}
