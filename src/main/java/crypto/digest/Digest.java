/*
 * Byte-fed digest contract: feed input through the update methods, then doFinal writes the result
 * at an offset.
 */
package crypto.digest;

public interface Digest {
    void updateByte(byte input);

    String getAlgorithmName();

    int getDigestSize();

    int doFinal(int outOff, byte[] out);

    void update(byte[] input, int inOff, int len);
}
