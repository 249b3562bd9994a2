/*
 * Flutter plugin that answers one method call with the Android release string, registered through
 * the older Registrar API.
 */
package version.channel

import android.os.Build

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

/** FlutterVersionPlugin */
class FlutterVersionPlugin: MethodCallHandler {

  companion object {
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      // The Dart side must open a channel with this same name, "get_version", to reach this
      // handler.
      val channel = MethodChannel(registrar.messenger(), "get_version")
      channel.setMethodCallHandler(FlutterVersionPlugin())
    }
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      // Example reply: "Android " followed by Build.VERSION.RELEASE, such as "Android 13".
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      // Any other method name is reported back to Dart as not implemented.
      result.notImplemented()
    }
  }
}
