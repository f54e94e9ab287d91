/*
 * Builds a Dropbox v2 client from an access token, using a request config with a fixed client
 * identifier.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

public class DropboxClient {
    public static DbxClientV2 criaClient(String token) {

        // Create Dropbox client
        DbxRequestConfig config = DbxRequestConfig.newBuilder("dropbox/documentos cp").build();

        return new DbxClientV2(config, token);
    }
}
