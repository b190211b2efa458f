/*
 * A runtime class annotation read by AbstractApiControl.getApi, which makes the named class
 * through its no-argument constructor.
 */
package com.samsung.scsp.framework.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The AbstractApi that an AbstractApiControl runs its requests with. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiClass {
    Class<? extends AbstractApi> value();
}
