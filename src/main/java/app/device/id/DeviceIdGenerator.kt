package app.device.id

import android.content.Context
import java.util.UUID

object DeviceIdGenerator {
    /**
     * Used when neither the Android ID nor the IMEI is available. Each call gives a new random id;
     * DeviceInfo stores it in ".dId.txt", so it stays the same across starts.
     */
    @Suppress("UNUSED_PARAMETER")
    fun generate(context: Context): String {
        // The context is not read. The result is a random version 4 UUID string of 36 characters.
        return UUID.randomUUID().toString()
    }
}
