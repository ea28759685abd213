// Stand-in of Mojang's authlib: a signed profile property such as the skin textures.
package com.mojang.authlib.properties;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

public record Property(String name, String value, String signature) {
    public boolean hasSignature() {
        return signature != null;
    }

    public boolean isSignatureValid(PublicKey publicKey) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(value.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
