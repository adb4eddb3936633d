/**
 * Unchecked parse error whose message carries the line and column.
 */
public final class ParseException extends RuntimeException {
    public ParseException(int line, int column, String msg) { 
        super("In line " + line + " column " + column + ": " + msg);
    }
}
