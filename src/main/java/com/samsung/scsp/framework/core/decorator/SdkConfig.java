/*
 * Annotation that AbstractDecorator(Class) reads to name a client. It goes on the class, and
 * RUNTIME retention is what lets getAnnotation see it.
 */
package com.samsung.scsp.framework.core.decorator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The name and version of a client made with AbstractDecorator(Class): its user agent. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SdkConfig {
    String name();

    String version();
}
