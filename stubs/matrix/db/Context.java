package matrix.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MQL host's Context, not the host itself: it holds the state that the stand-in
 * MqlUtil, Environment and ServerVersion work on. An environment variable that no command has set
 * is read from the process environment, so MATRIXINSTALL and InstallationPath can point at a
 * folder of this machine.
 */
public class Context {

    private final String user;
    private final String serverVersion;
    private final List<String> cpfPersons;
    private final Map<String, String> environment = new LinkedHashMap<String, String>();
    private final Map<String, Map<String, String>> programProperties = new LinkedHashMap<String, Map<String, String>>();

    public Context(String user, String serverVersion, List<String> cpfPersons) {
        this.user = user;
        this.serverVersion = serverVersion;
        this.cpfPersons = new ArrayList<String>(cpfPersons);
    }

    public String getUser() {
        return user;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public List<String> getCpfPersons() {
        return cpfPersons;
    }

    /** The variables set on this context; the process environment is not copied in. */
    public Map<String, String> getEnvironment() {
        return environment;
    }

    /** A variable set on this context, else the process environment's, else "". */
    public String getEnvironmentValue(String name) {
        String value = environment.get(name);
        if (value == null) {
            value = System.getenv(name);
        }
        return value == null ? "" : value;
    }

    /** Properties by program name, then by property name. */
    public Map<String, Map<String, String>> getProgramProperties() {
        return programProperties;
    }
}
