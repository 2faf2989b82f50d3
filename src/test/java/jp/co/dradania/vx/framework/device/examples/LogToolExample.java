package jp.co.dradania.vx.framework.device.examples;

import com.rk3188.printer.LogTool;

/** Writes one log line; the log folder setting points at a folder on this machine. */
public class LogToolExample {

    public static boolean run(String dir) {
        System.setProperty("com.rk3188.printer.logDir", dir);
        return LogTool.writeLog("printer opened");
    }

    public static void main(String[] args) {
        System.out.println("written: " + run(System.getProperty("java.io.tmpdir") + "/TMS/"));
    }
}
