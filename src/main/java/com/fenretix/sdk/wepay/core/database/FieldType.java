/*
 * Runtime-retained field annotation whose value is the SQL column type, such as varchar(255) on
 * BatchColumns constants.
 */
package com.fenretix.sdk.wepay.core.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: 数据库字段类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldType {
    String value();
}
