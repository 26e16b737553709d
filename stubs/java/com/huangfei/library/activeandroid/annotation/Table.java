/*
 * Stand-in for com.huangfei.library.activeandroid.annotation.Table (the ORM in the huangfei utility library),
 * rewritten from its callers: the table name of a Model class.
 */
package com.huangfei.library.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
