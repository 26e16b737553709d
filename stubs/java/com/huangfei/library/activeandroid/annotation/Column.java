/*
 * Stand-in for com.huangfei.library.activeandroid.annotation.Column (the ORM in the huangfei utility library),
 * rewritten from its callers: marks a Model field stored in the column of that name.
 */
package com.huangfei.library.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}
