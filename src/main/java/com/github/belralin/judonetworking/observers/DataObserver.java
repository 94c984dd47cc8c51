package com.github.belralin.judonetworking.observers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a callback method as a data observer.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DataObserver {

    /**
     * Observed field name.
     *
     * @return field name.
     */
    String fieldName() default "";

    /**
     * Observer class.
     *
     * @return observer class.
     */
    Class<?> observerClass() default Void.class;

    /**
     * Whether callback is notified on startup.
     *
     * @return boolean is callback on startup.
     */
    boolean onStartup() default true;

    /**
     * Crashable flag of the callback.
     *
     * @return boolean crashable flag.
     */
    boolean crashable() default true;
}
