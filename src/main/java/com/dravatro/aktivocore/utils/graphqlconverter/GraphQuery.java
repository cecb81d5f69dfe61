package com.dravatro.aktivocore.utils.graphqlconverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Value in the get request, which can be mapped to this field
 * or use the default field name without any value
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GraphQuery {
    /**
     * Runtime retention lets a converter read this value from the annotated method by reflection.
     */
    String value() default "";
}
