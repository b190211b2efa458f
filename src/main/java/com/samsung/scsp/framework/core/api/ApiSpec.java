/*
 * A runtime class annotation that AbstractApi's constructor reads from the subclass; each matching
 * public constant becomes a job named by the constant's value.
 */
package com.samsung.scsp.framework.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The interface whose String constants, annotated with Get, Post, Put or Patch, are the jobs of an AbstractApi. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiSpec {
    Class<?> value();
}
