/*
 * Holds three java.security.Provider slots; d() and e() return the second or third slot, falling
 * back to the first when that slot is null.
 */
package com.nimbusds.jose.a;

import java.security.Provider;

public final class c {
    public Provider a$com$nimbusds$jose$a$b = null;
    public Provider b = null;
    public Provider c = null;

    public Provider d() {
        Provider provider = this.b;
        return provider == null ? this.a$com$nimbusds$jose$a$b : provider;
    }

    public Provider e() {
        Provider provider = this.c;
        return provider == null ? this.a$com$nimbusds$jose$a$b : provider;
    }
}
