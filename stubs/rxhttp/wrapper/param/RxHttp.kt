// Stand-in for RxHttp: OkHttp requests parsed by Gson, run on the io scheduler
package rxhttp.wrapper.param

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Type
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import rxhttp.wrapper.parse.SimpleParser

object RxHttp {
    var baseUrl = ""
    internal val client = OkHttpClient()

    @JvmStatic
    fun get(url: String) = Param(url, false)

    @JvmStatic
    fun postForm(url: String) = Param(url, true)
}

class Param(private val url: String, private val post: Boolean) {
    private val params = ArrayList<Pair<String, String>>()

    fun add(key: String, value: Any?): Param {
        if (value != null) params.add(key to value.toString())
        return this
    }

    fun <T : Any> asClass(type: Class<T>) = call<T>(type)

    fun <T : Any> asParser(parser: SimpleParser<T>) = call<T>(parser.type)

    private fun <T : Any> call(type: Type): Observable<T> = Observable.fromCallable<T> {
        val full = if (url.startsWith("http")) url else RxHttp.baseUrl + url
        val request = if (post)
            Request.Builder().url(full).post(FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build())
        else
            Request.Builder().url(full.toHttpUrl().newBuilder().apply { params.forEach { addQueryParameter(it.first, it.second) } }.build())
        // The status code is never checked, so any body goes to Gson, unlike RxHttp, which throws
        // HttpStatusCodeException on an unsuccessful response.
        RxHttp.client.newCall(request.build()).execute().use { Gson().fromJson<T>(it.body!!.string(), type) }
    }.subscribeOn(Schedulers.io())
}
