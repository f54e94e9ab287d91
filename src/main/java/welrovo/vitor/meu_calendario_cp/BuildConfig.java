package welrovo.vitor.meu_calendario_cp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.meu_calendario_cp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 719;
  public static final String VERSION_NAME = "1.85.3";
}
