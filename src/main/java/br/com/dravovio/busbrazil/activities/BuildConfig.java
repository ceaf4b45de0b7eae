package br.com.dravovio.busbrazil.activities;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.dravovio.busbrazil.activities";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "4.4.1";
  public static final String SERVER_MANIFEST_ENDPOINT = "https://transit-api.example/_ah/api/busBrazilApi/v1/";
}
