/*
 * Checks how DevConfigInfo keeps listeners by field array: lookups go by array identity, not by
 * contents, and create refuses a null listener.
 */
package com.manager.device.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.manager.device.DeviceManager;

import org.junit.Test;

public class DevConfigInfoTest {

    private final DeviceManager.OnDevManagerListener first = new DeviceManager.OnDevManagerListener() {
    };
    private final DeviceManager.OnDevManagerListener second = new DeviceManager.OnDevManagerListener() {
    };

    @Test
    public void listenersAreKeyedByTheArrayItself() {
        String[] field = {"Detect"};
        DevConfigInfo info = DevConfigInfo.create(first, field);
        assertSame(first, info.getListener());
        assertSame(field, info.getField());

        // Adds a second entry whose varargs array has the same contents as field but is a new
        // array.
        info.addListener(second, "Detect");
        assertSame(first, info.getListener(field));
        // An equal but distinct array finds nothing.
        assertNull(info.getListener(new String[]{"Detect"}));
        String[][] fields = info.getFields();
        assertEquals(2, fields.length);
        // Exactly one of the two stored arrays is the original, in either order.
        assertTrue(fields[0] == field ^ fields[1] == field);
        assertArrayEquals(fields[0], fields[1]);
    }

    @Test
    public void createWithoutListenerGivesNull() {
        // create returns null rather than an entry without a listener.
        assertNull(DevConfigInfo.create(null, "Detect"));
    }
}
