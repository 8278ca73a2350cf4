/*
 * Checked exception carrying only a message; getCause always returns null.
 */
package crypto.digest;

public final class CryptoCheckedException extends Exception {
    public CryptoCheckedException(String message) {
        super(message);
    }

    @Override
    public final Throwable getCause() {
        return null;
    }
}
