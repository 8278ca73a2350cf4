/*
 * Wraps a parsed SPHINCS-256 private key as a PrivateKey. The constructor keeps the info's
 * keyParams, the tree digest identifier and the parsed key structure, and equality, hashing and
 * PKCS#8 encoding all derive from these.
 */
package crypto.keys;

import com.airbnb.mvrx.x0_2;

import g7.SphincsObjectIdentifiers;
import g7.SphincsParameters;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import m7.SphincsKeyStructure;
import m7.SphincsPrivateKeyStructure;

import n7.PrivateKeyParser;

import o6.EncodableObject;
import o6.KeyParams;
import o6.OctetStringHolder;
import o6.ParameterIdentifier;

import t6.PrivateKeyInfo;

import u6.AlgorithmIdentifier;

import z7.SphincsUtil;

public final class SphincsPrivateKey implements PrivateKey, Key {
    /**
     * All three fields are transient, so Java serialization skips them.
     */
    public transient KeyParams keyParams;
    public transient ParameterIdentifier parameterIdentifier;
    public transient SphincsPrivateKeyStructure privateKeyStructure;

    public SphincsPrivateKey(PrivateKeyInfo privateKeyInfo) throws IOException {
        keyParams = privateKeyInfo.keyParams;
        // Only the tree digest's algorithm identifier is kept from the parameters.
        parameterIdentifier = SphincsParameters.getInstance(privateKeyInfo.privateKeyAlgorithm.parameters).treeDigest.algorithm;
        privateKeyStructure = (SphincsPrivateKeyStructure) PrivateKeyParser.parse(privateKeyInfo);
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }

        if (o instanceof SphincsPrivateKey) {
            SphincsPrivateKey other = (SphincsPrivateKey) o;
            // Equal only when the tree digest identifiers match and the key bytes compare equal by
            // Arrays.equals; keyParams play no part.
            return !parameterIdentifier.matches(other.parameterIdentifier) || !Arrays.equals(SphincsUtil.copy(privateKeyStructure.keyData), SphincsUtil.copy(other.privateKeyStructure.keyData)) ? false : z;
        } else {
            return false;
        }
    }

    @Override
    public final String getAlgorithm() {
        return "SPHINCS-256";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            SphincsKeyStructure structure = privateKeyStructure;
            EncodableObject encodable;
            // Without a tree digest in the structure, the encoding is rebuilt by hand: a
            // sphincs256 algorithm identifier wrapping the stored digest identifier, plus the key
            // bytes in an octet string and keyParams.
            if (structure.treeDigest != null) {
                encodable = x0_2.c(structure, keyParams);
            } else {
                AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(SphincsObjectIdentifiers.sphincs256, new SphincsParameters(new AlgorithmIdentifier(parameterIdentifier)));
                encodable = new PrivateKeyInfo(algorithmIdentifier, new OctetStringHolder(SphincsUtil.copy(this.privateKeyStructure.keyData)), keyParams, null);
            }

            return encodable.getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        int hashCode = parameterIdentifier.hashCode();
        // Combines as keyHash * 37 + identifierHash, so a key hash of 2 and an identifier hash of
        // 5 give 79.
        return SphincsUtil.hash(SphincsUtil.copy(privateKeyStructure.keyData)) * 37 + hashCode;
    }
}
