/*
 * A typed JsonConvert that parses the update reply into BaseResponse<Any> for an Rx call.
 */
package com.telnevan.kotlin.home.confirm

import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert

class ConfirmInfoModifyConvert : JsonConvert<BaseResponse<Any>>() {
}
