package com.weldaza.fma.core.data.remote

import org.json.JSONObject
import retrofit2.HttpException

/** The error code the booking API answered with, such as `class_full`; null for other failures. */
fun Throwable.apiError(): String? = (this as? HttpException)?.response()?.errorBody()?.string()
    ?.let { runCatching { JSONObject(it).optString("error") }.getOrNull() }
