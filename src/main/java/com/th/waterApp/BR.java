package com.th.waterApp;

/**
 * A convenience class to access fields in the Activity class that were annotated
 * using the <code>@Bindable</code> annotation.
 */
public class BR {
  /**
   * Binding ids; _all (0) refers to every bindable field at once.
   */
  public static final int _all = 0;

  public static final int beanData = 1;

  public static final int data = 2;

  public static final int keyWord = 3;
}
