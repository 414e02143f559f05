/*
 * Binds JsonConvert to BaseResponse<FaceCompareData> for uploadImg's comparison response.
 */
package com.telnevan.kotlin.face

import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.kotlin.home.FaceCompareData

class UploadImgConverter: JsonConvert<BaseResponse<FaceCompareData>>() {}
