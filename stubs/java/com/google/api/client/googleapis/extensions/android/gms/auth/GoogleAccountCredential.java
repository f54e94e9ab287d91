package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

// Substituto da GoogleAccountCredential (google-api-client-android): credencial da conta escolhida, sem token OAuth2.
// Com a propriedade de sistema drive.stub.url (só nos testes, ex. "http://127.0.0.1:8091/"), os pedidos para
// www.googleapis.com vão para esse endereço, o do DriveStub (stubs/drive).
public class GoogleAccountCredential implements HttpRequestInitializer {

    private Account conta;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccount(Account conta) {
        this.conta = conta;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.getHeaders().setAuthorization("Bearer " + conta.name);
        String destino = System.getProperty("drive.stub.url");
        if (destino != null && request.getUrl().getHost().equals("www.googleapis.com")) {
            GenericUrl local = new GenericUrl(destino);
            request.getUrl().setScheme(local.getScheme());
            request.getUrl().setHost(local.getHost());
            request.getUrl().setPort(local.getPort());
        }
    }
}
