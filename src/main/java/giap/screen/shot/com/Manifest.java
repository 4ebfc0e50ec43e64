/*
 * Holds the permission name string for cloud-to-device messages as a constant.
 */
package giap.screen.shot.com;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "screenshot.capturescreen.chupmanhinh"
				+ ".permission.C2D_MESSAGE";
	}
}
