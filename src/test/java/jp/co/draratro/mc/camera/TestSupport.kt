package jp.co.draratro.mc.camera

import android.os.Looper
import android.util.Pair
import androidx.lifecycle.LiveData
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.setting.CameraProSetting
import jp.co.draratro.mc.camera.setting.CapturingMode
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Observes, so mediators compute, and gives the value. */
fun <T> LiveData<T>.current(): T? {
    observeForever {}
    return value
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Stores the mode and camera as a user's earlier run would have, then starts the launcher. */
fun launchCamera(mode: CapturingMode = CapturingMode.PHOTO, cameraId: CameraId = CameraId.BACK): CameraActivity {
    CameraProSetting.getInstance().prepareCameraSetting(Pair(mode, cameraId))
    return Robolectric.buildActivity(CameraActivity::class.java).setup().get()
}
