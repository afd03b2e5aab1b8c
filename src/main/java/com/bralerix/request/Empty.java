/*
 * JSON-mapped type with no fields; its mapper ignores every incoming field.
 */
package com.bralerix.request;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Empty {
    public Empty() {
    }
}
