// Stand-in for android-browser-helper's LauncherActivity, which no registry here serves: it opens
// the launching URL with a plain ACTION_VIEW intent. The browser that would show it is not rebuilt.
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class LauncherActivity extends Activity {

    /** The intent's data when it has some, else the DEFAULT_URL meta-data, else null. */
    protected Uri getLaunchingUrl() {
        Uri data = getIntent().getData();
        if (data != null) return data;
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String url = info.metaData == null ? null
                    : info.metaData.getString("android.support.customtabs.trusted.DEFAULT_URL");
            return url == null ? null : Uri.parse(url);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = getLaunchingUrl();
        if (url != null) startActivity(new Intent(Intent.ACTION_VIEW, url));
    }
}
