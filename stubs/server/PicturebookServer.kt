// Stand-in for the app's backend (users, login, albums, courses, banners, info flow, prices,
// orders, VIP and coupon codes, QR code, study history), the app wall's recommendation server and
// the splash's ad-config server: one small HTTP server on a loopback port, computing each answer
// from its data file (server/data.json) and its in-memory state. It ships no VIP or coupon code
// and pays no order: only a test's own call adds a code (addVipCode, addCouponCode) or pays an
// order (payOrder). The phone captcha is a plain stand-in of the sign-in service: captchaFor
// reads it. The ad-config answer is a plain one: the data file's "splash" list, none unless a
// test puts one there.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PicturebookServer(port: Int = 0) {
    private class User(val userId: String, var phone: String?, var nickName: String, var sex: Int) {
        val createTime = System.currentTimeMillis()
        var validity = 0L
        var convertedVip = false
        var convertedCoupon = false
        var couponPrice: Double? = null
        val albums = HashMap<String, Long>()
    }

    class Order(val orderId: String, val userId: String, val priceId: String, val price: Double) {
        @Volatile var paid = false
    }

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    /** The data file as loaded; a test may change it. */
    val data: JsonObject
    private val users = ConcurrentHashMap<String, User>()
    private val wxAccounts = ConcurrentHashMap<String, String>()
    private val phoneAccounts = ConcurrentHashMap<String, String>()
    private val captchas = ConcurrentHashMap<String, String>()
    private val histories = ConcurrentHashMap<String, String>()
    private val vipCodes = ConcurrentHashMap<String, Int>()
    private val couponCodes = ConcurrentHashMap<String, Double>()
    private val usedCodes = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    val orders = ConcurrentHashMap<String, Order>()
    /** Every path asked, in order, with its query. */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())

    val baseUrl: String
        get() = "http://127.0.0.1:${http.address.port}/"

    init {
        val text = PicturebookServer::class.java.getResourceAsStream("/server/data.json")!!.reader(Charsets.UTF_8).readText()
        data = JsonParser.parseString(text).asJsonObject
        http.createContext("/") { exchange -> handle(exchange) }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    fun addVipCode(code: String, days: Int) { vipCodes[code] = days }

    /** A coupon lets its user pay the given price for any plan. */
    fun addCouponCode(code: String, price: Double) { couponCodes[code] = price }

    fun captchaFor(phone: String): String? = captchas[phone]

    /** Pays an order: a VIP plan lengthens the user's validity, an album price buys the album. */
    fun payOrder(orderId: String) {
        val order = orders.getValue(orderId)
        val user = users.getValue(order.userId)
        order.paid = true
        val price = prices().firstOrNull { it["afpId"].asString == order.priceId }
        val albumPrice = data["albumPrices"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["afpId"].asString == order.priceId }
        if (price != null) {
            user.validity = extend(user.validity, price["afpDuration"].asInt)
        } else if (albumPrice != null) {
            user.albums[albumPrice["caId"].asString] = extend(user.albums[albumPrice["caId"].asString] ?: 0L, albumPrice["afpDuration"].asInt)
        }
    }

    private fun extend(from: Long, days: Int): Long =
        maxOf(from, System.currentTimeMillis()) + days * DAY_MS

    private fun prices() = data["prices"].asJsonArray.map { it.asJsonObject }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val params = HashMap<String, String>()
        parse(exchange.requestURI.rawQuery, params)
        if (exchange.requestMethod == "POST") parse(exchange.requestBody.reader().readText(), params)
        requests.add(path + (exchange.requestURI.rawQuery?.let { "?$it" } ?: ""))
        try {
            when {
                path.startsWith("media/") -> send(exchange, 200, if (path.endsWith(".png")) PNG else VIDEO, if (path.endsWith(".png")) "image/png" else "video/mp4")
                path == "wall/index.html" -> send(exchange, 200, "<html><body><h1>精品推荐</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
                path.startsWith("api/") -> sendJson(exchange, answer(path, params))
                else -> send(exchange, 404, "not found: $path".toByteArray(), "text/plain")
            }
        } catch (e: Exception) {
            send(exchange, 500, e.toString().toByteArray(), "text/plain")
        }
    }

    private fun parse(query: String?, into: MutableMap<String, String>) {
        query?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val kv = it.split('=', limit = 2)
            into[URLDecoder.decode(kv[0], "UTF-8")] = URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
    }

    private fun answer(path: String, p: Map<String, String>): Any = when (path) {
        "api/user/loginByWx" -> {
            val code = p["code"].orEmpty()
            if (code.isEmpty()) error(400, "微信授权失败")
            else ok(mapOf("userDo" to userDo(user(wxAccounts.getOrPut(code) { newUser(null, "微信用户").userId }))))
        }
        "api/user/sendCaptcha" -> {
            val phone = p["phone"].orEmpty()
            if (!PHONE.matches(phone)) error(400, "请输入正确手机号")
            else { captchas[phone] = (1000..9999).random().toString(); ok(mapOf<String, Any>()) }
        }
        "api/user/loginByPhone" -> {
            val phone = p["phone"].orEmpty()
            if (captchas[phone] == null || captchas[phone] != p["code"]) error(401, "验证码错误")
            else {
                captchas.remove(phone)
                val user = user(phoneAccounts.getOrPut(phone) { newUser(phone, phone).userId })
                ok(mapOf("userDo" to userDo(user), "userTokenDo" to mapOf("utId" to UUID.randomUUID().toString())))
            }
        }
        "api/user/info" -> withUser(p) { ok(userInfo(it)) }
        "api/user/update" -> withUser(p) { u ->
            p["nickName"]?.takeIf { it.isNotEmpty() }?.let { u.nickName = it }
            when (p["sex"]) { "男" -> u.sex = 1; "女" -> u.sex = 2 }
            ok(userInfo(u))
        }
        "api/user/delete" -> withUser(p) { u ->
            users.remove(u.userId)
            wxAccounts.values.remove(u.userId)
            phoneAccounts.values.remove(u.userId)
            histories.remove(u.userId)
            ok(mapOf<String, Any>())
        }
        "api/user/convertVip" -> withUser(p) { u -> redeem(p["code"].orEmpty(), vipCodes) { days -> u.validity = extend(u.validity, days); u.convertedVip = true; ok(userInfo(u)) } }
        "api/user/convertCoupon" -> withUser(p) { u -> redeem(p["code"].orEmpty(), couponCodes) { price -> u.convertedCoupon = true; u.couponPrice = price; ok(userInfo(u)) } }
        "api/app/qrcode" -> ok(mapOf("wxQrcodeUrl" to baseUrl + "media/qrcode.png"))
        "api/album/list" -> ok(albums().map { album(it, users[p["userId"]]) })
        "api/album/bought" -> withUser(p) { u -> ok(albums().filter { u.albums.containsKey(it["caId"].asString) }.map { album(it, u) }) }
        "api/album/byVideoUrl" -> {
            val course = courses().firstOrNull { withBase(it)["courseVideoUrl"].asString == p["url"] }
            val album = course?.let { c -> albums().firstOrNull { it["caId"] == c["courseCourseAlbumId"] } }
            if (album == null) error(404, "专辑不存在") else ok(album(album, null))
        }
        "api/album/courses" -> ok(mapOf("recordsTotalPage" to 1, "data" to courses().filter { it["courseCourseAlbumId"].asString == p["albumId"] }.map { course(it) }))
        "api/course/dayFree" -> ok(courses().firstOrNull { it["courseId"].asString == data["dayFree"].asString }?.let { course(it) })
        "api/history/insert" -> withUser(p) { u -> histories[u.userId] = p["history"].orEmpty(); ok(mapOf<String, Any>()) }
        "api/banner/list" -> ok(data["banners"].asJsonArray.map { withBase(it.asJsonObject) })
        "api/infoflow/list" -> ok(data["infoflow"].asJsonArray.map { withBase(it.asJsonObject) })
        "api/price/list" -> ok(prices())
        "api/price/album" -> ok(data["albumPrices"].asJsonArray.map { it.asJsonObject }.filter { it["caId"].asString == p["albumId"] })
        "api/order/submit" -> withUser(p) { u ->
            val listed = (prices() + data["albumPrices"].asJsonArray.map { it.asJsonObject }).firstOrNull { it["afpId"].asString == p["priceId"] }
            val price = listed?.get("afpPrice")?.asDouble
            val paid = p["price"]?.takeIf { it.isNotEmpty() }?.toDouble() ?: price
            if (price == null || (paid != price && paid != u.couponPrice)) error(400, "价格已变更")
            else {
                val order = Order(UUID.randomUUID().toString(), u.userId, p["priceId"]!!, paid!!)
                orders[order.orderId] = order
                ok(mapOf("orderId" to order.orderId, "appid" to "YOUR_WECHAT_APP_ID", "noncestr" to order.orderId.take(16),
                    "partnerid" to "picturebook", "prepayid" to "prepay_" + order.orderId, "sign" to Integer.toHexString(order.hashCode())))
            }
        }
        "api/Recommendation/getinfo" ->
            if (p["bname"].isNullOrEmpty()) mapOf("status" to 0, "msg" to "缺少应用包名")
            else mapOf("status" to 1, "msg" to "ok", "data" to mapOf("url" to baseUrl + "wall/index.html"))
        "api/splash/config" -> ok(data["splash"] ?: JsonArray())
        else -> error(404, "not found: $path")
    }

    private fun <T : Any> redeem(code: String, codes: MutableMap<String, T>, grant: (T) -> Any): Any = synchronized(usedCodes) {
        when {
            code in usedCodes -> error(2402, "兑换码已被兑换")
            codes[code] == null -> error(2404, "兑换码不存在")
            else -> { usedCodes.add(code); grant(codes.getValue(code)) }
        }
    }

    private fun withUser(p: Map<String, String>, block: (User) -> Any): Any {
        val user = users[p["userId"].orEmpty()] ?: return error(401, "重新登录")
        return block(user)
    }

    private fun user(id: String) = users.getValue(id)

    private fun newUser(phone: String?, nickName: String): User {
        val user = User("u" + (users.size + 1) + UUID.randomUUID().toString().take(6), phone, nickName, -1)
        users[user.userId] = user
        return user
    }

    private fun userDo(u: User) = mapOf("userId" to u.userId, "userNickName" to u.nickName, "userPhone" to u.phone,
        "userSex" to u.sex, "userValidityTime" to u.validity, "userCreateTime" to u.createTime, "userUpdateTime" to u.createTime,
        "userPortraitUrl" to "", "userApplicationId" to "picturebook", "userIsDeleted" to false,
        "isConvertVip" to u.convertedVip, "isConvertCoupon" to u.convertedCoupon)

    private fun userInfo(u: User) = userDo(u)

    private fun albums() = data["albums"].asJsonArray.map { it.asJsonObject }

    private fun courses() = data["courses"].asJsonArray.map { it.asJsonObject }

    private fun album(a: JsonObject, u: User?): JsonObject {
        val copy = withBase(a)
        val validity = u?.albums?.get(a["caId"].asString)
        copy.addProperty("caTotalNumber", courses().count { it["courseCourseAlbumId"] == a["caId"] })
        copy.addProperty("isBuy", validity != null && validity > System.currentTimeMillis())
        copy.addProperty("userAlbumValidityTime", validity ?: 0L)
        return copy
    }

    private fun course(c: JsonObject): JsonObject {
        val copy = withBase(c)
        copy.addProperty("courseCourseAlbumName", albums().first { it["caId"] == c["courseCourseAlbumId"] }["caName"].asString)
        return copy
    }

    /** A copy in which every "{base}" stands for this server's address. */
    private fun withBase(o: JsonObject): JsonObject =
        JsonParser.parseString(o.toString().replace("{base}", baseUrl)).asJsonObject

    private fun ok(payload: Any?) = mapOf("statusCode" to 200, "timeStamp" to System.currentTimeMillis() / 1000, "data" to payload)

    private fun error(code: Int, msg: String) = mapOf("statusCode" to code, "timeStamp" to System.currentTimeMillis() / 1000, "errorMsg" to msg)

    private fun sendJson(exchange: HttpExchange, body: Any) =
        send(exchange, 200, gson.toJson(body).toByteArray(), "application/json; charset=utf-8")

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val DAY_MS = 24L * 3600 * 1000
        private val PHONE = Regex("1\\d{10}")
        private val PNG = PicturebookServer::class.java.getResourceAsStream("/server/placeholder.png")!!.readBytes()
        private val VIDEO = ByteArray(1024)
    }
}
