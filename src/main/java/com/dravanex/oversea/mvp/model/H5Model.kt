package com.dravanex.oversea.mvp.model

import com.dravanex.oversea.base.net.ApiManager
import com.dravanex.oversea.mvp.contact.H5Contact
import com.dravanex.oversea.repository.StorageRepositoryImpl
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody

/** The page's own server requests (HttpModule), sent as the signed-in user. */
class H5Model(private val contact: H5Contact) {
    private val client by lazy { OkHttpClient() }

    fun get(path: String, params: Map<String, String>): Observable<ResponseBody> =
        send(Request.Builder().url(path.toHttpUrl().newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()))

    fun post(path: String, body: RequestBody): Observable<ResponseBody> = send(Request.Builder().url(path).post(body))

    private fun send(request: Request.Builder): Observable<ResponseBody> = Observable.fromCallable {
        val resp = client.newCall(request.header(ApiManager.HEADER_USER, StorageRepositoryImpl.getStringValue("login_userId", "")).build()).execute()
        check(resp.isSuccessful) { "HTTP ${resp.code} for ${contact.javaClass.simpleName}" }
        resp.body!!
    }.subscribeOn(Schedulers.io())
}
