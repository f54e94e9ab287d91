package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

// Substituto da GoogleSignInOptions (play-services-auth): opções do inicio de sessão; a conta local não as usa.
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions opcoes) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestScopes(Scope scope) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
