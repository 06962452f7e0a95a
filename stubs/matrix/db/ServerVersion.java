package matrix.db;

import matrix.util.MatrixException;

/**
 * Stand-in for the MQL host's ServerVersion: the user it reads is the stand-in Context's.
 */
public class ServerVersion {

    public void open(Context context) throws MatrixException {
    }

    public String getUser(Context context) throws MatrixException {
        return context.getUser();
    }

    public void close(Context context) throws MatrixException {
    }
}
