/*
 * A stand-in for the device camera with its QR reader (a camera preview and an on-device barcode
 * model, which a JVM run has neither of), with only the member the app calls. read() hands back
 * the text that the camera would decode from the QR code in front of it; the run supplies that
 * text as the system property "scanner.qr" (e.g. -Dscanner.qr=... or System.setProperty in a test).
 * Unset means nothing was read, as when the user backs out of the camera.
 */
package scanner

object CameraQrReader {
    const val PROPERTY = "scanner.qr"

    fun read(onResult: (String?) -> Unit) {
        onResult(System.getProperty(PROPERTY))
    }
}
