/*
 * Bridges a Flutter method channel to native user-account operations. Attaching to the engine
 * opens the channel, makes this object its call handler and has the router register its handlers.
 * After that, every incoming call is passed straight to the router. Detaching clears the handler,
 * so later messages on the channel no longer reach this plugin.
 */
package nvwa.user.flutter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import nvwa.user.flutter.router.MethodRouter;

/**
 * 女娲User插件
 */
public class FlutterUserPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  public MethodChannel channel;
  public MethodRouter  router = new MethodRouter();

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.wellara.nvwa/nvwa_user");
    channel.setMethodCallHandler(this);
    // The router is attached after the channel handler is set, but a call can only be dispatched
    // once this method returns, so the handler table is complete before the first call.
    router.attach(binding);
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    router.dispatch(call, result);
  }
}
