/*
 * Application subclass whose startup adds nothing to the default platform behaviour.
 */
package com.torlador.portal;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
