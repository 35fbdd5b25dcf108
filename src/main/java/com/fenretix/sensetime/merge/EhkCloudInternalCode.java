/*
 * Integer result codes grouped in an annotation type, usable on methods, fields, parameters and
 * locals to mark int values that hold these codes. 1000 means success, 9001–9012 report key,
 * bundle, signature, permission and rate problems, 9100 is any other error, and -1 is unknown.
 */
package com.fenretix.sensetime.merge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface EhkCloudInternalCode {
    int UNKNOWN = -1;
    int SUCCESS = 1000;
    int API_KEY_MISSING = 9001;
    int INVALID_API_KEY = 9002;
    int API_KEY_IS_DISABLED = 9003;
    int API_KEY_HAS_EXPIRED = 9004;
    int PERMISSION_DENIED = 9005;
    int BUNDLE_ID_MISSING = 9006;
    int BUNDLE_ID_IS_DISABLED = 9007;
    int DAILY_RATE_LIMIT_EXCEEDED = 9008;
    int APP_SIGN_MISSING = 9009;
    int INVALID_APP_SIGN = 9010;
    int INVALID_SIGNATURE = 9011;
    int INVALID_BUNDLE_ID = 9012;
    int OTHER_ERROR = 9100;
}
