package com.github.belralin.judonetworking.observers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to annotate controller class and set if controller should provide Tags and DataObservers.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObserverSettings {

    /**
     * Set to true if Tags should be included.
     *
     * @return boolean if includes Tags.
     */
    boolean tags() default false;

    /**
     * Set to true if DataObservers should be included.
     *
     * @return boolean if includes DataObservers.
     */
    boolean dataObservers() default false;
}
