/*
 * Drives LauncherActivity through Robolectric and uses a MockWebServer as the site. The URL the
 * activity opens is read from the ACTION_VIEW intent it starts, and the install report is read
 * from the server's recorded requests. Checking for a post needs site() to run first, because
 * posted() reads the server field, and stop() shuts that server down after each test.
 */
package com.torlador.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.HttpsURLConnection;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Set by site(); it stays null in a test that never calls site(), so stop() must check for
     * null.
     */
    private MockWebServer server;
    private LauncherActivity activity;

    /** Starts the local site and returns its origin. */
    private String site(boolean https) throws IOException {
        server = new MockWebServer();
        if (https) {
            // The certificate names localhost so that it matches the host in the origin site()
            // returns, and the same certificate is also added as trusted.
            HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
            HandshakeCertificates tls = new HandshakeCertificates.Builder()
                    .heldCertificate(cert).addTrustedCertificate(cert.certificate()).build();
            server.useHttps(tls.sslSocketFactory(), false);
            // Sets the default socket factory for HttpsURLConnection, so HTTPS calls made during
            // the test trust the self-signed certificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.sslSocketFactory());
        }
        server.start();
        return (https ? "https" : "http") + "://localhost:" + server.getPort();
    }

    @After
    public void stop() throws IOException {
        if (server != null) server.shutdown();
    }

    /** Launches LauncherActivity and returns the URL it opens. */
    private Uri launch(String url, Bundle savedState) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        if (url != null) start.setData(Uri.parse(url));
        // The bundle is passed as savedInstanceState, so null means a fresh start and a non-null
        // bundle means a restart.
        activity = Robolectric.buildActivity(LauncherActivity.class, start).create(savedState).get();
        // This returns null if the activity started nothing, and the next line then throws.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getData();
    }

    private RecordedRequest posted() throws InterruptedException {
        // Waits up to two seconds and returns null on timeout; the tests that expect no post rely
        // on that null.
        return server.takeRequest(2, TimeUnit.SECONDS);
    }

    @Test
    public void launchOpensLinkWithInstallId() throws Exception {
        String origin = site(true);
        Uri opened = launch(origin + "/a/b?q=1", null);
        String id = opened.getQueryParameter("app_install_id");
        // The id is appended after the existing query, so "/a/b?q=1" becomes
        // "/a/b?q=1&app_install_id=<id>".
        assertEquals(origin + "/a/b?q=1&app_install_id=" + id, opened.toString());
        assertEquals(Application.class, activity.getApplication().getClass());
    }

    @Test
    public void launchAsksForUserPortrait() throws Exception {
        launch(site(true), null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void freshStartPostsInstall() throws Exception {
        String id = launch(site(true) + "/a", null).getQueryParameter("app_install_id");
        RecordedRequest post = posted();
        assertEquals("POST", post.getMethod());
        assertEquals("/Ajax/app_install.aspx", post.getPath());
        // Prefixing "?" lets Uri parse the form-encoded body as a query string.
        Uri form = Uri.parse("?" + post.getBody().readUtf8());
        assertEquals(id, form.getQueryParameter("install_id"));
        assertEquals("1.0", form.getQueryParameter("app_version"));
        assertEquals(Build.VERSION.RELEASE, form.getQueryParameter("android_version"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, form.getQueryParameter("device_model"));
    }

    @Test
    public void installIdIsKeptUntilItsFileIsGone() throws Exception {
        String origin = site(true);
        String first = launch(origin, null).getQueryParameter("app_install_id");
        assertEquals(first, launch(origin, null).getQueryParameter("app_install_id"));
        // The id lives in install_id.txt under the no-backup directory, so removing that file
        // makes the next launch create a new id.
        assertTrue(new File(activity.getNoBackupFilesDir(), "install_id.txt").delete());
        assertNotEquals(first, launch(origin, null).getQueryParameter("app_install_id"));
    }

    @Test
    public void httpLinkOpensButPostsNothing() throws Exception {
        String origin = site(false);
        // clearQuery removes the appended id, so only the origin and path are compared.
        assertEquals(origin + "/x", launch(origin + "/x", null).buildUpon().clearQuery().build().toString());
        assertNull(posted());
    }

    @Test
    public void savedStateStartPostsNothing() throws Exception {
        Uri opened = launch(null, new Bundle());
        assertEquals("https://torlador.com/", opened.buildUpon().clearQuery().build().toString());
        assertTrue(opened.getQueryParameter("app_install_id").length() > 0);
        // The server starts only after the first launch, so posted() sees only this second launch
        // with saved state, and expects no request.
        launch(site(true), new Bundle());
        assertNull(posted());
    }
}
