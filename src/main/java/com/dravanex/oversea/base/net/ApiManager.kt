package com.dravanex.oversea.base.net

import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.dravanex.greendao.table.Advertisement
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.user.bean.interfaces.AdvertisementBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** A server reply whose code is not 200. */
class ApiException(val code: Int, message: String?) : RuntimeException("$code $message")

/**
 * Base of the stores: Retrofit over OkHttp, pointed at [Api.SERVER_URL] at each request, with the
 * signed-in user's id in a header.
 */
abstract class ApiManager<T> {
    abstract fun getCreateService(): () -> T

    protected val retrofit: Retrofit get() = sharedRetrofit

    protected val service: T by lazy { getCreateService().invoke() }

    /** The state reply, failing on a code other than 200. */
    protected fun <R : BaseStateResult> Observable<R>.preStateThread(): Observable<R> =
        subscribeOn(Schedulers.io()).map { if (it.code != 200) throw ApiException(it.code, it.msg); it }

    /** The reply's data, failing on a code other than 200 or on no data. */
    protected fun <D : Any> Observable<out BaseRespondResult<out D?>>.standardPreThread(): Observable<D> =
        subscribeOn(Schedulers.io()).map { it.data ?: throw ApiException(it.code, it.msg ?: "no data") }

    protected fun jsonBody(any: Any): RequestBody =
        gson.toJson(any).toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())

    companion object {
        /** The header that names the signed-in user to the server. */
        const val HEADER_USER = "user_id"

        /** Snake-case JSON; an ad is read as the stored Advertisement row. */
        val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(AdvertisementBean::class.java, JsonDeserializer { j, _, c -> c.deserialize<Advertisement>(j, Advertisement::class.java) })
            .create()

        private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val base = Api.SERVER_URL.toHttpUrl()
                val url = chain.request().url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                val user = StorageRepositoryImpl.getStringValue("login_userId", "")
                chain.proceed(chain.request().newBuilder().url(url).header(HEADER_USER, user).build())
            }.build()

        private val sharedRetrofit: Retrofit by lazy {
            Retrofit.Builder().baseUrl(Api.SERVER_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        }
    }
}
