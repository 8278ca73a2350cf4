/*
 * A Digest that adds processBlock, taking offsets and an output array.
 */
package crypto.digest;

public interface BlockDigest extends Digest {
    int processBlock(int inOff, int outOff, byte[] out);
}
