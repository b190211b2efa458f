/*
 * A runtime class annotation read in AbstractApiControl's constructor. Each class is made through
 * its no-argument constructor after the Requests names are added, and it replaces any entry with
 * the same name.
 */
package com.samsung.scsp.framework.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** AbstractApiControl.Request classes an AbstractApiControl makes and runs by their name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestClasses {
    Class<? extends AbstractApiControl.Request>[] value();
}
