package welrovo.vitor.meu_calendario_cp.retrofit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 *  API do Retrofit que permite o upload
 *  de ficheiros para o servidor remoto
 */
public interface MeuUploadAPI {

    /**
     * Método que envia um ficheiro (multipart) para o servidor remoto.
     * @param file(ficheiro multipart do usuario)
     * @param user(id do usuario).
     * @param versao(versao do ficheiro)
     * @param apiKey(api key)
     * @return String.
     */
    @Multipart
    @POST("UploadToServer.php")
    Call<String> uploadFicheiro(@Part MultipartBody.Part file,
                                  @Query("user") String user,
                                  @Query("versao") String versao,
                                  @Query("key") String apiKey);
}
