/*
 * Shows a list of images loaded from file paths, each page with a crop overlay, and writes them
 * back out either cropped or whole. setImages stores the paths and options, then prepareBitmap
 * decodes each file on the IO dispatcher and fills three parallel lists (crop flags, detected
 * corner points, bitmaps) before refreshing on the main thread. Binding pushes a page's bitmap and
 * flag into its overlay; for pages with crop on, it waits briefly, passes the canvas size, points
 * and the image's display matrix, and registers a callback that writes edits back into the lists.
 * currentPosition selects the page that rotation, crop toggling and the crop listener act on, and
 * saveAllImages walks every page in order.
 */
package com.tools.app.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutImageEditBinding
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.BitmapConverter
import com.tools.app.common.FileUtils
import com.tools.app.ui.view.CropView
import com.tools.app.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.pqpo.smartcropperlib.SmartCropper

/**
 * The context is cast to LifecycleOwner for coroutines and lifecycle checks, so passing any other
 * Context throws a ClassCastException at the first bind or load.
 */
class ImageEditAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolderWithBinding<LayoutImageEditBinding>>() {
    /**
     * bitmaps, cropStates and cropPoints are parallel lists indexed by page, and itemCount is
     * taken from bitmaps alone.
     */
    var bitmaps = arrayListOf<Bitmap>()
    private var zoomable = false

    var cropStates = arrayListOf<Boolean>()
    /**
     * A null entry means the page has no corner points, so saveAllImages saves it uncropped.
     */
    var cropPoints = arrayListOf<Array<Point>?>()

    var paths = arrayListOf<String>()
        private set

