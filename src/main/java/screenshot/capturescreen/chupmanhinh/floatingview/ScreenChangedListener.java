/*
 * Callback told when the screen changes, with its locked state.
 */
package screenshot.capturescreen.chupmanhinh.floatingview;

interface ScreenChangedListener {
  void onScreenChanged(final boolean isLocked);
}
