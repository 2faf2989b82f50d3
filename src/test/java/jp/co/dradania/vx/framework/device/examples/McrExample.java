/*
 * Registers a callback that counts down a latch, has DeviceServiceStandIn swipe a card with three
 * track strings, and waits up to five seconds. It then reads all three fixed-length track buffers
 * and returns track 2 as text; null comes back when open, setCallback, the wait or readData fails.
 */
package jp.co.dradania.vx.framework.device.examples;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.dradania.vx.framework.device.Mcr;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;

/** Waits for the card the stand-in swipes and reads its track 2. */
public class McrExample {

    public static String run(DeviceServiceStandIn service) throws InterruptedException {
        Mcr mcr = new Mcr();
        // With a count of 1, the first callback releases the wait and any later ones have no
        // further effect.
        CountDownLatch swiped = new CountDownLatch(1);
        byte[] t1 = new byte[Mcr.MCR_LEN_TRACK1], t2 = new byte[Mcr.MCR_LEN_TRACK2], t3 = new byte[Mcr.MCR_LEN_TRACK3];
        String track2 = null;
        if (mcr.open(Mcr.OPENMODE_COMMON, null) == 0 && mcr.setCallback(swiped::countDown) == 0) {
            // The swipe comes after setCallback, so a notification raised during the swipe already
            // reaches the latch.
            service.swipe("B4980000000000004^CARD/TEST^2912", "4980000000000004=2912", "");
            if (swiped.await(5, TimeUnit.SECONDS) && mcr.readData(t1, t2, t3) == 0) {
                // trim drops every char at or below U+0020, which covers both the NUL bytes left
                // in the unused part of the buffer and any spaces.
                track2 = new String(t2, StandardCharsets.US_ASCII).trim();
            }
        }
        mcr.close();
        return track2;
    }

    public static void main(String[] args) throws Exception {
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println("track 2: " + run(service));
        }
    }
}
