package com.zenteria.voltasvcare.modules.server.config;

import android.content.Context;

import com.zenteria.voltasvcare.Const;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the TLS context of the OkHttp clients: it trusts only the server certificate bundled as
 * Const.KEY_SERVER_CERTIFICATE (an X.509 file, PEM or DER, in res/raw).
 */
public final class SSLConfig {

    private SSLConfig() {
    }

    /**
     * Fails with IllegalStateException when the certificate cannot be read, since a client
     * without it could not reach the server anyway.
     */
    public static SSLContext getSSLConfig(Context context) {
        try (InputStream input = context.getResources().openRawResource(Const.KEY_SERVER_CERTIFICATE)) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            // A file may hold a chain; every certificate in it is trusted.
            int count = 0;
            for (Certificate certificate : certificateFactory.generateCertificates(input)) {
                keyStore.setCertificateEntry("server" + count, certificate);
                count++;
            }
            if (count == 0) {
                throw new CertificateException("No certificate in the server certificate resource");
            }

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Cannot set up TLS with the server certificate", e);
        }
    }
}
