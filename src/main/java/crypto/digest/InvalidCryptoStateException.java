/*
 * Final, message-only subtype of CryptoRuntimeException.
 */
package crypto.digest;

public final class InvalidCryptoStateException extends CryptoRuntimeException {
    public InvalidCryptoStateException(String message) {
        super(message);
    }
}
