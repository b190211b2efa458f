/*
 * A runtime class annotation read in AbstractApiControl's constructor; each name becomes a plain
 * Request, which only execute accepts.
 */
package com.samsung.scsp.framework.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names of the requests an AbstractApiControl runs straight through its api. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Requests {
    String[] value();
}
