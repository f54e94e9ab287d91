package stubs.dropbox;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

// Não substitui nenhuma classe: leva ao DropboxStub (stubs/dropbox) os pedidos https que o dropbox-core-sdk faz a
// api.dropboxapi.com e content.dropboxapi.com. DropboxClient.criaClient usa o anfitrião e o HttpRequestor do SDK
// por omissão (StandardHttpRequestor, sobre HttpURLConnection, com certificados fixos do Dropbox), por isso o
// desvio faz-se no tratamento de URLs https do JDK. Só os testes chamam instala(), com a propriedade de sistema
// dropbox.stub.url (ex. "http://127.0.0.1:8092"); os outros endereços https seguem pelo tratamento normal do JDK.
public final class DropboxRota {

    public static synchronized void instala() throws MalformedURLException {
        // O JDK aceita uma só fábrica de URLs; cada sandbox do Robolectric carrega esta classe de novo, por isso a
        // marca de instalada fica nas propriedades de sistema.
        if (System.getProperty("dropbox.stub.instalado") != null) {
            return;
        }
        // URL criado antes da fábrica: guarda o tratamento https normal do JDK.
        final URL httpsNormal = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocolo) {
                if (!protocolo.equals("https")) {
                    return null;
                }
                return new URLStreamHandler() {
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
                        String stub = System.getProperty("dropbox.stub.url");
                        if (stub != null && u.getHost().endsWith(".dropboxapi.com")) {
                            return new URL(stub + u.getFile());
                        }
                        return new URL(httpsNormal, u.toString());
                    }
                };
            }
        });
        System.setProperty("dropbox.stub.instalado", "sim");
    }
}
