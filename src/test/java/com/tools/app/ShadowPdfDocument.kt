/*
 * Replaces the native calls of PdfDocument so that export runs under Robolectric. Each startPage
 * call adds a page-info and bitmap pair to one list. finishPage does nothing, because drawing went
 * straight into the bitmap through the page's Canvas. getPages and writeTo read that list in start
 * order. writeTo also stores the bitmaps in written for tests to inspect.
 */
package com.tools.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for the framework's PDF writer (android.graphics.pdf.PdfDocument), whose native side Robolectric does
 * not have: each page is drawn on a white bitmap, and writeTo writes a plain PDF with one image per page.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * Pages in start order; the object numbers in writeTo depend on this order.
     */
    private val pages = ArrayList<Pair<PdfDocument.PageInfo, Bitmap>>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        pages.add(info to bitmap)
        // Page's constructor is not public, so it is reached by reflection with the Canvas over
        // the bitmap and the page info.
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        page.isAccessible = true
        return page.newInstance(Canvas(bitmap), info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {}

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = pages.map { it.first }

    /** Not 0, so the real close() closes the document. */
    @Implementation
    fun nativeCreateDocument(): Long = 1

    /**
     * There is no native document to free.
     */
    @Implementation
    fun nativeClose(document: Long) {}

    @Implementation
    fun writeTo(out: OutputStream) {
        // Replaced on every write, so it holds the pages of the last document written.
        written = pages.map { it.second }
        val buf = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        // obj records each object's byte offset for the xref table and numbers objects from 1 in
        // call order. The calls below must therefore come in the order that the references assume.
        fun obj(dict: String, stream: ByteArray? = null) {
            offsets.add(buf.size())
            buf.write("${offsets.size} 0 obj\n$dict\n".toByteArray())
            if (stream != null) buf.write("stream\n".toByteArray() + stream + "\nendstream\n".toByteArray())
            buf.write("endobj\n".toByteArray())
        }
        buf.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Objects 1 and 2 are the catalog and the page tree. Page i takes 3+3i (page), 4+3i
        // (contents) and 5+3i (image); for example, the second page is objects 6, 7 and 8.
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, (info, bitmap) ->
            val (w, h, n) = Triple(info.pageWidth, info.pageHeight, 3 + 3 * i)
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${n + 2} 0 R >> >> /Contents ${n + 1} 0 R >>")
            // The cm matrix scales the unit image square to w by h, so the image fills the page's
            // MediaBox.
            val content = "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray()
            obj("<< /Length ${content.size} >>", content)
            val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            // Three bytes per pixel, taken with shifts 16, 8 and 0: the red, green and blue of the
            // ARGB int. Alpha is dropped, and toByte keeps the low 8 bits.
            val rgb = ByteArray(pixels.size * 3) { (pixels[it / 3] shr (16 - 8 * (it % 3))).toByte() }
            // DeflaterOutputStream writes zlib data, which is what FlateDecode expects.
            val packed = ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(rgb) } }.toByteArray()
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${packed.size} >>", packed)
        }
        // Byte offset of the xref table, written after startxref.
        val xref = buf.size()
        // Entry 0 is the head of the free list. Each object then gets a 20-byte line: ten digits,
        // space, five digits, space, n, space, newline.
        buf.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        buf.writeTo(out)
    }

    companion object {
        /** The pages of the last PDF written, as drawn. */
        var written: List<Bitmap> = emptyList()
    }
}
