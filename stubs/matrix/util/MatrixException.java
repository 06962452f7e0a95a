package matrix.util;

/**
 * Stand-in for the MQL host's MatrixException.
 */
public class MatrixException extends Exception {

    public MatrixException(String message) {
        super(message);
    }
}
