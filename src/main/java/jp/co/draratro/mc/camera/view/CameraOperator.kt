package jp.co.draratro.mc.camera.view

import android.util.Pair
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId

/**
 * What the screen asks of the camera device.
 */
interface CameraOperator {
    /**
     * @param lens the camera and its switch-point zoom ratio
     * @return whether the camera took the lens
     */
    fun setLens(lens: Pair<CameraId, Float>, zoomRatio: Float): Boolean

    fun notifyZoomStart()

    fun notifyZoomStop()
}
