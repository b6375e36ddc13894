/*
 * Integer ids for bindable properties; _all (0) stands for a change to every property at once.
 */
package com.quarino.jarod.tlin;

public class BR {
  public static final int _all = 0;

  public static final int beanData = 1;

  public static final int data = 2;

  public static final int keyWord = 3;
}
