// Stand-in for Baidu AI's recognition REST API (aip.baidubce.com: OCR, image classification, translation, document
// conversion) and for the app's preview upload service. Pictures are read with tesseract (chi_sim+eng) and ZXing;
// tests start it in-process on 127.0.0.1 and point the app's hosts at start()'s base URL. Given the app server
// stand-in, it passes that server's paths (api/, avatar/) on to it, so one address serves both.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.file.Files
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument

class RecognitionServer(private val appServer: Dispatcher? = null) {
    /** One line read by tesseract: its text, mean confidence (0..1) and box (left, top, width, height). */
    class Line(val words: String, val score: Double, val box: List<Int>)

    private class Failure(val code: Int, val msg: String) : Exception(msg)
    private class Part(val fileName: String?, val bytes: ByteArray)
    private class Task(val lines: List<String>, var polls: Int = 0)

    private val server = MockWebServer()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val ids = AtomicLong(1)
    private val tasks = ConcurrentHashMap<String, Task>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private var base = ""

    /** Starts on 127.0.0.1 at a free port and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        base = "http://127.0.0.1:${server.port}/"
        return base
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath.removePrefix("/")
        if (appServer != null && (path.startsWith("api/") || path.startsWith("avatar/"))) return appServer.dispatch(request)
        files[path]?.let { return MockResponse().setHeader("Content-Type", mime(path)).setBody(Buffer().write(it)) }
        val json = try {
            route(path, request)
        } catch (e: Failure) {
            mapOf("log_id" to ids.getAndIncrement(), "error_code" to e.code, "error_msg" to e.msg)
        }
        return MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(json))
    }

    private fun route(path: String, request: RecordedRequest): Any {
        val parts = HashMap<String, Part>()
        val p = params(request, parts)
        val logId = ids.getAndIncrement()
        val lines by lazy { read(image(p, parts)) }
        val texts by lazy { lines.map { it.words } }
        // No route checks an access_token, and the token route answers any client_id and
        // client_secret with a token derived from their hash; the Baidu service requires a valid
        // token and rejects unknown credentials.
        return when (path) {
            "file" -> upload(parts["file"])
            "oauth/2.0/token" -> mapOf("access_token" to "24.${(p["client_id"] + p["client_secret"]).hashCode().toUInt()}",
                "expires_in" to 2592000)
            "rest/2.0/ocr/v1/general_basic", "rest/2.0/ocr/v1/accurate_basic", "rest/2.0/ocr/v1/webimage" ->
                mapOf("log_id" to logId, "words_result_num" to texts.size, "words_result" to texts.map { mapOf("words" to it) })
            "rest/2.0/ocr/v1/handwriting" ->
                mapOf("log_id" to logId, "words_result_num" to lines.size,
                    "words_result" to lines.map { mapOf("words" to it.words, "location" to location(it.box)) })
            "rest/2.0/ocr/v1/idcard" -> {
                // ID card fields are found by their printed labels in the tesseract text, and
                // image_status is normal as soon as one field is non-empty; the Baidu service
                // recognises the card itself, so a card whose labels are not read comes back as
                // non_idcard here.
                val fields = fields(texts, listOf("姓名", "性别", "民族", "出生", "住址", "公民身份号码"))
                mapOf("log_id" to logId, "image_status" to if (fields.values.any { it.isNotEmpty() }) "normal" else "non_idcard",
                    "words_result_num" to fields.size, "words_result" to fields.mapValues { mapOf("words" to it.value) })
            }
            "rest/2.0/ocr/v1/vehicle_license" -> {
                val fields = fields(texts, listOf("号牌号码", "车辆类型", "所有人", "住址", "品牌型号", "车辆识别代号", "发动机号码",
                    "注册日期", "发证日期", "使用性质"))
                mapOf("log_id" to logId, "words_result_num" to fields.size, "words_result" to fields.mapValues { mapOf("words" to it.value) })
            }
            "rest/2.0/ocr/v1/bankcard" -> {
                // The card number is the first line holding 12 to 19 digits once its non-digits
                // are dropped, and the bank is the first run of text ending in 银行; the Baidu
                // service reads these from the card's layout rather than from labels and digit
                // counts.
                val all = texts.joinToString("\n")
                mapOf("log_id" to logId, "result" to mapOf(
                    "bank_card_number" to (texts.map { it.filter(Char::isDigit) }.firstOrNull { it.length in 12..19 } ?: ""),
                    "bank_name" to (Regex("\\S*银行").find(all)?.value ?: ""),
                    "bank_card_type" to when { "信用" in all -> 2; "借记" in all || "储蓄" in all -> 1; else -> 0 },
                    "valid_date" to (Regex("\\d{2}/\\d{2,4}").find(all)?.value ?: ""),
                    "holder_name" to fields(texts, listOf("持卡人")).getValue("持卡人")))
            }
            "rest/2.0/ocr/v1/medical_detail", "rest/2.0/ocr/v1/medical_invoice" -> {
                val all = texts.joinToString("\n")
                mapOf("log_id" to logId, "words_result_num" to texts.size,
                    "words_result" to pairs(texts).mapValues { mapOf("words" to it.value) },
                    "Province" to (Regex("[\\p{IsHan}]{2,3}?(省|自治区|市)").find(all)?.value ?: ""),
                    "InvoiceType" to (texts.firstOrNull { "票" in it } ?: ""))
            }
            "rest/2.0/ocr/v1/multiple_invoice" -> {
                val all = texts.joinToString("\n")
                val type = listOf("增值税" to "vat_invoice", "出租" to "taxi_receipt", "火车" to "train_ticket",
                    "定额" to "quota_invoice", "行程单" to "air_ticket").firstOrNull { it.first in all }?.second ?: "others"
                val invoices = if (texts.isEmpty()) emptyList()
                    else listOf(mapOf("type" to type, "result" to pairs(texts).mapValues { listOf(mapOf("word" to it.value)) }))
                mapOf("log_id" to logId, "words_result_num" to invoices.size, "words_result" to invoices)
            }
            "rest/2.0/ocr/v1/qrcode" -> {
                val codes = codes(image(p, parts)).map { mapOf("type" to it.barcodeFormat.name, "text" to it.text) }
                mapOf("log_id" to logId, "codes_result_num" to codes.size, "codes_result" to codes)
            }
            "rest/2.0/ocr/v1/seal" -> {
                val seals = if (lines.isEmpty()) emptyList() else listOf(mapOf("type" to "other",
                    "major" to mapOf("words" to lines[0].words, "probability" to lines[0].score),
                    "minor" to lines.drop(1).map { mapOf("words" to it.words, "probability" to it.score) }))
                mapOf("log_id" to logId, "result_num" to seals.size, "result" to seals)
            }
            "rest/2.0/ocr/v1/doc_convert/request" -> {
                val id = "task-$logId"
                tasks[id] = Task(texts)
                mapOf("log_id" to logId, "success" to true, "result" to mapOf("task_id" to id))
            }
            "rest/2.0/ocr/v1/doc_convert/get_request_result" -> {
                val id = p["task_id"] ?: ""
                val task = tasks[id] ?: throw Failure(282004, "invalid parameter(s)")
                // A conversion task reports 进行中 at 50 percent on its first poll and is finished
                // from the second poll on, whatever the picture; on Baidu, completion depends on
                // the server's own work.
                val done = ++task.polls > 1
                mapOf("log_id" to logId, "success" to true, "result" to mapOf("task_id" to id,
                    "ret_code" to if (done) 3 else 2, "ret_msg" to if (done) "已完成" else "进行中", "percent" to if (done) 100 else 50,
                    "result_data" to if (done) mapOf("word" to save("$id.docx", docx(task.lines)), "excel" to "") else null))
            }
            "rest/2.0/solution/v1/form_ocr/request" -> {
                val id = "request-$logId"
                tasks[id] = Task(texts)
                mapOf("log_id" to logId, "result" to listOf(mapOf("request_id" to id, "image_id" to id)))
            }
            "rest/2.0/solution/v1/form_ocr/get_request_result" -> {
                val id = p["request_id"] ?: ""
                val task = tasks[id] ?: throw Failure(282004, "invalid parameter(s)")
                mapOf("log_id" to logId, "result" to mapOf("request_id" to id, "ret_code" to 3, "ret_msg" to "已完成",
                    "percent" to 100, "result_data" to save("$id.xlsx", xlsx(task.lines))))
            }
            "rest/2.0/image-classify/v1/animal" -> mapOf("log_id" to logId, "result" to named(lines, "非动物", p))
            "rest/2.0/image-classify/v1/plant" -> mapOf("log_id" to logId, "result" to named(lines, "非植物", p))
            "rest/2.0/image-classify/v1/classify/ingredient" -> named(lines, "非果蔬食材", p).let {
                mapOf("log_id" to logId, "result_num" to it.size, "result" to it)
            }
            "rest/2.0/image-classify/v2/dish" -> {
                // The calorie is the first number in the lines after the first: lines 宫保鸡丁 and 约
                // 197 千卡 give 197. Baidu takes the dish name and its calorie from its own
                // classifier, not from text in the picture.
                val calorie = Regex("\\d+(\\.\\d+)?").find(texts.drop(1).joinToString(" "))?.value
                val dish = if (lines.isEmpty()) mapOf("name" to "非菜", "probability" to 1.0, "has_calorie" to false)
                    else mapOf("name" to lines[0].words, "probability" to lines[0].score, "has_calorie" to (calorie != null),
                        "calorie" to (calorie ?: "")) + baike(lines, p)
                mapOf("log_id" to logId, "result_num" to 1, "result" to listOf(dish))
            }
            "rest/2.0/image-classify/v2/advanced_general" -> mapOf("log_id" to logId, "result_num" to lines.size,
                "result" to lines.mapIndexed { i, it -> mapOf("keyword" to it.words, "score" to it.score, "root" to "") +
                    if (i == 0) baike(lines, p) else emptyMap() })
            "rest/2.0/image-classify/v1/redwine" -> {
                val wine = if (texts.isEmpty()) mapOf("wineNameCn" to "", "hasdetail" to 0) else {
                    val f = fields(texts, listOf("国家", "产区", "酒庄", "葡萄", "颜色", "糖分", "温度", "简介"))
                    mapOf("wineNameCn" to texts[0], "wineNameEn" to (texts.drop(1).firstOrNull { s -> s.all { it.code < 128 } } ?: ""),
                        "countryCn" to f["国家"], "regionCn" to f["产区"], "wineryCn" to f["酒庄"], "grapeCn" to f["葡萄"],
                        "color" to f["颜色"], "classifyBySugar" to f["糖分"], "tasteTemperature" to f["温度"],
                        "description" to f["简介"], "hasdetail" to 1)
                }
                mapOf("log_id" to logId, "result" to wine)
            }
            "rest/2.0/image-classify/v1/currency" -> {
                val all = texts.joinToString(" ")
                val year = Regex("\\b(19|20)\\d{2}\\b").find(all)?.value ?: ""
                val amount = Regex("\\d+").findAll(all).map { it.value }.firstOrNull { it != year } ?: ""
                val name = texts.firstOrNull()?.substringBefore(' ') ?: ""
                mapOf("log_id" to logId, "result" to if (texts.isEmpty()) mapOf("currencyName" to "", "hasdetail" to 0)
                    else mapOf("currencyName" to name, "currencyCode" to (Regex("\\b[A-Z]{3}\\b").find(all)?.value ?: ""),
                        "currencyDenomination" to amount + name, "year" to year, "hasdetail" to 1))
            }
            "rest/2.0/image-classify/v1/landmark" ->
                mapOf("log_id" to logId, "result" to mapOf("landmark" to (texts.firstOrNull() ?: "")))
            "rest/2.0/image-classify/v1/multi_object_detect" -> {
                // Objects are dark 4-connected shapes, each named 物体 and scored by the share of
                // its box it fills, so 600 per mille gives 0.6; the Baidu detector names and
                // scores real objects.
                val shapes = shapes(image(p, parts))
                mapOf("log_id" to logId, "result_num" to shapes.size, "result" to shapes.map {
                    mapOf("name" to "物体", "score" to it[4] / 1000.0, "location" to location(it.take(4)))
                })
            }
            "rpc/2.0/mt/texttrans/v1" -> {
                // The translation only prefixes each line with the target code, so 你好 to en gives
                // [en] 你好, whereas Baidu returns real translated text; a missing q fails with
                // 216101.
                val q = p["q"] ?: throw Failure(216101, "not enough param")
                val to = p["to"] ?: "en"
                mapOf("log_id" to logId, "result" to mapOf("from" to from(p["from"], q), "to" to to,
                    "trans_result" to q.lines().map { mapOf("src" to it, "dst" to "[$to] $it") }))
            }
            "file/2.0/mt/pictrans/v1" -> {
                val to = p["to"] ?: "en"
                val content = lines.map { l ->
                    val (x, y, w, h) = l.box
                    mapOf("src" to l.words, "dst" to "[$to] ${l.words}", "rect" to "$x $y $w $h", "lineCount" to 1,
                        "points" to listOf(x to y, x + w to y, x + w to y + h, x to y + h).map { mapOf("x" to it.first, "y" to it.second) })
                }
                // a copy of the picture with each line's translation written over its box, in the posted format
                val pasted = image(p, parts)
                val g = pasted.createGraphics()
                lines.zip(content) { l, c ->
                    val (x, y, w, h) = l.box
                    val dst = c["dst"] as String
                    g.color = java.awt.Color.WHITE
                    g.fillRect(x, y, w, h)
                    g.font = java.awt.Font("WenQuanYi Zen Hei", java.awt.Font.PLAIN, h)
                    g.font = g.font.deriveFont(minOf(h.toFloat(), h * w / maxOf(1f, g.fontMetrics.stringWidth(dst).toFloat())))
                    g.color = java.awt.Color.BLACK
                    g.drawString(dst, x, y + h - g.fontMetrics.descent)
                }
                g.dispose()
                val format = ImageIO.getImageReaders(ImageIO.createImageInputStream(ByteArrayInputStream(imageBytes(p, parts)))).next().formatName
                mapOf("log_id" to logId, "error_code" to 0, "error_msg" to "success", "data" to mapOf(
                    "from" to from(p["from"], texts.joinToString("")), "to" to to, "content" to content,
                    "sumSrc" to texts.joinToString("\n"), "sumDst" to content.joinToString("\n") { it["dst"] as String },
                    "pasteImg" to Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(pasted, format, it) }.toByteArray())))
            }
            else -> throw Failure(3, "Unsupported openapi method")
        }
    }

    /** Query, form-urlencoded or JSON body; multipart fields go to [parts] (text fields also to the result). */
    private fun params(request: RecordedRequest, parts: MutableMap<String, Part>): Map<String, String> {
        val url = request.requestUrl!!
        val p = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }.toMutableMap()
        val type = request.getHeader("Content-Type") ?: ""
        val body = request.body.readByteArray()
        val boundary = type.toMediaTypeOrNull()?.parameter("boundary")
        if (type.startsWith("multipart") && boundary != null) {
            MultipartReader(Buffer().write(body), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                    val bytes = part.body.readByteArray()
                    parts[name] = Part(Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1), bytes)
                    p[name] = String(bytes)
                }
            }
        } else if (String(body).trimStart().startsWith("{")) {
            Gson().fromJson(String(body), Map::class.java).forEach { (k, v) -> p[k.toString()] = v.toString() }
        } else {
            String(body).split('&').filter { '=' in it }
                .forEach { p[it.substringBefore('=')] = URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        }
        return p
    }

    /** The posted picture: a multipart file or base64 (URL-encoded or not, line breaks allowed) in the form. */
    private fun imageBytes(p: Map<String, String>, parts: Map<String, Part>): ByteArray =
        parts["image"]?.bytes ?: p["image"]?.let { Base64.getMimeDecoder().decode(it.replace(' ', '+')) }
            ?: throw Failure(216101, "not enough param")

    /** The picture on a white background, or Baidu's "image format error". */
    private fun image(p: Map<String, String>, parts: Map<String, Part>): BufferedImage {
        val read = runCatching { ImageIO.read(ByteArrayInputStream(imageBytes(p, parts))) }.getOrNull()
            ?: throw Failure(216201, "image format error")
        return BufferedImage(read.width, read.height, BufferedImage.TYPE_INT_RGB).also {
            val g = it.createGraphics()
            g.color = java.awt.Color.WHITE
            g.fillRect(0, 0, it.width, it.height)
            g.drawImage(read, 0, 0, null)
            g.dispose()
        }
    }

    /** Reads the picture with tesseract: the text lines, with their boxes and confidences from the tsv output. */
    fun read(image: BufferedImage): List<Line> {
        val dir = Files.createTempDirectory("ocr").toFile()
        try {
            val png = File(dir, "in.png")
            ImageIO.write(image, "png", png)
            val process = ProcessBuilder("tesseract", png.path, File(dir, "out").path, "-l", "chi_sim+eng", "--psm", "6", "txt", "tsv")
                .redirectErrorStream(true).start()
            process.inputStream.readBytes()
            process.waitFor()
            val text = File(dir, "out.txt").readLines().map { it.trim() }.filter { it.isNotEmpty() }
            val rows = File(dir, "out.tsv").readLines().drop(1).map { it.split('\t') }.filter { it.size >= 12 }
            val words = rows.filter { it[0] == "5" && it[11].isNotBlank() }.groupBy { it.subList(2, 5) }
            val boxes = rows.filter { it[0] == "4" && words.containsKey(it.subList(2, 5)) }
            return text.mapIndexed { i, s ->
                val row = boxes.getOrNull(i)
                val conf = words[row?.subList(2, 5)]?.map { it[10].toDouble() }?.average() ?: 0.0
                Line(s, Math.round(conf * 100) / 10000.0, row?.subList(6, 10)?.map { it.toInt() } ?: listOf(0, 0, 0, 0))
            }
        } finally {
            dir.deleteRecursively()
        }
    }

    private fun location(box: List<Int>) = mapOf("left" to box[0], "top" to box[1], "width" to box[2], "height" to box[3])

    /** "label value" fields: each label's value runs from the label to the next label on its line; "" when absent. */
    private fun fields(lines: List<String>, labels: List<String>): Map<String, String> {
        val all = lines.joinToString("\n")
        val patterns = labels.map { Regex(it.toList().joinToString("[ \\t]*") + "[:： \\t]*") }
        return labels.indices.associate { i ->
            val m = patterns[i].find(all) ?: return@associate labels[i] to ""
            val end = all.indexOf('\n', m.range.last).let { if (it < 0) all.length else it }
            val next = patterns.mapNotNull { it.find(all, m.range.last + 1)?.range?.first }.filter { it < end }.minOrNull() ?: end
            labels[i] to all.substring(m.range.last + 1, maxOf(next, m.range.last + 1)).trim()
        }
    }

    /** Each line split at its first space into label and value (a line without a space is a label with value ""). */
    private fun pairs(lines: List<String>): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        lines.forEach { line ->
            val key = line.substringBefore(' ')
            map[if (key in map) "$key${map.size + 1}" else key] = line.substringAfter(' ', "").trim()
        }
        return map
    }

    /** animal / plant / ingredient: the first line names the thing, the other lines are its description. */
    private fun named(lines: List<Line>, none: String, p: Map<String, String>): List<Map<String, Any>> {
        // The first text line becomes the name and its confidence the score, so nothing is
        // classified from the picture as Baidu does; a picture without text gives the none name,
        // such as 非动物, with score 1.0.
        if (lines.isEmpty()) return listOf(mapOf("name" to none, "score" to 1.0))
        return listOf(mapOf("name" to lines[0].words, "score" to lines[0].score) + baike(lines, p))
    }

    /** baike_info of the thing the first line names, when asked for (baike_num): the other lines are its description. */
    private fun baike(lines: List<Line>, p: Map<String, String>): Map<String, Any> =
        if ((p["baike_num"]?.toIntOrNull() ?: 0) > 0) mapOf("baike_info" to
            mapOf("baike_url" to "", "image_url" to "", "description" to lines.drop(1).joinToString("") { it.words }))
        else emptyMap()

    /**
     * The source language is zh when any Han character appears and en otherwise, while Baidu's
     * auto detection tells many more languages apart.
     */
    private fun from(from: String?, text: String) =
        if (from != null && from != "auto") from else if (text.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }) "zh" else "en"

    private fun codes(image: BufferedImage): List<com.google.zxing.Result> {
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))
        return try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(bitmap, mapOf(DecodeHintType.TRY_HARDER to true)).toList()
        } catch (e: NotFoundException) {
            emptyList()
        }
    }

    /** Dark shapes (luminance < 128) as 4-connected components, specks under 1/4000 of the picture left out:
     *  left, top, width, height and the share of the box the shape fills (per mille). */
    private fun shapes(image: BufferedImage): List<List<Int>> {
        val w = image.width
        val h = image.height
        val pixels = image.getRGB(0, 0, w, h, null, 0, w)
        val dark = BooleanArray(w * h) {
            val c = pixels[it]
            ((c shr 16 and 255) * 299 + (c shr 8 and 255) * 587 + (c and 255) * 114) / 1000 < 128
        }
        val stack = IntArray(w * h)
        val found = ArrayList<List<Int>>()
        for (start in dark.indices) {
            if (!dark[start]) continue
            dark[start] = false
            var size = 0
            var count = 0
            var left = w; var top = h; var right = 0; var bottom = 0
            stack[size++] = start
            while (size > 0) {
                val i = stack[--size]
                val x = i % w
                val y = i / w
                count++
                left = minOf(left, x); right = maxOf(right, x); top = minOf(top, y); bottom = maxOf(bottom, y)
                for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < w - 1) i + 1 else -1, i - w, i + w)) {
                    if (n in dark.indices && dark[n]) { dark[n] = false; stack[size++] = n }
                }
            }
            if (count >= maxOf(16, w * h / 4000)) {
                val bw = right - left + 1
                val bh = bottom - top + 1
                found += listOf(left, top, bw, bh, count * 1000 / (bw * bh))
            }
        }
        return found
    }

    private fun upload(file: Part?): Any {
        file ?: return mapOf("code" to 400, "msg" to "no file", "failure" to true, "success" to false)
        val url = save("${ids.getAndIncrement()}/${URLEncoder.encode(file.fileName ?: "file", "UTF-8")}", file.bytes)
        return mapOf("code" to 200, "msg" to "success", "content" to mapOf("sourceURl" to url), "failure" to false, "success" to true)
    }

    /** Keeps a file for download under files/ and returns its URL. */
    private fun save(name: String, bytes: ByteArray): String {
        files["files/$name"] = bytes
        return "${base}files/$name"
    }

    private fun mime(path: String) = when (path.substringAfterLast('.')) {
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        else -> "application/octet-stream"
    }

    private fun docx(lines: List<String>): ByteArray = XWPFDocument().use { doc ->
        lines.forEach { doc.createParagraph().createRun().setText(it) }
        ByteArrayOutputStream().also { doc.write(it) }.toByteArray()
    }

    /** One row per line, cells split on runs of spaces. */
    private fun xlsx(lines: List<String>): ByteArray = XSSFWorkbook().use { book ->
        val sheet = book.createSheet("Sheet1")
        lines.forEachIndexed { r, line ->
            val row = sheet.createRow(r)
            line.split(Regex("\\s+")).forEachIndexed { c, cell -> row.createCell(c).setCellValue(cell) }
        }
        ByteArrayOutputStream().also { book.write(it) }.toByteArray()
    }
}
