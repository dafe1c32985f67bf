/*
 * Part of the stand-ins for the IDE's bundles: reads the host data the stubs bundle ships.
 */
package com.ralvelor.s32ds.cle.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads the IDE's data (toolchains, devices, debuggers, SDKs) from the bundle's data folder.
 */
public final class HostData {

    private HostData() {
    }

    public static Properties load(String fileName) {
        Properties data = new Properties();
        try (InputStream in = HostData.class.getResourceAsStream("/data/" + fileName)) { //$NON-NLS-1$
            data.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return data;
    }
}
