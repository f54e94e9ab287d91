package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

// Substituto do GoogleSignInClient (play-services-auth): inicia sessão com uma conta local, sem ecrã de contas.
public class GoogleSignInClient {

    public static final String EXTRA_EMAIL = "email";
    public static final String CONTA_LOCAL = "conta.local@gmail.com";

    // O resultado da atividade de inicio de sessão leva este mesmo Intent (com o e-mail da conta).
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(EXTRA_EMAIL, CONTA_LOCAL);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
