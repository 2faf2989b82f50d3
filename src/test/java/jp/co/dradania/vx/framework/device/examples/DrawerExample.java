package jp.co.dradania.vx.framework.device.examples;

import jp.co.dradania.vx.framework.device.Drawer;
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

    public static void main(String[] args) throws Exception {
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println("drawer 1 open: " + run());
        }
    }
}
