// Stand-in for the studio's booking API: a small HTTP server over loopback serving stubs/booking-api.json.
package com.weldaza.fma.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class BookingApiServer(dataFile: File = File("stubs/booking-api.json")) {
    private val data = JsonParser().parse(dataFile.readText(Charsets.UTF_8)).asJsonObject
    private val studio = data.getAsJsonObject("studio")
    private val locations = objects(studio, "locations")
    private val staff = objects(data, "staff")
    private val schedule = objects(data, "schedule")
    private val sessionTypes = objects(data, "sessionTypes")
    private val pricingOptions = objects(data, "pricingOptions")
    private val users = objects(data, "users")

    private val gson = GsonBuilder().serializeNulls().create()
    private val bookings = HashMap<Long, MutableList<Int>>()
    private val waitlists = HashMap<Long, MutableList<Int>>()
    private val visits = LinkedHashMap<Long, Visit>()
    private var nextVisitId = 5001L
    private var server: HttpServer? = null

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        s.start()
        server = s
        return "http://${s.address.address.hostAddress}:${s.address.port}/"
    }

    fun stop() = server?.stop(0)

    private class ApiError(val status: Int, val code: String) : RuntimeException(code)

    private class Visit(val id: Long, val type: JsonObject, val staffId: Int, val locationId: Int, val userId: Int,
                        val start: LocalDateTime, val end: LocalDateTime, var cancelled: Boolean = false)

    private class Slot(val staffId: Int, val locationId: Int, val start: LocalDateTime, val end: LocalDateTime)

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            val user = ex.requestHeaders.getFirst("X-User-Id")?.let { h ->
                users.find { it.int("id").toString() == h.trim() } ?: throw ApiError(401, "unknown_user")
            }
            val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
            route(ex.requestMethod, path, parseQuery(ex.requestURI.rawQuery), user, ex.requestBody.readBytes().toString(Charsets.UTF_8))
        } catch (e: ApiError) {
            e.status to error(e.code)
        } catch (e: RuntimeException) {
            400 to error("bad_request")
        }
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, p: List<String>, q: Map<String, String>, user: JsonObject?, body: String): Pair<Int, JsonElement> {
        fun match(m: String, vararg parts: String) =
            m == method && p.size == parts.size && parts.indices.all { parts[it] == "*" || parts[it] == p[it] }
        fun auth() = user ?: throw ApiError(401, "login_required")
        return 200 to when {
            match("GET", "studio") -> studio
            match("GET", "classes") -> listClasses(q, user)
            match("GET", "classes", "*") -> findClass(p[1]).let { (e, d) -> classJson(e, d, user) }
            match("POST", "classes", "*", "bookings") -> bookClass(p[1], auth())
            match("GET", "staff") -> {
                val ids = idList(q["ids"])
                array(staffAtSite(q["siteId"]?.toInt()).filter { ids == null || it.int("id") in ids }
                    .map { pick(it, "id", "firstName", "lastName", "bio", "imageUrl") })
            }
            match("GET", "connect", "staff") -> connectStaff(q)
            match("GET", "sessiontypes") -> array(sessionTypes.map { pick(it, "id", "name", "durationMinutes") })
            match("GET", "bookabletimes") -> {
                val slots = slots(sessionType(q.need("sessionTypeId").toInt()), dateTime(q.need("startDate")),
                    dateTime(q.need("endDate")), idList(q["staffIds"]))
                gson.toJsonTree(slots.map { mapOf("staffId" to it.staffId, "locationId" to it.locationId, "startDateTime" to it.start.format(FMT), "endDateTime" to it.end.format(FMT)) })
            }
            match("POST", "appointments") -> return 201 to bookAppointment(auth(), JsonParser().parse(body).asJsonObject)
            match("GET", "visits", "*") -> visitJson(visit(p[1]))
            match("DELETE", "visits", "*") -> {
                auth()
                val v = visit(p[1])
                if (cancelStatus(v.start) == "NOT_CANCELLABLE") throw ApiError(409, "late_cancel_not_allowed")
                visitJson(v).also { v.cancelled = true }
            }
            match("GET", "pricingoptions") -> {
                val type = q["sessionTypeId"]?.toInt()
                array(pricingOptions.filter { type == null || type in it.ints("sessionTypeIds") })
            }
            match("GET", "users") -> q.need("username").let { name -> array(users.filter { it.str("username") == name }) }
            match("GET", "users", "*") -> user(p[1])
            match("PUT", "users", "*", "profile") -> auth().let { user(p[1]).apply { addProperty("profileComplete", true) } }
            else -> throw ApiError(404, "not_found")
        }
    }

    // Classes: a RemoteClass id is entryId * 100000000 + yyyymmdd.
    private fun classId(entry: JsonObject, date: LocalDate) =
        entry.int("id") * 100_000_000L + date.year * 10_000 + date.monthValue * 100 + date.dayOfMonth

    private fun timeOf(entry: JsonObject) = entry["time"]?.takeUnless { it.isJsonNull }?.let { LocalTime.parse(it.asString) }

    private fun listClasses(q: Map<String, String>, user: JsonObject?): JsonArray {
        val locationId = q.need("locationId").toInt()
        if (locations.none { it.int("id") == locationId }) throw ApiError(404, "location_not_found")
        val ids = idList(q["classIds"])
        val last = dateTime(q.need("endDateTime")).toLocalDate()
        val found = mutableListOf<Pair<JsonObject, LocalDate>>()
        var day = dateTime(q.need("startDateTime")).toLocalDate()
        while (!day.isAfter(last)) {
            for (e in schedule) {
                if (e.int("locationId") == locationId && (ids == null || e.int("id") in ids) &&
                    day.dayOfWeek.value in e.ints("daysOfWeek")) found += e to day
            }
            day = day.plusDays(1)
        }
        return array(found.sortedWith(compareBy({ it.second }, { timeOf(it.first) ?: LocalTime.MAX }, { it.first.int("id") }))
            .map { (e, d) -> classJson(e, d, user) })
    }

    private fun findClass(idText: String): Pair<JsonObject, LocalDate> {
        val notFound = ApiError(404, "class_not_found")
        val id = idText.toLongOrNull() ?: throw notFound
        val entry = schedule.find { it.int("id").toLong() == id / 100_000_000L } ?: throw notFound
        val ymd = (id % 100_000_000L).toInt()
        val date = runCatching { LocalDate.of(ymd / 10_000, ymd / 100 % 100, ymd % 100) }.getOrNull() ?: throw notFound
        if (date.dayOfWeek.value !in entry.ints("daysOfWeek")) throw notFound
        return entry to date
    }

    private fun classJson(entry: JsonObject, date: LocalDate, user: JsonObject?): JsonObject {
        val id = classId(entry, date)
        val booked = bookings[id].orEmpty()
        val waiting = waitlists[id].orEmpty()
        val uid = user?.int("id")
        val teacher = staffById(entry.int("staffId"))
        return pick(entry, "name", "durationMinutes", "room", "livestream", "staffId", "substitute", "locationId", "capacity", "waitlistCapacity").apply {
            addProperty("id", id)
            addProperty("date", date.toString())
            addProperty("startDateTime", timeOf(entry)?.let { date.atTime(it).format(FMT) })
            addProperty("staffName", teacher?.let { "${it.str("firstName")} ${it.str("lastName")}" })
            addProperty("siteId", locations.find { it.int("id") == entry.int("locationId") }?.int("siteId"))
            addProperty("booked", entry.int("booked") + booked.size)
            addProperty("waitlisted", waiting.size)
            addProperty("isBooked", uid != null && uid in booked)
            addProperty("waitlistPosition", uid?.let { waiting.indexOf(it) + 1 }?.takeIf { it > 0 })
        }
    }

    private fun bookClass(idText: String, user: JsonObject): JsonObject {
        val (entry, date) = findClass(idText)
        val id = classId(entry, date)
        val uid = user.int("id")
        val booked = bookings.getOrPut(id) { mutableListOf() }
        val waiting = waitlists.getOrPut(id) { mutableListOf() }
        when {
            uid in booked || uid in waiting -> throw ApiError(409, "already_booked")
            entry.int("booked") + booked.size < entry.int("capacity") -> booked += uid
            waiting.size < entry.int("waitlistCapacity") -> waiting += uid
            else -> throw ApiError(409, "class_full")
        }
        return classJson(entry, date, user)
    }

    // Staff
    private fun staffById(id: Int) = staff.find { it.int("id") == id }

    private fun staffAtSite(siteId: Int?) = staff.filter { siteId == null || it.int("siteId") == siteId }

    private fun connectStaff(q: Map<String, String>): JsonElement {
        val siteId = q.need("siteId").toInt()
        if (studio.int("siteId") != siteId && locations.none { it.int("siteId") == siteId }) throw ApiError(404, "site_not_found")
        val all = staffAtSite(siteId).sortedBy { it.int("id") }
        val limit = q["limit"]?.toInt() ?: all.size
        val offset = q["offset"]?.toInt() ?: 0
        require(limit >= 0 && offset >= 0)
        val data = all.drop(offset).take(limit).map { s ->
            pick(s, "firstName", "lastName", "imageUrl").apply {
                addProperty("id", s.int("id").toString())
                addProperty("displayName", "${s.str("firstName")} ${s.str("lastName")}")
                add("biography", s["bio"])
            }
        }
        return gson.toJsonTree(mapOf("meta" to mapOf("page" to mapOf("total" to all.size, "limit" to limit, "offset" to offset)), "data" to data))
    }

    // Appointments
    private fun sessionType(id: Int) = sessionTypes.find { it.int("id") == id } ?: throw ApiError(404, "session_type_not_found")

    private fun slots(type: JsonObject, from: LocalDateTime, until: LocalDateTime, staffIds: List<Int>?): List<Slot> {
        val duration = type.int("durationMinutes").toLong()
        val step = duration + if (studio.bool("allowBuffer")) studio.int("bufferMinutes") else 0
        val out = mutableListOf<Slot>()
        for (staffId in type.ints("staffIds").filter { staffIds == null || it in staffIds }) {
            for (a in objects(staffById(staffId) ?: continue, "availability")) {
                val (open, close) = LocalTime.parse(a.str("start")) to LocalTime.parse(a.str("end"))
                var day = from.toLocalDate()
                while (!day.isAfter(until.toLocalDate())) {
                    var start = day.atTime(open)
                    while (day.dayOfWeek.value in a.ints("daysOfWeek") && !start.plusMinutes(duration).isAfter(day.atTime(close))) {
                        val end = start.plusMinutes(step)
                        val taken = visits.values.any { !it.cancelled && it.staffId == staffId && it.start < end && start < it.end }
                        if (!start.isBefore(from) && start.isBefore(until) && !taken) out += Slot(staffId, a.int("locationId"), start, end)
                        start = end
                    }
                    day = day.plusDays(1)
                }
            }
        }
        return out.sortedWith(compareBy({ it.start }, { it.staffId }, { it.locationId }))
    }

    private fun bookAppointment(user: JsonObject, body: JsonObject): JsonElement {
        val userId = body.int("userId")
        if (userId != user.int("id") && objects(user, "relatedUsers").none { it.int("id") == userId }) throw ApiError(403, "forbidden")
        val start = dateTime(body.str("startDateTime"))
        if (!start.isAfter(LocalDateTime.now())) throw ApiError(400, "invalid_time")
        if (!user.bool("hasPaymentCard")) throw ApiError(402, "missing_billing")
        val type = sessionType(body.int("sessionTypeId"))
        val staffId = body.int("staffId")
        if (staffById(staffId) == null) throw ApiError(404, "staff_not_found")
        val covered = pricingOptions.any { it.int("id") in user.ints("pricingOptionIds") && type.int("id") in it.ints("sessionTypeIds") }
        if (!covered) throw ApiError(409, "no_pricing_option")
        val locationId = body.int("locationId")
        if (slots(type, start, start.plusSeconds(1), listOf(staffId)).none { it.start == start && it.locationId == locationId })
            throw ApiError(409, "time_unavailable")
        val visit = Visit(nextVisitId++, type, staffId, locationId, userId, start, start.plusMinutes(type.int("durationMinutes").toLong()))
        visits[visit.id] = visit
        return visitJson(visit)
    }

    private fun visit(idText: String) =
        visits[idText.toLongOrNull()]?.takeUnless { it.cancelled } ?: throw ApiError(404, "visitNotFound")

    private fun cancelStatus(start: LocalDateTime) = when {
        Duration.between(LocalDateTime.now(), start) >= Duration.ofHours(studio.int("lateCancelHours").toLong()) -> "CANCELLABLE"
        studio.bool("allowLateCancel") -> "CANCELLABLE_LATE"
        else -> "NOT_CANCELLABLE"
    }

    private fun visitJson(v: Visit) = gson.toJsonTree(mapOf(
        "id" to v.id, "appointmentID" to v.id, "sessionType" to pick(v.type, "id", "name", "durationMinutes"),
        "staffId" to v.staffId, "locationId" to v.locationId, "userId" to v.userId, "startDateTime" to v.start.format(FMT),
        "endDateTime" to v.end.format(FMT), "cancelStatus" to cancelStatus(v.start)
    ))

    // Users
    private fun user(idText: String) = users.find { it.int("id").toString() == idText } ?: throw ApiError(404, "user_not_found")

    // JSON and request helpers
    private fun objects(o: JsonObject, key: String) = o.getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()
    private fun JsonObject.int(key: String) = get(key).asInt
    private fun JsonObject.str(key: String): String = get(key).asString
    private fun JsonObject.bool(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
    private fun JsonObject.ints(key: String) = getAsJsonArray(key)?.map { it.asInt }.orEmpty()
    private fun pick(o: JsonObject, vararg keys: String) = JsonObject().apply { keys.forEach { add(it, o[it] ?: JsonNull.INSTANCE) } }
    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
    private fun error(code: String) = gson.toJsonTree(mapOf("error" to code))

    private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)
    private fun parseQuery(raw: String?) = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val eq = it.indexOf('=')
        if (eq < 0) decode(it) to "" else decode(it.substring(0, eq)) to decode(it.substring(eq + 1))
    }
    private fun Map<String, String>.need(key: String) = this[key]?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "bad_request")
    private fun idList(s: String?) = s?.split(',')?.filter { it.isNotBlank() }?.map { it.trim().toInt() }
    private fun dateTime(s: String): LocalDateTime = if (s.length == 10) LocalDate.parse(s).atStartOfDay() else LocalDateTime.parse(s)

    private companion object {
        val FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    }
}
