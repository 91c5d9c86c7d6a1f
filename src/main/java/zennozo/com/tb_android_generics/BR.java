/*
 * Holds the data binding identifier _all, with value zero.
 */
package zennozo.com.tb_android_generics;

public class BR {
  public static final int _all = 0;
}
