/*
 * A bare View subclass with only the Context constructor.
 */
package com.quarino.jarod.tlin.ui.base;

import android.content.Context;
import android.view.View;

public class BaseRadapter extends View{
    public BaseRadapter(Context context) {
        super(context);
    }
}
