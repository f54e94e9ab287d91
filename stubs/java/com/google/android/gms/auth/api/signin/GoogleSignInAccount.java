package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

// Substituto da GoogleSignInAccount (play-services-auth): a conta local com sessão iniciada.
public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
