/*
 * Wraps a parsed SPHINCS-256 public key as a PublicKey, keeping the tree digest identifier and the
 * parsed key structure; equality, hashing and X.509 encoding derive from these two.
 */
package crypto.keys;

import g7.SphincsObjectIdentifiers;
import g7.SphincsParameters;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import m7.SphincsKeyStructure;
import m7.SphincsPublicKeyStructure;

import n7.PublicKeyParser;

import o6.EncodableObject;
import o6.ParameterIdentifier;

import r.ErrorMapper;

import u6.AlgorithmIdentifier;
import u6.SubjectPublicKeyInfo;

import z7.SphincsUtil;

public final class SphincsPublicKey implements PublicKey, Key {
    /**
     * Transient, so Java serialization skips both fields.
     */
    public transient ParameterIdentifier parameterIdentifier;
    public transient SphincsPublicKeyStructure publicKeyStructure;

    public SphincsPublicKey(SubjectPublicKeyInfo publicKeyInfo) throws IOException {
        // Only the tree digest's algorithm identifier is kept from the algorithm parameters.
        parameterIdentifier = SphincsParameters.getInstance(publicKeyInfo.algorithm.parameters).treeDigest.algorithm;
        publicKeyStructure = (SphincsPublicKeyStructure) PublicKeyParser.parse(publicKeyInfo);
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }

        if (o instanceof SphincsPublicKey) {
            SphincsPublicKey other = (SphincsPublicKey) o;
            // Equal only when the digest identifiers match and the key bytes are equal by
            // Arrays.equals.
            return !parameterIdentifier.matches(other.parameterIdentifier) || !Arrays.equals(SphincsUtil.copy(publicKeyStructure.keyData), SphincsUtil.copy(other.publicKeyStructure.keyData)) ? false : z;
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
            SphincsKeyStructure structure = this.publicKeyStructure;
            EncodableObject encodable;
            // With a tree digest present, encoding goes through ErrorMapper.createPublicKeyInfo;
            // otherwise a SubjectPublicKeyInfo is rebuilt from a sphincs256 identifier wrapping
            // the stored digest identifier, plus the key bytes.
            if (structure.treeDigest != null) {
                encodable = ErrorMapper.createPublicKeyInfo(structure);
            } else {
                AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(SphincsObjectIdentifiers.sphincs256, new SphincsParameters(new AlgorithmIdentifier(this.parameterIdentifier)));
                encodable = new SubjectPublicKeyInfo(algorithmIdentifier, SphincsUtil.copy(this.publicKeyStructure.keyData));
            }

            return encodable.getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        int hashCode = parameterIdentifier.hashCode();
        // Same formula as the private key: keyHash * 37 + identifierHash, so a key hash of 2 and
        // an identifier hash of 5 give 79.
        return SphincsUtil.hash(SphincsUtil.copy(publicKeyStructure.keyData)) * 37 + hashCode;
    }
}
