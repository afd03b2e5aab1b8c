/*
 * Response envelope whose public fields are read and written directly by
 * MGGameList$$JsonObjectMapper: a game list plus error code and message.
 */
package com.obtetix.lib.game.utils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class MGGameList {
    @JsonField(name = "data")
    public List<MGGame> data;
    /**
     * With no name given, the JSON key is the field name, errorCode; the same applies to errorMsg.
     */
    @JsonField()
    public int errorCode;
    @JsonField()
    public String errorMsg;

}
