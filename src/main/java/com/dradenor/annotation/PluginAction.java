/*
 * Marks a method as a named plugin action; runtime retention lets the name and flag be read
 * through reflection.
 */
package com.dradenor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names one action of a {@link NativePlugin}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginAction {
    String name();

    boolean requestOnActivityResult() default false;
}
