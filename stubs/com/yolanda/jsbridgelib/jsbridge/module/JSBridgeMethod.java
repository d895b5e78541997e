/* Stands in for com.yolanda.jsbridgelib's JSBridgeMethod: marks a module method (JBMap, JBCallback resolve, JBCallback reject) the page may call. */
package com.yolanda.jsbridgelib.jsbridge.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {
}
