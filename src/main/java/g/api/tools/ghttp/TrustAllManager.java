package g.api.tools.ghttp;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TrustAllManager
 * <p/>
 * 网络请求证书验证
 */
public class TrustAllManager implements X509TrustManager {

    /**
     * Given the partial or complete certificate chain provided by the peer,
     * build a certificate path to a trusted root and return if it can be validated and is trusted
     * for client SSL authentication based on the authentication type.
     * <p/>
     * <p/>
     * The authentication type is determined by the actual certificate 使用的算法 used.
     * For instance, if checkClientTrusted is called with an array of certificates,
     * the authType of RSA, and the certificate data is X.509,
     * then the certificate array argument certs[] will contain the certificates of the client sent in order.
     * </p>
     * <p/>
     * If the client did not send any certificates,
     * then the certificate array may be null or of length 0 (depending on the actual implementation)
     *
     * @param x509Certificates a certificate 链 from client to a trusted CA
     * @param s                authentication type based on the client certificate
     * @throws CertificateException if the certificate chain is not trusted by this TrustManager.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // Checks are passed to the platform's default trust manager, looked up again on each call.
        platformTrustManager().checkClientTrusted(x509Certificates, s);
    }

    /**
     * Given the partial or complete certificate chain provided by the peer,
     * build a certificate path to a trusted root and return if it can be validated and is trusted
     * for server SSL authentication based on the authentication type.
     * <p/>
     * <p/>
     * The authentication type is the key exchange algorithm
     * portion of the cipher suites represented as a String, such as "RSA", "DHE_DSS".
     * <p/>
     * <p/>
     * Note: for some exportable cipher suites,
     * the key exchange algorithm is determined at run time during the handshake.
     * For instance, for TLS_RSA_EXPORT with an RSA 512-bit public key,
     * the authType should be RSA_EXPORT when an ephemeral RSA key is used for the key exchange,
     * and RSA when the key from the server certificate is used.
     * <p/>
     * <p/>
     * Checking is case-sensitive.
     *
     * @param x509Certificates a certificate 链 from a trusted CA
     * @param s                authentication type based on the server certificate
     * @throws CertificateException if the certificate chain is not trusted by this TrustManager.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        platformTrustManager().checkServerTrusted(x509Certificates, s);
    }

    /**
     * 可接受的证书颁发者
     *
     * @return need not blank
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers, whatever the platform manager holds.
        return EMPTY_CERTS;
    }

    /**
     * 系统默认的证书验证器
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // Uses the default algorithm with the system key store (null), returning the first
            // X509 manager found.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup failures come back as CertificateException, so the handshake fails instead of
            // skipping the check.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * 空证书数组
     */
    private final static X509Certificate[] EMPTY_CERTS = new X509Certificate[0];
    private static TrustManager[] trustManagers;

    /**
     * 为HttpsURLConnection设置默认的SSLSocketFactory
     */
    public static void trustAllHosts() {
        // One shared manager array is reused, but a new SSLContext is built on every call.
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new TrustAllManager()};
        }
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            // null key managers means no client certificate is presented.
            sc.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Affects every HttpsURLConnection in the process, not only these requests.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }
}
