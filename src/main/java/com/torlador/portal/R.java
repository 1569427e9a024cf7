package com.torlador.portal;

public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int enableNotification = 0x7f040002;
  }

  public static final class color {
    private color() {}

    public static int backgroundColor = 0x7f05001d;
    public static int colorPrimary = 0x7f050030;
    public static int colorPrimaryDark = 0x7f050031;
    public static int navigationColor = 0x7f050048;
    public static int navigationColorDark = 0x7f050049;
    public static int navigationDividerColor = 0x7f05004a;
    public static int navigationDividerColorDark = 0x7f05004b;
    public static int shortcut_background = 0x7f05005c;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_notification_icon = 0x7f07005e;
    public static int shortcut_legacy_background = 0x7f07006d;
    public static int splash = 0x7f07006e;
  }

  public static final class integer {
    private integer() {}

    public static int splashScreenFadeOutDuration = 0x7f090004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;
  }

  public static final class raw {
    private raw() {}

    public static int web_app_manifest = 0x7f0d0000;
  }

  public static final class string {
    private string() {}

    public static int appName = 0x7f0e001d;
    public static int assetStatements = 0x7f0e001e;
    public static int fallbackType = 0x7f0e0027;
    public static int generatorApp = 0x7f0e002b;
    public static int hostName = 0x7f0e002c;
    public static int launchUrl = 0x7f0e002d;
    public static int launcherName = 0x7f0e002e;
    public static int orientation = 0x7f0e0032;
    public static int providerAuthority = 0x7f0e0033;
    public static int webManifestUrl = 0x7f0e003c;
  }

  public static final class xml {
    private xml() {}

    public static int filepaths = 0x7f110000;
    public static int shortcuts = 0x7f110002;
  }
}
