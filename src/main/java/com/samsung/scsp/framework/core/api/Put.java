/*
 * A runtime field annotation read by AbstractApi's constructor, which turns the annotated constant
 * into a PUT job; the job fills the path's placeholders, and ResponsiveJob parses its answer into
 * response.
 */
package com.samsung.scsp.framework.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a job name of an ApiSpec as sent with PUT to the path value ({x} is filled from the
 * context parameter x); its answer is parsed into response (Void: none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Put {
    String value();

    Class<?> response() default Void.class;
}
