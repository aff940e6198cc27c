/*
 * Reads two identifiers from an Android Context: the app's package name and the Settings.Secure
 * Android ID.
 */
package meltevex.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

public final class DeviceInfo {
    @NonNull
    public final String getAppPackageName(@NonNull Context context) {
        String packageName = context.getPackageName();
        return packageName;
    }

    @SuppressLint({"HardwareIds"})
    @NonNull
    public final String getAndroidId(@NonNull Context context) {
        // On Android 8 and later this value is scoped to the app signing key and user, so other
        // apps see a different ID.
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidId;
    }
}
