/*
 * Unchecked exception built from a message alone; other crypto exceptions extend it.
 */
package crypto.digest;

public class CryptoRuntimeException extends RuntimeException {
    public CryptoRuntimeException(String message) {
        super(message);
    }
}
