/*
 * Turns certificate text into X.509 certificates, either from a PEM bundle with one or more blocks
 * or from a bare Base64 DER string; a parse failure is logged under the CertificateManager tag and
 * rethrown unchanged.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.Logger;

import keystore.KeyStoreManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;

public final class CertificateParser {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public final Logger logger = Logger.get("CertificateManager");
    public final KeyStoreManager keyStoreManager;

    public CertificateParser(KeyStoreManager keyStoreManager) {
        this.keyStoreManager = keyStoreManager;
    }

    /**
     * Reads line by line: a BEGIN marker empties the buffer, body lines are joined without
     * separators, and an END marker decodes the buffer into one certificate, so blocks come back
     * in the order they appear.
     */
    public final Certificate[] parsePemCertificates(String str) throws IOException, CertificateException {
        try {
            StringBuilder sb = new StringBuilder();
            try (StringReader stringReader = new StringReader(str);
                 BufferedReader bufferedReader = new BufferedReader(stringReader)) {
                ArrayList arrayList = new ArrayList();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        if ("-----BEGIN CERTIFICATE-----".equals(readLine)) {
                            // Clearing here drops stray text collected since the previous block,
                            // so it never leaks into the next certificate.
                            sb.setLength(0);
                        } else if ("-----END CERTIFICATE-----".equals(readLine)) {
                            String encoded = sb.toString();
                            // The basic decoder rejects any non-Base64 character with
                            // IllegalArgumentException, which the catch below does not intercept.
                            byte[] decoded = Base64.getDecoder().decode(encoded);
                            CertificateFactory instance = CertificateFactory.getInstance("X.509");
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decoded);
                            arrayList.add(instance.generateCertificate(byteArrayInputStream));
                            sb.setLength(0);
                        } else {
                            sb.append(readLine);
                        }
                    } else {
                        // Input with no complete block, including an empty string, yields null
                        // rather than an empty array.
                        if (arrayList.size() <= 0) {
                            return null;
                        }
                        Certificate[] certificateArr = (Certificate[]) arrayList.toArray(new Certificate[0]);
                        return certificateArr;
                    }
                }
            }
        } catch (CertificateException | IOException e) {
            String message = "Failed to convert pem to certificate, " + e.getMessage();
            this.logger.e(message);
            throw e;
        }
    }

    /**
     * Expects one Base64 DER certificate with no PEM markers and no line breaks.
     */
    public final Certificate parseCertificate(String str) throws CertificateException {
        try {
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(str)));
        } catch (CertificateException e) {
            this.logger.e("Failed to convert string to certificate, " + e.getMessage());
            throw e;
        }
    }
}
