package jp.co.dradania.vx.framework.device.examples;

import jp.co.dradania.vx.framework.device.Drawer;
import jp.co.dradania.vx.framework.device.DrawerPortBase;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;

/** Opens drawer 1 and reads back whether it is open. */
public class DrawerExample {

    public static boolean run() {
        Drawer drawer = new Drawer();
        boolean[] open = new boolean[1];
        if (drawer.open(Drawer.OPENMODE_COMMON, Drawer.DEVICE_HOST_LOCALHOST) == 0
                && drawer.setOpen(Drawer.DEVICE_DRAWER_NO1) == 0) {
            drawer.getStatus(Drawer.DEVICE_DRAWER_NO1, open);
        }
        drawer.close();
        return open[0];
    }

    /** Opens drawer 1 through the given port (e.g. a printer's); returns the first non-zero result, or 0. */
    public static int run(DrawerPortBase port) {
        Drawer drawer = new Drawer();
        int ret = drawer.open(port);
        if (ret == 0) {
            ret = drawer.setOpen(Drawer.DEVICE_DRAWER_NO1);
        }
        drawer.close();
        return ret;
    }

    public static void main(String[] args) throws Exception {
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println("drawer 1 open: " + run());
        }
    }
}
