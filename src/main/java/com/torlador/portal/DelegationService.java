/*
 * Delegation service that adds nothing to the base library service's startup.
 */
package com.torlador.portal;

public class DelegationService extends com.google.androidbrowserhelper.trusted.DelegationService {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
