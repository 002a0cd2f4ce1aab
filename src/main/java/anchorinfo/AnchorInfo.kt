/*
 * Pairs an ARCore anchor with text, a length and a mutable count, and wraps that anchor in a
 * Sceneform node.
 */
package anchorinfo

import com.google.ar.core.Anchor
import com.google.ar.sceneform.AnchorNode

data class AnchorInfo(
    private val dataText: String,
    val anchor: Anchor,
    private val length: Double,
    var count: Int = 1
) {
    /**
     * Created once per instance, so copy() builds a fresh node for the same anchor.
     */
    val anchorNode = AnchorNode(anchor)

    override fun toString(): String =
        "AnchorInfoBean(dataText=$dataText, anchor=$anchor, length=$length, count=$count)"
}
