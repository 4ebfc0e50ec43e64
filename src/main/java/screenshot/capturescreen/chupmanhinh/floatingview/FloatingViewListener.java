/*
 * Callback invoked when a floating view has finished.
 */
package screenshot.capturescreen.chupmanhinh.floatingview;

public interface FloatingViewListener {
  void onFinishFloatingView();
}
