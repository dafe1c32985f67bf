/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field the host fills from the migration's properties: those named {@link #name()},
 * else the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MigrationPropertyAnnotation {

    String name() default "";

    String description() default "";

    int minOccurs() default 1;
}