    override fun getItemCount(): Int = bitmaps.size

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<LayoutImageEditBinding>, position: Int) {
        // Keeps this holder out of the recycled pool, so the delayed coroutine below never writes
        // into a holder rebound to another page.
        holder.setIsRecyclable(false)
        val bitmap = bitmaps[position]
        holder.binding.ivNormal.setImageBitmap(bitmap)
        holder.binding.ivNormal.setZoomable(zoomable)
        if (zoomable) {
            holder.binding.ivNormal.setScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        holder.binding.cropOverlayView.apply {
            setCropState(cropStates[position])
            setBitmap(bitmap)
            setBitmapSize(bitmap.width, bitmap.height)
        }
        // The overlay setup waits 200 ms, a fixed wait rather than a layout signal, before reading
        // the image view's display matrix.
        if (cropStates[position]) {
            (this.context as LifecycleOwner).lifecycleScope.launch {
                delay(200L)
                // The product is zero if either side is zero, so before setCanvasSize is called (0
                // x h) the overlay keeps its own size.
                if (canvasWidth * canvasHeight != 0) {
                    holder.binding.cropOverlayView.setCanvasSize(canvasWidth, canvasHeight)
                }
                holder.binding.cropOverlayView.setCropPoints(cropPoints[position])
                val matrix = Matrix()
                holder.binding.ivNormal.getDisplayMatrix(matrix)
                holder.binding.cropOverlayView.setBitmapMatrix(matrix)
                Logger.e("${currentPosition + 1} img matrix=>$matrix")
                holder.binding.cropOverlayView.setCropCallback(position.toCropCallback(holder))
            }
        } else {
            // Turning crop off drops the stored points, so the page is saved whole until the
            // overlay callback stores new points.
            cropPoints[position] = null
            holder.binding.cropOverlayView.setCropCallback(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<LayoutImageEditBinding> {
        val binding = LayoutImageEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    /**
     * Lists are cleared at once but refilled in a coroutine off the main thread, where decoding
     * and edge scanning run, so until notifyDataSetChanged runs itemCount can be smaller than
     * paths.size. Paths whose bitmap fails to load are skipped, so indices can stop matching paths.
     */
    fun prepareBitmap(crop: Boolean) {
        bitmaps.clear()
        cropStates.clear()
        cropPoints.clear()
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            paths.forEach {
                Logger.e("prepare:$it")
                FileUtils.getBitmap(it)?.let { bitmap ->
                    cropStates.add(crop)
                    // Crop points are only detected when a callback was given
                    if (finishCallback != null) {
                        // SmartCropper.scan detects the document's corner points in the decoded
                        // bitmap; this runs on the IO dispatcher.
                        val points = SmartCropper.scan(bitmap)
                        cropPoints.add(points)
                    } else {
                        cropPoints.add(null)
                    }
                    // Added last: itemCount counts bitmaps, so a page counts once its entries are in.
                    bitmaps.add(bitmap)
                }
            }

            (this@ImageEditAdapter.context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Rotates the current page 90 degrees the other way from rotateRight and clears its points,
     * which belong to the old orientation; if rotate returns null the page is left unchanged.
     */
    fun rotateLeft() {
        val origin = bitmaps[currentPosition]
        val bitmap = FileUtils.rotate(origin, -90) ?: return
        bitmaps[currentPosition] = bitmap
        cropPoints[currentPosition] = null
        notifyDataSetChanged()
    }

    fun rotateRight() {
        val origin = bitmaps[currentPosition]
        val bitmap = FileUtils.rotate(origin, 90) ?: return
        bitmaps[currentPosition] = bitmap
        cropPoints[currentPosition] = null
        notifyDataSetChanged()
    }

    /**
     * Runs on the caller's thread and returns one saved path per page, in page order; for example,
     * three pages where only page 1 has crop on with points give [whole, cropped, whole].
     */
    fun saveAllImages(): ArrayList<String> {
        val saved = arrayListOf<String>()
        bitmaps.forEachIndexed { index, bitmap ->
            val points = cropPoints[index]
            if (cropStates[index] && points != null) {
                val crop = SmartCropper.crop(bitmaps[index], points)
                saved.add(FileUtils.saveAdaptive(context, BitmapConverter().convert(crop)))
            } else {
                saved.add(FileUtils.saveAdaptive(context, BitmapConverter().convert(bitmap)))
            }
        }
        return saved
    }

    interface ImageEditCallback {
        fun onFinish()
    }

    /**
     * Within this class only whether it is null is read, to decide if prepareBitmap scans for
     * corners.
     */
    var finishCallback: ImageEditCallback? = null

    /**
     * The callback and zoom flag are set before prepareBitmap because the loading coroutine reads
     * finishCallback.
     */
    fun setImages(value: ArrayList<String>, crop: Boolean = true, zoom: Boolean = false, callback: ImageEditCallback? = null) {
        finishCallback = callback
        zoomable = zoom
        paths.clear()
        paths.addAll(value)
        prepareBitmap(crop)
    }

    /**
     * The canvas size is read only at bind time, so a size set after a page is bound reaches its
     * overlay on the next rebind.
     */
    var canvasWidth = 0
        private set
    var canvasHeight = 0
        private set

    fun setCanvasSize(w: Int, h: Int) {
        canvasWidth = w
        canvasHeight = h
    }

    var currentPosition = 0
        set(value) {
            // For example, with 3 items a value of 5 is stored as 2, and the listener then gets
            // page 2's crop flag.
            field = value
            // Clamp to the last item when the position is out of range
            if (value >= itemCount) {
                field = itemCount - 1
            }
            cropListener?.onCropStateChanged(cropStates[currentPosition])
        }

    interface ImageEditCropListener {
        fun onCropStateChanged(isCrop: Boolean)
    }

    private var cropListener: ImageEditCropListener? = null

    /**
     * Flips the current page's crop flag, rebinds every page so the overlay takes the new state,
     * then reports the new flag.
     */
    fun toggleCrop() {
        val cropState = cropStates[currentPosition]
        cropStates[currentPosition] = !cropState
        notifyDataSetChanged()
        cropListener?.onCropStateChanged(cropStates[currentPosition])
    }

    fun setCropListener(callback: ImageEditCropListener) {
        cropListener = callback
    }

    /**
     * Ties a page index and its holder to the callback so edits to that page's overlay are written
     * back to that page's entries.
     */
    private fun Int.toCropCallback(holder: BaseViewHolderWithBinding<LayoutImageEditBinding>): CropView.CropCallback {
        val index = this
        return object : CropView.CropCallback {
            override fun onCropChanged(badImage: Boolean) {
                holder.binding.cropOverlayView.let { cropView ->
                    if ((context as LifecycleOwner).lifecycle.currentState != Lifecycle.State.RESUMED) {
                        return
                    }
                    // The overlay gets the image's current display matrix before its points are
                    // read, so zoom or pan since binding is taken into account.
                    val matrix = Matrix()
                    holder.binding.ivNormal.getDisplayMatrix(matrix)
                    cropView.setBitmapMatrix(matrix)

                    cropPoints[index] = cropView.getCropPoints()
                    // Crop turns off when the overlay reports a bad image or has no points; for
                    // example, badImage true gives false whatever the points are.
                    cropStates[index] = !badImage && cropPoints[index] != null  //坏图识别就不裁剪
                }
            }
        }
    }

}
