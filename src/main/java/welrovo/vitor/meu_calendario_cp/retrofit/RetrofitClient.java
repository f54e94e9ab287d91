package welrovo.vitor.meu_calendario_cp.retrofit;

import android.util.Log;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {


    //variaveis e objetos globais
    //----------------------------
    private static Retrofit retrofitClient;


    //metodos e construtores
    //-----------------------

    /**
     * Método para construção/gerar o Retrofit Client.
     * Método auxiliar que define o url para o upload do ficheiro da BD para o servidor remoto
     * @param url(url do servidor remoto)
     * @return, retorna um objeto do tipo Retrofit.

     */
    public static Retrofit getClient(String url) {

        Log.i("BD", "RetrofitClient-url:"+url);

        // The first url wins. Later calls with a different url still get the client built for the
        // first one, because the instance is cached in a static field.
        if (retrofitClient == null) {
            retrofitClient = new retrofit2.Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        // Responses come back as plain strings, since only the scalars converter is registered.
        return retrofitClient;
    }


}
