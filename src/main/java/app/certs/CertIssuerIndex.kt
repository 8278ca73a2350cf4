/*
 * Indexes CA certificates by subject name so that findIssuer fetches only those whose subject
 * equals a certificate's issuer, then returns the first whose public key verifies its signature.
 */
package app.certs

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import javax.security.auth.x500.X500Principal

class CertIssuerIndex(vararg caCerts: X509Certificate) : CertIssuerLookup {

    /**
     * Keyed by each CA's subject, which is the issuer name on certificates it signs; a set per key
     * allows several CAs sharing one name.
     */
    val certsByIssuer = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    init {
        for (cert in caCerts) {
            val subject = cert.subjectX500Principal
            val certs = certsByIssuer[subject] ?: run {
                val newSet = mutableSetOf<X509Certificate>()
                certsByIssuer[subject] = newSet
                newSet
            }
            certs.add(cert)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? =
        certsByIssuer[cert.issuerX500Principal]?.firstOrNull {
            // verify throws when the key does not match, so any exception just rejects this
            // candidate.
            try {
                cert.verify(it.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }

    override fun equals(other: Any?) = other === this || other is CertIssuerIndex && other.certsByIssuer == certsByIssuer
    override fun hashCode() = certsByIssuer.hashCode()
}
