/*
 * Runtime-retained annotation choosing a CacheType, HASH_MAP by default.
 */
package com.ixvonix.lib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CacheConfig {
	CacheType cache() default CacheType.HASH_MAP;
}
