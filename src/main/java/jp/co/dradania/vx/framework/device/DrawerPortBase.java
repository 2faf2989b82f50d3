package jp.co.dradania.vx.framework.device;

/**
 * Drawer が操作するドロワーポートの基底クラス。
 */
public abstract class DrawerPortBase {

	public abstract int open();

	/**
	 * Opens with a mode and host; ports that need neither simply open.
	 */
	public int open(int openMode, String hostName) {
		return open();
	}

	public abstract int close();

	public abstract int setOpen(int drawerNo);

	public abstract int getStatus(int drawerNo, boolean[] status);
}
