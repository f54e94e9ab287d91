package welrovo.vitor.meu_calendario_cp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Test routing of the https hosts that the app's code names and that have no setting: the Dropbox API
 * (dropbox-core-sdk's default host) goes to stubs/dropbox/DropboxStub (system property dropbox.stub.url) and the
 * rail operator's public site to stubs/servidor/ServidorStub (ip.stub.url), both as plain http on this machine.
 * Other https addresses keep the JDK's handler. The JDK takes one URL handler factory per JVM, and each
 * Robolectric sandbox loads this class again, so the installed mark is a system property.
 */
public final class RotaHttps {

    public static synchronized void instala() throws MalformedURLException {
        if (System.getProperty("rota.https.instalada") != null) {
            return;
        }
        final URL httpsNormal = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocolo -> !protocolo.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return destino(u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                return destino(u).openConnection(proxy);
            }

            @Override
            protected int getDefaultPort() {
                return 443;
            }

            private URL destino(URL u) throws MalformedURLException {
                String dropbox = System.getProperty("dropbox.stub.url");
                String ip = System.getProperty("ip.stub.url");
                if (dropbox != null && u.getHost().endsWith(".dropboxapi.com")) {
                    return new URL(dropbox + u.getFile());
                }
                if (ip != null && u.getHost().equals("www.infraestruturasdeportugal.pt")) {
                    return new URL(ip + u.getFile());
                }
                return new URL(httpsNormal, u.toString());
            }
        });
        System.setProperty("rota.https.instalada", "sim");
    }
}
