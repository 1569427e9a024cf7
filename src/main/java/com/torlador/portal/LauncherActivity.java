/*
 * Launches the web app as a Trusted Web Activity and tags its start URL with a per-install
 * identifier. getLaunchingUrl loads or creates that identifier and stores it in installId. On a
 * fresh start, onCreate posts install details on a background thread, which reads installId. The
 * post goes only to https launch URLs that have a host.
 */
package com.torlador.portal;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class LauncherActivity extends com.google.androidbrowserhelper.trusted.LauncherActivity {
    
    /**
     * Set only in getLaunchingUrl and read by the upload thread; if it is still null there,
     * URLEncoder.encode throws and the failure is only logged.
     */
    private String installId;

    @Override
    protected Uri getLaunchingUrl() {
        Uri uri = super.getLaunchingUrl();
        // A null base URL is passed through, and no identifier is loaded or created.
        if (uri == null) return null;
        installId = getInstallId();
        // appendQueryParameter keeps any existing query, so ?a=1 becomes
        // ?a=1&app_install_id=<uuid>.
        return uri.buildUpon().appendQueryParameter("app_install_id", installId).build();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //اگر نسخه اندروید بالاتر از 8 است (نسخه 8.1 به بالا)
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) {
            // تنظیم جهت عمودی با انتخاب کاربر (User Portrait)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        //در غیر این صورت (نسخه اندروید کمتر از 8 است)
        else {
            // جهت‌گیری نامشخص (Unspecified)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        
        // اگر وضعیت ذخیره‌شده‌ای وجود نداشته باشد (اجرای تازه)
        if (savedInstanceState == null) { 
            // The base class URL lacks the install parameter; only its scheme and authority are
            // used below.
            Uri launchingUrl = super.getLaunchingUrl(); // دریافت آدرس لینک برنامه
            // چک کردن صحت آدرس (می بایست دارای هاست بوده و ssl باشد)
            if (launchingUrl != null && "https".equalsIgnoreCase(launchingUrl.getScheme())
            && launchingUrl.getAuthority() != null) {
                // Host and port are kept while the path and query are dropped, so reports always
                // go to one fixed path.
                sendInstallInfo(launchingUrl.getScheme() + "://" + launchingUrl.getAuthority() + "/Ajax/app_install.aspx");
            }
        }
    }
    
    private String getInstallId() {
        // The no-backup directory is left out of automatic backup, so a restored device does not
        // inherit this identifier.
        File idFile = new File(getNoBackupFilesDir(), "install_id.txt");
        
        try {
            if (idFile.exists()) {
                byte[] data = new byte[(int) idFile.length()];
                try (FileInputStream fis = new FileInputStream(idFile)) {
                    fis.read(data);
                }
                return new String(data, "UTF-8");
            }
            
            // A first launch saves a random UUID so later launches reuse it.
            String newId = UUID.randomUUID().toString();
            try (FileOutputStream fos = new FileOutputStream(idFile)) {
                fos.write(newId.getBytes("UTF-8"));
            }
            return newId;
            
        } catch (Exception e) {
            Log.e("AppInstall", "Install ID error", e);
            // This UUID is not saved, so the next launch gets a different identifier.
            return UUID.randomUUID().toString();
        }
    }
    
    private void sendInstallInfo(String apiUrl) {
        // Run in a new thread
        Thread thread = new Thread(() -> {
            HttpURLConnection conn = null;

            try {
                // Reported when the package lookup fails.
                String appVersion = "2";
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    appVersion = packageInfo.versionName;
                } catch (Exception ignored) {}

                // Manufacturer Acme and model X1 give Acme X1, which is encoded as Acme+X1.
                String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

                // data
                String data = "install_id=" + URLEncoder.encode(installId, "UTF-8") +
                        "&app_version=" + URLEncoder.encode(appVersion, "UTF-8") +
                        "&android_version=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8") +
                        "&device_model=" + URLEncoder.encode(deviceModel, "UTF-8");

                URL url = new URL(apiUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Both limits are 10 seconds; on timeout the catch below logs the exception.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                // send data
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(data.getBytes("UTF-8"));
                }

                // getting response
                int responseCode = conn.getResponseCode();
                Log.d("AppInstall", "Response: " + responseCode);

            } catch (Exception e) {
                Log.e("AppInstall", "Registration failed", e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });

        thread.start();
    }
}
