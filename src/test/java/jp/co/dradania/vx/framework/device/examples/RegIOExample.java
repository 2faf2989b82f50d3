/*
 * Works through three RegIO objects in turn, each opened, queried and closed on its own: the
 * board's serial configuration, the drawer port's open command with the status of drawer 2, and
 * system info's main ROM number. The three results are joined into one line of text; a step that
 * fails leaves its default value (false or null) in that text.
 */
package jp.co.dradania.vx.framework.device.examples;

import jp.co.dradania.vx.framework.device.RegIOBoard;
import jp.co.dradania.vx.framework.device.RegIODrawerPort;
import jp.co.dradania.vx.framework.device.RegIOSystemInfo;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;

/** Asks RegIO board 1 for its port buffers, opens drawer 2 through the drawer port and reads the main ROM number. */
public class RegIOExample {

    public static String run() {
        RegIOBoard board = new RegIOBoard();
        // The array is handed to getSerialConfiguration to fill; only element 0 is printed below.
        RegIOBoard.SerialConfig[] config = new RegIOBoard.SerialConfig[3];
        int boardRet = board.open(RegIOBoard.DEVICE_REGIO_NO1, RegIOBoard.OPENMODE_COMMON, null);
        if (boardRet == 0) {
            // If this is non-zero, the summary prints "board" and the code instead of reading
            // config[0], which may still be null.
            boardRet = board.getSerialConfiguration(config);
            board.close();
        }
        RegIODrawerPort port = new RegIODrawerPort(RegIODrawerPort.OPENMODE_COMMON, null);
        boolean[] open = new boolean[1];
        if (port.open() == 0 && port.setOpen(RegIODrawerPort.DEVICE_DRAWER_NO2) == 0) {
            port.getStatus(RegIODrawerPort.DEVICE_DRAWER_NO2, open);
        }
        // The port is closed whether or not open succeeded.
        port.close();
        RegIOSystemInfo info = new RegIOSystemInfo();
        String[] rom = new String[1];
        if (info.open(RegIOSystemInfo.DEVICE_REGIO_NO1, RegIOSystemInfo.OPENMODE_COMMON, null) == 0) {
            info.getAdminInfo(RegIOSystemInfo.AdminInfo.SOFTID_MAIN, RegIOSystemInfo.AdminInfo.VERTYPE_ROMNO, rom);
            info.close();
        }
        // For example, boardRet 0, a send buffer of 4096, the drawer reported closed and ROM "A1"
        // give "COM1 send 4096, drawer 2 open false, ROM A1".
        return (boardRet == 0 ? "COM1 send " + config[0].sendBufferSize : "board " + boardRet)
                + ", drawer 2 open " + open[0] + ", ROM " + rom[0];
    }

    public static void main(String[] args) throws Exception {
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println(run());
        }
    }
}
