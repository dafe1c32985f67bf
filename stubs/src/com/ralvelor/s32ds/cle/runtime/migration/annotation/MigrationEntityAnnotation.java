/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names and describes a migration class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MigrationEntityAnnotation {

    String name();

    String description() default "";
}
