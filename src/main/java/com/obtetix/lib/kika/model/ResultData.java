package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The store's reply envelope: data, or an error code and message. Read by
 * ResultData$$JsonObjectMapper.
 */
@JsonObject
public class ResultData<T> {
    @JsonField
    public T data;

    @JsonField
    public int errorCode;

    @JsonField
    public String errorMsg;

    @Override
    public String toString() {
        return "ResultData{data=" + data + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
