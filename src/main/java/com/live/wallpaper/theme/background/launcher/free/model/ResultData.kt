/*
 * Generic response envelope with an error code, message and typed payload; errorCode holds 999
 * unless parsing or the caller sets another value.
 */
package com.live.wallpaper.theme.background.launcher.free.model

/**
 * 返回值 {errorCode: , errorMsg: '', data:{}}
 */
data class ResultData<T> (
    var errorCode : Int = 999,
    var errorMsg : String? = null,
    var data : T? = null
) {

    /**
     * Builds a brace-delimited text with errorMsg in single quotes, so a null message prints as
     * 'null' inside the quotes.
     */
    override fun toString(): String {
        return "ResultData{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}'
    }
}
