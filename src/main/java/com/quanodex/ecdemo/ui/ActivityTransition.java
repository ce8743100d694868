package com.quanodex.ecdemo.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The animation an {@link ECFragmentActivity} opens and closes with: 0 none, 1 pushed up from the
 * bottom, 2 slid in from the right.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityTransition {
    int value();
}
